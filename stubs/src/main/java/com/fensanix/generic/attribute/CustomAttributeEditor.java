// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

/** Editor of a custom attribute: either a component embedded in the cell, or a standalone dialog. */
public interface CustomAttributeEditor {
    void setValue(Object value);
    Object getValue();
    boolean isStandalone();
    boolean wasCanceled();
    Object getComponent(CustomAttributeEditorEnvironment env);
    void showEditor(CustomAttributeEditorEnvironment env);
}
