/*
 * A file filter that accepts directories and the .xml files that IOUtil.isXMLFile reports as XML
 * and that ElementService.checkLocationsTag approves. The checks run cheapest first, extension,
 * then XML detection, then the element service, and each later check is skipped once one fails.
 * The filter also serves as an ExtendedFileFilter with a fixed type code and no viewer support.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;
import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.graph.element.ElementService;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ElementsFilter extends FileFilter implements ExtendedFileFilter {

    /**
     * A public static array shared by all instances and returned directly by getExtensionList.
     */
    public static String extensions[] = {
        "xml"
    };
    
    public ElementsFilter() {
    }
    
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } 
        String extension = IOUtil.getExtension(file);
        // The && short-circuits, so isXMLFile is not called for a file with the wrong extension;
        // the next line likewise skips hasLocationsTag once valid is false.
        boolean valid = isValidExtension(extension) && IOUtil.isXMLFile(file);
        valid = (valid && hasLocationsTag(file));
        return valid;
    }
    
    /**
     * Any exception, whether from resolving the canonical path or from the element service, is
     * swallowed and yields false, so accept does not throw from this step.
     */
    private boolean hasLocationsTag(File file) {
        boolean valid = false;
        try {
            valid = ElementService.checkLocationsTag(file.getCanonicalPath());
        } catch (Exception e) {
            // do nothing..
        }
        return valid;
    }
    
    public String getDescription() {
        return "Fensanix Element Definitions";
    }
    
    /**
     * Case-insensitive, so "XML" matches; null or empty input is rejected before the loop.
     */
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
        String filename = file.getAbsolutePath();
        // "defs" becomes "defs.xml" and "defs.XML" is kept, but "defs.txt" becomes "defs.txt.xml".
        if (!isValidExtension(IOUtil.getExtension(filename))) {
            return filename + ".xml";
        }
        return filename;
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
        return 128;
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
