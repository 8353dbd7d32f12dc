/*
 * Holds the Fensanix palette, fonts, borders and icons as static constants created once when the
 * class loads, so every user reads the same instances. Most are UIResource types, which Swing
 * replaces when a look and feel is installed but leaves alone once an application has set its own
 * value.
 */
package com.fensanix.gui.swing.plaf.fensanix;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Colors, fonts, borders and icons of the Fensanix look and feel, shared by FensanixLookAndFeel
 * and FensanixTheme. The tenGray colors run from light to dark as 1, 5, 2, 3, 4.
 */
public class FensanixUIResource {

	public static final ColorUIResource white = new ColorUIResource(255, 255, 255);
	public static final ColorUIResource tenGreen = new ColorUIResource(72, 162, 31);
	public static final ColorUIResource tenGreen2 = new ColorUIResource(153, 204, 102);
	public static final ColorUIResource tenGreen3 = new ColorUIResource(204, 229, 178);
	public static final ColorUIResource tenGray1 = new ColorUIResource(238, 238, 238);
	public static final ColorUIResource tenGray2 = new ColorUIResource(152, 152, 152);
	public static final ColorUIResource tenGray3 = new ColorUIResource(102, 102, 102);
	public static final ColorUIResource tenGray4 = new ColorUIResource(51, 51, 51);
	public static final ColorUIResource tenGray5 = new ColorUIResource(204, 204, 204);

	/**
	 * The menu colors are the palette instances themselves: dark gray text on the lightest gray,
	 * and white on the green selection.
	 */
	public static final ColorUIResource menuBackground = tenGray1;
	public static final ColorUIResource menuForeground = tenGray4;
	public static final ColorUIResource menuSelectionBackground = tenGreen;
	public static final ColorUIResource menuSelectionForeground = white;
	/**
	 * Fill of the navigator's view rectangle.
	 */
	public static final ColorUIResource navigator = tenGreen3;

	/**
	 * menuFont is the plain Font, and menuFontResource wraps the same font as a FontUIResource for
	 * use in defaults.
	 */
	public static final Font menuFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static final FontUIResource menuFontResource = new FontUIResource(menuFont);
	public static final FontUIResource labelFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
	public static final FontUIResource headerFont = new FontUIResource(Font.DIALOG, Font.BOLD, 12);
	public static final FontUIResource tabbedHeaderFont = new FontUIResource(Font.DIALOG, Font.BOLD, 11);
	public static final FontUIResource tableFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
	public static final FontUIResource treeFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);

	/**
	 * Boxed because UIDefaults holds objects; it is the pixel height given to each tree row.
	 */
	public static final Integer treeRowHeight = Integer.valueOf(18);

	/**
	 * Line borders made with only a color are 1 pixel wide.
	 */
	public static final Border comboBorder = new BorderUIResource.LineBorderUIResource(tenGray2);
	public static final Border splitPaneBorder = new BorderUIResource.LineBorderUIResource(tenGray5);
	public static final Border tableSelectionBorder = new BorderUIResource.LineBorderUIResource(tenGreen2);
	public static final Border toolbarBorder = new BorderUIResource.EmptyBorderUIResource(2, 2, 2, 2);
	/**
	 * The inner margin border takes its insets from each button's own margin, so the gap between
	 * line and text follows setMargin.
	 */
	public static final Border buttonBorder = new BorderUIResource.CompoundBorderUIResource(
			BorderFactory.createLineBorder(tenGray2), new BasicBorders.MarginBorder());
	/**
	 * A 1-pixel gray line around a 3-pixel light band gives internal frames 4 pixels of border on
	 * every side.
	 */
	public static final Border internalFrameBorder = new BorderUIResource.CompoundBorderUIResource(
			BorderFactory.createLineBorder(tenGray2), BorderFactory.createLineBorder(tenGray1, 3));

	/**
	 * The internal frame icons are Metal's, asked for at 16 pixels.
	 */
	public static final Icon iconifyIcon = MetalIconFactory.getInternalFrameMinimizeIcon(16);
	public static final Icon maximizeIcon = MetalIconFactory.getInternalFrameMaximizeIcon(16);
	public static final Icon minimizeIcon = MetalIconFactory.getInternalFrameAltMaximizeIcon(16);
	public static final Icon closeIcon = MetalIconFactory.getInternalFrameCloseIcon(16);
	public static final Icon leafIcon = MetalIconFactory.getTreeLeafIcon();
	public static final Icon closedIcon = MetalIconFactory.getTreeFolderIcon();
	public static final Icon openIcon = MetalIconFactory.getTreeFolderIcon();
}
