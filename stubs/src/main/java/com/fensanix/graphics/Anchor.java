// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

/** A position in a 3x3 grid: each component is 0 = left/top, 1 = right/bottom, 2 = centre. */
public class Anchor implements java.io.Serializable {
    public int[] components = new int[2];

    public Anchor(int x, int y) { components[0] = x; components[1] = y; }
    public int getX() { return components[0]; }
    public int getY() { return components[1]; }
    public String getDescription() {
        String[] h = {"left", "right", "center"};
        String[] v = {"top", "bottom", "center"};
        int x = components[0], y = components[1];
        String hs = x >= 0 && x < 3 ? h[x] : String.valueOf(x);
        String vs = y >= 0 && y < 3 ? v[y] : String.valueOf(y);
        if (x == 2 && y == 2) return "center";
        return vs + "-" + hs;
    }
    public boolean equals(Object o) {
        return o instanceof Anchor && ((Anchor) o).components[0] == components[0] && ((Anchor) o).components[1] == components[1];
    }
    public int hashCode() { return components[0] * 3 + components[1]; }
    public String toString() { return getDescription(); }
}
