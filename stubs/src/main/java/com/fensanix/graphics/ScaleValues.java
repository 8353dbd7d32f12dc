// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class ScaleValues implements java.io.Serializable {
    public double scaleX, scaleY;

    public ScaleValues(double scaleX, double scaleY) { this.scaleX = scaleX; this.scaleY = scaleY; }
    public double getScaleX() { return scaleX; }
    public double getScaleY() { return scaleY; }
    public String toString() { return "ScaleValues[" + scaleX + "," + scaleY + "]"; }
}
