// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry.persistence;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryDescriptorItem;
import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import java.util.Iterator;

/** Builds a geometry descriptor from the list GeometryDescriptorSerializer writes. */
public class GeometryDescriptorBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        String name = ListSupport.string(list, "Name", true);
        int type = ListSupport.type(GeometryDescriptorSerializer.TYPE_NAMES, ListSupport.string(list, "Type", true));
        CoordinateSystem cs = null;
        if (ListSupport.first(list, "CoordinateSystem") != null) {
            String d = CoordinateSystemUtilities.getCanonicalDescription(list, "CoordinateSystem");
            if (d == null) throw new BuildException("bad coordinate system of geometry " + name);
            try {
                cs = CoordinateSystemPool.parse(d);
            } catch (CoordinateSystemParseException e) {
                throw new BuildException(e.getMessage());
            }
        }
        GeometryDescriptor g = new GeometryDescriptor(type, name, cs, ListSupport.set(list, "Attributes"));
        Object items = ListSupport.first(list, "DescriptorItems");
        if (items instanceof AttributeList) {
            GeometryDescriptorItemBuilder b = new GeometryDescriptorItemBuilder();
            for (Iterator it = ((AttributeList) items).get("DescriptorItem"); it.hasNext();) {
                Object v = ((Attribute) it.next()).getValue();
                if (v instanceof AttributeList) g.addItem((GeometryDescriptorItem) b.build((AttributeList) v));
            }
        }
        return g;
    }
}
