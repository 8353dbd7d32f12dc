// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import java.util.HashMap;
import java.util.Map;

/** Maps drag keys (e.g. CompositeView.DRAGREPRESENTAION_KEY_MOVE_SINGLE) to how a dragged composite is drawn. */
public class DragRepresentationRegistry {
    private final Map map = new HashMap();

    public synchronized Object get(Object key) { return map.get(key); }
    public synchronized void register(Object key, Object representation) { map.put(key, representation); }
    public synchronized Object remove(Object key) { return map.remove(key); }
    public synchronized boolean contains(Object key) { return map.containsKey(key); }
}
