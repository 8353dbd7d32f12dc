// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

import com.fensanix.generic.attribute.AttributeSet;

/**
 * A named primitive template: its type (see GeometryItemSerializer.TYPE_NAMES) and attributes.
 */
public interface GeometryItem {
    String getName();
    int getType();
    AttributeSet getAttributes();
}
