// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import com.fensanix.generic.attribute.AttributeSet;

/**
 * A named set of formats for a primitive: attributes Fill, Stroke, Border, Font, MarkerBegin,
 * MarkerEnd (each a format attribute set, a format or its description). Types: see StyleItemSerializer.TYPE_NAMES.
 */
public interface StyleItem {
    String getName();
    int getType();
    AttributeSet getAttributes();
}
