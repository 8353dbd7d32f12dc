/*
 * Wraps a JCheckBox as a Boolean-valued option. Clicks go through setValue, so every child option
 * also receives the new Boolean.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.border.Border;

public class GraphFileChooserOptionCheckBox extends GraphFileChooserOption
	implements ActionListener {
	private JCheckBox checkBox;
	
	public GraphFileChooserOptionCheckBox(String text){
		super();
		// The check box reports no border and ignores new ones, so the indenting border of the
		// enclosing panel is the only border. Its enabled state is always taken from the option
		// tree.
		this.checkBox = new JCheckBox(){
			public Border getBorder() {
				return null;
			}
			
			public void setBorder(Border border) {
			}
			
			public boolean isEnabled() {
				return GraphFileChooserOptionCheckBox.this.isEnabled();
			}
		};
		this.checkBox.setText(text);
		getComponent().add(checkBox,BorderLayout.CENTER);
		
		this.checkBox.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		boolean selected = this.checkBox.isSelected();
		setValue(selected ? Boolean.TRUE : Boolean.FALSE);
	}
	
	/**
	 * Copies the option's enabled state and value onto the box. A null value shows as unchecked.
	 */
	public void revalidate(){
		this.checkBox.setEnabled(isEnabled());
		boolean value = getValue() != null && ((Boolean)getValue()).booleanValue();
		this.checkBox.setSelected(value);
		super.revalidate();
	}
	
	/**
	 * A Boolean from the parent is copied, so checking a parent checks all checkbox children; any
	 * other value is ignored.
	 */
	public void parentValueChanged(Object parentValue) {
		if(parentValue instanceof Boolean){
			setValue((Boolean) parentValue);
		}
	}
	
	protected Object getInitialValue() {
		return Boolean.FALSE;
	}
	
	/**
	 * Anything other than a Boolean, including null, throws IllegalArgumentException.
	 */
	public void setValue(Object value) {
		if(value instanceof Boolean){
			super.setValue(value);
		} else {
			throw new IllegalArgumentException("Value has to be a Boolean!");
		}
	}
}
