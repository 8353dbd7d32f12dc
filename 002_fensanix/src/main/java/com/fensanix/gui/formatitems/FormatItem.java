package com.fensanix.gui.formatitems;

import com.fensanix.generic.util.StaticException;
import com.fensanix.graphics.Format;

/**
 * Defines a part of a graphic format, like stroke.
 */
public interface FormatItem {

	/**
	 * Returns an instance of Format according to
	 * the contained information of the item.
	 * E.g. a FontItem could construct a Format
	 * corresponding to the contained information
	 * about a font.
	 * 
	 * @return Format representing the format of the item
	 * @throws StaticException
	 */
	Format getFormat() throws StaticException;

	/**
	 * @return a Format description.
	 */
    String getDescription();

	/**
	 * Returns the data of the formatitem as Object array. This can be used for exactly configuring
	 * a component, e.g. a label in a dialog with the informations that are provided by the FormatItem.
	 * @return Information about the format as Object array.
	 */
	Object[] getFormatData();
}
