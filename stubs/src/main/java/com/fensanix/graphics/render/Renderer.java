// Stand-in for the maker's absent framework, written from its callers.
// Engine part, plain stand-in: draws each primitive plainly with Java2D through an AWTDevice.
package com.fensanix.graphics.render;

import com.fensanix.generic.math.Transform2D;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.GraphicUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.TextFormatter;
import com.fensanix.graphics.awt.AWTUtilities;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.primitive2D.Ellipse2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Marker2D;
import com.fensanix.graphics.primitive2D.Polygon2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.graphics.primitive2D.Rect2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws primitives onto an AWT device. A primitive's coordinates go through the given transform
 * (composite to view), then through the device transform, into the device's Graphics2D.
 * Subclasses change how colours and fills come out.
 */
public abstract class Renderer {
    private final RendererConfiguration configuration = new RendererConfiguration();

    public RendererConfiguration getConfiguration() { return configuration; }

    /** Draws all primitives of the iterator. */
    public void draw(Iterator primitives, Device device, Transform2D t) {
        while (primitives.hasNext()) draw((Primitive) primitives.next(), device, t);
    }

    public void draw(Primitive p, Device device, Transform2D t) {
        if (p == null || !p.isVisible() || !(device instanceof AWTDevice)) return;
        Graphics2D g0 = ((AWTDevice) device).getGraphics();
        if (g0 == null) return;
        AWTDevice.DeviceStatistics stats = ((AWTDevice) device).getDeviceStatistics();
        if (stats != null) stats.count(p.getClass().getName().substring(p.getClass().getName().lastIndexOf('.') + 1));
        Graphics2D g = (Graphics2D) g0.create();
        try {
            boolean aa = configuration.getBoolean("anti_aliasing");
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aa ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.transform(AWTUtilities.toAffineTransform(device.getTransform()));
            Device d = new AWTDevice(g);
            if (p instanceof Label2D) drawLabel((Label2D) p, g, t);
            else if (p instanceof Rect2D) drawRect((Rect2D) p, g, t);
            else if (p instanceof Ellipse2D) drawEllipse((Ellipse2D) p, g, t);
            else if (p instanceof Polygon2D) drawPolygon((Polygon2D) p, g, t);
            else if (p instanceof Polyline2D) drawPolyline((Polyline2D) p, g, d, t);
        } finally {
            g.dispose();
        }
    }

    // ---- shapes

    protected void drawRect(Rect2D r, Graphics2D g, Transform2D t) {
        Rectangle2D b = box(t, r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
        Shape s = b;
        if (r.getArcWidth() > 0 || r.getArcHeight() > 0) {
            Rectangle2D arc = box(t, 0, 0, r.getArcWidth(), r.getArcHeight());
            s = new RoundRectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight(), arc.getWidth(), arc.getHeight());
        }
        fillAndStroke(g, s, r.getPaint(), r.getStroke());
    }

