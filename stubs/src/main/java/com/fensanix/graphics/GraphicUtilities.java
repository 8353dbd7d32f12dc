// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class GraphicUtilities {
    /** Converts a length between resolutions, e.g. 12 points at 72 dpi are 16 pixels at 96 dpi. */
    public static int devToDev(int fromDpi, int toDpi, int value) {
        return (int) Math.round((double) value * toDpi / fromDpi);
    }
    public static double devToDev(double fromDpi, double toDpi, double value) {
        return value * toDpi / fromDpi;
    }
}
