/*
 * Transparent overlay for a TabPane that tiles the pane's background icon over its own area, but
 * only when an icon is set and this panel sits directly inside that pane. It also holds two
 * integers, split and minDist, which stay at -1 until package code sets them.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;

public final class TabGlassPane extends JPanel {
    private final TabPane tabPane;
    private int split=-1;
    private int minDist=-1;

    public TabGlassPane(TabPane tabPane) {
        super();
        this.tabPane=tabPane;
        setOpaque(false);
    }

    final TabPane getTabPane() {
        return tabPane;
    }

    final void setSplit(int split) {
        this.split=split;
    }

    final int getSplit() {
        return split;
    }

    final void setMinDist(int minDist) {
        this.minDist=minDist;
    }

    final int getMinDist() {
        return minDist;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (tabPane.getBackgroundIcon()!=null&&
                getParent()==tabPane) {
            Icon icon=tabPane.getBackgroundIcon();
            // Painting happens on a copy of the graphics that is disposed in finally, so the
            // caller's graphics state is left as it was.
            Graphics2D g2d=(Graphics2D)g.create();
            try {
                // tile the background icon over the whole pane
                final Dimension d=getSize();
                final Rectangle bounds=new Rectangle(0, 0, d.width, d.height);
                final int w=icon.getIconWidth(),
                        h=icon.getIconHeight();
                final int x1=bounds.x,
                        y1=bounds.y,
                        x2=bounds.x+bounds.width,
                        y2=bounds.y+bounds.height;
                // Rows start at 0 and step by the icon height, and columns step by its width. A
                // 100x50 panel with a 32x32 icon paints at x 0, 32, 64, 96 and y 0, 32, which is
                // eight tiles, with the edge tiles clipped.
                for (int y=y1; y<y2; y+=h)
                    for (int x=x1; x<x2; x+=w)
                        icon.paintIcon(this, g2d, x, y);
            } finally {
                g2d.dispose();
            }
        }
    }
}
