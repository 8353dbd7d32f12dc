package com.fensanix.gui;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Holds a list of (String ID key, Component comp) items that will be
 * sent to the uiManager for applying to the components, if the apply()
 * method is invoked. The components data will be replaced by the
 * data that is determined via the uiManagers item list. 
 */
public class UIItemEvaluationList {

    private UIManager uiManager;
    /**
     * components and keys are parallel lists. Entries at the same index belong together.
     */
    private ArrayList components;
    private ArrayList keys;
    
    public UIItemEvaluationList(UIManager mgr) {
        this(mgr, 0);
    }

    public UIItemEvaluationList(UIManager mgr, int deltaCapacity) {
        uiManager = mgr;
        // deltaCapacity only presizes the component list and must not be negative.
        components = new ArrayList(deltaCapacity); 
        keys = new ArrayList();
        if (deltaCapacity == 0) {
            keys.clear();
        }
    }

    public int getSize() {
        // add and clear always change both lists together, so the minimum equals both sizes.
        return Math.min(components.size(), keys.size());
    }

    public void add(String ID, Component component) {
        components.add(component);
        keys.add(ID);
    }

    /**
     * Replaces only an existing slot and leaves its key unchanged. A position at or past the end
     * is ignored.
     */
    public void setAt(int pos, Component component) {
        if (pos < components.size()) {
            components.set(pos, component);
        }
    }

    public void clear() {
        components.clear();
        keys.clear();
    }

    /**
     * Applies the pairs in insertion order. The list is kept afterwards, so apply can be repeated.
     */
    public void apply() {
        int size = Math.min(components.size(), keys.size());
        for (int i = 0; i < size; i++) {
            uiManager.applyItem((String) keys.get(i),
             (Component) components.get(i));
        }
    }
    
    public void apply(int pos) {
        // A position at or past the end is ignored.
        if (pos >= components.size() || pos >= keys.size()) {
            return;
        }
        uiManager.applyItem((String) keys.get(pos),
          (Component) components.get(pos));
    }
}
