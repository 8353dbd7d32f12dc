package com.fensanix.gui.swing.dialog;

import com.fensanix.graphics.StrokeFormat;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;
import com.fensanix.gui.swing.dialog.panel.FormatStroke;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Dialog holding a single stroke format panel, created lazily and then reused.
 */
public class StrokeFormatDialog extends FormatDialog
{	
    FormatStroke strokeFormat;
    /**
     * Constructs the dialog without a parent frame.
     */
    public StrokeFormatDialog(UIManager uiManager)
    {
        this(uiManager, null);
    }
  
    /**
     * Constructs the dialog with the given parent frame, which may be <b>null</b>.
     */
    public StrokeFormatDialog(UIManager uiManager, Frame parentFrame)
    {
        super(uiManager, parentFrame, DefaultPreview.PREVIEW_STROKE);
    }
   
    /**
     * This dialog does not use the default layout.
     */
    protected boolean usesDefaultLayout() {
        return false;
    }
    /**
     * create a new stroke format panel or return the cached panel.
     */
    protected AbstractFormat getFormatPanel(JPanel previewPanel)
    {
       if (strokeFormat==null)
            strokeFormat = new FormatStroke(uiManager, getPreview(DefaultPreview.PREVIEW_STROKE), 
                createPreview(DefaultPreview.PREVIEW_STROKE), 
                uiManager.getText("format.stroke.title"));
       
       return strokeFormat;
    }
    
    /**
     * Returns null until the overload above has created the panel.
     */
    protected AbstractFormat getFormatPanel()
    {
        return strokeFormat;
    
    }
    
    /**
     * Returns a <code>StrokeFormat</code> object constructed 
     * from the information in the dialog.
     * @return <code>StrokeFormat</code> object if valid, null otherwise
     */
    public StrokeFormat getStrokeFormat()
    {
        if (validateFormat())
            return strokeFormat.getStrokeFormat();

        return null;
    }

    /**
     * The dialog fields are initialised with the information in <code>strokeFormat</code>.
     * @param strokeFormat input <code>StrokeFormat</code> object
     */
    public void setStrokeFormat(StrokeFormat strokeFormat)
    {
        this.strokeFormat.setStrokeFormat(strokeFormat);
    }
       
    /**
     * Checks if the dialog values are valid; that is,
     * if <code>StrokeFormat</code> object can be set from the current data.
     */
     protected boolean validateFormat()
     {
        return strokeFormat.validateFormat();
     }
}
