// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Hands out one PropertiesFile per name. The files live in the settings directory of the
 * application under the user's home: ~/.<application name>/<name>, ".properties" added to names
 * without an extension. Files changed by setProperty and not saved are written at exit.
 */
public class PropertiesFactory {
    private static String applicationName = "fensanix";
    private static PropertiesFactory instance;

    private final HashMap files = new HashMap();

    private PropertiesFactory() {
        try {
            Runtime.getRuntime().addShutdownHook(new Thread("properties-save") {
                public void run() { saveChanged(); }
            });
        } catch (Exception e) {
        }
    }

    public static synchronized PropertiesFactory getInstance() {
        if (instance == null) instance = new PropertiesFactory();
        return instance;
    }

    public static synchronized void setApplicationName(String name) {
        if (name != null && name.trim().length() > 0) applicationName = name.trim();
    }

    public static synchronized String getApplicationName() { return applicationName; }

    /** ~/.<application name>, with characters unfit for a file name replaced by '_'. */
    public static File getSettingsDirectory() {
        String dir = "." + getApplicationName().replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(System.getProperty("user.home"), dir);
    }

    public PropertiesFile getPropertiesFile(String name) throws PropertiesFactoryException {
        if (name == null || name.trim().length() == 0) throw new PropertiesFactoryException("no properties file name");
        if (name.indexOf('.') < 0) name = name + ".properties";
        File file = new File(name);
        if (!file.isAbsolute()) file = new File(getSettingsDirectory(), name);
        synchronized (files) {
            PropertiesFile p = (PropertiesFile) files.get(file.getAbsolutePath());
            if (p == null) {
                p = new PropertiesFile(file);
                try {
                    if (file.exists()) p.load();
                } catch (IOException e) {
                    throw new PropertiesFactoryException("can't read " + file + ": " + e.getMessage());
                } catch (SecurityException e) {
                    throw new PropertiesFactoryException("no access to " + file);
                }
                files.put(file.getAbsolutePath(), p);
            }
            return p;
        }
    }

    /** The file named after the owner's class, e.g. "AttributeEditorProperties.properties". */
    public PropertiesFile getPropertiesFile(Object owner) throws PropertiesFactoryException {
        if (owner == null) throw new PropertiesFactoryException("no owner");
        return getPropertiesFile(owner.getClass().getSimpleName() + ".properties");
    }

    void saveChanged() {
        synchronized (files) {
            for (Iterator i = files.values().iterator(); i.hasNext();) {
                PropertiesFile p = (PropertiesFile) i.next();
                try {
                    if (p.isChanged()) p.save(null);
                } catch (Exception e) {
                }
            }
        }
    }
}
