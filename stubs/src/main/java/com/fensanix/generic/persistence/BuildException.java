// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.util.StaticException;

public class BuildException extends StaticException {
    public BuildException() { }
    public BuildException(String message) { super(message); }
}
