/*
 * Lays out a wrapped status bar in the centre of a panel with a borderless progress bar to its
 * east, and forwards every StatusBar call to the wrapped bar. The wrapped bar must also be an AWT
 * Component, because it is cast and added directly.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.StatusBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 
 * AppletStatusBar is a wrapper for StatusBar used in applets.
 * AppletStatusBar contains both StatusBar and ProgressBar.
 */
public class AppletStatusBar extends JPanel implements StatusBar
{

	private StatusBar statusBar;
	private ProgressBar progressBar;

	public AppletStatusBar ( StatusBar statusBar )
	{
		super(new BorderLayout());
		this.statusBar = statusBar;
		add((Component) statusBar, BorderLayout.CENTER);
		progressBar = new ProgressBar();
		progressBar.setBorder(BorderFactory.createEmptyBorder());
		add(progressBar, BorderLayout.EAST);
	}

	public void setMessage ( String message )
	{
		statusBar.setMessage(message);
	}

	public void applyEvList()
	{
		statusBar.applyEvList();
	}

	public void installEvList()
	{
		statusBar.installEvList();
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}

	/**
	 * Returns null when the panel has no parent or the parent is not a BasicComponent.
	 */
	public BasicComponent getParentComponent()
	{
		Container container = getParent();
		return container instanceof BasicComponent ? (BasicComponent)container : null;
	}

}
