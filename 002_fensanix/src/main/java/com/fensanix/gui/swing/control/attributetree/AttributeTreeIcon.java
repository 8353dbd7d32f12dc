/*
 * Draws a tree expand/collapse box shifted right by its nesting level; TYPE_INDENTATION draws
 * nothing and leaves only blank space. The reported width includes that indent, so layouts reserve
 * it. getBorder turns the icon into a left inset that paints it vertically centred in a component.
 */
package com.fensanix.gui.swing.control.attributetree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class AttributeTreeIcon implements Icon {

	public static final int TYPE_INDENTATION = 0;
	public static final int TYPE_COLLAPSED = 1;
	public static final int TYPE_EXPANDED = 2;
	
	private int iconWidth, iconHeight,
	      type, level, iconTextSpacing;


	/**
	 * Level and icon-text spacing start at 0, so the indent is 1 until they are set.
	 */
	public AttributeTreeIcon( int width, int height, int type) {
		this.type = type;
		this.iconWidth = width;
		this.iconHeight = height;
	}

	
	public void setType(int type) {
		this.type = type;
	}
	
	
	public void setLevel(int level) {
		this.level = level;
	}
	

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if(type != TYPE_INDENTATION) {
			// Shifts the origin by the indent; the shift is undone after drawing so the Graphics
			// is left as it was.
			g.translate(getIndent(), 0);
			g.setColor(Color.white);
			g.fillRect(x, y, iconWidth, iconHeight);
			g.setColor(Color.black);
			// Both box types get the horizontal bar; collapsed adds the vertical bar, which makes
			// a plus.
			g.drawLine(x + 2, y + iconHeight/2, x + iconWidth - 2, y + iconHeight/2);
			
			if(type == TYPE_COLLAPSED) {
				g.drawLine(x + iconWidth/2, y + 2, x +iconWidth/2, y + iconHeight -2);
			}
			
			g.setColor(Color.gray);
			g.drawRect(x, y, iconWidth, iconHeight);
			g.translate(-getIndent(), 0);
		}
	}

	
	public int getIconWidth() {
		return iconWidth + getIndent();
	}
	

	public int getIconHeight() {
		return iconHeight;
	}
	

	public int getIndent() {
		// With width 8, spacing 2 and level 3, the indent is 3*(8+2)+1 = 31 and getIconWidth gives
		// 39.
		return level * (iconWidth + getIconTextSpacing()) + 1;
	}
	

	public int getIconTextSpacing() {
		return iconTextSpacing;
	}
	
	
	public void setIconTextSpacing(int iconTextSpacing) {
		this.iconTextSpacing = iconTextSpacing;
	}
	
	
	public Border getBorder() {
		// The inset is fixed when the border is made, while painting reads the icon's live state,
		// so later setLevel calls change the drawing but not the reserved space.
		final int stdWidth = getIconWidth();
		final int stdHeight = getIconHeight();
		final int iconTextSpacing = getIconTextSpacing();
		
		// The left inset is the icon width plus spacing, for example 39+2 = 41.
		return new EmptyBorder(0, stdWidth + iconTextSpacing, 0, 0) {
			private final int height = stdHeight;
			
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int h) {
				super.paintBorder(c, g, x, y, width, h);
				AttributeTreeIcon.this.paintIcon(c, g, 0, (c.getHeight() - height) / 2); 
			}
		};
	}
}
