package com.fensanix.gui.swing.control.tree.strategy;

import com.fensanix.gui.UIManager;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.swing.control.tree.TreeOutliner;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * AbstractTreeStrategy
 * 
 */
public abstract class AbstractTreeStrategy implements TreeStrategy {
    /**
     * Every document must have a Map from Long objectIDs (used as keys) to
     * DefaultMutableTreeNode objects. So, to add a node to the tree after a new
     * Graph is loaded, put a node in the graph with the line: getIdNodeMap
     * (getActiveDocument()).put
     */
    private Map documentIdNodeMap = new HashMap();

    private UIManager uiManager = null;

    private TreeOutliner tree = null;

    /**
     * Master copy of the active document.
     */
    private Document activeDocument = null;

    /**
     * This must contain the document as key and model of that document as the
     * contents of the hash. Model is the treemodel connected to the tree and
     * used to refresh the state of the document.
     */
    private HashMap documentModelMap = new HashMap();

    /**
     * So that all subclasses know what the document type key is.
     */
    public static final String DOCUMENT_TYPE_KEY = "This should not be accessed!! "
            + "Use the subclass " + "DOCUMENT_TYPE_KEY instead";

    /**
     * Hash from instances of Document to hashes containing objectID (of the
     * GraphObje in active document) as key and the corresponding TreeNode in
     * the tree as content. Note: basically means 'get the HashMap that
     * 'corresponds to this document'
     * 
     * @param doc
     * @return The hashmap that contains the VisualGraphObjectTreeNodes that
     *         correspond to the VisualGraphObjects in the VisualGraph of this
     *         document.
     */
    protected final Map getIdNodeMap(Document doc) {
        // Returns null for a document whose map was never put through getDocumentIdNodeMap().
        return (Map) documentIdNodeMap.get(doc);
    }

    /**
     * This retrieves the document node map (hash) containt the Docs and ID node
     * Maps.
     * 
     * @return
     */
    public final Map getDocumentIdNodeMap() {
        return documentIdNodeMap;
    }

    /**
     * This is so that a strategy can access the ui manager of the program
     * 
     * @return
     */
    public final UIManager getUIManager() {
        return uiManager;
    }

    /**
     * Remove given document from documentModelMap and documentIdNodeMap.
     * 
     * @param doc
     */
    public void removeModel(Document doc) {
        // Both maps are keyed by the document; removing from only one would leave a stale entry
        // for a closed document.
        documentModelMap.remove(doc);
        getDocumentIdNodeMap().remove(doc);
    }

    /**
     * @return the documentModelMap, a hashmap that contains Documents mapped to
     *         DefaultTreeModel objects.
     */
    protected final HashMap getDocumentModelMap() {
        return documentModelMap;
    }

    /**
     * @param tree
     *            the TreeOutliner used by this strategy.
     */
    public final void setTree(final TreeOutliner tree) {
        this.tree = tree;
    }

    /**
     * Method to retrieve the root object of the tree model.
     * 
     * @return
     */
    protected final DefaultMutableTreeNode getRoot() {
        // Null until a model is stored for the active document, and also while no document is
        // active.
        if (null == getModel()) {
            return null;
        }
        return (DefaultMutableTreeNode) getModel()
                .getRoot();
    }

    /**
     * Returns the current DefaultTreeModel, that is used as the model for the
     * tree.
     * 
     * @return
     */
    protected final DefaultTreeModel getModel() {
        // Keyed by the active document, so switching documents switches the model the strategy
        // works on.
        return (DefaultTreeModel)(getDocumentModelMap().get(activeDocument));
    }

    /**
     * Stores the model for the active document.
     */
    protected void setModel(final DefaultTreeModel model) {
        // A model set while no document is active is not stored, so a null key never enters the
        // map.
        if (null != activeDocument) {
            getDocumentModelMap().put(activeDocument, model);
        }
    }

