// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.coordinate.CoordinateSystem;

/** The composite group of a visual subgraph; the composites of its nodes and edges are its children. */
public class VisualSubgraphComposite extends CompositeGroup implements VisualGraphObjectComposite {
    VisualSubgraph visualSubgraph;

    public VisualSubgraphComposite() {
    }

    public VisualSubgraphComposite(CoordinateSystem cs) {
        super(cs);
    }

    /** A subgraph composite taking over the group's state and its very children. */
    static VisualSubgraphComposite wrap(CompositeGroup g) {
        VisualSubgraphComposite v = new VisualSubgraphComposite();
        if (g != null) {
            v.copyFrom(g);
            v.removeAllComposites();
            for (BaseCompositeIterator i = g.getCompositeIterator(); i.hasNext();) {
                BaseComposite c = i.next();
                g.removeComposite(c);
                v.addComposite(c);
            }
        }
        return v;
    }

    /** A copy without the children (the subgraph copy adds copies of its objects itself). */
    static VisualSubgraphComposite copyOf(VisualSubgraphComposite c) {
        VisualSubgraphComposite copy = (VisualSubgraphComposite) c.deepCopy();
        copy.visualSubgraph = null;
        copy.keepOnlyForeign();
        return copy;
    }

    private void keepOnlyForeign() {
        for (BaseCompositeIterator i = getCompositeIterator(); i.hasNext();) {
            BaseComposite child = i.next();
            if (child instanceof VisualGraphObjectComposite) removeComposite(child);
        }
    }

    void addChild(BaseComposite c) {
        if (c != null) addComposite(c);
    }

    void removeChild(BaseComposite c) {
        if (c != null) removeComposite(c);
    }

    public VisualSubgraph getVisualSubgraph() { return visualSubgraph; }

    public VisualGraphObject getVisualGraphObject() { return visualSubgraph; }
}
