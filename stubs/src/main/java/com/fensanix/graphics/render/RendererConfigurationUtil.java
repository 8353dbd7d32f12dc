// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.render;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

import java.util.Iterator;

public class RendererConfigurationUtil {
    public static boolean contains(RendererConfiguration c, String name) { return c.getAttribute(name) != null; }
    /** False for a missing or non-boolean setting. */
    public static boolean getBoolean(RendererConfiguration c, String name) { return c.getBoolean(name); }
    public static void setBoolean(RendererConfiguration c, String name, boolean value) { c.set(name, Boolean.valueOf(value)); }
    /** 0 for a missing or non-numeric setting. */
    public static double getDouble(RendererConfiguration c, String name) { return c.getDouble(name, 0.0); }
    public static void setDouble(RendererConfiguration c, String name, double value) { c.set(name, Double.valueOf(value)); }

    /** A copy of all settings. */
    public static AttributeSet rendererGetMemento(RendererConfiguration c) {
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeSet s = f.newAttributeSet();
        for (Iterator it = c.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            try { s.add(f.newAttribute(a.getName(), a.getValue())); }
            catch (Exception e) { throw new IllegalStateException("renderer setting " + a.getName() + " couldn't be copied: " + e); }
        }
        return s;
    }
    /** Sets every setting the memento holds (adding new ones); the others stay as they are. */
    public static void rendererApplyMemento2Renderer(AttributeSet memento, RendererConfiguration c) {
        if (memento == null) return;
        for (Iterator it = memento.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            c.set(a.getName(), a.getValue());
        }
    }
}
