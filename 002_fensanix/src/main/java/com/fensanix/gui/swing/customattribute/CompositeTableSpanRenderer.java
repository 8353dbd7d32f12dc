/*
 * JLabel that draws CompositeTableSpan values, styled with the table's background colour and font
 * so it blends with table cells. getComponent hands back the label itself, so the same instance
 * serves every value.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.composite.CompositeTableSpan;
import com.fensanix.generic.attribute.CustomAttributeRenderer;
import com.fensanix.gui.swing.SwingUtil;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class CompositeTableSpanRenderer
	extends JLabel
	implements CustomAttributeRenderer {
		
	public CompositeTableSpanRenderer() {
		// Without opacity a JLabel does not paint its background, and the colour set next would
		// not show.
		setOpaque(true);
		setBackground(SwingUtil.getUIColor("Table.background"));
		setFont(UIManager.getFont("Table.font"));
	}
	
	//------------------------------------------------------------------------
	// CustomAttributeRenderer Implementation
	//------------------------------------------------------------------------
	public void setValue(Object value) {
		if(value instanceof CompositeTableSpan) {
			CompositeTableSpan span  = (CompositeTableSpan)value;
//			 dummy for the moment
		}
	}
	
	public Object getComponent() {
		return this;
	}
};
