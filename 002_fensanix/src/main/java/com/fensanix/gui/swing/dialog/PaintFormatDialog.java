package com.fensanix.gui.swing.dialog;

import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;
import com.fensanix.gui.swing.dialog.panel.FormatPaint;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Specialises the format dialog for paint settings, using a paint preview and a lazily created
 * FormatPaint panel that sets and returns the PaintFormat; any paint it builds is accepted as
 * valid.
 */
public class PaintFormatDialog extends FormatDialog {
    
    private FormatPaint paintFormatPanel;
    
    public PaintFormatDialog(UIManager uiManager, Frame parent) {
        super(uiManager, parent, DefaultPreview.PREVIEW_PAINT);
    }
    
    /**
     * Null until getFormatPanel(JPanel) has run; setPaintFormat and getPaintFormat dereference the
     * same field, so they depend on that call happening first.
     */
    protected AbstractFormat getFormatPanel() {
        return paintFormatPanel;
    }
    
    protected boolean usesDefaultLayout() {
        return false;
    }
    
    protected AbstractFormat getFormatPanel(JPanel preview) {
        // Created once and reused. The preview argument is not used; previews come from
        // getPreview(PREVIEW_PAINT) and createPreview(PREVIEW_PAINT).
        if (paintFormatPanel == null) {
            paintFormatPanel  = new FormatPaint(uiManager, getPreview(DefaultPreview.PREVIEW_PAINT), createPreview(DefaultPreview.PREVIEW_PAINT),
                                                uiManager.getText("format.paint.title"));
        }
        return paintFormatPanel;
    }
    
    public void setPaintFormat(PaintFormat paint) {
        paintFormatPanel.setPaintFormat(paint);
    }
    
    public PaintFormat getPaintFormat() {
        return paintFormatPanel.getPaintFormat();
    }
    
    /**
     * Every paint format is accepted as valid.
     */
    protected boolean validateFormat() {
        return true;
    }
    
}
