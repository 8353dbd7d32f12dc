/*
 * JMenu that refuses to add null entries and empty submenus, keeps separators from piling up, and
 * keeps item icons, background and enabled state in step with the look and feel and with the
 * items' actions. Every add overload except addEx and the AWT PopupMenu one passes through
 * isAddable first. updateUI reloads icons and background only when the look and feel has changed,
 * and it opens the allowBackground gate just long enough for its own setBackground calls to take
 * effect. setPopupMenuVisible copies each action's enabled state to its item just before the popup
 * opens, and removeMenuItem and clearBogusSeparator tidy the separators that removals leave
 * behind.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.generic.command.Command;
import com.fensanix.gui.LNFConfiguration;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.Menu;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.UIManager;

/**
 * Specialization of <code>JMenu</code> that refreshes the enabled state of
 * its action based <code>MenuItems</code> on
 * <code>setPopupMenuVisible(true)</code> and refuses to add empty submenus.
 * 
 */
public class SwingMenu extends JMenu implements Menu {

  /**
   * Gate for setBackground; true only while updateUI sets the colour, so other callers cannot
   * change the background.
   */
  private boolean allowBackground;
  private String menuId;
  /**
   * Look and feel seen at the last update; a change of look and feel is detected by comparing
   * against it.
   */
  private LookAndFeel lookAndFeel = null;

  /**
   * Construct a SwingMenu.
   */
  public SwingMenu() {
    super();
    
    init();
  }

  /**
   * Constructs a SwingMenu setting the title.
   * 
   * @param title
   *          text describing the menu
   */
  public SwingMenu(String title) {
    super(title);
    
    init();
  }

  /**
   * Construct a SwingMenu instance, using the action to set its name
   * and ActionListener.
   * 
   * @param action
   *          an action
   */
  public SwingMenu(Action action) {
    super(action);
    
    init();
  }
  
  /**
   * Rejects null, and a JMenu with no sub-elements or whose single sub-element is a popup with no
   * entries; any other component is accepted.
   */
  private boolean isAddable(Component c) {
    if(c == null) return false;
    if (c instanceof MenuElement && c instanceof JMenu) {
      MenuElement me = (MenuElement)c;
      int nrSubs = 0;
      if ((nrSubs = me.getSubElements().length) == 0) {
        return false;
      }
      if (nrSubs == 1 && me.getSubElements()[0] instanceof JPopupMenu) {
        JPopupMenu submenu = (JPopupMenu)((MenuElement)c).getSubElements()[0];
        if (submenu.getSubElements().length == 0) {
          return false;
        }
      } 
        
    }
    return true;
  }
  
  public Component add(Component c) {
    if (isAddable(c)) {
      return super.add(c);
    }
    else return null;    
  }
  
  public Component add(Component c, int index) {
    if (isAddable(c)) {
      // In MDI style 1, an index past the end returns null instead of inserting.
      if (LNFConfiguration.getInstance().getMDIStyle() == 1) {
        if (index > getMenuComponentCount())
          return null;
      }
      return super.add(c, index);
    }
    else return null;
  }  
  
  public JMenuItem add(JMenuItem arg0) {
    if (isAddable(arg0)) {
      return super.add(arg0);
    }
    else return null;
  }  
  
  /**
   * Adds without the isAddable check, so empty submenus can be placed on purpose.
   */
  public JMenuItem addEx(JMenuItem arg0) {
    return super.add(arg0);
  }
  
  /**
   * Adds a separator unless the last entry already is one; an empty menu still gets one.
   */
  public void addSeparator() {
    int count = -1;
    if ((count = this.getMenuComponentCount()) < 1) {
      super.addSeparator();
      return;
    }
    Component comp = this.getMenuComponent(count - 1);
    if (!(comp instanceof JPopupMenu.Separator))
      super.addSeparator();
  }
  
  public void add(Component arg0, Object arg1) {
    if (isAddable(arg0)) super.add(arg0, arg1);
  }
  
  public void add(Component arg0, Object arg1, int arg2) {
    if (isAddable(arg0)) super.add(arg0, arg1, arg2);
  }
  
  public synchronized void add(java.awt.PopupMenu arg0) {
    if(arg0 != null) super.add(arg0);
  }
  
  public Component add(String name, Component arg1) {
  	if(isAddable(arg1))
  		return super.add(name, arg1);
  	
  	return null;
  }
  /**
   * Deferred Initialization.
   */
  protected void init() {
  }
  
  /**
   * Example: [sep, A, sep, sep, B, sep] loses the doubled separator, giving [sep, A, sep, B, sep],
   * then the leading and the trailing ones, leaving [A, sep, B]. Only one doubled pair is removed
   * per call.
   */
  public void clearBogusSeparator() {
    removeDoubleSeparator();
    int count = -1;
    if ((count = getMenuComponentCount()) == 0) return;
    
    while (getMenuComponent(0) instanceof JPopupMenu.Separator) {
      remove(0);
      if (getMenuComponentCount() == 0) {
        return;
      }
    }
    count = getMenuComponentCount();
    while (true) {
      if (getMenuComponent(count - 1) instanceof JPopupMenu.Separator) {
        remove(count - 1);
        if ((count = getMenuComponentCount()) == 0) {
          return;
        }
      }
      else {
        return;
      }
    }
  }
  
