// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Finds the implementation class name of a service: the system property named like the service,
 * else the first class line of the resource META-INF/services/<service>, else the default.
 */
public class Factory {
    public String findFactory(String serviceName, String defaultClassName) {
        try {
            String name = System.getProperty(serviceName);
            if (name != null && name.trim().length() > 0) return name.trim();
        } catch (SecurityException e) {
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Factory.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream("META-INF/services/" + serviceName)) {
            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = r.readLine()) != null) {
                    int hash = line.indexOf('#');
                    if (hash >= 0) line = line.substring(0, hash);
                    if (line.trim().length() > 0) return line.trim();
                }
            }
        } catch (Exception e) {
        }
        return defaultClassName;
    }
}
