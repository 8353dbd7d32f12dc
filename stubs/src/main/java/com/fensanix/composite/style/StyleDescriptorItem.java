// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

/** One part of a style descriptor: the style item used for the primitives of a geometry item. */
public class StyleDescriptorItem {
    private final String itemName;
    private final String geometryItemName;

    public StyleDescriptorItem(String itemName, String geometryItemName) {
        this.itemName = itemName;
        this.geometryItemName = geometryItemName;
    }

    /** The name of the style item (descriptor items are known by it). */
    public String getName() { return itemName; }
    public String getItemName() { return itemName; }

    /** The pooled style item of that name (null when it is not pooled). */
    public StyleItem getItem() { return StyleItemPool.get(itemName); }

    public String getGeometryItemName() { return geometryItemName; }
}
