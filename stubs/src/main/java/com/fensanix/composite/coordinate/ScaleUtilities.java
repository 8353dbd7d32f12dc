// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

/** Canonical scale descriptions of the form Type[min=..;max=..], e.g. Lin[min=0;max=400]. */
public class ScaleUtilities {
    public static String getCanonicalDescription(String type, double min, double max) {
        return type + "[min=" + format(min) + ";max=" + format(max) + "]";
    }

    static String format(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return Long.toString((long) v);
        return Double.toString(v);
    }

    /** Parses one scale description into {type, min, max}. */
    static Object[] parse(String desc) throws CoordinateSystemParseException {
        String s = desc == null ? "" : desc.trim();
        int b = s.indexOf('['), e = s.lastIndexOf(']');
        if (b <= 0 || e < b) throw new CoordinateSystemParseException("bad scale: " + desc);
        String type = s.substring(0, b).trim();
        if (!type.equalsIgnoreCase("Lin") && !type.equalsIgnoreCase("Log"))
            throw new CoordinateSystemParseException("unknown scale type: " + type);
        Double min = null, max = null;
        for (String part : s.substring(b + 1, e).split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String k = part.substring(0, eq).trim(), v = part.substring(eq + 1).trim();
            try {
                if (k.equalsIgnoreCase("min")) min = Double.valueOf(v);
                else if (k.equalsIgnoreCase("max")) max = Double.valueOf(v);
            } catch (NumberFormatException ex) {
                throw new CoordinateSystemParseException("bad number in scale: " + desc);
            }
        }
        if (min == null || max == null) throw new CoordinateSystemParseException("min/max missing: " + desc);
        if (max.doubleValue() == min.doubleValue()) throw new CoordinateSystemParseException("empty range: " + desc);
        return new Object[] {type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase(), min, max};
    }
}
