/*
 * An attribute editor container that also exposes its attribute table.
 */
package com.fensanix.gui.container;

import com.fensanix.gui.component.AttributeTable;

public interface AttributeTableContainer
	extends AttributeEditorContainer {

	public AttributeTable
		getAttributeTable();
}
