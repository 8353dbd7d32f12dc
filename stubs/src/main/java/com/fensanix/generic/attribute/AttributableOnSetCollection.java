// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEventMultiplexer;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Several AttributableOnSets shown as one, for the editors. Reading merges the members' sets:
 * only attributes all members have are kept, and paths whose values differ are remembered as
 * undefined. With type removal on (the default) all members are merged into one tree; with it
 * off the tree has one top level entry per type name holding the merge of that type's members.
 * Writing passes the set on to every member (per type when type removal is off).
 */
public class AttributableOnSetCollection implements AttributableOnSet {
    private final List members = new ArrayList();
    private final AttributableOnSetCollectionFeedback feedback;
    private final Set undefined = new HashSet();
    private boolean typeRemoval = true;
    private boolean eventsEnabled = true;
    private AttributableOnSetListener listener;
    private final AttributableOnSetListener memberListener = new AttributableOnSetListener() {
        public void attributesChanged(AttributableOnSetEvent e) { memberChanged(e); }
    };

    public AttributableOnSetCollection() { this(null); }

    public AttributableOnSetCollection(AttributableOnSetCollectionFeedback feedback) { this.feedback = feedback; }

    public void addAttributableOnSet(AttributableOnSet a) {
        if (a == null || members.contains(a)) return;
        if (feedback != null) feedback.addAttributableOnSet(a);
        members.add(a);
        if (listener != null) a.addAttributableOnSetListener(memberListener);
        if (feedback != null) feedback.addedAttributableOnSet(a);
    }

    public void removeAttributableOnSet(AttributableOnSet a) {
        if (!members.contains(a)) return;
        if (feedback != null) feedback.removeAttributableOnSet(a);
        members.remove(a);
        if (listener != null) a.removeAttributableOnSetListener(memberListener);
        if (feedback != null) feedback.removedAttributableOnSet(a);
    }

    public AttributableOnSet get(int index) { return (AttributableOnSet) members.get(index); }
    public int size() { return members.size(); }

    public void enableTypeRemoval() { typeRemoval = true; }
    public void disableTypeRemoval() { typeRemoval = false; }
    public boolean isTypeRemovalEnabled() { return typeRemoval; }

    /** The short class name of the attributable (of its nearest named class). */
    public static String getTypeName(AttributableOnSet a) {
        if (a == null) return "null";
        Class c = a.getClass();
        while (c.getSimpleName().length() == 0 && c.getSuperclass() != null) c = c.getSuperclass();
        return c.getSimpleName();
    }

    /** The distinct type names of the members, in member order. */
    public Collection getTypeNames() {
        Set names = new LinkedHashSet();
        for (Iterator i = members.iterator(); i.hasNext();) names.add(getTypeName((AttributableOnSet) i.next()));
        return new ArrayList(names);
    }

    /** The ':' path of attribute inside set, or null. */
    public static String getPath(AttributeSet set, Attribute attribute) { return AttributeTrees.pathOf(set, attribute); }

    /** True when the members' values differ at this path (as of the last read). */
    public boolean isUndefinedState(String path) { return undefined.contains(path); }

    public AttributeSet getAttributes() { return read(false); }
    public AttributeSet getAttributesTree() { return read(true); }

    private AttributeSet read(boolean tree) {
        undefined.clear();
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet out = f.newAttributeSet();
        if (typeRemoval) {
            merge(sets(members, tree), "", out);
        } else {
            for (Iterator i = getTypeNames().iterator(); i.hasNext();) {
                String type = (String) i.next();
                AttributeSet sub = f.newAttributeSet();
                merge(sets(ofType(type), tree), type, sub);
                try { out.add(f.newAttribute(type, sub)); } catch (Exception e) { /* a name the factory refuses is left out */ }
            }
        }
        return out;
    }

    private List ofType(String type) {
        List r = new ArrayList();
        for (Iterator i = members.iterator(); i.hasNext();) {
            AttributableOnSet a = (AttributableOnSet) i.next();
            if (getTypeName(a).equals(type)) r.add(a);
        }
        return r;
    }

    private static List sets(List attributables, boolean tree) {
        List r = new ArrayList();
        for (Iterator i = attributables.iterator(); i.hasNext();) {
            AttributableOnSet a = (AttributableOnSet) i.next();
            AttributeSet s = tree ? a.getAttributesTree() : a.getAttributes();
            if (s != null) r.add(s);
        }
        return r;
    }

    private void merge(List sets, String prefix, AttributeSet out) {
        if (sets.isEmpty()) return;
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeCollection first = (AttributeCollection) sets.get(0);
        next:
        for (Iterator i = first.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            String path = prefix.length() == 0 ? a.getName() : prefix + ":" + a.getName();
            List same = new ArrayList();
            same.add(a);
            boolean collections = a.getValue() instanceof AttributeCollection, equal = true;
            for (int k = 1; k < sets.size(); k++) {
                Attribute b = AttributeTrees.child((AttributeCollection) sets.get(k), a.getName());
                if (b == null) continue next;
                same.add(b);
                collections &= b.getValue() instanceof AttributeCollection;
                Object v = a.getValue(), w = b.getValue();
                equal &= v == null ? w == null : v.equals(w);
            }
            try {
                Attribute copy;
                if (collections) {
                    List subs = new ArrayList();
                    for (Iterator j = same.iterator(); j.hasNext();) subs.add(((Attribute) j.next()).getValue());
                    AttributeSet sub = f.newAttributeSet();
                    merge(subs, path, sub);
                    copy = f.newAttribute(a.getName(), sub, a.getConstraint());
                    copy.setMutable(a.isMutable());
                } else {
                    try { copy = (Attribute) a.clone(); } catch (CloneNotSupportedException e) { copy = a; }
                    if (!equal) undefined.add(path);
                }
                out.add(copy);
            } catch (Exception e) {
                // an attribute that cannot be copied is left out of the merged view
            }
        }
    }

