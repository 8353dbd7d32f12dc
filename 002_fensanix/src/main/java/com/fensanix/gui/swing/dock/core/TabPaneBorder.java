package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public final class TabPaneBorder extends AbstractBorder
{
	/**
	 * The insets are 1 at top and left and 3 at right and bottom. They are passed to the painter
	 * so it draws inside them.
	 */
	int top = 1;
	int left = 1;
	int right = 3;
	int bottom = 3;
	private final TabPane tabPane;
	TabPaneBorder(TabPane tabPane) {
		super();
		this.tabPane = tabPane;
	}

	public void paintBorder(Component c,
	                        Graphics g,
	                        int x,
	                        int y,
	                        int width,
	                        int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Config.getInstance().gui.paintTabPaneBorder(g2, tabPane, x, y, width, height, top, left, right, bottom);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Returns the insets of the border.
	 * @param c the component for which this border insets value applies
	 */
	public Insets getBorderInsets(Component c) {
		// The Insets constructor takes top, left, bottom, right.
		return new Insets(top, left, bottom, right);
	}

	/**
	 * Reinitialize the insets parameter with this Border's current Insets.
	 * @param c the component for which this border insets value applies
	 * @param insets the object to be reinitialized
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's object instead of allocating a new one.
		insets.top = top;
		insets.left = left;
		insets.bottom = bottom;
		insets.right = right;
		return insets;
	}

	/**
	 * Returns whether or not the border is opaque.
	 * @return false
	 */
	public boolean isBorderOpaque() {
		// Non-opaque: the component underneath must paint the border area.
		return false;
	}
}
