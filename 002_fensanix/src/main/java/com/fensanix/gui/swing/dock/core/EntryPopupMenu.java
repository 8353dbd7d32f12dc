/*
 * Context menu for a tab pane's entries, offering maximize, four split directions and closing. On
 * each show it rebuilds its actions if the pane's view or the default locale has changed. It
 * enables the split and close-others actions only when the pane holds more than one entry.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public final class EntryPopupMenu extends JPopupMenu {

    private final TabPane pane;
    private Action splitAction1, splitAction2, splitAction3, splitAction4, closeOtherEntriesAction;
    private Locale locale;
    private View view;
    

    public EntryPopupMenu(Component invoker, TabPane pane) {
        this.pane = pane;
        setInvoker(invoker);
        locale = Locale.getDefault();
        rebuildMenu();
    }

    private final void rebuildMenu() {
        removeAll();


        // The split actions are created even when not added to the menu, so updateActions can
        // always set their state.
        splitAction1 = new TabActions.SplitAction(pane, null, 1);
        splitAction2 = new TabActions.SplitAction(pane, null, 2);
        splitAction3 = new TabActions.SplitAction(pane, null, 3);
        splitAction4 = new TabActions.SplitAction(pane, null, 4);

        // Maximize and split entries appear only when the pane belongs to a view.
        if(pane.getView() != null) {
            add(new TabActions.MinMaxAction(pane, Config.getInstance().maximize_icon));
            addSeparator();
            add(splitAction1);
            add(splitAction2);
            add(splitAction3);
            add(splitAction4);
            addSeparator();
        }

        add(new TabActions.CloseEntryAction(pane, Config.getInstance().close_icon));

        closeOtherEntriesAction = new TabActions.CloseOtherEntriesAction(pane, null);
        add(closeOtherEntriesAction);
        add(new TabActions.CloseAllEntriesAction(pane, null));

        invalidate();
        validate();
        repaint();
    }

    public void show(Component invoker, int x, int y) {
        final Locale loc = Locale.getDefault();

        // Rebuilds when the pane moved to another view, has no view at all, or the default locale
        // differs from the one used at the last build.
        if(pane.getView() != view || pane.getView() == null || (loc != null && locale != null) && !loc.equals(locale)) {
            locale = loc;
            rebuildMenu();
        }

        updateActions();
        // Remembers the view of this build for the comparison on the next show.
        view = pane.getView();
        super.show(invoker, x, y);
    }

    public final void updateActions() {
        splitAction1.setEnabled(pane.getModel().getEntryCount() > 1);
        splitAction2.setEnabled(pane.getModel().getEntryCount() > 1);
        splitAction3.setEnabled(pane.getModel().getEntryCount() > 1);
        splitAction4.setEnabled(pane.getModel().getEntryCount() > 1);
        closeOtherEntriesAction.setEnabled(pane.getModel().getEntryCount() > 1);
    }
}
