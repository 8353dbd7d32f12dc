/*
 * Writes a graph document's attribute model to an output stream, either plain or gzip-compressed.
 * It can optionally switch on the process-wide EntityRegistry with a fixed set of attribute names
 * as candidates. Subclasses build the model and call the protected save helpers, which read
 * document settings and add style, geometry, rule, layout and texture-image sections to it. When a
 * setting asks for the "used" filter, every helper reads the same lazily gathered usedItems cache,
 * which persists on the writer until clearUsedItems resets it. writeDocumentToStream disables the
 * entity registry in a finally block, so it is switched off again even when writing fails.
 */
package com.fensanix.gui.graphdocument.persistence;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.geometry.GeometryDescriptor;
import com.fensanix.composite.geometry.GeometryItem;
import com.fensanix.composite.geometry.GeometryItemPool;
import com.fensanix.composite.geometry.GeometryPool;
import com.fensanix.composite.geometry.persistence.GeometryDescriptorSerializer;
import com.fensanix.composite.geometry.persistence.GeometryItemSerializer;
import com.fensanix.composite.style.StyleDescriptor;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.composite.style.StylePool;
import com.fensanix.composite.style.persistence.StyleDescriptorSerializer;
import com.fensanix.composite.style.persistence.StyleItemSerializer;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.EntityRegistry;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.Serializer;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.persistence.GraphPersistence;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.rule.persistence.RuleSerializer;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectComposite;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.ImagePool;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.image.Raster;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.persistence.DocumentWriter;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.GraphDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * Abstract base that keeps the application frame for subclasses. It also keeps one cache of used
 * items per writer instance; without a call to clearUsedItems, a later save on the same writer
 * reuses the set gathered earlier.
 */
public abstract class GraphDocumentWriter implements DocumentWriter
{
	public static final String DOCUMENTSETTINGS = "DocumentSettings";

	protected final ApplicationFrame applicationframe;

	/**
	 * Null until ensureUsedItems first fills it and again after clearUsedItems; read directly by
	 * the save helpers only after ensureUsedItems has run.
	 */
	private ElementDefinitionUtil.UsedItemInfo usedItems;

	public GraphDocumentWriter(ApplicationFrame applicationframe)
	{
		super();
		this.applicationframe = applicationframe;
	}

	/**
	 * prepareForWriting runs first so that the registry is enabled and holds its candidates before
	 * checkCandidates examines the model. The stream is closed in the finally block even when
	 * serialization throws, and the registry is switched off after that close, even if the close
	 * itself throws.
	 */
	protected void writeDocumentToStream(Document document, AttributeList model, OutputStream fileOutputStream)
			throws WriteException, IOException
	{
		try
		{
			// doing some preparations in case some writebehaviour is modified
			// by some of the document's settings
			prepareForWriting(document);

			Boolean useEntities;

			// The setting is cast to Boolean, so a value of another type throws
			// ClassCastException; an absent setting (null) or false skips the candidate check.
			// This is the same test prepareForWriting uses, so the check only runs when the
			// registry was configured.
			if ((useEntities = (Boolean) document.getDocumentSetting("DocSetting.useXMLEntities")) != null && useEntities)
			{
				EntityRegistry.getInstance().checkCandidates(model);
			}

			Object compression;

			// Only the exact string value "compression.gzip" selects gzip; null or any other value
			// writes the uncompressed form.
			if ((compression = document.getDocumentSetting("DocSetting.compression")) != null && compression.equals("compression.gzip"))
			{
				GZIPOutputStream gzipout = new GZIPOutputStream(fileOutputStream);
				// Closing the gzip wrapper writes the gzip trailer and also closes the underlying
				// stream; flush alone would leave an incomplete gzip file.
				try
				{
					GraphPersistence.writeVisualGraphView(model, gzipout);
					gzipout.flush();
				}
				finally
				{
					gzipout.close();
				}
			}
			else
			{
				GraphPersistence.writeVisualGraphView(model, fileOutputStream);
			}

			fileOutputStream.flush();
			fileOutputStream.close();
		}
		finally
		{
			// The nested try/finally lets the registry reset run even if the final close throws.
			try
			{
				fileOutputStream.close();
			}
			finally
			{
				configureEntityRegistry(false);
			}
		}
	}

