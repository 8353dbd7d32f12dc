/*
 * Builds an attribute view of a graph panel for an attribute editor and writes the editor's
 * changes back to the graph, view, ruler, grid, layout controller and panel.
 * determineAttributableOnSet reads the view's selection. Selected subgraph, node and edge objects
 * go into a collection whose feedback pauses dynamic layout and journals edits. With nothing
 * selected, the graph, view and layout categories are rebuilt in the shared inner Attributable,
 * and listeners are attached so later changes rebuild them and notify the editor. Edits return
 * through Attributable.setAttributes or setAttributesTree inside a journal pre/post pair. The
 * treeMode flag, taken from the editor, picks flat or tree attribute forms for every read and
 * write.
 */
package com.fensanix.gui.graphdocument;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeViewGrid;
import com.fensanix.composite.CompositeViewRuler;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.composite.event.CompositeViewAdapter;
import com.fensanix.composite.event.CompositeViewListener;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.AttributableOnSetCollectionFeedback;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphOperations;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.InteractionSettings;
import com.fensanix.graph.view.VisualEdgeComposite;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graph.view.event.VisualGraphViewListener;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.swing.control.attributetable.MetricAttribute;
import com.fensanix.gui.swing.graph.AttributableOnSetDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Updates AttributeEditor when graph attributes are changed.
 * 
 * @see com.fensanix.gui.component.AttributeEditor
 * 
 */
