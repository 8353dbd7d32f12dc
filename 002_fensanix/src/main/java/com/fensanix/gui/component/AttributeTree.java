/*
 * Attribute editor component that also holds an AttributeEditorStateManager through a setter and
 * getter pair, and defines four property name constants.
 */
package com.fensanix.gui.component;

public interface AttributeTree 
	extends AttributeEditor, BasicComponent
{   
	/**
	 * Each constant's literal string is the property name key itself.
	 */
	public static final String PROPERTYNAME_SHOWCATEGORIES = 				"ShowCategories";
	public static final String PROPERTYNAME_MERGEELEMENTTYPES	 = 			"MergeElementTypes";
	public static final String PROPERTYNAME_RENAMINGALLOWED = 				"RenamingAllowed";
	public static final String PROPERTYNAME_ENABLE_WRITEPROTECTION= 		"EnableWriteProtection";
	/**
	 * Sets the specified <code>AttributeEditorStateManager</code>.
	 * <p>
	 * 
	 *
	 */
	void setAttributeEditorStateManager(AttributeEditorStateManager manager);
	/**
	 * Returns the <code>AttributeEditorStateManager</code> previously set.
	 * <p>
	 * 
	 *
	 */
	AttributeEditorStateManager getAttributeEditorStateManager();
}
