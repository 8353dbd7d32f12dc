package com.fensanix.gui.swing.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A simple <code>Book</code> implementation that defines and uses an
 * additional coordinate system allowing for handling the book similar 
 * to a table. 
 * 
 * <p>Annotation: this class may be somehow hacky and overcomplex as
 * it makes use of two separate concepts: Book offers us one
 * dimensional pageIndexes etc., but actually we treat it like
 * beeing a 2-dimensional table as it simplifies our overall printing
 * approach at one important position.</p>
 */
public class TableBook extends Book {

    /**
     * Both counts stay 0 until set. getPageCount and the row and column lookups use them.
     */
    private int rowCount;
    private int columnCount;
    
    public void setRowCount(int rows) {
        rowCount = rows;
    }
    
    public int getRowCount() {
        return rowCount;
    }

    public void setColumnCount(int cols) {
        columnCount = cols;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Similar to <code>getPrintable(int)</code>.
     * 
     * @param row the row index
     * @param column the column index
     * @throws IndexOutOfBoundsException
     * @see java.awt.print.Book#getPrintable(int)
     */
    public Printable getPrintable(int row, int column) throws IndexOutOfBoundsException {
        // Row-major index: with 3 columns, row 1 column 2 is page 5. Column is not checked against
        // columnCount, so column 3 of row 0 gives page 3, the first page of row 1.
        return super.getPrintable(row * columnCount + column);
    }
    
    public PageFormat getPageFormat(int row, int column) throws IndexOutOfBoundsException {
        return super.getPageFormat(row * columnCount + column);
    }

    /** 
     * Defined to return <code>getRowCount() * getColumnCount()</code>.
     * 
     * @see java.awt.print.Book#getPageCount()
     */
    public int getPageCount() {
        // Computed from the set dimensions, not from the number of appended pages.
        return getRowCount()*getColumnCount();
    }

    /**
     * Overwritten to return a <code>PageFormat</code> for the 
     * desired index.
     * 
     * @param pageIndex the page index
     * @throws IndexOutOfBoundsException if such an index does not exist.
     * @see java.awt.print.Book#getPageFormat(int)
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // Delegates unchanged to Book, which throws for an index without a page.
        return super.getPageFormat(pageIndex);
    }
}
