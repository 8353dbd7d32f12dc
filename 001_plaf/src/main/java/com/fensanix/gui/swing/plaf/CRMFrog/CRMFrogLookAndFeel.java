package com.fensanix.gui.swing.plaf.CRMFrog;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Metal look and feel painted with the current CRMFrogTheme, with the CRMFrog tree, tabbed pane,
 * text field and file chooser UIs. The frog theme is static, like Metal's theme, and is handed to
 * Metal through a MetalTheme that reads every color and font from it.
 */
public class CRMFrogLookAndFeel extends MetalLookAndFeel
{
	private static CRMFrogTheme currentFrogTheme;
	private MetalTheme previousTheme;

	public String getName()
	{
		return "CRMFrog";
	}

	public String getID()
	{
		return "CRMFrog";
	}

	public String getDescription()
	{
		return "The CRMFrog Look and Feel";
	}

	public static CRMFrogTheme getCurrentFrogTheme()
	{
		if(currentFrogTheme == null)
			currentFrogTheme = new DefaultCRMFrogTheme();
		return currentFrogTheme;
	}

	/**
	 * Takes effect the next time the look and feel is installed.
	 */
	public static void setCurrentFrogTheme(CRMFrogTheme theme)
	{
		currentFrogTheme = theme;
	}

	public static ColorUIResource getBorderColorDefault()
	{
		return getCurrentFrogTheme().getBorderColorDefault();
	}

	public static ColorUIResource getBorderColorDisabledDefault()
	{
		return getCurrentFrogTheme().getBorderColorDisabledDefault();
	}

	public static ColorUIResource getButtonHighlight()
	{
		return getCurrentFrogTheme().getButtonHighlight();
	}

	public static ColorUIResource getButtonShadow()
	{
		return getCurrentFrogTheme().getButtonShadow();
	}

	public static ColorUIResource getButtonDisabledShadow()
	{
		return getCurrentFrogTheme().getButtonDisabledShadow();
	}

	public static ColorUIResource getSecondaryControl()
	{
		return getCurrentFrogTheme().getSecondaryControl();
	}

	public static ColorUIResource getSecondaryControlShadow()
	{
		return getCurrentFrogTheme().getSecondaryControlShadow();
	}

	public static ColorUIResource getSecondaryControlDarkShadow()
	{
		return getCurrentFrogTheme().getSecondaryControlDarkShadow();
	}

	public static ColorUIResource getSecondaryControlHighlight()
	{
		return getCurrentFrogTheme().getSecondaryControlHighlight();
	}

	public static ColorUIResource getSecondaryControlSelected()
	{
		return getCurrentFrogTheme().getSecondaryControlSelected();
	}

	public void initialize()
	{
		// Metal's theme is shared by every Metal look and feel; it is put back in uninitialize.
		previousTheme = getCurrentTheme();
		super.initialize();
	}

	public void uninitialize()
	{
		super.uninitialize();
		if(previousTheme != null)
			setCurrentTheme(previousTheme);
	}

	/**
	 * Metal calls this at the start of getDefaults, so the frog colors are in place before its
	 * defaults are built.
	 */
	protected void createDefaultTheme()
	{
		setCurrentTheme(new FrogMetalTheme(getCurrentFrogTheme()));
	}

	protected void initClassDefaults(UIDefaults table)
	{
		super.initClassDefaults(table);
		String packageName = "com.fensanix.gui.swing.plaf.CRMFrog.";
		Object[] uiDefaults = {
			"TreeUI", packageName + "CRMFrogTreeUI",
			"TabbedPaneUI", packageName + "CRMFrogTabbedPaneUI",
			"TextFieldUI", packageName + "CRMFrogTextFieldUI",
			"FileChooserUI", packageName + "CRMFrogFileChooserUI",
		};
		table.putDefaults(uiDefaults);
	}

	/**
	 * Tree.hash colors the root rows, Tree.level1 to Tree.level3 the deeper ones (see
	 * CRMFrogTreeUI.paint).
	 */
	protected void initComponentDefaults(UIDefaults table)
	{
		super.initComponentDefaults(table);
		CRMFrogTheme theme = getCurrentFrogTheme();
		Object[] uiDefaults = {
			"Tree.line", theme.getTreeLine(),
			"Tree.hash", theme.getTreeLevel1(),
			"Tree.level1", theme.getTreeLevel2(),
			"Tree.level2", theme.getTreeLevel3(),
			"Tree.level3", theme.getTreeLevelHigher(),
			"TabbedPane.selectedForeground", theme.getWhite(),
		};
		table.putDefaults(uiDefaults);
	}

	/**
	 * Metal theme reading its colors and fonts from a CRMFrogTheme. Metal's first and second color
	 * rows are the frog rows; the roles the frog theme names itself are passed on as they are. Metal
	 * ends getDefaults with addCustomEntriesToTable, so the frog theme's own entries come last.
	 */
	static class FrogMetalTheme extends MetalTheme
	{
		private final CRMFrogTheme frog;

		FrogMetalTheme(CRMFrogTheme frog)
		{
			this.frog = frog;
		}

		public String getName()
		{
			return frog.getName();
		}

		protected ColorUIResource getPrimary1() { return frog.getPrimary1(); }
		protected ColorUIResource getPrimary2() { return frog.getPrimary2(); }
		protected ColorUIResource getPrimary3() { return frog.getPrimary3(); }
		protected ColorUIResource getSecondary1() { return frog.getSecondary1(); }
		protected ColorUIResource getSecondary2() { return frog.getSecondary2(); }
		protected ColorUIResource getSecondary3() { return frog.getSecondary3(); }

		public ColorUIResource getFocusColor() { return frog.getFocusColor(); }
		public ColorUIResource getTextHighlightColor() { return frog.getTextHighlightColor(); }
		public ColorUIResource getHighlightedTextColor() { return frog.getHighlightedTextColor(); }
		public ColorUIResource getSystemTextColor() { return frog.getSystemTextColor(); }
		public ColorUIResource getControlTextColor() { return frog.getControlTextColor(); }
		public ColorUIResource getUserTextColor() { return frog.getUserTextColor(); }
		public ColorUIResource getInactiveSystemTextColor() { return frog.getInactiveSystemTextColor(); }
		public ColorUIResource getMenuBackground() { return frog.getMenuBackground(); }
		public ColorUIResource getMenuSelectedBackground() { return frog.getMenuSelectedBackground(); }
		public ColorUIResource getMenuDisabledForeground() { return frog.getMenuDisabledForeground(); }
		public ColorUIResource getWindowBackground() { return frog.getWindowBackground(); }
		public ColorUIResource getDesktopColor() { return frog.getDesktopColor(); }

		public FontUIResource getControlTextFont() { return frog.getControlTextFont(); }
		public FontUIResource getSystemTextFont() { return frog.getSystemTextFont(); }
		public FontUIResource getUserTextFont() { return frog.getUserTextFont(); }
		public FontUIResource getMenuTextFont() { return frog.getMenuTextFont(); }
		public FontUIResource getWindowTitleFont() { return frog.getWindowTitleFont(); }
		public FontUIResource getSubTextFont() { return frog.getSubTextFont(); }

		public void addCustomEntriesToTable(UIDefaults table)
		{
			super.addCustomEntriesToTable(table);
			frog.addCustomEntriesToTable(table);
		}
	}
}
