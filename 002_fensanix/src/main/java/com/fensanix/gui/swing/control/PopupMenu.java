/*
 * Popup menu that drops null components and empty submenus from every add overload, never puts two
 * separators in a row, and keeps itself on screen. When shown while hidden, it first refreshes
 * each top-level menu item's enabled state from its action. It then registers itself with
 * SwingUtil and moves its origin so the menu fits inside the screen minus a bottom margin.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.PopupMenuMarkup;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

public class PopupMenu extends JPopupMenu implements PopupMenuMarkup {

  public PopupMenu() {
    super();
  }

  public PopupMenu(String name) {
    super(name);
  }

  /**
   * Rejects null, and any JMenu that reports no sub-elements, so empty submenus never appear.
   */
  private boolean isAddable(Component comp) {
    if(comp == null) {
      return false;
    }
    if (comp instanceof MenuElement && comp instanceof JMenu &&
    ((MenuElement) comp).getSubElements().length == 0) {
      return false;
    }
    return true;
  }

  public Component add(Component comp) {
    if(isAddable(comp)) {
      return super.add(comp);
    }
    return null;
  }

  public Component add(Component comp, int pos) {
    if(isAddable(comp)) {
      return super.add(comp, pos);
    }
    return null;
  }

  public JMenuItem add(JMenuItem item) {
    if(isAddable(item)) {
      return super.add(item);
    }
    return null;
  }

  public void add(Component comp, Object cons) {
    if (isAddable(comp)) {
      super.add(comp, cons);
    }
  }

  public void add(Component comp, Object cons, int pos) {
    if (isAddable(comp)) {
      super.add(comp, cons, pos);
    }
  }

  public Component add(String name, Component comp) {
    if(isAddable(comp)) {
      return super.add(name, comp);
    }
    return null;
  }

  /**
   * An AWT popup is added only when it is non-null and has at least one item.
   */
  public synchronized void add(java.awt.PopupMenu c) {
    if (c != null && c.getItemCount() > 0) {
      super.add(c);
    }
  }

  /**
   * A separator is skipped only when the last component already is one; an empty menu still gets a
   * leading separator.
   */
  public void addSeparator() {
    int size;
    if((size = getComponentCount()) < 1) {
      super.addSeparator();
    }
    else {
      if(!(getComponent(size - 1) instanceof JPopupMenu.Separator)) {
        super.addSeparator();
      }
    }
  }

  /**
   * Returns the invoker-relative origin after shifting left and up as needed. Example: on a 1920
   * by 1080 screen, a 200 by 300 menu asked for at screen point (1800, 900) moves to (1720, 745),
   * since 1080 minus 300 minus 35 is 745.
   */
  protected Point getPopupMenuOrigin(Component invoker, int x, int y) {
    Point point;
    Dimension menuDim;
    Dimension screenDim;

    screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    menuDim = getSize();
    // Space kept free at the bottom of the screen for the taskbar
    int taskbarHt = 35;
    // Before the menu is first laid out its size is zero, so the preferred size is used.
    if(menuDim.width == 0) {
      menuDim = getPreferredSize();
    }
    point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, invoker);
    if(point.x + menuDim.width > screenDim.width) {
      point.x = screenDim.width - menuDim.width;
    }
    if(point.y + menuDim.height > screenDim.height - taskbarHt) {
      point.y = screenDim.height - menuDim.height - taskbarHt;
    }
    SwingUtilities.convertPointFromScreen(point, invoker);
    return point;
  }

  /**
   * Show the menu. That is, if necessary set the enabled
   * states of its menu items from their actions, then show the menu.
   * @param invoker Component the Component that will show this
   *  JPopupMenu
   * @param x int the horizontal location for this JPopupMenu
   * @param y int the vertical location for this JPopupMenu
   */
  public void show(Component invoker, int x, int y) {
    Point point = new Point(x, y);
    Action action;
    // When already visible, the menu is reshown at x and y as given, without refreshing items or
    // clamping.
    if (!isVisible()) {
      Component[] comps = this.getComponents();
      for(int i =0; i<comps.length; i++) {
        if(comps[i] instanceof JMenuItem) {
          JMenuItem menuItem = (JMenuItem) comps[i];
          action = menuItem.getAction();
          if(action != null) {
            menuItem.setEnabled(action.isEnabled());
            menuItem.setSelected(menuItem.isSelected());
          }
        }
      }
      SwingUtil.setPopupMenu(this);
      point = getPopupMenuOrigin(invoker, x, y);
    }
    super.show(invoker, point.x, point.y);
  }

  /**
   * Returns the parent only when it is a BasicComponent, otherwise null.
   */
  public com.fensanix.gui.component.BasicComponent getParentComponent() {
    Container parent = getParent();
    if(parent instanceof com.fensanix.gui.component.BasicComponent) {
      return (com.fensanix.gui.component.BasicComponent)parent;
    }
    return null;
  }

  public void installEvList() { ; }
  public void applyEvList() { ; }
}
