package com.fensanix.gui.swing.dock.core;

import java.awt.datatransfer.DataFlavor;

/**
 *
 *  utility methods for moving existing (or new) tab entries within a view and
 *  the DataFlavor object specifying the data type which can be dragged or
 *  dropped.
 */

public final class DnD {

    public static DataFlavor tabFlavor;

    private DnD() {
    }

    /**
     *  moves a TabEntry from <code>sourcePane</code> to <code>targetPane</code>
     *  at the position of <code>targetEntry</code>. If <code>targetEntry</code> is set to
     *  <code>null</code> the model of <code>targetPane</code> simply appends
     *  the TabEntry. if the <code>checkViewManager</code> parameter is set to
     *  <code>true</code> this method always checks if the <code>ViewManager</code>
     *  allows the entry move.
     */
    public static final void moveTab(TabPane sourcePane, TabEntry sourceEntry, TabPane targetPane, TabEntry targetEntry, boolean checkViewManager) {
        // Moving the only entry of a pane within that same pane does nothing.
        if(sourcePane == targetPane && sourcePane.getModel().getEntryCount() == 1)
            return;
        // Dropping an entry on itself does nothing.
        if(targetEntry != null && sourceEntry == targetEntry)
            return;

        final View view = sourcePane.getView();
        if(checkViewManager && view != null && view.getViewManager() != null) {
            if(!view.getViewManager().canMoveTabEntry(view, sourcePane, targetPane, sourceEntry))
            	return;
        }

        try {
            // The splitting flag stays true for the whole remove and insert, and finally resets it
            // even if the model throws.
            if(view != null)
                view.setSplitting(true);

            // Read before removal, because removing shifts the later entries down.
            final int sourceIndex = sourcePane.getModel().getIndexOfEntry(sourceEntry);

            sourcePane.getModel().removeEntry(sourceEntry);
            if(targetEntry == null)
                targetPane.getModel().addEntry(sourceEntry);
            else {
                // Looked up after removal. With A B C D and B dropped on C, C has index 1, which
                // is at least B's old index 1, so B is inserted at 2, giving A C B D.
                final int targetIndex = targetPane.getModel().getIndexOfEntry(targetEntry);
                // SPEZIALFALL: der dragged entry wird zur nachfolgenden Position
                // im selben Pane verschoben, dann muss dahinter und nicht davor
                // eingefügt werden
                if(sourcePane == targetPane && sourceIndex != -1 &&
                	targetIndex != -1 && targetIndex >= sourceIndex &&
                   targetIndex < targetPane.getModel().getEntryCount())
                    targetPane.getModel().insertEntry(sourceEntry, targetIndex + 1);
                else if(targetIndex != -1)
                    targetPane.getModel().insertEntry(sourceEntry, targetIndex);
                else
                    targetPane.getModel().addEntry(sourceEntry);
            }
        } finally {
            if(view != null) {
                view.setSplitting(false);
                // Hides the glass panes that CustomDGListener showed when the drag began.
                TabDSListener.setGlassPanesVisible(view, false);
            }
        }
    }

    static Class dndClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        try {
            // A JVM-local object reference: the drag carries the TabSelection object itself and
            // works only within the same JVM.
            final String className = "application/x-java-jvm-local-objectref;class=com.fensanix.gui.swing.dock.core.TabSelection";
            final Class clazz = dndClass==null ? (dndClass = classForName("com.fensanix.gui.swing.dock.core.DnD")) : dndClass;
            tabFlavor = new DataFlavor(	className, 
            							"Local TabSelection",
                                        clazz.getClassLoader());
        } catch(ClassNotFoundException e) {
            // The DataFlavor constructor throws when TabSelection cannot be loaded; here that
            // fails class initialization.
            throw new IllegalStateException("class not found for data flavor.");
        }
    }
}
