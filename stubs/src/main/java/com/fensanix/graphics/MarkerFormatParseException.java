// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class MarkerFormatParseException extends com.fensanix.generic.util.StaticException {
    public MarkerFormatParseException(String message) { super(message); }
}
