package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Metal tabbed pane in the TabbedPane colors and font of the Fensanix look and feel.
 */
public class FensanixTabbedPaneUI extends MetalTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new FensanixTabbedPaneUI();
	}
}
