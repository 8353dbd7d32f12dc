// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.graphics.Coordinate;

/** A straight line between two coordinates, with markers at its ends. */
public class Line2D extends Polyline2D {
    public Line2D() {}
    public Line2D(int x1, int y1, int x2, int y2) { super(new Coordinate[] { new Coordinate(x1, y1), new Coordinate(x2, y2) }); }

    public void set(int x1, int y1, int x2, int y2) {
        setCoordinates(new Coordinate[] { new Coordinate(x1, y1), new Coordinate(x2, y2) });
    }
}
