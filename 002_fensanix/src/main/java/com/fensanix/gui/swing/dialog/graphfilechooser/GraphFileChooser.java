/*
 * Extends the Swing file chooser with the behavior GraphFileChooserDialog relies on. It computes
 * its own preferred size from its child components. In save mode it lets the active
 * ExtendedFileFilter rewrite the chosen name before approval. Its filter check also tests the
 * target of a Windows link. It reports the single selected file as a one-element array. Each
 * override ends in a call to JFileChooser, so the rest of the chooser works as before.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class GraphFileChooser extends JFileChooser {

	public GraphFileChooser() {
		
	}
	
    /**
     * Uses the superclass size only when SwingUtil.runningJDK1_4() reports true; otherwise the
     * size comes from computePreferredSize.
     */
    public Dimension getPreferredSize() {
    	if (SwingUtil.runningJDK1_4())
    		return super.getPreferredSize();
    	
    	return computePreferredSize();
    }

	/**
	 * Treats the children as one vertical stack. For example, children of 400x30 and 350x200 give
	 * 400x230, and the border insets are then added on every side.
	 */
	private Dimension computePreferredSize() {
		Component[] components = getComponents();
	    Dimension componentDimension;
	    Dimension dimension = new Dimension();
	    Insets borderInsets;
	    	    
	    for (int i = 0; i < components.length; i++) {
	        componentDimension = components[i].getPreferredSize();

	        // add together all the heights of the components
	        dimension.height += componentDimension.height;

	        // maximize the width
	        dimension.width = Math.max(componentDimension.width, dimension.width);
	    }

	    if (getBorder() != null) {
	        borderInsets = getBorder().getBorderInsets(this);
	        if (borderInsets != null) {
	            dimension.width += borderInsets.left + borderInsets.right;
	            dimension.height += borderInsets.top + borderInsets.bottom;
	        }
	    }

	    return dimension;
	}
	
	/**
	 * In save mode the selection is replaced before approval, so anyone who later reads the
	 * chooser's selection gets the name the filter produced.
	 */
	public void approveSelection() {
		if( getDialogType() == SAVE_DIALOG ) {
			final File selectedFile = getSelectedFile();
			final FileFilter fileFilter = getFileFilter();
			String name = selectedFile.getPath();
			
			if( fileFilter instanceof ExtendedFileFilter ) {
				name = ((ExtendedFileFilter)fileFilter).getValidFilename( selectedFile );
			}
			setSelectedFile( new File( name ) );
		}
		super.approveSelection();
	}

	/**
	 * A file passes if either the file itself or the file that IOUtil.redirectWindowsLink returns
	 * for it passes the normal filter check. This keeps links to matching files visible.
	 */
	public boolean accept( final File f ) {
    	File redirectedFile = IOUtil.redirectWindowsLink(f);
    	return super.accept(f) || super.accept(redirectedFile);
    }
	
	/**
	 * The dialog turns multi-selection off in save mode but still reads the selection through this
	 * method, so the fallback is what gives it the file there.
	 */
	public File[] getSelectedFiles() {
		File[] files = super.getSelectedFiles();
		// fall back to the single selected file if no files are reported
		if ((files == null || files.length == 0) && getSelectedFile() != null) {
			files = new File[]{getSelectedFile()};
		}
		return files;
	}
}
