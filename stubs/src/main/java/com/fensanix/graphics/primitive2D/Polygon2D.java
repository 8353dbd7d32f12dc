// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Primitive;

/**
 * A closed area through its coordinates. With segment types, segment i (from coordinate i to i+1)
 * is straight (SEGMENT_LINE) or a quadratic curve (SEGMENT_CURVE) bent by reference coordinate i.
 */
public class Polygon2D extends Primitive {
    public static final int SEGMENT_LINE = 0, SEGMENT_CURVE = 1;

    protected Coordinate[] coordinates;
    protected Coordinate[] referenceCoordinates;
    protected int[] segmentTypes;

    public Polygon2D() { this(new Coordinate[] { new Coordinate(200, 0), new Coordinate(400, 400), new Coordinate(0, 400) }); }
    public Polygon2D(Coordinate[] coordinates) { this(coordinates, null, null); }
    public Polygon2D(Coordinate[] coordinates, Coordinate[] referenceCoordinates, int[] segmentTypes) {
        this.coordinates = coordinates == null ? new Coordinate[0] : coordinates;
        this.referenceCoordinates = referenceCoordinates;
        this.segmentTypes = segmentTypes;
    }

    public Coordinate[] getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinate[] c) { coordinates = c == null ? new Coordinate[0] : c; }
    public Coordinate[] getReferenceCoordinates() { return referenceCoordinates; }
    public int[] getSegmentTypes() { return segmentTypes; }

    public Boundary getBoundingBox() {
        Boundary b = bounds(coordinates);
        if (segmentTypes != null && referenceCoordinates != null && referenceCoordinates.length > 0) b.union(bounds(referenceCoordinates));
        return b;
    }
    public void translate(int dx, int dy) {
        for (int i = 0; i < coordinates.length; i++) coordinates[i].set(coordinates[i].getX() + dx, coordinates[i].getY() + dy);
        if (referenceCoordinates != null)
            for (int i = 0; i < referenceCoordinates.length; i++)
                if (referenceCoordinates[i] != null) referenceCoordinates[i].set(referenceCoordinates[i].getX() + dx, referenceCoordinates[i].getY() + dy);
    }
    protected void copyCoordinates() {
        coordinates = copy(coordinates);
        referenceCoordinates = copy(referenceCoordinates);
        if (segmentTypes != null) segmentTypes = (int[]) segmentTypes.clone();
    }
}
