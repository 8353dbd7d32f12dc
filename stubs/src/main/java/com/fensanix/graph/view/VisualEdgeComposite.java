// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view;

import com.fensanix.composite.CompositeLine;
import com.fensanix.graphics.Coordinate;

/** The line composite of a visual edge. */
public class VisualEdgeComposite extends CompositeLine implements VisualGraphObjectComposite {
    VisualEdge visualEdge;

    public VisualEdgeComposite() {
    }

    public VisualEdgeComposite(Coordinate[] coordinates) {
        super(coordinates);
    }

    /** An edge composite taking over the given line's state (a default two-point line if null). */
    static VisualEdgeComposite wrap(CompositeLine line) {
        if (line instanceof VisualEdgeComposite && ((VisualEdgeComposite) line).visualEdge == null) {
            return (VisualEdgeComposite) line;
        }
        VisualEdgeComposite v = new VisualEdgeComposite();
        if (line != null) {
            v.copyFrom(line);
        } else {
            v.setCoordinates(new Coordinate[] {new Coordinate(0, 0), new Coordinate(100, 0)});
        }
        return v;
    }

    static VisualEdgeComposite copyOf(VisualEdgeComposite c) {
        VisualEdgeComposite copy = (VisualEdgeComposite) c.deepCopy();
        copy.visualEdge = null;
        return copy;
    }

    public VisualEdge getVisualEdge() { return visualEdge; }

    public VisualGraphObject getVisualGraphObject() { return visualEdge; }
}
