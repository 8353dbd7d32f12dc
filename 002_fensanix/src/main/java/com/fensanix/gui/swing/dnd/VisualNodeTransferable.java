/*
 * Wraps one VisualNode for Swing data transfer under a single shared flavor. getTransferData hands
 * back the stored object itself and throws for any other flavor.
 */
package com.fensanix.gui.swing.dnd;

import com.fensanix.graph.view.VisualNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class VisualNodeTransferable implements Transferable
{
	/**
	 * One static instance, so the flavor offered is the same one both checks compare against.
	 */
	public final static VisualNodeFlavor visualNodeFlavor = new VisualNodeFlavor();
	
	private VisualNode visualNode;
	
	public VisualNodeTransferable(VisualNode visualnode) 
	{
		this.visualNode = visualnode;
	}
	
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		if (flavor.equals(visualNodeFlavor))
			return visualNode;
		else
			throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A new one-element array on each call, so a caller changing it does not affect later
		// calls.
		DataFlavor[] flavors = new DataFlavor[1];
		
		flavors[0] = visualNodeFlavor;
		
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		if (flavor.equals(visualNodeFlavor))
			return true;
		else
			return false;
	}

}
