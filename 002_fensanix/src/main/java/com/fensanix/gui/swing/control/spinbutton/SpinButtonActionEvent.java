/*
 * ActionEvent that carries the stepped Number itself. Its action command is the number's toString,
 * so the number must not be null.
 */
package com.fensanix.gui.swing.control.spinbutton;

import java.awt.event.ActionEvent;

public class SpinButtonActionEvent extends ActionEvent {

	private Number number;

	public SpinButtonActionEvent(Object source, int id, Number number) {
		super(source, id, number.toString());
		this.number = number;
	}

	public SpinButtonActionEvent(Object source, int id, Number number,
			int modifiers) {
		super(source, id, number.toString(), modifiers);
		this.number = number;
	}

	public Number getNumber() {
		return number;
	}
}
