// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.attribute;

/** Makes a custom attribute from its name and the text form of its value. */
public interface CustomAttributeGenerator {
    CustomAttribute generateCustomAttribute(String name, String value);
}
