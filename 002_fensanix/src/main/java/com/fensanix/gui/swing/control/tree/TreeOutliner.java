/*
 * Shows the objects of the selected graph document as a Swing tree and keeps the tree selection
 * and the graph selection in step. Document events pick a tree strategy for each document; the
 * strategy builds the model and applies visual graph edits to it. Each document's expanded and
 * selected paths are saved when it is unloaded and replayed when it is selected again. Picking
 * rows selects the matching graph objects, scrolls the graph viewport and refreshes the attribute
 * editor, while graph selection events select the matching rows. The shared updating flag is
 * raised around every programmatic model or selection change so that the two directions do not
 * echo each other.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.event.EventMediatorListener;
import com.fensanix.composite.event.base.BCMouseEvent;
import com.fensanix.composite.event.base.BCSelectEvent;
import com.fensanix.composite.event.group.GroupAddCompositeEvent;
import com.fensanix.composite.event.group.GroupAddCompositesEvent;
import com.fensanix.composite.event.group.GroupCompositeOrderChangeEvent;
import com.fensanix.composite.event.group.GroupFoldStateChange;
import com.fensanix.composite.event.group.GroupRemoveCompositeEvent;
import com.fensanix.composite.event.group.GroupRemoveCompositesEvent;
import com.fensanix.composite.event.group.GroupSelectionChangeEvent;
import com.fensanix.composite.event.group.GroupSizeAdjustmentEvent;
import com.fensanix.composite.event.line.LineChangedEvent;
import com.fensanix.composite.event.line.LineManipulationEvent;
import com.fensanix.composite.event.line.LineMoveEvent;
import com.fensanix.composite.event.single.ChangedEvent;
import com.fensanix.composite.event.single.MoveEvent;
import com.fensanix.composite.event.single.ResizeEvent;
import com.fensanix.composite.event.view.ViewAddCompositeEvent;
import com.fensanix.composite.event.view.ViewAddCompositesEvent;
import com.fensanix.composite.event.view.ViewCompositeOrderChangeEvent;
import com.fensanix.composite.event.view.ViewModeChangeEvent;
import com.fensanix.composite.event.view.ViewParameterChangeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositeEvent;
import com.fensanix.composite.event.view.ViewRemoveCompositesEvent;
import com.fensanix.composite.event.view.ViewScrolledEvent;
import com.fensanix.composite.event.view.ViewSelectionChangeEvent;
import com.fensanix.composite.util.CompositeHierarchy;
import com.fensanix.composite.util.CompositeHierarchyIterator;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.AssertException;
import com.fensanix.graph.event.VisualEdgeEvent;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.event.VisualGraphEventMediatorListener;
import com.fensanix.graph.event.VisualNodeEvent;
import com.fensanix.graph.view.VisualEdgeComposite;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualGraphVisitor;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualOperations;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.interaction.BaseInteractable;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentEventVetoException;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;
import com.fensanix.gui.swing.control.tree.strategy.AbstractTreeStrategy;
import com.fensanix.gui.swing.control.tree.strategy.AbstractVisualGraphTreeStrategy;
import com.fensanix.gui.swing.control.tree.strategy.DefaultVisualGraphTreeStrategy;
import com.fensanix.gui.swing.document.SwingGraphDocument;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Serves as the tree component itself and as listener for graph, composite, tree selection, tree
 * expansion and document events.
 */
