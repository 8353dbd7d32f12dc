// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.graphics.Primitive;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Iterates over a snapshot of primitives. */
public class PrimitiveIterator {
    private final Iterator it;

    public PrimitiveIterator(Collection primitives) { it = new ArrayList(primitives).iterator(); }

    public boolean hasNext() { return it.hasNext(); }
    public Primitive next() { return (Primitive) it.next(); }
}
