/*
 * Builds a panel for editing a paint format. Five radio buttons choose between no paint, a solid
 * colour, a gradient, a pattern or a texture, each with its own combo, and a checkbox and slider
 * set transparency. The editable state lives in the paint* fields; each widget listener writes
 * into those fields and calls updatePreview, which hands them to the shared AbstractPreview.
 * update works the other way, pushing the fields into the widgets, and runs after setPaintFormat
 * and after each radio click. getPaintFormat turns the same fields into a canonical description
 * and parses it into a PaintFormat through FormatPool.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.generic.util.DynamicException;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PaintFormatParseException;
import com.fensanix.graphics.image.Raster;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ColorComboBox;
import com.fensanix.gui.swing.control.GradientComboBox;
import com.fensanix.gui.swing.control.PaintFormatComboBox;
import com.fensanix.gui.swing.control.PaintFormatMultiSelectItem;
import com.fensanix.gui.swing.control.PatternComboBox;
import com.fensanix.gui.swing.control.RasterComboBox;
import com.fensanix.gui.swing.control.preview.AbstractPreview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel responsible for choosing a paintformat, providing the following
 * options:
 * - type of paintformat: none, solid color, gradient, pattern, texture
 * - transparency
 *
 */
public class FormatPaint extends AbstractFormat {

  AbstractPreview preview;

  /**
   * paintStyle is -1 for none, 0 solid, 1 gradient, 2 pattern and 3 texture, matching the radios
   * and the switch in update; colours are packed ints as produced by Color.getRGB. Until
   * setPaintFormat runs these hold Java defaults, so the style starts at 0 and the texture key at
   * null.
   */
  protected int paintStyle;
  protected int paintColorback;
  protected int paintColorfore;
  protected int paintGradientType;
  protected int paintPatternType;
  protected int paintTransparency;
  protected boolean paintTransparent;
  protected String paintTextureKey;

  ColorComboBox solidCombo;
  PaintFormatComboBox gradientCombo;
  PaintFormatComboBox patternCombo;
  RasterComboBox textureCombo;

  ButtonGroup btnGrp;

  JRadioButton noneRadio;
  JRadioButton solidRadio;
  JRadioButton gradientRadio;
  JRadioButton patternRadio;
  JRadioButton textureRadio;

  JCheckBox transparencyCheck;
  JSlider transparencySlider;

  public FormatPaint(UIManager uiManager, AbstractPreview preview, String formatName) {
    this(uiManager, preview, null, formatName);
  }

  public FormatPaint(UIManager uiManager, AbstractPreview preview) {
    this(uiManager, preview, null, null);
  }

  public FormatPaint(UIManager uiManager, AbstractPreview preview, JPanel panel, String formatName) {
    super(uiManager);
    this.preview = preview;
    setFormatName(formatName);
    setLayout(new BorderLayout(0, 0));
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // The FlowLayout given here is replaced by a BoxLayout in both branches below.
    JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    // Without an extra panel, the paint choices and the transparency controls stack vertically in
    // one titled box; with one, the paint choices sit on the left and the given panel, retitled as
    // preview and holding the transparency controls, sits on the right.
    if (panel == null) {
      p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
      p.add(createPaintPanel());
      p.add(createTransparencyPanel());
      p.setBorder(BorderFactory.createTitledBorder(uiManager.getText(
          "format.paint.panel.bordertitle")));
    } else {
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      JPanel panelLeft = new JPanel();
      panelLeft.setLayout(new BoxLayout(panelLeft, BoxLayout.Y_AXIS));
      panelLeft.add(createPaintPanel());
      panelLeft.setBorder(BorderFactory.createTitledBorder(uiManager.getText(
          "format.paint.panel.bordertitle")));
      p.add(panelLeft);
      JPanel panelRight = new JPanel();
      panelRight.setLayout(new BoxLayout(panelRight, BoxLayout.Y_AXIS));
      panel.setBorder(BorderFactory.createTitledBorder(uiManager.getText(
          "format.paint.panel.preview")));
      panel.add(createTransparencyPanel());
      panelRight.add(panel);
      p.add(panelRight);
    }
    add(p, BorderLayout.CENTER);
    // update touches every widget, so it runs only after createPaintPanel and
    // createTransparencyPanel have filled those fields in either branch.
    update();
  }

