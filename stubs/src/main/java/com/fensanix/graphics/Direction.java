// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

/** A direction as an angle in degrees. */
public class Direction implements java.io.Serializable {
    private double angle;

    public Direction(double angle) { setAngle(angle); }
    public double getAngle() { return angle; }
    public void setAngle(double angle) { this.angle = angle; }
    public boolean equals(Object o) { return o instanceof Direction && ((Direction) o).angle == angle; }
    public int hashCode() { return Double.valueOf(angle).hashCode(); }
    public String toString() { return String.valueOf(angle); }
}
