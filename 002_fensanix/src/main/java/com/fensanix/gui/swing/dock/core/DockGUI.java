/*
 * Defines the painting calls a theme implements for dock headers, title labels, tab buttons,
 * toolbars and borders. Config loads one implementation per theme by class name and keeps it in
 * its gui field, and callers pass the current geometry and focus state into each call.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

public interface DockGUI {
    public void updateUI();

    public void paintTitleLabel(final Graphics2D g, final int viewWidth, final int viewHeight,
									final int titleWidth, final Insets insets, final boolean hasFocus,
									final boolean isActive);

    public void paintTabButton(final Graphics2D g, final int button_dy, int x, final int viewHeight,
									final Insets insets, final boolean hasFocus, final boolean isActive);

    public void paintButtonBorders(final Graphics2D g, final int y, final Rectangle[] buttonRects, final int edge);

    /**
     * ArrowPanel passes the gap width as x, after translating the Graphics to the gap's left edge.
     */
    public void paintHeaderGap(final Graphics2D g, final int tabPlacement, final int x,
								   final int viewHeight, final Insets insets);

    public void paintHeaderToolbar(final Graphics2D g, final int tabPlacement, final int x, final int viewHeight, final Insets insets);

    public void paintContentBorder(final Graphics2D g, final int tabPlacement, final int viewWidth, final int viewHeight,
									   final Insets windowInsets);

    public void paintTabPaneBorder(final Graphics2D g, TabPane tabPane, final int x, final int y,
									   final int w, final int h, final int top, final int left,
									   final int bottom, final int right);
}
