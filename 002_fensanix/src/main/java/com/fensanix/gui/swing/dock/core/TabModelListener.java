/*
 * Callbacks TabModel fires on activation, repeat activation, addition and removal of entries.
 */
package com.fensanix.gui.swing.dock.core;

public interface TabModelListener {
    public void entryActivated(TabModel model, TabEntry entry);

    public void entryReactivated(TabModel model, TabEntry entry);

    public void entryAdded(TabModel model, TabEntry entry);

    public void entryRemoved(TabModel model, TabEntry entry);
}
