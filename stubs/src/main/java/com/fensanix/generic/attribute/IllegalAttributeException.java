// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public class IllegalAttributeException extends AttributeException {
    public IllegalAttributeException() { }
    public IllegalAttributeException(String message) { super(message); }
}
