// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style.persistence;

import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.Serializer;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatUtilities;
import java.util.Iterator;

/** Writes a style item as Name, Type and Attributes, each format as its attribute set. */
public class StyleItemSerializer implements Serializer {
    public static final String[] TYPE_NAMES = {"Shape", "Line", "Text"};

    private final StyleItem item;

    public StyleItemSerializer(StyleItem item) { this.item = item; }

    public static String getTypeName(int type) { return ListSupport.typeName(TYPE_NAMES, type); }

    public AttributeList serialize() throws SerializeException {
        AttributeList l = ListSupport.newList();
        ListSupport.add(l, "Name", item.getName());
        ListSupport.add(l, "Type", getTypeName(item.getType()));
        AttributeSet attributes = ListSupport.copy(item.getAttributes());
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            if (a.getValue() instanceof Format) {
                try {
                    a.setValue(FormatUtilities.getAttributeSetFromFormat((Format) a.getValue()));
                } catch (SerializeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new SerializeException("cannot write " + a.getName() + ": " + e.getMessage());
                }
            }
        }
        ListSupport.add(l, "Attributes", attributes);
        return l;
    }
}
