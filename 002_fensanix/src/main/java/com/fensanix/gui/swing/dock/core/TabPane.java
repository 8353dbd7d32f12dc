package com.fensanix.gui.swing.dock.core;

import com.fensanix.gui.Evaluable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A tabpane hosts <code>TabEntry</code>s. A tabPane is the connector
 * between the application, docking-infrastructure and the user-interaction.
 * All compound-components (tabpanes, view, root-splits, ...) are using tabpanes.
 * <code>TabPane</code>'s are the glue components holding everything together :-)
 */
public final class TabPane extends JPanel implements TabModelListener, Evaluable
{	
	/**
	 * one tabPane in an editor-park. Header but no title,
	 * just all his entries piled on top of each other
	 */
	public static final int TABSTYLE_EDITORS = 0;

	/**
	 * one tabPane in an view. With header/title/etc.
	 */
	public static final int TABSTYLE_VIEWS = 1;

	/**
	 * a tabplacement strategy which places the header and
	 * title on the top of the content-area
	 */
	public static final int TABPLACEMENT_TOP = 0;

	/**
	 * a tabplacement strategy which places the header on the
	 * bottom and the title on the top of the content-area
	 */
	public static final int TABPLACEMENT_BOTTOM = 1;

	private TabModel model;
	private TabHeader header;
	private TabTitle title;
	private final TabGlassPane glassPane;
	private final TabGlassPane emptyPane;
	private int tabStyle;
	private int tabPlacement;
	private final Object userObject;
	private Icon backgroundIcon;
	/** the entry whose component fills slot 2, or null */
	private TabEntry shownEntry;

	/**
	 * creates a TabPane
	 * 
	 * @param tabStyle
	 *            {@link #TABSTYLE_EDITORS} or {@link #TABSTYLE_VIEWS}
	 */
	public TabPane(int tabStyle) {
		this(tabStyle, null);
	}

	/**
	 * creates a TabPane
	 * 
	 * @param tabStyle
	 *            {@link #TABSTYLE_EDITORS} or {@link #TABSTYLE_VIEWS}
	 * @param userObject
	 *            some arbitrary object
	 */
	public TabPane(int tabStyle, Object userObject) {
		super();
		this.tabStyle = tabStyle;
		this.userObject = userObject;

		// Both panes are created before anything is added: the glass pane is later moved into each
		// entry's root pane, and the empty pane fills slot 2 while no entry is active.
		this.glassPane = new TabGlassPane(this);
		this.emptyPane = new TabGlassPane(this);

		// -- set the model
		setModel(new TabModel(this));

		this.header = new TabHeader(this);
		this.title = new TabTitle(this);
		setPreferredSize(new Dimension(400, 200));

		setBorder(new TabPaneBorder(this));

		// The add order is fixed: TabPaneLayout reads child 0 as the TabHeader, child 1 as the
		// TabTitle and child 2 as the content.
		add(header);
		add(title);
		// Slot 2 always holds either this empty pane or the JRootPane of the active entry.
		// removeEmptyPane and entryActivated swap it by index.
		add(emptyPane); // at index 2

		// -- give the tabpane his nescessities
		switch (tabStyle) {
			case TABSTYLE_EDITORS :
				title.setVisible(false);
				// This also installs TabPaneLayout. Until then JPanel's default layout is in
				// place.
				setTabPlacement(TABPLACEMENT_TOP);
				break;

			case TABSTYLE_VIEWS :
				title.setVisible(true);
				setTabPlacement(TABPLACEMENT_BOTTOM);
				break;

			default :
				throw new IllegalArgumentException("illegal tabstyle.");
		}

		installKeyBindings();

		// A DropTarget registers itself on its component, so the objects need not be kept. The
		// glass pane takes drops while an entry is shown, and the empty pane takes them while none
		// is.
		new DropTarget(glassPane, new TabDTListener(this, /* isEmptyPane */false));
		new DropTarget(emptyPane, new TabDTListener(this, /* isEmptyPane */true));
	}