  private void selectColor(Color c, ColorComboBox combo) {
    // An exact match in the combo's list is selected by index; any other colour is handed to
    // setSelectedColor.
    int idx = combo.indexOf(c);
    if (idx != -1) {
      combo.setSelectedIndex(idx);
    } else {
      combo.setSelectedColor(c);
    }
  }

  public Format getFormat() {
    return getPaintFormat();
  }

  public PaintFormat getPaintFormat() {
    PaintFormat data = null;
    try {
      // A parse failure is rethrown as an unchecked DynamicException, so in that case callers get
      // an exception, not a null result.
      data = FormatPool.parsePaintFormat(PaintFormat.getCanonicalDescription(
          paintStyle, paintColorback, paintColorfore, paintGradientType,
          paintPatternType, paintTextureKey, paintTransparency, paintTransparent
      ));
    } catch(PaintFormatParseException e) {
      throw new DynamicException("stroke data couldn't be parsed");
    }
    return data;
  }

  public void setPaintFormat(PaintFormat data) {
    // All eight fields are copied first and only then pushed to the widgets, so update works from
    // one consistent state.
    paintStyle = data.getStyle();
    paintColorback = data.getColor();
    paintColorfore = data.getColorFore();
    paintGradientType = data.getGradientType();
    paintPatternType = data.getPatternType();
    paintTransparency = data.getTransparency();
    paintTransparent = data.getTransparent();
    paintTextureKey = data.getTextureRasterKey();
    update();
  }

  protected void update() {
    // The slider's change listener may fire on setValue, writing the same value back and
    // refreshing the preview.
    transparencySlider.setEnabled(paintTransparent);
    transparencyCheck.setSelected(paintTransparent);
    transparencySlider.setValue(paintTransparency);
    transparencyCheck.setText(uiManager.getText(
        "format.paint.panel.transparency") + ": ");
    transparencySlider.setToolTipText(getValueString(paintTransparency));
    // Only the combo for the current style is enabled and its radio selected; a style outside -1
    // to 3 leaves enablement and radio selection as they were.
    switch (paintStyle) {
      case -1 : // none
        solidCombo.setEnabled(false);
        gradientCombo.setEnabled(false);
        patternCombo.setEnabled(false);
        textureCombo.setEnabled(false);
        btnGrp.setSelected(noneRadio.getModel(), true);
        break;
      case 0 : // solid color
        solidCombo.setEnabled(true);
        gradientCombo.setEnabled(false);
        patternCombo.setEnabled(false);
        textureCombo.setEnabled(false);
        btnGrp.setSelected(solidRadio.getModel(), true);
        break;
      case 1 : // gradient
        solidCombo.setEnabled(false);
        gradientCombo.setEnabled(true);
        patternCombo.setEnabled(false);
        textureCombo.setEnabled(false);
        btnGrp.setSelected(gradientRadio.getModel(), true);
        break;
      case 2 : // pattern
        solidCombo.setEnabled(false);
        gradientCombo.setEnabled(false);
        patternCombo.setEnabled(true);
        textureCombo.setEnabled(false);
        btnGrp.setSelected(patternRadio.getModel(), true);
        break;
      case 3 : // texture
        solidCombo.setEnabled(false);
        gradientCombo.setEnabled(false);
        patternCombo.setEnabled(false);
        textureCombo.setEnabled(true);
        btnGrp.setSelected(textureRadio.getModel(), true);
        break;
    }
    // new Color(int, true) keeps the alpha byte, so if the solid combo's listener fires here, the
    // stored back colour keeps its alpha: 0x00FF0000 stays 0x00FF0000.
    selectColor(new Color(paintColorback, true), solidCombo);
    // The gradient and pattern combos are re-initialised from both colours and their own type, and
    // the texture combo gets the raster ImagePool holds under paintTextureKey.
    gradientCombo.init(paintColorfore, paintColorback, paintGradientType);
    patternCombo.init(paintColorfore, paintColorback, paintPatternType);
    textureCombo.setRaster(ImagePool.get(paintTextureKey));
    // Runs last so the preview matches the fields even when no widget listener fired.
    updatePreview();
  }

