// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class InvalidArgumentException extends DynamicException {
    public InvalidArgumentException() { }
    public InvalidArgumentException(String message) { super(message); }
}
