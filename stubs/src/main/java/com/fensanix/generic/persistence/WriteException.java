// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.util.StaticException;

public class WriteException extends StaticException {
    public WriteException() { }
    public WriteException(String message) { super(message); }
}
