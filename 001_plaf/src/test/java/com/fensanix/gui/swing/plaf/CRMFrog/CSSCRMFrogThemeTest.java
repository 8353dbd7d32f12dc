package com.fensanix.gui.swing.plaf.CRMFrog;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import com.fensanix.generic.attribute.Attribute;

import org.junit.Test;

/** The CSS theme reads its colours from CSS text and from a CSS file. */
public class CSSCRMFrogThemeTest {

	static final String CSS = ".primary1 { color: #102030 }\n.treeLevel1 { color: rgb(1, 2, 3) }\n";

	@Test public void readsColourFromCssText() throws Exception {
		CRMCSSAttributeFactory factory = new CRMCSSAttributeFactory(CSS);
		Attribute color = (Attribute) factory.getStyleAttributes(".primary1").get("color").next();
		assertEquals(new Color(0x10, 0x20, 0x30), factory.stringToColor((String) color.getValue()));
		assertEquals(new Color(1, 2, 3), factory.stringToColor("rgb(1, 2, 3)"));
	}

	@Test public void readsColoursFromFile() throws Exception {
		File file = File.createTempFile("frog", ".css");
		file.deleteOnExit();
		Files.writeString(file.toPath(), CSS);
		CSSCRMFrogTheme theme = new CSSCRMFrogTheme(file.getPath());
		assertEquals(new Color(0x10, 0x20, 0x30), theme.getControlDarkShadow());
		assertEquals(new Color(1, 2, 3), theme.getTreeLevel1());
		// Colours the file does not set keep the default theme's values.
		assertEquals(new DefaultCRMFrogTheme().getPrimary2(), theme.getPrimary2());
	}
}
