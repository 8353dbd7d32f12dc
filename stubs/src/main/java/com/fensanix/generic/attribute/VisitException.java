// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

public class VisitException extends AttributeException {
    public VisitException() { }
    public VisitException(String message) { super(message); }
}
