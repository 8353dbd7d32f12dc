/*
 * Labels files in a chooser by type: a file whose extension passes GraphFilter is described as the
 * XML graph format, and any other file gets an empty description.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;

import java.io.File;

import javax.swing.filechooser.FileView;

public class GraphFileView extends FileView{
	public static String tenFiles = "Fensanix Graph File Format (*.ten)";
	public static String xmlFiles = "Fensanix Graph XML Format (*.xml)";
	
	public GraphFileView(){
		super();
	}
	
	/**
	 * Returning null here and in the next two methods lets the chooser's look and feel supply the
	 * value.
	 */
	public String getName(File file) {
		return null;
	}

	public String getDescription(File file) {
		return null;
	}

	public Boolean isTraversable(File file) {
		return null;
	}

	public String getTypeDescription(File file) {
		if(file == null){
			return null;
		}else{
			String ext = IOUtil.getExtension(file);
			if(GraphFilter.isValidExtension(ext)){
				if(ext.equalsIgnoreCase("xml"))
					return xmlFiles;
				else
					return tenFiles;
			}else
				return "";
		}
	}
}
