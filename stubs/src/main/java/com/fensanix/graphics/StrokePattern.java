// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

/** A dash pattern: segment lengths, alternately drawn and skipped. */
public class StrokePattern implements java.io.Serializable {
    private double[] pattern;

    public StrokePattern(double[] pattern) { setPattern(pattern); }
    public double[] getPattern() { return pattern; }
    public void setPattern(double[] pattern) {
        this.pattern = pattern == null ? StrokeFormat.getDefaultPattern() : (double[]) pattern.clone();
    }
    public boolean equals(Object o) { return o instanceof StrokePattern && java.util.Arrays.equals(pattern, ((StrokePattern) o).pattern); }
    public int hashCode() { return java.util.Arrays.hashCode(pattern); }
    public String toString() { return StrokeFormat.patternToString(pattern); }
}
