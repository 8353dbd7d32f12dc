/*
 * A modal dialog for editing multi-line text taken from a TextFormatter, sized to fit the
 * formatter's preferred lines. The constructor builds the text area, the OK/Cancel panel and a key
 * listener, and each of these ends in commitDialog. That method records whether the edit was
 * cancelled and disposes the window. After the dialog closes, callers read wasCanceled and
 * getText; canceled starts true, so closing the window any other way counts as a cancel.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.graphics.TextFormatter;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class TextEditDialog extends JDialog {

    private JTextComponent textArea;
    private TextFormatter formatter;
    boolean canceled = true;

    /**
     * Ctrl+Enter commits and Escape cancels, both through commitDialog; a plain Enter is left to
     * the text area, where it inserts a newline.
     */
    private class CommitListener extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            int mod = e.getModifiers();
            // Tests only the Ctrl bit, so Ctrl combined with other modifiers such as Shift still
            // commits.
            if ((mod & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK) {
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    commitDialog(false);
                }
            }
            if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                commitDialog(true);
            }
        }
    }

    public boolean wasCanceled() {
        return canceled;
    }

    public void setText(String txt) {
        textArea.setText(txt);
    }

    public String getText() {
        return textArea.getText();
    }

    public TextEditDialog(UIManager um, Frame parent, TextFormatter tf) {
        super(parent);

        this.formatter = tf;

        setTitle(um.getText("textedit.title"));

        getContentPane().setLayout(new BorderLayout());
        String[] lines = tf.getPreferredLines();
        // The width is at least 40 columns and grows to the longest preferred line; for preferred
        // lines of length 12 and 55 the area gets 55 columns.
        int columns = 40;
        for(int i = 0; i < lines.length; i++) {
            columns = Math.max(columns, lines[i].length());
        }

        JPanel pane = new JPanel();
        // Three spare rows beyond the preferred line count, so two preferred lines give a five-row
        // area.
        JScrollPane scrollPane = new JScrollPane(textArea = new JTextArea(lines.length + 3, columns));
        textArea.setText(tf.getText());
        // The whole initial text starts selected, so the first keystroke replaces it rather than
        // appending.
        textArea.selectAll();
        pane.add(scrollPane);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());

        getContentPane().add(pane, BorderLayout.CENTER);

        JPanel buttons = SwingUtil.makeOkCancelButtonPanel(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    commitDialog(false);
                }
            },
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    commitDialog(true);
                }
            },
            um
        );
        textArea.addKeyListener(new CommitListener());
        getContentPane().add(buttons, BorderLayout.SOUTH);

        setResizable(false);
        // Modal, so showing the dialog blocks the caller until commitDialog disposes it.
        setModal(true);
        pack();
    }

    protected void commitDialog(boolean cancel) {
        canceled = cancel;
        dispose();
    }
}
