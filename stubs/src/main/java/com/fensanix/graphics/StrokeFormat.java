// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.Map;

/**
 * Stroke: style (-1 invisible, 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 custom pattern),
 * weight in pixels, ARGB colour and, for the custom style, a dash pattern of segment lengths.
 * Description: StrokeFormat(style=Solid,weight=1,color=#ff000000[,pattern=4;2]).
 */
public class StrokeFormat extends Format {
    public static final int STYLE_INVISIBLE = -1, STYLE_SOLID = 0, STYLE_DASH = 1, STYLE_DOT = 2,
        STYLE_DASHDOT = 3, STYLE_DASHDOTDOT = 4, STYLE_CUSTOM = 5;

    private static final double[] DEFAULT_PATTERN = { 4, 2 };

    public static final StrokeFormat DEFAULT_STROKE_FORMAT = new StrokeFormat(STYLE_SOLID, 1, 0xff000000, null);
    public static final StrokeFormat DEFAULT_INVISIBLE_STROKE_FORMAT = new StrokeFormat(STYLE_INVISIBLE, 1, 0xff000000, null);

    private final int style, weight, color;
    private final double[] pattern;
    private final String description;

    public StrokeFormat(int style, int weight, int color, double[] pattern) {
        this.style = style;
        this.weight = weight;
        this.color = Descriptions.opaque(color);
        this.pattern = style == STYLE_CUSTOM && pattern != null ? (double[]) pattern.clone() : null;
        this.description = getCanonicalDescription(style, weight, color, this.pattern);
    }

    public int getStyle() { return style; }
    public int getWeight() { return weight; }
    public int getColor() { return color; }
    public boolean isVisible() { return style != STYLE_INVISIBLE; }
    /** The custom pattern; a copy of the default pattern when the format has none. */
    public double[] getCustomPattern() { return pattern != null ? (double[]) pattern.clone() : getDefaultPattern(); }
    /** The dash array for drawing, already scaled by the weight; null for a solid line. */
    public double[] getPattern() { return createPattern(style, weight, pattern); }

    public String getCanonicalDescription() { return description; }

    /** 0 visible, 1 style, 2 weight, 3 colour, 4 custom pattern, 5 dash array. */
    public Object[] getFormatData() {
        return new Object[] { Boolean.valueOf(isVisible()), Integer.valueOf(style), Integer.valueOf(weight),
            Integer.valueOf(color), pattern == null ? null : (double[]) pattern.clone(), getPattern() };
    }

    public static String getCanonicalDescription(int style, int weight, int color) {
        return getCanonicalDescription(style, weight, color, null);
    }
    public static String getCanonicalDescription(int style, int weight, int color, double[] pattern) {
        StringBuilder b = new StringBuilder("StrokeFormat(style=");
        b.append(Descriptions.typeName(FormatUtilities.strokeTypeConstants, FormatUtilities.strokeTypeFormats, style));
        b.append(",weight=").append(weight).append(",color=").append(Descriptions.color(color));
        if (style == STYLE_CUSTOM && pattern != null && pattern.length > 0) b.append(",pattern=").append(patternToString(pattern));
        return b.append(')').toString();
    }

    static StrokeFormat parse(String description) throws StrokeFormatParseException {
        try {
            Map<String, String> m = Descriptions.parse(description, "StrokeFormat");
            int style = Descriptions.getType(m, "style", FormatUtilities.strokeTypeConstants, FormatUtilities.strokeTypeFormats, STYLE_SOLID);
            return new StrokeFormat(style, Descriptions.getInt(m, "weight", 1), Descriptions.getColor(m, "color", 0xff000000),
                stringToPattern(Descriptions.get(m, "pattern", "")));
        } catch (RuntimeException e) {
            throw new StrokeFormatParseException("stroke format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        }
    }

    public static double[] getDefaultPattern() { return (double[]) DEFAULT_PATTERN.clone(); }

    /**
     * The dash array of a style: segment lengths (on, off, on, ...) scaled by the weight (at least 1);
     * null for solid and invisible lines. The custom style uses the given pattern unscaled.
     */
    public static double[] createPattern(int style, int weight, double[] customPattern) {
        double w = Math.max(1, weight);
        switch (style) {
            case STYLE_DASH: return new double[] { 6 * w, 3 * w };
            case STYLE_DOT: return new double[] { w, 2 * w };
            case STYLE_DASHDOT: return new double[] { 6 * w, 2 * w, w, 2 * w };
            case STYLE_DASHDOTDOT: return new double[] { 6 * w, 2 * w, w, 2 * w, w, 2 * w };
            case STYLE_CUSTOM: return customPattern != null ? (double[]) customPattern.clone() : getDefaultPattern();
            default: return null;
        }
    }

    /** "4;2;1;2" to {4, 2, 1, 2}; null for an empty text. */
    public static double[] stringToPattern(String s) {
        return Descriptions.parsePattern(s);
    }
    public static String patternToString(double[] pattern) {
        return Descriptions.pattern(pattern);
    }
}
