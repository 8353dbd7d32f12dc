// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.util.InvalidKeyException;
import com.fensanix.graphics.image.Raster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rasters of the program by key, in the order they were pooled. */
public class ImagePool {
    private static final Map<String, Raster> pool = new LinkedHashMap<String, Raster>();

    /** Pools a raster under a key; a key that is empty or already taken by another raster is rejected. */
    public static synchronized void pool(String key, Raster raster) throws InvalidKeyException {
        if (key == null || key.length() == 0) throw new InvalidKeyException("empty image key");
        if (raster == null) throw new IllegalArgumentException("no raster for key " + key);
        Raster old = pool.get(key);
        if (old != null && old != raster) throw new InvalidKeyException("image key already in use: " + key);
        pool.put(key, raster);
    }
    public static synchronized Raster get(String key) { return key == null ? null : pool.get(key); }
    public static synchronized boolean contains(Raster raster) { return getKeyOf(raster) != null; }
    public static synchronized Object getKeyOf(Raster raster) {
        if (raster == null) return null;
        for (Map.Entry<String, Raster> e : pool.entrySet()) if (e.getValue() == raster) return e.getKey();
        return null;
    }
    /** Iterates over a snapshot of the pooled rasters. */
    public static synchronized Iterator iterator() { return new ArrayList<Raster>(pool.values()).iterator(); }
    public static synchronized int size() { return pool.size(); }
}
