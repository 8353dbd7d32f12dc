/*
 * Wraps a JComboBox over a fixed array of items as an option. The value is always the combo's
 * current selection, and a selection by the user passes through setValue to any child options.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;

public class GraphFileChooserOptionComboBox extends GraphFileChooserOption
	implements ActionListener {
	private JComboBox comboBox;
	private Object[] items;
	
	public GraphFileChooserOptionComboBox(Object[] items){
		super();
		this.items = items;
		// Only an object equal to one of the items changes the selection, and the stored array
		// element is what gets selected. Any other object leaves the selection as it was.
		comboBox = new JComboBox(){
			public void setSelectedItem(Object obj) {
				for (int i = 0; i < items.length; i++) {
					if(items[i].equals(obj)){
						super.setSelectedItem(items[i]);
						return;
					}
				}
			}
		};
		comboBox.removeAllItems();
		for (int i = 0; i < items.length; i++) {
			comboBox.addItem(items[i]);
		}
		getComponent().add(comboBox,BorderLayout.CENTER);
		
		// Registered after the items are added, so the selection made while filling the combo does
		// not reach setValue.
		comboBox.addActionListener(this);
	}
	
	public GraphFileChooserOptionComboBox(List items){
		this(items.toArray());
	}
	
	public Object getValue() {
		return comboBox.getSelectedItem();
	}
	
	/**
	 * The value stored is what the combo actually selected, so an unknown value keeps the previous
	 * selection.
	 */
	public void setValue(Object value) {
		comboBox.setSelectedItem(value);
		super.setValue(comboBox.getSelectedItem());
	}
	
	protected void parentValueChanged(Object _parentValue) {
	}
	/**
	 * Runs during superclass field initialization, before comboBox exists, so it returns this
	 * instead of reading the combo.
	 */
	protected Object getInitialValue() {
		return this;
	}

	public void revalidate(){
		comboBox.setEnabled(isEnabled());
		super.revalidate();
	}
	
	public void actionPerformed(ActionEvent e) {
		setValue(comboBox.getSelectedItem());
	}
}
