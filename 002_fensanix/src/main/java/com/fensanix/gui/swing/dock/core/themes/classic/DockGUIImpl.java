/*
 * Paints the classic docking look: the title bar, tab buttons, tab borders, header strips, content
 * edge and the frame around a tab pane. Colours come from the Config singleton and the Swing
 * "control" UI colour. Every placement-based method draws one layout for placement 0 and a second
 * layout for any other value.
 */
package com.fensanix.gui.swing.dock.core.themes.classic;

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

public class DockGUIImpl  implements DockGUI {

	public DockGUIImpl() {
	}

	public void updateUI() {
	}

	public void paintTitleLabel(Graphics2D g, int placement,
							   int width, int height, Insets insets,
							   boolean active, boolean focused) {
				Paint oldPaint;
				// The gradient starts at focusColor when focused and at activeColor otherwise. It
				// runs horizontally from x = 0 to the control colour at x = width.
				Color leftPaint = focused
						? Config.getInstance().focusColor
						: Config.getInstance().activeColor;
				GradientPaint rightPaint =
						new GradientPaint(0, 0, leftPaint, width, 0, SwingUtil.getUIColor("control"));
				// The previous paint is saved and restored so the gradient does not leak into
				// later drawing on the same Graphics2D.
				oldPaint = g.getPaint();
				g.setPaint(rightPaint);
				g.fillRect(0, 0, width, height);
				g.setPaint(oldPaint);
			}


	public void paintTabButton(Graphics2D g, int placement,
							   int width, int height, Insets insets,
							   boolean selected, boolean focused) {
		// Only placement 0 tells selected and focused tabs apart; every other placement gets a
		// flat control-coloured fill.
		if (placement == 0) {
			if (selected) {
				if (focused) {
					Paint oldPaint;
					GradientPaint rightPaint =
						new GradientPaint(0, 0, Config.getInstance().focusColor, width , 0, SwingUtil.getUIColor("control"));
					oldPaint = g.getPaint();
					g.setPaint(rightPaint);
					// The height is reduced by one, so the bottom pixel row of a selected tab is
					// left unfilled.
					g.fillRect(0, 0, width, height-1);
					g.setPaint(oldPaint);
				} else {
					g.setColor(Color.white);
					g.fillRect(0, 0, width, height-1);
				}

			} else {
				g.setColor(SwingUtil.getUIColor("control"));
				g.fillRect(0, 0, width, height);


			}

		} else {
			g.setColor(SwingUtil.getUIColor("control"));
			g.fillRect(0, 0, width, height);
		}

	}

	public void paintButtonBorders(Graphics2D g, int placement,
								   Rectangle[] rects, int selected) {

		if (placement == 0) {
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = rects[i];
				if (rect == null) {
					continue;
				}
				// Shifts the caller's rectangle one pixel left in place, so the change stays in
				// the array that was passed in.
				rect.x--;
				g.setColor(Config.getInstance().windowborder0);
				g.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width,
					rect.y + rect.height - 2);
				// Only unselected tabs get the bottom line at height - 2; the selected tab is left
				// open at the bottom.
				if (i != selected) {
					g.setColor(Config.getInstance().windowborder0);
					g.drawLine(rect.x, rect.y + rect.height - 2,
						rect.x + rect.width, rect.y + rect.height - 2);
				}
			}
		} else {
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = rects[i];
				if (rect == null) {
					continue;
				}
				rect.x--;
				g.setColor(Config.getInstance().windowborder0);
				g.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width,
						   rect.y + rect.height - 1);
				g.drawLine(rect.x, rect.y, rect.x + rect.width - 1,
						   rect.y);
				// The selected tab gets a white rectangle inset by one pixel inside its dark
				// edges.
				if (i == selected) {
					g.setColor(Color.white);
					g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2,
							   rect.height - 2);
				}
			}
		}
	}

	public void paintHeaderGap(Graphics2D g, int placement, int width, int height,
							   Insets sides) {
		if (placement == 0) {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, height - 2, width - 1, height - 2);
		} else {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, 0, width - 1, 0);

		}
	}

	public void paintHeaderToolbar(Graphics2D g, int placement, int width,
								   int height,
								   Insets sides) {
		if (placement == 0) {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, height - 2, width - 1, height - 2);

		} else {
			g.setColor(Config.getInstance().windowborder0);
			g.drawLine(0, 0, width - 1, 0);
			// This placement adds a left edge next to the top line.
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
		// x and tw act as vertical offsets and y as a horizontal one. For example, with y=2, x=3,
		// tx2=100, w=4, ty2=80 and h=5, the rectangle spans (1,2) to (96,75), so its right edge is
		// tx2 - w and its bottom edge is ty2 - h.
		g.drawRect(y - 1, x - 1, tx2 - y - w + 1, ty2 - x - h + 1);

		//Draw the 3D border
		g.setColor(Config.getInstance().windowborder1);
		// The two 3D shades sit one and two pixels outside the right and bottom edges of the
		// rectangle above.
		g.drawLine(tx2 - w + 1, x + 1, tx2 - w + 1, ty2 - h + 1);
		g.drawLine(w + 1, ty2 - h + 1, tx2 - w + 1, ty2 - h + 1);
		g.setColor(Config.getInstance().windowborder2);
		g.drawLine(tx2 - w + 2, x + 2, tx2 - w + 2, ty2 - h + 1);
		g.drawLine(w + 2, ty2 - h + 2, tx2 - w + 1, ty2 - h + 2);
	}
}
