package com.fensanix.gui.formatitems;

import com.fensanix.generic.util.StaticException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;

/**
 * Represents a font format item.
 */
public class FontItem implements FormatItem {

	/** Size of the font. */
	private int size;
	/** Weight of the font. */
	private int weight;
	/** Color of the font. */
	private int color;
	/** Font family for the font. */
	private String family;
	/** Desides if the font is italic or not. */
	private boolean italic;
	/** Desides if the font is underlined or not. */
	private boolean underline;
	/** Determines if the font is strikethrough or not. */
	private boolean strikethrough;


	/**
	 * Reads every component out of the format, so the setters below change only this item and
	 * leave the FontFormat as it was.
	 */
	public FontItem(FontFormat f) {
		this(f.getSize(),f.getWeight(),f.getFamily(),f.getColor(),
				f.getItalic(),f.getUnderline(),f.getStrikethrough());
	}

	/**
	 * Construct a FontItem from its components.
	 * @param size Size of the font
	 * @param weight Weight of the font
	 * @param family Font family
	 * @param color Color of font
	 * @param italic representing italic style (true or false)
	 * @param underline representing underline style (true or false)
	 * @param strikethrough representing strik-through style (true or false)
	 */
	public FontItem
	(int size, int weight, String family, int color,
			boolean italic, boolean underline, boolean strikethrough) {

		// The argument order is size, weight, family, color, then the three style flags.
		// getDescription passes them in the same order, and swapping two of the ints would compile
		// without complaint.
		this.size = size;
		this.weight = weight;
		this.family = family;
		this.color = color;
		this.italic = italic;
		this.underline = underline;
		this.strikethrough = strikethrough;
	}

	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getFormat()
	 */
	public Format getFormat() throws StaticException {
		// Each call parses a fresh description built from the current fields, so the Format always
		// matches the latest setter calls. A description the pool rejects surfaces as a
		// StaticException.
		return (FormatPool.parseFontFormat(getDescription()));
	}

	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getDescription()
	 */
	public String getDescription() {
		// The canonical description covers all seven fields, so two items with equal fields give
		// equal descriptions.
		return FontFormat.getCanonicalDescription(
				size, weight, family, color,
				italic, underline, strikethrough
		);
	}

	public Object[] getFormatData() {
		throw new RuntimeException("NOT IMPLEMENTED YET!!");
	}

	

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final String getFamily() {
		return family;
	}

	public final void setFamily(String family) {
		this.family = family;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final void setItalic(boolean italic) {
		this.italic = italic;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final boolean isStrikethrough() {
		return strikethrough;
	}

	public final void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public final boolean isUnderline() {
		return underline;
	}

	public final void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public final int getWeight() {
		return weight;
	}

	public final void setWeight(int weight) {
		this.weight = weight;
	}
}
