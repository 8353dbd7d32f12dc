// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import java.util.Iterator;

/** Small helpers for building and reading attribute lists and sets (used by the graph persistence code). */
public final class Attrs {
    private Attrs() { }

    public static AttributeList list() { return AttributeFactory.newInstance().newAttributeList(); }

    public static AttributeSet set() { return AttributeFactory.newInstance().newAttributeSet(); }

    public static Attribute attr(String name, Object value) {
        try {
            return AttributeFactory.newInstance().newAttribute(name, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("attribute " + name + ": " + e.getMessage());
        }
    }

    public static void add(AttributeCollection c, String name, Object value) {
        if (c == null || value == null) return;
        add(c, attr(name, value));
    }

    public static void add(AttributeCollection c, Attribute a) {
        try {
            c.add(a);
        } catch (Exception e) {
            throw new IllegalArgumentException("attribute " + a.getName() + ": " + e.getMessage());
        }
    }

    /** Puts value under name into a set, replacing an attribute of that name. */
    public static void put(AttributeSet s, String name, Object value) {
        if (s.get(name) != null) s.remove(name);
        add(s, name, value);
    }

    /** First attribute of the name in a list or set, or null. */
    public static Attribute first(AttributeCollection c, String name) {
        if (c == null) return null;
        if (c instanceof AttributeSet) return ((AttributeSet) c).get(name);
        if (c instanceof AttributeList) {
            Iterator i = ((AttributeList) c).get(name);
            return i != null && i.hasNext() ? (Attribute) i.next() : null;
        }
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (name.equals(a.getName())) return a;
        }
        return null;
    }

    public static Object value(AttributeCollection c, String name) {
        Attribute a = first(c, name);
        return a == null ? null : a.getValue();
    }

    public static String string(AttributeCollection c, String name, String def) {
        Object v = value(c, name);
        return v == null ? def : v.toString();
    }

    public static int integer(AttributeCollection c, String name, int def) {
        Object v = value(c, name);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? def : (int) Math.round(Double.parseDouble(v.toString().trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double number(AttributeCollection c, String name, double def) {
        Object v = value(c, name);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? def : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean bool(AttributeCollection c, String name, boolean def) {
        Object v = value(c, name);
        if (v instanceof Boolean) return ((Boolean) v).booleanValue();
        return v == null ? def : Boolean.valueOf(v.toString().trim()).booleanValue();
    }

    /** Deep copy of an attribute set (null stays null). */
    public static AttributeSet copy(AttributeSet s) {
        if (s == null) return null;
        try {
            return (AttributeSet) s.clone();
        } catch (CloneNotSupportedException e) {
            AttributeSet r = set();
            for (Iterator i = s.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                Object v = a.getValue();
                add(r, a.getName(), v instanceof AttributeSet ? copy((AttributeSet) v) : v);
            }
            return r;
        }
    }
}
