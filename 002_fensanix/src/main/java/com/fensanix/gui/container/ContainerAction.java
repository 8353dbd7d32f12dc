/*
 * Action that toggles the visibility of a Container, which must also be an AWT Component, and
 * takes its display name from the container on each lookup.
 */
package com.fensanix.gui.container;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Generische Action fï¿½r Container-Implementierungen, die den
 * Eigenen Namen ï¿½ber eine Action-Property (Action.Name) bereitstellen
 **/
public class ContainerAction
	 extends AbstractAction {
	
	protected Container containerInstance;
	
	public ContainerAction (Container containerInstance) {
		
		super(containerInstance.getName());	
		this.containerInstance = containerInstance;
	}
	
	public Container
		getContainer () {
		
		return containerInstance;
	}
		
	public Object
			getValue (String key) {
		
		// The "Name" key, Action.NAME, is answered from the container each time, so a renamed
		// container shows its new name without updating the action.
		if (key.equals("Name")) return getContainer().getName();
		return super.getValue(key);
	}

	public void
		actionPerformed (ActionEvent e) {
		
		((Component) containerInstance).setVisible(!((Component) containerInstance).isVisible());
		// Validating from the root lets the whole layout reflow after the visibility change.
		Component root = SwingUtil.findRoot((Component) containerInstance);
		root.validate();
	}

}
