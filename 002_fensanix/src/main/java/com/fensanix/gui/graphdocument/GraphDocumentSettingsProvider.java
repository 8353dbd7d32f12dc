/*
 * Builds the default map from preference keys to graph document settings; the constructor hands
 * its arguments, such a map among them, straight to DocumentSettingsProvider. Each entry is made
 * by the inherited newDocSetting from the document, a GraphDocument setting name and an optional
 * option map. Settings with fixed choices get an option map built by makeMap, either through the
 * shared warningOptions and saveFilterOptions helpers or from inline pairs. The rest pass null.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.DocumentSettingsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides settings specific for a document that handles Graph
 * data. Like other DocumentSettingProvider classes, the class utilises names
 * defined in preference keys.
 * 
 * @see DocumentSettingsProvider
 */

public class GraphDocumentSettingsProvider extends DocumentSettingsProvider {

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the document to which these settings belongs.
	 * @param pref2DocSettingMap
	 *            maps preference keys to document settings.
	 * @param prefPart
	 *            the string used to find the preference options contained
	 *            within the associated preference part.
	 * @param settingType
	 *            defines the type of setting that is handled by this instance.
	 * 
	 * @throws ReadException
	 * @throws IllegalAttributeException
	 * @throws ConstraintViolationException
	 * @throws CloneNotSupportedException
	 * @throws IllegalNameException
	 * @throws IllegalValueException
	 */
	public GraphDocumentSettingsProvider(Document context,
			Map pref2DocSettingMap, String prefPart, Class settingType)
			throws ReadException, IllegalAttributeException,
			ConstraintViolationException, CloneNotSupportedException,
			IllegalNameException, IllegalValueException {
		super(context, pref2DocSettingMap, prefPart, settingType);
	}

	/**
	 * @param context
	 *            the Document for these settings
	 * @return a Map of document settings referenced by a key
	 *         used with the Preference object.
	 */

	public static Map getDefaultPref2DocMap(Document context) {
		// Twenty entries follow, eleven passing null as options and nine carrying an option map;
		// being a HashMap, the result does not keep the order of the puts.
		Map map = new HashMap();
		map.put("prefs.common.setDirtyOnViewChanges", newDocSetting(
				context, GraphDocument.SETTING_SETDIRTYONVIEWCHANGES, null));
		
		map.put("prefs.document.antiAlias", newDocSetting(
				context, GraphDocument.SETTING_ANTIALIAS, null));
		map.put("prefs.document.useXMLEntities", newDocSetting(
                context, GraphDocument.SETTING_USEXMLENTITIES, null));		
		map.put("prefs.document.adjustViewAfterOpen",
				newDocSetting(context,
						GraphDocument.SETTING_ADJUSTVIEWAFTEROPEN, null));
		map.put("prefs.document.drawingorder", newDocSetting(
				context, GraphDocument.SETTING_DRAWINGORDER, null));
		
		
		map.put("prefs.save.includeLayout", newDocSetting(
				context, GraphDocument.SETTING_SAVELAYOUT, null));
		// Layouts, rules, styles and geometry each pair an include setting with a filter setting
		// whose options map to "all" or "used".
		map.put("prefs.save.includeLayoutsFilter",
				newDocSetting(context, GraphDocument.SETTING_SAVELAYOUTDEFSFILTER, saveFilterOptions()));
		map.put("prefs.saveWarning.layout", newDocSetting(
                context, GraphDocument.SETTING_WARNWHENLOSINGINFOS_LAYOUT, warningOptions()));

		map.put("prefs.save.includeImages", newDocSetting(
				context, GraphDocument.SETTING_SAVEIMAGES, null));
		// Inline option maps list the option keys in the first array and the stored values in the
		// second, in the same order, so "prefs.saveImages.compressed" pairs with Boolean.TRUE;
		// GraphDocumentSettings.getDocumentSettingValue returns the same values for these keys.
		map.put("prefs.save.compressImages",
				newDocSetting(context, GraphDocument.SETTING_COMPRESSIMAGES,
						makeMap(
								new Object[] {
										"prefs.saveImages.compressed",
										"prefs.saveImages.uncompressed" },
								new Object[] { Boolean.TRUE, Boolean.FALSE })));
        // Document compression follows the same pairing: the none key gives
        // SETTINGVALUE_COMPRESSION_NONE and the gzip key gives SETTINGVALUE_COMPRESSION_GZIP.
        map.put("prefs.document.compression",
                newDocSetting(context, GraphDocument.SETTING_COMPRESSION,
                        makeMap(
                                new Object[] {
                                        "prefs.document.compression.none",
                                        "prefs.document.compression.gzip" },
                                new Object[] { GraphDocument.SETTINGVALUE_COMPRESSION_NONE,
                                        GraphDocument.SETTINGVALUE_COMPRESSION_GZIP })));
        map.put("prefs.saveWarning.images",
				newDocSetting(context,
						GraphDocument.SETTING_WARNWHENLOSINGINFOS_IMAGES, warningOptions()));
		
		map.put("prefs.save.includeRules", newDocSetting(
				context, GraphDocument.SETTING_SAVERULEDEFS, null));
		map.put("prefs.save.includeRulesFilter",
				newDocSetting(context, GraphDocument.SETTING_SAVERULEDEFSFILTER, saveFilterOptions()));

		map.put("prefs.saveWarning.rules",
				newDocSetting(context,
						GraphDocument.SETTING_WARNWHENLOSINGINFOS_RULES, warningOptions()));

		map.put("prefs.save.includeStyles", newDocSetting(context,
				GraphDocument.SETTING_SAVESTYLEDEFS, null));
		map.put("prefs.save.includeStylesFilter", newDocSetting(
				context, GraphDocument.SETTING_SAVESTYLEDEFSFILTER, saveFilterOptions()));

		map.put("prefs.save.includeGeometry",
				newDocSetting(context, GraphDocument.SETTING_SAVEGEOMETRYDEFS,
						null));
		map.put("prefs.save.includeGeometryFilter",
				newDocSetting(context, GraphDocument.SETTING_SAVEGEOMETRYDEFSFILTER,
						saveFilterOptions()));

		map.put("prefs.files.savepreview", newDocSetting(
				context, GraphDocument.SETTING_SAVEPREVIEW, null));
		
		return map; 
	}

	/**
	 * Used by the layout, image and rule warning settings. The two arrays must keep the same
	 * length and order, since the i-th key pairs with the i-th value, e.g.
	 * "prefs.saveWarningOption.usedOrChanged" with "usedOrChanged".
	 */
	private static Map warningOptions() {
		return makeMap(
				new Object[] {
						"prefs.saveWarningOption.never",
						"prefs.saveWarningOption.changed",
						"prefs.saveWarningOption.used",
						"prefs.saveWarningOption.usedOrChanged",
						"prefs.saveWarningOption.usingChanged"},
				new Object[] { GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_NEVER,
						       GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_CHANGED,
						       GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USED,
						       GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USEDORCHANGED,
						       GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USINGCHANGED});
	}

	/**
	 * Used by the four save-filter settings (layouts, rules, styles, geometry), mapping the two
	 * option keys to SETTINGVALUE_FILTER_ALL and SETTINGVALUE_FILTER_USED in that order.
	 */
	private static Map saveFilterOptions() {
		return makeMap(
				new Object[] { "prefs.saveFilter.all",
						"prefs.saveFilter.used" },
				new Object[] { GraphDocument.SETTINGVALUE_FILTER_ALL,
						GraphDocument.SETTINGVALUE_FILTER_USED });
	}

}
