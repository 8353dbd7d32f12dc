/*
 * Keeps the ordered tab entries of one TabPane, its active entry and a history of activations, and
 * tells listeners, in registration order, of each addition, removal, activation and reactivation.
 * Adding an entry always makes it active. When the active entry is removed, a replacement is taken
 * from the history for tab style 0, or otherwise by position, and the pane scrolls to it.
 */
package com.fensanix.gui.swing.dock.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TabModel {
    private final TabPane tabPane;
    private final List listeners;
    private final List entries;
    private TabEntry activeEntry;
    // identity hash codes of recently activated entries, most recent last
    private LinkedList recentEntries;

    TabModel(TabPane tabPane) {
        super();
        this.tabPane=tabPane;
        listeners=new ArrayList();
        entries=new ArrayList();
        activeEntry=null;
        recentEntries=new LinkedList();
    }

    public void addListener(TabModelListener l) {
        listeners.add(l);
    }

    public void removeListener(TabModelListener l) {
        listeners.remove(l);
    }

    /**
     * Null clears the active entry and leaves the history alone. A non-null entry must be in the
     * list; any earlier copy of its hash is removed and the hash is appended, so each hash appears
     * once, and at most 1000 are kept, oldest dropped first. Activating the current entry again
     * fires entryReactivated instead of entryActivated.
     */
    public void setActiveEntry(TabEntry entry) {
        if (entry!=null&&!entries.contains(entry))
            throw new IllegalArgumentException("entry missing.");
        if (entry!=null) {
            Integer h=new Integer(System.identityHashCode(entry));
            for (Iterator iter=recentEntries.iterator(); iter.hasNext();) {
                Object n;
                if ((n=iter.next())!=null&&(n.equals(h)))
                    iter.remove();
            }
            recentEntries.addLast(h);
            while (recentEntries.size()>1000)
                recentEntries.removeFirst();
        }
        if (activeEntry==entry) {
            for (Iterator iter=listeners.iterator(); iter.hasNext();) {
                TabModelListener l;
                (l=(TabModelListener)iter.next()).
                        entryReactivated(this, activeEntry);
            }
        } else {
            this.activeEntry=entry;
            for (Iterator iter=listeners.iterator(); iter.hasNext();) {
                TabModelListener l;
                (l=(TabModelListener)iter.next()).
                        entryActivated(this, activeEntry);
            }
        }
    }

    public TabEntry getActiveEntry() {
        return activeEntry;
    }

    public int getIndexOfEntry(TabEntry entry) {
        return entries.indexOf(entry);
    }

    public void addEntry(TabEntry entry) {
        addEntryAt(entry, entries.size());
    }

    public void insertEntry(TabEntry entry, int index) {
        addEntryAt(entry, index);
    }

    /**
     * An equal entry is rejected. List.add throws for an index outside 0..size. Listeners see
     * entryAdded first and then the activation of the new entry.
     */
    private final void addEntryAt(TabEntry entry, int index) {
        if (entries.contains(entry))
            throw new IllegalArgumentException("entry already added.");
        entries.add(index, entry);
        for (Iterator iter=listeners.iterator(); iter.hasNext();) {
            TabModelListener l;
            (l=(TabModelListener)iter.next()).entryAdded(this, entry);
        }
        setActiveEntry(entry);
    }

    public void removeEntry(TabEntry entry) {
        if (!entries.contains(entry))
            throw new IllegalArgumentException("entry not added.");
        final int oldIndex=entries.indexOf(entry);
        entries.remove(entry);
        for (Iterator iter=listeners.iterator(); iter.hasNext();) {
            TabModelListener l;
            (l=(TabModelListener)iter.next()).entryRemoved(this, entry);
        }
        if (oldIndex!=-1&&activeEntry==entry) {
            TabEntry active=null;
            // The removed entry's hash is purged, then the history is walked from newest to oldest
            // until a hash matches an entry still in the list.
            if (tabPane.getTabStyle()==0) {
                Integer h=new Integer(System.identityHashCode(entry));
                for (Iterator iter=recentEntries.iterator(); iter.hasNext();) {
                    Object n;
                    if ((n=iter.next())!=null&&(n.equals(h)))
                        iter.remove();
                }
                for (int i=recentEntries.size()-1; i>=0&&active==null; --i) {
                    TabEntry _active=findEntryByHash((Integer)recentEntries.
                            get(i));
                    if (_active!=null&&getIndexOfEntry(_active)!=-1)
                        active=_active;
                }
            }
            // Falls back to the entry that slid into the removed slot, or to the new last entry,
            // or to null when the list is empty. With A, B, C and active C removed, oldIndex 2 is
            // not below the count 2, so B is chosen.
            if (active==null)
                if (oldIndex<getEntryCount())
                    active=(TabEntry)entries.get(oldIndex);
                else if (getEntryCount()!=0)
                    active=(TabEntry)entries.get(entries.size()-1);
            setActiveEntry(active);
            tabPane.scrollEntryToVisible(active);
        }
    }

    /**
     * Returns a new array, so changing it leaves the model untouched.
     */
    public TabEntry[] getEntries() {
        return (TabEntry[])entries.toArray(new TabEntry[0]);
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * An out-of-range index gives null instead of an exception.
     */
    public TabEntry getEntryAt(int index) {
        if (index<0||index>=entries.size())
            return null;
        return(TabEntry)entries.get(index);
    }

    /**
     * Linear search by identity hash; if two entries share a hash, the first in list order wins.
     */
    private final TabEntry findEntryByHash(int hash) {
        for (int i=0; i<getEntryCount(); ++i) {
            TabEntry entry;
            if (System.identityHashCode(entry=getEntryAt(i))==hash)
                return entry;
        }
        return null;
    }
}
