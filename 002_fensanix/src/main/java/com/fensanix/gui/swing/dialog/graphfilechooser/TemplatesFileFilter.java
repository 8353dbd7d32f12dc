package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.gui.UIManager;

import java.io.File;

public class TemplatesFileFilter extends CustomFileFilter {

	private String nameFragment;
	
	public TemplatesFileFilter(int type,  String nameFragment, String displayName, UIManager uiManager) {
		super(type, displayName, uiManager);
		this.nameFragment = nameFragment;
	}

	/**
	 * This method returns <i>true</i> if the specified <code>File</code> should be visible by the <code>CustomFileChooser</code> 
	 * - filter the templates-list by name and type.
	 */
	public boolean accept(File file) {
		// Only files the parent filter accepts are narrowed further; directories then pass
		// unchanged.
		if(super.accept(file)){
			// The name is lowercased but nameFragment is not, so a fragment with capitals never
			// matches.
			if(file.isDirectory() || file.getName().toLowerCase().indexOf(nameFragment) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The description of this filter.
	 */
	public String getDescription() {
		return uiManager.getText("filefilter.templates.description");
	}
}
