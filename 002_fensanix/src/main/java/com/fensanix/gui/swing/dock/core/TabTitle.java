/*
 * Shows the title strip for a tab pane's active entry, either as an icon-and-name label with a
 * button panel on the right or, when the entry supplies a custom tab title, as a panel the entry
 * fills itself. rebuildTitle reads the active entry from the pane's model and swaps the children.
 * TabTitleLayout uses the same isCustomTitle test to place them, so both must see the same
 * activeEntry. Drags on the strip or its label start a move of the active entry, and drops are
 * handled by TabTitleDTListener. A double-click on the label toggles the view's maximized state,
 * and a popup menu acts on the entry.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public final class TabTitle extends JPanel implements TabEntryProvider {
	private final TabPane tabPane;
	private final JLabel titleLabel;
	private final JPanel buttonPanel;
	/**
	 * Cached from the model by rebuildTitle; null until the first rebuild or when the pane has no
	 * active entry.
	 */
	private TabEntry activeEntry;
	/**
	 * Entry shown at the previous rebuild; used to hide its custom control and to skip recreating
	 * a custom title that has not changed.
	 */
	private TabEntry previousEntry;
	private final EntryPopupMenu popupMenu;
	private final DragSource dragSource;
	private AbstractButton maximizeButton;
	private JPanel customTitlePanel;
	/**
	 * Forces the first custom title to be built even when previousEntry already equals
	 * activeEntry.
	 */
	private boolean customTitleNotCreated = true;
	
	public TabTitle(final TabPane tabPane) {
		// Starts with no layout manager; TabTitleLayout is installed once the children exist.
		super(null);
		this.tabPane = tabPane;
		titleLabel = new JLabel() {
			protected void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D)g.create();
				try {
					TabEntry entry;
					// Counts as focused when there is no active entry, or when focus sits anywhere
					// inside the entry's component or this title strip.
					boolean isFocused = (entry = activeEntry) == null || TabUtil.hasFocusRecursive(entry.getComponent()) || TabUtil.hasFocusRecursive(TabTitle.this);
					titleLabel.setForeground(isFocused ? Config.getInstance().titleFocusTextColor : Config.getInstance().titleTextColor);
					// The look paints the label background first; super.paintComponent then draws
					// the icon and text over it in the color chosen above.
					Config.getInstance().gui.paintTitleLabel(g2, tabPane.getTabPlacement(), getWidth(), getHeight(), getInsets(), entry == tabPane.getModel().getActiveEntry(), isFocused);
				} finally {
					g2.dispose();
				}
				super.paintComponent(g);
			}
		};
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.setOpaque(false);
		// activeEntry is still null here, so the toolbar holds only the maximize and close
		// buttons.
		buildToolbar();
		titleLabel.setIcon(TabHeader.icon);
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setOpaque(false);
		setLayout(new TabTitleLayout());

		dragSource = DragSource.getDefaultDragSource();
		// One recognizer for the bare strip and one for the label, which receives its own mouse
		// events, so a drag can start on either.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, new DGListener());
		dragSource.createDefaultDragGestureRecognizer(titleLabel, DnDConstants.ACTION_MOVE, new DGListener());
		new DropTarget(this, new TabTitleDTListener(this));

		// handle double click to maxi/minimize entry
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// handle double click
				if (evt.getClickCount() >= 2) {
					View view = tabPane.getView();
					// Without an enclosing view the double-click does nothing.
					if (view == null)
						return;
					if (!view.isMaximized()) {
						view.maximize(tabPane);
					} else {
						view.minimize();
					}
					// Focus goes back to the active entry after the toggle, so keyboard input
					// stays with its component.
					if (activeEntry != null)
						TabUtil.moveFocus(activeEntry);
				}
			}

			public void mousePressed(MouseEvent evt) {
				if (activeEntry != null)
					TabUtil.moveFocus(activeEntry);
			}
		};
		titleLabel.addMouseListener(mouseAdapter);

		// Calls the superclass directly because this class's setBorder ignores every border.
		super.setBorder(new TabTitleBorder());

		// handle context menu
		popupMenu = new EntryPopupMenu(this, tabPane);
		addMouseListener(new EntryPopupListener(popupMenu));
		titleLabel.addMouseListener(new EntryPopupListener(popupMenu));
		// add
		customTitlePanel = new JPanel();
		customTitlePanel.setLayout(new BorderLayout());
		// activeEntry is null during construction, so this takes the default branch; rebuildTitle
		// then sets up the real children.
		if (isCustomTitle()) {
			removeAll();
			add(customTitlePanel);
		} else {
			removeAll();
			add(titleLabel);
			add(buttonPanel);
		}
		rebuildTitle();
	}

	public void updateUI() {
		super.updateUI();
		// JPanel's constructor calls updateUI before popupMenu is assigned, hence the null check.
		if (popupMenu != null)
			SwingUtilities.updateComponentTreeUI(popupMenu);
	}

	public void setBorder(Border b) {
		// ignored, the border is fixed to TabTitleBorder
	}

	public final TabPane getTabPane() {
		return tabPane;
	}

	// builds the toolbar for this title
	private final void buildToolbar() {
		buttonPanel.removeAll();
		// Entry actions come first, left to right, followed by maximize and close, which are built
		// from the pane rather than the entry.
		Action actions[] = activeEntry != null ? activeEntry.getActions() : null;
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				Action action = actions[i];
				buttonPanel.add(TabActions.toolbarButton(action));
			}
		}
		Action action = new TabActions.MinMaxAction(tabPane, Config.getInstance().maximize_icon);
		maximizeButton = TabActions.toolbarButton(action);
		buttonPanel.add(maximizeButton);
		action = new TabActions.CloseEntryAction(tabPane, Config.getInstance().close_icon);
		buttonPanel.add(TabActions.toolbarButton(action));
		buttonPanel.invalidate();
		buttonPanel.validate();
	}

	final void updateMaximizeRestoreButton() {
		Container viewParent;
		// Finds the enclosing View through a class loaded by name and cached in TabUtil.viewClass;
		// with no View ancestor the icon is left unchanged.
		if ((viewParent = SwingUtilities.getAncestorOfClass(TabUtil.viewClass != null ? TabUtil.viewClass : (TabUtil.viewClass = TabUtil.loadClass("com.fensanix.gui.swing.dock.core.View")), this)) != null) {
			View view = (View) viewParent;
			// Shows the maximize icon whenever the view is not maximized, and the restore icon
			// otherwise.
			if (!view.isMaximized() || maximizeButton == null) {
				if (maximizeButton != null)
					maximizeButton.setIcon(Config.getInstance().maximize_icon);
				return;
			}
			maximizeButton.setIcon(Config.getInstance().restore_icon);
		}
	}

	public void rebuildTitle() {
		activeEntry = tabPane.getModel().getActiveEntry();
		// When the active entry changes, the previous entry's custom control is told to hide
		// before anything else is shown.
		if (previousEntry != activeEntry && previousEntry != null && previousEntry.getCustomTabTitle() != null)//hiding previous custom title
			previousEntry.getCustomTabTitle().hideControl();
		if (isCustomTitle()) {
			// A custom control is recreated only on an entry change or before its first creation;
			// otherwise the existing one stays and nothing else is touched.
			if (previousEntry != activeEntry || customTitleNotCreated) {
				removeAll();
				add(customTitlePanel);
				customTitlePanel.removeAll();
				activeEntry.getCustomTabTitle().createControl(customTitlePanel, tabPane, activeEntry);
				invalidate();
				validate();
				customTitleNotCreated = false;
			} else //do nothing if title is the same
				return;
		} else {//default
			removeAll();
			add(titleLabel);
			add(buttonPanel);
			String s = "";
			// With no active entry the label shows empty text and the default header icon, and the
			// toolbar is not rebuilt.
			if (activeEntry != null) {
				s = activeEntry.getName();
				buildToolbar();
			}
			titleLabel.setIcon(activeEntry != null && activeEntry.getIcon() != null ? activeEntry.getIcon() : TabHeader.icon);
			titleLabel.setText(s);
			titleLabel.setToolTipText(titleLabel.getText());
		}
		// Recorded after each rebuild that changes the display, for the next comparison.
		previousEntry = activeEntry;
	}

	public final TabEntry getEntry() {
		return activeEntry;
	}

	public boolean isCustomTitle() {
		if (activeEntry != null && activeEntry.getCustomTabTitle() != null)
			return true;
		return false;
	}

	// custom layout manager for the TabTitle
	private final class TabTitleLayout implements LayoutManager {
		private TabTitleLayout() {
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * Both sizes are fixed at 1x1, so the strip's size is set by its parent, not by its
		 * contents.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(1, 1);
		}

		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(1, 1);
		}

		public void layoutContainer(Container parent) {
			Dimension bounds = getSize();
			Insets insets = getInsets();
			if (isCustomTitle()) {
				customTitlePanel.setBounds(insets.left, insets.top, bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
				return;
			}
			// Buttons get their preferred width flush right and the label takes the rest less one
			// pixel. For example, a width of 300 with a 48-pixel button panel puts the buttons at
			// x 252 and gives the label 251 pixels.
			Dimension pref = buttonPanel.getPreferredSize();
			int xbut = bounds.width - (int) pref.getWidth();
			titleLabel.setBounds(0, 0, xbut - 1, bounds.height - insets.top - insets.bottom);
			buttonPanel.setBounds(xbut, 1, (int) pref.getWidth(), bounds.height - insets.top - insets.bottom);
		}
	}

	// drag gesture listener that starts dragging the active entry
	final class DGListener implements DragGestureListener {
		DGListener() {
		}

		public void dragGestureRecognized(DragGestureEvent gesture) {
			// Without an active entry there is nothing to drag, so the gesture is ignored.
			if (activeEntry == null)
				return;
			View view = tabPane.getView();
			// The view's glass panes are shown before the drag starts; TabDSListener receives the
			// drag-source events from then on.
			TabDSListener.setGlassPanesVisible(view, true);
			TabSelection selection = new TabSelection(tabPane, activeEntry);
			gesture.startDrag(null, selection, new TabDSListener(tabPane, TabTitle.this));
		}
	}
}
