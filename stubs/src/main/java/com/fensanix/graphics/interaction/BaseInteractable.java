// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.interaction;

import com.fensanix.graphics.Boundary;

/** Something on a view that can be hit and selected. */
public interface BaseInteractable {
    Boundary getBoundingBox();
    void setSelected(boolean selected);
}
