/*
 * Menu bar that places its menus with its own layout: menus run left to right in the order they
 * were registered, and one chosen help menu is pinned to the right edge. Menus must enter through
 * addMenu or addHelpMenu, because the layout positions only the components in its own list, and a
 * plain add does not put them there. Removing a menu from the bar calls removeLayoutComponent,
 * which takes it out of that list. Menus with no entries are ignored by both add methods.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.Menu;
import com.fensanix.gui.component.MenuBar;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Specialization of <code>JMenuBar</code> that makes use of a
 * special layout for right alignment of the help menu.
 * 
 */
public class SwingMenuBar extends JMenuBar implements MenuBar {

  private SwingMenuBarLayout layout;
  
  /**
   * Construct a SwingMenuBar.
   */
  public SwingMenuBar() {
    super();
    
    // Set here as well as in updateUI, because updateUI already runs from the JMenuBar
    // constructor, while this field is still null.
    layout = new SwingMenuBarLayout();
    setLayout(layout);
  }

  public void updateUI() {
    super.updateUI();
    setBackground(SwingUtil.getUIColor("control"));
    // Puts the custom layout back after the look and feel update, so the help menu stays
    // right-aligned.
    setLayout(layout);
  }
  
  /* (non-Javadoc)
   * @see com.fensanix.gui.component.MenuBar#addMenu(com.fensanix.gui.component.Menu)
   */
  public void addMenu(Menu m) {
    SwingMenu sm = null;
    if (m != null && (m instanceof SwingMenu)
        && ((sm = (SwingMenu)m).getMenuComponentCount() > 0)) {
      SwingUtil.alignMenuItems(sm);
      // Registers the menu in the layout's list; without this the menu would be added to the bar
      // but never given bounds.
      layout.addLayoutComponent("name", sm);
      super.add(sm);
    }
  }
  
  public void addHelpMenu(Menu m) {
	  SwingMenu sm = null;
	  if(m != null && (m instanceof SwingMenu)
	      && ((sm = (SwingMenu)m).getMenuComponentCount() > 0)) {
	  	// The menu is marked as help menu before it is registered, so it is right-aligned from the
	  	// first layout on.
	  	setHelpMenu((JMenu)m);
	  	addMenu(m);
	  }
  }
  
  public void setHelpMenu(JMenu m) {
    layout.setHelpMenu(m);
  }
  
  public JMenu getHelpMenu() {
    return (JMenu)layout.getHelpMenu();
  }
  
  /**
   * Layout class for right alignment of the help menu and consecutive
   * layout of all other menus.
   *
   */
  private final static class SwingMenuBarLayout implements LayoutManager {

    /**
     * Registered menus in insertion order; this order is the left-to-right order on the bar.
     */
    private Vector components = new Vector();
    private Component helpMenu;

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
     */
    public void addLayoutComponent(String arg0, Component arg1) {
      components.add(arg1);
    }
    
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component arg0) {
      components.remove(arg0);
    }
    
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container arg0) {
      // Width is the sum of the preferred widths and height the largest preferred height; an empty
      // list gives 0 x 0.
      int width = 0;
      int height = 0;
      
      Component comp = null;
      
      for(Iterator iter =  components.iterator(); iter.hasNext(); ) {
        comp = (Component) iter.next();
        width += comp.getPreferredSize().width;
        height = Math.max(comp.getPreferredSize().height,height);
      }
      
      return new Dimension(width,height);
    }
  
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(Container arg0) {
      int width = 0;
      // Same sums as the preferred size, but the height is at least 14, so an empty bar still
      // keeps a visible strip.
      int height = 14;
      
      Component comp = null;
      for(Iterator iter =  components.iterator(); iter.hasNext(); ) {
        comp = (Component) iter.next();
        width += comp.getPreferredSize().width;
        height = Math.max(comp.getPreferredSize().height,height);
      }
      
      return new Dimension(width, height);
    }
    
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container arg0) {
      Insets insets = arg0.getInsets();
      int x = insets.left;
      int y = insets.top;
      // Offset of the help menu from the right edge; it stays 0, so the help menu sits flush
      // against the right inset.
      int hpos = 0;
      int width = (arg0.getWidth() 
          - (insets.left + insets.right));
      int height = (arg0.getHeight() 
          - (insets.bottom + insets.top));
      Component comp = null;
      
      for(Iterator iter =  components.iterator(); iter.hasNext(); ) {
        comp = (Component) iter.next();
        int w = comp.getPreferredSize().width;
        
        if(comp == helpMenu) {
          // Example: bar width 500, no insets, help menu 40 wide gives x = 460. Every menu gets
          // the full inner height.
          comp.setBounds(insets.left + width - w - hpos, y, 
              w, height);
        } else {
          // Other menus are packed left to right at their preferred widths; nothing stops them
          // from running under the help menu on a narrow bar.
          comp.setBounds(x, y, w, height);
          x += w;
        }
      }
    }
    
    private void setHelpMenu(Component c) {
      helpMenu = c;
    }
    
    private Component getHelpMenu() {
      return helpMenu;
    }
  }


  public BasicComponent getParentComponent() {
    Container c;
    if((c = getParent()) instanceof BasicComponent)
      return (BasicComponent)c;
    return null;
  }
  
  public void applyEvList() {}
  
  public void installEvList() {}
  
}
