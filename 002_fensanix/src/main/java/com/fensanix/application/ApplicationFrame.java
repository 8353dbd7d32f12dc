/*
 * Abstract base for one window of an application. Subclasses supply the menu bar, toolbars, MDI
 * component, side containers and document creation, loading and saving, while the base forwards
 * preferences, UI manager, keystrokes and commands to the shared Application. The install methods
 * configure a VisualGraphView from preferences: a copied default layout controller, port
 * highlighting, clipboard mode and key bindings. Its document callbacks rewire the composite view
 * listener and the attribute editor, then call updateStatus, which refreshes the toolbars other
 * than the one that caused the update. installListeners needs a ready MDI component, and queued
 * post-launch tasks run only when runPostLaunchTasks is called.
 */
package com.fensanix.application;

import com.fensanix.composite.CompositeView;
import com.fensanix.composite.DragRepresentationRegistry;
import com.fensanix.composite.HighlightRegistry;
import com.fensanix.composite.event.CompositeViewAdapter;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.generic.util.metric.Metric;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.prefs.Preferences;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.InteractionSettings;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.KeyStrokeProvider;
import com.fensanix.gui.component.Applet;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.component.AttributeEditorTranslatorPool;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.Frame;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.component.MenuBar;
import com.fensanix.gui.component.StatusBar;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.container.AttributeEditorContainer;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.container.LayoutToolsContainer;
import com.fensanix.gui.container.NavigatorContainer;
import com.fensanix.gui.container.OutlinerContainer;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.event.DocumentAdapter;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentReader;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentWriter;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.dnd.DragContext;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * base implementation of an application frame. A single instance of an
 * application consists of one or more application frames. The base class
 * provides base functionality for building hierarchies for managing the various
 * components. Also, features of the gui framework are selectable on a frame
 * level. An implementation must provide class specific configuration for each
 * frame type.
 */

public abstract class ApplicationFrame implements DocumentListener, Evaluable {
    /**
     * Compass positions numbered clockwise from NORTH (0) to NORTHWEST (7); UNDEFINED is -1,
     * outside that range.
     */
    public static final int UNDEFINED = -1;

    public static final int NORTH = 0;

    public static final int NORTHEAST = 1;

    public static final int EAST = 2;

    public static final int SOUTHEAST = 3;

    public static final int SOUTH = 4;

    public static final int SOUTHWEST = 5;

    public static final int WEST = 6;

    public static final int NORTHWEST = 7;

    public static final int TYPE_NEW_DOCUMENT = 0;

    public static final int TYPE_LOADED_DOCUMENT = 1;

    public static final int TYPE_CLONED_DOCUMENT = 2;
    /**
     * The owning application, set once by the constructor; every shared-service getter below reads
     * it, so it must be non-null before any of them is called.
     */
    protected Application application;

    /**
     * Created empty by the constructor and only handed out through getUiMap; the frame itself
     * never reads or writes its entries.
     */
    private HashMap uiMap;

    /**
     * Runnables queued by addPostLaunchTask and run in insertion order by runPostLaunchTasks; the
     * list is not cleared after a run, so running again repeats every task.
     */
    private Vector postLaunchTasks;

    /**
     * Returned by getAutomaticLayoutContextName; the constructor starts it as "Hierarchical left
     * to right" until setAutomaticLayoutContextName replaces it.
     */
    private String automaticLayoutContextName;

    /**
     * Null until getAttributeEditorTranslatorPool first creates it, so read it through that getter
     * rather than the field.
     */
    private AttributeEditorTranslatorPool attributeEditorTranslatorPool;

    /**
     * Stays null until a graph document is first selected or unselected, when
     * getCompositeViewListener creates it.
     */
    private CompositeViewListener compositeViewListener = null;

    public ApplicationFrame(Application application) {
        uiMap = new HashMap();
        postLaunchTasks = new Vector();
        automaticLayoutContextName = "Hierarchical left to right";
        this.application = application;
    }

    /**
     * Registers the assigner that follows the selected graph document's layout controller. Nothing
     * is registered when getMDIComponent returns null, so call this only after the MDI component
     * exists; the assigner then handles the currently active document at once, as if it had just
     * been selected.
     */
    protected final void installListeners() {
        MDIComponent mdiComponent = null;

        if ((mdiComponent = getMDIComponent()) != null) {
            mdiComponent.addDocumentListener(new LayoutControllerAttributesListenerAssigner(this));
        }
    }

