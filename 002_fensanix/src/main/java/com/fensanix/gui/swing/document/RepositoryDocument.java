package com.fensanix.gui.swing.document;

import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import javax.swing.JComponent;

/**
 * <code>RepositoryDocument</code> represents the repository document.
 * 
 * 
 */
public class RepositoryDocument extends SwingDocument {
    /**
     * Constructor for <code>RepositoryDocument</code>.
     * 
     * @param name
     *            the panel name
     * @param panel
     *            the swing panel wich hosts the repositories content
     */
    public RepositoryDocument(String name, SlidePanel panel) {
        super(name);
        this.repositoryPanel = panel;
        // super is needed because the override returns repositoryPanel, so calling getJComponent()
        // would add the panel to itself.
        super.getJComponent().add(repositoryPanel, "Center");
    }

    public int getFlags() {
        // Bit 1 is set, so this document is shown through a tools-menu check box.
        return 19;
    }

    public SlidePanel getRepositoryPanel() {
        return repositoryPanel;
    }

    public JComponent getJComponent() {
        return repositoryPanel;
    }

    private SlidePanel repositoryPanel;
}
