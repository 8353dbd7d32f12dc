/*
 * Drop target for a tab title that takes only tab drags. On a valid drop it hands the dragged
 * entry, its source pane, this title's pane and the entry the title shows to DnD.moveTab.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

public final class TabTitleDTListener implements DropTargetListener {
    private final TabEntryProvider tabEntryProvider;
    public TabTitleDTListener(TabEntryProvider entryProvider) {
	this.tabEntryProvider = entryProvider;
    }

    /**
     * Drags carrying the tab flavor are accepted as moves; anything else is rejected while
     * hovering.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
	// only accept drags from tabs
	if (dtde.isDataFlavorSupported(DnD.tabFlavor))
	    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	else
	    dtde.rejectDrag();
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
	// only accept drags from tabs
	if (dtde.isDataFlavorSupported(DnD.tabFlavor))
	    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	else
	    dtde.rejectDrag();
    }

    public void drop(DropTargetDropEvent dtde) {
	View parentView = tabEntryProvider.getTabPane().getView();
	// No drops are accepted while the view is missing or maximized.
	if (parentView == null || parentView.isMaximized()) {
	    dtde.rejectDrop();
	    return;
	}
		
	if (!(dtde.isDataFlavorSupported(DnD.tabFlavor))) {
	    dtde.rejectDrop();
	    return;
	}	
	// The source must offer exactly the move action. A source offering copy or move (value 3) is
	// rejected, because the check uses equality rather than a bit mask.
	if (dtde.getSourceActions() != DnDConstants.ACTION_MOVE) {
	    dtde.rejectDrop();
	    return;
	}
	try {
	    Object transferable = dtde.getTransferable().getTransferData(DnD.tabFlavor);
	    TabSelection ts = (TabSelection) transferable;
	    TabPane targetTabPane = tabEntryProvider.getTabPane();

	    // A title that shows no entry has nothing to drop onto, so the drop is rejected.
	    TabEntry targetEntry = tabEntryProvider.getEntry();
	    if (targetEntry != null) {
		// drop on entry
		DnD.moveTab(ts.tabpane, ts.entry,
				targetTabPane, targetEntry, true);
		dtde.acceptDrop(DnDConstants.ACTION_MOVE);
		dtde.dropComplete(true);
		return;
	    }

	    dtde.rejectDrop();
	} catch (IOException ex) {
	    dtde.rejectDrop();
	} catch (UnsupportedFlavorException ex) {
	    dtde.rejectDrop();
	}
    }
	
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
}
