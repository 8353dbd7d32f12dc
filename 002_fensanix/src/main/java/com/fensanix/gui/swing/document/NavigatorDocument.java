package com.fensanix.gui.swing.document;

import com.fensanix.generic.util.Observable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <code>NavigatorDocument</code> represents the navigator document.
 * 
 */
public class NavigatorDocument extends SwingDocument {
    
    /**
     * Constructor for <code>NavigatorDocument</code>.
     * 
     * @param name the panel name
     * @param panel the swing panel
     */
    public NavigatorDocument(String name, JPanel panel) {
        super(name);
        this.panel = panel;
    }
    
    public int getFlags() {
        // Bit 1 is set, so the menu tool lists this as a check box and PanelMDIComponent does not
        // place it in its center.
        return 131;
    }
    
    /**
     * Returns the supplied panel, not the base class panel.
     */
    public JComponent getJComponent() {
       return panel;
    }

    public void update(Observable o, Object arg) {
        System.err.println("navigator update");
        super.update(o, arg);
    }

    private JPanel panel;
    
}