	/**
	 * Overridable hook that runs before anything is written; an override that does not call super
	 * skips the entity-registry setup, and checkCandidates then runs against a registry without
	 * candidates.
	 */
	protected void prepareForWriting(Document document)
	{
		Boolean useEntities;

		if ((useEntities = (Boolean) document.getDocumentSetting("DocSetting.useXMLEntities")) != null && useEntities)
		{
			configureEntityRegistry(true);
		}
	}
	
	/**
	 * Adds one "Styles" list to the top level of the model, with StyleItem entries first, then
	 * StyleDescriptor entries, each serialized from the global pools. Names that the pool no
	 * longer resolves are skipped. For example, two used item names of which only one is still
	 * pooled produce a single StyleItem entry.
	 */
	protected final void saveStyles(AttributeList model, GraphDocument document) throws IllegalAttributeException,
		IllegalNameException, IllegalValueException, ConstraintViolationException, SerializeException
	{
		Boolean saveStyles;
		String saveStylesFilter;

		// A missing or non-true SaveStyles setting disables the whole method.
		boolean doSave = (saveStyles = (Boolean) document.getDocumentSetting("DocSetting.SaveStyles")) != null && saveStyles.booleanValue();
		// Only the exact value "used" restricts output to used items; null or any other value
		// saves every name currently in the pools.
		boolean usedFilter = (saveStylesFilter = (String) document.getDocumentSetting("DocSetting.SaveStyleFilter")) != null && saveStylesFilter
				.equals("used");

		// styles
		if (doSave)
		{
			if (usedFilter)
			{
				// Must run before usedItems is dereferenced below, otherwise the empty cache
				// causes a NullPointerException.
				ensureUsedItems(document);
			}

			AttributeFactory factory = AttributeFactory.newInstance();
			AttributeList list = factory.newAttributeList();
			StyleItemSerializer serializer;
			StyleDescriptorSerializer dserializer;
			StyleItem item;
			StyleDescriptor descr;
			Iterator it;

			if (usedFilter)
			{
				it = usedItems.styleItems.iterator();
			}
			else
			{
				it = StyleItemPool.names().iterator();
			}

			while (it.hasNext())
			{
				String name = (String) it.next();

				if ((item = StyleItemPool.get(name)) != null)
				{
					serializer = new StyleItemSerializer(item);
					list.add(factory.newAttribute("StyleItem", serializer.serialize()));
				}
			}

			if (usedFilter)
			{
				it = usedItems.styleDescriptors.iterator();
			}
			else
			{
				it = StylePool.names().iterator();
			}

			while (it.hasNext())
			{
				String name = (String) it.next();

				if ((descr = StylePool.get(name)) != null)
				{
					dserializer = new StyleDescriptorSerializer(descr);
					list.add(factory.newAttribute("StyleDescriptor", dserializer.serialize()));
				}
			}

			// When nothing was serialized, no "Styles" attribute is added, so readers see the
			// section missing rather than empty.
			if (list.size() > 0)
			{
				model.add(factory.newAttribute("Styles", list));
			}
		}
	}
	
