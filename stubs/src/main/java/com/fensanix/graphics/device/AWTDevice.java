// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.device;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.Texture;
import com.fensanix.graphics.awt.AWTImageOperations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.util.HashMap;
import java.util.Map;

/** A device drawing on an AWT Graphics2D; turns formats into AWT paints, strokes and fonts. */
public class AWTDevice extends Device {
    /** Counters of drawing calls; kept only while statistics are switched on. */
    public static class DeviceStatistics {
        private final Map<String, Integer> counts = new HashMap<String, Integer>();
        public void count(String what) { Integer n = counts.get(what); counts.put(what, n == null ? 1 : n + 1); }
        public void clear() { counts.clear(); }
        public void dump() { System.err.println("device statistics: " + counts); }
    }

    /** Statistics are kept when the system property fensanix.deviceStatistics is "true". */
    private static final boolean statisticsEnabled = Boolean.getBoolean("fensanix.deviceStatistics");
    private final Graphics2D graphics;
    private DeviceStatistics statistics;

    public AWTDevice(Graphics2D g) {
        this.graphics = g;
        if (statisticsEnabled) statistics = new DeviceStatistics();
    }

    public static Device getDevice(Graphics g) { return new AWTDevice((Graphics2D) g); }
    public static Device getDevice(Graphics2D g) { return new AWTDevice(g); }

    public Graphics2D getGraphics() { return graphics; }
    public DeviceStatistics getDeviceStatistics() { return statistics; }

    // ---- paints

    public static Paint createAWTPaint(Rectangle2D bounds, PaintFormat f) {
        if (f == null) return null;
        com.fensanix.graphics.image.Raster r = ImagePool.get(f.getTextureRasterKey());
        return createAWTPaint(bounds, f.getStyle(), f.getColor(), f.getColorFore(), f.getGradientType(), f.getPatternType(),
            r == null ? null : new Texture(r), f.getTransparency(), f.getTransparent());
    }

    /**
     * The paint of a fill: null for style -1 (none) and for a texture without raster. Gradients and
     * textures span the given bounds, or the bounds of each filled shape when none are given.
     */
    public static Paint createAWTPaint(Rectangle2D bounds, int style, int colorBack, int colorFore, int gradientType,
                                       int patternType, Texture texture, int transparency, boolean transparent) {
        int alpha = transparent ? (int) Math.round(255 * (100 - Math.max(0, Math.min(100, transparency))) / 100.0) : 255;
        Color back = withAlpha(colorBack, alpha), fore = withAlpha(colorFore, alpha);
        switch (style) {
            case PaintFormat.STYLE_SOLID: return back;
            case PaintFormat.STYLE_GRADIENT: return new ShapePaint(bounds, new GradientMaker(gradientType, back, fore));
            case PaintFormat.STYLE_PATTERN: return new TexturePaint(patternImage(patternType, back, fore), new Rectangle(0, 0, 8, 8));
            case PaintFormat.STYLE_TEXTURE: {
                if (texture == null || texture.getRaster() == null || texture.getWidth() == 0 || texture.getHeight() == 0) return null;
                BufferedImage img = AWTImageOperations.toBufferedImage(texture.getRaster());
                if (alpha < 255) {
                    for (int y = 0; y < img.getHeight(); y++)
                        for (int x = 0; x < img.getWidth(); x++) {
                            int p = img.getRGB(x, y);
                            img.setRGB(x, y, (((p >>> 24) * alpha / 255) << 24) | (p & 0xffffff));
                        }
                }
                return new ShapePaint(bounds, new TextureMaker(img));
            }
            default: return null;
        }
    }
    /** Colours are RGB; only the transparency gives alpha. */
    private static Color withAlpha(int rgb, int alpha) {
        return new Color((alpha << 24) | (rgb & 0xffffff), true);
    }

    /** Builds the real paint for the bounds of what is filled. */
    interface PaintMaker { Paint make(Rectangle2D r); }

