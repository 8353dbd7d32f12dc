/*
 * Renders each list entry as a fresh opaque label, either in the list's font or, when enabled, in
 * the font named by the entry. Fonts are built at plain 12 point once per name and cached in a
 * static map that every renderer shares. Colors come from the look-and-feel defaults, with fixed
 * fallbacks.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;

/** Custom renderer to display the list of fonts, optionally 
 * in their respective fonts.
 */
public class FontListRenderer extends ListRenderer
{
	/**
	 * Shared by all instances and never cleared, so it grows by one entry per distinct name
	 * rendered.
	 */
	static Map map = new HashMap();
	protected boolean renderFonts = false;

	Border noFocusBorder = BorderFactory.createEmptyBorder( 1, 1, 1, 1);

	public FontListRenderer()
	{
		this(false);
	}

	public FontListRenderer( boolean fonts )
	{
		renderFonts = fonts;
	}

	public Component getListCellRendererComponent(JList list,
			Object value, int modelIndex, boolean isSelected,
			boolean cellHasFocus) 
	{
		Font f;
		String fontKey = "";

		// Values that are not Strings render as an empty label.
		if( value instanceof String) 
		{
			fontKey = value.toString();
		}

		JLabel l = new JLabel( fontKey );
		if (renderFonts)
		{
			f = getCachedFont( fontKey );
			// canDisplayUpTo returns -1 when the whole name can be shown, otherwise the index of
			// the first character that cannot; if it fails on the first character the label keeps
			// its default font rather than the list's.
			if( f.canDisplayUpTo( fontKey) != 0) 
			{
				// only use the font if it can display at least
				// the first character of its name
				l.setFont( f );
			}
		}
		else
		{
			l.setFont( list.getFont());
		}

		l.setOpaque( true );

		if( isSelected ) 
		{
			l.setBackground( SwingUtil.getUIColor( "List.selectionBackground", 
					Color.blue ));
			l.setForeground( SwingUtil.getUIColor( "List.selectionForeground", 
					Color.white ));
		}
		else 
		{
			l.setBackground( SwingUtil.getUIColor( "List.background", 
					Color.white ));
			l.setForeground( SwingUtil.getUIColor( "List.foreground", 
					Color.black ));
		}

		// Unfocused cells get a 1-pixel empty border so the text does not shift when the focus
		// border appears.
		l.setBorder(( cellHasFocus) ? UIManager.getBorder( 
				"List.focusCellHighlightBorder") : noFocusBorder);	

		return l;
	}

	static private Font getCachedFont( String name ) 
	{
		Font f = null;

		if( map.containsKey( name)) 
		{
			f = (Font) map.get( name );
		}
		else 
		{
			f = new Font( name, Font.PLAIN, 12);
			map.put( name, f );
		}

		return f;
	}
	
}
