/*
 * Basic component whose selection can be set to any object.
 */
package com.fensanix.gui.component;

public interface ObjectTreePanel extends BasicComponent {	
	public void setSelection(final Object sel);
}
