package com.fensanix.gui.swing.control;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A slightly rewritten arrow button to get rid of all the shading
 * intended for 3D buttons
 */
public class ArrowButton extends BasicArrowButton
{

	private boolean drawBorder = true;
	/**
	 * Default arrow color; tenGray2 colors a disabled arrow, tenGray3 the border.
	 */
	static final Color tenGreen = new Color(72, 162, 31);
	final Color tenGray2 = new Color(152, 152, 152);
	final Color tenGray3 = new Color(102, 102, 102);
	Color foreColor;

	public ArrowButton ( int direction )
	{
		this(direction, tenGreen);
	}

	public ArrowButton ( int direction, Color foreColor )
	{
		this(direction, foreColor, true);
	}

	public ArrowButton ( int direction, boolean drawBorder )
	{
		this(direction, tenGreen, drawBorder);
	}

	public ArrowButton ( int direction, Color foreColor, boolean drawBorder )
	{
		super(direction);
		this.foreColor = foreColor;
		this.drawBorder = drawBorder;
	}

	/**
	 * Paints the background, the arrow via paintTriangle and,
	 * if enabled, a flat border around the button.
	 */
	public void paint ( Graphics g )
	{
		int w = getSize().width;
		int h = getSize().height;
		Color origColor = g.getColor();
		boolean isPressed = getModel().isPressed();
		boolean isEnabled = isEnabled();

		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);

		// Below 5 pixels on either side only the background is painted.
		if (h < 5 || w < 5) {
			g.setColor(origColor);
			return;
		}

		// A pressed button shifts the arrow one pixel down-right; the shift is undone before the
		// border so the border stays put.
		if (isPressed) {
			g.translate(1, 1);
		}

		// A third of the smaller dimension minus 4, at least 2. Example: 20x16 gives min(5,4) = 4.
		int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
		paintTriangle(g, (w - size) / 2, (h - size) / 2, size, direction, isEnabled);
		if (isPressed) {
			g.translate(-1, -1);
		}

		// Put a border around the button, everywhere
		if (drawBorder) {
			g.setColor(tenGray3);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		g.setColor(origColor);
	}

	/**
	 * Paints a triangle.
	 *
	 * @param g         the Graphics context to draw the scaled triangles.
	 * @param x         the x coordinate for the upper-left corner of the triangle
	 * @param y         the y coordinate for the upper-left corner of the triangle
	 * @param size      the size of the triangle to be drawn
	 * @param direction the direction in which the triangle should point,
	 *                  one of the cardinal directions.
	 * @param isEnabled whether or not the triangle is drawn in color
	 */
	public void paintTriangle ( Graphics g,
								int x,
								int y,
								int size,
								int direction,
								boolean isEnabled )
	{
		Color oldColor = g.getColor();
		int mid, i, j;

		j = 0;
		// Row i spans mid-i to mid+i, so the triangle is 2*size-1 wide and can reach left of x.
		// Example: size 4, mid 2, last row from -1 to 5.
		size = Math.max(size, 2);
		mid = size / 2;

		g.translate(x, y);
		g.setColor(isEnabled ? foreColor : tenGray2);

		switch (direction) {
			case NORTH:
				for (i = 0; i < size; i++) {
					g.drawLine(mid - i, i, mid + i, i);
				}
				break;
			case SOUTH:
				j = 0;
				for (i = size - 1; i >= 0; i--) {
					g.drawLine(mid - i, j, mid + i, j);
					j++;
				}
				break;
			case WEST:
				for (i = 0; i < size; i++) {
					g.drawLine(i, mid - i, i, mid + i);
				}
				break;
			case EAST:
				j = 0;
				for (i = size - 1; i >= 0; i--) {
					g.drawLine(j, mid - i, j, mid + i);
					j++;
				}
				break;
			// Other directions draw nothing.
			default:
				break;
		}
		g.translate(-x, -y);

		g.setColor(oldColor);
	}

}
