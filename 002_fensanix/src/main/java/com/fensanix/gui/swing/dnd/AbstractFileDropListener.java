/*
 * Base drop-target listener that accepts drags carrying a Java file list and leaves drag-over and
 * drop handling to subclasses. dragEnter decides acceptance through isDragAcceptedForEvent, and
 * subclasses check the drop with isDropAcceptedForEvent. Dropped documents go to the
 * DocumentDropContext held in opener.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public abstract class AbstractFileDropListener implements DropTargetListener
{
	/**
	 * Package-visible so subclasses can pass dropped files to it; the constructor does not check
	 * it for null.
	 */
	final DocumentDropContext opener;
	
	public AbstractFileDropListener(DocumentDropContext opener)
	{
		this.opener = opener;
	}
	
	
	protected boolean isDragAcceptedForEvent(DropTargetDragEvent ev)
	{
		// Check the flavors
		try {
			return ev.isDataFlavorSupported(DataFlavor.javaFileListFlavor);			
		} catch (java.lang.NullPointerException e) {
			// A NullPointerException raised while checking flavors counts as a drag that is not
			// accepted.
			return false;
		}
	}
	
	protected boolean isDropAcceptedForEvent(DropTargetDropEvent ev)
	{
		// Check the flavors
		return ev.isDataFlavorSupported(DataFlavor.javaFileListFlavor);			
	}
	
	public void dragEnter(DropTargetDragEvent ev)
	{
		if (isDragAcceptedForEvent(ev))
		{
			// Move and copy are both offered when the drag enters.
			ev.acceptDrag(DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY);			
		}
		else
		{
			ev.rejectDrag();			
		}
	    
	}
	
	public void dropActionChanged(DropTargetDragEvent ev)
	{
	}
	
	public void dragExit(DropTargetEvent ev)
	{
	}
	
	public abstract void dragOver(DropTargetDragEvent ev);
	public abstract boolean dragOverInternal(DropTargetDragEvent ev);
	public abstract void drop(DropTargetDropEvent ev);
	public abstract boolean dropInternal(DropTargetDropEvent ev);
}
