// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * XML entities for repeated attributes. While enabled, checkCandidates looks at the leaf
 * attributes whose names were added as candidates; each distinct leaf (name, type and value)
 * found at least twice gets an entity, which XMLStreamWriter declares once and then refers to.
 */
public class EntityRegistry {
    private static final EntityRegistry instance = new EntityRegistry();
    private static boolean enabled;

    private final HashSet candidates = new HashSet();
    /** leaf element text -> entity name, in the order found */
    private final LinkedHashMap entities = new LinkedHashMap();

    public static EntityRegistry getInstance() { return instance; }

    /** Disabling also forgets the candidates and entities. */
    public static synchronized void setEnabled(boolean on) {
        enabled = on;
        if (!on) {
            instance.candidates.clear();
            instance.entities.clear();
        }
    }

    public static synchronized boolean isEnabled() { return enabled; }

    public synchronized void addCandidate(String attributeName) { candidates.add(attributeName); }

    public synchronized void checkCandidates(AttributeCollection model) {
        entities.clear();
        if (!enabled || model == null) return;
        LinkedHashMap counts = new LinkedHashMap();
        count(model, counts);
        for (Iterator i = counts.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (((int[]) e.getValue())[0] > 1) entities.put(e.getKey(), null);
        }
        int n = 0;
        for (Iterator i = entities.keySet().iterator(); i.hasNext();) {
            String element = (String) i.next();
            String name = element.substring(element.indexOf('"') + 1, element.indexOf('"', element.indexOf('"') + 1));
            entities.put(element, "e" + (++n) + "." + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
    }

    private void count(AttributeCollection c, Map counts) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (a.getValue() instanceof AttributeCollection) count((AttributeCollection) a.getValue(), counts);
            else if (candidates.contains(a.getName())) {
                String element = XMLStreamWriter.leafElement(a);
                if (element == null) continue;
                int[] k = (int[]) counts.get(element);
                if (k == null) counts.put(element, k = new int[1]);
                k[0]++;
            }
        }
    }

    /** The entity name for a leaf element text, or null. */
    synchronized String getEntity(String element) {
        return enabled ? (String) entities.get(element) : null;
    }

    /** element text -> entity name of all entities in use. */
    synchronized Map getEntities() {
        return enabled ? new LinkedHashMap(entities) : new LinkedHashMap();
    }
}
