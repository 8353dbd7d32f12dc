// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.HashMap;
import java.util.Map;

/** Maps cursor ids to a predefined cursor type (Integer) or a cursor object. */
public class CursorRegistry {
    private final Map<Integer, Object> cursors = new HashMap<Integer, Object>();

    public synchronized void register(Integer id, Object cursor) { cursors.put(id, cursor); }
    public synchronized void register(int id, Object cursor) { cursors.put(Integer.valueOf(id), cursor); }
    public synchronized Object get(Integer id) { return id == null ? null : cursors.get(id); }
    public synchronized Object remove(Integer id) { return cursors.remove(id); }
    public synchronized boolean contains(Integer id) { return cursors.containsKey(id); }
}
