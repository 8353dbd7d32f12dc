// Stand-in for the maker's absent framework, written from its callers.
// Plain stand-in: the visual graph view holding its objects, selection, zoom/viewport, modes,
// listeners, journal and clipboard, driven by the mouse input of the graph panel.
package com.fensanix.graph.view;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.CompositeRendering;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.event.CompositeEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewScrolledEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.composite.util.TransformMath;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.KeyStroke;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.graph.controller.GraphController;
import com.fensanix.graph.event.ClipboardEvent;
import com.fensanix.graph.event.ClipboardListener;
import com.fensanix.graph.event.VetoableVisualGraphEventMediatorListener;
import com.fensanix.graph.event.VisualEdgeEvent;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.event.VisualGraphEventMediatorListener;
import com.fensanix.graph.event.VisualGraphListener;
import com.fensanix.graph.event.VisualNodeEvent;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.Node;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.rule.handler.VisualNodeDropHandler;
import com.fensanix.graph.rule.handler.VisualNodeMovedInSubgraphHandler;
import com.fensanix.graph.rule.handler.VisualSubgraphRemoveHandler;
import com.fensanix.graph.view.event.VisualGraphViewListener;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.interaction.InteractionInfo;
import com.fensanix.graphics.render.Renderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisualGraphView extends CompositeView implements VisualGraph, Observable {
    public static final String DRAGREPRESENTAION_KEY_COPY_SINGLE = "copy.single";
    public static final String DRAGREPRESENTAION_KEY_COPY_MULTI = "copy.multi";
    public static final String HIGHLIGHT_KEY_COPY = "highlight.copy";

    /** Mode bits. */
    public static final int MODE_SELECT = 1, MODE_EDIT = 2, MODE_POPUP = 4, MODE_CONNECT = 8,
        MODE_NO_INPLACE_EDIT = 0x400, MODE_DYNAMIC_LAYOUT = 4096;

    /** Layer bits of draw(): background, grid, nodes, edges, highlights, drag composites, selection marks. */
    public static final int LAYER_BACKGROUND = 1, LAYER_GRID = 2, LAYER_SELECTION = 4, LAYER_NODES = 0x10,
        LAYER_EDGES = 0x20, LAYER_HIGHLIGHTS = 0x80, LAYER_DRAG = 0x1E00, LAYER_SCREEN = 0x80000000;

    /** Paste orientations: 1 horizontal (left to right), 2 vertical (top to bottom). */
    public static final int PASTE_HORIZONTAL = 1, PASTE_VERTICAL = 2;

    private static final PaintFormat SELECTION_PAINT = new PaintFormat(PaintFormat.STYLE_SOLID, 0xff3060ff, 0xff000000, 0, 0, null, 0, false);
    private static final StrokeFormat HIGHLIGHT_STROKE = new StrokeFormat(StrokeFormat.STYLE_SOLID, 2, 0xffff8000, null);
    private static final StrokeFormat BAND_STROKE = new StrokeFormat(StrokeFormat.STYLE_DASH, 1, 0xff404040, null);

    private Graph graph;
    private GraphController graphController;
    final ContainerSupport contents = new ContainerSupport(this);

    private final List visualGraphListeners = new ArrayList();
    private final List visualMediatorListeners = new ArrayList();
    private final List vetoableMediatorListeners = new ArrayList();
    private final List clipboardListeners = new ArrayList();
    private final List viewParameterListeners = new ArrayList();
    private final List attributableListeners = new ArrayList();
    private final DefaultObservable observable = new DefaultObservable();

    private LayoutController layoutController;
    private RuleRegistry ruleRegistry = new RuleRegistry();
    private InteractionSettings interactionSettings = new InteractionSettings();
    private final InteractionHighlightConfiguration highlightConfiguration = new InteractionHighlightConfiguration();
    private final HandlerRegistry dropHandlers = new HandlerRegistry();
    private final HandlerRegistry movedInSubgraphHandlers = new HandlerRegistry();
    private final HandlerRegistry subgraphRemoveHandlers = new HandlerRegistry();
    private final ViewRepaintManager repaintManager = new ViewRepaintManager();

    // zoom and viewport
    private double scaleX = 1, scaleY = 1, viewOffsetX, viewOffsetY, viewportX, viewportY;

    private int drawingOrder;
    private boolean attendPrintingHints = true;
    private boolean saveLayoutConfiguration = true;
    private int pasteOrientation = PASTE_HORIZONTAL;
    private boolean pasteToCenter;
    private boolean selectPastedElements = true;
    private int clipboardMode;
    private boolean clipping = true;
    private boolean fixingComposites;
    private String defaultEdgeGeometry;
    private String defaultEdgeStyle;
    private AttributeList modePaints = AttributeFactory.newInstance().newAttributeList();

    // keys
    private final Set pressedKeys = new HashSet();
    private final Map keyCommands = new HashMap();

    // journal, clipboard
    private final ViewJournal journal = new ViewJournal(this);
    private static List clipboard = new ArrayList();
    private static VisualGraphView clipboardSource;
    private int pasteCount;
    private boolean pasting, dragging, dropping;

    // drag representations and highlights
    private final List dragComposites = new ArrayList();
    private final List highlights = new ArrayList();
    private final List pendingHighlights = new ArrayList();
    private boolean highlighting;

    // queued events
    private int eventQueueRequests;
    private final List queuedEvents = new ArrayList();

    // interaction state
    private static final int ACT_NONE = 0, ACT_MOVE = 1, ACT_CONNECT = 2, ACT_BAND = 3;
    private int action = ACT_NONE;
    private double[] pressPoint;
    private double[] lastPoint;
    private BaseComposite pressedComposite;
    private VisualNode connectSource;
    private CompositeLine connectLine;
    private Boundary band;

    public VisualGraphView() {
        this(new Graph());
    }

    public VisualGraphView(Graph graph) {
        this.graph = graph;
        modemask = MODE_EDIT | MODE_POPUP;
        paint = PaintFormat.DEFAULT_PAINT_FORMAT_WHITE;
        setBoundingBox(boundingBox.left, boundingBox.right, boundingBox.top, boundingBox.bottom);
        getDragRepresentationRegistry().register(DRAGREPRESENTAION_KEY_COPY_SINGLE, "outline");
        getDragRepresentationRegistry().register(DRAGREPRESENTAION_KEY_COPY_MULTI, "outline");
        getHighlightRegistry().register(HIGHLIGHT_KEY_COPY, "frame");
    }

    // ------------------------------------------------------------------ model

    public Graph getGraph() { return graph; }

    public void setGraph(Graph graph) { this.graph = graph; }

    public GraphController getGraphController() {
        if (graphController == null && graph != null) graphController = new GraphController(graph);
        return graphController;
    }

    public void setGraphController(GraphController c) { graphController = c; }

    // ------------------------------------------------------------------ container

    public Iterator getVisualNodes() { return new ArrayList(contents.nodes).iterator(); }
    public Iterator getVisualEdges() { return new ArrayList(contents.edges).iterator(); }
    public Iterator getIsolatedVisualEdges() { return new ArrayList(contents.isolated).iterator(); }
    public Iterator getVisualGraphObjects() { return contents.objects(); }
    public int getVisualNodeCount() { return contents.nodes.size(); }
    public int getVisualEdgeCount() { return contents.edges.size(); }
    public int getIsolatedVisualEdgeCount() { return contents.isolated.size(); }
    public VisualNode getVisualNodeByID(int id) { return (VisualNode) ContainerSupport.byID(contents.nodes, id); }
    public VisualEdge getVisualEdgeByID(int id) { return (VisualEdge) ContainerSupport.byID(contents.edges, id); }
    public VisualEdge getIsolatedVisualEdgeByID(int id) { return (VisualEdge) ContainerSupport.byID(contents.isolated, id); }

    /** The first node (at any depth) whose model node has the given name or label. */
    public VisualNode getVisualNodeByName(String name) {
        List all = new ArrayList();
        ViewMemento.collectObjects(this, all);
        for (Iterator i = all.iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualNode)) continue;
            Node n = ((VisualNode) o).getNode();
            if (n != null && name != null && (name.equals(n.getName()) || name.equals(n.getLabel()))) return (VisualNode) o;
        }
        return null;
    }

    /** All visual objects at any depth. */
    public List getAllVisualGraphObjects() {
        List all = new ArrayList();
        ViewMemento.collectObjects(this, all);
        return all;
    }

    public void addVisualNode(VisualNode n) {
        if (contents.addNode(n)) {
            addComposite(n.getBaseComposite());
            objectAdded(this, n);
        }
    }

    /** Removes the node and the edges attached to it. */
    public void removeVisualNode(VisualNode n) {
        VisualGraphObjectContainer c = n.getParentContainer();
        if (c == null) return;
        List attached = new ArrayList(n.incoming);
        attached.addAll(n.outgoing);
        for (Iterator i = attached.iterator(); i.hasNext();) {
            VisualEdge e = (VisualEdge) i.next();
            if (e.getParentContainer() != null) e.getParentContainer().removeVisualEdge(e);
        }
        if (c != this) {
            c.removeVisualNode(n);
            return;
        }
        if (contents.removeNode(n)) {
            removeComposite(n.getBaseComposite());
            objectRemoved(this, n);
        }
    }

    public void addVisualEdge(VisualEdge e) {
        if (contents.addEdge(e)) {
            addComposite(e.getBaseComposite());
            objectAdded(this, e);
        }
    }

    public void addIsolatedVisualEdge(VisualEdge e) { addVisualEdge(e); }

    public void removeVisualEdge(VisualEdge e) {
        VisualGraphObjectContainer c = e.getParentContainer();
        if (c != null && c != this) {
            c.removeVisualEdge(e);
            return;
        }
        boolean wasIsolated = contents.isolated.contains(e);
        if (contents.removeEdge(e)) {
            removeComposite(e.getBaseComposite());
            edgeRemoved(this, e, wasIsolated);
        }
    }

    public void removeIsolatedVisualEdge(VisualEdge e) { removeVisualEdge(e); }

    public void visitSubgraphs(VisualGraphVisitor visitor) { contents.visit(visitor, this, 1); }

    public boolean specificPortReassignmentVisualEdgeTarget(VisualEdge e, VisualPortAssignmentPredicate p) {
        return ContainerSupport.reassign(e, p, true);
    }

    public boolean specificPortReassignmentVisualEdgeSource(VisualEdge e, VisualPortAssignmentPredicate p) {
        return ContainerSupport.reassign(e, p, false);
    }

    /** Removes all composites, and with them all visual objects. */
    public void removeAllComposites() {
        contents.nodes.clear();
        contents.edges.clear();
        contents.isolated.clear();
        super.removeAllComposites();
    }

    // ------------------------------------------------------------------ graph events

    void objectAdded(VisualGraphObjectContainer c, VisualGraphObject o) {
        VisualSubgraph sub = c instanceof VisualSubgraph ? (VisualSubgraph) c : null;
        if (o instanceof VisualNode) {
            fireGraphEvent(new VisualGraphEvent(this, this, sub, (VisualNode) o, null, "visualNodeAdded"), 0);
        } else {
            VisualEdge e = (VisualEdge) o;
            fireGraphEvent(new VisualGraphEvent(this, this, sub, null, e, e.isIsolated() ? "isolatedVisualEdgeAdded" : "visualEdgeAdded"),
                e.isIsolated() ? 4 : 2);
        }
        repaintManager.invalidate(1);
    }

    void objectRemoved(VisualGraphObjectContainer c, VisualGraphObject o) {
        VisualSubgraph sub = c instanceof VisualSubgraph ? (VisualSubgraph) c : null;
        fireGraphEvent(new VisualGraphEvent(this, this, sub, (VisualNode) o, null, "visualNodeRemoved"), 1);
        repaintManager.invalidate(1);
    }

    void edgeRemoved(VisualGraphObjectContainer c, VisualEdge e, boolean wasIsolated) {
        VisualSubgraph sub = c instanceof VisualSubgraph ? (VisualSubgraph) c : null;
        fireGraphEvent(new VisualGraphEvent(this, this, sub, null, e, wasIsolated ? "isolatedVisualEdgeRemoved" : "visualEdgeRemoved"),
            wasIsolated ? 5 : 3);
        repaintManager.invalidate(1);
    }

    /** Tells the listeners that a layout ran on this view. */
    public void fireLayout() {
        fireGraphEvent(new VisualGraphEvent(this, this, null, null, null, "layout"), 6);
    }

    /** kind: 0 node added, 1 node removed, 2 edge added, 3 edge removed, 4/5 isolated edge added/removed, 6 layout. */
    private void fireGraphEvent(VisualGraphEvent ev, int kind) {
        if (eventQueueRequests > 0) {
            queuedEvents.add(new Object[] {ev, Integer.valueOf(kind)});
            return;
        }
        deliver(ev, kind);
    }

    private void deliver(VisualGraphEvent ev, int kind) {
        List ls = new ArrayList(visualGraphListeners);
        for (Iterator i = visualMediatorListeners.iterator(); i.hasNext();) {
            Object l = i.next();
            if (!ls.contains(l)) ls.add(l);
        }
        for (Iterator i = ls.iterator(); i.hasNext();) {
            VisualGraphListener l = (VisualGraphListener) i.next();
            switch (kind) {
                case 0: l.visualNodeAdded(ev); break;
                case 1: l.visualNodeRemoved(ev); break;
                case 2: l.visualEdgeAdded(ev); break;
                case 3: l.visualEdgeRemoved(ev); break;
                case 4: l.isolatedVisualEdgeAdded(ev); break;
                case 5: l.isolatedVisualEdgeRemoved(ev); break;
                default: l.layout(ev); break;
            }
            if (l instanceof VisualGraphEventMediatorListener) {
                VisualGraphEventMediatorListener m = (VisualGraphEventMediatorListener) l;
                switch (kind) {
                    case 0: m.visualNodeAdded(new VisualNodeEvent(this, ev.getSubjectVisualNode())); break;
                    case 1: m.visualNodeRemoved(new VisualNodeEvent(this, ev.getSubjectVisualNode())); break;
                    case 2: m.visualEdgeAdded(new VisualEdgeEvent(this, ev.getSubjectVisualEdge())); break;
                    case 3: m.visualEdgeRemoved(new VisualEdgeEvent(this, ev.getSubjectVisualEdge())); break;
                    case 4: m.isolatedVisualEdgeAdded(new VisualEdgeEvent(this, ev.getSubjectVisualEdge())); break;
                    case 5: m.isolatedVisualEdgeRemoved(new VisualEdgeEvent(this, ev.getSubjectVisualEdge())); break;
                    default: break;
                }
            }
        }
    }

    public void enableEventQueueRequests(int mask) { eventQueueRequests++; }

    public void disableEventQueueRequests(int mask) {
        if (eventQueueRequests > 0) eventQueueRequests--;
        if (eventQueueRequests == 0) flushQueuedEvents();
    }

    public void flushQueuedEvents() {
        List q = new ArrayList(queuedEvents);
        queuedEvents.clear();
        int saved = eventQueueRequests;
        eventQueueRequests = 0;
        try {
            for (Iterator i = q.iterator(); i.hasNext();) {
                Object[] e = (Object[]) i.next();
                deliver((VisualGraphEvent) e[0], ((Integer) e[1]).intValue());
            }
        } finally {
            eventQueueRequests = saved;
        }
    }

    /** Every view and composite event invalidates the cached background. */
    public void fireMediatorEvent(CompositeEvent e) {
        repaintManager.invalidate(1);
        super.fireMediatorEvent(e);
    }

    // ------------------------------------------------------------------ listeners

    public void addVisualGraphListener(VisualGraphListener l) { addOnce(visualGraphListeners, l); }
    public void removeVisualGraphListener(VisualGraphListener l) { visualGraphListeners.remove(l); }
    public void addVisualEventMediatorListener(VisualGraphEventMediatorListener l) { addOnce(visualMediatorListeners, l); }
    public void removeVisualEventMediatorListener(VisualGraphEventMediatorListener l) { visualMediatorListeners.remove(l); }
    public void addVetoableVisualEventMediatorListener(VetoableVisualGraphEventMediatorListener l) { addOnce(vetoableMediatorListeners, l); }
    public void removeVetoableVisualEventMediatorListener(VetoableVisualGraphEventMediatorListener l) { vetoableMediatorListeners.remove(l); }
    public void addClipboardListener(ClipboardListener l) { addOnce(clipboardListeners, l); }
    public void removeClipboardListener(ClipboardListener l) { clipboardListeners.remove(l); }
    public void addVisualGraphViewListener(VisualGraphViewListener l) { addOnce(viewParameterListeners, l); }
    public void removeVisualGraphViewListener(VisualGraphViewListener l) { viewParameterListeners.remove(l); }
    public void addAttributableOnSetListener(AttributableOnSetListener l) { addOnce(attributableListeners, l); }
    public void removeAttributableOnSetListener(AttributableOnSetListener l) { attributableListeners.remove(l); }

    private static void addOnce(List l, Object o) {
        if (o != null && !l.contains(o)) l.add(o);
    }

    /** Tells the attribute listeners that the view's settings changed. */
    protected void fireViewAttributesChanged() {
        if (attributableListeners.isEmpty()) return;
        AttributableOnSetEvent ev = new AttributableOnSetEvent(
            new com.fensanix.generic.attribute.GenericAttributableOnSet(AttributeFactory.newInstance().newAttributeSet()));
        Object[] ls = attributableListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((AttributableOnSetListener) ls[i]).attributesChanged(ev);
    }

    // observable

    public void addObserver(Observer o) { observable.addObserver(o); }
    public void deleteObserver(Observer o) { observable.deleteObserver(o); }
    public void deleteObservers() { observable.deleteObservers(); }
    public Collection getObservers() { return observable.getObservers(); }
    public void setChanged() { observable.setChanged(); }
    public void clearChanged() { observable.clearChanged(); }
    public void notifyObservers() { notifyObservers(null); }

    public void notifyObservers(Object arg) {
        observable.setChanged();
        Object[] os = observable.getObservers().toArray();
        observable.clearChanged();
        for (int i = 0; i < os.length; i++) ((Observer) os[i]).update(this, arg);
    }

    /** Refreshes the observers (the panel repaints and updates its scroll bars). */
    public void updateView() { updateView(true); }

    public void updateView(boolean invalidate) {
        if (invalidate) repaintManager.invalidate(7);
        notifyObservers();
    }

    public void destroy() {
        unselectAll();
        visualGraphListeners.clear();
        visualMediatorListeners.clear();
        vetoableMediatorListeners.clear();
        clipboardListeners.clear();
        viewParameterListeners.clear();
        attributableListeners.clear();
        viewListeners.clear();
        mediatorListeners.clear();
        observable.deleteObservers();
        journal.clear();
        if (clipboardSource == this) clipboardSource = null;
    }

    // ------------------------------------------------------------------ settings

    public LayoutController getLayoutController() { return layoutController; }

    public void setLayoutController(LayoutController c) {
        LayoutController old = layoutController;
        layoutController = c;
        if (c != null) c.setVisualGraphObjectContainer(this);
        Object[] ls = viewParameterListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((VisualGraphViewListener) ls[i]).layoutControllerChanged(old, c);
        fireViewAttributesChanged();
    }

    public RuleRegistry getRuleRegistry() { return ruleRegistry; }

    public void setRuleRegistry(RuleRegistry r) { setRuleRegistry(r, true); }

    public void setRuleRegistry(RuleRegistry r, boolean notify) {
        RuleRegistry old = ruleRegistry;
        ruleRegistry = r;
        if (!notify) return;
        Object[] ls = viewParameterListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((VisualGraphViewListener) ls[i]).ruleRegistryChanged(old, r);
        fireViewAttributesChanged();
    }

    public InteractionSettings getInteractionSettings() { return interactionSettings; }
    public void setInteractionSettings(InteractionSettings s) { interactionSettings = s != null ? s : new InteractionSettings(); }
    public InteractionHighlightConfiguration getInteractionHighlightConfiguration() { return highlightConfiguration; }
    public HandlerRegistry getVisualNodeDropHandlerRegistry() { return dropHandlers; }
    public HandlerRegistry getVisualNodeMovedInSubgraphHandlerRegistry() { return movedInSubgraphHandlers; }
    public HandlerRegistry getVisualSubgraphRemoveHandlerRegistry() { return subgraphRemoveHandlers; }
    public ViewRepaintManager getRepaintManager() { return repaintManager; }

    public int getDrawingOrder() { return drawingOrder; }

    public void setDrawingOrder(int order) {
        if (order == drawingOrder) return;
        drawingOrder = order;
        repaintManager.invalidate(1);
        fireViewAttributesChanged();
        Object[] ls = viewParameterListeners.toArray();
        for (int i = 0; i < ls.length; i++) ((VisualGraphViewListener) ls[i]).drawingOrderChanged();
    }

    public boolean getAttendPrintingHints() { return attendPrintingHints; }
    public void setAttendPrintingHints(boolean b) { attendPrintingHints = b; }
    public boolean isSaveLayoutConfiguration() { return saveLayoutConfiguration; }
    public void setSaveLayoutConfiguration(boolean b) { saveLayoutConfiguration = b; }
    public int getPasteOrientation() { return pasteOrientation; }
    public void setPasteOrientation(int o) { pasteOrientation = o; }
    public boolean isPasteToCenter() { return pasteToCenter; }
    public void setPasteToCenter(boolean b) { pasteToCenter = b; }
    public boolean isSelectPastedElements() { return selectPastedElements; }
    public void setSelectPastedElements(boolean b) { selectPastedElements = b; }
    public int getClipboardMode() { return clipboardMode; }
    public void setClipboardMode(int m) { clipboardMode = m; }
    public boolean isClippingEnabled() { return clipping; }
    public void enableClipping(boolean b) { clipping = b; }
    public boolean isFixingCompositesOnInteraction() { return fixingComposites; }
    public void enableFixingCompositesOnInteraction(boolean b) { fixingComposites = b; }
    public String getDefaultEdgeGeometry() { return defaultEdgeGeometry; }
    public void setDefaultEdgeGeometry(String g) { defaultEdgeGeometry = g; }
    public String getDefaultEdgeStyle() { return defaultEdgeStyle; }
    public void setDefaultEdgeStyle(String s) { defaultEdgeStyle = s; }

    public void setDefaultEdgeRule(String rule) {
        if (ruleRegistry != null && rule != null) ruleRegistry.setDefaultEdgeRule(rule);
    }

    public void setPaint(PaintFormat p) {
        super.setPaint(p);
        repaintManager.invalidate(1);
    }

    /** Entries (attribute sets with "mode", "modeMask" and "paint") giving the background per mode mask. */
    public AttributeList getModePaints() { return modePaints; }

    public void setModePaints(AttributeList list) {
        modePaints = list != null ? list : AttributeFactory.newInstance().newAttributeList();
        repaintManager.invalidate(1);
    }

    /** Registers the paint as background while the given mode bits are set. */
    public void setModePaint(PaintFormat p, int mode) {
        setModePaint(p, mode, mode == 0 ? -1 : mode);
    }

    /** Registers the paint as background while (modemask & modeMask) == mode (replacing an entry for the same pair). */
    public void setModePaint(PaintFormat p, int mode, int modeMask) {
        AttributeList list = AttributeFactory.newInstance().newAttributeList();
        try {
            for (Iterator i = modePaints.iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                AttributeSet s = (AttributeSet) a.getValue();
                Object m = s.get("mode") != null ? s.get("mode").getValue() : null;
                Object mk = s.get("modeMask") != null ? s.get("modeMask").getValue() : null;
                if (!(Integer.valueOf(mode).equals(m) && Integer.valueOf(modeMask).equals(mk))) list.add(a);
            }
            AttributeFactory f = AttributeFactory.newInstance();
            AttributeSet s = f.newAttributeSet();
            s.add(f.newAttribute("mode", Integer.valueOf(mode)));
            s.add(f.newAttribute("modeMask", Integer.valueOf(modeMask)));
            s.add(f.newAttribute("paint", p));
            list.add(f.newAttribute("ModePaint", s));
        } catch (Exception e) {
            return;
        }
        setModePaints(list);
    }

    /** The background for the current modes: a registered mode paint, else the view paint. */
    public PaintFormat getEffectivePaint() {
        for (Iterator i = modePaints.iterator(); i.hasNext();) {
            Object v = ((Attribute) i.next()).getValue();
            if (!(v instanceof AttributeSet)) continue;
            AttributeSet s = (AttributeSet) v;
            Object m = s.get("mode") != null ? s.get("mode").getValue() : null;
            Object mk = s.get("modeMask") != null ? s.get("modeMask").getValue() : null;
            Object p = s.get("paint") != null ? s.get("paint").getValue() : null;
            int mask = mk instanceof Integer ? ((Integer) mk).intValue() : -1;
            if (m instanceof Integer && ((Integer) m).intValue() == (modemask & mask) && p instanceof PaintFormat) return (PaintFormat) p;
        }
        return getPaint();
    }

    protected void setModemask(int mask) {
        super.setModemask(mask);
        repaintManager.invalidate(1);
    }

    // ------------------------------------------------------------------ zoom and viewport

    /** View units per device pixel at zoom 1. */
    public static final int UNITS_PER_PIXEL = 10;

    /**
     * Device box; the reference coordinate system (what zoom 1 shows) follows it, so that
     * UNITS_PER_PIXEL view units make one pixel at zoom 1 whatever the box size. Listeners hear of
     * a real change only.
     */
    public void setBoundingBox(int left, int right, int top, int bottom) {
        boolean changed = left != boundingBox.left || right != boundingBox.right || top != boundingBox.top || bottom != boundingBox.bottom;
        referenceCoordinateSystem = new CoordinateSystem("Lin", 0, UNITS_PER_PIXEL * Math.max(1, right - left), "Lin", 0,
            UNITS_PER_PIXEL * Math.max(1, bottom - top));
        repaintManager.invalidate(2);
        boundingBox.setBounds(left, top, right, bottom);
        if (changed) fireViewEvent(new ViewParameterChangeEvent(this, 2));
    }

    /** View coordinates onto the device: reference system onto the box, zoomed and scrolled; a given transform after it. */
    public Transform2D getViewTransform(Transform2D after) {
        double bx = boundingBox.getWidth() / referenceCoordinateSystem.getScaleRange(0);
        double by = boundingBox.getHeight() / referenceCoordinateSystem.getScaleRange(1);
        if (Double.isNaN(bx) || Double.isInfinite(bx) || bx == 0) bx = 1;
        if (Double.isNaN(by) || Double.isInfinite(by) || by == 0) by = 1;
        double ax = bx * scaleX, ay = by * scaleY;
        double[] m = {ax, 0, boundingBox.left + viewOffsetX - ax * viewportX, 0, ay, boundingBox.top + viewOffsetY - ay * viewportY};
        if (after != null) m = TransformMath.concat(TransformMath.fromTransform(after), m);
        return TransformMath.toTransform(m);
    }

    /** A device point in view coordinates. */
    public double[] toViewCoordinates(int x, int y) {
        return TransformMath.apply(TransformMath.invert(TransformMath.fromTransform(getViewTransform(null))), x, y);
    }

    public double getScaleX() { return scaleX; }
    public double getScaleY() { return scaleY; }

    public void setScaleX(double s) {
        if (s <= 0 || Double.isNaN(s) || Double.isInfinite(s) || s == scaleX) return;
        scaleX = s;
        viewChanged(1);
    }

    public void setScaleY(double s) {
        if (s <= 0 || Double.isNaN(s) || Double.isInfinite(s) || s == scaleY) return;
        scaleY = s;
        viewChanged(1);
    }

    /** {offset x, offset y, zoom x, zoom y}. */
    public double[] getViewValues() { return new double[] {viewOffsetX, viewOffsetY, scaleX, scaleY}; }

    public void setViewValues(double[] v) {
        if (v == null || v.length < 4) return;
        viewOffsetX = v[0];
        viewOffsetY = v[1];
        if (v[2] > 0) scaleX = v[2];
        if (v[3] > 0) scaleY = v[3];
        viewChanged(1);
    }

    /** {left, top (view coordinates) of the shown part, 1, 1}. */
    public double[] getViewportValues() { return new double[] {viewportX, viewportY, 1, 1}; }

    public void setViewportValues(double[] v) {
        if (v == null || v.length < 2) return;
        double dx = v[0] - viewportX, dy = v[1] - viewportY;
        if (dx == 0 && dy == 0) return;
        viewportX = v[0];
        viewportY = v[1];
        repaintManager.invalidate(2);
        fireViewEvent(new ViewScrolledEvent(this, (int) Math.round(dx), (int) Math.round(dy)));
        if ((disabledEvents & 64) == 0) notifyObservers();
    }

    public void setViewportAndViewValues(double[] viewport, double[] view) {
        setViewValues(view);
        setViewportValues(viewport);
    }

    /** Shows the part starting at x, y (view coordinates). */
    public void scrollTo(double x, double y) {
        setViewportValues(new double[] {x, y, 1, 1});
    }

    private void viewChanged(int type) {
        repaintManager.invalidate(4);
        fireViewEvent(new ViewParameterChangeEvent(this, type));
        if ((disabledEvents & 64) == 0) notifyObservers();
    }

    /** The shown region in view coordinates. */
    public Boundary getVisibleRegion() {
        double[] a = toViewCoordinates(boundingBox.left, boundingBox.top);
        double[] b = toViewCoordinates(boundingBox.right, boundingBox.bottom);
        return new Boundary((int) Math.floor(Math.min(a[0], b[0])), (int) Math.floor(Math.min(a[1], b[1])),
            (int) Math.ceil(Math.max(a[0], b[0])), (int) Math.ceil(Math.max(a[1], b[1])));
    }

    /**
     * {minimum, maximum, value, extent} of the horizontal scroll bar in view units times zoom: the
     * bar spans the view's coordinate system (widened to the graph and the shown part if they
     * reach beyond it); the value is the viewport's left edge.
     */
    public int[] getHorizontalScrollbarValues() { return scrollbarValues(0); }

    public int[] getVerticalScrollbarValues() { return scrollbarValues(1); }

    private int[] scrollbarValues(int axis) {
        Boundary v = getVisibleRegion();
        double s = axis == 0 ? scaleX : scaleY;
        double value = axis == 0 ? viewportX : viewportY;
        double lo = coordinateSystem.getScaleMinimum(axis), hi = coordinateSystem.getScaleMaximum(axis);
        if (getCompositeCount() > 0) {
            Boundary c = getCompositeBoundingBox();
            lo = Math.min(lo, axis == 0 ? c.left : c.top);
            hi = Math.max(hi, axis == 0 ? c.right : c.bottom);
        }
        double vLen = axis == 0 ? v.getWidth() : v.getHeight();
        lo = Math.min(lo, value);
        hi = Math.max(hi, value + vLen);
        int extent = (int) Math.max(1, Math.round(vLen * s));
        int min = (int) Math.floor(lo * s);
        int max = Math.max((int) Math.ceil(hi * s), min + extent);
        int val = (int) Math.max(min, Math.min(max - extent, Math.round(value * s)));
        return new int[] {min, max, val, extent};
    }

    // ------------------------------------------------------------------ modes

    public void enableMode(int mode) {
        super.enableMode(mode);
        if ((mode & MODE_CONNECT) != 0) unselectAll();
    }

    // ------------------------------------------------------------------ selection

    /** The selected composites at any depth, outermost first. */
    public List getSelection() {
        List l = new ArrayList();
        CompositeHierarchy sel = getSelectionHierarchy(1);
        for (int i = 0; i < sel.size(); i++) l.add(sel.getHierarchyPathAt(i).getLastPathComposite());
        return l;
    }

    /** Selects exactly the given composites (or the composites of given visual objects). */
    public void setSelection(List selection) {
        Set wanted = new HashSet();
        if (selection != null) {
            for (Iterator i = selection.iterator(); i.hasNext();) {
                Object o = i.next();
                if (o instanceof VisualGraphObject) o = ((VisualGraphObject) o).getBaseComposite();
                if (o != null) wanted.add(o);
            }
        }
        CompositeHierarchy all = CompositeHierarchyUtilities.buildCompleteHierarchy(this, 0);
        for (int i = 0; i < all.size(); i++) {
            BaseComposite c = all.getHierarchyPathAt(i).getLastPathComposite();
            boolean sel = wanted.contains(c);
            if (c.isSelected() != sel) c.setSelected(sel);
        }
        fireViewEvent(new ViewSelectionChangeEvent(this));
    }

    public void setSelection(ArrayList selection) { setSelection((List) selection); }

    /** Unselects everything, nested composites too. */
    public void unselectAll() {
        CompositeHierarchy sel = getSelectionHierarchy(1);
        for (int i = 0; i < sel.size(); i++) sel.getHierarchyPathAt(i).getLastPathComposite().setSelected(false);
        fireViewEvent(new ViewSelectionChangeEvent(this));
    }

    /** The selected visual objects (any depth, outermost first). */
    public List getSelectedVisualGraphObjects() {
        List l = new ArrayList();
        CompositeHierarchy sel = getSelectionHierarchy(1);
        for (int i = 0; i < sel.size(); i++) {
            BaseComposite c = sel.getHierarchyPathAt(i).getLastPathComposite();
            if (c instanceof VisualGraphObjectComposite) {
                VisualGraphObject o = ((VisualGraphObjectComposite) c).getVisualGraphObject();
                if (o != null && !l.contains(o)) l.add(o);
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Draws the given layers (see the LAYER_ bits) with the view transform, or the given one; the
     * renderer's view scale follows the zoom, so device-sized text and zoomed strokes scale with it.
     */
    public void draw(Renderer renderer, Device device, Transform2D transform, int layers) {
        if (renderer != null) {
            renderer.getConfiguration().set("view_scale_x", Double.valueOf(scaleX));
            renderer.getConfiguration().set("view_scale_y", Double.valueOf(scaleY));
        }
        drawLayers(renderer, device, transform, layers);
    }

    private void drawLayers(Renderer renderer, Device device, Transform2D transform, int layers) {
        Transform2D t = transform != null ? transform : getViewTransform(null);
        if ((layers & LAYER_BACKGROUND) != 0) {
            CompositeRendering.drawBox(device, boundingBox, null, getEffectivePaint(), null);
        }
        if ((layers & LAYER_GRID) != 0) drawGrid(device, t);
        boolean nodes = (layers & LAYER_NODES) != 0, edges = (layers & LAYER_EDGES) != 0;
        if (drawingOrder == 2 && nodes && edges) {
            drawObjects(renderer, device, t, 2);
        } else if (drawingOrder == 1) {
            if (edges) drawObjects(renderer, device, t, 1);
            if (nodes) drawObjects(renderer, device, t, 0);
        } else {
            if (nodes) drawObjects(renderer, device, t, 0);
            if (edges) drawObjects(renderer, device, t, 1);
        }
        if ((layers & LAYER_HIGHLIGHTS) != 0) {
            for (Iterator i = new ArrayList(highlights).iterator(); i.hasNext();) {
                CompositeRendering.drawBox(device, (Boundary) i.next(), t, null, HIGHLIGHT_STROKE);
            }
            if (band != null) CompositeRendering.drawBox(device, band, t, null, BAND_STROKE);
        }
        if ((layers & LAYER_DRAG) != 0) {
            for (Iterator i = new ArrayList(dragComposites).iterator(); i.hasNext();) {
                ((BaseComposite) i.next()).draw(renderer, device, t);
            }
            if (connectLine != null) connectLine.draw(renderer, device, t);
        }
        if ((layers & LAYER_SELECTION) != 0 && (layers & LAYER_SCREEN) != 0) drawSelection(device, t);
    }

    /** kind 0: nodes, subgraphs and other composites; 1: edges; 2: all in their order. */
    private void drawObjects(Renderer renderer, Device device, Transform2D t, int kind) {
        if (kind != 1) {
            for (PrimitiveIteratorHolder h = new PrimitiveIteratorHolder(this); h.hasNext();) {
                CompositeRendering.drawPrimitive(renderer, device, h.next(), t);
            }
        }
        for (BaseCompositeIterator i = getCompositeIterator(); i.hasNext();) {
            BaseComposite c = i.next();
            if (kind == 2 || (c instanceof CompositeLine) == (kind == 1)) c.draw(renderer, device, t);
        }
    }

    private void drawGrid(Device device, Transform2D t) {
        if (grid == null || !grid.isVisible()) return;
        int sx = Math.max(2, grid.getSpacing(0)), sy = Math.max(2, grid.getSpacing(1));
        Boundary v = getVisibleRegion();
        if ((v.getWidth() / sx) * (v.getHeight() / sy) > 40000) return;
        for (int x = (int) Math.floor(v.left / (double) sx) * sx; x <= v.right; x += sx) {
            for (int y = (int) Math.floor(v.top / (double) sy) * sy; y <= v.bottom; y += sy) {
                CompositeRendering.drawBox(device, new Boundary(x, y, x + 1, y + 1), t, PaintFormat.DEFAULT_PAINT_FORMAT_BLACK, null);
            }
        }
    }

    private void drawSelection(Device device, Transform2D t) {
        CompositeHierarchy sel = getSelectionHierarchy(1);
        for (int i = 0; i < sel.size(); i++) {
            CompositeHierarchyPath p = sel.getHierarchyPathAt(i);
            Boundary b = p.getLastPathComposite().getBoundingBox();
            Transform2D pt = Transform2D.combine(t, p.buildTransform(3));
            double[] c = {b.left, b.top, b.right, b.bottom};
            pt.apply(c);
            int[][] pts = {{(int) c[0], (int) c[1]}, {(int) c[2], (int) c[1]}, {(int) c[0], (int) c[3]}, {(int) c[2], (int) c[3]}};
            for (int k = 0; k < pts.length; k++) {
                CompositeRendering.drawBox(device, new Boundary(pts[k][0] - 3, pts[k][1] - 3, pts[k][0] + 3, pts[k][1] + 3), null,
                    SELECTION_PAINT, null);
            }
        }
    }

    /**
     * Draws the graph for printing: the given transform (if any) is applied to the view
     * coordinates first, then the view's coordinate system is mapped onto the given device box;
     * without a box, the given transform or the view transform is used. The background fills the
     * coordinate system's area. No selection marks, highlights or drag composites; the renderer
     * keeps the view scale the printing gave it.
     */
    public void print(Renderer renderer, Device device, Transform2D transform, BoundingBox box, int layers) {
        Transform2D t;
        if (box != null) {
            double[] m = TransformMath.coordinateSystemToBox(getCoordinateSystem(),
                new Boundary(box.coordsX[0], box.coordsY[0], box.coordsX[1], box.coordsY[1]));
            if (transform != null) m = TransformMath.concat(m, TransformMath.fromTransform(transform));
            t = TransformMath.toTransform(m);
        } else {
            t = transform != null ? transform : getViewTransform(null);
        }
        int l = layers & ~(LAYER_SELECTION | LAYER_HIGHLIGHTS | LAYER_DRAG | LAYER_BACKGROUND | LAYER_SCREEN);
        if ((layers & LAYER_BACKGROUND) != 0 && box != null && getEffectivePaint() != null) {
            CoordinateSystem cs = getCoordinateSystem();
            Boundary area = new Boundary((int) Math.floor(cs.getScaleMinimum(0)), (int) Math.floor(cs.getScaleMinimum(1)),
                (int) Math.ceil(cs.getScaleMaximum(0)), (int) Math.ceil(cs.getScaleMaximum(1)));
            CompositeRendering.drawBox(device, TransformMath.applyToBox(TransformMath.fromTransform(t), area), null,
                getEffectivePaint(), null);
        }
        drawLayers(renderer, device, t, l);
    }

    /** Adds a composite drawn on top while dragging (view coordinates). */
    public void addDragComposite(BaseComposite c) {
        if (c != null && !dragComposites.contains(c)) dragComposites.add(c);
    }

    public void removeDragComposite(BaseComposite c) { dragComposites.remove(c); }

    public void beginHighlighting() {
        highlighting = true;
        pendingHighlights.clear();
    }

    public void endHighlighting() {
        highlighting = false;
        highlights.clear();
        highlights.addAll(pendingHighlights);
        pendingHighlights.clear();
    }

    public void clearHighlights() {
        highlights.clear();
        pendingHighlights.clear();
        band = null;
    }

    private void addHighlight(Boundary b) {
        if (b == null) return;
        (highlighting ? pendingHighlights : highlights).add(b);
    }

    /** Highlights the ports (or nodes) within the distance of the line's first and last point. */
    public void highlightPorts(CompositeLine line, int distance) {
        if (line == null) return;
        Coordinate[] c = line.getCoordinates();
        if (c == null || c.length == 0) return;
        int d = Math.max(distance, 1);
        Coordinate[] ends = {c[0], c[c.length - 1]};
        List nodes = new ArrayList();
        for (Iterator i = getAllVisualGraphObjects().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof VisualNode && !(o instanceof VisualSubgraph)) nodes.add(o);
        }
        for (int k = 0; k < ends.length; k++) {
            int x = ends[k].components[0], y = ends[k].components[1];
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                VisualNode n = (VisualNode) i.next();
                Boundary b = viewBox(n);
                if (b == null) continue;
                if (x < b.left - d || x > b.right + d || y < b.top - d || y > b.bottom + d) continue;
                VisualPort p = n.findNearestVisualPort(x, y);
                if (p != null && interactionSettings.getHighlightMode() != 3) {
                    Coordinate pc = toView(n, p.getCoordinate());
                    int r = (int) Math.round(4 * UNITS_PER_PIXEL / scaleX);
                    addHighlight(new Boundary(pc.components[0] - r, pc.components[1] - r, pc.components[0] + r, pc.components[1] + r));
                } else {
                    addHighlight(b);
                }
            }
        }
    }

    /** Highlights the node or subgraph lying under the device point (the dragged node left out). */
    public void highlightEdgeInsertsAndVisualNodeOverlays(VisualNode dragged, int x, int y) {
        VisualNode n = nodeAtDevice(x, y, dragged);
        if (n != null) addHighlight(viewBox(n));
    }

    // ------------------------------------------------------------------ geometry helpers

    /** The object's bounding box in view coordinates. */
    Boundary viewBox(VisualGraphObject o) {
        BaseComposite c = o.getBaseComposite();
        if (c == null) return null;
        Boundary b = c.getBoundingBox();
        CompositeHierarchyPath p = CompositeHierarchyUtilities.getCompositeHierarchyFor(c);
        double[] pts = {b.left, b.top, b.right, b.bottom};
        p.buildTransform(3).apply(pts);
        return new Boundary((int) Math.round(Math.min(pts[0], pts[2])), (int) Math.round(Math.min(pts[1], pts[3])),
            (int) Math.round(Math.max(pts[0], pts[2])), (int) Math.round(Math.max(pts[1], pts[3])));
    }

    /** A point in the space of the object's container, in view coordinates. */
    Coordinate toView(VisualGraphObject o, Coordinate c) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.getCompositeHierarchyFor(o.getBaseComposite());
        double[] pt = {c.components[0], c.components[1]};
        p.buildTransform(3).apply(pt);
        return new Coordinate((int) Math.round(pt[0]), (int) Math.round(pt[1]));
    }

    /** The transform from view coordinates into the inner coordinates of a container (identity for the view). */
    static Transform2D intoContainer(VisualGraphObjectContainer c) {
        if (!(c instanceof VisualSubgraph)) return new Transform2D();
        CompositeHierarchyPath p = CompositeHierarchyUtilities.getCompositeHierarchyFor(((VisualSubgraph) c).getCompositeGroup());
        return p.buildTransform(0);
    }

    private VisualNode nodeAtDevice(int x, int y, VisualNode ignore) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.findZOrderedBaseCompositeHierarchyAt(this, x, y, true, null);
        if (p == null) return null;
        for (int i = p.getPathCount() - 1; i >= 0; i--) {
            BaseComposite c = p.getPathComposite(i);
            if (c instanceof VisualGraphObjectComposite) {
                VisualGraphObject o = ((VisualGraphObjectComposite) c).getVisualGraphObject();
                if (o instanceof VisualNode && o != ignore) return (VisualNode) o;
            }
        }
        return null;
    }

    /** The deepest subgraph under the device point, or this view. */
    VisualGraphObjectContainer containerAtDevice(int x, int y, VisualGraphObject ignore) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.findZOrderedBaseCompositeHierarchyAt(this, x, y, true, null);
        if (p != null) {
            for (int i = p.getPathCount() - 1; i >= 0; i--) {
                BaseComposite c = p.getPathComposite(i);
                if (c instanceof VisualSubgraphComposite && ((VisualSubgraphComposite) c).getVisualSubgraph() != ignore
                    && ((VisualSubgraphComposite) c).getFoldState() != 1) {
                    return ((VisualSubgraphComposite) c).getVisualSubgraph();
                }
            }
        }
        return this;
    }

    private static Coordinate deviceOf(InteractionInfo ii, boolean start) {
        Coordinate c = start ? ii.getStartCoordinate() : ii.getCoordinate();
        if (c == null) c = start ? ii.getCoordinate() : ii.getStartCoordinate();
        return c != null ? c : new Coordinate(0, 0);
    }

    // ------------------------------------------------------------------ mouse interaction

    public void mouseDownAt(InteractionInfo ii) {
        Coordinate d = deviceOf(ii, false);
        pressPoint = toViewCoordinates(d.components[0], d.components[1]);
        lastPoint = pressPoint;
        pressedComposite = topCompositeAt(d.components[0], d.components[1]);
    }

    /** Pointer moves without a button: nothing changes in the view. */
    public void mouseMoveAt(InteractionInfo ii) {
    }

    public void mouseUpAt(InteractionInfo ii) {
        pressedComposite = null;
    }

    public void mouseClickAt(InteractionInfo ii) {
    }

    /** 0: nothing hit, 1: a selected composite hit, 2: an unselected composite hit. */
    public int hitsAt(InteractionInfo ii) {
        Coordinate d = deviceOf(ii, false);
        BaseComposite c = topCompositeAt(d.components[0], d.components[1]);
        if (c == null) return 0;
        return c.isSelected() ? 1 : 2;
    }

    /** The outermost visual composite under the device point whose object may be selected. */
    private BaseComposite topCompositeAt(int x, int y) {
        CompositeHierarchyPath p = CompositeHierarchyUtilities.findZOrderedBaseCompositeHierarchyAt(this, x, y, true, null);
        if (p == null || p.getPathCount() == 0) return null;
        for (int i = p.getPathCount() - 1; i >= 0; i--) {
            BaseComposite c = p.getPathComposite(i);
            if (c instanceof VisualGraphObjectComposite) return c;
        }
        return p.getFirstPathComposite();
    }

    /** Selects what lies under the point (shift/control toggles); returns 1 if something is selected. */
    public int selectAt(InteractionInfo ii) {
        if (!isModeEnabled(MODE_SELECT) && !isModeEnabled(MODE_EDIT)) return 0;
        Coordinate d = deviceOf(ii, false);
        BaseComposite c = topCompositeAt(d.components[0], d.components[1]);
        boolean toggle = ii.isShiftDown() || ii.isControlDown();
        if (c == null) {
            if (!toggle) unselectAll();
            return 0;
        }
        if (toggle) {
            c.setSelected(!c.isSelected());
        } else if (!c.isSelected()) {
            unselectAll();
            c.setSelected(true);
        }
        fireViewEvent(new ViewSelectionChangeEvent(this));
        return c.isSelected() ? 1 : 0;
    }

    private boolean interactionOpen;

    /** Opens the journal step of a mouse interaction (closing one left open by a lost release). */
    public void preAction(InteractionInfo ii) {
        if (interactionOpen) journal.post();
        journal.pre();
        interactionOpen = true;
    }

    public void postAction(InteractionInfo ii) {
        if (!interactionOpen) return;
        interactionOpen = false;
        journal.post();
    }

    /** Starts moving the selection, connecting two nodes or a selection band. */
    public int startActionAt(InteractionInfo ii) {
        Coordinate d = deviceOf(ii, true);
        pressPoint = toViewCoordinates(d.components[0], d.components[1]);
        lastPoint = pressPoint;
        setActing(true);
        action = ACT_NONE;
        BaseComposite c = topCompositeAt(d.components[0], d.components[1]);
        if (isModeEnabled(MODE_CONNECT)) {
            VisualNode n = nodeAtDevice(d.components[0], d.components[1], null);
            if (n != null) {
                connectSource = n;
                Coordinate s = centerOf(n);
                connectLine = new CompositeLine(new Coordinate[] {s, new Coordinate(s)});
                action = ACT_CONNECT;
            }
        } else if (isModeEnabled(MODE_EDIT) && c != null) {
            if (!c.isSelected()) {
                unselectAll();
                c.setSelected(true);
                fireViewEvent(new ViewSelectionChangeEvent(this));
            }
            int copyMask = com.fensanix.generic.util.ModifierConfig.getModifier(com.fensanix.generic.util.ModifierConfig.COPY_ON_MOVE);
            if ((ii.getModifiers() & copyMask) != 0
                || isKeyPressed(com.fensanix.generic.util.ModifierConfig.keyForModifier(copyMask))) {
                copyOnMove();
            }
            action = ACT_MOVE;
        } else if (c == null && (isModeEnabled(MODE_SELECT) || isModeEnabled(MODE_EDIT))) {
            action = ACT_BAND;
            band = new Boundary((int) pressPoint[0], (int) pressPoint[1], (int) pressPoint[0], (int) pressPoint[1]);
        }
        return action;
    }

    /** Replaces the selection by copies of it (left in place), unless a clipboard listener vetoes. */
    private void copyOnMove() {
        List sel = topLevelSelection();
        if (sel.isEmpty()) return;
        List copies = copyObjects(sel);
        Object[] ls = clipboardListeners.toArray();
        try {
            for (int i = 0; i < ls.length; i++) {
                for (int k = 0; k < copies.size() && k < sel.size(); k++) {
                    ((ClipboardListener) ls[i]).vetoableCopyOnMove(this, getSelectionHierarchy(1),
                        (VisualGraphObject) sel.get(k), (VisualGraphObject) copies.get(k));
                }
            }
        } catch (com.fensanix.graph.event.VisualGraphEventVetoException e) {
            return;
        }
        unselectAll();
        insertCopies(copies, 0, 0, true);
    }

    private Coordinate centerOf(VisualNode n) {
        Boundary b = viewBox(n);
        return b == null ? new Coordinate(0, 0) : new Coordinate(b.getCenterX(), b.getCenterY());
    }

    /** Continues the started action to the current point; returns the action kind. */
    public int actAt(InteractionInfo ii) {
        if (lastPoint == null) return 0;
        Coordinate d = deviceOf(ii, false);
        double[] p = toViewCoordinates(d.components[0], d.components[1]);
        switch (action) {
            case ACT_MOVE: {
                int dx = (int) Math.round(p[0] - lastPoint[0]), dy = (int) Math.round(p[1] - lastPoint[1]);
                if (dx == 0 && dy == 0) return action;
                moveSelection(dx, dy);
                lastPoint = new double[] {lastPoint[0] + dx, lastPoint[1] + dy};
                break;
            }
            case ACT_CONNECT: {
                Coordinate[] c = connectLine.getCoordinates();
                c[c.length - 1] = new Coordinate((int) Math.round(p[0]), (int) Math.round(p[1]));
                connectLine.setCoordinates(c);
                beginHighlighting();
                VisualNode n = nodeAtDevice(d.components[0], d.components[1], null);
                if (n != null && n != connectSource) addHighlight(viewBox(n));
                endHighlighting();
                lastPoint = p;
                break;
            }
            case ACT_BAND:
                band = new Boundary((int) Math.min(pressPoint[0], p[0]), (int) Math.min(pressPoint[1], p[1]),
                    (int) Math.max(pressPoint[0], p[0]), (int) Math.max(pressPoint[1], p[1]));
                lastPoint = p;
                break;
            default:
                break;
        }
        notifyObservers();
        return action;
    }

    /** Ends the action: a connection becomes an edge, a band selects what it encloses. */
    public int stopActionAt(InteractionInfo ii) {
        int done = action;
        Coordinate d = deviceOf(ii, false);
        try {
            if (action == ACT_CONNECT && connectSource != null) {
                VisualNode target = nodeAtDevice(d.components[0], d.components[1], null);
                if (target != null && (target != connectSource || interactionSettings.isAllowLoops())) {
                    connect(connectSource, target);
                }
            } else if (action == ACT_BAND && band != null) {
                List sel = new ArrayList();
                for (BaseCompositeIterator i = getCompositeIterator(); i.hasNext();) {
                    BaseComposite c = i.next();
                    if (band.contains(c.getBoundingBox())) sel.add(c);
                }
                if (!sel.isEmpty()) setSelection(sel);
            } else if (action == ACT_MOVE) {
                notifyMovedIntoSubgraphs();
            }
        } finally {
            action = ACT_NONE;
            connectSource = null;
            connectLine = null;
            band = null;
            highlights.clear();
            setActing(false);
            repaintManager.invalidate(1);
            notifyObservers();
        }
        return done;
    }

    /** Returns the cursor id for the point: the move cursor over a selected composite, else -1. */
    public int getCursorID(InteractionInfo ii) {
        Coordinate d = deviceOf(ii, false);
        BaseComposite c = topCompositeAt(d.components[0], d.components[1]);
        if (isModeEnabled(MODE_CONNECT)) {
            return nodeAtDevice(d.components[0], d.components[1], null) != null ? java.awt.Cursor.CROSSHAIR_CURSOR : -1;
        }
        if (c != null && c.isSelected() && isModeEnabled(MODE_EDIT)) return java.awt.Cursor.MOVE_CURSOR;
        return -1;
    }

    /** Drag-and-drop feedback at a device point; returns 1 over a node, else 0. */
    public int dragAt(InteractionInfo ii) {
        Coordinate d = deviceOf(ii, false);
        return nodeAtDevice(d.components[0], d.components[1], null) != null ? 1 : 0;
    }

    /** The hot spot of interactions: the device point is taken as it is. */
    public Coordinate getInteractionHotspot() { return new Coordinate(0, 0); }

    /** Moves the selected objects (any depth) by dx, dy view units and re-routes the attached edges. */
    public void moveSelection(int dx, int dy) {
        List sel = getSelectedVisualGraphObjects();
        Set moved = new HashSet();
        for (Iterator i = sel.iterator(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            if (isInside(o, sel)) continue;
            Transform2D into = intoContainer(o.getParentContainer());
            double[] v = {0, 0, dx, dy};
            into.apply(v);
            int ddx = (int) Math.round(v[2] - v[0]), ddy = (int) Math.round(v[3] - v[1]);
            BaseComposite c = o.getBaseComposite();
            if (o instanceof VisualEdge) {
                VisualEdge e = (VisualEdge) o;
                CompositeLine l = e.getComposite();
                Coordinate[] cs = l.getCoordinates();
                int first = e.source != null ? 1 : 0, last = e.target != null ? cs.length - 2 : cs.length - 1;
                if (first <= last) l.translatePoints(first, last, ddx, ddy);
            } else {
                Boundary b = c.getBoundingBox();
                c.setBoundingBox(b.left + ddx, b.right + ddx, b.top + ddy, b.bottom + ddy);
                moved.add(o);
            }
        }
        for (Iterator i = moved.iterator(); i.hasNext();) updateEdgesOf((VisualNode) i.next());
        repaintManager.invalidate(1);
    }

    /** Whether a parent subgraph of o is also in the list. */
    private static boolean isInside(VisualGraphObject o, List sel) {
        VisualGraphObjectContainer c = o.getParentContainer();
        while (c instanceof VisualSubgraph) {
            if (sel.contains(c)) return true;
            c = ((VisualSubgraph) c).getParentContainer();
        }
        return false;
    }

    /** Puts the ends of all edges of the node (and of nodes inside it) back onto their ports. */
    void updateEdgesOf(VisualNode n) {
        List ns = new ArrayList();
        ns.add(n);
        if (n instanceof VisualSubgraph) ViewMemento.collectObjects((VisualSubgraph) n, ns);
        for (Iterator i = ns.iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualNode)) continue;
            VisualNode v = (VisualNode) o;
            for (Iterator k = v.getIncomingVisualEdges(); k.hasNext();) ((VisualEdge) k.next()).updatePosition(false, true);
            for (Iterator k = v.getOutgoingVisualEdges(); k.hasNext();) ((VisualEdge) k.next()).updatePosition(true, false);
        }
    }

    private void notifyMovedIntoSubgraphs() {
        for (Iterator i = getSelectedVisualGraphObjects().iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualNode)) continue;
            VisualNode n = (VisualNode) o;
            if (n.getParentContainer() instanceof VisualSubgraph) {
                VisualSubgraph s = (VisualSubgraph) n.getParentContainer();
                Object h = movedInSubgraphHandlers.get(s.getRule());
                if (h instanceof VisualNodeMovedInSubgraphHandler) ((VisualNodeMovedInSubgraphHandler) h).nodeMoved(n, s);
            }
        }
    }

    /** Creates a model edge and a visual edge between the nodes (connect mode). */
    public VisualEdge connect(VisualNode source, VisualNode target) {
        Edge e = null;
        if (graph != null && source.getNode() != null && target.getNode() != null) {
            try {
                e = graph.addEdge(source.getNode(), target.getNode());
            } catch (Exception x) {
                fireGraphEvent(new VisualGraphEvent(this, this, null, source, null, "visualEdgeAttachRejected"), 6);
                return null;
            }
        }
        VisualGraphObjectContainer c = source.getParentContainer() == target.getParentContainer()
            ? source.getParentContainer() : this;
        Coordinate s = centerOf(source), t = centerOf(target);
        CompositeLine line = new CompositeLine(new Coordinate[] {s, t});
        line.setGeometryName(defaultEdgeGeometry);
        line.setStyleName(defaultEdgeStyle);
        VisualEdge ve = new VisualEdge(e, source, target, null, null, line);
        ve.setSource(source, source.findNearestVisualPort(t.components[0], t.components[1]));
        ve.setTarget(target, target.findNearestVisualPort(s.components[0], s.components[1]));
        if (ruleRegistry != null) ve.rule = ruleRegistry.getDefaultEdgeRule();
        c.addVisualEdge(ve);
        ve.updatePosition(true, true);
        return ve;
    }

    // ------------------------------------------------------------------ drag and drop

    public void dragStart() { dragging = true; }
    public void dragStop() { dragging = false; dragComposites.clear(); clearHighlights(); }
    public void dropStart() { dropping = true; }
    public void dropStop() { dropping = false; dragComposites.clear(); }
    public boolean isDragging() { return dragging; }
    public boolean isDropping() { return dropping; }

    /**
     * Adds a dropped node (its box in view coordinates) to the subgraph under the drop point, or to
     * the view; a drop handler registered for the target subgraph's rule may refuse it.
     */
    public boolean internalAddVisualNodeWithInteractionExecution(InteractionInfo ii, VisualNode node, boolean select, boolean execute) {
        Coordinate d = deviceOf(ii, false);
        VisualGraphObjectContainer target = containerAtDevice(d.components[0], d.components[1], node);
        String type = target instanceof VisualSubgraph ? ((VisualSubgraph) target).getRule() : node.getRule();
        Object h = dropHandlers.get(type);
        if (h instanceof VisualNodeDropHandler && !((VisualNodeDropHandler) h).handleDrop(node, target)) return false;
        if (target != this) {
            BaseComposite c = node.getBaseComposite();
            Boundary b = c.getBoundingBox();
            double[] pts = {b.left, b.top, b.right, b.bottom};
            intoContainer(target).apply(pts);
            c.setBoundingBox((int) Math.round(pts[0]), (int) Math.round(pts[2]), (int) Math.round(pts[1]), (int) Math.round(pts[3]));
        }
        target.addVisualNode(node);
        if (select) {
            unselectAll();
            node.getBaseComposite().setSelected(true);
        }
        return true;
    }

    /** Called after a node was dropped: tells the subgraph handler of its container. */
    public void postDropVisualNode(VisualNode node) {
        if (node.getParentContainer() instanceof VisualSubgraph) {
            VisualSubgraph s = (VisualSubgraph) node.getParentContainer();
            Object h = movedInSubgraphHandlers.get(s.getRule());
            if (h instanceof VisualNodeMovedInSubgraphHandler) ((VisualNodeMovedInSubgraphHandler) h).nodeMoved(node, s);
        }
        updateView(true);
    }

    // ------------------------------------------------------------------ keys

    /** Records a pressed key; returns true if a command is bound to it (the command is performed). */
    public boolean addPressedKey(KeyStroke k) {
        pressedKeys.add(k);
        BaseCommand c = (BaseCommand) keyCommands.get(k);
        if (c != null && c.isEnabled()) {
            c.perform(this);
            return true;
        }
        return false;
    }

    public boolean removePressedKey(KeyStroke k) {
        if (pressedKeys.remove(k)) return keyCommands.containsKey(k);
        for (Iterator i = pressedKeys.iterator(); i.hasNext();) {
            KeyStroke p = (KeyStroke) i.next();
            if (p.getCode() == k.getCode()) {
                i.remove();
                return keyCommands.containsKey(p);
            }
        }
        return false;
    }

    public boolean isKeyPressed(KeyStroke k) {
        if (k == null) return false;
        for (Iterator i = pressedKeys.iterator(); i.hasNext();) {
            if (((KeyStroke) i.next()).getCode() == k.getCode()) return true;
        }
        return false;
    }

    public void clearPressedKeyCache() { pressedKeys.clear(); }

    public void addKeyCommand(KeyStroke k, BaseCommand c) {
        if (k != null && c != null) keyCommands.put(k, c);
    }

    public void removeKeyCommand(KeyStroke k) { keyCommands.remove(k); }

    // ------------------------------------------------------------------ journal

    public void journalPreAction() { journal.pre(); }
    public void journalPostAction() { journal.post(); }
    public void journalPreDrop() { journal.pre(); }
    public void journalPostDrop() { journal.post(); }
    public void journalPreIgnoreCompositeChanges() { }
    public void journalPostIgnoreCompositeChanges() { }
    public void journalPreIgnoreLayoutChanges() { }
    public void journalPostIgnoreLayoutChanges() { }
    public void journalPreIgnorePortChanges() { }
    public void journalPostIgnorePortChanges() { }
    public void journalPreIgnoreRuleChanges() { }
    public void journalPostIgnoreRuleChanges() { }
    public void internalCheckpointRollbackState() { journal.checkpoint(); }
    public void logCustomUndoRedo(CustomUndoRedo c) { journal.log(c); }
    public boolean isUndoing() { return journal.undoing; }
    public boolean isRedoing() { return journal.redoing; }
    public boolean canUndo() { return journal.canUndo(); }
    public boolean canRedo() { return journal.canRedo(); }
    public void clearUndoRedoHistory() { journal.clear(); }

    public void undo() {
        journal.undo();
        afterRestore();
    }

    public void redo() {
        journal.redo();
        afterRestore();
    }

    private void afterRestore() {
        repaintManager.invalidate(7);
        fireViewEvent(new ViewSelectionChangeEvent(this));
        notifyObservers();
    }

    // ------------------------------------------------------------------ delete, clipboard

    /** Deletes the selected objects from the view and the model (edges of deleted nodes too). */
    public void deleteSelection() {
        List sel = getSelectedVisualGraphObjects();
        if (sel.isEmpty()) return;
        journal.pre();
        try {
            for (Iterator i = sel.iterator(); i.hasNext();) {
                VisualGraphObject o = (VisualGraphObject) i.next();
                if (o.getParentContainer() == null) continue;
                if (o instanceof VisualSubgraph) {
                    Object h = subgraphRemoveHandlers.get(o.getRule());
                    if (h instanceof VisualSubgraphRemoveHandler && !((VisualSubgraphRemoveHandler) h).handleRemove((VisualSubgraph) o)) continue;
                }
                delete(o);
            }
        } finally {
            journal.post();
        }
        fireViewEvent(new ViewSelectionChangeEvent(this));
        updateView(true);
    }

    private void delete(VisualGraphObject o) {
        o.getBaseComposite().setSelected(false);
        if (o instanceof VisualNode) {
            VisualNode n = (VisualNode) o;
            List inner = new ArrayList();
            inner.add(n);
            if (n instanceof VisualSubgraph) ViewMemento.collectObjects((VisualSubgraph) n, inner);
            for (Iterator i = inner.iterator(); i.hasNext();) {
                Object x = i.next();
                if (!(x instanceof VisualNode)) continue;
                VisualNode v = (VisualNode) x;
                List es = new ArrayList(v.incoming);
                es.addAll(v.outgoing);
                for (Iterator k = es.iterator(); k.hasNext();) removeModelEdge(((VisualEdge) k.next()).getEdge());
            }
            for (Iterator i = inner.iterator(); i.hasNext();) {
                Object x = i.next();
                if (x instanceof VisualEdge) removeModelEdge(((VisualEdge) x).getEdge());
            }
            n.getParentContainer().removeVisualNode(n);
            for (Iterator i = inner.iterator(); i.hasNext();) {
                Object x = i.next();
                if (x instanceof VisualNode && graph != null && ((VisualNode) x).getNode() != null
                    && graph.containsNode(((VisualNode) x).getNode())) {
                    try { graph.removeNode(((VisualNode) x).getNode()); } catch (Exception e) { }
                }
            }
        } else {
            VisualEdge e = (VisualEdge) o;
            e.getParentContainer().removeVisualEdge(e);
            removeModelEdge(e.getEdge());
        }
    }

    private void removeModelEdge(Edge e) {
        if (graph != null && e != null && graph.containsEdge(e)) {
            try { graph.removeEdge(e); } catch (Exception x) { }
        }
    }

    public void copy() {
        List sel = topLevelSelection();
        fireClipboard(ClipboardEvent.COPY, true, sel);
        clipboard = copyObjects(sel);
        clipboardSource = this;
        pasteCount = 0;
        fireClipboard(ClipboardEvent.COPY, false, sel);
    }

    public void cut() {
        List sel = topLevelSelection();
        fireClipboard(ClipboardEvent.CUT, true, sel);
        clipboard = copyObjects(sel);
        clipboardSource = this;
        pasteCount = -1;
        deleteSelection();
        fireClipboard(ClipboardEvent.CUT, false, sel);
    }

    /** Whether something can be pasted. */
    public static boolean isClipboardFilled() { return !clipboard.isEmpty(); }

    /** Selected objects whose container is not itself selected. */
    private List topLevelSelection() {
        List sel = getSelectedVisualGraphObjects();
        List r = new ArrayList();
        for (Iterator i = sel.iterator(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            if (!isInside(o, sel)) r.add(o);
        }
        return r;
    }

    /** Copies of the nodes and of the edges whose ends are copied too (or isolated edges), edges rewired. */
    private static List copyObjects(List objects) {
        Map map = new HashMap();
        List r = new ArrayList();
        for (Iterator i = objects.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof VisualNode) {
                VisualNode c = (VisualNode) ((VisualNode) o).deepCopy();
                map.put(o, c);
                r.add(c);
            }
        }
        for (Iterator i = objects.iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualEdge)) continue;
            VisualEdge e = (VisualEdge) o;
            boolean ok = (e.source == null || map.containsKey(e.source)) && (e.target == null || map.containsKey(e.target));
            if (ok) r.add(copyEdge(e, map));
        }
        for (Iterator i = objects.iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof VisualNode)) continue;
            VisualNode n = (VisualNode) o;
            for (Iterator k = n.getOutgoingVisualEdges(); k.hasNext();) {
                VisualEdge e = (VisualEdge) k.next();
                if (map.containsKey(e.target) && !objects.contains(e) && e.getParentContainer() == n.getParentContainer()) {
                    r.add(copyEdge(e, map));
                }
            }
        }
        return r;
    }

    /** A copy of the edge attached to the copies of its ends (ports found by name). */
    static VisualEdge copyEdge(VisualEdge e, Map nodeCopies) {
        VisualNode s = (VisualNode) nodeCopies.get(e.source), t = (VisualNode) nodeCopies.get(e.target);
        VisualPort sp = s != null && e.sourcePort != null ? s.getVisualPortByName(e.sourcePort.getName()) : null;
        VisualPort tp = t != null && e.targetPort != null ? t.getVisualPortByName(e.targetPort.getName()) : null;
        Edge me = e.getEdge() != null ? e.getEdge().createIsolatedCopy(s != null ? s.getNode() : null, t != null ? t.getNode() : null) : null;
        return e.deepCopy(me, s, t, sp, tp);
    }

    public void pasteStart() { pasting = true; }
    public void pasteStop() { pasting = false; }
    public boolean isPasting() { return pasting; }

    /** Pastes a copy of the clipboard, offset from the copied objects (or centred in the view). */
    public void paste() {
        if (pasteToCenter) {
            Boundary v = getVisibleRegion();
            pasteAt(v.getCenterX(), v.getCenterY());
        } else {
            pasteCount++;
            int off = (int) Math.round(20 * UNITS_PER_PIXEL / scaleX) * Math.max(pasteCount, 0);
            pasteWith(off, off);
        }
    }

    /** Pastes centred at the device point. */
    public void paste(Coordinate deviceCoordinate) {
        if (deviceCoordinate == null) {
            paste();
            return;
        }
        double[] p = toViewCoordinates(deviceCoordinate.components[0], deviceCoordinate.components[1]);
        pasteAt((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    /** Pastes before the node: to its left (horizontal orientation) or above it (vertical). */
    public void pasteBefore(VisualNode node) { pasteBeside(node, -1); }

    /** Pastes behind the node: to its right (horizontal orientation) or below it (vertical). */
    public void pasteBehind(VisualNode node) { pasteBeside(node, 1); }

    private void pasteBeside(VisualNode node, int dir) {
        Boundary b = node != null ? viewBox(node) : null;
        Boundary c = clipboardBox();
        if (b == null || c == null) {
            paste();
            return;
        }
        int gap = (int) Math.round(40 * UNITS_PER_PIXEL / scaleX);
        if (pasteOrientation == PASTE_VERTICAL) {
            int y = dir < 0 ? b.top - gap - c.getHeight() / 2 : b.bottom + gap + c.getHeight() / 2;
            pasteAt(b.getCenterX(), y);
        } else {
            int x = dir < 0 ? b.left - gap - c.getWidth() / 2 : b.right + gap + c.getWidth() / 2;
            pasteAt(x, b.getCenterY());
        }
    }

    private static Boundary clipboardBox() {
        Boundary u = null;
        for (Iterator i = clipboard.iterator(); i.hasNext();) {
            Boundary b = ((VisualGraphObject) i.next()).getBaseComposite().getBoundingBox();
            if (u == null) u = b; else u.union(b);
        }
        return u;
    }

    private void pasteAt(int cx, int cy) {
        Boundary c = clipboardBox();
        if (c == null) return;
        pasteWith(cx - c.getCenterX(), cy - c.getCenterY());
    }

    private void pasteWith(int dx, int dy) {
        if (clipboard.isEmpty()) return;
        List copies = copyObjects(clipboard);
        Object[] ls = clipboardListeners.toArray();
        try {
            for (int i = 0; i < ls.length; i++) {
                ((ClipboardListener) ls[i]).vetoablePaste(this, this, null, clipboardSource);
            }
        } catch (com.fensanix.graph.event.VisualGraphEventVetoException e) {
            return;
        }
        journal.pre();
        pasting = true;
        try {
            insertCopies(copies, dx, dy, selectPastedElements);
            fireClipboard(ClipboardEvent.PASTE, true, copies);
            fireClipboard(ClipboardEvent.PASTE, false, copies);
        } finally {
            pasting = false;
            journal.post();
        }
        fireViewEvent(new ViewSelectionChangeEvent(this));
        updateView(true);
    }

    /** Adds copied objects (and their model nodes and edges) to the view, moved by dx, dy. */
    private void insertCopies(List copies, int dx, int dy, boolean select) {
        for (Iterator i = copies.iterator(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            BaseComposite bc = o.getBaseComposite();
            if (o instanceof VisualNode) {
                Boundary bb = bc.getBoundingBox();
                bc.setBoundingBox(bb.left + dx, bb.right + dx, bb.top + dy, bb.bottom + dy);
                addModelNodes((VisualNode) o);
                addVisualNode((VisualNode) o);
            }
        }
        for (Iterator i = copies.iterator(); i.hasNext();) {
            VisualGraphObject o = (VisualGraphObject) i.next();
            if (!(o instanceof VisualEdge)) continue;
            VisualEdge e = (VisualEdge) o;
            if (e.source == null || e.target == null) {
                e.getComposite().translatePoints(0, e.getComposite().getCoordinates().length - 1, dx, dy);
            }
            addModelEdge(e);
            addVisualEdge(e);
            e.updatePosition(true, true);
        }
        if (select) {
            unselectAll();
            for (Iterator i = copies.iterator(); i.hasNext();) ((VisualGraphObject) i.next()).getBaseComposite().setSelected(true);
        }
    }

    private void addModelNodes(VisualNode n) {
        List all = new ArrayList();
        all.add(n);
        if (n instanceof VisualSubgraph) ViewMemento.collectObjects((VisualSubgraph) n, all);
        for (Iterator i = all.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof VisualNode && graph != null && ((VisualNode) o).getNode() != null) {
                try { graph.addNode(((VisualNode) o).getNode()); } catch (Exception e) { }
            } else if (o instanceof VisualEdge) {
                addModelEdge((VisualEdge) o);
            }
        }
    }

    private void addModelEdge(VisualEdge e) {
        if (graph == null || e.getEdge() == null || graph.containsEdge(e.getEdge())) return;
        try { graph.addEdge(e.getEdge()); } catch (Exception x) { }
    }

    private void fireClipboard(int type, boolean begin, List objects) {
        ClipboardEvent ev = new ClipboardEvent(type == ClipboardEvent.PASTE || clipboardSource == null ? this : clipboardSource,
            type, objects);
        Object[] ls = clipboardListeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ClipboardListener l = (ClipboardListener) ls[i];
            switch (type) {
                case ClipboardEvent.CUT: if (begin) l.cutBegin(ev); else l.cutEnd(ev); break;
                case ClipboardEvent.COPY: if (begin) l.copyBegin(ev); else l.copyEnd(ev); break;
                default: if (begin) l.pasteBegin(ev); else l.pasteEnd(ev); break;
            }
        }
    }

    /** Iterates over the view's loose primitives. */
    private static final class PrimitiveIteratorHolder {
        private final com.fensanix.composite.PrimitiveIterator it;

        PrimitiveIteratorHolder(CompositeView v) { it = v.getPrimitiveIterator(); }

        boolean hasNext() { return it.hasNext(); }

        com.fensanix.graphics.Primitive next() { return it.next(); }
    }
}
