/*
 * Font-selection dialog built on FormatDialog with its own layout: one FormatFont panel that
 * shares the dialog's font preview. Setters pass a FontFormat or an AWT Font to that panel, and
 * the getters read the chosen format back or map it to an AWT Font. validateFormat always accepts,
 * so OK always closes.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FontFormatParseException;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;
import com.fensanix.gui.swing.dialog.panel.FormatFont;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class FontFormatDialog extends FormatDialog {
    
    /**
     * No initializer here, so the panel assigned while the superclass constructor runs init is not
     * reset once that constructor returns.
     */
    private FormatFont formatPanel;
    
    public FontFormatDialog(UIManager uiManager, Frame parent) {
        super(uiManager, parent, DefaultPreview.PREVIEW_FONT);
    }
    
    public FontFormatDialog(UIManager uiManager, JDialog parent) {
        super(uiManager, parent, DefaultPreview.PREVIEW_FONT);
    }
    
    public void setFontFormat(FontFormat format) {
        // formatPanel is non-null after construction because init creates it through
        // getFormatPanel.
        formatPanel.set(format);
    }
    
    public void setFont(Font font) {
        // Bold maps to weight 700 and anything else to 400. The colour is a fixed value, and the
        // two trailing flags are always false.
        String description = FontFormat.getCanonicalDescription(font.getSize(), font
                .isBold() ? 700 : 400, font
                .getName(), 0xFF000000, font.isItalic(),false,false);
        try {
            FontFormat format = FormatPool.parseFontFormat(description);
            formatPanel.set(format);
        } catch (FontFormatParseException ffpe) {
            // On a parse failure the panel silently keeps the format it already had.
            return;
        }
    }
    
    public FontFormat getFontFormat() {
        return formatPanel.getFontFormat();
    }
    
    public Font getAwtFont() {
        return AWTDevice.lookupAWTFont(getFontFormat());
    }
    
    protected boolean usesDefaultLayout() {
        return false;
    }
    
    /**
     * Both overloads return the same cached panel. init calls one to lay out and the other for the
     * title. The preview argument is ignored in favour of the shared getPreview(PREVIEW_FONT).
     */
    protected AbstractFormat getFormatPanel(JPanel previewPanel) {
        // The previewPanel argument from createPreview is ignored; the panel is bound to the
        // cached font preview instead.
        if (formatPanel == null)
            formatPanel = new FormatFont(uiManager, getPreview(DefaultPreview.PREVIEW_FONT));
        return formatPanel;
    }
    
    protected AbstractFormat getFormatPanel() {
        if (formatPanel == null)
            formatPanel = new FormatFont(uiManager, getPreview(DefaultPreview.PREVIEW_FONT));
        return formatPanel;
    }
    
    protected boolean validateFormat() {
        return true;
    }

    public void enableColorSelection(boolean b) {
        formatPanel.enableColorSelection(b);
    }

    public void enableFontFaceSelection(boolean b) {
        formatPanel.enableFontFaceSelection(b);
    }
}
