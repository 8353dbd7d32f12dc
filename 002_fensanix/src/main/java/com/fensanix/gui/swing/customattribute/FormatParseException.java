/*
 * StaticException subclass carrying only a message, thrown by FormatAttributeGenerator.parseFormat
 * for an unknown format kind.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.util.StaticException;

public class FormatParseException
	extends StaticException {
		
	public FormatParseException(String message) {
		super(message);
	}
};
