package com.fensanix.gui.swing.dock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * A dock TabPane builds, lays out and paints under each of the four themes.
 */
public class DockThemesTest {

	private static final String[] THEMES = { "standard", "classic", "modern", "halfmodern" };

	@After
	public void resetTheme() {
		Config.getInstance().setTheme("standard");
	}

	@Test
	public void tabPaneBuildsUnderEachTheme() {
		for (int t = 0; t < THEMES.length; t++) {
			Config config = Config.getInstance();
			config.setTheme(THEMES[t]);
			assertNotNull(THEMES[t], config.gui);
			assertTrue(THEMES[t], config.header_height_top > 0 && config.title_height > 0);
			assertTrue(((javax.swing.Icon) config.maximize_icon).getIconWidth() > 0);

			for (int style = TabPane.TABSTYLE_EDITORS; style <= TabPane.TABSTYLE_VIEWS; style++) {
				TabPane pane = new TabPane(style);
				pane.getModel().addEntry(new TabEntry("one", new JLabel("1")));
				pane.getModel().addEntry(new TabEntry("two", new JLabel("2")));
				assertEquals(2, pane.getModel().getEntryCount());
				pane.setSize(400, 200);
				pane.doLayout();
				BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				pane.paint(g);
				g.dispose();
			}
		}
		assertTrue(Messages.getString("Actions.Split_Name").indexOf("{0}") >= 0);
	}
}
