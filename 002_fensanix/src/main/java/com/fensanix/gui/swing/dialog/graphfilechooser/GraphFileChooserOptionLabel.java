/*
 * Shows a text label as an option whose value is that text.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class GraphFileChooserOptionLabel extends
		GraphFileChooserOption {

	private JLabel label;
	
	public GraphFileChooserOptionLabel(String text){
		label = new JLabel(text);
		setValue(text);
		getComponent().add(label,BorderLayout.CENTER);
	}
	protected void parentValueChanged(Object parentValue) {
	}
	protected Object getInitialValue() {
		return "";
	}
	
	/**
	 * A null value is stored but leaves the label's text unchanged.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		if(value != null)
			label.setText(value.toString());
	}
}
