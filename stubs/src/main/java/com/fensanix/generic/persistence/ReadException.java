// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.util.StaticException;

public class ReadException extends StaticException {
    public ReadException() { }
    public ReadException(String message) { super(message); }
}
