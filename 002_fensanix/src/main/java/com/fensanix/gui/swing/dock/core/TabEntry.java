package com.fensanix.gui.swing.dock.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Represents an entry inside a tab pane. Contains a name, icon, component and properties.
 * 
 * Note: This class is <b>not</b> thread safe. Synchronization has to be
 * ensured by the user.
 */
public final class TabEntry {
    /** name of the tab entry */
    private String name;
    /** component that represents the tab entry */
    private final JComponent component;
    /** user object of the tab entry */
    private Object userObject;
    /** actions bound to the tab entry. */
    private Action actions[];
    /** description of the tab entry */
    private Object description;
    /** icon of the tab entry */
    private Icon icon;
    /** table holding all properties */
    private final Map properties;
    /** dirty bit */
    private boolean dirty;
	/**
	 * Optional; stays null unless set.
	 */
	private CustomTabTitle customTabTitle;

    /**
     * Creates a new tab entry.
     * @param name the name of the tab entry
     * @param comp the component of the tab entry
     */
    public TabEntry(final String name, final JComponent comp) {
        // Name and component are required here, but setName accepts null later, so getName and
        // toString may still see null.
        if (name == null || comp == null)
            throw new IllegalArgumentException(
                    "illegal arguments for TabEntry");
        this.name = name;
        this.component = comp;
        // Capacity 2 is only a sizing hint. Null keys and values are allowed, so getProperty
        // cannot tell a stored null from a missing key.
        properties = new HashMap(2);
    }

    /** Puts a property into the table. */
    public final void putProperty(final Object key, final Object value) {
        properties.put(key, value);
    }

    /** Retrieves a property from the table. Return <code>null<code> if none exists, */
    public final Object getProperty(final Object key) {
        return properties.get(key);
    }

    /** Returns a readonly collection of all property keys. */
    public final Collection getPropertyKeys() {
        // Live view of the keys: later puts show up in it, but it cannot be modified through.
        return Collections.unmodifiableSet(properties.keySet());
    }

    /**
     * Sets the user object of the tab entry. The user object represents the inner state of a tab
     * component.
     */
    public final void setUserObject(final Object userObject) {
        this.userObject = userObject;
    }

    /**
     * Sets the actions of the tab entry. The given array is copied.
     */
    public final void setActions(final Action actions[]) {
    	// Null clears the actions, and getActions then returns null.
    	if (actions == null) {
    		this.actions = actions;
    		return;
    	}
        // Copying means later changes to the caller's array do not reach this entry; the Action
        // objects themselves are shared.
        this.actions = new Action[actions.length];
        System.arraycopy(actions, 0, this.actions, 0, actions.length);
    }

    /**
     * Sets the actions by name. The actions are looked up in the action map of the component of
     * this tab entry; names without a bound action are skipped.
     */
    public final void setActionsByName(final String[] names) {
        // names must not be null. The result keeps the names' order and is never null, though it
        // may be empty.
        final List tmp = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            final Action a = getComponent().getActionMap().get(names[i]);
            if (a != null)
                tmp.add(a);
        }
        actions = (Action[]) tmp.toArray(new Action[0]);
    }

    /** Sets the description of the tab entry. */
    public final void setDescription(final Object descr) {
        description = descr;
    }

    /** Sets the icon of the tab entry. */
    public final void setIcon(final Icon icon) {
        this.icon = icon;
    }

    /** Sets the name of the tab entry. */
    public final void setName(final String name) {
        this.name = name;
    }

    /** Returns the name of the tab entry. */
    public final String getName() {
        return name;
    }

    /** Returns the component of the tab entry. */
    public final JComponent getComponent() {
        return component;
    }

    /**
     * Returns the user object of the tab entry which represents the internal state of the tab entry.
     */
    public final Object getUserObject() {
        return userObject;
    }

    /** Returns the actions of the tab entry. */
    public final Action[] getActions() {
        // Returns the stored array itself, so changes made by the caller affect this entry.
        return actions;
    }

    /** Returns the description of the tab entry. */
    public final Object getDescription() {
        return description;
    }

    /** Returns the icon of the tab entry. */
    public final Icon getIcon() {
        return icon;
    }

    /**
     * Sets the ditry flag.
     * @param dirty if <code>true</code> the tab entry is marked dirty else it is not
     */
    public final void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Returns the dirty flag. Returns <code>true</code> if the entry is dirty else
     * <code>false</code>.
     */
    public final boolean isDirty() {
        return dirty;
    }

	public void setCustomTabTitle(CustomTabTitle customTabTitle) {
		this.customTabTitle = customTabTitle;
	}

	public CustomTabTitle getCustomTabTitle() {
		return customTabTitle;
	}

	public String toString() {
		return new StringBuffer().append("TabEntry \"").append(name).append("\"")
				.toString();
	}

}
