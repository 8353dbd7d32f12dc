package com.fensanix.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.gui.DefaultUIManager;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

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
}
