// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;

/**
 * Applies a style item's formats to a primitive and records the item as the primitive's
 * "style" info (a StyleItemInfo). With the info value "keepstyleassignments" set, formats that
 * were assigned to the primitive directly (the info's overrides) stay.
 */
public class StyleService {
    public static void applyItemtoPrimitive(Primitive p, StyleItem item) throws StyleItemApplyException {
        if (p == null || item == null) throw new StyleItemApplyException("no primitive or no style item");
        Object o = p.getInfoValue("style");
        StyleItemInfo old = o instanceof StyleItemInfo ? (StyleItemInfo) o : null;
        StyleItemInfo info = new StyleItemInfo(item);
        if (old != null && Boolean.TRUE.equals(p.getInfoValue("keepstyleassignments"))) {
            info.assignedPaint = old.assignedPaint;
            info.assignedStroke = old.assignedStroke;
            info.assignedBorder = old.assignedBorder;
            info.assignedFont = old.assignedFont;
            info.assignedMarkerBegin = old.assignedMarkerBegin;
            info.assignedMarkerEnd = old.assignedMarkerEnd;
        }
        AttributeSet a = item.getAttributes();
        try {
            PaintFormat paint = info.assignedPaint != null ? info.assignedPaint : paint(value(a, "Fill"));
            if (paint != null) p.setPaint(paint);
            StrokeFormat stroke = info.assignedStroke != null ? info.assignedStroke : stroke(value(a, "Stroke"));
            StrokeFormat border = info.assignedBorder != null ? info.assignedBorder : stroke(value(a, "Border"));
            if (stroke == null) stroke = border;
            if (stroke != null) p.setStroke(stroke);
            FontFormat font = info.assignedFont != null ? info.assignedFont : font(value(a, "Font"));
            if (font != null && p instanceof Label2D) p.setFontFormat(font);
            MarkerFormat begin = info.assignedMarkerBegin != null ? info.assignedMarkerBegin : marker(value(a, "MarkerBegin"));
            MarkerFormat end = info.assignedMarkerEnd != null ? info.assignedMarkerEnd : marker(value(a, "MarkerEnd"));
            if (p instanceof Line2D) {
                if (begin != null) ((Line2D) p).setMarkerBegin(begin);
                if (end != null) ((Line2D) p).setMarkerEnd(end);
            } else if (p instanceof Polyline2D) {
                if (begin != null) ((Polyline2D) p).setMarkerBegin(begin);
                if (end != null) ((Polyline2D) p).setMarkerEnd(end);
            }
        } catch (Exception e) {
            throw new StyleItemApplyException("style item " + item.getName() + " not applicable: " + e.getMessage());
        }
        p.addInfoValue("style", info);
    }

    /** As applyItemtoPrimitive, but a failure leaves the primitive as far as it got. */
    public static void applyItemtoPrimitiveEx(Primitive p, StyleItem item) {
        try {
            applyItemtoPrimitive(p, item);
        } catch (StyleItemApplyException e) {
        }
    }

    private static Object value(AttributeSet s, String name) {
        Attribute a = s == null ? null : s.get(name);
        return a == null ? null : a.getValue();
    }

    static PaintFormat paint(Object v) throws Exception {
        if (v instanceof PaintFormat) return (PaintFormat) v;
        if (v instanceof AttributeSet) return FormatUtilities.createPaintFormat((AttributeSet) v);
        if (v instanceof String) return FormatPool.parsePaintFormat((String) v);
        return null;
    }

    static StrokeFormat stroke(Object v) throws Exception {
        if (v instanceof StrokeFormat) return (StrokeFormat) v;
        if (v instanceof AttributeSet) return FormatUtilities.createStrokeFormat((AttributeSet) v);
        if (v instanceof String) return FormatPool.parseStrokeFormat((String) v);
        return null;
    }

    static FontFormat font(Object v) throws Exception {
        if (v instanceof FontFormat) return (FontFormat) v;
        if (v instanceof AttributeSet) return FormatUtilities.createFontFormat((AttributeSet) v);
        if (v instanceof String) return FormatPool.parseFontFormat((String) v);
        return null;
    }

    static MarkerFormat marker(Object v) throws Exception {
        if (v instanceof MarkerFormat) return (MarkerFormat) v;
        if (v instanceof AttributeSet) return FormatUtilities.createMarkerFormat((AttributeSet) v);
        if (v instanceof String) return FormatPool.parseMarkerFormat((String) v);
        return null;
    }
}
