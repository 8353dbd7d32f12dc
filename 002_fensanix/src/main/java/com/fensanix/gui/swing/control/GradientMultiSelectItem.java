package com.fensanix.gui.swing.control;

/** 
 * This is the MultiSelectItem class that the GradientComboBox plugs
 * into the PaintFormatComboBox framework to support selection among a
 * set of gradient patterns.
 * 
 */
public class GradientMultiSelectItem extends PaintFormatMultiSelectItem {

	/** Creates a new instance of GradientMultiSelectItem of the
	 * given gradient type */
	public GradientMultiSelectItem(int gradientType)
	{
		// Set the default aspects
		paintStyle = 1;
		paintColorback = -1;
		paintColorfore = -16777216;
		// GradientComboBox passes indices 0 to 15 here. The other fields are fixed defaults shared
		// by every item.
		paintGradientType = gradientType;
		paintPatternType = 0;
		paintTransparency = 50;
		paintTransparent = false;
	}
}
