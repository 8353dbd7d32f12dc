/*
 * A set of image export options: quality, bit depth, size, alignment, insets, antialiasing and
 * format flags. Only getters are declared, so each implementation decides how these values are
 * set.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;

public interface ExportSettings {
    public float getQuality();
    public boolean forceBaseLine();
    public int getBitDepth();
    public boolean isInterlaceEnabled();
    public boolean isOptimized();
    public Size getImageSize();
    public int getMode();
    public int getHorizontalAlignment();
    public int getVerticalAlignment();
    public boolean isAntialias();
    public Boundary getImageInsets();    
}
