// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.SerializeException;
import java.util.Iterator;

/** Reading and writing the attribute lists that describe styles and geometries. */
public final class ListSupport {
    private ListSupport() {}

    public static AttributeList newList() { return AttributeFactory.newInstance().newAttributeList(); }

    public static void add(AttributeList list, String name, Object value) throws SerializeException {
        if (value == null) return;
        try {
            list.add(AttributeFactory.newInstance().newAttribute(name, value));
        } catch (Exception e) {
            throw new SerializeException("cannot write " + name + ": " + e.getMessage());
        }
    }

    /** A copy of the set, so a written list does not share attributes with the pooled object. */
    public static AttributeSet copy(AttributeSet s) throws SerializeException {
        if (s == null) return AttributeFactory.newInstance().newAttributeSet();
        try {
            return (AttributeSet) s.clone();
        } catch (CloneNotSupportedException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    /** The value of the first attribute of that name, or null. */
    public static Object first(AttributeCollection c, String name) {
        if (c == null) return null;
        for (Iterator it = c.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            if (name.equals(a.getName())) return a.getValue();
        }
        return null;
    }

    public static String string(AttributeCollection c, String name, boolean required) throws BuildException {
        Object v = first(c, name);
        if (v == null && required) throw new BuildException("missing " + name);
        return v == null ? null : v.toString();
    }

    public static AttributeSet set(AttributeCollection c, String name) throws BuildException {
        Object v = first(c, name);
        if (v == null) return null;
        if (v instanceof AttributeSet) return (AttributeSet) v;
        if (v instanceof AttributeCollection) {
            AttributeSet s = AttributeFactory.newInstance().newAttributeSet();
            try {
                for (Iterator it = ((AttributeCollection) v).iterator(); it.hasNext();) s.add((Attribute) it.next());
            } catch (Exception e) {
                throw new BuildException("bad " + name + ": " + e.getMessage());
            }
            return s;
        }
        throw new BuildException(name + " is no attribute set");
    }

    /** The index of a type name (ignoring case), or a number given as text. */
    public static int type(String[] names, String typeName) throws BuildException {
        if (typeName == null) throw new BuildException("missing Type");
        for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(typeName.trim())) return i;
        try {
            return Integer.parseInt(typeName.trim());
        } catch (NumberFormatException e) {
            throw new BuildException("unknown type " + typeName);
        }
    }

    public static String typeName(String[] names, int type) {
        return type >= 0 && type < names.length ? names[type] : Integer.toString(type);
    }
}
