/*
 * Holds the current docking theme in one shared instance. A resource bundle named after the theme
 * supplies sizes, colours and insets, which applyTheme copies into public fields that other code
 * reads directly, while the theme's DockGUIImpl class is loaded by name to do the painting. The
 * standard theme loads when the instance is created, and setTheme reloads the bundle and
 * overwrites the fields. A missing or unparsable entry gives a warning and a default value, so a
 * partial theme still yields usable values.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class Config {

    private ResourceBundle bundle;
    private String themeName;

    /**
     * Sizes come from getInt, so a missing key leaves -1.
     */
    public int header_height_top;
    public int header_height_bottom;
    public int title_height;
    public int button_width_top;
    public int button_height_top;
    public int button_width_bottom;
    public int button_height_bottom;
    public int button_dy_top;
    public int button_dy_bottom;

    public Color headerbackground;
    public Color buttonshadow0;
    public Color buttonshadow1;
    public Color buttonshadow2;
    public Color focusColor;
    public Color activeColor;
    public Color windowborder0;
    public Color windowborder1;
    public Color windowborder2;
    public Color titleFocusTextColor;
    public Color titleTextColor;
    public Color buttonFocusTextColor_top;
    public Color buttonActiveTextColor_top;
    public Color buttonTextColor_top;
    public Color buttonFocusTextColor_bottom;
    public Color buttonActiveTextColor_bottom;
    public Color buttonTextColor_bottom;

    /**
     * Kept as IndirectIcon so a theme change can swap the image inside the same object.
     */
    public IndirectIcon maximize_icon;
    public IndirectIcon restore_icon;
    public IndirectIcon close_icon;

    public DockGUI gui;

    public Insets editor_insets;
    public Insets view_insets;

    /**
     * Created eagerly when the class initializes, which loads the standard theme at that point.
     */
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    private Config() {
        loadTheme("standard");
    }

    /**
     * Only reloads values; nothing here repaints components already on screen.
     */
    public void setTheme(String name) {
        loadTheme(name);
    }

    private void loadTheme(String themeName) {
        this.themeName = themeName;
        // getBundle throws MissingResourceException when the theme has no dockconfig bundle; the
        // old bundle and values then stay, though themeName already holds the new name.
        bundle = ResourceBundle.getBundle("com.fensanix.gui.swing.dock.core.themes." + themeName + ".dockconfig");
        applyTheme();
    }

    private static final void warnMissingResource(String key) {
        TabUtil.warning("resource for constant with \"" + key +"\" is missing/or wrong.");
    }

    /**
     * A missing key yields a placeholder text naming the key instead of an exception.
     */
    public final String getString(String key) {
        try {
            return bundle.getString(key);
        } catch(MissingResourceException e) {
            warnMissingResource(key);
            return "missing \"" + key +"\".";
        }
    }

    public final Color getColor(String key) {
        final Color defaultColor = Color.white;
        try {
            final String colorString = bundle.getString(key);
            // Only the exact form #RRGGBB is parsed; any other length, or a value not starting
            // with #, returns white without a warning.
            if ( (colorString.indexOf("#") != 0) || (colorString.length() != 7))
                return defaultColor;

            final String substr = colorString.substring(1);
            // Example: #102030 parses to 0x102030, giving red 16, green 32 and blue 48.
            final long colorVal = Long.parseLong(substr, 16);

            final int red = (int)((colorVal & 0x00ff0000) >> 16);
            final int green = (int)((colorVal & 0x0000ff00) >> 8);
            final int blue = (int)((colorVal & 0x000000ff));
            return new Color(red, green, blue);

        } catch(NumberFormatException | MissingResourceException e) {
            // Non-hex digits and missing keys both warn and fall back to white.
            warnMissingResource(key);
            return defaultColor;
        }
    }

    public final int getInt(String key) {
        // -1 is returned, after a warning, for a missing or non-numeric value.
        final int defaultValue = -1;
        try {
            final String toParse = bundle.getString(key);
            return Integer.parseInt(toParse);
        } catch (NumberFormatException | MissingResourceException e) {
            warnMissingResource(key);
            return defaultValue;
        }
    }

    private final void applyTheme() {
        final String className = "com.fensanix.gui.swing.dock.core.themes." + themeName + ".DockGUIImpl";
        try {
            // The painting implementation is the theme's DockGUIImpl, built through its
            // no-argument constructor; if that fails, gui keeps its previous value, which is null
            // on the first load.
            Class clazz = Class.forName(className);
            gui = (DockGUI)clazz.newInstance();
        } catch(ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }

        header_height_top = getInt("View.headerheight_top");
        header_height_bottom = getInt("View.headerheight_bottom");
        title_height = getInt("View.titleheight");
        button_width_top = getInt("View.buttonwidth_top");
        button_height_top = getInt("View.buttonheight_top");
        button_width_bottom = getInt("View.buttonwidth_bottom");
        button_height_bottom = getInt("View.buttonheight_bottom");
        button_dy_top = getInt("View.button_dy_top");
        button_dy_bottom = getInt("View.button_dy_bottom");

        headerbackground = getColor("View.color_headerbackground");
        buttonshadow0 = getColor("View.color_buttonshadow0");
        buttonshadow1 = getColor("View.color_buttonshadow1");
        buttonshadow2 = getColor("View.color_buttonshadow2");
        focusColor = getColor("View.color_focus");
        activeColor = getColor("View.color_active");
        windowborder0 = getColor("View.color_windowborder0");
        windowborder1 = getColor("View.color_windowborder1");
        windowborder2 = getColor("View.color_windowborder2");
        titleFocusTextColor = getColor("View.color_focustitletext");
        titleTextColor = getColor("View.color_titletext");
        buttonFocusTextColor_top = getColor("View.color_focusbuttontext_top");
        buttonActiveTextColor_top = getColor("View.color_activebuttontext_top");
        buttonTextColor_top = getColor("View.color_buttontext_top");
        buttonFocusTextColor_bottom = getColor("View.color_focusbuttontext_bottom");
        buttonActiveTextColor_bottom = getColor("View.color_activebuttontext_bottom");
        buttonTextColor_bottom = getColor("View.color_buttontext_bottom");

        // On later theme changes the existing icon objects reload in place, so menus and actions
        // already holding them draw the new theme's image.
        if(this.maximize_icon == null)
            this.maximize_icon = new IndirectIcon("maximize", themeName);
        else
            this.maximize_icon.loadIcon(themeName);

        if(this.restore_icon == null)
            this.restore_icon = new IndirectIcon("restore", themeName);
        else
            this.restore_icon.loadIcon(themeName);

        if(this.close_icon == null)
            this.close_icon = new IndirectIcon("close", themeName);
        else
            this.close_icon.loadIcon(themeName);

        // Insets are clamped to at least 0, so a missing inset key gives 0 rather than -1.
        final int left = Math.max(0, getInt("View.editor_inset_left"));
        final int top = Math.max(0, getInt("View.editor_inset_top"));
        final int right = Math.max(0, getInt("View.editor_inset_right"));
        final int bottom = Math.max(0, getInt("View.editor_inset_bottom"));

        editor_insets = new Insets(left, top, right, bottom);

        final int left_v = Math.max(0, getInt("View.view_inset_left"));
        final int top_v = Math.max(0, getInt("View.view_inset_top"));
        final int right_v = Math.max(0, getInt("View.view_inset_right"));
        final int bottom_v = Math.max(0, getInt("View.view_inset_bottom"));
        view_insets = new Insets(left_v, top_v, right_v, bottom_v);
    }

    /**
     * Delegates size and painting to the image loaded for the current theme.
     */
    private static final class IndirectIcon implements Icon {
        private final String name;
        private Icon icon;

        IndirectIcon(String name, String themeName) {
            this.name = name;
            loadIcon(themeName);
        }

        private final void loadIcon(final String themeName) {
            // Looks for name.gif under the theme folder relative to this package first, then among
            // the general dock icons beside the GUIResource class, which is looked up once and
            // cached in guiResourceClass.
            URL url = getClass().getResource("themes/" + themeName + "/" + name + ".gif");
            if(url==null)
            	url = (Config.guiResourceClass == null
            			? (Config.guiResourceClass = Config.classForName("com.fensanix.resource.GUIResource"))
            			: Config.guiResourceClass).getResource("icons/dock/general/" + name + ".gif");
            icon = new ImageIcon(url);
        }

        public final int getIconWidth() {
            return icon.getIconWidth();
        }

        public final int getIconHeight() {
            return icon.getIconHeight();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            icon.paintIcon(c, g, x, y);
        }
    }

     static Class guiResourceClass;
    /**
     * Turns a missing class into NoClassDefFoundError, so icon loading fails with an error rather
     * than a checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