    public abstract void init();

    public abstract MenuBar getMenuBar();

    public abstract void configureEmptyDocument(Document doc);

    public abstract void configureDocumentView(Document doc, int type);

    public abstract void configureNewDocument(Document doc);

    public abstract JPopupMenuSourceWithUpdateUI getGraphPanelPopupMenuSource();

    public abstract void setGraphPanelPopupMenuSource(JPopupMenuSourceWithUpdateUI popupMenuSource);

    public abstract ToolBar[] getToolBars();

    public abstract MDIComponent getMDIComponent();

    public abstract StatusBar getStatusBar();

    public abstract Container getCustomContainer();

    /**
     * Wraps the single custom container in a one-element array, or returns an empty array when
     * there is none, so callers can loop without a null check.
     */
    public Container[] getCustomContainers() {
        if (getCustomContainer() != null) {
            return new Container[]{
                    getCustomContainer()
            };
        } else {
            return new Container[0];
        }
    }

    public abstract Frame getFrame();

    public abstract int getLayoutConstraint(Container container);

    public abstract Document newDocument();

    public abstract Document openDocument(File file);

    public abstract Document openDocument(InputStream is, String name);

    public abstract void saveDocument(Document doc, File file);

    public abstract void saveDocument(Document doc, OutputStream os);

    /**
     * True exactly when the application reports an applet; getRootFrame uses this to choose where
     * its walk starts.
     */
    public boolean isApplet() {
        if (getApplet() != null) {
            return true;
        }

        return false;
    }

    public HashMap getUiMap() {
        return uiMap;
    }

    /**
     * default overriding method for notifying updates. It will go thru all tool
     * bars which has been added to this application frame and tell them to
     * update themselves. In order to avoid infinite update loops, it will
     * exclude the toolbars that are the update cause as specified in the <code>source</code>
     * parameter.
     *
     * @param source updating source
     */
    public void updateStatus(Object source, Object sourceData) {
        ToolBar toolBars[] = null;

        // A null toolbar array means there is nothing to refresh. sourceData is not used here.
        if ((toolBars = getToolBars()) != null) {
            for (int i = 0; i < toolBars.length; i++) {
                // Skipping the source keeps a toolbar that triggered the update from being told to
                // update again; a toolbar is skipped only if it equals the source, so a frame,
                // view or attribute set as source normally leaves every toolbar refreshed.
                if (toolBars[i].equals(source)) {
                    continue;
                }

                toolBars[i].updateStatus();
            }
        }
    }

    public abstract GraphDocumentReader getGraphDocumentReader();

    public abstract GraphDocumentWriter getGraphDocumentWriter();

    /**
     * Starts from the applet when one exists, otherwise from the frame, and falls back to getFrame
     * when no Frame appears among the ancestors, even in the applet case.
     */
    public Frame getRootFrame() {
        Frame rootFrame = getFrame();
        BasicComponent comp = null;

        if (isApplet()) {
            comp = getApplet();
        } else {
            comp = getFrame();
        }

        // walk up the whole parent chain, remembering the outermost frame
        while (comp != null) {
            // The assignment also ends the loop: once a component has no parent, comp becomes
            // null, which is never an instance of Frame.
            if ((comp = comp.getParentComponent()) instanceof Frame) {
                rootFrame = (Frame) comp;
            }
        }

        return rootFrame;
    }

    public void setAutomaticLayoutContextName(String contextName) {
        this.automaticLayoutContextName = contextName;
    }

    public String getAutomaticLayoutContextName() {
        return automaticLayoutContextName;
    }

