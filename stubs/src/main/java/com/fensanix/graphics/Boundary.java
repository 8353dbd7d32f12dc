// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.awt.Insets;

/** A box: left, top, right, bottom (the fields of Insets, so a boundary can serve as insets). */
public class Boundary extends Insets {
    public Boundary() { super(0, 0, 0, 0); }
    public Boundary(int left, int top, int right, int bottom) { super(top, left, bottom, right); }
    public Boundary(Boundary b) { this(b.left, b.top, b.right, b.bottom); }

    public int getWidth() { return right - left; }
    public int getHeight() { return bottom - top; }
    public int getCenterX() { return (left + right) / 2; }
    public int getCenterY() { return (top + bottom) / 2; }
    public double getCenterDX() { return (left + right) / 2.0; }
    public double getCenterDY() { return (top + bottom) / 2.0; }
    /** Sets all four sides; note the order, unlike Insets.set(top, left, bottom, right). */
    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left; this.top = top; this.right = right; this.bottom = bottom;
    }
    public void normalize() {
        if (left > right) { int t = left; left = right; right = t; }
        if (top > bottom) { int t = top; top = bottom; bottom = t; }
    }
    public void offset(int dx, int dy) { left += dx; right += dx; top += dy; bottom += dy; }
    public boolean contains(int x, int y) {
        return x >= Math.min(left, right) && x <= Math.max(left, right)
            && y >= Math.min(top, bottom) && y <= Math.max(top, bottom);
    }
    public boolean contains(Boundary b) {
        return contains(b.left, b.top) && contains(b.right, b.bottom);
    }
    public boolean intersect(Boundary b) {
        return intersects(b.left, b.top, b.right, b.bottom);
    }
    /** The insets are read as a box: top, left, bottom, right. */
    public boolean intersect(Insets i) {
        return intersects(i.left, i.top, i.right, i.bottom);
    }
    private boolean intersects(int l, int t, int r, int b) {
        return Math.max(Math.min(left, right), Math.min(l, r)) <= Math.min(Math.max(left, right), Math.max(l, r))
            && Math.max(Math.min(top, bottom), Math.min(t, b)) <= Math.min(Math.max(top, bottom), Math.max(t, b));
    }
    public void union(Boundary b) {
        left = Math.min(left, b.left); top = Math.min(top, b.top);
        right = Math.max(right, b.right); bottom = Math.max(bottom, b.bottom);
    }
    public Object clone() { return new Boundary(this); }
    public String toString() { return "Boundary[" + left + "," + top + "," + right + "," + bottom + "]"; }
}
