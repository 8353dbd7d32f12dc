// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.LinkedHashMap;

/** A map that keeps its keys in insertion order. */
public class ListMap extends LinkedHashMap {
}
