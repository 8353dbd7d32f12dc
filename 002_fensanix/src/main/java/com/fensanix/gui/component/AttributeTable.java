/*
 * Combines attribute editing with basic component behaviour, adding no members.
 */
package com.fensanix.gui.component;

public interface AttributeTable
	extends AttributeEditor, BasicComponent
{
}
