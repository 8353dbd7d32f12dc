// Stand-in for the maker's absent framework, written from its callers.
package com.sun.image.codec.jpeg;

/** Settings of a JPEG encoding: quality 0..1 and whether the encoding is optimized. */
public class JPEGEncodeParam {
    private float quality = 0.75f;
    private boolean optimize;

    JPEGEncodeParam() {}

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
        this.optimize = forceBaseline;
    }
    public float getQuality() { return quality; }
    public boolean getOptimize() { return optimize; }
}
