package com.fensanix.gui.component;

import com.fensanix.gui.swing.control.ProgressBar;

/**
 * A status bar offering a text message and an embedded ProgressBar.
 */
public interface StatusBar 
	extends BasicComponent
{
	/**
	 * Sets the message string to be displayed on the status bar
	 * 
	 */
	public void setMessage(final String str);
	/**
	 * Returns the embedded progress bar.
	 * @return the embedded progress bar
	 */
	public ProgressBar getProgressBar();
}