    protected void drawEllipse(Ellipse2D e, Graphics2D g, Transform2D t) {
        Rectangle2D b = box(t, e.getLeft(), e.getTop(), e.getRight(), e.getBottom());
        fillAndStroke(g, new java.awt.geom.Ellipse2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()), e.getPaint(), e.getStroke());
    }

    protected void drawPolygon(Polygon2D p, Graphics2D g, Transform2D t) {
        Coordinate[] c = p.getCoordinates();
        if (c == null || c.length < 2) return;
        double[] pts = map(t, c);
        int[] types = p.getSegmentTypes();
        double[] ref = p.getReferenceCoordinates() == null ? null : map(t, p.getReferenceCoordinates());
        GeneralPath path = new GeneralPath();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i <= c.length; i++) {
            int j = (i % c.length) * 2;
            int seg = i - 1;
            if (types != null && seg < types.length && types[seg] == Polygon2D.SEGMENT_CURVE && ref != null && 2 * seg + 1 < ref.length)
                path.quadTo(ref[2 * seg], ref[2 * seg + 1], pts[j], pts[j + 1]);
            else path.lineTo(pts[j], pts[j + 1]);
        }
        path.closePath();
        fillAndStroke(g, path, p.getPaint(), p.getStroke());
    }

    protected void drawPolyline(Polyline2D p, Graphics2D g, Device d, Transform2D t) {
        Coordinate[] c = p.getCoordinates();
        if (c == null || c.length < 2) return;
        double[] pts = map(t, c);
        GeneralPath path = new GeneralPath();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) path.lineTo(pts[i], pts[i + 1]);
        fillAndStroke(g, path, null, p.getStroke());
        if (configuration.getBoolean("suppress_markers")) return;
        drawMarker(d, t, p.getMarkerBegin(), c[0], c[1]);
        drawMarker(d, t, p.getMarkerEnd(), c[c.length - 1], c[c.length - 2]);
    }

    /** A marker at tip, turned towards the neighbouring point. */
    protected void drawMarker(Device d, Transform2D t, MarkerFormat m, Coordinate tip, Coordinate next) {
        if (m == null || !m.isVisible()) return;
        double dir = Math.toDegrees(Math.atan2(next.getY() - tip.getY(), next.getX() - tip.getX()));
        MarkerFormat shown = new MarkerFormat(m.getType(), m.getSize(), mapStroke(m.getStroke()), mapPaint(m.getPaint()));
        Marker2D.paint(d, t, shown.getFormatData(), dir, tip.getX(), tip.getY());
    }

    protected void drawLabel(Label2D l, Graphics2D g, Transform2D t) {
        Rectangle2D b = box(t, l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        fillAndStroke(g, b, l.getPaint(), null);
        if (!configuration.getBoolean("suppress_text")) drawText(l, g, t, b);
        if (!configuration.getBoolean("suppress_text_border")) fillAndStroke(g, b, null, l.getStroke());
    }

    protected void drawText(Label2D l, Graphics2D g, Transform2D t, Rectangle2D b) {
        String text = l.getText();
        if (text == null || text.length() == 0) return;
        FontFormat ff = l.getFont() == null ? FontFormat.DEFAULT_FONT_FORMAT : l.getFont();
        double px;
        if (l.getFontUnit() == Label2D.FONT_UNIT_DEVICE) {
            double sx = configuration.getDouble("view_scale_x", 1.0), sy = configuration.getDouble("view_scale_y", 1.0);
            px = GraphicUtilities.devToDev(72.0, 96.0, ff.getSize()) * Math.sqrt(Math.abs(sx * sy));
        } else {
            px = ff.getSize() * scaleOf(t);
        }
        int cutoff = (int) configuration.getDouble("text_cutoff", 0);
        if (px < Math.max(1, cutoff)) return;
        Font font = AWTDevice.lookupAWTFont(ff).deriveFont((float) px);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        List<String> lines = layout(l.getTextFormatter(), fm, b.getWidth());
        double lh = fm.getHeight(), th = lh * lines.size();
        double y;
        switch (l.getVerticalAlignment()) {
            case Label2D.ALIGN_TOP: y = b.getMinY(); break;
            case Label2D.ALIGN_BOTTOM: y = b.getMaxY() - th; break;
            default: y = b.getCenterY() - th / 2;
        }
        Shape oldClip = g.getClip();
        g.clip(b);
        AffineTransform old = g.getTransform();
        if (l.getRotation() != 0) g.rotate(Math.toRadians(l.getRotation()), b.getCenterX(), b.getCenterY());
        PaintFormat bg = l.getTextBackgroundPaint();
        for (String line : lines) {
            double w = fm.stringWidth(line), x;
            switch (l.getHorizontalAlignment()) {
                case Label2D.ALIGN_LEFT: x = b.getMinX(); break;
                case Label2D.ALIGN_RIGHT: x = b.getMaxX() - w; break;
                default: x = b.getCenterX() - w / 2;
            }
            if (!configuration.getBoolean("suppress_text_background") && bg != null && bg.isVisible())
                fillAndStroke(g, new Rectangle2D.Double(x, y, w, lh), bg, null);
            g.setColor(mapColor(ff.getColor(), false));
            g.drawString(line, (float) x, (float) (y + fm.getAscent()));
            y += lh;
        }
        g.setTransform(old);
        g.setClip(oldClip);
    }

    /** The text's lines, wrapped to the width when the formatter's wrap mode is on. */
    protected List<String> layout(TextFormatter tf, FontMetrics fm, double width) {
        List<String> out = new ArrayList<String>();
        String[] lines = tf.getPreferredLines();
        boolean wrap = tf.isModeEnabled(TextFormatter.MODE_WRAP) && width > 0;
        for (int i = 0; i < lines.length; i++) {
            if (!wrap || fm.stringWidth(lines[i]) <= width) { out.add(lines[i]); continue; }
            String[] words = lines[i].split(" ");
            StringBuilder cur = new StringBuilder();
            for (String word : words) {
                String next = cur.length() == 0 ? word : cur + " " + word;
                if (fm.stringWidth(next) <= width || cur.length() == 0) { cur.setLength(0); cur.append(next); }
                else { out.add(cur.toString()); cur.setLength(0); cur.append(word); }
            }
            out.add(cur.toString());
        }
        return out;
    }

    // ---- painting

    protected void fillAndStroke(Graphics2D g, Shape s, PaintFormat paint, StrokeFormat stroke) {
        if (paint != null && paint.isVisible() && !configuration.getBoolean("suppress_filling")) {
            Paint p = AWTDevice.createAWTPaint(null, mapPaint(paint));
            if (p != null) { g.setPaint(p); g.fill(s); }
        }
        if (stroke != null && stroke.isVisible()) {
            StrokeFormat sf = mapStroke(stroke);
            double w = sf.getWeight();
            if (configuration.getBoolean("stroke_force_hairline")) w = 1; // one device pixel: a zero-width stroke comes out nearly white when anti-aliased
            else if (configuration.getBoolean("stroke_zoom"))
                w *= Math.sqrt(Math.abs(configuration.getDouble("view_scale_x", 1.0) * configuration.getDouble("view_scale_y", 1.0)));
            double[] pattern = sf.getPattern();
            Stroke st = AWTDevice.createAWTStroke((int) Math.round(w), pattern, 0);
            if (st == null) st = new BasicStroke((float) w);
            g.setStroke(st);
            g.setColor(mapColor(sf.getColor(), false));
            g.draw(s);
        }
    }

    /** How a colour comes out; fill tells a fill colour from a line or text colour. */
    protected Color mapColor(int rgb, boolean fill) { return new Color(rgb); }
    /** The paint that is actually used for a fill. */
    protected PaintFormat mapPaint(PaintFormat p) { return p; }
    /** The stroke that is actually used for a line. */
    protected StrokeFormat mapStroke(StrokeFormat s) { return s; }

    // ---- geometry

    protected static double[] map(Transform2D t, Coordinate[] c) {
        double[] d = new double[c.length * 2];
        for (int i = 0; i < c.length; i++) { d[2 * i] = c[i].getX(); d[2 * i + 1] = c[i].getY(); }
        if (t != null) t.apply(d);
        return d;
    }
    /** The axis-parallel box around the mapped corners of a box. */
    protected static Rectangle2D box(Transform2D t, double l, double tp, double r, double b) {
        double[] d = { l, tp, r, tp, l, b, r, b };
        if (t != null) t.apply(d);
        double x0 = Math.min(Math.min(d[0], d[2]), Math.min(d[4], d[6])), x1 = Math.max(Math.max(d[0], d[2]), Math.max(d[4], d[6]));
        double y0 = Math.min(Math.min(d[1], d[3]), Math.min(d[5], d[7])), y1 = Math.max(Math.max(d[1], d[3]), Math.max(d[5], d[7]));
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }
    /** The mean length scale of a transform. */
    protected static double scaleOf(Transform2D t) {
        if (t == null) return 1.0;
        double[] m = t.getMatrix33D().matrix;
        return Math.sqrt(Math.abs(m[0] * m[4] - m[1] * m[3]));
    }
}
