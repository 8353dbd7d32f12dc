/*
 * Builds an editing panel for a marker format from a marker-type combo, a size spinner, a stroke
 * subpanel, a paint subpanel and a preview area. The marker type and size are kept in fields here
 * and are updated by the combo and spinner listeners. Paint and stroke stay inside the FormatPaint
 * and FormatStroke children. Every change goes through updatePreview, which pulls all of these
 * into the shared AbstractPreview. getMarkerFormat builds a canonical description from the same
 * sources and parses it through FormatPool, and setMarkerFormat pushes a format back into the
 * fields, the controls and the children.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParser;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.MarkerFormatParseException;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.MarkerComboBox;
import com.fensanix.gui.swing.control.MarkerMultiSelectItem;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.control.spinbutton.AbstractSpinTextField;
import com.fensanix.gui.swing.control.spinbutton.MetricExpressionSpinTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel responsible for choosing a marker format w.r.t. marker type,
 * marker size, marker paintformat and marker strokeformat
 *
 */
public class FormatMarker extends AbstractFormat {
  /**
   * Marker type and size as last set by the combo listener, the spinner listener or
   * setMarkerFormat; getMarkerFormat and updatePreview read these fields, not the controls.
   */
  protected int type = 1;
  protected int size = 100;
  /**
   * These only seed the child panels at creation and are refreshed by setMarkerFormat; later edits
   * in the children are read back through formatPaint and formatStroke instead.
   */
  private PaintFormat paintFormat = PaintFormat.DEFAULT_PAINT_FORMAT_BLACK;
  private StrokeFormat strokeFormat = StrokeFormat.DEFAULT_STROKE_FORMAT;
  MarkerComboBox markerCombo;
  MetricExpressionSpinTextField sizeSpinner;

  FormatPaint formatPaint;
  FormatStroke formatStroke;

  AbstractPreview preview;
  private JPanel containerPanel;

  public FormatMarker(UIManager uiManager, AbstractPreview preview) {
    this(uiManager, preview, null);
  }

  public FormatMarker(UIManager uiManager, AbstractPreview preview, JPanel containerPanel) {
    super(uiManager);

    setLayout(new GridBagLayout());
    Insets insets = new Insets(3, 3, 3, 3);

    // preview must be assigned before the children are created, because their constructors receive
    // it and FormatPaint already pushes its state to the preview while it is being built.
    this.preview = preview;

    // The children, and their fields, exist before the marker panel is built, since a selection
    // event from the marker combo runs updatePreview, which reads formatPaint and formatStroke.
    FormatPaint formatPaint = createPaint();
    FormatStroke formatStroke = createStroke();

    SwingUtil.addToGridBagLayout(this, createMarkerPanel(), 1, 0, 0, 1, 1,
        0.5, 0.5, insets);

    SwingUtil.addToGridBagLayout(this, formatStroke, 1, 0, 1, 1, 1,
        0.5, 0.5, insets);


    SwingUtil.addToGridBagLayout(this, formatPaint, 1,
        1, 0, 1, 2, 0.5, 1.0,
        insets);
    // With no container supplied, a titled panel holding the preview is built here, so
    // containerPanel is set from this point on.
    if (containerPanel == null) {
      containerPanel = createPreviewPanel();
    }
    this.containerPanel = containerPanel;
    SwingUtil.addToGridBagLayout(this, this.containerPanel, 1,
        0, 2, 1, 1, 0.0, 0.0,
        insets);

    updatePreview();
  }

