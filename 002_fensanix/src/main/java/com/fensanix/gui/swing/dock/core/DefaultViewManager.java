package com.fensanix.gui.swing.dock.core;

/**
 *
 *  This default implementation of the ViewManager interface always allows
 *  closing and splitting tab panes of style 1; other tab panes can only
 *  exchange entries with, or be split into, panes of the same style.
 */

public class DefaultViewManager implements ViewManager {

    public DefaultViewManager() {
    }

    /**
     * Style-1 panes can always be closed; other panes only while getAllTabPanes(0) returns more
     * than one pane.
     */
    public boolean canCloseTabPane(View view, TabPane tabPane) {
        if(tabPane.getTabStyle() == 1)
            return true;
        final TabPane panes[] = view.getAllTabPanes(0);
        if(panes.length>1)
        	return true;
        else
        	return false;
    }

    public boolean canCloseTabEntry(View view, TabPane tabPane, TabEntry entry) {
        return true;
    }

    public boolean canMoveTabEntry(View view, TabPane source, TabPane target, TabEntry entry) {
        return source.getTabStyle() == target.getTabStyle();
    }

    /**
     * A style-1 source may be split into any target; other sources only into a target of the same
     * style.
     */
    public boolean canSplit(View view, TabPane source, TabPane target, TabEntry entry, int side) {
        if(source.getTabStyle() != 1 &&
           source.getTabStyle() != target.getTabStyle())
        	return false;
        else
        	return true;
    }
}
