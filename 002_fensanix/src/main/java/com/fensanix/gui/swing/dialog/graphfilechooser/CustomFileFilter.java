/*
 * A file filter configured with a set of extensions, an optional description and an integer type,
 * for use as an ExtendedFileFilter in the file chooser. Every constructor fills the same fields;
 * the type defaults to 0 and the description to null. Acceptance is delegated to
 * FileFilters.accept. The first extension doubles as the label in getDescription and as the suffix
 * added by getValidFilename.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.gui.UIManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A filter that allows to specify (filename) extensions for
 * filtering accepted files.
 * 
 *
 */
public class CustomFileFilter extends FileFilter implements ExtendedFileFilter {
    
    /**
     * The array constructor keeps the caller's array as is, while the List constructors copy into
     * a new one. getDescription and getValidFilename read element 0, so an empty set makes them
     * throw ArrayIndexOutOfBoundsException.
     */
    private String[] extensions;
    protected UIManager uiManager;
    private String description;
    private int type;
        
    /** Creates a new instance of CustomFileFilter */
    public CustomFileFilter(String ext, UIManager um) {
        this(0, ext, um);
    }
    
    public CustomFileFilter(int type, String ext, UIManager um) {
        this(type, new String[]{ext}, um);
    }
    
    public CustomFileFilter(String[] exts, UIManager um) {
        this(0, exts, um);
    }
    
    public CustomFileFilter(int type, String[] exts, UIManager um) {
        extensions = exts;
        uiManager = um;
        this.type = type;
    }
    
    /**
     * Copies the list in iteration order; a non-String element throws ClassCastException.
     */
    public CustomFileFilter(int type, List exts, UIManager um) {
        this.extensions = new String[exts.size()];
        int i = 0;
        for (Iterator it = exts.iterator(); it.hasNext();) {
            String ext = (String) it.next();
            extensions[i++] = ext;
        }
        uiManager = um;
        this.type = type;
    }
    
    public CustomFileFilter(int type, List exts, UIManager um, String description) {
        this(type, exts, um);
        this.description = description;
    }
    
    public boolean accept(File f) {
        return FileFilters.accept(extensions, f);
    }

    
    /**
     * Without a description the text is the first extension in upper case, "file" or "files" by
     * count, then the suffix from FileFilters. For {"png","gif"} it begins "PNG files ". With a
     * null uiManager the English words are used instead of the localized ones.
     */
    public String getDescription() {
        StringBuffer descr = new StringBuffer();
        if (description == null) {
            descr.append(extensions[0].toUpperCase());
            String file = "file";
            String files = "files";
            if (uiManager != null) {
                file = uiManager.getText("common.file");
                files = uiManager.getText("common.files");
            }
            descr.append(" ");
            if (extensions.length > 1) {
                descr.append(files);
            } else {
                descr.append(file);
            }
            descr.append(" ");
        } else {
            // A supplied description replaces the generated label, but the extension suffix is
            // still appended.
            descr.append(description + " ");
        }
        descr.append(FileFilters.getExtensionSuffix(extensions));
        return(descr.toString());
    }

    /**
     * extends a filename by an extension if necessary.
     */
    public String getValidFilename(File file) {
        String filename = file.getAbsolutePath();
        // Compares case-sensitively against the first extension only. With {"png","gif"}, "a.PNG"
        // becomes "a.PNG.png" and "a.gif" becomes "a.gif.png".
        if (extensions != null && !filename.endsWith("." + extensions[0])) {
            return filename + "." + extensions[0];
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
        return type;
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
