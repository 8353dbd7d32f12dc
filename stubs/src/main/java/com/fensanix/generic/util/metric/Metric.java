// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.metric;

/** Converts lengths between the units of MetricConstants. */
public class Metric {
    public static final Metric SOLE_METRIC = new Metric();

    public static Metric getInstance() { return SOLE_METRIC; }

    public double convertMetricExpressionValue(double value, int fromUnit, int toUnit) {
        if (fromUnit == toUnit) return value;
        return value * MetricConstants.millimetresPerUnit(fromUnit) / MetricConstants.millimetresPerUnit(toUnit);
    }

    public double convertMetricExpressionValue(MetricExpression e, int toUnit) {
        return convertMetricExpressionValue(e.value, e.unit, toUnit);
    }

    public MetricExpression convertMetricExpression(double value, int fromUnit, int toUnit) {
        return new MetricExpression(convertMetricExpressionValue(value, fromUnit, toUnit), toUnit);
    }

    public MetricExpression convertMetricExpression(MetricExpression e, int toUnit) {
        return convertMetricExpression(e.value, e.unit, toUnit);
    }
}
