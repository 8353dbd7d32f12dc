// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.Primitive;

/** An open line through its coordinates, with markers at its two ends. */
public class Polyline2D extends Primitive {
    protected Coordinate[] coordinates;
    protected MarkerFormat markerBegin = MarkerFormat.DEFAULT_INVISIBLE_MARKER;
    protected MarkerFormat markerEnd = MarkerFormat.DEFAULT_INVISIBLE_MARKER;

    public Polyline2D() { this(new Coordinate[] { new Coordinate(0, 0), new Coordinate(400, 400) }); }
    public Polyline2D(Coordinate[] coordinates) { setCoordinates(coordinates); paint = null; }

    public Coordinate[] getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinate[] coordinates) { this.coordinates = coordinates == null ? new Coordinate[0] : coordinates; }
    public MarkerFormat getMarkerBegin() { return markerBegin; }
    public void setMarkerBegin(MarkerFormat m) { markerBegin = m == null ? MarkerFormat.DEFAULT_INVISIBLE_MARKER : m; }
    public MarkerFormat getMarkerEnd() { return markerEnd; }
    public void setMarkerEnd(MarkerFormat m) { markerEnd = m == null ? MarkerFormat.DEFAULT_INVISIBLE_MARKER : m; }

    public Boundary getBoundingBox() { return bounds(coordinates); }
    public void translate(int dx, int dy) {
        for (int i = 0; i < coordinates.length; i++) coordinates[i].set(coordinates[i].getX() + dx, coordinates[i].getY() + dy);
    }
    protected void copyCoordinates() { coordinates = copy(coordinates); }
}