	/**
	 * Same pattern as saveStyles, using the geometry pools: GeometryItem entries first, then
	 * GeometryDescriptor entries, all in a top-level "Geometries" list that is omitted when empty.
	 */
	protected final void saveGeometries(AttributeList model, GraphDocument document) throws IllegalAttributeException,
		IllegalNameException, IllegalValueException, ConstraintViolationException, SerializeException
	{
		Boolean saveGeometry;
		String saveGeometryFilter;

		boolean doSave = (saveGeometry = (Boolean) document.getDocumentSetting("DocSetting.SaveGeometry")) != null && saveGeometry.booleanValue();
		boolean usedFilter = (saveGeometryFilter = (String) document.getDocumentSetting("DocSetting.SaveGeometryFilter")) != null && saveGeometryFilter
				.equals("used");

		// geometries
		if (doSave)
		{
			if (usedFilter)
			{
				ensureUsedItems(document);
			}

			AttributeFactory factory = AttributeFactory.newInstance();
			AttributeList list = factory.newAttributeList();
			GeometryItemSerializer serializer;
			GeometryDescriptorSerializer dserializer;
			GeometryItem item;
			GeometryDescriptor descr;
			Iterator it;

			if (usedFilter)
			{
				it = usedItems.geometryItems.iterator();
			}
			else
			{
				it = GeometryItemPool.names().iterator();
			}

			while (it.hasNext())
			{
				String name = (String) it.next();

				if ((item = GeometryItemPool.get(name)) != null)
				{
					serializer = new GeometryItemSerializer(item);
					list.add(factory.newAttribute("GeometryItem", serializer.serialize()));
				}
			}

			if (usedFilter)
			{
				it = usedItems.geometryDescriptors.iterator();
			}
			else
			{
				it = GeometryPool.names().iterator();
			}

			while (it.hasNext())
			{
				String name = (String) it.next();

				if ((descr = GeometryPool.get(name)) != null)
				{
					dserializer = new GeometryDescriptorSerializer(descr);
					list.add(factory.newAttribute("GeometryDescriptor", dserializer.serialize()));
				}
			}

			if (list.size() > 0)
			{
				model.add(factory.newAttribute("Geometries", list));
			}
		}
	}
	
	/**
	 * Unlike styles and geometries, the "Rules" list is nested inside the model's first
	 * "VisualGraph" list, so that list must already exist or the rules are silently dropped. The
	 * Rules list is added even when empty, for example when the view has no rule registry.
	 */
	protected final void saveRules(AttributeList model, GraphDocument document) throws IllegalAttributeException,
		IllegalNameException, IllegalValueException, ConstraintViolationException, SerializeException
	{
		Boolean saveRules;
		String saveRulesFilter;

		boolean doSave = (saveRules = (Boolean) document.getDocumentSetting("DocSetting.SaveRules")) != null && saveRules.booleanValue();
		boolean usedFilter = (saveRulesFilter = (String) document.getDocumentSetting("DocSetting.SaveRulesFilter")) != null && saveRulesFilter
				.equals("used");

		if (doSave)
		{
			if (usedFilter)
			{
				ensureUsedItems(document);
			}

			AttributeFactory factory = AttributeFactory.newInstance();
			// The registry may be null; every use below checks for that instead of returning
			// early, so an empty Rules list is still attached.
			RuleRegistry registry = document.getGraphPanel().getVisualGraph().getRuleRegistry();
			Serializer serializer;
			AttributeList list;
			AttributeList vglist;
			Rule rule;
			Iterator it;

			if (usedFilter)
			{
				it = usedItems.rules.iterator();
			}
			else
			{
				// All rule names in the registry's iteration order; with the "used" filter, names
				// that the registry cannot resolve are skipped in the loop.
				it = getRuleNames(document).iterator();
			}

			list = factory.newAttributeList();

			while (it.hasNext())
			{
				String name = (String) it.next();

				if (registry != null && (rule = registry.get(name)) != null)
				{
					serializer = new RuleSerializer(rule);
					list.add(factory.newAttribute("Rule", serializer.serialize()));
				}
			}

			// The default edge and node rules are stored as plain attribute values after the
			// serialized rules, not run through RuleSerializer.
			if (registry != null && registry.getDefaultEdgeRule() != null)
			{
				list.add(factory.newAttribute("DefaultEdgeRule", registry.getDefaultEdgeRule()));
			}

			if (registry != null && registry.getDefaultNodeRule() != null)
			{
				list.add(factory.newAttribute("DefaultNodeRule", registry.getDefaultNodeRule()));
			}

			// The first "VisualGraph" value is cast to AttributeList; a value of another type
			// would throw ClassCastException.
			if ((vglist = (AttributeList) AttributeOperations.getFirstValueInList(model, "VisualGraph")) != null)
			{
				vglist.add(factory.newAttribute("Rules", list));
			}
		}
	}

