// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.math;

import com.fensanix.generic.util.StaticException;

public class MathException extends StaticException {
    public MathException() { }
    public MathException(String message) { super(message); }
}
