// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

/** One part of a geometry descriptor: a pooled geometry item placed at coordinates, with attributes and hints. */
public class GeometryDescriptorItem {
    private final String name;
    private final String itemName;
    private final GeometryItemCoordinates coordinates;
    private final AttributeSet attributes;
    private final AttributeSet hints;

    public GeometryDescriptorItem(String name, String itemName, GeometryItemCoordinates coordinates,
                                  AttributeSet attributes, AttributeSet hints) {
        this.name = name;
        this.itemName = itemName;
        this.coordinates = coordinates;
        this.attributes = attributes != null ? attributes : AttributeFactory.newInstance().newAttributeSet();
        this.hints = hints != null ? hints : AttributeFactory.newInstance().newAttributeSet();
    }

    public String getName() { return name; }
    public String getItemName() { return itemName; }

    /** The pooled item of that name (null when it is not pooled). */
    public GeometryItem getItem() { return GeometryItemPool.get(itemName); }

    public GeometryItemCoordinates getCoordinates() { return coordinates; }
    public AttributeSet getAttributes() { return attributes; }
    public AttributeSet getHints() { return hints; }
}
