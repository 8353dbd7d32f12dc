// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.constraint.ConstraintViolationException;
import java.util.Iterator;

/** Ordered collection of attributes; values that are collections themselves form a tree. */
public interface AttributeCollection extends Cloneable {
    void add(Attribute attribute) throws IllegalAttributeException, ConstraintViolationException;
    void clear();
    Iterator iterator();
    int size();
    boolean isEmpty();
    boolean contains(String name);
    Object clone() throws CloneNotSupportedException;
}
