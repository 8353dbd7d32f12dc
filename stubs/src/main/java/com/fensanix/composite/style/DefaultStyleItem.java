// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

public class DefaultStyleItem implements StyleItem {
    private final int type;
    private final String name;
    private final AttributeSet attributes;

    public DefaultStyleItem(int type, String name, AttributeSet attributes) {
        this.type = type;
        this.name = name;
        this.attributes = attributes != null ? attributes : AttributeFactory.newInstance().newAttributeSet();
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public AttributeSet getAttributes() { return attributes; }
    public String toString() { return name; }
}
