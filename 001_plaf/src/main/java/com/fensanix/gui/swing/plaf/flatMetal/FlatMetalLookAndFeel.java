/*
 * Builds the Metal defaults table and rewrites parts of it before handing it out. getDefaults
 * takes the table from MetalLookAndFeel and passes it to fixDefaults, which edits it in place.
 * fixDefaults replaces option-pane icons that are still lazy values, strips bold from font
 * entries, and puts RolloverButtonBorder in place of ButtonBorder in the toolbar rollover border.
 * It also flattens the menu bar gradient to the menu bar color. A static Class field caches
 * MetalLookAndFeel for loading the icon resources.
 */
package com.fensanix.gui.swing.plaf.flatMetal;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal look and feel with plain fonts, rollover toolbar buttons and a flat menu bar.
 *
 */
public class FlatMetalLookAndFeel extends MetalLookAndFeel {
  public FlatMetalLookAndFeel() {
  }
  /**
   * Every call builds a new table through super.getDefaults and applies the edits again.
   */
  public UIDefaults getDefaults() {
    UIDefaults defaults = super.getDefaults();
    fixDefaults(defaults);
    return defaults;
  }
  private void fixDefaults(UIDefaults defaults) {
    // The error icon is collected here and merged after the loop. The other three icons are put
    // straight into the table during iteration.
    Map tmp = new HashMap();
    Set set = defaults.entrySet();
    Iterator iter = set.iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      Object key = entry.getKey();
      Object value = entry.getValue();
      // only entries still held as lazy values created by LookAndFeel
      if (value.getClass().getName().indexOf("javax.swing.LookAndFeel") == 0) {

        if (key.equals("OptionPane.errorIcon")) {
          // Each icon is loaded with getResource relative to the MetalLookAndFeel class. The
          // second ImageIcon argument is its description.
          tmp.put(
            "OptionPane.errorIcon",
            new IconUIResource(
            new ImageIcon(
            (metalLookAndFeelClass == null? (metalLookAndFeelClass = classForName("javax.swing.plaf.metal.MetalLookAndFeel")) : metalLookAndFeelClass).getResource("icons/Error.gif"),
              "icons/Error.gif")));
        } else if (key.equals("OptionPane.questionIcon")) {
          defaults.put(
            "OptionPane.questionIcon",
            new IconUIResource(
            new ImageIcon(
              (metalLookAndFeelClass == null? (metalLookAndFeelClass = classForName("javax.swing.plaf.metal.MetalLookAndFeel")) : metalLookAndFeelClass).getResource("icons/Question.gif"),
              "icons/Question.gif")));
        } else if (key.equals("OptionPane.informationIcon")) {
          defaults.put(
            "OptionPane.informationIcon",
            new IconUIResource(
            new ImageIcon(
              (metalLookAndFeelClass == null? (metalLookAndFeelClass = classForName("javax.swing.plaf.metal.MetalLookAndFeel")) : metalLookAndFeelClass).getResource("icons/Inform.gif"),
              "icons/Inform.gif")));
        } else if (key.equals("OptionPane.warningIcon")) {
          defaults.put(
            "OptionPane.warningIcon",
            new IconUIResource(
            new ImageIcon(
              (metalLookAndFeelClass == null? (metalLookAndFeelClass = classForName("javax.swing.plaf.metal.MetalLookAndFeel")) : metalLookAndFeelClass).getResource("icons/Warn.gif"),
              "icons/Warn.gif")));
        }
      }
    }
    defaults.putAll(tmp);

    Enumeration enumeration = defaults.keys();
    while (enumeration.hasMoreElements()) {
      Object key = enumeration.nextElement();
      // Only font keys are read: getDefaults is still running, and reading any other lazy value
      // here would create it before the table is installed.
      Object value = String.valueOf(key).toLowerCase().endsWith("font") ? defaults.get(key) : null;
      if (value instanceof Font) {
        Font font = (Font)value;
        int style = font.getStyle();
        // Only the bold bit is cleared. For example, BOLD|ITALIC (1|2 = 3) becomes 3 & ~1 = 2,
        // which is italic alone. Plain and italic fonts are left untouched.
        if ((style & Font.BOLD) != 0) {
          defaults.put(key, font.deriveFont(font.getStyle() & ~Font.BOLD));
        }
      }
    }
    Border border = defaults.getBorder("ToolBar.rolloverBorder");
    MetalBorders.RolloverButtonBorder	      rolloverButtonBorder = new MetalBorders.RolloverButtonBorder();
    // In a compound border the inside is checked first, so if both sides are ButtonBorder only the
    // inside one is replaced. The compound border is rebuilt even when neither side matches. Any
    // other border, including null, is stored back unchanged.
    if (border instanceof CompoundBorder) {
      CompoundBorder	compoundBorder = (CompoundBorder)border;

      Border	insideBorder = compoundBorder.getInsideBorder();
      Border	outsideBorder = compoundBorder.getOutsideBorder();

      if( insideBorder instanceof MetalBorders.ButtonBorder ) {
	insideBorder = rolloverButtonBorder;
      } else if( outsideBorder instanceof MetalBorders.ButtonBorder ) {
	outsideBorder = rolloverButtonBorder;
      }

      border = new CompoundBorder( outsideBorder, insideBorder );
    } else if( border instanceof MetalBorders.ButtonBorder ) {
      border = rolloverButtonBorder;
    }

    defaults.put( "ToolBar.rolloverBorder", border );

    Object gradient = defaults.get("MenuBar.gradient");
    Color menubar = defaults.getColor("MenuBar.background");
    // The list must hold more than 4 entries before positions 2 to 4 are set to the menu bar
    // background. It is then stored back as a fixed-size copy made by Arrays.asList. The two
    // toolbar backgrounds take the menu bar color whenever the gradient is a List, even one too
    // short to edit.
    if (gradient instanceof List) {
      List l = (List)gradient;
      if (l.size() > 4) {
        l.set(2, menubar);
        l.set(3, menubar);
        l.set(4, menubar);
        defaults.put("MenuBar.gradient", Arrays.asList(l.toArray()));
      }
      defaults.put("ToolBar.background", menubar);
      defaults.put("ToolBar.dockingBackground", menubar);
    }

  }
  /**
   * Wraps ClassNotFoundException in a NoClassDefFoundError that carries the same message, so
   * callers need no checked-exception handling.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Set on first use by the icon code and reused afterwards. Being static, it is shared by every
   * instance.
   */
  static Class metalLookAndFeelClass;
}
