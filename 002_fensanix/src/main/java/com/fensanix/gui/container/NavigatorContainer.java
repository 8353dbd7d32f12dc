/*
 * A container that exposes a CompositeNavigator.
 */
package com.fensanix.gui.container;

import com.fensanix.composite.CompositeNavigator;

public interface NavigatorContainer
	extends Container {
	
	public CompositeNavigator
		getCompositeNavigator ();
	
}
