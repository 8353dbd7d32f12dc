package com.fensanix.gui.swing.dock.core;

import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * The SplitDTListener allows moving to/from MultiSplitPane
 * and creating new splits if the tab is moved to any other edge
 * of the MultiSplitPane.
 * 
 */
public final class SplitDTListener
  implements DropTargetListener{
  private final MultiSplitPane splitPane;

  /**
   * Creates a new SplitDTListener instance
   * @param splitPane the MultiSplitPane which we listen on
   */
  public SplitDTListener(MultiSplitPane splitPane){
    this.splitPane = splitPane;
  }

  // cached View class, loaded on first use
  static Class viewClass = null;

  public void dragEnter(final DropTargetDragEvent e){}

  /* (non-Javadoc)
   * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
   */
  public void dragExit(final DropTargetEvent e){ }

  /* (non-Javadoc)
   * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
   */
  public void dragOver(final DropTargetDragEvent e){
    final View view = getAncestorView();
    // Only moves of tab data are accepted: the source actions must be exactly MOVE, and a
    // maximized view or a pane outside any View refuses drops.
    if (view == null || view.isMaximized()
        || !e.isDataFlavorSupported(DnD.tabFlavor)
        || e.getSourceActions() != DnDConstants.ACTION_MOVE){
      e.rejectDrag();
      return;
    }
    e.acceptDrag(DnDConstants.ACTION_MOVE);
  }

  /* (non-Javadoc)
   * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
   */
  public void drop(final DropTargetDropEvent e){
    View view = getAncestorView();
    if (view == null
        || view.isMaximized()
        || !e.isDataFlavorSupported(DnD.tabFlavor)
        || e.getSourceActions() != DnDConstants.ACTION_MOVE){
      e.rejectDrop();
      return;
    }
    try{
      final TabSelection sel =
        (TabSelection)e.getTransferable().getTransferData(DnD.tabFlavor);
      // Always true, so both checks below that test it always pass.
      final boolean acceptDrop = true;
      //create split
      if (acceptDrop){
        // determine dock location from mouse position on the
        // target component
        final Insets i = splitPane.getInsets();
        final Point p = e.getLocation();
        final int px = p.x;
        final int py = p.y;
        final int w = splitPane.getWidth();
        final int h = splitPane.getHeight();

        // -1 unknown, 1 left, 2 top, 3 right, 4 bottom
        int loc = -1;
        // determine location of move on the target component
        if (py <= i.top){
          loc = 2;
        } else if (py >= h - i.bottom){
          loc = 4;
        } else if (px <= i.left){
          loc = 1;
        } else if (px >= w - i.right){
          loc = 3;
        }
        //create new split in this direction and move tab there
        if (acceptDrop){
          // Drop tab at the specified location relative to the
          // tabbedPane.
          final TabPane newPane =
            new TabPane(sel.tabpane.getTabStyle());
          // The second flag is true for left or top, the third for top or bottom. For an unknown
          // location (-1) both are false.
          if (TabUtil.replaceSplit(
              splitPane,
              newPane,
              (loc == 1 || loc == 2),
              (loc == 2 || loc == 4),
              0.5D)){
            // The tab moves and the drop is accepted only if the split was created.
            DnD.moveTab(sel.tabpane, sel.entry, newPane, null, false);
            e.acceptDrop(DnDConstants.ACTION_MOVE);
            e.dropComplete(true);
          } else{
            e.rejectDrop();
          }
        } else{
          e.rejectDrop();
        }
      }
    } catch(IOException ioe){
      // Failing to read the transfer data rejects the drop instead of propagating.
      e.rejectDrop();
    } catch(UnsupportedFlavorException ufe){
      e.rejectDrop();
    }
  }

  /* (non-Javadoc)
   * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
   */
  public void dropActionChanged(final DropTargetDragEvent e){}

  private final View getAncestorView(){
    return ( (View)SwingUtilities
        .getAncestorOfClass(
            (viewClass == null)? 
            viewClass = classForName("com.fensanix.gui.swing.dock.core.View") : viewClass, splitPane));
  }
  
  static Class classForName(final String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked lookup failure into an error, so callers need no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
