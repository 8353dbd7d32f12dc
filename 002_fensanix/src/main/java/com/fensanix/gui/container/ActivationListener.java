/*
 * Tracks keyboard focus across component trees and marks the nearest enclosing
 * com.fensanix.gui.container.Container as selected while a descendant holds focus. addListenerTo
 * walks a tree and hooks one shared listener: as a focus listener on focus-traversable components
 * and as a container listener on AWT containers. Children added later are therefore hooked too,
 * and removed ones unhooked. Focus events then walk up the parent chain to select or deselect.
 */
package com.fensanix.gui.container;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;

public final class ActivationListener extends ContainerAdapter
													implements FocusListener {

	private static ActivationListener instance;

	/**
	 * Components that already carry the focus listener, so each is hooked at most once; the set is
	 * shared by all trees.
	 */
	private static HashSet focusableComponents = new HashSet();
	
	private static final ActivationListener
			getInstance() {
		
		if (instance==null) instance = new ActivationListener();
		return instance;
	}
	
	public static void
			addListenerTo (Component c) {

		if (c==null) return;
		
		if ( !focusableComponents.contains(c) 
				 &&
				 c.isFocusTraversable()
		) {

			c.addFocusListener    (ActivationListener.getInstance());
			focusableComponents.add(c);
		}
		
		// Containers get the container listener and are recursed into even when they are not
		// focus-traversable themselves.
		if (c instanceof java.awt.Container) {

			java.awt.Container container = (java.awt.Container) c;
			container.addContainerListener(ActivationListener.getInstance());

			for ( int start = 0, end = container.getComponentCount(), i = start
						;
						i < end
						;
						i++
			) {

				addListenerTo(container.getComponent(i));
			}
		}
	}
	
	public static void 
			removeListenerFrom (Component c) {

		if (c==null) return;

		if (focusableComponents.contains(c)) {

			c.removeFocusListener (ActivationListener.getInstance());
			focusableComponents.remove(c);
		}
		
		if (c instanceof java.awt.Container) {
			
			java.awt.Container container = (java.awt.Container) c;
			container.removeContainerListener(ActivationListener.getInstance());
			
			for ( int start = 0, end = container.getComponentCount(), i = start
						;
						i < end
						;
						i++
			) {

				removeListenerFrom(container.getComponent(i));
			}
		}
	}

	private ActivationListener() { /* only singleton */
		
	} 
	
	private final void
			setAncestorSelected (Component c, boolean selected) {
		
		if (c==null) return;
		
		// Starting with c itself, the walk stops at the first Container found; a component without
		// a parent is never tested, so the root of a hierarchy is never selected.
		while (c.getParent()!=null) {
			
			if (c instanceof Container) {
				
				Container container = (Container) c;
				container.setSelected(selected);
				break;
			}

			c = c.getParent();
		}
	}
	
	public void
			focusGained (FocusEvent e) {

		Component c = (Component) e.getSource();
		setAncestorSelected(c, true);
	}
	
	public void
			focusLost (FocusEvent e) {
		
		Component c = (Component) e.getSource();
		setAncestorSelected(c, false);
	}
	
	public void
			componentAdded (ContainerEvent e) {
		
		addListenerTo(e.getChild());
	}
	
	public void
			componentRemoved (ContainerEvent e) {

		// Deselect before unhooking, because once removed the child no longer has this container
		// as a parent, so its later focusLost walk would not reach it.
		if (e.getChild().hasFocus()) setAncestorSelected(e.getContainer(), false);
		removeListenerFrom(e.getChild());
	}
}
