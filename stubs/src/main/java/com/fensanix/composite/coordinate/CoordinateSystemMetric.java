// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

import com.fensanix.graphics.Boundary;

/**
 * Real-world size of the coordinates: measureValue coordinate units make one unit of the given
 * measure (0 mm, 1 cm, 2 inch, 3 point, 4 pixel at 96 dpi). The default makes ten coordinate
 * units one pixel at 96 dpi, the scale views draw at zoom 1.
 */
public class CoordinateSystemMetric {
    public static final int UNIT_MM = 0, UNIT_CM = 1, UNIT_INCH = 2, UNIT_POINT = 3, UNIT_PIXEL = 4;
    private static final String[] NAMES = {"millimeter", "centimeter", "inch", "point", "pixel"};
    private static final String[] ABBREVIATIONS = {"mm", "cm", "in", "pt", "px"};
    private static final double[] INCHES_PER_UNIT = {1 / 25.4, 1 / 2.54, 1, 1 / 72.0, 1 / 96.0};

    public static final CoordinateSystemMetric SOLE_CSMETRIC = new CoordinateSystemMetric(10 * 96 / 25.4, UNIT_MM);

    private double measureValue;
    private int unit;

    public CoordinateSystemMetric(double measureValue, int unit) {
        this.measureValue = measureValue;
        this.unit = unit < 0 || unit >= NAMES.length ? UNIT_MM : unit;
    }

    public double getMeasureValue() { return measureValue; }
    public void setMeasureValue(double measureValue) { this.measureValue = measureValue; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public String getUnitName() { return NAMES[unit]; }
    public String getUnitNameAbbreviation() { return ABBREVIATIONS[unit]; }

    public CoordinateSystemMetric deepCopy() { return new CoordinateSystemMetric(measureValue, unit); }

    /** Coordinate values that cover the given pixel extents (96 dpi). */
    public double[] computeCoordinateSystemValues(double widthPixels, double heightPixels) {
        double pixelsPerCoordinate = INCHES_PER_UNIT[unit] * 96.0 / measureValue;
        return new double[] {widthPixels / pixelsPerCoordinate, heightPixels / pixelsPerCoordinate};
    }

    /** The box left, top, right, bottom in coordinates (measureValue of them per unit) in device pixels of the given dpi. */
    public static Boundary convertBoundingBox(int left, int top, int right, int bottom, double measureValue, int unit, int dpi) {
        double f = INCHES_PER_UNIT[unit < 0 || unit >= NAMES.length ? 0 : unit] * dpi / measureValue;
        return new Boundary((int) Math.floor(left * f), (int) Math.floor(top * f),
            (int) Math.ceil(right * f), (int) Math.ceil(bottom * f));
    }

    /** The whole range of the coordinate system in device pixels of the given dpi. */
    public Boundary convertBoundingBox(int dpi, CoordinateSystem cs) {
        return convertBoundingBox((int) Math.floor(cs.getScaleMinimum(0)), (int) Math.floor(cs.getScaleMinimum(1)),
            (int) Math.ceil(cs.getScaleMaximum(0)), (int) Math.ceil(cs.getScaleMaximum(1)), measureValue, unit, dpi);
    }

    public String toString() { return measureValue + " " + getUnitNameAbbreviation(); }
}
