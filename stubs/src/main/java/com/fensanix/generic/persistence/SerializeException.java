// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.util.StaticException;

public class SerializeException extends StaticException {
    public SerializeException() { }
    public SerializeException(String message) { super(message); }
}
