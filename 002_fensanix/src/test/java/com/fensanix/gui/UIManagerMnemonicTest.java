package com.fensanix.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.Test;

/**
 * Texts with a '&' marker become the text without it and the mnemonic of the letter after it, on
 * labels, buttons and menus alike.
 */
public class UIManagerMnemonicTest {

	@Test
	public void mnemonicLetterAndIndex() {
		DefaultUIManager ui = new DefaultUIManager();
		ui.setText("test.file", "&File");
		ui.setText("test.save", "Sa&ve");

		JLabel label = new JLabel();
		ui.apply(label, "test.file", null);
		assertEquals("File", label.getText());
		assertEquals(KeyEvent.VK_F, label.getDisplayedMnemonic());
		assertEquals(0, label.getDisplayedMnemonicIndex());

		JButton button = new JButton();
		ui.apply(button, "test.save");
		assertEquals("Save", button.getText());
		assertEquals(KeyEvent.VK_V, button.getMnemonic());
		assertEquals(2, button.getDisplayedMnemonicIndex());

		// the File menu of the main window, from the default texts
		JMenu menu = new JMenu();
		ui.applyItem(GUIItem.MENU_FILE_IDS, menu);
		assertEquals("File", menu.getText());
		assertEquals(KeyEvent.VK_F, menu.getMnemonic());
		assertEquals(0, menu.getDisplayedMnemonicIndex());
	}
}
