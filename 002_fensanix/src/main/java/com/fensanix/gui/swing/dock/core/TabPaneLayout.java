package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public final class TabPaneLayout implements LayoutManager
{
	/**
	 * Minimum and preferred size are always 2x2, whatever the children. TabPane's own preferred
	 * size of 400x200 overrides the latter.
	 */
	private final Dimension defaultSize = new Dimension(2, 2);

	/**
	 * The argument is not kept. All state is read from the container handed to layoutContainer.
	 */
	TabPaneLayout(TabPane tabPane) {
	}

	/**
	 * If the layout manager uses a per-component string,
	 * adds the component <code>comp</code> to the layout,
	 * associating it
	 * with the string specified by <code>name</code>.
	 * @param name the string to be associated with the component
	 * @param comp the component to be added
	 */
	public void addLayoutComponent(String name, Component comp) {

	}

	/**
	 * Removes the specified component from the layout.
	 * @param comp the component to be removed
	 */
	public void removeLayoutComponent(Component comp) {

	}

	/**
	 * Calculates the minimum size dimensions for the specified
	 * container, given the components it contains.
	 * @param parent the component to be laid out
	 * @see #preferredLayoutSize
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(defaultSize);
	}

	/**
	 * Calculates the preferred size dimensions for the specified
	 * container, given the components it contains.
	 * @param parent the container to be laid out
	 * @see #minimumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(defaultSize);
	}

	/**
	 * Lays out the specified container.
	 * @param parent the container to be laid out
	 */
	public void layoutContainer(Container parent) {
		// Works only for a TabPane with the header at index 0 and the title at index 1.
		TabPane tabPane = (TabPane) parent;

		Insets insets = parent.getInsets();
		Dimension r = parent.getSize();
		int w = r.width - insets.left - insets.right;
		int h = r.height - insets.top - insets.bottom;

		TabHeader header = (TabHeader) tabPane.getComponent(0);
		TabTitle title = (TabTitle) tabPane.getComponent(1);

		// The header height depends on placement and is 0 when the header is hidden.
		int headerHeight = header.isVisible() ? tabPane.getTabPlacement() == TabPane.TABPLACEMENT_TOP ? Config.getInstance().header_height_top : Config.getInstance().header_height_bottom : 0;
		int titleHeight = title.isVisible() ? Config.getInstance().title_height : 0;

		switch (tabPane.getTabPlacement()) {
			case TabPane.TABPLACEMENT_TOP :
			{
				if (header.isVisible())
					header.setBounds(insets.left, insets.top, w, headerHeight);
				if (title.isVisible())
					title.setBounds(insets.left, insets.top + headerHeight, w, Config.getInstance().title_height);

				if (tabPane.getComponentCount() >= 3) {
					JComponent content = (JComponent) tabPane.getComponent(2);
					// Content fills the rest below the header and title. With h=200, header 20 and
					// title 18, it starts at top+38 with height 162.
					content.setBounds(insets.left, insets.top + headerHeight + titleHeight, w, h - headerHeight - titleHeight);
				}
				break;
			}

			case TabPane.TABPLACEMENT_BOTTOM :
			{
				if (header.isVisible()) {
					// is is how far the header overflows the space left under the title. The
					// header is cut at its top so it stays bottom-aligned. With h=30, title 18 and
					// header 20: is=8, y=top+18, height 12.
					int is = Math.max(0, headerHeight - (h - (title.isVisible() ? Config.getInstance().title_height : 0)));
					header.setBounds(insets.left, insets.top + h - headerHeight + is, w, headerHeight - is);
				}
				if (title.isVisible())
					title.setBounds(insets.left, insets.top, w, Math.min(h, Config.getInstance().title_height));

				if (tabPane.getComponentCount() >= 3) {
					JComponent content = (JComponent) tabPane.getComponent(2);
					// Content sits between the title and the bottom header. Its height goes
					// negative when the pane is shorter than header plus title.
					content.setBounds(insets.left, insets.top + titleHeight, w, h - headerHeight - titleHeight);
				}
				break;
			}
			default :
				throw new IllegalStateException("unknown tabplacement.");

		}

	}
}
