// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

public class StyleItemApplyException extends Exception {
    public StyleItemApplyException() {}
    public StyleItemApplyException(String message) { super(message); }
}
