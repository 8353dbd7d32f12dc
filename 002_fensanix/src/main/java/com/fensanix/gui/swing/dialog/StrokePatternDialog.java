/*
 * Modal editor for a stroke dash pattern, an array of segment lengths in which even indices are
 * drawn and odd indices are gaps. editPattern builds a working StrokePattern, blocks in the modal
 * show, and returns the result only if OK was pressed and something changed, otherwise null. The
 * cell editor, the scroll bar and the text field all feed arrays into applyPattern, which trims
 * trailing zeros and fixes parity, stores the result, then refreshes the text, the scroll range
 * and the painting. The editor's viewOffset is shared state: the scroll bar sets it, the editor
 * paints from it, and the preview draws it as a translucent rectangle.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokePattern;
import com.fensanix.graphics.StrokePatternConstraint;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class StrokePatternDialog extends JDialog {

  private static final Insets insetsDefault = new Insets(4,4,4,4);
  /**
   * Used above caption labels so each caption sits directly on the component below it.
   */
  private static final Insets insetsNoBottom = new Insets(4,4,0,4);
  private static final Color highlightColor = new Color(14487552);
  /**
   * Static, so every dialog instance shares them; initColors sets both from the look and feel,
   * with fallbacks.
   */
  private static Color viewRectColor;
  private static Color strokeColor;

  private final UIManager uiManager;
  private JPanel controlPanel;
  /**
   * Starts true and only the OK action clears it, so closing the window any other way counts as a
   * cancel.
   */
  private boolean cancelled = true;
  /**
   * Set by applyPattern when the stored array really differs, and by setCell after each cell edit;
   * editPattern returns null while it is false.
   */
  private boolean patternChanged = false;
  /**
   * Working copy being edited; isDashOn, the cell editor and the preview all read its array.
   */
  private StrokePattern pattern;
  private StrokePatternOverview overview;
  /**
   * True requires an even-length array, false an odd one; applyPattern appends a zero-length
   * segment to restore the parity.
   */
  private boolean alternating = false;
  private StrokePatternEditor editor;
  private JTextField patternField;
  private JScrollBar scrollBar;

  private JButton cancelButton;
  private JButton okButton;
  private JButton setButton;
  private JCheckBox alternatingCheckBox;
  private AbstractAction setAction;

  public StrokePatternDialog(final UIManager uiManager, final Frame owner) {
    super(owner);
    this.uiManager = uiManager;
    this.layoutComponents();
  }

  /**
   * Recomputes the scroll range before laying out, so it follows size changes of the dialog.
   */
  public void doLayout() {
    updateScrollBar();
    super.doLayout();
  }

  private void layoutComponents() {
    this.setTitle(uiManager.getText("dialog.strokePattern.title"));
    this.getContentPane().setLayout(new GridBagLayout());
    this.controlPanel = new JPanel();
    this.controlPanel.setLayout(new GridBagLayout());
    int row = 0;

    SwingUtil.addToGridBagLayout(controlPanel, new JLabel(uiManager.getText("dialog.strokePattern.preview")), 2, 0,
        row++, 3, 1, 1.0, 0.0, insetsNoBottom);

    overview = new StrokePatternOverview();
    SwingUtil.addToGridBagLayout(controlPanel, overview, 1, 0, row++, 3, 1, 1.0, 1.0, insetsDefault);

    SwingUtil.addToGridBagLayout(controlPanel, new JLabel(uiManager.getText("dialog.strokePattern.editor")), 2, 0,
        row++, 3, 1, 1.0, 0.0, insetsNoBottom);

    editor = new StrokePatternEditor();
    SwingUtil.addToGridBagLayout(controlPanel, editor, 2, 0, row++, 3, 1, 1.0, 0.0, insetsDefault);

    scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    scrollBar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(final AdjustmentEvent e) {
        // The equality check ends the loop, because updateScrollBar sets the value again, which
        // fires another adjustment event with the same value.
        if (scrollBar.getValue() != editor.viewOffset) {
          editor.viewOffset = scrollBar.getValue();
          updateScrollBar();
        }
      }
    });
    // Zero top inset keeps the scroll bar flush under the editor cells.
    SwingUtil.addToGridBagLayout(controlPanel, scrollBar, 2, 0, row++, 3, 1, 1.0, 0.0, new Insets(0, insetsDefault.left, insetsDefault.bottom, insetsDefault.right));

    SwingUtil.addToGridBagLayout(controlPanel, new JLabel(uiManager.getText("dialog.strokePattern.format")), 2, 0,
        row++, 3, 1, 1.0, 0.0, insetsNoBottom);

    // Shared by the Set button and by Enter in the text field: the text is validated first, and
    // only valid text is parsed and applied; invalid text shows an error and leaves the pattern
    // unchanged.
    setAction = new AbstractAction() {
      public void actionPerformed(final ActionEvent e) {
        String s = patternField.getText();
        StrokePatternConstraint c;
        String msg;

        if (!(c = new StrokePatternConstraint()).validate(s)) {
          msg = uiManager.getText("AttributeTable.ConstraintViolation.Message", new String[]{c.toString()});
          if (c != null) {
            StringBuffer b = new StringBuffer();

            // The constraint's trace, if any, is appended to the message as detail.
            c.trace(b);
            if ((s = b.toString()).length() > 0) {
              msg = msg + "\nError message: " + s;
            }
          }

          s = uiManager.getText("AttributeTable.ConstraintViolation.Title");
          SwingUtil.showError(StrokePatternDialog.this, msg, s);

          return;
        }

        double[] pattern = StrokeFormat.stringToPattern(s);

        applyPattern(pattern);
      }
    };
    patternField = new JTextField();
    // Restricts typing to digits and ';', up to 1000 characters.
    patternField.setDocument(new PatternDocument());
    patternField.addActionListener(setAction);

    JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());

    SwingUtil.addToGridBagLayout(pnl, patternField, 2, 0, 0, 1, 1, 1.0, 0.0);

    setButton = new JButton(setAction);
    setButton.setText(uiManager.getText("dialog.strokePattern.set"));
    // Matches the button height to the text field so both line up in one row.
    setButton.setPreferredSize(new Dimension(setButton.getPreferredSize().width, patternField.getPreferredSize().height));
    SwingUtil.addToGridBagLayout(pnl, setButton, 0, 1, 0, 1, 1, 0.0, 0.0);

    SwingUtil.addToGridBagLayout(controlPanel, pnl, 2, 0, row++, 3, 1, 1.0, 0.0, insetsDefault);

    cancelButton = new JButton(new AbstractAction() {
      public void actionPerformed(final ActionEvent e) {
        // dispose ends the modal show, so control returns to editPattern, which reads this flag.
        cancelled = true;
        StrokePatternDialog.this.dispose();
      }
    });
    okButton = new JButton(new AbstractAction() {
      public void actionPerformed(final ActionEvent e) {
        cancelled = false;
        StrokePatternDialog.this.dispose();
      }
    });
    cancelButton.setText("Cancel"); //$NON-NLS-1$
    okButton.setText("Ok"); //$NON-NLS-1$

    alternatingCheckBox = new JCheckBox(uiManager.getText("dialog.strokePattern.alternatingPattern"));
    alternatingCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // A selected box means alternating is false, so odd-length arrays are used; re-applying
        // the current array trims or pads it to the new parity, e.g. {3,2,0} becomes {3,2} when
        // alternating turns true.
        alternating = !(alternatingCheckBox.isSelected());
        applyPattern(pattern.getPattern());
      }
    });
    SwingUtil.addToGridBagLayout(controlPanel, alternatingCheckBox, 2, 0, row, 1, 1, 1.0, 0.0);

    SwingUtil.addToGridBagLayout(controlPanel, okButton, 0, 1, row, 1, 1, 0.0, 0.0, new Insets(insetsDefault.top, 2, insetsDefault.bottom, 0));
    SwingUtil.addToGridBagLayout(controlPanel, cancelButton, 0, 2, row++, 1, 1, 0.0, 0.0, new Insets(insetsDefault.top, 2, insetsDefault.bottom, insetsDefault.right));

    SwingUtil.addToGridBagLayout(getContentPane(), controlPanel, 1, 0, 0, 1, 1, 1.0, 1.0);
  }

  /**
   * Blocked so callers go through editPattern, which prepares the state and reads the result.
   */
  public void show() {
    throw new UnsupportedMethodException("Call editPattern instead!");
  }

  /**
   * Blocks until the dialog closes; returns the edited pattern on OK with changes, otherwise null,
   * so a caller can treat null as "keep the old pattern".
   */
  public StrokePattern editPattern(final StrokePattern pattern) {

    this.pattern = new StrokePattern(pattern.getPattern());
    this.patternChanged = false;
    cancelled = true;
    // The parity of the incoming array decides the mode, and the checkbox shows its inverse.
    alternating = pattern.getPattern().length % 2 == 0;
    alternatingCheckBox.setSelected(!alternating);

    updateTextField();
    updateScrollBar();

    // Modal before showing, so super.show() does not return until OK or Cancel disposes the
    // dialog.
    this.setModal(true);
    this.pack();
    // Reloads the static colors from the current look and feel before the first paint.
    overview.updateUI();
    // Keeps the dialog at least 400 by 300 even if pack computes less.
    setSize(Math.max(400, getWidth()), Math.max(300, getHeight()));

    SwingUtil.setDialogPosition(this, 2, 2);

    super.show();

    if (!cancelled && patternChanged) {
      return this.pattern;
    } else {
      return null;
    }
  }

  private void updateTextField() {
    patternField.setText(StrokeFormat.patternToString(pattern.getPattern()));
  }

  /**
   * Common sink for all edits. With alternating false, {3,2,0,0} trims to {3,2}, which has even
   * length, so it becomes {3,2,0}; with alternating true, {3,2} is kept as it is.
   */
  private void applyPattern(final double[] pattern) {
    double[] trimmed = trimTrailingZeros(pattern);

    // pad with a zero length segment so the segment count parity matches the alternating mode
    if (alternating && trimmed.length % 2 == 1 || !alternating && trimmed.length % 2 == 0) {
      final double[] corrected = trimmed;

      trimmed = new double[trimmed.length + 1];
      System.arraycopy(corrected, 0, trimmed, 0, corrected.length);
      trimmed[trimmed.length - 1] = 0;
    }

    // Only a real difference marks the pattern as changed, so re-applying the same values leaves
    // patternChanged alone.
    if (!Arrays.equals(trimmed, this.pattern.getPattern())) {
      this.pattern.setPattern(trimmed);
      this.patternChanged = true;
    }

    updateTextField();
    updateScrollBar();
  }

  /**
   * Returns the input array itself when it has no trailing zeros, otherwise a shorter copy;
   * {3,2,0,0} gives {3,2}, and an all-zero array gives an empty one.
   */
  private double[] trimTrailingZeros(double[] pattern) {
    final double[] p = pattern;
    int length;

    for (length = pattern.length; length > 0 && p[length - 1] == 0; length--);
    if (length != p.length) {
      pattern = new double[length];
      System.arraycopy(p, 0, pattern, 0, length);
    }

    return pattern;
  }

  /**
   * Gives the preview a copy it can scale by the zoom without touching the stored lengths.
   */
  private double[] copyPattern() {
    double[] copy = new double[this.pattern.getPattern().length];

    System.arraycopy(this.pattern.getPattern(), 0, copy, 0, this.pattern.getPattern().length);

    return copy;
  }

  /**
   * Subtracts segment lengths until x goes negative; index then counts the segments consumed, so
   * the segment holding x is index-1. With {3,2}, x=1 stops at index 1 (dash) and x=4 stops at
   * index 2 (gap); x at or beyond the total length gives false.
   */
  private boolean isDashOn(double x) {
    final double[] pattern = this.pattern.getPattern();
    int index = 0;

    for (; x >= 0 && index < pattern.length; x -= pattern[index], index++);
    if (x >= 0) {
      return false;
    }

    // An odd index means the segment holding x has an even index, which is a drawn dash.
    if (index % 2 == 1) {
      return true;
    } else {
      return false;
    }
  }

  private double getPatternLength() {
    return sumPattern(this.pattern.getPattern());
  }

  private double sumPattern(final double[] pattern) {
    double res = 0;

    for (int i = 0; i < pattern.length; i++) {
      res += pattern[i];
    }

    return res;
  }

  /**
   * Filters inserted text: it is first cut so the document stays within 1000 characters, and then
   * any character other than a digit or ';' is dropped.
   */
  private static class PatternDocument extends PlainDocument {

    public void insertString(final int offs, String str, final AttributeSet a) throws BadLocationException {
      final StringBuffer s = new StringBuffer();

      if (getLength() + str.length() > 1000)
        str = str.substring(0, Math.max(0, 1000 - getLength()));

      final String allowedChars = "0123456789;"; //$NON-NLS-1$

      for (int i = 0; i < str.length(); i++) {
        if (allowedChars.indexOf(str.charAt(i)) != -1) {
          s.append(str.charAt(i));
        }
      }
      super.insertString(offs, s.toString(), a);
    }
  }

  /**
   * Preview panel: it draws the pattern as a real stroke, centred and zoomable, with a highlighted
   * frame around one period and a rectangle marking the cells the editor currently shows.
   */
  private class StrokePatternOverview extends JPanel {

    private double zoom = 1.0;
    /**
     * Formats the zoom as a percentage with at least three integer digits and one decimal; 0.5
     * prints as 050.0. The English symbols fix the decimal point as '.'.
     */
    private DecimalFormat zoomFormat;
    private JButton zoomInButton;
    private JButton zoomOutButton;
    private JButton zoomResetButton;

    private StrokePatternOverview() {
      this.setBackground(Color.white);
      this.setOpaque(true);
      this.setMinimumSize(new Dimension(100, 55));
      this.setPreferredSize(new Dimension(100, 55));
      this.setBorder(new LineBorder(Color.black));

      this.zoomFormat = new DecimalFormat("", new DecimalFormatSymbols(Locale.ENGLISH));
      this.zoomFormat.setMinimumIntegerDigits(3);
      this.zoomFormat.setMaximumFractionDigits(1);
      this.zoomFormat.setMinimumFractionDigits(1);

      this.zoomResetButton = new JButton(new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          zoom = 1.0;
          repaint();
        }
      });
      // The resource class is looked up once and cached in guiResourceClass for the other two
      // icons.
      Icon zoomResetIcon = (Icon) uiManager.createIcon(
          (StrokePatternDialog.guiResourceClass == null ? (StrokePatternDialog.guiResourceClass = StrokePatternDialog.classForName("com.fensanix.resource.GUIResource")) : guiResourceClass),
          "icons/menu/zoom11.png");

      this.zoomResetButton.setIcon(zoomResetIcon);
      this.zoomInButton = new JButton(new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          // Zoom moves in steps of 0.1 and is clamped to the range 0.2 to 5.
          zoom = Math.min(5, zoom + 0.1);
          repaint();
        }
      });
      Icon zoomInIcon = (Icon) uiManager.createIcon(
          (StrokePatternDialog.guiResourceClass == null ? (StrokePatternDialog.guiResourceClass = StrokePatternDialog.classForName("com.fensanix.resource.GUIResource")) : guiResourceClass),
          "icons/menu/zoomIn.png");

      this.zoomInButton.setIcon(zoomInIcon);
      this.zoomOutButton = new JButton(new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          zoom = Math.max(0.2, zoom - 0.1);
          repaint();
        }
      });
      Icon zoomOutIcon = (Icon) uiManager.createIcon(
          (StrokePatternDialog.guiResourceClass == null ? (StrokePatternDialog.guiResourceClass = StrokePatternDialog.classForName("com.fensanix.resource.GUIResource")) : guiResourceClass),
          "icons/menu/zoomOut.png");
      zoomOutButton.setIcon(zoomOutIcon);

      this.add(zoomInButton);
      this.add(zoomOutButton);
      this.add(zoomResetButton);
    }

    /**
     * Runs after the default layout and overrides its result, placing the three 22-pixel buttons
     * right-aligned along the top edge: zoom in, then zoom out, then reset to their left.
     */
    public void doLayout() {
      super.doLayout();
      final int width = 22;
      final int height = 22;
      int x;

      x = this.getWidth() - width;
      this.zoomInButton.setBounds(x, 0, width, height);
      x -= width;
      this.zoomOutButton.setBounds(x, 0, width, height);
      x -= width;
      this.zoomResetButton.setBounds(x, 0, width, height);
    }

    protected void paintComponent(final Graphics g) {
      super.paintComponent(g);

      if (g instanceof Graphics2D) {
        final Graphics2D g2 = ((Graphics2D) g);
        final int yCenter = (int) Math.floor((double) this.getHeight() / 2.0);
        final int offset = (int) Math.floor(1.0);
        final int height = 3;
        final double ptrnLength = getPatternLength();
        final int scaledPtrnLength = (int) Math.floor(ptrnLength * zoom);
        // Centres one period: at width 400 with length 20 and zoom 1, xStart is 190.
        final int xStart = (int) Math.floor((this.getWidth() - ptrnLength * zoom) / 2.0);
        // The editor's visible cells, scaled and offset from xStart, become the translucent view
        // rectangle.
        final int xEditorOffset = xStart + (int) Math.floor(editor.viewOffset * zoom);
        final int xEditorLength = (int) Math.floor(editor.getViewPortSize() * zoom);

        g2.setColor(Color.lightGray);
        g2.fillRect(0, yCenter - offset - 8, this.getWidth(), 18);

        g.setColor(highlightColor);
        g.drawRect(xStart, -1, scaledPtrnLength, this.getHeight() + 2);
        g.setColor(viewRectColor);
        g.fillRect(xEditorOffset, this.getHeight() / 2 - 15, xEditorLength, 30);
        g.setColor(strokeColor);
        g.drawRect(xEditorOffset, this.getHeight() / 2 - 15, xEditorLength, 30);

        double[] ptrn = copyPattern();

        for (int i = 0; i < ptrn.length; i++) {
          ptrn[i] *= zoom;
        }

        final int patternOffset = xStart;
        // Starts the line a whole number of periods left of xStart so a period begins exactly at
        // xStart. Example: xStart 190 with scaled length 20 gives post 180, longIndex 10,
        // correction 200 and xShadow -10.
        int patternOffsetPost = patternOffset - patternOffset % Math.max(1, scaledPtrnLength);
        int longIndex = (patternOffsetPost) / Math.max(1, scaledPtrnLength) + 1;
        int offsetCorrection = (int) Math.floor(ptrnLength * zoom * longIndex);
        int xShadow = patternOffset - offsetCorrection;
        // With an odd-length dash array, Java2D swaps on and off on each repeat, so when an odd
        // number of periods precede xStart the background and line colors are exchanged to keep
        // the period at xStart true to the pattern.
        boolean inverse = longIndex % 2 == 1 && ptrn.length % 2 == 1;

        Stroke s = g2.getStroke();
        g2.setColor(!inverse ? Color.white : Color.black);
        g2.fillRect(0, yCenter - offset, this.getWidth(), 3);
        g2.setColor(!inverse ? Color.black : Color.white);

        // If no stroke is created, only the background band is drawn; the original stroke is
        // restored in either case.
        Stroke stroke = AWTDevice.createAWTStroke(1, ptrn, 0);

        if (stroke != null) {
          g2.setStroke(stroke);
          // Draws the dashed line three pixels thick as three one-pixel rows sharing the same dash
          // phase.
          for (int i = 0; i < height; i++) {
            g2.drawLine(xShadow, yCenter - offset + i, this.getWidth() - xShadow, yCenter - offset + i);
          }
        }
        g2.setStroke(s);

        g.setColor(Color.gray);
        final int xx = 2;
        final int yy = g.getFontMetrics().getAscent() + 2;

        g.drawString(zoomFormat.format(zoom * 100) + "%", xx, yy);
      }
    }

    /**
     * Hooked here so a look-and-feel change also refreshes the shared static colors.
     */
    public void updateUI() {
      super.updateUI();
      StrokePatternDialog.initColors();
    }
  }

  /**
   * Grid editor: each pattern unit is a 10-pixel cell. The column left of unit 0 and the column at
   * the pattern length are highlighted markers, and the latter works as a drag handle for the end.
   */
  private class StrokePatternEditor extends JPanel {

    /**
     * Set on press when the end handle was hit, so later drags resize the pattern instead of
     * painting cells.
     */
    private boolean draggingEnd;
    private int viewOffset = 0;
    /**
     * State of the cell toggled on press, which is reused while dragging so every cell swept takes
     * that same state.
     */
    private int lastValue;
    /**
     * Caches the cursor kind (0 default, 1 resize, 3 crosshair) so setCursor is only called when
     * the kind changes.
     */
    private int cursorState = 0;

    private StrokePatternEditor() {
      this.setBackground(Color.lightGray);
      this.setOpaque(true);
      this.setMinimumSize(new Dimension(100, 10));
      this.setPreferredSize(new Dimension(100, 10));
      this.setBorder(new LineBorder(Color.black));

      this.addMouseListener(new MouseAdapter() {
        public void mousePressed(final MouseEvent e) {
          // Maps the pixel to a unit: with viewOffset 0, x 0..9 gives -1 (the left marker) and x
          // 25 gives unit 1.
          int value = viewOffset + e.getX() / 10 - 1;

          draggingEnd = value == getPatternLength();
          if (!draggingEnd) {
            // A right-button press moves the pattern end to the clicked unit instead of toggling
            // it.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
              dragPattern(value, false);
              return;
            }
            setCell(value, -1);
          }
        }

        public void mouseEntered(final MouseEvent e) {
          int value = viewOffset + e.getX() / 10 - 1;

          updateCursor(value);
        }
      });
      this.addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseDragged(final MouseEvent e) {
          int value = viewOffset + e.getX() / 10 - 1;

          if (draggingEnd) {
            dragPattern(value, true);
          } else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0 && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            setCell(value, lastValue);
          }
          updateCursor(value);
        }

        public void mouseMoved(final MouseEvent e) {
          int value = viewOffset + e.getX() / 10 - 1;

          updateCursor(value);
        }
      });
    }

    /**
     * Picks the cursor from the unit under the mouse: default on the left marker, horizontal
     * resize on the end handle, crosshair inside the pattern, and default past the end.
     */
    private void updateCursor(final int value) {
      if (value == -1) {
        if (cursorState != 0) {
          setCursor(Cursor.getDefaultCursor());
          cursorState = 0;
        }
      } else if (value == (int) getPatternLength()) {
        if (cursorState != 1) {
          setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
          cursorState = 1;
        }
      } else if (value < (int) getPatternLength()) {
        if (cursorState != 3) {
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          cursorState = 3;
        }
      } else if (cursorState != 0) {
        setCursor(Cursor.getDefaultCursor());
        cursorState = 0;
      }
    }

    /**
     * Number of cells that fit, counting a partly visible one; a width of 95 gives 10.
     */
    public int getViewPortSize() {
      return (int) Math.ceil((double) getWidth() / 10.0);
    }

    protected void paintComponent(final Graphics g) {
      super.paintComponent(g);

      int viewPortSize = getViewPortSize();
      int iLength = (int) getPatternLength();

      // For length 5 at viewOffset 0: i=0 is the left marker, i=1..5 are units 0..4, i=6 is the
      // end handle, and later columns only get separator lines.
      for (int i = 0; i < viewPortSize; i++) {
        if (i + viewOffset - 1 <= iLength) {
          if (i + viewOffset == 0 || i + viewOffset - 1 == iLength) {
            g.setColor(highlightColor);
          } else if (isDashOn(i + viewOffset - 1)) {
            g.setColor(Color.black);
          } else {
            g.setColor(Color.white);
          }
          g.fillRect(i * 10, 0, 9, 9);
        } else {
          int ii = i * 10 - 1;
          g.setColor(Color.white);
          g.drawLine(ii, 0, ii, 9);
        }
      }
    }

    /**
     * Moves the pattern end to unit x. Dropping on the end handle itself or left of unit 0 does
     * nothing, and the new length is never below 1.
     */
    private void dragPattern(final int x, final boolean toEnd) {
      if (x < 0 || x == (int) getPatternLength()) {
        return;
      }

      // Dragging the handle past the end lengthens the last segment by the overshoot.
      if (toEnd && x > getPatternLength()) {
        double[] pattern = StrokePatternDialog.this.pattern.getPattern();
        final double[] tmp = pattern;

        pattern[pattern.length - 1] += x - getPatternLength();
        applyPattern(tmp);

        return;
      }

      double offset = Math.max(1, x);
      double[] pattern = StrokePatternDialog.this.pattern.getPattern();

      if (offset < sumPattern(pattern)) {
        int end = pattern.length;

        // Drops whole segments from the end until the rest fits within offset: {3,2,4} with offset
        // 4 keeps {3}.
        for (double len = sumPattern(pattern); len > offset; len -= pattern[--end]);
        if (end < pattern.length) {
          double[] tmp = pattern;

          pattern = new double[end];
          System.arraycopy(tmp, 0, pattern, 0, pattern.length);
        }
      }
      // Fills any remainder with a new segment, so {3} with offset 4 becomes {3,1}; applyPattern
      // then fixes the parity.
      if (offset > sumPattern(pattern)) {
        double[] tmp = pattern;

        pattern = new double[tmp.length + 1];
        System.arraycopy(tmp, 0, pattern, 0, tmp.length);
        double add = offset - sumPattern(pattern);

        pattern[tmp.length] = add;
        applyPattern(pattern);
      } else {
        applyPattern(pattern);
      }
    }

    /**
     * Sets one unit cell (bitState -1 toggles it), then encodes all the cells back into segments.
     * Out-of-range units only trigger a repaint through updateScrollBar.
     */
    private void setCell(final int x, final int bitState) {
      if (x < 0 || x >= getPatternLength()) {
        updateScrollBar();
        return;
      }

      int[] array = cellStates();

      if (bitState == -1) {
        array[x] = 1 - array[x];
      } else {
        array[x] = bitState;
      }
      lastValue = array[x];

      // now rebuild the pattern
      rebuildPattern(array);
      patternChanged = true;
      updateScrollBar();
    }

    /**
     * Run-length encodes the cell states. A leading gap gets a zero-length dash first so even
     * indices stay dashes: {0,0,1,1,1} becomes {0,2,3}. Expects at least one cell.
     */
    private void rebuildPattern(final int[] array) {
      int last = 0;
      int state = array[last];
      List list = new ArrayList();

      if (state == 0) {
        list.add(new Double(0));
      }
      for (int i = 0; i < array.length; i++) {
        if (array[i] != state) {
          list.add(new Double(i - last));
          last = i;
          state = array[last];
        }
      }
      list.add(new Double((array.length - last)));

      double[] pattern = new double[list.size()];

      for (int i = 0; i < pattern.length; i++) {
        pattern[i] = ((Double) list.get(i)).doubleValue();
      }
      applyPattern(pattern);
    }

    /**
     * Samples isDashOn at each whole unit, with ceil of the length as the cell count, so segments
     * that are not whole units are rounded to cells here.
     */
    private int[] cellStates() {
      int[] res = new int[(int) Math.ceil(getPatternLength())];

      for (int i = 0; i < res.length; i++) {
        res[i] = (isDashOn(i) ? 1 : 0);
      }

      return res;
    }
  }

  /**
   * Also repaints. The range is three times the pattern length minus
   * the visible cells, but never below 30. Length 20 with 40 visible cells gives 30.
   */
  private void updateScrollBar() {
    scrollBar.setMaximum(Math.max(30, ((int) this.getPatternLength()) * 3 - editor.getViewPortSize()));
    scrollBar.setMinimum(0);
    scrollBar.setValue(editor.viewOffset);
    this.repaint();
  }

  /**
   * Reads both colors from the look-and-feel defaults, with fixed fallbacks when a key is missing.
   */
  private static void initColors() {
    viewRectColor = javax.swing.UIManager.getColor("Navigator.ViewRectbackground");

    if (viewRectColor == null) {
      viewRectColor = new Color(255);
    }
    // The view rectangle keeps its hue but gets alpha 120, so the pattern shows through it.
    viewRectColor = new Color(viewRectColor.getRed(), viewRectColor.getGreen(), viewRectColor.getBlue(), 120);
    strokeColor = javax.swing.UIManager.getColor("Navigator.strokeColor");
    if (strokeColor == null) {
      strokeColor = new Color(-16776961);
    }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error that callers need not
   * declare.
   */
  static Class classForName(final String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException err) {
      throw new NoClassDefFoundError(err.getMessage());
    }
  }

  /**
   * Lazily filled cache of the icon resource class, shared by all instances.
   */
  static Class guiResourceClass;

  static {
    // Sets the colors before any instance paints.
    StrokePatternDialog.initColors();
  }

}
