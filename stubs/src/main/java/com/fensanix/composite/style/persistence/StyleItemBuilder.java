// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style.persistence;

import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;

/** Builds a style item from the list StyleItemSerializer writes. */
public class StyleItemBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        String name = ListSupport.string(list, "Name", true);
        int type = ListSupport.type(StyleItemSerializer.TYPE_NAMES, ListSupport.string(list, "Type", true));
        return new DefaultStyleItem(type, name, ListSupport.set(list, "Attributes"));
    }
}
