// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;

/** Creates composites, lines, groups and navigators. */
public class CompositeFactory {
    private static final CompositeFactory INSTANCE = new CompositeFactory();

    protected CompositeFactory() {}

    public static CompositeFactory newInstance() { return INSTANCE; }

    public CompositeNavigator newNavigator() { return new CompositeNavigator(); }
    public CompositeView newCompositeView() { return new CompositeView(); }
    public Composite newComposite(CoordinateSystem cs) { return new Composite(cs); }
    public CompositeGroup newCompositeGroup(CoordinateSystem cs) { return new CompositeGroup(cs); }
    public CompositeLabel newCompositeLabel(CoordinateSystem cs) { return new CompositeLabel(cs); }
    public CompositeTable newCompositeTable(CoordinateSystem cs) { return new CompositeTable(cs); }

    /** A line through the points of the primitive, which it draws. */
    public CompositeLine newCompositeLine(Line2D line) { return newLine(line, line.getCoordinates()); }

    public CompositeLine newCompositeLine(Polyline2D line) { return newLine(line, line.getCoordinates()); }

    private CompositeLine newLine(Primitive p, Coordinate[] points) {
        CompositeLine l = new CompositeLine();
        l.addPrimitive(p);
        l.setCoordinates(points);
        return l;
    }
}
