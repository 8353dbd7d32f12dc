// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A named style for a composite: which style item goes to which geometry item. Types: see StyleDescriptorSerializer.TYPE_NAMES. */
public class StyleDescriptor {
    private final int type;
    private final String name;
    private final AttributeSet attributes;
    private final List items = new ArrayList();

    public StyleDescriptor(int type, String name, AttributeSet attributes) {
        this.type = type;
        this.name = name;
        this.attributes = attributes != null ? attributes : AttributeFactory.newInstance().newAttributeSet();
    }

    public void addItem(StyleDescriptorItem item) { items.add(item); }
    public Iterator iteratorItems() { return new ArrayList(items).iterator(); }
    public int getItemCount() { return items.size(); }
    public String getName() { return name; }
    public int getType() { return type; }
    public AttributeSet getAttributes() { return attributes; }
    public String toString() { return name; }
}
