/*
 * Standalone editor that lets the user pick a directory in a modal JFileChooser and keeps its
 * absolute path. setValue seeds the start directory, showEditor runs the chooser, and wasCanceled
 * and getValue report the outcome.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeEditorEnvironment;

import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;

public class DirectoryLocationEditor
	implements CustomAttributeEditor {

	/**
	 * Indicate whether the edit-operation was started or canceled.
	 */
	boolean			cancelled	= true;
	/**
	 * Last path set or chosen; null until one is.
	 */
	private String	location;

	public void setValue(Object inputObject) {
		// A null or non-String value is logged and ignored, keeping the previous location.
		if (inputObject == null || (!(inputObject instanceof String))) {
			System.err.println("DirectoryLocationEditor.setValue --> No String instance!");
			return;
		}
		location = (String)inputObject;
	}

	public Object getValue() {
		if(location == null) {
			System.err.println("DirectoryLocationEditor.getValue --> No Location");
			return null;
		}
		return location;
	}

	public boolean isStandalone() {
		return true;
	}

	public boolean wasCanceled() {
		return cancelled;
	}

	public Object getComponent(CustomAttributeEditorEnvironment env) {
		return null;
	}

	public void showEditor(CustomAttributeEditorEnvironment clientEnv) {
			JFileChooser fc = new JFileChooser();
	        
		// add some settings			
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String title = "Select Directory";
		// Only the exact Germany locale, language de with country DE, gets the German title.
		if(Locale.getDefault().equals(Locale.GERMANY)) {
			title = "Verzeichnis ausw\u00e4hlen";
		}
		fc.setDialogTitle(title);
		// The chooser opens in the current location when there is one; getValue logs a message
		// when there is none.
		if(getValue() != null) {
			String value = (String)getValue();
			fc.setCurrentDirectory(new File(value));
		}
		// Directories-only mode plus no all-files filter keeps plain files out of the list.
		fc.setAcceptAllFileFilterUsed(false);
		
		int ret = fc.showOpenDialog(null);
        // showOpenDialog blocks until the chooser closes; on cancel the old location is kept.
        if(ret == JFileChooser.CANCEL_OPTION) {
        	cancelled = true;
        	return;
        }
        cancelled = false;
        location = fc.getSelectedFile().getAbsolutePath();
	}
};
