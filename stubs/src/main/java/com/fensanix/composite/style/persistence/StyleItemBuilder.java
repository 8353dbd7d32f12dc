// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style.persistence;

import com.fensanix.composite.persistence.ListSupport;
import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.Builder;
import com.fensanix.graphics.FormatUtilities;
import java.util.Iterator;

/** Builds a style item from the list StyleItemSerializer writes; format attribute sets become formats again. */
public class StyleItemBuilder implements Builder {
    public Object build(AttributeList list) throws BuildException {
        String name = ListSupport.string(list, "Name", true);
        int type = ListSupport.type(StyleItemSerializer.TYPE_NAMES, ListSupport.string(list, "Type", true));
        AttributeSet attributes = ListSupport.set(list, "Attributes");
        if (attributes != null) {
            try {
                // a copy, so the read list keeps its attribute sets
                attributes = ListSupport.copy(attributes);
                for (Iterator it = attributes.iterator(); it.hasNext();) {
                    Attribute a = (Attribute) it.next();
                    if (a.getValue() instanceof AttributeSet) {
                        Object format = format(a.getName(), (AttributeSet) a.getValue());
                        if (format != null) a.setValue(format);
                    }
                }
            } catch (BuildException e) {
                throw e;
            } catch (Exception e) {
                throw new BuildException("bad Attributes of style item " + name + ": " + e.getMessage());
            }
        }
        return new DefaultStyleItem(type, name, attributes);
    }

    /** The format a style item's attribute of that name describes, or null for another name. */
    private static Object format(String name, AttributeSet s) throws BuildException {
        if (name.equals("Fill")) return FormatUtilities.createPaintFormat(s);
        if (name.equals("Stroke") || name.equals("Border")) return FormatUtilities.createStrokeFormat(s);
        if (name.equals("Font")) return FormatUtilities.createFontFormat(s);
        if (name.equals("MarkerBegin") || name.equals("MarkerEnd")) return FormatUtilities.createMarkerFormat(s);
        return null;
    }
}
