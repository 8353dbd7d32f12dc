/*
 * Places a Swing text field or text area over a diagram label so its text can be edited in place,
 * then writes the result back to the label or its composite. The constructor picks the editor type
 * and document from the panel's configurator and calls layoutLabel, which sizes, aligns and styles
 * the editor and blanks the label's visible text. Caret and key listeners grow the editor as the
 * text changes. Enter, Escape or loss of focus end editing through commitChanges or
 * editingCancelled, and both first restore the original label.
 */
package com.fensanix.gui.swing.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeLabel;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.CompositeTable;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.inplaceediting.InplaceConductor;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class InplaceEditPane extends InplaceEditComponent {

  /**
   * Chosen by the configurator; true gives a JTextField and makes plain Enter commit.
   */
  private boolean singleLine = false;
  /** Original text of label to be edited. */
  private String originalText;
  /** Original bounding box of label. */
  private Boundary boundingBox;
  /** Size of JTextComponent. */
  private Dimension size;
  /** Indicates whether labeled component is resizable or not. */
  private boolean resizable;
  /** True if label in table context. */
  private boolean inTable;
  /** Text of the component at the last resize. */
  private String lastText;
  /**
   * Set before a commit or cancel restores the label, so later focus-loss and resize callbacks do
   * nothing and editing ends only once.
   */
  private boolean editingDone;
  private JTextComponent textComponent;
  /**
   * Same object as textComponent in multi-line mode and null in single-line mode; the line-wrap
   * and line-offset code depends on that.
   */
  private JTextArea textArea;
  private CompositeTable table;
  /** Insets of text component border. */
  private static final Insets borderInsets = new Insets(3, 3, 3, 3);
  /**
   * Extra width returned by setFont and added to the preferred width when sizing the editor.
   */
  private int fontPadding;

  InplaceEditPane(Label2D label, BaseComposite composite,
      SwingGraphPanel sgp) {
    this(label,composite,sgp,null);
  }

  InplaceEditPane(Label2D label, BaseComposite composite,
      SwingGraphPanel sgp, CompositeTable table) {    
    super(label,composite,sgp);
    InplaceEditorConfigurator configurator = sgp.getInplaceEditorConfigurator();
    // With no configurator, or when it returns null, the text component keeps its default document
    // and multi-line editing is used.
    Document document = null;
    if (configurator!=null) {
      document = configurator.getTextDocument(composite,label);
      singleLine = configurator.useSingleLineEditing(composite,label);
    }
    if (isSingleLine()){
      textComponent = new JTextField();
    }else {
      textArea = new JTextArea();
      textComponent = textArea;
    }
    this.table = table;
    inTable = table!=null;

   textComponent.setAutoscrolls(false);
   // The document is installed before layoutLabel so that the setText call there fills the custom
   // document.
   if (document!=null){
     textComponent.setDocument(document);
   }
    // Must come after textComponent and inTable are assigned, since the layout reads both.
    layoutLabel(label,composite,sgp);
    
    // Setup Listeners
    textComponent.addCaretListener(new ResizeCaretListener());
    textComponent.addKeyListener(new TextListener(this));
    textComponent.addFocusListener(new textComponentFocusListener(this));
  }

  /**
   * Updates edit field dimensions.
   */
  private void layoutLabel(Label2D label, BaseComposite bComp,SwingGraphPanel sgp){
    
    // Only resizable composites or manipulable lines whose label has a nonzero size-adjustment
    // mode let the editor grow; any other composite type leaves resizable false.
    if (bComp instanceof Composite) {
      resizable = label.getSizeAdjustmentMode() != 0
          && ((Composite)bComp).isResizable();
    }else if (bComp instanceof CompositeLine){
      resizable = label.getSizeAdjustmentMode() != 0
          &&  ((CompositeLine)bComp).isManipulable();
    }
    originalText = label.getText();
    boundingBox = label.getBoundingBox();
    editingDone = false;

    int[] coords = !inTable ? InplaceConductor.getLabelCoordinates(sgp
        .getVisualGraph(), bComp, label) : InplaceConductor
        .getLabelOfTableCoords(sgp.getVisualGraph(), (Composite)bComp,label,table);
    // The box is read as left, top, right, bottom, inclusive, so the width is right - left + 1;
    // for example 10,20,59,29 gives 50 by 10, and a degenerate box is clamped to 2 by 2.
    size = new Dimension(Math.max(2,coords[2] - coords[0]+1), Math.max(2,coords[3]
        - coords[1]+1));
    this.label = label;
    this.bComp = bComp;
    textComponent.setText(originalText);
    textComponent.setLocation(coords[0], coords[1]);
    // A single-line field keeps the label's width but takes its own preferred height.
    if (singleLine){
      size.height = textComponent.getPreferredSize().height;
    }
    // Alignment codes without a case here leave the component's default alignment.
    switch (label.getVerticalAlignment()) {
    case 0:
      textComponent.setAlignmentY(JTextComponent.CENTER_ALIGNMENT);
      break;
    case 3:
      textComponent.setAlignmentY(JTextComponent.TOP_ALIGNMENT);
      break;
    case 4:
      textComponent.setAlignmentY(JTextComponent.BOTTOM_ALIGNMENT);
      break;
    }
    
    switch (label.getHorizontalAlignment()) {
    case 0:
      textComponent.setAlignmentX(JTextComponent.CENTER_ALIGNMENT);
      break;
    case 1:
      textComponent.setAlignmentX(JTextComponent.LEFT_ALIGNMENT);
      break;
    case 2:
      textComponent.setAlignmentX(JTextComponent.RIGHT_ALIGNMENT);
      break;
    }

    // Word wrapping is off when formatter mode 4 is enabled. Line wrapping is used only for a
    // fixed-size label outside a table with mode 2 enabled, because a growing editor widens
    // instead of wrapping.
    if (textArea!=null) {
      textArea.setWrapStyleWord(!label.getTextFormatter().isModeEnabled(4));
      if (!resizable && !inTable){
        if (label.getTextFormatter().isModeEnabled(2) ){
          textArea.setLineWrap(true);
        }else {
          textArea.setLineWrap(false);
        }
      }else {
        textArea.setLineWrap(false);
      }
    }
    // Collects only the line-break characters, so "a\nb\r\nc" gives "\n\r\n". The label later gets
    // this text, so nothing visible is drawn under the editor while its breaks remain.
    String newlines = "";
    String text = label.getText();
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i)=='\r'|| text.charAt(i)=='\n' ){
        newlines = newlines+text.charAt(i);
      }      
    }
    
   fontPadding = setFont();

    // A fixed-size label outside a table is edited in a transparent editor exactly the label's
    // size, so the text appears where the label normally draws it.
    if (!resizable && !inTable) {
    
      textComponent.setForeground(new Color(label.getFont().getColor()));
      textComponent.setOpaque(false);
      textComponent.setAutoscrolls(false);
      textComponent.setBorder(BorderFactory.createEmptyBorder(
          borderInsets.top, borderInsets.left, borderInsets.bottom,
          borderInsets.right));
      textComponent.setSize(size.width, size.height);
      label.disableAttributableEvents();
      label.setText(newlines);
      label.enableAttributableEvents();
      sgp.repaint();
      
      // Offsets of the last line; if reading them fails, both stay 0 and the measured line is
      // empty.
      int loffs = 0, eoffs = 0;
      try {
        if (isSingleLine()){
          eoffs = textComponent.getText().length();
          loffs = 0;
        }else {
          eoffs = textArea.getLineEndOffset(textArea.getLineCount() - 1);
          loffs = textArea.getLineStartOffset(textArea.getLineCount() - 1);
        }
      } catch (Exception e) {
        // ignore this
      }
      FontMetrics fm = textComponent.getFontMetrics(textComponent.getFont());
      int x1Off = Math.min(eoffs,loffs+textComponent.getText().length());
      
      String lastLine = textComponent.getText().substring(loffs, x1Off);
      Rectangle2D r2D = fm.getStringBounds(lastLine,
              textComponent.getGraphics());
      // text width too wide
      if (r2D.getWidth() > (textComponent.getWidth() 
              - (borderInsets.left + borderInsets.right))) {
        textComponent.setCaretPosition(0);
        return;
      }
      // determine text height in the component
      int txtHeight = (int)Math.round(
          (singleLine?1:textArea.getLineCount()) * fm.getHeight() - (0.5 * fm
              .getHeight()));
      // text height to large for component
      if (txtHeight > (textComponent.getHeight() - (borderInsets.top + borderInsets.bottom))) {
        textComponent.setCaretPosition(0);
      }
      return;
    }
    // color of text
    if (label.getFont().getColor()<=0xCCCCCC && label.getFont().getColor()>=0){
      textComponent.setForeground(new Color(label.getFont().getColor()));
    }else {
      textComponent.setForeground(new Color(0x333333));
    }
    
    // Guarantee at least the label's size
    Dimension d = new Dimension(0,0);
    Dimension d2 = textComponent.getPreferredSize();
    d = d2;
    d.width = Math.max(d2.width+fontPadding, size.width);
    d.height = Math.max(d2.height, size.height);
    textComponent.setSize(d);
    // line labels with a stroke get a border in the stroke color
    if (bComp instanceof CompositeLine) {
      StrokeFormat stroke = label.getStroke();
      if (stroke.getStyle()!=-1){
        textComponent.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(new Color(stroke.getColor()), 1),
            BorderFactory.createEmptyBorder(borderInsets.top - 1,
                borderInsets.left - 1, borderInsets.bottom - 1,
                borderInsets.right - 1)));
      } else {
        textComponent.setBorder(BorderFactory.createEmptyBorder(
            borderInsets.top, borderInsets.left, borderInsets.bottom,
            borderInsets.right));
      }
    } else {
      textComponent.setBorder(BorderFactory.createEmptyBorder(
          borderInsets.top, borderInsets.left, borderInsets.bottom,
          borderInsets.right));
    }
    Color background = Color.white;
    Color foreground = Color.black;
    boolean opaque = true;
    // The editor is transparent only when both paints have style -1. Otherwise a style-0 text
    // background wins over the label paint, and if neither has style 0 the editor is white with
    // black text.
    if (label.getTextBackgroundPaint().getStyle() == -1
        && label.getPaint().getStyle() == -1) {
      opaque = false;
    } else {
      if (label.getTextBackgroundPaint().getStyle() == 0) {
        PaintFormat format = label.getTextBackgroundPaint();
        background = new Color(format.getColor());
        foreground = new Color(label.getFont().getColor());
      } else if (label.getPaint().getStyle() == 0) {
        PaintFormat format = label.getPaint();
        background = new Color(format.getColor());
        foreground = new Color(label.getFont().getColor());
      }
    }
    textComponent.setOpaque(opaque);
    textComponent.setBackground(background);
    textComponent.setForeground(foreground);
    // Events are suspended so that replacing the text with its line breaks is not reported as an
    // edit.
    label.disableAttributableEvents();
    label.setText(newlines);
    label.enableAttributableEvents();
    sgp.repaint();
  }
  
  /**
   * editingDone is set first so that the focus loss caused by requestPanelFocus does not commit a
   * second time; the new text is applied on top of the restored original label.
   */
  public void commitChanges() {
    editingDone = true;
    restoreOriginal();
    applyText(textComponent.getText());
    super.commitChanges();
    requestPanelFocus();
  }

  /**
   * Restores the original text and bounds and discards the editor's text.
   */
  public void editingCancelled() {
    editingDone = true;
    restoreOriginal();
    super.editingCancelled();
    requestPanelFocus();
  }
  
  /**
   * Puts back the text and bounding box saved by layoutLabel; the finally block re-enables events
   * even if applying fails.
   */
  private void restoreOriginal() {
    // Reconstruct original label state without firing attribute events
    label.disableAttributableEvents();    
    try {
      applyText(originalText);
      label.set(boundingBox.left,boundingBox.top,
          boundingBox.right,boundingBox.bottom);
    } finally {
      label.enableAttributableEvents();
    }
  }

  public Object getControl() {
    return textComponent;
  }
  
  /**
   * A CompositeLabel takes the text through its own setter. For other composites the label is set
   * directly, and empty text makes the composite recompute its geometry.
   */
  private void applyText(String text) {
    if (bComp instanceof CompositeLabel) {
      CompositeLabel cl = (CompositeLabel)bComp;
      cl.setText(text);
    } else {
      label.setText(text);
      // refresh geometry of composites
      if (text.length()==0){
        bComp.adjustGeometry();
      }
    }
  }
  
  /**
   * Skips fixed-size labels, finished edits and unchanged text. The editor grows to its preferred
   * size but never below the label's original size.
   */
  private void resizeToText() {
    if (!editingDone && (resizable || inTable)) {
      String temp = textComponent.getText();
      if (!Comparison.safeEquals(lastText,temp)) {
        Dimension d = textComponent.getPreferredSize();
        d.width = Math.max(d.width+fontPadding/2, size.width);
        d.height = Math.max(d.height,size.height);
        textComponent.setSize(d);
        lastText = temp;
      }
    }
  }
  
  private void requestPanelFocus() {
    if (gPanel instanceof Component) {
      ((Component)gPanel).requestFocus();
    }
  }

  /**
   * Runs resizeToText on every caret move, which covers typing and pasting.
   */
  private class ResizeCaretListener implements CaretListener {
    public void caretUpdate(CaretEvent e) {
      resizeToText();
    }
  }

  private class TextListener extends KeyAdapter {
    InplaceEditComponent iec;

    TextListener(InplaceEditComponent iec) {
      this.iec = iec;
    }

    /**
     * Enter commits a single-line editor, while a multi-line editor needs Ctrl+Enter so that plain
     * Enter inserts a line break. Escape cancels. The final resizeToText does nothing once editing
     * is done.
     */
    public void keyReleased(KeyEvent e) {
      if (e.getKeyChar()=='\n' &&
          (isSingleLine() || (e.getModifiers()&InputEvent.CTRL_MASK)==InputEvent.CTRL_MASK)) {
        commitChanges();        
      }
      if (e.getKeyChar()==KeyEvent.VK_ESCAPE){        
        editingCancelled();
      }
      resizeToText();
    }
  }

  private class textComponentFocusListener extends FocusAdapter {
    InplaceEditComponent iec;

    textComponentFocusListener(InplaceEditComponent iec) {
      this.iec = iec;
    }

    /**
     * Leaving the editor without Enter or Escape keeps the typed text by committing it.
     */
    public void focusLost(FocusEvent e) {
      if (!editingDone) {
        commitChanges();
        super.focusLost(e);
      }
    }
  }
  
  private boolean isSingleLine() {
    return singleLine;
  }
}
