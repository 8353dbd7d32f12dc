// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.render;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

import java.util.Iterator;

/**
 * The settings of a renderer as attributes: anti_aliasing, stroke_zoom, stroke_force_hairline,
 * view_scale_x, view_scale_y, text_cutoff (smallest font size in pixels that is drawn) and the
 * suppress_* switches (filling, text, text_background, text_border, markers, selection_marker,
 * details_*, dragged_objects, indicators).
 */
public class RendererConfiguration {
    private final AttributeSet attributes = AttributeFactory.newInstance().newAttributeSet();

    public RendererConfiguration() {
        set("anti_aliasing", Boolean.TRUE);
        set("stroke_zoom", Boolean.FALSE);
        set("stroke_force_hairline", Boolean.FALSE);
        set("view_scale_x", Double.valueOf(1.0));
        set("view_scale_y", Double.valueOf(1.0));
        set("text_cutoff", Integer.valueOf(0));
        String[] suppress = { "suppress_filling", "suppress_text", "suppress_text_background", "suppress_text_border",
            "suppress_markers", "suppress_selection_marker", "suppress_details_selection", "suppress_details_all_items",
            "suppress_details_globally", "suppress_dragged_objects", "suppress_indicators" };
        for (int i = 0; i < suppress.length; i++) set(suppress[i], Boolean.FALSE);
    }

    /** The attribute of a setting, or null if there is none of that name. */
    public Attribute getAttribute(String name) { return attributes.get(name); }
    public AttributeSet getAttributes() { return attributes; }
    public Iterator iterator() { return attributes.iterator(); }

    /** Sets a setting, adding it when it is new. */
    public void set(String name, Object value) {
        try {
            Attribute a = attributes.get(name);
            if (a != null) a.setValue(value);
            else attributes.add(AttributeFactory.newInstance().newAttribute(name, value));
        } catch (Exception e) {
            throw new IllegalArgumentException("renderer setting " + name + " couldn't be set: " + e);
        }
    }
    public Object get(String name) {
        Attribute a = attributes.get(name);
        return a == null ? null : a.getValue();
    }
    public boolean getBoolean(String name) { return Boolean.TRUE.equals(get(name)); }
    public double getDouble(String name, double dflt) {
        Object v = get(name);
        return v instanceof Number ? ((Number) v).doubleValue() : dflt;
    }
}
