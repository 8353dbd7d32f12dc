package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An dialog allowing to input text (a one-liner) to query the user for some data.
 *
 */
public class TextInputDialog extends BaseDialog {
    
    /**
     * Stays true unless the dialog was confirmed with OK or enter.
     */
    private boolean cancelled = true;
    /**
     * Created with the instance, so it exists before buildLayout runs in either constructor.
     */
    private JTextField inputField = new JTextField();
    
    /**
     * Shows an input dialog with a <B>title</B> a <B>description</B> and an <B>imageURL</B>
     * to locate the dialog's image.
     */
    public static String showInputDialog(
        UIManager um, 
        Frame parent, 
        Class clazz,
        String titleID,
        String descriptionID,
        String imageURL
    ) {
        // Same dialog with an empty initial value.
        return showInputDialog(
            um,
            parent,
            clazz,
            titleID,
            descriptionID,
            imageURL,
            ""
        );
    }
    
    /**
     * Shows an input dialog with a <B>title</B> a <B>description</B> and an <B>imageURL</B>
     * to locate the dialog's image.
     */
    public static String showInputDialog(
        UIManager um, 
        Frame parent, 
        Class clazz,
        String titleID,
        String descriptionID,
        String imageURL,
        String initialValue
    ) {
        // Builds the dialog and preselects the initial value, then shows it. The result is read
        // after showDialog.
        TextInputDialog dialog = new TextInputDialog(
            um,
            parent,
            clazz,
            titleID,
            descriptionID,
            imageURL
        );
        dialog.setModal(true);
        // Selecting the whole initial text lets the first keystroke replace it.
        dialog.inputField.setText(initialValue);
        dialog.inputField.selectAll();
        SwingUtil.showDialog(
            dialog,
            2,
            2
        );
        // Null when cancelled or closed without OK or Enter.
        return dialog.getResult();
    }
    
    /**
     * Shows a dialog with <B>title</B> and <B>description</B> but no image.
     */
    public static String showInputDialog(
        UIManager um,
        Frame parent,
        String titleID,
        String descriptionID
    ) {
        // Same imageless dialog with an empty initial value.
        return showInputDialog(
            um,
            parent,
            titleID,
            descriptionID,
            ""
        );
    }
    
    /**
     * Shows a dialog with <B>title</B> and <B>description</B> but no image.
     */
    public static String showInputDialog(
        UIManager um,
        Frame parent,
        String titleID,
        String descriptionID,
        String initialValue
    ) {
        TextInputDialog dialog = new TextInputDialog(
            um,
            parent,
            titleID,
            descriptionID
        );
        dialog.setModal(true);
        dialog.inputField.setText(initialValue);
        dialog.inputField.selectAll();
        SwingUtil.showDialog(
            dialog,
            2,
            2
        );
        return dialog.getResult();
    }
    
    /**
     * Private constructor to create clients.
     */
    private TextInputDialog(
        UIManager um, 
        Frame parent, 
        Class clazz,
        String titleID,
        String descriptionID,
        String imageID
    ) {
        super(
            um,
            parent,
            clazz,
            titleID,
            descriptionID,
            imageID
        );
        buildLayout();
    }
    
    /**
     * Private constructor used for dialogs with no image.
     */
    private TextInputDialog(
        UIManager um,
        Frame parent,
        String titleID,
        String descriptionID
    ) {
        super(
            um,
            parent,
            titleID,
            descriptionID
        );
        buildLayout();
    }
    
    /**
     * Grid layout: the field spans three columns in row 0. Row 1 holds a filler, then OK, then
     * Cancel.
     */
    private void buildLayout() {
        // Construct the central panel.
        JPanel centerPanel = new JPanel(new GridBagLayout());  
        JButton okButton = new JButton(getUIManager().getText(GUIItem.OK_BUT_IDS));
        // One action serves both the OK button and Enter in the field, so both confirm the same
        // way.
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancelled = false;
                dispose();
            }
        };
        okButton.addActionListener(action);

        // Cancel only disposes. cancelled stays true, so getResult returns null.
        JButton cancelButton = new JButton(getUIManager().getText(GUIItem.CANCEL_BUT_IDS));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // The field containing the text.
        inputField.setMinimumSize(new Dimension(250, 10));
        inputField.addActionListener(action);
        // The field spans columns 0 to 2 of row 0 and takes all extra width (weightx 1.0).
        SwingUtil.addToGridBagLayout(centerPanel, inputField, GridBagConstraints.HORIZONTAL, 0, 0, 3, 1, 1.0d, 0.0d, new Insets(2, 4, 2, 4)); 
        
        // A dummy panel swallowing (if available) extra horizontal space.
        JPanel dummy = new JPanel();
        // The filler at column 0 of row 1 has weightx 1.0, which pushes the buttons to the right.
        SwingUtil.addToGridBagLayout(centerPanel, dummy, GridBagConstraints.HORIZONTAL, 0, 1, 1, 1, 1.0d, 0.0d);

        // Ok and Cancel button.
        SwingUtil.addToGridBagLayout(centerPanel, okButton, GridBagConstraints.VERTICAL, 1, 1, 1, 1, 0.0d, 0.0d, new Insets(2, 2, 2, 2));
        SwingUtil.addToGridBagLayout(centerPanel, cancelButton, GridBagConstraints.VERTICAL, 2, 1, 1, 1, 0.0d, 0.0d, new Insets(2, 2, 2, 2));
        getContentPane().add(centerPanel, BorderLayout.CENTER);        
        // Packed after all components are added, so the size fits them.
        pack();
        setResizable(false);
        setModal(true);
    }
    
    /**
     * Returns the entered text, or null if the dialog was cancelled.
     */
    private String getResult() {
        // Null separates a cancel from an empty entry, which returns "".
        if (cancelled) return null;
        return inputField.getText();
    }
}
