/*
 * An attribute editor container that also exposes its attribute tree.
 */
package com.fensanix.gui.container;

import com.fensanix.gui.component.AttributeTree;

public interface AttributeTreeContainer
	extends AttributeEditorContainer {

	public AttributeTree
		getAttributeTree();
}
