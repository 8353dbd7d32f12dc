/*
 * Builds an option dialog and a login dialog without showing them, finds their buttons by text
 * with a depth-first search and clicks through them, then reads the results back from the closed
 * dialogs. A login dialog closed through a window closing event must count as cancelled, and one
 * just built must already have its preferred size.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fensanix.gui.DefaultUIManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Standard dialogs (A8): the option dialog and the login dialog, filled in and closed through
 * their buttons.
 */
public class OptionAndLoginDialogTest {

	/**
	 * Depth-first search returning the first button with exactly this text, or null; the check box
	 * for not asking again is found the same way.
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
	public void optionDialogGivesTheChosenOption() {
		OptionDialog dialog = OptionDialog.createOptionDialog(new DefaultUIManager(), (Frame) null,
				"dialog.question.title", "dialog.question.title", "Which one?",
				new String[] { "first", "second", "third" }, "Don't ask again");
		try {
			// Before any click the first option is chosen.
			assertEquals("first", dialog.getOption());
			button(dialog.getContentPane(), "second").doClick();
			// Clicking the check box sets the flag read by dontAskAgain below.
			button(dialog.getContentPane(), "Don't ask again").doClick();
			// OK ends the dialog without cancelling and keeps the option clicked before it.
			button(dialog.getContentPane(), "OK").doClick();
			assertFalse(dialog.wasCanceled());
			assertEquals("second", dialog.getOption());
			assertTrue(dialog.dontAskAgain());
		} finally {
			dialog.dispose();
		}
	}

	@Test
	public void loginDialogGivesUserAndPassword() {
		LoginDialog dialog = new LoginDialog((Frame) null, "Login", "User", "Password", "OK", "Cancel");
		try {
			dialog.getUserInput().setText("anna");
			dialog.getPasswdInput().setText("secret");
			button(dialog.getContentPane(), "OK").doClick();
			// The fields keep their text after OK, so the values are read from them.
			assertFalse(dialog.isCanceled());
			assertEquals("anna", dialog.getUserInput().getText());
			assertEquals("secret", new String(dialog.getPasswdInput().getPassword()));
		} finally {
			dialog.dispose();
		}
		LoginDialog closed = new LoginDialog((Frame) null, "Login", "User", "Password", "OK", "Cancel");
		// A closing event with no button pressed; the dialog must treat it as a cancel.
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertTrue(closed.isCanceled());
		closed.dispose();
	}

	@Test
	public void loginDialogIsSizedToItsContent() {
		LoginDialog dialog = new LoginDialog((Frame) null, "Login", "User", "Password", "OK", "Cancel");
		try {
			Dimension preferred = dialog.getPreferredSize();
			assertTrue(preferred.width > 0 && preferred.height > 0);
			// Right after construction the size equals the preferred size, so the dialog is
			// already packed.
			assertEquals(preferred, dialog.getSize());
		} finally {
			dialog.dispose();
		}
	}
}
