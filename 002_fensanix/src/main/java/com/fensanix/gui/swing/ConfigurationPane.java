package com.fensanix.gui.swing;

import java.util.Map;

/**
 * This interface represents a configuration pane.
 */
public interface ConfigurationPane {
    
    /**
     * Returns an identifier for this configuration pane.
     */
    public String getName();
    
    
    /**
     * Configuration panes should do sanity checking of their values. Return
     * true if everything is fine, otherwise fill the buffer parameter with a
     * useful tip on what's wrong.
     */
    public boolean sanityCheck(StringBuffer buffer);
    
    
    /**
     * Called when the user applies the configuration. The values of this
     * pane should now be copied to the corresponding objects.
     */
    public void configurationCommitted(Map temporaryValues);
    
    /**
     * Saves the current values of this configuration pane somewhere, from
     * where they can be restored when the pane is opened next time.
     */
    public void saveCurrentValues();
    
    /**
     * Loads the values that this configuration pane displays.
     */
    public void loadValues();
}
