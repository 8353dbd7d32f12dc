// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public class AttributeException extends Exception {
    public AttributeException() { }
    public AttributeException(String message) { super(message); }
}
