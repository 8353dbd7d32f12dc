// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: an offscreen image the panel draws the view into and then blits.
package com.fensanix.composite.util;

import com.fensanix.composite.CompositeView;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.Renderer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class RepaintBuffer {
    private final BufferedImage image;
    private Graphics2D graphics;
    private Device device;

    public RepaintBuffer(int width, int height, BufferedImage reuse) {
        int w = Math.max(1, width), h = Math.max(1, height);
        image = reuse != null && reuse.getWidth() == w && reuse.getHeight() == h ? reuse : new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public Object getBuffer() { return image; }

    /** Clears the image and opens it for drawing. */
    public void prepare() {
        graphics = image.createGraphics();
        graphics.setComposite(java.awt.AlphaComposite.Src);
        graphics.setColor(new Color(0, 0, 0, 0));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setComposite(java.awt.AlphaComposite.SrcOver);
        device = AWTDevice.getDevice(graphics);
        device.initiate();
    }

    /** Draws the given layers of the view into the image (prepare must have been called). */
    public void drawIntoBuffer(Renderer renderer, CompositeView view, int layers) {
        if (graphics == null) prepare();
        view.draw(renderer, device, null, layers);
    }

    /** Blits the image onto g with its top left corner at x, y. */
    public void drawBufferContents(java.awt.Graphics g, int x, int y) {
        if (g != null) g.drawImage(image, x, y, null);
    }

    public void unprepare() {
        if (device != null) device.dispose();
        if (graphics != null) graphics.dispose();
        graphics = null;
        device = null;
    }
}
