package com.fensanix.gui.swing.dock.core;

import com.fensanix.gui.swing.dock.util.GuiCommon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Root panel of the docking view. Its only child is the root split, or while a pane is maximized,
 * that maximized pane alone.
 */
public final class View extends JPanel 
{	
	/**
	 * Sides accepted by addTabPane when a relative pane is given. Any other value throws
	 * IllegalArgumentException.
	 */
	public static final int SPLIT_LEFT = 1;
	public static final int SPLIT_TOP = 2;
	public static final int SPLIT_RIGHT = 3;
	public static final int SPLIT_BOTTOM = 4;

	private MultiSplitPane rootSplit;
	private MaximizeMemento maximizeMemento;
	private ViewManager viewManager;
	private List listeners;
	private boolean splitting;
	private FileOpenHandler fileOpenHandler; 
	
	public View() 
	{
		super(new BorderLayout());
		
		// The tracker is loaded by name, so it is only needed when the version string lacks "1.3".
		// Any Error or Exception is swallowed, so construction never fails here.
		try 
		{
			String s = System.getProperty("java.version");
			
			// the focus tracker is not loaded on Java 1.3
			if(s == null || s.indexOf("1.3") == -1)
			{
				Class cls = Class.forName("com.fensanix.gui.swing.dock.core.FocusTracker14");
				cls.newInstance();
			}
		} 
		catch(Error error) { }
		catch(Exception exception) { }
	
		// Created once and kept for the life of the view. maximize takes it out of the panel and
		// minimize puts it back.
		rootSplit = new MultiSplitPane(false);
		super.add(rootSplit);
		
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		listeners = new ArrayList();
	}

	/**
	 * Sets the specified theme and refreshes all components and tabpanes.
	 * 
	 * @param theme
	 *            the theme name
	 */
	public final void setTheme(String theme) 
	{
		// The theme is stored before the components are invalidated, so the revalidation at the
		// end sees it.
		Config.getInstance().setTheme(theme);		
		Component[] c = GuiCommon.findChildrenOfClass(this, null);

		for(int i = 0; i < c.length; i++)
			c[i].invalidate();
		
		TabPane tbs[] = getAllTabPanes();
		
		for(int i = 0; i < tbs.length; i++)
			tbs[i].setContentPaneBorder();
		
		validate();
		repaint();
	}

	public void addListener(ViewListener listener) 
	{
		listeners.add(listener);
	}

	public void removeListener(ViewListener listener) 
	{
		listeners.remove(listener);
	}

	public MultiSplitPane getRootSplit() 
	{
		return rootSplit;
	}
	
	public boolean isSplitting()
	{
		return splitting;
	}
	
	final void setSplitting(boolean splitting) 
	{
		this.splitting = splitting;
	}

	/*
	 * Sets the first tabpane in the view, replacing the current content
	 * of the root split.
	 */
	public void setFirstTabPane(TabPane pane) 
	{
		// Minimizing first puts the root split back in the panel before its content is replaced.
		if(isMaximized())
			minimize();
		
		addTabPane(pane, null, -1);
	}	

	/*
	 * Adds a new tabpane relative to an existing tabpane. The new tabpane
	 * is inserted at the specified side of the existing tabpane.
	 * @see View#setFirstTabPane
	 */

	public void addTabPane(TabPane newPane, TabPane relTo, int newPos) 
	{
		addTabPane(newPane, relTo, newPos, -1);
	}

