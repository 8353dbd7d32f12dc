// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry.persistence;

import com.fensanix.composite.geometry.DefaultGeometryItemCoordinates;
import com.fensanix.composite.geometry.GeometryDescriptorItem;
import com.fensanix.composite.geometry.GeometryItemCoordinates;
import com.fensanix.composite.persistence.CompositeConstants;
import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;

/** Builds one DescriptorItem list (see GeometryDescriptorSerializer). */
public class GeometryDescriptorItemBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        Object c = ListSupport.first(list, "Coordinates");
        return new GeometryDescriptorItem(ListSupport.string(list, "Name", false),
            ListSupport.string(list, "GeometryItemName", true),
            c instanceof AttributeCollection ? coordinates((AttributeCollection) c) : null,
            ListSupport.set(list, "Attributes"), ListSupport.set(list, "Hints"));
    }

    /** The coordinates of a Coordinates list. */
    public static GeometryItemCoordinates getCoordinates(AttributeList list) { return coordinates(list); }

    static GeometryItemCoordinates coordinates(AttributeCollection list) {
        int[] x = ints(list, "X"), y = ints(list, "Y");
        int[] st = ints(list, "SegmentTypes");
        if (st != null) return new DefaultGeometryItemCoordinates(x, y, ints(list, "ReferenceX"), ints(list, "ReferenceY"), st);
        return new DefaultGeometryItemCoordinates(x, y);
    }

    private static int[] ints(AttributeCollection list, String name) {
        Object v = ListSupport.first(list, name);
        return v == null ? null : CompositeConstants.getIntComponents(v.toString());
    }
}
