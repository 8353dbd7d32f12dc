// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEventMultiplexer;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;

/** AttributableOnSet over one attribute set: edits are written into that set and announced. */
public class GenericAttributableOnSet implements AttributableOnSet {
    protected AttributeSet attributes;
    private AttributableOnSetListener listener;
    private boolean eventsEnabled = true;

    public GenericAttributableOnSet(AttributeSet attributes) {
        this.attributes = attributes != null ? attributes : AttributeFactory.newInstance().newAttributeSet();
    }

    public AttributeSet getAttributes() { return attributes; }
    public AttributeSet getAttributesTree() { return attributes; }

    public void setAttributes(AttributeSet set) { setAttributesTree(set); }

    public void setAttributesTree(AttributeSet tree) {
        if (tree == null || tree == attributes) { fire(tree); return; }
        try {
            if (AttributeTrees.apply(attributes, tree)) fire(tree);
        } catch (AttributeException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (ConstraintViolationException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public Attribute getAttribute(String name) { return AttributeTrees.find(attributes, name); }

    public void setAttribute(Attribute attribute) throws IllegalValueException, ConstraintViolationException {
        Attribute a = attributes.get(attribute.getName());
        if (a == null) {
            try { attributes.add(attribute); } catch (IllegalAttributeException e) { throw new IllegalValueException(e.getMessage()); }
        } else {
            a.setValue(attribute.getValue());
        }
        fire(null);
    }

    public Object getAttributeValue(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getValue();
    }

    public void setAttributeValue(String name, Object value) throws IllegalValueException, ConstraintViolationException {
        Attribute a = getAttribute(name);
        if (a == null) throw new IllegalValueException("no attribute \"" + name + "\"");
        a.setValue(value);
        fire(null);
    }

    public AttributeType getAttributeType(String name) {
        Attribute a = getAttribute(name);
        return a == null ? null : a.getType();
    }

    public void addAttributableOnSetListener(AttributableOnSetListener l) {
        listener = AttributableOnSetEventMultiplexer.multiplex(listener, l);
    }

    public void removeAttributableOnSetListener(AttributableOnSetListener l) {
        listener = AttributableOnSetEventMultiplexer.unmultiplex(listener, l);
    }

    public void enableAttributableEvents() { eventsEnabled = true; }
    public void disableAttributableEvents() { eventsEnabled = false; }
    public boolean areAttributableEventsEnabled() { return eventsEnabled; }

    protected void fire(AttributeSet changedTree) {
        if (eventsEnabled && listener != null) {
            listener.attributesChanged(new AttributableOnSetEvent(AttributableOnSetEvent.ATTRIBUTES_TREE_CHANGED, this,
                    changedTree, changedTree, null, null));
        }
    }
}
