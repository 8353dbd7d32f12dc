// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.persistence;

import com.fensanix.generic.attribute.AttributeList;

/** Lets a document see (and change) the raw view description before a view is built from it. */
public interface ViewBuilderFilter {
    /** The list to build from; may be the given list itself. */
    AttributeList filter(AttributeList viewAttributes);
}
