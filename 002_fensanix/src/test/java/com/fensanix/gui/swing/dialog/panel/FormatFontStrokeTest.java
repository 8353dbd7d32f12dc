/*
 * Drives the font panel's "..." button, which opens a dialog, and answers that dialog from a Swing
 * timer. Every 100 ms the timer looks for a showing Dialog. When it finds one, it stops itself,
 * sets the chosen StrokeFormat if the window is a StrokeFormatDialog, clicks OK, and disposes the
 * window in any case. The panel is built and the button clicked inside invokeAndWait, so the test
 * thread waits for that work before reading the panel's underline stroke.
 */
package com.fensanix.gui.swing.dialog.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fensanix.graphics.StrokeFormat;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.StrokeFormatDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The font panel's underline button opens the stroke format dialog; a stroke set there and
 * confirmed with OK becomes the font's underline stroke, also when the panel had none yet.
 */
public class FormatFontStrokeTest {

	/**
	 * Depth-first search that collects every AbstractButton whose text equals text exactly,
	 * descending into every container, buttons included.
	 */
	private static void buttons(Container c, String text, List out) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				out.add(child);
			}
			if (child instanceof Container) {
				buttons((Container) child, text, out);
			}
		}
	}

	private static AbstractButton button(Container c, String text) {
		List out = new ArrayList();
		buttons(c, text, out);
		// Returns the first match in depth-first order; with no match, get(0) throws
		// IndexOutOfBoundsException.
		return (AbstractButton) out.get(0);
	}

	@Test
	public void underlineStrokeFromDialogWithoutFormerStroke() throws Exception {
		final UIManager ui = new DefaultUIManager();
		final StrokeFormat chosen = new StrokeFormat(StrokeFormat.STYLE_DASH, 3, 0xff0000ff, null);
		final FormatFont[] panel = new FormatFont[1];
		// The timer is created without a listener so that the listener added next can refer to
		// answer and stop it.
		final Timer answer = new Timer(100, null);
		answer.addActionListener(e -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof Dialog && windows[i].isShowing()) {
					// Stopping first keeps a later tick from acting on the same dialog or on a
					// following one.
					answer.stop();
					try {
						if (windows[i] instanceof StrokeFormatDialog) {
							((StrokeFormatDialog) windows[i]).setStrokeFormat(chosen);
							// The OK button is found through the UI manager's text for OK_BUT_IDS,
							// so the lookup follows the manager's wording.
							button((Container) windows[i], ui.getText(GUIItem.OK_BUT_IDS)).doClick();
						}
					} finally {
						// any dialog is closed, so a wrong dialog or a missing button fails the test instead of waiting
						windows[i].dispose();
					}
				}
			}
		});
		answer.start();
		try {
			SwingUtilities.invokeAndWait(() -> {
				panel[0] = new FormatFont(ui, new DefaultPreview(ui, 4));
				// "..." is matched as literal button text.
				button(panel[0], "...").doClick();
			});
		} finally {
			// Stops the timer even when construction or the click threw, so it cannot fire into
			// later tests.
			answer.stop();
		}
		StrokeFormat underline = panel[0].getFontFormat().getUnderlineStroke();
		assertNotNull("no underline stroke", underline);
		// Compared by canonical description rather than by equals.
		assertEquals(chosen.getCanonicalDescription(), underline.getCanonicalDescription());
	}
}
