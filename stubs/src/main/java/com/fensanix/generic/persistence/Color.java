// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

/** An opaque RGB colour as it is kept in attribute values; written as "#rrggbb". */
public final class Color {
    private final int rgb;

    public Color(int rgb) { this.rgb = 0xFF000000 | rgb; }

    /** 0xFFrrggbb, as java.awt.Color.getRGB gives it. */
    public int getRGB() { return rgb; }

    /** Reads "#rrggbb" (also "0xrrggbb" or a decimal number). */
    public static Color decode(String text) {
        return new Color(Integer.decode(text.trim()).intValue());
    }

    public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }
    public int hashCode() { return rgb; }
    public String toString() { return String.format("#%06x", Integer.valueOf(rgb & 0xFFFFFF)); }
}
