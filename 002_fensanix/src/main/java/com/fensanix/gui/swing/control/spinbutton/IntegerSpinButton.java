/*
 * Supplies int arithmetic to the spin button. Each operand is truncated with intValue, so a step
 * of 2.7 acts as 2, and the sum wraps on int overflow before it is clamped.
 */
package com.fensanix.gui.swing.control.spinbutton;

public class IntegerSpinButton extends AbstractSpinButton {

	public IntegerSpinButton(Number minimum, Number maximum, Number step,
			Number value) {
		super(minimum, maximum, step, value);
	}

	protected Number substract(Number n1, Number n2) {
		return new Integer(n1.intValue() - n2.intValue());
	}

	protected Number add(Number n1, Number n2) {
		return new Integer(n1.intValue() + n2.intValue());
	}

	protected Number max(Number n1, Number n2) {
		return new Integer(Math.max(n1.intValue(), n2.intValue()));
	}

	protected Number min(Number n1, Number n2) {
		return new Integer(Math.min(n1.intValue(), n2.intValue()));
	}
}
