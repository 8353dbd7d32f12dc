// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

/** What a navigator shows: a view with its composites and the region it currently displays. */
public interface CompositeNavigatorProvider {
    com.fensanix.graphics.Boundary getCompositeBoundingBox();
    boolean isActing();
}
