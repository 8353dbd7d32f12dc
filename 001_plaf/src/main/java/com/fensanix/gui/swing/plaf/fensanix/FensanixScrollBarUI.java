/*
 * Scroll bar delegate that replaces both arrow buttons with FensanixBasicArrowButton. It paints
 * the thumb as a green striped block inside a dark outline with highlight and shadow edges, and
 * adds a gray outline around the basic track.
 */
package com.fensanix.gui.swing.plaf.fensanix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class FensanixScrollBarUI extends BasicScrollBarUI {

	final Color tenGreen = new Color(72, 162, 31);
	final Color tenGreen2 = new Color(153, 204, 102);
	final Color tenGray2 = new Color(152, 152, 152);
	final Color tenGray3 = new Color(102, 102, 102);

	protected JButton createDecreaseButton(int orientation) {
		return new FensanixBasicArrowButton(orientation);
	}

	protected JButton createIncreaseButton(int orientation) {
		return new FensanixBasicArrowButton(orientation);
	}

	/**
	 * Returns a new delegate for each scroll bar, because BasicScrollBarUI keeps per-component
	 * state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FensanixScrollBarUI();
	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
		// Nothing is drawn when the thumb is empty or the bar is disabled, so only the track
		// shows.
		if (r.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}

		int w = r.width;
		int h = r.height;

		// Moves the origin to the thumb's corner so the drawing below can use coordinates relative
		// to it. The opposite translate at the end restores the origin for later painting.
		g.translate(r.x, r.y);

		g.setColor(thumbDarkShadowColor);
		g.drawRect(0, 0, w - 1, h - 1);

		g.setColor(tenGreen2);
		g.fillRect(0, 0, w - 1, h - 1);
		g.setColor(tenGreen);
		switch (scrollbar.getOrientation()) {
			case JScrollBar.HORIZONTAL :
				// Stripes go on every second pixel across the long axis. For a thumb 10 wide,
				// darker lines fall at x = 0, 2, 4, 6 and 8, with the lighter fill left between
				// them.
				for (int i = 0; i < w - 1; i += 2) {
					g.drawLine(i, 0, i, h - 1);
				}
				break;

			case JScrollBar.VERTICAL :
				for (int i = 0; i < h - 1; i += 2) {
					g.drawLine(0, i, w - 1, i);
				}
				break;
		}

		// Highlight lines run down the left and across the top, one pixel inside the outline.
		// Light shadow lines then run along the bottom and right edges.
		g.setColor(thumbHighlightColor);
		g.drawLine(1, 1, 1, h - 2);
		g.drawLine(2, 1, w - 3, 1);

		g.setColor(thumbLightShadowColor);
		g.drawLine(2, h - 2, w - 2, h - 2);
		g.drawLine(w - 2, 1, w - 2, h - 3);

		g.translate(-r.x, -r.y);
	}

	protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
		// The outline is drawn after the basic track so it sits on top of it.
		super.paintTrack(g, c, r);

		g.setColor(tenGray2);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}
}
