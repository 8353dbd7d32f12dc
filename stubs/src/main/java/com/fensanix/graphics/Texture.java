// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.graphics.image.Raster;

/** A raster used as a repeated fill. */
public class Texture implements java.io.Serializable {
    private final Raster raster;

    public Texture(Raster raster) { this.raster = raster; }
    public Raster getRaster() { return raster; }
    public int getWidth() { return raster == null ? 0 : raster.getWidth(); }
    public int getHeight() { return raster == null ? 0 : raster.getHeight(); }
}