	/**
	 * newPane must have no parent. With relTo null, the root split is emptied and holds only
	 * newPane; newPos and factor are ignored and no event is reported. With relTo unparented,
	 * nothing happens. Otherwise relTo's slot gets a new two-pane split holding both panes.
	 */
	public void addTabPane(TabPane newPane, TabPane relTo, int newPos, double factor) 
	{
		MultiSplitPane split = null;
		int[] positions;

		if(newPane.getParent() != null)
            throw new IllegalArgumentException("component already added.");		
		
		// without a relative pane the new pane becomes the only content
		// of the root split
		if(relTo == null) 
		{
			rootSplit.removeAllSplitComponents();
			rootSplit.addSplitComponent(newPane);
			return;
		}
		
		// The parent is cast to MultiSplitPane, so any other parent throws ClassCastException.
		if(relTo.getParent() != null) 
		{
			// check for dualsplit positions and save them for later
			positions = null;
			MultiSplitPane parent = (MultiSplitPane) relTo.getParent();
			
			// Divider positions are saved only for a two-component parent. The swap below keeps
			// the count, so they can be put back.
			if(parent.getSplitComponentCount() == 2)
			{
				positions = parent.getDualSplitPositions();
			}

			// now connect the new tabpane and relTo pane by creating a 
			// new multisplitpane and add it to the former parent.
			int idx = parent.getIndexOfSplitComponent(relTo);
			
			// The index is read before removal, so the new split goes into relTo's old slot.
			parent.removeSplitComponent(relTo);			
			switch(newPos) 
			{
				// LEFT and TOP put newPane first; RIGHT and BOTTOM put it second. true is passed
				// for top and bottom, false for left and right.
				case SPLIT_LEFT:
					
					split = new MultiSplitPane(false);
					split.addSplitComponent(newPane);
					split.addSplitComponent(relTo);
					split.setDualFactor(factor);
					break;
					
				case SPLIT_TOP:
					split = new MultiSplitPane(true);
					split.addSplitComponent(newPane);
					split.addSplitComponent(relTo);
					split.setDualFactor(factor);
					break;
					
				case SPLIT_RIGHT:
					split = new MultiSplitPane(false);
					split.addSplitComponent(relTo);
					split.addSplitComponent(newPane);
					split.setDualFactor(factor);
					break;
					
				case SPLIT_BOTTOM:
					split = new MultiSplitPane(true);
					split.addSplitComponent(relTo);
					split.addSplitComponent(newPane);
					split.setDualFactor(factor);
					break;
					
				default:
					throw new IllegalArgumentException("not implemented");
			}
			
			parent.addSplitComponent(idx, split);
			
			// restore the saved dual positions
			if(parent.getSplitComponentCount() == 2
				&& positions != null)
			{
				parent.setDualSplitPositions(positions);
			}

			parent.invalidate();
			parent.validate();
			parent.repaint();

			// report event
			reportEvent(new ViewEvent(this, ViewEvent.SPLIT_OCCURED, null, null));
		}
	}

	/**
	 * Every split gets its new layout before the header scroll buttons are updated.
	 */
	public final void postInit() 
	{
		Component[] c = GuiCommon.findChildrenOfClass(this, MultiSplitPane.class);
		
		for(int i = 0; i < c.length; i++) 
		{
			c[i].invalidate();
			((MultiSplitPane)c[i]).setNewLayout();
		}

		c = GuiCommon.findChildrenOfClass(this, TabHeader.class);
		
		for(int i = 0; i < c.length; i++) 
		{
			((TabHeader)c[i]).updateScrollButtons();
		}
	}	

	public boolean isMaximized() 
	{
		if(maximizeMemento != null) 
			return true;
		
		return false;
	}
	
	public TabPane getMaximizedTabPane() 
	{
		if(isMaximized()) 
		{
			return maximizeMemento.tabPane;
		}
		return null;
	}

	public void setViewManager(ViewManager manager) 
	{
		viewManager = manager;
	}

	/*
	 * Returns the view manager, or null if none is set.
	 */
	public final ViewManager getViewManager() 
	{
		return viewManager;
	}

	/**
	 * Panes come in depth-first order. While maximized, the list is the snapshot taken at maximize
	 * time, which includes the maximized pane.
	 */
	public final TabPane[] getAllTabPanes() {

		List list = new ArrayList();

		if(!isMaximized()) 
		{
			collectTabPanes(list, this);
		} 
		else 
		{
			// when a tabpane is maximized, the split hierarchy is removed
			// so we have to query the maximizememento for the tabpanes that
			// resided at this time in the hierarchy.
			list.addAll(Arrays.asList(maximizeMemento.tabPanes));
		}
		
		return (TabPane[])list.toArray(new TabPane[0]);
	}

