/*
 * Edits a font format with these controls: a name field and list, a style list, a size field and
 * list, a colour combo, and underline and strikethrough checks that each have a stroke dialog.
 * Listener events end in update(), which copies the control states into the fields and pushes them
 * to the optional preview. set() loads a FontFormat into the fields and controls, and
 * getFontFormat() rebuilds one from the fields. The updateEdit and updateList flags are raised
 * around code-driven control changes so that listeners do not echo them back.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.generic.util.DynamicException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FontFormatParseException;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ColorComboBox;
import com.fensanix.gui.swing.control.FontListRenderer;
import com.fensanix.gui.swing.control.IntegerTextField;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.dialog.StrokeFormatDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor panel for Font formats
 */
public class FormatFont extends AbstractFormat implements
    DocumentListener,
    ChangeListener,
    ItemListener,
    ListSelectionListener {

  /**
   * Stays null when the constructor receives no preview; every use checks for null first.
   */
  private AbstractPreview preview;
  private JScrollPane fontNameScroll = new JScrollPane();
  private JScrollPane fontStyleScroll = new JScrollPane();
  private JScrollPane fontSizeScroll = new JScrollPane();
  private JPanel fontNamePanel = new JPanel();

  private JPanel colorPanel = new JPanel();
  private JPanel effectsPanel = new JPanel();
  private ColorComboBox colorCombo;
  private JCheckBox strikethroughCheck;
  private JCheckBox underlineCheck;
  private JLabel nameLabel;
  private JLabel styleLabel;
  private JLabel sizeLabel;
  private JLabel colorLabel;
  JTextField edtFtName = new JTextField();

  /**
   * Typed font size, kept in step with sizeList through this panel's DocumentListener methods.
   */
  private IntegerTextField sizeField = new IntegerTextField(0);
  JList lstFtName;
  private JList sizeList;
  private JList styleList;

  /**
   * Static and shared by every instance; each constructor refills it with "0".."199", so a size
   * list index equals the size it shows.
   */
  private static String[] fontSizes = new String[200];
  /**
   * Font size. Because fontSizes[i] is the text of i, index 12 of sizeList means size 12.
   */
  private int sizeIndex;
  private int weight; // 400 = plain; 700 = bold
  private String fontFamily;
  /**
   * Packed value from Color.getRGB(); set() turns it back with new Color(int), which treats it as
   * opaque.
   */
  private int color;
  private boolean italic;
  private boolean underline;
  private boolean strikethrough;
  private StrokeFormat underlineStroke;
  private StrokeFormat strikethroughStroke;

  String[] fontNames;
  String[] fontStyles;
  /**
   * While true, the name-field listener and the size-field document methods ignore text changes
   * made by code.
   */
  boolean updateEdit;
  /**
   * While true, list, check and combo events only mark the panel as changed and skip update().
   */
  boolean updateList;
  // ----------------------------------------------------
  public static String[] getFontNames() {
    List fontNames = PrimitiveAttributes.removeInvalidFontnames(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    return (String[])fontNames.toArray(new String[fontNames.size()]);
  }
  /**
   * The order matters: indices 0 to 3 map to plain, italic, bold and bold italic in the switch in
   * update() and in set().
   */
  public static String[] getFontStyles(UIManager uiManager) {
    return new String[] {
        uiManager.getText(GUIItem.FONT_TXT_PLAIN_IDS),
          uiManager.getText(GUIItem.FONT_TXT_ITALIC_IDS),
          uiManager.getText(GUIItem.FONT_TXT_BOLD_IDS),
          uiManager.getText(GUIItem.FONT_TXT_BOLDITALIC_IDS)
        }; // regular, italic, bold, bold italic
  }
  public static String[] getFontSizes() {
    return fontSizes;
  }

  public FormatFont(final UIManager uiManager) {
    this(uiManager, null);
  }
  /**
   * The preview is first fed the fields' default values, for example size 0, weight 0 and a null
   * family. Listeners are installed only after every control exists and is placed, so building the
   * panel runs no update().
   */
  public FormatFont(final UIManager uiManager, final AbstractPreview preview) {
    super(uiManager);
    for (int C = 0; C < fontSizes.length; C++) {
      fontSizes[C] = Integer.toString(C);
    }
    updateEdit = false;
    updateList = false;
    fontNames = getFontNames();
    fontStyles = getFontStyles(uiManager);
    strikethroughCheck = new JCheckBox(uiManager.getText(GUIItem.FONT_CHK_STRIKEOUT_ID));
    underlineCheck = new JCheckBox(uiManager.getText(GUIItem.FONT_CHK_UNDERLINE_ID));
    enableFontFaceSelection(true);
    String[] items = new String[ColorUtilities.colorCacheDefault.length];
    for (int C = 0; C < ColorUtilities.colorCacheDefault.length; C++) {
      items[C] = "" + C;
    }
    colorCombo = new ColorComboBox(uiManager);
    // Only preselects the second colour; the color field is not read from the combo until update()
    // runs.
    colorCombo.setSelectedIndex(1);
    colorLabel = new JLabel(uiManager.getText(GUIItem.FONT_TXT_COLOR_ID));

    lstFtName = new JList(fontNames);
    // A prototype value fixes the cell width, so the list does not have to measure every font
    // name.
    lstFtName.setPrototypeCellValue("XXXXXXXXXXXXXXXXXX");
    lstFtName.setVisibleRowCount(5);
    lstFtName.setCellRenderer(new FontListRenderer(true));
    lstFtName.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    styleList = new JList(fontStyles);
    styleList.setBorder(BorderFactory.createLoweredBevelBorder());
    styleList.setPrototypeCellValue("XXXXXXXXXXXXXXXXXX");
    styleList.setVisibleRowCount(5);
    styleList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sizeList = new JList(fontSizes);
    sizeList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sizeList.setPrototypeCellValue("XXXXX");
    sizeList.setVisibleRowCount(5);
    nameLabel = new JLabel(uiManager.getText(GUIItem.FONT_TXT_NAME_ID));
    styleLabel = new JLabel(uiManager.getText(GUIItem.FONT_TXT_STYLE_ID));
    sizeLabel = new JLabel(uiManager.getText(GUIItem.FONT_TXT_SIZE_ID));
    // Type-ahead for the name field. Typing "ar" scrolls to the first name starting with "ar",
    // ignoring case. The list entry is selected only when the whole name matches; otherwise the
    // selection is cleared. fontFamily takes the typed text either way, so a family that is not in
    // the list can still be used. updateList is raised so that this selection change does not run
    // update(), which would overwrite the field.
    edtFtName.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        if (updateEdit) return;
        changed();
      }
      public void insertUpdate(DocumentEvent e) {
        if (updateEdit) return;
        changed();
      }
      public void removeUpdate(DocumentEvent e) {
        if (updateEdit) return;
        changed();
      }
      void changed() {
        String s = edtFtName.getText();
        // An empty field keeps the previous fontFamily.
        if (s.length() == 0) return;
        int ix = findFontName(s.toLowerCase());
        if (ix >= 0) {
          boolean b = updateList;
          updateList = true;
          try {
            ListModel list = lstFtName.getModel();
            String name = (String)list.getElementAt(ix);
            lstFtName.ensureIndexIsVisible(ix);
            if (name.equalsIgnoreCase(s)) {
              lstFtName.setSelectedIndex(ix);
            }
            else {
              lstFtName.clearSelection();
            }
          }
          finally {
            // Restores the previous value instead of false, so a caller that already holds the
            // flag keeps it.
            updateList = b;
          }
        }
        fontFamily = s;
      }
    });
    fontNameScroll.getViewport().add(lstFtName);
    fontNameScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    fontNamePanel.setLayout(new GridBagLayout());
    SwingUtil.addComponent(fontNamePanel, edtFtName, GridBagConstraints.HORIZONTAL, 0, 0,
        1, 1, 1.0, 1.0);
    SwingUtil.addComponent(fontNamePanel, fontNameScroll, GridBagConstraints.HORIZONTAL, 0, 1,
        1, 1, 1.0, 1.0);
    fontStyleScroll.getViewport().add(styleList);
    fontSizeScroll.getViewport().add(sizeList);
    fontSizeScroll.setBorder(BorderFactory.createLoweredBevelBorder());
    colorPanel.setLayout(new GridLayout(1, 0));
    colorPanel.add(colorCombo);
    colorPanel.setBorder(BorderFactory.createTitledBorder(
        uiManager.getText(GUIItem.FONT_TXT_COLOR_ID)));
    buildEffectsPanel(effectsPanel);
    effectsPanel.setEnabled(false);
    if (preview != null) {
      this.preview = preview;
      this.preview.setFontFormat(sizeIndex, weight, fontFamily,
          color, italic, underline, strikethrough, underlineStroke,
          strikethroughStroke);
    }
    // createMainPanel adds this.preview, which the step above has set whenever the argument is
    // non-null.
    this.add(createMainPanel(preview));
    // now install the listeners
    lstFtName.addListSelectionListener(this);
    styleList.addListSelectionListener(this);
    sizeList.addListSelectionListener(this);
    colorCombo.addItemListener(this);
    underlineCheck.addChangeListener(this);
    strikethroughCheck.addChangeListener(this);
    sizeField.getDocument().addDocumentListener(this);
    installEvList();
  }

  /**
   * Linear scan that returns the first index whose lower-cased name starts with text, or -1 if
   * none does. text must already be lower case. An empty text would match index 0, but the only
   * caller returns before that can happen.
   */
  int findFontName(String text) {
    int result = -1;
    ListModel list = lstFtName.getModel();
    for (int C = 0; C < list.getSize() && result == -1; C++) {
      String s = (String)list.getElementAt(C);
      if (s.toLowerCase().startsWith(text)) result = C; 
    }
    return result;
  }

  /**
   * Creates a fresh evaluation list that replaces any earlier one and registers each labelled
   * control under its GUIItem id. The preview entry may be null.
   */
  public void installEvList() {
    uiItemEvList = new UIItemEvaluationList(uiManager);
    uiItemEvList.add(GUIItem.FONT_SHEET_ID, this);
    uiItemEvList.add(GUIItem.FONT_TXT_NAME_ID, nameLabel);
    uiItemEvList.add(GUIItem.FONT_TXT_STYLE_ID, styleLabel);
    uiItemEvList.add(GUIItem.FONT_TXT_SIZE_ID, sizeLabel);
    uiItemEvList.add(GUIItem.FONT_TXT_COLOR_ID, colorLabel);
    uiItemEvList.add(GUIItem.FONT_CMB_COLOR_ID, colorCombo);
    uiItemEvList.add(GUIItem.FONT_GRP_STYLE_ID, effectsPanel);
    uiItemEvList.add(GUIItem.FONT_CHK_STRIKEOUT_ID, strikethroughCheck);
    uiItemEvList.add(GUIItem.FONT_CHK_UNDERLINE_ID, underlineCheck);
    uiItemEvList.add(GUIItem.FONT_GRP_PREVIEW_ID, preview);
  }

  /* (non-Javadoc)
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent e) {
    changed = true;
    if (!updateList)  update();
    if (e.getSource() == sizeList && !updateList) {
      updateEdit = true;
      sizeField.setText((String)sizeList.getSelectedValue());
      updateEdit = false;
    }
    invalidate();
    this.repaint();
    return;
  }

  /**
   * A check box fires ChangeEvents for rollover and pressing as well as selection. The early
   * return lets only a real difference from the stored underline or strikethrough value count as a
   * change.
   */
  public void stateChanged(ChangeEvent e) {
    if (underlineCheck.isSelected() == underline &&
        strikethroughCheck.isSelected() == strikethrough) return;
    changed = true;
    if (!updateList) {
      update();
      invalidate();
      this.repaint();
    }
    else {
      return;
    }
  }
  /**
   * A combo box reports both the deselected and the selected item, so one colour pick can run
   * update() twice with the same result.
   */
  public void itemStateChanged(ItemEvent e) {
    changed = true;
    if (!updateList) {
      update();
      invalidate();
      this.repaint();
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
   */
  public void insertUpdate(DocumentEvent e) {
    changed = true;
    if (e.getDocument() == sizeField.getDocument() && !updateEdit) {
      int n = parseIntOrDefault(sizeField.getText(), Integer.MIN_VALUE);
      if (n != Integer.MIN_VALUE) {
        int it = fontSizes.length - 1;
        // Each entry is parsed as a number rather than compared as text, so " 12" in the field
        // still matches entry "12" once trimmed and parsed.
        while (it >= 0 && Double.valueOf(fontSizes[it]).intValue() != n) {
          it--;
        }
        // Raised so the list's selection event does not call update() before the list state is
        // final; update() runs once below.
        updateList = true;
        if (it == -1) {
          sizeList.clearSelection();
        }
        else {
          sizeList.setSelectedIndex(it);
          sizeList.ensureIndexIsVisible(it);
        }
        updateList = false;
      }
      update();
      invalidate();
      this.repaint();
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  public void removeUpdate(DocumentEvent e) {
    changed = true;
    if (e.getDocument() == sizeField.getDocument() && !updateEdit) {
      int n = parseIntOrDefault(sizeField.getText(), Integer.MIN_VALUE);
      if (n != Integer.MIN_VALUE) {
        int it = fontSizes.length - 1;
        while (it >= 0 && Double.valueOf(fontSizes[it]).intValue() != n) {
          it--;
        }
        updateList = true;
        if (it == -1) {
          sizeList.clearSelection();
        }
        else {
          sizeList.setSelectedIndex(it);
          sizeList.ensureIndexIsVisible(it);
        }
        updateList = false;
      }
      update();
      invalidate();
      this.repaint();
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  public void changedUpdate(DocumentEvent e) {
    changed = true;
    if (e.getDocument() == sizeField.getDocument() && !updateEdit) {
      int n = parseIntOrDefault(sizeField.getText(), Integer.MIN_VALUE);
      if (n != Integer.MIN_VALUE) {
        int it = fontSizes.length - 1;
        while (it >= 0 && Double.valueOf(fontSizes[it]).intValue() != n) {
          it--;
        }
        updateList = true;
        if (it == -1) {
          sizeList.clearSelection();
        }
        else {
          sizeList.setSelectedIndex(it);
          sizeList.ensureIndexIsVisible(it);
        }
        updateList = false;
      }
      update();
      invalidate();
      this.repaint();
    }
  }

  /**
   * Copies every control into the fields and pushes them to the preview. When no entry is selected
   * in a list, the matching fields keep their values: family, size, and for the style list (index
   * -1) both weight and italic. Colour and the two checks are always read.
   */
  public void update() {
    int ix = lstFtName.getSelectedIndex();

    if (ix >= 0 && ix < fontNames.length) {
      fontFamily = fontNames[ix];
      // keep the document listener of the name field from reacting to this change
      updateEdit = true;
      edtFtName.setText(fontFamily);
      edtFtName.setSelectionStart(0);
      updateEdit = false;
    }
    ix = this.sizeList.getSelectedIndex();
    if (ix >= 0 && ix < fontSizes.length) {
      sizeIndex = ix;
    }

    ix = styleList.getSelectedIndex();
    switch (ix) {
    case 0:
      weight = 400; // PLAIN
      italic = false;
      break;
    case 1:
      weight = 400; // PLAIN
      italic = true;
      break;
    case 2:
      weight = 700; // BOLD
      italic = false;
      break;
    case 3:
      weight = 700; // BOLD
      italic = true;
      break;
    }
    color = colorCombo.getSelectedColor().getRGB();
    underline = underlineCheck.isSelected();
    strikethrough = strikethroughCheck.isSelected();
    if (preview != null) {
      preview.setFontFormat(sizeIndex, weight, fontFamily,
          color, italic, underline, strikethrough, underlineStroke,
          strikethroughStroke);
    }
  }

  /**
   * @return a font format which contains the information from this object
   */
  public FontFormat getFontFormat() {
    try {
      return FormatPool.parseFontFormat(FontFormat.getCanonicalDescription(
          sizeIndex, weight, fontFamily,
          color, italic, underline, strikethrough,
          underlineStroke, strikethroughStroke));
    }
    catch (FontFormatParseException e) {
      // this shouldn't happen, internal error
      throw new DynamicException("font data couldn't be parsed");
    }
  }

  /**
   * @return the object that represents the actual selections
   */
  public Format getFormat() {
    return getFontFormat();
  }

  /**
   * Stores the information from the parameter of the object.
   * This updates the view of the object, which means in the concrete
   * state. It does not touch the format pool!
   */
  public void set(FontFormat f) {
    sizeIndex = f.getSize();
    weight = f.getWeight();
    fontFamily = f.getFamily();
    color = f.getColor();
    italic = f.getItalic();
    underline = f.getUnderline();
    strikethrough = f.getStrikethrough();
    underlineStroke = f.getUnderlineStroke();
    strikethroughStroke = f.getStrikethroughStroke();
    // Updates the preview straight from the loaded fields, before any control is touched.
    applyFormat();
    // Keeps the combo's item events from running update(), which would re-read the other controls
    // before they are loaded.
    updateList = true;
    selectColor(new Color(color), colorCombo);
    updateList = false;
    // Exact, case-sensitive search from the end. A family that is not in the list is still put
    // into the name field, and the list selection is left as it was.
    int ix = fontNames.length - 1;
    while (ix >= 0 && !fontNames[ix].equals(fontFamily)) ix--;
    // This write is not guarded by updateEdit, so the type-ahead listener runs. It may select or
    // clear a list entry and assigns the same text to fontFamily.
    edtFtName.setText(fontFamily);
    edtFtName.setSelectionStart(0);
    if (ix >= 0) {
      updateList = true;
      lstFtName.setSelectedIndex(ix);
      lstFtName.ensureIndexIsVisible(ix);
      updateList = false;
    }
    updateList = true;
    // The size field gets the number even when the list has no such entry.
    sizeList.setSelectedIndex(sizeIndex);
    sizeList.ensureIndexIsVisible(sizeIndex);
    updateEdit = true;
    sizeField.setText("" + sizeIndex);
    updateEdit = false;
    updateList = false;
    // Bold comes from the format itself, not from the weight field. The local italic shadows the
    // field copy.
    boolean bold = f.getBold();
    boolean italic = this.italic;
    updateList = true;
    if (bold && italic) {
      styleList.setSelectedIndex(3); // bold italic
    }
    else if (bold) {
      styleList.setSelectedIndex(2); // bold
    }
    else if (italic) {
      styleList.setSelectedIndex(1); // italic
    }
    else {
      styleList.setSelectedIndex(0); // plain style
    }
    updateList = false;
    updateList = true;
    // The fields already hold these values, so stateChanged returns at its first test.
    underlineCheck.setSelected(underline);
    strikethroughCheck.setSelected(strikethrough);
    updateList = false;
    // The guarded listener calls above set changed to true, so it is reset here; loading a format
    // does not count as an edit.
    changed = false;
  }

  // -------------------------------------------------------------
  // implementing abstracts from base class
  // -------------------------------------------------------------

  public String getFormatName() {
    String name = super.getFormatName();
    if (name == null || name.length() == 0) {
      name = "Font";
    }
    return name;
  }

  public AbstractPreview getPreview() {
    return preview;
  }
  /**
   * Selects the combo entry that matches the colour when there is one; otherwise hands the colour
   * to the combo to show as a custom value.
   */
  private void selectColor(Color ref, ColorComboBox bo) {
    int color = -1;
    int index;
    if ((index = bo.indexOf(ref)) != -1) { // legal color index
      bo.setSelectedIndex(index);
    }
    else {
      bo.setSelectedColor(ref);
    }
  }

  /* (non-Javadoc)
   * @see com.fensanix.gui.swing.dialog.panel.AbstractFormat#validateFormat()
   */
  public boolean validateFormat() {
    return true;
  }
  // -----------------------------------------------------------------
  // private helpers
  // -----------------------------------------------------------------
  private static int parseIntOrDefault(String s, int dflt) {
    try {
      return Integer.parseInt(s.trim());
    }
    catch (Exception e) {
      return dflt;
    }
  }
  public void enableColorSelection(boolean b) {
    colorCombo.setEnabled(b);
  }

  /**
   * Affects only the two check boxes; the stroke buttons next to them stay enabled.
   */
  public void enableFontFaceSelection(boolean b) {
    strikethroughCheck.setEnabled(b);
    underlineCheck.setEnabled(b);
  }

  /**
   * Pushes the fields to the preview without reading the controls; it is used after fields are
   * changed directly, by set() and by the stroke dialogs.
   */
  private void applyFormat() {
    if (preview != null) {
      preview.setFontFormat(sizeIndex, weight, fontFamily, color, italic,
          underline, strikethrough, underlineStroke, strikethroughStroke);
    }
  }

  /**
   * Two rows: underline in row 0 and strikethrough in row 1, each with a "..." stroke button in
   * column 1. A stroke is kept even while its check box is unselected.
   */
  private void buildEffectsPanel(JPanel p) {
    p.setLayout(new GridBagLayout());
    p.setBorder(BorderFactory.createTitledBorder(
        uiManager.getText(GUIItem.FONT_GRP_STYLE_ID)));
    SwingUtil.addComponent(p, underlineCheck, GridBagConstraints.HORIZONTAL, 0, 0,
        1, 1, 1.0, 0.0);
    final JButton uButton;
    // Opens a modal stroke dialog; the new stroke is taken only when the dialog was not cancelled
    // and its result differs from the current one. A null underlineStroke leaves the dialog at its
    // defaults.
    SwingUtil.addComponent(p, uButton = new JButton(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        Frame frame = (Frame)SwingUtil.findRoot(FormatFont.this, Frame.class);
        StrokeFormatDialog dlg = new StrokeFormatDialog(uiManager, frame);
        if (underlineStroke != null) dlg.setStrokeFormat(underlineStroke);
        dlg.setModal(true);
        SwingUtil.showDialog(dlg, 2, 2);
        boolean strokeChanged = dlg.wasCancelled() == false &&
            dlg.getStrokeFormat().equals(underlineStroke) == false;
        if (strokeChanged) {
          changed = true;
          underlineStroke = dlg.getStrokeFormat();
          applyFormat();
        }
      }
    }), GridBagConstraints.BOTH, 1, 0, 1, 1, 0.0, 0.0);
    uButton.setText("...");
    // The tooltip is set only when the UI text table has the key.
    if (uiManager.containsKey("format.stroke.panel.editPattern"))
        uButton.setToolTipText(uiManager.getText(
        "format.stroke.panel.editPattern"));
    SwingUtil.addComponent(p, strikethroughCheck, GridBagConstraints.HORIZONTAL, 0, 1,
        1, 1, 1.0, 0.0);
    final JButton uButton0;
    // Works like the underline button, but reads and writes strikethroughStroke.
    SwingUtil.addComponent(p, uButton0 = new JButton(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        Frame frame = (Frame)SwingUtil.findRoot(FormatFont.this, Frame.class);
        StrokeFormatDialog dlg = new StrokeFormatDialog(uiManager, frame);
        if (strikethroughStroke != null) dlg.setStrokeFormat(strikethroughStroke);
        dlg.setModal(true);
        SwingUtil.showDialog(dlg, 2, 2);
        boolean strokeChanged = dlg.wasCancelled() == false &&
        dlg.getStrokeFormat().equals(strikethroughStroke) == false;
        if (strokeChanged) {
          changed = true;
          strikethroughStroke = dlg.getStrokeFormat();
          applyFormat();
        }
      }
    }), GridBagConstraints.BOTH, 1, 1, 1, 1, 0.0, 0.0);
    uButton0.setText("...");
    if (uiManager.containsKey("format.stroke.panel.editPattern"))
        uButton0.setToolTipText(uiManager.getText(
    "format.stroke.panel.editPattern"));
  }

  /**
   * Layout: the labels are in row 0. The name panel and the style list span rows 1 and 2, and the
   * size field sits above the size list in column 2. The effects panel is in row 3 and the colour
   * panel in row 4, both in column 0. The preview, when present, spans columns 1 and 2 over rows 3
   * and 4.
   */
  private Component createMainPanel(AbstractPreview preview) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    SwingUtil.addComponent(panel, nameLabel, GridBagConstraints.BOTH, 0, 0, 1, 1, 0.0,
        0.0);
    SwingUtil.addComponent(panel, styleLabel, GridBagConstraints.BOTH, 1, 0, 1, 1, 0.0,
        0.0);
    SwingUtil.addComponent(panel, sizeLabel, GridBagConstraints.BOTH, 2, 0, 1, 1, 0.0,
        0.0);
    SwingUtil.addComponent(panel, fontNamePanel, GridBagConstraints.BOTH, 0, 1,
        1, 2, 0.0, 1.0);
    SwingUtil.addComponent(panel, fontStyleScroll, GridBagConstraints.BOTH, 1, 1,
        1, 2, 0.0, 1.0);
    SwingUtil.addComponent(panel, sizeField, GridBagConstraints.BOTH, 2, 1,
        1, 1, 0.0, 0.0);
    SwingUtil.addComponent(panel, fontSizeScroll, GridBagConstraints.BOTH, 2, 2,
        1, 1, 1.0, 1.0);
    SwingUtil.addComponent(panel, effectsPanel, GridBagConstraints.HORIZONTAL, 0, 3,
        1, 1, 1.0, 1.0);
    SwingUtil.addComponent(panel, colorPanel, GridBagConstraints.HORIZONTAL, 0, 4,
        1, 1, 1.0, 1.0);
    if (preview != null) {
      JPanel pv = new JPanel();
      pv.setBorder(BorderFactory.createTitledBorder(
          uiManager.getText(GUIItem.FONT_GRP_PREVIEW_ID)));
      pv.add(this.preview);
      SwingUtil.addComponent(panel, pv, GridBagConstraints.BOTH, 1, 3,
          2, 2, 1.0, 1.0);
    }
    return panel;
  }
}
