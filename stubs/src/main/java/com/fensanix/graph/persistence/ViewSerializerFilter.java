// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.persistence;

import com.fensanix.generic.attribute.AttributeList;

/** Lets a document see (and change) the description written for a view before it is saved. */
public interface ViewSerializerFilter {
    /** The list to save; may be the given list itself. */
    AttributeList filter(AttributeList viewAttributes);
}