	/*
	 * Collects all tabpanes from a start component by traversing the
	 * containment hierarchy.
	 */
	private static final void collectTabPanes(List list, Component c)
	{
		if(c instanceof TabPane)
			list.add(c);
		if(c instanceof Container) 
		{
			Container cont = (Container)c;
			Component[] all = cont.getComponents();
			for(int i = 0; i < all.length; i++)
				collectTabPanes(list, all[i]);
		}
	}	
	
	/*
	 * Gets all tabpanes with the given style.
	 */
	public final TabPane[] getAllTabPanes(int style)
	{
		List list = new ArrayList();
		
		if(!isMaximized()) 
			collectTabPanesByStyle(list, this, style);
		else
		{
			for(int i = 0; i < maximizeMemento.tabPanes.length; i++) 
			{
				if(maximizeMemento.tabPanes[i].getTabStyle() == style) 
					list.add(maximizeMemento.tabPanes[i]);				
			}
		}
		
		return (TabPane[])list.toArray(new TabPane[0]);
	}

	private static final void collectTabPanesByStyle(List list, Component c, int style)
	{
		if(c instanceof TabPane && 
		   ((TabPane)c).getTabStyle() == style)
			list.add(c);
		if(c instanceof Container) 
		{
			Container cont = (Container)c;
			Component[] all = cont.getComponents();
			for(int i = 0; i < all.length; i++)
				collectTabPanesByStyle(list, all[i], style);
		}
	}
		
	/*
	 * Gets all tabentries of all tabpanes in the entire view. 
	 */
	public final TabEntry[] getAllTabEntries() 
	{
		TabPane[] panes = getAllTabPanes();
		List list = new ArrayList();
		
		for(int j = 0; j < panes.length; j++) 
		{
			list.addAll(Arrays.asList(panes[j].getModel().getEntries()));
		}
		
		return (TabEntry[])list.toArray(new TabEntry[0]);
	}
	
	/*
	 * gets all tabentries in all tabpanes, if the user object of the
	 * tabentry is equal to the given object.
	 */
	public final TabEntry[] getAllTabEntriesEqualTo(Object userObject) 
	{
		TabPane[] panes = getAllTabPanes();
		List list = new ArrayList();
		
		for(int j = 0; j < panes.length; j++) 
		{
			TabPane pane = panes[j];
			
			TabEntry[] entries = pane.getModel().getEntries();
			for(int i = 0; i < entries.length; i++) 
			{
				TabEntry entry = entries[i];
				
				// A null user object matches only null. Otherwise equals is called on the entry's
				// user object.
				if(entry.getUserObject() == null && userObject == null)
					list.add(entry);
				
				else if(entry.getUserObject() != null 
						&& entry.getUserObject().equals(userObject)) 
					list.add(entry);
			}
		}
		
		return (TabEntry[])list.toArray(new TabEntry[0]);
	}	

	
	/*
	 * Gets the pane, in which the tabentry is managed.
	 */
	public final TabPane findTabPane(TabEntry entry) 
	{
		TabPane[] panes = getAllTabPanes();
		
		for(int i = 0; i < panes.length; i++) 
		{
			TabPane pane = panes[i];
			
			// Uses equals on the entries and returns the first pane that matches, or null.
			if(Arrays.asList(pane.getModel().getEntries()).contains(entry)) 
				return pane;	
		}
		
		return null;
	}
	
