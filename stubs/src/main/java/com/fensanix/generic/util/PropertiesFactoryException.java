// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class PropertiesFactoryException extends StaticException {
    public PropertiesFactoryException() { }
    public PropertiesFactoryException(String message) { super(message); }
}