    /**
     * Return the TreeOutliner used by this Strategy.
     * 
     * @return
     */
    protected final TreeOutliner getTree() {
        return tree;
    }

    /**
     * Constructs a new AbstractTreeStrategy with the uiManager for this
     * strategy.
     * 
     * @param uiManager
     */
    protected AbstractTreeStrategy(final UIManager uiManager,
            final TreeOutliner tree) {
        this.uiManager = uiManager;
        this.tree = tree;
    }

    protected AbstractTreeStrategy(final UIManager uiManager) {
        this(uiManager, null);
    }

    /**
     * This method will take a tree node and find the node which has the
     * specified unique ID.
     * 
     * @param node
     *            the node to search
     * @param uniqueID
     *            the unique ID to find
     * @return the node with uniqueID, otherwise null
     */
    public abstract DefaultMutableTreeNode findNodeByID(
            DefaultMutableTreeNode node, final long uniqueID);

    /**
     * insertNode will insert a node at the specified index.
     * 
     * @param internalRoot -
     *            root node of document
     * @param newNode -
     *            node to insert
     * @param index -
     *            index to insert at
     */
    private final void insertNode(DefaultMutableTreeNode internalRoot,
            DefaultMutableTreeNode newNode, int index) {
        // An index beyond the child count is clamped and the node is appended. With 3 children,
        // index 5 inserts at 3. A negative index is not clamped.
        int max = internalRoot.getChildCount();
        if (index > max) {
            index = max;
        }
        internalRoot.insert(newNode, index);
    }

    /**
     * Should create a the treemodel that will be used to interact with the
     * program and plugins.
     * 
     * @return the DefaultTreeModel that is the model
     */
    public abstract DefaultTreeModel initializeModel(Map params, Document doc,
            String docType, boolean sortNodes);
    
    /**
     * Attaches newNode to parentNode. A parent that has neither children nor a
     * parent of its own is first inserted below the root at its parent index.
     * 
     * @param parentNode
     *            the parent to attach the node to
     * @param newNode
     *            the DefaultMutableTreeNode to attach to the model
     */
    public void addNode(DefaultMutableTreeNode parentNode,
            DefaultMutableTreeNode newNode) {
        // A detached parent without children is first hung under the root; getRoot() must then be
        // non-null.
        if (parentNode != getRoot() && parentNode.getChildCount() == 0
                && parentNode.getParent() == null) {
            insertNode(getRoot(), parentNode, getParentIndex(parentNode));
        }
        parentNode.add(newNode);
        // The event goes to the parent's parent, or to the root for a top-level parent, so the
        // parent itself is part of the refreshed structure.
        if (parentNode.getParent() == null) {
            updateNode(getRoot());
        } else {
            updateNode(parentNode.getParent());
        }
    }

    /**
     * Fires a nodeStructureChanged event, keeping expanded and selected paths.
     * 
     * @param item
     */
    public final void updateNode(TreeNode item) {
        // Before a root exists there is no model to notify, so the call does nothing.
        if (getRoot() != null) { // root has already been set ...
            // Expansion and selection are captured first because a structure change collapses and
            // clears them below the changed node.
            Enumeration expandedDescendants = getTree().getExpandedDescendants(
                    getTree().getPath(getRoot()));
            TreePath[] selectedPaths = getTree().getSelectionPaths();
            // The update flag is set only for the duration of the event and then restored to its
            // previous value, so nested calls keep the caller's state.
            boolean updateFree = getTree().isUpdate();
            getTree().setUpdate(true);
            getModel().nodeStructureChanged(item);
            getTree().setUpdate(updateFree);
            // Restored after the event, when the paths refer to the rebuilt structure.
            getTree().restoreToggledPaths(expandedDescendants);
            getTree().restoreSelectionPaths(selectedPaths);
        } // else -> have to set the root node yet
    }
    
    protected Document getActiveDocument() {
        return activeDocument;
    }

    protected void setActiveDocument(Document doc) {
        this.activeDocument = doc;
    }
}