	/**
	 * Removes the given tabpane together with its enclosing split pane,
	 * if the view manager allows it, and puts the remaining sibling in
	 * the place of that split pane.
	 */
	public void deleteEmptyTabPanes(TabPane pane)
	{
		// if we are maximized at the moment, then first
		// minimize and then delete.
		if(isMaximized())
			minimize();
		
		// ask the manager if we can close that pane
		if(getViewManager() == null || getViewManager().canCloseTabPane(this, pane)) 
		{
			// Only a pane nested in a split below the root is removed. A pane directly in
			// rootSplit, or outside any split, stays put. The enclosing split is read as exactly
			// two components, and the sibling takes that split's place.
			if(pane.getParent() != null && 
			   pane.getParent() != rootSplit && 
			   pane.getParent() instanceof MultiSplitPane) 
			{
				// remove split pane
				MultiSplitPane mspp = (MultiSplitPane)pane.getParent();
				MultiSplitPane parentPane = (MultiSplitPane)mspp.getParent();
			
				// get dual split positions
				int[] positions = null;
				// The grandparent keeps its component count after the swap, so its divider pair
				// can be restored.
				if(parentPane.getSplitComponentCount() == 2)
				{
					positions = parentPane.getDualSplitPositions();
				}

				// we have to restore the other split pane
				JComponent[] comps = mspp.getSplitComponents();
				
				JComponent toAdd;
				if(comps[0] == pane)
					toAdd = comps[1];
				else
					toAdd = comps[0];
				
				// Emptying the split detaches the sibling before it moves to the grandparent.
				mspp.removeAllSplitComponents();

				int idx = parentPane.getIndexOfSplitComponent(mspp);
				parentPane.removeSplitComponent(mspp);
				parentPane.addSplitComponent(idx, toAdd);
				
				// set dual split positions
				if(parentPane.getSplitComponentCount() == 2 && positions != null)
					parentPane.setDualSplitPositions(positions);
			}
		}
	}
	
	/**
	 * Maximizes the specified tabpane and restores the view later using
	 * the minimize method. If the specified tabpane is not a child of this
	 * view, a IAE is thrown.
	 * 
	 * @param pane the tabpane to maximize
	 */
	public void maximize(TabPane pane) 
	{
		// Ignored if already maximized. The pane must sit directly in a MultiSplitPane, or
		// IllegalArgumentException is thrown.
		if(!isMaximized()) 
		{
			MultiSplitPane parentPane = null;
			Container parent = pane.getParent();
			
			if(parent != null)
			{
				if(parent instanceof MultiSplitPane)
					parentPane = (MultiSplitPane)parent;
			}
			
			if(parentPane == null)
				throw new IllegalArgumentException(
						"cannot maximize unknown tabpane");

			int idx = parentPane.getIndexOfSplitComponent(pane);
			
			if(idx == -1)
				throw new IllegalArgumentException(
						"cannot maximize tabpane without index");

			// The default is 0.5. With two components, factor = first / (first + second); for
			// example, positions 300 and 100 give 0.75. A second position of 0 keeps 0.5.
			double factor = 0.5;
			int[] positions;
			
			if(parentPane.getSplitComponentCount() == 2)
			{
				positions = parentPane.getDualSplitPositions();
	
				if(positions[1] != 0)
					factor = (double)positions[0] / (positions[0]+positions[1]);
			}
			
			// save maximize memento for restore and remove
			MaximizeMemento mm = 
				new MaximizeMemento(parentPane, 
							idx, 
							pane, 
							parentPane.getSplitComponentCount() == 2 ?
									parentPane.getDualSplitPositions() : null, 
							factor,
							getAllTabPanes());
			
			// The pane leaves its split before removeAll drops rootSplit and the pane becomes the
			// only child.
			parentPane.removeSplitComponent(pane);
			
			super.removeAll();
			super.add(pane, BorderLayout.CENTER);
			
			refreshLayout();
			
			// Set before the buttons are updated and listeners told, so both see the maximized
			// state.
			maximizeMemento = mm;
			
			if(pane != null && pane.getTabHeader() != null)
				pane.getTabHeader().updateMaximizeRestoreButton();
			if(pane != null && pane.getTabTitle() != null)
				pane.getTabTitle().updateMaximizeRestoreButton();

			// report event
			reportEvent(new ViewEvent(this, ViewEvent.TABPANE_MAXIMIZED, null, pane));
		}
	}
	
