// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.graphics.Boundary;

/**
 * A group whose cells lie on a grid: column and row boundaries in the table's coordinate system
 * (gridX/gridY hold n+1 lines for n columns/rows, cells are numbered from 1).
 */
public class CompositeTable extends CompositeGroup {
    protected final CompositeTableModel model = new CompositeTableModel();
    protected int[] gridX = {0, 1};
    protected int[] gridY = {0, 1};

    public CompositeTable() {}

    public CompositeTable(CoordinateSystem cs) { super(cs); }

    public CompositeTableModel getModel() { return model; }

    public void setGrid(int[] columnLines, int[] rowLines) {
        gridX = (int[]) columnLines.clone();
        gridY = (int[]) rowLines.clone();
        fireChanged();
    }

    public int[] getColumnLines() { return (int[]) gridX.clone(); }
    public int[] getRowLines() { return (int[]) gridY.clone(); }
    public int getColumnCount() { return gridX.length - 1; }
    public int getRowCount() { return gridY.length - 1; }

    /** The box of the cell (1-based column and row), including its span, in table coordinates. */
    public Boundary getCellBounds(int column, int row) {
        CompositeTableSpan s = null;
        Composite c = model.getCompositeAt(column, row, true);
        if (c != null) s = model.getSpan(c);
        int c0 = s != null ? s.columnStart : column, c1 = s != null ? s.columnStop : column;
        int r0 = s != null ? s.rowStart : row, r1 = s != null ? s.rowStop : row;
        c0 = clamp(c0, gridX); c1 = clamp(c1, gridX); r0 = clamp(r0, gridY); r1 = clamp(r1, gridY);
        return new Boundary(gridX[c0 - 1], gridY[r0 - 1], gridX[c1], gridY[r1]);
    }

    private static int clamp(int i, int[] lines) { return Math.max(1, Math.min(i, lines.length - 1)); }

    public void copyFrom(BaseComposite o) {
        super.copyFrom(o);
        if (!(o instanceof CompositeTable)) return;
        CompositeTable t = (CompositeTable) o;
        gridX = (int[]) t.gridX.clone();
        gridY = (int[]) t.gridY.clone();
    }

    public CompositeTable deepCopy() { return (CompositeTable) super.deepCopy(); }
}
