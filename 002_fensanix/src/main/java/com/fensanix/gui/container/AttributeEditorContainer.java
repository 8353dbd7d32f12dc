/*
 * A container that is itself an attribute editor and exposes the editor it holds.
 */
package com.fensanix.gui.container;

import com.fensanix.gui.component.AttributeEditor;

public interface AttributeEditorContainer
	extends AttributeEditor, Container {

	public AttributeEditor
		getAttributeEditor();

}
