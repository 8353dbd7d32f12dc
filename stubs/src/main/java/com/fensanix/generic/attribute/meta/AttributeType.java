// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute.meta;

public interface AttributeType {
    Class getTypeConstant();
    void setTypeConstant(Class typeConstant);
}
