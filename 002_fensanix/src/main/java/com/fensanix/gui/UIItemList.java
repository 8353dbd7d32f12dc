/*
 * Keeps UI items in a map keyed by ID. Adding an item whose ID is already present copies the new
 * state and text into the existing object instead of replacing it, so references held elsewhere
 * see the update. The bundle constructor adds every bundle key with its string text and state 0.
 */
package com.fensanix.gui;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

public class UIItemList {

    private Map items;

    public UIItemList() {
        items = new HashMap();
    }

    public UIItemList(ResourceBundle rsrBundle) {
        items = new HashMap();
        add(rsrBundle);
    }

    public void add(String ID, int state, String text) {
        UIItem item;

        if ((item = (UIItem) items.get(ID)) != null) {
            item.set(state, text);
            return;
        }
        //else generate a new item
        add(new UIItem(ID, state, text));
    }

    public UIItem remove(String ID) {
        // Returns null if the ID is absent.
        UIItem removedItem = (UIItem) items.get(ID);
        items.remove(ID);
        return removedItem;
    }

    public UIItem get(String ID) {
        return (UIItem) items.get(ID);
    }

    public void add(UIItem item) {
        UIItem uiItem;
        if ((uiItem = (UIItem) items.get(item.getID())) != null) {
            uiItem.set(item);
            return;
        }
        // A new item is stored as the same object, not copied.
        items.put(item.getID(), item);
    }

    public void add(ResourceBundle rsrBundle) {
        Enumeration keys = rsrBundle.getKeys();
        String text;
        String ID;
        while (keys.hasMoreElements()) {
            try {
                ID = (String) keys.nextElement();
                text = rsrBundle.getString(ID);
                // A key whose lookup throws NumberFormatException or MissingResourceException is
                // skipped, and the loop moves on to the next key.
                add(new UIItem(ID, text));
            } catch (NumberFormatException nfe) {
                // ignore and step to next item
            } catch (MissingResourceException mre) {
                // ignore and step to next item
            }
        }
    }

    public Set getKeys() {
        // Returns the live key set of the map.
        return items.keySet();
    }

}
