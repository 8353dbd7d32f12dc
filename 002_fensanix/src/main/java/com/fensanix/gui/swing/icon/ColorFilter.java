/*
 * Recolors an image toward one hue: createColorFilteredImage runs the source through this
 * RGBImageFilter, which rewrites each pixel with the ColorScale's hue while keeping its
 * saturation, brightness and alpha, and darkens the pixels that this changes. The result is then
 * loaded through a MediaTracker, so the caller usually receives a finished image.
 */
package com.fensanix.gui.swing.icon;

import com.fensanix.graphics.color.ColorUtilities;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JPanel;

public class ColorFilter
        extends RGBImageFilter {

    public static Image createColorFilteredImage(Image source, ColorScale colorScale) {
        ColorFilter filter = new ColorFilter(colorScale);
        FilteredImageSource imgProducer = new FilteredImageSource(source.getSource(), filter);
        Image result = Toolkit.getDefaultToolkit().createImage(imgProducer);
        try {
            // The tracker needs a component, so an unused JPanel serves; after at most 3000 ms, or
            // on any exception, the image is returned whether or not it has finished loading.
            MediaTracker mediaTracker = new MediaTracker( new JPanel() );
            mediaTracker.addImage(result, MediaTracker.LOADING);
            mediaTracker.waitForAll(3000);
        }
        catch (Exception e) {
        }
        return result;
    }

    private ColorScale colorScale;

    public ColorFilter
        (
            ColorScale colorScale
        )
    {
        super();
        this.colorScale = colorScale;
    }

    public int filterRGB
        (
            int ix,
            int iy,
            int iColor
        )
    {

         // Replace the pixel's hue with the hue of the color scale; if that
         // changes the pixel, its brightness is reduced to 80 percent
         int[] aComps = ColorUtilities.getRGBComponents( iColor );
         float[] afHSB = ColorUtilities.RGBtoHSB( aComps[1], aComps[2], aComps[3], null );
         int iCol0 = iColor;

         // The stored hue is mapped onto the 0..1 range HSB expects by dividing by 255.
         afHSB[0] =  (float)this.colorScale.getHue() / 255.0f;
         ColorUtilities.HSBtoRGB( afHSB[0], afHSB[1], afHSB[2], aComps );

         int iCol1 = iCol0 & 0xFF000000; // Alpha
         iCol1 |= aComps[1] << 16;       // Red
         iCol1 |= aComps[2] << 8;        // Green
         iCol1 |= aComps[3] << 0;        // Blue

         if ( iCol0 != iCol1 ) {
            // Brightness is rounded to 0..255, raised to 1 if zero, then scaled by 80/25500; for
            // brightness 0.5 that is 127 * 80 / 25500, about 0.398.
            int iBright = (int) (255.0f * afHSB[2]);
            iBright = iBright == 0 ? 1 : iBright;
            afHSB[2] = iBright * 80.0f / 25500.0f;

            ColorUtilities.HSBtoRGB( afHSB[0], afHSB[1], afHSB[2], aComps );

            // Necessary for transparency
            iCol1 = iCol0 & 0xFF000000; // Alpha
            iCol1 |= aComps[1] << 16;       // Red
            iCol1 |= aComps[2] << 8;        // Green
            iCol1 |= aComps[3] << 0;        // Blue
         }

        return iCol1;
    }

}
