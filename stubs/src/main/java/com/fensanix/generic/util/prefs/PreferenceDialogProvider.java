// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.util.prefs;

import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import java.io.IOException;

/** What a preference dialog edits: a tree of attributes, with apply, cancel and restore. */
public interface PreferenceDialogProvider {
    AttributeList getAttributeList();
    AttributeSet getDefaultAttributeSet(String name);
    PreferenceEvent[] getChangedPreferences();
    void applyChanges();
    void cancelChanges();
    boolean isRestorable();
    void flush() throws IOException;
}