    /**
     * Gives a view without its own layout controller a deep copy of the application's default one,
     * so views never share the default instance; a view that already has a controller, or an
     * application without a default, is left unchanged.
     */
    protected void installLayoutController(GraphApplication graphApplication, VisualGraphView view) {
        if ((graphApplication == null) || (view == null)) {
            return;
        }

        LayoutController layoutController = view.getLayoutController();

        if (layoutController == null) {
            if ((layoutController = graphApplication.getDefaultLayoutController()) != null) {
                LayoutController clonedController = layoutController.deepCopy(view);
                // Attributable events stay off while the copy is installed and dynamic node layout
                // is set from the view's mode 4096, so listeners see none of these intermediate
                // changes; the finally block turns them back on even if installation throws.
                clonedController.disableAttributableEvents();

                try {
                    view.setLayoutController(clonedController);
                    clonedController.enableDynamicNodeLayout(view.isModeEnabled(4096));
                } finally {
                    clonedController.enableAttributableEvents();
                }
            }
        }
    }

    /**
     * Reads the interaction preferences and applies them to the view's interaction settings and
     * highlight configuration; a null view is ignored.
     */
    protected void installInteractionSettings(VisualGraphView view) {
        if (view == null) {
            return;
        }
        
        InteractionSettings settings = view.getInteractionSettings();
        Preferences prefs = getPreferences();

        /**
         * Set interaction port highlight tolerance
         */
        MetricExpression me = prefs.getMetricExpression("prefs.renderer.interaction_port_highlight_tolerance", null);
        // Without the preference the tolerance is 500; otherwise the expression is converted with
        // the argument 65536 and rounded to the nearest int, so a converted value of 12.5 gives
        // 13.
        int tolerance = (me != null) ? (int) Math.round(Metric.getInstance().convertMetricExpression(me, 65536).value) : 500;
        settings.setPortHighlightTolerance(tolerance);

        /**
         * Set highlight mode
         */
        String highlightMode = prefs.get("prefs.renderer.interaction_port_highlight_mode", "prefs.renderer.interaction_port_highlight_mode.nearbyports");

        // Matching ignores case: hitport, nearbyports and allports select modes 1, 2 and 3, the
        // default value therefore selects 2, and any other string leaves the current mode
        // unchanged.
        if (highlightMode.equalsIgnoreCase("prefs.renderer.interaction_port_highlight_mode.hitport")) {
            settings.setHighlightMode(1);
        } else if (highlightMode.equalsIgnoreCase("prefs.renderer.interaction_port_highlight_mode.nearbyports")) {
            settings.setHighlightMode(2);
        } else if (highlightMode.equalsIgnoreCase("prefs.renderer.interaction_port_highlight_mode.allports")) {
            settings.setHighlightMode(3);
        }

        /**
         * Set interaction higlight overlaying mode
         */
        boolean higlightOverlying = prefs.getBoolean("prefs.renderer.interaction_highlight_overlying_node", true);
        view.getInteractionHighlightConfiguration().setDisplayOverlayEdgeCreationHighlight(higlightOverlying);

        /**
         * Set interaction higlight superposed nodes mode
         */
        boolean higlightSuperposed = prefs.getBoolean("prefs.renderer.interaction_highlight_superposed_node", false);
        view.getInteractionHighlightConfiguration().setDisplaySuperposedNodeHighlight(higlightSuperposed);

        /**
         * Set interaction fixing composites. First, test whether drag and
         * highlight representations are available. Fixing can only be enabled
         * if this is the case.
         */
        boolean fixingComposites = prefs.getBoolean("prefs.renderer.interaction_fix_interactables", false) && registerDragRepresentation(view) ? true : false;
        // Short-circuiting means the drag registry is inspected only when the preference is true,
        // and the highlight registry only when all drag representations were found; fixing is
        // enabled only when all three conditions hold.
        view.enableFixingCompositesOnInteraction(fixingComposites && registerHighlightRepresentation(view) ? true : false);
    }

    /**
     * Registers nothing: returns true only when the view's drag registry holds all five
     * representations (single, multi and line moves, single and multi copies), and false as soon
     * as one of them is missing.
     */
    public boolean registerDragRepresentation(VisualGraphView view) {
        /** Test for drag representation by drawers. */
        DragRepresentationRegistry dragRegistry = view.getDragRepresentationRegistry();

        if ((dragRegistry.get(CompositeView.DRAGREPRESENTAION_KEY_MOVE_SINGLE) == null) || (dragRegistry.get(CompositeView.DRAGREPRESENTAION_KEY_MOVE_MULTI) == null) || (dragRegistry.get(CompositeView.DRAGREPRESENTATION_KEY_MOVE_LINE) == null) || (dragRegistry.get(VisualGraphView.DRAGREPRESENTAION_KEY_COPY_SINGLE) == null) || (dragRegistry.get(VisualGraphView.DRAGREPRESENTAION_KEY_COPY_MULTI) == null)) {
            return false;
        }

        return true;
    }

