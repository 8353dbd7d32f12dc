// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.coordinate;

public class CoordinateSystemParseException extends Exception {
    public CoordinateSystemParseException() { super(); }
    public CoordinateSystemParseException(String message) { super(message); }
}
