/*
 * Wraps one CompositeLine for Swing data transfer under a single shared flavor. getTransferData
 * hands back the stored object itself and throws for any other flavor.
 */
package com.fensanix.gui.swing.dnd;

import com.fensanix.composite.CompositeLine;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class CompositeLineTransferable implements Transferable 
{
	/**
	 * One static instance, so the flavor offered by getTransferDataFlavors is the same one both
	 * checks compare against.
	 */
	public final static CompositeLineFlavor compositeLineFlavor = new CompositeLineFlavor();
	
	private CompositeLine compositeLine;
	
	public CompositeLineTransferable(CompositeLine compositeLine) 
	{
		this.compositeLine = compositeLine;
	}
	
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		if (flavor.equals(compositeLineFlavor))
			return compositeLine;
		else
			throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A new one-element array on each call, so a caller changing it does not affect later
		// calls.
		DataFlavor[] flavors = new DataFlavor[1];
		
		flavors[0] = compositeLineFlavor;
		
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if (flavor.equals(compositeLineFlavor))
			return true;
		else
			return false;
	}

}