    /**
     * Likewise only tests that both the move and the copy highlight representations are present in
     * the view's highlight registry.
     */
    public boolean registerHighlightRepresentation(VisualGraphView view) {
        /** Test for highlight representations. */
        HighlightRegistry highlightRegistry = view.getHighlightRegistry();

        if ((highlightRegistry.get(CompositeView.HIGHLIGHT_KEY_MOVE) == null) || (highlightRegistry.get(VisualGraphView.HIGHLIGHT_KEY_COPY) == null)) {
            return false;
        }

        return true;
    }

    /**
     * Maps the clipboard preference to the view's clipboard mode, ignoring case: the default
     * application clipboard gives 0 and the system clipboard gives 1; any other value leaves the
     * mode unchanged.
     */
    protected void installClipboard(VisualGraphView view) {
        if (view == null) {
            return;
        }

        Preferences prefs = getPreferences();

        String clipboardMode = prefs.get("prefs.common.clipboardMode", "prefs.common.clipboardMode.ApplicationClipboard");

        if (clipboardMode.equalsIgnoreCase("prefs.common.clipboardMode.ApplicationClipboard")) {
            view.setClipboardMode(0);
        } else if (clipboardMode.equalsIgnoreCase("prefs.common.clipboardMode.SystemClipboard")) {
            view.setClipboardMode(1);
        }
    }

    /**
     * Binds every command id known to the keystroke provider; addKeyCommand skips ids that have no
     * command in the command registry, so such a keystroke installs nothing.
     */
    protected void installKeyboardCommands(VisualGraphView view) {
        Collection commandIds = getApplication().getKeyStrokeProvider().getCommandIds();

        for (Iterator iterator = commandIds.iterator(); iterator.hasNext();) {
            String cmdId = (String) iterator.next();
            addKeyCommand(view, cmdId);
        }
    }

    protected void addKeyCommand(VisualGraphView vg, String cmdId) {
        BaseCommand command = null;

        if ((command = getApplication().getCommandRegistry().get(cmdId)) != null) {
            vg.addKeyCommand(getApplication().getKeyStrokeProvider().getKeyStroke(cmdId), command);
        }
    }

    /**
     * The default empty name makes getResourceNames return an empty list, so setLocale then loads
     * no resource bundle.
     */
    public String getResourceName() {
        return "";
    }

    /**
     * Turns the single resource name into a one-element list; a null or empty name yields an empty
     * list instead.
     */
    public List getResourceNames() {
        String resourceName = "";

        if (((resourceName = getResourceName()) == null)
                || resourceName.equals("")) {
            return new ArrayList(0);
        }

        ArrayList resourceNames = new ArrayList();
        resourceNames.add(resourceName);

        return resourceNames;
    }

    /**
     * Order matters: the JVM default locale is set first, then the translator pool and the UI
     * manager get the new locale, resource bundles are reloaded, applyEvList runs, and finally the
     * current Swing look and feel is reinstalled.
     */
    public void setLocale(Locale locale) {
        Locale.setDefault(locale);

        if (getAttributeEditorTranslatorPool() != null) {
            getAttributeEditorTranslatorPool().setLocale(locale);
        }

        getUIManager().setLocale(locale);
        updateResources(locale);
        applyEvList();

        try {
            // This is javax.swing.UIManager, not the framework UIManager from getUIManager;
            // reinstalling the same look and feel makes Swing rebuild its defaults after the
            // default locale changed, and an UnsupportedLookAndFeelException is ignored.
            UIManager.setLookAndFeel(UIManager.getLookAndFeel());
        } catch (final UnsupportedLookAndFeelException e) {
        }
    }

