package com.fensanix.gui.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class Icon extends ImageIcon {
	private Color color;
	private boolean filtering;
	/**
	 * One shared blank 16x15 instance.
	 */
	public final static Icon EMPTYICON_16x15 = new Icon(16,15);
	static ColorScale scale;
	Image filteredImage;
	static {
		// Every filtered icon takes its hue from this single green scale.
		scale = new ColorScale(new Color(72, 162, 31).getRGB());		
	}
	
	public Icon( Image image ) {
		this( image, true );
	}
	
	public Icon( Image image, boolean filtering ) {
		super( image );
		this.filtering = filtering;
	}
	
	public void setImage( Image image ) {
		super.setImage( image );
		filteredImage = null;
	}

    /**
     * This constructor leaves filtering false.
     */
    public Icon( int sizex, int sizey ) {
        super( new BufferedImage( sizex, sizey, BufferedImage.TYPE_INT_ARGB ) );
    }
	
	/**
	 * Draws into the source image; any filtered copy is rebuilt on the next request.
	 */
	public Graphics2D getGraphics() {
		filteredImage = null;
		return ( Graphics2D ) super.getImage().getGraphics();
	}

    public int getHeight() {
        return getIconHeight();
    }
    
    public Dimension getSize() {
    	return new Dimension( getWidth(), getHeight() );
    }
    
    public int getWidth() {
        return getIconWidth();
    }
    
    public void paint( Component c, Graphics g, int x, int y ) {
    	paintIcon( c, g, x, y );
    }
	
	public Color getColor() {
		return color;
	}
	
	public void paintIcon( Component comp, Graphics g, int x, int y ) {

		try {
			// The icon's own observer wins. The component is used only when none is set.
			if ( getImageObserver() == null )
				g.drawImage( getImage(), x, y, comp );
			else
				g.drawImage( getImage(), x, y, getImageObserver() );
		}
		catch ( NullPointerException npe ) {
			// fall back to the default implementation in case an
			// exception has been thrown
			super.paintIcon( comp, g, x, y );
		}
	}

	public void setColor( Color color ) {
		this.color = color;
	}
	
	/**
	 * Only a look and feel whose name contains "Fensanix" gets the hue-filtered copy.
	 */
	public Image getImage() {
        String lookAndFeel = UIManager.getLookAndFeel().getName();
        if (filtering && lookAndFeel.indexOf("Fensanix") != -1) {
    	    if (filteredImage == null) {
    	        // The filtered copy is built on the first request and reused until setImage
    	        // replaces the image.
    	        filteredImage = filter(super.getImage());
    	    }
    	    return filteredImage;
        }
        else {
            return super.getImage();
        }
	}
	
	/**
	 * Always filters with the shared static scale.
	 */
	public static Image filter(Image image) {
		return ColorFilter.createColorFilteredImage(image, scale);
	}
	
}