	/**
	 * Adds a "LayoutConfiguration" built by the view's layout controller to the first
	 * "VisualGraph" collection. Nothing is written when the controller is null or the VisualGraph
	 * entry is missing. The filter key here is "DocSetting.SaveLayoutsFilter", which differs in
	 * form from the "DocSetting.SaveLayout" switch.
	 */
	protected final void saveLayouts(AttributeList model, GraphDocument document) throws IllegalAttributeException,
		IllegalNameException, IllegalValueException, ConstraintViolationException
	{
		Boolean saveLayout;
		// layout configuration
		if ((saveLayout = (Boolean) document.getDocumentSetting("DocSetting.SaveLayout")) != null && saveLayout.booleanValue())
		{
			String saveLayoutFilter;
			boolean usedFilter = ((saveLayoutFilter = (String) document.getDocumentSetting("DocSetting.SaveLayoutsFilter")) != null && saveLayoutFilter
					.equals("used"));

			VisualGraphView view = document.getGraphPanel().getVisualGraph();
			LayoutController controller = view.getLayoutController();

			if (controller != null)
			{
				String contexts[];

				if (usedFilter)
				{
					ensureUsedItems(document);
					// The used-context set is copied into an exactly sized array; if the document
					// uses no contexts, an empty array is passed to getConfiguration.
					contexts = (String[]) usedItems.layoutContexts.toArray(new String[usedItems.layoutContexts.size()]);
				}
				else
				{
					// Without the filter, every context the controller lists is written.
					contexts = controller.getLayoutContextList();
				}

				AttributeCollection vglist;

				if ((vglist = (AttributeCollection) AttributeOperations.getFirstValueInList(model, "VisualGraph")) != null)
				{
					vglist.add(AttributeFactory.newInstance().newAttribute("LayoutConfiguration",
							controller.getConfiguration(contexts)));
				}
			}
		}
	}
	
	/**
	 * Drops the cached used-item sets so that the next filtered save gathers them again from the
	 * document's current state.
	 */
	protected final void clearUsedItems()
	{
		usedItems = null;
	}

	/**
	 * Returns the texture images used by the document, or null if images are
	 * not to be saved or none are used.
	 * 
	 * @param document
	 */
	protected final AttributeList getImageList(GraphDocument document)
	{
		Boolean saveImages;

		AttributeList imagelist = null;

		// The images are built only when SaveImages is true. CompressImages defaults to on: unset
		// (null) gives true, an explicit false gives false.
		if ((saveImages = (Boolean) document.getDocumentSetting("DocSetting.SaveImages")) != null && saveImages)
		{
			Boolean compressImagesSetting;

			boolean compressImages = (compressImagesSetting = (Boolean) document.getDocumentSetting("DocSetting.CompressImages")) == null || compressImagesSetting;

			VisualGraphView view = document.getGraphPanel().getVisualGraph();

			imagelist = AttributeFactory.newInstance().newAttributeList();
			// The view's own background paint is checked first, then each composite recursively;
			// hasTextureImage keeps a key that several objects share from being written twice.
			addTextureImage(imagelist, view.getPaint(), compressImages);
			collectCompositeImages(imagelist, view.getCompositeIterator(), compressImages);

			// An empty list becomes null so that a caller can leave out the section entirely.
			if (imagelist.size() == 0)
			{
				imagelist = null;
			}
		}

		return imagelist;
	}

	/**
	 * Depth-first walk: each composite's primitives are scanned, then any subgraph's own composite
	 * group is walked recursively, so nesting depth sets the recursion depth. Each element is cast
	 * to VisualGraphObjectComposite.
	 */
	private final void collectCompositeImages(AttributeList model, BaseCompositeIterator it, boolean compress)
	{
		VisualGraphObjectComposite composite;
		VisualGraphObject object;

		while (it.hasNext())
		{
			composite = (VisualGraphObjectComposite) it.next();
			collectPrimitiveImages(model, composite, compress);

			if ((object = composite.getVisualGraphObject()) instanceof VisualSubgraph)
			{
				collectCompositeImages(model, ((VisualSubgraph) object).getCompositeGroup().getCompositeIterator(), compress);
			}
		}
	}

	/**
	 * Adds the texture of every primitive of one composite; primitives without a texture paint are
	 * ignored by addTextureImage.
	 */
	private final void collectPrimitiveImages(AttributeList model, BaseComposite composite, boolean compress)
	{
		for (PrimitiveIterator iterator = composite.getPrimitiveIterator(); iterator.hasNext();)
		{
			Primitive primitive = iterator.next();
			addTextureImage(model, primitive.getPaint(), compress);
		}
	}

