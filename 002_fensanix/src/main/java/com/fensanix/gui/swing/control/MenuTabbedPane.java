/*
 * A tabbed pane that links a popup menu source to each tab component and colors the tabs and the
 * pane by selection and focus. Borders and the active title color live in static fields shared by
 * all instances. initBorders rebuilds them on construction, updateUI and setFocusBorderEnabled,
 * and then recolors. updateTabColors runs after each selection change, and on focus gain or loss
 * of components added with a popup source. The popup map is keyed by component and kept in step by
 * the add and remove overrides. A mouse listener shows the selected tab's popup on the platform
 * popup trigger.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.GUIConfiguration;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.plaf.TabbedPaneUI;

@SuppressWarnings("unchecked")
public class MenuTabbedPane extends JTabbedPane 
{
    /**
     * Raw map from tab component to its JPopupMenuSource; entries come only from
     * setPopupMenuSourceAt.
     */
    private final Map popupMenuSources = new HashMap();
    /**
     * Static, so each pane's initBorders overwrites these values for every MenuTabbedPane.
     */
    private static Border defaultBorder;
    private static Border focusBorder;
    private static Border inactiveBorder;
    private static Color activeTitleColor;
    /**
     * One listener per pane; it is added only to components added through the three-argument add.
     */
    private TabFocusListener tabFocusListener = new TabFocusListener();
    private boolean focusBorderEnabled = true;
    
    static
    {
    	defaultBorder = BorderFactory.createLineBorder(GUIConfiguration.getDefaultBorderColor(), 2);
    	focusBorder = BorderFactory.createLineBorder(GUIConfiguration.getFocusBorderColor(), 2);
    	// The constructor's initBorders call replaces this with the activeCaptionText color right
    	// away.
    	activeTitleColor = SwingUtil.getUIColor("InternalFrame.activeTitleForeground");
    	inactiveBorder = BorderFactory.createLineBorder(GUIConfiguration.getDefaultBorderColor(), 2);
    }
    
    public MenuTabbedPane() 
    {
        this(TOP);
    }    
    
    public MenuTabbedPane(int layout) 
    {
        super(layout);
        // show the popup menu of the selected tab on popup trigger
        addMouseListener(new TabbedPanePopupListener());
        // JTabbedPane's constructor already calls updateUI before this class's field initializers
        // run. That earlier call sees focusBorderEnabled as false and no tabs, so this call sets
        // the colors actually used.
        initBorders();
    }      
    
    protected void paintComponent(Graphics g) 
    {
    	super.paintComponent(g);
    	// super.paintComponent(g) doesn't paint the whole component because
    	// no tabs were added. To avoid the system's default behaviour use the
    	// system's default color instead.
    	if(getTabCount() == 0)
    	{
	    	// Light gray is the fallback passed in case the look and feel has no control color.
	    	g.setColor(SwingUtil.getUIColor("control", Color.lightGray));
	    	g.fillRect(0, 0, getWidth(), getHeight());
    	}
	}
    
    public void updateUI()
    {
        super.updateUI();
        // A look-and-feel change can change the configured colors, so borders and tab colors are
        // rebuilt after the delegate is replaced.
        initBorders();
    }
    
    private final void initBorders()
    {
    	defaultBorder = BorderFactory.createLineBorder(GUIConfiguration.getDefaultBorderColor(), 2);
    	focusBorder = BorderFactory.createLineBorder(GUIConfiguration.getFocusBorderColor(), 2);
    	activeTitleColor = SwingUtil.getUIColor("activeCaptionText");
    	inactiveBorder = BorderFactory.createLineBorder(GUIConfiguration.getDefaultBorderColor(), 2);
    	
    	updateTabColors();
    }
    
    private void updateTabColors()
    {
    	// Becomes true when the selected tab or the pane itself holds focus; it decides the pane
    	// background after the loop.
    	boolean hasFocus = false;
    	// mark current selected component 
		for(int i = 0; i < getTabCount(); i++) 
		{
			Component comp = getComponentAt(i);
			if(comp instanceof JComponent) 
			{ 
				// Only the selected tab gets focus colors, and only while the focus border is
				// enabled; otherwise every tab takes the plain branch.
				if((isFocusBorderEnabled()) && (i == getSelectedIndex()))
				{
					// Focus on either the tab's component or the pane itself counts.
					if(comp.hasFocus() || hasFocus())
					{
						hasFocus = true; 
						if(isFocusBorderEnabled())
						{
						    ((JComponent) comp).setBorder(focusBorder);
						}
						else
						{
						    ((JComponent) comp).setBorder(null);
						}
						setBackgroundAt(i, GUIConfiguration.getFocusBorderColor());
					}
					else
					{
						if(isFocusBorderEnabled())
						{
						    ((JComponent) comp).setBorder(defaultBorder);
						}
						else
						{
						    ((JComponent) comp).setBorder(null);
						}
						setBackgroundAt(i, GUIConfiguration.getDefaultBorderColor());
					}
					setForegroundAt(i, activeTitleColor);
				}
				else 
				{
					if(isFocusBorderEnabled())
					{
					    ((JComponent) comp).setBorder(defaultBorder);
					}
					else
					{
					    ((JComponent) comp).setBorder(null);
					}
					// Unselected tabs use the look and feel's tabbed pane colors, with gray and
					// black as fallbacks.
					setBackgroundAt(i, SwingUtil.getUIColor("TabbedPane.background", Color.gray));
					setForegroundAt(i, SwingUtil.getUIColor("TabbedPane.foreground", Color.black));
				}
			}
		}
		
		// set default background color for tabs if component hasn't focus
		if(isFocusBorderEnabled())
		{
			// The pane background matches the selected tab's border color, focused or default.
			if(hasFocus)
			{
				setBackground(GUIConfiguration.getFocusBorderColor());
			}
			else
			{
				setBackground(GUIConfiguration.getDefaultBorderColor());
			}
		}
		else
		{
			setBackground(SwingUtil.getUIColor("TabbedPane.background", Color.gray));
		}
    }
    
    /**
     * Makes the current selected component inactive.
     */
    public void markSelectedAsInactive()
    {
    	// Recolors first and then overrides the selected tab. The reverse order would let
    	// updateTabColors undo the inactive colors.
    	updateTabColors();
		Component selectedComp = getSelectedComponent();
		if(null != selectedComp)
		{
			if(selectedComp instanceof JComponent) 
			{ 
				int index = getSelectedIndex();
				Color inactiveColor = GUIConfiguration.getDefaultBorderColor();
				Color inactiveTitleColor = SwingUtil.getUIColor("InternalFrame.inactiveTitleForeground");
				if(isFocusBorderEnabled())
				{
					setBackground(inactiveColor);
					((JComponent) selectedComp).setBorder(inactiveBorder);
					setBackgroundAt(index, inactiveColor);
					setForegroundAt(index, inactiveTitleColor);
				}
				else
				{
					((JComponent) selectedComp).setBorder(null);
					setBackgroundAt(index, SwingUtil.getUIColor("TabbedPane.background", Color.gray));
					setForegroundAt(index, SwingUtil.getUIColor("TabbedPane.foreground", Color.black));
				}
			}
		}
    }
    
	public void setSelectedIndex(int index)
	{
		super.setSelectedIndex(index);
		// Borders and colors depend on the selected index, so they are recomputed after every
		// selection change.
		updateTabColors();
	}
    
    public Component add(String name, Component component, JPopupMenuSource popupMenuSource) 
    {
        Component returnValue = super.add(name, component);
        // The source is stored under the component now at that index, and only this path registers
        // the focus listener.
        setPopupMenuSourceAt(indexOfComponent(component), popupMenuSource);
        verifyPostcondition();
        component.addFocusListener(tabFocusListener);
        return returnValue;    
    }
    
    public void setPopupMenuSourceAt(int index, JPopupMenuSource source) 
    {
        // Keyed by component rather than index, so a source follows its component when other tabs
        // are removed.
        popupMenuSources.put(getComponentAt(index), source);
    }

    protected JPopupMenuSource getPopupMenuSource(Component item) 
    {
        // Returns null for components without a source, including the null passed when nothing is
        // selected.
        if (popupMenuSources.containsKey(item)) 
        {
            return (JPopupMenuSource) popupMenuSources.get(item);
        } 
        else 
        {
            return null;
        }
    }    
    
    protected int isOnTab(int x, int y) 
    {
        TabbedPaneUI ui = getUI();
        // tabForCoordinate gives -1 when the point is not over any tab.
        int index = ui.tabForCoordinate(this, x, y);
        return index;
    }
    
    public void remove(Component component) 
    {
        super.remove(component);
        popupMenuSources.remove(component);
        component.removeFocusListener(tabFocusListener);
        verifyPostcondition();
    }

    public void remove(int index) 
    {
    	// The component is looked up before super.remove, because afterwards the index refers to a
    	// different tab or none.
    	popupMenuSources.remove(getComponentAt(index));
    	getComponentAt(index).removeFocusListener(tabFocusListener);
        super.remove(index);
        verifyPostcondition();
    }

    public void removeAll() 
    {
        super.removeAll();
        popupMenuSources.clear();
        verifyPostcondition();
    }

    public void removeTabAt(int index) 
    {
    	popupMenuSources.remove(getComponentAt(index));
    	getComponentAt(index).removeFocusListener(tabFocusListener);
        super.removeTabAt(index);
        verifyPostcondition();
    }
        
    public void setComponentAt(int index, Component component) 
    {
    	if(getComponentAt(index) != null)
    	{
    		// The replaced component's source is dropped. The new component starts with no source
    		// and no focus listener.
    		popupMenuSources.remove(getComponentAt(index));
    	}
        super.setComponentAt(index, component);
        verifyPostcondition();
    }
    
    private class TabbedPanePopupListener extends MouseAdapter 
    {
        private final MenuTabbedPane owner;
        
        private TabbedPanePopupListener() 
        {
            super();
            this.owner = MenuTabbedPane.this;
        }
        
        private void showPopupIfTriggered(MouseEvent e) 
        {
            // Platforms raise the popup trigger on press or on release, so all three mouse
            // handlers check it.
            if (e.isPopupTrigger()) 
            {
                // Uses the selected tab's source, not the tab under the pointer.
                Component selected = owner.getSelectedComponent();
                JPopupMenuSource menuSource = owner.getPopupMenuSource(selected);
                if (menuSource != null && menuSource.getPopupMenu(e) != null) 
                {
                    ((JPopupMenu)menuSource.getPopupMenu(e)).show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
        
        public void mousePressed(MouseEvent e) 
        {
            showPopupIfTriggered(e);
        }

        public void mouseReleased(MouseEvent e) 
        {
            showPopupIfTriggered(e);
        }
        
        public void mouseClicked(MouseEvent e) 
        {
            showPopupIfTriggered(e);
        }
    }
    
    protected void verifyPostcondition() 
    {
        // this is supposed to test that one and only one popup menu source
        // is in the map per tabbed pane component.
    }
    
    /**
     * Finds the pane through the focused component's parent, so it reacts only when the component
     * sits directly in a MenuTabbedPane.
     */
    private static class TabFocusListener implements FocusListener
    {
		public void focusGained(FocusEvent e)
		{
			Container parent = e.getComponent().getParent();
			if((parent instanceof MenuTabbedPane))
			{
				((MenuTabbedPane) parent).updateTabColors();
			}
		}

		public void focusLost(FocusEvent e)
		{
			Container parent = e.getComponent().getParent();
			if((parent instanceof MenuTabbedPane))
			{
				((MenuTabbedPane) parent).updateTabColors();
			}
		}
    }

	public void setFocusBorderEnabled(boolean focusBorderEnabled)
	{
		this.focusBorderEnabled = focusBorderEnabled;
		// updateUI itself calls initBorders; the explicit call after doLayout recolors once more
		// with the new flag.
		updateUI();
		doLayout();
		initBorders();
	}
	
	public boolean isFocusBorderEnabled()
	{
		return focusBorderEnabled;
	}
}
