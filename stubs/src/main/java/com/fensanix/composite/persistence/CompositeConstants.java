// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.persistence;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the textual values of composite descriptions. */
public class CompositeConstants {
    /** Splits "1.0,2,3.5" (commas, semicolons or blanks) into numbers; unreadable parts count as 0. */
    public static double[] getDoubleComponents(String s) {
        List l = new ArrayList();
        if (s != null) {
            String[] parts = s.trim().split("[,;\\s]+");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].length() == 0) continue;
                try { l.add(Double.valueOf(parts[i])); } catch (NumberFormatException e) { l.add(Double.valueOf(0)); }
            }
        }
        double[] r = new double[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = ((Double) l.get(i)).doubleValue();
        return r;
    }

    public static int[] getIntComponents(String s) {
        double[] d = getDoubleComponents(s);
        int[] r = new int[d.length];
        for (int i = 0; i < d.length; i++) r[i] = (int) Math.round(d[i]);
        return r;
    }

    public static String toComponents(int[] v) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; v != null && i < v.length; i++) b.append(i > 0 ? "," : "").append(v[i]);
        return b.toString();
    }
}
