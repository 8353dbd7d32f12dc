// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.util.Iterator;

/** Walks attribute trees (collections nested in attribute values) by ':' separated paths. */
public final class AttributeTrees {
    private AttributeTrees() { }

    /** The attribute at the path "a:b:c", or null. */
    public static Attribute find(AttributeCollection root, String path) {
        if (root == null || path == null) return null;
        String[] parts = path.split(":");
        AttributeCollection c = root;
        Attribute a = null;
        for (int i = 0; i < parts.length; i++) {
            if (c == null) return null;
            a = child(c, parts[i]);
            if (a == null) return null;
            c = a.getValue() instanceof AttributeCollection ? (AttributeCollection) a.getValue() : null;
        }
        return a;
    }

    static Attribute child(AttributeCollection c, String name) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) return a;
        }
        return null;
    }

    /** The ':' path of attribute a (found by identity, else by equality) inside root, or null. */
    public static String pathOf(AttributeCollection root, Attribute a) {
        String p = pathOf(root, a, true);
        return p != null ? p : pathOf(root, a, false);
    }

    private static String pathOf(AttributeCollection root, Attribute a, boolean identity) {
        if (root == null || a == null) return null;
        for (Iterator i = root.iterator(); i.hasNext();) {
            Attribute b = (Attribute) i.next();
            if (identity ? b == a : b.equals(a)) return b.getName();
            if (b.getValue() instanceof AttributeCollection) {
                String p = pathOf((AttributeCollection) b.getValue(), a, identity);
                if (p != null) return b.getName() + ":" + p;
            }
        }
        return null;
    }

    /**
     * Writes the values of tree into target: nested collections are merged level by level,
     * other values are set on the attribute of the same name; attributes missing in target are
     * added. Returns true when anything changed.
     */
    public static boolean apply(AttributeCollection target, AttributeCollection tree) throws AttributeException,
            com.fensanix.generic.constraint.ConstraintViolationException {
        boolean changed = false;
        for (Iterator i = tree.iterator(); i.hasNext();) {
            Attribute src = (Attribute) i.next();
            Attribute dst = child(target, src.getName());
            Object v = src.getValue();
            if (dst == null) {
                Attribute copy;
                try { copy = (Attribute) src.clone(); } catch (CloneNotSupportedException e) { copy = src; }
                target.add(copy);
                changed = true;
            } else if (v instanceof AttributeCollection && dst.getValue() instanceof AttributeCollection
                    && dst.getValue() != v) {
                changed |= apply((AttributeCollection) dst.getValue(), (AttributeCollection) v);
            } else if (!(v instanceof AttributeCollection) && (dst.getValue() == null || !dst.getValue().equals(v))) {
                boolean m = dst.isMutable();
                dst.setMutable(true);
                try { dst.setValue(v); } finally { dst.setMutable(m); }
                changed = true;
            }
        }
        return changed;
    }
}
