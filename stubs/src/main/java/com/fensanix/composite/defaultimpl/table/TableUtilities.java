// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.defaultimpl.table;

import com.fensanix.composite.CompositeTable;

public class TableUtilities {
    /** Column and row (1-based) of the cell containing the point given in table coordinates, or null. */
    public static int[] getGridCoordinates(CompositeTable table, double[] coords) {
        int c = index(table.getColumnLines(), coords[0]), r = index(table.getRowLines(), coords[1]);
        return c < 0 || r < 0 ? null : new int[] {c, r};
    }

    private static int index(int[] lines, double v) {
        for (int i = 0; i + 1 < lines.length; i++) if (v >= lines[i] && v < lines[i + 1]) return i + 1;
        return -1;
    }
}
