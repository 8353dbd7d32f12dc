// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class InvalidKeyException extends DynamicException {
    public InvalidKeyException() { }
    public InvalidKeyException(String message) { super(message); }
}
