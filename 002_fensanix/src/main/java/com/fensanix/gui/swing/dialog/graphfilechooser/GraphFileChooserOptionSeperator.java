/*
 * Shows a horizontal separator with 5 pixels of space above and below. It holds no real value and
 * ignores parent values.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.awt.BorderLayout;

import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class GraphFileChooserOptionSeperator extends GraphFileChooserOption {

	private JSeparator separator;
	
	public GraphFileChooserOptionSeperator(){
		super();
		separator = new JSeparator();
		getComponent().add(separator,BorderLayout.CENTER);
		getComponent().setBorder(new EmptyBorder(5,0,5,0));
	}
	
	protected void parentValueChanged(Object parentValue) {
	}
	protected Object getInitialValue() {
		return this;
	}
}
