// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry.persistence;

import com.fensanix.composite.geometry.DefaultGeometryItem;
import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;

/** Builds a geometry item from the list GeometryItemSerializer writes. */
public class GeometryItemBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        String name = ListSupport.string(list, "Name", true);
        int type = ListSupport.type(GeometryItemSerializer.TYPE_NAMES, ListSupport.string(list, "Type", true));
        return new DefaultGeometryItem(type, name, ListSupport.set(list, "Attributes"));
    }
}
