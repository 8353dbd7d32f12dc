package com.fensanix.gui.graphdocument;

/**
 * Tooltips are typed as Object; the caller decides how to display whatever is returned.
 */
public interface ToolTipGenerator {
	/**
	* Returns a Tooltip to display on the GraphPanel.
	* @return the Tooltip
	*/
	public Object getToolTip();

	/**
	* Returns a Tooltip to display on the GraphPanel.
	* @param x the x-coordinate.
	* @param y the y-coordinate.
	* @param event the event.
	* @return the Tooltip
	*/
	public Object getToolTip(int x, int y, int event);
}
