package com.fensanix.gui.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * SwingLookAndFeelManager listens to lookAndFeelChanges in javax.swing and 
 * calls updateUI on the given components. 
 */
public class SwingLookAndFeelManager implements PropertyChangeListener
{
    /**
     * Holds strong references, so a discarded component stays reachable until removeComponent is
     * called.
     */
    private HashSet components = new HashSet();
    private static SwingLookAndFeelManager instance;

    /**
     * Created on the first addComponent, which is when the UIManager listener is registered.
     */
    private SwingLookAndFeelManager()
    {
        UIManager.addPropertyChangeListener(this);
    }

    /**
     * Register a component to the LookAndFeelManager
     */
    public static final void addComponent(Component component)
    {
        if(instance == null)
            instance = new SwingLookAndFeelManager();
        if(!instance.components.contains(component))
            instance.components.add(component);
    }

    /**
     * Unregister a component from the LookAndFeelManager
     */
    public static final void removeComponent(Component component)
    {
        // Does nothing before any component has been added.
        if(instance != null)
            instance.components.remove(component);
    }

    /**
     * Called, when the lookAndFeelChanges in javax.swing
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // The event is not inspected: every property change UIManager reports refreshes every
        // registered component once.
        Component component;
        for(Iterator i = components.iterator(); i.hasNext(); updateUI(component))
            component = (Component)i.next();
    }

    /**
     * Call updateUI() recursively on a component
     */
    public static final void updateUI(Component component)
    {
        // Also updates all of the component's children.
        SwingUtilities.updateComponentTreeUI(component);
    }
}
