/*
 * Inserts a fixed token into a text component at its caret and moves the caret past it; the target
 * component can be replaced before each call.
 */
package com.fensanix.gui.swing.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

class PasteFormatAction extends AbstractAction {

    private String pasteText;
    private JTextComponent textComponent;

    PasteFormatAction(JTextComponent textComponent,
                      String pasteText, String title) {
        super(title);
        this.pasteText = pasteText;
        this.textComponent = textComponent;
    }

    public void actionPerformed(ActionEvent e) {
        // Needs a text component, given here or through setTextComponent. With the caret inside
        // the text the token is spliced in at that position; at position 0 it is prepended
        // followed by a space.
        int pos = getTextComponent().getCaretPosition();
        String text = getTextComponent().getText();
        String newText = "";
        if (pos > 0) {
            newText = text.substring(0, pos) + pasteText
                    + text.substring(pos);
        } else {
            newText = pasteText + " " + text;
        }
        getTextComponent().setText(newText);
        // For text "Page " with the caret at 5 and token &[Page] of 7 characters, the caret lands
        // at 12, right after the token.
        getTextComponent().setCaretPosition(pos + pasteText.length());


    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public void setTextComponent(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }
}
