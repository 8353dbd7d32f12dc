// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.color;

import java.awt.Color;

/** Colour arithmetic on packed ARGB ints. */
public class ColorUtilities {
    /** The colours offered first in colour pickers. */
    public static final Color[] colorCacheDefault = {
        Color.white, Color.black, new Color(0x808080), new Color(0xc0c0c0), new Color(0x404040),
        new Color(0xff0000), new Color(0x800000), new Color(0xff8080), new Color(0xff8000), new Color(0xffc080),
        new Color(0xffff00), new Color(0x808000), new Color(0xffff80), new Color(0x00ff00), new Color(0x008000),
        new Color(0x80ff80), new Color(0x00ffff), new Color(0x008080), new Color(0x80ffff), new Color(0x0000ff),
        new Color(0x000080), new Color(0x8080ff), new Color(0xff00ff), new Color(0x800080), new Color(0xff80ff) };

    /** {alpha, red, green, blue}. */
    public static int[] getRGBComponents(int argb) {
        return new int[] { (argb >>> 24) & 0xff, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff };
    }
    public static float[] RGBtoHSB(int r, int g, int b, float[] hsb) {
        return Color.RGBtoHSB(r, g, b, hsb);
    }
    /** Opaque RGB of a hue (0..1), saturation and brightness. */
    public static int HSBtoRGB(float h, float s, float b) {
        return Color.HSBtoRGB(h, s, b);
    }
    /** As HSBtoRGB; also stores {255, red, green, blue} into comps when given. */
    public static int HSBtoRGB(float h, float s, float b, int[] comps) {
        int rgb = Color.HSBtoRGB(h, s, b);
        if (comps != null) {
            int[] c = getRGBComponents(rgb);
            System.arraycopy(c, 0, comps, 0, Math.min(4, comps.length));
        }
        return rgb;
    }
    /** The web-safe colour (components in steps of 0x33) nearest to the given one, without alpha. */
    public static int RGBtoWeb(int r, int g, int b) {
        return (web(r) << 16) | (web(g) << 8) | web(b);
    }
    private static int web(int c) { return Math.round(Math.max(0, Math.min(255, c)) / 51f) * 51; }
    public static int HSBtoRGBWeb(float h, float s, float b) {
        int rgb = Color.HSBtoRGB(h, s, b);
        return RGBtoWeb((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
    }
    /** Mixes two colours component by component: weight 0 gives c1, 255 gives c2. */
    public static int blend(int c1, int c2, int weight) {
        int w = Math.max(0, Math.min(255, weight));
        int r = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (c1 >>> shift) & 0xff, b = (c2 >>> shift) & 0xff;
            r |= ((a * (255 - w) + b * w + 127) / 255) << shift;
        }
        return r;
    }
    /** The hue on a 0..255 scale. */
    public static int getHue(int argb) {
        int[] c = getRGBComponents(argb);
        return Math.round(Color.RGBtoHSB(c[1], c[2], c[3], null)[0] * 255f);
    }
    /** The opaque colour of full saturation and brightness of a hue on a 0..255 scale, with the given alpha. */
    public static int getRGBbyHue(int alpha, int hue) {
        return (alpha << 24) | (Color.HSBtoRGB(Math.max(0, Math.min(255, hue)) / 255f, 1f, 1f) & 0xffffff);
    }
    /** The luminance (0..255): the mean of the largest and smallest component (HSL lightness). */
    public static int getLuminance(int argb) {
        int[] c = getRGBComponents(argb);
        int max = Math.max(c[1], Math.max(c[2], c[3])), min = Math.min(c[1], Math.min(c[2], c[3]));
        return (max + min) / 2;
    }
    /** The colour with the same hue and saturation (HSL) and the given luminance (0..255); alpha is kept. */
    public static int setLuminance(int argb, int lum) {
        int[] c = getRGBComponents(argb);
        float r = c[1] / 255f, g = c[2] / 255f, b = c[3] / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2, h = 0, s = 0;
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            if (max == r) h = (g - b) / d + (g < b ? 6 : 0);
            else if (max == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h /= 6;
        }
        l = Math.max(0, Math.min(255, lum)) / 255f;
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
        int rr = Math.round(hue2rgb(p, q, h + 1f / 3) * 255), gg = Math.round(hue2rgb(p, q, h) * 255), bb = Math.round(hue2rgb(p, q, h - 1f / 3) * 255);
        return (c[0] << 24) | (rr << 16) | (gg << 8) | bb;
    }
    private static float hue2rgb(float p, float q, float t) {
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (t < 1f / 6) return p + (q - p) * 6 * t;
        if (t < 0.5f) return q;
        if (t < 2f / 3) return p + (q - p) * (2f / 3 - t) * 6;
        return p;
    }
    /** "#aarrggbb". */
    public static String toString(int argb) {
        String s = Integer.toHexString(argb);
        while (s.length() < 8) s = "0" + s;
        return "#" + s;
    }
}
