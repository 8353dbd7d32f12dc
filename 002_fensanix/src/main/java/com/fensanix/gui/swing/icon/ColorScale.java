/*
 * Builds a 43-entry ramp around one ARGB color: index 21 holds the color itself, indices 20 down
 * to 0 step its luminance down toward zero, and 22 to 42 step it up toward 255.
 */
package com.fensanix.gui.swing.icon;

import com.fensanix.graphics.color.ColorUtilities;

import java.awt.Color;

/**
 * A color palette composed of lighter and darker tints of a primary color.
 */
class ColorScale {

    private int[] colors = new int[43];
    private int hue;
    private int argb = -1;
    
    ColorScale(int argb) {
        this.argb = argb;
        hue = ColorUtilities.getHue(argb);
        computeScale();
    }
    
    int getColor(int ix) {
        return (colors[ix]);
    }

    int getColor() {
        return (argb);
    }

    int getHue() {
        return (hue);
    }
    
    private final void computeScale() {
    	Color c1 = new Color(argb);
    	int rgb = c1.getRGB();
    	colors[21] = rgb;

        int lum = ColorUtilities.getLuminance(rgb);
        // With luminance 105 the step is 5, so index 20 gets 100 and index 0 gets 0; above,
        // floor(150 / 21) is 7, so index 42 gets 252.
        int initialStep = (int) Math.floor(lum / 21f);
        for (int i = 1; i <= 21; i++) {
            int step = i * initialStep;
            int t = ColorUtilities.setLuminance(rgb, lum - step);
            colors[21 - i] = t;
        }
        initialStep = (int) Math.floor((255 - lum) / 21f);
        for (int i = 1; i <= 21; i++) {
            int step = i * initialStep;
            int t = ColorUtilities.setLuminance(rgb, lum + step);
            colors[21 + i] = t;
        }
    }
    
    public int[] getColorScale() {
        // Returns the internal array itself, so writes to it change this scale.
        return colors;
    }

}
