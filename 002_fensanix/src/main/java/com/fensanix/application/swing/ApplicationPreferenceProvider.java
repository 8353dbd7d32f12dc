/*
 * Turns the flat key-value preferences into a three-level attribute tree for the preference dialog
 * and back. build groups keys by their first two dot-separated parts and records each current text
 * in applied; getChangedPreferences compares the edited leaves with that record as text.
 * applyChanges writes the differences and passes look and feel, language and tooltip changes to
 * the preference help, and cancelChanges rebuilds the tree.
 */
package com.fensanix.application.swing;

import com.fensanix.application.Application;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.prefs.PreferenceDialogProvider;
import com.fensanix.generic.util.prefs.PreferenceEvent;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.gui.GUIItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The application's preferences as the preference dialog edits them: one tab per key group
 * ("prefs.common", "prefs.surface", ...) holding one set with an attribute per key. Booleans are
 * Boolean attributes, everything else text. Applying writes the values back, and a changed look
 * and feel or language is installed at once.
 */
public class ApplicationPreferenceProvider implements PreferenceDialogProvider {

  private final Application application;

  /**
   * The tree the dialog edits; cancelChanges replaces it with a fresh one.
   */
  private AttributeList attributes;

  /**
   * values as last applied, by key
   */
  private final Map applied = new HashMap();

  public ApplicationPreferenceProvider(Application application) {
    this.application = application;
    // Building here also fills applied, so a new provider reports no changes.
    attributes = build(false);
  }

  private Preferences prefs() {
    return application.getPreferences();
  }

  private static String groupOf(String key) {
    int first = key.indexOf('.');
    // Example: "prefs.surface.color" has dots at 5 and 13 and gives "prefs.surface"; a key with
    // fewer than two dots, such as "prefs.common", is its own group.
    int second = first < 0 ? -1 : key.indexOf('.', first + 1);
    return second < 0 ? key : key.substring(0, second);
  }

  private static Object toValue(String text) {
    // Only "true" or "false", in any letter case, become Boolean: "TRUE" gives Boolean.TRUE, while
    // "yes" stays a string.
    if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
      return Boolean.valueOf(text);
    }
    return text;
  }

  /**
   * the attribute tree of the current values, or of the shipped defaults
   */
  private AttributeList build(boolean defaults) {
    AttributeFactory af = AttributeFactory.newInstance();
    AttributeList list = af.newAttributeList();
    Map tabs = new HashMap();
    try {
      for (Iterator i = prefs().keys().iterator(); i.hasNext();) {
        String key = (String) i.next();
        // Keys without a value, current or default, are skipped and get no attribute.
        String text = defaults ? prefs().getDefault(key) : prefs().get(key, null);
        if (text == null) {
          continue;
        }
        String group = groupOf(key);
        AttributeSet tab = (AttributeSet) tabs.get(group);
        if (tab == null) {
          tab = af.newAttributeSet();
          AttributeSet set = af.newAttributeSet();
          // Each group tab holds a single attribute named after the group, whose value is the set
          // of leaves, so the tree runs list, tab, group set, leaf.
          tab.add(af.newAttribute(group, set));
          tabs.put(group, tab);
          list.add(af.newAttribute(group, tab));
        }
        AttributeSet set = (AttributeSet) tab.get(group).getValue();
        set.add(af.newAttribute(key, toValue(text)));
        if (!defaults) {
          applied.put(key, text);
        }
      }
    } catch (Exception e) {
      // Any failure reading keys or values is rethrown unchecked, with the cause's text in the
      // message.
      throw new IllegalStateException("preferences can't be shown: " + e);
    }
    return list;
  }

  public AttributeList getAttributeList() {
    return attributes;
  }

  public AttributeSet getDefaultAttributeSet(String name) {
    // Builds the whole defaults tree on each call; an unknown name yields a new empty set.
    for (Iterator i = build(true).iterator(); i.hasNext();) {
      Attribute tab = (Attribute) i.next();
      if (tab.getName().equals(name)) {
        return (AttributeSet) tab.getValue();
      }
    }
    return AttributeFactory.newInstance().newAttributeSet();
  }

  /**
   * every leaf attribute of the edited tree
   */
  private List leaves() {
    List result = new ArrayList();
    for (Iterator t = attributes.iterator(); t.hasNext();) {
      for (Iterator g = ((AttributeSet) ((Attribute) t.next()).getValue()).iterator(); g.hasNext();) {
        for (Iterator l = ((AttributeSet) ((Attribute) g.next()).getValue()).iterator(); l.hasNext();) {
          result.add(l.next());
        }
      }
    }
    return result;
  }

  public PreferenceEvent[] getChangedPreferences() {
    List changed = new ArrayList();
    for (Iterator i = leaves().iterator(); i.hasNext();) {
      Attribute a = (Attribute) i.next();
      String text = String.valueOf(a.getValue());
      // A key with no applied text always counts as changed; a Boolean compares as "true" or
      // "false".
      if (!text.equals(applied.get(a.getName()))) {
        changed.add(new PreferenceEvent(a.getName(), text));
      }
    }
    return (PreferenceEvent[]) changed.toArray(new PreferenceEvent[changed.size()]);
  }

  public void applyChanges() {
    PreferenceEvent[] changed = getChangedPreferences();
    for (int i = 0; i < changed.length; i++) {
      String key = changed[i].getName();
      String text = (String) changed[i].getValue();
      prefs().put(key, text);
      // Recording the text means a second apply finds nothing left to write.
      applied.put(key, text);
      if (key.equals(GUIItem.PREFS_LAF) && application.getPreferenceHelp() != null) {
        application.getPreferenceHelp().setLookAndFeel(text);
      } else if (key.equals(GUIItem.PREFS_LANGUAGE) && application.getPreferenceHelp() != null) {
        application.getPreferenceHelp().setLanguage(text);
      } else if (key.equals(GUIItem.PREFS_TOOLTIPS) && application.getPreferenceHelp() != null) {
        // Any text other than "true", in any case, turns tooltips off.
        application.getPreferenceHelp().setTooltipsEnabled(Boolean.valueOf(text).booleanValue());
      }
    }
  }

  /**
   * Drops the edits: the tree is built again from the preferences.
   */
  public void cancelChanges() {
    // Rebuilding also reloads applied from the preferences.
    attributes = build(false);
  }

  public boolean isRestorable() {
    return false;
  }

  public void flush() throws IOException {
    prefs().flush();
  }
}
