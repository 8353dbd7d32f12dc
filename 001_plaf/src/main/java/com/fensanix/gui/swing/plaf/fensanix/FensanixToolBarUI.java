package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * Metal tool bar whose buttons show their border only under the mouse.
 */
public class FensanixToolBarUI extends MetalToolBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new FensanixToolBarUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		toolBar.setRollover(true);
	}
}
