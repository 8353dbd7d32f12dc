/*
 * Paints a half-modern docking look in which tabs appear raised. Unselected tabs sit two pixels
 * lower than the selected tab, the selected tab gets a white highlight and a two-tone shadow on
 * its right, and a dark-over-white line runs along the header. Colours come from the Config
 * singleton and the Swing "control" colour. Each placement-based method draws one layout for
 * placement 0 and another for any other value, and these layouts are sized to meet the lines drawn
 * by the other methods.
 */
package com.fensanix.gui.swing.dock.core.themes.halfmodern;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dock.core.Config;
import com.fensanix.gui.swing.dock.core.DockGUI;
import com.fensanix.gui.swing.dock.core.TabPane;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

public class DockGUIImpl implements DockGUI {

	public DockGUIImpl() {
	}

	public void updateUI() {
	}

	public void paintTitleLabel(Graphics2D g, int placement, int width, int height,
							   Insets sides, boolean active, boolean focused) {
		//Gradient of titlebar
		Paint oldPaint;
		// The title gradient runs horizontally from the focus or active colour to the control
		// colour, with the previous paint restored afterwards.
		Color leftPaint = focused
						? Config.getInstance().focusColor
						: Config.getInstance().activeColor;
				GradientPaint rightPaint =
						new GradientPaint(0, 0, leftPaint, width, 0, SwingUtil.getUIColor("control"));
				oldPaint = g.getPaint();
				g.setPaint(rightPaint);
				g.fillRect(0, 0, width, height);
				g.setPaint(oldPaint);
	}

	public void paintTabButton(Graphics2D g, int placement, int width, int height,
							   Insets sides, boolean selected, boolean focused) {
		if (placement == 0) {
			if (selected) {
				if (focused) {

					Paint oldPaint;
				// The gradient for a focused tab runs vertically, from focusColor at y = 1 to the
				// control colour at the bottom.
				GradientPaint rightPaint =
						new GradientPaint(0, 1, Config.getInstance().focusColor, 0 , height, SwingUtil.getUIColor("control"));
					oldPaint = g.getPaint();
					g.setPaint(rightPaint);
					g.fillRect(0, 1, width, height);
					g.setPaint(oldPaint);

				} else {
					g.setColor(SwingUtil.getUIColor("control"));
					g.fillRect(0, 1, width, height - 1);
				}
			} else {
				// An unselected tab is filled from y = 2 and ends with a dark line over a white
				// line, like paintHeaderGap. This makes the header line run under unselected tabs,
				// while the selected tab stays open to the content.
				g.setColor(Config.getInstance().headerbackground);
				g.fillRect(0, 2, width, height - 2);
				g.setColor(Config.getInstance().windowborder0);
				g.drawLine(0, height - 2, width - 1, height - 2);
				g.setColor(Color.white);
				g.drawLine(0, height - 1, width - 1, height - 1);
			}
		} else {
			if (selected) {
				g.setColor(SwingUtil.getUIColor("control"));
				// With this placement a selected tab fills down to height - 3, and an unselected
				// one covers y 1 to height - 4 under a dark top line.
				g.fillRect(0, 0, width, height - 3);
			} else {
				g.setColor(Config.getInstance().headerbackground);
				g.fillRect(0, 1, width, height - 4);
				g.setColor(Config.getInstance().windowborder0);
				g.drawLine(0, 0, width - 1, 0);
			}
		}
	}

