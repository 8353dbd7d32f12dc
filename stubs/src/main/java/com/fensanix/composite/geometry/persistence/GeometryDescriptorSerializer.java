// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry.persistence;

import com.fensanix.composite.geometry.DefaultGeometryItemCoordinates;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryDescriptorItem;
import com.fensanix.composite.geometry.GeometryItemCoordinates;
import com.fensanix.composite.persistence.CompositeConstants;
import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.Serializer;
import java.util.Iterator;

/**
 * Writes a geometry descriptor as Name, Type, Attributes, CoordinateSystem (its description;
 * not for line geometries) and DescriptorItems, a list of DescriptorItem lists with Name,
 * GeometryItemName, Coordinates (X, Y and for paths ReferenceX, ReferenceY, SegmentTypes as
 * comma separated numbers), Attributes and Hints.
 */
public class GeometryDescriptorSerializer implements Serializer {
    public static final String[] TYPE_NAMES = {"Composite", "Line", "Group", "Table"};

    private final GeometryDescriptor descriptor;

    public GeometryDescriptorSerializer(GeometryDescriptor descriptor) { this.descriptor = descriptor; }

    public static String getTypeName(int type) { return ListSupport.typeName(TYPE_NAMES, type); }

    public AttributeList serialize() throws SerializeException {
        AttributeList l = ListSupport.newList();
        ListSupport.add(l, "Name", descriptor.getName());
        ListSupport.add(l, "Type", getTypeName(descriptor.getType()));
        ListSupport.add(l, "Attributes", ListSupport.copy(descriptor.getAttributes()));
        if (descriptor.getType() != GeometryDescriptor.TYPE_LINE && descriptor.getCoordinateSystem() != null)
            ListSupport.add(l, "CoordinateSystem", descriptor.getCoordinateSystem().getCanonicalDescription());
        AttributeList items = ListSupport.newList();
        for (Iterator it = descriptor.iteratorItems(); it.hasNext();) {
            GeometryDescriptorItem item = (GeometryDescriptorItem) it.next();
            AttributeList il = ListSupport.newList();
            ListSupport.add(il, "Name", item.getName());
            ListSupport.add(il, "GeometryItemName", item.getItemName());
            if (item.getCoordinates() != null) ListSupport.add(il, "Coordinates", serialize(item.getCoordinates()));
            ListSupport.add(il, "Attributes", ListSupport.copy(item.getAttributes()));
            ListSupport.add(il, "Hints", ListSupport.copy(item.getHints()));
            ListSupport.add(items, "DescriptorItem", il);
        }
        ListSupport.add(l, "DescriptorItems", items);
        return l;
    }

    static AttributeList serialize(GeometryItemCoordinates c) throws SerializeException {
        AttributeList l = ListSupport.newList();
        int n = c.getCoordinateCount();
        int[] x = new int[n], y = new int[n];
        for (int i = 0; i < n; i++) {
            int[] p = c.getCoordinate(i);
            x[i] = p[0];
            y[i] = p[1];
        }
        ListSupport.add(l, "X", CompositeConstants.toComponents(x));
        ListSupport.add(l, "Y", CompositeConstants.toComponents(y));
        if (c instanceof DefaultGeometryItemCoordinates) {
            DefaultGeometryItemCoordinates d = (DefaultGeometryItemCoordinates) c;
            if (d.getSegmentTypes() != null) {
                ListSupport.add(l, "ReferenceX", CompositeConstants.toComponents(d.getReferenceX()));
                ListSupport.add(l, "ReferenceY", CompositeConstants.toComponents(d.getReferenceY()));
                ListSupport.add(l, "SegmentTypes", CompositeConstants.toComponents(d.getSegmentTypes()));
            }
        }
        return l;
    }
}
