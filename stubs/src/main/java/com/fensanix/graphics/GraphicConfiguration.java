// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

import com.fensanix.graphics.awt.AWTImageOperations;
import com.fensanix.graphics.awt.AWTTextOperations;

/** Holds the image and text operations the graphics code uses. */
public class GraphicConfiguration {
    private static AWTImageOperations imageOperations;
    private static AWTTextOperations textOperations;

    public static void registerImageOperationsInstance(AWTImageOperations ops) { imageOperations = ops; }
    public static void registerTextOperationsInstance(AWTTextOperations ops) { textOperations = ops; }
    public static AWTImageOperations getImageOperations() {
        if (imageOperations == null) imageOperations = new AWTImageOperations();
        return imageOperations;
    }
    public static AWTTextOperations getTextOperations() {
        if (textOperations == null) textOperations = new AWTTextOperations();
        return textOperations;
    }
}
