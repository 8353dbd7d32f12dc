package com.fensanix.gui.swing.dock.core;

/**
 * Classes that want to provide access to a tab entry and its tab pane have to implement this interface.
 */
public interface TabEntryProvider {
    /** Return the provided TabEntry. */
    public TabEntry getEntry();

    /** Returns the tab pane associated with the provided entry. */
    public TabPane getTabPane();
}
