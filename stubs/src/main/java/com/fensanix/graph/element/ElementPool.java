// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.element;

import com.fensanix.graph.view.VisualGraphObject;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The element definitions (named template nodes and edges) known to the application. */
public final class ElementPool {
    private static final Map elements = new LinkedHashMap();

    private ElementPool() { }

    public static synchronized void pool(String name, VisualGraphObject element) {
        if (name != null && element != null) elements.put(name, element);
    }

    public static synchronized VisualGraphObject get(String name) { return (VisualGraphObject) elements.get(name); }
    public static synchronized boolean isAvailable(String name) { return elements.containsKey(name); }
    public static synchronized VisualGraphObject remove(String name) { return (VisualGraphObject) elements.remove(name); }
    public static synchronized Set names() { return new LinkedHashSet(elements.keySet()); }
    public static synchronized void clear() { elements.clear(); }
}
