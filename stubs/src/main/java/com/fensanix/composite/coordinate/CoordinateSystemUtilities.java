// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import java.util.Iterator;

public class CoordinateSystemUtilities {
    public static String getCanonicalDescription(String xScale, String yScale) {
        return "x=" + xScale + ",y=" + yScale;
    }

    /**
     * Reads the coordinate system stored under the given name of a list: either a description
     * string or a collection with x/y entries (strings or Type/Min/Max collections).
     * Returns the canonical description, or null when there is none or it does not parse.
     */
    public static String getCanonicalDescription(AttributeList list, String name) {
        if (list == null) return null;
        Iterator it = list.get(name);
        if (it == null || !it.hasNext()) return null;
        Object value = ((Attribute) it.next()).getValue();
        try {
            if (value instanceof String) return CoordinateSystemPool.parse((String) value).getCanonicalDescription();
            if (value instanceof CoordinateSystem) return ((CoordinateSystem) value).getCanonicalDescription();
            if (value instanceof AttributeCollection) {
                String x = axis((AttributeCollection) value, "x"), y = axis((AttributeCollection) value, "y");
                if (x != null && y != null)
                    return CoordinateSystemPool.parse(getCanonicalDescription(x, y)).getCanonicalDescription();
            }
        } catch (CoordinateSystemParseException e) {
        }
        return null;
    }

    private static String axis(AttributeCollection c, String axis) {
        for (Iterator it = c.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            if (!a.getName().equalsIgnoreCase(axis)) continue;
            Object v = a.getValue();
            if (v instanceof String) return (String) v;
            if (v instanceof AttributeCollection) {
                String type = "Lin";
                Double min = null, max = null;
                for (Iterator j = ((AttributeCollection) v).iterator(); j.hasNext();) {
                    Attribute b = (Attribute) j.next();
                    Object bv = b.getValue();
                    if (b.getName().equalsIgnoreCase("Type") && bv != null) type = bv.toString();
                    else if (b.getName().equalsIgnoreCase("Min") && bv != null) min = Double.valueOf(bv.toString());
                    else if (b.getName().equalsIgnoreCase("Max") && bv != null) max = Double.valueOf(bv.toString());
                }
                if (min != null && max != null) return ScaleUtilities.getCanonicalDescription(type, min.doubleValue(), max.doubleValue());
            }
        }
        return null;
    }
}
