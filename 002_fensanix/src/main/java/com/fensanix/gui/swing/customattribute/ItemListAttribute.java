/*
 * Attribute whose value is chosen from a fixed array of items, shown and edited through combo
 * boxes filled from that array. The editor and renderer are created once in the constructor.
 * getEditor and getRenderer copy the current value into them first, so each use starts at the
 * current selection. The string representation and generator key are fixed at construction and do
 * not follow the value.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeRenderer;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;

public class ItemListAttribute
	implements CustomAttribute {

	private ItemListAttributeEditor			editor;
	private ItemListAttributeRenderer		renderer;
	private String							name;
	private Object							value;
	/**
	 * Kept by reference and passed to new instances; the combo boxes copy the items when built, so
	 * later changes to the array do not reach them.
	 */
	private Object[]						items;
	private final String					generatorKey;
	private boolean							mutable	= true;
	/**
	 * Only stored and returned; setValue does not check against it.
	 */
	private Constraint						constraint;
	/**
	 * Returned through toString by getStringRepresentation; null gives an empty string.
	 */
	private final Object					stringRepresentation;
	
	public ItemListAttribute(Object[] items, String name, Object value,
							String generatorKey, Object stringRepresentation) {
		this.items = items;
		this.value = value;
		this.name = name;
		this.generatorKey = generatorKey;
		this.stringRepresentation = stringRepresentation;
		this.editor = new ItemListAttributeEditor(items);
		this.renderer = new ItemListAttributeRenderer(items);
	}

	//------------------------------------------------------------------------
	// CustomAttribute Implementation
	//------------------------------------------------------------------------
	public CustomAttributeEditor getEditor() {
		// Selecting the value before handing the editor out makes the combo open at the current
		// value.
		editor.setValue(getValue());
		return editor;
	}
	
	public boolean useDefaultEditor() {
		return false;
	}
	
	public CustomAttributeRenderer getRenderer() {
		renderer.setValue(getValue());
		return renderer;
	}
	
	public String getStringRepresentation() {
		if(stringRepresentation != null) {
			return stringRepresentation.toString();
		} else {
			return "";
		}
	}
	
	public String getGeneratorKey() {
		if(generatorKey != null) {
			return generatorKey;
		} else {
			return "";
		}
	}
	
	public Object newValueInstance() {
		// Builds a whole new attribute with the same items, name, value, key and representation,
		// and with its own editor and renderer.
		return (new ItemListAttribute(items, getName(), getValue(),
				generatorKey, stringRepresentation));
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public AttributeType getType() {
		return new AttributeType() {
			Class constant;
			{
				// Each getType call makes a new type object starting at the ItemListAttribute
				// class; setTypeConstant changes only that object, so the change is gone on the
				// next getType.
				constant = (itemListAttributeClass == null ? (itemListAttributeClass =
											classForName
										("com.fensanix.gui.swing.customattribute.ItemListAttribute"))
											: itemListAttributeClass);
			}
			
			public void setTypeConstant(Class clazz) {
				constant = clazz;
			}
			public Class getTypeConstant() {
				return constant;
			}
		};
	}
		
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value)
		throws IllegalValueException, ConstraintViolationException {
		// Stores any object, including one not among the items, with no type or constraint check.
		this.value = value;
	}
	
	public Object cloneValue() throws CloneNotSupportedException {
		// Returns the same reference, not a copy.
		return value;
	}
	
	public boolean isMutable() {
		return mutable;
	}
	
	public void setMutable(boolean mutable) {
		this.mutable = mutable;
	}
	
	public void setConstraint(Constraint constraint) {
		this.constraint = constraint;
	}

	public Constraint getConstraint() {
		return constraint;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	
    /**
     * Filled on the first getType call and reused after that.
     */
    static Class itemListAttributeClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
