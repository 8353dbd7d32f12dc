// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.util;

import java.awt.Component;
import java.awt.image.BufferedImage;

public class RepaintBufferFactory {
    private static final RepaintBufferFactory INSTANCE = new RepaintBufferFactory();

    protected RepaintBufferFactory() {}

    public static RepaintBufferFactory getInstance() { return INSTANCE; }

    public RepaintBuffer newRepaintBuffer(int width, int height, Component target) { return new RepaintBuffer(width, height, null); }

    /** Reuses the given image when it has the size. */
    public RepaintBuffer newRepaintBuffer(int width, int height, Component target, Object image) {
        return new RepaintBuffer(width, height, image instanceof BufferedImage ? (BufferedImage) image : null);
    }
}
