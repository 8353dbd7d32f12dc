/*
 * Builds a Swing look and feel on top of Metal. It installs FensanixTheme, maps the scroll bar,
 * tool bar, combo box and tabbed pane UI keys to Fensanix delegates, and overwrites Metal's
 * component and system color defaults with values from FensanixUIResource. Each init method calls
 * its Metal counterpart first, so Metal fills the table and the entries here then replace matching
 * keys. The delegate Class objects are loaded once and cached in static fields that all instances
 * share.
 */
package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal look and feel with Fensanix UI classes, defaults and theme. Metal's current theme is
 * static and shared by every Metal instance, so installing this one changes it for all of them
 * until uninitialize resets it.
 */
public class FensanixLookAndFeel extends MetalLookAndFeel {

	/**
	 * Name and ID return the same string, so code that looks this look and feel up by either value
	 * gets the same result.
	 */
	public String getName() {
		return "Fensanix";
	}

	public String getID() {
		return "Fensanix";
	}

	public String getDescription() {
		return "The Fensanix (tm) Look and Feel";
	}

	/**
	 * Each delegate needs two entries. The UI class ID maps to the delegate's class name, and that
	 * name maps to the Class object. UIDefaults.getUIClass looks the name up as a key before
	 * loading it itself, so the delegate is found through the Class stored here.
	 */
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);

		final String metalPackageName = "com.fensanix.gui.swing.plaf.fensanix.";

		table.put("ScrollBarUI",
		"com.fensanix.gui.swing.plaf.fensanix.FensanixScrollBarUI");
		// The ternary loads the class only while the static field is still null and stores it
		// there. A second instance, or a second call, reuses the cached Class instead of calling
		// loadClass again.
		table.put("com.fensanix.gui.swing.plaf.fensanix.FensanixScrollBarUI",
		((scrollBarUIClass == null) ? (scrollBarUIClass = loadClass("com.fensanix.gui.swing.plaf.fensanix.FensanixScrollBarUI"))
		: scrollBarUIClass));
		table.put("ToolBarUI",
		"com.fensanix.gui.swing.plaf.fensanix.FensanixToolBarUI");
		table.put("com.fensanix.gui.swing.plaf.fensanix.FensanixToolBarUI",
		((toolBarUIClass == null) ? (toolBarUIClass = loadClass("com.fensanix.gui.swing.plaf.fensanix.FensanixToolBarUI"))
		: toolBarUIClass));
		// This uses the same two-entry pattern as above, except the class name is built by
		// concatenating metalPackageName with the simple name. For example, the prefix plus
		// "FensanixComboBoxUI" gives the fully qualified delegate name, which serves as both the
		// value of "ComboBoxUI" and the key for the Class.
		table.put("ComboBoxUI", metalPackageName + "FensanixComboBoxUI");
		table.put(metalPackageName + "FensanixComboBoxUI",
		((comboBoxUIClass == null) ? (comboBoxUIClass = loadClass(metalPackageName
		+ "FensanixComboBoxUI")) : comboBoxUIClass));
		table.put("TabbedPaneUI", metalPackageName + "FensanixTabbedPaneUI");
		table.put(metalPackageName + "FensanixTabbedPaneUI",
		((tabbedPaneUIClass == null) ? (tabbedPaneUIClass = loadClass(metalPackageName
		+ "FensanixTabbedPaneUI")) : tabbedPaneUIClass));
	}

	/**
	 * Calls super first so these values override Metal's component defaults. Fonts, colors,
	 * borders and icons come from FensanixUIResource and theme-independent resources.
	 */
	protected void initComponentDefaults(UIDefaults UI) {
		super.initComponentDefaults(UI);

		// Keys and values alternate: each even index is a key and the next odd index is its value.
		// A key or value added without its partner shifts every later pair and pairs keys with the
		// wrong values. putDefaults applies the pairs in order, so a key listed twice keeps its
		// last value. Each makeIcon entry is a lazy value that loads the image relative to
		// getClass() only when the icon is first requested. A subclass in another package would
		// therefore look for the icons beside itself.
		Object[] uiDefaults = {
		"MenuBar.font", FensanixUIResource.menuFontResource, 
		"MenuItem.font", FensanixUIResource.menuFontResource,
		"Menu.font", FensanixUIResource.menuFontResource,
		"PopupMenu.font", FensanixUIResource.menuFontResource,
		"CheckBoxMenuItem.font", FensanixUIResource.menuFontResource,
		"RadioButtonMenuItem.font", FensanixUIResource.menuFontResource,
		"Menu.acceleratorFont", FensanixUIResource.menuFontResource,
		"Label.font", FensanixUIResource.labelFont,
		"CheckBox.font", FensanixUIResource.labelFont,
		"RadioButton.font", FensanixUIResource.labelFont,
		"Button.font", FensanixUIResource.labelFont,
		"TextField.font", FensanixUIResource.labelFont,
		"List.font", FensanixUIResource.labelFont,
		"List.selectionBackground", FensanixUIResource.tenGreen,
		"List.selectionForeground", FensanixUIResource.white,
		"List.background", FensanixUIResource.white,
		"List.focusCellBorderColor", FensanixUIResource.tenGray3,
		"List.focusCellHighlightBorder", FensanixUIResource.comboBorder,

		"MenuBar.background", FensanixUIResource.menuBackground,
		"Menu.background", FensanixUIResource.menuBackground,
		"MenuItem.background", FensanixUIResource.menuBackground,
		"PopupMenu.background", FensanixUIResource.menuBackground,
		"CheckBoxMenuItem.background", FensanixUIResource.menuBackground,
		"RadioButtonMenuItem.background", FensanixUIResource.menuBackground,

		"MenuBar.foreground", FensanixUIResource.menuForeground, 
		"Menu.foreground", FensanixUIResource.menuForeground, 
		"MenuItem.foreground", FensanixUIResource.menuForeground, 
		"PopupMenu.foreground", FensanixUIResource.menuForeground, 
		"CheckBoxMenuItem.foreground", FensanixUIResource.menuForeground, 
		"RadioButtonMenuItem.foreground", FensanixUIResource.menuForeground, 

		"MenuItem.selectionBackground", FensanixUIResource.menuSelectionBackground,
		"Menu.selectionBackground", FensanixUIResource.menuSelectionBackground,
		"Menu.selectionBackground", FensanixUIResource.menuSelectionBackground,
		"CheckBoxMenuItem.selectionBackground", FensanixUIResource.menuSelectionBackground,
		"RadioButtonMenuItem.selectionBackground", FensanixUIResource.menuSelectionBackground,

		"MenuItem.selectionForeground", FensanixUIResource.menuSelectionForeground,
		"Menu.selectionForeground", FensanixUIResource.menuSelectionForeground,
		"CheckBoxMenuItem.selectionForeground", FensanixUIResource.menuSelectionForeground,
		"RadioButtonMenuItem.selectionForeground", FensanixUIResource.menuSelectionForeground,																																																
		
		"MenuBar.border", FensanixUIResource.splitPaneBorder,
		
		"InternalFrame.activeTitleBackground", FensanixUIResource.tenGreen,
		"InternalFrame.inactiveTitleBackground", FensanixUIResource.tenGreen3,
		"InternalFrame.activeTitleGradient", FensanixUIResource.tenGreen2,
		"InternalFrame.titleFont", FensanixUIResource.headerFont,
		"InternalFrame.icon",
		LookAndFeel.makeIcon(getClass(), "icons/tensign16.gif"),
		"InternalFrame.activeBorderColor", FensanixUIResource.tenGray2,
		"InternalFrame.border", FensanixUIResource.internalFrameBorder,
		"InternalFrame.borderDarkShadow", FensanixUIResource.tenGray4,
		"InternalFrame.borderLight", FensanixUIResource.tenGray1,
		"InternalFrame.borderHighlight", FensanixUIResource.tenGray5,
		"InternalFrame.borderColor", FensanixUIResource.tenGray2,
		"InternalFrame.inactiveBorderColor", FensanixUIResource.tenGray5,
		"InternalFrame.minimizeIconBackground", FensanixUIResource.tenGreen,
		"InternalFrame.iconifyIcon", FensanixUIResource.iconifyIcon,
		"InternalFrame.maximizeIcon", FensanixUIResource.maximizeIcon,
		"InternalFrame.closeIcon", FensanixUIResource.closeIcon,
		"InternalFrame.minimizeIcon", FensanixUIResource.minimizeIcon,

		"Table.background", FensanixUIResource.white,
		"Table.foreground", FensanixUIResource.tenGray4,
		"Table.gridColor", FensanixUIResource.tenGray5,
		"Table.font", FensanixUIResource.tableFont,
		"Table.focusCellHighlightBorder", FensanixUIResource.tableSelectionBorder,
		"Table.selectionForeground", FensanixUIResource.white,
		"Table.selectionBackground", FensanixUIResource.tenGreen,

		"TitledBorder.font", FensanixUIResource.labelFont,
		"TitledBorder.titleColor", FensanixUIResource.tenGray3,

		"ComboBox.disabledBackground", FensanixUIResource.tenGray1,
		"ComboBox.foreground", FensanixUIResource.tenGray4,
		"ComboBox.selectionBackground", FensanixUIResource.tenGreen,
		"ComboBox.selectionForeground", FensanixUIResource.white,
		"ComboBox.buttonBackground", FensanixUIResource.tenGray1,
		"ComboBox.buttonDarkShadow", FensanixUIResource.tenGray1,
		"ComboBox.border", FensanixUIResource.comboBorder,
		"ComboBox.background", FensanixUIResource.white,
		"ComboBox.font", FensanixUIResource.treeFont,

		"Button.background", FensanixUIResource.tenGray1,
		"ToggleButton.background", FensanixUIResource.tenGray1,
		"Button.border", FensanixUIResource.buttonBorder,

		"FileChooser.newFolderIcon",
		LookAndFeel.makeIcon(getClass(), "icons/NewFolder.png"),
		"FileChooser.upFolderIcon",
		LookAndFeel.makeIcon(getClass(), "icons/UpFolder.png"),
		"FileChooser.homeFolderIcon",
		LookAndFeel.makeIcon(getClass(), "icons/HomeFolder.png"),
		"FileChooser.detailsViewIcon",
		LookAndFeel.makeIcon(getClass(), "icons/DetailsView.png"),
		"FileChooser.listViewIcon",
		LookAndFeel.makeIcon(getClass(), "icons/ListView.png"),

		"FileView.directoryIcon",
		LookAndFeel.makeIcon(getClass(), "icons/Directory.png"),
		"FileView.fileIcon", LookAndFeel.makeIcon(getClass(), "icons/File.png"),
		"FileView.computerIcon",
		LookAndFeel.makeIcon(getClass(), "icons/Computer.png"),
		"FileView.hardDriveIcon",
		LookAndFeel.makeIcon(getClass(), "icons/HardDrive.png"),
		"FileView.floppyDriveIcon",
		LookAndFeel.makeIcon(getClass(), "icons/FloppyDrive.png"),

		"OptionPane.errorIcon", LookAndFeel.makeIcon(getClass(), "icons/Error.png"),
		"OptionPane.informationIcon",
		LookAndFeel.makeIcon(getClass(), "icons/Inform.png"),
		"OptionPane.warningIcon", LookAndFeel.makeIcon(getClass(), "icons/Warn.png"),
		"OptionPane.questionIcon",
		LookAndFeel.makeIcon(getClass(), "icons/Question.png"),
		"OptionPane.background", FensanixUIResource.tenGray1,
		"OptionPane.foreground", FensanixUIResource.tenGray4,
		"OptionPane.font", FensanixUIResource.labelFont,

		"RadioButton.foreground", FensanixUIResource.tenGray4,
		"RadioButton.shadow", FensanixUIResource.tenGray3,
		"RadioButton.darkShadow", FensanixUIResource.tenGray3,
		"RadioButton.light", FensanixUIResource.tenGray3,
		"RadioButton.interiorBackground", FensanixUIResource.tenGray5,
		"RadioButton.icon", new IconUIResource(new FensanixRadioButtonIcon()),
		"RadioButton.highlight", FensanixUIResource.tenGray1,
		"Panel.background", FensanixUIResource.tenGray1,
		"Slider.background", FensanixUIResource.tenGray1,
		"RadioButton.background", FensanixUIResource.tenGray1,
		"Viewport.background", FensanixUIResource.tenGray1,
		"CheckBox.foreground", FensanixUIResource.tenGray4,
		"CheckBox.background", FensanixUIResource.tenGray1,
		"Label.background", FensanixUIResource.tenGray1,
		"Label.foreground", FensanixUIResource.tenGray4,
		"Label.disabledForeground", FensanixUIResource.tenGray3,
		"SplitPane.background", FensanixUIResource.tenGray5,
		"SplitPane.shadow", FensanixUIResource.tenGray5,
		"SplitPane.darkShadow", FensanixUIResource.tenGray5,
		"SplitPane.highlight", FensanixUIResource.tenGray5,
		"SplitPane.border", FensanixUIResource.splitPaneBorder,
		"SplitPaneDivider.border", FensanixUIResource.splitPaneBorder,
		"SplitPane.dividerSize", new Integer(3),
		"ToolBar.background", FensanixUIResource.tenGray1,
		"ToolBar.border", FensanixUIResource.toolbarBorder,

		"Panel.foreground", FensanixUIResource.tenGray4,

		"ScrollPane.foreground", FensanixUIResource.tenGray3,
		"ScrollPane.background", FensanixUIResource.tenGray5,
		"ScrollPane.border", FensanixUIResource.splitPaneBorder,
		"ScrollPane.viewportBorder", FensanixUIResource.splitPaneBorder,

		"TabbedPane.darkShadow", FensanixUIResource.tenGray3,
		"TabbedPane.shadow", FensanixUIResource.tenGray5,
		"TabbedPane.font", FensanixUIResource.tabbedHeaderFont,
		"TabbedPane.focus", FensanixUIResource.tenGreen,
		"TabbedPane.highlight", FensanixUIResource.tenGray1,
		"TabbedPane.lightHighlight", FensanixUIResource.tenGray1,
		"TabbedPane.selected", FensanixUIResource.white,
		"TabbedPane.background", FensanixUIResource.tenGray1,
		"TabbedPane.selectHighlight", FensanixUIResource.tenGray5,

		"ProgressBar.font", FensanixUIResource.labelFont,
		"ProgressBar.foreground", FensanixUIResource.tenGreen,
		"ProgressBar.background", FensanixUIResource.tenGray1,
		"ProgressBar.foregroundHighlight", FensanixUIResource.tenGreen,
		"ProgressBar.backgroundHighlight", FensanixUIResource.tenGray3,
		"ProgressBar.selectionForeground", FensanixUIResource.tenGreen,
		"ProgressBar.selectionBackground", FensanixUIResource.tenGray2,
		"ProgressBar.border", new BorderUIResource.LineBorderUIResource(FensanixUIResource.tenGray4),

		"Tree.font", FensanixUIResource.treeFont,
		"Tree.foreground", FensanixUIResource.tenGray4,
		"Tree.background", FensanixUIResource.tenGray1,
		"Tree.selectionForeground", FensanixUIResource.white,
		"Tree.selectionBackground", FensanixUIResource.tenGreen,
		"Tree.selectionBorderColor", FensanixUIResource.tenGreen2,
		"Tree.textForeground", FensanixUIResource.tenGray4,
		"Tree.textBackground", FensanixUIResource.tenGray1,
		"Tree.rowHeight", FensanixUIResource.treeRowHeight,
		"Tree.leafIcon", FensanixUIResource.leafIcon,
		"Tree.closedIcon", FensanixUIResource.closedIcon,
		"Tree.openIcon", FensanixUIResource.openIcon,

		"Navigator.ViewRectbackground", FensanixUIResource.navigator,
		"Navigator.strokeColor", FensanixUIResource.tenGreen2,
		"Navigator.background", FensanixUIResource.tenGray1,

		"ScrollBar.thumbHighlight", FensanixUIResource.tenGray1,
		"ScrollBar.thumbLightShadow", FensanixUIResource.tenGray1,
		"ScrollBar.thumbDarkShadow", FensanixUIResource.tenGray4,
		"ScrollBar.thumb", FensanixUIResource.tenGray1,
		"ScrollBar.track", FensanixUIResource.tenGray1,
		"ScrollBar.trackHighlight", FensanixUIResource.tenGray1,

		"Slider.shadow", FensanixUIResource.tenGray2,
		"Slider.highlight", FensanixUIResource.tenGreen,
		"Slider.background", FensanixUIResource.tenGray1,
		"Slider.foreground", FensanixUIResource.tenGray2,
		"Slider.darkShadow", FensanixUIResource.tenGray3,

		"ToolTip.foreground", FensanixUIResource.tenGray4,

		"ToolTip.border", FensanixUIResource.comboBorder,
		"ToolTip.font", FensanixUIResource.menuFont,
		"ToolTip.background", FensanixUIResource.tenGray1,

		"TextField.selectionForeground", FensanixUIResource.white,
		"TextField.selectionBackground", FensanixUIResource.tenGreen,
		"TextField.border", FensanixUIResource.comboBorder,
		"TextField.background", FensanixUIResource.white,

		"TextArea.selectionForeground", FensanixUIResource.white,
		"TextArea.selectionBackground", FensanixUIResource.tenGreen,
		"TextArea.border", FensanixUIResource.comboBorder,
		"TextArea.background", FensanixUIResource.white,

		};

		// putDefaults stores every pair in one call and reports the whole change as a single
		// update rather than one per key.
		UI.putDefaults(uiDefaults);
	}

	/**
	 * Only four system color keys are replaced. Every other system color keeps the value Metal's
	 * initSystemColorDefaults put into the table.
	 */
	protected void initSystemColorDefaults(UIDefaults UI) {
		super.initSystemColorDefaults(UI);
		// The array holds four key/value pairs, and the puts below take them by fixed index. For
		// example, index 2 is "desktop" and index 3 is tenGray2. A fifth pair added here would not
		// be stored unless another put is added, and reordering the array breaks the pairing.
		Object systemColors[] = {
		"scrollbar", FensanixUIResource.tenGray1,
		"window", FensanixUIResource.tenGray1,
		"desktop", FensanixUIResource.tenGray2,
		"control", FensanixUIResource.tenGray1};
		UI.put(systemColors[0], systemColors[1]);
		UI.put(systemColors[2], systemColors[3]);
		UI.put(systemColors[4], systemColors[5]);
		UI.put(systemColors[6], systemColors[7]);
	}

	/**
	 * Metal calls this while building its defaults, so FensanixTheme is active before the colors
	 * and fonts above are resolved.
	 */
	protected void createDefaultTheme() {
		setCurrentTheme(new FensanixTheme());
	}

	/**
	 * Resets the shared Metal theme so a plain Metal look and feel installed after this one does
	 * not keep FensanixTheme.
	 */
	public void uninitialize() {
		super.uninitialize();
		setCurrentTheme(new DefaultMetalTheme());
	}

	/**
	 * These fields cache the delegate classes for all instances. Each stays null until
	 * initClassDefaults first needs that delegate.
	 */
	static Class scrollBarUIClass;
	static Class toolBarUIClass;
	static Class comboBoxUIClass;
	static Class tabbedPaneUIClass;

	/**
	 * Class.forName resolves the name through the loader of this class. A missing class becomes
	 * NoClassDefFoundError, an unchecked error, so the call can sit inside the expressions in
	 * initClassDefaults without a try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
