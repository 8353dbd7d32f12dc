/*
 * Parses a CSS style sheet, given as a URL or as CSS text, into a table from each style name to an
 * AttributeList of name and value strings, and turns CSS color strings into Color objects. Both
 * constructors fill styleAttributes once; getStyleAttributes then looks names up without regard to
 * case, and getStyleSheet exposes the parsed StyleSheet. An attribute that fails to convert is
 * printed and left out of its list, and loading goes on.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

public class CRMCSSAttributeFactory {
  
  /**
   * Keys are style names as the StyleSheet reports them, values are AttributeList objects; entries
   * are only added in the constructors.
   */
  private Hashtable styleAttributes = new Hashtable();
  private StyleSheet styleSheet = new StyleSheet();
  
  public CRMCSSAttributeFactory(URL cssURL) {
    styleSheet.importStyleSheet(cssURL);
    
    Enumeration names = styleSheet.getStyleNames();
    while (names.hasMoreElements()) {
      String name = (String) names.nextElement();
      Style style = styleSheet.getStyle(name);
      // The URL form reads attributes from the style's resolve parent, not from the style itself,
      // and a style without one gets no entry.
      AttributeSet as = style.getResolveParent();
      if (as != null) {
        int size = as.getAttributeCount();
        Enumeration e = as.getAttributeNames();
        
        AttributeFactory f = AttributeFactory.newInstance();
        AttributeList list = f.newAttributeList();
        // The enumeration is advanced exactly getAttributeCount times, and each key is cast to
        // CSS.Attribute before its string name is used.
        for (int j = 0; j < size; j++) {
          CSS.Attribute nextKey = (CSS.Attribute) e.nextElement();
          String newKey = nextKey.toString();
          try {
            list.add(f.newAttribute(newKey, as.getAttribute(nextKey).toString()));
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        styleAttributes.put(name, list);
      }
    }
  }
  
  public CRMCSSAttributeFactory(String cssCode) throws IOException {
    
    styleSheet.loadRules(new StringReader(cssCode), null);
    Enumeration names = styleSheet.getStyleNames();
    
    while (names.hasMoreElements()) {
      String name = (String) names.nextElement();
      Style style = styleSheet.getStyle(name);
        if (style != null) {
          Enumeration e = style.getAttributeNames();
          AttributeFactory f = AttributeFactory.newInstance();
          AttributeList list = f.newAttributeList();
          // Here the style's own attributes are copied, and keys are turned into strings with
          // toString with no cast.
          while (e.hasMoreElements()) {
            Object nextElement = e.nextElement();
            Object value = style.getAttribute(nextElement);
            try {
              String key = nextElement.toString();
              list.add(f.newAttribute(key, value.toString()));
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          styleAttributes.put(name, list);
        }
    }
  }
  
  public AttributeList getStyleAttributes(String styleName) {
    // A linear scan with equalsIgnoreCase, so "Body" finds a style stored as "body"; if several
    // names differ only in case, whichever the Hashtable enumerates first wins, and no match
    // returns null.
    Enumeration e = styleAttributes.keys();
    while (e.hasMoreElements()) {
      String names = (String)e.nextElement();
      if (names.equalsIgnoreCase(styleName)) {
        return (AttributeList)styleAttributes.get(names);
      }
    }
    return null;
  }
  
  
  public StyleSheet getStyleSheet() {
    return this.styleSheet;
  }
  
  
  
  public Color stringToColor(String source) {
    Color result = null;
    if (source == null) return result;
    
    try {
      // StyleSheet handles the forms it knows, such as hex or named colors; a null result or an
      // exception falls through to the rgb parsing below.
      result = styleSheet.stringToColor(source);
      if (result != null) {
        return result;
      }
    }
    catch (Exception e) {
      // fall back to parsing "rgb(r,g,b)" below
    }
    
    String aString = source.trim();
    
    if (aString.indexOf("rgb") == 0) {
      int index1 = aString.indexOf("(");
      int index2 = aString.indexOf(")");
      
      // index1 >= 3 requires the parenthesis to follow the leading rgb. Example: "rgb(10, 20, 30)"
      // yields "10, 20, 30", three tokens, trimmed and parsed to Color(10,20,30); "rgb(1,2)" has
      // two tokens and returns null, as does any non-numeric part.
      if (index1 >= 3 && index2 > index1) {
        String colorValues = aString.substring(index1+1, index2);
        System.out.println("colorValues: " + colorValues);
        StringTokenizer stringTokenizer = new StringTokenizer(colorValues, ",");
        int tokens = stringTokenizer.countTokens();
        if (tokens != 3) return result;
        String[] colorStrings = new String[] {
          stringTokenizer.nextToken(),
          stringTokenizer.nextToken(),
          stringTokenizer.nextToken()
        };
        int[] colors = new int[colorStrings.length];
        for (int i = 0; i < colorStrings.length; i++) {
          try {
            colors[i] = Integer.parseInt(colorStrings[i].trim());
          }
          catch (Exception e) {
            return result;
          }
        }
        // Color rejects components outside 0-255 with IllegalArgumentException, which yields
        // null here.
        try {
          result = new Color(colors[0], colors[1], colors[2]);
        }
        catch (IllegalArgumentException e) {
          return null;
        }
      }
    }
    // A string that StyleSheet could not parse and that does not start with rgb reaches here with
    // result still null.
    return result;
  }
  
  public Font stringToFont(String source) {
    Font result = null;
    return result;
  }
  
}
