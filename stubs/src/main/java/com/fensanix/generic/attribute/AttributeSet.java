// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.util.Iterator;

/** Ordered attributes with unique names; find walks nested sets by ':' separated name patterns. */
public interface AttributeSet extends AttributeCollection {
    Attribute get(String name);
    Attribute remove(String name);
    Iterator find(String pattern) throws VisitException;
}
