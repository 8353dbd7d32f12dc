/*
 * Inline editor that is a JComboBox filled with the given items in array order. setValue selects
 * an item, getValue returns the current selection, and getComponent hands out the same combo for
 * embedding. It opens no window of its own and never reports a cancel.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeEditorEnvironment;

import javax.swing.JComboBox;

public class ItemListAttributeEditor
	implements CustomAttributeEditor {

	private JComboBox		combo	= new JComboBox();
	
	public ItemListAttributeEditor(Object[] items) {
		// init the combobox
		for(int i=0; i<items.length; i++) {
			combo.addItem(items[i]);
		}
	}

	public void setValue(Object value) {
		// In this non-editable combo, a value not among the items leaves the selection unchanged,
		// while null clears it.
		combo.setSelectedItem(value);
	}
	
	public Object getValue() {
		return combo.getSelectedItem();
	}

	public boolean isStandalone() {
		return false;
	}
	
	public Object getComponent(CustomAttributeEditorEnvironment env) {
		return combo;
	}

	public void showEditor(CustomAttributeEditorEnvironment clientEnv) {;}

	public boolean wasCanceled() {
		return false;
	}

	
};
