package com.fensanix.gui.swing.dock.core;

import javax.swing.JPanel;

/**
 * A custom title shown for a tab entry in place of the default title.
 */

public interface CustomTabTitle extends TabEntryProvider {

	/**
	 * Installs any components needed to display the custom title
	 * inside the specified panel.
	 * 
	 * @param panel the panel receiving the title components
	 * @param pane the tab pane the title belongs to
	 * @param entry the entry the title is shown for
	 */
    public void createControl(JPanel panel,TabPane pane,TabEntry entry);

    /**
     * Removes any components installed through the createControl method.
     */
    public void hideControl();

    /**
     * Call back method to update the state of this custom title when
     * a component nested in the parent <code>TabPane</code> gains the focus.
     * @see FocusTracker14#onFocusOwnerChanged(java.beans.PropertyChangeEvent)
     */
    public void nestedFocusGained();

    /**
     * Call back method to update the state of this custom title when
     * a component nested in the parent <code>TabPane</code> loses the focus.
     * @see FocusTracker14#onFocusOwnerChanged(java.beans.PropertyChangeEvent)
     */
    public void nestedFocusLost();

}