    /**
     * Loads each resource name as a bundle for the given locale and adds it to the UI manager's
     * item list, refreshing toolbars after each bundle that loads. A missing bundle is skipped and
     * the remaining names are still tried. The fully qualified type avoids the clash with the
     * imported javax.swing.UIManager.
     */
    protected void updateResources(Locale locale) {
        List resourceNames = null;

        if ((resourceNames = getResourceNames()) != null) {
            ResourceBundle bundle = null;
            com.fensanix.gui.UIManager manager = null;

            for (Iterator iter = resourceNames.iterator(); iter.hasNext();) {
                try {
                    bundle = ResourceBundle.getBundle((String) iter.next(), locale);
                    manager = getUIManager();
                    manager.getItemList().add(bundle);

                    updateStatus(this, null);
                } catch (final MissingResourceException e) {
                }
            }
        }
    }

    /**
     * Creates the pool on first call and reuses it afterwards, so this getter never returns null.
     */
    public AttributeEditorTranslatorPool getAttributeEditorTranslatorPool() {
        if (attributeEditorTranslatorPool == null) {
            attributeEditorTranslatorPool = new AttributeEditorTranslatorPool();
        }

        return attributeEditorTranslatorPool;
    }

    public AttributeEditorTranslator getPreferenceAttributeEditorTranslator() {
        return null;
    }

    /**
     * Asks the pool for a translator over both the layout and the attribute editor resources, with
     * the name bundles and the value bundles given as parallel arrays in the same order.
     */
    public AttributeEditorTranslator getAttributeEditorTranslator() {
        AttributeEditorTranslatorPool pool = null;
        AttributeEditorTranslator translator = null;

        if ((pool = getAttributeEditorTranslatorPool()) != null) {
            translator = pool.getTranslator(new String[]{
                    "com.fensanix.gui.layoutEditorNames", "com.fensanix.gui.attributeEditorNames"
            }, new String[]{
                    "com.fensanix.gui.layoutEditorValues", "com.fensanix.gui.attributeEditorValues"
            });
        }

        return translator;
    }

    /**
     * Same as getAttributeEditorTranslator but limited to the layout editor name and value
     * bundles.
     */
    public AttributeEditorTranslator getLayoutEditorTranslator() {
        AttributeEditorTranslatorPool pool = null;
        AttributeEditorTranslator translator = null;

        if ((pool = getAttributeEditorTranslatorPool()) != null) {
            translator = pool.getTranslator(new String[]{
                    "com.fensanix.gui.layoutEditorNames"
            }, new String[]{
                    "com.fensanix.gui.layoutEditorValues"
            });
        }

        return translator;
    }

    public abstract AttributeEditorContainer getAttributeEditorContainer();

    public abstract NavigatorContainer getNavigatorContainer();

    public abstract LayoutToolsContainer getLayoutToolsContainer();

    public abstract OutlinerContainer getOutlinerContainer();

    public abstract RepositoryContainer getRepositoryContainer();

    public Application getApplication() {
        return application;
    }

    public DocumentDropContext getDocumentDropContext() {
        return null;
    }

    public String getTitle() {
        return getApplication().getTitle();
    }

    public void addPostLaunchTask(Runnable task) {
        postLaunchTasks.add(task);
    }

    /**
     * Vector.remove drops only the first occurrence, so a task added twice still runs once more;
     * the result tells whether the task was queued.
     */
    public boolean removePostLaunchTask(Runnable task) {
        return postLaunchTasks.remove(task);
    }

    /**
     * Runs tasks on the calling thread in insertion order. An exception from one task stops the
     * rest, and a task that adds or removes tasks while running makes the fail-fast iterator throw
     * ConcurrentModificationException.
     */
    public void runPostLaunchTasks() {
        for (Iterator iter = postLaunchTasks.iterator(); iter.hasNext();) {
            Runnable task = (Runnable) iter.next();
            task.run();
        }
    }

    /**
     * Always allows the frame to exit.
     */
    public boolean exit() {
        return true;
    }

    public abstract void savePreferences();

    /**
     * These getters forward to the application, so all frames of one application share the same
     * keystrokes, UI manager, preferences and commands.
     */
    public KeyStrokeProvider getKeyStrokeProvider() {
        return getApplication().getKeyStrokeProvider();
    }

    public com.fensanix.gui.UIManager getUIManager() {
        return getApplication().getUIManager();
    }

    public Preferences getPreferences() {
        return getApplication().getPreferences();
    }

    public CommandRegistry getCommandRegistry() {
        return getApplication().getCommandRegistry();
    }

