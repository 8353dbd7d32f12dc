/*
 * Modal dialog showing a GeometryHintsPanel above OK and Cancel buttons under the fixed title
 * "Geometry Hints". The buttons only close the dialog and record which one was pressed. The
 * private flag starts true and only the OK listener clears it, so closing the window any other way
 * reads as cancelled.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.panel.GeometryHintsPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A dialog for changing the geometry rendering format.
 */
public class GeometryHintsDialog extends BaseDialog {

    private GeometryHintsPanel hintsPanel;

    private UIManager uiManager;

    /** states if the dialog was cancelled */
    private boolean cancelled = true;
    
    public GeometryHintsDialog(Dialog dialog, UIManager uiManager) {
        super(uiManager, dialog,null,null);
        // Layout runs only after the BaseDialog constructor has returned, so the fields assigned
        // here are set on a fully built dialog.
        layoutDialog(uiManager);
    }
    public GeometryHintsDialog(Frame parent, UIManager uiManager) {
        super(uiManager, parent,null,null);
        layoutDialog(uiManager);
    }
    
    /**
     * Creates and lays out the dialog
     * 
     * @param uiManager the ui manager
     */
    private void layoutDialog(UIManager uiManager) {
        this.uiManager = uiManager;
        this.hintsPanel = new GeometryHintsPanel(uiManager);
        getContentPane().add(hintsPanel, BorderLayout.CENTER);
        setTitle("Geometry Hints");
        JPanel buttonPanel = SwingUtil.makeOkCancelButtonPanel(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Neither button reads values from hintsPanel; callers query the outcome through
                // wasCancelled.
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
        setModal(true);
        pack();        
    }
    
    public boolean wasCancelled() {
        return cancelled;
    }
    
}
