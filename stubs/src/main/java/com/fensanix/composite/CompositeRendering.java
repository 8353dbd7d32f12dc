// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite;

import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.Renderer;
import java.awt.Color;
import java.awt.Graphics2D;

/** Drawing helpers of the composites: primitives go to the renderer, plain boxes straight to Java2D. */
public final class CompositeRendering {
    private CompositeRendering() {}

    public static void drawPrimitive(Renderer renderer, Device device, Primitive p, Transform2D t) {
        if (renderer == null || device == null || p == null) return;
        renderer.draw(p, device, t);
    }

    /** Fills (with the fill's style and transparency) and frames a box given in the space of transform t (device pixels when t is null). */
    public static void drawBox(Device device, Boundary b, Transform2D t, PaintFormat fill, StrokeFormat stroke) {
        if (!(device instanceof AWTDevice) || b == null) return;
        Graphics2D g = ((AWTDevice) device).getGraphics();
        if (g == null) return;
        Boundary d = t == null ? b : TransformMath.applyToBox(TransformMath.fromTransform(t), b);
        if (fill != null && fill.isVisible()) {
            java.awt.Rectangle r = new java.awt.Rectangle(d.left, d.top, d.getWidth(), d.getHeight());
            java.awt.Paint p = AWTDevice.createAWTPaint(r, fill);
            if (p != null) {
                java.awt.Paint old = g.getPaint();
                g.setPaint(p);
                g.fill(r);
                g.setPaint(old);
            }
        }
        if (stroke != null) {
            g.setColor(new Color(stroke.getColor(), true));
            g.drawRect(d.left, d.top, d.getWidth(), d.getHeight());
        }
    }
}
