// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.resource;

/** Anchor class of the program's resources: icons and other files are found relative to this package. */
public class GUIResource {
    public static java.net.URL getURL(String path) { return GUIResource.class.getResource(path); }
}
