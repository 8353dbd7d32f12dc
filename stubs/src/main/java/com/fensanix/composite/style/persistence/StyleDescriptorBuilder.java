// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style.persistence;

import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleDescriptorItem;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import java.util.Iterator;

/** Builds a style descriptor from the list StyleDescriptorSerializer writes. */
public class StyleDescriptorBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        String name = ListSupport.string(list, "Name", true);
        int type = ListSupport.type(StyleDescriptorSerializer.TYPE_NAMES, ListSupport.string(list, "Type", true));
        StyleDescriptor d = new StyleDescriptor(type, name, ListSupport.set(list, "Attributes"));
        Object items = ListSupport.first(list, "DescriptorItems");
        if (items instanceof AttributeList) {
            for (Iterator it = ((AttributeList) items).get("DescriptorItem"); it.hasNext();) {
                Object v = ((Attribute) it.next()).getValue();
                if (!(v instanceof AttributeCollection)) continue;
                AttributeCollection c = (AttributeCollection) v;
                Object item = ListSupport.first(c, "StyleItem"), geo = ListSupport.first(c, "GeometryDescriptorItem");
                if (item == null) throw new BuildException("descriptor item without StyleItem in style " + name);
                d.addItem(new StyleDescriptorItem(item.toString(), geo == null ? null : geo.toString()));
            }
        }
        return d;
    }
}
