/*
 * Builds Swing toolbar buttons, toggle buttons and menu items for commands held in this registry.
 * Each toolbar builder fetches a fresh Action from getAction, which wraps the registered Command
 * and stores its id as the action command. It then tags the action with the id and description,
 * adds the button at the end of the toolbar or at a given position, and trims its margin and focus
 * behaviour. Text-key variants label the button through the UIManager and record button-to-key
 * pairs in the caller's map. Menu variants hand item creation to SwingUtil and then let the
 * UIManager apply its settings to the item.
 */
package com.fensanix.gui.swing;

import com.fensanix.generic.command.Command;
import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.SwingToolBar;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public class SwingCommandRegistry extends CommandRegistry{
	
    private Map actions = null;
    
    /**
     * The item's action command is the action's value under SwingUtil.ActionCommand.NAME; for
     * actions from getAction that value is the command id.
     */
    protected JMenuItem makeMenuItem(String label, Action action)
    {
    	JMenuItem ret = new JMenuItem(label);
    	ret.setAction(action);
    	ret.setActionCommand((String)
    		action.getValue(SwingUtil.ActionCommand.NAME));
    	return ret;
    }
    
    /**
     * Appends a toggle button to the toolbar that shows iconName normally and selectedIconName
     * when selected, both loaded relative to baseClass. A null command gives null. The command's
     * id must be registered, because getAction returns null otherwise and the action is used at
     * once.
     */
    public JToggleButton addToToolBarToggleButton(
    	SwingToolBar toolBar,
    	Command command,
    	String iconName,
    	String selectedIconName,
    	Class   baseClass){
    	if (null == command){
    		return null;
    	}
    	Action action = this.getAction(command.getId());
    	// Action.DEFAULT carries the command id on this freshly created action, which no other
    	// button shares.
    	action.putValue(Action.DEFAULT, command.getId());
    	if (null != command.getDescription()) {
    		action.putValue(Action.SHORT_DESCRIPTION,command.getDescription());
    	}
    	
    	JToggleButton ret = new JToggleButton(action);

		if (null != command.getDescription()){
			ret.setToolTipText(command.getDescription());
		}

		ret.setActionCommand((String)
			action.getValue(SwingUtil.ActionCommand.NAME));

    	// Clears the text of whatever component the toolbar returns from add, so the button shows
    	// only its icon.
    	Component item = toolBar.add(ret);
    	if (item instanceof AbstractButton){
    		((AbstractButton) item).setText("");
    	}

		 // The icon is put on the action after the button exists; a button built from an action
		 // picks up later SMALL_ICON changes through its action property listener.
		 action.putValue(
		   Action.SMALL_ICON,
		   SwingUtil.getResourceIcon(iconName,baseClass,ret,false));

    	// A 1-pixel margin keeps the button compact, and disabling request-focus stops a mouse
    	// click from moving keyboard focus onto it.
    	ret.setMargin(new Insets(1, 1, 1, 1));
    	ret.setRequestFocusEnabled(false);
    	 
    	ret.setSelectedIcon(SwingUtil.getResourceIcon(
    		selectedIconName, baseClass, ret, false));
    	
    	return ret;
    }

    
    /**
     * Same as the icon-based toggle builder above, but inserts the button at index pos of the
     * toolbar instead of appending it.
     */
    public JToggleButton addToToolBarToggleButton(
		SwingToolBar toolBar,
		Command command,
		String iconName,
		String selectedIconName,
		int pos, 
		Class baseClass){
	
    	if (null == command){
    		return null;
    	}
    	    	
		Action action = this.getAction(command.getId());
		action.putValue(Action.DEFAULT, command.getId());
		if (null != command.getDescription()) {
			action.putValue(Action.SHORT_DESCRIPTION,command.getDescription());
		}
		    	
		JToggleButton ret = new JToggleButton(action);
		if (null != command.getDescription()){
			ret.setToolTipText(command.getDescription());
		}
		ret.setActionCommand((String)
			action.getValue(SwingUtil.ActionCommand.NAME));
		    	
		Component del = toolBar.add(ret, pos);
		if (del instanceof AbstractButton){
			((AbstractButton) del).setText("");
		}
		 action.putValue(
		   Action.SMALL_ICON,
		   SwingUtil.getResourceIcon(iconName,baseClass,ret,false));
		ret.setMargin(new Insets(1, 1, 1, 1));
		ret.setRequestFocusEnabled(false);
		 
		ret.setSelectedIcon(SwingUtil.getResourceIcon(
		 	selectedIconName, baseClass, ret, false));
		    	
		return ret;
    }

    
	
    /**
     * Uses the command id itself as the text key.
     */
    public JToggleButton addToToolBarToggleButton(
		SwingToolBar toolBar,
		Command command,
		int pos,
		HashMap idCom2But,
		UIManager uim) {
	
		if (null == command){
			return null;
		}
		
		return this.addToToolBarToggleButton(
					toolBar,
					command,
					pos,
					idCom2But,
					uim,
					command.getId());
    }
	
    /**
     * Labels the toggle button with the UIManager text for textKey instead of an icon, and records
     * the button against textKey in idCom2But.
     */
    public JToggleButton addToToolBarToggleButton(
		SwingToolBar toolBar,
		Command command,
		int pos,
		HashMap idCom2But,
		UIManager uim,
		String textKey) {
	

		if (null == command){
			return null;
		}
		
		Action action = this.getAction(command.getId());

		action.putValue(Action.DEFAULT, command.getId());
		if (null != command.getDescription()) {
			action.putValue(Action.SHORT_DESCRIPTION,command.getDescription());
		}

		JToggleButton ret = new JToggleButton(action);

		if (null != command.getDescription()){
			ret.setToolTipText(command.getDescription());
		}

		ret.setActionCommand((String)
				action.getValue(SwingUtil.ActionCommand.NAME));

		// The text is cleared on the returned component first and then replaced by the localized
		// label, so only the label for textKey remains.
		Component del = toolBar.add(ret, pos);
		if (del instanceof AbstractButton){
			((AbstractButton) del).setText("");
		}

		ret.setText(uim.getText(textKey));

		ret.setMargin(new Insets(1, 1, 1, 1));
		ret.setRequestFocusEnabled(false);

		// In idCom2But the keys are the buttons and the values are the text keys.
		idCom2But.put(ret,textKey);

		return ret;
    }
    
	
    /**
     * Adds an icon-only push button for the command at position pos. When iconName is null no icon
     * is set and the button stays blank. The command's id must be registered, as for the toggle
     * builders.
     */
    public JButton addToToolBar(
	    SwingToolBar toolBar,
	    Command command,
	    String iconName,
	    int pos, 
	    Class baseClass){
	    		
		if (null == command){
			return null;
		}
		
		Action action = this.getAction(command.getId());
		
		
		// The toolbar builds the JButton from the action, so property changes made on the action
		// below still reach the button.
		JButton ret = toolBar.add(action, pos);
		ret.setText("");
	
		Icon icon = null;
		action.putValue(Action.DEFAULT, command.getId());
		if (null != iconName) {
			icon = SwingUtil.getResourceIcon(iconName,baseClass,ret,false);			
			action.putValue(Action.SMALL_ICON,icon);

		}

		if (null != command.getDescription()) {
			action.putValue(Action.SHORT_DESCRIPTION,command.getDescription());
		}
		ret.setMargin(new Insets(1, 1, 1, 1));
		ret.setRequestFocusEnabled(false);
    	
		// The icon is set directly on the button as well as through the action.
		if (null != icon) {
			ret.setIcon(icon);
		} 
    	
    	return ret;
    }

	/**
	 * Uses the command id itself as the text key.
	 */
	public JButton addToToolBar(
			SwingToolBar toolBar,
			Command command,
			int pos,
			HashMap idCom2But,
			UIManager uim) {

		if (null == command) {
			return null;
		}

		return this.addToToolBar(toolBar,
				command,
				pos,
				idCom2But, 
				uim, 
				command.getId());
	}
	
	/**
	 * Push-button counterpart of the text-key toggle builder: it labels the button from textKey
	 * and records it in idCom2But, but leaves focus requests enabled.
	 */
	public JButton addToToolBar(
		SwingToolBar toolBar,
		Command command,
		int pos,
		HashMap idCom2But,
		UIManager uim,
		String textKey) {

		if (null == command) {
			return null;
		}

		Action action = this.getAction(command.getId());

		JButton ret = toolBar.add(action, pos);
	
		ret.setText(uim.getText(textKey));
	
		action.putValue(Action.DEFAULT, command.getId());
		if (null != command.getDescription()) {
			action.putValue(Action.SHORT_DESCRIPTION, command.getDescription());
		}

		ret.setMargin(new Insets(1, 1, 1, 1));
		idCom2But.put(ret,textKey);
		
		return ret;
	}
    
    /**
     * Adds a menu item with no accelerator, icon or base class.
     */
    public javax.swing.JMenuItem addToMenu(JMenu menu, HashMap com2Item, 
    									   String cmdString, UIManager uim)
    {
		return this.addToMenu(menu,com2Item,cmdString,null, uim);
    }
    
    /**
     * same as addToMenu(menu,com2Item,cmdString,uim), but
     * sets the accelerator of the created JMenuItem
     */
	public javax.swing.JMenuItem addToMenu(JMenu menu, HashMap com2Item,
                        String cmdString, 
                        javax.swing.KeyStroke accelerator, 
                        UIManager uim)
	{
		return this.addToMenu(menu,com2Item,cmdString,accelerator,null,null,uim);
	}
	
    /**
     * same as addToMenu(menu,com2Item,cmdString,icon,baseClass,uim), but
     * sets the accelerator of the created JMenuItem, if one is given
     */
	public javax.swing.JMenuItem addToMenu(JMenu menu, HashMap com2Item,
                String cmdString, javax.swing.KeyStroke accelerator, 
                String icon, Class baseClass, UIManager uim)
	{
		// ret is null when cmdString is not registered, so the accelerator is only set on an item
		// that was actually created.
		JMenuItem ret = this.addToMenu(menu,com2Item,cmdString,icon,baseClass,uim);
		if (null != accelerator && null != ret){
			ret.setAccelerator(accelerator);
		}
		return  ret; 
	}
	
	public javax.swing.JMenuItem addToMenu(JMenu menu, HashMap com2Item,
                String cmdString, String icon, Class baseClass, UIManager uim)
	{
		// An unregistered command string yields null and adds nothing to the menu.
		if (!this.contains(cmdString)){
			return null;
		}
		
		JMenuItem ret =	SwingUtil.addToMenu(menu,com2Item,
                                   									cmdString,
																	this.get(cmdString),
																	icon,
																	baseClass, 
																	uim);
		// The UIManager receives the item only after SwingUtil has added it to the menu.
		uim.applyItem(cmdString,ret);
		return  ret; 
	}
	
	
    /**
     * Popup-menu variant with no accelerator, icon or base class.
     */
    public javax.swing.JMenuItem addToMenu(javax.swing.JPopupMenu menu, 
    									   HashMap com2Item, 
                                           String cmdString, UIManager uim)
	{
		return this.addToMenu(menu,com2Item,cmdString,null,null, null, uim);
	}

    /**
     * Popup-menu variant with an icon but no accelerator.
     */
    public javax.swing.JMenuItem addToMenu(javax.swing.JPopupMenu menu, 
    		                               HashMap com2Item, 
                                           String cmdString, 
                                           String icon, 
                                           Class  baseClass, 
                                           UIManager uim)
	{
		return this.addToMenu(menu,com2Item,cmdString,null,icon,baseClass, uim);
	}

    /**
     * Unlike the JMenu path, the accelerator is passed to SwingUtil.addToMenu instead of being set
     * on the returned item afterwards.
     */
    public javax.swing.JMenuItem addToMenu(
    	javax.swing.JPopupMenu menu, 
		HashMap com2Item, 
        String cmdString, 
        javax.swing.KeyStroke 
        accelerator, 
        String icon, 
        Class  baseClass, 
        UIManager uim)
	{
		if (!this.contains(cmdString)){
			return null;
		}
		
		JMenuItem ret = SwingUtil.addToMenu(menu,
                                   									com2Item,
                                   									cmdString,
																	this.get(cmdString),
																	accelerator,
																	icon,
																	baseClass,
																	uim);
		uim.applyItem(cmdString,ret);
		return ret; 
	}

	
    /**
     * Returns a new Action on every call, or null when cmd is not registered.
     */
    public Action getAction(String cmd){
 		return this.contains(cmd) ? this.createAction(this.get(cmd)) : null;
	}
    
    /**
     * Wraps cmd in an ActionCommand and stores its id under SwingUtil.ActionCommand.NAME, which
     * the builders read back as the action command.
     */
    private Action createAction(Command cmd)
    {
        Action action = new ActionCommand(cmd);
        action.putValue(SwingUtil.ActionCommand.NAME, cmd.getId());
        if (null != cmd.getDescription()) {
            action.putValue(Action.SHORT_DESCRIPTION, 
            				cmd.getDescription());
		}
		
        return action;
    }
    
    /**
     * Public nested subclass of SwingUtil.ActionCommand that only forwards the command to the
     * superclass constructor.
     */
    public static class ActionCommand extends SwingUtil.ActionCommand{
			
		public ActionCommand (Command command){
			super(command);
		}
		
    }
}
