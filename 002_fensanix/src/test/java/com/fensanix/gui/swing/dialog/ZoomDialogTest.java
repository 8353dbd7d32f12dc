/*
 * Tests the zoom dialog. A preset button or the slider sets the zoom value, and moving the slider
 * selects the custom choice. OK accepts the value and disposes the dialog, while a window-closing
 * event or Cancel leaves it cancelled.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.DefaultUIManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The zoom dialog job (G2): a preset or the slider sets the value, OK accepts it; closing the
 * window any other way counts as cancelled.
 */
public class ZoomDialogTest {

	/**
	 * Depth-first search for the first button with exactly this text, looking into nested
	 * containers; returns null when none matches.
	 */
	static AbstractButton button(Container c, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())) return (AbstractButton) cs[i];
			if (cs[i] instanceof Container) {
				AbstractButton b = button((Container) cs[i], text);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	public void presetOrSliderThenOk() {
		ZoomDialog dialog = new ZoomDialog((Frame) null, new DefaultUIManager());
		try {
			// Start at 100 so that clicking the "75%" preset is a visible change, to 75.
			dialog.setZoomValue(100);
			button(dialog.getContentPane(), "75%").doClick();
			assertEquals(75, dialog.getZoomValue());
			// 333 matches none of the presets here, so setting it on the slider must switch the
			// dialog to its custom choice.
			dialog.getZoomSlider().setValue(333);
			assertEquals(333, dialog.getZoomValue());
			assertTrue(dialog.custom.isSelected());
			button(dialog.getContentPane(), "OK").doClick();
			assertFalse(dialog.wasCanceled());
			assertFalse(dialog.isDisplayable());
		} finally {
			dialog.dispose();
		}
	}

	@Test
	public void closingTheWindowOrCancelIsCancelled() {
		ZoomDialog closed = new ZoomDialog((Frame) null, new DefaultUIManager());
		// A value set before closing does not stop the close from counting as cancelled.
		closed.setZoomValue(200);
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertTrue(closed.wasCanceled());
		closed.dispose();

		ZoomDialog cancelled = new ZoomDialog((Frame) null, new DefaultUIManager());
		button(cancelled.getContentPane(), "Cancel").doClick();
		assertTrue(cancelled.wasCanceled());
		cancelled.dispose();
	}
}
