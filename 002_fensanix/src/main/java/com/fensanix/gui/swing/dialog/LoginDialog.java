/*
 * Modal login prompt with labelled user and password fields on a GridBag grid and OK/Cancel
 * buttons; every caption is passed in by the caller. The dialog is the ActionListener of both
 * buttons: pressing either one records whether it was Cancel and disposes. The getters expose the
 * input fields and OK button, so the caller reads the entered values itself once the dialog has
 * closed and isCanceled is false.
 */
package com.fensanix.gui.swing.dialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog to let the user log in.
 *
 */

public class LoginDialog extends JDialog implements ActionListener {

    private JTextField userInput;

    private JPasswordField passwdInput;

    private JLabel userLabel;

    private JLabel passwdLabel;

    private JButton okButton;

    private JButton cancelButton;

    private boolean canceled;

    public LoginDialog(Frame parent, String title, String user, String passwd,
            String ok, String cancel) {
        // true makes the dialog modal, so showing it blocks the caller until a button disposes it.
        super(parent, true);
        setTitle(title);

        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);

        userInput = new JTextField();
        passwdInput = new JPasswordField();

        userLabel = new JLabel(user);
        passwdLabel = new JLabel(passwd);

        // Grid: labels in column 0, inputs spanning columns 1 to 3, and on row 2 the OK and Cancel
        // buttons in columns 2 and 3, under the right part of the input span.
        GridBagConstraints labelConstraints = createConstraints(0, 0, 1, 1);
        getContentPane().add(userLabel);
        gridBagLayout.setConstraints(userLabel, labelConstraints);

        GridBagConstraints inputConstraints = createConstraints(1, 0, 3, 1);
        getContentPane().add(userInput);
        gridBagLayout.setConstraints(userInput, inputConstraints);

        labelConstraints = createConstraints(0, 1, 1, 1);
        getContentPane().add(passwdLabel);
        gridBagLayout.setConstraints(passwdLabel, labelConstraints);

        inputConstraints = createConstraints(1, 1, 3, 1);
        getContentPane().add(passwdInput);
        gridBagLayout.setConstraints(passwdInput, inputConstraints);

        okButton = new JButton(ok);
        okButton.addActionListener(this);
        cancelButton = new JButton(cancel);
        cancelButton.addActionListener(this);

        labelConstraints = createConstraints(2, 2, 1, 1);
        getContentPane().add(okButton);
        gridBagLayout.setConstraints(okButton, labelConstraints);

        labelConstraints = createConstraints(3, 2, 1, 1);
        getContentPane().add(cancelButton);
        gridBagLayout.setConstraints(cancelButton, labelConstraints);
        pack();

        // Starts as cancelled, so closing the window without a button still reports cancelled.
        canceled = true;
    }

    private GridBagConstraints createConstraints(int x, int y, int dimX, int dimY) {
        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(0, 0, 0, 0);
        constr.gridx = x;
        constr.gridy = y;
        constr.gridwidth = dimX;
        constr.gridheight = dimY;
        // weightx 1 on every cell spreads extra width across all columns, and weighty 0 keeps rows
        // at their preferred height; fill stretches each component across its cell.
        constr.weightx = 1.0f;
        constr.weighty = 0.0f;
        return constr;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the two buttons use this listener, so any source other than cancelButton counts as
        // OK.
        canceled = (e.getSource() == cancelButton);
        dispose();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JPasswordField getPasswdInput() {
        return passwdInput;
    }

    public JTextField getUserInput() {
        return userInput;
    }
}
