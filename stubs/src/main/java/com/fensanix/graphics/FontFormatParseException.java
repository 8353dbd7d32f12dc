// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class FontFormatParseException extends com.fensanix.generic.util.StaticException {
    public FontFormatParseException(String message) { super(message); }
}
