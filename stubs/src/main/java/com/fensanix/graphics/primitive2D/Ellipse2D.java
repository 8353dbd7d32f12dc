// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

/** The ellipse inscribed in its box. */
public class Ellipse2D extends Box2D {
    public Ellipse2D() {}
    public Ellipse2D(int left, int top, int right, int bottom) { super(left, top, right, bottom); }
}
