// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.image;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * An image as ARGB pixels, row by row. As text: "width,height," followed by the Base64 of the pixels
 * as big-endian ARGB bytes, deflated first when compressed.
 */
public class Raster implements java.io.Serializable {
    private final int width, height;
    private final int[] pixels;

    public Raster(int width, int height) { this(width, height, new int[Math.max(0, width * height)]); }
    public Raster(int width, int height, int[] pixels) {
        if (width < 0 || height < 0 || pixels.length < width * height) throw new IllegalArgumentException("bad raster size");
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int[] getPixels() { return pixels; }

    public String encode(boolean compress) {
        byte[] b = new byte[width * height * 4];
        for (int i = 0, j = 0; i < width * height; i++) {
            int p = pixels[i];
            b[j++] = (byte) (p >>> 24); b[j++] = (byte) (p >>> 16); b[j++] = (byte) (p >>> 8); b[j++] = (byte) p;
        }
        if (compress) {
            Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
            d.setInput(b);
            d.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) out.write(buf, 0, d.deflate(buf));
            d.end();
            b = out.toByteArray();
        }
        return width + "," + height + "," + Base64.getEncoder().encodeToString(b);
    }

    /** The raster of a text made by encode with the same compression; null if the text is not one. */
    public static Raster decode(String text, boolean compressed) {
        if (text == null) return null;
        try {
            String s = text.trim();
            int c1 = s.indexOf(','), c2 = s.indexOf(',', c1 + 1);
            int w = Integer.parseInt(s.substring(0, c1).trim()), h = Integer.parseInt(s.substring(c1 + 1, c2).trim());
            byte[] b = Base64.getMimeDecoder().decode(s.substring(c2 + 1));
            if (compressed) {
                Inflater inf = new Inflater();
                inf.setInput(b);
                byte[] out = new byte[w * h * 4];
                int n = 0;
                while (n < out.length && !inf.finished()) {
                    int k = inf.inflate(out, n, out.length - n);
                    if (k == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                    n += k;
                }
                inf.end();
                if (n != out.length) return null;
                b = out;
            }
            if (b.length != w * h * 4) return null;
            int[] px = new int[w * h];
            for (int i = 0, j = 0; i < px.length; i++, j += 4)
                px[i] = ((b[j] & 0xff) << 24) | ((b[j + 1] & 0xff) << 16) | ((b[j + 2] & 0xff) << 8) | (b[j + 3] & 0xff);
            return new Raster(w, h, px);
        } catch (RuntimeException e) {
            return null;
        } catch (DataFormatException e) {
            return null;
        }
    }

    public String toString() { return "Raster[" + width + "x" + height + "]"; }
}
