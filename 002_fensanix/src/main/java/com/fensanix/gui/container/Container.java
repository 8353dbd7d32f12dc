/*
 * Common contract for GUI containers: a changeable name, the owning application frame and a
 * selection state.
 */
package com.fensanix.gui.container;

import com.fensanix.application.ApplicationFrame;

public interface Container {
	
	public String
		getName ();
	
	public void
		setName (String newName);
	
	public ApplicationFrame
		getApplicationFrame ();
	
	public void
		setSelected (boolean selected);
	
}
