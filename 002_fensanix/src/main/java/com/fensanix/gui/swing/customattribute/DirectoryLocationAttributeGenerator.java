/*
 * Builds a DirectoryLocationAttribute from a name and a path string; a null value leaves the
 * attribute with no path.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeGenerator;

public class DirectoryLocationAttributeGenerator
	implements CustomAttributeGenerator {

	public CustomAttribute generateCustomAttribute(String name,
											String value) {
		DirectoryLocationAttribute fileLocationAtr;
		fileLocationAtr = new DirectoryLocationAttribute();
		fileLocationAtr.setName(name);
		fileLocationAtr.setValue(value);
		return fileLocationAtr;
	}
};
