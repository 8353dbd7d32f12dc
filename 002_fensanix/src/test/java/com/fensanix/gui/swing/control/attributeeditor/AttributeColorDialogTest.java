/*
 * Edits a colour attribute through SwingAttributeEditorUtil and answers the colour dialog that the
 * edit opens. edit builds a fresh one-row table holding red and asks for an editing component on
 * the event thread. Meanwhile a timer polls every 100 ms for a showing ColorFormatDialog, sets
 * green there and clicks the button with the given text id. edit then returns what the table's
 * value cell holds. The test calls edit once with OK and once with text id 11.
 */
package com.fensanix.gui.swing.control.attributeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.dialog.ColorFormatDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Editing a colour attribute in the attribute table opens the colour dialog; the colour chosen
 * there is written to the table on OK and nothing is written on Cancel.
 */
public class AttributeColorDialogTest {

	/**
	 * The same depth-first search for a button by its text as in the other dialog tests; it
	 * returns null when no button matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	/**
	 * Edits the cell while a timer picks green in the dialog and presses the named button.
	 */
	private static Object edit(final String buttonText) throws Exception {
		final UIManager ui = new DefaultUIManager();
		final JTable table = new JTable(new DefaultTableModel(new Object[][] { { "colour", Color.red } },
				new Object[] { "name", "value" }));
		// The attribute starts red, matching the table cell, so any change seen afterwards comes
		// from the dialog.
		final Attribute attribute = AttributeFactory.newInstance().newAttribute("colour", Color.red);
		final Timer answer = new Timer(100, null);
		answer.addActionListener(e -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof ColorFormatDialog && windows[i].isShowing()) {
					// The timer stops before it clicks, so a later tick cannot click again.
					answer.stop();
					((ColorFormatDialog) windows[i]).setColor(Color.green);
					button((Container) windows[i], ui.getText(buttonText)).doClick();
				}
			}
		});
		answer.start();
		try {
			// The call must return null, because the colour is edited in the dialog, not in a
			// component placed in the cell. It runs on the event thread, where the timer can
			// answer the dialog while the call is still inside it.
			SwingUtilities.invokeAndWait(() -> assertNull(SwingAttributeEditorUtil.getComponentForEditing(attribute,
					table, 0, 1, ui, null, false)));
		} finally {
			answer.stop();
		}
		// The cell is read after the dialog has closed: it holds green when OK wrote it, and the
		// original red when nothing was written.
		return table.getModel().getValueAt(0, 1);
	}

	@Test
	public void okWritesTheChosenColourAndCancelNothing() throws Exception {
		assertEquals(Color.green, edit(GUIItem.OK_BUT_IDS));
		// Each edit builds its own table, so the second call starts again from red and does not
		// see the first call's green.
		assertEquals(Color.red, edit("11"));
	}
}
