/*
 * Keeps tab pane headers and titles in step with keyboard focus: a listener registered once on the
 * current KeyboardFocusManager, when the class initializes, reacts to each focusOwner change. The
 * component losing focus is handled before the one gaining it, so when focus moves inside one tab
 * pane, its custom title's last notification is nestedFocusGained. For the nearest enclosing
 * TabPane it repaints the visible header and title.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public final class FocusTracker14 {

    static {
        final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event) {
                if("focusOwner".equals(event.getPropertyName()))
                    onFocusOwnerChanged(event);
            }
        });
    }

    private static final void onFocusOwnerChanged(final PropertyChangeEvent pce) {
        if(pce.getOldValue() != null && pce.getOldValue() instanceof Component)
            updateTabPaneFocus((Component)pce.getOldValue(), false);
        if(pce.getNewValue() != null && pce.getNewValue() instanceof Component)
            updateTabPaneFocus((Component)pce.getNewValue(), true);
    }

    private static final void updateTabPaneFocus(final Component c, final boolean hasFocus) {
        // getAncestorOfClass searches upward from the component's parent, so components outside
        // any TabPane are ignored; the TabPane class is looked up once and cached.
        final Container container = SwingUtilities.getAncestorOfClass(tabPaneClass==null?(tabPaneClass = classForName("com.fensanix.gui.swing.dock.core.TabPane")):tabPaneClass, c);
        if(container != null) {
            final TabPane tabPane = (TabPane)container;
            final TabHeader tabHeader = tabPane.getTabHeader();
            final TabTitle tabTitle = tabPane.getTabTitle();

            if(tabHeader.isVisible()) {
            	tabHeader.repaint();
            }

            if(tabTitle.isVisible()) {
                // A custom title hears about the change only while the title is visible.
                if(tabTitle.isCustomTitle() && hasFocus)
                    tabTitle.getEntry().getCustomTabTitle().nestedFocusGained();
                else if(tabTitle.isCustomTitle())
                    tabTitle.getEntry().getCustomTabTitle().nestedFocusLost();
                tabTitle.repaint();
            }
        }
    }


	static Class tabPaneClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
