// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.Map;

/**
 * Font: size in points, weight (400 plain, 700 bold), family, ARGB colour, italic, underline and
 * strikethrough, with strokes for the two lines (by default solid, weight 1, in the font colour).
 * Description: FontFormat(size=12,weight=400,family=Dialog,color=#ff000000,italic=false,underline=false,
 * strikethrough=false[,underlinestroke=StrokeFormat(...)][,strikethroughstroke=StrokeFormat(...)]).
 */
public class FontFormat extends Format {
    public static final int WEIGHT_PLAIN = 400, WEIGHT_BOLD = 700;

    public static final FontFormat DEFAULT_FONT_FORMAT = new FontFormat(12, WEIGHT_PLAIN, "Dialog", 0xff000000, false, false, false, null, null);

    private final int size, weight, color;
    private final String family;
    private final boolean italic, underline, strikethrough;
    private final StrokeFormat underlineStroke, strikethroughStroke;
    private final String description;

    public FontFormat(int size, int weight, String family, int color, boolean italic, boolean underline,
                      boolean strikethrough, StrokeFormat underlineStroke, StrokeFormat strikethroughStroke) {
        this.size = size;
        this.weight = weight;
        this.family = family == null ? "Dialog" : family;
        this.color = Descriptions.opaque(color);
        this.italic = italic;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.underlineStroke = isDefaultLine(underlineStroke, this.color) ? null : underlineStroke;
        this.strikethroughStroke = isDefaultLine(strikethroughStroke, this.color) ? null : strikethroughStroke;
        this.description = getCanonicalDescription(size, weight, this.family, color, italic, underline, strikethrough, underlineStroke, strikethroughStroke);
    }

    public int getSize() { return size; }
    public int getWeight() { return weight; }
    public boolean getBold() { return weight >= 600; }
    public String getFamily() { return family; }
    public int getColor() { return color; }
    public boolean getItalic() { return italic; }
    public boolean getUnderline() { return underline; }
    public boolean getStrikethrough() { return strikethrough; }
    /** The underline stroke; a solid line of weight 1 in the font colour when none was given. */
    public StrokeFormat getUnderlineStroke() { return underlineStroke != null ? underlineStroke : new StrokeFormat(0, 1, color, null); }
    public StrokeFormat getStrikethroughStroke() { return strikethroughStroke != null ? strikethroughStroke : new StrokeFormat(0, 1, color, null); }

    boolean hasUnderlineStroke() { return underlineStroke != null; }
    boolean hasStrikethroughStroke() { return strikethroughStroke != null; }

    public String getCanonicalDescription() { return description; }

    /** 0 size, 1 weight, 2 family, 3 colour, 4 italic, 5 underline, 6 strikethrough, 7 underline stroke, 8 strikethrough stroke. */
    public Object[] getFormatData() {
        return new Object[] { Integer.valueOf(size), Integer.valueOf(weight), family, Integer.valueOf(color), Boolean.valueOf(italic),
            Boolean.valueOf(underline), Boolean.valueOf(strikethrough), getUnderlineStroke(), getStrikethroughStroke() };
    }

    public static String getCanonicalDescription(int size, int weight, String family, int color, boolean italic,
                                                 boolean underline, boolean strikethrough) {
        return getCanonicalDescription(size, weight, family, color, italic, underline, strikethrough, null, null);
    }
    public static String getCanonicalDescription(int size, int weight, String family, int color, boolean italic,
                                                 boolean underline, boolean strikethrough,
                                                 StrokeFormat underlineStroke, StrokeFormat strikethroughStroke) {
        StringBuilder b = new StringBuilder("FontFormat(size=").append(size).append(",weight=").append(weight)
            .append(",family=").append(Descriptions.escape(family == null ? "Dialog" : family))
            .append(",color=").append(Descriptions.color(color)).append(",italic=").append(italic)
            .append(",underline=").append(underline).append(",strikethrough=").append(strikethrough);
        if (!isDefaultLine(underlineStroke, color)) b.append(",underlinestroke=").append(underlineStroke.getCanonicalDescription());
        if (!isDefaultLine(strikethroughStroke, color)) b.append(",strikethroughstroke=").append(strikethroughStroke.getCanonicalDescription());
        return b.append(')').toString();
    }

    /** Whether a line stroke is the default one (none, or solid of weight 1 in the font colour), which descriptions leave out. */
    private static boolean isDefaultLine(StrokeFormat s, int color) {
        return s == null || (s.getStyle() == StrokeFormat.STYLE_SOLID && s.getWeight() == 1 && s.getColor() == (0xff000000 | color));
    }

    static FontFormat parse(String description) throws FontFormatParseException {
        try {
            Map<String, String> m = Descriptions.parse(description, "FontFormat");
            String us = m.get("underlinestroke"), ss = m.get("strikethroughstroke");
            return new FontFormat(Descriptions.getInt(m, "size", 12), Descriptions.getInt(m, "weight", WEIGHT_PLAIN),
                Descriptions.unescape(Descriptions.get(m, "family", "Dialog")), Descriptions.getColor(m, "color", 0xff000000),
                Descriptions.getBool(m, "italic", false), Descriptions.getBool(m, "underline", false),
                Descriptions.getBool(m, "strikethrough", false),
                us == null || us.length() == 0 ? null : FormatPool.parseStrokeFormat(us),
                ss == null || ss.length() == 0 ? null : FormatPool.parseStrokeFormat(ss));
        } catch (RuntimeException e) {
            throw new FontFormatParseException("font format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        } catch (StrokeFormatParseException e) {
            throw new FontFormatParseException("font format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        }
    }
}
