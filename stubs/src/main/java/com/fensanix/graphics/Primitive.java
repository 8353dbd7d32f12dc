// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A drawable item of a composite, in the composite's coordinates: its paint (fill; null for lines),
 * stroke (outline) and font (null but for labels), named info values (style, geometry, ...) and an attribute set.
 */
public abstract class Primitive implements Cloneable, java.io.Serializable {
    protected PaintFormat paint = PaintFormat.DEFAULT_PAINT_FORMAT_WHITE;
    protected StrokeFormat stroke = StrokeFormat.DEFAULT_STROKE_FORMAT;
    protected FontFormat font;
    protected boolean visible = true;
    private Map<String, Object> infoValues = new HashMap<String, Object>();
    private AttributeSet attributes;
    private int eventsDisabled;

    public PaintFormat getPaint() { return paint; }
    public void setPaint(PaintFormat paint) { this.paint = paint; }
    public StrokeFormat getStroke() { return stroke; }
    public void setStroke(StrokeFormat stroke) { this.stroke = stroke; }
    public FontFormat getFont() { return font; }
    public void setFontFormat(FontFormat font) { this.font = font; }
    public void setFont(FontFormat font) { this.font = font; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void addInfoValue(String key, Object value) { infoValues.put(key, value); }
    public Object getInfoValue(String key) { return infoValues.get(key); }
    public Object removeInfoValue(String key) { return infoValues.remove(key); }

    public AttributeSet getAttributes() {
        if (attributes == null) attributes = AttributeFactory.newInstance().newAttributeSet();
        return attributes;
    }
    public void setAttributes(AttributeSet attributes) { this.attributes = attributes; }

    public void disableAttributableEvents() { eventsDisabled++; }
    public void enableAttributableEvents() { if (eventsDisabled > 0) eventsDisabled--; }
    public boolean areAttributableEventsEnabled() { return eventsDisabled == 0; }

    /** The smallest box around the primitive's coordinates. */
    public abstract Boundary getBoundingBox();
    /** Moves the primitive by (dx, dy). */
    public abstract void translate(int dx, int dy);

    /** A copy that shares nothing mutable with this primitive (formats are immutable and shared). */
    public Primitive deepCopy() {
        try {
            Primitive p = (Primitive) super.clone();
            p.infoValues = new HashMap<String, Object>(infoValues);
            if (attributes != null) p.attributes = (AttributeSet) attributes.clone();
            p.eventsDisabled = 0;
            p.copyCoordinates();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }
    /** Replaces the coordinate arrays of a fresh clone by copies. */
    protected void copyCoordinates() {}

    protected static Coordinate[] copy(Coordinate[] c) {
        if (c == null) return null;
        Coordinate[] r = new Coordinate[c.length];
        for (int i = 0; i < c.length; i++) r[i] = c[i] == null ? null : new Coordinate(c[i]);
        return r;
    }
    protected static Boundary bounds(Coordinate[] c) {
        if (c == null || c.length == 0) return new Boundary();
        Boundary b = new Boundary(c[0].getX(), c[0].getY(), c[0].getX(), c[0].getY());
        for (int i = 1; i < c.length; i++) b.union(new Boundary(c[i].getX(), c[i].getY(), c[i].getX(), c[i].getY()));
        return b;
    }

    public String toString() {
        String n = getClass().getName();
        return n.substring(n.lastIndexOf('.') + 1) + getBoundingBox();
    }
}
