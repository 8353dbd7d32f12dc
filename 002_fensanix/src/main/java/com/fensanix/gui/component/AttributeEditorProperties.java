/*
 * Holds the view settings of one AttributeEditor and keeps them in a PropertiesFile. These
 * settings are hidden attributes, show filters, immutable attributes, named constraints,
 * locale-keyed renames, sort mode and free typed properties. The constructor obtains the file and
 * calls readProperties, which loads it, parses and removes each known key, then treats every
 * remaining key as a typed custom property. The setters for visibility, filters, mutability,
 * renames, sort mode, properties and translator end in propertiesChanged, which notifies the
 * owning editor and the registered listeners and then rewrites the whole file; the loading flag
 * suppresses this while readProperties runs. Filter matching splits keys on ':' and caches each
 * key's result until the filter set changes.
 */
package com.fensanix.gui.component;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.PatternMatcher;
import com.fensanix.generic.util.PropertiesFactory;
import com.fensanix.generic.util.PropertiesFactoryException;
import com.fensanix.generic.util.PropertiesFile;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AttributeEditorProperties implements PropertyChangeListener
{

  public static final String PROPERTYNAME_SHOWCATEGORIES = "ShowCategories";
  public static final String PROPERTYNAME_USEEXACTMATCHING = "UseExactMatching";
  public static final String PROPERTYNAME_MERGEELEMENTTYPES = "MergeElementTypes";
  public static final String PROPERTYNAME_RENAMINGALLOWED = "RenamingAllowed";
  public static final String PROPERTYNAME_ENABLE_WRITEPROTECTION = "EnableWriteProtection";
  public static final String PROPERTYNAME_DYNAMICROWHEIGHT = "UseDynamicRowHeight";
  public static final String PROPERTYNAME_AUTOEXPANDCATEGORIES = "AutoExpandCategories";

  public static final int SORTMODE_NONE = 0;
  public static final int SORTMODE_ASCENDING = 1;
  public static final int SORTMODE_DESCENDING = 2;

  /**
   * The file name that makes initialize ask the factory for a file keyed by this object instead of
   * by name.
   */
  public final static String DEFAULT_FILENAME = "attributeEditor.properties";

  /**
   * Passed to PropertiesFile.save as the header text on every write.
   */
  static String header = " ------------------------------------------------------------------------------\n" +
          "#\n" +
          "# (c) Copyright 2002 Example Corp\n" +
          "# All Rights Reserved.\n" +
          "#\n" +
          "# ------------------------------------------------------------------------------\n" +
          "#\n" +
          "# this is the property file for the attribute editor.\n" +
          "#\n" +
          "";
  private String fileName;

  /**
   * Keys hidden by the user; isVisible consults them only while hidingEnabled is true.
   */
  private HashSet hiddenAttributes = new HashSet();

  /**
   * filters holds ':'-separated patterns; filterCache maps an attribute key to its last Boolean
   * match result, so it must be cleared whenever filters changes, as every filter mutator here
   * does.
   */
  private HashSet filters = new HashSet();
  private HashMap filterCache = new HashMap();

  private HashSet immutableAttributes = new HashSet();

  /**
   * Maps a locale key such as "en/a:b" (language, '/', attribute key) to the display name the user
   * chose.
   */
  private HashMap renames = new HashMap();

  private ArrayList namedConstraints = new ArrayList();

  private PropertiesFile propertiesFile;

  /**
   * persistenceEnabled gates both reading and writing of the file; hidingEnabled lets hidden keys
   * show again without losing the hidden set.
   */
  private boolean persistenceEnabled = true;
  private boolean hidingEnabled = true;

  /**
   * Custom typed values keyed by name, written as "<class name>/<text>" and parsed back by
   * readProperties.
   */
  private HashMap properties = new HashMap();

  private int sortMode = SORTMODE_NONE;
  /**
   * Starts as a comparator in mode NONE that returns 0 for every pair, whereas
   * setSortMode(SORTMODE_NONE) stores null, so callers may see either form.
   */
  private Comparator sortComparator = new AttributeNameComparator(sortMode);

  private AttributeEditor editor;

  /**
   * True while readProperties runs, so the setters it calls neither notify nor call
   * writeProperties, which would clear propertiesFile in the middle of the load.
   */
  private boolean loading;

  /**
   * AttributeEditorPropertiesListener instances, notified after the editor in propertiesChanged.
   */
  private Vector changeListeners = new Vector();

  private AttributeEditorTranslator translator;

  public AttributeEditorProperties(AttributeEditor editor)
  {
    this(editor, DEFAULT_FILENAME);
  }

  public AttributeEditorProperties(AttributeEditor editor, String fileName)
  {
    // fileName must be set before initialize, which decides persistence from it.
    this.fileName = fileName;
    this.editor = editor;
    initialize();
  }

  /**
   * A null file name turns persistence off. The default name lets the factory pick the file for
   * this object, any other name is looked up by name, and a factory failure also turns persistence
   * off. readProperties runs in every case and does nothing without a file.
   */
  private void initialize()
  {
    try
    {
      if (fileName != null)
      {
        if (fileName.equals(DEFAULT_FILENAME))
          propertiesFile = PropertiesFactory.getInstance().getPropertiesFile(this);
        else
          propertiesFile = PropertiesFactory.getInstance().getPropertiesFile(fileName);
        persistenceEnabled = true;
      } else
      {
        persistenceEnabled = false;
      }
    } catch (PropertiesFactoryException e)
    {
      persistenceEnabled = false;
    }
    readProperties();
  }

  /**
   * Does nothing without a file or with persistence off. Each known key (hidden, showFilters,
   * immutable, enumN.*, RenameMap, sortMode) is removed once parsed, so only custom properties
   * remain for the last loop. IOException and AccessControlException keep whatever was read up to
   * that point.
   */
  public void readProperties()
  {
    if ((propertiesFile != null) && persistenceEnabled)
    {
      loading = true;
      // Clearing first drops keys left over from an earlier load or write, so they are not read
      // again as custom properties.
      propertiesFile.clear();
      try
      {
        propertiesFile.load();

        String value;
        // A missing or empty entry leaves the current set as it is instead of clearing it.
        if ((value = propertiesFile.getProperty("hidden")) != null && value.length() > 0)
        {
          parseHiddenAttributes(value);
        }
        propertiesFile.remove("hidden");

        if ((value = propertiesFile.getProperty("showFilters")) != null && value.length() > 0)
        {
          parseShowFilters(value);
        }
        propertiesFile.remove("showFilters");

        // mutability
        if ((value = propertiesFile.getProperty("immutable")) != null && value.length() > 0)
        {
          parseImmutableAttributes(value);
        }
        propertiesFile.remove("immutable");

        // named constraints/enums
        int counter = 1;
        // Entries are read as enum1.name/enum1.definition, enum2..., stopping at the first index
        // without a name, so a gap in the numbering ends the list.
        namedConstraints.clear();
        ConstraintParser cParser = new ConstraintParser();
        while ((propertiesFile.getProperty("enum" + counter + "." + "name")) != null)
        {
          String name;

          try
          {
            name = propertiesFile.getProperty("enum" + counter + "." + "name");
            value = propertiesFile.getProperty("enum" + counter + "." + "definition");
            // Both keys are removed, so the custom property loop below does not read them again.
            propertiesFile.remove("enum" + counter + "." + "name");
            propertiesFile.remove("enum" + counter + "." + "definition");
            // Both keys are already removed, so an entry whose definition fails to parse is left
            // out of namedConstraints and is gone from the file after the next write.
            Constraint constraint = cParser.parse(value);
            Enum en = new Enum(constraint, name);
            namedConstraints.add(en);
            counter = counter + 1;

          } catch (ConstraintParserException e)
          {
            // skip the entry that cannot be parsed
            counter = counter + 1;
          }
        }

        if ((value = propertiesFile.getProperty("RenameMap")) != null)
        {
          // Parsed pairs are added to renames without clearing it first.
          parseRenameMap(value);
        }
        propertiesFile.remove("RenameMap");

        // sort mode
        if ((value = propertiesFile.getProperty("sortMode")) != null)
        {
          // Goes through setSortMode so the comparator is rebuilt; the loading flag keeps this
          // from notifying or writing.
          setSortMode(Integer.parseInt(value));
        }
        propertiesFile.remove("sortMode");


        // custom properties, stored as "<class name>/<value>"
        String key;
        // Each value must be "<class name>/<text>", and values without '/' are skipped.
        // "java.lang.Integer/12" gives t = "java.lang.integer" and Integer 12, and
        // "java.awt.Color/#ff0000" decodes to red. An unknown class such as "java.lang.String/abc"
        // is stored as the String "abc".
        for (Iterator i = propertiesFile.keySet().iterator(); i.hasNext();)
        {
          key = (String) i.next();
          value = propertiesFile.getProperty(key);
          int sep = value.indexOf('/');
          if (sep != -1)
          {
            // The class name is compared in lower case, so any capitalisation of
            // "java.lang.Boolean" matches.
            String t = value.substring(0, sep).toLowerCase();
            value = value.substring(sep + 1);
            if (t.equals("java.lang.integer"))
            {
              setProperty(key, Integer.valueOf(value));
            } else if (t.equals("java.lang.boolean"))
            {
              setProperty(key, Boolean.valueOf(value));
            } else if (t.equals("java.lang.float"))
            {
              setProperty(key, Float.valueOf(value));
            } else if (t.equals("java.lang.double"))
            {
              setProperty(key, Double.valueOf(value));
            } else if (t.equals("java.awt.color"))
            {
              try
              {
                setProperty(key, Color.decode(value));
              } catch (NumberFormatException e)
              {
                // skip a color value that cannot be decoded
              }
            } else
            {
              setProperty(key, value);
            }
          }
        }
      } catch (IOException e)
      {
      }
      catch (AccessControlException e) // no file access
      {
      }
      finally
      {
        // Reset in finally so a failed load does not leave notifications and writes switched off.
        loading = false;
      }
    }
  }

  private void parseHiddenAttributes(String value)
  {
    hiddenAttributes.clear();
    parseAttributeList(value, hiddenAttributes);
  }

  private void parseShowFilters(String value)
  {
    filters.clear();
    // The cache goes with the filters because its results depend on them.
    filterCache.clear();
    parseAttributeList(value, filters);
  }

  private void parseImmutableAttributes(String value)
  {
    immutableAttributes.clear();
    parseAttributeList(value, immutableAttributes);
  }

  /**
   * Takes the text between each "<attribute>" and the next "</attribute>", then cuts the string
   * after that close tag. Text outside tags, such as the spaces serializeAttributes writes, is
   * ignored. "<attribute>a</attribute> <attribute>b:c</attribute>" adds "a" and "b:c", and an
   * empty string adds nothing.
   */
  private void parseAttributeList(String value, Collection coll)
  {
    while (value.indexOf("<attribute>") != -1)
    {
      int begin = value.indexOf("<attribute>") + "<attribute>".length();
      int end = value.indexOf("</attribute>");
      {
        coll.add(value.substring(begin, end));
        value = value.substring(end + "</attribute>".length());
      }
    }
  }

  /**
   * Reads pairs like "<name>en/a:b</name><as>Label</as>". Each pass takes the first name and the
   * first as-text in the remaining string, stores them, and cuts after "</as>" until no "<name>"
   * is left.
   */
  private void parseRenameMap(String arg)
  {
    int start = arg.indexOf("<name>");
    int end;
    int as;
    while (start != -1)
    {
      end = arg.indexOf("</name>");
      String name = arg.substring(start + "<name>".length(), end);
      as = arg.indexOf("<as>") + "<as>".length();
      end = arg.indexOf("</as>");
      String alias = arg.substring(as, end);
      renames.put(name, alias);
      arg = arg.substring(end + "</as>".length());
      start = arg.indexOf("<name>");
    }
  }

  /**
   * The inverse of isVisible, so a key the filters reject counts as hidden even if it was never
   * put in the hidden set.
   */
  public boolean isHidden(String key)
  {
    if (!isVisible(key))
      return true;
    return false;
  }

  /**
   * Notifies and rewrites even when the state does not change.
   */
  public void setMutable(String key, boolean b)
  {
    if (b)
    {
      immutableAttributes.remove(key);
    }
    else
    {
      immutableAttributes.add(key);
    }
    propertiesChanged();
  }

  public boolean isMutable(String key)
  {
    if (!immutableAttributes.contains(key))
      return true;
    return false;
  }

  /**
   * A key is visible when it passes the show filters and is not in the hidden set, and that set
   * counts only while hidingEnabled is true.
   */
  public boolean isVisible(String key)
  {
    return (checkAgainstFilters(key) && !(hidingEnabled && hiddenAttributes.contains(key)));
  }

  /**
   * The change test uses full visibility, filters included. Hiding a key the filters already
   * reject adds nothing to the hidden set. Showing such a key removes it from the set, but it
   * stays invisible until the filters let it through.
   */
  public void setVisible(String key, boolean b)
  {
    boolean old = isVisible(key);
    if (b != old)
    {
      if (b)
      {
        hiddenAttributes.remove(key);
      }
      else
      {
        hiddenAttributes.add(key);
      }
      propertiesChanged();
    }
  }

  public void addFilter(String filter)
  {
    // Duplicate and blank filters are ignored without notifying.
    if ((!filters.contains(filter)) && (filter.trim().length() > 0))
    {
      filterCache.clear();
      filters.add(filter);
      propertiesChanged();
    }
  }

  public void removeFilter(String filter)
  {
    if (filters.remove(filter))
    {
      filterCache.clear();
      propertiesChanged();
    }
  }

  public void clearFilters()
  {
    if (!filters.isEmpty())
    {
      filterCache.clear();
      filters.clear();
      propertiesChanged();
    }
  }

  public boolean isUsingFilters()
  {
    if (!filters.isEmpty())
      return true;
    return false;
  }

  /**
   * matches a ":"-separated attribute name against a ":"-separated filter
   */
  private final static boolean matchesFilter(String filter, String attribute)
  {
    PatternMatcher matcher = new PatternMatcher(2);
    // For filter "a:**" and attribute "a:b:c" this gives f = {"a","**"} and g = {"a","b","c"}.
    String[] f = Debug.strSplit(filter, ":");
    String[] g = Debug.strSplit(attribute, ":");

    boolean result;
    if (!(result = matchSegments(matcher, f, g)))
      result = false;
    return result;
  }

  private final static boolean matchSegments(PatternMatcher matcher, String[] f, String[] g)
  {
    // Starts from the last segment of each, because matching runs from right to left.
    return matchSegmentsFrom(matcher, f, g, f.length - 1, g.length - 1);
  }

  /**
   * matches the filter segments f[0..n] against the attribute segments g[0..m];
   * a "**" segment stands for any number of segments
   */
  private final static boolean matchSegmentsFrom(PatternMatcher matcher, String[] f, String[] g, int n, int m)
  {
    boolean match = true;
    // 1st check if amount of branches is enough to do the matching
    int asteriskCount = 0;
    for (int i = 0; i <= n; i++)
    {
      if (f[i].equals("**"))
        asteriskCount++;
    }
    // n and m are last indexes, and only non-"**" segments need an attribute segment each. Filter
    // "a:b:c" (n = 2) against "x" (m = 0) fails here at once.
    if (n - asteriskCount <= m)
    {
      int i = n;
      int j = m;
      // if so, try to match each expression by subexpression
      // from right to left
      while (j >= 0 && i >= 0)
      {
        // A "**" segment ends the right-to-left walk. If segments come before it, the loop lets it
        // take 0, 1, ... j attribute segments and recurses on what is left of both. A leading "**"
        // (i == 0) keeps match true and takes everything remaining. For "a:**" against "a:b:c" the
        // recursion tries "a" against "c", then "b", then "a".
        if (f[i].equals("**"))
        {
          if (i != 0)
          {
            // try every number of segments covered by "**"
            // against the rest of branches
            int count = 0;
            match = false;
            while (!match && count <= j)
            {
              match |= matchSegmentsFrom(matcher, f, g, i - 1, j - count);
              count++;
            }
          }
          break;
        } else
        {
          if (!matcher.check(f[i], g[j]))
          {
            match = false;
            break;
          }
          i--;
          // Once every filter segment is used, any attribute segment still to the left means the
          // attribute has more segments than the filter covers, so there is no match.
          if (i < 0 && j > 0)
            match = false;
        }
        j--;
      }
    } else
    {
      // branch amount doesnt match !!
      match = false;
    }
    return match;

  }

  /**
   * With no filters every key passes. Otherwise a cached answer is returned if present; if not,
   * filters are tried until one matches, and the Boolean result is cached for that key.
   */
  public boolean checkAgainstFilters(String key)
  {
    boolean res;
    if (!(res = filters.isEmpty()))
    {
      if (filterCache.containsKey(key))
        return ((Boolean) filterCache.get(key)).booleanValue();

      for (Iterator i = filters.iterator(); i.hasNext() && !res;)
      {
        String f = (String) i.next();
        res = matchesFilter(f, key);
      }
      filterCache.put(key, res ? Boolean.TRUE : Boolean.FALSE);
    }
    return res;
  }

  public boolean isPropertyPersistenceEnabled()
  {
    // Needs a file name as well, so enablePropertyPersistence on an instance built with a null
    // name still reports false.
    return (fileName != null && persistenceEnabled);
  }

  public void enablePropertyPersistence()
  {
    persistenceEnabled = true;
  }

  public void disablePropertyPersistence()
  {
    persistenceEnabled = false;
  }

  /**
   * Rewrites the whole file from memory in the key layout readProperties expects, and does nothing
   * without a file or with persistence off. IOException from save propagates, while
   * SecurityException is ignored.
   */
  public void writeProperties() throws IOException
  {
    if ((propertiesFile != null) && persistenceEnabled)
    {
      propertiesFile.clear();

      propertiesFile.setProperty("hidden", serializeAttributes(hiddenAttributes));

      propertiesFile.setProperty("showFilters", serializeAttributes(filters));

      propertiesFile.setProperty("immutable", serializeImmutableAttributes());

      // Numbered from 1 in list order, matching the read loop that stops at the first missing
      // index.
      int counter = 1;
      for (Iterator i = getNamedConstraints().iterator(); i.hasNext();)
      {
        Enum en = (Enum) i.next();
        String baseName = "enum" + counter;
        propertiesFile.setProperty(baseName + "." + "name", en.toString());
        propertiesFile.setProperty(baseName + "." + "definition", en.getConstraint().toString());
        counter = counter + 1;

      }

      // Keys are already locale keys such as "en/a:b", so renames for each language are written
      // and read back unchanged.
      String value = "";
      for (Iterator i = renames.keySet().iterator(); i.hasNext();)
      {
        String name = (String) i.next();
        value = value + "<name>" + name + "</name>";
        value = value + "<as>" + renames.get(name) + "</as>";
      }
      propertiesFile.setProperty("RenameMap", value);

      propertiesFile.setProperty("sortMode", String.valueOf(getSortMode()));

      Object key;
      Object val;
      for (Iterator i = properties.keySet().iterator(); i.hasNext();)
      {
        key = i.next();
        val = properties.get(key);
        // Written as class name, "/" and toString(), or "#rrggbb" for a colour, the form
        // readProperties parses back.
        String text = (val instanceof Color) ? "#" + Integer.toHexString(((Color) val).getRGB() & 0xFFFFFF) : val.toString();
        // For red, getRGB() is 0xFFFF0000 and the mask drops alpha to 0xFF0000, written as
        // "java.awt.Color/#ff0000". toHexString does not pad, so pure blue becomes "#ff", which
        // Color.decode still reads as 0x0000FF.
        propertiesFile.setProperty(key.toString(), val.getClass().getName() + "/" + text);
      }

      try
      {
        propertiesFile.save(header);
      } catch (SecurityException e)
      {
        // ignore if we have no write access
      }
    }
  }

  private String serializeImmutableAttributes()
  {
    return serializeAttributes(immutableAttributes);
  }

  /**
   * Entries are separated by single spaces with none at the end; an empty set gives an empty
   * string.
   */
  private String serializeAttributes(Collection attrs)
  {
    StringBuffer output = new StringBuffer();
    for (Iterator i = attrs.iterator(); i.hasNext();)
    {
      String attr = (String) i.next();
      String line = "<attribute>" + attr + "</attribute>";
      output.append(line);
      if (i.hasNext())
      {
        output.append(" ");
      }
    }
    return output.toString();
  }

  /**
   * Returns a new Vector, so changes to it do not reach the hidden set.
   */
  public Collection getHiddenAttributes()
  {
    Collection coll = new Vector();
    for (Iterator i = hiddenAttributes.iterator(); i.hasNext();)
    {
      coll.add(i.next());
    }
    return coll;
  }

  /**
   * Also a copy; changing it leaves the filters and their cache untouched.
   */
  public Collection getShowFilters()
  {
    Collection coll = new Vector();
    for (Iterator i = filters.iterator(); i.hasNext();)
    {
      coll.add(i.next());
    }
    return coll;
  }

  /**
   * Changes visibility results without notifying anyone or writing the file.
   */
  public void setHidingEnabled(boolean b)
  {
    hidingEnabled = b;
  }

  public boolean isHidingEnabled()
  {
    return hidingEnabled;
  }

  /**
   * Returns the live list; changes made through it are not notified and reach the file only on the
   * next write.
   */
  public List getNamedConstraints()
  {
    return namedConstraints;
  }

  public void addNamedConstraint(Constraint constraint, String name)
  {
    addNamedConstraint(new Enum(constraint, name));
  }

  /**
   * Matches by name only, unlike Enum.equals, which also compares the constraint.
   */
  public boolean containsEnum(String name)
  {
    for (Iterator i = getNamedConstraints().iterator(); i.hasNext();) 
    {
      Enum en = (Enum) i.next();
      if ((en.toString()).equals(name))
        return true;

    }
    return false;
  }

  /**
   * Rejects null and skips an Enum equal to one already present; like the other named-constraint
   * methods, it does not call propertiesChanged.
   */
  public void addNamedConstraint(Enum en)
  {
    if (en == null)
    {
      throw new IllegalArgumentException("Enumeration must not be null!");
    }

    if (!getNamedConstraints().contains(en))
    {
      getNamedConstraints().add(en);
    }
  }

  public void removeNamedConstraint(Enum en)
  {
    if (getNamedConstraints().contains(en))
    {
      getNamedConstraints().remove(en);
    }
  }

  /**
   * Equality needs both name and constraint to match. So this moves an identical entry to the end
   * of the list, while an Enum with the same name but another constraint removes nothing and is
   * added next to the old one.
   */
  public void updateNamedConstraint(Enum en)
  {
    removeNamedConstraint(en);
    addNamedConstraint(en);
  }

  public void renameAttribute(String s, String alias)
  {
    renameAttribute(s, alias, Locale.getDefault());
  }
  
  /**
   * Keys the alias by locale language and attribute, so Locale.GERMAN and "a:b" give "de/a:b"; a
   * null or blank alias removes the entry.
   */
  public void renameAttribute(String s, String alias, Locale locale)
  {
    String key = makeLocaleKey(s, locale);
    if (alias == null || alias.trim().length() == 0)
    {
      renames.remove(key);
    } else
    {
      renames.put(key, alias);
    }
    propertiesChanged();
  }

  /**
   * Looks only under the current default locale.
   */
  public boolean containsCustomName(String s)
  {
    return renames.containsKey(makeCurrentLocaleKey(s));
  }

  public String getName(String s)
  {
    return getName(s, true);
  }

  /**
   * Tries the user's rename for the default locale (only when translate is true), then the
   * translator, then the last segment of the key. That fallback cuts after the later of the last
   * ':' and '.', so "a:b.c" gives "c" and a key with neither is returned whole. A translator
   * result that is the same reference as s also falls through to the fallback.
   */
  public String getName(String s, boolean translate)
  {
    String result = null;
    
    if (translate)
      result = (String)renames.get(makeCurrentLocaleKey(s));
    
    if (result == null && translator != null)
    {
      result = translator.getName(s);
    }
    
    if (result == null || result == s)
    {
      result = s.substring(Math.max(s.lastIndexOf(":"), s.lastIndexOf(".")) + 1);
    }
    
    return result;
  }
  
  /**
   * The translator's answer is used only when it is a different reference from value; otherwise
   * value itself is returned.
   */
  public String getValue(String name, String value) 
  {
    String result = null;

    if (translator != null && (result = translator.getValue(name, value)) != value)
    {
      return result;
    }
    
    return value;
    
  }
  

  public void setProperty(String key, Object val)
  {
    properties.put(key, val);
    propertiesChanged();
  }

  /**
   * Falls back to defVal when the key is absent or holds something other than a Boolean.
   */
  public boolean getBoolean(String key, boolean defVal)
  {
    Object o;
    boolean result = defVal;
    if ((o = getPropery(key)) instanceof Boolean)
    {
      result = ((Boolean) o).booleanValue();
    }
    return result;
  }

  /**
   * Sets a default only when the key is absent; when it does set, it notifies and writes like
   * setProperty.
   */
  public void assertProperty(String key, Object val)
  {
    if (!properties.containsKey(key))
      setProperty(key, val);
  }

  public Object getPropery(String key)
  {
    return properties.get(key);
  }

  public Comparator getSortComparator()
  {
    return sortComparator;
  }

  /**
   * Any mode other than SORTMODE_NONE gets a comparator, and an unknown number gives one that
   * returns 0 for all pairs.
   */
  public void setSortMode(int sortMode)
  {
    this.sortMode = sortMode;
    sortComparator = (sortMode != SORTMODE_NONE) ? new AttributeNameComparator(sortMode) : null;
    propertiesChanged();
  }

  public int getSortMode()
  {
    return sortMode;
  }

  /**
   * Skipped entirely while loading. Otherwise the editor is told first, then the listeners in the
   * order they were added, and then the file is fully rewritten with every exception swallowed.
   */
  protected void propertiesChanged()
  {
    if (!loading)
    {
      editor.propertiesChanged();
      for (Iterator it = changeListeners.iterator(); it.hasNext();)
      {
        AttributeEditorPropertiesListener l = (AttributeEditorPropertiesListener) it.next();
        l.propertiesChanged();
      }
      try
      {
        writeProperties();
      } catch (Exception e)
      {
        // the file can't be written
      }
    }
  }

  public void hideAttribute(String key)
  {
    setVisible(key, false);
  }

  public void showAttribute(String key)
  {
    setVisible(key, true);
  }

  public void addChangeListener(AttributeEditorPropertiesListener l)
  {
    changeListeners.add(l);
  }

  public void removeChangeListener(AttributeEditorPropertiesListener l)
  {
    changeListeners.remove(l);
  }

  /**
   * Moves this object's listener registration from the old translator to the new one, so a
   * property change the translator fires leads to propertiesChanged here.
   */
  public void setAttributeEditorTranslator(AttributeEditorTranslator l)
  {
    if (translator != null)
      translator.removePropertyChangeListener(this);
    translator = l;
    if (translator != null)
      translator.addPropertyChangeListener(this);
    propertiesChanged();
  }

  public AttributeEditorTranslator getAttributeEditorTranslator()
  {
    return translator;
  }
  
  private String makeCurrentLocaleKey(String s)
  {
    return makeLocaleKey(s, Locale.getDefault());
  }
  
  private String makeLocaleKey(String s, Locale l)
  {
    // Only the language is used, so "en_US" and "en_GB" share the same "en/..." keys.
    return new StringBuffer().append(l.getLanguage()).append("/").append(s).toString();
  }

  /**
   * Called by the current translator; it notifies the editor and listeners and rewrites the file.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    propertiesChanged();
  }

  /*
   * ----------------------------------------------------------------------------------------------------
   * INNER CLASS
   * ----------------------------------------------------------------------------------------------------
   */
  public static class Enum
  {
    /**
     * toString returns this name, which is what writeProperties stores as enumN.name.
     */
    private Constraint constraint;
    private String name;

    public Enum(Constraint constraint, String name)
    {
      this.constraint = constraint;
      this.name = name;
    }

    public String toString()
    {
      return name;
    }


    public Constraint getConstraint()
    {
      return constraint;
    }
    /**
     * Two Enums are equal when both their names and their constraints are equal.
     */
    public boolean equals(Object other){
        if((other==null)||!(other instanceof Enum)) return false;

        Enum e = (Enum) other;
        if (e.toString().equals(this.toString()) && e.getConstraint().equals(this.getConstraint())) return true;
        return false;
    }
  }

  /**
   * Compares by lower-cased toString. "Beta" and "alpha" compare as "beta" and "alpha", so
   * ascending puts "alpha" first and descending reverses that.
   */
  private static class AttributeNameComparator implements Comparator
  {

    private int mode;

    public AttributeNameComparator(int sortMode)
    {
      mode = sortMode;
    }



    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object arg0, Object arg1)
    {
      int result;
      String s0 = arg0.toString().toLowerCase();
      String s1 = arg1.toString().toLowerCase();
      if (mode == AttributeEditorProperties.SORTMODE_ASCENDING)
        result = s0.compareTo(s1);
      else if (mode == AttributeEditorProperties.SORTMODE_DESCENDING)
        result = -s0.compareTo(s1);
      else
        result = 0;

      return result;
    }
    
  }

}
