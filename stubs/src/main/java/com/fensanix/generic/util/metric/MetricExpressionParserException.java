// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.metric;

import com.fensanix.generic.util.StaticException;

/** Why a text is no metric expression: one of the reason IDs below, with the text. */
public class MetricExpressionParserException extends StaticException {
    public static final int NULL_VALUE = 0;
    public static final int INVALID_VALUE = 1;
    public static final int MALFORMED_VALUE = 2;
    public static final int MALFORMED_ABBREVIATION = 3;

    private final int reasonID;
    private final String expression;

    public MetricExpressionParserException(String message, int reasonID, String expression) {
        super(message);
        this.reasonID = reasonID;
        this.expression = expression;
    }

    public int getReasonID() { return reasonID; }
    public String getExpression() { return expression; }
}
