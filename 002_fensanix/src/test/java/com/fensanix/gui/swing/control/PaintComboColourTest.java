/*
 * Drives the paint combo's "other colour" button through a real colour dialog. pick clicks that
 * button on the event thread while a Swing timer polls the open windows every 100 ms. When it
 * finds the showing ColorFormatDialog, it sets green and clicks the button with the given text id.
 * The test makes one pick with the button whose text id is 11 and then an OK pick on the same
 * combo, checking the combo's foreground and background fields after each.
 */
package com.fensanix.gui.swing.control;

import static org.junit.Assert.assertEquals;

import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.dialog.ColorFormatDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The paint format combo's "other colour" button opens the colour dialog: its colour becomes the
 * combo's foreground on OK and is dropped on Cancel.
 */
public class PaintComboColourTest {

	/**
	 * Searches the container tree depth-first for a button whose text equals the given text, and
	 * returns null if none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			// On a match the recursive search runs twice, once to test and once to return; with no
			// match the loop moves on to the next child.
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	private static void pick(final UIManager ui, final PaintFormatComboBox combo, final String buttonText)
			throws Exception {
		// The timer is created without a listener and gets one added afterwards, because the
		// listener has to refer to the timer to stop it.
		final Timer answer = new Timer(100, null);
		answer.addActionListener(e -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof ColorFormatDialog && windows[i].isShowing()) {
					// The timer is stopped before answering, so a later tick cannot click a second
					// time.
					answer.stop();
					((ColorFormatDialog) windows[i]).setColor(Color.green);
					button((Container) windows[i], ui.getText(buttonText)).doClick();
				}
			}
		});
		answer.start();
		try {
			// The click runs on the event thread and the timer fires on the same thread, so the
			// timer can answer only while the dialog keeps dispatching events; invokeAndWait
			// returns once the click's handling ends.
			SwingUtilities.invokeAndWait(() -> button(combo.foregroundPanel, ui.getText("format.color.other")).doClick());
		} finally {
			// Stopping the timer in finally as well means a dialog that never appeared leaves no
			// timer running into the next pick.
			answer.stop();
		}
	}

	@Test
	public void otherColourAppliedOnOkOnly() throws Exception {
		final UIManager ui = new DefaultUIManager();
		final PaintFormatComboBox[] combo = new PaintFormatComboBox[1];
		SwingUtilities.invokeAndWait(() -> {
			// The combo is built and initialised on the event thread, with blue as the first
			// colour, white as the second and 0 as the third value.
			combo[0] = new GradientComboBox(ui);
			combo[0].init(Color.blue.getRGB(), Color.white.getRGB(), 0);
		});
		// The button with text id 11 must leave the foreground blue, although green was set in the
		// dialog.
		pick(ui, combo[0], "11");
		assertEquals(Color.blue.getRGB(), combo[0].paintColorfore);
		pick(ui, combo[0], GUIItem.OK_BUT_IDS);
		assertEquals(Color.green.getRGB(), combo[0].paintColorfore);
		// The background stays white through both picks, so only the foreground takes the dialog's
		// colour.
		assertEquals(Color.white.getRGB(), combo[0].paintColorback);
	}
}
