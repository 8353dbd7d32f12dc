// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.graphics.Coordinate;

/** A line of a geometry model, given by its starting and ending coordinate. */
public class Line2DModel extends Line2D {
    public Line2DModel() {}
    public Line2DModel(int x1, int y1, int x2, int y2) { super(x1, y1, x2, y2); }

    public Coordinate getStartingCoordinate() { return coordinates[0]; }
    public Coordinate getEndingCoordinate() { return coordinates[coordinates.length - 1]; }
    public void setStartingCoordinate(Coordinate c) { coordinates[0] = c; }
    public void setEndingCoordinate(Coordinate c) { coordinates[coordinates.length - 1] = c; }
}
