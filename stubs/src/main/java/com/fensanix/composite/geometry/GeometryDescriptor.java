// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named geometry: its items placed in a coordinate system. Type (see
 * GeometryDescriptorSerializer.TYPE_NAMES) 1 is a line geometry, which has no coordinate system.
 */
public class GeometryDescriptor {
    public static final int TYPE_COMPOSITE = 0, TYPE_LINE = 1, TYPE_GROUP = 2, TYPE_TABLE = 3;

    private final int type;
    private final String name;
    private final CoordinateSystem coordinateSystem;
    private final AttributeSet attributes;
    private final List items = new ArrayList();

    public GeometryDescriptor(int type, String name, CoordinateSystem cs, AttributeSet attributes) {
        this.type = type;
        this.name = name;
        this.coordinateSystem = cs;
        this.attributes = attributes != null ? attributes : AttributeFactory.newInstance().newAttributeSet();
    }

    public void addItem(GeometryDescriptorItem item) { items.add(item); }
    public Iterator iteratorItems() { return new ArrayList(items).iterator(); }
    public int getItemCount() { return items.size(); }

    public GeometryDescriptorItem getItem(String name) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            GeometryDescriptorItem i = (GeometryDescriptorItem) it.next();
            if (i.getName() != null && i.getName().equals(name)) return i;
        }
        return null;
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public CoordinateSystem getCoordinateSystem() { return coordinateSystem; }
    public AttributeSet getAttributes() { return attributes; }
    public String toString() { return name; }
}
