package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * CRMFrog borders.
 */
public class CRMFrogBorders
{
	/**
	 * One-pixel line border in the default border color whose top-left corner (or top-right one,
	 * for right-to-left) is cut off at 45 degrees, like the slanted left edge of a CRMFrog tab.
	 * Example: a notch of 22 joins (0, 22) to (22, 0) and leaves the corner unpainted.
	 */
	public static class NodgedBorder extends AbstractBorder
	{
		protected int notch;
		protected boolean leftToRight;

		public NodgedBorder(int notch, boolean leftToRight)
		{
			this.notch = notch;
			this.leftToRight = leftToRight;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
		{
			int n = Math.min(notch, Math.min(width, height) - 1);
			int right = width - 1;
			int bottom = height - 1;
			g.translate(x, y);
			g.setColor(CRMFrogLookAndFeel.getBorderColorDefault());
			if(leftToRight)
			{
				g.drawLine(n, 0, right, 0);
				g.drawLine(0, n, n, 0);
				g.drawLine(0, n, 0, bottom);
				g.drawLine(right, 0, right, bottom);
			} else
			{
				g.drawLine(0, 0, right - n, 0);
				g.drawLine(right - n, 0, right, n);
				g.drawLine(right, n, right, bottom);
				g.drawLine(0, 0, 0, bottom);
			}
			g.drawLine(0, bottom, right, bottom);
			g.translate(-x, -y);
		}

		public Insets getBorderInsets(Component c, Insets insets)
		{
			insets.top = insets.left = insets.bottom = insets.right = 1;
			return insets;
		}
	}
}
