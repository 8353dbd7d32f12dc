/*
 * Translates a preference option key into the value a document setting stores: save-warning levels
 * and save filters become GraphDocument string constants, image compression becomes a Boolean, and
 * document compression becomes one of the two compression constants.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.generic.util.InvalidArgumentException;

/**
 * A non-instantiable class containing some useful methods for the
 * set up of document settings related to GraphDocument.
 */
public final class GraphDocumentSettings {

    /**
     * Private constructor for non-instantiable class.
     */
    private GraphDocumentSettings() {/* not called */}

    /**
     * Returns the value object associated to a given preference key.
     */
    public static Object getDocumentSettingValue(String prefValue) {
        // The pairs match the option maps built in GraphDocumentSettingsProvider, so
        // "prefs.saveImages.compressed" gives Boolean.TRUE. Any key outside the list throws
        // InvalidArgumentException instead of returning null. A null key throws
        // NullPointerException at the first equals call.
        Object value = null;
        if (prefValue.equals("prefs.saveWarningOption.never")) {
            value = GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_NEVER;
        } else if (prefValue.equals("prefs.saveWarningOption.used")) {
            value = GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USED;
        } else if (prefValue.equals("prefs.saveWarningOption.changed")) {
            value = GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_CHANGED;
        } else if (prefValue.equals("prefs.saveWarningOption.usingChanged")) {
            value = GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USINGCHANGED;
        } else if (prefValue.equals("prefs.saveWarningOption.usedOrChanged")) {
            value = GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USEDORCHANGED;
        } else if (prefValue.equals("prefs.saveFilter.all")) {
            value = GraphDocument.SETTINGVALUE_FILTER_ALL;
        } else if (prefValue.equals("prefs.saveFilter.used")) {
            value = GraphDocument.SETTINGVALUE_FILTER_USED;
        } else if (prefValue.equals("prefs.saveImages.compressed")) {
            value = Boolean.TRUE;
        } else if (prefValue.equals("prefs.saveImages.uncompressed")) {
            value = Boolean.FALSE;
        } else if (prefValue.equals("prefs.document.compression.none")) {
            value = GraphDocument.SETTINGVALUE_COMPRESSION_NONE;
        } else if (prefValue.equals("prefs.document.compression.gzip")) {
            value = GraphDocument.SETTINGVALUE_COMPRESSION_GZIP;
        } else {
            throw new InvalidArgumentException("Unknown preference value: \"" + prefValue + "\"!");
        }
        return value;
    }

}
