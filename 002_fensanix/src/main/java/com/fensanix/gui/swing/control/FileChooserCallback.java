/*
 * Supplies a file chosen under a filter, for loading or saving as mode selects.
 */
package com.fensanix.gui.swing.control;

import java.io.File;
import java.io.FileFilter;

public interface FileChooserCallback
{
    int FCC_MODE_LOAD = 0;

    int FCC_MODE_SAVE = 1;

    File getFile(FileFilter  filter, int mode);
}
