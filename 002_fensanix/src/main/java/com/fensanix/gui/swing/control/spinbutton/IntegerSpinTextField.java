/*
 * Whole-number variant of the spin text field, built from a digits-and-minus document, an
 * IntegerSpinButton and four columns. setValue writes only when the number differs from the parsed
 * text.
 */
package com.fensanix.gui.swing.control.spinbutton;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntegerSpinTextField extends AbstractSpinTextField {

    public IntegerSpinTextField(int minimum, int maximum, int step,
                                int value) {
        super(new Integer(minimum), new Integer(maximum), new Integer(step),
                new Integer(value));
    }

    protected Document createDocument() {
        return new IntegerDocument();
    }

    protected AbstractSpinButton createSpinButton(Number min, Number max,
                                                  Number step, Number value) {
        return new IntegerSpinButton(min, max, step, value);
    }

    protected int getColumnCount() {
        return 4;
    }

    public Number getValue() {
        Integer value = null;
        try {
            // A lone sign counts as 0, so starting to type a negative number is not flagged as
            // invalid. Empty text, or text like 1-2, gives null.
            if (textField.getText().equals("-")
                    || textField.getText().equals("+"))
                value = new Integer(0);
            else
                value = new Integer(Integer.parseInt(textField.getText()));
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Compares by int value and delegates only when the text holds a different number.
     */
    public void setValue(int value) {
        if (getValue() == null || value != getValue().intValue())
            setValue(new Integer(value));
    }

    public void setValue(Number value) {
        // Integer.equals is false for other Number types, so a Double 5.0 still rewrites the text
        // as 5. When the text already holds the value, nothing is written, so no document or
        // listener event follows.
        if (getValue() == null || !getValue().equals(value)) {
            String s = "" + value.intValue();
            textField.setText(s);
            spinButton.setValue(value);
        }
    }

    private static class IntegerDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            int j = 0;
            for (int i = 0; i < result.length; i++) {
                // Only digits and minus survive any insertion; a minus can still land in the
                // middle, giving text that does not parse.
                if (Character.isDigit(source[i]) || source[i] == '-')
                    result[j++] = source[i];
            }
            super.insertString(offs, new String(result, 0, j), a);
        }

    }
}
