/*
 * Renderer that shows an item-list value as a JComboBox filled from the item array. setValue
 * selects the value, and getComponent returns the same combo on every call.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttributeRenderer;

import javax.swing.JComboBox;

public class ItemListAttributeRenderer
	implements CustomAttributeRenderer {

	private JComboBox		combo	= new JComboBox();
	
	public ItemListAttributeRenderer(Object[] items) {
		// init the combobox
		for(int i=0; i<items.length; i++) {
			combo.addItem(items[i]);
		}
	}
	
	public void setValue(Object value) {
		combo.setSelectedItem(value);
	}
	
	public Object getComponent() {
		return combo;
	}
	
};
