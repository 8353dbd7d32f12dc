/*
 * Accepts directories and files whose extension matches the static extensions list, which holds
 * only "xml", ignoring case. isValidExtension is the shared test used by accept, getValidFilename
 * and GraphFileView. getDescription builds its text from the same list, so editing that array
 * changes all of them at once.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;
import com.fensanix.generic.util.UnsupportedMethodException;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GraphFilter extends FileFilter implements ExtendedFileFilter{
	public static String extensions[] = new String[]{"xml"};
	
	public GraphFilter() {
		
	}

	public boolean accept(File file) {
		if(file.isDirectory()){
			return true;
		}
		String extension = IOUtil.getExtension(file);
		if(isValidExtension(extension))
			return true;
		return false;
	}

	public String getDescription() {
		return "Fensanix Graph (" + getExtensionsDescription() + ")";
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
	
	/**
	 * A path that already has a valid extension is kept, so "a.XML" stays as is; otherwise ".xml"
	 * is appended, turning "/tmp/graph" into "/tmp/graph.xml".
	 */
	public String getValidFilename(File f){
		String name = f.getAbsolutePath();
		String extension = IOUtil.getExtension(name);
		if(isValidExtension(extension))
			return name;
		
		return name + ".xml";
	}

	private String getExtensionsDescription(){
		String result = "";
		for(int i = 0; i < extensions.length; i++){
			result += "*." + extensions[i];
			if(i < extensions.length-1)
				result += ", ";
		}
		return result;
	}
	
	public boolean supportsOpenInViewer() {
		return false;
	}

	public int getType() {
		return GraphFileConstants.TYPE_GRAPHFILE;
	}

	public void openInViewer(File file) {
		throw new UnsupportedMethodException("openInViewer is not supported for this file type!");
	}
	
	/**
	 * Returns the static array itself, so a caller that changes it also changes what every filter
	 * accepts.
	 */
	public String[] getExtensionList() {
		return extensions;
	}
}
