/*
 * Holds a marker's type and size together with a paint item and a stroke item, and turns them into
 * a marker format by joining the type, the size and the two sub-items' descriptions into one
 * canonical string that FormatPool then parses. The constructors chain from a MarkerFormat down to
 * the item-based one, wrapping the format's paint and stroke in new items on the way.
 * getFormatData builds its description from the parsed stroke and paint formats instead, parses
 * it, and returns that format's data.
 */
package com.fensanix.gui.formatitems;

import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.MarkerFormatParseException;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;

/**
 * Represents a marker format item.
 */
public class MarkerItem implements FormatItem {

	/** Size of the marker. */
	private int size;
	/** Type of the markers. */
	private int type;
	/** The PaintItem according to the marker. */
	private PaintItem paintItem;
	/** The StrokeItem according to the marker. */
	private StrokeItem strokeItem;


	public MarkerItem(MarkerFormat m){
		// Type comes before size here, matching the order of the constructor's parameters.
		this(m.getType(),m.getSize(),m.getPaint(),m.getStroke());
		
	}

	public MarkerItem(int type, int size, PaintFormat paint, StrokeFormat stroke) {
		// Each item copies the given format's values into its own fields, so later setters on the
		// items leave the passed formats unchanged.
		this(type,size,new PaintItem(paint),new StrokeItem(stroke));
	}
	
	
	public MarkerItem(int type, int size, PaintItem paint, StrokeItem stroke) {
		this.size = size;
		this.type = type;
        // The items are kept by reference, so a caller holding them shares every later change with
        // this marker.
        this.paintItem = paint;
        this.strokeItem = stroke;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public boolean isVisible() {
		// A type of -1 marks a hidden marker; every other value counts as visible.
		return (type != -1 ? true : false);
	}

	public final PaintItem getPaintItem() {
		return paintItem;
	}

	public final StrokeItem getStrokeItem() {
		return strokeItem;
	}
	
		/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getDescription()
	 */
	public final String getDescription() {
		// Type and size go in as decimal strings, and the stroke's description precedes the
		// paint's.
		return MarkerFormat.getCanonicalDescription(
				Integer.toString(type),
				Integer.toString(size),
				strokeItem.getDescription(), 
				paintItem.getDescription()
		);
	}
	/* (non-Javadoc)
	 * @see com.fensanix.gui.formatitems.FormatItem#getFormat()
	 */
	public final Format getFormat() throws MarkerFormatParseException {
		// The description is rebuilt from the current fields on each call, so setters made since
		// the last call show up in the parsed format.
		return (FormatPool.parseMarkerFormat(getDescription() ) );
	}

	public final Object[] getFormatData() {

		String formatDescription = null;

		// FormatItem declares getFormatData without checked exceptions, so each parse failure here
		// is rethrown as an unchecked IllegalStateException.
		try {
			formatDescription = 
				MarkerFormat.getCanonicalDescription(
						getType(), 
						getSize(), 
						(StrokeFormat) getStrokeItem().getFormat(),
						(PaintFormat) getPaintItem().getFormat()
				);
		} catch (StrokeFormatParseException e) {
			throw new IllegalStateException(e);
		} catch (PaintFormatParseException e) {
			throw new IllegalStateException(e);
		}

		MarkerFormat format = null;
		try {
			format = FormatPool.parseMarkerFormat(formatDescription);
		} catch (MarkerFormatParseException e) {
			throw new IllegalStateException(e);
		}
		// The returned array comes from the parsed MarkerFormat, not from this item's fields
		// directly.
		return format.getFormatData();
	}
}
