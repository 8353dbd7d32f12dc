/*
 * Marks an MDIComponent that can also return its Swing JComponent.
 */
package com.fensanix.gui.swing.document;

import com.fensanix.gui.document.MDIComponent;

import javax.swing.JComponent;

public interface SwingMDIComponent extends MDIComponent{
	JComponent getJComponent();
}
