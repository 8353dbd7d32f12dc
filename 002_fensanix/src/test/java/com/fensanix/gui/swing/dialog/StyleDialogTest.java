/*
 * Tests the style editor dialog by driving its Swing components directly. One test picks the name
 * "Process" in the combo box, ticks the Fill row's check box, presses Add and then OK. It then
 * expects the new style in the shared StyleItemPool, marked as ADDED, with a PaintFormat under
 * "Fill". The other test checks that both a window-closing event and the Cancel button leave the
 * dialog cancelled.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.swing.dialog.panel.FormatStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The style editor job (G8): a new style is made from the checked formats and comes back as
 * added after OK; closing the window any other way counts as cancelled.
 */
public class StyleDialogTest {

	/**
	 * Runs once before every test in the class and puts "Default" and "Task" into the static pool,
	 * so the dialog has existing styles to list. The pool is shared, so a style added by one test
	 * is still there for the next.
	 */
	@BeforeClass
	public static void pool() {
		StyleItemPool.pool(new DefaultStyleItem(0, "Default", null));
		StyleItemPool.pool(new DefaultStyleItem(0, "Task", null));
	}

	/**
	 * Depth-first search for the first component of the given type, reading its text from a JLabel
	 * or else from an AbstractButton. A null text matches the first component of the type. With a
	 * non-null text, every type other than a label must be a button, or the cast fails.
	 */
	public static Component find(Container c, Class type, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null || text.equals(cs[i] instanceof JLabel
					? ((JLabel) cs[i]).getText() : ((AbstractButton) cs[i]).getText()))) return cs[i];
			if (cs[i] instanceof Container) {
				Component r = find((Container) cs[i], type, text);
				if (r != null) return r;
			}
		}
		return null;
	}

	@Test
	public void addAStyleThenOk() {
		StyleDialog dialog = new StyleDialog((Frame) null, new DefaultUIManager());
		try {
			Container panel = dialog.getContentPane();
			((JComboBox) find(panel, JComboBox.class, null)).setSelectedItem("Process");
			// the Fill row's check box sits beside its "Fill" label
			Container fillRow = find(panel, JLabel.class, "Fill").getParent();
			((JCheckBox) fillRow.getComponent(0)).doClick();
			((AbstractButton) find(panel, AbstractButton.class, "Add")).doClick();
			((AbstractButton) find(panel, AbstractButton.class, "OK")).doClick();

			// OK both clears the cancelled flag and disposes the window, so isDisplayable turns
			// false.
			assertFalse(dialog.wasCancelled());
			assertFalse(dialog.isDisplayable());
			// The pool is looked up by the name chosen in the combo box; it is only non-null if
			// Add and OK put the new style there.
			StyleItem added = StyleItemPool.get("Process");
			assertNotNull(added);
			assertEquals(FormatStyle.ADDED, dialog.getModifiedStyleItems().get(added));
			assertTrue(added.getAttributes().get("Fill").getValue() instanceof PaintFormat);
		} finally {
			dialog.dispose();
		}
	}

	@Test
	public void closingTheWindowOrCancelIsCancelled() {
		StyleDialog closed = new StyleDialog((Frame) null, new DefaultUIManager());
		// A WINDOW_CLOSING event sent straight to the dialog stands for the user closing the
		// window, without showing it on screen.
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertTrue(closed.wasCancelled());
		closed.dispose();

		StyleDialog cancelled = new StyleDialog((Frame) null, new DefaultUIManager());
		((AbstractButton) find(cancelled.getContentPane(), AbstractButton.class, "Cancel")).doClick();
		assertTrue(cancelled.wasCancelled());
		cancelled.dispose();
	}
}
