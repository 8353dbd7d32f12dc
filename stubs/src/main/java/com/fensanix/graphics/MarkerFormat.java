// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import java.util.Map;

/**
 * Line-end marker: type (-1 invisible, 0..19 shapes, see FormatUtilities.markerTypeFormats), size in the
 * coordinates of the line, and the stroke and paint it is drawn with.
 * Description: MarkerFormat(type=Arrow,size=100,stroke=StrokeFormat(...),paint=PaintFormat(...)).
 */
public class MarkerFormat extends Format {
    public static final MarkerFormat DEFAULT_INVISIBLE_MARKER =
        new MarkerFormat(-1, 100, StrokeFormat.DEFAULT_STROKE_FORMAT, PaintFormat.DEFAULT_PAINT_FORMAT_BLACK);

    private final int type, size;
    private final StrokeFormat stroke;
    private final PaintFormat paint;
    private final String description;

    public MarkerFormat(int type, int size, StrokeFormat stroke, PaintFormat paint) {
        this.type = type;
        this.size = size;
        this.stroke = stroke != null ? stroke : StrokeFormat.DEFAULT_STROKE_FORMAT;
        this.paint = paint != null ? paint : PaintFormat.DEFAULT_PAINT_FORMAT_BLACK;
        this.description = getCanonicalDescription(type, size, this.stroke, this.paint);
    }

    public int getType() { return type; }
    public int getSize() { return size; }
    public StrokeFormat getStroke() { return stroke; }
    public PaintFormat getPaint() { return paint; }
    public boolean isVisible() { return type != -1; }

    public String getCanonicalDescription() { return description; }

    /** 0 visible, 1 type, 2 size, 3 stroke format, 4 paint format (what Marker2D.paint reads). */
    public Object[] getFormatData() {
        return new Object[] { Boolean.valueOf(isVisible()), Integer.valueOf(type), Integer.valueOf(size), stroke, paint };
    }

    public static String getCanonicalDescription(int type, int size, StrokeFormat stroke, PaintFormat paint) {
        return getCanonicalDescription(type, size,
            (stroke != null ? stroke : StrokeFormat.DEFAULT_STROKE_FORMAT).getCanonicalDescription(),
            (paint != null ? paint : PaintFormat.DEFAULT_PAINT_FORMAT_BLACK).getCanonicalDescription());
    }
    private static String getCanonicalDescription(int type, int size, String stroke, String paint) {
        return "MarkerFormat(type=" + Descriptions.typeName(FormatUtilities.markerTypeConstants, FormatUtilities.markerTypeFormats, type)
            + ",size=" + size + ",stroke=" + stroke + ",paint=" + paint + ")";
    }
    /** The same description from texts: type and size as numbers or names, stroke and paint as descriptions. */
    public static String getCanonicalDescription(String type, String size, String stroke, String paint) {
        try {
            Map<String, String> m = new java.util.HashMap<String, String>();
            m.put("type", type);
            int t = Descriptions.getType(m, "type", FormatUtilities.markerTypeConstants, FormatUtilities.markerTypeFormats, -1);
            return getCanonicalDescription(t, Integer.parseInt(size.trim()), FormatPool.parseStrokeFormat(stroke), FormatPool.parsePaintFormat(paint));
        } catch (Exception e) {
            return "MarkerFormat(type=" + type + ",size=" + size + ",stroke=" + stroke + ",paint=" + paint + ")";
        }
    }

    static MarkerFormat parse(String description) throws MarkerFormatParseException {
        try {
            Map<String, String> m = Descriptions.parse(description, "MarkerFormat");
            int type = Descriptions.getType(m, "type", FormatUtilities.markerTypeConstants, FormatUtilities.markerTypeFormats, -1);
            String s = m.get("stroke"), p = m.get("paint");
            return new MarkerFormat(type, Descriptions.getInt(m, "size", 100),
                s == null ? null : FormatPool.parseStrokeFormat(s), p == null ? null : FormatPool.parsePaintFormat(p));
        } catch (RuntimeException e) {
            throw new MarkerFormatParseException("marker format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        } catch (StrokeFormatParseException e) {
            throw new MarkerFormatParseException("marker format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        } catch (PaintFormatParseException e) {
            throw new MarkerFormatParseException("marker format description couldn't be parsed: " + description + " (" + e.getMessage() + ")");
        }
    }
}
