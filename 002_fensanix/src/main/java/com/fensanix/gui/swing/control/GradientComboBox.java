package com.fensanix.gui.swing.control;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import javax.swing.JLabel;

/** 
 * This is the gradient selection combo box which plugs into the
 * basic paint format combo framework established by the
 * PaintFormatComboBox.
 * 
 */
public class GradientComboBox extends PaintFormatComboBox {

	/** Creates a new instance of GradientComboBox */
	public GradientComboBox(UIManager uiMgr) { super(uiMgr); }

	/** Protected for subclasses to override */
	protected MultiSelectPanel createMultiSelect()
	{
		// One item for each gradient type from 0 to 15.
		MultiSelectItem[] patternItems 
			= new MultiSelectItem[16];
		
		for (int i = 0; i < patternItems.length; i++)
		{
			patternItems[i] = new GradientMultiSelectItem(i);
		}

		return new MultiSelectPanel( patternItems);
	}

	/** Protected for subclasses to override */
	protected JLabel createLabel()
	{
		PaintFormatLabel label =
			(PaintFormatLabel)super.createLabel();

		// Style 1 matches the paintStyle set by GradientMultiSelectItem.
		label.paintStyle = 1;
		return label;
	}

	/** Protected for subclasses to override */
	protected void updateItemLabel( MultiSelectItem item)
	{
		// These casts assume the items from createMultiSelect and the label from createLabel. Any
		// other types throw ClassCastException.
		PaintFormatMultiSelectItem psi =
			(PaintFormatMultiSelectItem)item;
		PaintFormatLabel pfl =
			(PaintFormatLabel)getItemLabel();
		// The gradient type is copied onto the label before the superclass updates it.
		pfl.paintGradientType = psi.paintGradientType;
		super.updateItemLabel( item);
	}

	/** Protected for subclasses to override */
	protected boolean usesColorCombos()
	{
		return true;
	}
}
