package com.fensanix.gui.formatitems;

import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;

/**
 * Represents a stroke format item.
 */
public class StrokeItem implements FormatItem {

	/** Style of the stroke. */
	private int style;
	/** Color of the stroke. */
	private int color;
	/** Weight of the stroke. */
	private int weight;

    /**
     * Style, color and weight are read from the format and passed in the order the three-int
     * constructor expects.
     */
    public StrokeItem(StrokeFormat s) {
		this( s.getStyle(),s.getColor(),s.getWeight() );
    }


    

	/**
	 * The constructor order is style, color, weight, while the description order is style, weight,
	 * color. Keep this in mind when passing these values positionally.
	 */
	public StrokeItem(int style, int color, int weight) {
		this.style = style;
		this.color = color;
		this.weight = weight;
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
	 * @return visibility of the stroke
	 */
	public boolean isVisible() {
		// A style of -1 means the stroke is hidden. Any other style, including 0, is visible.
		final boolean result = (
				(style != -1) 
				? true 
				: false
		);
		return result;
	}

	/**
	 * @return the weight
	 */
	public final int getWeight() {
		return weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public final void setWeight(int weight) {
		this.weight = weight;
	}

	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getDescription()
	 */
	public final String getDescription() {
		// Weight is passed before color here, matching StrokeFormat's canonical order.
		final String strokeFormatDescription
			= StrokeFormat.getCanonicalDescription(
					style,
					weight,
					color
			);
		return strokeFormatDescription;
	}
	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getFormat()
	 */
	public final Format getFormat() throws StrokeFormatParseException {
		return FormatPool.parseStrokeFormat(getDescription());
	}

	/**
	 * Slots are 0 visible, 1 style, 2 weight, 3 color. Weight comes before color, as in the
	 * description.
	 */
	public final Object[] getFormatData() {
		Object[] obj = new Object[6];

		obj[0] = (  isVisible() ? Boolean.TRUE : Boolean.FALSE );
		obj[1] = new Integer( getStyle() );
		obj[2] = new Integer( getWeight() );
		obj[3] = new Integer( getColor() );
		obj[5] = null;

		return obj;
	}
}
