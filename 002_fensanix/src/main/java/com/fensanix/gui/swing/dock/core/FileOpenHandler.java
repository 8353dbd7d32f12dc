package com.fensanix.gui.swing.dock.core;

import java.util.List;

/**
 *
 *  Handles files that the user drops on a
 *  View (or on a TabPane of a View).
 */

public interface FileOpenHandler {

    /**
     *
     *  This method is called when the user tries to
     *  open some files by dropping them on a view or
     *  on a tab pane.
     */
    void openFiles(List files);
}
