/*
 * Abstract base for modal dialogs that edit one format with a preview and OK/Cancel buttons. Each
 * constructor calls init, which asks the subclass for its layout choice, its format panel and its
 * validation. One preview is created lazily and shared between createPreview and subclasses.
 * cancelled starts true and is cleared only by an OK that passes validateFormat.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class FormatDialog extends JDialog {
    
    protected AbstractPreview preview;
    
    protected UIManager uiManager;
    
    boolean cancelled = true;
    
    /**
     * @param uiManager
     * @param parent
     * @param showPreview
     */
    public FormatDialog(UIManager uiManager, JDialog parent, int showPreview) {
        super(parent);
        // init runs inside the superclass constructor, so subclass overrides it calls execute
        // before the subclass's field initializers and constructor body.
        init(uiManager, showPreview);
    }
    
    /**
     * @param uiManager
     * @param parent
     * @param showPreview
     */
    public FormatDialog(UIManager uiManager, Frame parent, int showPreview) {
        super(parent);
        init(uiManager, showPreview);
    }
    
    protected void init(UIManager uiManager, int showPreview) {
        this.uiManager = uiManager;
        // build the dialog
        AbstractFormat mainPanel;
        // Default layout puts the format panel at NORTH and adds a separate preview at CENTER only
        // when the panel has none. The other layout builds the preview first and hands it to
        // getFormatPanel(previewPanel), which sits at CENTER with a 5-pixel border.
        if (usesDefaultLayout()) {
            mainPanel = getFormatPanel();
            getContentPane().add(mainPanel, BorderLayout.NORTH);
            if (!mainPanel.containsPreview()) {
                JPanel previewPanel = createPreview(showPreview);
                getContentPane().add(previewPanel, BorderLayout.CENTER);
            }
        } else {
            JPanel previewPanel = createPreview(showPreview);
            mainPanel = getFormatPanel(previewPanel);
            mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            getContentPane().add(mainPanel, BorderLayout.CENTER);
        }
        // getFormatPanel() is called again just for the title, so subclasses must return the same
        // cached panel on every call.
        setTitle(getFormatPanel().getFormatName());

        JPanel buttonPanel = SwingUtil.makeOkCancelButtonPanel(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A failed validation returns with the dialog open and cancelled unchanged.
                if (!validateFormat()) {
                    return;
                }
                dispose();
                cancelled = false;
            }
        }, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                cancelled = true;
            }
        }, uiManager);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setResizable(false);
        // Modal, so the caller's setVisible(true) blocks until one of the buttons disposes the
        // dialog.
        setModal(true);

        pack();
    }
    
    public boolean wasCancelled() {
        return cancelled;
    }
    
    protected AbstractPreview getPreview(int showPreview) {
        // Created only once; showPreview on any later call is ignored and the first preview is
        // returned.
        if (preview == null) {
            preview = new DefaultPreview(uiManager, showPreview);
        }
        return preview;
    }
    
    /**
     * returns the format panel
     * 
     * @return the display format panel
     */
    protected abstract AbstractFormat getFormatPanel();
    
    /**
     * returns the format panel
     * 
     * @return the display format panel
     */
    protected abstract AbstractFormat getFormatPanel(JPanel previewPanel);
    
    /**
     * returns true if the dialog shall provide its own default layout
     * 
     * @return true if the dialog shall provide its own default layout
     */
    protected boolean usesDefaultLayout() {
        return true;
    }
    
    /**
     * Returns a Y-axis box holding the shared preview inside a plain panel, or an empty panel for
     * the no-preview value.
     */
    protected JPanel createPreview(int showPreview) {
        JPanel panel = new JPanel();
        // 16 means no preview
        if (showPreview == 16) {
            return panel;
        }
        JPanel previewPanel = new JPanel();
        previewPanel.add(getPreview(showPreview));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(previewPanel);
        return panel;
    }
    
    protected abstract boolean validateFormat();
}
