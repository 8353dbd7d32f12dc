package com.fensanix.gui.component;

import com.fensanix.gui.Evaluable;

/**
 * The interface <code>BasicComponent</code> is the central interface for
 * all components in t.v.Workbench. It is a <code>Evaluable</code>, that
 * can easily read any state to save it persistent and possibly repaint
 * itself or its children.
 * <p>
 * 
 *
 */
public interface BasicComponent 
	extends Evaluable
{
	/**
	 * Returns the current width of the <code>BasicComponent</code>.
	 * <p>
	 * 
	 *
	 */	
	int getWidth();
	/**
	 * Returns the current height of the <code>BasicComponent</code>.
	 * <p>
	 * 
	 *
	 */	
	int getHeight();
	/**
	 * Repaints the <code>BasicComponent</code> and all containing 
	 * <code>BasicComponent</code>'s.
	 * <p>
	 */	
	void repaint();
	/**
	 * Returns the parent of the <code>BasicComponent</code> or null.
	 * <p>
	 */	
	BasicComponent getParentComponent();
}