    public void setPreferences(Preferences prefs) {
        getApplication().setPreferences(prefs);
    }

    /**
     * Graph-specific services exist only when the application is a GraphApplication; otherwise
     * these getters return null and setRuleRegistry does nothing.
     */
    public LayoutController getDefaultLayoutController() {
        if (getApplication() instanceof GraphApplication) {
            return ((GraphApplication) getApplication()).getDefaultLayoutController();
        }

        return null;
    }

    public DragContext getDragContext() {
        if (getApplication() instanceof GraphApplication) {
            return ((GraphApplication) getApplication()).getDragContext();
        }

        return null;
    }

    public Locale getLocale() {
        return getApplication().getLocale();
    }

    public Applet getApplet() {
        return getApplication().getApplet();
    }

    public RuleRegistry getRuleRegistry() {
        if (getApplication() instanceof GraphApplication) {
            return ((GraphApplication) getApplication()).getRuleRegistry();
        }

        return null;
    }
    
    public void setRuleRegistry(RuleRegistry ruleRegistry) {
        if (getApplication() instanceof GraphApplication) {
            ((GraphApplication) getApplication()).setRuleRegistry(ruleRegistry);
        }
    }

    /**
     * DocumentListener implementation.
     */
    public void documentPreAdd(DocumentEvent event)
            throws DocumentEventVetoException {
    }

    /**
     * The frame itself is passed as the source, so a toolbar is skipped only if it equals the
     * frame.
     */
    public void documentAdded(DocumentEvent event) {
        updateStatus(this, event);
    }

    public void documentPreRemove(DocumentEvent event)
            throws DocumentEventVetoException {
    }

    /**
     * Clears the attribute editor's target before refreshing toolbars, so the editor no longer
     * holds the removed document's attributes.
     */
    public void documentRemoved(DocumentEvent event) {
        if (getAttributeEditorContainer() != null) {
            getAttributeEditorContainer().setAttributableOnSet(null);
        }

        updateStatus(this, event);
    }

    /**
     * For a graph document with a panel and a view, attaches the shared composite view listener so
     * view mode and selection changes refresh toolbars, and lets the panel's delegate choose what
     * the attribute editor shows before the container is rehashed. Other documents only trigger
     * updateStatus.
     */
    public void documentSelected(DocumentEvent event) {
        Document doc;
        GraphDocument graphDoc;
        GraphPanel graphPanel;

        if (((doc = event.getDocument()) instanceof GraphDocument) && ((graphPanel = (graphDoc = (GraphDocument) doc).getGraphPanel()) != null)) {
            VisualGraphView visualGraph = graphPanel.getVisualGraph();
            AttributeEditorContainer container = getAttributeEditorContainer();

            if ((visualGraph != null)) {
                visualGraph.addCompositeViewListener(getCompositeViewListener());

                if (container != null) {
                    graphPanel.getAttributableOnSetDelegate()
                            .determineAttributableOnSet(container.getAttributeEditor(), visualGraph);
                    container.rehash();
                }
            }
        }

        updateStatus(this, event);
    }

    /**
     * Detaches the same shared listener that documentSelected attached, so an unselected view
     * stops driving toolbar updates.
     */
    public void documentUnselected(DocumentEvent event) {
        Document doc;
        GraphDocument graphDoc;
        GraphPanel graphPanel;

        if (((doc = event.getDocument()) instanceof GraphDocument) && ((graphPanel = (graphDoc = (GraphDocument) doc).getGraphPanel()) != null)) {
            VisualGraphView visualGraph;

            if (((visualGraph = graphPanel.getVisualGraph()) != null)) {
                visualGraph.removeCompositeViewListener(getCompositeViewListener());
            }
        }

        updateStatus(this, event);
    }

    /**
     * Recomputes the attribute editor's target for the changed graph document; when the panel no
     * longer has a view, the editor is cleared instead.
     */
    public void documentModelChanged(DocumentEvent event) {
        Document doc;
        GraphDocument graphDoc;
        GraphPanel graphPanel;

        if (((doc = event.getDocument()) instanceof GraphDocument) && ((graphPanel = (graphDoc = (GraphDocument) doc).getGraphPanel()) != null)) {
            VisualGraphView visualGraph = graphPanel.getVisualGraph();
            AttributeEditorContainer container = getAttributeEditorContainer();

            if ((visualGraph != null)) {
                if (container != null) {
                    graphPanel.getAttributableOnSetDelegate()
                            .determineAttributableOnSet(container.getAttributeEditor(), visualGraph);
                    container.rehash();
                }
            } else if (container != null) {
                container.setAttributableOnSet(null);
            }
        }

        updateStatus(this, event);
    }

