package com.fensanix.gui.swing;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.fensanix.generic.command.ChoiceCommand;
import com.fensanix.generic.command.Command;
import com.fensanix.generic.command.ToggleCommand;
import com.fensanix.generic.util.Assert;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graphics.awt.AWTImageOperations;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.SwingMenu;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SwingUtil {
	private SwingUtil() {
	}

	/**
	 * createTable uses this shared mutable instance. Changing its fields changes the spacing of
	 * every table built afterwards.
	 */
	public final static Insets insDefault = new Insets(2, 2, 2, 2);

	/**
	 * Maps a component's identity hash (as an Integer) to its nesting count of busyStart calls.
	 */
	private final static HashMap busyCounts = new HashMap();

	/**
	 * The indicator character that precedes any mnemonic.
	 */
	public final static char MNEMONIC_INDICATOR = '&';

	/**
	 * A value concerning the dialog that was shown to the user. Value will
	 * be set if user has clicked yes on the dialog.
	 */
	public final static int YES = 0;

	/**
	 * A value concerning the dialog that was shown to the user. Value will
	 * be set if user has clicked no on the dialog.
	 */
	public final static int NO = 1;

	/**
	 * A value concerning the dialog that was shown to the user. Value will
	 * be set if user has clicked cancel on the dialog.
	 */
	public final static int CANCEL = 2;

	/**
	 * A value concerning the dialog that was shown to the user. Value will
	 * be set if user has dismissed the dialog with the close button on the
	 * title bar.
	 */
	public final static int CLOSED = -1;

	/**
	 * A hint concerning a frames horizontal position.
	 * The frame will be moved to the left edge of the visible screen.
	 */
	public final static int HORIZONTAL_POSITIONHINT_LEFT = 1;

	/**
	 * A hint concerning a frames horizontal position.
	 * The frame will be moved to the center of the visible screen.
	 */
	public final static int HORIZONTAL_POSITIONHINT_CENTER = 2;

	/**
	 * A hint concerning a frames horizontal position.
	 * The frame will be moved to the right edge of the visible screen.
	 */
	public final static int HORIZONTAL_POSITIONHINT_RIGHT = 3;

	/**
	 * A hint concerning a frames vertical position.
	 * The frame will be moved to the top of the visible screen.
	 */
	public final static int VERTICAL_POSITIONHINT_TOP = 1;

	/**
	 * A hint concerning a frames vertical position.
	 * The frame will be moved to the center of the visible screen.
	 */
	public final static int VERTICAL_POSITIONHINT_CENTER = 2;

	/**
	 * A hint concerning a frames vertical position.
	 * The frame will be moved to the bottom of the visible screen.
	 */
	public final static int VERTICAL_POSITIONHINT_BOTTOM = 3;

	/**
	 * The key that can be used when associating default icons once there are
	 * more opportunities than just one.
	 */
	public final static String DEFAULT_ICON = "DefaultIcon";

	/**
	 * The key that can be used when associating Fensanix icons once there
	 * are more opportunities than just one.
	 */
	public final static String FENSANIX_ICON = "FensanixIcon";

	/**
	 * The 22-pixel left inset is given to items without an icon when a sibling has one.
	 */
	private final static Border menuItemIndentBorder = new EmptyBorder(3, 22, 3, 2);

	/**
	 * Check and radio items use this narrower 12-pixel inset under the Fensanix look and feel on
	 * 1.4 or later.
	 */
	private final static Border checkMenuItemIndentBorder = new EmptyBorder(3, 12, 3, 2);

	/**
	 * One slot is shared by all callers, and a later setPopupMenu replaces the earlier value.
	 */
	private static MenuElement popupMenu;

	/**
	 * These entries are only the first fallback for getUIColor; a color set in the current look
	 * and feel takes precedence.
	 */
	private static HashMap uiColorDefaults = new HashMap();
	static {
		Object[] defaults = new Object[] { "Label.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"SplitPane.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"SplitPane.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"scrollbar", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollPane.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.tickColor", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.textBackground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.thumbDarkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"textText", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.background", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.buttonDarkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.minimizeIconBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.buttonBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.buttonHighlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.inactiveBackground", "0xffebebe4", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.focusCellForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.acceleratorSelectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.focus", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.acceleratorSelectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"activeCaptionBorder", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.acceleratorSelectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"OptionPane.messageForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"List.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"controlDkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"ColorChooser.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.borderDarkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuBar.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Label.disabledForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.inactiveTitleBackground", "0xff7a96df", //$NON-NLS-1$ //$NON-NLS-2$
				"Separator.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.activeTitleGradient", "0xff3d95ff", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Spinner.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Viewport.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.interiorBackground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"OptionPane.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.hash", "0xff808080", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.disabledForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"SplitPaneDivider.draggingColor", "0xff404040", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.activeBorderColor", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"controlHighlight", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolTip.background", "0xffffffe1", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.acceleratorForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.focus", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.activeTitleBackground", "0xff0054e3", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.disabledForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.trackForeground", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.disabledBackground", "0xffebebe4", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"inactiveCaptionBorder", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.floatingForeground", "0xff404040", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.foreground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"inactiveCaption", "0xff7a96df", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.resizeIconShadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.borderShadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.thumb", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"SplitPane.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"window", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"textInactiveText", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TableHeader.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"text", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.borderHighlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.selectionForeground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.focus", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"menu", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PopupMenu.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.disabledBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Panel.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"windowText", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.borderLight", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuBar.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"control", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.buttonShadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"controlShadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"info", "0xffffffe1", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollPane.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"infoText", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.focus", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"controlLtHighlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.dockingForeground", "0xffff0000", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.gridColor", "0xff808080", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.disabledShadow", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.focus", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"menuText", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.focusCellBackground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FileChooser.listViewBackground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"List.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"activeCaption", "0xff0054e3", //$NON-NLS-1$ //$NON-NLS-2$
				"Label.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.resizeIconHighlight", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.trackHighlight", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"activeCaptionText", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"textHighlightText", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.disabledForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"Label.disabledShadow", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.textForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.track", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"List.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.acceleratorSelectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.inactiveBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.foreground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"ColorChooser.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.inactiveBackground", "0xffebebe4", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.acceleratorForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.selectionBorderColor", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"Viewport.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"controlText", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"Button.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Separator.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ColorChooser.swatchesDefaultRecentColor", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Desktop.background", "0xff000066", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.inactiveForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"textHighlight", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"windowBorder", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuBar.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.inactiveTitleForeground", "0xffd8e4f8", //$NON-NLS-1$ //$NON-NLS-2$
				"Separator.foreground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"Spinner.foreground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.disabledBackground", "0xffebebe4", //$NON-NLS-1$ //$NON-NLS-2$
				"OptionPane.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.floatingBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Table.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"menuPressedItemF", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"menuPressedItemB", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.light", "0xfff1efe2", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.focus", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.darkShadow", "0xff716f64", //$NON-NLS-1$ //$NON-NLS-2$
				"TabbedPane.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.acceleratorForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.thumbShadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolTip.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.activeTitleForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TableHeader.background", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"TitledBorder.titleColor", "0xff0046d5", //$NON-NLS-1$ //$NON-NLS-2$
				"Menu.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"desktop", "0xff000066", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Slider.foreground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"EditorPane.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.inactiveBorderColor", "0xffd4d0c8", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButtonMenuItem.acceleratorForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextField.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"inactiveCaptionText", "0xffd8e4f8", //$NON-NLS-1$ //$NON-NLS-2$
				"ProgressBar.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.trackHighlightForeground", "0xff404040", //$NON-NLS-1$ //$NON-NLS-2$
				"ScrollBar.thumbHighlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuBar.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Tree.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"PasswordField.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBox.interiorBackground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.caretForeground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.inactiveTitleGradient", "0xff9db9eb", //$NON-NLS-1$ //$NON-NLS-2$
				"FormattedTextField.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"ToggleButton.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"TextArea.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"Separator.shadow", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"PopupMenu.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"SplitPane.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"ComboBox.disabledForeground", "0xffaca899", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.dockingBackground", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"CheckBoxMenuItem.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"InternalFrame.borderColor", "0xffece9d8", //$NON-NLS-1$ //$NON-NLS-2$
				"ToolBar.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"RadioButton.highlight", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.selectionForeground", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"Panel.foreground", "0xff000000", //$NON-NLS-1$ //$NON-NLS-2$
				"TextPane.background", "0xffffffff", //$NON-NLS-1$ //$NON-NLS-2$
				"List.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
				"MenuItem.selectionBackground", "0xff316ac5", //$NON-NLS-1$ //$NON-NLS-2$
		};
		// The array alternates key and value, so pair i sits at 2i and 2i+1. A trailing unpaired
		// key would be dropped by the integer division.
		for (int i = 0; i < defaults.length / 2; i++) {
			uiColorDefaults.put(defaults[i * 2], new Color(Long.decode((String) defaults[i * 2 + 1]).intValue(), true));
		}
	}

	public final static int getMouseButton(MouseEvent e) {
		// The right button maps to 1, left to 0, middle to 2, and no button to -1. The right
		// button is tested first, so it wins when several button masks are set.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
			return 1;
		else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
			return 0;
		else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0)
			return 2;
		else
			return -1;
	}

	public final static void setTopLevelFrameSize(Frame f) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// 3.5 / 5 is 70% of each screen dimension, truncated. On a 1280 x 1024 screen the frame is
		// 896 x 716 and is placed centered at (192, 154).
		int width = (int) ((3.5 * d.width) / 5.0);
		int height = (int) ((3.5 * d.height) / 5.0);
		f.setLocation(d.width / 2 - width / 2, d.height / 2 - height / 2);
		f.setSize(width, height);
	}

	/**
	 * Filled on the first successful lookup in setHelpId and reused afterwards.
	 */
	private static Class helpClass;

	private static Method setHelpIdMethod;

	/**
	 * Cached class object used for the reflective method lookups.
	 */
	static Class componentClass;

	/**
	 * Cached class object used for the reflective method lookups.
	 */
	static Class stringClass;

	/**
	 * Trys to deploy JavaHelp help to a given component.
	 * 
	 * @param component
	 *            the component to add help to
	 * @param helpId
	 *            the string containing the help id
	 * @return true if the help id could be set, false otherwise
	 */
	public final static boolean setHelpId(Component component, String helpId) {
		// JavaHelp is reached by reflection, so this class loads and runs without it. Any failure,
		// including a missing library, returns false.
		try {
			// The lookup happens once; later calls reuse setHelpIdMethod.
			if (setHelpIdMethod == null) {
				helpClass = Class.forName("javax.help.CSH"); //$NON-NLS-1$
				setHelpIdMethod = helpClass.getMethod("setHelpIDString", //$NON-NLS-1$
						new Class[] {
								(componentClass == null ? (componentClass = classForName("java.awt.Component")) : componentClass),
								(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass) }); //$NON-NLS-1$
			}
			// setHelpIDString is static, so the target argument given to invoke is ignored.
			setHelpIdMethod.invoke(helpClass, new Object[] { component, helpId });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final static void showError(Component parent, String msg) {
		showError(parent, msg, "Error"); //$NON-NLS-1$
	}

	public final static void showError(Component parent, String msg, String title) {
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static int showYesNoCancel(Component parent, String body) {
		// This delegates to the three-argument form, so closing the window yields CLOSED rather
		// than CANCEL.
		return showConfirmDialogWithCancel(parent, body, "Question"); //$NON-NLS-1$
	}

	public static int showYesNo(Component owner, String message) {
		return showYesNo(owner, message, "Questions"); //$NON-NLS-1$
	}

	public static int showYesNo(Component owner, String message, String title) {
		return showYesNo(owner, message, title, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showYesNo(Component owner, String message, String title, int messageType) {
		return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION, messageType);
	}

	public final static JMenuItem makeMenuItem(UIManager msgs, String text, String actionCommand,
			Command command) {
		// A null command yields null instead of an item. The five-argument overload dereferences
		// command and needs it non-null.
		if (command == null) {
			return null;
		}
		return makeMenuItem(msgs, text, actionCommand, command, null);
	}

	public final static JMenuItem makeMenuItem(UIManager msgs, String text, String actionCommand,
			Command command, KeyStroke keyStroke) {
		Action action;
		// commandToAction may set a localized NAME, but it is overwritten with text below, so the
		// label always comes from the caller.
		action = commandToAction(command, msgs);
		action.putValue(Action.NAME, text);
		JMenuItem menu = null;
		// ToggleCommand is tested first, so a command that is both kinds gets a check box item.
		if (command instanceof ToggleCommand) {
			menu = new ToggleCommandMenuItem(action, command);
		} else if (command instanceof ChoiceCommand) {
			menu = new ChoiceCommandMenuItem(action, command);
		} else {
			menu = new CommandMenuItem(action, command);
		}
		menu.setActionCommand(actionCommand);
		if (keyStroke != null) {
			menu.setAccelerator(keyStroke);
		}
		return menu;
	}

	public final static JRadioButtonMenuItem makeRadioButtonMenuItem(ButtonGroup bg, String label,
			Action action) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(label);
		item.setAction(action);
		bg.add(item);
		// Each new item becomes the group's selection, so after building a group the last item
		// added is selected.
		bg.setSelected(item.getModel(), true);
		// setAction replaced the text with the action's NAME, so the label is set again to win.
		item.setText(label);
		return item;
	}

	public final static JCheckBoxMenuItem makeCheckBoxMenuItem(String label, ItemListener listener) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		item.addItemListener(listener);
		return item;
	}
	
	public final static JCheckBoxMenuItem makeCheckBoxMenuItemSelected(String label, ItemListener listener) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		item.setSelected(true);
		item.addItemListener(listener);
		return item;
	}

	public static JCheckBoxMenuItem makeCheckBoxMenuItem(String label, String actionCommand, Action action) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
		item.setAction(action);
		item.setActionCommand(actionCommand);
		// setAction overwrote the label, so it is set again. The item starts unselected whatever
		// state the action holds.
		item.setText(label);
		item.setSelected(false);
		return item;
	}

	public final static JPanel makeTitlePanel(String sTitle) {
		JPanel tpPanel = new JPanel();
		tpPanel.setLayout(new GridLayout(0, 1));
		JLabel tpLabel = new JLabel(sTitle);
		// 15 pixels above, 10 below, and 8 on each side of the title.
		tpLabel.setBorder(BorderFactory.createEmptyBorder(15, 8, 10, 8));
		tpPanel.add(tpLabel);
		return tpPanel;
	}

	/*******************************************************************
	 * Create a single column gb layout panel from an array of components
	 * 
	 * @param items
	 *            the array of components which are used to fill up the rows
	 *            of the panel
	 * @return the panel created
	 ******************************************************************/
	public static JPanel createList(Component[] items) {
		JPanel grid = new JPanel(new GridBagLayout());

		int numRows = items.length;
		for (int i = 0; i < numRows; i++) {
			// Row i holds items[i], stretched horizontally with equal weights and anchored
			// top-left. The anchor overload fixes the insets at 2, 1, 2, 1.
			addToGridBagLayout(grid, items[i], GridBagConstraints.HORIZONTAL, 0, i, 1, 1, 1, 1,
					GridBagConstraints.NORTHWEST);
		}
		return grid;
	}

	/*******************************************************************
	 * Create a 2 - column gb layout panel from an array of components The
	 * arrays must have the same length, otherwise errors cannot be
	 * excluded.
	 * 
	 * @param textItems
	 *            the left side text items of the lines
	 * @param items
	 *            the right side components of the lines
	 * @return panel created
	 ******************************************************************/
	public static JPanel createTable(Component[] textItems, Component[] items) {
		JPanel grid = new JPanel(new GridBagLayout());

		// Both arrays are indexed up to the longer length, so they must have the same length.
		// Labels get weightx 0, so extra width goes to the component column.
		int numRows = Math.max(textItems.length, items.length);
		for (int i = 0; i < numRows; i++) {
			addToGridBagLayout(grid, textItems[i], GridBagConstraints.BOTH, 0, i, 1, 1, 0, 1, insDefault);
			addToGridBagLayout(grid, items[i], GridBagConstraints.BOTH, 1, i, 1, 1, 1, 1, insDefault);
		}

		return grid;
	}

	/**
	 * Embeds a component in a new panel with a single column grid layout.
	 * 
	 * @param c
	 *            the component to embed
	 * @return The created embedded component
	 */
	public final static JPanel makeEmbeddedComponent(Component c) {
		JPanel panel = new JPanel();
		// Zero rows lets GridLayout add one row per component in a single column.
		panel.setLayout(new GridLayout(0, 1));
		panel.add(c);
		return panel;
	}

	public final static JPanel makeOkCancelApplyButtonPanel(ActionListener l1, ActionListener l2,
			ActionListener applyActionListener, UIManager msgs) {
		JPanel panel;
		panel = makeOkCancelButtonPanel(l1, l2, msgs);
		// This relies on makeOkCancelButtonPanel putting the button row first in the outer panel.
		// That row's GridLayout has a fixed row count, so the column count grows to fit the third
		// button.
		JPanel p2 = (JPanel) panel.getComponent(0);
		// msgs is dereferenced here, so unlike makeOkCancelButtonPanel this variant needs a
		// non-null UIManager.
		JButton applyButton = new JButton(msgs.getText("14")); //$NON-NLS-1$
		p2.add(applyButton);
		applyButton.addActionListener(applyActionListener);
		return panel;
	}

	public final static JPanel makeCloseApplyButtonPanel(ActionListener l1, ActionListener l2,
			UIManager msgs) {
		EmptyBorder b = new EmptyBorder(10, 10, 10, 10);
		JPanel p = new JPanel();
		p.setBorder(b);
		p.setLayout(new BorderLayout());

		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(1, 3));
		// A null msgs gives blank button labels instead of an exception.
		JButton okButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText("14")); //$NON-NLS-1$
		okButton.addActionListener(l1);
		JButton cancelButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText("15")); //$NON-NLS-1$
		cancelButton.addActionListener(l2);
		p1.add(okButton);
		p1.add(cancelButton);
		p.add(p1, BorderLayout.EAST);
		return p;
	}
	
	public final static JPanel makeImportExportButtonPanel(ActionListener l1, ActionListener l2,
			UIManager msgs) {
		EmptyBorder b = new EmptyBorder(10, 10, 10, 10);
		JPanel p = new JPanel();
		p.setBorder(b);
		p.setLayout(new BorderLayout());

		JPanel p1 = new JPanel();
		// With a fixed single row, GridLayout derives the column count from the components added,
		// so the 3 has no effect. The 3 in the gap argument sets a 3-pixel horizontal gap between
		// the buttons.
		p1.setLayout(new GridLayout(1, 3, 3, 0));
		JButton importButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText("16")); //$NON-NLS-1$
		importButton.addActionListener(l1);
		JButton exportButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText("17")); //$NON-NLS-1$
		exportButton.addActionListener(l2);
		p1.add(importButton);
		p1.add(exportButton);
		p.add(p1, BorderLayout.WEST);
		return p;
	}	

	public final static JPanel makeOkCancelButtonPanel(ActionListener l1, ActionListener l2,
			UIManager msgs) {
		EmptyBorder b = new EmptyBorder(10, 10, 10, 10);
		JPanel p = new JPanel();
		p.setBorder(b);
		p.setLayout(new BorderLayout());

		JPanel p1 = new JPanel();
		// 3-pixel horizontal and 2-pixel vertical gaps between the buttons.
		p1.setLayout(new GridLayout(1, 2, 3, 2));
		JButton okButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText(GUIItem.OK_BUT_IDS));
		okButton.addActionListener(l1);
		JButton cancelButton = new JButton(msgs == null ? "" : msgs //$NON-NLS-1$
				.getText("11")); //$NON-NLS-1$
		cancelButton.addActionListener(l2);

		p1.add(okButton);
		p1.add(cancelButton);
		p.add(p1, BorderLayout.EAST);

		boolean jdk14 = false;
		// on JDK 1.4.1 the buttons additionally react to mouse releases
		try {
			String version = System.getProperty("java.version"); //$NON-NLS-1$
			// Only versions starting with "1.4.1" get the extra release listeners. A
			// SecurityException while reading the property leaves them off.
			if (version != null && version.startsWith("1.4.1")) { //$NON-NLS-1$
				jdk14 = true;
			}
		} catch (SecurityException e) {
			// nothing to do just take default value false
		}
		if (jdk14) {
			addMouseReleaseListener(okButton, l1);
			addMouseReleaseListener(cancelButton, l2);
		}
		return p;
	}

	/**
	 * Lets the listener be notified when the mouse is released on the
	 * button.
	 * 
	 * @param button
	 * @param releaseListener
	 */
	private static void addMouseReleaseListener(JButton button, final ActionListener releaseListener) {
		button.addMouseListener(new MouseAdapter() {
			private final ActionListener listener = releaseListener;

			public void mouseReleased(MouseEvent e) {
				// Listeners receive a null ActionEvent here and must not dereference it. This
				// fires for every mouse button.
				listener.actionPerformed(null);
			}
		});
	}

	public final static JPanel makeCloseButtonPanel(ActionListener l, UIManager msgs) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		JPanel p1 = new JPanel();
		p1.setLayout(new FlowLayout());
		// msgs must be non-null here.
		JButton cancelButton = new JButton(msgs.getText("15")); //$NON-NLS-1$
		cancelButton.addActionListener(l);
		cancelButton.setMnemonic(KeyEvent.VK_O);
		p1.add(cancelButton);
		p.add(p1, BorderLayout.EAST);

		return p;
	}

	/*******************************************************************
	 * Adds comp to container c with the specified attributes
	 ******************************************************************/
	public static final void addToGridBagLayout(Container c, Component comp, int fill, int gridx,
			int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
		addToGridBagLayout(c, comp, fill, gridx, gridy, gridwidth, gridheight, weightx, weighty, null);
	}

	/*******************************************************************
	 * Adds comp to container c with the specified attributes
	 ******************************************************************/
	public static final void addToGridBagLayout(Container c, Component comp, int fill, int gridx,
			int gridy, int gridwidth, int gridheight, double weightx, double weighty, Insets insets) {
		// c must use a GridBagLayout; any other layout fails here with a ClassCastException.
		// GridBagLayout stores a copy of gbc, including its insets, so later changes to the passed
		// Insets do not reach this component.
		GridBagLayout gb = (GridBagLayout) c.getLayout();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.insets = (insets == null) ? new Insets(0, 0, 0, 0) : insets;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gb.setConstraints(comp, gbc);

		c.add(comp);
	}

	/**
	 * Adds a component comp to container c with the specified attributes.
	 */
	public static final void addToGridBagLayout(Container c, Component comp, int fill, int gridx,
			int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor) {
		// This overload follows the same rules but always uses insets 2, 1, 2, 1, and it also sets
		// the anchor.
		GridBagLayout gb = (GridBagLayout) c.getLayout();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.insets = new Insets(2, 1, 2, 1);
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = anchor;
		gb.setConstraints(comp, gbc);

		c.add(comp);
	}

	public final static JPanel getLabelPanel(int align) {
		return getLabelPanel(align, 0, 0);
	}

	public final static JPanel getLabelPanel(int align, int hgap, int vgap) {
		JPanel p = new JPanel();
		FlowLayout fl = new FlowLayout(align, hgap, vgap);
		p.setLayout(fl);
		return p;
	}

	/**
	 * comp must be non-null. Returns the topmost ancestor, or comp itself when it has no parent.
	 */
	public final static Component findRoot(Component comp) {
		Component root = comp;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		return root;
	}

	/**
	 * Returns the nearest match walking upwards from comp itself, not the outermost one, and null
	 * when nothing matches. A null comp yields null.
	 */
	public final static Component findRoot(Component comp, Class type) {
		Component root = null;
		Component cur = comp;
		while (cur != null) {
			if (type.isAssignableFrom(cur.getClass())) {
				root = cur;
				break;
			}
			cur = cur.getParent();
		}
		return root;
	}

	/**
	 * All direct children are tested before any is searched, so a shallow match beats a deeper one
	 * earlier in child order. cntr itself is never tested.
	 */
	public static Component findChild(Container cntr, Class type) {
		Component[] children = cntr.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isAssignableFrom(children[i].getClass())) {
				return children[i];
			}
		}
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Container) {
				Component c = findChild((Container) children[i], type);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the bounds of the passed in component in the root containers
	 * coordinates.
	 * 
	 * @param component
	 *            a component
	 * @return the bounds of component in it's root containes coordinates
	 * @precondition component != null
	 */
	public final static Rectangle findBounds(Component component) {
		// component must have a parent and be one of that parent's children; the Assert checks the
		// latter.
		Container parent = null;

		Component[] comps = (parent = component.getParent()).getComponents();
		boolean found = false;
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == component) {
				found = true;
			}
		}

		Assert.check(found);

		Rectangle rv = component.getBounds();
		while (parent != null && parent.getParent() != null) {
			Rectangle r = parent.getBounds();
			rv.x += r.x;
			rv.y += r.y;
			System.err.println("adjust by: " + r + " from " + parent);
			parent = parent.getParent();
		}
		return rv;
	}

	/**
	 * Finds the center point of a component in screen coordinates.
	 * 
	 * @param component
	 * @return the point
	 */
	public final static Point findCenterPointOnScreen(Component component) {
		// This takes the center of the component's own bounds and converts it to screen
		// coordinates. A 100 x 40 component gives local point (50, 20) plus its screen origin.
		Rectangle r = SwingUtilities.getLocalBounds(component);
		Point center = new Point((int) r.getCenterX(), (int) r.getCenterY());
		SwingUtilities.convertPointToScreen(center, component);
		return center;
	}

	/**
	 * Transforms a command to an action that can be used in swing.
	 * 
	 * @param command
	 *            the command to be transformed
	 * @return the action wrapped around the command
	 */
	public static Action commandToAction(Command command) {
		// DEFAULT keeps the command id even after NAME has been replaced by a localized text.
		ActionCommand action = new ActionCommand(command);
		String id = command.getId();
		action.putValue(Action.DEFAULT, id);
		action.putValue(Action.NAME, id);
		if (command.getDescription() != null) {
			action.putValue(Action.SHORT_DESCRIPTION, command.getDescription());
		}
		return action;
	}

	/**
	 * Transforms a command to an action, uses the given UIManager to
	 * resolve the name of the action. That way the actions name will be
	 * resolved in current locale.
	 * 
	 * @param command
	 *            the command to be transformed
	 * @param msgs
	 *            the UIManager to retrieve build the actions name
	 * @return the action wrapped around the command
	 */
	public static Action commandToAction(Command command, UIManager msgs) {
		Action action = commandToAction(command);
		String cmdId = command.getId();
		// A missing text, a null msgs or an exception from getText all leave NAME at the command
		// id.
		try {
			String buf = null;
			if ((buf = msgs.getText(cmdId)) != null) {
				action.putValue(Action.NAME, buf);
			}
		} catch (Exception e) {
			// only if there is no text for this key, we do nothing here.
		}
		return action;
	}

	/**
	 * Creates a (menu) item from a given command.
	 * 
	 * @param textId
	 *            the key to the name
	 * @param command
	 *            the command to derive the new item frm
	 * @param keyStroke
	 *            the key stroke that is associated with this menu item
	 * @param uim
	 *            the UIManager
	 * @return the new menu item
	 * @precondition command != null && textId != null && uim != null
	 * @postcondition new item derived from the command and having the text
	 *                (name) according to the given id and uim, and also
	 *                having the keyStroke accesibility key
	 */
	public static JMenuItem makeMenuItem(String textId, Command command, KeyStroke keyStroke, UIManager uim) {
		if (command == null || textId == null || uim == null) {
			throw new InvalidArgumentException("Argument may not be null."); //$NON-NLS-1$
		}
		// The visible text comes from textId, while the action command is the command id.
		String text = uim.getText(textId);
		JMenuItem item = null;
		item = makeMenuItem(uim, text, command.getId(), command, keyStroke);
		return item;
	}

	public static JMenuItem makeMenuItem(String textId, Command command, UIManager uim) {
		// uim is dereferenced before command is checked, so it must be non-null even for a null
		// command.
		String text = uim.getText(textId);
		if (command == null) {
			return null;
		}
		JMenuItem item = null;
		item = makeMenuItem(uim, text, command.getId(), command);
		return item;
	}

	/**
	 * Template method to reuse code in derived concrete menu item
	 * implementations.
	 * 
	 * @param textId
	 * @param command
	 * @param keyStroke
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JMenu parent, HashMap commandMap, String textId, Command command,
			KeyStroke keyStroke, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem item = null;
		parent.add(item = makeMenuItem(textId, command, keyStroke, uim));
		// The map runs from menu item to textId; unregisterMenu removes these entries again.
		commandMap.put(item, textId);
		return item;
	}

	/**
	 * Removes every single '&' and turns a doubled "&&" into one literal '&'. "Save && &Exit"
	 * becomes "Save & Exit", "&File" becomes "File", and text without '&' comes back unchanged.
	 * The text must not be null.
	 */
	public static String removeMnemonicIndicator(String text) {
		int mnemonicIdx = -1;
		mnemonicIdx = text.indexOf(MNEMONIC_INDICATOR);
		do {
			if (mnemonicIdx != -1) {
				// A '&' in last position is simply dropped, so "abc&" becomes "abc".
				text = text.substring(0, mnemonicIdx)
						+ (mnemonicIdx + 1 < text.length() ? text.substring(mnemonicIdx + 1) : "");
			}
		} while ((mnemonicIdx = text.indexOf(MNEMONIC_INDICATOR, mnemonicIdx + 1)) != -1);
		return text;
	}

	/**
	 * Finds the position of the mnemonic key in the given text. If
	 * necessary a proper index is corrected to cope with the possibility of
	 * a doubled mnemonic indicator in the text.
	 * 
	 * @param text
	 * @return the correct index
	 * @precondition text != null && text.length() > 0
	 */
	public static int getIndexOfMnemonic(String text) {
		// Returns the index, in the unstripped text, of the first '&' that is not part of a "&&"
		// pair, or -1. For "Save && &Exit" the pair at 5 and 6 is skipped and 8 is returned. The
		// mnemonic character itself sits one position after the returned index.
		int idx;
		// On a pair, idx++ steps onto the second '&' and the search resumes after it. Text holding
		// only doubled pairs, such as "a&&b", yields -1. A '&' in last position ends the loop and
		// its index is returned.
		for (idx = text.indexOf(MNEMONIC_INDICATOR); idx != -1 && idx + 1 < text.length()
				&& text.charAt(idx + 1) == MNEMONIC_INDICATOR; idx++, idx = text.indexOf(MNEMONIC_INDICATOR,
				idx + 1)) {
		}
		return idx != -1 ? idx : -1;
	}

	/**
	 * Template method to reuse code in derived concrete menu item
	 * implementations.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param keyStroke
	 * @param iconUrl
	 * @param iconClass
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JMenu parent, HashMap commandMap, String textId, Command command,
			KeyStroke keyStroke, String iconUrl, Class iconClass, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem menuItem = null;
		parent.add(menuItem = makeMenuItem(textId, command, keyStroke, uim));
		Icon icon = null;
		try {
			// A NullPointerException while loading the icon is swallowed and the item stays
			// without an icon.
			icon = getResourceIcon(iconUrl, iconClass, menuItem, false);
			if (icon != null) {
				menuItem.setIcon(icon);
			}
		} catch (NullPointerException npe) {
			// nothing to do
		}
		commandMap.put(menuItem, textId);
		return menuItem;
	}

	public static JMenuItem addToMenu(JMenu parent, HashMap commandMap, String textId, Command command,
			UIManager uim) {
		return addToMenu(parent, commandMap, textId, command, uim, null);
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JMenu parent, HashMap commandMap, String textId, Command command,
			UIManager uim, javax.swing.Icon icon) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		parent.add(mi = makeMenuItem(textId, command, uim));
		commandMap.put(mi, textId);
		if (icon != null) {
			mi.setIcon(icon);
		}
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param iconUrl
	 * @param iconClass
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JMenu parent, HashMap commandMap, String textId, Command command,
			String iconUrl, Class iconClass, UIManager uim) {
		// makeMenuItem returns null for a null command, which is how this overload skips it.
		JMenuItem mi = null;
		mi = makeMenuItem(textId, command, uim);
		if (mi == null) {
			return null;
		}
		parent.add(mi);
		Icon icon = getResourceIcon(iconUrl, iconClass, mi, false);
		if (icon != null) {
			mi.setIcon(icon);
		}
		commandMap.put(mi, textId);
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param keyStroke
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JPopupMenu parent, HashMap commandMap, String textId,
			Command command, KeyStroke keyStroke, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		parent.add(mi = makeMenuItem(textId, command, keyStroke, uim));
		commandMap.put(mi, textId);
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param keyStroke
	 * @param iconUrl
	 * @param iconClass
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JPopupMenu parent, HashMap commandMap, String textId,
			Command command, KeyStroke keyStroke, String iconUrl, Class iconClass, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		parent.add(mi = makeMenuItem(textId, command, keyStroke, uim));
		Icon icon = null;
		if (iconUrl != null && iconClass != null) {
			icon = getResourceIcon(iconUrl, iconClass, mi, false);
		}
		if (icon != null) {
			mi.setIcon(icon);
		}
		commandMap.put(mi, textId);
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param keyStroke
	 * @param iconUrl
	 * @param rolloverIconUrl
	 * @param iconClass
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JPopupMenu parent, HashMap commandMap, String textId,
			Command command, KeyStroke keyStroke, String iconUrl, String rolloverIconUrl,
			Class iconClass, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		mi = addToMenu(parent, commandMap, textId, command, keyStroke, iconUrl, iconClass, uim);
		// The rollover icon serves both the rollover and the rollover-selected states. If it
		// cannot be loaded, rollover stays enabled without its own icon.
		mi.setRolloverEnabled(true);
		Icon icon = null;
		if ((icon = getResourceIcon(rolloverIconUrl, iconClass, mi, false)) != null) {
			mi.setRolloverIcon(icon);
			mi.setRolloverSelectedIcon(icon);
		}
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JPopupMenu parent, HashMap commandMap, String textId,
			Command command, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		parent.add(mi = makeMenuItem(textId, command, uim));
		// Only this overload accepts a null commandMap.
		if (commandMap != null) {
			commandMap.put(mi, textId);
		}
		return mi;
	}

	/**
	 * Convinience method to facilitate recurring code pattern.
	 * 
	 * @param parent
	 * @param commandMap
	 * @param textId
	 * @param command
	 * @param iconUrl
	 * @param iconClass
	 * @param uim
	 * @return the added menu item
	 */
	public static JMenuItem addToMenu(JPopupMenu parent, HashMap commandMap, String textId,
			Command command, String iconUrl, Class iconClass, UIManager uim) {
		if (command == null) {
			return null;
		}
		JMenuItem mi = null;
		parent.add(mi = makeMenuItem(textId, command, uim));
		Icon icon = null;
		if ((icon = getResourceIcon(iconUrl, iconClass, mi, false)) != null) {
			mi.setIcon(icon);
		}
		commandMap.put(mi, textId);
		return mi;
	}

	public final static Image getResourceImage(String resourceLocation, Class iconClass) {
		try {
			Image img = Toolkit.getDefaultToolkit().createImage(iconClass.getResource(resourceLocation));
			class IntWrapper {
				int value;
			};
			// The anonymous observer can only capture final locals, so the flag lives in a mutable
			// holder.
			final IntWrapper wrapper = new IntWrapper();
			img.getWidth(new ImageObserver() {
				private final IntWrapper holder = wrapper;

				public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
					// Returning true keeps updates coming; returning false after ALLBITS stops
					// them.
					if ((infoflags & ImageObserver.ALLBITS) == 0) {
						return true;
					}
					holder.value = 1;
					return false;
				}
			});
			// This blocks the calling thread, polling every 150 ms, until the image has loaded
			// completely or failed to load.
			int loadEnd = ImageObserver.ALLBITS | ImageObserver.ERROR | ImageObserver.ABORT;
			while (wrapper.value == 0
					&& (Toolkit.getDefaultToolkit().checkImage(img, -1, -1, null) & loadEnd) == 0) {
				Thread.sleep(150);
			}
			if ((Toolkit.getDefaultToolkit().checkImage(img, -1, -1, null)
					& (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
				return null;
			}
			return img;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Retrieves an Image resource contained in a Jar.
	 * 
	 * @param resourceLocation
	 * @param iconClass
	 * @param root
	 * @param async
	 * @return image or null
	 */
	public final static Image getResourceImage(String resourceLocation, Class iconClass, Component root, boolean async) {
		try {
			URL url = iconClass.getResource(resourceLocation);
			Image img = null;
			// A resource that is not found on the class path yields null.
			if (url != null) {
				Toolkit.getDefaultToolkit().createImage(url);
				img = Toolkit.getDefaultToolkit().createImage(url);
				// When async is true the call blocks until the MediaTracker has loaded the image.
				// An interrupted wait ends in the catch and returns null.
				if (async && img != null) {
					MediaTracker mt = new MediaTracker(root);
					mt.addImage(img, 0);
					mt.waitForID(0);
				}
			}
			return img;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Retrieves an Icon resource contained in a Jar.
	 * 
	 * @param resourceLocation
	 * @param iconClass
	 * @param root
	 * @param async
	 * @return icon or null
	 */
	public final static Icon getResourceIcon(String resourceLocation, Class iconClass, Component root,
			boolean async) {
		// A null location or class yields null without any lookup.
		if (resourceLocation == null || iconClass == null) {
			return null;
		}
		Image img = getResourceImage(resourceLocation, iconClass, root, async);
		if (img == null) {
		}
		return img == null ? null : new Icon(img);
	}

	/**
	 * Template method to refactor multiple similar methods. Convinience
	 * method to add command to the given JToolBar with the given icon.
	 * 
	 * @param msgs
	 * @param parent
	 * @param command
	 * @param iconURL
	 * @param baseClass
	 * @return the added button
	 */
	public static AbstractButton addToToolBar(UIManager msgs, JToolBar parent, Command command,
			String iconURL, Class baseClass) {
		AbstractButton btn = null;
		// ToggleCommands become toggle buttons. Anything else, including null, goes to the
		// six-argument overload, which returns null for a null command.
		if (command instanceof ToggleCommand) {
			btn = addToToolBarToggleButton(msgs, parent, command, iconURL, baseClass);
		} else {
			btn = addToToolBar(msgs, parent, command, iconURL, null, baseClass);
		}
		return btn;
	}

	/**
	 * Template method to refactor multiple similar methods. Convinience
	 * method to add command to the given JToolBar with the given icon.
	 * 
	 * @param msgs
	 * @param parent
	 * @param command
	 * @param icon
	 * @return the added button or null if command is null
	 */
	public static AbstractButton addToToolBar(UIManager msgs, JToolBar parent, Command command,
			Icon icon) {
		AbstractButton btn = null;
		if (command != null) {
			if (command instanceof ToggleCommand) {
				btn = addToToolBarToggleButton(msgs, parent, command, icon, null, -1);
			} else {
				AbstractAction action = ((AbstractAction) commandToAction(command, msgs));
				btn = parent.add(action);
				// A blank NAME keeps the toolbar button icon-only. The button follows later
				// changes to the action, so values set after add still reach it.
				action.putValue(Action.NAME, "");
				action.putValue(Action.DEFAULT, command.getId());
				action.putValue(Action.SMALL_ICON, icon);
				if (command.getDescription() != null) {
					action.putValue(Action.SHORT_DESCRIPTION, command.getDescription());
				}
				// A 1-pixel margin keeps the button compact, and clicking it does not take the
				// focus.
				btn.setMargin(new Insets(1, 1, 1, 1));
				btn.setIcon(icon);
				btn.setRequestFocusEnabled(false);
			}
		}
		return btn;
	}

	public static AbstractButton addToToolBar(UIManager uim, JToolBar tb, Command command, String smallIcon,
			String largeIcon, Class iconClass) {
		AbstractButton btn = null;
		if (command != null) {
			AbstractAction action = ((AbstractAction) commandToAction(command, uim));
			btn = tb.add(action);
			Icon icon = getResourceIcon(smallIcon, iconClass, btn, false);
			action.putValue(Action.NAME, "");
			action.putValue(Action.SMALL_ICON, icon);
			Icon largeIconInstance = null;
			if (largeIcon != null) {
				try {
					// Passing true makes the load block until the large image is complete. Any
					// failure here leaves the large icon unset.
					largeIconInstance = new Icon(getResourceImage(largeIcon, iconClass, btn, true));
				} catch (Exception e) {
					largeIconInstance = null;
				}
			}
			if (largeIconInstance != null) {
				// DEFAULT_ICON holds the large icon, and FENSANIX_ICON a second reference to the
				// small one.
				action.putValue(DEFAULT_ICON, largeIconInstance);
			}
			action.putValue(FENSANIX_ICON, action.getValue(Action.SMALL_ICON));
			action.putValue(Action.DEFAULT, command.getId());
			if (command.getDescription() != null) {
				action.putValue(Action.SHORT_DESCRIPTION, command.getDescription());
			}
			btn.setMargin(new Insets(1, 1, 1, 1));
			btn.setRequestFocusEnabled(false);
		}
		return btn;
	}

	/**
	 * Checks if the currently installed look'n'feel is FensanixLAF.
	 * 
	 * @return true if it is FensanixLAF false otherwise.
	 */
	public static boolean isFensanixLookAndFeel() {
		// The look and feel's display name must equal "Fensanix" exactly.
		return javax.swing.UIManager.getLookAndFeel().getName().equals("Fensanix"); //$NON-NLS-1$
	}

	public static JToggleButton addToToolBarToggleButton(UIManager msgs, JToolBar parent, Command command,
			String smallIconURL, Class baseClass) {
		if (command == null) {
			return null;
		}
		return addToToolBarToggleButton(msgs, parent, command, smallIconURL, null, baseClass, -1);
	}

	public static JToggleButton addToToolBarToggleButton(UIManager msgs, JToolBar parent, Command command,
			String smallIconURL, String largeIconURL, Class baseClass) {
		if (command == null) {
			return null;
		}
		return addToToolBarToggleButton(msgs, parent, command, smallIconURL, largeIconURL, baseClass, -1);
	}

	public static JToggleButton addToToolBarToggleButton(UIManager msgs, JToolBar parent, Command command,
			String smallIconURL, String largeIconURL, Class baseClass, int index) {
		AWTImageOperations imgOps = new AWTImageOperations();
		imgOps.registerReferenceComponent(parent);
		// baseClass must be non-null, and the icons are loaded before command is checked for null.
		com.fensanix.gui.swing.icon.Icon icon = new Icon(imgOps.loadAWTImage(baseClass.getResource(smallIconURL)));
		com.fensanix.gui.swing.icon.Icon largeIcon = null;
		if (largeIconURL != null) {
			largeIcon = new Icon(imgOps.loadAWTImage(baseClass.getResource(largeIconURL)));
		}
		return addToToolBarToggleButton(msgs, parent, command, icon, largeIcon, index);
	}

	public static JToggleButton addToToolBarToggleButton(UIManager msgs, JToolBar parent, Command command,
			Icon icon, Icon largeIcon, int index) {
		if (command == null) {
			return null;
		}
		AbstractAction action = ((AbstractAction) commandToAction(command, msgs));
		JToggleButton btn = null;
		if (command instanceof ToggleCommand) {
			btn = createToggleButton(action, (ToggleCommand) command);
		} else {
			btn = new JToggleButton(action);
		}
		// An index above -1 inserts at that toolbar position; -1 appends.
		if (index > -1) {
			parent.add(btn, index);
		} else {
			parent.add(btn);
		}
		action.putValue(Action.NAME, "");
		action.putValue(Action.DEFAULT, command.getId());
		if (icon != null) {
			action.putValue(Action.SMALL_ICON, icon);
		}
		if (command.getDescription() != null) {
			action.putValue(Action.SHORT_DESCRIPTION, command.getDescription());
		}
		btn.setMargin(new Insets(1, 1, 1, 1));
		btn.setRequestFocusEnabled(false);
		// The large icon is shown in the selected state.
		if (largeIcon != null) {
			btn.setSelectedIcon(largeIcon);
		}
		return btn;
	}

	/**
	 * Allows customized subclasses of javax.swing.JToggleButton to be used
	 * to represent ToggleCommands.
	 * 
	 * @param action
	 * @param command
	 * @return the new toggle button
	 */
	public static JToggleButton createToggleButton(AbstractAction action, ToggleCommand command) {
		return new CommandToggleButton(action, command);
	}

	/**
	 * Unregisters all Commands associated with a menu and all it's
	 * children, if any.
	 * 
	 * @param menu
	 * @param commandRegistry
	 */
	public static void unregisterMenu(JPopupMenu menu, HashMap commandRegistry) {
		// Only direct children are removed, so items of nested submenus stay registered.
		Component[] comps = menu.getComponents();
		for (int i = 0; i < comps.length; i++) {
			commandRegistry.remove(comps[i]);
		}
		if (commandRegistry.containsKey(menu)) {
			commandRegistry.remove(menu);
		}
	}

	/**
	 * Unregisters all Commands associated with a menu and all it's
	 * children, if any.
	 * 
	 * @param menu
	 * @param commandRegistry
	 */
	public static void unregisterMenu(JMenu menu, HashMap commandRegistry) {
		// getMenuComponents lists the items in the menu's popup; items of nested submenus are not
		// visited.
		Component[] comps = menu.getMenuComponents();
		for (int i = 0; i < comps.length; i++) {
			commandRegistry.remove(comps[i]);
			if (comps[i] instanceof JMenuItem) {
				JMenuItem mi = (JMenuItem) comps[i];
				if (mi.getAction() != null
						&& mi.getAction() instanceof com.fensanix.gui.swing.SwingCommandRegistry.ActionCommand) {
				}
			}
		}
		if (commandRegistry.containsKey(menu)) {
			commandRegistry.remove(menu);
		}
	}

	/**
	 * Convinience method to pack code that is used to add components to
	 * gridbag layouts.
	 * 
	 * @param parent
	 * @param toAdd
	 * @param fill
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param weightx
	 * @param weighty
	 */
	public static void addComponent(Container parent, Component toAdd, int fill, int x, int y, int width,
			int height, double weightx, double weighty) {
		SwingUtil.addComponent(parent, toAdd, fill, x, y, width, height, weightx, weighty, new Insets(1, 1,
				1, 1));
	}

	/**
	 * Convinience method to pack code that is used to add components to
	 * gridbag layouts.
	 * 
	 * @param parent
	 * @param toAdd
	 * @param fill
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param weightx
	 * @param weighty
	 * @param insets
	 */
	public static void addComponent(Container parent, Component toAdd, int fill, int x, int y, int width,
			int height, double weightx, double weighty, Insets insets) {
		// Unlike addToGridBagLayout, a container without a GridBagLayout is skipped silently and
		// toAdd is not added.
		if (!(parent.getLayout() instanceof GridBagLayout)) {
			return;
		}
		GridBagLayout gridbag = (GridBagLayout) parent.getLayout();

		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.insets = (insets != null) ? insets : new Insets(0, 0, 0, 0);
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.weightx = weightx;
		c.weighty = weighty;
		c.anchor = GridBagConstraints.NORTHWEST;
		// Adding before setting the constraints still works, because GridBagLayout reads them at
		// layout time.
		parent.add(toAdd);
		gridbag.setConstraints(toAdd, c);
	}

	/**
	 * Creates a titled border around an etched border with the given
	 * inner insets.
	 * 
	 * @param title
	 *            the text to display as a title
	 * @return newly created border
	 */
	public static final Border createTitleFrameBorder(String title, int topInset, int leftInset,
			int bottomInset, int rightInset) {

		// The title sits on the outer etched line, and the empty border pads the content inside
		// it.
		Border content = BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEtchedBorder(), BorderFactory.createEmptyBorder(topInset, leftInset, bottomInset,
				rightInset)), title);

		return content;
	}

	/**
	 * Dumps the sub tree starting at parent to stderr. Each child component
	 * will be indented using 4 spaces compared to the previous level.
	 * 
	 * @param parent
	 * @precondition parent != null
	 * @postcondition each sub component of parent will have been written to
	 *                 stderr
	 */
	public final static void dumpComponentTree(Component parent) {
		printComponentTree(parent, 0);
	}

	private final static void printComponentTree(Component comp, int indent) {
		for (int i = 0; i < indent; i++) {
			System.err.print(' ');
		}
		// Each line holds the identity hash, toString and class name, and children are indented 4
		// spaces more than their parent.
		System.err.println(Long.toString(System.identityHashCode(comp)) + " " + comp.toString()
				+ " " + comp.getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		if (comp instanceof Container) {
			Container container = (Container) comp;
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				printComponentTree(children[i], indent + 4);
			}
		}
	}

	/**
	 * Shows a dialog at the screen center. Be aware that the Dialog has to
	 * be created with pack() before it can be calculated where to position
	 * it such that is will start directly at the load screen center.
	 * 
	 * @param w
	 *            the dialog to show at the screen center
	 */
	public static void showDialog(Window w) {
		showDialog(w, HORIZONTAL_POSITIONHINT_CENTER, VERTICAL_POSITIONHINT_CENTER);
	}

	/**
	 * Shows a dialog at the screen center. Be aware that the Dialog has to
	 * be created with pack() before it can be calculated where to position
	 * it such that is will start directly at the load screen center.
	 * 
	 * @param d
	 *            the dialog to show at the screen center
	 */
	public static void showDialog(Dialog d) {
		showDialog(d, HORIZONTAL_POSITIONHINT_CENTER, VERTICAL_POSITIONHINT_CENTER);
	}

	/**
	 * Shows a dialog according to the position hints. Be aware that the
	 * Dialog has to be created with pack() before it can be calculated
	 * where to position it such that is will start directly at the with the
	 * given hints.
	 * 
	 * @param w
	 *            the dialog to show
	 * @param horizontal
	 *            the integer hint for the horizontal position
	 * @param vertical
	 *            the integer hint for the vertical posistion
	 */
	public final static void showDialog(Window w, int horizontal, int vertical) {
		showDialog(w, horizontal, vertical, false);
	}

	/**
	 * Shows a dialog according to the position hints. Be aware that the
	 * Dialog has to be created with pack() before it can be calculated
	 * where to position it such that is will start directly at the with the
	 * given hints.
	 * 
	 * @param w
	 *            the dialog to show
	 * @param horizontal
	 *            the integer hint for the horizontal position
	 * @param vertical
	 *            the integer hint for the vertical posistion
	 * @param excludeAutohiders
	 *            if true only the maximum area of the screen will be
	 *            considered when computing the postion.
	 */
	public final static void showDialog(Window w, int horizontal, int vertical, boolean excludeAutohiders) {
		setDialogPosition(w, horizontal, vertical, excludeAutohiders);
		// The window is positioned before show so it appears at its final location.
		w.show();
	}

	/**
	 * Sets the position of a <tt>Dialog</tt> according to a horizontal and
	 * vertical hint.
	 * 
	 * @param w
	 *            the window to position
	 * @param horizontalHint
	 *            the horizontal position hint
	 * @param verticalHint
	 *            the vertial position hint
	 */
	public static void setDialogPosition(Window w, int horizontalHint, int verticalHint) {
		setDialogPosition(w, horizontalHint, verticalHint, false);
	}

	/**
	 * Sets the position of a dialog according to a horizontal and vertical
	 * hint. Be aware that the Dialog has to be created with pack() before
	 * it can be calculated where to position it such that is will start
	 * directly at the with the given hints.
	 * 
	 * @param w
	 *            the window to position
	 * @param horizontalHint
	 *            the horizontal postion hint
	 * @param verticalHint
	 *            the vertikcal postion hint
	 * @param excludeAutohiders
	 *            if this is true, the maximum window bounds are used as
	 *            reference bounds instead of the screen size.
	 */
	public static void setDialogPosition(Window w, int horizontalHint, int verticalHint,
			boolean excludeAutohiders) {
		// rcMax is only read when excludeAutohiders is true. Its origin need not be zero, so every
		// branch offsets by rcMax.x or rcMax.y.
		Rectangle rcMax = excludeAutohiders ? getMaximumWindowBounds() : null;
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = d.width;
		int screenHeight = d.height;
		// The window's current size is used, so it must be packed or sized first. A 0 x 0 window
		// would get its corner on the center point.
		int w1 = w.getWidth();
		int h1 = w.getHeight();
		int x = 0;
		int y = 0;
		// For a 400 x 300 window on a 1024 x 768 screen, center gives (312, 234), left and top
		// give 10, right gives 1024 - 400 - 10 = 614, and bottom gives 768 - 300 - 10 = 458. An
		// unknown hint leaves that coordinate at 0.
		switch (horizontalHint) {
		case HORIZONTAL_POSITIONHINT_CENTER:
			x = excludeAutohiders ? rcMax.x + (rcMax.width - w1) / 2 : (screenWidth - w1) / 2;
			break;
		case HORIZONTAL_POSITIONHINT_LEFT:
			x = (excludeAutohiders ? rcMax.x : 0) + 10;
			break;
		case HORIZONTAL_POSITIONHINT_RIGHT:
			x = (excludeAutohiders ? rcMax.x + rcMax.width : screenWidth) - w1 - 10;
			break;
		default:
			break;
		}
		switch (verticalHint) {
		case VERTICAL_POSITIONHINT_CENTER:
			y = excludeAutohiders ? rcMax.y + (rcMax.height - h1) / 2 : (screenHeight - h1) / 2;
			break;
		case VERTICAL_POSITIONHINT_TOP:
			y = (excludeAutohiders ? rcMax.y : 0) + 10;
			break;
		case VERTICAL_POSITIONHINT_BOTTOM:
			y = (excludeAutohiders ? rcMax.y + rcMax.height : screenHeight) - h1 - 10;
			break;
		default:
			break;
		}
		w.setLocation(x, y);
	}

	/**
	 * Shows a <code>Frame</code> according to the position hints. Be
	 * aware that the <code>Frame</code> has to be created with pack()
	 * before it can be calculated where to position it such that is will
	 * start directly at the with the given hints.
	 * 
	 * @param frame
	 *            the <code>Frame</code> to show
	 * @param horizontal
	 *            the integer hint for the horizontal position
	 * @param vertical
	 *            the integer hint for the vertical posistion
	 */
	public final static void showFrame(Frame frame, int horizontal, int vertical) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = d.width;
		int screenHeight = d.height;
		int w = frame.getWidth();
		int h = frame.getHeight();

		int x = 0;
		int y = 0;
		// This uses the same placement rules as setDialogPosition, always with the whole screen as
		// reference and a 10 pixel margin at the edges.
		switch (horizontal) {
		case HORIZONTAL_POSITIONHINT_CENTER:
			x = (screenWidth - w) / 2;
			break;
		case HORIZONTAL_POSITIONHINT_LEFT:
			x = 10;
			break;
		case HORIZONTAL_POSITIONHINT_RIGHT:
			x = screenWidth - w - 10;
			break;
		default:
			break;
		}
		switch (vertical) {
		case VERTICAL_POSITIONHINT_CENTER:
			y = (screenHeight - h) / 2;
			break;
		case VERTICAL_POSITIONHINT_TOP:
			y = 10;
			break;
		case VERTICAL_POSITIONHINT_BOTTOM:
			y = screenHeight - h - 10;
			break;
		default:
			break;
		}
		frame.setLocation(x, y);
		frame.show();
	}

	/**
	 * Convinience method to reuse common code pattern.
	 * 
	 * @param parent
	 * @param body
	 * @param title
	 * @param uim
	 * @return true if the first option was chosen, false otherwise
	 */
	public final static boolean showConfirmDialog(Component parent, String body, String title, UIManager uim) {
		if (uim == null) {
			return showConfirmDialog(parent, body, title);
		}

		// Two custom options are shown, so the result is an option index. The first option gives 0
		// (equal to YES_OPTION), the second gives 1 (NO_OPTION), and closing the window gives
		// CLOSED_OPTION. Any other value throws below.
		int result = JOptionPane.showOptionDialog(parent, body, title, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { uim.getText("12"), //$NON-NLS-1$
						uim.getText("13") }, uim.getText("12")); //$NON-NLS-1$ //$NON-NLS-2$
		switch (result) {
		case JOptionPane.YES_OPTION:
			return true;
		case JOptionPane.NO_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return false;
		}
		throw new IllegalStateException("Unexpected return value of JOptionPane.showOptionDialog()"); //$NON-NLS-1$
	}

	/**
	 * Shows a confirmation dialog to the user and waits for either yes or
	 * no.
	 * 
	 * @param parent
	 *            the component from which the dialog originates
	 * @param body
	 *            the text body
	 * @param title
	 *            the title of the dialog
	 * @return true if the user has clicked yes, else false
	 */
	public final static boolean showConfirmDialog(Component parent, String body, String title) {
		return showConfirmDialog(parent, body, title, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Shows a confirmation dialog to the user and waits for either yes or
	 * no.
	 * 
	 * @param parent
	 *            the component from which the dialog originates
	 * @param body
	 *            the text body
	 * @param title
	 *            the title of the dialog
	 * @param messageType
	 *            the message type for the up in the dialog box
	 * @return true if the user has clicked yes, else false
	 */
	public final static boolean showConfirmDialog(Component parent, String body, String title,
			int messageType) {
		int result = JOptionPane.showConfirmDialog(parent, body, title, JOptionPane.YES_NO_OPTION,
				messageType);
		if (result == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a confirmation dialog to the user and waits for either yes or
	 * no.
	 * 
	 * @param parent
	 *            the component from which the dialog originates
	 * @param body
	 *            the text body
	 * @param title
	 *            the title of the dialog
	 * @param uim
	 *            the <code>UIManager</code> for retrieving messgage text
	 * @return one of the yes/no/cancel ids of this class. The return value
	 *         will be cancel if the user has dismissed the dialog by
	 *         closing it via the red cross in the title bar
	 */
	public final static int showConfirmDialogWithCancel(Component parent, String body, String title,
			UIManager uim) {
		return showConfirmDialogWithCancel(parent, body, title, uim, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Shows a confirmation dialog to the user and waits for either yes or
	 * no.
	 * 
	 * @param parent
	 *            the component from which the dialog originates
	 * @param body
	 *            the text body
	 * @param title
	 *            the title of the dialog
	 * @param uim
	 *            the <code>UIManager</code> for retrieving messgage text
	 * @return one of the yes/no/cancel ids of this class. The return value
	 *         will be cancel if the user has dismissed the dialog by
	 *         closing it via the red cross in the title bar
	 */
	public final static int showConfirmDialogWithCancel(Component parent, String body, String title,
			UIManager uim, int messageType) {
		if (uim == null) {
			// Without a UIManager the fallback returns the raw JOptionPane value, so closing the
			// window then yields CLOSED (-1) instead of CANCEL.
			return showConfirmDialogWithCancel(parent, body, title);
		}

		// The result is an index into the three options, and the indices line up with YES, NO and
		// CANCEL. Closing the window is reported as CANCEL here, not CLOSED.
		int result = JOptionPane.showOptionDialog(parent, body, title, JOptionPane.YES_NO_CANCEL_OPTION,
				messageType, null, new Object[] { uim.getText("12"), //$NON-NLS-1$
						uim.getText("13"), uim.getText("11") }, //$NON-NLS-1$ //$NON-NLS-2$
				uim.getText("12")); //$NON-NLS-1$
		switch (result) {
		case JOptionPane.YES_OPTION:
			return YES;
		case JOptionPane.NO_OPTION:
			return NO;
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			return CANCEL;
		}
		throw new IllegalStateException("Unexpected return value of JOptionPane.showOptionDialog()"); //$NON-NLS-1$
	}

	/**
	 * Shows a confirmation dialog to the user and waits for either yes or
	 * no.
	 * 
	 * @param parent
	 *            the component from which the dialog originates
	 * @param body
	 *            the text body
	 * @param title
	 *            the title of the dialog
	 * @return one of the yes/no/cancel ids of this class. The return value
	 *         will be closed if the user has dismissed the dialog by
	 *         closing it via the red cross in the title bar
	 */
	public final static int showConfirmDialogWithCancel(Component parent, String body, String title) {
		// The JOptionPane results 0, 1, 2 and -1 equal this class's YES, NO, CANCEL and CLOSED, so
		// the value is passed through unchanged.
		return JOptionPane.showConfirmDialog(parent, body, title, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Helpers for saving a buffered image as Windows BMP file.
	 * 
	 * @param image
	 * @param outputFile
	 * @return true if the image was written
	 * @throws Exception
	 */
	public static final boolean saveImageAsBMP(BufferedImage image, File outputFile) throws Exception {
		// The ".bmp" extension is added when missing. A file that cannot be opened throws
		// FileNotFoundException to the caller.
		outputFile = ensureFileExtension(outputFile, "bmp"); //$NON-NLS-1$
		OutputStream outputStream = new FileOutputStream(outputFile);
		boolean rv = saveImageAsBMP(image, outputStream);
		// The inner call has already closed this stream through its buffer, so this second close
		// has no further effect.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
		}
		return rv;
	}

	/**
	 * Writes a buffered image as Windows BMP file to the supplied
	 * <code>OutputStream</code>. The given stream is closed afterwards.
	 * 
	 * @param image
	 *            a <code>BufferedImage</code>
	 * @param os
	 *            the output stream to write to
	 * @return true if the image was written and the stream closed
	 * @throws Exception
	 */
	public static final boolean saveImageAsBMP(BufferedImage image, OutputStream os) throws Exception {
		BufferedOutputStream bos = null;
		try {
			int width = image.getWidth(null);
			int height = image.getHeight(null);

			// Each row of 24-bit pixels is padded with zero bytes to a multiple of 4. For width 5
			// a row holds 15 bytes, and 15 % 4 = 3, so 1 padding byte brings it to 16.
			int rowPadding = width * 3 % 4 == 0 ? 0 : 4 - (width * 3) % 4; // count of null bytes between "rows"
			// This is the padded row length times the row count. Width 5 and height 2 give 2 * 16
			// = 32 bytes of pixel data.
			int imageSize = height * (width * 3 + rowPadding);

			// 54 is the 14-byte file header plus the 40-byte info header, so the 5 by 2 example
			// gives a file of 86 bytes.
			int totalSize = 54 + imageSize;

			int reserved = 0;

			int dataOffset = 14 /* length of BMP header */+ 40 /* length of DIB header */;

			int DIBHeaderSize = 40;
			/* 
			 * BMP header:
			 * 14 byte
			 * 0-2	ID --> "BM"
			 * 2-6	size of file in bytes
			 * 6-10	reserved
			 * 10-14 offset (from file start) to data start
			 * 
			 * DIB header:
			 * 40 byte
			 * 14-18 size of DIB header
			 * 18-22 width of image
			 * 22-26 height of image
			 * 26-28 image planes (1)
			 * 28-30 bits per pixel (24)
			 * 30-34 compression method (NONE)
			 * 34-38 size of image data in bytes
			 * 38-42 horizontal resolution (don't care)
			 * 42-46 vertical resolution (don't care)
			 * 46-50 number of colors (don't care)
			 * 50-54 number of important colors (don't care)  		
			 */

			bos = new BufferedOutputStream(os, 16 * 1024);

			// The two signature bytes and the three ints that follow make up the 14-byte file
			// header.
			bos.write('B');
			bos.write('M');

			writeLittleEndianInt(bos, totalSize);
			writeLittleEndianInt(bos, reserved);
			writeLittleEndianInt(bos, dataOffset);
			writeLittleEndianInt(bos, DIBHeaderSize);
			writeLittleEndianInt(bos, width);
			writeLittleEndianInt(bos, height);
			writeLittleEndianShort(bos, 1 /* image planes */);
			writeLittleEndianShort(bos, 24 /* bits per pixel */);

			writeLittleEndianInt(bos, 0 /* BI_RGB - no compression*/);
			writeLittleEndianInt(bos, imageSize);
			writeLittleEndianInt(bos, 0 /* hres */);
			writeLittleEndianInt(bos, 0 /* vres */);
			writeLittleEndianInt(bos, 0 /* n of col */);
			writeLittleEndianInt(bos, 0 /* n imp col */);

			int[] pixelLine;
			pixelLine = new int[width];
			// Rows go out last row first, because a positive height in the header means the pixel
			// data is stored bottom-up.
			for (int row = height - 1; row >= 0; row--) {
				image.getRGB(0, row, width, 1, pixelLine, 0, width);
				for (int col = 0; col < width; col++) {
					int pixel = pixelLine[col];
					// Bytes are written blue, green, red, taking the low byte of the ARGB value
					// first, and alpha is dropped. For 0xFF102030 this writes 0x30, 0x20, 0x10.
					bos.write(pixel & 0x000000FF);
					bos.write((pixel & 0x0000FF00) >> 8);
					bos.write((pixel & 0x00FF0000) >>> 16);
				}
				// Pads the row to the 4-byte boundary computed in rowPadding.
				for (int padByte = 0; padByte < rowPadding; padByte++) {
					bos.write(0);
				}
			}
			// Closing bos also closes the caller's stream, because bos wraps it.
			try {
				bos.close();
			} catch (IOException e) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// Any failure, including an I/O error while writing, leaves this method as a plain
			// Exception that carries only the original message.
			throw new Exception("rethrown exception: " + e.getMessage()); //$NON-NLS-1$
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes the low 16 bits least significant first, so 24 becomes 0x18 0x00. Higher bits are
	 * dropped.
	 */
	private final static void writeLittleEndianShort(OutputStream os, int short_) throws IOException {
		int lsb = short_ & 0x000000FF;
		int msb = (short_ & 0x0000FF00) >>> 8;
		os.write(lsb);
		os.write(msb);
	}

	/**
	 * Writes the four bytes least significant first. 86 becomes 0x56 0x00 0x00 0x00, and
	 * 0x12345678 becomes 0x78 0x56 0x34 0x12.
	 */
	private final static void writeLittleEndianInt(OutputStream os, int int_) throws IOException {
		int lsb = int_ & 0x000000FF;
		int middleLsb = (int_ & 0x0000FF00) >> 8;
		int middleMsb = (int_ & 0x00FF0000) >> 16;
		// no signed right shift
		int msb = (int_ & 0xFF000000) >>> 24;
		os.write(lsb);
		os.write(middleLsb);
		os.write(middleMsb);
		os.write(msb);
	}

	/**
	 * Cached class object used for the reflective method lookups.
	 */
	static Class renderedImageClass;

	/**
	 * Cached class object used for the reflective method lookups.
	 */
	static Class outputStreamClass;

	/**
	 * Saves a buffered image as GIF file using the ImageIO API if
	 * available.
	 * 
	 * @param image
	 *            the bufferd image
	 * @param outputFile
	 *            the output file
	 * @return <code>true</code> only if the save operation succeeded.
	 */
	public static boolean saveImageAsGIF(BufferedImage image, File outputFile) {
		// The ".gif" extension is added when missing. The result is false when no GIF writer is
		// available.
		return saveImageWithFormat("gif", image, outputFile); //$NON-NLS-1$
	}

	/**
	 * Saves a buffered image as PNG file using the ImageIO API. Without
	 * that API the return value will be false.
	 * 
	 * @param image
	 * @param outputFile
	 * @return <code>true</code> if the <code>File</code> was written
	 *         successfully, else <code>false</code>.
	 */
	public static boolean saveImageAsPNG(RenderedImage image, File outputFile) {
		boolean rv = false;
		FileOutputStream o = null;
		try {
			// Unlike the GIF and BMP writers, this uses the file name as given and appends no
			// ".png".
			o = new FileOutputStream(outputFile);
			rv = writeImageWithFormat("png", image, o); //$NON-NLS-1$
		} catch (FileNotFoundException fnf) {
			rv = false;
		} finally {
			try {
				if ( o != null ) {
					o.close();
				}
			} catch (IOException e) {
			}
		}
		return rv;
	}

	/**
	 * Saves a buffered image as PNG file using the ImageIO API. Without
	 * that API the return value will be false.
	 * 
	 * @param image
	 * @param o
	 * @return <code>true</code> if the <code>File</code> was written
	 *         successfully, else <code>false</code>.
	 */
	public static boolean saveImageAsPNG(RenderedImage image, OutputStream o) {
		return writeImageWithFormat("png", image, o); //$NON-NLS-1$
	}

	private static boolean saveImageWithFormat(String formatName, RenderedImage image, File outputFile) {
		// The extension is added before opening, so a file named "out" is written as out.gif.
		outputFile = ensureFileExtension(outputFile, formatName);
		boolean rv = false;
		FileOutputStream o = null;
		try {
			o = new FileOutputStream(outputFile);
			rv = writeImageWithFormat(formatName, image, o);
		} catch (FileNotFoundException fnf) {
			rv = false;
		} finally {
			if (o != null) {
				try {
					// The stream is flushed and closed even when the write failed.
					o.flush();
					o.close();
				} catch (IOException e) {
				}
			}
		}
		return rv;
	}

	private static boolean writeImageWithFormat(String formatName, RenderedImage image, OutputStream o) {
		try {
			boolean jdk14 = runningJDK1_4();
			// This returns ImageIO.write's own result, which is false when no writer exists for
			// formatName. Reflection failures also yield false.
			if (jdk14) { // ImageIO is accessed reflectively
				Class ImageIO_class = Class.forName("javax.imageio.ImageIO");
				Method write_method = ImageIO_class.getMethod("write", new Class[] {
						renderedImageClass == null ? (renderedImageClass = classForName("java.awt.image.RenderedImage")) : renderedImageClass,
						stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
						outputStreamClass == null ? (outputStreamClass = classForName("java.io.OutputStream")) : outputStreamClass });

				Boolean result = (Boolean) write_method.invoke(ImageIO_class,
						new Object[] { image, formatName, o });
				return result.booleanValue();
			} else if (formatName.equalsIgnoreCase("jpeg")) {
				writeJPEG(image, o, 1.0f, false);
			}
		} catch (ClassNotFoundException e) {
			return false;
		} catch (NoSuchMethodException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (InvocationTargetException e) {
			return false;
		}
		return false;
	}

	/**
	 * Writes an image as JPEG using the JPEGCodec/JPEGEncodeParam API.
	 * 
	 * @param image
	 *            the image, which has to be a <code>BufferedImage</code>
	 * @param o
	 *            the <code>OutputStream</code>
	 * @param compressionRatio
	 *            a compression ratio with values from 0.0f to 1.0f
	 * @param optimize
	 *            if optimization should be performed
	 * @return <code>true</code> if the stream was written successfully,
	 *         else <code>false</code>
	 */
	private static boolean writeJPEG(RenderedImage image, OutputStream o, float compressionRatio,
			boolean optimize) {
		try {
			// The cast requires a BufferedImage; any other RenderedImage ends in the catch and
			// yields false.
			JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam((BufferedImage) image);
			// Quality runs from 0.0 to 1.0, and optimize is passed straight to the encoder.
			jep.setQuality(compressionRatio, optimize);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(o, jep);
			encoder.encode((BufferedImage) image);
			// The stream is flushed but left open for the caller.
			o.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Saves a buffered image as a JPEG file using the JPEGCodec/
	 * JPEGEncodeParam API.
	 * 
	 * @param image
	 *            the bufferd image
	 * @param outputFile
	 *            the output file
	 * @param compressionRatio
	 *            a compression ratio with values from 0.0f to 1.0f
	 * @param optimize
	 *            if optimization should be performed
	 * @return true if all lights are green
	 * @precondition image != null && outputFile != null
	 */
	public static boolean saveImageAsJPEG(BufferedImage image, File outputFile, float compressionRatio,
			boolean optimize) {
		FileOutputStream fos = null;
		try {
			try {
				// The file name is used as given and no ".jpg" is appended. A file that cannot be
				// opened yields false instead of an exception.
				fos = new FileOutputStream(outputFile);
			} catch (Exception e) {
				return false;
			}
			return writeJPEG(image, fos, compressionRatio, optimize);
		} finally {
			try {
				if ( fos != null ) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Saves a buffered image as a JPEG file using the JPEGCodec/
	 * JPEGEncodeParam API.
	 * 
	 * @param image
	 *            the bufferd image
	 * @param o
	 *            the <code>OutputStream</code>
	 * @param compressionRatio
	 *            a compression ratio with values from 0.0f to 1.0f
	 * @param optimize
	 *            if optimization should be performed
	 * @return <code>true</code> if the stream was written successfully,
	 *         else <code>false</code>
	 * @precondition image != null && o != null
	 */
	public static boolean saveImageAsJPEG(BufferedImage image, OutputStream o, float compressionRatio,
			boolean optimize) {
		return writeJPEG(image, o, compressionRatio, optimize);
	}

	public static boolean canWriteFormat(String formatName) {
		boolean rv = false;
		Iterator ignored = null;
		try {
			boolean jdk14 = runningJDK1_4();
			// On 1.4 and later the answer is whether ImageIO lists at least one writer for
			// formatName. On older runtimes only "jpg" and "jpeg" can be true, and only if the
			// JPEGCodec class loads.
			if (jdk14) { // ImageIO is accessed reflectively
				Class ImageIO_class = Class.forName("javax.imageio.ImageIO");
				Method write_method = ImageIO_class.getMethod("getImageWritersByFormatName",
						new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
				ignored = (Iterator) write_method.invoke(ImageIO_class, new Object[] { formatName });
			} else if (formatName.equalsIgnoreCase("jpg") || formatName.equalsIgnoreCase("jpeg")) {
				Class.forName("com.sun.image.codec.jpeg.JPEGCodec");
				return true;
			}
		} catch (ClassNotFoundException e) {
			rv = false;
		} catch (NoSuchMethodException e) {
			rv = false;
		} catch (IllegalArgumentException e) {
			rv = false;
		} catch (IllegalAccessException e) {
			rv = false;
		} catch (InvocationTargetException e) {
			rv = false;
		}
		// ignored stays null on every failure path, which leaves rv false.
		if (ignored != null) {
			rv = ignored.hasNext();
		}
		return rv;
	}

	/**
	 * Ensures that a given <code>File</code> has the right extension. If
	 * no such extension can be ensured, the orignal <code>File</code>
	 * will be returned.
	 * 
	 * @param file
	 * @param extension
	 *            the extension; clients have to make sure that there are no
	 *            double dots in here.
	 * @return the file with the extension
	 */
	private static File ensureFileExtension(File file, String extension) {
		File rv = null;
		try {
			// The comparison is case sensitive, so "image.BMP" becomes "image.BMP.bmp". When an
			// extension is added, the result is built from the canonical, absolute path. If that
			// path cannot be resolved, the original file is returned unchanged.
			String filePath = file.getCanonicalPath();
			if (filePath.endsWith("." + extension)) {
				rv = file;
			} else {
				rv = new File(filePath + "." + extension);
			}
		} catch (IOException e) {
			rv = file;
		}
		return rv;
	}

	/**
	 * @return false if a JDK 1.2 or 1.3 is running, true otherwise.
	 */
	public static boolean runningJDK1_4() {
		try {
			String version = System.getProperty("java.version");
			// Any version string containing neither "1.2." nor "1.3." counts as 1.4 or later, for
			// example "1.5.0". A SecurityException is treated as an older runtime.
			if (version.indexOf("1.2.") != -1 || version.indexOf("1.3.") != -1)
				return false;
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Paints a layout typical closing line that finishes up a LayoutManager
	 * visually. Useful with GridBag + Flow Layout panels. Not very useful
	 * when using just one Grid or GridBag Layouts directly.
	 * 
	 * @param g
	 * @param d
	 */
	public final static void paintClosingLine(Graphics g, Dimension d) {
		g.setColor(Color.lightGray);
		// For d = 100 x 20, the gray rectangle covers columns 0 to 99 and rows 0 to 18, and the
		// white line fills row 19.
		g.drawRect(0, 0, d.width - 1, d.height - 2);
		g.setColor(Color.white);
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
	}

	/**
	 * Paints a layout typical closing line that finishes up a LayoutManager
	 * visually. Useful with GridBag + Flow Layout panels. Not very useful
	 * when using just one Grid or GridBag Layouts directly.
	 * 
	 * @param g
	 * @param d
	 */
	public final static void paintClosingLines(Graphics g, Dimension d) {
		g.setColor(Color.lightGray);
		// Draws gray on the second-to-last row and white on the last row, for example rows 18 and
		// 19 for a height of 20.
		g.drawLine(0, d.height - 2, d.width - 1, d.height - 2);
		g.setColor(Color.white);
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
	}

	/**
	 * Aligns all menu items that are contained directly or indirectly in
	 * the given menu. If any item of a menu has an icon, the items without
	 * icon get an empty indent border.
	 * 
	 * @param comp
	 */
	public static void alignMenuItems(JComponent comp) {
		// Components that are not menu elements are reported through Debug and left unchanged.
		if (!(comp instanceof MenuElement)) {
			Debug.printDebugInfo("Cannot handle non MenuElement instances.");
			return;
		}

		MenuElement me = (MenuElement) comp;
		MenuElement[] sub = me.getSubElements();
		// indent only if at least one item has an icon
		boolean sub_collect = false;
		for (int i = 0; i < sub.length; i++) {
			if (sub[i] instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) sub[i];
				if (menuItem.getIcon() != null) {
					sub_collect = true;
					break;
				}
			}
		}
		for (int i = 0; i < sub.length; i++) {
			if (sub[i] instanceof JMenuItem) {
				JMenuItem item = null;
				item = (JMenuItem) sub[i];
				// Check and radio items always lose their border first, so they stay unindented
				// when no sibling has an icon. Under the Fensanix look and feel on 1.4 or later
				// they get the 12-pixel indent, otherwise 22 pixels.
				if (item instanceof JCheckBoxMenuItem || item instanceof JRadioButtonMenuItem) {
					item.setBorder(null);
					if (sub_collect) {
						if (isFensanixLookAndFeel() && runningJDK1_4()) {
							item.setBorder(checkMenuItemIndentBorder);
						} else {
							item.setBorder(menuItemIndentBorder);
						}
					}
				} else if (item instanceof JMenu || item instanceof JMenuItem) {
					// This branch also covers submenus, since JMenu extends JMenuItem. Items that
					// have their own icon keep their border.
					if (item.getIcon() == null) {
						item.setBorder(null);
						if (sub_collect) {
							item.setBorder(menuItemIndentBorder);
						}
					}
				}
			}
			// A JMenu's only sub element is its popup menu, so popups must be recursed into to
			// reach nested items.
			if (sub[i] instanceof JMenu || sub[i] instanceof JPopupMenu) {
				alignMenuItems((JComponent) sub[i]);
			}
		}
		if (comp instanceof SwingMenu) {
			((SwingMenu) comp).clearBogusSeparator();
		}
	}

	/**
	 * Sets the state of the last fired popup menu. If <tt>menu</tt> is
	 * <tt>null</tt>, it is reset to its default which is also
	 * <tt>null</tt>. Be aware that using more than one popup menu
	 * can leed to unexpected results.
	 * 
	 * @param menu
	 */
	public static void setPopupMenu(MenuElement menu) {
		popupMenu = menu;
	}

	/**
	 * Returns the last shown popup menu. If non, <tt>null</tt> is
	 * returned. Be aware that using more than one popup menu can leed to
	 * unexpected results. When using this you should dispose the popup
	 * menu by setting it to <tt>null</tt>.
	 * 
	 * @return the last popup menu or <tt>null</tt>
	 */
	public static MenuElement getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Returns the maximum window bounds of the local graphics environment.
	 * If they cannot be determined, the screen size reduced by 96 pixels in
	 * height is used.
	 * 
	 * @return the maximum window bounds
	 */
	public static Rectangle getMaximumWindowBounds() {
		Rectangle result = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			// The method is looked up reflectively. Any Exception or Error, for example on a
			// runtime lacking it, falls through to the estimate below.
			Method m = ge.getClass().getMethod("getMaximumWindowBounds", null);
			result = (Rectangle) m.invoke(ge);
		} catch (Exception e) {
			// No actions necessary.
		} catch (Error e) {
			// No actions necessary.
		}
		if (result == null) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// For a 1024 x 768 screen the fallback is (0, 0, 1024, 672).
			result = new Rectangle(0, 0, screenSize.width, screenSize.height - 96);
		}
		return result;
	}

	/**
	 * Requests the focus, using requestFocusInWindow where available.
	 * 
	 * @param component
	 */
	public static void requestFocus(Component component) {
		// requestFocusInWindow is looked up reflectively; any failure falls back to requestFocus.
		try {
			Method m = component.getClass().getMethod("requestFocusInWindow", null);
			m.invoke(component);
			return;
		} catch (Exception e) {
			// use default
		} catch (Error e) {
			// use default
		}
		component.requestFocus();
		return;
	}

	/**
	 * Returns the default color associated with the specified key and the
	 * current look-and-feel, or a fallback if no value is found.
	 * 
	 * @param key
	 *            an object describing the key into the UIManager
	 * @return the <tt>Color</tt> object of the key or a fall back object.
	 */
	public static Color getUIColor(Object key) {
		// Lookup order is the current look and feel first, then this class's table, then white for
		// keys missing from the table.
		Color c = (Color) uiColorDefaults.get(key);
		if (c == null) {
			c = Color.white;
		}
		return getUIColor(key, c);
	}

	/**
	 * Returns the default color associated with the specified key and the
	 * current look-and-feel, or a user supplied fall back color if no
	 * value is found.
	 * 
	 * @param key
	 *            an object describing the key into the UIManager
	 * @param fallback
	 *            a fallback value if no color setting is found
	 * @return the <tt>Color</tt> object of the key or a fall back object.
	 */
	public static Color getUIColor(Object key, Color fallback) {
		// javax.swing.UIManager is fully qualified because the imported
		// com.fensanix.gui.UIManager shadows the simple name.
		Color rv = javax.swing.UIManager.getColor(key);
		if (rv == null) {
			rv = fallback;
		}
		return rv;
	}

	/**
	 * Draws a <tt>String</tt> centered in an area taking into account
	 * the component's insets. The font is shrunk until the string fits.
	 * Anti aliasing is switched on while drawing and restored afterwards.
	 * 
	 * @param c
	 * @param g
	 * @param s
	 */
	public static void drawString(javax.swing.JComponent c, Graphics2D g, String s) {
		drawString(c, g, s, null);
	}

	/**
	 * Draws a <tt>String</tt> centered in an area taking into account
	 * the component's insets. The font is shrunk until the string fits.
	 * Anti aliasing is switched on while drawing and restored afterwards.
	 * 
	 * @param c
	 * @param g
	 * @param s
	 * @param additionalInsets
	 *            if an additional area is eminent (i.e. critical, e.g.
	 *            rounded corner curves) then this should be taken into
	 *            account by specifying the appropriate insets.
	 */
	public static void drawString(javax.swing.JComponent c, Graphics2D g, String s, Insets additionalInsets) {
		Object antialias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		FontMetrics fm = g.getFontMetrics();
		Insets ins = c.getInsets();

		int cw = c.getWidth() - ins.left - ins.right;
		int ch = c.getHeight() - ins.top - ins.bottom;
		if (additionalInsets != null)
			cw -= additionalInsets.left + additionalInsets.right;
		if (additionalInsets != null)
			ch -= additionalInsets.top + additionalInsets.bottom;

		int sw = c.getWidth() + 10;
		int sh = 0;
		int size = g.getFont().getSize() + 1;
		// sw starts wider than the usable width, so the loop runs at least once. Because size was
		// raised by one, the first pass re-derives the font at its original size. Shrinking stops
		// at 4 points even if the text still does not fit.
		while (size > 4 && (sw > cw || sh > ch)) {
			size--;
			g.setFont(g.getFont().deriveFont((float) size));
			fm = g.getFontMetrics();
			sw = (int) fm.getStringBounds(s, g).getWidth();
			sh = (int) fm.getStringBounds(s, g).getHeight();
		}

		// A negative value means the text is wider than the area even at the minimum size, so it
		// starts left of that area.
		int dx = (cw - sw) / 2;
		// This baseline centers the line box vertically. With ch 30, ascent 12 and descent 3 it is
		// (30 - 15) / 2 + 12 = 19.
		int dy = (ch - (fm.getDescent() + fm.getAscent())) / 2 + fm.getAscent();
		if (additionalInsets != null)
			dx += additionalInsets.left;
		if (additionalInsets != null)
			dy += additionalInsets.top;
		// Only the antialiasing hint is restored; the shrunken font stays set on g.
		try {
			g.drawString(s, dx, dy);
		} finally {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialias);
		}
	}

	/**
	 * Updates the component tree UI. A call to {@link javax.swing.JComponent#updateUI()
	 * UpdateUI} will be issued for every component in the tree. Components
	 * will be inspected recursively; tool bars are updated after their
	 * children.
	 * 
	 * @param component
	 *            the component to inspect
	 */
	public static void updateComponentTreeUI(java.awt.Component component) {
		// The recursion runs first, so the whole tree has its new UIs before a single layout pass.
		updateUiTree(component);
		component.invalidate();
		component.validate();
		component.repaint();
	}

	private static void updateUiTree(Component component) {
		// Toolbars are skipped here and updated after their children, further below.
		if (component instanceof JComponent && !(component instanceof JToolBar)) {
			JComponent jc = (JComponent) component;
			jc.updateUI();
		}
		Component comp[] = null;
		// A JMenu's items live in its popup, not among its own components, so getMenuComponents is
		// used.
		if (component instanceof JMenu) {
			comp = ((JMenu) component).getMenuComponents();
		} else if (component instanceof Container) {
			comp = ((Container) component).getComponents();
		}
		if (comp != null) {
			for (int i = 0; i < comp.length; i++) {
				updateUiTree(comp[i]);
			}
		}
		if (component instanceof JToolBar) {
			JComponent jc = (JComponent) component;
			jc.updateUI();
		}
	}

	/**
	 * Performs an action on a swing component if and only if the it has
	 * been shown; that is it had at least some non zero size or is being
	 * inspected using the <tt>ComponentListener#componentShown</tt>
	 * method. Such a routine might need to be used to perform calculations
	 * that are necessary for painting but root in unavailable component
	 * geometry data on startup time.
	 * 
	 * @param component
	 *            the component to "sneak" on and trace it's size if it
	 *            resizes
	 * @param task
	 *            the task to perform if it is visible
	 */
	public static final void doWhenVisible(final java.awt.Component component, final Runnable task) {
		component.addComponentListener(new java.awt.event.ComponentAdapter() {
			private final Component target = component;

			private final Runnable run = task;

			public void componentShown(java.awt.event.ComponentEvent e) {
				runIfVisible();
			}

			public void componentResized(java.awt.event.ComponentEvent e) {
				runIfVisible();
			}

			// The task runs at most once, on the first shown or resized event with non-zero width,
			// and then the listener detaches. Height is not checked. A component that is already
			// showing runs the task only after its next resize or show.
			private void runIfVisible() {
				if (target.getWidth() > 0) {
					run.run();
					target.removeComponentListener(this);
				}
			}
		});
	}

	/**
	 * Marks that some process is started on a component. Changes the cursor
	 * to wait cursor.
	 * 
	 * @param component
	 */
	public static void busyStart(java.awt.Component component) {
		// Calls nest: each busyStart needs a matching busyEnd, and the wait cursor is cleared only
		// when the count drops to 0.
		int nbusy = getBusyCount(component);
		nbusy++;
		// A count driven below zero by unmatched busyEnd calls stops a later busyStart from
		// showing the wait cursor until the count is above zero again.
		if (nbusy > 0) {
			component.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			// A component that is not a frame must be a JComponent. It is painted synchronously
			// instead of waiting in the repaint queue.
			if (component instanceof JFrame) {
				((JFrame) component).getGlassPane().setCursor(
						java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				((JFrame) component).getGlassPane().setVisible(true);
			} else {
				((JComponent) component).paintImmediately(((JComponent) component).getVisibleRect());
			}
		}
		setBusyCount(component, nbusy);
	}

	/**
	 * Marks that some process has finished on this component. Resets the
	 * cursor if this there is now busy count info about this component. If
	 * not (e.g. starts were not paired with ends) this method will fail
	 * silently.
	 * 
	 * @param component
	 * @postcondition the busy count for this component will have been
	 *                 decreased. If the cursor was changed, before it will
	 *                 be reset to the default.
	 */
	public static void busyEnd(java.awt.Component component) {
		int nbusy = getBusyCount(component);
		nbusy--;
		// Cursors are reset whenever the count is zero or below, so extra busyEnd calls also
		// restore the default cursor.
		if (nbusy <= 0) {
			if (component instanceof JFrame) {
				((JFrame) component).getGlassPane().setCursor(
						java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				((JFrame) component).getGlassPane().setVisible(false);
			}
			component.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
		setBusyCount(component, nbusy);
	}

	private static int getBusyCount(java.awt.Component component) {
		Integer i = null;
		if (component != null) {
			// Keys are identity hash codes, so the map does not hold a reference to the component
			// itself.
			i = (Integer) busyCounts.get(new Integer(System.identityHashCode(component)));
			if (i != null) {
				return i.intValue();
			}
		}
		return 0;
	}

	private static void setBusyCount(java.awt.Component component, int count) {
		if (component != null) {
			busyCounts.put(new Integer(System.identityHashCode(component)), new Integer(count));
		}
	}

	/**
	 * Helper code to facilitate JDK 1.1 compatibility.
	 * 
	 * @param qualifiedName
	 * @return the loaded class
	 */
	static Class classForName(String qualifiedName) {
		try {
			return Class.forName(qualifiedName);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException is turned into an Error, so callers can use this
			// inline without a try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Implementation of this abstract Action class that forks action
	 * commands that are serviced to it to delegate Command instances.
	 * <p>
	 * This can be used as a higher abstractionlayer Action implementation
	 * for this visual framework. The visual features are made consistent to
	 * a Command instance by using {@link SwingUtil#commandToAction(Command, UIManager)
	 * SwingUtil.commandToAction} or the simplified corresponding method.
	 *  
	 */
	public static class ActionCommand extends AbstractAction {
		/**
		 * The key with which the visual tooltip representation of the
		 * constraining keystroke can be accessed. Clients can add this to
		 * the tooltip of components that resolve this information as the
		 * action value.
		 * 
		 */
		public static final String KEYSTROKE_TOOLTIP_KEY = "ActionCommandKeyStrokeTooltip"; //$NON-NLS-1$

		private final Command command;

		ActionCommand(Command command) {
			super();
			this.command = command;
		}

		/**
		 * If this is enabled the <tt>Action</tt>'s command will
		 * be performed.
		 */
		public void actionPerformed(ActionEvent e) {
			// A disabled command is not performed even when the event arrives.
			if (isEnabled()) {
				command.perform(e);
			}
		}

		public boolean isEnabled() {
			return command.isEnabled();
		}

		/**
		 * Both the action's own flag, which fires the enabled property change, and the command are
		 * updated. isEnabled reads only the command.
		 */
		public void setEnabled(boolean newValue) {
			super.setEnabled(newValue);
			command.setEnabled(newValue);
		}

		/**
		 * Returns the command of this instance.
		 * 
		 * @return the command
		 */
		public Command getCommand() {
			return command;
		}
	}

	/**
	 * A <tt>ToggleCommand</tt> aware representation of a
	 * <tt>javax.swing.JToggleButton</tt>.
	 *  
	 */
	public static class CommandToggleButton extends JToggleButton implements CommandItem {
		private ToggleCommand cmd;

		/**
		 * cmd is still null while super(action) runs, which is why isEnabled checks it.
		 */
		public CommandToggleButton(Action action, ToggleCommand cmd) {
			super(action);
			this.cmd = cmd;
		}

		/**
		 * Returns the insets of the button border of the current look and
		 * feel.
		 */
		public Insets getInsets() {
			// The passed Insets is neither filled nor returned; the values always come from the
			// look and feel's Button.border.
			return getInsets(new Insets(0, 0, 0, 0));
		}

		/**
		 * Returns the insets of the button border of the current look and
		 * feel.
		 */
		public Insets getInsets(Insets insets) {
			Border b = javax.swing.UIManager.getBorder("Button.border");
			Insets ins = b.getBorderInsets(this);
			return ins;
		}

		public boolean isSelected() {
			// The selection reflects the command's active state, not the button model.
			return cmd.isActive();
		}

		public boolean isEnabled() {
			if ((cmd != null) && (cmd.isEnabled())) {
				return true;
			}
			return false;
		}

		public Command getCommand() {
			return cmd;
		}

		public String getToolTipText() {
			String s = super.getToolTipText();
			// Keystroke text is appended only to non-empty, non-HTML tooltips. With a stored value
			// of "Ctrl+B", "Bold" becomes "Bold (Ctrl+B)".
			if (s != null && s.length() > 0 && s.indexOf("<html>") == -1) {
				Action a = getAction();
				if (a != null) {
					Object av = a.getValue(ActionCommand.KEYSTROKE_TOOLTIP_KEY);
					if (av != null) {
						s = s + " (" + av.toString() + ")";
					}
				}
			}
			return s;
		}
	}

	/**
	 * <tt>CommandItem</tt> instances retrieve their state via an
	 * underlying <tt>Command</tt> implementation.
	 *  
	 */
	public static interface CommandItem {
		/**
		 * Returns the command that drives this visual representation of a
		 * command item.
		 * 
		 * @return a non null command
		 */
		public Command getCommand();
	}

	/**
	 * Implementation of <tt>ChoiceCommand</tt> aware
	 * <tt>JRadioButtonMenuItem</tt> objects.
	 *  
	 */
	public static class ChoiceCommandMenuItem extends JRadioButtonMenuItem implements CommandItem {
		private Command command;

		private boolean keyBindingActive;

		/**
		 * command is still null while super(action) runs, which is why isEnabled and isSelected
		 * tolerate null. The calls below copy the command's state into the model once the field is
		 * set.
		 */
		public ChoiceCommandMenuItem(Action action, Command command) {
			super(action);
			this.command = command;
			setSelected(this.isSelected());
			setEnabled(isEnabled());
			revalidate();
		}

		/**
		 * Ignores a key press while the previous press of the binding has
		 * not been released yet.
		 */
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			// Auto-repeat sends further presses without releases, so holding the accelerator
			// performs the command only once until the key is released.
			if (pressed) {
				if (keyBindingActive) {
					return false;
				}
			}
			// Only a press that performed the binding blocks the next one, not any key the item sees.
			boolean performed = super.processKeyBinding(ks, e, condition, pressed);
			keyBindingActive = pressed && performed;
			return performed;
		}

		public boolean isEnabled() {
			if ((command != null) && (command.isEnabled())) {
				return true;
			}
			return false;
		}

		/**
		 * The item is selected only while a ChoiceCommand reports isSelected.
		 */
		public boolean isSelected() {
			if (command instanceof ChoiceCommand && ((ChoiceCommand) command).isSelected()) {
				return true;
			}
			return false;
		}

		public Command getCommand() {
			return command;
		}
	}

	/**
	 * Implementation of <tt>ToggleCommand</tt> aware
	 * <tt>JCheckBoxMenuItem</tt> objects.
	 *  
	 */
	public static class ToggleCommandMenuItem extends JCheckBoxMenuItem implements CommandItem {
		private Command command;

		private boolean keyBindingActive;

		/**
		 * command is still null while super(action) runs. The calls below then copy the command's
		 * state into the model.
		 */
		public ToggleCommandMenuItem(Action action, Command command) {
			super(action);
			this.command = command;
			setSelected(this.isSelected());
			setEnabled(isEnabled());
			revalidate();
		}

		/**
		 * Ignores a key press while the previous press of the binding has
		 * not been released yet.
		 */
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			if (pressed) {
				if (keyBindingActive) {
					return false;
				}
			}
			// Only a press that performed the binding blocks the next one, not any key the item sees.
			boolean performed = super.processKeyBinding(ks, e, condition, pressed);
			keyBindingActive = pressed && performed;
			return performed;
		}

		public boolean isEnabled() {
			if ((command != null) && (command.isEnabled())) {
				return true;
			}
			return false;
		}

		/**
		 * The check mark follows ToggleCommand.isActive, not the button model.
		 */
		public boolean isSelected() {
			if (command instanceof ToggleCommand && ((ToggleCommand) command).isActive()) {
				return true;
			}
			return false;
		}

		public Command getCommand() {
			return command;
		}
	}

	/**
	 * Implementation of <tt>Command</tt> aware
	 * <tt>JMenuItem</tt> objects.
	 *  
	 */
	public static class CommandMenuItem extends JMenuItem implements CommandItem {
		private Command command;

		private boolean keyBindingActive;

		/**
		 * command is still null while super(action) runs, which is why isEnabled checks it. The
		 * calls below then sync the model.
		 */
		public CommandMenuItem(Action action, Command command) {
			super(action);
			this.command = command;
			setSelected(this.isSelected());
			setEnabled(isEnabled());
			revalidate();
		}

		/**
		 * Ignores a key press while the previous press of the binding has
		 * not been released yet.
		 */
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			if (pressed) {
				if (keyBindingActive) {
					return false;
				}
			}
			// Only a press that performed the binding blocks the next one, not any key the item sees.
			boolean performed = super.processKeyBinding(ks, e, condition, pressed);
			keyBindingActive = pressed && performed;
			return performed;
		}

		public boolean isEnabled() {
			if ((command != null) && (command.isEnabled())) {
				return true;
			}
			return false;
		}

		public Command getCommand() {
			return command;
		}
	}
}
