// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import com.fensanix.graphics.Boundary;

/** Tells observers of a view which region changed, in view coordinates and in device (bounding box) space. */
public class CompositeViewRegionUpdateInfo {
    private final Boundary coordinateSystemRegion;
    private final Boundary boundingBoxRegion;
    private final boolean coordinateSystemChanged;

    public CompositeViewRegionUpdateInfo(Boundary coordinateSystemRegion, Boundary boundingBoxRegion, boolean coordinateSystemChanged) {
        this.coordinateSystemRegion = coordinateSystemRegion;
        this.boundingBoxRegion = boundingBoxRegion;
        this.coordinateSystemChanged = coordinateSystemChanged;
    }

    public Boundary getRegionInCoordinateSystemSpace() { return new Boundary(coordinateSystemRegion); }
    public Boundary getRegionInBoundingBoxSpace() { return new Boundary(boundingBoxRegion); }
    public boolean hasCoordinateSystemChanged() { return coordinateSystemChanged; }
}
