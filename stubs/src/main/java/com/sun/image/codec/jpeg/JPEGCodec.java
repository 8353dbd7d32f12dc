// Stand-in for the maker's absent framework, written from its callers.
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** JPEG encoders that hand the work on to javax.imageio. */
public class JPEGCodec {
    private JPEGCodec() {}

    /**
     * Ignores the image and gives fixed defaults, unlike the Sun codec, which tailors them to the
     * image.
     */
    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) { return new JPEGEncodeParam(); }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) { return createJPEGEncoder(out, new JPEGEncodeParam()); }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out, final JPEGEncodeParam defaults) {
        return new JPEGImageEncoder() {
            public JPEGEncodeParam getJPEGEncodeParam() { return defaults; }
            public void encode(BufferedImage image) throws IOException { encode(image, defaults); }
            public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException { write(image, out, param == null ? defaults : param); }
        };
    }

    static void write(BufferedImage image, OutputStream out, JPEGEncodeParam param) throws IOException {
        // JPEG has no alpha: images with alpha are drawn onto an opaque RGB image first.
        if (image.getColorModel().hasAlpha() || image.getType() == BufferedImage.TYPE_CUSTOM) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.setColor(java.awt.Color.white);
            g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
            g.drawImage(image, 0, 0, null);
            g.dispose();
            image = rgb;
        }
        Iterator it = ImageIO.getImageWritersByFormatName("jpeg");
        if (!it.hasNext()) throw new IOException("no JPEG writer available");
        ImageWriter w = (ImageWriter) it.next();
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            w.setOutput(ios);
            ImageWriteParam p = w.getDefaultWriteParam();
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            p.setCompressionQuality(param.getQuality());
            // The forceBaseline flag turns on progressive mode here; in the Sun codec it only
            // restricts quantization tables to baseline values.
            if (param.getOptimize() && p.canWriteProgressive()) p.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
            w.write(null, new IIOImage(image, null, null), p);
            ios.flush();
        } finally {
            w.dispose();
            ios.close();
        }
    }
}
