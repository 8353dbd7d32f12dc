// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class UnsupportedMethodException extends DynamicException {
    public UnsupportedMethodException() { }
    public UnsupportedMethodException(String message) { super(message); }
}
