// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.AttributeList;

/** Describes an object by an attribute list that a Builder turns back into the object. */
public interface Serializer {
    AttributeList serialize() throws SerializeException;
}
