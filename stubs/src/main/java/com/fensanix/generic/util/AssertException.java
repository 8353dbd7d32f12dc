// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class AssertException extends DynamicException {
    public AssertException() { }
    public AssertException(String message) { super(message); }
}
