/*
 * Drop target for a tab header that takes two kinds of drags. File lists go to the file open
 * handler of the pane's View, and dragged tabs are moved into this header's pane. dragEnter and
 * dragOver apply the same check, and drop repeats it with stricter conditions for tabs.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;

public final class TabHeaderDTListener implements DropTargetListener {
    private final TabHeader tabHeader;

    TabHeaderDTListener(TabHeader tabHeader) {
        super();
        this.tabHeader=tabHeader;
    }

    /**
     * File lists are accepted as copy-or-move only when the pane has a View with a file open
     * handler. A tab drag is accepted as a move even without a View, and anything else is
     * rejected.
     */
    public void dragEnter(DropTargetDragEvent event) {
        View view;
        if ((view=tabHeader.getTabPane().getView())!=null&&
                view.getFileOpenHandler()!=null&&
                event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        else if (event.
                isDataFlavorSupported(DnD.tabFlavor))
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        else
            event.rejectDrag();
    }

    public void dragExit(DropTargetEvent event) {
    }

    public void dragOver(DropTargetDragEvent event) {
        View view;
        if ((view=tabHeader.getTabPane().getView())!=null&&
                view.getFileOpenHandler()!=null&&
                event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        else if (event.
                isDataFlavorSupported(DnD.tabFlavor))
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        else
            event.rejectDrag();
    }

    public void drop(DropTargetDropEvent event) {
        View view;
        if ((view=tabHeader.getTabPane().getView())!=null&&
                view.getFileOpenHandler()!=null&&
                event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // The drop is accepted before the data is read, so a failed read ends it with
            // dropComplete(false) rather than a rejection.
            try {
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List files=(List)event.getTransferable().
                        getTransferData(DataFlavor.javaFileListFlavor);
                view.getFileOpenHandler().openFiles(files);
                event.dropComplete(true);
            } catch (IOException e) {
                event.dropComplete(false);
            } catch (UnsupportedFlavorException e) {
                event.dropComplete(false);
            }
        } else if (tabHeader.getTabPane().getView()!=null&&
                event.isDataFlavorSupported(DnD.tabFlavor)&&
                event.getSourceActions()==DnDConstants.ACTION_MOVE) {
            // Tab drops need a View and source actions of exactly MOVE, so a tab offered as
            // copy-or-move is rejected here even though dragOver accepted it. The tab is moved
            // into this pane, with a null position argument, before the drop is accepted; if
            // reading the selection fails, the drop is rejected.
            try {
                TabSelection selection=(TabSelection)event.getTransferable().
                        getTransferData(DnD.tabFlavor);
                TabPane source=selection.tabpane;
                TabPane target=tabHeader.getTabPane();
                DnD.moveTab(source, selection.entry,
                        target, null, true);
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                event.dropComplete(true);
            } catch (IOException e) {
                event.rejectDrop();
            } catch (UnsupportedFlavorException e) {
                event.rejectDrop();
            }
        } else
            event.rejectDrop();
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }
}
