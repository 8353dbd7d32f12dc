/*
 * Filters SVG files by file name alone, using its own getExtension instead of IOUtil. accept and
 * getValidFilename both rely on isValidExtension over the static list of "svg" and "svgz".
 * getDescription turns the same list into "SVG file (*.svg, *.svgz)". isXMLFile is a separate
 * static content test that reads only the first line of a file.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

public class SVGFilter extends FileFilter implements ExtendedFileFilter{
	public static String extensions[] = new String[]{"svg", "svgz"};
	
	public SVGFilter() {
		
	}
	
	static final String getExtension(File f) {
		String s = f.getName();
		return getExtension(s);
	}

	static final String getExtension(String filename) {
		String ext = "";
		String s = filename;
		
		// The dot must be neither first nor last: ".svg" and "map." yield "", while "Map.SVGZ"
		// yields "svgz".
		int i = s.lastIndexOf('.');
		
		if (i > 0 &&  i < s.length() - 1){
			ext = s.substring(i+1).toLowerCase();
		}
		
		return ext;
	}
	
	public static boolean isXMLFile(File f){
		String s;
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(f));
			s = reader.readLine();
			if(s != null && s.length() > 0){
				// A first line that is empty or lacks this exact prefix counts as not XML.
				if(s.startsWith("<?xml version"))
					return true;
				else
					return false;
			}else return false;
		} catch (FileNotFoundException e1) {
			// A missing file falls back to its name, so an absent "x.svg" still returns true.
			if(f != null){
				String ext = getExtension(f);
				if(ext.equalsIgnoreCase("svg") || ext.equalsIgnoreCase("svgz"))
					return true;
			}
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	public boolean accept(File file) {
		if(file.isDirectory()){
			return true;
		}
		String extension = getExtension(file);
		if(isValidExtension(extension))
			return true;
		return false;
	}

	public String getDescription() {
		return "SVG file (" + getExtensionsDescription() + ")";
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
		String extension = getExtension(name);
		if(isValidExtension(extension))
			return name;
		
		// "chart" becomes "chart.svg", while "chart.svgz" already passes and is kept.
		return name + "." + "svg";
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
		return true;
	}

	public int getType() {
		return GraphFileConstants.TYPE_SVG;
	}

	public void openInViewer(File file) {
	}
	
	public String[] getExtensionList() {
		return extensions;
	}
}
