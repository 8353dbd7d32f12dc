// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

import java.util.Iterator;
import java.util.List;

/** Attribute list: keeps order, allows several attributes of one name. */
public class DefaultAttributeList extends AbstractAttributeCollection implements AttributeList {
    public Iterator get(String name) { return all(name).iterator(); }

    public Iterator remove(String name) {
        List r = all(name);
        attributes.removeAll(r);
        return r.iterator();
    }
}
