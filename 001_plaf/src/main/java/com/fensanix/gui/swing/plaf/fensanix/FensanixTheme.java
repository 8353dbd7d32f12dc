/*
 * Supplies Metal with the Fensanix palette: the primary rows are the three greens from dark to
 * light, the secondary rows the grays from dark to light, and the control and menu fonts are plain
 * 12-point Dialog, while every other font and color stays DefaultMetalTheme's.
 */
package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme in the Fensanix greens and grays, with plain control and menu fonts.
 */
public class FensanixTheme extends DefaultMetalTheme {

	public String getName() {
		return "Fensanix";
	}

	protected ColorUIResource getPrimary1() {
		return FensanixUIResource.tenGreen;
	}

	protected ColorUIResource getPrimary2() {
		return FensanixUIResource.tenGreen2;
	}

	protected ColorUIResource getPrimary3() {
		return FensanixUIResource.tenGreen3;
	}

	protected ColorUIResource getSecondary1() {
		return FensanixUIResource.tenGray3;
	}

	protected ColorUIResource getSecondary2() {
		return FensanixUIResource.tenGray2;
	}

	protected ColorUIResource getSecondary3() {
		return FensanixUIResource.tenGray1;
	}

	public FontUIResource getControlTextFont() {
		return FensanixUIResource.labelFont;
	}

	public FontUIResource getMenuTextFont() {
		return FensanixUIResource.menuFontResource;
	}
}
