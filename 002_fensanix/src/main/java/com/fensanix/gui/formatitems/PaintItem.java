package com.fensanix.gui.formatitems;

import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.Texture;

/**
 * Represents a paint format item.
 */
public class PaintItem implements FormatItem {

	/**
	 * Style decides which other fields apply. For example, gradientType only matters when the
	 * style is Format.GRADIENT.
	 */
	private int style;
	/** Color of the background paint. */
	private int color;
	/** Color of the foreground paint. */
	private int foreColor;
	/** Set the type of the gradient if the style is Format.GRADIENT. */
	private int gradientType;
	/** Type of the pattern if using a pattern. */
	private int patternType;
	/** Sets the transparency:
	 * a value between 0->transparent and 255->opaque. */
	private int transparency;
	/** Sets whether the color should be transparent if using GradientType.TRANSPARENCY. */
	private boolean transparent;
	/** Determines if the paintformat is visible or not. */
	private boolean visible;
	/**
	 * Key for accessing the image.
	 */
	private String textureKey;

	/**
	 * The texture is taken over only as its raster key, not as an image.
	 */
	public PaintItem(PaintFormat p) {
		this(p.getStyle(),p.getColor(),p.getColorFore(),
				p.getGradientType(),p.getPatternType(),
				p.getTextureRasterKey(),p.getTransparency(),
				p.getTransparent(), p.isVisible()
				);
	    
	}
	
    /**
     * All fields are primitives or a String, so the copy shares nothing mutable with the source
     * item.
     */
    public PaintItem(PaintItem paint){
        this(paint.getStyle(),paint.getColor(),paint.getForeColor(),
                paint.getGradientType(),paint.getPatternType(),
                paint.getTextureKey(),paint.getTransparency(),
                paint.isTransparent(), paint.isVisible());
    }
	
	
	/**
	 * Constructs a PaintItem from its components
	 * 
	 * @param style
	 *            style of the paint, e.g. Format.GRADIENT.
	 * @param argpColor
	 *            color of the background paint, or first gradient color
	 * @param argpColorFore
	 *            color of the foreground paint, or second gradient color
	 * @param argpGradientType
	 *            type of the gradients
	 * @param argpPatternType
	 *            type of the pattern if using a pattern
	 * @param key
	 *            key representing the needed texture-image.
	 * @param argpTransparency
	 *            value between 0 and 255, representing the transparency of the
	 *            paint: 0->transparent, 255->opaque.
	 * @param argpTransparent
	 *            representing whether the color should be transparent or not
	 */
	public PaintItem(int style, int argpColor, int argpColorFore, int argpGradientType, int argpPatternType, String key,
			int argpTransparency, boolean argpTransparent, boolean isVisible) {

		this.style = style;

		this.color = argpColor;
		this.foreColor = argpColorFore;
		this.gradientType = argpGradientType;
		this.patternType = argpPatternType;
		// The 0 (transparent) to 255 (opaque) range is not checked here. Any int is stored and
		// passed into the description as given.
		this.transparency = argpTransparency;
		this.transparent = argpTransparent;
		this.textureKey = key;
		this.visible = isVisible;

	}

	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getDescription()
	 */
	public final String getDescription() {
		// visible is not part of the description. A Format obtained through getFormat is therefore
		// built without it, and visibility is held only by this item and reported in
		// getFormatData.
		return PaintFormat.getCanonicalDescription(
				style,
				color,
				foreColor,
				gradientType,
				patternType,
				textureKey,
				transparency,
				transparent
		);
	}
	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getFormat()
	 */
	public final Format getFormat() throws PaintFormatParseException {
		// Parses anew on every call, so the result reflects the current fields. An unparsable
		// description raises PaintFormatParseException.
		return (FormatPool.parsePaintFormat(getDescription() ) );
	}

	/**
	 * @return the color
	 */
	public final int getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the colorFore
	 */
	public final int getForeColor() {
		return foreColor;
	}

	/**
	 * @param colorFore
	 *            the colorFore to set
	 */
	public final void setForeColor(int colorFore) {
		this.foreColor = colorFore;
	}

	/**
	 * @return the gradientType
	 */
	public final int getGradientType() {
		return gradientType;
	}

	/**
	 * @param gradientType
	 *            the gradientType to set
	 */
	public final void setGradientType(int gradientType) {
		this.gradientType = gradientType;
	}

	/**
	 * @return the transparent
	 */
	public final boolean isTransparent() {
		return transparent;
	}

	/**
	 * @param transparent
	 *            the transparent to set
	 */
	public final void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	/**
	 * @return the visible
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the patternType
	 */
	public final int getPatternType() {
		return patternType;
	}

	/**
	 * @param patternType
	 *            the patternType to set
	 */
	public final void setPatternType(int patternType) {
		this.patternType = patternType;
	}

	/**
	 * @return the style
	 */
	public final int getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public final void setStyle(int style) {
		this.style = style;
	}

	/**
	 * @return the transparency
	 */
	public final int getTransparency() {
		return transparency;
	}

	/**
	 * @param transparency
	 *            the transparency to set
	 */
	public final void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public final void setTextureKey(String string) {
		textureKey = string;

	}

	/**
	 * @return the textureKey
	 */
	public final String getTextureKey() {
		return textureKey;
	}

	/**
	 * The slot order matters to callers: 0 visible, 1 style, 2 color, 3 foreColor, 4 gradientType,
	 * 5 patternType, 6 texture, 7 transparency, 8 transparent. This is the description's order
	 * with visible added in front.
	 */
	public final Object[] getFormatData() {
		Object[] obj = new Object[9];
		obj[0] = new Boolean(isVisible());
		obj[1] = new Integer(getStyle());
		obj[2] = new Integer(getColor());
		obj[3] = new Integer(getForeColor());
		obj[4] = new Integer(getGradientType());
		obj[5] = new Integer(getPatternType());
		// The image is looked up in ImagePool by key on every call; this item never holds the
		// image itself.
		obj[6] = new Texture(ImagePool.get(getTextureKey()));
		obj[7] = new Integer(getTransparency());
		obj[8] = new Boolean(isTransparent());
		
		return obj;
	}
}