  public void updateUI() {
    super.updateUI();
    LookAndFeel currentLNF = UIManager.getLookAndFeel();
    // Icons and background are reloaded only on a real change of look and feel, not on every
    // updateUI.
    if (lookAndFeel == null || !lookAndFeel.equals(currentLNF)) {
	    lookAndFeel = currentLNF;
	    if (lookAndFeel.getClass()
	        .getName().endsWith(".FensanixLookAndFeel")) { 
	      setIcons("FensanixIcon");
	    }
	    else {
	      setIcons("DefaultIcon");
	    }      
      allowBackground = true;
      // A menu placed directly on a SwingMenuBar uses the bar's "control" colour; a menu nested in
      // another menu uses the menu item background.
      if (getParent() instanceof SwingMenuBar) {
        setBackground(SwingUtil.getUIColor("control"));
      }
      else {
        setBackground(SwingUtil.getUIColor("MenuItem.background"));
      }
      allowBackground = false;
      SwingUtil.alignMenuItems(this);
    }
  }
  
  public void setBackground(Color color) {
    if(allowBackground) super.setBackground(color);
  }
  
  /**
   * Sets each action-backed item's icon from the action's value under key; items with no action or
   * no such value keep their current icon.
   */
  private void setIcons(String key) {
    Component [] comps = this.getMenuComponents();
    JMenuItem m = null;
    for (int i = 0; i < comps.length; i++) {
      if (!(comps[i] instanceof JMenuItem)) {
        continue;
      }
      m = (JMenuItem)comps[i];
      Action a = m.getAction();
      if (a == null)
        continue;
      Icon icon = null;
      Object obj = null;
      if ((obj = a.getValue(key)) == null) {
        continue;
      }
      m.setIcon((Icon)obj);
    }

  }
  
  /**
   * Synchronizes the enabled state of action based items with their
   * actions before the popup is shown.
   */
  public void setPopupMenuVisible(boolean visible) {
    if (visible) {
      Component [] comps = this.getMenuComponents();
      JMenuItem m = null;
      for (int i = 0; i < comps.length; i++) {
        if (!(comps[i] instanceof JMenuItem))
          continue;
        m = (JMenuItem)comps[i];
        Action a = m.getAction();
        if (a == null)
          continue;
        m.setEnabled(a.isEnabled());
        m.setSelected(m.isSelected());
      }
    }
	  
	  super.setPopupMenuVisible(visible);

  }
  
  /**
   * Removes the first direct child SwingMenu whose id equals name; name must not be null. Returns
   * null if no child matches.
   */
  public SwingMenu removeMenu(String name) {
    Component [] comps = this.getMenuComponents();
    SwingMenu m = null;
    
    for (int i = 0; i < comps.length; i++) {
      if (!(comps[i] instanceof SwingMenu))
        continue;
      m = (SwingMenu)comps[i];
      if (name.equals(m.getId())) {
        remove(m);
        return m;
      }
    }
    
    return null;
  }
  
  /**
   * Removes the first CommandItem whose command id equals commandId, then collapses any pair of
   * separators that the removal left adjacent. commandId must not be null.
   */
  public Component removeMenuItem(String commandId) {
    Component [] items = this.getMenuComponents();
    SwingUtil.CommandItem item = null;
    Command command = null;
    
    for (int j = 0; j < items.length; j++) {
      if (!(items[j] instanceof SwingUtil.CommandItem)) {
        continue;
      }
      item = (SwingUtil.CommandItem)items[j];
      command = item.getCommand();
      if (commandId.equals(command.getId())) {
        remove((Component)item);
        removeDoubleSeparator();
        
        return (Component)item;
      }
    }
    return null;
  }
  
	public String getId() {
		return menuId;
	}
  public void setId(String id) {
    menuId = id;
  }
  /**
   * Returns the parent only if it is a BasicComponent, otherwise null.
   */
  public BasicComponent getParentComponent() {
    Container c;
    if((c = getParent()) instanceof BasicComponent)
      return (BasicComponent)c;
    return null;
  }
  public void applyEvList() {}
  public void installEvList() {}
  
  /**
   * Removes the first of two adjacent separators.
   */
  private void removeDoubleSeparator() {
    Component [] comps = getMenuComponents();
    Component c = null;
    for (int i = 0; i < comps.length; i++) {
      c = comps[i];
      if (c instanceof JPopupMenu.Separator) {
        if (comps.length > i + 1 && comps[i + 1] instanceof JPopupMenu.Separator) {
          remove(i);
          return;
        }
      }
      
    }
  }

}
