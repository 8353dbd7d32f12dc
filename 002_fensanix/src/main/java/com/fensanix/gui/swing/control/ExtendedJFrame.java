/*
 * Frame that closes open popups and menu-bar menus whenever it gains or loses activation. It
 * registers itself as its own window listener, and both activation handlers use one hide routine.
 * That routine hides the popup reported by SwingUtil, then walks the menu bar and hides each open
 * SwingMenu with its submenus. On deactivation a visible help menu makes it leave everything open.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.Frame;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.MenuElement;

public class ExtendedJFrame extends JFrame
                            implements Frame, WindowListener 
{
    public ExtendedJFrame()
    {
		super();
        // Self-registration is what makes windowActivated and windowDeactivated run.
        addWindowListener( this );
    }

    public void setRootPane( JRootPane rp )
    {
        super.setRootPane( rp );
    }

    public BasicComponent getParentComponent()
    {
        // Returns null unless the container parent implements BasicComponent.
        Container parent = getParent();
        if (parent instanceof BasicComponent)
        {
            return (BasicComponent)parent;
        }
        return null;
    }

    public void applyEvList()
    {

    }

    public void installEvList()
    {

    }

    public void windowOpened(WindowEvent e) {}


    public void windowClosing(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) 
    {
    	hidePopupMenus();
    }

    public void windowDeactivated(WindowEvent e)
    {
    	// we allow the help menu to stay open
    	final JMenuBar menuBar;
    	// The help menu check applies only to a SwingMenuBar; other menu bars are always closed.
    	if ((menuBar = getJMenuBar()) instanceof SwingMenuBar)
    	{
    		final SwingMenuBar tsMenuBar = (SwingMenuBar)menuBar;
    		final JMenu mnuHelp = tsMenuBar.getHelpMenu();
    		if (mnuHelp != null && mnuHelp.isPopupMenuVisible())
    		{
    			// Leaves all menus open, not only the help menu.
    			return;
    		}
    	}
    	hidePopupMenus();
    }
    
    private void hidePopupMenus()
    {
    	MenuElement popupMenu;
    	// First the single popup known to SwingUtil, then the menus of this frame's menu bar.
    	if ((popupMenu = SwingUtil.getPopupMenu()) != null)
    	{
    		final Component menu = (Component) popupMenu;
    		if (menu.isVisible())
    		{
				menu.setVisible(false);
    		}
    	}
    	final JMenuBar menubar;
    	if ((menubar = getJMenuBar()) != null)
    	{
    		for (int i = 0; i < menubar.getMenuCount(); i++)
    		{
    			JMenu menu;
    			// Only SwingMenu instances whose popup is showing are touched; submenus close
    			// first, then the menu's popup, and deselecting removes the menu's highlight in
    			// the bar.
    			if ((menu = menubar.getMenu(i))!=null && 
    					menu instanceof SwingMenu && 
    					((SwingMenu) menu).getPopupMenu().isVisible())
    			{
    				hideSubMenus(menu);
    				((SwingMenu)menu).getPopupMenu() .setVisible(false);
    				menu.setSelected(false);
    			}
    		}
    	}	
	}
    
    private void hideSubMenus(final JMenu menu)
    {
    	for (int i = 0; i < menu.getMenuComponentCount(); i++)
    	{
    		Component comp;
    		// Depth-first: nested open submenus close before their parent popup.
    		if ((comp =menu.getMenuComponent(i)) instanceof SwingMenu &&
    				((SwingMenu)comp).getPopupMenu().isVisible())
    		{
        		hideSubMenus((JMenu) comp);
        		((SwingMenu)comp).getPopupMenu() .setVisible(false);
        		((SwingMenu)comp).setSelected(false);
    		}
    	}
    }
}
