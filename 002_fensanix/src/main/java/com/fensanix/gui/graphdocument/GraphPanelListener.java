package com.fensanix.gui.graphdocument;

import com.fensanix.composite.BaseComposite;

/**
 * Notification hooks for a GraphPanel: before and after actions, after mouse clicks, and after a
 * BaseComposite drop.
 */
public interface GraphPanelListener {
	/**
	 * Will be called before an action will be performed.
	 */
	public void preAction();

	/**
	 * Will be called is an action has been performed.
	 * @param type type of action, see GraphPanel.
	 */
	public void acted(int type);
	
	/**
	 * Will be called is an action has been performed.
	 */
	public void postAction();

	/**
	 * Will be called at end of mouse clicks.
	 */
	public void postMouseClick();
	
	/**
	 * Will be called at end of dropping a CompositeBase.  
	 */
	public void postDropBaseComposite(BaseComposite base);
}
