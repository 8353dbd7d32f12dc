package com.fensanix.gui.swing;

/**
 * A JPopupMenuSource with an explicit create and destroy life cycle.
 */
public interface JPopupMenuSourceWithUpdateUI extends JPopupMenuSource {
    /**
     * Starts the life cycle that destroy ends.
     */
    public void create();
    public void destroy();
}
