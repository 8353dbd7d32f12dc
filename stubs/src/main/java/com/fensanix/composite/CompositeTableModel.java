// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Cells of a table: composites placed at grid positions (1-based column and row), possibly spanning. */
public class CompositeTableModel {
    private final List cells = new ArrayList();
    private final List spans = new ArrayList();

    public void setCompositeAt(Composite c, int column, int row) { setCompositeAt(c, new CompositeTableSpan(column, column, row, row)); }

    public void setCompositeAt(Composite c, CompositeTableSpan span) {
        int i = cells.indexOf(c);
        if (i >= 0) { cells.remove(i); spans.remove(i); }
        cells.add(c);
        spans.add(span);
    }

    public void remove(Composite c) {
        int i = cells.indexOf(c);
        if (i >= 0) { cells.remove(i); spans.remove(i); }
    }

    /** The composite at the cell; with spanned set, also one whose span covers the cell. */
    public Composite getCompositeAt(int column, int row, boolean spanned) {
        for (int i = 0; i < cells.size(); i++) {
            CompositeTableSpan s = (CompositeTableSpan) spans.get(i);
            if ((s.columnStart == column && s.rowStart == row) || (spanned && s.contains(column, row))) return (Composite) cells.get(i);
        }
        return null;
    }

    /** Column and row of a composite, or null. */
    public int[] getPosition(Composite c) {
        int i = cells.indexOf(c);
        if (i < 0) return null;
        CompositeTableSpan s = (CompositeTableSpan) spans.get(i);
        return new int[] {s.columnStart, s.rowStart};
    }

    public CompositeTableSpan getSpan(Composite c) {
        int i = cells.indexOf(c);
        return i < 0 ? null : (CompositeTableSpan) spans.get(i);
    }

    public Iterator iterator() { return new ArrayList(cells).iterator(); }
    public int getCellCount() { return cells.size(); }
}
