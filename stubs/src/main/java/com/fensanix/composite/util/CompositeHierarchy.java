// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** An ordered list of hierarchy paths, e.g. the selection of a view. */
public class CompositeHierarchy {
    private final List paths = new ArrayList();

    public void add(CompositeHierarchyPath p) { paths.add(p); }
    public int size() { return paths.size(); }
    public boolean isEmpty() { return paths.isEmpty(); }
    public CompositeHierarchyPath getHierarchyPathAt(int i) { return (CompositeHierarchyPath) paths.get(i); }
    public CompositeHierarchyIterator iterator() { return new CompositeHierarchyIterator(paths); }
    /** Whether both hold the same paths in the same order. */
    public boolean isEqualTo(CompositeHierarchy other) { return other != null && other.paths.equals(paths); }

    public boolean equals(Object o) { return o instanceof CompositeHierarchy && isEqualTo((CompositeHierarchy) o); }
    public int hashCode() { return paths.hashCode(); }

    void sort(Comparator c) { Collections.sort(paths, c); }
}
