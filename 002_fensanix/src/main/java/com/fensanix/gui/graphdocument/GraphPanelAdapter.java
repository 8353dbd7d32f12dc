package com.fensanix.gui.graphdocument;

import com.fensanix.composite.BaseComposite;

/**
 * This class is the default implementation of GraphPanelListener
 */
abstract public class GraphPanelAdapter
	implements GraphPanelListener{

	/**
	 * Fired upon a drop of a BaseComposite onto the GraphPanel. 
	 * 
	 * @param target BaseComposite target
	 */
	public void postDropBaseComposite(BaseComposite target) {
	}

	/**
	 * Fired before a change is applied to the visual model
	 */
	public void 	preAction() {
	}
	/**
	 * Fired after a change has been applied to the visual model
	 */
	public void 	postAction() {
	}
	
	/**
	 * Like every method in this class, these have empty bodies, so a subclass overrides only the
	 * events it handles.
	 */
	public void acted(int i) {}

	public void postMouseClick(){};
}