    /** A paint that adapts to the bounds of each filled shape (or to fixed bounds). */
    static final class ShapePaint implements Paint {
        private final Rectangle2D fixed;
        private final PaintMaker maker;
        ShapePaint(Rectangle2D fixed, PaintMaker maker) { this.fixed = fixed; this.maker = maker; }
        public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
            Rectangle2D r = fixed != null ? fixed : userBounds;
            if (r == null || r.isEmpty()) r = new Rectangle2D.Double(0, 0, 1, 1);
            return maker.make(r).createContext(cm, deviceBounds, userBounds, xform, hints);
        }
        public int getTransparency() { return Transparency.TRANSLUCENT; }
    }

    static final class TextureMaker implements PaintMaker {
        private final BufferedImage img;
        TextureMaker(BufferedImage img) { this.img = img; }
        public Paint make(Rectangle2D r) {
            return new TexturePaint(img, new Rectangle2D.Double(r.getX(), r.getY(), img.getWidth(), img.getHeight()));
        }
    }

    /**
     * Gradient types: 0..7 linear from back to fore colour (0 left-right, 1 right-left, 2 top-bottom,
     * 3 bottom-top, 4 and 5 along the falling diagonal, 6 and 7 along the rising diagonal), 8..11 the
     * same axes mirrored from the middle, 12 radial from the centre, 13 radial towards the centre,
     * 14 and 15 radial from the top-left and bottom-right corner.
     */
    static final class GradientMaker implements PaintMaker {
        private final int type;
        private final Color back, fore;
        GradientMaker(int type, Color back, Color fore) { this.type = type; this.back = back; this.fore = fore; }
        public Paint make(Rectangle2D r) {
            double x0 = r.getMinX(), y0 = r.getMinY(), x1 = r.getMaxX(), y1 = r.getMaxY(), cx = r.getCenterX(), cy = r.getCenterY();
            float rad = (float) Math.max(1, Math.hypot(r.getWidth(), r.getHeight()) / 2);
            float[] f = { 0f, 1f };
            switch (type) {
                case 0: return new GradientPaint((float) x0, (float) cy, back, (float) x1, (float) cy, fore);
                case 1: return new GradientPaint((float) x1, (float) cy, back, (float) x0, (float) cy, fore);
                case 2: return new GradientPaint((float) cx, (float) y0, back, (float) cx, (float) y1, fore);
                case 3: return new GradientPaint((float) cx, (float) y1, back, (float) cx, (float) y0, fore);
                case 4: return new GradientPaint((float) x0, (float) y0, back, (float) x1, (float) y1, fore);
                case 5: return new GradientPaint((float) x1, (float) y1, back, (float) x0, (float) y0, fore);
                case 6: return new GradientPaint((float) x0, (float) y1, back, (float) x1, (float) y0, fore);
                case 7: return new GradientPaint((float) x1, (float) y0, back, (float) x0, (float) y1, fore);
                case 8: return new GradientPaint((float) x0, (float) cy, back, (float) cx, (float) cy, fore, true);
                case 9: return new GradientPaint((float) cx, (float) y0, back, (float) cx, (float) cy, fore, true);
                case 10: return new GradientPaint((float) x0, (float) y0, back, (float) cx, (float) cy, fore, true);
                case 11: return new GradientPaint((float) x0, (float) y1, back, (float) cx, (float) cy, fore, true);
                case 12: return new RadialGradientPaint(new Point2D.Double(cx, cy), rad, f, new Color[] { fore, back });
                case 13: return new RadialGradientPaint(new Point2D.Double(cx, cy), rad, f, new Color[] { back, fore });
                case 14: return new RadialGradientPaint(new Point2D.Double(x0, y0), 2 * rad, f, new Color[] { fore, back });
                case 15: return new RadialGradientPaint(new Point2D.Double(x1, y1), 2 * rad, f, new Color[] { fore, back });
                default: return new GradientPaint((float) x0, (float) cy, back, (float) x1, (float) cy, fore);
            }
        }
    }

    /** Whether pixel (x, y) of the 8x8 tile of a pattern type (0..17) is drawn in the fore colour. */
    static boolean patternBit(int type, int x, int y) {
        switch (type) {
            case 0: return y % 4 == 0;                                  // horizontal lines
            case 1: return x % 4 == 0;                                  // vertical lines
            case 2: return x % 4 == 0 || y % 4 == 0;                    // grid
            case 3: return (x + y) % 4 == 0;                            // rising diagonals
            case 4: return (x - y + 8) % 4 == 0;                        // falling diagonals
            case 5: return (x + y) % 4 == 0 || (x - y + 8) % 4 == 0;    // diagonal grid
            case 6: return x % 4 == 0 && y % 4 == 0;                    // sparse dots
            case 7: return x % 2 == 0 && y % 2 == 0;                    // dense dots
            case 8: return (x + y) % 2 == 0;                            // fine checker
            case 9: return (x / 4 + y / 4) % 2 == 0;                    // coarse checker
            case 10: return y % 4 < 2;                                  // thick horizontal lines
            case 11: return x % 4 < 2;                                  // thick vertical lines
            case 12: return (x + y) % 8 < 3;                            // thick rising diagonals
            case 13: return (x - y + 8) % 8 < 3;                        // thick falling diagonals
            case 14: return y % 4 == 0 || x % 8 == ((y / 4) % 2) * 4;  // bricks
            case 15: return (y + (x < 4 ? x : 8 - x)) % 8 == 0;         // zigzag
            case 16: return (x * 3 + y * 5) % 8 == 0;                   // scattered dots
            case 17: return !(x % 2 == 0 && y % 2 == 0);                // dense fill
            default: return (x + y) % 2 == 0;
        }
    }
    private static BufferedImage patternImage(int type, Color back, Color fore) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++) img.setRGB(x, y, patternBit(type, x, y) ? fore.getRGB() : back.getRGB());
        return img;
    }

    // ---- strokes

    /** The stroke of a format; a plain one of weight 1 for null. */
    public static Stroke createAWTStroke(StrokeFormat f) {
        if (f == null) return new BasicStroke(1f);
        Stroke s = createAWTStroke(Math.max(0, f.getWeight()), f.getPattern(), 0);
        return s != null ? s : new BasicStroke(Math.max(0, f.getWeight()));
    }
    public static Stroke createAWTStroke(int weight, double[] pattern) {
        return createAWTStroke(weight, pattern, 0);
    }
    /** A stroke of the weight with the dash pattern (null for solid) starting at the phase; null if the pattern can't be drawn. */
    public static Stroke createAWTStroke(int weight, double[] pattern, int phase) {
        float w = Math.max(0, weight);
        if (pattern == null || pattern.length == 0) return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f);
        float[] dash = new float[pattern.length];
        boolean nonZero = false;
        for (int i = 0; i < dash.length; i++) {
            if (pattern[i] < 0 || Double.isNaN(pattern[i])) return null;
            dash[i] = (float) pattern[i];
            nonZero |= dash[i] > 0;
        }
        if (!nonZero) return null;
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, phase);
    }

    // ---- fonts

    private static final Map<String, Font> fonts = new HashMap<String, Font>();

    /** The AWT font of a format, with underline and strikethrough as text attributes. */
    public static Font lookupAWTFont(FontFormat f) {
        if (f == null) f = FontFormat.DEFAULT_FONT_FORMAT;
        Font font = lookupAWTFont(f.getSize(), f.getWeight(), f.getFamily(), f.getItalic());
        if (f.getUnderline() || f.getStrikethrough()) {
            Map<TextAttribute, Object> m = new HashMap<TextAttribute, Object>();
            if (f.getUnderline()) m.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            if (f.getStrikethrough()) m.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            font = font.deriveFont(m);
        }
        return font;
    }
    /** The font of a family in a point size; weights of 600 and more are bold. */
    public static synchronized Font lookupAWTFont(int size, int weight, String family, boolean italic) {
        int style = (weight >= 600 ? Font.BOLD : Font.PLAIN) | (italic ? Font.ITALIC : Font.PLAIN);
        String key = family + "/" + style + "/" + size;
        Font f = fonts.get(key);
        if (f == null) {
            f = new Font(family == null ? "Dialog" : family, style, Math.max(1, size));
            fonts.put(key, f);
        }
        return f;
    }
}
