/*
 * A container that exposes its repository elements through an untyped Iterator.
 */
package com.fensanix.gui.container;

import java.util.Iterator;

public interface RepositoryContainer
	extends Container {
	
	public Iterator
		getRepositoryElements ();
		
}
