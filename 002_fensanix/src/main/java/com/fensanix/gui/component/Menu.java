/*
 * Marker type: a menu is a basic component with no extra members.
 */
package com.fensanix.gui.component;

public interface Menu  
	extends BasicComponent
{
}
