// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.Collection;

public interface Observable {
    void addObserver(Observer o);
    void deleteObserver(Observer o);
    void deleteObservers();
    Collection getObservers();
    void setChanged();
    void clearChanged();
    void notifyObservers();
    void notifyObservers(Object arg);
}