public class TreeOutliner
				extends JTree
				implements VisualGraphEventMediatorListener,
					EventMediatorListener,
					TreeSelectionListener,
					TreeExpansionListener,
					DocumentListener,
					Evaluable{
	
	/**
	 * Property name fired by doPostValueChanged with null old and new values; AWT skips a property
	 * change only when both values are non-null and equal, so each call reaches the registered
	 * listeners.
	 */
	public static final String OUTLINER_SELECTION_CHANGED = "OutlinerSelectionChanged";
	
	
	
	/**
	 * Builds and updates the shown model; setStrategy also binds it to this tree and records it
	 * for the active document.
	 */
	private AbstractTreeStrategy currentStrategy;
	
	/**
	 * Fallback for documents without a recorded strategy, also kept in defaultStrategies under
	 * "GraphDocument".
	 */
	private AbstractTreeStrategy defaultStrategy;
	
	/**
	 * Every strategy set so far, without duplicates; documentRemoved asks each of them to drop the
	 * removed document's model.
	 */
	private Collection strategies = new ArrayList();
	
	private Document activeDocument;
	
	/**
	 * Expanded paths per document, captured by unloadDocument and replayed by documentSelected;
	 * the values are Enumerations, which can be walked only once.
	 */
	private final Map expandedPathsByDocument = new HashMap();
	
	/**
	 * Strategy per document; documentSelected shows the placeholder model for a document that has
	 * none.
	 */
	private final Map strategiesByDocument = new HashMap();
	
	/**
	 * Graph view last seen per graph document, compared by documentSelected with the panel's
	 * current view to detect a replaced view.
	 */
	private final Map viewsByDocument = new HashMap();
	
	/**
	 * Selection paths per document, saved by unloadDocument and restored by documentSelected.
	 */
	private final Map selectionPathsByDocument = new HashMap();
	
	/**
	 * While true, valueChanged, viewSelectionChanged and groupSelectionChanged return at once, so
	 * a selection set by code is not pushed back to where it came from.
	 */
	private boolean updating = false;
	
	/**
	 * Cached placeholder model with one root labelled by UI text; applyEvList clears it so the
	 * label is read again.
	 */
	private DefaultTreeModel emptyTreeModel = null;
	
	/**
	 * Most recently selected document; updateModel rebuilds from a strategy only when it is
	 * non-null.
	 */
	private Document lastSelected;
	
	/**
	 * Last document unloaded by documentUnselected, so a repeated unselect event for the same
	 * document does not unload it again.
	 */
	private Document lastUnselected;
	
	/**
	 * Passed to every initializeModel call; keys are NodeWrapperComponent objects whose document
	 * field lets unloadDocument drop one document's entries.
	 */
	private Map nodeWrappers = new HashMap();
	
	UIItemEvaluationList uiItemEvList;
	
	private AttributeEditor attributeEditor;
	private UIManager uiManager;
	/**
	 * Default strategies by key; this class reads and writes only the "GraphDocument" key.
	 */
	private Map defaultStrategies = new HashMap();

	// documents whose model is rebuilt the next time they are selected
	private List pendingDocuments = new ArrayList();
	
	/**
	 * True while a visual graph event is forwarded to the strategy; doPostValueChanged then
	 * neither rewrites the graph selection nor moves the viewport.
	 */
	private boolean handlingVisualEvent = false;
	
	
	
	
	/**
	 * Order matters: the UIManager is set before a default strategy is made from it, and
	 * updateModel runs last; since no document has been selected yet, it installs the placeholder
	 * model. A null strategy or renderer falls back to DefaultVisualGraphTreeStrategy or
	 * ObjectTreeRenderer.
	 */
	private TreeOutliner(AttributeEditor attributeEditor, 
						 UIManager uiManager, 
						 AbstractTreeStrategy defaultStrategy,
						 DefaultTreeCellRenderer renderer) {

		super();
		
		
		// Replaces the sample model that JTree's no-argument constructor installs, before any
		// strategy exists.
		super.setModel(createEmptyModel(uiManager));
		
		this.setAttributeEditor(attributeEditor);
		this.setUIManager(uiManager);
		
		if (defaultStrategy == null) {
			this.setDefaultStrategy(new DefaultVisualGraphTreeStrategy(uiManager), "GraphDocument");
		}
		else {
			this.setDefaultStrategy(defaultStrategy, "GraphDocument");	
		}
		// getDefaultStrategy(null) re-stores the default under "GraphDocument" and returns it; no
		// document is active yet, so setStrategy records it for none.
		this.setStrategy(getDefaultStrategy(null));
		
		if (renderer == null) {
			this.setCellRenderer(this.getNewTreeCellRenderer());
		}
		else {
			this.setCellRenderer(renderer);
		}

		// The tree listens to itself: row selection reaches valueChanged and expansion reaches
		// treeExpanded.
		this.addTreeSelectionListener(this);
		this.addTreeExpansionListener(this);
		this.setOpaque(false);
		this.setOpaque(true);
		
		this.setBackground(SwingAttributeEditorUtil.getTableCategoryBackColor(true));
		
		// update the initial model
		this.updateModel();
	}
	

	/**
	 * Uses the default strategy and the default renderer.
	 */
	public TreeOutliner(AttributeEditor attributeEditor, UIManager uiManager) {
		this(attributeEditor, uiManager, null);
	}

	public  TreeOutliner(AttributeEditor attributeEditor, UIManager uiManager, 
					     DefaultTreeCellRenderer renderer) {
		// The null strategy makes the private constructor create a DefaultVisualGraphTreeStrategy.
		this(attributeEditor, uiManager, null, renderer);
	}
	
	protected final Map getDefaultStrategiesMap() {
		return defaultStrategies;
	}

	/**
	 * @return the UIManager
	 */
	public final UIManager getUIManager() {
		return uiManager;
	}

	/**
	 * @param uiManager the UIManager to set
	 */
	protected final void setUIManager(UIManager uiManager) {
		this.uiManager = uiManager;
	}

	/**
	 * @return the attributeEditor
	 */
	protected final AttributeEditor getAttributeEditor() {
		return attributeEditor;
	}

	/**
	 * @param attributeEditor the attributeEditor to set
	 */
	protected final void setAttributeEditor(AttributeEditor attributeEditor) {
		this.attributeEditor = attributeEditor;
	}
	
	protected final Document getLastSelected() {
		return this.lastSelected;
	}
	
	protected final void setLastSelected(Document doc) {
		this.lastSelected = doc;
	}
	
	protected final Document getLastUnSelected() {
		return this.lastUnselected;
	}
	
	protected final void setLastUnSelected(Document doc) {
		this.lastUnselected = doc;
	}
	
	protected final Document getActiveDocument() {
		return this.activeDocument;
	}
	
	protected final void setActiveDocument(Document doc) {
		this.activeDocument = doc;
	}
	
	public final boolean isUpdate() {
		return this.updating;
	}
	
	public final void setUpdate(boolean enable) {
		this.updating = enable;
	}
	
	public final AbstractTreeStrategy getStrategy() {
		return this.currentStrategy;
	}
	
	/**
	 * Besides storing the strategy, binds it to this tree, records it for the active document when
	 * one is set, and registers it so documentRemoved reaches it; documentAdded clears the active
	 * document first so that no document gets this strategy recorded.
	 */
	public final void setStrategy(AbstractTreeStrategy strategy) {
		this.currentStrategy = strategy;
		this.getStrategy().setTree(this);
		if (this.getActiveDocument() != null) {
			this.strategiesByDocument.put(this.getActiveDocument(), this.getStrategy());
		}
		
		registerStrategy(strategy);
		
	}
	
	/**
	 * The strategy becomes the fallback, is stored under the given key and is registered.
	 */
	public final void setDefaultStrategy(AbstractTreeStrategy strategy, String strategyKey) {
		this.defaultStrategy = strategy;
		this.getDefaultStrategiesMap().put(strategyKey, strategy);
				
		registerStrategy(strategy);
	}
	
	/**
	 * Null when no model is installed; otherwise the model's root cast to DefaultMutableTreeNode.
	 */
	protected final DefaultMutableTreeNode getRoot() {
		if (this.getTreeModel() == null) {
			return null;
		}
		else {
			return (DefaultMutableTreeNode)getTreeModel().getRoot();
		}
	}
	
	/**
	 * Walks up the parents, inserting each at the front, so node C under B under root A gives the
	 * path [A, B, C]; a node without a parent gives a path of itself alone.
	 */
	public final TreePath getPath(TreeNode node) {
        List list = new ArrayList(10);
        
        // Add all nodes to list
        while (node != null) {
            list.add(0, node);
            node = node.getParent();
        }
        Object[] result = new Object[list.size()];
        return new TreePath(list.toArray(result));
    }
	
	/**
	 * Built once and then reused until applyEvList clears the cache.
	 */
	private DefaultTreeModel createEmptyModel(UIManager uiManager) {
		if (null == this.emptyTreeModel) {
			this.emptyTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode(uiManager.getText("objecttree.nodocument")));
		}
		return this.emptyTreeModel;
	}
	
	protected DefaultTreeCellRenderer getNewTreeCellRenderer() {
		return new ObjectTreeRenderer();
	}
	
	/**
	 * @return the default strategy, re-registered for graph documents
	 */
	public AbstractTreeStrategy getDefaultStrategy(Document doc) {
		if (null == doc) {
			this.getDefaultStrategiesMap().put("GraphDocument", this.defaultStrategy);
			return defaultStrategy;
		}
		if (doc instanceof GraphDocument) {
			if (this.getDefaultStrategiesMap().get("GraphDocument") == null) {
				this.setDefaultStrategy(new DefaultVisualGraphTreeStrategy(this.getUIManager()), 
					"GraphDocument");	
			}
			else {
				this.setDefaultStrategy((AbstractTreeStrategy)this.getDefaultStrategiesMap().get("GraphDocument"), 
					"GraphDocument");
			}
		}
		
		return this.defaultStrategy;
		
	}

	private final  void registerStrategy(AbstractTreeStrategy strategy) {
		// contains relies on equals, so a strategy already present is not listed twice.
		if (!strategies.contains(strategy)) {
			strategies.add(strategy);
		}
	}
	
	/**
	 * Uses the strategy recorded for the document, else the default one, and has it build the
	 * document's model with the rebuild flag false before returning it; the name is passed through
	 * to initializeModel.
	 */
	protected final AbstractTreeStrategy getStrategyAssociatedToDocument(Document document,
															 String name) {
		AbstractTreeStrategy result = null;
		Object tmsObj = null;
		
		if ((tmsObj = this.strategiesByDocument.get(document)) != null) {
			result = (AbstractTreeStrategy)tmsObj;
		}
		else {
			result = this.getDefaultStrategy(document);	
		}
		
		result.initializeModel(this.nodeWrappers, document, name, false);
		
		this.installEvList();
		
		return result;
		
	}
	
	/**
	  * Retrieve the graph view associated with this document.
	  * @param document a Document.
	  * @return a VisualGraphView if the input document refers to a graph, null
	  * otherwise.
	  */
	 protected final VisualGraphView getGraphFromDocument(Document document) {
		 VisualGraphView result = null;
		 // Any exception raised while reaching the panel or its visual graph is swallowed and also
		 // gives null.
		 try {
			if ((document instanceof GraphDocument)
				&& (document != null)) {
				 result = ((GraphDocument)document).getGraphPanel().getVisualGraph();
				 return result;
			 }
		}
		catch (Exception e) {
			
		}
		 
		 return result;
	 }
	
	/**
	 * The cast assumes every installed model is a DefaultTreeModel, as all models set in this
	 * class are.
	 */
	protected DefaultTreeModel getTreeModel() {
		return (DefaultTreeModel)this.getModel();
	}
	
	/**
	 * The flag picks the strategy's comparator. nodeStructureChanged makes JTree forget the
	 * expansion below the root, so expanded paths and selection are captured first and replayed;
	 * the updating flag keeps the brief loss of selection from reaching the graph.
	 */
	public final void sort(boolean sort) {
		setUpdate(true);
		Enumeration expanded = getExpandedDescendants(getPath(getRoot()));
        TreePath[] selectionPaths = getSelectionPaths();
		Comparator comparator = this.getStrategy().getComparator(sort);
		sortChildren(getRoot(), comparator);
        getTreeModel().nodeStructureChanged(getRoot());
        restoreToggledPaths(expanded);
		this.setSelectionPaths(selectionPaths);
        setUpdate(false);
	}
	
	/**
	 * Detaches all children and re-adds them in sorted order, sorting each child's subtree before
	 * it is re-added; a leaf returns at once. Node objects are kept, so saved TreePaths still
	 * match afterwards.
	 */
	private final void sortChildren(DefaultMutableTreeNode node, Comparator comparator) {
        if (0 == node.getChildCount()) {
            return;
        }
        List<DefaultMutableTreeNode> children = list(node.children());
        Collections.sort(children, comparator);
        node.removeAllChildren();
        for (int i = 0; i < children.size(); i++) {
            DefaultMutableTreeNode child = children.get(i);
            sortChildren(child, comparator);
            node.add(child);
        }
    }
    
	protected final boolean isGraphDocument(Document doc) {
		return (doc instanceof GraphDocument);
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#updateUI()
	 */
	public final void updateUI() {
		super.updateUI();
		this.setOpaque(true);
		this.setBackground(SwingAttributeEditorUtil.getTableCategoryBackColor(true));
	}
	
	/**
	 * Sets focus on a specific graphical composite.
	 * 
	 * @param compositeObject
	 *            A graphical composite.
	 */
	public final void setSelection(Object compositeObject) {
		// Raising the flag keeps the tree from pushing this selection back to the graph.
		this.setUpdate(true);
		if (compositeObject != null) {
			// Null when no tree node matches the object.
			TreePath focusPath = doRetrieveSelection(compositeObject);
			this.setSelectionPath(focusPath);
			this.expandPath(focusPath);
			this.scrollPathToVisible(focusPath);
		} else {
			this.clearSelection();
		}
		this.setUpdate(false);
	}
	
	/**
	 * Sets selection on specific graphical composites.
	 * 
	 * @param compositeObjects
	 *            An array of graphical composites.
	 */
	public final void setSelection(final Object[] compositeObjects) {
		// A null or empty array clears the selection.
		if ((compositeObjects == null) || (compositeObjects.length == 0)) {
			this.clearSelection();
			return;
		}
		java.util.List<TreePath> paths = new ArrayList<TreePath>();
		for (int i = 0; i < compositeObjects.length; i++) {
			final TreePath path = doRetrieveSelection(compositeObjects[i]);
			paths.add(path);
		}
		if (paths.size() == 0) {
			return;
		}
		final TreePath[] selectedPaths = paths.toArray(
		    new TreePath[paths.size()]);
		
		// The previous flag value is restored rather than cleared, so a caller that had already
		// raised it keeps it raised.
		final boolean oldUpdating = isUpdate();
		setUpdate(true);
		setSelectionPaths(selectedPaths);
		
		for (int i = 0; i < selectedPaths.length; i++) {
			if (!this.isExpanded(selectedPaths[i])) {
				this.collapsePath(selectedPaths[i]);
			}
		}
		
		// Scrolls to the first object's path only.
		this.scrollPathToVisible(selectedPaths[0]);
		setUpdate(oldUpdating);
	}
	
	
	
	
   static final Object[] array(Collection c) {
       // Same as array(c, Object.class).
       return array(c, Object.class);
   }
	
   /**
    * Returns null, not an empty array, for an empty collection; otherwise an array of runtime type
    * clazz, so three strings with String.class give a String[3].
    */
   static final Object[] array(Collection c, Class clazz) {
       final int n = c.size();
       if (n == 0) {
           return null;
       }
       return c.toArray((Object[])Array.newInstance(clazz, n));
   }
	
	/**
	 * Drains the enumeration, which cannot be walked again afterwards.
	 */
	static final ArrayList list(Enumeration enumeration) {
		ArrayList result = new ArrayList();
		while (enumeration.hasMoreElements()) {	
			result.add(enumeration.nextElement());
		}
		return result;
	}
	
	/**
     * Expands every path of the given enumeration.
     */
    public final void restoreToggledPaths(Enumeration tPaths) {
        // A null enumeration is ignored; a non-null one is consumed by this call.
        if (null != tPaths) {
            while (tPaths.hasMoreElements()) {
                TreePath tPath = (TreePath) tPaths.nextElement();
                // restore to this path.
                this.setExpandedState(tPath, true);
            }
        }
    }
    
    /**
     * Restores the selection without letting valueChanged push it to the graph; a null array
     * leaves the selection as it is.
     */
    public final void restoreSelectionPaths(TreePath[] treePaths) {
    	if (treePaths == null)  {
    		return;
    	}
    	final boolean oldUpdating = isUpdate();
    	setUpdate(true);
    	this.setSelectionPaths(treePaths);
    	setUpdate(oldUpdating);
    }

	// VisualGraphEventListener
	public final void visualEdgeAdded(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualEdgeAdded(vgEvent);
		
		this.handlingVisualEvent = false;
	}


	/**
	 * Same pattern as visualEdgeAdded: flag raised, strategy updates the tree, flag lowered.
	 */
	public final void visualEdgeRemoved(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualEdgeRemoved(vgEvent);
	
		this.handlingVisualEvent = false;
	}

	/**
	 * Same pattern as visualEdgeAdded, for an added node.
	 */
	public final void visualNodeAdded(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualNodeAdded(vgEvent);
		
		this.handlingVisualEvent = false;
	}

	/**
	 * Same pattern as visualEdgeAdded, for a removed node.
	 */
	public final void visualNodeRemoved(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualNodeRemoved(vgEvent);
		
		this.handlingVisualEvent = false;
	}

	/**
	 * Same pattern as visualEdgeAdded, for an edge without both ends attached.
	 */
	public final void isolatedVisualEdgeAdded(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).isolatedVisualEdgeAdded(vgEvent);
		
		this.handlingVisualEvent = false;
	}
	
	/**
	 * Same pattern as visualEdgeAdded, for removing such an edge.
	 */
	public final void isolatedVisualEdgeRemoved(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).isolatedVisualEdgeRemoved(vgEvent);

		this.handlingVisualEvent = false;
	}
	
	/**
	 * Edge attachment and detachment notifications leave the tree unchanged.
	 */
	public final void visualEdgeAttachedToSource(VisualGraphEvent vgEvent) {
	}
	
	public final void visualEdgeAttachedToTarget(VisualGraphEvent vgEvent) {
	}
	
	public final void visualEdgeAttachRejected(VisualGraphEvent vgEvent) {
	}
	
	public final void visualEdgeDetachedFromSource(VisualGraphEvent vgEvent) {
	}
	
	public final void visualEdgeDetachedFromTarget(VisualGraphEvent vgEvent) {
	}

	/**
	 * Layout notifications leave the tree unchanged.
	 */
	public final void layout(VisualGraphEvent vgEvent) {

	}
	
	public final void visualEdgeSplit(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		// An AssertException from the strategy is caught and dropped, so the flag is lowered
		// afterwards.
		try {
			
			((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualEdgeSplit(vgEvent);
		}
		catch (AssertException ex) {
		}
		
		this.handlingVisualEvent = false;
	
	}
	
	/**
	 * Same pattern as visualEdgeAdded, for a node deletion that also removes its edges.
	 */
	public final void visualNodeDeleteEdgeCascade(VisualGraphEvent vgEvent) {
		this.handlingVisualEvent = true;
		
		((AbstractVisualGraphTreeStrategy)this.getStrategy()).visualNodeDeleteEdgeCascade(vgEvent);
		
		this.handlingVisualEvent = false;
	}

	
	public final void valueChanged(TreeSelectionEvent e) {
		// Returns while the tree is changed by code. Otherwise each selected row is mapped to a
		// graph composite and the result is pushed to the graph, with the flag raised so the
		// graph's selection events do not come back into the tree.
		if (this.updating == true) {
			return;
		}
		final List selectedObjectsList = new ArrayList(); 
		final TreePath[] selectedPaths = getSelectionPaths();
		collectSelectedObjects(selectedPaths, selectedObjectsList);
		if (selectedObjectsList.size() == 0) {
			this.setUpdate(true);
			this.doValueChangedSelectionNull();
			this.setUpdate(false);
			return;
		}
		this.setUpdate(true);
		this.doPostValueChanged(selectedObjectsList);
		this.setUpdate(false);
		
		
		
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 */
	public final void treeExpanded(TreeExpansionEvent e) {
		
		// Loads the children of each direct child of the expanded node that is a DynamicTreeNode,
		// so the level just made visible already knows its own children.
		TreePath path = e.getPath();
		TreeNode node = (TreeNode)(path.getLastPathComponent());
		Enumeration children = node.children();
		TreeNode tmpNode = null;
		while (children.hasMoreElements()) {
			tmpNode = (TreeNode)children.nextElement();
			if (tmpNode != null) {
				if (tmpNode instanceof DynamicTreeNode) {
					((DynamicTreeNode)tmpNode).loadChildren();
				}
			}
		}
	}

	/**
	 * Collapsing needs no work.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
		
	}
	
	
	
	/**
	 * Do nothing.
	 * 
	 * @param viewAddCompositeEvent
	 *            ignored.
	 */
	public void viewAddedComposite(ViewAddCompositeEvent viewAddCompositeEvent) {
		
		
	}
	
	/**
	 * Do nothing.
	 * 
	 * @param viewAddCompositesEvent
	 *            ignored.
	 */
	public void viewAddedComposites(
	    ViewAddCompositesEvent viewAddCompositesEvent) {
		
	}
	
	/**
	 * Do nothing.
	 * 
	 * @param viewRemoveCompositeEvent
	 *            ignored.
	 */
	public void viewRemovedComposite(
	    ViewRemoveCompositeEvent viewRemoveCompositeEvent) {
		
	}
	
	/**
	 * Do nothing.
	 * 
	 * @param viewRemoveCompositesEvent
	 *            ignored.
	 */
	public void viewRemovedComposites(
	    ViewRemoveCompositesEvent viewRemoveCompositesEvent) {
		
	}
	
	/**
	 * Do nothing.
	 * 
	 * @param viewCompositeOrderChangedEvent
	 *            ignored.
	 */
	public void viewCompositeOrderChanged(
	    ViewCompositeOrderChangeEvent viewCompositeOrderChangedEvent) {
		
	}
	
	/**
	 * Mirrors the selection of the view in the tree, unless the tree is
	 * updating itself.
	 * 
	 * @param viewSelectionChangedEvent
	 *            the event generated by the interface.
	 */
	public final void viewSelectionChanged(
	    ViewSelectionChangeEvent viewSelectionChangedEvent) {
		
		// A selection made by the tree itself is not mirrored back.
		if (this.updating == true) {
			return;
		}
		
		Collection cSelection = new java.util.ArrayList();
		// Takes the last composite of each path in the view's selection hierarchy at level 0; an
		// empty hierarchy clears the tree selection.
		CompositeHierarchy cHier = viewSelectionChangedEvent.getCompositeView().getSelectionHierarchy(0);
		
		for (int i = 0; i < cHier.size(); i++) {
			CompositeHierarchyPath cPath = cHier.getHierarchyPathAt(i);
			cSelection.add(cPath.getLastPathComposite());
		}
		
		if ( null == cSelection || 0 == cSelection.size()  ) {
			setSelection( (Object) null );
		} else {
			setSelection( cSelection.toArray());	
		}
		
		
	}
	
	
	public void viewParameterChanged(
	    ViewParameterChangeEvent viewParameterChangedEvent) {
	}
	
	
	
	public void viewModeChanged(ViewModeChangeEvent viewModeChangeEvent) {
		
	}
	
	/*
	 * DocumentListener interface
	 */
	public void documentModelChanged(DocumentEvent e) {
		// For a graph document, runs the full cycle in this order: unselect detaches listeners and
		// unloads, remove drops every cached entry, add builds a new model and strategy, select
		// installs the model and reattaches listeners.
		if (e.getDocument() instanceof GraphDocument) {
			this.documentUnselected(e);
			this.documentRemoved(e);
			this.documentAdded(e);
			this.documentSelected(e);
		}
		
		
	}
	
	/**
	 * Only graph documents are handled; a null name is replaced by an empty string before the
	 * model is built.
	 */
	public void documentAdded(DocumentEvent e) {
		if (e.getDocument() instanceof GraphDocument) {
			Document doc = e.getDocument();
			String name = "";
			if (doc.getName() != null) {
				name = doc.getName();
			}
			final AbstractTreeStrategy strategy = getStrategyAssociatedToDocument(e.getDocument(), name);
			this.strategiesByDocument.put(e.getDocument(), strategy);
			
			if (doc instanceof GraphDocument) {
				GraphDocument gDoc = (GraphDocument)doc;
				// Recording the current view lets documentSelected later notice that the panel's
				// view was replaced.
				this.viewsByDocument.put(gDoc, gDoc.getGraphPanel().getVisualGraph());
			}
			
			// Clearing the active document first keeps setStrategy from recording the new strategy
			// for whichever document was active before.
			this.setActiveDocument(null);
			this.setStrategy(strategy);
		}
		
	}

	
	/**
	 * No veto is raised; documents may always be added.
	 */
	public void documentPreAdd(DocumentEvent event)
	    					throws DocumentEventVetoException {
		
	}

	/**
	 * No veto is raised; documents may always be removed.
	 */
	public void documentPreRemove(DocumentEvent event)
								throws DocumentEventVetoException {
		
	}

	
	public void documentRemoved(DocumentEvent e) {
			
		// Drops the document from every strategy and every per-document map; if it was the shown
		// document, it is unloaded and the selection cleared.
		if (e.getDocument() instanceof GraphDocument) {
			
			Document tmpDoc = e.getDocument();
			
			Iterator iter = strategies.iterator();
			while (iter.hasNext()) {
				AbstractTreeStrategy strategy = (AbstractTreeStrategy)iter.next();
				strategy.removeModel(tmpDoc);
			}
			
			if (this.strategiesByDocument.containsKey(tmpDoc))  {
				this.strategiesByDocument.remove(tmpDoc);	
			}
			
			if (tmpDoc instanceof GraphDocument) {
				this.viewsByDocument.remove(tmpDoc);
			}
			
			if (this.expandedPathsByDocument.containsKey(tmpDoc)) {
				this.expandedPathsByDocument.remove(tmpDoc);
			}
			
			if (this.selectionPathsByDocument.containsKey(tmpDoc)) {
				this.selectionPathsByDocument.remove(tmpDoc);
			}
			
			if (e.getDocument() == this.getLastSelected()) {
				
				this.unloadDocument(this.getLastSelected());
			
				this.setLastSelected(null);
				this.setActiveDocument(null);
				this.setSelection(null);
				
			}
			
			this.doRemoveListeners(tmpDoc);
			
			// When the current strategy holds no documents any more, the placeholder model is
			// installed, with the flag raised so the cleared selection does not reach a graph.
			if (this.getStrategy().getDocumentIdNodeMap().size()  == 0) {
				this.setUpdate(true);
				this.setModel(this.createEmptyModel(this.getUIManager()));
				this.setUpdate(false);
			}
			
		}
		
	}

	
	/**
	 * Detaches from the previously selected document, then shows the new one with its strategy's
	 * model, restored expansion and selection, and attaches to its graph view last.
	 */
	public void documentSelected(DocumentEvent e) {
		
		Document doc = e.getDocument();
	
		
		if (this.getLastSelected() instanceof GraphDocument) {
			this.doRemoveListeners((GraphDocument)this.getLastSelected());
		}
		this.setLastSelected(doc);
		
		// A null document, or one no longer listed by the MDI component, stops here and no
		// listeners are attached.
		if ( (this.getLastSelected() == null)
			 	|| (!e.getMDIComponent().getDocuments().contains(this.getLastSelected())) ) {
			return;
		}
		
		this.setActiveDocument(this.getLastSelected());
		
		AbstractTreeStrategy selectedDocumentStrategy = (AbstractTreeStrategy)
															this.strategiesByDocument.get(
																this.getActiveDocument());
		
		// the graph view of the document has been replaced
		if (doc instanceof GraphDocument) {
			VisualGraphView oldGraph = null;
			GraphDocument gDoc = (GraphDocument)doc;
			Object tmpObj = this.viewsByDocument.get(gDoc);
			// When the panel now holds a different view than the recorded one, the model is
			// rebuilt, the new view recorded and the tree detached from the old view.
			if (selectedDocumentStrategy != null
					&& (oldGraph = (VisualGraphView)tmpObj) != gDoc.getGraphPanel().getVisualGraph()) {
				selectedDocumentStrategy.initializeModel(this.nodeWrappers, 
													 e.getDocument(),
													 e.getDocument().getName(), true);
				
				this.viewsByDocument.put(gDoc, gDoc.getGraphPanel().getVisualGraph());
				
				if (oldGraph != null) {
					oldGraph.removeEventMediatorListener(this);
					oldGraph.removeVisualEventMediatorListener(this);
				}
				
			}
		}
		
		
		// A document without a recorded strategy shows the placeholder model and gets no
		// listeners.
		if (selectedDocumentStrategy == null) {
			// no strategy is known for this document
			this.setUpdate(true);
			this.setModel(this.createEmptyModel(this.getUIManager()));
			this.setUpdate(false);
			return;
			
		}
		else {
			this.setUpdate(true);
			this.setStrategy(selectedDocumentStrategy);
			// Rebuild flag false, so the strategy can return the model it already holds for this
			// document.
			this.setModel(selectedDocumentStrategy.initializeModel(this.nodeWrappers,
																   this.getActiveDocument(),
																   this.getActiveDocument().getName(), 
																   false));
			
			// apply pending actions
			if (this.pendingDocuments.contains(e.getDocument()))
			{
				this.updateModel();
				this.pendingDocuments.remove(e.getDocument());
			}
			else  {
				if (this.expandedPathsByDocument.containsKey(this.getActiveDocument()))  {
					Enumeration savedPaths = (Enumeration) this.expandedPathsByDocument
										  .get(this.getActiveDocument());
					if (savedPaths != null) {
						// The saved Enumeration can be walked once, so it is copied into a list;
						// both the stored value and the restore call get fresh enumerations over
						// that copy.
						List pathList = list(savedPaths);
						this.expandedPathsByDocument.put(this.getActiveDocument(),
														 Collections.enumeration(pathList));
						this.restoreToggledPaths(Collections.enumeration(pathList));
					}
				}
				
				if (this.selectionPathsByDocument.containsKey(this.getActiveDocument())) {
					this.restoreSelectionPaths(
							 (TreePath[]) this.selectionPathsByDocument
										  .get(this.getActiveDocument()));
					
				}
			}
			
			
			// Lets the strategy refresh the nodes from the root after the model is in place.
			this.updateNode(this.getRoot());
			this.setUpdate(false);
		}
		
		this.doAddListeners(this.getActiveDocument());
		
		
	}
	
	public void documentUnselected(DocumentEvent e) {
		
		// Detaches from the graph view; the document is unloaded only if it differs from the last
		// one unloaded.
		if (e.getDocument() instanceof GraphDocument) {
			this.doRemoveListeners(e.getDocument());
			if ((this.getLastUnSelected() == null) 
				|| !this.getLastUnSelected().equals(e.getDocument())) {
				this.setLastUnSelected(e.getDocument());
				this.unloadDocument(e.getDocument());
			}
		}
	}
	
	/**
	 * Marks every document known to the current strategy other than the active one, so each is
	 * rebuilt when next selected; the cached placeholder is dropped and the shown model rebuilt
	 * now.
	 */
	public final void applyEvList() {
		this.pendingDocuments = new ArrayList();
		
		Map nodeDocumentsMap = this.getStrategy().getDocumentIdNodeMap();
		
		Iterator iter = nodeDocumentsMap.keySet().iterator();
		
		while (iter.hasNext()) {
			Document tmpDoc = (Document)iter.next();
			if (!tmpDoc.equals(getActiveDocument())) {
				pendingDocuments.add(tmpDoc);
			}
		}
		this.emptyTreeModel = null;
		this.updateModel();
	}
	
	
	public final void installEvList() {
		
	}
	
	
	/**
	 * Called by valueChanged when the selected rows map to no graph object; being protected and
	 * non-final, subclasses can override it.
	 */
	protected void doValueChangedSelectionNull() {
		Document document = this.getActiveDocument();

		if (isGraphDocument(document)) {
			final VisualGraphView view = getGraphFromDocument(document);
			if (null != view) {
			}
		}

	}
	
	
	/**
	 * Unless a visual event is being handled, clears the selection in every subgraph group and in
	 * the graph, then selects each listed object that is a BaseInteractable. It then scrolls to
	 * the last object, fires OUTLINER_SELECTION_CHANGED, refreshes the attribute editor and
	 * redraws the view. The list must be non-empty, since its last element is read.
	 */
	protected void doPostValueChanged(final List visualObject) {
		
		Document document = this.getActiveDocument();

		VisualGraphView graphFacade = null;
		
		if ((graphFacade = getGraphFromDocument(document)) != null) {
			if (this.handlingVisualEvent == false) {
				graphFacade.visitSubgraphs(new VisualGraphVisitor() {
	
											// Order value handed to the visitor; the graph decides
											// what it means.
											public int getOrder() {
												return 1;
											}

											public void visit(VisualSubgraph subgraph, 
															  VisualGraph parent,
															  VisualGraph source,
															  int phase) {
												// unselect every children
												subgraph.getCompositeGroup().unselectAll();
												
											}
					
				});
				
				
				graphFacade.unselectAll();
				
				Iterator it = visualObject.iterator();
				
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj instanceof BaseInteractable) {
						((BaseInteractable)obj).setSelected(true);
					}
				}
			}
		}
		
		VisualGraphView visualGraph = graphFacade;
			
		BaseComposite baseComp = null;
		
		BaseInteractable tmpObj = null;
		
		// move the viewport to the last selected object
		if (graphFacade != null 
			&& (!this.handlingVisualEvent)
			&& ((tmpObj = (BaseInteractable)visualObject.get(visualObject.size() - 1)) instanceof VisualSubgraphComposite
			    || tmpObj instanceof VisualNodeComposite 
				|| tmpObj instanceof VisualEdgeComposite)
			&& tmpObj instanceof AttributableOnSet
			&& tmpObj instanceof Composite) {
			
			baseComp = (BaseComposite)tmpObj;
			
			Boundary bound = tmpObj.getBoundingBox();
			CompositeHierarchyPath path = CompositeHierarchyUtilities.getCompositeHierarchyFor(baseComp);
			// The box is mapped through the transformation built from the composite's hierarchy
			// path before the viewport is moved to it.
			Transform2D tran = CompositeHierarchyUtilities.buildTransformation(path, 3);
			
			CompositeBBoxOperations.transform(tran, bound);
		
			VisualOperations.translateViewportAccordingToBoundary(visualGraph, bound, true, false);
		}

		firePropertyChange(OUTLINER_SELECTION_CHANGED, null, null);
		
		Document currentDocument = this.activeDocument;
		
	
		
		// Only a SwingGraphDocument with an attribute editor set has the editor refreshed for the
		// graph's current selection.
		if (currentDocument instanceof SwingGraphDocument) {
			if (this.attributeEditor != null) {
				SwingGraphDocument swingGraphDocument = (SwingGraphDocument)currentDocument;
				SwingGraphPanel swingGraphPanel = (SwingGraphPanel)swingGraphDocument.getGraphPanel();
				swingGraphPanel.getAttributableOnSetDelegate().
				determineAttributableOnSet(this.attributeEditor, swingGraphPanel.getVisualGraph());
			}
		}
		
		
		
		if (graphFacade != null) {
			graphFacade.updateView(false);
		}
		
	}
	
	/**
	 * Maps the selected composites of the last selected graph document to their visual nodes and
	 * edges; other composites are dropped, and any exception yields an empty list.
	 */
	protected List doGetSelectionBeforeUpdateModel() {
		List result = new ArrayList();
		try {
			if (this.getLastSelected() instanceof GraphDocument) {
				
				VisualGraphView visualgraph = getGraphFromDocument(this.getLastSelected());
				
				BaseComposite selComp = null;
				Object selObject = null;
				
				CompositeHierarchy cHierarchy = visualgraph.getSelectionHierarchy(0);
				CompositeHierarchyIterator it = cHierarchy.iterator();
				CompositeHierarchyPath cPath = null;
				
				List tmpList = new ArrayList(result.size());
				
				while (it.hasNext()) {
					cPath = it.next();
					selComp = cPath.getLastPathComposite();
					selObject = null;
					if (selComp instanceof VisualNodeComposite) {
						selObject = ((VisualNodeComposite)selComp).getVisualNode();
					}
					else if (selComp instanceof VisualEdgeComposite) {
						selObject = ((VisualEdgeComposite)selComp).getVisualEdge();
					}
					
					if (selObject != null) {
						tmpList.add(selObject);
					}
				}
				
			
				result = tmpList;
			}
		}
		catch(Exception e) {
			
		}
		
		return result;
	}
	
	 /**
     * Registers this tree as listener of the graph view of the document.
     *
     * @param document The document whose graph view is listened to.
     */
   protected void doAddListeners(Document document) {
    
		// Only graph documents with a reachable view get listeners.
		if (isGraphDocument(document)) {
			final VisualGraphView view = getGraphFromDocument(document);
			if (null != view) {
				view.addVisualEventMediatorListener(this);
				view.addEventMediatorListener(this);
			}
			
		}		
        
    }
	
	protected void doRemoveListeners(Document document) {
		// Mirror of doAddListeners; documents without a reachable view are ignored.
		if (isGraphDocument(document)) {
			final VisualGraphView view = getGraphFromDocument(document);
			if (null != view) {
				view.removeVisualEventMediatorListener(this);
				view.removeEventMediatorListener(this);
			}
		}
		
	}
	
	/**
	 * Accepts a VisualGraphObject or a node, edge or subgraph composite, and finds its node by
	 * identity ID from the root. Gives null for any other object, when no model is installed, or
	 * when no node matches.
	 */
	protected TreePath doRetrieveSelection(Object object) {
		TreePath result = null;
		
		VisualGraphObject visualGraphObject = null;
		if (object instanceof VisualGraphObject) {
			visualGraphObject = (VisualGraphObject)object;
		}
		else if (object instanceof VisualNodeComposite) {
			visualGraphObject = ((VisualNodeComposite)object).getVisualNode();
		}
		else if (object instanceof VisualEdgeComposite) {
			visualGraphObject = ((VisualEdgeComposite)object).getVisualEdge();
		}
		else if (object instanceof VisualSubgraphComposite) {
			visualGraphObject = ((VisualSubgraphComposite)object).getVisualSubgraph();
		}

		if ((visualGraphObject != null) && (this.getTreeModel() != null)) {
			int uniqueID = getUniqueID(visualGraphObject);
			DefaultMutableTreeNode newSelectionNode = this.getStrategy()
						.findNodeByID((DefaultMutableTreeNode)
			             this.getTreeModel().getRoot(), 
			             uniqueID);
			
			if (newSelectionNode != null) {
				TreePath nodePath = this.getPath(newSelectionNode);
				result = nodePath;
			}
			
		}
		return result;
	}
	 
	private final void collectSelectedObjects(final TreePath[] selectedPaths,
	        									  final List selectedObjects) {
		// A null or empty array adds nothing.
		if ((selectedPaths == null) || (selectedPaths.length == 0)) {
			return;
		}
		for (int i = 0; i < selectedPaths.length; i++) {
			final TreePath selectedPath = selectedPaths[i];
			collectSelectables(selectedPath, selectedObjects);
		}
	}
		
	/**
	 * Walks the path from the leaf up and adds the base composite of the first user object that is
	 * a VisualGraphObject; for the path [root, subgraph S, node N, detail row], N's composite is
	 * added. A path with no such object adds nothing.
	 */
	protected void collectSelectables(final TreePath selectedPath, final List selectedObjects) {
		if ((selectedPath == null) ||
			 (selectedPath.getLastPathComponent() == null)) {
			return;
		}
		for (int i = selectedPath.getPathCount() - 1; i >= 0; i--) {
			final DefaultMutableTreeNode selectedNode =
				(DefaultMutableTreeNode) selectedPath.getPathComponent(i);
				final Object selectedValue = selectedNode.getUserObject();
				if ((selectedValue != null) &&
					(selectedValue instanceof VisualGraphObject)) {
					selectedObjects.add(((VisualGraphObject) selectedValue).getBaseComposite());
					break;
				}
		}
	}
	
	/**
	 * Delegates to the current strategy.
	 */
	final void updateNode(TreeNode node) {
		this.getStrategy().updateNode(node);
	}

	/**
	 * With a selected document, captures the graph selection, rebuilds the model with the flag
	 * true while updating is raised, then selects the captured objects again. Without one, shows
	 * the placeholder model.
	 */
	public final void updateModel() {
		if (getLastSelected() != null) {

			String docName = "";
			docName = getLastSelected().getName();
			final List selObjs = this.doGetSelectionBeforeUpdateModel();
			
			
			this.setUpdate(true);
			// The name comes from the last selected document, the document itself from the active
			// one.
			super.setModel(this.getStrategy().initializeModel(this.nodeWrappers,
															  this.getActiveDocument(), 
															  docName, true));
			this.setUpdate(false);
			
			this.setSelection(selObjs.toArray());
			
		}
		else {
			this.setUpdate(true);
			super.setModel(this.createEmptyModel(this.getUIManager()));
			this.setUpdate(false);
		}
	}
	
	public Enumeration getDescendantToggledPaths(TreePath path) {
		// Makes JTree's protected lookup of toggled descendant paths public.
		return super.getDescendantToggledPaths(path);
	}
	
	/**
	 * Drops the document's node wrappers, saves its expanded and selected paths and detaches from
	 * its view when a strategy is recorded, then shows the placeholder model.
	 */
	private final void unloadDocument(Document document) {
		List removedKeys = new ArrayList();
		Iterator it = null;
		
		AbstractTreeStrategy strategy = (AbstractTreeStrategy)this.strategiesByDocument.get(document);
		
		// Keys are collected into a separate list and removed in a second loop, so the map is not
		// changed while its keys are walked.
		it = (new ArrayList(this.nodeWrappers.keySet())).iterator();
			
		Object tmpObj = null;
		NodeWrapperComponent tmpNodeWrapper = null;
		while (it.hasNext()) {
			tmpObj = it.next();
			tmpNodeWrapper = (NodeWrapperComponent)tmpObj;
			if (tmpNodeWrapper.document == document) {
				removedKeys.add(tmpObj);
			}
		}
		
		// remove all the node wrappers of the document
		it = removedKeys.iterator();
		while (it.hasNext()) {
			tmpObj = it.next();
			this.nodeWrappers.remove(tmpObj);
		}
		
		if (strategy != null) {
			TreeModel currentModel =
				strategy.initializeModel(this.nodeWrappers, 
										 document, 
										 "", false);
			
			if (currentModel != null) {
				TreeNode rootNode = (TreeNode)currentModel.getRoot();
				
				if (rootNode != null) {
					Enumeration expandedPaths =
					getExpandedDescendants(this.getPath(rootNode));
	
					// A non-empty set of expanded paths is stored; an empty one leaves the
					// previous entry untouched.
					if (expandedPaths == null || expandedPaths.hasMoreElements()) {
						this.expandedPathsByDocument.put(document, expandedPaths);
					}
				}
			}
						
			// With no selection, any earlier saved selection for the document is discarded.
			if (this.getSelectionModel().getSelectionPaths() != null) {
				
				this.selectionPathsByDocument.put(document, 
						this.getSelectionModel().getSelectionPaths());
			}
			else {
				this.selectionPathsByDocument.remove(document);
			}
			
			this.doRemoveListeners(document);
			
			
		}
		
		// The placeholder is set with the flag raised, so the lost selection does not reach a
		// graph.
		this.setUpdate(true);
		this.setModel(this.createEmptyModel(this.getUIManager()));
		this.setUpdate(false);
		
	}
	
	/**
	 * Composite group membership, folding and ordering events leave the tree unchanged.
	 */
	public void groupAddedComposite(
	    GroupAddCompositeEvent groupAddCompositeEvent) {
		
		
	}
	
	public void groupAddedComposites(
	    GroupAddCompositesEvent groupAddCompositesEvent) {
		
	}
	
	public void groupFoldStateChanged(GroupFoldStateChange groupFoldStateChange) {
		
		
	}
	
	public void groupFoldStatePreChange(
	    GroupFoldStateChange groupFoldStatePreChange) {
		
	}
	
	public void groupRemovedComposite(
	    GroupRemoveCompositeEvent groupRemoveCompositeEvent) {
		
	}
	
	public void groupRemovedComposites(
	    GroupRemoveCompositesEvent groupRemoveCompositesEvent) {
		
	}
	
	public void groupSelectionChanged(GroupSelectionChangeEvent event) {
		
		// A selection made by the tree itself is not mirrored back.
		if (this.isUpdate() == true) {
			return;
		}
		
		// Reads the active document's view; its selection hierarchy is mapped to rows as in
		// viewSelectionChanged.
		VisualGraphView cView =
			getGraphFromDocument(this.getActiveDocument());
			
		Collection cSelection = new java.util.ArrayList();
		CompositeHierarchy cHier = cView.getSelectionHierarchy(0);
		
		for (int i = 0; i < cHier.size(); i++) {
			CompositeHierarchyPath cPath = cHier.getHierarchyPathAt(i);
			cSelection.add(cPath.getLastPathComposite());
		}
		
		if ( null == cSelection || 0 == cSelection.size()  ) {
			this.setSelection(null);
		} else {
			this.setSelection( cSelection.toArray());
		}
	
	}
	
	public void groupCompositeOrderChanged(
	    GroupCompositeOrderChangeEvent groupCompositeOrderChangeEvent) {
		
		
	}
	
	public void groupSizeAdjusted(
	    GroupSizeAdjustmentEvent groupSizeAdjustmentEvent) {
		
	}

	public int getUniqueID(VisualGraphObject vgo) {
		// Uses object identity, not equals, so only the very same object matches the ID stored in
		// its tree node.
		return System.identityHashCode(vgo);
	}
	
	/**
	 * The node, port, edge, line, selection, mouse, move, resize and attribute notifications below
	 * leave the tree unchanged.
	 */
	public void visualNodeAdded(VisualNodeEvent event) {
		
	}

	public void visualNodeRemoved(VisualNodeEvent event) {
		
	}
	
	public void visualPortAdded(VisualNodeEvent event) {
		
	}

	public void visualPortRemoved(VisualNodeEvent event) {
		
	}
	
	public void visualEdgeAdded(VisualEdgeEvent event) {
		
	}
	
	public void visualEdgeRemoved(VisualEdgeEvent event) {
		
	}
	
	public void isolatedVisualEdgeAdded(VisualEdgeEvent event) {
		
	}
	
	public void isolatedVisualEdgeRemoved(VisualEdgeEvent event) {
		
	}
	
	public void compositeChanged(LineChangedEvent event) {
		
	}

	public void compositePreManipulating(LineManipulationEvent event) {
		
	}
	
	public void compositeManipulating(LineManipulationEvent event) {
		
	}

	public void compositePostManipulating(LineManipulationEvent event) {
		
	}
	
	public void compositePreMoving(LineMoveEvent event) {
		
	}
	
	public void compositeMoving(LineMoveEvent event) {
		
	}
	
	public void compositePostMoving(LineMoveEvent event) {
		
	}

	public void preSelect(BCSelectEvent event) {
		
	}

	public void postSelect(BCSelectEvent event) {
		
	}

	public void mouseEnter(BCMouseEvent event) {
		
	}
	
	public void mouseExit(BCMouseEvent event) {
		
	}
	
	
	public void mouseDown(BCMouseEvent event) {
		
	}
	
	public void mouseUp(BCMouseEvent event) {
		
	}
	
	public void mouseClick(BCMouseEvent event) {
		
	}
	
	public void compositeChanged(ChangedEvent event) {
		
	}
	
	public void compositePreMoving(MoveEvent event) {
		
	}
	
	public void compositeMoving(MoveEvent event) {
		
	}
	
	public void compositePostMoving(MoveEvent event) {
		
	}
	
	public void compositePreResizing(ResizeEvent event) {
		
	}
	
	public void compositeResizing(ResizeEvent event) {
		
	}
	
	public void compositePostResizing(ResizeEvent event) {
		
	}
	
	public void attributesChanged(AttributableOnSetEvent event) {
		
	}
	
	/**
	 * Never removes descendant selection paths.
	 * */
	protected boolean removeDescendantSelectedPaths(TreePath path,
	                                          boolean includePath) {
	    // JTree asks this when a path collapses; returning false keeps hidden selected rows
	    // selected, so collapsing a branch does not change the graph selection.
	    return false;                                  
	}
	
	/**
	 * Scrolling the view leaves the tree unchanged.
	 */
	public void viewScrolled(ViewScrolledEvent viewScrolledEvent) {
		
	}
}
