/*
 * Custom attribute whose value is a directory path string. It is edited by a file chooser editor
 * and shown by a label renderer, each created on first request and then kept. setValue accepts
 * only null or a String; newValueInstance and cloneValue return new String objects with equal
 * text. The type constant is the attribute's own class, looked up once by name and cached in a
 * static field. Constraints are not supported: setting one is ignored and getConstraint returns
 * null.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeRenderer;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;

public class DirectoryLocationAttribute
	implements CustomAttribute {

	private String						value;
	private CustomAttributeEditor		editor;
	private CustomAttributeRenderer		renderer;
	private String						name;
	private boolean						mutable	= true;
	
	public DirectoryLocationAttribute() {
		// Default name until setName is called; the generator sets the real name right after
		// construction.
		this.name = "UNKOWN";
	}

	//------------------------------------------------------------------------
	// CustomAttribute Implementation
	//------------------------------------------------------------------------
	public CustomAttributeEditor getEditor() {
		// Created once and reused, so the editor's cancelled flag and location persist between
		// edits of this attribute.
		if(editor == null) {
			editor = new DirectoryLocationEditor();
		}
		return editor;
	}
	
	public void setValue(Object value) {
		if(value == null) {
			this.value = null;
			return;
		}
		// A value of any other type is dropped without notice, keeping the previous path.
		if(value instanceof String) {
			this.value = (String)value;
		}
	}
	
	public Object getValue() {
		return value;
	}
	
	public CustomAttributeRenderer getRenderer() {
		if(renderer == null) {
			renderer = new DirectoryLocationRenderer();
		}
		return renderer;
	}
	
	public Object newValueInstance() {
		// Null stays null; otherwise the result is an equal but distinct String, the same as
		// cloneValue.
		String newInstance = (value == null ? null : new String(value));
		return newInstance;
	}
	
	public String getTitle() {
		return "DirectoryLocation Attribute";
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getStringRepresentation() {
			return value;
	}
	
	public Object cloneValue() throws CloneNotSupportedException {
		String cloned = (value == null ? null : new String(value));
		return cloned;
	}
	
	public AttributeType getType() {
		// Each call builds a new inner constant object; the Class it yields is shared through the
		// static cache.
		return new FileAttributeTypeConstant();
	}
	
	public boolean isMutable() {
		return mutable;
	}
	
	public void setMutable(boolean mutable) {
		this.mutable = mutable;
	}
	
	public Constraint getConstraint() {
		return null;
	}
	
	public void setConstraint(Constraint constraint) {
		;	// Ignore Constraint
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public String getGeneratorKey() {
		return "DirectoryLocationAttribute";
	}
	
	public String toString() {
		// Returns the raw path, so it is null when no value has been set.
		return (String)getValue();
	}
	
	public boolean useDefaultEditor() {
		// Editing goes through getEditor instead of a default editor.
		return false;
	}
		
	private class FileAttributeTypeConstant
		implements AttributeType {

		public Class getTypeConstant() {
			// The class is resolved by its fully qualified name on the first call; later calls
			// reuse the static field.
			return (directoryLocationAttributeClass == null ?
					(directoryLocationAttributeClass = classForName(
							"com.fensanix.gui.swing.customattribute.DirectoryLocationAttribute"))
					: directoryLocationAttributeClass);
		}
		
		public void setTypeConstant(Class typeConstant) {
			; // ignore
		}
		
	}
	
	

	static Class directoryLocationAttributeClass;

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

};