	/**
	 * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keys act only while focus is inside this pane.
	 * WHEN_IN_FOCUSED_WINDOW keys act anywhere in the window, and every TabPane there registers
	 * the same ones.
	 */
	private final void installKeyBindings() {

		/**
		 * shows the popup menu of the active entry
		 * CTRL-P
		 */
		getActionMap().put("showpopup", new AbstractAction() {
			private final TabPane tabPane;
			{
				tabPane = TabPane.this;
			}

			public void actionPerformed(ActionEvent e) {
				// Finds the header button whose entry is the model's active entry.
				Component[] c = tabPane.header.getButtonPanel().getComponents();
				for (int t = 0; t < c.length; t++) {
					if (c[t] instanceof TabButton) {
						TabButton tabButton = (TabButton) c[t];
						if (tabPane.getModel().getActiveEntry() == tabButton.getEntry()) {
							EntryPopupMenu entryPopupMenu = tabButton.getPopupMenu();
							if (entryPopupMenu != null) {
								entryPopupMenu.updateActions();
								// A button that is not showing has no usable screen position, so
								// the popup opens at the pane's origin instead.
								if (tabButton.isShowing()) {
									entryPopupMenu.show(tabButton, 0, 0);
								} else {
									entryPopupMenu.show(tabPane, 0, 0);
								}

							}
						}
					}
				}
			}
		});
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "showpopup");

