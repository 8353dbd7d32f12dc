/*
 * Drop target listener for one TabButton that accepts two kinds of drag. A file list is accepted
 * only when the pane's view has a file open handler, and is handed to that handler. A tab drag in
 * DnD.tabFlavor moves the dragged entry to this button's pane through DnD.moveTab, with this
 * button's entry passed as the reference entry. dragEnter and dragOver apply the same test, and
 * any other drag is rejected.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

public final class TabButtonDTListener implements DropTargetListener {
  private final TabButton tabButton;

  TabButtonDTListener(TabButton tabButton) {
    this.tabButton = tabButton;
  }

  public void dragEnter(DropTargetDragEvent dtde) {
    View v = tabButton.getTabPane().getView();
    // File lists are checked first, so a drag offering both flavors is handled as files when a
    // handler exists.
    if (v != null && v.getFileOpenHandler() != null) {
      if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        return;
      }
    }

    if (dtde.isDataFlavorSupported(DnD.tabFlavor)) {
      dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }
    else {
      dtde.rejectDrag();
    }
  }

  public void dragExit(DropTargetEvent dte) {
  }

  public void dragOver(DropTargetDragEvent dtde) {
    View v = tabButton.getTabPane().getView();
    if (v != null && v.getFileOpenHandler() != null) {
      if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        return;
      }
    }

    if (dtde.isDataFlavorSupported(DnD.tabFlavor)) {
      dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }
    else {
      dtde.rejectDrag();
    }
  }

  public void drop(DropTargetDropEvent dtde) {
    View v = tabButton.getTabPane().getView();
    if (v != null && v.getFileOpenHandler() != null) {
      if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        try {
          dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
          Transferable transferable = dtde.getTransferable();

          // The unchecked cast relies on javaFileListFlavor data being a java.util.List of File
          // objects.
          @SuppressWarnings("unchecked")
          List<File> files = (List<File>)transferable
              .getTransferData(DataFlavor.javaFileListFlavor);
          v.getFileOpenHandler().openFiles(files);
          dtde.dropComplete(true);
          return;
        } catch (IOException ex) {
          dtde.dropComplete(false);
          return;
        } catch (UnsupportedFlavorException ex) {
          dtde.dropComplete(false);
          return;
        }
      }
    }

    // A tab drop needs a view, the tab flavor, and source actions equal to ACTION_MOVE alone.
    if (tabButton.getTabPane().getView() == null || !dtde.isDataFlavorSupported(DnD.tabFlavor)
        || dtde.getSourceActions() != DnDConstants.ACTION_MOVE) {
      dtde.rejectDrop();
      return;
    }

    try {
      Transferable transferable = dtde.getTransferable();
      TabSelection selection = (TabSelection)transferable
          .getTransferData(DnD.tabFlavor);
      TabPane tp = tabButton.getTabPane();
      TabEntry entry = tabButton.getEntry();
      // The move runs before the drop is accepted, with this button's entry as the reference entry
      // for the move.
      DnD.moveTab(selection.tabpane, selection.entry, tp, entry, true);
      dtde.acceptDrop(DnDConstants.ACTION_MOVE);
      dtde.dropComplete(true);
    } catch (IOException ex) {
      // If the selection cannot be read, the drop is rejected and no tab moves.
      dtde.rejectDrop();
      return;
    } catch (UnsupportedFlavorException ex) {
      dtde.rejectDrop();
      return;
    }
  }

  public void dropActionChanged(DropTargetDragEvent dtde) {
  }

}
