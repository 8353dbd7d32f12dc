// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.awt;

import com.fensanix.graphics.image.Raster;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.net.URL;
import javax.swing.JPanel;

/** Loads AWT images and converts them to and from rasters. */
public class AWTImageOperations {
    private static Component referenceComponent;
    private static Class referenceClass;

    public void registerReferenceComponent(Component c) { if (c != null) referenceComponent = c; }
    public void registerReferenceObject(Class c) { if (c != null) referenceClass = c; }
    public static Component getReferenceComponent() {
        if (referenceComponent == null) referenceComponent = new JPanel();
        return referenceComponent;
    }

    /** Loads the image and waits until it is complete; null for a null URL or an image that fails. */
    public Image loadAWTImage(URL url) {
        if (url == null) return null;
        Image img = Toolkit.getDefaultToolkit().createImage(url);
        return waitFor(img) ? img : null;
    }
    private boolean waitFor(Image img) {
        MediaTracker t = new MediaTracker(getReferenceComponent());
        t.addImage(img, 0);
        try { t.waitForID(0, 10000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        return !t.isErrorID(0) && img.getWidth(null) >= 0;
    }

    /** The image's pixels as a raster; null if it can't be read. */
    public Raster convertImageToRaster(Image img) {
        if (img == null) return null;
        if (img instanceof BufferedImage) {
            BufferedImage b = (BufferedImage) img;
            int w = b.getWidth(), h = b.getHeight();
            return new Raster(w, h, b.getRGB(0, 0, w, h, null, 0, w));
        }
        if (img.getWidth(null) < 0 || img.getHeight(null) < 0) waitFor(img);
        int w = img.getWidth(null), h = img.getHeight(null);
        if (w < 0 || h < 0) return null;
        int[] px = new int[w * h];
        PixelGrabber g = new PixelGrabber(img, 0, 0, w, h, px, 0, w);
        try {
            if (!g.grabPixels(10000)) return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return new Raster(w, h, px);
    }

    /** A new ARGB image with the raster's pixels; null for an empty raster. */
    public static BufferedImage toBufferedImage(Raster r) {
        if (r == null || r.getWidth() == 0 || r.getHeight() == 0) return null;
        BufferedImage b = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_ARGB);
        b.setRGB(0, 0, r.getWidth(), r.getHeight(), r.getPixels(), 0, r.getWidth());
        return b;
    }
}
