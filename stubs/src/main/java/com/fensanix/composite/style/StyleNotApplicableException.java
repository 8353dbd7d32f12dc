// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.composite.style;

public class StyleNotApplicableException extends Exception {
    public StyleNotApplicableException() {}
    public StyleNotApplicableException(String message) { super(message); }
}
