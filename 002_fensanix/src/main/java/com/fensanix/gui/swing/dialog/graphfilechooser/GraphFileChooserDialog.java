/*
 * Wraps a GraphFileChooser in a modal dialog for opening or saving graph-related files. The int
 * type bitmask chooses which file filters are offered. A change of filter reaches propertyChange,
 * which rebuilds the accessory (export settings when saving, a preview when opening), refreshes
 * the option tree and rewrites the typed file name's extension. An optional options panel below
 * the chooser holds GraphFileChooserOption trees that are given the current filter and selected
 * file. Approve and cancel events end in actionPerformed, which stores the result in selectedFiles
 * and disposes the dialog. Callers then read the result through getSelectedFile, getSelectedFiles,
 * getFileType and getExportSettings.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import com.fensanix.generic.util.IOUtil;
import com.fensanix.graphics.Size;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.graph.VisualGraphImageUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class GraphFileChooserDialog extends JDialog implements ActionListener,
		PropertyChangeListener, GraphFileConstants {
    
    public static final Integer DEFAULT_KEY = new Integer(0);
    
    /**
     * The embedded chooser. It is the dialog's only content apart from the optional options panel,
     * and every public accessor forwards to it.
     */
    private JFileChooser fileChooser;
	/**
	 * Result of the last approve or cancel. It is null before any result and after a cancel;
	 * otherwise it holds the files with links already resolved.
	 */
	private File[] selectedFiles;
    /**
     * Set when updateAccessory builds an ExportSettingsPanel for an image type in save mode. Other
     * file types leave it unchanged.
     */
    private ExportSettings exportSettings;
    /**
     * The filter last given to the options. It is reread from the chooser in updateAccessory and
     * once more at the end of the constructor.
     */
    private FileFilter fileFilter;
    private boolean showPreview;
    private UIManager uiManager;
    private SwingGraphPanel graphPanel;
    private JPanel optionsPanel;
    private GraphFileChooserOption[] options;
    private boolean saveMode;

    public GraphFileChooserDialog(Frame parent,  Locale locale, UIManager uiManager, SwingGraphPanel graphPanel, String title, boolean saveMode, int type) {
    	this(parent, locale, uiManager, graphPanel, title, saveMode, true, type);
    }

    public GraphFileChooserDialog(Frame parent,  Locale locale, UIManager uiManager, SwingGraphPanel graphPanel, String title, boolean saveMode, boolean showPreview, int type) {
    	this(parent, locale, uiManager, graphPanel, title, saveMode, showPreview, type, null);
    }
    
    public GraphFileChooserDialog(Frame parent,  Locale locale, UIManager uiManager, SwingGraphPanel graphPanel, String title, boolean saveMode, boolean showPreview, int type, GraphFileChooserOption[] options) {
        super(parent, title);
        // A modal dialog makes setVisible(true) block until actionPerformed calls dispose, after
        // which the caller reads the results.
        setModal(true);
        
        // These fields must be set before addFileFilters and updateAccessory run, since the
        // filters need uiManager and updateAccessory uses graphPanel and options.
        this.options = options;
        this.uiManager = uiManager;
        this.showPreview = showPreview;
        this.graphPanel = graphPanel;
        this.saveMode = saveMode;
       
        fileChooser = new GraphFileChooser();
        // The filters are added before this dialog becomes a property listener, so choosing
        // filters here does not reach propertyChange. updateAccessory is called explicitly below
        // instead.
        addFileFilters(type);
      
        fileChooser.setFileView(new GraphFileView());
        fileChooser.addPropertyChangeListener(this);
        fileChooser.setDialogType(saveMode ? JFileChooser.SAVE_DIALOG
                : JFileChooser.OPEN_DIALOG);
        updateAccessory();
        setLocale(locale);
        fileChooser.setLocale(locale);
        // Multi-selection only in open mode, so a save always yields one target file.
        fileChooser.setMultiSelectionEnabled(!saveMode);
        fileChooser.addActionListener(this);
        // This overrides the choice made by bit 0x200 in addFileFilters whenever a parent frame is
        // given: the accept-all filter is then offered only when opening.
        if(parent != null)
        	fileChooser.setAcceptAllFileFilterUsed(!saveMode);
        getContentPane().add(fileChooser, BorderLayout.CENTER);
        // With bit 1 set, the first GraphFilter in the list becomes the active filter. The
        // listener is now registered, so propertyChange runs for this change.
        if((type & 1) != 0){
            FileFilter[] filters = fileChooser.getChoosableFileFilters();
            for (int i = 0; i < filters.length; i++) {
                if(filters[i] instanceof GraphFilter){
                    fileChooser.setFileFilter(filters[i]);
                    break;
                }
            }
        }
        
        createOptionsPanel();
        
        // Re-reads the active filter after every filter change the constructor made.
        fileFilter = fileChooser.getFileFilter();
        
        pack();
    }

	/**
	 * Builds the options panel only for a non-empty options array and places it below the chooser.
	 * Each option is synced to the current filter and selected file before its component is added.
	 */
	private void createOptionsPanel() {
		if(options != null && options.length > 0){
        	optionsPanel = new JPanel();
        	optionsPanel.setLayout(new GridBagLayout());
        	Border border = new CompoundBorder(BorderFactory.createTitledBorder(uiManager.getText(saveMode ? "dialog.saveAs.options" : "dialog.open.options")),new EmptyBorder(0,3,3,3));
        	optionsPanel.setBorder(border);
        	getContentPane().add(optionsPanel,BorderLayout.SOUTH);
        	for (int i = 0; i < options.length; i++) {
				options[i].updateState(fileFilter,fileChooser.getSelectedFile());
				SwingUtil.addComponent(optionsPanel,options[i].getComponent(),2,0,i,1,1,1.0,1.0);
			}
        }
	}

    /**
     * Each bit of type adds filters: 2 SVG, 4 bitmap, 8 jpg/jpeg, 0x10 gif, 0x20 png, 0x40 element
     * templates, 1 graph XML, 0x80 graph plus elements, 0x100 graph plus layouts. Bit 0x200 turns
     * the accept-all filter on or off. For example, type 0x21 offers png and graph filters with no
     * accept-all entry.
     */
    private void addFileFilters(int type) {
        //check the usage of the specific respective filters
		if ((type & 2) != 0){
			fileChooser.addChoosableFileFilter(new SVGFilter());
		}
        if((type & 4) != 0)
    		fileChooser.addChoosableFileFilter(new BitmapFilter());
        if((type & 0x10) != 0)
            fileChooser.addChoosableFileFilter(new CustomFileFilter(16,"gif",uiManager));
        if((type & 8) != 0)
        	fileChooser.addChoosableFileFilter(new CustomFileFilter(8,new String[]{"jpg","jpeg"},uiManager));
        if((type & 0x20) != 0)
            fileChooser.addChoosableFileFilter(new CustomFileFilter(32,"png",uiManager));
        if((type & 0x40) != 0)
        	fileChooser.addChoosableFileFilter(new TemplatesFileFilter(64, "element", "xml", uiManager));

        //graph XML files
        if((type & 1) != 0){
        	GraphFilter graphFilter = new GraphFilter();
			fileChooser.addChoosableFileFilter(graphFilter);
        }
        
        // With 0x80 or 0x100 the new GraphFilter is also made the active filter, even if other
        // filters were added first.
        if((type & 0x80) != 0){
        	GraphFilter graphFilter = new GraphFilter();
			ElementsFilter elementFilter = new ElementsFilter();
			fileChooser.addChoosableFileFilter(graphFilter);
			fileChooser.addChoosableFileFilter(elementFilter);
			fileChooser.setFileFilter(graphFilter);
        }
        
        if((type & 0x100) != 0){
        	GraphFilter graphFilter = new GraphFilter();
			LayoutsFilter layoutFilter = new LayoutsFilter();
			fileChooser.addChoosableFileFilter(graphFilter);
			fileChooser.addChoosableFileFilter(layoutFilter);
			fileChooser.setFileFilter(graphFilter);
        }
		
        if((type & 0x200) != 0){
            fileChooser.setAcceptAllFileFilterUsed(true);
        } else {
            fileChooser.setAcceptAllFileFilterUsed(false);
        }
    }
    
    public void setCurrentDirectory(File dir) {
        fileChooser.setCurrentDirectory(dir);
    }

    public File getCurrentDirectory() {
        return fileChooser.getCurrentDirectory();
    }

    /**
     * A cancel clears the result. An approve stores the chosen files. Both paths dispose the
     * dialog except the directory case, which keeps the dialog open.
     */
    public void actionPerformed(ActionEvent e) {
        final String command = e.getActionCommand();
		if (command.equals(JFileChooser.CANCEL_SELECTION)) {
			setSelectedFileArray(null);
		} else if (command.equals(JFileChooser.APPROVE_SELECTION)) {
			// resolve windows links
			File[] selectedFiles = fileChooser.getSelectedFiles();
			// Links are resolved in place, so the returned array and any directory test below
			// refer to the link targets.
			for (int i = 0; i < selectedFiles.length; i++) {
				selectedFiles[i] = IOUtil.redirectWindowsLink(selectedFiles[i]);
			}
			
			// a single selected directory is entered instead of being returned
			if (selectedFiles.length == 1 && selectedFiles[0].isDirectory() && !fileChooser.isDirectorySelectionEnabled()) {
				// Opens the directory in the chooser and clears the name field and selection so
				// the user can keep browsing. The early return skips dispose.
				fileChooser.setCurrentDirectory(selectedFiles[0]);
				setFileNameText("");
				fileChooser.setSelectedFiles(null);
				fileChooser.setSelectedFile(null);
				return;
			}
			
			setSelectedFileArray(selectedFiles);
		}
		dispose();
    }

	/**
	 * Returns the first stored file, or null before approval, after a cancel, or when approval
	 * produced an empty array.
	 */
	public File getSelectedFile() {
		if (getSelectedFileArray() != null && getSelectedFileArray().length > 0) {
			return getSelectedFileArray()[0];
		} else {
			return null;
		}
	}

	public File[] getSelectedFiles() {
		return getSelectedFileArray();
	}
	
	private File[] getSelectedFileArray() {
		return selectedFiles;
	}

    /**
     * Returns the type number of the active ExtendedFileFilter. It returns 0 for any other filter,
     * such as the accept-all filter.
     */
    public int getFileType() {
        final FileFilter filter = fileChooser.getFileFilter();
        if (filter instanceof ExtendedFileFilter) {
            final ExtendedFileFilter extFilter = (ExtendedFileFilter) filter;
            return (extFilter.getType());
        } else {
            return 0;
        }
    }

	private void setSelectedFileArray(File[] selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

    public ExportSettings getExportSettings() {
        return (exportSettings);
    }
    
    /**
     * Activates the first choosable ExtendedFileFilter whose type equals the argument; without a
     * match the current filter stays. The CustomFileFilter type numbers equal their bits in
     * addFileFilters, e.g. 32 for png.
     */
    public void setDefaultFileType( final int type ) {
        final FileFilter[] filters = fileChooser.getChoosableFileFilters();
        int i = 0;
        for( i = 0 ; i < filters.length ; i++ ) {
            if( filters[i] instanceof ExtendedFileFilter &&
                ( (ExtendedFileFilter) filters[i] ).getType() == type ) {
                fileChooser.setFileFilter( filters[ i ] );
                break;
            }
        }
    }

    /**
     * Only filter changes are handled. The accessory and layout are rebuilt first, then the typed
     * name is given the new filter's first extension.
     */
    public void propertyChange(final PropertyChangeEvent pce) {
        String fileName;
        if (pce.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
			// get current name to override the extension for the now
			// changed file type and then update the
			// accessory and the size
			fileName = getFileNameText();
			updateAccessory();
			pack();
			if (fileName != null && fileName.length() > 0) {
				final String extension = IOUtil.getExtension(fileName);
				if (pce.getOldValue() instanceof ExtendedFileFilter
						&& pce.getNewValue() instanceof ExtendedFileFilter) {
					final ExtendedFileFilter oldFilter = (ExtendedFileFilter) pce.getOldValue();
					final ExtendedFileFilter newFilter = (ExtendedFileFilter) pce.getNewValue();
					final String[] oldExts = oldFilter.getExtensionList();
					// replace the old extension by the new one ...
					boolean success = false;
					// If the name's extension matches one of the old filter's extensions (case
					// ignored), the last extension.length() characters are replaced by the new
					// filter's first extension. If none matches, a dot and that extension are
					// appended. For example, with a new first extension png, a name without a
					// known extension such as notes becomes notes.png.
					for (int i = 0; i < oldExts.length && !success; i++) {
						if (extension.equalsIgnoreCase(oldExts[i])) {
							fileName = new StringBuffer().append(
									fileName.substring(0, fileName.length()- extension.length())).append(
									newFilter.getExtensionList()[0]).toString();
							success = true;
						}
					}
					if (!success) {
						fileName = new StringBuffer().append(fileName).append(".").append(newFilter.getExtensionList()[0]).toString();
					}
				}
			}

			// now update the fileName text field...
			if (fileName != null) {
				final String fileNameText = fileName;
				// The text is set later on the event thread, after the current filter-change event
				// has been handled, rather than while the listeners are still running.
				SwingUtilities.invokeLater(new Runnable() {
							private final String fileName = fileNameText;

							public void run() {
								setFileNameText(fileName);
							}
						});
			}
		}
	}

    /**
     * Only look-and-feels based on BasicFileChooserUI expose the name field. For any other UI this
     * does nothing, and getFileNameText returns null, which leaves propertyChange with no name to
     * rewrite.
     */
    public void setFileNameText(final String fileName) {
	    final FileChooserUI ui = fileChooser.getUI();
	    if (ui instanceof javax.swing.plaf.basic.BasicFileChooserUI) {
		    ((javax.swing.plaf.basic.BasicFileChooserUI) ui).setFileName(fileName);
	    }
    }

    public String getFileNameText() {
    	final FileChooserUI ui = fileChooser.getUI();
		if (ui instanceof javax.swing.plaf.basic.BasicFileChooserUI) {
			return ((javax.swing.plaf.basic.BasicFileChooserUI) ui).getFileName();
		}
		return null;
	}

    /**
     * Types 4, 32, 8 and 2 get an ExportSettingsPanel seeded with the graph's preferred size. Open
     * mode gets an XMLGraphPreview when showPreview is set. Every other case removes the
     * accessory.
     */
    private void updateAccessory() {
        fileFilter = fileChooser.getFileFilter();
        final int type = getFileType();
        
		if (fileChooser.getDialogType() == JFileChooser.SAVE_DIALOG) {
			// we are on export/save mode and we will need an accessory to
			// configure the files export properties...
			if (type == 4 || type == 32 || type == 8 || type == 2) {
				final Size size = VisualGraphImageUtil.getPreferredSize(graphPanel.getVisualGraph());
				final ExportSettingsPanel settings = new ExportSettingsPanel(uiManager, type, size.extensions[0], size.extensions[1]);
                exportSettings = settings;
				fileChooser.setAccessory(settings);
			} else {
				fileChooser.setAccessory(null);
			}
		} else {
		    if(showPreview){
		        fileChooser.setAccessory(new XMLGraphPreview(fileChooser,uiManager,type));
		    } else {
		        fileChooser.setAccessory(null);
			}
		}
		
		//update options
		if(options != null && options.length > 0){
			// Each option is given the current filter and selection so it can re-evaluate its
			// state.
			for (int i = 0; i < options.length; i++) {
				options[i].updateState(fileFilter,fileChooser.getSelectedFile());
			}
		}
    }
    
    public void setSelectedFile(File file) {
        fileChooser.setSelectedFile(file);
    }

    public void setMultiSelectionEnabled(boolean state) {
        fileChooser.setMultiSelectionEnabled(state);
    }
    
    public void setAcceptAllFileFilterUsed(boolean used) {
        fileChooser.setAcceptAllFileFilterUsed(used);
    }

}
