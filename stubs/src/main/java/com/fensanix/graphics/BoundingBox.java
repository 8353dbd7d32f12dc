// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

/** A box given by two corner points: coordsX = {x0, x1}, coordsY = {y0, y1}. */
public class BoundingBox implements java.io.Serializable {
    public int[] coordsX = new int[2];
    public int[] coordsY = new int[2];

    public BoundingBox() {}
    public BoundingBox(int x0, int y0, int x1, int y1) {
        coordsX[0] = x0; coordsY[0] = y0; coordsX[1] = x1; coordsY[1] = y1;
    }
    public BoundingBox(Boundary b) { this(b.left, b.top, b.right, b.bottom); }
    public int getWidth() { return Math.abs(coordsX[1] - coordsX[0]); }
    public int getHeight() { return Math.abs(coordsY[1] - coordsY[0]); }
    public Coordinate getLocation() { return new Coordinate(Math.min(coordsX[0], coordsX[1]), Math.min(coordsY[0], coordsY[1])); }
    public String toString() { return "BoundingBox[" + coordsX[0] + "," + coordsY[0] + "," + coordsX[1] + "," + coordsY[1] + "]"; }
}