    /**
     * Returning one instance per frame is what lets removeCompositeViewListener find the listener
     * that addCompositeViewListener registered on the same view.
     */
    protected final CompositeViewListener getCompositeViewListener() {
        if (compositeViewListener == null) {
            compositeViewListener = new CompositeViewListener(this);
        }

        return compositeViewListener;
    }

    /**
     * inner class for config of LayoutController changed events
     */
    private static class LayoutControllerAttributesListenerAssigner extends DocumentAdapter {
        /**
         * One listener reused for every document, so at most one layout controller is observed at
         * a time.
         */
        private LayoutControllerAttributesListener attributesListener;

        /**
         * Runs documentSelected for the active document right away, so a document already open
         * before installListeners also has its controller observed; a null active document is not
         * a GraphDocument and is ignored.
         */
        private LayoutControllerAttributesListenerAssigner(ApplicationFrame applicationFrame) {
            attributesListener = new LayoutControllerAttributesListener(applicationFrame);
            // 10: selection event for the currently active document
            documentSelected(new DocumentEvent(10, applicationFrame.getMDIComponent(), applicationFrame.getMDIComponent().getActiveDocument()));
        }

        /**
         * listen to the layout controller of the selected GraphDocument
         */
        public void documentSelected(DocumentEvent event) {
            if (event.getDocument() instanceof GraphDocument) {
                GraphDocument graphDocument = (GraphDocument) event.getDocument();
                VisualGraphView visualGraph = graphDocument.getGraphPanel().getVisualGraph();
                LayoutController layoutController = visualGraph.getLayoutController();
                // listenTo detaches from the previous controller first, so switching documents
                // moves the listener rather than adding a second registration.
                attributesListener.listenTo(layoutController);
            }
        }

        /**
         * remove listener
         */
        public void documentUnselected(DocumentEvent event) {
            // Any graph document being unselected stops listening to whichever controller is
            // currently observed.
            if (event.getDocument() instanceof GraphDocument) {
                attributesListener.stopListening();
            }
        }
    }

    private static class LayoutControllerAttributesListener implements AttributableOnSetListener {
        private final ApplicationFrame applicationFrame;

        private LayoutController layoutController;

        protected LayoutControllerAttributesListener(ApplicationFrame applicationFrame) {
            this.applicationFrame = applicationFrame;
        }

        /**
         * A null controller leaves the listener detached, because stopListening has already run.
         */
        protected void listenTo(LayoutController controller) {
            stopListening();

            if (controller != null) {
                controller.addAttributableOnSetListener(this);
                layoutController = controller;
            }
        }

        protected void stopListening() {
            if (layoutController != null) {
                layoutController.removeAttributableOnSetListener(this);
                layoutController = null;
            }
        }

        /**
         * The changed attributable set is passed as the source, so a toolbar is skipped only if it
         * equals that set.
         */
        public void attributesChanged(AttributableOnSetEvent event) {
            applicationFrame.updateStatus(event.getAttributableOnSet(), null);
        }
    }
    
    /**
     * Forwards view mode and selection changes to updateStatus with the view as source, so toolbars
     * and menus can reflect the new mode and the commands' state.
     */
    private static class CompositeViewListener extends CompositeViewAdapter {
        /**
         * The frame is kept explicitly because this nested class is static; the listener has no
         * other state.
         */
        private final ApplicationFrame applicationFrame;

        protected CompositeViewListener (ApplicationFrame applicationFrame) {
            this.applicationFrame = applicationFrame;
        }
        
        public void viewModeChanged(ViewModeChangeEvent e) {
            applicationFrame.updateStatus(e.getCompositeView(), null);
        }

        public void viewSelectionChanged(ViewSelectionChangeEvent e) {
            applicationFrame.updateStatus(e.getCompositeView(), null);
        }
    }
}
