// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.element;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.XMLIOUtilities;
import java.io.File;
import java.util.Iterator;

/** Services around element definition files. */
public final class ElementService {
    public static final String LOCATIONS = "Locations";

    private ElementService() { }

    /** True if the XML file at path holds a Locations entry (at any depth), as element definition files do. */
    public static boolean checkLocationsTag(String path) throws ReadException {
        if (path == null) return false;
        File f = new File(path);
        if (!f.isFile()) return false;
        return contains(XMLIOUtilities.readXMLFile(f), LOCATIONS);
    }

    private static boolean contains(AttributeCollection c, String name) {
        if (c == null) return false;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            if (name.equals(a.getName())) return true;
            if (a.getValue() instanceof AttributeCollection && contains((AttributeCollection) a.getValue(), name)) return true;
        }
        return false;
    }
}
