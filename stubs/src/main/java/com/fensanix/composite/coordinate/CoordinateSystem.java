// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

import com.fensanix.generic.math.Transform2D;

/** Two axes (0 = x, 1 = y), each a linear or logarithmic scale from a minimum to a maximum. */
public class CoordinateSystem {
    private final String[] types;
    private final double[] min;
    private final double[] max;

    public CoordinateSystem(String xType, double xMin, double xMax, String yType, double yMin, double yMax) {
        types = new String[] {xType, yType};
        min = new double[] {xMin, yMin};
        max = new double[] {xMax, yMax};
    }

    public String getScaleType(int axis) { return types[axis]; }
    public double getScaleMinimum(int axis) { return min[axis]; }
    public double getScaleMaximum(int axis) { return max[axis]; }
    public double getScaleRange(int axis) { return max[axis] - min[axis]; }

    private boolean log(int axis) { return "Log".equals(types[axis]) && min[axis] > 0 && max[axis] > 0; }

    /** Maps a value of this axis into the device interval [lo, hi]. */
    public double scale(int axis, double lo, double hi, double value) {
        double f;
        if (log(axis)) f = (Math.log(value) - Math.log(min[axis])) / (Math.log(max[axis]) - Math.log(min[axis]));
        else f = (value - min[axis]) / (max[axis] - min[axis]);
        return lo + f * (hi - lo);
    }

    /** Maps a device value of the interval [lo, hi] back onto this axis. */
    public double descale(int axis, double lo, double hi, double value) {
        double f = hi == lo ? 0 : (value - lo) / (hi - lo);
        if (log(axis)) return Math.exp(Math.log(min[axis]) + f * (Math.log(max[axis]) - Math.log(min[axis])));
        return min[axis] + f * (max[axis] - min[axis]);
    }

    /** Linear map of this system onto the device area from left to right and top to bottom. */
    public Transform2D getTransform2D(double left, double right, double top, double bottom) {
        double sx = (right - left) / getScaleRange(0);
        double sy = (bottom - top) / getScaleRange(1);
        return new Transform2D(sx, 0, left - min[0] * sx, 0, sy, top - min[1] * sy);
    }

    public String getCanonicalDescription() {
        return CoordinateSystemUtilities.getCanonicalDescription(
            ScaleUtilities.getCanonicalDescription(types[0], min[0], max[0]),
            ScaleUtilities.getCanonicalDescription(types[1], min[1], max[1]));
    }

    public CoordinateSystem deepCopy() {
        return new CoordinateSystem(types[0], min[0], max[0], types[1], min[1], max[1]);
    }

    public boolean equals(Object o) {
        return o instanceof CoordinateSystem && ((CoordinateSystem) o).getCanonicalDescription().equals(getCanonicalDescription());
    }

    public int hashCode() { return getCanonicalDescription().hashCode(); }

    public String toString() { return getCanonicalDescription(); }
}
