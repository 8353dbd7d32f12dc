// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.constraint;

public class ConstraintParserException extends Exception {
    public ConstraintParserException() { }
    public ConstraintParserException(String message) { super(message); }
}
