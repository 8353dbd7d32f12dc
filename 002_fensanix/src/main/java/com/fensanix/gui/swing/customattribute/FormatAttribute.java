/*
 * Attribute holding one graphics Format of a fixed kind: paint, stroke, font or marker, given as
 * the int constants 0 to 3. The kind, chosen at construction, fixes the default name and the
 * generator key, while the value is any Format passed to setValue. Both editor and renderer
 * getters return null, and useDefaultEditor is true. getType reports the runtime class of the
 * current value, and getFormatType maps a Format back to its kind constant.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeRenderer;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;

public class FormatAttribute implements CustomAttribute {

	private boolean		mutable	= true;
	/**
	 * Only 0 to 3 survive construction, since the constructor throws on any other value and no
	 * setter changes it.
	 */
	private int			type	= -1;
	
	public static final int		PAINT	= 0;
	public static final int		STROKE	= 1;
	public static final int		FONT	= 2;
	public static final int		MARKER	= 3;
	
	public static final String	PAINT_GENERATOR		= "PaintFormat";
	public static final String	STROKE_GENERATOR	= "StrokeFormat";
	public static final String	FONT_GENERATOR		= "FontFormat";
	public static final String	MARKER_GENERATOR	= "MarkerFormat";
	
	private String		name;
	private Format		format;
	
	public FormatAttribute(int type) {
		this.type = type;
		// Example: FormatAttribute(FONT) gets the name "FontFormat", the same string
		// getGeneratorKey returns for it.
		switch (type) {
			case PAINT: {
				this.name = PAINT_GENERATOR;
				break;
			}
			case STROKE: {
				this.name = STROKE_GENERATOR;
				break;
			}
			case FONT: {
				this.name = FONT_GENERATOR;
				break;
			}
			case MARKER: {
				this.name = MARKER_GENERATOR;
				break;
			}
			default: {
				// Thrown without a throws clause, so InvalidArgumentException is unchecked.
				throw new InvalidArgumentException("Unknown type: " + type);
			}
		}
	}
	
	public FormatAttribute(String name, int type) {
		// Runs the type check first, then replaces the default name.
		this(type);
		this.name = name;	
	}

	//------------------------------------------------------------------------
	// CustomAttribute Implementation
	//------------------------------------------------------------------------
	public CustomAttributeEditor getEditor() {
		return null;
	}
	
	public boolean useDefaultEditor() {
		return true;
	}
	
	public CustomAttributeRenderer getRenderer() {
		return null;
	}
	
	public Object newValueInstance() {
		try {
			// cloneValue returns the held Format itself, so the new value shares it; any exception
			// gives null.
			return cloneValue();
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public String getStringRepresentation() {
		// Needs a value to be set first: with format still null this call fails.
		return format.getCanonicalDescription();
	}
	
	public AttributeType getType() {
		return new FormatAttributeTypeConstant();
	}
	
	public String getGeneratorKey() {
		switch(type) {
			case PAINT: {
				return PAINT_GENERATOR;
			}
			case STROKE: {
				return STROKE_GENERATOR;
			}
			case FONT: {
				return FONT_GENERATOR;
			}
			case MARKER: {
				return MARKER_GENERATOR;
			}
			default: {
				throw new InvalidArgumentException("Cannot determine generator key. Wrong type: " + type);
			}
		}
	}
		
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return format;
	}
	
	public void setValue(Object value)
		throws IllegalValueException, ConstraintViolationException {
			
		// Any Format subclass is stored, whatever this attribute's kind.
		if(value instanceof Format) {
			format = (Format)value;
			return;
		}
		// Any other value throws IllegalValueException naming its class.
		throw new IllegalValueException("Wrong type. Type is : " + value.getClass());
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public boolean isMutable() {
		return mutable;
	}
	
	public void setMutable(boolean mutable) {
		this.mutable = mutable;
	}
	
	/**
	 * Constraints are ignored.
	 */
	public void setConstraint(Constraint constraint) {
	}

	public Constraint getConstraint() {
		return null;
	}

	

	private class FormatAttributeTypeConstant implements AttributeType {
		public Class getTypeConstant() {
			// Follows the current value, for example the class of a stored PaintFormat; a value
			// must be set first.
			return getValue().getClass();
		}

		public void setTypeConstant(Class typeConstant) {
			// Ignore Type Constant
		}
	}
	
	/**
	 * Returns the same numbers as PAINT to MARKER, so the result can go straight to the
	 * constructor, as the generator does; any other Format, or null, throws.
	 */
	public static int getFormatType(Format format) {
		if(format instanceof PaintFormat) return 0;
		if(format instanceof StrokeFormat) return 1;
		if(format instanceof FontFormat) return 2;
		if(format instanceof MarkerFormat) return 3;
		throw new InvalidArgumentException("Wrong argument in getType. Type is: " + format);
	}
	
	public Object cloneValue() throws CloneNotSupportedException {
		return getValue();
	}
};
