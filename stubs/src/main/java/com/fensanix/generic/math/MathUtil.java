// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.math;

public class MathUtil {
    /**
     * Angle of the vector (x, y) given in screen coordinates (y grows downward), counterclockwise
     * from the positive x axis, in radians 0 .. 2*PI.
     */
    public static double radByVector(int x, int y) {
        double r = Math.atan2(-y, x);
        return r < 0 ? r + 2 * Math.PI : r;
    }

    public static double radtoDeg(double rad) { return rad * 180.0 / Math.PI; }
}
