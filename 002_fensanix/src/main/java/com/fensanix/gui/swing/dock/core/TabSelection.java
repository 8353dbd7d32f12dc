/*
 * Wraps a tab pane and one of its entries as drag-and-drop transfer data, offering the single
 * flavor DnD.tabFlavor.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * used by the dnd-system
 */
public final class TabSelection implements Transferable
{
	TabPane tabpane;
	TabEntry entry;
	TabSelection(TabPane tabpane,TabEntry entry) {
		this.tabpane=tabpane;
		this.entry=entry;
	}
	
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DnD.tabFlavor };
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(DnD.tabFlavor);
	}
	
	/**
	 * Returns this object itself, so a receiver casts the result to TabSelection and reads tabpane
	 * and entry; any other flavor throws UnsupportedFlavorException.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException {
		if(!flavor.equals(DnD.tabFlavor))
			throw new UnsupportedFlavorException(flavor);
		else
			return this;
	}
	
}
