/*
 * Checks that the text edit dialog starts with the text of the TextFormatter it was built with,
 * and gives back a text set later after OK is clicked through the button search in
 * ShapeFormatDialogApplyTest.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fensanix.graphics.TextFormatter;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;

import java.awt.Frame;

import org.junit.Test;

/**
 * The text edit dialog: a text set on it is what it gives back after OK.
 */
public class TextEditDialogTextTest {

	@Test
	public void setTextIsReadBackAfterOk() {
		UIManager ui = new DefaultUIManager();
		TextEditDialog dialog = new TextEditDialog(ui, (Frame) null, new TextFormatter("old text"));
		try {
			// Before any edit, the dialog shows the formatter's text.
			assertEquals("old text", dialog.getText());
			dialog.setText("new text");
			// The OK label comes from the UIManager, as in the shape format test, so the shared
			// search helper finds it here.
			ShapeFormatDialogApplyTest.button(dialog.getContentPane(), ui.getText(GUIItem.OK_BUT_IDS)).doClick();
			assertFalse(dialog.wasCanceled());
			assertEquals("new text", dialog.getText());
		} finally {
			dialog.dispose();
		}
	}
}
