// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

import java.util.Arrays;

/** Points as x and y arrays; paths also carry reference (control) points and segment types. */
public class DefaultGeometryItemCoordinates implements GeometryItemCoordinates {
    private final int[] x, y, referenceX, referenceY, segmentTypes;

    public DefaultGeometryItemCoordinates(int[] x, int[] y) { this(x, y, null, null, null); }

    public DefaultGeometryItemCoordinates(int[] x, int[] y, int[] referenceX, int[] referenceY, int[] segmentTypes) {
        this.x = x == null ? new int[0] : (int[]) x.clone();
        this.y = y == null ? new int[0] : (int[]) y.clone();
        this.referenceX = referenceX == null ? null : (int[]) referenceX.clone();
        this.referenceY = referenceY == null ? null : (int[]) referenceY.clone();
        this.segmentTypes = segmentTypes == null ? null : (int[]) segmentTypes.clone();
    }

    public int getCoordinateCount() { return Math.min(x.length, y.length); }
    public int[] getCoordinate(int i) { return new int[] {x[i], y[i]}; }
    public int[] getX() { return (int[]) x.clone(); }
    public int[] getY() { return (int[]) y.clone(); }
    public int[] getReferenceX() { return referenceX == null ? null : (int[]) referenceX.clone(); }
    public int[] getReferenceY() { return referenceY == null ? null : (int[]) referenceY.clone(); }
    public int[] getSegmentTypes() { return segmentTypes == null ? null : (int[]) segmentTypes.clone(); }

    public boolean equals(Object o) {
        if (!(o instanceof DefaultGeometryItemCoordinates)) return false;
        DefaultGeometryItemCoordinates c = (DefaultGeometryItemCoordinates) o;
        return Arrays.equals(x, c.x) && Arrays.equals(y, c.y) && Arrays.equals(referenceX, c.referenceX)
            && Arrays.equals(referenceY, c.referenceY) && Arrays.equals(segmentTypes, c.segmentTypes);
    }

    public int hashCode() { return Arrays.hashCode(x) * 31 + Arrays.hashCode(y); }

    public String toString() { return "x=" + Arrays.toString(x) + " y=" + Arrays.toString(y); }
}
