// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import com.fensanix.generic.attribute.meta.AttributeType;

/** Type of an attribute: the class of its current value. */
public class DefaultAttributeType implements AttributeType {
    private Class typeConstant = Object.class;
    public Class getTypeConstant() { return typeConstant; }
    public void setTypeConstant(Class typeConstant) { this.typeConstant = typeConstant == null ? Object.class : typeConstant; }
    public String toString() { return typeConstant.getName(); }
}
