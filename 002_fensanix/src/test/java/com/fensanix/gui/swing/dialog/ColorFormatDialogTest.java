package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.DefaultUIManager;

import java.awt.Color;
import java.awt.Frame;

import org.junit.Test;

/**
 * The colour picker job: the dialog takes a colour and gives it back, driven in code.
 */
public class ColorFormatDialogTest {

	@Test
	public void setColorIsReadBack() {
		ColorFormatDialog dialog = new ColorFormatDialog(new DefaultUIManager(), (Frame) null);
		try {
			Color[] colors = { new Color(0x12, 0x34, 0x56), Color.red, Color.white, Color.black };
			for (int i = 0; i < colors.length; i++) {
				dialog.setColor(colors[i]);
				assertEquals(colors[i], dialog.getColor());
			}
			// closing without OK counts as cancelled
			assertTrue(dialog.wasCancelled());
		} finally {
			dialog.dispose();
		}
	}
}
