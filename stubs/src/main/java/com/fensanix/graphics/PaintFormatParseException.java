// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics;

public class PaintFormatParseException extends com.fensanix.generic.util.StaticException {
    public PaintFormatParseException(String message) { super(message); }
}
