// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class Coordinate implements Cloneable, java.io.Serializable {
    public int[] components = new int[2];

    public Coordinate() {}
    public Coordinate(int x, int y) { components[0] = x; components[1] = y; }
    public Coordinate(Coordinate c) { this(c.getX(), c.getY()); }
    public int getX() { return components[0]; }
    public int getY() { return components[1]; }
    public void setX(int x) { components[0] = x; }
    public void setY(int y) { components[1] = y; }
    public void set(int x, int y) { components[0] = x; components[1] = y; }
    public Object clone() { return new Coordinate(this); }
    public boolean equals(Object o) {
        return o instanceof Coordinate && ((Coordinate) o).getX() == getX() && ((Coordinate) o).getY() == getY();
    }
    public int hashCode() { return getX() * 31 + getY(); }
    public String toString() { return "(" + getX() + "," + getY() + ")"; }
}
