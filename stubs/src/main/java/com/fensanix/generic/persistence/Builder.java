// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.AttributeList;

/** Builds an object from the attribute list that describes it. */
public interface Builder {
    Object build(AttributeList attributeList) throws BuildException;
}
