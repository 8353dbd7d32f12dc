package com.fensanix.application;

import com.fensanix.gui.graphdocument.GraphDocument;

import java.io.File;

/**
 * helper class for the preferences initialization
 */
public interface PreferenceHelp {
	
	
	/**
	 * use the passed language to update the preferences
	 * @param language
	 */
	public void setLanguage(String language);
	
	
	/**
	 * use the passed lookAndFeel to update the preferences
	 * @param lookAndFeel
	 */
	public void setLookAndFeel(String lookAndFeel);
	
	
	/**
	 * set the tooltips enabled flag from the passed boolean
	 * @param enabled
	 */
	public void setTooltipsEnabled(boolean enabled);
	
	
	/**
	 * returns the current directory
	 * @return File
	 */
	public File getCurrentDirectory();
	
	
	/**
	 * sets the current directory from the passed file
	 * @param directory
	 */
	public void setCurrentDirectory(File directory);
	
	
	/**
	 * initializes the frame size and position
	 */
	public void initFrameSizeAndPosition();
	
	
	/**
	 * initializes the current directory
	 */
	public void initCurrentDirectory();
	
	
	/**
	 * apply the settings of the ruler to the passed doc
	 */
	public void applyRulerSettings(GraphDocument doc);
	
	
	/**
	 * apply the settings of the ruler to the current active graph document
	 */
	public void applyRulerSettings();
	
	
	/**
	 * apply the settings of the grid to the passed graph document
	 * 
	 * @param graphDocument
	 */
	public void applyGridSettings(GraphDocument graphDocument);
	
	
	/**
	 * apply the settings of the grid to the current active graph document
	 */
	public void applyGridSettings();
	
	
	/**
	 * initializes the toolbar visibilities...
	 */
	public void initToolbarVisibilties();
	
	
}//PreferenceHelp
