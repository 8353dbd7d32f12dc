// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Read-only view of two lists, the first one's elements before the second one's. */
public class CombinedCollection extends AbstractCollection {
    private final List first, second;

    public CombinedCollection(List first, List second) {
        this.first = first == null ? new ArrayList() : first;
        this.second = second == null ? new ArrayList() : second;
    }

    public int size() { return first.size() + second.size(); }

    public Iterator iterator() {
        return new Iterator() {
            private Iterator current = first.iterator();
            private boolean onSecond;
            public boolean hasNext() {
                if (!current.hasNext() && !onSecond) { current = second.iterator(); onSecond = true; }
                return current.hasNext();
            }
            public Object next() {
                hasNext();
                return current.next();
            }
        };
    }
}
