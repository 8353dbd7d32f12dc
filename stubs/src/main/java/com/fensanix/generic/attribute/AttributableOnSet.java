// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;

/**
 * An object whose attributes are read and written as attribute sets: a flat set, and a tree of
 * nested sets; writing a tree that holds only some paths changes just those attributes.
 */
public interface AttributableOnSet {
    AttributeSet getAttributes();
    void setAttributes(AttributeSet attributes);
    AttributeSet getAttributesTree();
    void setAttributesTree(AttributeSet attributesTree);
    void addAttributableOnSetListener(AttributableOnSetListener listener);
    void removeAttributableOnSetListener(AttributableOnSetListener listener);
    void enableAttributableEvents();
    void disableAttributableEvents();
    boolean areAttributableEventsEnabled();
    Attribute getAttribute(String name);
    void setAttribute(Attribute attribute) throws IllegalValueException, ConstraintViolationException;
    Object getAttributeValue(String name);
    void setAttributeValue(String name, Object value) throws IllegalValueException, ConstraintViolationException;
    AttributeType getAttributeType(String name);
}
