/*
 * Static helpers for the graph file chooser: extracting a lower-case file extension, matching a
 * file against an extension list, and building a "(*.a, *.b)" label. Factory methods create
 * CustomFileFilter instances from a description or an extension list, with or without a UIManager.
 * The private constructor means the class is never instantiated.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.gui.UIManager;

import java.io.File;

public class FileFilters {

    private FileFilters() {
        super();
    }

    /*
     * Returns the lower-case extension of the file's name, or an empty
     * String if no valid extension is available
     */
    static final String getExtension(File file) {
        return getExtension(file.getName());
    }

    /*
     * Returns the lower-case extension of the given file name, or an empty
     * String if no valid extension is available
     */
    static final String getExtension(String f) {
        String ext = "";

        int i = f.lastIndexOf('.');

        // A dot at index 0 or at the end gives no extension. So ".profile" and "graph." both
        // return "", while "Graph.PNG" returns "png".
        if ((i > 0) &&  (i < f.length() - 1)) {
            ext = f.substring(i+1).toLowerCase();
        }
        return ext;
    }

    static final boolean accept(String[] extensions, File f) {
        if (f.isDirectory()) {
            return true;
        }

        boolean res = false;
        // Checks every entry without stopping at the first match. The extension is lower case but
        // the entries are compared as given, so only lower-case entries can match.
        for (int i = 0; i < extensions.length; i++) {
            res |= getExtension(f).equals(extensions[i]);
        }
        return res;
    }

    /**
     * For example, {"png", "jpg"} gives "(*.png, *.jpg)". An empty array gives "()".
     */
    static final String getExtensionSuffix(String[] extensions) {
        StringBuffer buffer = new StringBuffer();
		buffer.append("(");
        for (int i = 0; i < extensions.length; i++) {
            buffer.append("*."+extensions[i]);
			if(i < extensions.length -1) {
				buffer.append(", ");
			}
        }
		buffer.append(")");
        return buffer.toString();
    }

    static CustomFileFilter getFileFilter(String description) {
        // Passes null as the UIManager; the two-argument overloads below supply one.
        return new CustomFileFilter(description, null);
    }

    static CustomFileFilter getFileFilter(String[] extensions) {
        return new CustomFileFilter(extensions, null);
    }

    static CustomFileFilter getFileFilter(String[] extensions,
            UIManager uiManager) {
        return new CustomFileFilter(extensions, uiManager);
    }

    static CustomFileFilter getFileFilter(String description, UIManager uiManager) {
        return new CustomFileFilter(description, uiManager);
    }
}
