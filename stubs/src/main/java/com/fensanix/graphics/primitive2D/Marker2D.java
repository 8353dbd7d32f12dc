// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.primitive2D;

import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Draws line-end markers. A marker's shape is given in units of its size along the direction from
 * the tip into the line (u) and across it (v); the tip is at u = 0.
 */
public class Marker2D {
    /** Parts of each marker type (index type): u,v pairs; a leading 1 marks a closed, filled part. */
    private static final double[][][] SHAPES = {
        { { 0, 1, -.5, 0, 0, 1, .5 } },                                                     // Arrow
        { { 1, 0, 0, 1, -.5, 1, .5 } },                                                     // Triangle
        { { 1, 0, 0, 1, -.25, 1, .25 } },                                                   // TriangleSlim
        { { 1, 0, 0, .6, -.6, .6, .6 } },                                                   // TriangleWide
        { { 1, 0, 0, .5, -.35, 1, 0, .5, .35 } },                                           // Diamond
        { { 1, 0, 0, .5, -.2, 1, 0, .5, .2 } },                                             // DiamondSlim
        null,                                                                                // Circle
        { { 1, 0, -.5, 1, -.5, 1, .5, 0, .5 } },                                            // Square
        { { 0, .3, -.5, .3, .5 } },                                                         // Bar
        { { 0, 0, -.5, 1, .5 }, { 0, 0, .5, 1, -.5 } },                                     // Cross
        { { 0, .5, -.5, 0, 0, .5, .5 }, { 0, 1, -.5, .5, 0, 1, .5 } },                      // DoubleArrow
        { { 1, 0, 0, .5, -.4, .5, .4 }, { 1, .5, 0, 1, -.4, 1, .4 } },                      // DoubleTriangle
        { { 0, 0, -.5, 1, 0, 0, .5 } },                                                     // ArrowReverse
        { { 1, 0, -.5, 1, 0, 0, .5 } },                                                     // TriangleReverse
        { { 1, 0, 0, 1, -.5, 1, 0 } },                                                      // HalfArrowLeft
        { { 1, 0, 0, 1, .5, 1, 0 } },                                                       // HalfArrowRight
        { { 0, 0, -.5, 1, 0 }, { 0, 0, 0, 1, 0 }, { 0, 0, .5, 1, 0 } },                     // Crowfoot
        null,                                                                                // CircleBar
        null,                                                                                // Star
        null };                                                                              // Dot

    /**
     * Draws the marker of formatData (MarkerFormat.getFormatData(): visible, type, size, stroke,
     * paint) with its tip at (x, y), pointing away from the line that runs from the tip in the given
     * direction (degrees); coordinates go through the transform, then the device.
     */
    public static void paint(Device device, Transform2D t, Object[] formatData, double direction, double x, double y) {
        if (!(device instanceof AWTDevice) || formatData == null || formatData.length < 5) return;
        if (!Boolean.TRUE.equals(formatData[0])) return;
        int type = ((Integer) formatData[1]).intValue();
        double size = ((Integer) formatData[2]).doubleValue();
        StrokeFormat stroke = (StrokeFormat) formatData[3];
        PaintFormat paint = (PaintFormat) formatData[4];
        Graphics2D g = ((AWTDevice) device).getGraphics();
        double a = Math.toRadians(direction);
        double dx = Math.cos(a) * size, dy = Math.sin(a) * size;
        for (double[] part : parts(type)) {
            boolean closed = part[0] == 1;
            double[] pts = new double[part.length - 1];
            for (int i = 1; i + 1 < part.length; i += 2) {
                double u = part[i], v = part[i + 1];
                pts[i - 1] = x + u * dx - v * dy;
                pts[i] = y + u * dy + v * dx;
            }
            if (t != null) t.apply(pts);
            device.toDevice(pts);
            GeneralPath p = new GeneralPath();
            p.moveTo((float) pts[0], (float) pts[1]);
            for (int i = 2; i + 1 < pts.length; i += 2) p.lineTo((float) pts[i], (float) pts[i + 1]);
            if (closed) {
                p.closePath();
                Paint fill = AWTDevice.createAWTPaint(null, paint);
                if (fill != null) { g.setPaint(fill); g.fill(p); }
            }
            if (stroke != null && stroke.isVisible()) {
                Stroke old = g.getStroke();
                g.setStroke(AWTDevice.createAWTStroke(stroke));
                g.setColor(new Color(stroke.getColor()));
                g.draw(p);
                g.setStroke(old);
            }
        }
    }

    private static double[][] parts(int type) {
        if (type >= 0 && type < SHAPES.length && SHAPES[type] != null) return SHAPES[type];
        switch (type) {
            case 6: return new double[][] { circle(.5, 0, .5) };                       // Circle
            case 17: return new double[][] { circle(.75, 0, .25), { 0, .3, -.5, .3, .5 } }; // CircleBar
            case 18: {                                                                  // Star
                double[] s = new double[21];
                s[0] = 1;
                for (int i = 0; i < 10; i++) {
                    double r = i % 2 == 0 ? .5 : .2, w = Math.PI * i / 5;
                    s[1 + 2 * i] = .5 - r * Math.cos(w);
                    s[2 + 2 * i] = r * Math.sin(w);
                }
                return new double[][] { s };
            }
            case 19: return new double[][] { circle(.2, 0, .2) };                       // Dot
            default: return new double[0][];
        }
    }
    private static double[] circle(double cu, double cv, double r) {
        int n = 24;
        double[] s = new double[1 + 2 * n];
        s[0] = 1;
        for (int i = 0; i < n; i++) {
            double w = 2 * Math.PI * i / n;
            s[1 + 2 * i] = cu + r * Math.cos(w);
            s[2 + 2 * i] = cv + r * Math.sin(w);
        }
        return s;
    }
}
