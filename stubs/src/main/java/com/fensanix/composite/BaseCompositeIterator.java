// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Iterates over a snapshot of composites. */
public class BaseCompositeIterator {
    private final Iterator it;

    public BaseCompositeIterator(Collection composites) { it = new ArrayList(composites).iterator(); }

    public boolean hasNext() { return it.hasNext(); }
    public BaseComposite next() { return (BaseComposite) it.next(); }
}
