// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry.persistence;

import com.fensanix.composite.geometry.GeometryItem;
import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.Serializer;

/** Writes a geometry item as Name, Type and Attributes. */
public class GeometryItemSerializer implements Serializer {
    public static final String[] TYPE_NAMES = {"Rect", "Ellipse", "Label", "Line", "Polyline", "Polygon", "Image", "Path"};

    private final GeometryItem item;

    public GeometryItemSerializer(GeometryItem item) { this.item = item; }

    public static String getTypeName(int type) { return ListSupport.typeName(TYPE_NAMES, type); }

    public AttributeList serialize() throws SerializeException {
        AttributeList l = ListSupport.newList();
        ListSupport.add(l, "Name", item.getName());
        ListSupport.add(l, "Type", getTypeName(item.getType()));
        ListSupport.add(l, "Attributes", ListSupport.copy(item.getAttributes()));
        return l;
    }
}
