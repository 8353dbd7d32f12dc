// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Set;

/** Key/value texts kept in a properties file on disk. */
public class PropertiesFile {
    private final File file;
    private final Properties properties = new Properties();
    private boolean changed;

    public PropertiesFile(File file) { this.file = file; }

    public File getFile() { return file; }

    public synchronized String getProperty(String key) { return properties.getProperty(key); }

    public synchronized String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public synchronized void setProperty(String key, String value) {
        if (value == null) properties.remove(key);
        else properties.setProperty(key, value);
        changed = true;
    }

    public synchronized void remove(String key) { properties.remove(key); }

    public synchronized void clear() { properties.clear(); }

    /** A snapshot of the keys. */
    public synchronized Set keySet() { return new java.util.HashSet(properties.keySet()); }

    boolean isChanged() { return changed; }

    /** Adds the file's entries (a missing file adds none). */
    public synchronized void load() throws IOException {
        if (!file.exists()) return;
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        changed = false;
    }

    public synchronized void save(String header) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, header);
        }
        changed = false;
    }
}
