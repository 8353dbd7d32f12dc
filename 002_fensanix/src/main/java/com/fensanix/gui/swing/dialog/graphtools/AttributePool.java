/*
 * Keeps named snapshots of attribute settings in a map and, on release, applies each snapshot
 * whose name the given controller accepts as a layout context, then empties itself.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.layout.controller.LayoutController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

class AttributePool
{
    /**
     * Maps a context name to the AttributeSet returned by clone() for it.
     */
    private HashMap entries=new HashMap();

    void storeCurrentSetting(String name, AttributeSet settings)
    {
        if(entries.containsKey(name)) {
            entries.remove(name);
        }
        // settings must be an AttributeCollection or the cast throws ClassCastException; if
        // clone() throws, the old entry is already gone, so getSetting returns null for this name.
        try{
            entries.put(name,((AttributeCollection)settings).clone());
        }
        catch (CloneNotSupportedException e) {
        }
    }

    void rename(String oldName, String newName)
    {
        // An existing entry under newName is overwritten; an unknown oldName leaves the map
        // unchanged.
        if(entries.containsKey(oldName)) {
            Object value=entries.remove(oldName);
            entries.put(newName,value);
        }
    }

    void release(LayoutController controller)
    {
        Iterator it=entries.entrySet().iterator();

        while(it.hasNext()) {
            Entry entry=(Entry)it.next();
            String context=entry.getKey().toString();
            AttributeSet config=(AttributeSet)entry.getValue();
            if(controller.isValidLayoutContext(context)) {
                controller.setLayoutAttributeSet(context,config);
            } else {
                System.err.println("Invalid: "+context);
            }
        }
        // Names rejected as invalid are dropped here too, since the whole map is cleared.
        entries.clear();
    }

    AttributeSet getSetting(String name)
    {
        return (AttributeSet)entries.get(name);
    }

    void removeAll()
    {
        entries.clear();
    }
}
