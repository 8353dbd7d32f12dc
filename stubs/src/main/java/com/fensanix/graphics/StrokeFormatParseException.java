// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class StrokeFormatParseException extends com.fensanix.generic.util.StaticException {
    public StrokeFormatParseException(String message) { super(message); }
}
