package com.fensanix.gui.component;

/**
 * The interface <code>Frame</code>.
 * <p>
 * 
 *
 */

public interface Frame 
	extends BasicComponent
{
}
