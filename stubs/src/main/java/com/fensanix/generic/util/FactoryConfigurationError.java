// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public class FactoryConfigurationError extends Error {
    public FactoryConfigurationError() { }
    public FactoryConfigurationError(String message) { super(message); }
}
