// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public class IllegalValueException extends AttributeException {
    public IllegalValueException() { }
    public IllegalValueException(String message) { super(message); }
}
