package com.fensanix.gui.component;

public interface ToolBar 
	extends BasicComponent
{
	/** Updates the visual representation of the toolbar to 
	 * reflect the current availability of the toolbar's buttons.
	 * <p>
	 * 
	 *
	 */
	public void updateStatus();
	
	/**
	 * Toolbar buttons are identified by name through this lookup.
	 */
	public int indexOf(String buttonName);
	public String getName();
}
