package com.fensanix.gui.printing;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.BuilderUtilities;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatUtilities;

/**
 * FormatItems are the most simple component in page formatting.
 * A format item shows some text like the date or time with a specific font
 * format.
 *
 */

public class FormatItem {

  /* persistence constants */
  private static String alignKey = "Align";
  /**
   * These keys are looked up by exact name. Renaming one makes build() ignore values written under
   * the old name, and the field keeps its default.
   */
  private static String fontKey = "Font";
  private static String textKey = "TEXT";

  /* alignment constants.
   */
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;
  /**
   * The default align, which is {@link #LEFT}, {@value #DEFAULT_ALIGN}.
   */
  public static final int DEFAULT_ALIGN = LEFT;

  /**
   * The font data.
   */
  private FontFormat font = FontFormat.DEFAULT_FONT_FORMAT;

  /**
   * The alignment of the font data, defaults to {@link #DEFAULT_ALIGN}.
   */
  private int align = DEFAULT_ALIGN;

  /**
   * The text to output. It may contain identifiers ( e.g. <tt>&[Time]</tt> ).
   */
  private String text = "";


  public int getAlign() {
    return this.align;
  }

  public FontFormat getFont() {
    return this.font;
  }

  /**
   * The font is not copied: both items refer to the same FontFormat instance. Text is a String, so
   * sharing it is harmless.
   */
  public FormatItem deepCopy() {
    FormatItem fi = new FormatItem();
    fi.setAlign(this.getAlign());
    fi.setFont(this.getFont());
    fi.setText(this.getText());
    return fi;
  }

  public String getText() {
    return this.text;
  }

  /**
   * Set the align property.
   * Possible parameter are {@value #LEFT}, {@value #CENTER}, and {@value #RIGHT}.
   */
  public void setAlign( final int align ) {
    // Only 0, 1 and 2 are accepted. Any other value throws and leaves the current alignment
    // unchanged.
    switch( align ) {
      case LEFT:
      case CENTER:
      case RIGHT:
        this.align = align;
      break;

      default:
        throw new InvalidArgumentException("The alignment argument " + align + " does not compute.");
    }
  }

  /**
   * f must not be null, because serialize() and equals() call getFont().equals.
   */
  public void setFont( final FontFormat f ) {
    this.font = f;
  }

  /**
   * text must not be null, because serialize() and equals() call getText().equals.
   */
  public void setText( final String text ) {
    this.text = text;
  }

  /* persistence requirements */

  /**
   * Factory build method for the persistence package.
   */
  public static FormatItem build(final AttributeList list) {
    FormatItem fi = new FormatItem();
    try {
      // Each attribute is optional, and a missing one keeps the field's default. A BuildException
      // stops reading the rest (font first, then text, then align), but the partly filled item is
      // still returned.
      Attribute attribute = BuilderUtilities.getAttributeMayBeNull(list, fontKey);
      if(attribute != null) {
        fi.setFont(FormatUtilities.createFontFormat((AttributeSet) attribute.getValue()) );
      }

      String s = (String) BuilderUtilities.getAttributeValueMayBeNull(list, textKey, String.class);
      if( s != null ) {
        fi.setText( s );
      }

      Integer i = (Integer) BuilderUtilities.getAttributeValueMayBeNull(list, alignKey, Integer.class);
      if( i != null ) {
        // A stored value outside 0..2 makes setAlign throw.
        fi.setAlign(i.intValue());
      }

    } catch( BuildException e ) {
    }
    return fi;
  }

  /**
   * Factory serialize method for the persistence package.
   */
  public AttributeList serialize() {
    AttributeFactory factory = AttributeFactory.newInstance();
    AttributeList list = factory.newAttributeList();

    // Any attribute failure is rethrown as an IllegalStateException, so no partial list is returned.
    try {
      /* the font parameter is only written if it is not the default font */
      if( !this.getFont().equals( FontFormat.DEFAULT_FONT_FORMAT ) ) {
        Attribute a = factory.newAttribute(fontKey, FormatUtilities.getAttributeSetFromFormat(this.getFont()) );
        list.add(a);
      }

      // Empty text is omitted. build() then leaves the "" default, so a round trip keeps it.
      if( !this.getText().equals("") ) {
        Attribute a = factory.newAttribute(textKey, this.getText() );
        list.add(a);
      }
      /* don't add a default align parameter */
      if( this.getAlign() != DEFAULT_ALIGN ) {
        Attribute a = factory.newAttribute(alignKey, new Integer(this.getAlign()) );
        list.add(a);
      }
    } catch( IllegalAttributeException iae ) {
      throw new IllegalStateException("The format item could not be serialized: " + iae);
    } catch( IllegalNameException ine ) {
      throw new IllegalStateException("The format item could not be serialized: " + ine);
    } catch( IllegalValueException ive ) {
      throw new IllegalStateException("The format item could not be serialized: " + ive);
    } catch( ConstraintViolationException cve ) {
      throw new IllegalStateException("The format item could not be serialized: " + cve);
    } catch( AttributeException ae ) {
      throw new IllegalStateException("The format item could not be serialized: " + ae);
    } catch( SerializeException e ) {
      throw new IllegalStateException("The format item could not be serialized: " + e);
    }
    return list;
  }

  /**
   * This returns true for the same instance, or when text, font and alignment all match.
   */
  public boolean equals(final Object o) {
    if( !(o == null) && ( o instanceof FormatItem ) ) {
      if( o == this ) {
        return true;
      }else {
        FormatItem other = (FormatItem) o;
        if( this.getText().equals( other.getText() ) &&
            this.getFont().equals( other.getFont() ) &&
            this.getAlign() == other.getAlign() ) {
          return true;
        }
      }
    }
    return false;
  }

  public int hashCode() {
    int h = this.getText().hashCode();
    h = 31 * h + this.getFont().hashCode();
    return 31 * h + this.getAlign();
  }
  /* persistence requirements end */
}
