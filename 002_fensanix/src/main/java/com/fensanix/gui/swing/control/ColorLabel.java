/*
 * Fixed-size swatch label that keeps its color as the background and uses the label's normal
 * painting while enabled.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Graphics;

public class ColorLabel extends FixedSizeLabel
{
    public ColorLabel(Color color) {
        this(color, 10, 3);
    }

    public ColorLabel(Color color, int w, int h)
    {
        super(w,h);
        setBackground(color);
    }

    public Color getColor()
    {
        return getBackground();
    }

    public void setColor(Color color)
    {
        setBackground(color);
    }

    /**
     * When disabled, the stored color is ignored and the whole area is filled with the
     * look-and-feel's disabled combo box background, or gray if that is unset.
     */
    protected void paintComponent(Graphics g) {
        if(isEnabled())
        {
            super.paintComponent(g);
        }
        else
        {
            g.setColor(SwingUtil.getUIColor("ComboBox.disabledBackground", Color.gray));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
