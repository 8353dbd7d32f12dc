/*
 * Starts dragging one tab entry when a drag gesture is recognized: the view's glass panes are
 * shown first, then the drag carries a TabSelection of the pane and entry, with a TabDSListener
 * following it.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

public final class CustomDGListener implements DragGestureListener {

    private final TabEntryProvider provider;
    private final TabPane pane;
    private final TabEntry entry;

    public CustomDGListener(TabEntryProvider provider, TabPane pane, TabEntry entry) {
        this.provider = provider;
        this.pane = pane;
        this.entry = entry;
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        TabDSListener.setGlassPanesVisible(pane.getView(), true);
        // Passing null as the cursor lets the drag source pick its default drag cursors.
        event.startDrag(null, new TabSelection(pane, entry), new TabDSListener(pane, provider));
    }
}
