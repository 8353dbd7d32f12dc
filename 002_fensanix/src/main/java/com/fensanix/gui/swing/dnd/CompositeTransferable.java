/*
 * Wraps one Composite for Swing data transfer under a single shared flavor. getTransferData hands
 * back the stored object itself and throws for any other flavor.
 */
package com.fensanix.gui.swing.dnd;

import com.fensanix.composite.Composite;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class CompositeTransferable implements Transferable
{
	/**
	 * One static instance, so the flavor offered is the same one both checks compare against.
	 */
	public final static CompositeFlavor compositeFlavor = new CompositeFlavor();
	
	private Composite composite;
	
	public CompositeTransferable(Composite composite) 
	{
		this.composite = composite;
	}
	
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		if (flavor.equals(compositeFlavor))
			return composite;
		else
			throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A new one-element array on each call, so a caller changing it does not affect later
		// calls.
		DataFlavor[] flavors = new DataFlavor[1];
		
		flavors[0] = compositeFlavor;
		
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if (flavor.equals(compositeFlavor))
			return true;
		else
			return false;
	}

}
