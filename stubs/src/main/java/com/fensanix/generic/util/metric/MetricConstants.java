// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.metric;

/**
 * Unit codes of metric expressions and their abbreviations. INTERNAL is the unit of the drawing
 * coordinates: a hundredth of a millimetre.
 */
public class MetricConstants {
    public static final int CM = 0;
    public static final int MM = 1;
    public static final int INCH = 2;
    public static final int POINT = 3;
    public static final int INTERNAL = 65536;

    private static final int[] UNITS = { CM, MM, INCH, POINT };
    private static final String[] ABBREVIATIONS = { "cm", "mm", "in", "pt" };
    /** Millimetres per unit, in the order of UNITS. */
    private static final double[] MM_PER_UNIT = { 10.0, 1.0, 25.4, 25.4 / 72.0 };

    /** The abbreviations a user may type, one per user unit. */
    public static String[] getUnitAbbreviations() { return (String[]) ABBREVIATIONS.clone(); }

    /** The abbreviation of a unit ("du" for INTERNAL), "" for an unknown unit. */
    public static String unit2String(int unit) {
        for (int i = 0; i < UNITS.length; i++) if (UNITS[i] == unit) return ABBREVIATIONS[i];
        return unit == INTERNAL ? "du" : "";
    }

    /** The unit of an abbreviation (case ignored), -1 if there is none. */
    public static int string2unit(String abbreviation) {
        for (int i = 0; i < ABBREVIATIONS.length; i++) if (ABBREVIATIONS[i].equalsIgnoreCase(abbreviation)) return UNITS[i];
        if ("du".equalsIgnoreCase(abbreviation)) return INTERNAL;
        return -1;
    }

    public static double millimetresPerUnit(int unit) {
        if (unit == INTERNAL) return 0.01;
        for (int i = 0; i < UNITS.length; i++) if (UNITS[i] == unit) return MM_PER_UNIT[i];
        throw new IllegalArgumentException("unknown unit " + unit);
    }
}
