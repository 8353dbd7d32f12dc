// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.util.Iterator;

/** Ordered attributes; several may share a name. */
public interface AttributeList extends AttributeCollection {
    Iterator get(String name);
    Iterator remove(String name);
}
