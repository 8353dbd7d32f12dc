// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.prefs;

import com.fensanix.generic.util.PropertiesFactory;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PreferenceFactory {
    /**
     * Preferences whose defaults are the properties resource defaultsName, looked up relative to
     * loadClass (absolute when it starts with '/'), and whose user values live in the file
     * userFileName: as given when absolute, else in the application's settings directory.
     */
    public static Preferences createPreferences(String defaultsName, Class loadClass, String userFileName) throws IOException {
        Properties defaults = new Properties();
        if (defaultsName != null) {
            InputStream in = (loadClass != null ? loadClass : PreferenceFactory.class).getResourceAsStream(defaultsName);
            if (in == null) throw new IOException("preference defaults not found: " + defaultsName);
            try {
                defaults.load(in);
            } finally {
                in.close();
            }
        }
        File userFile = null;
        if (userFileName != null) {
            userFile = new File(userFileName);
            if (!userFile.isAbsolute()) userFile = new File(PropertiesFactory.getSettingsDirectory(), userFileName);
        }
        return new Preferences(defaults, userFile);
    }
}
