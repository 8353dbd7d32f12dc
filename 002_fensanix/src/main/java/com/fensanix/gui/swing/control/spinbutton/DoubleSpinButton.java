/*
 * Supplies double arithmetic to the spin button, so steps such as 0.1 keep their fraction and the
 * clamps compare as doubles. Any Number is accepted and read through doubleValue, and each result
 * is a new Double.
 */
package com.fensanix.gui.swing.control.spinbutton;

public class DoubleSpinButton extends AbstractSpinButton {

    public DoubleSpinButton(Number minimum, Number maximum, Number step,
                            Number value) {
        super(minimum, maximum, step, value);
    }

    protected Number substract(Number n1, Number n2) {
        return new Double(n1.doubleValue() - n2.doubleValue());
    }

    protected Number add(Number n1, Number n2) {
        return new Double(n1.doubleValue() + n2.doubleValue());
    }

    protected Number max(Number n1, Number n2) {
        return new Double(Math.max(n1.doubleValue(), n2.doubleValue()));
    }

    protected Number min(Number n1, Number n2) {
        return new Double(Math.min(n1.doubleValue(), n2.doubleValue()));
    }
}
