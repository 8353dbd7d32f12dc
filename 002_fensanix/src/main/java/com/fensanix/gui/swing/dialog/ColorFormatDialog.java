/*
 * Modal dialog that puts a FormatColor panel above an OK/Cancel button row. A caller sets the
 * starting colour with setColor, shows the dialog, then checks wasCancelled and reads the chosen
 * colour with getColor. The panel holds the colour itself; the dialog only records which button
 * closed it.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dialog.panel.FormatColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ColorFormatDialog extends BaseDialog{
	/**
	 * Starts true and only the OK listener sets it false, so leaving the dialog in any other way
	 * is reported as cancelled.
	 */
	boolean cancelled = true;
	FormatColor pnlFormatColor;

    public ColorFormatDialog(UIManager uiManager, Dialog parent) {
    	super(uiManager, parent, "dialog.title.colorFormat",
        		"dialog.description.colorFormat");
        init(uiManager);
    }
    
    public ColorFormatDialog(UIManager uiManager, Frame parent) {
    	super(uiManager, parent, "dialog.title.colorFormat",
        		"dialog.description.colorFormat");
        init(uiManager);
    }
    
    void init(UIManager uiManager) {
    	pnlFormatColor = new FormatColor(uiManager);
    	getContentPane().add(pnlFormatColor, BorderLayout.CENTER);
        
        JPanel buttonPanel = SwingUtil.makeOkCancelButtonPanel(
        		new ActionListener() {
        			public void actionPerformed(ActionEvent actionEvent) {
        				setVisible(false);
        				cancelled = false;
        			}
        		}, new ActionListener() {
       		    	public void actionPerformed(ActionEvent actionEvent) {
    		    		setVisible(false);
    		    		cancelled = true;
    		    	}
    		    }, uiManager);
    		    // Modal, so showing the dialog blocks the caller until one of the two listeners
    		    // hides it.
    		    setModal(true);
    	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    	pack();
		setResizable(false);   	
    }
    
    public void setColor(Color c) {
		pnlFormatColor.setAwtColor(c);
    }
    
    public Color getColor() {
    	return pnlFormatColor.getAwtColor();
    }
    
    public boolean wasCancelled() {
    	
        return cancelled;
    }
}
