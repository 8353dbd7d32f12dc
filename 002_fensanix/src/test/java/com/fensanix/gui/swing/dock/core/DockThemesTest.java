/*
 * Switches the shared Config singleton through four theme names and checks the settings each theme
 * fills in. For every tab style from TABSTYLE_EDITORS to TABSTYLE_VIEWS, it builds a two-entry
 * TabPane, lays it out at 400×200 and paints it into an image. Each painting must hold more than
 * two distinct colours, and the editor-style images of the four themes must all differ. The @After
 * method resets the theme so the singleton does not carry a theme into other tests.
 */
package com.fensanix.gui.swing.dock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
		List looks = new ArrayList();
		for (int t = 0; t < THEMES.length; t++) {
			Config config = Config.getInstance();
			config.setTheme(THEMES[t]);
			// The config fields are read directly, right after setTheme.
			assertNotNull(THEMES[t], config.gui);
			assertTrue(THEMES[t], config.header_height_top > 0 && config.title_height > 0);
			assertTrue(((javax.swing.Icon) config.maximize_icon).getIconWidth() > 0);

			// Relies on the style constants being consecutive ints from EDITORS to VIEWS.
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
				// Reads all 400 × 200 = 80,000 pixels row by row, with a scansize of 400.
				int[] pixels = img.getRGB(0, 0, 400, 200, null, 0, 400);
				Set colours = new HashSet();
				for (int i = 0; i < pixels.length; i++) {
					colours.add(Integer.valueOf(pixels[i]));
				}
				// the tabs and their header are painted, not left blank
				assertTrue(THEMES[t] + " painted " + colours.size() + " colours", colours.size() > 2);
				if (style == TabPane.TABSTYLE_EDITORS) {
					// Only the editor style's pixel dump is kept, one string per theme, so looks
					// ends with four entries.
					looks.add(Arrays.toString(pixels));
				}
			}
		}
		// each theme gives the tabs a look of its own
		assertEquals(THEMES.length, new HashSet(looks).size());
		// The split action name must be a pattern with a {0} slot, which DockViewTest fills with a
		// side name.
		assertTrue(Messages.getString("Actions.Split_Name").indexOf("{0}") >= 0);
	}
}
