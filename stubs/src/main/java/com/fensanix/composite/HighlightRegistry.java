// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import java.util.HashMap;
import java.util.Map;

/** Maps highlight keys (e.g. CompositeView.HIGHLIGHT_KEY_MOVE) to how a highlighted composite is drawn. */
public class HighlightRegistry {
    private final Map map = new HashMap();

    public synchronized Object get(Object key) { return map.get(key); }
    public synchronized void register(Object key, Object representation) { map.put(key, representation); }
    public synchronized Object remove(Object key) { return map.remove(key); }
    public synchronized boolean contains(Object key) { return map.containsKey(key); }
}
