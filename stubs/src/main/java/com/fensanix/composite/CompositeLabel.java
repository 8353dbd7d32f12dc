// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Label2D;
import java.util.Iterator;

/** A composite showing a text through its first label primitive. */
public class CompositeLabel extends Composite {
    public CompositeLabel() {}

    public CompositeLabel(CoordinateSystem cs) { super(cs); }

    public String getText() {
        Label2D l = getLabel();
        return l == null ? null : l.getText();
    }

    public void setText(String text) {
        Label2D l = getLabel();
        if (l != null) l.setText(text);
        fireChanged();
    }

    public Label2D getLabel() {
        for (Iterator it = primitives.iterator(); it.hasNext();) {
            Primitive p = (Primitive) it.next();
            if (p instanceof Label2D) return (Label2D) p;
        }
        return null;
    }

    public CompositeLabel deepCopy() { return (CompositeLabel) super.deepCopy(); }
}
