// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.graphics.image.Raster;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the attributes of primitives may hold: font families, stroke weights, rasters, paints from sets. */
public class PrimitiveAttributes {
    /** A raster as an attribute value. */
    public static class RasterWrapper implements java.io.Serializable {
        public Raster raster;

        public RasterWrapper(Raster raster) { this.raster = raster; }
        public Raster getRaster() { return raster; }
        public boolean equals(Object o) { return o instanceof RasterWrapper && ((RasterWrapper) o).raster == raster; }
        public int hashCode() { return raster == null ? 0 : raster.hashCode(); }
        public String toString() {
            Object key = ImagePool.getKeyOf(raster);
            return key != null ? key.toString() : raster == null ? "" : raster.toString();
        }
    }

    public static final int MIN_STROKE_WEIGHT = 0, MAX_STROKE_WEIGHT = 100;

    private static Constraint fontFamilyConstraint;
    private static final Constraint strokeWeightConstraint = new Constraint("value in [" + MIN_STROKE_WEIGHT + ".." + MAX_STROKE_WEIGHT + "]") {
        public boolean validate(Object value) {
            failure = null;
            int w;
            try { w = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim()); }
            catch (NumberFormatException e) { failure = "not a whole number: " + value; return false; }
            if (w < MIN_STROKE_WEIGHT || w > MAX_STROKE_WEIGHT) { failure = "weight " + w + " is outside " + MIN_STROKE_WEIGHT + ".." + MAX_STROKE_WEIGHT; return false; }
            return true;
        }
    };

    /** The names that can be font families of primitives: non-empty, no quotes or control characters. */
    public static List<String> removeInvalidFontnames(List<String> names) {
        List<String> r = new ArrayList<String>();
        for (String n : names) {
            if (n == null || n.trim().length() == 0 || n.indexOf('\'') >= 0 || n.indexOf('"') >= 0 || n.indexOf('|') >= 0) continue;
            boolean ok = true;
            for (int i = 0; i < n.length() && ok; i++) ok = n.charAt(i) >= ' ';
            if (ok) r.add(n);
        }
        return r;
    }

    /** An enumeration constraint over the font families of the local graphics environment. */
    public static synchronized Constraint getFontFamilyConstraint() {
        if (fontFamilyConstraint == null) {
            List<String> names;
            try { names = removeInvalidFontnames(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())); }
            catch (Throwable t) { names = new ArrayList<String>(Arrays.asList("Dialog", "DialogInput", "Monospaced", "SansSerif", "Serif")); }
            fontFamilyConstraint = new EnumConstraint(names.toArray());
        }
        return fontFamilyConstraint;
    }

    public static Constraint getStrokeWeightConstraint() { return strokeWeightConstraint; }

    /**
     * The paint as an attribute tree (the entries of FormatUtilities.getAttributeSetFromFormat);
     * with readOnly the entries are not mutable.
     */
    public static AttributeSet getPaintAttributesTree(PaintFormat paint, boolean readOnly) {
        AttributeSet s = FormatUtilities.paintSet(paint == null ? PaintFormat.DEFAULT_PAINT_FORMAT_NULL : paint);
        if (readOnly) for (java.util.Iterator it = s.iterator(); it.hasNext();) ((com.fensanix.generic.attribute.Attribute) it.next()).setMutable(false);
        return s;
    }

    /** The base paint with the entries present in the (possibly partial) set applied over it. */
    public static PaintFormat createPaintFromAttributesTree(PaintFormat base, AttributeSet s) {
        if (base == null) base = PaintFormat.DEFAULT_PAINT_FORMAT_WHITE;
        if (s == null) return base;
        Object whole = FormatUtilities.value(s, "format");
        if (whole instanceof PaintFormat) return (PaintFormat) whole;
        String key = FormatUtilities.str(s, "texturekey", base.getTextureRasterKey());
        return FormatUtilities.pool(new PaintFormat(
            FormatUtilities.type(s, "style", FormatUtilities.paintStyleConstants, FormatUtilities.paintStyleFormats, base.getStyle()),
            FormatUtilities.integer(s, "color", base.getColor()), FormatUtilities.integer(s, "colorfore", base.getColorFore()),
            FormatUtilities.integer(s, "gradienttype", base.getGradientType()), FormatUtilities.integer(s, "patterntype", base.getPatternType()),
            key, FormatUtilities.integer(s, "transparency", base.getTransparency()), FormatUtilities.bool(s, "transparent", base.getTransparent())));
    }
}