	/**
	 * Only style 3 paints produce an entry. A key already in the list is skipped, and a key with
	 * no raster in ImagePool adds nothing. Each entry is an AttributeSet holding the key and the
	 * encoded raster. Attribute and constraint exceptions are swallowed, so a failed image is
	 * simply left out of the list.
	 */
	private final void addTextureImage(AttributeList model, PaintFormat painttormat, boolean compress)
	{
		AttributeFactory factory = AttributeFactory.newInstance();

		// style 3 denotes a texture paint
		if (painttormat != null && painttormat.getStyle() == 3)
		{
			try
			{
				if (!hasTextureImage(model, painttormat.getTextureRasterKey()))
				{
					Raster img = ImagePool.get(painttormat.getTextureRasterKey());

					if (img != null)
					{
						AttributeSet imgcoll = factory.newAttributeSet();
						imgcoll.add(factory.newAttribute("TextureKey", painttormat.getTextureRasterKey()));
						imgcoll.add(factory.newAttribute("Raster", img.encode(compress)));
						model.add(factory.newAttribute("Image", imgcoll));
					}
				}
			}
			catch (AttributeException e)
			{
				// ignore
			}
			catch (ConstraintViolationException e)
			{
				// ignore
			}
		}
	}

	/**
	 * Linear scan over the existing Image entries, so adding n distinct textures costs on the
	 * order of n squared comparisons. Each entry is assumed to carry a String "TextureKey"; a null
	 * lookup key never matches.
	 */
	private final boolean hasTextureImage(AttributeList model, String key)
	{
		Iterator it = model.get("Image");
		AttributeSet collection;
		String keytemp;

		while (it.hasNext())
		{
			collection = (AttributeSet) ((Attribute) it.next()).getValue();

			if ((keytemp = (String) collection.get("TextureKey").getValue()).equals(key))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns an empty list when the view has no rule registry; otherwise it holds the names in
	 * the registry's iteration order, which saveRules then looks up again one by one.
	 */
	private Collection getRuleNames(GraphDocument document)
	{
		VisualGraphView view = document.getGraphPanel().getVisualGraph();
		RuleRegistry registry = view.getRuleRegistry();
		Rule rule;
		ArrayList names = new ArrayList();

		if (registry != null)
		{
			for (Iterator iterator = registry.iterator(); iterator.hasNext();)
			{
				rule = (Rule) iterator.next();
				names.add(rule.getName());
			}
		}

		return names;
	}

	/**
	 * Gathers the used items once, then serves the same result to all four save helpers until
	 * clearUsedItems.
	 */
	private void ensureUsedItems(GraphDocument document)
	{
		if (usedItems == null)
		{
			usedItems = ElementDefinitionUtil.gatherUsedItems(document);
		}
	}

	/**
	 * setEnabled is called statically, so the switch affects every user of the registry, not just
	 * this writer. Disabling returns before any candidate is added. Any exception ends the setup
	 * silently, leaving the registry as far as the earlier calls had configured it.
	 */
	private void configureEntityRegistry(boolean use)
	{
		try
		{
			EntityRegistry registry = EntityRegistry.getInstance();
			EntityRegistry.setEnabled(use);

			if (!use)
			{
				return;
			}

			// Attribute names registered as candidates for the later checkCandidates call; a new
			// attribute name has to be added here to be registered. The grouping comments divide
			// general flags, rule attributes and style attributes.
			registry.addCandidate("Input");
			registry.addCandidate("Output");
			registry.addCandidate("Deletable");
			registry.addCandidate("Moveable");
			registry.addCandidate("Selectable");
			registry.addCandidate("Resizable");
			registry.addCandidate("Copyable");
			registry.addCandidate("Cutable");
			// rules
			registry.addCandidate("ApplyCascadeNodeDeleteHierarchical");
			registry.addCandidate("Cascade1To1NodeDelete");
			registry.addCandidate("CascadeDeleteEdges");
			registry.addCandidate("DrawPorts");
			registry.addCandidate("DetachOnMove");
			registry.addCandidate("ApplyEdgeSplitHierarchical");
			registry.addCandidate("AcceptOverlayEdgeCreation");
			registry.addCandidate("AcceptLooseNodesIfSubgraph");
			registry.addCandidate("AcceptPasteIfSubgraph");
			registry.addCandidate("DetachableSource");
			registry.addCandidate("DetachableTarget");
			registry.addCandidate("EdgeInsertSinglePosition");
			registry.addCandidate("AcceptLooseObjects");
			registry.addCandidate("IgnoreIsolatedNodes");
			registry.addCandidate("AutomaticPortReassignment");
			registry.addCandidate("AutomaticPortReassignmentDirectionDependent");
			registry.addCandidate("LayoutEdgesContextAware");
			registry.addCandidate("dynamicNodeLayout");
			registry.addCandidate("dynamicEdgeLayout");
			registry.addCandidate("AnimationEnabled");
			registry.addCandidate("PortDenotationName");
			registry.addCandidate("Hierarchical");
			registry.addCandidate("InputCardinality");
			registry.addCandidate("OutputCardinality");
			registry.addCandidate("Label");
			registry.addCandidate("Description");
			registry.addCandidate("Type");
			registry.addCandidate("CareLabelSizeAdjustment");
			registry.addCandidate("FontUnit");
			registry.addCandidate("SizeAdjustment");
			registry.addCandidate("StyleItemName");
			registry.addCandidate("GeometryItemName");
			registry.addCandidate("Editable");
			registry.addCandidate("hAlign");
			registry.addCandidate("vAlign");
			registry.addCandidate("Clipping");
			registry.addCandidate("Pointinteraction");
			registry.addCandidate("SignAnchor");
			registry.addCandidate("SignPlacement");
			registry.addCandidate("Visible");
			registry.addCandidate("GeometryName");
			registry.addCandidate("StyleName");
			registry.addCandidate("HasSideHandles");
			registry.addCandidate("KeepAspectRatioAtCornerHandles");
			registry.addCandidate("ShadowVisible");
			registry.addCandidate("ShadowColor");
			registry.addCandidate("ShadowDirection");
			registry.addCandidate("BackgroundCursor");
			registry.addCandidate("LayoutContext");
			registry.addCandidate("EdgeLayoutContext");
			registry.addCandidate("ArcWidth");
			registry.addCandidate("ArcHeight");
			registry.addCandidate("Size");
			registry.addCandidate("MinimumSize");
			registry.addCandidate("Text");
			registry.addCandidate("family");
			registry.addCandidate("weight");
			// style
			registry.addCandidate("VerticalContentBorder");
			registry.addCandidate("HorizontalContentBorder");
			registry.addCandidate("ContentBorderLeft");
			registry.addCandidate("ContentBorderRight");
			registry.addCandidate("ContentBorderTop");
			registry.addCandidate("ContentBorderBottom");
			registry.addCandidate("Folded");
			registry.addCandidate("Unfolded");
			registry.addCandidate("FoldingAnchor");
			registry.addCandidate("ButtonAnchor");
			registry.addCandidate("Button");
			registry.addCandidate("ButtonCursor");
			registry.addCandidate("DragSource");
			registry.addCandidate("DropTarget");
			registry.addCandidate("PrintFilling");
			registry.addCandidate("CareLabelPosition");
			registry.addCandidate("ContentBorderGap");
			registry.addCandidate("Rule");
			registry.addCandidate("HasSideHandles");
			registry.addCandidate("KeepAspectRatioAtCornerHandles");
			registry.addCandidate("FoldedSize");
			registry.addCandidate("FoldStateButtonSize");
			registry.addCandidate("LocationAdjustmentX1");
			registry.addCandidate("LocationAdjustmentY1");
			registry.addCandidate("LocationAdjustmentX2");
			registry.addCandidate("LocationAdjustmentY2");
			registry.addCandidate("LocationAdjustmentX3");
			registry.addCandidate("LocationAdjustmentY3");
			registry.addCandidate("LocationAdjustmentX4");
			registry.addCandidate("LocationAdjustmentY4");
			registry.addCandidate("isEachPointInteractionAllowed");
			registry.addCandidate("VerticalAlignment");
			registry.addCandidate("HorizontalAlignment");
		}
		catch (Exception e)
		{
			// dont use the registry
		}
	}
}
