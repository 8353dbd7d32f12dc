package com.fensanix.gui.swing.dock.core;

/**
 * View.reportEvent calls this synchronously, in registration order.
 */
public interface ViewListener {

	/**
	 * Called whenever the view changed.
	 * 
	 * @param event the view event
	 */
	public void viewChanged(ViewEvent event);
}
