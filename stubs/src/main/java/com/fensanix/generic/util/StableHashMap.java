// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.LinkedHashMap;

/** A hash map whose iteration order is stable (the order the keys were first put). */
public class StableHashMap extends LinkedHashMap {
}
