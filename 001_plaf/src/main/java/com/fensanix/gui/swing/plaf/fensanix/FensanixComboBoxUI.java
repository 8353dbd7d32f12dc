package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Flat combo box with a Fensanix arrow button; colors and border come from the ComboBox keys.
 */
public class FensanixComboBoxUI extends BasicComboBoxUI {

	public static ComponentUI createUI(JComponent c) {
		return new FensanixComboBoxUI();
	}

	protected JButton createArrowButton() {
		JButton button = new FensanixBasicArrowButton(SwingConstants.SOUTH);
		button.setName("ComboBox.arrowButton");
		return button;
	}
}
