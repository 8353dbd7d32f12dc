// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.event.AttributableOnSetListener;

/** Told by an AttributableOnSetCollection before and after each operation it passes on. */
public interface AttributableOnSetCollectionFeedback {
    void addAttributableOnSet(AttributableOnSet attrOnSet);
    void addedAttributableOnSet(AttributableOnSet attrOnSet);
    void removeAttributableOnSet(AttributableOnSet attrOnSet);
    void removedAttributableOnSet(AttributableOnSet attrOnSet);
    void beforeSetAttribute(Attribute attr);
    void afterSetAttribute(Attribute attr);
    void beforeSetAttributeValue(String name, Object value);
    void afterSetAttributeValue(String name, Object value);
    void beforeSetAttributes(AttributeSet attrs);
    void afterSetAttributes(AttributeSet attrs);
    void beforeSetAttributesTree(AttributeSet attrs);
    void afterSetAttributesTree(AttributeSet attrs);
    void beforeSetAttributesTree(AttributableOnSet target, AttributeSet attrs);
    void afterSetAttributesTree(AttributableOnSet target, AttributeSet attrs);
    void enableAttributableEvents();
    void enabledAttributableEvents();
    void disableAttributableEvents();
    void disabledAttributableEvents();
    void addAttributableOnSetListener(AttributableOnSetListener l);
    void addedAttributableOnSetListener(AttributableOnSetListener l);
    void removeAttributableOnSetListener(AttributableOnSetListener l);
    void removedAttributableOnSetListener(AttributableOnSetListener l);
}
