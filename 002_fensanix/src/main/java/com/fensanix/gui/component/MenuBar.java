/*
 * Basic component that takes menus one at a time through addMenu.
 */
package com.fensanix.gui.component;

public interface MenuBar extends BasicComponent {	
	public void addMenu(final Menu menu);
}
