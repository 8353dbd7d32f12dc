package com.fensanix.gui.swing.dnd;

import java.io.File;

/**
 * Receives documents that were dropped onto the GUI.
 */
public interface DocumentDropContext
{
	/**
	 * Called once for each dropped file ending in ".xml"; FileDropListener ignores the result.
	 */
	public boolean dropDocument(File xmlFile);
}
