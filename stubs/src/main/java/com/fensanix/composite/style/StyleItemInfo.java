// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;

/**
 * Kept as the "style" info value of a primitive: the style item applied to it and the formats
 * that were set on the primitive itself instead of the item's (overrides).
 */
public class StyleItemInfo {
    public StyleItem styleitem;
    public String styleitemname;
    public PaintFormat assignedPaint;
    public StrokeFormat assignedStroke;
    public StrokeFormat assignedBorder;
    public FontFormat assignedFont;
    public MarkerFormat assignedMarkerBegin;
    public MarkerFormat assignedMarkerEnd;

    public StyleItemInfo() {}

    public StyleItemInfo(StyleItem item) {
        styleitem = item;
        styleitemname = item == null ? null : item.getName();
    }
}