		getActionMap().put("closentry", new TabActions.CloseEntryAction(this, null));
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "closentry");

		getActionMap().put("maximizeentry", new TabActions.MinMaxAction(this, null));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK), "maximizeentry");

		getActionMap().put("managewindows", new AbstractAction() {
			private final TabPane tabPane;
			{
				tabPane = TabPane.this;
			}

			public void actionPerformed(ActionEvent e) {
				tabPane.manageviews(false);
				return;
			}
		});
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK), "managewindows");

		getActionMap().put("manageallwindows", new AbstractAction() {
			private final TabPane tabPane;
			{
				tabPane = TabPane.this;
			}

			public void actionPerformed(ActionEvent e) {
				tabPane.manageviews(true);
				return;
			}
		});
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK), "manageallwindows");

		/**
		 * ALT-SHIFT-LEFT selects the previous entry.
		 */
		getActionMap().put("previousentry", new TabActions.PreviousEntryAction(this, null));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "previousentry");

		/**
		 * ALT-SHIFT-RIGHT selects the next entry.
		 */
		getActionMap().put("nextentry", new TabActions.NextEntryAction(this, null));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "nextentry");

		/**
		 * ALT-LEFT selects the previous entry in the active view.
		 */
		getActionMap().put("previousentryinview", new TabActions.PreviousEntryInViewAction(this, null));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK), "previousentryinview");

		/**
		 * ALT-RIGHT selects the next entry in the active view.
		 */
		getActionMap().put("nextentryinview", new TabActions.NextEntryInViewAction(this, null));
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK), "nextentryinview");

	}

	/**
	 * configures the contentpanes border depending on the tabstyle.
	 */
	private final void applyContentBorder(JComponent component) {
		// Config passes (left, top, right, bottom) to new Insets(top, left, bottom, right), so
		// insets.left holds the top inset, insets.top the left one, and so on.
		if (getTabStyle() == TABSTYLE_EDITORS) {
			component.setBorder(BorderFactory.createEmptyBorder(Config.getInstance().editor_insets.left, Config.getInstance().editor_insets.top, Config.getInstance().editor_insets.right, Config.getInstance().editor_insets.bottom));
		} else {
			component.setBorder(BorderFactory.createEmptyBorder(Config.getInstance().view_insets.left, Config.getInstance().view_insets.top, Config.getInstance().view_insets.right, Config.getInstance().view_insets.bottom));
		}
	}

	/**
	 * changes the contentpane-border
	 */
	final void setContentPaneBorder() {
		// There is no content pane while no entry is active, and then nothing changes.
		JComponent contentPane = TabUtil.findContentPane(this);
		if (contentPane != null)
			applyContentBorder(contentPane);
	}

	/**
	 * shows the windowlist (this list contains every open entry on this
	 * window)
	 */
	final void manageviews(boolean allWindows) {
		// Without an enclosing View no dialog is shown. The frame may be null if the pane is not
		// inside a Frame.
		if (getView() != null) {
			Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
			WindowListDialog dialog = new WindowListDialog(frame, getView(), allWindows);
			dialog.setVisible(true);
		}
	}

	/**
	 * overridden, the entry components are updated as well after the LAF-switch.
	 */
	public void updateUI() {
		super.updateUI();

		// JPanel's constructor calls updateUI before the model is set, so model is null on that
		// first call.
		if (model != null) {
			TabEntry[] entries = model.getEntries();
			// Only the active entry's component is in the component tree, so inactive entries
			// would otherwise miss the look-and-feel switch.
			for (int i = 0; i < entries.length; i++) {
				entries[i].getComponent().updateUI();
				SwingUtilities.updateComponentTreeUI(entries[i].getComponent());
			}
		}
	}

	/**
	 * sets the model
	 */
	private void setModel(TabModel model) {
		// Detaches from the old model so it no longer notifies this pane.
		if (this.model != null)
			this.model.removeListener(this);
		this.model = model;
		if (this.model != null) {
			this.model.addListener(this);
		}
	}

	/**
	 * returns the glasspane of the tabpane. A drop target is installed
	 * on the glass-pane.
	 * 
	 * @return TabGlassPane the glasspane, never null
	 */
	public final TabGlassPane getGlassPane() {
		return glassPane;
	}

	/**
	 * return the empty-pane which is added on the
	 * tabpane if no entry is active
	 */
	public final TabGlassPane getEmptyPane() {
		return emptyPane;
	}

	/**
	 * returns the tabstyle. It should be either {@link #TABSTYLE_EDITORS} or {@link #TABSTYLE_VIEWS}
	 * 
	 * @return int the tabstyle
	 */
	public int getTabStyle() {
		return tabStyle;
	}

	/**
	 * returns the userobject passed into the constructor. The property is read-only.
	 * but any fields of the userobject are mutable.
	 * 
	 * @return Object the userobject (may be null of no object was set)
	 */
	public Object getUserObject() {
		return userObject;
	}

	/**
	 * returns the tabpane's model
	 * 
	 * @return TabModel the model, never null
	 */
	public TabModel getModel() {
		return model;
	}

	public Icon getBackgroundIcon() {
		return backgroundIcon;
	}

	public void setBackgroundIcon(Icon backgroundIcon) {
		// Compared by identity. A repaint happens only on a real change.
		if (this.backgroundIcon != backgroundIcon) {
			this.backgroundIcon = backgroundIcon;
			repaint();
		}
	}

	/**
	 * scroll certain index above other headers
	 */
	public void scrollIndexToVisible(int index) {
		header.getButtonPanel().setPosition(index);
		header.updateScrollButtons();
	}

	/**
	 * scroll certain entry above other headers
	 */
	public void scrollEntryToVisible(TabEntry entry) {
		// Passes -1 when there is no model.
		scrollIndexToVisible(getModel() == null ? -1 : getModel().getIndexOfEntry(entry));
	}

	/**
	 * returns the tabPane's view.
	 * 
	 * @return View the view hosting this tabPane,
	 *         or <code>null</code> if none is present.
	 */
	public View getView() {
		// getAncestorOfClass already returns a View or null. The instanceof check also covers
		// null.
		Container parent = SwingUtilities.getAncestorOfClass(View.class, this);
		if (parent != null && parent instanceof View)
			return (View) parent;
		else
			return null;
	}

	/**
	 * Sets the tab-placement-strategy and installs the layout
	 * of the tabpane. The valid strategies are:
	 * <ul>
	 * <li>{@link #TABPLACEMENT_BOTTOM}</li>
	 * <li>{@link #TABPLACEMENT_TOP}</li>
	 * </ul>
	 */
	private final void setTabPlacement(int tabPlacement) {
		this.tabPlacement = tabPlacement;
		// TabPaneLayout reads the placement from the pane at layout time, so the field must be set
		// first.
		setLayout(new TabPaneLayout(this));
	}

	/**
	 * removes the current content (index 2) from the tabpane
	 * and tells the entry that was shown that it has been hidden
	 */
	private void removeEmptyPane() {
		// Removes whatever fills slot 2, then sends COMPONENT_HIDDEN to the entry shown there.
		if (getComponentCount() >= 3) {
			remove(2);
			if (shownEntry != null)
				shownEntry.getComponent().dispatchEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_HIDDEN));
		}
	}

	/**
	 * returns the active tabplacement-strategy. This is either TABPLACEMENT_BOTTOM or TABPLACEMENT_TOP
	 * 
	 * @return int the tabplacement-strategy.
	 */
	public final int getTabPlacement() {
		return tabPlacement;
	}

	/**
	 * returns the header of this tabpane
	 */
	public final TabHeader getTabHeader() {
		return header;
	}

	/**
	 * returns the title of this tabpane
	 */
	public final TabTitle getTabTitle() {
		return title;
	}

	/**
	 * overridden for drawing decorations
	 */
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);

		if (!header.isVisible())
			return;

		// Bounds of the arrow panel in this pane's coordinates. Its right edge bounds the clip
		// below.
		Rectangle r = SwingUtilities.convertRectangle(header, header.getArrowPanel().getBounds(), this);

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			/**
			 * paint items at the arrow-panel
			 */
			Component[] panels = getTabHeader().getArrowPanel().getComponents();
			Rectangle[] panelRectangles = new Rectangle[panels.length];
			for (int t = 0; t < panelRectangles.length; t++) {
				// Invisible panels get a null slot so that array indices keep matching component
				// indices.
				if (panels[t].isVisible())
					panelRectangles[t] = SwingUtilities.convertRectangle(getTabHeader().getArrowPanel(), panels[t].getBounds(), this);
				else
					panelRectangles[t] = null;
			}
			// Clips horizontally to the arrow panel's right edge. The height of 10000 only leaves
			// the vertical direction unclipped.
			g2.clipRect(0, 0, r.width + r.x, 10000);

			int activeIndex = getModel().getIndexOfEntry(getModel().getActiveEntry());
			Config.getInstance().gui.paintButtonBorders(g2, getTabPlacement(), panelRectangles, activeIndex);

		} finally {
			g2.dispose();
		}
	}

	public void entryAdded(TabModel model, TabEntry entry) {
		header.rebuildButtons();
		title.rebuildTitle();
		invalidate();
		validate();
		repaint();

		// Views with exactly one entry hide the header. Editor panes always show it.
		if (getModel().getEntryCount() == 1 && getTabStyle() == TABSTYLE_VIEWS) {
			/**
			 * the header is hidden in views holding a single entry
			 */
			header.setVisible(false);
		} else {
			header.setVisible(true);
		}

		// Event types: 0 from entryAdded, 1 from entryRemoved, 2 from entryActivated, 3 from
		// entryReactivated.
		View view = getView();
		if (view != null)
			view.reportEvent(new ViewEvent(view, 0, entry, this));
	}

	public void entryRemoved(TabModel model, TabEntry entry) {
		header.rebuildButtons();
		title.rebuildTitle();
		invalidate();
		validate();
		repaint();

		if (getModel().getEntryCount() == 1 && getTabStyle() == TABSTYLE_VIEWS) {
			// -- the header is hidden in views holding a single entry
			header.setVisible(false);
		} else {
			header.setVisible(true);
		}

		View view = getView();
		// On the last removal an editor pane is deleted by the view. A view pane is kept but
		// hidden.
		if (view != null && getModel().getEntryCount() == 0) {
			if (getTabStyle() == TABSTYLE_EDITORS) {
				view.deleteEmptyTabPanes(this);
			} else {
				if (view.isMaximized())
					view.minimize();
				setVisible(false);
				// The removed entry remembers its pane through this client property.
				entry.getComponent().putClientProperty("fensanix.tabpane", this);
				// Ancestors up to, but not including, the root split are revalidated. The root
				// split follows below.
				for (Container c = getParent(); c != null; c = c.getParent()) {
					if (c == view.getRootSplit())
						break;
					c.invalidate();
					c.validate();
					c.repaint();
				}

				view.getRootSplit().invalidate();
				view.getRootSplit().validate();
				view.getRootSplit().repaint();

				view.getRootSplit().repaint();

			}

		} else {
			if (view != null)
				entry.getComponent().putClientProperty("fensanix.tabpane", this);
		}
		if (view != null)
			view.reportEvent(new ViewEvent(view, 1, entry, this));
	}

	public void entryActivated(TabModel model, TabEntry entry) {
		requestFocus();

		// Clears slot 2 first so the new root pane is added as child 2.
		removeEmptyPane();
		shownEntry = entry;

		if (entry != null) {
			JRootPane rootPane = new JRootPane() {
				private final TabPane tabPane;
				{
					tabPane = TabPane.this;
				}

				// A JRootPane is normally a validate root. Returning false lets revalidate from
				// the entry reach the TabPane and relayout it.
				public boolean isValidateRoot() {
					return false;
				}
			};

			JPanel contentPane = new JPanel(new BorderLayout(0, 0)) {
				private final TabPane tabPane;
				{
					tabPane = TabPane.this;
				}

				protected void paintComponent(Graphics g) {
					super.paintComponent(g);

					Graphics2D g2 = (Graphics2D) g.create();
					try {
						Config.getInstance().gui.paintContentBorder(g2, tabPane.getTabPlacement(), getWidth(), getHeight(), getInsets());
					} finally {
						g2.dispose();

					}

				}
			};
			contentPane.setDoubleBuffered(true);
			// Non-opaque, so what the parent paints shows through around the drawn content border.
			contentPane.setOpaque(false);
			contentPane.putClientProperty("com.example.dockingframework.rootpane", "true");

			applyContentBorder(contentPane);
			contentPane.add(entry.getComponent());

			rootPane.setContentPane(contentPane);
			// There is a single glass pane carrying the drop target. Adding it here takes it out
			// of the previous root pane, which has already been removed.
			rootPane.setGlassPane(glassPane); // don't use rootPane.getGlassPane()
			add(rootPane);

		}

		// With a null entry nothing was added, so the empty pane fills slot 2 again.
		if (getComponentCount() < 3)
			add(emptyPane);

		title.rebuildTitle();
		if (entry != null) {
			TabUtil.moveFocus(entry);
			scrollEntryToVisible(entry);
		}
		invalidate();
		validate();
		repaint();

		// Swing does not fire COMPONENT_SHOWN for the entry's component here, so it is sent by
		// hand.
		if (entry != null)
			entry.getComponent().dispatchEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_SHOWN));

		View view = getView();
		if (view != null)
			view.reportEvent(new ViewEvent(view, 2, entry, this));
	}

	public void entryReactivated(TabModel model, TabEntry entry) {
		View view = getView();
		if (view != null)
			view.reportEvent(new ViewEvent(view, 3, entry, this));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getModel().getEntryCount(); i++) {
			sb.append(getModel().getEntryAt(i).getName());
			if (i < getModel().getEntryCount() - 1)
				sb.append(", ");
		}
		return "TabPane [" + TabUtil.ptr8(this) + " userobject=" + userObject + " style=" + tabStyle + " windows={" + sb + "} ]";
	}

	public void installEvList() {
	}

	/**
	 * Reloads the eventlist-tables of all components inside
	 * the tabpane which implement <code>Evaluable</code>.
	 */
	public void applyEvList() {
		// Walks the entries' components directly, because inactive entries are not children of
		// this pane.
		TabModel model = getModel();
		TabEntry entries[] = model.getEntries();
		for (int i = 0; i < entries.length; i++)
			applyEvListToComponents(new Component[]{entries[i].getComponent()});
	}

	/**
	 * applies the eventlist to the given components and,
	 * recursively, to all of their children.
	 */
	private void applyEvListToComponents(Component[] components) {
		// Each component is checked itself and then its children, down to any depth.
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp instanceof Evaluable)
				((Evaluable) comp).applyEvList();
			if (comp instanceof Container)
				applyEvListToComponents(((Container) comp).getComponents());
		}
	}
}
