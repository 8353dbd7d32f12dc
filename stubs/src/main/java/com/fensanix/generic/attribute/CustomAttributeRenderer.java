// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public interface CustomAttributeRenderer {
    void setValue(Object value);
    Object getComponent();
}
