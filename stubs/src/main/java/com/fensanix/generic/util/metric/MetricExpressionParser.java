// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.metric;

/** Reads texts like "12.5 mm", "2in", "-0.5 cm": a decimal number and a unit abbreviation. */
public class MetricExpressionParser {
    public static MetricExpression parse(String text) throws MetricExpressionParserException {
        if (text == null || text.trim().length() == 0) {
            throw new MetricExpressionParserException("no expression", MetricExpressionParserException.NULL_VALUE, text);
        }
        String s = text.trim();
        int end = 0;
        while (end < s.length() && "+-0123456789.eE".indexOf(s.charAt(end)) >= 0) {
            char c = s.charAt(end);
            // an 'e' only belongs to the number when a digit or sign follows
            if ((c == 'e' || c == 'E') && (end + 1 >= s.length() || "+-0123456789".indexOf(s.charAt(end + 1)) < 0)) break;
            end++;
        }
        String number = s.substring(0, end);
        String unit = s.substring(end).trim();
        if (number.length() == 0) {
            throw new MetricExpressionParserException("no value in \"" + text + "\"", MetricExpressionParserException.INVALID_VALUE, text);
        }
        double value;
        try {
            value = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new MetricExpressionParserException("malformed value in \"" + text + "\"", MetricExpressionParserException.MALFORMED_VALUE, text);
        }
        int u = MetricConstants.string2unit(unit);
        if (u < 0) {
            throw new MetricExpressionParserException("unknown unit \"" + unit + "\" in \"" + text + "\"", MetricExpressionParserException.MALFORMED_ABBREVIATION, text);
        }
        return new MetricExpression(value, u);
    }
}
