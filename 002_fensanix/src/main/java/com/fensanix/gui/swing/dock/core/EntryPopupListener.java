/*
 * Opens an entry popup menu at the mouse position, refreshing its action states first.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class EntryPopupListener extends MouseAdapter {

    private final EntryPopupMenu menu;

    EntryPopupListener(EntryPopupMenu menu) {
        this.menu = menu;
    }

    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    /**
     * Both press and release are checked because platforms differ on which of the two is the popup
     * trigger.
     */
    private void maybeShowPopup(MouseEvent e) {
        if(e.isPopupTrigger()) {
            menu.updateActions();
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
