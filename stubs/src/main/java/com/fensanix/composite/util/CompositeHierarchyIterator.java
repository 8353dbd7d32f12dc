// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CompositeHierarchyIterator {
    private final Iterator it;

    public CompositeHierarchyIterator(Collection paths) { it = new ArrayList(paths).iterator(); }

    public boolean hasNext() { return it.hasNext(); }
    public CompositeHierarchyPath next() { return (CompositeHierarchyPath) it.next(); }
}
