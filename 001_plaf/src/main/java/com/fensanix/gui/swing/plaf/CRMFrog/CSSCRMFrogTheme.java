/*
 * Builds a look-and-feel theme from a CSS stylesheet, overriding the inherited default colors and
 * fonts with values found in its rules. Each constructor first stores a CRMCSSAttributeFactory
 * parsed from a URL or from a file's text, then calls applyThemeColors, which reads every color
 * through that factory. Lookups go through getColor(String), which takes the style attributes for
 * a selector, uses the first color attribute and converts its string to a Color. A missing rule, a
 * missing attribute or any exception yields null, and the callers then fall back to a default.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.html.CSS;

public class CSSCRMFrogTheme extends DefaultCRMFrogTheme {
    private CRMCSSAttributeFactory attributeFactory;
    private String urlString;
    private String location;
    
    public CSSCRMFrogTheme(URL cssFile) {
        attributeFactory = new CRMCSSAttributeFactory(cssFile);
        urlString = cssFile.toString();
        // attributeFactory must be assigned before this call, since every color lookup in
        // applyThemeColors goes through it.
        applyThemeColors();
    }
    
    public CSSCRMFrogTheme(String file) throws IOException {
        // The whole file is read into one string with UTF-8 decoding; a missing or unreadable file
        // throws IOException and no theme is built.
        attributeFactory = new CRMCSSAttributeFactory(java.nio.file.Files.readString(java.nio.file.Paths.get(file)));
        this.location = file;
        applyThemeColors();
    }
    
    private void applyThemeColors() {
        // Each field gets the CSS color for its selector, or keeps what the inherited getter
        // returned; for example, with no ".primary1" rule, primary1 is set to getPrimary1().
        borderDefault = getColorUIResource(".border", getBorderColorDefault());
        borderDisabledDefault = getColorUIResource(".borderDisabled", getBorderColorDisabledDefault());

        primary1 = getColorUIResource(".primary1", getPrimary1());
        primary2 = getColorUIResource(".primary2", getPrimary2());
        primary3 = getColorUIResource(".primary3", getPrimary3());
        primary4 = getColorUIResource(".primary4", getPrimary4());
        secondary1 = getColorUIResource(".secondary1", getSecondary1());
        secondary2 = getColorUIResource(".secondary2", getSecondary2());
        secondary3 = getColorUIResource(".secondary3", getSecondary3());
        secondary4 = getColorUIResource(".secondary4", getSecondary4());
        environment1 = getColorUIResource(".environment1", getEnvironment1());
        text1 = getColorUIResource(".text1", getText1());

        button1 = getColorUIResource(".button1", getButton1());
        button2 = getColorUIResource(".button2", getButton2());
        button3 = getColorUIResource(".button3", getButton3());
        button4 = getColorUIResource(".button4", getButton4());
        button5 = getColorUIResource(".button5", getButton5());
        button6 = getColorUIResource(".button6", getButton6());
        
        scroll1 = getColorUIResource( ".scroll1", getScroll1());
        scroll2 = getColorUIResource( ".scroll2", getScroll2());
        scroll3 = getColorUIResource( ".scroll3", getScroll3());
        scroll4 = getColorUIResource( ".scroll4", getScroll4());

        treeLine = getColorUIResource( ".treeline", getTreeLine());
        treeLevel1 = getColorUIResource( ".treeLevel1", getTreeLevel1());
        treeLevel2 = getColorUIResource( ".treeLevel2", getTreeLevel2());
        treeLevel3 = getColorUIResource( ".treeLevel3", getTreeLevel3());
        treeLevelHigher = getColorUIResource( ".treeLevelHigher", getTreeLevelHigher());
        
    }
    
    public void addCustomEntriesToTable(UIDefaults table) {
        // The tab text color defaults to white when the stylesheet has no rule for this selector;
        // an entry that super later puts under the same key would replace this one.
        table.put("TabbedPane.selectedForeground", getColor(".selectedTabbedPaneTextColor", getWhite()));
        super.addCustomEntriesToTable(table);
    }
    public FontUIResource getFontUIResource(String componentName, FontUIResource defaultFont) {
        FontUIResource f = defaultFont;
        try {
            // get a chunk of attributes
            AttributeList al = attributeFactory.getStyleAttributes(componentName);
            // A selector with no rule at all keeps the default font.
            if (al == null) {return f;}
            Attribute a = null;
            // look for font attribute
            Iterator i = al.get(CSS.Attribute.FONT.toString());
            // take the first font attribute
            if (i != null && i.hasNext()) {
                a = (Attribute)i.next();
            }
            if (a == null) {return f;}
            String fontDescription = (String)a.getValue();

            // The font string is parsed by the factory; a null result means it could not be read
            // and the default is kept.
            Font font = attributeFactory.stringToFont(fontDescription);
            if (font == null) {return f;}
            f = new FontUIResource(font);
        }
        catch (Exception x) {
            // fall back to the default font
        }
        // f is replaced only after every step succeeds, so a missing attribute, a non-String value
        // or any exception returns defaultFont unchanged.
        return f;
    }
    // return the color defined on the specified swing component name
    // usually passed are strings like "List.background"
    public Color getColor(String componentName, Color defaultColor) {
        // The result is null only when there is no CSS color and defaultColor is null as well.
        Color c = null;
        c = getColor(componentName);
        if (c == null) { c = defaultColor;}
        return c;
    }
    public Color getColor(String componentName) {
        try {
            // get a chunk of attributes
            AttributeList al = attributeFactory.getStyleAttributes(componentName);
            if (al == null) {return null;}
            Attribute a = null;
            // look for color attribute
            Iterator i = al.get(CSS.Attribute.COLOR.toString());
            // take the first color attribute
            if (i != null && i.hasNext()) {
                a = (Attribute)i.next();
            }
            if (a == null) {return null;}
            String colorStr = (String)a.getValue();

            // stringToColor may return null, which callers treat the same as a missing rule.
            return attributeFactory.stringToColor(colorStr);
        }
        catch (Exception x) {
            // Turning every failure into null lets getColorUIResource and getColor(String, Color)
            // fall back to their defaults.
            return null;
        }
    }

    public ColorUIResource getColorUIResource(String componentName, ColorUIResource defaultColor) {
        ColorUIResource cr = defaultColor;
        // Ok, try to get color for this component
        Color c = getColor(componentName);
        // If component has no color set, use default color
        if (c == null) {return cr;}
        // Components color found, setup result
        cr = new ColorUIResource(c);
        // The color is wrapped as a ColorUIResource so Swing treats it as a look-and-feel value
        // that it may replace when the UI is reinstalled.
        return cr;
    }
    
    public String toString() {
        return getName();
    }
    public String getName() {
        // Only one constructor sets urlString and only the other sets location, so the name shows
        // either the URL or the file path.
        return getClass().getName() + ": defined by URL: " + (urlString != null ? urlString : location);
    }
}
