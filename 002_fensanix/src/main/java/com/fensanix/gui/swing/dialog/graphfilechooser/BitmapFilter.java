/*
 * A Swing file-chooser filter that shows directories and files whose extension is bmp, and serves
 * as an ExtendedFileFilter with a fixed type code and no viewer support. Every extension check
 * goes through getExtension and isValidExtension, which compare case-insensitively against the
 * shared extensions array. getDescription, getValidFilename and getExtensionList build on that
 * same array.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.UnsupportedMethodException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

public class BitmapFilter extends FileFilter implements ExtendedFileFilter {

    /**
     * A public static array shared by every instance and returned directly by getExtensionList, so
     * changing it changes what all instances accept.
     */
    public static String extensions[] = {
        "bmp"
    };
    
    public BitmapFilter() {
    }
    
    final static String getExtension(File f) {
        String s = f.getName();
        return getExtension(s);
    }

    /**
     * Takes the text after the last dot, lowercased: "Pic.Final.BMP" gives "bmp". The result is
     * empty when there is no dot, when the dot comes first as in ".bmp", or when it comes last.
     */
    final static String getExtension(String s) {
        String extension = "";
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * True only when the first line starts with "<?xml version"; an empty file or an empty first
     * line gives false. The reader is closed by try-with-resources. A missing file falls back to
     * an extension check for "xml", and any other IOException gives false.
     */
    public static boolean isXMLFile(File file) {
        try (BufferedReader br = new BufferedReader(new FileReader( 
                file
            ))) {
            String line = br.readLine();
            if (line != null && line.length() > 0) {
                return line.startsWith("<?xml version");                
            }
            return false;
        } catch(FileNotFoundException ex) {
            //is fine...
            if (file != null) {
                String extension = getExtension(file);
                return extension.equalsIgnoreCase("xml");
            }
            return false;
        } catch(IOException ex){
            return false;
        }
    }

    public boolean accept(File f) {
        // Directories are always accepted so the user can navigate through them.
        if (f.isDirectory()) {
            return true;
        } 
        String extension = getExtension(f);
        return isValidExtension(extension);
    }
    
    public String getDescription() {
        // With the single entry this reads "Bitmap file (*.bmp)".
        return "Bitmap file (" + getExtensionsDescription() + ")";
    }
    
    public static boolean isValidExtension(String extension) {
        if (extension == null || extension.length() == 0) {
            return false;
        }
        for (int i =0 ; i < extensions.length; i++) {
            if (extension.equalsIgnoreCase(extensions[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * extends a filename by an extension if necessary.
     */
    public String getValidFilename(File file) {
        // Appends ".bmp" unless the name already has a valid extension: "img" becomes "img.bmp"
        // and "img.BMP" is kept, but "img.png" becomes "img.png.bmp".
        String filename = file.getAbsolutePath();
        if (!isValidExtension(getExtension(filename))) {
            return filename + ".bmp";
        }
        return filename;
    }
    
    /**
     * @return an extension suffix for filedialogs.
     */
    private String getExtensionsDescription() {
        // Joins the entries as "*.ext" with ", " between them and no trailing separator.
        String ext = "";
        for (int i = 0; i < extensions.length; i++) {
            ext += "*." + extensions[i];
            if (i < extensions.length - 1) {
                ext+= ", ";
            }
        }
        return ext;
    }

    /* (non-Javadoc)
     * @see com.fensanix.gui.swing.dialog.graphfilechooser.ExtendedFileFilter#supportsOpenInViewer()
     */
    public boolean supportsOpenInViewer() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.fensanix.gui.swing.dialog.graphfilechooser.ExtendedFileFilter#getType()
     */
    public int getType() {
        return 4;
    }

    /* (non-Javadoc)
     * @see com.fensanix.gui.swing.dialog.graphfilechooser.ExtendedFileFilter#openInViewer(java.io.File)
     */
    public void openInViewer(File file) {
        throw new UnsupportedMethodException(
            "openInViewer is not supported " +
            "for this file type!"
        );
    }

    /* (non-Javadoc)
     * @see com.fensanix.gui.swing.dialog.graphfilechooser.ExtendedFileFilter#getExtensionList()
     */
    public String[] getExtensionList() {
        return extensions;
    }
}
