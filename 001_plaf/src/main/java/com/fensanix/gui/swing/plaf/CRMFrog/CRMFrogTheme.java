/*
 * Defines a theme as a set of abstract base colors and fonts that concrete subclasses supply, and
 * maps those base colors onto named roles for controls, buttons, scroll bars, menus, windows and
 * text. Several roles share one base color, so changing one base getter changes all of them. For
 * example, Primary2 feeds control shadow, disabled control, selected menu background and desktop.
 * White and black are fixed instances shared by all themes. A subclass can also add its own
 * UIDefaults entries through addCustomEntriesToTable.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public abstract class CRMFrogTheme
{

	public CRMFrogTheme()
	{
	}

	public abstract String getName();

	/**
	 * These protected base colors must be supplied by each concrete theme. Callers reach them
	 * through the public role getters below.
	 */
	protected abstract ColorUIResource getBorderDefault();

	protected abstract ColorUIResource getBorderDisabledDefault();

	protected abstract ColorUIResource getPrimary1();

	protected abstract ColorUIResource getPrimary2();

	protected abstract ColorUIResource getPrimary3();

	protected abstract ColorUIResource getPrimary4();

	protected abstract ColorUIResource getSecondary1();

	protected abstract ColorUIResource getSecondary2();

	protected abstract ColorUIResource getSecondary3();

	protected abstract ColorUIResource getSecondary4();

	protected abstract ColorUIResource getButton1();

	protected abstract ColorUIResource getButton2();

	protected abstract ColorUIResource getButton3();

	protected abstract ColorUIResource getButton4();

	protected abstract ColorUIResource getButton5();

	protected abstract ColorUIResource getButton6();

	protected abstract ColorUIResource getScroll1();

	protected abstract ColorUIResource getScroll2();

	protected abstract ColorUIResource getScroll3();

	protected abstract ColorUIResource getScroll4();

	protected abstract ColorUIResource getTreeLine();

	protected abstract ColorUIResource getTreeLevel1();

	protected abstract ColorUIResource getTreeLevel2();

	protected abstract ColorUIResource getTreeLevel3();

	protected abstract ColorUIResource getTreeLevelHigher();

	protected abstract ColorUIResource getText1();

	protected abstract ColorUIResource getEnvironment1();

	/**
	 * Fonts are returned as FontUIResource, so a look and feel can tell them apart from fonts an
	 * application set on a component.
	 */
	public abstract FontUIResource getControlTextFont();

	public abstract FontUIResource getSystemTextFont();

	public abstract FontUIResource getUserTextFont();

	public abstract FontUIResource getMenuTextFont();

	public abstract FontUIResource getWindowTitleFont();

	public abstract FontUIResource getSubTextFont();

	public ColorUIResource getBorderColorDefault()
	{
		return getBorderDefault();
	}

	public ColorUIResource getBorderColorDisabledDefault()
	{
		return getBorderDisabledDefault();
	}

	public ColorUIResource getControlDarkShadow()
	{
		return getPrimary1();
	}

	public ColorUIResource getControlShadow()
	{
		return getPrimary2();
	}

	public ColorUIResource getControl()
	{
		return getPrimary3();
	}

	public ColorUIResource getControlSelected()
	{
		return getPrimary4();
	}

	public ColorUIResource getControlInfo()
	{
		return 	getBlack();
	}

	public ColorUIResource getControlHighlight()
	{
		 return getWhite();
	}

	/**
	 * Disabled controls use Primary2, the same color as getControlShadow.
	 */
	public ColorUIResource getControlDisabled()
	{
		return getPrimary2();
	}

	public ColorUIResource getSecondaryControlDarkShadow()
	{
		return getSecondary1();
	}

	public ColorUIResource getSecondaryControlShadow()
	{
		return getSecondary2();
	}

	public ColorUIResource getSecondaryControl()
	{
		return getSecondary3();
	}

	public ColorUIResource getSecondaryControlSelected()
	{
		return getSecondary4();
	}

	public ColorUIResource getSecondaryControlInfo()
	{
		 return 	getBlack();
	}

	public ColorUIResource getSecondaryControlHighlight()
	{
		 return getWhite();
	}

	public ColorUIResource getSecondaryControlDisabled()
	{
		return getSecondary2();
	}

	public ColorUIResource getButtonShadow()
	{
		return getButton2();
	}

	/**
	 * Normal and selected buttons both resolve to Button4, and highlight and disabled highlight
	 * both resolve to Button6.
	 */
	public ColorUIResource getButton()
	{
		return getButton4();
	}

	public ColorUIResource getButtonSelected()
	{
		return getButton4();
	}

	public ColorUIResource getButtonHighlight()
	{
		return getButton6();
	}

	public ColorUIResource getButtonDisabledShadow()
	{
		return getButton3();
	}

	public ColorUIResource getButtonDisabled()
	{
		return getButton5();
	}

	public ColorUIResource getButtonDisabledHighlight()
	{
		return getButton6();
	}

	public ColorUIResource getScrollDarkShadow()
	{
		return getScroll1();
	}

	public ColorUIResource getScrollShadow()
	{
		return getScroll2();
	}

	public ColorUIResource getScroll()
	{
		return getScroll3();
	}

	public ColorUIResource getScrollHighlight()
	{
		return getScroll4();
	}

	public ColorUIResource getMenuBackground()
	{
		return getPrimary3();
	}

	public ColorUIResource getMenuSelectedBackground()
	{
		return getPrimary2();
	}

	public ColorUIResource getMenuForeground()
	{
		 return getBlack();
	}

	public ColorUIResource getMenuSelectedForeground()
	{
		 return getBlack();
	}

	/**
	 * Goes through getControlDisabled, so it resolves to Primary2 unless a subclass overrides that
	 * getter.
	 */
	public ColorUIResource getMenuDisabledForeground()
	{
		return getControlDisabled();
	}

	public ColorUIResource getSeparatorBackground()
	{
		return getWhite();
	}

	public ColorUIResource getSeparatorForeground()
	{
		return getPrimary1();
	}

	public ColorUIResource getAcceleratorForeground()
	{
		return getPrimary1();
	}

	public ColorUIResource getAcceleratorSelectedForeground()
	{
		 return getBlack();
	}

	public ColorUIResource getWindowBackground()
	{
		return getEnvironment1();
	}

	public ColorUIResource getWindowTitleBackground()
	{
		return getPrimary3();
	}

	public ColorUIResource getWindowTitleForeground()
	{
		return 	getBlack();
	}

	public ColorUIResource getWindowTitleInactiveBackground()
	{
		return getSecondary3();
	}

	public ColorUIResource getWindowTitleInactiveForeground()
	{
		return 	getBlack();
	}

	public ColorUIResource getSystemTextColor()
	{
		return getText1();
	}

	public ColorUIResource getControlTextColor()
	{
		return getText1();
	}

	public ColorUIResource getInactiveSystemTextColor()
	{
		return getSecondary2();
	}

	/**
	 * Also goes through getControlDisabled rather than reading a base color directly.
	 */
	public ColorUIResource getInactiveControlTextColor()
	{
		return getControlDisabled();
	}

	public ColorUIResource getUserTextColor()
	{
		return getText1();
	}

	/**
	 * Both the text selection highlight and the focus color use Secondary4.
	 */
	public ColorUIResource getTextHighlightColor()
	{
		return getSecondary4();
	}

	public ColorUIResource getHighlightedTextColor()
	{
		return getWhite();
	}

	public ColorUIResource getFocusColor()
	{
		return getSecondary4();
	}

	public ColorUIResource getDesktopColor()
	{
		return getPrimary2();
	}

	public ColorUIResource getEnvironmentColor()
	{
		return getEnvironment1();
	}

	/**
	 * Returns the UIManager value only when it is a ColorUIResource. A missing key, a plain Color
	 * set by an application, or any other type gives null, so callers such as the tabbed pane's
	 * installDefaults must handle null.
	 */
	public ColorUIResource getUIManagerColorUIResource(String key)
	{
		Object color = UIManager.get(key);
		if(color instanceof ColorUIResource )
			return (ColorUIResource )color;
		else
			return null;
	}

	/**
	 * This is abstract, so every concrete theme must implement it, even if only as a no-op.
	 */
	public abstract void addCustomEntriesToTable(UIDefaults uidefaults);

	protected ColorUIResource getWhite()
	{
		return white;
	}

	protected ColorUIResource getBlack()
	{
		return black;
	}

	/**
	 * Both colors are shared by every theme and built once in the static initializer. Subclasses
	 * reach them through getWhite and getBlack, which they can override.
	 */
	private static ColorUIResource white;
	private static ColorUIResource black;

	static
	{
		white = new ColorUIResource(255, 255, 255);
		black = new ColorUIResource(0, 0, 0);
	}
}
