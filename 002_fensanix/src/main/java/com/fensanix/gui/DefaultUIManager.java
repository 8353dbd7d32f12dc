package com.fensanix.gui;

import com.fensanix.generic.util.Comparison;
import com.fensanix.generic.util.KeyStroke;
import com.fensanix.generic.util.ReflectUtilities;
import com.fensanix.gui.swing.SwingKeyStrokeBuilder;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Component;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * Default implementation for the built-in UIManager interface.
 * This class holds resource texts and applies them to UI components.
 * Texts are looked up in the item list first; entries there override the
 * default texts, which are loaded from the resource bundle
 * <code>"com.fensanix.gui.defaultlocales"</code> for the current locale.
 * Further resource bundles can be added to the item list by a call to
 * <code>getItemList().add(ResourceBundle)</code>.
 */
public class DefaultUIManager implements UIManager {

  /* 
   * default texts that come from the DefaultLocales resources
   */
  private Map defaultTexts;

  /* 
   * default language
   */
  private Locale locale = null;

  /**
   * UIItem list.
   * The list of UIItem instances as managed by the DefaultUIManager.
   */
  public UIItemList itemList = new UIItemList();
  
  
  /**
   * The locale is taken from the JVM default once. Later changes to that default apply only
   * through setLocale.
   */
  public DefaultUIManager() {
    locale = Locale.getDefault();
    //retrieve default resources
    loadDefaultTexts();
  }


  public void applyItem(final String componentName, final Object component) {
    // The component must be a java.awt.Component, or this cast fails.
    applyItem(itemList, componentName, (java.awt.Component)component);
  }


  public String getTextWithoutMnemonicCharacter(final String resourceID) {
    String text = getText(resourceID);
    if (text != null) {
    	text = SwingUtil.removeMnemonicIndicator(text);
    }
    return text;
  }


  /**
   * This method finds the appropriate resource text among the items of the
   * item list and among the locale dependent defaultTexts map.
   * @param resourceID resource ID used in resource bundle to locate the resource.
   */
  public String getText(final String resourceID) {
    String text = null;
    
    // Item list entries override the defaults. An item with null text falls back to the default
    // texts.
    UIItem item = itemList.get(resourceID);
    if (item != null) {
      text = item.text;
    }    
    
    // If undefined...
    if (text == null) {
      text = getDefaultText(resourceID);
    }
    
    return text;
  }


  /**
   * Set a text in the item list.
   */
  public final void setText(final String resourceID, final String text) {
  	//remove old element from UIItemList...
  	UIItem oldItem = itemList.get(resourceID);
  	// The old item is removed first, so lookups by this ID return the new text.
  	if ( oldItem != null ) itemList.remove(oldItem.getID());
  	
  	//create new item for UIItemList...
    UIItem item = new UIItem(resourceID, text);
  	itemList.add(item);
  }


  /**
   * Function for obtaining the needed UI item from the list, format it and
   * apply it.
   */
  public void apply(final JLabel label, final String resourceID) {
    apply(label, resourceID, null);
  }


  /**
   * Function for obtaining the needed UI item from the list, format it and
   * apply it.
   */
  public void apply(final JLabel label, final String resourceID, final java.awt.Component labelifor) {
    // The item list is consulted first, then the default texts.
    String text = getText(resourceID);
    int mnemonic = getMnemonicCode(text);
    text = SwingUtil.removeMnemonicIndicator(text);
    label.setText(text);
    if (mnemonic != -1) {
      
      label.setDisplayedMnemonic(mnemonic);
    }
    label.setLabelFor(labelifor);
  }//apply( JLabel , String, Component)


  /**
   * Function for obtaining the needed UI item from the list, format it and
   * apply it.
   */
  public void apply(final AbstractButton button, final String resourceID) {
    // As with labels, the default texts apply when the item list has no text.
    String text = getText(resourceID);
    int mnemonic = getMnemonicCode(text);
    text = SwingUtil.removeMnemonicIndicator(text);
    button.setText(text);
    if (mnemonic != -1) {
      button.setMnemonic(mnemonic);
    }
  }//apply( AbstractButton , String)


  /**
   * Returns the UIItem from the specified item list.
   * @param itemList UIItemList
   * @param id String
   */
  public static UIItem getItem(final UIItemList itemList, final String id) {
    return itemList.get(id);
  }


  /**
   * Apply item list parameters stored in <code>itemList</code> to the
   * specified component.
   */
  public void applyItem(final UIItemList itemList, final String ID, final java.awt.Component compo) {
    applyItem(compo, itemList.get(ID), ID);
  }


