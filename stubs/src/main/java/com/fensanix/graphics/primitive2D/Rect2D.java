// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

/** A rectangle, optionally with rounded corners (arc sizes in the composite's coordinates). */
public class Rect2D extends Box2D {
    private int arcWidth, arcHeight;

    public Rect2D() {}
    public Rect2D(int left, int top, int right, int bottom) { super(left, top, right, bottom); }

    public int getArcWidth() { return arcWidth; }
    public int getArcHeight() { return arcHeight; }
    public void setArc(int arcWidth, int arcHeight) { this.arcWidth = arcWidth; this.arcHeight = arcHeight; }
}
