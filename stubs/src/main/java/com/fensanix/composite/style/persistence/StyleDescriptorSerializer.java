// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style.persistence;

import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleDescriptorItem;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.Serializer;
import java.util.Iterator;

/**
 * Writes a style descriptor as Name, Type, Attributes and DescriptorItems, a list of
 * DescriptorItem lists with StyleItem (the style item's name) and GeometryDescriptorItem (the
 * geometry item it styles).
 */
public class StyleDescriptorSerializer implements Serializer {
    public static final String[] TYPE_NAMES = {"Composite", "Line", "Group", "View"};

    private final StyleDescriptor descriptor;

    public StyleDescriptorSerializer(StyleDescriptor descriptor) { this.descriptor = descriptor; }

    public static String getTypeName(int type) { return ListSupport.typeName(TYPE_NAMES, type); }

    public AttributeList serialize() throws SerializeException {
        AttributeList l = ListSupport.newList();
        ListSupport.add(l, "Name", descriptor.getName());
        ListSupport.add(l, "Type", getTypeName(descriptor.getType()));
        ListSupport.add(l, "Attributes", ListSupport.copy(descriptor.getAttributes()));
        AttributeList items = ListSupport.newList();
        for (Iterator it = descriptor.iteratorItems(); it.hasNext();) {
            StyleDescriptorItem item = (StyleDescriptorItem) it.next();
            AttributeList il = ListSupport.newList();
            ListSupport.add(il, "StyleItem", item.getItemName());
            ListSupport.add(il, "GeometryDescriptorItem", item.getGeometryItemName());
            ListSupport.add(items, "DescriptorItem", il);
        }
        ListSupport.add(l, "DescriptorItems", items);
        return l;
    }
}
