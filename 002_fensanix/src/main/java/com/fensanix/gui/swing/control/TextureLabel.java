/*
 * Label that draws its texture image stretched over its whole area after the base painting, only
 * while enabled and a texture is set.
 */
package com.fensanix.gui.swing.control;

import java.awt.Graphics;
import java.awt.Image;

public class TextureLabel extends PaintFormatLabel
{
    Image texture;

    public void setTexture( Image texture ) {
        this.texture = texture;
    }
    
    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );

        if ( isEnabled() && null != texture ) 
            g.drawImage( texture, 0, 0, getWidth(), getHeight(), this );
    }
}