    public void setAttributes(AttributeSet attributes) {
        if (feedback != null) feedback.beforeSetAttributes(attributes);
        if (typeRemoval || attributes == null) {
            for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).setAttributes(copy(attributes));
        } else {
            for (Iterator t = attributes.iterator(); t.hasNext();) {
                Attribute typeAttr = (Attribute) t.next();
                if (!(typeAttr.getValue() instanceof AttributeSet)) continue;
                for (Iterator i = ofType(typeAttr.getName()).iterator(); i.hasNext();) {
                    ((AttributableOnSet) i.next()).setAttributes(copy((AttributeSet) typeAttr.getValue()));
                }
            }
        }
        if (feedback != null) feedback.afterSetAttributes(attributes);
    }

    public void setAttributesTree(AttributeSet tree) {
        if (feedback != null) feedback.beforeSetAttributesTree(tree);
        if (typeRemoval) {
            for (Iterator i = new ArrayList(members).iterator(); i.hasNext();) setTree((AttributableOnSet) i.next(), tree);
        } else if (tree != null) {
            for (Iterator t = tree.iterator(); t.hasNext();) {
                Attribute typeAttr = (Attribute) t.next();
                if (!(typeAttr.getValue() instanceof AttributeSet)) continue;
                for (Iterator i = ofType(typeAttr.getName()).iterator(); i.hasNext();) {
                    setTree((AttributableOnSet) i.next(), (AttributeSet) typeAttr.getValue());
                }
            }
        }
        if (feedback != null) feedback.afterSetAttributesTree(tree);
    }

    private void setTree(AttributableOnSet target, AttributeSet tree) {
        if (feedback != null) feedback.beforeSetAttributesTree(target, tree);
        target.setAttributesTree(copy(tree));
        if (feedback != null) feedback.afterSetAttributesTree(target, tree);
    }

    private AttributeSet copy(AttributeSet set) {
        if (set == null || members.size() < 2) return set;
        try { return (AttributeSet) set.clone(); } catch (CloneNotSupportedException e) { return set; }
    }

    public Attribute getAttribute(String name) {
        for (Iterator i = members.iterator(); i.hasNext();) {
            Attribute a = ((AttributableOnSet) i.next()).getAttribute(name);
            if (a != null) return a;
        }
        return null;
    }

    public void setAttribute(Attribute attribute) throws IllegalValueException, ConstraintViolationException {
        if (feedback != null) feedback.beforeSetAttribute(attribute);
        for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).setAttribute(attribute);
        if (feedback != null) feedback.afterSetAttribute(attribute);
    }

    public Object getAttributeValue(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getValue();
    }

    public void setAttributeValue(String name, Object value) throws IllegalValueException, ConstraintViolationException {
        if (feedback != null) feedback.beforeSetAttributeValue(name, value);
        for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).setAttributeValue(name, value);
        if (feedback != null) feedback.afterSetAttributeValue(name, value);
    }

    public AttributeType getAttributeType(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getType();
    }

    public void addAttributableOnSetListener(AttributableOnSetListener l) {
        if (feedback != null) feedback.addAttributableOnSetListener(l);
        boolean first = listener == null;
        listener = AttributableOnSetEventMultiplexer.multiplex(listener, l);
        if (first && listener != null) {
            for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).addAttributableOnSetListener(memberListener);
        }
        if (feedback != null) feedback.addedAttributableOnSetListener(l);
    }

    public void removeAttributableOnSetListener(AttributableOnSetListener l) {
        if (feedback != null) feedback.removeAttributableOnSetListener(l);
        boolean had = listener != null;
        listener = AttributableOnSetEventMultiplexer.unmultiplex(listener, l);
        if (had && listener == null) {
            for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).removeAttributableOnSetListener(memberListener);
        }
        if (feedback != null) feedback.removedAttributableOnSetListener(l);
    }

    public void enableAttributableEvents() {
        if (feedback != null) feedback.enableAttributableEvents();
        eventsEnabled = true;
        for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).enableAttributableEvents();
        if (feedback != null) feedback.enabledAttributableEvents();
    }

    public void disableAttributableEvents() {
        if (feedback != null) feedback.disableAttributableEvents();
        eventsEnabled = false;
        for (Iterator i = members.iterator(); i.hasNext();) ((AttributableOnSet) i.next()).disableAttributableEvents();
        if (feedback != null) feedback.disabledAttributableEvents();
    }

    public boolean areAttributableEventsEnabled() { return eventsEnabled; }

    /** A member's event is passed on as this collection's; its changed tree is put under the member's type name. */
    private void memberChanged(AttributableOnSetEvent e) {
        if (!eventsEnabled || listener == null) return;
        AttributeSet tree = e.getChangedAttributesTree();
        if (tree != null) {
            AttributeFactory f = AttributeFactory.newInstance();
            AttributeSet wrapped = f.newAttributeSet();
            try {
                wrapped.add(f.newAttribute(getTypeName(e.getAttributableOnSet()), tree));
                tree = wrapped;
            } catch (Exception x) {
                tree = null;
            }
        }
        listener.attributesChanged(new AttributableOnSetEvent(e.getID(), this, e.getChangedAttributes(), tree,
                e.getOldAttributes(), e.getOldAttributesTree()));
    }
}
