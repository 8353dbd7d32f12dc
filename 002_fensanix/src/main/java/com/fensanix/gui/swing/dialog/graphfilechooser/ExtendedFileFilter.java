package com.fensanix.gui.swing.dialog.graphfilechooser;

import java.io.File;

/**
 * Extended file filter interface that allows file filters for certain file
 * types to perform certain actions.
 *
 */
public abstract interface ExtendedFileFilter {

    /**
     * Returns a valid file name for the given file and file filter type.
     *
     * @param  file the file to have a correct name
     *
     * @return the valid file name
     */
    abstract String getValidFilename(File file);

    /**
     * Returns true if this extended file filter supports opening files in a
     * viewer.
     *
     * @return true if this extended file filter supports opening files in a
     *         viewer
     */
    abstract boolean supportsOpenInViewer();

    /**
     * Returns the type of this file filter.
     *
     * @return the file filter type
     */
    abstract int getType();

    /**
     * Opens the given file in a viewer based on the file filter type.
     *
     * @param  file the file to be opened in a viewer
     */
    abstract void openInViewer(File file);

    /**
     * Returns the list of all supported extensions by this file filter.
     *
     * @return the list of all supported extensions
     */
    public abstract String[] getExtensionList();
}
