// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import java.util.Iterator;

/** Reads the attributes a Builder needs out of a description. */
public class BuilderUtilities {
    /** The first attribute called name, or null. */
    public static Attribute getAttributeMayBeNull(AttributeCollection list, String name) throws BuildException {
        if (list == null) throw new BuildException("no attribute list to read \"" + name + "\" from");
        for (Iterator i = list.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) return a;
        }
        return null;
    }

    /** The value of the first attribute called name, or null when there is none. */
    public static Object getAttributeValueMayBeNull(AttributeCollection list, String name) throws BuildException {
        Attribute a = getAttributeMayBeNull(list, name);
        return a == null ? null : a.getValue();
    }

    /** As above; a value that is not of the given type (numbers are converted) is an error. */
    public static Object getAttributeValueMayBeNull(AttributeCollection list, String name, Class type) throws BuildException {
        Object v = getAttributeValueMayBeNull(list, name);
        if (v == null || type == null || type.isInstance(v)) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Integer.class) return Integer.valueOf(n.intValue());
            if (type == Double.class) return Double.valueOf(n.doubleValue());
            if (type == Long.class) return Long.valueOf(n.longValue());
            if (type == Float.class) return Float.valueOf(n.floatValue());
        }
        throw new BuildException("attribute \"" + name + "\" is a " + v.getClass().getName() + ", not a " + type.getName());
    }

    /** The value of the first attribute called name, which must exist and be of the given type. */
    public static Object getAttributeValue(AttributeCollection list, String name, Class type) throws BuildException {
        Object v = getAttributeValueMayBeNull(list, name, type);
        if (v == null) throw new BuildException("missing attribute \"" + name + "\"");
        return v;
    }
}
