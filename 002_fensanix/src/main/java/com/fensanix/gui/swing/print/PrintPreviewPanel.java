/*
 * Hosts the preview pages of a TableBook in a grid. setBook rebuilds one PagePanel per cell and
 * lays the panel out again; PrintPreviewPanelLayout then sizes the cells from the first page
 * format and the panel size, and drawBorders forwards the border setting to every page.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.dialog.panel.Panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.print.Book;

/** PrintPreviewPanel shows the pages of a book in a table with
 * m rows and n columns, using one PagePanel per page.
 */

public class PrintPreviewPanel extends Panel {

    private Book                    book;
    /**
     * -1 until initPages has built pages, then 1.
     */
    private int                     currentPage = -1;
    private PrintPreviewPanelLayout layout;

    public PrintPreviewPanel(UIManager uiManager) {
        super(uiManager);
        setBackground(new Color(0x66, 0x66, 0x66));
        // Pages are separated by a 2 pixel gap.
        layout = new PrintPreviewPanelLayout(2);
        this.setLayout(layout);
    }

    void setBook(Book book) {
        this.book = book;
        initPages();
        invalidate();
        validate();
        repaint();
    }

    Book getBook() {
        return book;
    }

    int getNumerOfPages() {
        return book.getNumberOfPages();
    }

    int getCurrentPage() {
        return currentPage;
    }

    void drawBorders(boolean drawBorders) {

        Component [] comps = getComponents();
        for(int i = 0; i < comps.length; i++)
            if(comps[i] instanceof PagePanel) {
                PagePanel pc = (PagePanel) comps[i];
                pc.drawBorders(drawBorders);
                pc.repaint();
            }
    }

    /** Creates one PagePanel for every row and column of the book, each with
     * its own page format and printable.
     */
    protected void initPages() {
        // removeAll also calls removeLayoutComponent, which clears the layout's list; an empty
        // book leaves the panel without pages.
        this.removeAll();
        if (book.getNumberOfPages() == 0) {
            return;
        }
        // The book must be a TableBook.
        int rows = ((TableBook) book).getRowCount();
        int cols = ((TableBook) book).getColumnCount();
        layout.setRowsAndColumn(cols, rows);
        layout.setPageFormat(((TableBook)book).getPageFormat(0));

        int pageIndex = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                PagePanel pp = new PagePanel(
                     ((TableBook)book).getPageFormat(row, col),
                     ((TableBook)book).getPrintable(row, col),
                     pageIndex++,
                     cols,
                     rows
                );
                this.add(pp);
                // Container.add without a String constraint does not notify a plain LayoutManager,
                // so each page is registered here, in row-major order, which is the order
                // layoutContainer places them in.
                layout.addLayoutComponent("", pp);
            }
        }
        currentPage = 1;
    }

    /**
     * Fixed 2 pixel insets on every side, which the layout subtracts before computing the scale.
     */
    public Insets getInsets(){
        return getInsets(null);
    }

    public Insets getInsets(Insets ins){
        if(ins == null){
            ins = new Insets(0,0,0,0);
        }
        ins.left = 2;
        ins.top = 2;
        ins.right = 2;
        ins.bottom = 2;
        return ins;
    }
}
