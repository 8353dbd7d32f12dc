// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;

/** The view's rulers along the top and left edge: attributes Visible and Size (pixels). */
public class CompositeViewRuler extends GenericAttributableOnSet {
    public CompositeViewRuler() {
        super(defaults());
    }

    private static AttributeSet defaults() {
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet s = f.newAttributeSet();
        try {
            s.add(f.newAttribute("Visible", Boolean.FALSE));
            s.add(f.newAttribute("Size", Integer.valueOf(20)));
        } catch (Exception e) {
        }
        return s;
    }

    public boolean isVisible() { return Boolean.TRUE.equals(getAttributeValue("Visible")); }

    public int getSize() {
        Object v = getAttributeValue("Size");
        return v instanceof Number ? ((Number) v).intValue() : 20;
    }
}
