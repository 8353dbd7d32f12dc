// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.util.DynamicException;

/** Unchecked: XML data that can't be parsed. */
public class XMLParseException extends DynamicException {
    public XMLParseException() { }
    public XMLParseException(String message) { super(message); }
}