	public void paintButtonBorders(Graphics2D g, int placement, Rectangle[] rects,
								   int selected) {

		if (placement == 0) {
			// Remembers the selected rectangle, already shifted, so its shadow can be drawn after
			// the loop.
			Rectangle sr = null;
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = rects[i];
				if (rect == null)
					continue;
				// Shifts the caller's rectangle one pixel left in place.
				rect.x--;
				// The selected tab gets left, top and right edges but no bottom edge, plus a white
				// highlight along the inside of its top and left.
				if (i == selected) {
					sr = rect;
					g.setColor(Config.getInstance().windowborder0);
					g.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height - 2);
					g.drawLine(rect.x, rect.y, rect.x + rect.width - 1, rect.y);
					g.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width,
							   rect.y + rect.height - 2);
					g.setColor(Color.white);
					g.drawLine(rect.x + 1, rect.y + 1, rect.x + rect.width - 2,
							   rect.y + 1);
					g.drawLine(rect.x + 1, rect.y + 1, rect.x + 1,
							   rect.y + rect.height - 1);
				} else {
					g.setColor(Config.getInstance().windowborder0);
					// Unselected outlines start at y + 2, matching the lower fill in
					// paintTabButton.
					g.drawLine(rect.x, rect.y + 2, rect.x, rect.y + rect.height - 2);
					g.drawLine(rect.x, rect.y + 2, rect.x + rect.width, rect.y + 2);
					g.drawLine(rect.x + rect.width, rect.y + 2, rect.x + rect.width,
							   rect.y + rect.height - 2);
				}

			}
			// The shadow is drawn after every tab, so a later neighbour's left edge cannot paint
			// over it. The windowborder1 line sits one pixel right of the edge, and the
			// windowborder2 line sits two pixels right and one pixel lower.
			if (sr != null) {
				Rectangle rect = sr;
				g.setColor(Config.getInstance().windowborder1);
				g.drawLine(rect.x + rect.width + 1, rect.y + 2,
						   rect.x + rect.width + 1, rect.y + rect.height - 2);
				g.setColor(Config.getInstance().windowborder2);
				g.drawLine(rect.x + rect.width + 2, rect.y + 3,
						   rect.x + rect.width + 2, rect.y + rect.height - 2);
			}
		} else {
			Rectangle sr = null;
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = rects[i];
				if (rect == null)
					continue;
				rect.x--;
				if (i == selected) {
					sr = rect;
					g.setColor(Config.getInstance().windowborder0);
					g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 1);
					g.drawLine(rect.x + rect.width, rect.y,
							   rect.x + rect.width,
							   rect.y + rect.height - 1);
				} else {
					g.setColor(Config.getInstance().windowborder0);
					// Unselected tabs with this placement end at height - 4 with a bottom line,
					// matching their shorter fill in paintTabButton.
					g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 4);
					g.drawLine(rect.x, rect.y + rect.height - 4,
							   rect.x + rect.width,
							   rect.y + rect.height - 4);
					g.drawLine(rect.x + rect.width, rect.y,
							   rect.x + rect.width,
							   rect.y + rect.height - 4);
				}

			}
			if (sr != null) {
				Rectangle rect = sr;
				g.setColor(Config.getInstance().windowborder1);
				g.drawLine(rect.x + rect.width + 1, rect.y + 2,
						   rect.x + rect.width + 1, rect.y + rect.height - 1);
				g.setColor(Config.getInstance().windowborder2);
				g.drawLine(rect.x + rect.width + 2, rect.y + 3,
						   rect.x + rect.width + 2, rect.y + rect.height - 1);
			}
		}
	}

	public void paintHeaderGap(Graphics2D g, int placement, int width, int height,
							   Insets sides) {
		if (placement == 0) {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, height - 2, width - 1, height - 2);
			g.setColor(Color.white);
			g.drawLine(0, height - 1, width - 1, height - 1);
		} else {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, 0, width - 1, 0);
		}
	}

	public void paintHeaderToolbar(Graphics2D g, int placement, int width, int height,
								   Insets sides) {
		if (placement == 0) {
			// Draws a dark box open on the right, with a white highlight just inside its top and
			// left and a white line under its bottom.
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, 0, width - 1, 0);
			g.drawLine(0, 0, 0, height - 2);
			g.drawLine(0, height - 2, width - 1, height - 2);
			g.setColor(Color.white);
			g.drawLine(0, height - 1, width - 1, height - 1);
			g.drawLine(1, 1, width - 2, 1);
			g.drawLine(1, 1, 1, height - 3);
		} else {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, 0, width - 1, 0);
			g.drawLine(0, 0, 0, height - 1);
		}
	}

	public void paintContentBorder(Graphics2D g, int placement, int width, int height,
								   Insets sides) {
		if (placement == 0) {
			g.setColor(Color.white);
			g.drawLine(0, 0, 0, height - 1);
		}
	}
		public void paintTabPaneBorder(Graphics2D g, TabPane tabPane, int tx1, int ty1, int tx2,
						   int ty2, int x, int y, int w, int h){

		//Draw the border around the content
		g.setColor(Config.getInstance().windowborder0);
		// With placement 0 the top edge is skipped, and the left edge starts below the visible
		// header and title. When both are visible it starts at x + header_height_top +
		// title_height - 1; when neither is visible it starts at x - 1.
		if (tabPane.getTabPlacement() == 0){
			g.drawLine(y - 1, x + (tabPane.getTabHeader().isVisible() ?
			(tabPane.getTabPlacement() == 0 ? Config.getInstance().header_height_top : Config.getInstance().header_height_bottom) : 0) +
			(tabPane.getTabTitle().isVisible() ? Config.getInstance().title_height : 0) - 1, y -1, ty2 - x - h + 2);
			// The right edge is at tx2 - w and the bottom edge at ty2 - h, the same edges the full
			// rectangle in the other branch has.
			g.drawLine(tx2 - w, x, tx2 - w, ty2 - x - h + 2);
			g.drawLine(y - 1, ty2 - h, tx2 - w, ty2 - h);
		} else {
			g.drawRect(y - 1, x - 1, tx2 - y - w + 1, ty2 - x - h + 1);
		}

		//Draw the 3D border
		g.setColor(Config.getInstance().windowborder1);
		// Two 3D shade lines sit one and two pixels outside the right and bottom content edges.
		g.drawLine(tx2 - w + 1, x + 1, tx2 - w + 1, ty2 - h + 1);
		g.drawLine(w + 1, ty2 - h + 1, tx2 - w + 1, ty2 - h + 1);

		g.setColor(Config.getInstance().windowborder2);
		g.drawLine(tx2 - w + 2, x + 2, tx2 - w + 2, ty2 - h + 1);
		g.drawLine(w + 2, ty2 - h + 2, tx2 - w + 1, ty2 - h + 2);
	}
}
