// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

/** The cells a table cell spans: columns and rows from start to stop (inclusive). */
public class CompositeTableSpan {
    public int columnStart, columnStop, rowStart, rowStop;

    public CompositeTableSpan() {}

    public CompositeTableSpan(int columnStart, int columnStop, int rowStart, int rowStop) {
        this.columnStart = columnStart;
        this.columnStop = columnStop;
        this.rowStart = rowStart;
        this.rowStop = rowStop;
    }

    public boolean contains(int column, int row) {
        return column >= columnStart && column <= columnStop && row >= rowStart && row <= rowStop;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CompositeTableSpan)) return false;
        CompositeTableSpan s = (CompositeTableSpan) o;
        return s.columnStart == columnStart && s.columnStop == columnStop && s.rowStart == rowStart && s.rowStop == rowStop;
    }

    public int hashCode() { return ((columnStart * 31 + columnStop) * 31 + rowStart) * 31 + rowStop; }

    public String toString() { return "[" + columnStart + "-" + columnStop + "," + rowStart + "-" + rowStop + "]"; }
}
