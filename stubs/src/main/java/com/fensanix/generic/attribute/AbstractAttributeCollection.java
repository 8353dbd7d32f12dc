// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.constraint.ConstraintViolationException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Common part of the attribute list and set: an ordered java.util list of attributes. */
public abstract class AbstractAttributeCollection implements AttributeCollection {
    protected ArrayList attributes = new ArrayList();

    public void add(Attribute attribute) throws IllegalAttributeException, ConstraintViolationException {
        if (attribute == null) throw new IllegalAttributeException("'null' is not a valid attribute");
        attributes.add(attribute);
    }

    public void clear() { attributes.clear(); }
    public Iterator iterator() { return attributes.iterator(); }
    public int size() { return attributes.size(); }
    public boolean isEmpty() { return attributes.isEmpty(); }

    public boolean contains(String name) { return indexOf(name, 0) >= 0; }

    protected int indexOf(String name, int from) {
        for (int i = from; i < attributes.size(); i++) {
            if (((Attribute) attributes.get(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    protected List all(String name) {
        ArrayList r = new ArrayList();
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getName().equals(name)) r.add(a);
        }
        return r;
    }

    /** Deep copy: every attribute is cloned, and with it every nested collection. */
    public Object clone() throws CloneNotSupportedException {
        AbstractAttributeCollection c = (AbstractAttributeCollection) super.clone();
        c.attributes = new ArrayList(attributes.size());
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            c.attributes.add(((Attribute) i.next()).clone());
        }
        return c;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || o.getClass() != getClass()) return false;
        AbstractAttributeCollection c = (AbstractAttributeCollection) o;
        if (c.size() != size()) return false;
        for (int i = 0; i < size(); i++) {
            Attribute a = (Attribute) attributes.get(i), b = (Attribute) c.attributes.get(i);
            if (!a.getName().equals(b.getName())) return false;
            if (a.getValue() == null ? b.getValue() != null : !a.getValue().equals(b.getValue())) return false;
        }
        return true;
    }

    public int hashCode() {
        int h = 1;
        for (Iterator i = attributes.iterator(); i.hasNext();) h = 31 * h + ((Attribute) i.next()).getName().hashCode();
        return h;
    }

    public String toString() {
        StringBuffer b = new StringBuffer("{");
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            b.append(a.getName()).append('=').append(a.getValue());
            if (i.hasNext()) b.append(", ");
        }
        return b.append('}').toString();
    }
}
