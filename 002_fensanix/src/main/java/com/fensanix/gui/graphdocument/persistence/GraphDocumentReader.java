/*
 * Reads a stored graph document from a stream into a GraphDocument and reconciles the geometries,
 * styles, rules, layout configuration and images it carries with the definitions already active in
 * the application. readDocument drives a fixed sequence. loadData parses the XML into the
 * attribute-list fields, missing rules and fonts are reassigned, and the check methods fill both
 * the conflict fields and the conflict handler's ElementDefinitionWrapper. The handler then turns
 * the conflicts into chosen options. Those options are applied in two passes through
 * applyConflictOptions, once before the view is built and once after it exists. The fields carry
 * state from one step to the next, so the steps depend on this order, and each readDocument call
 * overwrites them.
 */
package com.fensanix.gui.graphdocument.persistence;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.style.StyleItemInfo;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.BuilderUtilities;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.IOUtil;
import com.fensanix.generic.util.InvalidKeyException;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.persistence.GraphPersistence;
import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.image.Raster;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.Frame;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.persistence.DocumentReader;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.ElementDefinitionWrapper;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GraphDocumentReader implements DocumentReader {
    /**
     * Whole parsed document tree; the section fields below are pulled from it, and rule references
     * and texture keys are renamed directly inside it, so the view built later from this list sees
     * the new names.
     */
    protected AttributeList list;
    /**
     * Sections taken from list by loadData on every read; layoutConfiguration and rules are
     * checked for null wherever they are used, and styles and geometries are null-checked before
     * styles or geometries are applied.
     */
    protected AttributeList geometries;
    protected AttributeList styles;
    protected AttributeSet layoutConfiguration;
    protected AttributeList images;
    protected AttributeList rules;
    /**
     * Null when the reader is built with the second constructor; every use in this class checks it
     * first.
     */
    protected final ApplicationFrame appFrame;
    protected final UIManager uiManager;
    protected final RuleRegistry defaultRegistry;
    protected LayoutController defaultLayoutController;
    /**
     * Conflict lists set by the check methods; each pair comes from a two-element array whose
     * index 0 holds descriptor names and index 1 item names.
     */
    protected List conflict_geometryitems;
    protected List conflict_geometrydescriptors;
    protected List conflict_styleitems;
    protected List conflict_styledescriptors;
    protected List conflict_styleitemnames;
    protected List conflict_styledescriptornames;
    protected List conflict_rules;
    protected List conflict_layout;    
    /**
     * Each show flag is true when that kind of conflict exists and its suppress preference is not
     * set, possibly adjusted by the style and geometry coupling in resolveAllConflicts; it is
     * passed to resolveConflicts and to the handler's option getters.
     */
    protected boolean showLayoutConflict;
    protected boolean showStylesConflict;
    protected boolean showStyleNamesConflict;
    protected boolean showGeometryConflict;
    protected boolean showRulesConflict;    
    /**
     * Rules parsed from the document by checkRuleConflicts; assigned only when the document has
     * rules, a default registry exists and parsing succeeds.
     */
    private RuleRegistry readRuleRegistry;
    protected List conflict_images;
    protected boolean showImageConflict;
    
    private HashMap imageRenameCache = new HashMap();   
    /**
     * Layout domain the new document's controller had before readDocument switched it to domain 1;
     * applyLayoutContext restores it or hands it to applyLayoutConfiguration.
     */
    private int previousLayoutDomain;
    /**
     * Passed unchanged to applyLayoutConfiguration and applyRules; true unless
     * enableAddingUnconflictingRules changes it.
     */
    private boolean addingUnconflictingRules = true;
    /**
     * Reset at the start of each read and set by markModified when an applied option changes
     * definitions; at the end it decides between setModified and setUnmodified.
     */
    private boolean modified;
    protected final GraphDocumentReaderConflictHandler conflictHandler;
    protected final MDIComponent mdiComponent;
    protected final RepositoryContainer repositoryContainer;
    protected final Preferences preferences;
    protected final Frame mainFrame;
    
    /**
     * Derives the frame, UI manager, MDI component, repository container and preferences from
     * appFrame, leaving each null when appFrame is null.
     */
    public GraphDocumentReader(ApplicationFrame appFrame, RuleRegistry defaultRegistry, LayoutController defaultLayoutController, 
            GraphDocumentReaderConflictHandler conflictHandler) {
        this.appFrame = appFrame;
        this.conflictHandler = conflictHandler;
        this.mainFrame = appFrame==null?null:appFrame.getFrame();
        this.uiManager = appFrame==null?null:appFrame.getApplication().getUIManager();
        this.mdiComponent = appFrame==null?null:appFrame.getMDIComponent();
        this.repositoryContainer = appFrame==null?null:appFrame.getRepositoryContainer();
        this.preferences = appFrame==null?null:appFrame.getApplication().getPreferences();
        this.defaultRegistry = defaultRegistry;
        this.defaultLayoutController = defaultLayoutController;
    }

    /**
     * Takes each collaborator explicitly and keeps appFrame null, so configureNewDocument does
     * nothing and resolveAllConflicts stores no new option defaults, because it reads preferences
     * from appFrame rather than from the preferences field.
     */
    public GraphDocumentReader(Frame mainFrame, UIManager uiManager, MDIComponent mdiComponent, RepositoryContainer repositoryContainer, 
            Preferences preferences, RuleRegistry defaultRegistry, LayoutController defaultLayoutController, 
            GraphDocumentReaderConflictHandler conflictHandler) {
        this.appFrame = null;
        this.conflictHandler = conflictHandler;
        this.mainFrame = mainFrame;
        this.uiManager = uiManager;
        this.mdiComponent = mdiComponent;
        this.repositoryContainer = repositoryContainer;
        this.preferences = preferences;
        this.defaultRegistry = defaultRegistry;
        this.defaultLayoutController = defaultLayoutController;
    }

    /**
     * Returns true only when a view could be built, doValidateDocument accepted it, and no
     * missing-rule, missing-font, conflict or layout-context step returned false. The early false
     * returns skip the final modified bookkeeping, while a null view or a rejected validation
     * still reach it.
     */
    public boolean readDocument(Document document, InputStream istream) throws ReadException, BuildException {
        boolean result = false;
        // Cleared for each read so markModified calls from an earlier document do not mark this
        // one.
        modified = false;
        // The cast requires a GraphDocument. The steps that follow run in order: rules and fonts
        // are renamed in list before conflicts are checked, and the first applyConflictOptions
        // pass handles images plus geometry and style options 1 and 3 before loadVisualGraphView
        // builds the view from list, so renamed texture keys and references are already in place.
        GraphDocument graphDocument = (GraphDocument)document;
//         	 load the data
        loadData(graphDocument, istream);
//      check if all rules found
        if (!checkMissingRules())
            return false;
//      check if all fonts found
        if (!checkMissingFonts())
            return false;
		// now check for conflicts
        if (!resolveAllConflicts())
            return false;
//      apply geometries, styles and images
        applyConflictOptions(null, null, null, graphDocument, true);        
        // do the actual parsing
        // construct a VisualGraphView with a GraphController
        VisualGraphView tempGraphView = loadVisualGraphView(graphDocument);
        // A null view means loadVisualGraphView has already shown an error; result stays false but
        // the modified flag is still applied below.
        if (tempGraphView != null) {
            // set the GraphController and the VisualGraphView
			GraphControllerFactory factory = GraphControllerFactory.newInstance();
            // The view is attached to the document here, before validation, so a document rejected
            // by doValidateDocument still holds this view.
            graphDocument.setVisualGraphView(tempGraphView, factory.newClientServerGraphController(tempGraphView.getGraph()));
            tempGraphView.setSelectPastedElements(true);
            // Maps the stored setting to a view drawing order: nodesfirst gives 1, edgesfirst
            // gives 0 and free gives 2; a missing or unknown value leaves the view's order
            // untouched.
            Object drawingOrderSetting = graphDocument.getDocumentSetting("DocSetting.DrawingOrder");
            if (drawingOrderSetting != null)
            {
            	if (drawingOrderSetting.equals("prefs.document.drawingorder.nodesfirst"))
            		tempGraphView.setDrawingOrder(1);
            	else if (drawingOrderSetting.equals("prefs.document.drawingorder.edgesfirst"))
                	tempGraphView.setDrawingOrder(0);
                else if (drawingOrderSetting.equals("prefs.document.drawingorder.free"))
                	tempGraphView.setDrawingOrder(2);
            }
    		// Hook result; false skips document configuration, layout handling and page format,
    		// and readDocument returns false.
    		if (doValidateDocument(graphDocument))
    		{
  	            // get the layoutcontext-strings from the document
                AttributeList visualgraph = (AttributeList)
                BuilderUtilities.getAttributeValueMayBeNull(list, "VisualGraph", AttributeList.class );
                // Index 0 is the node layout context and index 1 the edge layout context.
                String[] strArray = ElementDefinitionUtil.getLayoutControllerContexts(visualgraph);
                String nodeLayoutContext = strArray[0];
                String edgeLayoutContext = strArray[1];
        		// prepare the new document
                configureNewDocument(graphDocument);
	            // we now have a document and set the defaults for layout domain
	            LayoutController lc = graphDocument.getGraphPanel().getVisualGraph().getLayoutController();
				// Stays 0 when the configured document has no layout controller.
				previousLayoutDomain = 0;	            
	            // apply layout context settings
	            if (lc != null)
	            {
	            	// Remembers the controller's domain and forces domain 1 while conflict options
	            	// are applied; applyLayoutContext later restores the remembered value or
	            	// passes it on.
	            	previousLayoutDomain = lc.getLayoutDomain();
	            	lc.setLayoutDomain(1);
	            }
	            // apply new conflict options 
	            applyConflictOptions(tempGraphView, nodeLayoutContext, edgeLayoutContext, graphDocument, false);
	            // apply layout contexts
	            String[] nodeEdgeLayoutContext = new String[]{nodeLayoutContext, edgeLayoutContext};            
	            // The contexts travel in an array because checkMissingLayoutContexts may rename
	            // them in place; the possibly renamed values are read back afterwards.
	            try
	            {
		            if (!checkMissingLayoutContexts(nodeEdgeLayoutContext, tempGraphView))
		            	return false;
	            }
	            catch (ConstraintParserException cpe)
	            {
	                // A parser failure becomes a BuildException with a fixed message instead of a
	                // false result.
	                throw new BuildException("can't read Document. reason: check for missing layout contexts failed");	                	
	            }
	            nodeLayoutContext = nodeEdgeLayoutContext[0];
	            edgeLayoutContext = nodeEdgeLayoutContext[1];
	
	            // retrieve page format information (if any)
	            AttributeList pageformat_Attributes = GraphPersistence.getPageFormat(list, false);
	            // The page format is applied only when the document stores one and a print context
	            // is available; otherwise the document keeps its current format.
	            if (pageformat_Attributes != null) {
	                if (PrintConfiguration.isPrintContextAvailable() == true) {
	                    graphDocument.setPageFormat(BasePageFormat.build(pageformat_Attributes));
	                }
	            }
				//clear undo/redo stacks
				tempGraphView.clearUndoRedoHistory();
				// onEndLoading runs only when no layout configuration was stored, which is the
				// case where applyLayoutContext set the contexts directly on the controller.
				if (lc != null && this.layoutConfiguration == null)
					lc.onEndLoading();          
	            // all done
	            result = true;
    		}
        }
        // Reflects whether any applied option called markModified during this read.
        if (modified)
        	document.setModified();
        else
        	document.setUnmodified();
        return result;
    }

    /**
     * Returns the first attribute inside the stored LayoutContexts set, or null when there is no
     * layout configuration or no such entry. Which entry counts as first depends on the set's
     * iteration order, and an empty set makes next() throw NoSuchElementException.
     */
    public Attribute getLayoutContextAttribute()
    {
    	if (layoutConfiguration == null)
    		return null;
        Attribute a = layoutConfiguration.get("LayoutContexts");
        if (a == null)
        	return null;

        AttributeSet as = (AttributeSet) a.getValue();
        return (Attribute) as.iterator().next();
    	
    }
    /**
     * Hook method to do additional custom document validation.
     * 
     * @param graphDocument a GraphDocument which will be validated.
     * @return if <code>true</code> the <code>readDocument</code> method is continued. If <code>false</code>, it returns with <code>false</code>.
     */
    protected boolean doValidateDocument(GraphDocument graphDocument)
    {
    	// Accepts every document; subclasses override this to veto a read after the view exists.
    	return true;
    }
    
    /**
     * Hook method to customize document configuration.
     * 
     * @param graphDocument a GraphDocument to configure
     */
    protected void configureNewDocument(GraphDocument graphDocument)
    {
        // prepare the new document
        if (appFrame != null)
        	appFrame.configureDocumentView(graphDocument, 1);    	
    }
    
    /**
     * Fills every section field from the stream and creates the wrapper that the check methods
     * later write into. It must run before the check methods, because each of them dereferences
     * conflictHandler.getElementDefinitionWrapper().
     */
    protected final void loadData(GraphDocument graphDocument, InputStream istream) throws ReadException, BuildException {
		BufferedInputStream in = null;
		try 
        {
            in = IOUtil.getUncompressedStream(istream);
        } 
        catch (Exception x) 
        {
            // Any failure while unwrapping the possibly compressed stream is reported as a
            // ReadException that carries the full stack text.
            throw new ReadException("Unexpected error during read: " + Debug.getThrowableStackString(x));
        }
		// load attributes data 
        list = XMLIOUtilities.readXML(in);
        geometries = GraphPersistence.getGeometries(list, true);
        styles = GraphPersistence.getStyles(list, true);
        // Layout attribute names are converted in place before the wrapper is built around this
        // set; any failure ends the read with a ReadException.
        layoutConfiguration = GraphPersistence.getLayoutConfiguration(list, false);
        try {
        	if (layoutConfiguration != null)
        	{
        		ElementDefinitionUtil.convertLayoutAttributeNames(layoutConfiguration);
        	}
        }
        catch (Exception e)
        {
            throw new ReadException("can't read GraphDocument. reason: " + e.getMessage()+"\n"+Debug.getThrowableStackString(e));        	
        }
        rules = GraphPersistence.getRules(list, false);
        try {
            // Each of the four checked exceptions from image extraction is turned into a
            // ReadException that carries only its message.
            images = GraphPersistence.getImages(list, true);
        } catch (IllegalAttributeException iae) {
            throw new ReadException("can't read GraphDocument. reason: " + iae.getMessage());
        } catch (BuildException be) {
            throw new ReadException("can't read GraphDocument. reason: " + be.getMessage());
        } catch (ConstraintViolationException cve) {
            throw new ReadException("can't read GraphDocument. reason: " + cve.getMessage());
        } catch (CloneNotSupportedException cns) {
            throw new ReadException("can't read GraphDocument. reason: " + cns.getMessage());
        }

        // A fresh wrapper is created for each read, around a layout configuration that may be
        // null; the check methods and resolveAllConflicts later store their results in it.
        this.conflictHandler.setElementDefinitionWrapper(new ElementDefinitionWrapper(layoutConfiguration));
                
        // copy the stored document settings into the document
        Attribute a;
        // Only the first DocumentSettings entry is used, and only when its value is an
        // AttributeList; each child is copied under its own name, so a later child with the same
        // name overwrites an earlier one.
        Iterator it = list.get("DocumentSettings");
        if (it.hasNext() && (a = (Attribute) it.next()) != null) {
            // parse one DocSettings-entry:
            if (a.getValue() instanceof AttributeList) {
            	AttributeList docSettings = (AttributeList) a.getValue();
                if (docSettings != null)
                {
                    Iterator docsettings_it = docSettings.iterator();
                    while (docsettings_it.hasNext()) {
                        Attribute docSetting = (Attribute) docsettings_it.next();
                        graphDocument.setDocumentSetting(docSetting.getName(), docSetting.getValue());
                    }
                }
            }
        }
    	
    }

    /**
     * Builds the view from list using the document's builder filter. The layout attributes of the
     * first VisualGraph collection are converted in place beforehand, and any exception during
     * that conversion is ignored so the build is still attempted. A null result triggers showError
     * with texts from uiManager. When styles were read, per-primitive overrides are recorded next.
     */
    protected final VisualGraphView loadVisualGraphView(GraphDocument graphDocument) throws BuildException 
    {
        AttributeCollection visualGraphCollection = 
            (AttributeCollection) AttributeOperations.getFirstValueInList(list, "VisualGraph", true);
        if (visualGraphCollection != null) {
            try 
            {
				ElementDefinitionUtil.convertVisualGraphObjectLayoutAttributes(visualGraphCollection);
            }
            catch (Exception e2)
            {
            	
            }
        }

        VisualGraphView tempGraphView = null;
        // extract the graph view
        tempGraphView = GraphPersistence.readVisualGraphView(list, graphDocument.getViewBuilderFilter());
        if (tempGraphView == null) 
            showError(uiManager.getText("msg.invaliddocument"), uiManager.getText("dialog.error.title"));
		
        // assign style overrides
        if (styles != null && tempGraphView != null)
        {
        	// Runs only with a style section and a built view; it compares each primitive against
        	// its stored style item.
        	assignStyleOverrides(tempGraphView);
        }
        return tempGraphView;
    }
    
    /**
     * Index 0 of the returned array holds conflicting descriptor names and index 1 conflicting
     * item names; both the wrapper and the fields keep them.
     */
    private void checkGeometryConflicts() {
        List[] geometryStuff = ElementDefinitionUtil.checkForGeometryConflicts(geometries);
        conflictHandler.getElementDefinitionWrapper().geometryConflicts = geometryStuff;
        conflictHandler.getElementDefinitionWrapper().geometries = geometries;
        this.conflict_geometryitems = geometryStuff[1];
        this.conflict_geometrydescriptors = geometryStuff[0];
    }
    
    /**
     * Runs only when the document stored no styles or an empty style list; otherwise the
     * style-name conflict fields and the wrapper entry are left unset.
     */
    private void checkStyleNameConflicts() {
        // style names are only checked when no styles list was read
        if (styles == null || styles.size() == 0) {
			List[] styleStuff = ElementDefinitionUtil.checkForStyleNameConflicts(list);
	        conflictHandler.getElementDefinitionWrapper().styleNameConflicts = styleStuff;
	        this.conflict_styleitemnames = styleStuff[1];
	        this.conflict_styledescriptornames = styleStuff[0];
        }
    }

    private void checkStyleConflicts() {
        List[] styleStuff = ElementDefinitionUtil.checkForStyleConflicts(styles);
        conflictHandler.getElementDefinitionWrapper().styleConflicts = styleStuff;
        conflictHandler.getElementDefinitionWrapper().styles = styles;
        this.conflict_styleitems = styleStuff[1];
        this.conflict_styledescriptors = styleStuff[0];
    }

    /**
     * Starts from an empty list registered in the wrapper, so applyConflictOptions can iterate it
     * even when the document has no rules, there is no default registry, or parsing throws. Any
     * exception returns early with the list still empty.
     */
    private void checkRuleConflicts() {
    	conflict_rules = new ArrayList();
    	conflictHandler.getElementDefinitionWrapper().ruleConflicts = conflict_rules;
        if (rules != null && defaultRegistry != null) {
            try {
                readRuleRegistry = GraphPersistence.readRules(rules);
                conflictHandler.getElementDefinitionWrapper().defaultRuleRegistry = defaultRegistry;
                conflictHandler.getElementDefinitionWrapper().rules = readRuleRegistry;
                conflict_rules = ElementDefinitionUtil.checkForRuleConflicts(defaultRegistry, readRuleRegistry);
                conflictHandler.getElementDefinitionWrapper().ruleConflicts = conflict_rules;
            } catch (Exception e) {
            	return;
            }
        } 
    }

    /**
     * Registers the document's layout configuration and its conflicts against the default
     * controller; resolveAllConflicts later reads conflict_layout.size().
     */
    private void checkLayoutConflicts() {
    	conflictHandler.getElementDefinitionWrapper().layouts = layoutConfiguration;
        conflict_layout = ElementDefinitionUtil.checkForLayoutConflicts(layoutConfiguration, defaultLayoutController);
        conflictHandler.getElementDefinitionWrapper().layoutConflicts = conflict_layout;
    }

    /**
     * Stores the conflicting image keys and the image section in the wrapper;
     * applyImageConflictOption and resolveAllConflicts use conflict_images afterwards.
     */
    private void checkImageConflicts() {
        conflict_images = ElementDefinitionUtil.checkForImageConflicts(images);
        conflictHandler.getElementDefinitionWrapper().imageConflicts = conflict_images;
        conflictHandler.getElementDefinitionWrapper().images = images;
    }

    /**
     * Does nothing when the view has no layout controller. With a stored layout configuration
     * everything is delegated, including the saved domain and the rename map. Without one, the
     * node and edge contexts are set only when the controller accepts them, and the domain saved
     * in readDocument is restored.
     */
    protected void applyLayoutContext(VisualGraphView tempGraphView, String nodeLayoutContext, String edgeLayoutContext, int option) {
        if (tempGraphView.getLayoutController() != null) {
            if (layoutConfiguration != null) 
            {
                ElementDefinitionUtil.applyLayoutConfiguration(layoutConfiguration, list, defaultLayoutController, tempGraphView, option, getOpenedVisualGraphViewList(), conflict_layout, addingUnconflictingRules, conflictHandler.getElementDefinitionWrapper().layoutsRenameMap, previousLayoutDomain);
            }
            else
            {
                LayoutController lc = tempGraphView.getLayoutController();
                if (lc.isValidLayoutContext(nodeLayoutContext))
                    lc.setNodeLayoutContext(nodeLayoutContext);
                if (lc.isValidLayoutContext(edgeLayoutContext) && (edgeLayoutContext != null))
                    lc.setEdgeLayoutContext(edgeLayoutContext);
                lc.setLayoutDomain(previousLayoutDomain);
            }
        }
    }
    
    /**
     * When conflicts exist, option 3 renames conflicting keys in list and option 4 drops
     * conflicting images; options 1 and 2 and any other value change nothing. The images that
     * remain are pooled afterwards.
     */
    private final void applyImageConflictOption(AttributeList graphDocumentImages, int option, GraphDocument graphDocument) throws IllegalAttributeException, IllegalValueException, ConstraintViolationException 
    {
        this.imageRenameCache.clear();
        // With no conflicting keys the option is ignored and every image not already in the pool
        // is loaded.
        if (this.conflict_images.size()>0)
        {
        	switch (option)
        	{
        	// Pooled images can not be replaced yet: with options 1 and 2 loadImagePool keeps
        	// the pooled raster of each conflicting key and pools the others.
        	case 1:
        	case 2: 
				break;
			case 3:
			{
				// Both spellings of the key attribute are collected from list, and each
				// conflicting value is replaced with the name from the wrapper's image rename map.
				List cached_textureKeys = AttributeOperations.getAllAttributesWithName(list, "TextureKey");
				cached_textureKeys.addAll(AttributeOperations.getAllAttributesWithName(this.list, "texturekey"));
				for (Iterator it_rename = cached_textureKeys.iterator();it_rename.hasNext();)
				{
					Attribute rename_me = (Attribute)it_rename.next();
					String key = (String) rename_me.getValue();
					if (conflict_images.contains(key))
					{							
						rename_me.setValue((Object) getNewImageName(key));
					}
				}
				
				// Texture keys can also sit inside a paint description string, so the first key in
				// each ModePaint paint value is found and replaced.
				String pattern = "texturerasterkey=";
				List cached_paintAtts = AttributeOperations.getAllAttributesWithName(this.list, "ModePaint");
				for (Iterator it_rename = cached_paintAtts.iterator();it_rename.hasNext();)
				{
					Attribute old_att = (Attribute)it_rename.next();
					Attribute new_att = AttributeOperations.getFirstAttributeInList((AttributeCollection)old_att.getValue(), "paint"); 				
					String text = (String) new_att.getValue();
					int index_of_key = text.indexOf(pattern);
					if (index_of_key != -1)
					{
						int end_of_key = text.indexOf(",", index_of_key);
						if (end_of_key == -1)
							end_of_key = text.length();
						// The key runs from after the marker to the next comma, or to the end of
						// the text. For example, "mode=x,texturerasterkey=img1,scale=2" yields
						// "img1", and "texturerasterkey=img1" alone also yields "img1".
						String key = text.substring(index_of_key + pattern.length(), end_of_key);
						if (conflict_images.contains(key))
						{
							String new_key = getNewImageName(key);
							new_att.setValue(
									(Object) Debug.strReplace(text,
											pattern + key,
											pattern + new_key));
						}
					}
				}
        	} break;
			case 4:
			{
				AttributeList confictless = AttributeFactory.newInstance().newAttributeList();
				// remove takes every Image entry out of the image list passed in, which is
				// this.images in applyConflictOptions. Only the non-conflicting entries are copied
				// into a new list, and the local variable then points to that list, so only those
				// images are pooled.
				Iterator ait_images = graphDocumentImages.remove("Image");
				while (ait_images.hasNext()) 
				{
					Attribute att_image = (Attribute) ait_images.next();
					AttributeSet as = (AttributeSet)att_image.getValue();
					String key = (String)as.get("TextureKey").getValue();
					if (!this.conflict_images.contains(key))
					{
						confictless.add(att_image);						
					}
				}
				graphDocumentImages = confictless;
			} break;
    			default: break;
    		}
    	}
    		
    	loadImagePool(graphDocumentImages, graphDocument);    	
    }
    
    /**
     * Returns the visual graphs of all open GraphDocuments, or an empty list when there is no MDI
     * component or no open document. The result is built anew on each call.
     */
    protected final List getOpenedVisualGraphViewList() 
    {
    	List result = new ArrayList();
    	if (this.mdiComponent==null)
    		return result;
    	List openDocuments = this.mdiComponent.getDocuments();
		if (openDocuments != null && openDocuments.size() != 0) {
			Iterator it_open_docs = openDocuments.iterator();
			while (it_open_docs.hasNext()) {
				Document open_doc = (Document) it_open_docs.next();
				if (open_doc instanceof GraphDocument)
					result.add(((GraphDocument)open_doc).getGraphPanel().getVisualGraph());
			}
		}
    	return result;
    }

    /**
     * Replaces every Rule attribute value anywhere in list that the rename map knows. A failing
     * setValue is ignored, so one reference that cannot be set does not stop the others.
     */
    private static final void renameRuleReferences(AttributeList list, ElementDefinitionUtil.RenameAttributable rename)
    {
        List ruleRefs = AttributeOperations.getAllAttributesWithName(list, "Rule");
        for (Iterator ruleItr = ruleRefs.iterator(); ruleItr.hasNext();) 
        {
            Attribute ruleRef = (Attribute) ruleItr.next();
            String ref = (String) ruleRef.getValue();
            if (rename.containsName(ref)) 
            {
                String newName = rename.getNewName(ref);
                try
                {
                	ruleRef.setValue(newName);
                }
                catch (Exception e)
                {
                    
                }
            }
        }
       
    }
    /**
     * Acts only when the document stores no rules of its own. It collects each distinct referenced
     * rule name with the rule class implied by its parent element and lets the default registry
     * decide which names are missing. When the handler declines the reassignment the read stops;
     * otherwise references are renamed in list.
     */
    private boolean checkMissingRules()
    {
        if (rules != null && rules.size()>0)
        	return true;
        List ruleRefs = AttributeOperations.getAllAttributesWithName(list, "Rule");

        HashMap missingRules = new HashMap();
        HashSet alreadySeen = new HashSet();
        
        for (Iterator ruleItr = ruleRefs.iterator(); ruleItr.hasNext();) {
            Attribute ruleRef = (Attribute) ruleItr.next();
            String ref = (String) ruleRef.getValue();
            // A name referenced several times is classified only by its first occurrence.
            if (alreadySeen.contains(ref))
            	continue;
            alreadySeen.add(ref);
            String path = AttributeOperations.getPathOfInstance(list, ruleRef);
            String[] parts = AttributeOperations.splitPathString(path);
            // the element containing the rule reference decides the rule type
            String containerName = "Node";
            // A path with at most two parts counts as a Node reference. For parts
            // {"Doc","Graph","Edge","Rule"}, parts[2] is "Edge", so the name maps to EdgeRule. A
            // parent name other than Node, Edge or Graph adds nothing.
            if (parts.length > 2)
            	containerName = parts[parts.length-2];
    		if (containerName.equals("Node"))
    			missingRules.put(ref, NodeRule.class);
    		else if (containerName.equals("Edge"))
    			missingRules.put(ref, EdgeRule.class);
    		else if (containerName.equals("Graph"))
    			missingRules.put(ref, GraphRule.class);
        }
        ElementDefinitionUtil.RenameAttributable rename = ElementDefinitionUtil.checkForMissingRules(defaultRegistry, missingRules);
        if (rename != null)
        {
        	if (!conflictHandler.reassignMissingRules(rename))
        		return false;
        	renameRuleReferences(this.list, rename);
        }
        return true;
    }

    /**
     * Checks the node and edge contexts against the view's controller. A reassignment is requested
     * only when a controller exists and something is missing, and applying it renames the contexts
     * in the view and in the passed array.
     */
    private boolean checkMissingLayoutContexts(String[] nodeEdgeLayoutContext, VisualGraphView tempGraphView) throws ConstraintParserException
    {
        ElementDefinitionUtil.RenameAttributable rename = ElementDefinitionUtil.checkForMissingLayoutContexts(nodeEdgeLayoutContext, tempGraphView);
        LayoutController controller = tempGraphView.getLayoutController();
        if (controller != null && rename != null)
        {
        	if (!conflictHandler.reassignLayoutContexts(rename))
        		return false;
        	ElementDefinitionUtil.renameMissingLayoutContexts(tempGraphView, rename, nodeEdgeLayoutContext);
        }
        return true;
    }
    
    /**
     * Skipped entirely when the suppress preference is true. Otherwise missing fonts found in list
     * and styles are reassigned through the handler and renamed in both places, and a refusal
     * stops the read.
     */
    private boolean checkMissingFonts()
    {
    	if (ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.missingFonts.suppressDialog"))
    		return true;
        ElementDefinitionUtil.RenameAttributable rename = ElementDefinitionUtil.checkForMissingFonts(list, styles);
        if (rename != null)
        {
	    	if (!conflictHandler.reassignMissingFonts(rename))
	    		return false;
	    	ElementDefinitionUtil.renameMissingFonts(list, styles, rename);
        }
        return true;
    }
    /**
     * Runs every conflict check, decides which dialogs to show, asks the handler to resolve them,
     * and may store the chosen options as new defaults. It returns false only when the handler's
     * resolveConflicts returns false.
     */
    private boolean resolveAllConflicts() throws BuildException
    {
        int errors = 0;
        this.checkGeometryConflicts();
        this.checkStyleConflicts();
        this.checkRuleConflicts();
        this.checkLayoutConflicts();
        this.checkImageConflicts();
        this.checkStyleNameConflicts();

        // check if there are any conflicts left that need
        // to be presented to the user
        this.showStyleNamesConflict = (conflictHandler.getElementDefinitionWrapper().styleNameConflict() && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.styleNamesConflict.suppressDialog"));
        this.showStylesConflict = (conflictHandler.getElementDefinitionWrapper().styleConflict() && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.stylesConflict.suppressDialog"));
        this.showGeometryConflict = (conflictHandler.getElementDefinitionWrapper().geometryConflict() && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.geometryConflict.suppressDialog"));
        this.showRulesConflict = (conflictHandler.getElementDefinitionWrapper().ruleConflict() && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.rulesConflict.suppressDialog"));
        this.showLayoutConflict = (this.conflict_layout.size()>0 && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.layoutConflict.suppressDialog"));

        this.showImageConflict = (this.conflict_images.size()>0 && !ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.imageConflict.suppressDialog"));

        // stylesToDo means a style conflict will be applied silently with a default option other
        // than 4. In that case, or when unconflicting styles exist, geometries are marked as not
        // disposable and the geometry dialog is hidden.
        boolean stylesToDo = (conflictHandler.getElementDefinitionWrapper().styleConflict() && ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.stylesConflict.suppressDialog") && ElementDefinitionUtil.getStylesOptionDefault(preferences) != 4);
        if (conflictHandler.getElementDefinitionWrapper().containsUnconflictingStyles() || stylesToDo)
        {
		      conflictHandler.getElementDefinitionWrapper().setGeometriesDisposable(false);
		      this.showGeometryConflict = false;
        }
        boolean geometriesToDo = (ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.geometryConflict.suppressDialog") && ElementDefinitionUtil.getGeometriesOptionDefault(preferences) == 4);
        if (geometriesToDo && stylesToDo && conflictHandler.getElementDefinitionWrapper().areGeometriesDisposable())
        {
        	this.showStylesConflict = true;
        	this.showGeometryConflict = conflictHandler.getElementDefinitionWrapper().geometryConflict();
        }
        // doGeometry means a geometry conflict will be applied silently with a default other than
        // 4. When the style dialog is shown and geometry is not handled silently, the geometry
        // dialog is shown whenever a geometry conflict exists, even if its own dialog was
        // suppressed.
        boolean doGeometry = (conflictHandler.getElementDefinitionWrapper().geometryConflict() && ElementDefinitionUtil.isTrueByDefault(preferences, "prefs.open.geometryConflict.suppressDialog") && ElementDefinitionUtil.getGeometriesOptionDefault(preferences) != 4);
        if (showStylesConflict && !doGeometry)
        {
        	this.showGeometryConflict = conflictHandler.getElementDefinitionWrapper().geometryConflict();
        }        
        // Default rename maps are created before any dialog, and the getNew*Name lookups read them
        // afterwards.
        conflictHandler.getElementDefinitionWrapper().createDefaultRenameMaps(defaultLayoutController);
        
        // The handler is called only when at least one dialog is needed; with no dialog errors
        // stays 0 and the silent defaults apply.
        if (showLayoutConflict || showStylesConflict || showStyleNamesConflict || showGeometryConflict || showRulesConflict || showImageConflict)
            errors = conflictHandler.resolveConflicts(defaultLayoutController, showLayoutConflict, showStylesConflict, showStyleNamesConflict, showGeometryConflict, showRulesConflict, showImageConflict) ? 0 : 1;
        if (errors != 0)
        {
        	return false;
        }
        else
        {
        	// New defaults are saved only through the application frame's preferences and only
        	// when the handler asks for it. Each kind whose dialog was shown saves its chosen
        	// option, and also its suppress flag when the handler requests suppression.
        	Preferences prefs = appFrame==null?null:appFrame.getPreferences();
            if (prefs != null && conflictHandler.storeNewDefaults()) {
            	// change default options
            	if (showLayoutConflict)
            	{
            		ElementDefinitionUtil.setLayoutContextOptionDefault(prefs, conflictHandler.getLayoutContextOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.layoutConflict.suppressDialog", true);
            	}
            	if (showGeometryConflict)
            	{
            		ElementDefinitionUtil.setGeometriesOptionDefault(prefs, conflictHandler.getGeometriesOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.geometryConflict.suppressDialog", true);
            	}
            	if (showStylesConflict)
            	{
            		ElementDefinitionUtil.setStylesOptionDefault(prefs, conflictHandler.getStylesOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.stylesConflict.suppressDialog", true);
            	}
            	if (showStyleNamesConflict)
            	{
            		ElementDefinitionUtil.setStyleNamesOptionDefault(prefs, conflictHandler.getStyleNamesOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.styleNamesConflict.suppressDialog", true);
            	}
            	if (showRulesConflict)
            	{
            		ElementDefinitionUtil.setRulesOptionDefault(prefs, conflictHandler.getRulesOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.rulesConflict.suppressDialog", true);
            	}
            	if (showImageConflict)
            	{
            		ElementDefinitionUtil.setImagesOptionDefault(prefs, conflictHandler.getImagesOption(true));
            		if (conflictHandler.suppressFutureConflicts())
            			prefs.putBoolean("prefs.open.imageConflict.suppressDialog", true);
            	}
            }
            
        }
    	return true;
    }
    
    /**
     * With imagesOnly true, the image option and the geometry and style options 1 and 3 are
     * applied, with tempGraphView null. With false, layout, rules and pool styles are applied to
     * the built view together with the remaining geometry and style options. Exceptions from the
     * image step become a BuildException.
     */
    private void applyConflictOptions(VisualGraphView tempGraphView, String nodeLayoutContext, String edgeLayoutContext, GraphDocument graphDocument, boolean imagesOnly) throws BuildException
    {
        // apply options that were selected by the user or that have been
    	// suppressed
    	if (imagesOnly)
    	{
	        try
	        {
	        	this.applyImageConflictOption(this.images, conflictHandler.getImagesOption(showImageConflict), graphDocument);
	        }
	        catch (Exception e1)
	        {
	            throw new BuildException("can't read Document. reason: " + e1.getMessage());
	        }
    	}
    	else
    	{
	
            // The layout option is taken from the handler, which receives the show flag along with
            // the request.
            this.applyLayoutContext(tempGraphView, nodeLayoutContext, edgeLayoutContext, conflictHandler.getLayoutContextOption(showLayoutConflict));
            
            String name = null;
            Rule rule = null;

            Map renameRules = new HashMap();
    		// For rule option 3, every conflicting rule is mapped to its name from the wrapper's
    		// rule rename map; options 3 and 4 both mark the document modified.
    		if (conflictHandler.getRulesOption(showRulesConflict) == 3) {
    			Iterator ruleItr = this.conflict_rules.iterator();
    			while (ruleItr != null && ruleItr.hasNext()) {
    				rule = (Rule) ruleItr.next();
    				name = rule.getName();
    				renameRules.put(name, this.getNewRuleName(name));
    			}
    			this.markModified();
    		}
    		else if (conflictHandler.getRulesOption(showRulesConflict) == 4)
    		{
    			this.markModified();
    		}
            // Receives the rename map, which stays empty unless the rule option is 3.
            ElementDefinitionUtil.applyRules(readRuleRegistry, defaultRegistry, conflict_rules, tempGraphView, list, getOpenedVisualGraphViewList(), conflictHandler.getRulesOption(showRulesConflict), renameRules, this.isAddingUnconflictingRules());
            // apply the pool styles for conflicting style names
            if (conflictHandler.getElementDefinitionWrapper().styleNameConflict() && conflictHandler.getStyleNamesOption(showStyleNamesConflict) == 4) {
                // Applies only when a style-name conflict exists and the chosen style-name option
                // is 4; it marks the document modified.
                ElementDefinitionUtil.applyPoolStyles(tempGraphView, 
                        							  ElementDefinitionUtil.createListArray(conflict_styleitemnames, conflict_styledescriptornames));
    			this.markModified();
            }
    	}
        // Styles count as available when a style section exists and either no style conflict
        // exists or the option is 1, 3 or 5; geometries follow the same rule.
        boolean stylesAvailable = (styles != null) && 
        (!conflictHandler.getElementDefinitionWrapper().styleConflict() ||
         conflictHandler.getStylesOption(showStylesConflict) == 1 ||
         conflictHandler.getStylesOption(showStylesConflict) == 3 ||
         conflictHandler.getStylesOption(showStylesConflict) == 5); 

        boolean geometryAvailable = (geometries != null) && 
        (!conflictHandler.getElementDefinitionWrapper().geometryConflict() ||
         conflictHandler.getGeometriesOption(showGeometryConflict) == 1 ||
         conflictHandler.getGeometriesOption(showGeometryConflict) == 3 ||
         conflictHandler.getGeometriesOption(showGeometryConflict) == 5); 


    	int geometryOption = conflictHandler.getGeometriesOption(showGeometryConflict);
    	// Option 4 is replaced by 1 when geometries are available or not disposable. For example,
    	// with no geometry conflict and option 4, geometryAvailable is true, so option 1 is used
    	// and the block runs in the first pass.
    	if ((geometryAvailable || !conflictHandler.getElementDefinitionWrapper().areGeometriesDisposable()) && geometryOption == 4)
    		geometryOption = 1;
        // Selects the pass: options 1 and 3 compare true and run in the first, image-only pass,
        // and every other option runs in the second pass with the built view.
        if ((geometryOption == 1 ||
        	 geometryOption == 3) == imagesOnly)
        {
	        Map renameDescriptors = new HashMap();
	        Map renameItems = new HashMap();
	        // Option 3 renames conflicting geometry items and descriptors using the wrapper's
	        // rename maps and marks the document modified; option 4 only marks it modified.
	        if (geometryOption == 3)
	        {
	        	for (Iterator items = this.conflict_geometryitems.iterator(); items.hasNext();)
	        	{
	        		String name = (String)items.next();
	        		renameItems.put(name, this.getNewGeometryItemName(name));
	        	}
	        	for (Iterator descriptors = this.conflict_geometrydescriptors.iterator(); descriptors.hasNext();)
	        	{
	        		String name = (String)descriptors.next();
	        		renameDescriptors.put(name, this.getNewGeometryDescName(name));
	        	}
    			this.markModified();
	        }
	        else if (geometryOption == 4)
    		{
    			this.markModified();
    		}
	        ElementDefinitionUtil.applyGeometries(geometries,
	        									  ElementDefinitionUtil.createListArray(conflict_geometryitems, conflict_geometrydescriptors), 
	        									  tempGraphView,
	        									  this.list,
	        									  geometryOption,
	        									  renameDescriptors,
	        									  renameItems);
        }
        
        int stylesOption = conflictHandler.getStylesOption(showStylesConflict);
        // Unlike geometries, option 4 is replaced by 1 only when styles are available, with no
        // disposability check.
        if (stylesAvailable && stylesOption == 4)
        	stylesOption = 1;
        if ((stylesOption == 1 ||
           	 stylesOption == 3) == imagesOnly)
        {
	        Map renameDescriptors = new HashMap();
	        Map renameItems = new HashMap();
	        // Option 3 builds item and descriptor rename maps from the wrapper's style rename
	        // maps; options 3 and 4 mark the document modified.
	        if (stylesOption == 3)
	        {
	        	for (Iterator items = this.conflict_styleitems.iterator(); items.hasNext();)
	        	{
	        		String name = (String)items.next();
	        		renameItems.put(name, this.getNewStyleItemName(name));
	        	}
	        	for (Iterator descriptors = this.conflict_styledescriptors.iterator(); descriptors.hasNext();)
	        	{
	        		String name = (String)descriptors.next();
	        		renameDescriptors.put(name, this.getNewStyleDescName(name));
	        	}
    			this.markModified();
	        }
	        else if (stylesOption == 4)
    		{
    			this.markModified();
    		}
	        // The repository container is taken from appFrame and is null without one, not from
	        // the repositoryContainer field.
	        ElementDefinitionUtil.applyStyles(styles,
	        								  ElementDefinitionUtil.createListArray(conflict_styleitems, conflict_styledescriptors), 
	        								  tempGraphView, 
	        								  this.list, 
	        								  stylesOption, 
	        								  appFrame==null?null:appFrame.getRepositoryContainer(),
	        								  getOpenedVisualGraphViewList(),
	        								  renameDescriptors,
	        								  renameItems
	        								 );
        } 
        
    }
    
    /**
     * Walks every object of the container recursively and, for each primitive tied to a style
     * item, compares its fill, stroke or border, font and markers with the stored style item. Any
     * format whose canonical description differs, ignoring letter case, is recorded on the
     * primitive's StyleItemInfo as an assigned override. Comparison exceptions are ignored one
     * property at a time.
     */
    private void assignStyleOverrides(VisualGraphObjectContainer container)
    {
        VisualGraphObject element;
        BaseComposite baseComposite;
        StyleItemInfo styleItemInfo;
        Attribute styleItemAttribute;
        AttributeList styleItemList;
        Iterator styleItems;
        AttributeSet styleItemAttributes;
        Attribute fillAttribute, strokeAttribute, fontAttribute, markerBeginAttribute, markerEndAttribute;
        
        Iterator it = container.getVisualGraphObjects();
        while (it.hasNext()) 
        {
            element = (VisualGraphObject)it.next();
            baseComposite = element.getBaseComposite();
            for (PrimitiveIterator pi = baseComposite.getPrimitiveIterator();pi.hasNext();) 
            {
                Primitive p = pi.next();
                PaintFormat paint = p.getPaint();
                StrokeFormat stroke =  p.getStroke();
                // Fonts exist only on labels and markers only on lines and polylines; for other
                // primitives these stay null, so their comparisons are skipped.
                FontFormat font = null; 
                if (p instanceof Label2D)
                	font =  ((Label2D)p).getFont();
                MarkerFormat markerBegin = null, markerEnd = null;
                if (p instanceof Line2D)
                {
                	markerBegin = ((Line2D)p).getMarkerBegin();
                	markerEnd = ((Line2D)p).getMarkerEnd();
                }
                else if (p instanceof Polyline2D)
                {
                	markerBegin = ((Polyline2D)p).getMarkerBegin();
                	markerEnd = ((Polyline2D)p).getMarkerEnd();
                }
                // The primitive needs style info with a non-null style item, but the lookup in
                // styles uses the stored style item name.
                if ((styleItemInfo = (StyleItemInfo) p.getInfoValue("style")) != null &&
                	styleItemInfo.styleitem != null) 
                {
                    styleItemAttribute = AttributeOperations.getAttributeWithNestedValue(styles, "StyleItem", "Name", styleItemInfo.styleitemname);
                    // A name missing from styles skips only this primitive; the loop moves on to
                    // the next one.
                    if (styleItemAttribute == null) 
                        continue;
                    styleItemList = (AttributeList) styleItemAttribute.getValue();
                    // Only the first Attributes entry of the style item is compared.
                    styleItems = styleItemList.get("Attributes");
                    if (styleItems.hasNext()) 
                    {
                        styleItemAttributes = (AttributeSet) ((Attribute) styleItems.next()).getValue();
                        fillAttribute = styleItemAttributes.get("Fill");
                        if (fillAttribute != null && paint != null) 
                        {
                        	try
                        	{
	                            String temp = FormatUtilities.getCanonicalPaintDescription((AttributeSet)fillAttribute.getValue());
	                            String temp2 = paint.getCanonicalDescription();
	                            if (!temp.equalsIgnoreCase(temp2))
	                            	styleItemInfo.assignedPaint = paint;
                        	} catch (Exception e)
                        	{
                        		
                        	}
                        }
                        boolean referredByBorderRef = false;
                        strokeAttribute = styleItemAttributes.get("Stroke");
                        // When the style item has no Stroke, its Border is compared instead, and a
                        // mismatch is recorded as assignedBorder rather than assignedStroke.
                        if (strokeAttribute == null)
                        {
                        	strokeAttribute = styleItemAttributes.get("Border");                        	
                        	referredByBorderRef = true;
                        }
                        try
                        {
	                        if (strokeAttribute != null && stroke != null)
	                        {
	                        	String temp = FormatUtilities.getCanonicalStrokeDescription((AttributeSet)strokeAttribute.getValue());
	                        	String temp2 = stroke.getCanonicalDescription();
	                            if (!temp.equalsIgnoreCase(temp2))
	                            {
		                        	if (referredByBorderRef)
		                        		styleItemInfo.assignedBorder = stroke;
		                        	else
		                        		styleItemInfo.assignedStroke = stroke;
	                            }
	                        }
                        } catch (Exception e)
                    	{
                    		
                    	}
                        fontAttribute = styleItemAttributes.get("Font");                                                                    	
                        if (fontAttribute != null && font != null) 
                        {
                        	try
                        	{
	                            String temp = FormatUtilities.getCanonicalFontDescription((AttributeSet)fontAttribute.getValue());
	                            String temp2 = font.getCanonicalDescription();
	                            if (!temp.equalsIgnoreCase(temp2))
	                            	styleItemInfo.assignedFont = font;
                        	} catch (Exception e)
                        	{
                        		
                        	}
                        }
                        
                        markerBeginAttribute = styleItemAttributes.get("MarkerBegin");
                        if (markerBeginAttribute != null && markerBegin != null) 
                        {
                        	try
                        	{
	                            String temp = FormatUtilities.getCanonicalMarkerDescription((AttributeSet)markerBeginAttribute.getValue());
	                            String temp2 = markerBegin.getCanonicalDescription();
	                            if (!temp.equalsIgnoreCase(temp2))
	                            	styleItemInfo.assignedMarkerBegin = markerBegin;
                        	} catch (Exception e)
                        	{
                        		
                        	}
                        }
                        
                        markerEndAttribute = styleItemAttributes.get("MarkerEnd");
                    	if (markerEndAttribute != null && markerEnd != null)                  
                        {
                        	try
                        	{                        	
	                            String temp = FormatUtilities.getCanonicalMarkerDescription((AttributeSet)markerEndAttribute.getValue());
	                            String temp2 = markerEnd.getCanonicalDescription();
	                            if (!temp.equalsIgnoreCase(temp2))
	                            	styleItemInfo.assignedMarkerEnd = markerEnd;
                        	} catch (Exception e)
                        	{
                        		
                        	}
                        }
                        
                    }
                }
            }
            // handle composite objects
            if (element instanceof VisualGraphObjectContainer)
            {
            	// Nested containers are visited after the element's own primitives, so composite
            	// children get the same treatment.
            	assignStyleOverrides((VisualGraphObjectContainer)element);
            }
        }
    }
    
    /**
     * Pools the raster of each Image entry under its TextureKey and needs both attributes on every
     * entry. Keys already in the pool are reported on stderr and skipped, so the pooled raster
     * wins. A null decoded raster is not pooled, and an InvalidKeyException from the pool is
     * ignored.
     */
    private static final void loadImagePool(AttributeList upon_loading_list, GraphDocument graphDocument) {
        Attribute a, a_rast;
        Raster raster;
        String textureKey, rasterAsString;
        Iterator it = upon_loading_list.get("Image");
        Boolean setting = (Boolean) graphDocument.getDocumentSetting("DocSetting.CompressImages");
        // Images are decoded as compressed unless the document setting explicitly says false.
        boolean compressImages = (setting == null) ? true : setting.booleanValue();

        while (it.hasNext()) {
            a = (Attribute) it.next();
            AttributeSet as = (AttributeSet) a.getValue();
            textureKey = (String) as.get("TextureKey").getValue();
            if (ImagePool.get(textureKey)!=null)
            {
            	System.err.println("Raster with key: "+textureKey+" already in the pool.");
            	continue;
            }
            a_rast = as.get("Raster");
            rasterAsString = (String) a_rast.getValue();
            raster = Raster.decode(rasterAsString, compressImages);

            try {
                    if (raster != null)
                    {
                    	ImagePool.pool(textureKey, raster);
                    }
            } catch (InvalidKeyException ike) {

            }
        }

    }
	/**
	 * Setting to false changes what applyRules and applyLayoutConfiguration receive on the next
	 * read.
	 */
	public final void enableAddingUnconflictingRules(boolean enabled) 
	{
		this.addingUnconflictingRules = enabled;
	}
	public final boolean isAddingUnconflictingRules() 
	{		
		return this.addingUnconflictingRules;
	}
	/**
	 * Each getNew*Name lookup reads a rename map held by the wrapper, which readDocument fills
	 * through createDefaultRenameMaps before any option is applied; a name without an entry yields
	 * null.
	 */
	protected final String getNewLayoutContextName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().layoutsRenameMap.get(oldName);
	}
	protected final String getNewStyleDescName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().stylesRenameMap.get(oldName);
	}
	protected final String getNewStyleItemName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().styleItemsRenameMap.get(oldName);
	}
	protected final String getNewGeometryDescName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().geomsRenameMap.get(oldName);
	}
	protected final String getNewGeometryItemName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().geomItemsRenameMap.get(oldName);
	}	
	protected final String getNewRuleName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().rulesRenameMap.get(oldName);
	}	
	protected final String getNewImageName(String oldName)
	{
		return (String)this.conflictHandler.getElementDefinitionWrapper().imagesRenameMap.get(oldName);
	}
	
	/**
	 * Called by applyConflictOptions whenever an applied option changes definitions; readDocument
	 * then reports the document as modified.
	 */
	private void markModified()
	{
		this.modified = true;
	}
    /**
     * Hook method for error reporting.
     * 
     * @param message The error message
     * @param title the title of this kind of error
     */
    protected abstract void showError(String message, String title);

}
