// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

import java.util.HashMap;
import java.util.Map;

/** Parses descriptions like x=Lin[min=0;max=400],y=Lin[min=0;max=400]; equal descriptions share one instance. */
public class CoordinateSystemPool {
    private static final Map pool = new HashMap();

    public static synchronized CoordinateSystem parse(String description) throws CoordinateSystemParseException {
        if (description == null) throw new CoordinateSystemParseException("no description");
        String key = description.replaceAll("\\s", "");
        CoordinateSystem cs = (CoordinateSystem) pool.get(key);
        if (cs != null) return cs;
        String xs = null, ys = null;
        int depth = 0, start = 0;
        java.util.List parts = new java.util.ArrayList();
        for (int i = 0; i <= key.length(); i++) {
            char c = i < key.length() ? key.charAt(i) : ',';
            if (c == '[') depth++;
            else if (c == ']') depth--;
            else if (c == ',' && depth == 0) { parts.add(key.substring(start, i)); start = i + 1; }
        }
        for (int i = 0; i < parts.size(); i++) {
            String p = (String) parts.get(i);
            int eq = p.indexOf('=');
            if (eq < 0) throw new CoordinateSystemParseException("bad axis: " + p);
            String axis = p.substring(0, eq).trim();
            if (axis.equalsIgnoreCase("x")) xs = p.substring(eq + 1);
            else if (axis.equalsIgnoreCase("y")) ys = p.substring(eq + 1);
            else throw new CoordinateSystemParseException("unknown axis: " + axis);
        }
        if (xs == null || ys == null) throw new CoordinateSystemParseException("x and y needed: " + description);
        Object[] x = ScaleUtilities.parse(xs), y = ScaleUtilities.parse(ys);
        cs = new CoordinateSystem((String) x[0], ((Double) x[1]).doubleValue(), ((Double) x[2]).doubleValue(),
            (String) y[0], ((Double) y[1]).doubleValue(), ((Double) y[2]).doubleValue());
        pool.put(key, cs);
        return cs;
    }
}
