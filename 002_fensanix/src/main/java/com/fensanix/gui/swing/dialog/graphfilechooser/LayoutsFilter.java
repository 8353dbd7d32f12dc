/*
 * Shows directories plus XML files that contain a LayoutConfiguration attribute. accept runs three
 * checks in order of cost: the extension, then the IOUtil content test, then a full parse through
 * XMLIOUtilities. Parsing happens only for files that pass the first two checks, and any error
 * during the parse rejects the file.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.IOUtil;
import com.fensanix.generic.util.UnsupportedMethodException;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LayoutsFilter extends FileFilter implements ExtendedFileFilter{
	public static String extensions[] = new String[]{"xml"};
	
	public LayoutsFilter() {
		
	}

	public boolean accept(File file) {
		if(file.isDirectory()){
			return true;
		}
		boolean result = isValidExtension(IOUtil.getExtension(file)) && IOUtil.isXMLFile(file);
		result = result && hasLayoutConfiguration(file);
		return result;
	}
	
	private boolean hasLayoutConfiguration(File file) {
		boolean result = false;
		try {
			AttributeList rootAttributes = XMLIOUtilities.readXMLFile(file);
			
			// Returns true only when a non-null value is found; any exception from reading or
			// searching counts as having no layout.
			Object value = AttributeOperations.getFirstValueInList(rootAttributes, "LayoutConfiguration", true);	
			result = (value != null);
		} catch (Exception ex) {
			return false;
		}
		return result;
	}

	public String getDescription() {
		return "Fensanix Layout Definitions";
	}
	
	public static boolean isValidExtension(String ext){
		if(ext == null || ext.length() == 0)
			return false;
		
		for(int i = 0; i < extensions.length; i++) {
			if(ext.equalsIgnoreCase(extensions[i]))
				return true;
		}
		
		return false;
	}
	
	public String getValidFilename(File f){
		String name = f.getAbsolutePath();
		String extension = IOUtil.getExtension(name);
		if(isValidExtension(extension))
			return name;
		
		// Same rule as GraphFilter: "layout" becomes "layout.xml", while "a.xml" is returned
		// unchanged.
		return name + ".xml";
	}
	
	public boolean supportsOpenInViewer() {
		return false;
	}

	public int getType() {
		// 256, one bit of the flag set in GraphFileConstants.
		return GraphFileConstants.TYPE_LAYOUTS;
	}

	public void openInViewer(File file) {
		throw new UnsupportedMethodException("openInViewer is not supported for this file type!");
	}
	
	public String[] getExtensionList() {
		return extensions;
	}
}
