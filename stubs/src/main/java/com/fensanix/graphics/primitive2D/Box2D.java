// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Primitive;

/** A primitive spanned by a box: left, top, right, bottom in the composite's coordinates. */
public abstract class Box2D extends Primitive {
    protected int left, top, right, bottom;

    protected Box2D() { this(0, 0, 400, 400); }
    protected Box2D(int left, int top, int right, int bottom) { set(left, top, right, bottom); }

    public void set(int left, int top, int right, int bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }
    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getRight() { return right; }
    public int getBottom() { return bottom; }
    public int getWidth() { return Math.abs(right - left); }
    public int getHeight() { return Math.abs(bottom - top); }
    public Boundary getBoundingBox() {
        return new Boundary(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }
    public void translate(int dx, int dy) { left += dx; right += dx; top += dy; bottom += dy; }
}
