// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public class IllegalNameException extends AttributeException {
    public IllegalNameException() { }
    public IllegalNameException(String message) { super(message); }
}
