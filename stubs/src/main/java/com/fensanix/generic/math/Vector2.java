// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.math;

/** A 2D vector. */
public class Vector2 implements Cloneable {
    public double x, y;

    public Vector2() { }
    public Vector2(double x, double y) { this.x = x; this.y = y; }

    public boolean equals(Object o) {
        return o instanceof Vector2 && ((Vector2) o).x == x && ((Vector2) o).y == y;
    }
    public int hashCode() { return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode(); }
    public Object clone() { return new Vector2(x, y); }
    public String toString() { return "(" + x + ", " + y + ")"; }
}
