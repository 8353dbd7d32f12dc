// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.Composite;
import com.fensanix.composite.PrimitiveIterator;

/** The composite of a visual node: its primitives in its coordinate system, mapped onto its box. */
public class VisualNodeComposite extends Composite implements VisualGraphObjectComposite {
    VisualNode visualNode;

    public VisualNodeComposite() {
    }

    /** A node composite taking over the given composite's state and its very primitives. */
    static VisualNodeComposite wrap(VisualNode node, Composite c) {
        VisualNodeComposite v = new VisualNodeComposite();
        v.visualNode = node;
        if (c != null) {
            v.copyFrom(c);
            v.removeAllPrimitives();
            for (PrimitiveIterator i = c.getPrimitiveIterator(); i.hasNext();) {
                v.addPrimitive(i.next());
            }
        }
        return v;
    }

    static Composite copyOf(Composite c) {
        if (c == null) return null;
        Composite copy = (Composite) c.deepCopy();
        if (copy instanceof VisualNodeComposite) ((VisualNodeComposite) copy).visualNode = null;
        return copy;
    }

    public VisualNode getVisualNode() { return visualNode; }

    public VisualGraphObject getVisualGraphObject() { return visualNode; }
}
