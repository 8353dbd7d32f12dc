// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class Size implements java.io.Serializable {
    public int[] extensions = new int[2];

    public Size() {}
    public Size(int width, int height) { extensions[0] = width; extensions[1] = height; }
    public int getWidth() { return extensions[0]; }
    public int getHeight() { return extensions[1]; }
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).extensions[0] == extensions[0] && ((Size) o).extensions[1] == extensions[1];
    }
    public int hashCode() { return extensions[0] * 31 + extensions[1]; }
    public String toString() { return "Size[" + extensions[0] + "x" + extensions[1] + "]"; }
}
