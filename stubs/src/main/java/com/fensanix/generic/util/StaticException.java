// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class StaticException extends Exception {
    public StaticException() { }
    public StaticException(String message) { super(message); }
}
