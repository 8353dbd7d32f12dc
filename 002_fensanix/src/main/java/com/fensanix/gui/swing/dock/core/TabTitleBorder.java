/*
 * A fixed border for the title strip that reserves one pixel at the bottom and draws a single line
 * there in the configured window border color.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public final class TabTitleBorder extends AbstractBorder {
	int top = 0,
	 left = 0,
	 right = 0,
	 bottom = 1;

    TabTitleBorder() {}

    /**
     * Draws relative to the component origin rather than x and y, then restores the previous
     * graphics color.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
	Color col = g.getColor();
	g.setColor(Config.getInstance().windowborder0);
	g.drawLine(0, h - 1, w, h - 1);
	g.setColor(col);
    }

    public Insets getBorderInsets(Component c) {
	return new Insets(top, left, bottom, right);
    }

    public Insets getBorderInsets(Component c, Insets ins) {
	ins.top = top;
	ins.left = left;
	ins.bottom = bottom;
	ins.right = right;
	return ins;
    }

    public boolean isBorderOpaque() {
	return false;
    }
}
