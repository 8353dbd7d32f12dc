/*
 * Edits a stroke format through four controls: a style combo, a color combo, a weight spinner and
 * a pattern-editing button. The current style, weight, color and custom pattern are kept in four
 * package fields. Each control's listener writes its field, may push the values to the style
 * combo, and redraws the shared AbstractPreview, so preview must be set before the controls are
 * built. getStrokeFormat turns the four fields into a canonical description and parses it back
 * through FormatPool, while setStrokeFormat loads a format into the fields and then into the
 * controls. validateFormat checks only the weight against the stroke-weight constraint and shows
 * an error dialog when it fails.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokeFormatParseException;
import com.fensanix.graphics.StrokePattern;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ColorComboBox;
import com.fensanix.gui.swing.control.StrokeFormatComboBox;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.control.spinbutton.AbstractSpinTextField;
import com.fensanix.gui.swing.control.spinbutton.IntegerSpinTextField;
import com.fensanix.gui.swing.dialog.StrokePatternDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class FormatStroke extends AbstractFormat {
    /**
     * Current stroke state: the listeners and setStrokeFormat write these fields, and
     * getStrokeFormat and updatePreview read them; the weight starts at 1.
     */
    int strokeStyle;
    int strokeWeight = 1;
    int strokeColor;
    double[] strokePattern;
    protected AbstractPreview preview;
    protected StrokeFormatComboBox strokeCombo;
    protected JSlider slider;
    protected ColorComboBox cmb;
    protected IntegerSpinTextField weightSpin;
    protected String title;

    public FormatStroke(UIManager uiManager, AbstractPreview preview,
            String title) {
        // Passes no preview panel, so only the controls box is laid out.
        this(uiManager, preview, null, title);
    }

    public FormatStroke(UIManager uiManager, AbstractPreview preview) {
        this(uiManager, preview, null, null);
    }

    public FormatStroke(UIManager uiManager, AbstractPreview preview,
            JPanel previewPanel, String title) {
        super(uiManager);
        // Assigned before createControlsPanel because selections made while the controls are built
        // call updatePreview, which reads preview.
        this.preview = preview;
        this.title = title;
        setLayout(new BorderLayout());
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        JPanel c = createControlsPanel();
        c.setBorder(BorderFactory.createTitledBorder(uiManager
                .getText("format.stroke.panel.bordertitle")));
        main.add(c);
        // The preview panel is optional; when one is given it sits to the right of the controls in
        // the horizontal box.
        if (previewPanel != null) {
            JPanel pp = new JPanel(new BorderLayout());

            pp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            pp.setBorder(BorderFactory.createTitledBorder(uiManager.getText("format.stroke.panel.preview")));
            pp.add(previewPanel, BorderLayout.CENTER);
            main.add(pp);
        }
        add(main, BorderLayout.CENTER);
    }

    public StrokeFormat getStrokeFormat() {
        try {
            // Round-trips through text: the fields are formatted as a canonical description and
            // then parsed, so the returned StrokeFormat is the one produced by
            // FormatPool.parseStrokeFormat.
            return FormatPool
                    .parseStrokeFormat(StrokeFormat.getCanonicalDescription(
                            strokeStyle, strokeWeight, strokeColor,
                            strokePattern));
        } catch (StrokeFormatParseException e) {
            // A parse failure surfaces as a DynamicException with a fixed message, and the caught
            // exception is not attached to it.
            throw new DynamicException("stroke data couldn't be parsed");
        }
    }

    public Format getFormat() {
        return getStrokeFormat();
    }

    /**
    * Selects the given color, by index when the combo box already lists it.
    */
    private void selectColor(Color color, ColorComboBox comboBox) {
        int indexOfColor = comboBox.indexOf(color);
        if (indexOfColor != -1)
            comboBox.setSelectedIndex(indexOfColor);
        else
            comboBox.setSelectedColor(color);
    }

    public void setStrokeFormat(StrokeFormat strokeFormat) {
        // Fields are copied first so that any listener fired by the control updates below reads
        // the new values.
        this.strokeStyle = strokeFormat.getStyle();
        this.strokeWeight = strokeFormat.getWeight();
        this.strokeColor = strokeFormat.getColor();
        this.strokePattern = strokeFormat.getCustomPattern();
        selectColor(new Color(strokeFormat.getColor()), cmb);
        // The combo index is the style plus one, so style 2 selects index 3.
        strokeCombo.setSelectedIndex(strokeFormat.getStyle() + 1);
        weightSpin.setValue(new Integer(strokeWeight));
        updatePreview();
    }

    private JPanel createControlsPanel() {
        JPanel p = new JPanel(new BorderLayout(0, 0));
        Component[] comps = new Component[4];
        comps[0] = new JLabel(uiManager.getText("format.stroke.panel.style")
                + ":   ");
        comps[1] = new JLabel(uiManager.getText("format.stroke.panel.color")
                + ":   ");
        comps[2] = new JLabel(uiManager.getText("format.stroke.panel.weight")
                + ":   ");
        comps[3] = new JLabel(uiManager.getText("format.stroke.panel.pattern")
                + ":   ");
        Component[] comps2 = new Component[4];
        // The style combo is built before the color combo because the color listener calls
        // strokeCombo.updateCombo.
        comps2[0] = createStyleCombo();
        comps2[1] = createColorCombo();
        comps2[2] = createWeightSpinner();
        comps2[3] = createPatternButton();

        p.add(SwingUtil.createTable(comps, comps2), BorderLayout.CENTER);
        // These initial selections can fire the listeners, which set strokeColor and strokeStyle
        // and refresh the preview.
        cmb.setSelectedIndex(1);
        strokeCombo.setSelectedIndex(0);
        return p;
    }

    ColorComboBox createColorCombo() {
        cmb = new ColorComboBox(uiManager);
        cmb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Color c = (Color) e.getItem();
                // Stored as the packed ARGB int returned by Color.getRGB, which is the form the
                // preview and getStrokeFormat receive.
                strokeColor = c.getRGB();
                strokeCombo.updateCombo(strokeStyle, strokeWeight,
                        strokeColor, strokePattern);
                updatePreview();
            }
        });

        return cmb;
    }

    private AbstractSpinTextField createWeightSpinner() {
        weightSpin = new IntegerSpinTextField(1, 10, 1, 1);
        weightSpin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int value = weightSpin.getValue().intValue();
                strokeWeight = value;
                // The style combo is refreshed only for weights of at least 1, but the preview is
                // redrawn for any value.
                if (strokeWeight >= 1) {
                    strokeCombo.updateCombo(strokeStyle, strokeWeight,
                            strokeColor, strokePattern);
                }
                updatePreview();
            }
        });
        return weightSpin;
    }

    private JComponent createPatternButton() {
        final JButton b = new JButton(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is parented to the enclosing Frame, which SwingUtil.findRoot looks up
                // starting from this panel.
                Frame f = (Frame) SwingUtil.findRoot(FormatStroke.this,Frame.class);
                StrokePatternDialog spd = new StrokePatternDialog(uiManager, f);
				// The current pattern is wrapped in a new StrokePattern for editing, and a null
				// result leaves both style and pattern untouched.
				StrokePattern newPattern =spd.editPattern(new StrokePattern (strokePattern));
				if (newPattern != null) {
					// An accepted pattern sets style 5 and selects combo index 6 to match, then
					// redraws the preview.
					strokeStyle = 5;
					strokePattern = newPattern.getPattern();
					strokeCombo.setSelectedIndex(strokeStyle+1);
					updatePreview();
				}
            }
        });
        b.setText(uiManager.getText("format.stroke.panel.editPattern"));
        return b;
    }

    private StrokeFormatComboBox createStyleCombo() {
        strokeCombo = new StrokeFormatComboBox(uiManager);
        strokeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The combo's items are Integer style codes, which are stored directly into
                // strokeStyle.
                Integer c = (Integer) e.getItem();
                strokeStyle = c.intValue();
                updatePreview();
            }
        });
        strokeCombo.setSelectedIndex(0);
        return strokeCombo;
    }

    protected void updatePreview() {
        preview.setStrokeFormat(strokeStyle, strokeWeight, strokeColor, strokePattern);
    }

    public String getFormatName() {
        String name = super.getFormatName();

        // Falls back to the localized default name when the superclass returns null or an empty
        // string.
        if (name == null || name.length() == 0)
            name = uiManager.getText("format.stroke.panel.panelname");
        return name;
    }

    public AbstractPreview getPreview() {
        return preview;
    }

    public boolean validateFormat() {

        return applyConstraints();
    }

    public boolean applyConstraints() {
        boolean valid = false;

        // Only the weight is checked, so style, color and pattern are accepted as they are.
        Constraint c = PrimitiveAttributes.getStrokeWeightConstraint();
        if (c.validate(new Integer(strokeWeight)))
            valid = true;

        // On failure an error dialog shows the constraint's text, and the caller still receives
        // false.
        if (!valid) {
            SwingUtil
                    .showError(
                            this,
                            uiManager
                                    .getText("AttributeTable.ConstraintViolation.Message",
                                            new String[] { c.toString() }),
                            uiManager
                                    .getText("AttributeTable.ConstraintViolation.Title"));
        }

        return valid;
    }
}
