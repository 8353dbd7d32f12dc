// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: a visual object of the graph view with ids, rule name, layout contexts and attributes;
// other attributes given to it (custom attributes) are kept and handed back with its own until a set without them is given.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class VisualGraphObject implements AttributableOnSet {
    private static int idCounter;
    private static long uniqueCounter;

    int id;
    private final long uniqueID;
    String rule;
    String nodeLayoutContext;
    String edgeLayoutContext;
    private AttributeSet customAttributes;
    VisualGraphObjectContainer parentContainer;
    private final List listeners = new ArrayList();
    private int eventsDisabled;

    protected VisualGraphObject() {
        synchronized (VisualGraphObject.class) {
            id = ++idCounter;
            uniqueID = ++uniqueCounter;
        }
    }

    public int getID() { return id; }
    public void setID(int id) { this.id = id; }
    public long getUniqueID() { return uniqueID; }

    public String getRule() { return rule; }
    public void setRule(String rule) {
        this.rule = rule;
        fireAttributesChanged();
    }

    public String getNodeLayoutContext() { return nodeLayoutContext; }
    public void setNodeLayoutContext(String c) { nodeLayoutContext = c; }
    public String getEdgeLayoutContext() { return edgeLayoutContext; }
    public void setEdgeLayoutContext(String c) { edgeLayoutContext = c; }

    public VisualGraphObjectContainer getParentContainer() { return parentContainer; }

    /** The view this object belongs to, or null. */
    public VisualGraphView getVisualGraphView() {
        VisualGraphObjectContainer c = parentContainer;
        while (c instanceof VisualGraphObject) {
            c = ((VisualGraphObject) c).parentContainer;
        }
        return c instanceof VisualGraphView ? (VisualGraphView) c : null;
    }

    public abstract BaseComposite getBaseComposite();

    public abstract VisualGraphObject deepCopy();

    void copyBaseTo(VisualGraphObject o) {
        o.rule = rule;
        o.nodeLayoutContext = nodeLayoutContext;
        o.edgeLayoutContext = edgeLayoutContext;
        o.setCustomAttributes(customAttributes);
    }

    /** The attributes given to this object besides its own, or null. */
    public AttributeSet getCustomAttributes() { return customAttributes; }

    /** Sets (a copy of) the attributes kept besides the object's own. */
    public void setCustomAttributes(AttributeSet set) {
        try {
            customAttributes = set == null ? null : (AttributeSet) set.clone();
        } catch (CloneNotSupportedException e) {
            customAttributes = set;
        }
    }

    /** The object's own attributes followed by copies of its custom ones. */
    private AttributeSet withCustom() {
        AttributeSet set = buildAttributes();
        if (customAttributes != null) {
            for (Iterator i = customAttributes.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                try {
                    if (set.get(a.getName()) == null) set.add((Attribute) a.clone());
                } catch (Exception e) {
                    // an attribute that can't be copied is left out
                }
            }
        }
        return set;
    }

    // attributes: the object's own values, plus those of its composite

    protected AttributeSet buildAttributes() {
        AttributeSet set = AttributeFactory.newInstance().newAttributeSet();
        add(set, "ID", Integer.valueOf(id), false);
        add(set, "Rule", rule != null ? rule : "", true);
        add(set, "NodeLayoutContext", nodeLayoutContext != null ? nodeLayoutContext : "", true);
        add(set, "EdgeLayoutContext", edgeLayoutContext != null ? edgeLayoutContext : "", true);
        return set;
    }

    static void add(AttributeSet set, String name, Object value, boolean mutable) {
        try {
            Attribute a = AttributeFactory.newInstance().newAttribute(name, value);
            a.setMutable(mutable);
            set.add(a);
        } catch (Exception e) {
            // a value the factory refuses is left out
        }
    }

    protected void applyAttribute(Attribute a) {
        String n = a.getName();
        Object v = a.getValue();
        String s = v == null || "".equals(v) ? null : String.valueOf(v);
        if ("Rule".equals(n)) rule = s;
        else if ("NodeLayoutContext".equals(n)) nodeLayoutContext = s;
        else if ("EdgeLayoutContext".equals(n)) edgeLayoutContext = s;
        else if (buildAttributes().get(n) == null) {
            // not one of the object's own: kept, replacing one of the same name
            try {
                if (customAttributes == null) customAttributes = AttributeFactory.newInstance().newAttributeSet();
                customAttributes.remove(n);
                customAttributes.add((Attribute) a.clone());
            } catch (Exception e) {
                // an attribute that can't be copied is not kept
            }
        }
    }

    public Attribute getAttribute(String name) {
        return withCustom().get(name);
    }

    public AttributeSet getAttributes() { return withCustom(); }

    public AttributeSet getAttributesTree() { return withCustom(); }

    public void setAttributes(AttributeSet set) {
        // the set stands for all attributes: a custom one it no longer holds is dropped
        if (customAttributes != null) {
            List gone = new ArrayList();
            for (Iterator i = customAttributes.iterator(); i.hasNext();) {
                String n = ((Attribute) i.next()).getName();
                if (set.get(n) == null) gone.add(n);
            }
            for (Iterator i = gone.iterator(); i.hasNext();) customAttributes.remove((String) i.next());
        }
        for (Iterator i = set.iterator(); i.hasNext();) {
            applyAttribute((Attribute) i.next());
        }
        fireAttributesChanged();
    }

    public void setAttributesTree(AttributeSet set) { setAttributes(set); }

    public void setAttribute(Attribute a) {
        applyAttribute(a);
        fireAttributesChanged();
    }

    public Object getAttributeValue(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getValue();
    }

    public void setAttributeValue(String name, Object value) {
        try {
            setAttribute(AttributeFactory.newInstance().newAttribute(name, value));
        } catch (Exception e) {
            // a name or value the factory refuses changes nothing
        }
    }

    public AttributeType getAttributeType(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getType();
    }

    public void addAttributableOnSetListener(AttributableOnSetListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeAttributableOnSetListener(AttributableOnSetListener l) { listeners.remove(l); }

    public void disableAttributableEvents() { eventsDisabled++; }

    public void enableAttributableEvents() { if (eventsDisabled > 0) eventsDisabled--; }

    public boolean areAttributableEventsEnabled() { return eventsDisabled == 0; }

    protected void fireAttributesChanged() {
        if (eventsDisabled > 0 || listeners.isEmpty()) return;
        AttributableOnSetEvent ev = new AttributableOnSetEvent(this);
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((AttributableOnSetListener) ls[i]).attributesChanged(ev);
        }
    }
}
