// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.metric;

/** A length: a value in a unit (see MetricConstants). */
public class MetricExpression implements Cloneable {
    public double value;
    public int unit;

    public MetricExpression(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public boolean equals(Object o) {
        if (!(o instanceof MetricExpression)) return false;
        MetricExpression m = (MetricExpression) o;
        return m.unit == unit && Double.compare(m.value, value) == 0;
    }

    public int hashCode() { return Double.valueOf(value).hashCode() * 31 + unit; }

    public Object clone() { return new MetricExpression(value, unit); }

    /** e.g. "12.5 mm"; MetricExpressionParser reads it back. */
    public String toString() {
        String v = value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value);
        return v + " " + MetricConstants.unit2String(unit);
    }
}
