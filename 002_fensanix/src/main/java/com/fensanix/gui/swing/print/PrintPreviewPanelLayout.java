/*
 * Lays out page panels as a centred grid of equal cells that keep the page's aspect ratio. The
 * caller sets the grid size and a page format and registers components in row-major order;
 * computeScale fits columns by rows pages into the parent minus insets and gaps, and
 * layoutContainer hands each page the same scale and cell size.
 */
package com.fensanix.gui.swing.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.print.PageFormat;
import java.util.Iterator;
import java.util.Vector;

class PrintPreviewPanelLayout implements LayoutManager {

    /**
     * Placement order, filled only through addLayoutComponent.
     */
    private Vector components = new Vector();
    private int columns;
    private int rows;
    private final int gap;
    private PageFormat pageFormat;

    public PrintPreviewPanelLayout(int gap) {
        this.gap = gap;
    }

    void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * Takes the column count first, then rows.
     */
    void setRowsAndColumn(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public void addLayoutComponent(String n, Component c) {
        components.add(c);
    }
    public void removeLayoutComponent(Component c) {
        components.remove(c);
    }

    /**
     * Fills d with the cell size and returns the scale. setRowsAndColumn must be called before the
     * parent has a non-zero size; without a page format the scale is 0. Example: 2 columns, 1 row, gap 2, insets 2,
     * parent 1000 x 400, page 612 x 792: width gives 994 / 1224, height 396 / 792 = 0.5, so scale
     * 0.5 and cells 306 x 396.
     */
    private double computeScale(Container parent, Dimension d) {
        if (parent == null) {
            d.setSize(0, 0);
            return 0;
        }
        Dimension dp = parent.getSize();
        Insets ins = parent.getInsets();
        if(dp.width == 0 || dp.height == 0 || pageFormat == null)  {
            d.setSize(dp);
            // no way to compute scale factor, just return 0
            return 0;
        }
        int widthAvailable = dp.width - (ins.left + ins.right) - (columns - 1) * gap;
        int heightAvailable = dp.height - (ins.top + ins.bottom) - (rows -1) * gap;

        double scale = Math.min(
                widthAvailable / Math.ceil(columns * pageFormat.getWidth()),
                heightAvailable / Math.ceil(rows * pageFormat.getHeight())
        );
        d.width = (int)Math.floor(pageFormat.getWidth() * scale);
        d.height = (int)Math.floor(pageFormat.getHeight() * scale);

        return scale;
    }

    /**
     * Grid size is the cells plus the gaps between them; cells of 306 x 396 in 2 columns and 1 row
     * with gap 2 give 614 x 396.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension d = new Dimension();
        computeScale(parent, d);
        int width = ((d.width + gap) * columns) - gap;
        int height = ((d.height + gap) * rows) - gap;
        return new Dimension(width, height);
    }

    /**
     * Same size as preferred; the grid is not shrunk further.
     */
    public Dimension minimumLayoutSize(Container parent)  {
        Dimension d = new Dimension();
        computeScale(parent, d);
        int width = ((d.width + gap) * columns) - gap;
        int height = ((d.height + gap) * rows) - gap;
        return new Dimension(width, height);
    }

    public void layoutContainer(Container parent) {
        Dimension d = new Dimension();
        double s = computeScale(parent, d);
        Dimension dp = parent.getSize();
        Insets ins = parent.getInsets();
        int dpwidth = dp.width - (ins.left + ins.right);
        int dpheight = dp.height - (ins.top + ins.bottom);
        int nwidth = ((d.width + gap) * columns) - gap;
        int nheight = ((d.height + gap) * rows) - gap;
        // Centres the grid in the inner area: a 1000 x 400 parent with insets 2 and a 614 x 396
        // grid gives x = (996 - 614) / 2 + 2 = 193 and y = 2.
        int x = (dpwidth - nwidth) / 2 + ins.left;
        int y = (dpheight - nheight) / 2 + ins.top;
        int X = x;
        int col = 0;
        for(Iterator it = components.iterator(); it.hasNext(); ) {
            PagePanel pc = (PagePanel) it.next();
            // Every page receives the same scale, which PagePanel applies to margins and to the
            // printable's scale.
            pc.setFactor(s);
            pc.setBounds(x, y, d.width, d.height);
            col++;
            // After the last column the position wraps to the starting x of the next row.
            if(col >= columns) {
                col = 0;
                x = X;
                y += d.height + gap;
            }
            else
                x += d.width + gap;
        }

    }

}
