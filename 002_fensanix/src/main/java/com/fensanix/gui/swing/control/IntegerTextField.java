package com.fensanix.gui.swing.control;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for entering only integer numbers. Optionally a maximum
 * and a minimum value may be specified via the constructors. Entering
 * a number greater than the maximum, or less than the minimum when no
 * further digit can bring it up to the minimum, replaces the entry by
 * the respective bound. An optional suffix is displayed after the value.
 */
public class IntegerTextField extends JTextField {

  /** 
   * Prototype value for preferred size. Used as 
   * string for <code>getPreferredSize</code> in case
   * <code>maximum</code> is undefined.
   */
  String prototype = "999999";

  /** The maximum value to insert into the field. */
  Integer maximum = null;

  /** The minimum value to insert into the field. */
  Integer minimum = null;

  /** The suffix to display with the value. */
  String suffix = null;

  /**
   * The single int is the initial value, not a column count. The field gets 4 columns and no
   * bounds.
   */
  public IntegerTextField(int col) {
    this(col, null, null);
  }

  /**
   * Constructor with preferred size <code>prototype</code>.
   * Field will be empty.
   *
   * @param prototype the <code>String</code> representation of the 
   * <code>prototype</code>.
   */
  public IntegerTextField(String prototype) {
    // Leaves maximum and minimum null, so getPreferredSize measures prototype instead of a bound.
    setDocument(new IntegerDocument(null, null));
    this.prototype = prototype;
  }


  /** 
   * Constructor.
   * 
   * @param col the default value.
   * @param maximum the maximum.
   */
  public IntegerTextField(int col, int maximum) {
    this(col, null, new Integer(maximum));
  }

  /** 
   * Constructor.
   * 
   * @param col the default value.
   * @param minimum the minimum.
   * @param maximum the maximum.
   */
  public IntegerTextField
      (int col, Integer minimum, Integer maximum) {
    this(4, col, minimum, maximum);
  }

  /** 
   * Constructor.
   *
   * @param size the size of the text field.
   * @param col the default value.
   * @param maximum the maximum. Ignored if <code>null</code>.
   * @param minimum the minimum. Ignored if <code>null</code>.
   */
  public IntegerTextField
      (int size, int col, Integer minimum, Integer maximum) {
    // The document goes in before any text is set, so the initial value passes through
    // IntegerDocument.insertString and is clamped. For example, col 150 with maximum 100 shows
    // "100".
    setDocument(new IntegerDocument(minimum, maximum));
    setText("");
    setColumns(0);
    // These copies only drive getPreferredSize and the getters. Clamping uses the bounds held by
    // the document.
    this.maximum = maximum;
    this.minimum = minimum;
    setText(col);
    setColumns(size);
  }

  /** 
   * Set the suffix. The suffix will be appended
   * to the entry when text is inserted.
   */
  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  /** Returns the maximum of the field. */
  Integer getMaximum() {
    return maximum;
  }


  /** Returns the minimum of the field. */
  Integer getMinimum() {
    return minimum;
  }


  public void setText(int value) {
    setText(Integer.toString(value));
  }


  /** 
   * Returns the integer value as integer. If the value cannot be 
   * interpreted as integer returns -1. 
   *
   * @return the integer value. 0 in case of the empty string,
   * -1 in case of number format exceptions.
   */
  public int getIntValue() {
    // An empty field yields 0. Text that does not parse yields -1.
    int res = 0;
    String value;
    if((value = getText()) != null && value.length() > 0) {
      try {
        res = Integer.parseInt(stripSuffix(getText()));
      } catch(NumberFormatException e) {
        res = -1;
      }
    }
    return res;
  }
  

  /** Strips the suffix from <code>text</code>. */
  private final String stripSuffix(String text) {
    if(suffix == null)
      return text;
    StringBuffer buf = new StringBuffer(text);
    int idx;
    while((idx = buf.toString().indexOf(suffix)) != -1) {
      buf.replace(idx, idx + suffix.length(), "");
    }
    return buf.toString();
  }


  /** The document for constraining the entered text. */
  private class IntegerDocument extends PlainDocument {
    
