// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

public interface Observer {
    void update(Observable o, Object arg);
}
