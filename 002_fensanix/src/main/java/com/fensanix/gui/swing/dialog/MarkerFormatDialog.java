/*
 * Dialog for editing a MarkerFormat, using FormatDialog's default layout with a marker preview. A
 * FormatMarker panel is created once and bound to the shared preview. The preview itself is
 * wrapped in a titled border. Validation and the get/set of the format are delegated to the panel.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.graphics.MarkerFormat;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.control.preview.DefaultPreview;
import com.fensanix.gui.swing.dialog.panel.AbstractFormat;
import com.fensanix.gui.swing.dialog.panel.FormatMarker;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Allows to alter a given marker format.
 * 
 */
public class MarkerFormatDialog extends FormatDialog {

    private FormatMarker markerFormatPanel;

    double direction = 180;

    public MarkerFormatDialog(UIManager uiManager) {
        // Defaults the direction to 180 when none is given.
        this(uiManager, 180);
    }

    public MarkerFormatDialog(UIManager uiManager, double direction) {
        // Passes a null Frame, giving the dialog no owner frame.
        this(uiManager, null, direction);
    }

    public MarkerFormatDialog(UIManager uiManager, Frame parent, double direction) {
        super(uiManager, parent, DefaultPreview.PREVIEW_MARKER);
        // Assigned only after super has finished init, so the panels built during init never see
        // this value.
        this.direction = direction;
    }

    /**
     * @see com.fensanix.gui.swing.dialog.FormatDialog#getFormatPanel()
     */
    protected AbstractFormat getFormatPanel() {
        // Uses the shared preview; during init this creates it with mode PREVIEW_MARKER.
        return getFormatPanel(getPreview(DefaultPreview.PREVIEW_MARKER));
    }

    /**
     * @see com.fensanix.gui.swing.dialog.FormatDialog#getFormatPanel(javax.swing.JPanel)
     */
    protected AbstractFormat getFormatPanel(JPanel previewPanel) {
        // A panel is created only when the argument is an AbstractPreview; otherwise this returns
        // whatever panel exists, possibly null.
        if (markerFormatPanel == null && previewPanel instanceof AbstractPreview)
            markerFormatPanel = new FormatMarker(uiManager, (AbstractPreview) previewPanel);
        return markerFormatPanel;
    }

    public void setMarkerFormat(MarkerFormat format) {
        // The panel exists after construction because init has already called getFormatPanel().
        markerFormatPanel.setMarkerFormat(format);

    }

    public MarkerFormat getMarkerFormat() {
        return markerFormatPanel.getMarkerFormat();
    }

    /**
     * @see com.fensanix.gui.swing.dialog.FormatDialog#createPreview(int)
     */
    protected JPanel createPreview(int showPreview) {
        // Unlike the base version there is no no-preview case: the shared preview is always placed
        // in a titled panel.
        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder(uiManager
                .getText("format.marker.preview")));

        previewPanel.add(getPreview(showPreview));
        return previewPanel;
    }

    /**
     * @see com.fensanix.gui.swing.dialog.FormatDialog#validateFormat()
     */
    protected boolean validateFormat() {
        // A false result keeps the dialog open because the base OK handler returns before
        // disposing.
        return markerFormatPanel.validateFormat();
    }
}
