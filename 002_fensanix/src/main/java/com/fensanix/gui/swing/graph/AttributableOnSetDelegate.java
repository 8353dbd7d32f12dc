package com.fensanix.gui.swing.graph;

import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.component.AttributeEditor;

/**
 * Determines the attributes an attribute editor shows for a given
 * graph view.
 */
public interface AttributableOnSetDelegate
{
	/**
	 * Called with the editor to fill and the view whose attributes it should show.
	 */
	public void determineAttributableOnSet(final AttributeEditor ae,
	                                       final VisualGraphView vgwView);

}
