// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.prefs;

import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParser;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Text preferences: the user's values (read from and flushed to the user file) over the defaults
 * (read from a resource). A key unknown to both gives the caller's default.
 */
public class Preferences {
    private final Properties defaults;
    private final Properties values = new Properties();
    private final File userFile;

    public Preferences(Properties defaults, File userFile) throws IOException {
        this.defaults = defaults == null ? new Properties() : defaults;
        this.userFile = userFile;
        if (userFile != null && userFile.isFile()) {
            try (InputStream in = new FileInputStream(userFile)) {
                values.load(in);
            }
        }
    }

    public File getUserFile() { return userFile; }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key) || defaults.containsKey(key);
    }

    public synchronized String get(String key, String def) {
        String v = values.getProperty(key);
        if (v == null) v = defaults.getProperty(key);
        return v == null ? def : v;
    }

    /** The value from the defaults resource, ignoring the user's value. */
    public synchronized String getDefault(String key) { return defaults.getProperty(key); }

    /** Stores value for key; null removes the user's value, so the default shows again. */
    public synchronized void put(String key, String value) {
        if (value == null) values.remove(key);
        else values.setProperty(key, value);
    }

    public synchronized void remove(String key) { values.remove(key); }

    /** All keys, of the defaults and the user's values, sorted. */
    public synchronized Set keys() {
        TreeSet r = new TreeSet(defaults.stringPropertyNames());
        r.addAll(values.stringPropertyNames());
        return r;
    }

    public boolean getBoolean(String key, boolean def) {
        String v = get(key, null);
        if (v == null) return def;
        v = v.trim();
        if (v.equalsIgnoreCase("true")) return true;
        if (v.equalsIgnoreCase("false")) return false;
        return def;
    }

    public void putBoolean(String key, boolean value) { put(key, String.valueOf(value)); }

    /** The value parsed as a metric expression (e.g. "5 mm"); def when missing or unparsable. */
    public MetricExpression getMetricExpression(String key, MetricExpression def) {
        String v = get(key, null);
        if (v == null) return def;
        try {
            return MetricExpressionParser.parse(v);
        } catch (MetricExpressionParserException e) {
            return def;
        }
    }

    /** Writes the user's values to the user file. */
    public synchronized void flush() throws IOException {
        if (userFile == null) return;
        File dir = userFile.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        try (OutputStream out = new FileOutputStream(userFile)) {
            values.store(out, "user preferences");
        }
    }

    /** The text a locale is stored as: language, country and variant joined by '_', e.g. "de_CH". */
    public String localeGetPreferenceString(Locale locale) {
        return locale == null ? "" : locale.toString();
    }

    /** The locale of a text made by localeGetPreferenceString ('-' accepted as well). */
    public Locale localeCreate(String text) {
        if (text == null || text.trim().length() == 0) return Locale.getDefault();
        String[] p = text.trim().replace('-', '_').split("_", 3);
        return new Locale(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
    }
}
