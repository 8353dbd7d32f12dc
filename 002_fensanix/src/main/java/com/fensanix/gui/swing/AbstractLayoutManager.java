package com.fensanix.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Base of the layout managers that only place and measure their container's children.
 * Subclasses implement layoutContainer, minimumLayoutSize and preferredLayoutSize; the
 * remaining LayoutManager2 methods keep no per-component state and do nothing here.
 */
public abstract class AbstractLayoutManager implements LayoutManager2 {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * No upper limit.
	 */
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
