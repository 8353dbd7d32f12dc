// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.SerializeException;

import java.util.Iterator;

/**
 * Type names of the formats and the conversion of formats to and from attribute sets. The sets use
 * lower-case entry names: paint {style, color, colorfore, gradienttype, patterntype, texturekey,
 * transparency, transparent}, stroke {style, weight, color, pattern}, font {size, weight, family, color,
 * italic, underline, strikethrough, underlinestroke, strikethroughstroke}, marker {type, size, stroke,
 * paint}. Colours are ARGB Integers, styles and types their identifiers, nested formats nested sets.
 */
public class FormatUtilities {
    public static final int[] strokeTypeConstants = { -1, 0, 1, 2, 3, 4, 5 };
    public static final String[] strokeTypeFormats = { "Invisible", "Solid", "Dash", "Dot", "DashDot", "DashDotDot", "Custom" };
    public static final int[] paintStyleConstants = { -1, 0, 1, 2, 3 };
    public static final String[] paintStyleFormats = { "None", "Solid", "Gradient", "Pattern", "Texture" };
    public static final int[] markerTypeConstants = { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
    public static final String[] markerTypeFormats = { "Invisible", "Arrow", "Triangle", "TriangleSlim", "TriangleWide",
        "Diamond", "DiamondSlim", "Circle", "Square", "Bar", "Cross", "DoubleArrow", "DoubleTriangle", "ArrowReverse",
        "TriangleReverse", "HalfArrowLeft", "HalfArrowRight", "Crowfoot", "CircleBar", "Star", "Dot" };

    /** The identifier of a value; IllegalArgumentException for an unknown value. */
    public static String getIdentifier(int[] constants, String[] formats, int value) {
        for (int i = 0; i < constants.length && i < formats.length; i++) if (constants[i] == value) return formats[i];
        throw new IllegalArgumentException("unknown constant: " + value);
    }
    /** The value of an identifier (any case); IllegalArgumentException for an unknown one. */
    public static int getConstant(int[] constants, String[] formats, String identifier) {
        for (int i = 0; i < constants.length && i < formats.length; i++) if (formats[i].equalsIgnoreCase(identifier)) return constants[i];
        throw new IllegalArgumentException("unknown identifier: " + identifier);
    }

    // ---- formats to attribute sets

    public static AttributeSet getAttributeSetFromFormat(Format f) throws SerializeException {
        try { return setOf(f); }
        catch (RuntimeException e) { throw new SerializeException("format couldn't be written as attributes: " + f + " (" + e.getMessage() + ")"); }
    }
    public static AttributeSet getAttributeSetFromFormat(PaintFormat f) throws SerializeException { return getAttributeSetFromFormat((Format) f); }
    public static AttributeSet getAttributeSetFromFormat(StrokeFormat f) throws SerializeException { return getAttributeSetFromFormat((Format) f); }
    public static AttributeSet getAttributeSetFromFormat(FontFormat f) throws SerializeException { return getAttributeSetFromFormat((Format) f); }
    public static AttributeSet getAttributeSetFromFormat(MarkerFormat f) throws SerializeException { return getAttributeSetFromFormat((Format) f); }

    static AttributeSet setOf(Format f) {
        if (f instanceof PaintFormat) return paintSet((PaintFormat) f);
        if (f instanceof StrokeFormat) return strokeSet((StrokeFormat) f);
        if (f instanceof FontFormat) return fontSet((FontFormat) f);
        if (f instanceof MarkerFormat) return markerSet((MarkerFormat) f);
        throw new IllegalArgumentException("not a format: " + f);
    }
    static AttributeSet paintSet(PaintFormat f) {
        AttributeSet s = AttributeFactory.newInstance().newAttributeSet();
        put(s, "style", getIdentifier(paintStyleConstants, paintStyleFormats, f.getStyle()));
        put(s, "color", Integer.valueOf(f.getColor()));
        put(s, "colorfore", Integer.valueOf(f.getColorFore()));
        put(s, "gradienttype", Integer.valueOf(f.getGradientType()));
        put(s, "patterntype", Integer.valueOf(f.getPatternType()));
        put(s, "texturekey", f.getTextureRasterKey() == null ? "" : f.getTextureRasterKey());
        put(s, "transparency", Integer.valueOf(f.getTransparency()));
        put(s, "transparent", Boolean.valueOf(f.getTransparent()));
        return s;
    }
    static AttributeSet strokeSet(StrokeFormat f) {
        AttributeSet s = AttributeFactory.newInstance().newAttributeSet();
        put(s, "style", getIdentifier(strokeTypeConstants, strokeTypeFormats, f.getStyle()));
        put(s, "weight", Integer.valueOf(f.getWeight()));
        put(s, "color", Integer.valueOf(f.getColor()));
        if (f.getStyle() == StrokeFormat.STYLE_CUSTOM) put(s, "pattern", StrokeFormat.patternToString(f.getCustomPattern()));
        return s;
    }
    static AttributeSet fontSet(FontFormat f) {
        AttributeSet s = AttributeFactory.newInstance().newAttributeSet();
        put(s, "size", Integer.valueOf(f.getSize()));
        put(s, "weight", Integer.valueOf(f.getWeight()));
        put(s, "family", f.getFamily());
        put(s, "color", Integer.valueOf(f.getColor()));
        put(s, "italic", Boolean.valueOf(f.getItalic()));
        put(s, "underline", Boolean.valueOf(f.getUnderline()));
        put(s, "strikethrough", Boolean.valueOf(f.getStrikethrough()));
        if (f.hasUnderlineStroke())
            put(s, "underlinestroke", strokeSet(f.getUnderlineStroke()));
        if (f.hasStrikethroughStroke())
            put(s, "strikethroughstroke", strokeSet(f.getStrikethroughStroke()));
        return s;
    }
    static AttributeSet markerSet(MarkerFormat f) {
        AttributeSet s = AttributeFactory.newInstance().newAttributeSet();
        put(s, "type", getIdentifier(markerTypeConstants, markerTypeFormats, f.getType()));
        put(s, "size", Integer.valueOf(f.getSize()));
        put(s, "stroke", strokeSet(f.getStroke()));
        put(s, "paint", paintSet(f.getPaint()));
        return s;
    }

    // ---- attribute sets to formats

    public static PaintFormat createPaintFormat(AttributeSet s) throws BuildException {
        try { return toPaint(s); } catch (RuntimeException e) { throw buildFailure(s, e); }
    }
    public static StrokeFormat createStrokeFormat(AttributeSet s) throws BuildException {
        try { return toStroke(s); } catch (RuntimeException e) { throw buildFailure(s, e); }
    }
    public static FontFormat createFontFormat(AttributeSet s) throws BuildException {
        try { return toFont(s); } catch (RuntimeException e) { throw buildFailure(s, e); }
    }
    public static MarkerFormat createMarkerFormat(AttributeSet s) throws BuildException {
        try { return toMarker(s); } catch (RuntimeException e) { throw buildFailure(s, e); }
    }
    private static BuildException buildFailure(AttributeSet s, RuntimeException e) {
        return new BuildException("no format can be built from the attributes (" + e.getMessage() + ")");
    }

    static PaintFormat toPaint(AttributeSet s) {
        return PrimitiveAttributes.createPaintFromAttributesTree(PaintFormat.DEFAULT_PAINT_FORMAT_WHITE, s);
    }
    static StrokeFormat toStroke(AttributeSet s) {
        Format f = asFormat(s, StrokeFormat.class);
        if (f != null) return (StrokeFormat) f;
        StrokeFormat d = StrokeFormat.DEFAULT_STROKE_FORMAT;
        String p = str(s, "pattern", null);
        return pool(new StrokeFormat(type(s, "style", strokeTypeConstants, strokeTypeFormats, d.getStyle()),
            integer(s, "weight", d.getWeight()), integer(s, "color", d.getColor()),
            p == null ? null : StrokeFormat.stringToPattern(p)));
    }
    static FontFormat toFont(AttributeSet s) {
        Format f = asFormat(s, FontFormat.class);
        if (f != null) return (FontFormat) f;
        FontFormat d = FontFormat.DEFAULT_FONT_FORMAT;
        Object us = value(s, "underlinestroke"), ss = value(s, "strikethroughstroke");
        return pool(new FontFormat(integer(s, "size", d.getSize()), integer(s, "weight", d.getWeight()),
            str(s, "family", d.getFamily()), integer(s, "color", d.getColor()), bool(s, "italic", d.getItalic()),
            bool(s, "underline", d.getUnderline()), bool(s, "strikethrough", d.getStrikethrough()),
            us instanceof AttributeSet ? toStroke((AttributeSet) us) : us instanceof StrokeFormat ? (StrokeFormat) us : null,
            ss instanceof AttributeSet ? toStroke((AttributeSet) ss) : ss instanceof StrokeFormat ? (StrokeFormat) ss : null));
    }
    static MarkerFormat toMarker(AttributeSet s) {
        Format f = asFormat(s, MarkerFormat.class);
        if (f != null) return (MarkerFormat) f;
        Object st = value(s, "stroke"), pt = value(s, "paint");
        return pool(new MarkerFormat(type(s, "type", markerTypeConstants, markerTypeFormats, -1), integer(s, "size", 100),
            st instanceof AttributeSet ? toStroke((AttributeSet) st) : st instanceof StrokeFormat ? (StrokeFormat) st : null,
            pt instanceof AttributeSet ? toPaint((AttributeSet) pt) : pt instanceof PaintFormat ? (PaintFormat) pt : null));
    }

    /** The canonical description of the format a set describes; IllegalArgumentException if it describes none. */
    public static String getCanonicalPaintDescription(AttributeSet s) { return toPaint(s).getCanonicalDescription(); }
    public static String getCanonicalStrokeDescription(AttributeSet s) { return toStroke(s).getCanonicalDescription(); }
    public static String getCanonicalFontDescription(AttributeSet s) { return toFont(s).getCanonicalDescription(); }
    public static String getCanonicalMarkerDescription(AttributeSet s) { return toMarker(s).getCanonicalDescription(); }

    /**
     * A copy of the set in which every format value, and every nested set that describes a format, is
     * replaced by the format's canonical description; other nested sets are copied the same way.
     */
    public static AttributeSet fillInCanonicalDescriptions(AttributeSet s) {
        AttributeSet r = AttributeFactory.newInstance().newAttributeSet();
        if (s == null) return r;
        for (Iterator it = s.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            Object v = a.getValue();
            if (v instanceof Format) v = ((Format) v).getCanonicalDescription();
            else if (v instanceof AttributeSet) {
                String kind = formatKind((AttributeSet) v);
                AttributeSet vs = (AttributeSet) v;
                if ("paint".equals(kind)) v = getCanonicalPaintDescription(vs);
                else if ("stroke".equals(kind)) v = getCanonicalStrokeDescription(vs);
                else if ("font".equals(kind)) v = getCanonicalFontDescription(vs);
                else if ("marker".equals(kind)) v = getCanonicalMarkerDescription(vs);
                else v = fillInCanonicalDescriptions(vs);
            }
            put(r, a.getName(), v);
        }
        return r;
    }

    /** Which format a set describes, judged by its entries: "paint", "stroke", "font", "marker" or null. */
    static String formatKind(AttributeSet s) {
        if (s.get("family") != null) return "font";
        if (s.get("texturekey") != null || s.get("gradienttype") != null || s.get("patterntype") != null || s.get("colorfore") != null) return "paint";
        if (s.get("type") != null && (s.get("stroke") != null || s.get("paint") != null)) return "marker";
        if (s.get("weight") != null && s.get("style") != null) return "stroke";
        return null;
    }

    // ---- helpers

    static void put(AttributeSet s, String name, Object value) {
        try {
            if (s.get(name) != null) s.remove(name);
            s.add(AttributeFactory.newInstance().newAttribute(name, value));
        } catch (Exception e) {
            throw new IllegalStateException("attribute " + name + " couldn't be set: " + e);
        }
    }
    static Object value(AttributeSet s, String name) {
        if (s == null) return null;
        Attribute a = s.get(name);
        if (a == null) {
            for (Iterator it = s.iterator(); it.hasNext();) {
                Attribute b = (Attribute) it.next();
                if (b.getName().equalsIgnoreCase(name)) return b.getValue();
            }
            return null;
        }
        return a.getValue();
    }
    static int integer(AttributeSet s, String name, int dflt) {
        Object v = value(s, name);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof java.awt.Color) return ((java.awt.Color) v).getRGB();
        if (v instanceof String && ((String) v).trim().length() > 0) {
            String t = ((String) v).trim();
            return t.startsWith("#") ? Descriptions.parseColor(t) : (int) Double.parseDouble(t);
        }
        return dflt;
    }
    static boolean bool(AttributeSet s, String name, boolean dflt) {
        Object v = value(s, name);
        if (v instanceof Boolean) return ((Boolean) v).booleanValue();
        if (v instanceof String && ((String) v).length() > 0) return Boolean.valueOf(((String) v).trim()).booleanValue();
        return dflt;
    }
    static String str(AttributeSet s, String name, String dflt) {
        Object v = value(s, name);
        return v == null ? dflt : v.toString();
    }
    static int type(AttributeSet s, String name, int[] constants, String[] formats, int dflt) {
        Object v = value(s, name);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String && ((String) v).trim().length() > 0) {
            String t = ((String) v).trim();
            try { return getConstant(constants, formats, t); }
            catch (IllegalArgumentException e) { return Integer.parseInt(t); }
        }
        return dflt;
    }
    /** A set that holds its format whole, under "format" or "description". */
    private static Format asFormat(AttributeSet s, Class kind) {
        Object v = value(s, "format");
        if (v == null) v = value(s, "description");
        if (kind.isInstance(v)) return (Format) v;
        if (v instanceof String) {
            try {
                Format f = FormatPool.parseFormat((String) v);
                if (kind.isInstance(f)) return f;
            } catch (Exception e) { /* not a description */ }
        }
        return null;
    }
    /** The pooled instance with the same description. */
    @SuppressWarnings("unchecked")
    static <T extends Format> T pool(T f) {
        try { return (T) FormatPool.parseFormat(f.getCanonicalDescription()); }
        catch (Exception e) { return f; }
    }
}