	/**
	 * Restores a maximized tabpanes. If no tabpane is maximized, the call is
	 * ignored.
	 */
	public void minimize() 
	{
		if(isMaximized()) 
		{
			TabPane pane = maximizeMemento.tabPane;
			
			// re-add tabpane
			maximizeMemento.splitPane.addSplitComponent(maximizeMemento.index, 
					maximizeMemento.tabPane);			
			
			// set dual split positions (if changed)
			if(maximizeMemento.splitPane.getSplitComponentCount() == 2 
					&& maximizeMemento.dualSplitPositions != null) 
			{
				maximizeMemento.splitPane.setDualSplitPositions(maximizeMemento.dualSplitPositions);
				maximizeMemento.splitPane.setDualFactor(maximizeMemento.dualFactor);
				maximizeMemento.splitPane.setNewLayout();
			}
			
			super.removeAll();
			super.add(rootSplit, BorderLayout.CENTER);
			
			refreshLayout();
			
			// Cleared before the buttons and listeners run, so both see the restored state.
			maximizeMemento = null;

			if(pane != null && pane.getTabHeader() != null)
				pane.getTabHeader().updateMaximizeRestoreButton();
			if(pane != null && pane.getTabTitle() != null)
				pane.getTabTitle().updateMaximizeRestoreButton();

			// report event
			reportEvent(new ViewEvent(this, ViewEvent.TABPANE_MINIMIZED, null, pane));
		}
	}

	private final void refreshLayout() 
	{
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Reports the event to all listeners.
	 * 
	 * @param evt the view event
	 */
	final void reportEvent(ViewEvent evt) 
	{
		// Listeners run in registration order on the caller's thread. An exception from one stops
		// the rest.
		for(Iterator iter = listeners.iterator(); iter.hasNext();) 
		{
			ViewListener listener = (ViewListener)iter.next();
			listener.viewChanged(evt);
		}
	}

	/**
	 * Also runs from the JPanel constructor, before the fields are set; maximizeMemento is null
	 * then.
	 */
	public void updateUI() 
	{
		super.updateUI();		

		// config GUI object -------------
		Config.getInstance().gui.updateUI();
		
		// take care about maximized tabpane
		if(isMaximized()) 
		{
			maximizeMemento.splitPane.updateUI();
			SwingUtilities.updateComponentTreeUI(maximizeMemento.splitPane);
			
			for(int i = 0; i < maximizeMemento.tabPanes.length; i++) 
			{
				maximizeMemento.tabPanes[i].updateUI();
				SwingUtilities.updateComponentTreeUI(maximizeMemento.tabPanes[i]);
			}
		}		
	}	
	
	/**
	 * Returns the currently used fileopenhandler.
	 * 
	 * @return fileopenhandler
	 */
	public final FileOpenHandler getFileOpenHandler() 
	{
		return fileOpenHandler;
	}
	
	/**
	 * Sets a new fileopenhandler.
	 * 
	 * @param fileOpenHandler the new fileopenhandler, may be null
	 */
	public final void setFileOpenHandler(FileOpenHandler fileOpenHandler)
	{
		this.fileOpenHandler = fileOpenHandler;
	}
	
	/**
	 * Used to memento a maximized tabpane.
	 */
	private static final class MaximizeMemento 
	{
		private final MultiSplitPane splitPane;
		private final int index;
		private TabPane tabPane;
		private int[] dualSplitPositions;
		private double dualFactor;
		private final TabPane[] tabPanes;		
		
		private MaximizeMemento(MultiSplitPane splitPane, int index, 
				TabPane tabPane, int[] dualSplitPositions, double dualFactor, TabPane[] tabPanes)
		{
			this.splitPane = splitPane;
			this.index = index;
			this.tabPane = tabPane;
			this.dualSplitPositions = dualSplitPositions;
			this.dualFactor = dualFactor;
			this.tabPanes = tabPanes;
		}
	}
}
