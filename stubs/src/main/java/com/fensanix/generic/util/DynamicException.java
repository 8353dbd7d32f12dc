// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class DynamicException extends RuntimeException {
    public DynamicException() { }
    public DynamicException(String message) { super(message); }
}