public abstract class GraphPanelAttributableOnSetDelegate implements
    AttributableOnSetDelegate {

  /**
   * Name of the View-category entry that mirrors the panel's antialiasing flag.
   * updateViewAttributes writes it from GraphPanel.isAntialiasing and applyAntialiasing reads it
   * back as a Boolean.
   */
  public static final String ATTRIBUTE_ANTIALIAS = "AntiAlias";

  /**
   * Fallback label table that getLabel consults only when no UI manager was supplied. It maps the
   * graphinfo keys to fixed attribute names. A key missing here yields a null label in that mode.
   */
  private final static HashMap labelKeys = new HashMap();
  static {
    labelKeys.put("graphinfo.numberofnodes", "NodeCount");
    labelKeys.put("graphinfo.numberofedges", "EdgeCount");
    labelKeys.put("graphinfo.numberofdetached", "IsolatedEdgeCount");

    labelKeys.put("graphinfo.loopsallowed", "LoopsAllowed");
    labelKeys.put("graphinfo.portsallowed", "PortsAllowed");
    labelKeys.put("graphinfo.highlightmode", "HighlightMode");

    labelKeys.put("graphinfo.isdirected", "IsDirected");
    labelKeys.put("graphinfo.ismultigraph", "IsMultigraph");

    labelKeys.put("graph.charBacteristics", "Characteristics");
    labelKeys.put("graphinfo.isconnected", "IsConnected");
    labelKeys.put("graphinfo.isbiconnected", "IsBiconnected");
    labelKeys.put("graphinfo.hascycles", "HasCycles");
    labelKeys.put("graphinfo.istree", "IsTree");
    labelKeys.put("graphinfo.isbinarytree", "IsBinaryTree");

    // Geometry labels, used only by updateViewAttributes when it fills the Geometry category.
    labelKeys.put("graphinfo.drawareawidth", "DrawAreaWidth");
    labelKeys.put("graphinfo.drawareaheight", "DrawAreaHeight");
    labelKeys.put("graphinfo.drawareatopleft", "DrawAreaTopLeft");
    labelKeys.put("graphinfo.drawareabottomright", "DrawAreaBottomRight");
    labelKeys.put("graphinfo.visibleareawidth", "VisibleAreaWidth");
    labelKeys.put("graphinfo.visibleareaheight", "VisibleAreaHeight");
    labelKeys.put("graphinfo.visibleareatopleft", "VisibleAreaTopLeft");
    labelKeys
        .put("graphinfo.visibleareabottomright", "VisibleAreaBottomRight");
    labelKeys.put("graphinfo.background", "Background");
  }

  /** holds all attributes */
  Attributable attributable = new Attributable();

  /** associated GraphPanel */
  private final GraphPanel graphPanel;

  /**
   * Replaced by a fresh instance on every successful entry into updateViewAttributes, so the
   * create helpers use whichever factory was set last.
   */
  private AttributeFactory attributeFactory;

  /**
   * listener on the graph, grid, ruler and layout controller of the view whose
   * attributes are currently shown
   */
  private GraphAttributableOnSetListener listener;

  /**
   * May be null. getLabel then reads labels from labelKeys instead of localized text.
   */
  private UIManager uiManager;

  /** true if current view is in tree mode */
  private boolean treeMode;

  /**
   * Creates a new delegate.
   * 
   * @param guiManager
   *          the UI manager used for localized labels, may be null
   * @param graphPanel
   *          the panel
   */
  public GraphPanelAttributableOnSetDelegate(UIManager guiManager,
      GraphPanel graphPanel) {
    // The set must exist before any update runs, because every update and apply method adds and
    // removes categories on attributable.set directly.
    this.uiManager = guiManager;
    this.graphPanel = graphPanel;
    this.attributeFactory = AttributeFactory.newInstance();
    // The factory is created first because it supplies this empty top-level set that holds all
    // categories.
    this.attributable.set = attributeFactory.newAttributeSet();
  }

  /**
   * The collection last handed to the editor by determineAttributableOnSet. It is either a set of
   * selected element objects or a collection holding only the shared Attributable.
   */
  private AttributableOnSetCollection determinedCollection;

  /**
   * Fills the gui attribute editor with attributes depending on current
   * selection.
   * 
   * @param editor
   *          the attribute editor component
   * 
   * @param view
   *          visual graph view
   */
  public void determineAttributableOnSet(AttributeEditor editor,
      VisualGraphView view) {
    // Cleared first, so a collection from an earlier selection is not reported if this call fails
    // before assigning a new one.
    determinedCollection = null;
    // Only hierarchy 0 of the view's selection is examined.
    final CompositeHierarchy h = view
        .getSelectionHierarchy(0);
    // Listeners are detached on every call, including when elements are selected. Graph, ruler and
    // grid changes therefore refresh the whole-graph categories only while nothing is selected,
    // because they are re-attached only in that branch.
    detachListeners();
    // A null editor means flat mode. The chosen mode stays in effect for every later update and
    // apply call until the next call here.
    setTreeMode(editor != null && editor.isTree());
    // something is selected
    if (h.size() > 0) {
      // The feedback is bound to this view, so edits made through the collection pause the view's
      // dynamic layout and, for set and tree edits, are journaled.
      final AttributableOnSetCollection c = new AttributableOnSetCollection(
          new CollectionFeedback(view));
      final int size = h.size();
      for (int i = 0; i < size; ++i) {
        CompositeHierarchyPath p = h.getHierarchyPathAt(i);
        BaseComposite c0 = p.getLastPathComposite();
        Object o = null;
        // Subgraph is tested before node and edge. A selected composite of any other type adds
        // nothing, so the collection can be empty even though the selection is not.
        if (c0 instanceof VisualSubgraphComposite) {
          o = ((VisualSubgraphComposite) c0).getVisualSubgraph();
        } else if (c0 instanceof VisualNodeComposite) {
          o = ((VisualNodeComposite) c0).getVisualNode();
        } else if (c0 instanceof VisualEdgeComposite) {
          o = ((VisualEdgeComposite) c0).getVisualEdge();
        }
        if (o != null) {
          // The visual subgraph, node or edge object itself is cast and added, so editor writes go
          // straight to those objects.
          c.addAttributableOnSet((AttributableOnSet) o);
        }
      }
      // With a null editor the collection is still built and stored, so
      // getDeterminedAttributableOnSet can return it.
      if (editor != null)
        editor.setAttributableOnSet(c);
      determinedCollection = c;
    }
    // nothing is selected
    else if (h.size() == 0) {
      // first update different "categories" of data
      updateGraphAttributes(view.getGraph(), view);
      updateViewAttributes(view);
      // Layout attributes come from the panel's visual graph, not from the view argument; the two
      // are expected to be the same view.
      updateLayoutAttributes(getGraphPanel().getVisualGraph());
      // associate listeners to visualGraph, its graph and
      // all actively used compositeViews
      setActiveGraph(view.getGraph());
      // Listeners are attached after the categories are built. They keep references to this view's
      // graph, grid, ruler and controller so they can be removed later.
      attachListeners(view);
      // set an AttributableOnSetCollection (that holds just the
      // "attributable" object) on the attributeEditor.
      final AttributableOnSetCollection collection = new AttributableOnSetCollection();
      // The editor gets only the delegate's own Attributable. Its edits arrive through
      // Attributable.setAttributes or setAttributesTree, not through the graph elements.
      collection.addAttributableOnSet(this.attributable);
      if (editor != null)
        editor.setAttributableOnSet(collection);
      determinedCollection = collection;
    }
  }

  /**
   * Returns null before the first call to determineAttributableOnSet.
   */
  public AttributableOnSet getDeterminedAttributableOnSet() {
    return determinedCollection;
  }

  /**
   * Creates a new MetricAttribute on valueString.
   * 
   * @param label
   *          the attribute's label
   * @param value
   *          the value
   * @param metric
   *          the metric
   * @param enable
   *          true if attribute enabled to be changed by the user
   * @return the attribute
   * @throws IllegalValueException
   * @throws IllegalNameException
   */
  private final MetricAttribute createMetricAttribute(String label, int value,
      CoordinateSystemMetric metric, boolean enable)
      throws IllegalNameException, IllegalValueException,
      ConstraintViolationException {
    // Constructed directly rather than through the factory, so the coordinate metric stays
    // attached to the integer value; editability is applied afterwards.
    MetricAttribute o = new MetricAttribute(label, new Integer(value), null,
        metric);
    o.setMutable(enable);
    return o;
  }

  /**
   * Creates a new IntAttribute with valueString.
   * 
   * @param label
   *          the attribute's label
   * @param value
   *          the value
   * @param enable
   *          true if attribute is to be editable
   * @return the attribute
   * @throws AttributeException
   */
  private final Attribute createIntAttribute(String label, int value,
      boolean enable) throws IllegalNameException, IllegalValueException,
      ConstraintViolationException {
    // Uses the current attributeFactory field. The label comes from getLabel, so with a UI manager
    // but no matching key the raw key becomes the attribute name.
    Attribute o = attributeFactory.newAttribute(label, new Integer(value));
    o.setMutable(enable);
    return o;
  }

  /**
   * Creates a new BooleanAttribute
   * 
   * @param label
   *          the label
   * @param value
   *          the value
   * @param enable
   *          true if attribute is to be editable
   * @return the attribute
   * @throws AttributeException
   */
  private final Attribute createBooleanAttribute(String label, boolean value,
      boolean enable) throws IllegalNameException, IllegalValueException,
      ConstraintViolationException {
    final Attribute o = attributeFactory.newAttribute(label, new Boolean(value));
    o.setMutable(enable);

    return o;
  }

  /**
   * Creates a new StringAttribute
   * 
   * @param label
   *          the label
   * @param value
   *          the value
   * @param enable
   *          true if attribute is to be editable
   * @return the attribute
   * @throws AttributeException
   */
  private final Attribute createStringAttribute(String label, String value,
      boolean enable) throws IllegalNameException, IllegalValueException,
      ConstraintViolationException {
    final Attribute o = attributeFactory.newAttribute(label, value);
    o.setMutable(enable);

    return o;
  }

  /**
   * Updates graph attributes. Updates the graph attributableonsetcollection
   * with data from graph.
   * 
   * @param graph
   *          the graph which attributes are updated
   * @param visualGraph
   *          the visual graph view
   */
  protected final void updateGraphAttributes(Graph graph,
      VisualGraphView visualGraph) {
    // clear old data
    attributable.set.remove("General");
    // All three graph categories are removed before rebuilding, so a graph whose custom attributes
    // became null ends up with no Custom category, and the adds below start from a set without
    // these names.
    attributable.set.remove("Custom");
    attributable.set.remove("Characteristics");

    try {
      // This is the shared set itself, not a copy, so every add below is immediately visible
      // through Attributable.getAttributes.
      final AttributeSet gaoSet = attributable.set;
      // A separate factory is used only for the highlight-mode attribute, which needs the
      // three-argument form carrying a constraint.
      final AttributeFactory factory = AttributeFactory.newInstance();
      final Attribute categoryAttr = attributeFactory.newAttribute(
          "General", attributeFactory.newAttributeSet());
      gaoSet.add(categoryAttr);
      // The new empty set is fetched back from the category attribute and filled in place, so the
      // General category and this local variable are the same set.
      final AttributeSet catAttrs = (AttributeSet) categoryAttr.getValue();
      catAttrs.clear();
      catAttrs.add(createIntAttribute(
          getLabel("graphinfo.numberofnodes"), graph.getNodeCount(), false));
      catAttrs.add(createIntAttribute(
          getLabel("graphinfo.numberofedges"), graph.getEdgeCount(), false));
      // The isolated count is taken from the visual graph, while node and edge counts come from
      // the model graph.
      catAttrs.add(createIntAttribute(
          getLabel("graphinfo.numberofdetached"), visualGraph
              .getIsolatedVisualEdgeCount(), false));

      // settings
      catAttrs.add(createBooleanAttribute(
          getLabel("graphinfo.loopsallowed"), visualGraph
              .getInteractionSettings().isAllowLoops(), false));
      catAttrs.add(createBooleanAttribute(
          getLabel("graphinfo.portsallowed"), visualGraph
              .getInteractionSettings().isPortsEnabled(), false));

      // Highlight mode is shown as a string restricted by the InteractionSettings constraint. Like
      // every General entry it is read-only.
      Attribute attr = factory.newAttribute(
          getLabel("graphinfo.highlightmode"), InteractionSettings
              .highlightMode2String(visualGraph.getInteractionSettings()
                  .getHighlightMode()), InteractionSettings
              .getHighlightModeConstraint());
      attr.setMutable(false);
      catAttrs.add(attr);

      // type
      catAttrs.add(createBooleanAttribute(
          getLabel("graphinfo.isdirected"), graph.isDirected(), false));
      catAttrs.add(createBooleanAttribute(
          getLabel("graphinfo.ismultigraph"), graph.isMultiGraph(), false));

      // replace custom attributes data
      final AttributeSet customAttr = graph.getCustomAttributes();
      // An exception from any create call ends the whole update. Categories added so far keep only
      // the entries added before the failure, and later categories are missing.
      AttributeSet customAttrCopy;
      // Custom is added only when the graph has custom attributes. Each entry is cloned into a new
      // set, so the category holds distinct attribute objects rather than the graph's own.
      if (customAttr != null) {
        customAttrCopy = attributeFactory.newAttributeSet();
        Attribute catAttr = attributeFactory.newAttribute(
            "Custom", customAttrCopy);
        gaoSet.add(catAttr);
        for (Iterator cai = customAttr.iterator(); cai.hasNext();) {
          final Attribute a = (Attribute) cai.next();
          try {
            // An attribute whose clone throws is left out of the copy, so Custom can hold fewer
            // entries than the graph.
            final Attribute aClone = (Attribute) a.clone();
            customAttrCopy.add(aClone);
          } catch (CloneNotSupportedException e) {
            // TODO: Handle exception
          }
        }
      }
      // update topology data. This will take place on every update.
      final Attribute categoryAttr2 = attributeFactory.newAttribute(
          "Characteristics", attributeFactory
              .newAttributeSet());
      // Characteristics are recomputed from the graph structure on every call, because the
      // topology can change with any edit.
      gaoSet.add(categoryAttr2);
      final AttributeSet catAttrs2 = (AttributeSet) categoryAttr2.getValue();
      catAttrs2.clear();
      catAttrs2.add(createBooleanAttribute(
          getLabel("graphinfo.isconnected"), GraphOperations
              .isConnected(graph), false));
      catAttrs2.add(createBooleanAttribute(getLabel("graphinfo.isbiconnected"),
          GraphOperations.isBiconnected(graph), false));
      // HasCycles is shown only for directed graphs; an undirected graph's Characteristics
      // category has no such entry.
      if (graph.isDirected())
        catAttrs2.add(createBooleanAttribute(getLabel("graphinfo.hascycles"),
            GraphOperations.hasCycle(graph), false));
      catAttrs2.add(createBooleanAttribute(getLabel("graphinfo.istree"),
          GraphOperations.isTree(graph), false));
      catAttrs2.add(createBooleanAttribute(getLabel("graphinfo.isbinarytree"),
          GraphOperations.isBinaryTree(graph), false));
    } catch (AttributeException e) {
      // TODO: Handle exception
    } catch (ConstraintViolationException ce) {
      // TODO: Handle exception
    }
  }

  /**
   * Updates layout controller attributes.
   * 
   * @param visualGraph
   *          the view whose layout controller attributes are set at the editor.
   */
  protected final void updateLayoutAttributes(VisualGraphView visualGraph) {
    // With no layout controller the method does nothing, so any Layout category from an earlier
    // view stays in place.
    final LayoutController layoutCntrl = visualGraph.getLayoutController();
    if (layoutCntrl != null) {
      try {
        // Tree or flat form follows treeMode, matching how applyLayoutAttributes later writes the
        // category back.
        final AttributeSet layoutAttr = treeMode ? layoutCntrl
            .getAttributesTree() : layoutCntrl.getAttributes();
        // Removed before re-adding so the category reflects the controller's current attributes. A
        // null set from the controller leaves no Layout category.
        attributable.set.remove("Layout");
        if (layoutAttr != null) {
          attributable.set.add(attributeFactory.newAttribute(
              "Layout", layoutAttr));
        }
      } catch (AttributeException e) {
        // TODO: Handle exception
      } catch (ConstraintViolationException ce) {
        // TODO: Handle exception
      }
    }
  }

  /**
   * Called on view changes and updates view attributes. Currently the attribute
   * categories "Geometry", "View", "Ruler" and "Grid" are supported.
   * 
   */
  public final void updateViewAttributes(VisualGraphView visualGraph) {
    // View is deliberately not removed here; its entries are updated in place below so that any
    // entries this method does not manage survive.
    attributable.set.remove("Geometry");
    attributable.set.remove("Background");
    attributable.set.remove("Ruler");
    attributable.set.remove("Grid");
    // With a null view the four categories stay removed and nothing is rebuilt.
    if (visualGraph != null) {
      try {
        // geometry
        final CoordinateSystemMetric metric = visualGraph.getCoordinateSystemMetric();
        // Replaces the instance field, so the create helpers called below, and later callers, use
        // this new factory.
        attributeFactory = AttributeFactory.newInstance();

        final AttributeSet mainAttrs = attributable.set;

        // ruler data. This will take place on every update.
        final AttributeSet observed = treeMode ? graphPanel.getVisualGraph()
            .getRuler().getAttributesTree() : graphPanel.getVisualGraph()
            .getRuler().getAttributes();
        // Ruler and grid sets come from the panel's visual graph, not the argument, and are
        // wrapped as returned, tree or flat per treeMode.
        final Attribute rulerAttr = attributeFactory.newAttribute(
            "Ruler", observed);
        mainAttrs.add(rulerAttr);

        // grid data. This will take place on every update.
        final AttributeSet observed2 = treeMode ? graphPanel.getVisualGraph()
            .getGrid().getAttributesTree() : graphPanel.getVisualGraph()
            .getGrid().getAttributes();
        // Same pattern as the ruler: the grid's own set becomes the Grid category value.
        final Attribute gridAttr = attributeFactory.newAttribute(
            "Grid", observed2);
        mainAttrs.add(gridAttr);

        // create "geometry" category
        final Attribute scaleCategoryAttr = attributeFactory.newAttribute(
            "Geometry", attributeFactory.newAttributeSet());
        // Geometry is rebuilt from scratch each call because all of its values depend on the
        // current coordinate system and visible area.
        mainAttrs.add(scaleCategoryAttr);

        final AttributeSet categoryAttrs = (AttributeSet) scaleCategoryAttr
            .getValue();
        categoryAttrs.clear();
        // Widths are rounded to the nearest integer; for example, a scale range of 799.6 on axis 0
        // gives 800, while axis 1 gives the height.
        categoryAttrs.add(createMetricAttribute(
            getLabel("graphinfo.drawareawidth"), (int) Math
                .round(visualGraph.getCoordinateSystem().getScaleRange(0)),
            metric, false));
        categoryAttrs.add(createMetricAttribute(
            getLabel("graphinfo.drawareaheight"), (int) Math
                .round(visualGraph.getCoordinateSystem().getScaleRange(1)),
            metric, false));
        // Corner strings truncate toward zero with an int cast instead of rounding; for example,
        // minimums of -10.7 and 25.9 give "(-10, 25)".
        categoryAttrs
            .add(createStringAttribute(getLabel("graphinfo.drawareatopleft"),
                new String("(" + (int) visualGraph.getCoordinateSystem()
                    .getScaleMinimum(0) + ", "
                    + (int) visualGraph.getCoordinateSystem().getScaleMinimum(
                        1) + ")"), false /* not editable */));
        categoryAttrs.add(createStringAttribute(
            getLabel("graphinfo.drawareabottomright"), new String("("
                + (int) visualGraph.getCoordinateSystem().getScaleMaximum(0)
                + ", "
                + (int) visualGraph.getCoordinateSystem().getScaleMaximum(1)
                + ")"), false /* not editable */));

        // The region is normalized before its width, height and corner fields are read, so the
        // reported values come from the normalized boundary.
        final Boundary b = VisualOperations.computeVisibleRegion(visualGraph);
        b.normalize();
        categoryAttrs.add(createMetricAttribute(
            getLabel("graphinfo.visibleareawidth"), b.getWidth(), metric, false));
        categoryAttrs
            .add(createMetricAttribute(
                getLabel("graphinfo.visibleareaheight"), b.getHeight(), metric,
                false));
        // Visible corners are written straight from the boundary fields, in the form "(left, top)"
        // and "(right, bottom)".
        categoryAttrs.add(createStringAttribute(
            getLabel("graphinfo.visibleareatopleft"), new String("(" + b.left
                + ", " + b.top + ")"), false /* not editable */));
        categoryAttrs.add(createStringAttribute(
            getLabel("graphinfo.visibleareabottomright"), new String("("
                + b.right + ", " + b.bottom + ")"), false /* not editable */));

        // create "view" category
        Attribute viewAttr = mainAttrs.get("View");
        // View is created only the first time and then reused, so its set persists across updates.
        AttributeSet viewAttrs;
        if (viewAttr == null) {
          viewAttrs = attributeFactory.newAttributeSet();
          viewAttr = attributeFactory.newAttribute("View",
              viewAttrs);
          mainAttrs.add(viewAttr);
        }
        viewAttrs = (AttributeSet) viewAttr.getValue();
        // DrawingOrder is removed and re-added so its value and constraint always reflect the
        // view's current order.
        viewAttrs.remove("DrawingOrder");
        String order = null;
        // The integer order maps to display strings: 0 gives "Edges first", 2 gives "Free", and
        // any other value, such as 1, gives "Nodes first". applyViewAttributes performs the
        // reverse mapping.
        switch (visualGraph.getDrawingOrder()) {
          case 0:
            order = "Edges first";
            break;
          case 2:
            order = "Free";
            break;
          default:
            order = "Nodes first";
            break;
        }
        // The constraint restricts edits to the same three strings that applyViewAttributes
        // understands.
        viewAttrs.add(attributeFactory.newAttribute(
            "DrawingOrder", order,
            getDrawingOrderConstraint()));

        // Both derived background entries are removed on every call; BackgroundSubSet is re-added
        // only in tree mode, and the mode flag is recomputed below.
        viewAttrs.remove("BackgroundSubSet");
        viewAttrs.remove("Background registered for mode");
        // An existing Background entry is updated in place instead of replaced, so the attribute
        // object the editor may hold keeps showing the current paint.
        Attribute bgAttr = viewAttrs.get("Background");
        if (bgAttr == null) {
          viewAttrs.add(attributeFactory.newAttribute(
              "Background", visualGraph.getPaint()));
        } else
          bgAttr.setValue(visualGraph.getPaint());
        if (treeMode) {
          final AttributeSet tree = PrimitiveAttributes
              .getPaintAttributesTree(visualGraph.getPaint(), false);
          viewAttrs.add(attributeFactory.newAttribute(
              "BackgroundSubSet", tree));
        }

        // Scans the view's mode paints for an entry whose "mode" value equals the current mode
        // mask exactly and stops at the first match. For example, with mask 3 and entries of mode
        // 1 and 3, the flag becomes true at the second entry. Each entry must be an attribute set
        // whose "mode" value is an Integer.
        boolean bgmode = false;
        for (Iterator iterator = visualGraph.getModePaints().iterator(); iterator
            .hasNext()
            && bgmode == false;) {
          Attribute mode = (Attribute) iterator.next();
          Integer md = (Integer) AttributeOperations
              .getFirstValueInList((AttributeSet) mode.getValue(),
                  "mode");
          if (md.intValue() == visualGraph.getModemask()) {
            bgmode = true;
          }
        }

        viewAttrs.add(attributeFactory.newAttribute(
            "Background registered for mode", bgmode ? Boolean.TRUE
                : Boolean.FALSE));

        // Any previous antialias entry is dropped and a fresh one holding the panel's current flag
        // is added.
        boolean aa = graphPanel.isAntialiasing();
        Attribute aaAttr = viewAttrs.get(ATTRIBUTE_ANTIALIAS);
        if (aaAttr != null) {
          viewAttrs.remove(ATTRIBUTE_ANTIALIAS);
        }
        viewAttrs
            .add(attributeFactory.newAttribute(ATTRIBUTE_ANTIALIAS, aa ? Boolean.TRUE
                : Boolean.FALSE));
      } catch (AttributeException e) {
        // TODO: Handle exception
      } catch (ConstraintViolationException ce) {
        // TODO: Handle exception
      }
    }
  }

  /**
   * Parsed once on first use and then reused by every DrawingOrder attribute.
   */
  private Constraint drawingOrderConstraint;

  /**
   * If parsing throws, the field stays null and parsing is attempted again on the next call.
   */
  private Constraint getDrawingOrderConstraint() {
    if (drawingOrderConstraint == null) {
      ConstraintParser p = new ConstraintParser();
      try {
        drawingOrderConstraint = p.parse("value in('Nodes first'|'Edges first'|'Free')");
      } catch (Exception e) {
        // TODO handle exceptions
      }
    }
    return drawingOrderConstraint;
  }

  // //////////////////////////////////////////////////////////////////////
  // localization helpers
  // //////////////////////////////////////////////////////////////////////

  private String getLabel(String s) {
    // With a UI manager, its text is used when it knows the key, otherwise the key itself is used.
    // Without a manager the fixed table is used, which gives null for keys it lacks.
    String t = s;
    if (uiManager != null) {
      if (uiManager.containsKey(s))
        t = uiManager.getText(s);
    } else {
      t = (String) labelKeys.get(s);
    }
    return t;
  }

  // //////////////////////////////////////////////////////////////////////
  // listener related
  // //////////////////////////////////////////////////////////////////////

  private final void detachListeners() {
    // Removal goes through the references saved in the listener, so it reaches the same graph,
    // grid, ruler and controller the listener was added to, even if the view has since replaced
    // any of them.
    if (listener != null) {
      // remove graph attributes listener
      listener.graph.removeAttributableOnSetListener(listener);
      // Ruler and grid are removed unconditionally; attachListeners always adds the listener to
      // both.
      listener.grid.removeAttributableOnSetListener(listener);
      listener.ruler.removeAttributableOnSetListener(listener);
      if (listener.layoutCntrl != null) {
        listener.layoutCntrl.removeAttributableOnSetListener(listener);
      }
      listener.view.removeCompositeViewListener(listener.viewListener);
      listener.view.removeVisualGraphViewListener(listener.visualGraphViewListener);
      // Clearing the field makes a repeated detach a no-op and lets attachListeners create a fresh
      // listener.
      listener = null;
    }
  }

  /**
   * Expects detachListeners to have run first; otherwise the previous listener remains registered
   * and its reference is lost.
   */
  private final void attachListeners(VisualGraphView visualGraph) {
    // The graph, grid, ruler and controller are snapshotted now so that detachListeners later
    // removes the listener from exactly these objects.
    listener = new GraphAttributableOnSetListener(visualGraph.getGraph(),
        visualGraph.getGrid(), visualGraph.getRuler(), visualGraph
            .getLayoutController(), visualGraph);
    // listen to graph attribute changes
    visualGraph.getGraph().addAttributableOnSetListener(listener);
    // listen to grid and ruler attribute changes
    visualGraph.getRuler().addAttributableOnSetListener(listener);
    // Ruler and grid share one listener with the graph, so a change in any of them rebuilds all
    // categories.
    visualGraph.getGrid().addAttributableOnSetListener(listener);
    // listen to layout controller attribute changes
    if (visualGraph.getLayoutController() != null) {
      // The controller is optional; the same null check guards its removal in detachListeners.
      visualGraph.getLayoutController().addAttributableOnSetListener(listener);
    }
    // View mode changes and view parameter changes each refresh only the view categories, through
    // their own listener objects.
    visualGraph.addCompositeViewListener(listener.viewListener);
    visualGraph.addVisualGraphViewListener(listener.visualGraphViewListener);
  }

  /**
   * Used by inner classes to reach the panel whose visual graph receives applied attributes.
   */
  protected final GraphPanel getGraphPanel() {
    return graphPanel;
  }

  private final void setActiveGraph(Graph graph) {
    // The active graph is where Attributable writes the Custom category back. It is set only when
    // nothing is selected.
    attributable.activegraph = graph;
  }

  // //////////////////////////////////////////////////////////////////////
  // AttributableOnSetDelegate interface
  // //////////////////////////////////////////////////////////////////////

  public AttributableOnSet getAttributable() {
    // Returns the shared Attributable itself, so callers see later category rebuilds without
    // calling again.
    return attributable;
  }

  /**
   * Sets whether the attributes are exposed as trees.
   * 
   * @param treeMode
   */
  private final void setTreeMode(boolean treeMode) {
    // Set only from determineAttributableOnSet, before any category is rebuilt.
    this.treeMode = treeMode;
  }

  // //////////////////////////////////////////////////////////////////////
  // inner classes
  // //////////////////////////////////////////////////////////////////////

  /**
   * Acts like a listener on the selection of subgraphs and simple
   * graphelements.
   * <p>
   * An attributableonsetcollection can be placed into the editor component. If
   * the editor changes the data held by underlaying subgraph or
   * graphelement-objects then these objects notifies their own listeners, like
   * the VisualGraph, that the object was changed.
   * 
   */
  private final class CollectionFeedback implements
      AttributableOnSetCollectionFeedback {

    /**
     * May be null. Each journal call and layout step checks it first.
     */
    private final VisualGraphView view;

    /**
     * Saved dynamic node and edge layout flags, used last-in first-out. Each before* call pushes
     * one pair when the view has a layout controller, and the matching after* call pops it when
     * there is one, so nested edits restore in reverse order.
     */
    List stackDynamicLayout = new LinkedList();

    CollectionFeedback(VisualGraphView view) {
      this.view = view;
    }

    public void addAttributableOnSet(AttributableOnSet attrOnSet) {
    }

    public void addedAttributableOnSet(AttributableOnSet attrOnSet) {
    }

    public void removeAttributableOnSet(AttributableOnSet attrOnSet) {
    }

    public void removedAttributableOnSet(AttributableOnSet attrOnSet) {
    }

    /**
     * Single-attribute edits only pause dynamic layout; unlike set and tree edits, they are not
     * wrapped in a journal action.
     */
    public void beforeSetAttribute(Attribute attr) {
      disableDynamicLayout();
    }

    /**
     * The attribute is passed on so restoreDynamicLayout can keep a relayout flag that this very
     * edit changed.
     */
    public void afterSetAttribute(Attribute attr) {
      restoreDynamicLayout(attr);
    }

    public void beforeSetAttributeValue(String name, Object value) {
      disableDynamicLayout();
    }

    /**
     * Name and value are wrapped in a two-element array, the form restoreDynamicLayout recognizes
     * for value edits.
     */
    public void afterSetAttributeValue(String name, Object value) {
      restoreDynamicLayout(new Object[] { name, value });
    }

    /**
     * The journal action is opened before layout is paused, and afterSetAttributes closes it after
     * layout is restored, so the layout flag changes fall inside the journaled step.
     */
    public void beforeSetAttributes(AttributeSet attrs) {
      if (view != null)
        view.journalPreAction();
      disableDynamicLayout();
    }

    /**
     * Restore comes before journalPostAction, mirroring the order in beforeSetAttributes.
     */
    public void afterSetAttributes(AttributeSet attrs) {
      restoreDynamicLayout(attrs);
      if (view != null)
        view.journalPostAction();
    }

    /**
     * The one-argument tree forms delegate with a null target, which the two-argument forms do not
     * use.
     */
    public void beforeSetAttributesTree(AttributeSet attrs) {
      beforeSetAttributesTree(null, attrs);
    }

    public void afterSetAttributesTree(AttributeSet attrs) {
      afterSetAttributesTree(null, attrs);
    }

    /**
     * Same journal and layout bracketing as beforeSetAttributes.
     */
    public void beforeSetAttributesTree(AttributableOnSet target,
        AttributeSet attrs) {
      if (view != null)
        view.journalPreAction();
      disableDynamicLayout();
    }

    /**
     * Restores layout with the edited tree, so relayout flags inside it take precedence over the
     * saved values.
     */
    public void afterSetAttributesTree(AttributableOnSet target,
        AttributeSet attrs) {
      restoreDynamicLayout(attrs);
      if (view != null)
        view.journalPostAction();
    }

    public void enableAttributableEvents() {
    }

    public void enabledAttributableEvents() {
    }

    public void disableAttributableEvents() {
    }

    public void disabledAttributableEvents() {
    }

    public void addAttributableOnSetListener(AttributableOnSetListener l) {
    }

    public void addedAttributableOnSetListener(AttributableOnSetListener l) {
    }

    public void removeAttributableOnSetListener(AttributableOnSetListener l) {
    }

    public void removedAttributableOnSetListener(AttributableOnSetListener l) {
    }

    /**
     * Saves the node and edge dynamic-layout flags as a pair, then switches both off while the
     * controller's attributable events are suppressed, so the toggle does not trigger listeners
     * such as GraphAttributableOnSetListener. Events are re-enabled in finally only if they were
     * enabled before. Without a controller nothing is pushed.
     */
    private final void disableDynamicLayout() {

      if (view != null && view.getLayoutController() != null) {
        LayoutController layout = view.getLayoutController();
        boolean[] oldValues = new boolean[] {
            layout.isDynamicNodeLayoutEnabled(),
            layout.isDynamicEdgeLayoutEnabled() };
        stackDynamicLayout.add(oldValues);

        boolean eventsEnabled = layout.areAttributableEventsEnabled();
        layout.disableAttributableEvents();
        try {
          layout.enableDynamicNodeLayout(false);
          layout.enableDynamicEdgeLayout(false);
        } finally {
          if (eventsEnabled) {
            layout.enableAttributableEvents();
          }
        }
      }
    }

    /**
     * Pops the latest saved pair and writes it back, overriding either flag when the edit itself
     * set "Relayout nodes on change" or "Relayout edges on change". For example, a saved pair
     * {true, true} and an edit setting "Relayout edges on change" to false restore {true, false}.
     */
    private final void restoreDynamicLayout(Object attrs) {
      // An empty stack means the matching before call found no layout controller, so there is
      // nothing to restore.
      if (stackDynamicLayout.isEmpty())
        return;
      boolean[] oldValues = (boolean[]) stackDynamicLayout
          .remove(stackDynamicLayout.size() - 1);
      // The pair is popped even if the controller is now gone, keeping pushes and pops balanced
      // for nested edits.
      if (view != null && view.getLayoutController() != null) {
        if (attrs instanceof Object[]) {
          String name = (String) ((Object[]) attrs)[0];
          Object value = ((Object[]) attrs)[1];
          if (name.equals("Relayout edges on change")
              && value instanceof Boolean) {
            oldValues[1] = ((Boolean) value).booleanValue();
          }
          if (name.equals("Relayout nodes on change")
              && value instanceof Boolean) {
            oldValues[0] = ((Boolean) value).booleanValue();
          }
        } else if (attrs instanceof Attribute) {
          String name = ((Attribute) attrs).getName();
          Object value = ((Attribute) attrs).getValue();
          if (name.equals("Relayout edges on change")
              && value instanceof Boolean) {
            oldValues[1] = ((Boolean) value).booleanValue();
          }
          if (name.equals("Relayout nodes on change")
              && value instanceof Boolean) {
            oldValues[0] = ((Boolean) value).booleanValue();
          }

        } else if (attrs instanceof AttributeSet) {
          // For set and tree edits the two relayout names are looked up in the edited set, and
          // only Boolean values override the saved flags.
          Object oldVal = AttributeOperations.getFirstValueInList(
              (AttributeSet) attrs, "Relayout nodes on change", true);
          if (oldVal instanceof Boolean) {
            oldValues[0] = ((Boolean) oldVal).booleanValue();
          }
          oldVal = AttributeOperations.getFirstValueInList(
              (AttributeSet) attrs, "Relayout edges on change", true);
          if (oldVal instanceof Boolean) {
            oldValues[1] = ((Boolean) oldVal).booleanValue();
          }
        }

        LayoutController layout = view.getLayoutController();
        boolean eventsEnabled = layout.areAttributableEventsEnabled();
        layout.disableAttributableEvents();
        try {
          layout.enableDynamicNodeLayout(oldValues[0]);
          layout.enableDynamicEdgeLayout(oldValues[1]);
        } finally {
          if (eventsEnabled) {
            layout.enableAttributableEvents();
          }
        }
        // Dynamic layout is applied after both flags are restored and the controller's event state
        // is back to what it was.
        layout.applyDynamic();
      }
    }
  }

  /**
   * Attributable holding the graph, view, ruler, grid and layout attribute
   * categories in its "set". Access to single attributes is not supported;
   * attributes are applied as whole sets or trees.
   */
  private class Attributable implements AttributableOnSet {

    /** holds the attributes */
    AttributeSet set;

    /**
     * Gates only notifyListeners; the set can still be read and written while events are disabled.
     */
    private boolean eventsEnabled = true;

    /** the graph at which this delegate is associated */
    Graph activegraph;

    /** attributablelisteners of this object */
    final ArrayList attributableOnSetListeners;

    /**
     * Creates a new Attributable.
     */
    Attributable() {
      // Each listener is stored at most once, because addAttributableOnSetListener checks for it
      // first.
      this.attributableOnSetListeners = new ArrayList(1);
    }

    /**
     * Not supported!
     * 
     * @throws DynamicException
     */
    public Attribute getAttribute(String label) {
      // Single-attribute access always throws, so editors must read and write this object through
      // whole sets or trees.
      throw new DynamicException("operation not supported!!");
    }

    /**
     * Not supported!
     * 
     * @throws DynamicException
     */
    public void setAttribute(Attribute attr) {
      throw new DynamicException("operation not supported!!");
    }

    /**
     * Not supported!
     * 
     * @throws DynamicException
     */
    public Object getAttributeValue(String label) {
      throw new DynamicException("operation not supported!!");
    }

    /**
     * Not supported!
     * 
     * @throws DynamicException
     */
    public void setAttributeValue(String label, Object obj) {
      throw new DynamicException("operation not supported!!");
    }

    /**
     * Not supported!
     * 
     * @throws DynamicException
     */
    public AttributeType getAttributeType(String arg0) {
      throw new DynamicException("operation not supported!!");
    }

    /**
     * Returns the whole attribute set managed by this Attributable.
     */
    public AttributeSet getAttributes() {
      // Returns the live shared set, so changes made by the update methods show through without
      // calling again.
      return set;
    }

    /**
     * Will be called with a modified or added attribute set.
     */
    public void setAttributes(AttributeSet attributables) {

      // clone attributes to ensure decoupling from original attributes
      try {
        // Works on a clone of the incoming set; if cloning throws, the caller's own set is used as
        // is. The argument must be an AttributeCollection for the cast to succeed.
        attributables = (AttributeSet) ((AttributeCollection) attributables)
            .clone();
      } catch (Exception cnse) {
        // should never happen
      }

      // set these attributes
      final GraphPanel graphPanel = getGraphPanel();
      // journalPreAction is called before try, and journalPostAction is called in finally, so the
      // journal is closed even when an apply step throws. Listeners are notified only when every
      // step completes.
      final VisualGraphView view = graphPanel.getVisualGraph();
      view.journalPreAction();
      try {

        Attribute customAttr = attributables
            .get("Custom");

        // Custom is written back only when determineAttributableOnSet has set an active graph and
        // the incoming set carries a non-null Custom value.
        if (activegraph != null && customAttr != null) {
          AttributeSet customAttributes = (AttributeSet) customAttr.getValue();
          if (customAttributes != null) {
            activegraph.setCustomAttributes(customAttributes);
          }
        }

        // Ruler and grid go first, then view settings, then antialiasing; each looks its category
        // up through findAttribute, so flat and "Graph"-rooted sets both work.
        applyRulerAndGrid(attributables);
        applyViewAttributes(attributables);
        applyAntialiasing(attributables);
      } finally {
        view.journalPostAction();
      }
      notifyListeners();
    }

    /**
     * Wraps clones of the categories under a single "Graph" entry. Custom is copied only if
     * present; the seven other categories get an empty set when missing, so the tree has a fixed
     * shape. Any exception stops copying and returns the root built so far.
     */
    public AttributeSet getAttributesTree() {
      AttributeFactory factory = AttributeFactory.newInstance();
      AttributeSet root = factory.newAttributeSet();
      try {
        AttributeSet graphAttrs = factory.newAttributeSet();
        root.add(factory.newAttribute("Graph", graphAttrs));

        // custom
        copyAttribute(graphAttrs, "Custom", false);

        // layout
        copyRequiredAttribute(graphAttrs, "Layout");

        // view
        copyRequiredAttribute(graphAttrs, "View");

        // ruler
        copyRequiredAttribute(graphAttrs, "Ruler");

        // grid
        copyRequiredAttribute(graphAttrs, "Grid");

        // general
        copyRequiredAttribute(graphAttrs, "General");

        // characteristics
        copyRequiredAttribute(graphAttrs,
            "Characteristics");

        // geometry
        copyRequiredAttribute(graphAttrs, "Geometry");

      } catch (AttributeException e) {
        // TODO: handle exception
      } catch (ConstraintViolationException e) {
        // TODO: handle exception
      } catch (CloneNotSupportedException e) {
        // TODO handle exception
      }
      return root;
    }

    /**
     * Required categories appear in the tree even when the shared set lacks them.
     */
    private void copyRequiredAttribute(AttributeSet gr, String name)
        throws CloneNotSupportedException, IllegalAttributeException,
        IllegalNameException, IllegalValueException,
        ConstraintViolationException {
      copyAttribute(gr, name, true);
    }

    /**
     * Existing categories are cloned, so editing the returned tree does not reach the shared set
     * until setAttributesTree applies it.
     */
    private void copyAttribute(AttributeSet gr, String name, boolean required)
        throws CloneNotSupportedException, IllegalAttributeException,
        IllegalNameException, IllegalValueException,
        ConstraintViolationException {
      Attribute v;
      if ((v = set.get(name)) != null)
        gr.add((Attribute) v.clone());
      else if (required) {
        AttributeFactory factory = AttributeFactory.newInstance();
        gr.add(factory.newAttribute(name, factory.newAttributeSet()));
      }

    }

    /**
     * Expects the tree shape from getAttributesTree; Custom is read only from under "Graph", while
     * the other categories are found through findAttribute.
     */
    public void setAttributesTree(AttributeSet attributes) {
      final GraphPanel graphPanel = getGraphPanel();
      final VisualGraphView view = graphPanel.getVisualGraph();
      try {
        // Here journalPreAction is inside try, so journalPostAction runs in finally even if the
        // pre-action throws.
        view.journalPreAction();
        Attribute graphAttr = attributes.get("Graph");
        if (graphAttr != null) {
          Attribute customAttr = ((AttributeSet) graphAttr.getValue())
              .get("Custom");
          if (activegraph != null && customAttr != null) {
            AttributeSet custom = (AttributeSet) customAttr.getValue();
            if (custom != null) {
              activegraph.setCustomAttributes(custom);
            }
            // After Custom is written, the graph categories are rebuilt and listeners are notified
            // at once. With Custom present, listeners therefore get two events in total.
            updateGraphAttributes(graphPanel.getVisualGraph().getGraph(),
                graphPanel.getVisualGraph());
            notifyListeners();
          }
        }
        // Ruler and grid always use their tree setters here, whatever treeMode is, while
        // applyViewAttributes and applyLayoutAttributes still follow treeMode.
        applyRulerAndGridTree(attributes);
        applyViewAttributes(attributes);
        applyLayoutAttributes(view, attributes);
        applyAntialiasing(attributes);

        // Rebuilds the view and layout categories after applying, so the shared set reflects the
        // values the view and controller now hold.
        updateViewAttributes(view);
        updateLayoutAttributes(view);
      } finally {
        view.journalPostAction();
      }
      notifyListeners();
    }

    /**
     * Works for both shapes, since findAttribute resolves "Graph"/"View" in a tree and "View" in a
     * flat set. The entry's value must be a Boolean.
     */
    private void applyAntialiasing(AttributeSet attributes) {
      Attribute viewAttr = findAttribute(attributes, "View");
      if (viewAttr != null) {
        Attribute aa = findAttribute((AttributeSet) viewAttr.getValue(),
            ATTRIBUTE_ANTIALIAS);
        if (aa != null) {
          getGraphPanel().setAntialiasing(((Boolean) aa.getValue()).booleanValue());
        }
      }
    }

    /**
     * Duplicate registrations are ignored, so a listener receives each notification only once.
     */
    public void addAttributableOnSetListener(AttributableOnSetListener l) {
      if (!attributableOnSetListeners.contains(l)) {
        attributableOnSetListeners.add(l);
      }
    }

    /**
     * Removing an unregistered listener does nothing.
     */
    public void removeAttributableOnSetListener(AttributableOnSetListener l) {
      if (attributableOnSetListeners.contains(l)) {
        attributableOnSetListeners.remove(l);
      }
    }

    public void enableAttributableEvents() {
      eventsEnabled = true;
    }

    public void disableAttributableEvents() {
      eventsEnabled = false;
    }

    public boolean areAttributableEventsEnabled() {
      return eventsEnabled;
    }

    /**
     * If the set has a "Graph" entry, only the set under it is searched. For example, a tree root
     * resolves "View" as Graph/View, and a flat set resolves "View" directly.
     */
    private Attribute findAttribute(AttributeSet attrs, String name) {
      Attribute a = null;
      if ((a = attrs.get("Graph")) != null) {
        // attributes within Graph
        return ((AttributeSet) a.getValue())
            .get(name);
      }
      return attrs.get(name);
    }

    /**
     * Reads DrawingOrder, Background or BackgroundSubSet, and the mode-registration flag from the
     * View category. Each part is applied only if present.
     */
    private void applyViewAttributes(AttributeSet attributes) {
      final GraphPanel graphPanel = getGraphPanel();
      final VisualGraphView visualGraph = graphPanel.getVisualGraph();
      // apply view settings
      Attribute v = findAttribute(attributes, "View");
      // Without a View category nothing here changes.
      if (v != null) {
        AttributeSet viewAttr = (AttributeSet) v.getValue();
        Attribute vo = viewAttr.get("DrawingOrder");
        if (vo != null) {
          Object o = vo.getValue();
          int order;
          if (o.equals("Edges first")) {
            order = 0;
          } else if (o.equals("Free")) {
            order = 2;
          } else
            order = 1;
          visualGraph.setDrawingOrder(order);
        }

        Attribute vo_bg = viewAttr.get("Background");
        if (vo_bg != null) {
          visualGraph.setPaint((PaintFormat) vo_bg.getValue());
        } else {
          if ((vo = findAttribute(viewAttr,
              "BackgroundSubSet")) != null) {
            if (treeMode) {
              PaintFormat pf = PrimitiveAttributes.createPaintFromAttributesTree(
                  graphPanel.getVisualGraph().getPaint(),
                  (AttributeSet) vo.getValue());
              graphPanel.getVisualGraph().setPaint(pf);
            }
          }
        }
        // True registers the current paint for the current mode mask. False rebuilds the mode
        // paints without the matching entry. A missing flag leaves mode paints untouched.
        Boolean modeflag = (Boolean) AttributeOperations
            .getFirstValueInList(viewAttr,
                "Background registered for mode");
        if (modeflag != null) {
          if (modeflag.booleanValue()) {
            visualGraph.setModePaint(visualGraph.getPaint(), visualGraph
                .getModemask());
          } else {
            // The value is read straight from the View set; the cast requires a Boolean or null.
            AttributeList list = AttributeFactory.newInstance()
                .newAttributeList();
            // Limits removal to a single entry, so a later entry with the same mode is kept.
            boolean bagchanged = false;
            // Each entry must be an attribute set holding an Integer "mode"; a missing "mode"
            // value fails when it is unboxed.
            for (Iterator iterator = visualGraph.getModePaints().iterator(); iterator
                .hasNext();) {
              Attribute mode = (Attribute) iterator.next();
              Integer md = (Integer) AttributeOperations
                  .getFirstValueInList((AttributeSet) mode.getValue(),
                      "mode");
              Integer mdk = (Integer) AttributeOperations
                  .getFirstValueInList((AttributeSet) mode.getValue(),
                      "modeMask");
              // Only the first entry whose mode equals the current mode mask exactly is dropped,
              // matching the check in updateViewAttributes; all other entries are cloned into the
              // new list.
              if (bagchanged == false
                  && md.intValue() == visualGraph.getModemask()) {
                // dont copy the mode, the mode to this modemask
                // will be removed !!!
                bagchanged = true;
              } else {
                // An entry whose clone throws is dropped from the rebuilt list.
                try {
                  list.add((Attribute) mode.clone());
                } catch (Exception e) {
                }
              }
            }
            // The rebuilt list replaces the mode paints even when no entry matched, so all
            // remaining entries become clones.
            visualGraph.setModePaints(list);
          }
        }

      }
    }

    /**
     * Flat-path counterpart of applyRulerAndGridTree. The setter follows treeMode, and the view is
     * refreshed once after both ruler and grid are applied.
     */
    private void applyRulerAndGrid(AttributeSet attributables) {
      final GraphPanel graphPanel = getGraphPanel();
      // set ruler settings
      Attribute v = findAttribute(attributables, "Ruler");
      // Ruler and grid are written to the panel's visual graph, the same objects
      // updateViewAttributes read them from.
      if (v != null) {
        final CompositeViewRuler ruler = graphPanel.getVisualGraph().getRuler();
        if (treeMode) {
          ruler.setAttributesTree((AttributeSet) v.getValue());
        } else {
          ruler.setAttributes((AttributeSet) v.getValue());
        }
      }
      // set grid settings
      v = findAttribute(attributables, "Grid");
      if (v != null) {
        final CompositeViewGrid grid = graphPanel.getVisualGraph().getGrid();
        if (treeMode) {
          grid.setAttributesTree((AttributeSet) v.getValue());
        } else {
          grid.setAttributes((AttributeSet) v.getValue());
        }
      }
      // Called even when neither category was present, so the view is refreshed on every call.
      graphPanel.getVisualGraph().updateView(false);
    }

    /**
     * Used by setAttributesTree; always calls the tree setters whatever treeMode is.
     */
    private void applyRulerAndGridTree(AttributeSet attributables) {
      final GraphPanel graphPanel = getGraphPanel();
      // set ruler settings
      Attribute v = findAttribute(attributables, "Ruler");
      if (v != null) {
        final CompositeViewRuler ruler = graphPanel.getVisualGraph().getRuler();
        ruler.setAttributesTree((AttributeSet) v.getValue());
      }
      // set grid settings
      v = findAttribute(attributables, "Grid");
      if (v != null) {
        final CompositeViewGrid grid = graphPanel.getVisualGraph().getGrid();
        grid.setAttributesTree((AttributeSet) v.getValue());
      }
      graphPanel.getVisualGraph().updateView(false);
    }

    /**
     * Does nothing when the view has no layout controller, matching updateLayoutAttributes, which
     * then adds no Layout category.
     */
    private void applyLayoutAttributes(VisualGraphView visualGraph,
        AttributeSet localAttributable) {
      final LayoutController controller = visualGraph.getLayoutController();
      if (controller != null) {
        Attribute v = findAttribute(localAttributable,
            "Layout");
        if (v != null) {
          // The setter follows treeMode, matching the form updateLayoutAttributes exposed.
          if (treeMode) {
            controller.setAttributesTree((AttributeSet) v.getValue());
          } else {
            controller.setAttributes((AttributeSet) v.getValue());
          }
        }
      }
    }

    /**
     * Sends each registered listener a new event with this Attributable as its source; nothing is
     * sent while events are disabled.
     */
    public void notifyListeners() {
      if (areAttributableEventsEnabled()) {
        // The raw list holds only listeners added through addAttributableOnSetListener, which
        // makes the cast hold.
        for (AttributableOnSetListener l : (ArrayList<AttributableOnSetListener>) attributableOnSetListeners) {
          l.attributesChanged(new AttributableOnSetEvent(
              2, this, null, null,
              null, null));
        }
      }
    }
  }

  /**
   * Refreshes the view attributes when the view mode changes.
   */
  private final class CompositeViewModeListener extends CompositeViewAdapter {
    /**
     * The view passed in when the listener was created; it is refreshed on each mode change.
     */
    private final VisualGraphView view;

    public CompositeViewModeListener(VisualGraphView cview) {
      this.view = cview;
    }

    /**
     * The mode-registration flag depends on the mode mask, so the view categories are recomputed
     * before listeners are told.
     */
    public void viewModeChanged(ViewModeChangeEvent evt) {
      updateViewAttributes(view);
      attributable.notifyListeners();
    }
  }

  /**
   * Listens on changes on graph attributes. If attribute changes, a new
   * attributable must be created and the view refreshed.
   * 
   */
  private final class GraphAttributableOnSetListener implements
      AttributableOnSetListener {
    /**
     * These references are kept so detachListeners can unregister from the exact objects
     * attachListeners registered with.
     */
    final Graph graph;

    final CompositeViewGrid grid;

    final CompositeViewRuler ruler;

    final LayoutController layoutCntrl;
    private VisualGraphView view;
    public CompositeViewListener viewListener;
    public VisualGraphViewListener visualGraphViewListener;

    GraphAttributableOnSetListener(Graph graph, CompositeViewGrid grid,
        CompositeViewRuler ruler, LayoutController layoutCntrl,
        VisualGraphView view) {
      this.graph = graph;
      this.grid = grid;
      this.ruler = ruler;
      this.layoutCntrl = layoutCntrl;
      this.view = view;
      // The two view listeners are created here and stored, so detachListeners can remove exactly
      // these instances.
      this.viewListener = new CompositeViewModeListener(this.view);
      this.visualGraphViewListener = new VisualGraphViewParameterListener(
          view);
    }

    /**
     * Rebuilds the graph, layout and view categories from the panel's current visual graph,
     * whichever object raised the event.
     */
    public void attributesChanged(AttributableOnSetEvent ev) {
      GraphPanel graphPanel = getGraphPanel();
      // Listeners are notified below even when there is no panel and no categories were rebuilt.
      if (graphPanel != null) {
        updateGraphAttributes(graphPanel.getVisualGraph().getGraph(),
            graphPanel.getVisualGraph());
        updateLayoutAttributes(graphPanel.getVisualGraph());
        updateViewAttributes(graphPanel.getVisualGraph());
        // layout controller changes do not mark the panel as modified
        if (ev.getAttributableOnSet() != layoutCntrl) {
          graphPanel.setModified();
        }
      }
      // Editor listeners are notified after the rebuild, so they read the updated categories.
      attributable.notifyListeners();
    }

  }

  /**
   * Refreshes the view categories and notifies editor listeners when the controller, rule registry
   * or drawing order of the view changes.
   */
  private final class VisualGraphViewParameterListener implements
      VisualGraphViewListener {

    private final VisualGraphView view;

    public VisualGraphViewParameterListener(VisualGraphView view) {
      this.view = view;
    }

    /**
     * Invoked, when the layout controller has changed.
     */
    public void layoutControllerChanged(LayoutController oldController,
        LayoutController newController) {
      // Only the view categories are rebuilt here; the Layout category is refreshed by
      // determineAttributableOnSet, by attribute events and by setAttributesTree.
      updateViewAttributes(view);
      attributable.notifyListeners();
    }

    /**
     * Invoked, when the rule registry has changed.
     */
    public void ruleRegistryChanged(RuleRegistry oldRegistry,
        RuleRegistry ruleRegistry) {
      // A new rule registry only triggers a view-category rebuild and notification.
      updateViewAttributes(view);
      attributable.notifyListeners();
    }

    /**
     * Invoked, when the drawing order has changed.
     */
    public void drawingOrderChanged() {
      // Keeps the DrawingOrder entry in step when the order is changed outside the editor.
      updateViewAttributes(view);
      attributable.notifyListeners();
    }
  }
}
