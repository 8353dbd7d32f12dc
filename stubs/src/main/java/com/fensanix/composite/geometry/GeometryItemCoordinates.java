// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.geometry;

/** The points of a geometry item; each is {x, y}. */
public interface GeometryItemCoordinates {
    int getCoordinateCount();
    int[] getCoordinate(int index);
}
