// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

/** Something that holds composites and primitives: a composite group or a composite view. */
public interface BaseCompositeContainer {
    BaseCompositeIterator getCompositeIterator();
    PrimitiveIterator getPrimitiveIterator();
}