  /**
   * Apply item parameters to the component.
   */
  void applyItem(final java.awt.Component component, final UIItem item, final String resourceID) {
    
    String text = null;
    if (item == null) {
      text = getDefaultText(resourceID);
    } else {
    	text = item.text;
    }	
    // setText is invoked reflectively, so any component with setText(String) gets the text. The
    // String class is looked up once and cached in stringClass.
    ReflectUtilities.invoke(component, "setText", new Class[] { 
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass }, 
            new Object[] { text });
    
    if (component instanceof JComponent) {
      JComponent comp = (JComponent) component;
      if (comp instanceof JMenuItem) {
        JMenuItem menuItem = (JMenuItem) comp;
        // Menu items get their text again through getText, so defaults also apply. The mnemonic
        // marker is stripped, and the uppercased next character becomes the mnemonic.
        String text1 = getText(resourceID);
        if (SwingUtil.getIndexOfMnemonic(text1) != -1) {
          
          int ch = getMnemonicCode(text1);
          text1 = SwingUtil.removeMnemonicIndicator(text1);
          if (-1 != ch) menuItem.setMnemonic(ch);
        }
        menuItem.setText(text1);
      }
      // Flags only hide or disable; a visible or enabled state is never restored here.
      if (item != null) {
        if (item.hidden()) {
          comp.setVisible(false);
        }
        if (item.disabled()) {
          comp.setEnabled(false);
        }
      }
    } else {
      Component c = component;
      if (item != null) {
        if (item.hidden()) {
          c.setVisible(false);
        }
        if (item.disabled()) {
          c.setEnabled(false);
        }
      }
    }
	}//applyItem


  /**
   * Returns the uppercased character after the mnemonic marker. It returns -1 when there is no
   * marker or when no character follows it.
   */
  private int getMnemonicCode(final String text) {
    try {
      int index;
      if ((index = SwingUtil.getIndexOfMnemonic(text)) < 0) {
        return -1;
      }
      return Character.toUpperCase(text.charAt(index + 1));
    } catch (Exception ee) {
      return -1;
    }
  }


  public UIItemList getItemList() {
    return itemList;
  }


  public void setLocale(Locale newLocale) {
    // The defaults are reloaded only when the locale actually changes; safeEquals also handles
    // null.
    if (!Comparison.safeEquals(locale, newLocale)) {
      locale = newLocale;
      loadDefaultTexts();
    }
  }


  public Object createIcon(final Class creator, final String iconName) {
    ImageIcon icon = null;
    URL url;
    // Resolved relative to the creator class; returns null when the resource is not found.
    if ((url = creator.getResource(iconName)) != null) {
      icon = new ImageIcon(url);
    }
    return icon;
  }


  public Object createLocalizedIcon(final Class creator, final String iconKey) {
    // The localized text names the icon resource, so each locale can point to its own image.
    return createIcon(creator, getText(iconKey));
  }


  public com.fensanix.generic.util.KeyStroke getKeyStroke(final String key) {
    KeyStroke keyStroke = null;
    try {
      String ks = getText(key);
      int sep;
      // The text has the KEY|MODIFIERS form of <id>.keystroke, for example "S|CTRL".
      if (null != ks && (sep = ks.indexOf(KeyStrokeProvider.KEYCODE_VS_MODIFIERS_SEPARATOR)) >= 0) {
        keyStroke = SwingKeyStrokeBuilder.getInstance().buildKeyStroke(ks.substring(0, sep), ks.substring(sep + 1));
      }
    } catch (MissingResourceException e) {
    } catch (KeyStrokeBuilder.keyStrokeBuilderException e) {
    }
    return keyStroke;
  }


  public String getText(final String key, final Object[] values) {
    String resx = getText(key);
    // The values fill the placeholders, for example "Open {0}" with {"a.txt"} gives "Open a.txt".
    // A missing key gives null.
    if (resx != null) { return MessageFormat.format(resx, values); }
    return null;
  }


  public boolean containsKey(final String key) {
    UIItem item = itemList.get(key);
    // Returns true for a key present in the item list even when its text is null; otherwise only
    // when a default text exists.
    if (item == null) {
      String text = getDefaultText(key);
      if (text == null) {
        return false;
      }
    }
    return true;
  }    


  ///////////////////////
  /* Private helpers   */
  ///////////////////////


  /**
   * Loads the default texts from the resource bundle
   * <code>"com.fensanix.gui.defaultlocales"</code> for the current locale.
   */
  private void loadDefaultTexts() {
    try {
      // A missing bundle throws before the map is touched, so the previously loaded texts stay in
      // place.
      ResourceBundle bundle = ResourceBundle.getBundle("com.fensanix.gui.defaultlocales", locale);
      
      if (defaultTexts == null) {
        defaultTexts = new HashMap();
      } else {
        defaultTexts.clear();
      }
      
      for (Enumeration e = bundle.getKeys(); e.hasMoreElements();) {
        String key = (String) e.nextElement();
        defaultTexts.put(key, bundle.getString(key));
      }
    } catch (MissingResourceException me) {
      // ignore
    }
  }//loadDefaultTexts


  private String getDefaultText(final String key) {
    String txt = null;
    Object value = defaultTexts.get(key);
    if (value != null) {
      txt = value.toString();
    }
    
    return txt;
  }


  static Class stringClass;


  static Class classForName(final String name) {
    try {
      // Turns the checked lookup failure into an Error, so callers need no catch.
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }//classForName
  
}//DefaultUIManager
