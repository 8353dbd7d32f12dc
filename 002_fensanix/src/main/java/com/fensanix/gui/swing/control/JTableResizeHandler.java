package com.fensanix.gui.swing.control;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableColumn;

/**
 * A handler for changing the size of a column using the mouse.
 * 
 */ 
public class JTableResizeHandler implements MouseInputListener {
  
  /** The table whose column width to change. */
  private JTable table;

  /** The currently resized column. */
  private TableColumn resizedColumn = null;
  
  /** The cursor for the resize operation. */
  private static Cursor resizeCursor = 
    Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    
  /** The default cursor. */
  private static Cursor defaultCursor = 
    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  
  /** The constructor. */
  public JTableResizeHandler(JTable table) {
    this.table = table;
  }

  /** {@inheritDoc} */
  public void mouseClicked(MouseEvent evt) {
  }
  
  /** Returns whether <code>column</code> exists and is resizable. */
  private boolean isResizable(TableColumn column) {
    if(column == null || !column.getResizable()) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the row at <code>point</code>, or -1 if there is none.
   */
  protected int rowAtPoint(Point point) {
    // Adds row heights, which already include the vertical intercell spacing, until y is passed. Returns -1 above the
    // first row or below the last.
    int y=point.y;
    if(y < 0) 
      return -1;
    int totalHeight = 0;
    int incH = table.getIntercellSpacing().height;
    int numRows = table.getRowCount();
    for(int row = 0; row < numRows; row++) {
      totalHeight += table.getRowHeight(row);
      if(y < totalHeight)
        return row;
    }
    return -1;
  }
  
  /**
   * Returns the column to resize, or null if the mouse is not
   * at a column boundary.
   */
  private TableColumn findResizeColumn(Point point) {
    return findResizeColumnAt(point, table.columnAtPoint(point));
  }

  /**
   * Returns the column to resize given the mouse point and the
   * column at that point, if any. Otherwise, null is returned.
   */
  private TableColumn findResizeColumnAt(Point point, int col) {
    if (col == -1) {
      return null;
    }
    Rectangle rect = table.getCellRect(rowAtPoint(point), col, true);
    // Shrinking the cell by 3 pixels per side makes a point within 3 pixels of a column edge count
    // as a boundary.
    rect.grow(-3, 0);

    if (rect.contains(point)) { // Not on a column boundary.
      return null;
    }
    else {
      int mid = rect.x + (rect.width / 2);
      int resizeCol = 0;

      if (table.getComponentOrientation().isLeftToRight()) {
        // Left of the middle, the boundary is the column's leading edge, which belongs to the
        // previous column. Right-to-left tables mirror this.
        resizeCol = (point.x < mid) ? col - 1 : col;
      }
      else {
        resizeCol = (point.x < mid) ? col : col - 1;
      }

      if (resizeCol == -1) { // The column to resize is to the
        return null;         // left of the first column.
      }

      return table.getColumnModel().getColumn(resizeCol);
   }
  }

  /**
   * Find the target column and remember it in <code>resizedColumn</code>.
   */
  public void mousePressed(MouseEvent e) {
    // Cleared first so that a press away from any boundary leaves nothing to drag.
    resizedColumn = null;
    Point point = e.getPoint();
    int col = table.columnAtPoint(point);

    if (col != -1) {
      resizedColumn = findResizeColumnAt(point, col);
      if (!isResizable(resizedColumn)) {
        resizedColumn = null;
      }
    }
  }

  /**
   * Changes the cursor determined by the location of the mouse.
   */
  public void mouseMoved(MouseEvent e) {
    if(isResizable(findResizeColumn(e.getPoint()))) {
      table.setCursor(resizeCursor);
    } else {
      table.setCursor(defaultCursor);
    }
  }

  /**
   * Changes the width of the target column.
   */
  public void mouseDragged(MouseEvent e) {
    if (resizedColumn != null) {
      int newX = e.getX() - table.getCellRect(0,
          table.convertColumnIndexToView(resizedColumn.getModelIndex()), true).x;
      // Equal minimum and maximum pin the column width to the mouse x measured from its left edge.
      resizedColumn.setMaxWidth(newX);
      resizedColumn.setMinWidth(newX);
    }
  }

  /**
   * Reset of <code>resizedColumn</code> and cursor.
   */
  public void mouseReleased(MouseEvent e) {
    // Releasing always ends the drag, wherever the mouse is.
    resizedColumn = null;
    table.setCursor(defaultCursor);
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e)  {}
}
