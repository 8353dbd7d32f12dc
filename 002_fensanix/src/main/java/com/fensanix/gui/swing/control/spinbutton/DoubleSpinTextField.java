/*
 * Decimal variant of the spin text field, built from a filtering document, a DoubleSpinButton and
 * eight columns. The text is read with the Double constructor and written through the shared
 * formatter, which rounds to the configured digits.
 */
package com.fensanix.gui.swing.control.spinbutton;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DoubleSpinTextField extends AbstractSpinTextField {

    public DoubleSpinTextField(double minimum, double maximum, double step,
                               double value, int digits) {
        super(new Double(minimum), new Double(maximum), new Double(step),
                new Double(value), digits);
    }

    protected Document createDocument() {
        return new DoubleDocument();
    }

    protected AbstractSpinButton createSpinButton(Number min, Number max,
            Number step, Number value) {
        return new DoubleSpinButton(min, max, step, value);
    }

    public Number getValue() {
        Double value = null;
        try {
            // Empty text, a lone minus, or a comma used as separator fails to parse and gives
            // null, which the base class shows in red.
            value = new Double(textField.getText());
        } catch (NumberFormatException e) {
        }
        return value;
    }

    protected int getColumnCount() {
        return 8;
    }

    public void setValue(Number value) {
        // Example with 2 digits: 1.234 becomes 1.23 and 2 becomes 2.0 in the text. The spin button
        // then gets the unrounded number.
        String s = getFormatter().format(value.doubleValue());
        textField.setText(s);
        spinButton.setValue(value);
    }

    private static class DoubleDocument extends PlainDocument {

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            // Filters every insertion, whether typed, pasted or set, keeping only digits, minus,
            // dot and comma. Anything else is dropped silently, so pasting 1e5 leaves 15.
            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            int j = 0;
            for (int i = 0; i < result.length; i++) {
                if (Character.isDigit(source[i]) || source[i] == '-'
                        || source[i] == '.' || source[i] == ',')
                    result[j++] = source[i];
            }
            super.insertString(offs, new String(result, 0, j), a);
        }

    }
}
