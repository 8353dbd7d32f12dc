// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.ConstraintViolationException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Searches in attribute trees (collections whose attribute values may be collections again).
 * A path names the attributes from the top level down, joined by ':'.
 */
public class AttributeOperations {
    public static final String PATH_SEPARATOR = ":";

    /** The first top-level attribute called name, or null. */
    public static Attribute getFirstAttributeInList(AttributeCollection c, String name) {
        if (c == null) return null;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) return a;
        }
        return null;
    }

    public static Object getFirstValueInList(AttributeCollection c, String name) {
        return getFirstValueInList(c, name, false);
    }

    /** The value of the first attribute called name: top-level only, or depth first when recursive. */
    public static Object getFirstValueInList(AttributeCollection c, String name, boolean recursive) {
        Attribute a = recursive ? findFirst(c, name) : getFirstAttributeInList(c, name);
        return a == null ? null : a.getValue();
    }

    private static Attribute findFirst(AttributeCollection c, String name) {
        if (c == null) return null;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) return a;
            if (a.getValue() instanceof AttributeCollection) {
                Attribute r = findFirst((AttributeCollection) a.getValue(), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Every attribute called name anywhere in the tree, depth first in document order. */
    public static List getAllAttributesWithName(AttributeCollection c, String name) {
        List r = new ArrayList();
        collect(c, name, r);
        return r;
    }

    private static void collect(AttributeCollection c, String name, List r) {
        if (c == null) return;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) r.add(a);
            if (a.getValue() instanceof AttributeCollection) collect((AttributeCollection) a.getValue(), name, r);
        }
    }

    /**
     * The first attribute called name anywhere in the tree whose value is a collection holding a
     * top-level attribute nestedName with a value equal to nestedValue; null if there is none.
     */
    public static Attribute getAttributeWithNestedValue(AttributeCollection c, String name, String nestedName, Object nestedValue) {
        for (Iterator i = getAllAttributesWithName(c, name).iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getValue() instanceof AttributeCollection) {
                Attribute n = getFirstAttributeInList((AttributeCollection) a.getValue(), nestedName);
                if (n != null && Comparison.safeEquals(n.getValue(), nestedValue)) return a;
            }
        }
        return null;
    }

    /** The path of this very attribute instance in the tree, e.g. "Graph:Node:Rule"; null if absent. */
    public static String getPathOfInstance(AttributeCollection c, Attribute attribute) {
        if (c == null) return null;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a == attribute) return a.getName();
            if (a.getValue() instanceof AttributeCollection) {
                String p = getPathOfInstance((AttributeCollection) a.getValue(), attribute);
                if (p != null) return a.getName() + PATH_SEPARATOR + p;
            }
        }
        return null;
    }

    public static String[] splitPathString(String path) {
        if (path == null || path.length() == 0) return new String[0];
        return Debug.strSplit(path, PATH_SEPARATOR);
    }

    /**
     * The list as a set tree with the same order; nested lists become sets as well. A repeated
     * name gets its number appended ("Item", "Item[2]", ...), as names in a set are unique.
     */
    public static AttributeSet list2set(AttributeCollection list) throws AttributeException, ConstraintViolationException {
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet set = f.newAttributeSet();
        if (list == null) return set;
        java.util.HashMap seen = new java.util.HashMap();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            Integer n = (Integer) seen.get(a.getName());
            n = Integer.valueOf(n == null ? 1 : n.intValue() + 1);
            seen.put(a.getName(), n);
            String name = n.intValue() == 1 ? a.getName() : a.getName() + "[" + n + "]";
            Object v = a.getValue();
            if (v instanceof AttributeCollection) v = list2set((AttributeCollection) v);
            Attribute b = f.newAttribute(name, v, a.getConstraint());
            b.setMutable(a.isMutable());
            set.add(b);
        }
        return set;
    }

    /**
     * Compares two set trees by name. [0]: the attributes of b that are new or whose value
     * differs from a (for nested sets only the differing part, as a nested set); [1]: the
     * attributes of a that b lacks (likewise nested).
     */
    public static AttributeSet[] compareAttributeSets(AttributeSet a, AttributeSet b)
            throws AttributeException, ConstraintViolationException, CloneNotSupportedException {
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet changed = f.newAttributeSet(), removed = f.newAttributeSet();
        for (Iterator i = b.iterator(); i.hasNext();) {
            Attribute nb = (Attribute) i.next();
            Attribute na = a == null ? null : a.get(nb.getName());
            if (na == null) {
                changed.add((Attribute) nb.clone());
            } else if (na.getValue() instanceof AttributeSet && nb.getValue() instanceof AttributeSet) {
                AttributeSet[] d = compareAttributeSets((AttributeSet) na.getValue(), (AttributeSet) nb.getValue());
                if (d[0].size() > 0) changed.add(f.newAttribute(nb.getName(), d[0]));
                if (d[1].size() > 0) removed.add(f.newAttribute(nb.getName(), d[1]));
            } else if (!Comparison.safeEquals(na.getValue(), nb.getValue())) {
                changed.add((Attribute) nb.clone());
            }
        }
        if (a != null) {
            for (Iterator i = a.iterator(); i.hasNext();) {
                Attribute na = (Attribute) i.next();
                if (b.get(na.getName()) == null) removed.add((Attribute) na.clone());
            }
        }
        return new AttributeSet[] { changed, removed };
    }
}
