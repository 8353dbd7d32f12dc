/*
 * Wraps one VisualGraphObject for Swing data transfer under a single shared flavor.
 * getTransferData hands back the stored object itself and throws UnsupportedFlavorException for
 * any other flavor.
 */
package com.fensanix.gui.swing.dnd;

import com.fensanix.graph.view.VisualGraphObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class VisualGraphObjectTransferable implements Transferable
{	
	/**
	 * One static instance, so the flavor offered is the same one both checks compare against.
	 */
	public final static VisualGraphObjectFlavor visualGraphObjectFlavor = new VisualGraphObjectFlavor();
	
	private VisualGraphObject visualGraphObject;

	public VisualGraphObjectTransferable(VisualGraphObject vgo)
	{
		this.visualGraphObject=vgo;
	}

	public DataFlavor[] getTransferDataFlavors()
	{		
		// A new one-element array on each call, so a caller changing it does not affect later
		// calls.
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = visualGraphObjectFlavor;
		
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if(flavor.equals(visualGraphObjectFlavor))
			return true;
		else
			return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if(flavor.equals(visualGraphObjectFlavor))
			return visualGraphObject;
		else
			throw new UnsupportedFlavorException(flavor);
	}

}
