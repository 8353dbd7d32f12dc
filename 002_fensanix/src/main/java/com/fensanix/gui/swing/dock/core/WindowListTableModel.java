/*
 * Builds a read-only Swing table model that lists the tab entries of a View, one row per entry.
 * Entries of tab pane group 0 always appear, and entries of group 1 appear only when showSecondary
 * is set; these are flagged as secondary. Each row holds the entry wrapper, which displays as its
 * name, plus its description text unless singleColumn is set. Rows and the parallel wraps array
 * are sorted into the same order, so getEntry(row) and getEntries() line up with what the table
 * shows.
 */
package com.fensanix.gui.swing.dock.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for the table to show in dlg's
 */
final public class WindowListTableModel extends DefaultTableModel {

    /**
     * Wrapper class for entries
     */
    private static final class EntryWrap {

        /**
         * Wrapped tab entry; the wrapper itself is stored as the first cell of its row, so the
         * sort comparators can recover the entry and its group flag from a row.
         */
        private final TabEntry entry;
        /**
         * True when the entry came from tab pane group 1; the sort uses it to put these rows after
         * all group 0 rows.
         */
        private final boolean secondary;

        private EntryWrap(TabEntry entry, boolean secondary) {
            this.entry = entry;
            this.secondary = secondary;
        }

        /**
         * The default table renderer shows a cell through toString, so the window column displays
         * the entry's name.
         */
        public String toString() {
            return entry.getName();
        }
    }

    /**
     * Kept in the same order as the table rows after the constructor's sort, so an index into it
     * is a row index.
     */
    private final EntryWrap[] wraps;

    public WindowListTableModel(
            View view, boolean showSecondary, boolean singleColumn) {
        List<EntryWrap> listw = new ArrayList<EntryWrap>();
        // Group 0 panes; their entries are always listed.
        final TabPane[] tabPanes = view.getAllTabPanes(0);

        for (int tabPaneIndex = 0;
             tabPaneIndex < tabPanes.length;
             tabPaneIndex++) {

            final TabEntry[] entries =
                    tabPanes[tabPaneIndex].getModel().getEntries();
            for (int entryIndex = 0;
                 entryIndex < entries.length;
                 entryIndex++) {

                final TabEntry e = entries[entryIndex];
                listw.add(new EntryWrap(e, false));
            }
        }

        if (showSecondary) {
            final TabPane[] tabPanesS =
                    view.getAllTabPanes(1);

            for (int tabPaneIndex = 0;
                 tabPaneIndex < tabPanesS.length;
                 tabPaneIndex++) {

                final TabEntry[] entries =
                        tabPanesS[tabPaneIndex].getModel().getEntries();
                for (int entryIndex = 0;
                     entryIndex < entries.length;
                     entryIndex++) {

                    final TabEntry e = entries[entryIndex];
                    listw.add(new EntryWrap(e, true));
                }
            }
        }

        // The zero-length argument only fixes the array type; toArray allocates one of the right
        // size.
        wraps = listw.toArray(new EntryWrap[0]);
        Object[][] data = new Object[wraps.length][];
        for (int wrapInd = 0; wrapInd < wraps.length; wrapInd++) {
            final EntryWrap ew = wraps[wrapInd];
            // A null description becomes the empty string, so the content column never holds null.
            Object desc = ew.entry.getDescription() == null ?
                    "" : ew.entry.getDescription().toString();

            // With singleColumn each row has one cell, the wrapper, and the description is
            // dropped.
            if (singleColumn)
                data[wrapInd] = new Object[] {ew};
            else
                data[wrapInd] = new Object[]{ew, desc};
        }

        // primary entries first, then secondary ones, each group by name
        Arrays.sort(data, new Comparator() {
            // Primary rows sort before secondary ones, and rows within a group sort by
            // String.compareTo on the name, which is case-sensitive: "Zeta" comes before "alpha".
            public int compare(Object o1, Object o2) {
                Object[] r1 = (Object[]) o1;
                Object[] r2 = (Object[]) o2;
                EntryWrap ew1 = (EntryWrap) r1[0];
                EntryWrap ew2 = (EntryWrap) r2[0];

                if (!ew1.secondary && ew2.secondary)
                    return -1;
                else if (ew1.secondary && !ew2.secondary)
                    return 1;
                else
                    return ew1.entry.getName().
                            compareTo(ew2.entry.getName());
            }
        });
        // Sorted with the same comparator as the rows. Arrays.sort on objects is stable, and data
        // was built in wraps order, so both end in the same order even when names tie. This keeps
        // getEntry(i) pointing at row i.
        Arrays.sort(wraps, new Comparator() {
            public int compare(Object o1, Object o2) {
                EntryWrap ew1 = (EntryWrap) o1;
                EntryWrap ew2 = (EntryWrap) o2;

                if (!ew1.secondary && ew2.secondary)
                    return -1;
                else if (ew1.secondary && !ew2.secondary)
                    return 1;
                else
                    return ew1.entry.getName().
                            compareTo(ew2.entry.getName());
            }
        });

        // The header count must match the row width chosen above: one header for single-column
        // rows and two otherwise.
        if (singleColumn)
            setDataVector(data, new Object[]{
                Messages.getString("WindowListDialog.ColumnHeader_Window")
            });
        else
            setDataVector(data, new Object[] {
                Messages.getString("WindowListDialog.ColumnHeader_Window"),
                Messages.getString("WindowListDialog.ColumnHeader_Content")
            });
    }

    /**
     * Each single field is not editable
     *
     * @return false
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * @param i index of data to return
     * @return entry in associated data pair
     */
    public TabEntry getEntry(int i) {
        // i is a table row index; an index outside the row range throws
        // ArrayIndexOutOfBoundsException.
        return wraps[i].entry;
    }

    public TabEntry[] getEntries() {
        if (wraps == null)
            return null;
        // Copies into a fresh array in row order, so a caller changing the result does not reorder
        // the model.
        final TabEntry[] retValue = new TabEntry[wraps.length];
        for (int i = 0; i < wraps.length; i++)
            retValue[i] = wraps[i].entry;
        return retValue;
    }
}
