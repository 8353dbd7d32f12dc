// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

/** An attribute that brings its own editor and renderer and a text form of its value. */
public interface CustomAttribute extends Attribute {
    CustomAttributeEditor getEditor();
    CustomAttributeRenderer getRenderer();
    boolean useDefaultEditor();
    String getStringRepresentation();
    String getGeneratorKey();
    Object newValueInstance();
    Object cloneValue() throws CloneNotSupportedException;
    void setName(String name);
}