  private JLabel createSmallLabel(String value) {
    JLabel result = new JLabel(value);
    // Derives a font one point smaller than the label's default, used for the slider's end labels.
    result.setFont(result.getFont().deriveFont(result.getFont().getSize2D() - 1));
    return result;
  }

  private JPanel createPaintPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    btnGrp = new ButtonGroup();
    noneRadio = new JRadioButton(uiManager.getText("format.paint.panel.none"));
    // Each radio only sets the style code and calls update, which enables the matching combo; the
    // ButtonGroup keeps the radios mutually exclusive.
    noneRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        paintStyle = -1;
        update();
      }
    });
    solidRadio = new JRadioButton(uiManager.getText("format.paint.panel.solid") + ": ");
    solidRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        paintStyle = 0;
        update();
      }
    });
    gradientRadio = new JRadioButton(uiManager.getText("format.paint.panel.gradient") + ": ");
    gradientRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        paintStyle = 1;
        update();
      }
    });
    patternRadio = new JRadioButton(uiManager.getText("format.paint.panel.pattern") + ": ");
    patternRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        paintStyle = 2;
        update();
      }
    });
    textureRadio = new JRadioButton(uiManager.getText("format.paint.panel.texture") + ": ");
    textureRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        paintStyle = 3;
        update();
      }
    });
    btnGrp.add(noneRadio);
    btnGrp.add(solidRadio);
    btnGrp.add(gradientRadio);
    btnGrp.add(patternRadio);
    btnGrp.add(textureRadio);
    // Radios form the left column and their combos the right, with an empty JPanel as the
    // placeholder beside none. Each combo field is assigned only when its create method returns,
    // so listeners fired inside those methods cannot rely on the field.
    JPanel table = SwingUtil.createTable(
        new Component[] {
            noneRadio,
            solidRadio,
            gradientRadio,
            patternRadio,
            textureRadio
        },
        new Component[] {
            new JPanel(),
            solidCombo = createSolidCombo(),
            gradientCombo = createGradientCombo(),
            patternCombo = createPatternCombo(),
            textureCombo = createTextureCombo()
        }
    );
    panel.add(table, BorderLayout.CENTER);
    // Gradient and pattern start disabled; the constructor's final update call sets enablement
    // from paintStyle anyway.
    gradientCombo.setEnabled(false);
    patternCombo.setEnabled(false);
    return panel;
  }

  JPanel createTransparencyPanel() {
    transparencySlider = createTransparencySlider();
    transparencyCheck = new JCheckBox(uiManager.getText("format.paint.panel.transparency") + ": ");
    transparencyCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The checkbox drives both the flag and whether the slider can be moved; the slider value
        // itself is kept while it is disabled.
        paintTransparent = transparencyCheck.isSelected();
        transparencySlider.setEnabled(transparencyCheck.isSelected());
        updatePreview();
      }
    });
    JPanel result = SwingUtil.createTable(
        new Component[] {
            transparencyCheck,
        },
        new Component[] {
            transparencySlider,
        }
    );
    return result;
  }

  JSlider createTransparencySlider() {
    // Range 0 to 100, starting at 0; the preferred width is pinned to 100 pixels while the default
    // height is kept.
    JSlider result = new JSlider(0, 100, 0) {
      public Dimension getPreferredSize() {
        return new Dimension(100, super.getPreferredSize().height);
      }
    };
    result.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        paintTransparency = source.getValue();
        // The tooltip shows the value padded by getValueString, so 7 appears as two spaces
        // followed by 7.
        transparencySlider.setToolTipText(
            getValueString(paintTransparency));
        updatePreview();
      }
    });
    // Only the two ends, 0 and 100, get labels.
    Hashtable dict = new Hashtable();
    dict.put(new Integer(0), createSmallLabel("0"));
    dict.put(new Integer(100), createSmallLabel("100"));
    result.setLabelTable(dict);
    result.setPaintLabels(true);
    return result;
  }

  void updatePreview() {
    preview.setPaintFormat(paintStyle, paintColorback, paintColorfore, paintGradientType,
        paintPatternType, paintTextureKey, paintTransparency, paintTransparent);
  }

  private GradientComboBox createGradientCombo() {
    GradientComboBox result = new GradientComboBox(uiManager);
    result.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Picking a gradient overwrites both shared colours as well as the gradient type, so a
        // back colour chosen earlier in the solid combo is replaced by the item's own.
        PaintFormatMultiSelectItem item = (PaintFormatMultiSelectItem)
            e.getItem();
        paintGradientType = item.getPaintGradientType();
        paintColorback = item.getPaintColorback();
        paintColorfore = item.getPaintColorfore();
        updatePreview();
      }
    });
    // Selecting index 0 can fire the listener above, which then seeds the gradient type and both
    // colours from that entry.
    result.setSelectedIndex(0);
    return result;
  }
  
  private PatternComboBox createPatternCombo() {
    PatternComboBox result = new PatternComboBox(uiManager);
    result.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          PaintFormatMultiSelectItem item = (PaintFormatMultiSelectItem)e.getItem();
          // Writes the same shared colour fields as the gradient listener, so whichever combo
          // fires last sets the colours.
          paintPatternType = item.getPaintPatternType();
          paintColorback = item.getPaintColorback();
          paintColorfore = item.getPaintColorfore();
          updatePreview();
        }
      }
    );
    // Index 1 is selected at the start, which can likewise seed the pattern type and both colours.
    result.setSelectedIndex(1);
    return result;
  }
  
  private ColorComboBox createSolidCombo() {
    ColorComboBox result = new ColorComboBox(uiManager);
    result.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Color c = (Color)e.getItem();
          // getRGB keeps the alpha byte, so the stored back colour is a full ARGB int;
          // requestFocus then moves focus to this panel.
          paintColorback = c.getRGB();
          updatePreview();
          requestFocus();
        }
      }
    );
    return result;
  }
  
  private RasterComboBox createTextureCombo() {
    RasterComboBox result = new RasterComboBox(uiManager, null);
    result.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // The guard covers the setRaster call at the end of this method, which runs before
          // createPaintPanel has assigned textureCombo.
          if (textureCombo != null) {
            Raster r = textureCombo.getRaster();
            // The key is found again from the raster in ImagePool; invalidate, revalidate and
            // repaint then lay out and draw the panel again for the new raster.
            paintTextureKey =  (String)ImagePool.getKeyOf(r);
            invalidate();
            updatePreview();
            revalidate();
            repaint();
            requestFocus();
          }
        }
      }
    );
    // At construction paintTextureKey is still null, so the starting raster is whatever
    // ImagePool.get returns for that key.
    result.setRaster(ImagePool.get(paintTextureKey));
    return result;
  }

  public String getFormatName() {
    String formatName = super.getFormatName();
    // Falls back to the localized panel name when no name was set or the name is empty.
    if (formatName == null || formatName.length() == 0) {
      formatName = uiManager.getText("format.paint.panel.panelname");
    }
    return formatName;
  }

  public AbstractPreview getPreview() {
    return preview;
  }

  String getValueString(int val) {
    // Pads to three characters with leading spaces: 5 gives two spaces then 5, 42 gives one space
    // then 42, and 100 is returned as is; values below 0 fall into the first branch.
    if (val < 10) {
      return "  " + val;
    } else if (val >= 10 && val < 100) {
      return " " + val;
    } else {
      return "" + val;
    }
  }
  
  public boolean validateFormat() {
    // No checks here: every combination of the paint fields is accepted.
    return true;
  }  
}
