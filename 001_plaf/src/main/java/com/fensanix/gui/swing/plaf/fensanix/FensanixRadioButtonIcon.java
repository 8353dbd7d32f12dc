/*
 * Paints a 13-pixel round radio button icon from the current UIManager colors, taking its state
 * from the button model; each paint works on a copy of the graphics, so the caller's hints and
 * origin stay as they were.
 */
package com.fensanix.gui.swing.plaf.fensanix;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Round radio button: a circle in RadioButton.darkShadow filled with
 * RadioButton.interiorBackground (RadioButton.shadow while pressed) and a green dot when selected.
 * Disabled buttons draw everything in RadioButton.light.
 */
public class FensanixRadioButtonIcon implements Icon, UIResource, Serializable {

	private static final int SIZE = 13;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The component must be an AbstractButton, or this cast throws.
		ButtonModel model = ((AbstractButton) c).getModel();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(x, y);
		// Pressed counts only while the button is also armed, so dragging the mouse off it brings
		// back the normal fill.
		boolean pressed = model.isPressed() && model.isArmed();
		g2.setColor(UIManager.getColor(pressed ? "RadioButton.shadow" : "RadioButton.interiorBackground"));
		// Both ovals use SIZE - 1 because a drawn outline reaches one pixel past its width, so the
		// ring ends on the last of the 13 pixels.
		g2.fillOval(0, 0, SIZE - 1, SIZE - 1);
		g2.setColor(UIManager.getColor(model.isEnabled() ? "RadioButton.darkShadow" : "RadioButton.light"));
		g2.drawOval(0, 0, SIZE - 1, SIZE - 1);
		if (model.isSelected()) {
			g2.setColor(model.isEnabled() ? FensanixUIResource.tenGreen : UIManager.getColor("RadioButton.light"));
			// The dot is 7 pixels wide, inset 3 pixels from the ring's edge.
			g2.fillOval(3, 3, SIZE - 6, SIZE - 6);
		}
		g2.dispose();
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