  private JPanel createPreviewPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createTitledBorder(uiManager.getText(
        "format.marker.preview")));
    panel.add(preview);
    return panel;
  }
  
  private JPanel createMarkerPanel() {
    JPanel panel = SwingUtil.createTable(
        new Component[] {
            new JLabel(uiManager.getText("format.marker.panel.type") + ": "),
            new JLabel(uiManager.getText("format.marker.panel.size") + ": ")},
        new Component[] {
            createMarkerCombo(), createSizeButton()
        }
    );
    panel.setBorder(BorderFactory.createTitledBorder(uiManager.getText(
        "format.marker.panel.bordertitle")));
    return panel;    
  }

  FormatPaint createPaint() {
    formatPaint = new FormatPaint(uiManager, preview);
    formatPaint.setPaintFormat(paintFormat);
    return formatPaint;
  }

  FormatStroke createStroke() {
    formatStroke = new FormatStroke(uiManager, preview);
    formatStroke.setStrokeFormat(strokeFormat);
    return formatStroke;
  }

  MarkerComboBox createMarkerCombo() {
    markerCombo = new MarkerComboBox(uiManager);
    markerCombo.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          MarkerMultiSelectItem item = (MarkerMultiSelectItem)
              markerCombo.getSelection();
          type = item.getMarkerFormat().getType();
          updatePreview();
        }
      }
    );
    // Selecting index 1 can fire the listener above, which derives type from the selected item.
    markerCombo.setSelectedIndex(1);
    return markerCombo;
  }

  AbstractSpinTextField createSizeButton() {
    MetricExpression mex = null;
    // If the default expression fails to parse, mex stays null and the spinner is built without a
    // start expression.
    try { mex = MetricExpressionParser.parse("100mm"); } catch(MetricExpressionParserException e) {}
    sizeSpinner = new MetricExpressionSpinTextField(1f, 20000f, 0.1f, 3000f, 2, mex, uiManager);
    sizeSpinner.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Number value = sizeSpinner.getValue();
        // A null value from the spinner is ignored, leaving size and the preview unchanged.
        if (value != null) {
          double dvalue = value.doubleValue();
          int u = sizeSpinner.getMetricExpression().unit;
          // convert the entered value into the marker's internal size unit
          double dres = Metric.SOLE_METRIC.convertMetricExpressionValue(dvalue, u, 65536);
          // intValue truncates toward zero, so a converted 2.9 becomes 2.
          size = new Double(dres).intValue();
          updatePreview();
        }
      }
    });
    return sizeSpinner;
  }

  public Format getFormat() {
    return getMarkerFormat();
  }
  
  /**
   * Returns null when the assembled description fails to parse; the paint side can throw instead,
   * because FormatPaint.getPaintFormat turns its own parse error into a DynamicException.
   */
  public MarkerFormat getMarkerFormat() {
    MarkerFormat result = null;
    try {
      result = FormatPool.parseMarkerFormat(MarkerFormat.getCanonicalDescription(
          type, size, formatStroke.getStrokeFormat(), formatPaint.getPaintFormat()));
    } catch(MarkerFormatParseException e) {
    }
    return result;
  }

  public void setMarkerFormat(MarkerFormat value) {
    type = value.getType();
    // Combo indices run one ahead of the type, so type 0 selects index 1; the combo's listener may
    // then set type again from the selected item.
    markerCombo.setSelectedIndex(type + 1);
    size = value.getSize();
    // The stored size is converted from unit code 65536, the code the spinner listener converts
    // into, to unit code 1 before it is shown in the spinner.
    MetricExpression me = Metric.SOLE_METRIC.convertMetricExpression(size, 65536, 1);
    sizeSpinner.setValue(new Double(me.value));
    paintFormat = value.getPaint();
    formatPaint.setPaintFormat(paintFormat);
    strokeFormat = value.getStroke();
    formatStroke.setStrokeFormat(strokeFormat);
    updatePreview();
  }

  protected void updatePreview() {
    // Paint and stroke values are read fresh from the children on each call, so this must not run
    // before formatPaint and formatStroke exist.
    preview.setMarkerFormat(type, size,
        formatPaint.getPaintFormat().getStyle(),
        formatPaint.getPaintFormat().getColor(),
        formatPaint.getPaintFormat().getColorFore(),
        formatPaint.getPaintFormat().getGradientType(),
        formatPaint.getPaintFormat().getPatternType(),
        formatPaint.getPaintFormat().getTextureRasterKey(),
        formatPaint.getPaintFormat().getTransparency(),
        formatPaint.getPaintFormat().getTransparent(),
        formatStroke.getStrokeFormat().getStyle(),
        formatStroke.getStrokeFormat().getWeight(),
        formatStroke.getStrokeFormat().getColor()
    );
  }

  public AbstractPreview getPreview() {
    return preview;
  }
  
  public String getFormatName() {
    String formatName = super.getFormatName();
    // Falls back to the localized marker title when no name was set or the name is empty.
    if (formatName == null || formatName.length() == 0) {
      formatName = uiManager.getText("format.marker.title");
    }
    return formatName;
  }

  public boolean validateFormat() {
    // Checks run in the order size, stroke, paint, and stop at the first failure.
    if ( !sizeSpinner.validateField() ||
        !formatStroke.validateFormat() || 
        !formatPaint.validateFormat() ) {
      return false;
    }
    return true;
  }

  public boolean containsPreview() {
    if (containerPanel != null) {
      return true;
    } else {
      return false;
    }
  }
}