    /**
     * Gives access to the field's suffix and caret while the document is being edited.
     */
    private final IntegerTextField owner = IntegerTextField.this;

    /** The maximum value in the document to enter. */
    private Integer maxValue = null;
    
 /** The minimum value in the document to enter. */
    private Integer minValue = null;

    public IntegerDocument(Integer minValue, Integer maxValue) {
      this.minValue = minValue;
      this.maxValue = maxValue;
    }

    /**
     * Clamps by rebuilding the whole value. The current text has its suffix stripped, str is
     * spliced in at offs, and the result is parsed. For example, "12" plus "5" at offset 2 gives
     * "125". With maximum 100 the document becomes "100" plus the suffix.
     */
    public void insertString
        (int offs, String str, AttributeSet a) 
        throws BadLocationException {
      // Permit digits and the minus sign.
      char[] old = str.toCharArray();
      char[] newArray = new char[old.length];
      int j=0;
      for(int i = 0; i < newArray.length; i++) {
        if (Character.isDigit(old[i]) || old[i] == '-') {
          newArray[j++] = old[i];
        }
      }
      if (str != null && str.length() > 0) {
        // Replace the entry by the maximum or minimum
        // if the resulting value exceeds it.
        String text = getText(0, getLength());
        if(owner.suffix != null) {
          text = owner.stripSuffix(text);
        }
        try {
          String value = new StringBuffer()
              .append(text.substring(0, offs))
              .append(owner.stripSuffix(str))
              .append(text.substring(offs)).toString();
          int val = Integer.parseInt(value);
          if(maxValue != null && val > maxValue.intValue()) {
            char[] newV = new Integer(maxValue.intValue()).toString().toCharArray();
            super.remove(0, getLength());
            if(owner.suffix != null) {
              super.insertString(0, new StringBuffer().append(new String(newV))
                  .append(owner.suffix).toString(), a);
            } else {
              super.insertString(0, new String(newV), a);
            }
            return;
          } else if(minValue != null && val < minValue.intValue()
              && (val <= 0 || (maxValue != null && val * 10L > maxValue.intValue()))) {
            char[] newV = new Integer(minValue.intValue()).toString().toCharArray();
            super.remove(0, getLength());
            if(owner.suffix != null) {
              super.insertString(0, new StringBuffer().append(new String(newV))
                  .append(owner.suffix).toString(), a);
            } else {
              super.insertString(0, new String(newV), a);
            }
            return;
          }
        } catch (IndexOutOfBoundsException e) {
          // An offs past the end of the stripped text is reported as a bad location.
          throw new BadLocationException(str, offs);
        } catch(NumberFormatException e2) {
          // Any combination that is not a valid int is dropped unchanged. This includes letters
          // and values beyond the int range. A lone "-" stays where the minimum allows negative
          // values, so that a negative number can be typed.
          if(!(text.length() == 0 && "-".equals(owner.stripSuffix(str))
              && (minValue == null || minValue.intValue() < 0))) {
            return;
          }
        }
      }
      // Only the digits and minus signs of str reach the document.
      super.insertString(offs, new String(newArray,0,j), a);
      String t = super.getText(0, getLength());
      // The caret is taken before the rewrite below, then restored and capped at the new length.
      int c = owner.getCaretPosition();
      // Add the suffix if defined.
      if(owner.suffix != null) {
        // Remove all occurrences of the suffix before appending it once.
        String tt = owner.stripSuffix(t);
        t = new StringBuffer().append(tt)
            .append(owner.suffix).toString();
      }
      // Rewrites the whole document so the suffix appears exactly once, at the end.
      super.remove(0, getLength());
      super.insertString(0, t, a);
      int i = Math.min(c, getLength());
      owner.setCaretPosition(i);
    }
  }


  public Dimension getPreferredSize() {
    String proto = prototype;
    if (getMaximum() != null) {
       // With a maximum, the width fits one digit more than it. For example, maximum 100 measures
       // "1000".
       proto = getMaximum() + "0";
    }
    int pixelWidth = getFontMetrics(getFont()).stringWidth(proto);    
    Dimension d = super.getPreferredSize();
    // Only the width is replaced; the height stays the superclass's.
    d.width = pixelWidth;
    return d;
  }

}
