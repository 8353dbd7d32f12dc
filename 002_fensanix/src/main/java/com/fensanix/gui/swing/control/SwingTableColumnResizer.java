/*
 * Lets the user change the width of a table's first column by dragging near its right edge, which
 * is taken to be at x equal to that column's width. The constructor registers the resizer on the
 * table for both mouse and motion events. A press within the edge zone starts a drag, each drag
 * event sets the new width, and a release ends the drag. The dragging flag is the only state
 * shared between these handlers, and consumeMouseEvent lets other code drop events that belong to
 * a resize.
 */
package com.fensanix.gui.swing.control;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Lets the user resize the first column of a table by dragging its right edge.
 */
public class SwingTableColumnResizer implements MouseListener, MouseMotionListener {

  private final JTable table;
  private boolean dragging;
  
  public SwingTableColumnResizer(JTable table) {
    this.table = table;
    
    table.addMouseListener(this);
    table.addMouseMotionListener(this);
  }
  
  public void mouseClicked(MouseEvent e) {
  }

    /**
     * A drag starts only when the press is within the edge zone, not when the mouse merely moves
     * across it.
     */
    public void mousePressed(MouseEvent e) {
      Point mouse = e.getPoint();
      if (isNearColumnEdge(mouse)) {
        dragging = true;
      }
    }

    public void mouseReleased(MouseEvent e) {
      dragging = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

  public void mouseDragged(MouseEvent e) {
    if(dragging) {
      // Any open cell editor is stopped first, so its pending value is committed before the
      // columns change.
      TableCellEditor cellEditor;
      if(table.isEditing() && 
              (cellEditor=table.getCellEditor())!=null)
        cellEditor.stopCellEditing();
      Point mouse = e.getPoint();
      TableColumn column = table.getColumnModel().getColumn(0);
      // The width follows the mouse but stays 5 pixels inside the visible area: with a visible
      // width of 300 and x = 400 the result is 295.
      int newWidth = Math.min((int)table.getVisibleRect().getWidth() - 5, mouse.x);      
      table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      JTableHeader th = null;
      if ((th = table.getTableHeader()) == null) {
        th = new JTableHeader();
        table.setTableHeader(th);
      }
      if (th != null) {
        th.setResizingAllowed(true);
        th.setResizingColumn(column);
      }
      column.setResizable(true);
      // The minimum width is set to the new width as well, so the column model cannot shrink the
      // column below where the user dragged it.
      column.setMinWidth(newWidth);
      column.setPreferredWidth(newWidth);
      column.setWidth(newWidth);
    }
  }
  
  /** 
   * Shows a resize cursor while the mouse is near the right edge of the
   * first column.
   */
  public void mouseMoved(MouseEvent e) {
    Point mouse = e.getPoint();

    if (isNearColumnEdge(mouse)) {
      table.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      return;
    }
    
    table.setCursor(Cursor.getDefaultCursor());

  }

  /**
   * The edge zone is less than 3 pixels on either side: for a column 100 wide, x = 98 to 102
   * counts as near.
   */
  private boolean isNearColumnEdge(Point mouse) {
    TableColumn column = table.getColumnModel().getColumn(0);
    int dist = 0;
    if ((dist = Math.abs(mouse.x - column.getWidth())) < 3)
      return true;
    return false;
  }
  
  /**
   * Consumes events during a drag or inside the edge zone, so other listeners that check
   * isConsumed can ignore them.
   */
  public void consumeMouseEvent(MouseEvent e) {
    if(dragging || isNearColumnEdge(e.getPoint()))
      e.consume();
  }  
  
}
