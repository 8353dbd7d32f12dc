package com.fensanix.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.gui.DefaultUIManager;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * A "<id>.keystroke" text of the form KEY|MODIFIERS becomes the accelerator of the command's menu
 * item, as the main window builds its menus.
 */
public class KeyStrokeAcceleratorTest {

	@Test
	public void keystrokeTextBecomesMenuAccelerator() {
		DefaultUIManager ui = new DefaultUIManager();
		ui.setText("23540.keystroke", "F5|NO");
		SwingKeyStrokeProvider keys = new SwingKeyStrokeProvider(ui);
		SwingCommandRegistry registry = new SwingCommandRegistry();
		new BaseCommand(registry, "23534");
		new BaseCommand(registry, "23540");
		JMenu menu = new JMenu();
		HashMap com2Item = new HashMap();

		// 23534.keystroke=P|CTRL+SHIFT in the default texts
		JMenuItem item = registry.addToMenu(menu, com2Item, "23534", keys.getSwingKeyStroke("23534"), null, null, ui);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),
				item.getAccelerator());
		// "NO" is a valid modifier: the key alone
		item = registry.addToMenu(menu, com2Item, "23540", keys.getSwingKeyStroke("23540"), null, null, ui);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), item.getAccelerator());
		assertEquals(2, menu.getItemCount());

		// the UI manager reads the same text
		com.fensanix.generic.util.KeyStroke stroke = ui.getKeyStroke("23534.keystroke");
		assertEquals(KeyEvent.VK_P, stroke.getCode());
		assertEquals(InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, stroke.getModifiers());

		// an id that was never registered has no action, as it has no menu item
		assertNull(registry.getAction("never.registered"));
	}

	@Test
	public void acceleratorPerformsTheCommandAfterItsModifierWasPressed() {
		final int[] performed = new int[1];
		SwingCommandRegistry registry = new SwingCommandRegistry();
		new BaseCommand(registry, "23534") {
			public void perform(Object source) {
				performed[0]++;
			}
		};
		KeyStroke ctrlP = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		SwingUtil.CommandMenuItem item = (SwingUtil.CommandMenuItem) registry.addToMenu(new JMenu("x"),
				new HashMap(), "23534", ctrlP, null, null, new DefaultUIManager());
		KeyStroke ctrl = KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
		KeyStroke releasedP = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK, true);
		// Ctrl goes down first, then P: the command runs once per press of P, as the window asks
		// each menu item for every key
		for (int i = 0; i < 2; i++) {
			item.processKeyBinding(ctrl, key(item, ctrl), JComponent.WHEN_IN_FOCUSED_WINDOW, true);
			item.processKeyBinding(ctrlP, key(item, ctrlP), JComponent.WHEN_IN_FOCUSED_WINDOW, true);
			item.processKeyBinding(releasedP, key(item, releasedP), JComponent.WHEN_IN_FOCUSED_WINDOW, false);
		}
		assertEquals(2, performed[0]);
	}

	private static KeyEvent key(JComponent source, KeyStroke stroke) {
		return new KeyEvent(source, stroke.getKeyEventType(), 0L, stroke.getModifiers(), stroke.getKeyCode(),
				KeyEvent.CHAR_UNDEFINED);
	}
}
