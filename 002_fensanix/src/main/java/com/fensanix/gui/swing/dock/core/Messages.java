/*
 * Looks up localized text for message keys in the dockmessages resource bundle, reloading the
 * bundle whenever the default locale changes; a missing key comes back wrapped in exclamation
 * marks.
 */
package com.fensanix.gui.swing.dock.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static ResourceBundle bundle;
  private static Locale locale;

  private Messages(){
    locale = Locale.getDefault();
    bundle = ResourceBundle.getBundle("com.fensanix.gui.swing.dock.core.resource.dockmessages");
  }

  private static final void reloadBundle(){
    bundle = ResourceBundle.getBundle("com.fensanix.gui.swing.dock.core.resource.dockmessages");
  }

  /**
   * Looks up a String in the messages property file depending on the current locale.
   */
  public static final String getString(String key){
    // The locale field starts null because the private constructor is not called here, so the
    // first lookup always loads the bundle.
    if (!Locale.getDefault().equals(locale)){
      reloadBundle();
      locale = Locale.getDefault();
    }
    try{
      return bundle.getString(key);
    }catch(MissingResourceException e){
      return '!' + key + '!';
    }
  }
}
