/*
 * Concrete file drop listener: it accepts drags carrying a Java file list and, on drop, passes
 * each listed file whose name ends in ".xml" to the DocumentDropContext. dragOver and drop call
 * the Internal methods, which return false when the event has no file list, and then reject the
 * drag or drop themselves.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FileDropListener extends AbstractFileDropListener
{
	public FileDropListener(DocumentDropContext opener)
	{
		super(opener);
	}
	
	public boolean dragOverInternal(DropTargetDragEvent ev)
	{
		if (ev.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			// Move and copy are accepted while hovering, the same as dragEnter in the base class.
			ev.acceptDrag(DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY);
			return true;
		}
		
		return false;
	}
	
	public void dragOver(DropTargetDragEvent ev)
	{
		if (dragOverInternal(ev) == false)
		{
			ev.rejectDrag();					
		}
	}
	
	public boolean dropInternal(DropTargetDropEvent ev)
	{
		if (isDropAcceptedForEvent(ev))
		{
			// Only copy is accepted at drop time.
			ev.acceptDrop(DnDConstants.ACTION_COPY);
			
			Transferable transferable = ev.getTransferable();
			try
			{
		        DataFlavor[] flavors = transferable.getTransferDataFlavors();
		        List<DataFlavor> flavorList = Arrays.asList(flavors);
		        
				if (flavorList.contains(DataFlavor.javaFileListFlavor))
				{
		            // Data under the Java file list flavor is a List of File objects; toString on
		            // each gives its path.
		            List fileList = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
		            
		            Iterator iterator = fileList.iterator();
		            while (iterator.hasNext()) 
		            {
		              Object object = iterator.next();	              
		              
		              // only files ending in ".xml" are handed to the opener
		              String dnd_file_string = object.toString();
		              // Case-sensitive test that ".xml" forms the last four characters. For
		              // example, "a/b.xml" has length 7 and match offset 3 = 7-4, so it is passed
		              // on; "b.xml.bak" has offset 1 against 9-4 = 5, so it is skipped; "B.XML"
		              // has no match (-1).
		              int extension_starting_offset = dnd_file_string.lastIndexOf(".xml");
		              if (this.opener != null && (extension_starting_offset != -1 && extension_starting_offset == dnd_file_string.length()-4)
		            		  )
		              {
		                  this.opener.dropDocument(new File(dnd_file_string));		            		  
		              }
		            }
				}
				// Reported as a success even when no file ended in ".xml".
				ev.dropComplete(true);
			}
			catch (UnsupportedFlavorException e)
			{
				// drop data that cannot be read is reported as a failed drop
				ev.dropComplete(false);
			}
			catch (IOException e)
			{
				// drop data that cannot be read is reported as a failed drop
				ev.dropComplete(false);
			}
			// Returns true after acceptDrop even when reading failed, so drop never also calls
			// rejectDrop on an accepted drop.
			return true;
		}			
		return false;
	}
	
	public void drop(DropTargetDropEvent ev)
	{
		if (dropInternal(ev) == false)
		{
			ev.rejectDrop();
		}
	}
}
