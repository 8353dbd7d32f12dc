package com.fensanix.gui.graphdocument;

import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.persistence.ViewBuilderFilter;
import com.fensanix.graph.persistence.ViewSerializerFilter;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.printing.BasePageFormat;

/**
 * A document that shows a graph. The SETTING_ constants are document setting keys and the
 * SETTINGVALUE_ constants are the values those settings may take.
 */
public interface GraphDocument extends Document {

    public static final String SETTING_COMPRESSION =
        "DocSetting.compression";
    public static final String SETTING_ADJUSTVIEWAFTEROPEN =
        "DocSetting.adjustViewAfterOpen";
    public static final String SETTING_USEXMLENTITIES =
        "DocSetting.useXMLEntities";
    public static final String SETTING_SAVEPREVIEW =
        "DocSetting.SavePreview";
    public static final String SETTING_SAVEGEOMETRYDEFS =
        "DocSetting.SaveGeometry";
    public static final String SETTING_SAVEGEOMETRYDEFSFILTER =
        "DocSetting.SaveGeometryFilter";
    public static final String SETTING_SAVESTYLEDEFS =
        "DocSetting.SaveStyles";
    public static final String SETTING_SAVESTYLEDEFSFILTER =
        "DocSetting.SaveStyleFilter";
    public static final String SETTING_SAVERULEDEFS =
        "DocSetting.SaveRules";
    public static final String SETTING_SAVERULEDEFSFILTER =
        "DocSetting.SaveRulesFilter";
    public static final String SETTING_SAVELAYOUT =
        "DocSetting.SaveLayout";
    public static final String SETTING_SAVELAYOUTDEFSFILTER =
        "DocSetting.SaveLayoutsFilter";
    public static final String SETTING_SAVEIMAGES =
        "DocSetting.SaveImages";
    public static final String SETTING_COMPRESSIMAGES =
        "DocSetting.CompressImages";
    public static final String SETTING_SETDIRTYONVIEWCHANGES =
        "DocSetting.SetDirtyOnViewChange";

    public static final String SETTING_ANTIALIAS =
        "DocSetting.AntiAlias";
    public static final String SETTING_DRAWINGORDER =
        "DocSetting.DrawingOrder";
    
    // These constants should be used when checking for options
    // defined in the preference file

    public static final String SETTINGVALUE_FILTER_ALL =
        "all";
    public static final String SETTINGVALUE_FILTER_USED =
        "used";

    /**
     * These settings take one of the five SETTINGVALUE_WARNWHENLOSINGINFOS_ values that follow.
     */
    public static final String SETTING_WARNWHENLOSINGINFOS_LAYOUT =
        "DocSetting.WarnWhenLosingInfos.Layout";
    public static final String SETTING_WARNWHENLOSINGINFOS_RULES =
        "DocSetting.WarnWhenLosingInfos.Rules";
    public static final String SETTING_WARNWHENLOSINGINFOS_IMAGES =
        "DocSetting.WarnWhenLosingInfos.Images";
    public static final String SETTINGVALUE_WARNWHENLOSINGINFOS_NEVER =
        "never";
    public static final String SETTINGVALUE_WARNWHENLOSINGINFOS_USED =
        "used";
    public static final String SETTINGVALUE_WARNWHENLOSINGINFOS_CHANGED =
        "changed";
    public static final String SETTINGVALUE_WARNWHENLOSINGINFOS_USINGCHANGED =
        "usingChanged";
    public static final String SETTINGVALUE_WARNWHENLOSINGINFOS_USEDORCHANGED =
        "usedOrChanged";
    
    /**
     * The only values used for SETTING_COMPRESSION.
     */
    public static final String SETTINGVALUE_COMPRESSION_NONE =
        "compression.none";
    public static final String SETTINGVALUE_COMPRESSION_GZIP =
        "compression.gzip";
    
    /**
     * Returns the GraphPanel component for this document. 
     * @return a GraphPanel component.
     */
    GraphPanel		getGraphPanel();
    
    /**
     * Sets VisualGraphView to be displayed by this object.
     * 
     * @param visualGraphView a VisualGraphView instance.
     * @param graphController a GraphController instance.
     */
    void			setVisualGraphView(VisualGraphView visualGraphView,
										GraphController graphController);

    /**
     * Set the GraphDocument to use the specified ViewSerializerFilter.
     */
    void registerViewSerializerFilter(ViewSerializerFilter filter);
    /**
     * Returns the current ViewSerializerFilter used by this GraphDocument.
     */
    ViewSerializerFilter getViewSerializerFilter();
    /**
     * Set the GraphDocument to use the specified ViewBuilderFilter.
     */
    void registerViewBuilderFilter(ViewBuilderFilter filter);
    /**
     * Returns the current ViewBuilderFilter used by this GraphDocument.
     */
    ViewBuilderFilter getViewBuilderFilter();

    /**
     * Returns the page format currently selected for this document.
     */
    BasePageFormat getPageFormat();

    /**
     * 
     * @param format the page format to be used by this document.
     */
    void setPageFormat(BasePageFormat format);
    
}
