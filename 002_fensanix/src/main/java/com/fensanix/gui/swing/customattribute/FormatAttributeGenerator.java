/*
 * Turns a name and a textual format description into a FormatAttribute. The generator's kind,
 * fixed at construction with a FormatAttribute constant, picks which FormatPool parser reads the
 * text. The attribute's own kind is then derived from the parsed Format rather than from the
 * generator's kind. Parse failures reach the caller as the unchecked InvalidArgumentException.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeGenerator;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.generic.util.StaticException;
import com.fensanix.graphics.FontFormatParseException;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.MarkerFormatParseException;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.StrokeFormatParseException;

public class FormatAttributeGenerator implements CustomAttributeGenerator {

	/**
	 * One of FormatAttribute.PAINT to MARKER; any other value makes every parse fail.
	 */
	private int formatType	= -1;
	
	public FormatAttributeGenerator(int type) {
		formatType = type;
	}

	//------------------------------------------------------------------------
	// CustomAttributeGenerator Implementation
	//------------------------------------------------------------------------
	public CustomAttribute generateCustomAttribute(String name,String value) {
		Format format = null;
		try {
			// FormatParseException from the default branch is a StaticException, so it is wrapped
			// here too.
			format = parseFormat(value);
		}
		catch (StaticException e) {
			// Same unchecked type as before, now with the parse error's message.
			throw new InvalidArgumentException("Cannot parse the format description \"" + value
					+ "\": " + e);
		}
		// Example: a FONT generator parses with parseFontFormat, getFormatType of the result gives
		// 2, and the attribute is created with the FONT kind and the given name.
		FormatAttribute attribute = new FormatAttribute(name, 
				FormatAttribute.getFormatType(format));
		try {
			attribute.setValue(format);
		}
		catch (IllegalValueException e) {
			;	// Ignore, can't happen
		}
		catch (ConstraintViolationException e) {
			;   // Ignore, can't happen
		}
		return attribute;
	}
		
	public final Format parseFormat(String value)
		throws FormatParseException,
				FontFormatParseException,
				StrokeFormatParseException,
				PaintFormatParseException,
				MarkerFormatParseException {
		// Dispatches on the kind set at construction; an unknown kind throws FormatParseException
		// with the text in its message.
		switch(formatType) {
			case FormatAttribute.PAINT: {
				return FormatPool.parsePaintFormat(value);
			}
			case FormatAttribute.STROKE: {
				return FormatPool.parseStrokeFormat(value);
			}
			case FormatAttribute.FONT: {
				return FormatPool.parseFontFormat(value);
			}
			case FormatAttribute.MARKER: {
				return FormatPool.parseMarkerFormat(value);
			}
			default: {
				throw new FormatParseException("Cannot convert the description \"" + value +
						"\" to a valid Format instance");
			}
		}	
	}
};
