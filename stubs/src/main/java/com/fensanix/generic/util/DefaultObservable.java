// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Observers in registration order; notifyObservers reaches them only after setChanged. */
public class DefaultObservable implements Observable {
    private final ArrayList observers = new ArrayList();
    private boolean changed;

    public synchronized void addObserver(Observer o) {
        if (o != null && !observers.contains(o)) observers.add(o);
    }
    public synchronized void deleteObserver(Observer o) { observers.remove(o); }
    public synchronized void deleteObservers() { observers.clear(); }
    public synchronized Collection getObservers() { return new ArrayList(observers); }
    public synchronized void setChanged() { changed = true; }
    public synchronized void clearChanged() { changed = false; }
    public synchronized boolean hasChanged() { return changed; }
    public void notifyObservers() { notifyObservers(null); }

    public void notifyObservers(Object arg) {
        ArrayList copy;
        synchronized (this) {
            if (!changed) return;
            changed = false;
            copy = new ArrayList(observers);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) ((Observer) i.next()).update(this, arg);
    }
}
