package com.fensanix.gui.swing.control.tree.strategy;

import com.fensanix.graph.event.VisualGraphListener;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.tree.TreeOutliner;
import com.fensanix.gui.swing.control.tree.VisualEdgeTreeNode;
import com.fensanix.gui.swing.control.tree.VisualGraphObjectTreeNode;
import com.fensanix.gui.swing.control.tree.VisualNodeTreeNode;
import com.fensanix.gui.swing.control.tree.VisualSubgraphTreeNode;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * AbstractVisualGraphTreeStrategy
 * 
 */
public abstract class AbstractVisualGraphTreeStrategy
        extends AbstractTreeStrategy
        implements VisualGraphListener {
    /**
     * These constants are the element types getNewTreeNode accepts.
     */
    public static final int VISUAL_EDGE_TREE_NODE = 1;

    public static final int VISUAL_NODE_TREE_NODE = 2;

    public static final int VISUAL_SUBGRAPH_TREE_NODE = 3;

    public static final String DOCUMENT_TYPE_KEY = "GraphDocument";

    /**
     * Constructs a new AbstractVisualGraphTreeStrategy with the uiManager for
     * this strategy.
     * 
     * @param uiManager
     */
    protected AbstractVisualGraphTreeStrategy(final UIManager uiManager,
            final TreeOutliner tree) {
        super(uiManager, tree);
    }

    protected AbstractVisualGraphTreeStrategy(final UIManager uiManager) {
        this(uiManager, null);
    }

    /**
     * Attaches node to initialNode and registers it under the unique ID of its
     * VisualGraphObject in the ID node map of the active document.
     * 
     * @param initialNode
     *            the parent to attach the node to
     * @param node
     *            the DefaultMutableTreeNode to attach to the model
     */
    public void addNode(DefaultMutableTreeNode initialNode,
            DefaultMutableTreeNode node) {
        // The ID mapping is registered only after the parent has fired its update, so code
        // reacting to that event cannot yet find the node by ID.
        super.addNode(initialNode, node);

        // add the mapping from object id to treenode in the hash
        // corresponding to this document
        getIdNodeMap(getActiveDocument()).put(
        		new Long(getTree().getUniqueID(
                        (VisualGraphObject) node.getUserObject())), node);
    }

    public DefaultMutableTreeNode getNewTreeNode(int elementType,
            Object userObject) {

        VisualGraphObjectTreeNode newNode = null;

        // Every node created here gets the strategy's UIManager, so labels can use its texts.
        switch (elementType) {
        case AbstractVisualGraphTreeStrategy.VISUAL_EDGE_TREE_NODE:
            newNode = new VisualEdgeTreeNode(userObject, getUIManager());
            break;
        case AbstractVisualGraphTreeStrategy.VISUAL_NODE_TREE_NODE:
            newNode = new VisualNodeTreeNode(userObject, getUIManager());
            break;
        case AbstractVisualGraphTreeStrategy.VISUAL_SUBGRAPH_TREE_NODE:
            newNode = new VisualSubgraphTreeNode(userObject, getUIManager());
            break;
        // An unknown element type yields null.
        default:
            newNode = null;
        }

        return newNode;

    }

    /**
     * Return a comparator that is used to sort nodes by lables when searching
     * them in the tree.
     * 
     * @param caseSens -
     *            if true then search is case sensitive
     */
    public Comparator getComparator(boolean caseSens) {
        // A new comparator is created on each call.
        return new VisualNodeComparator(caseSens);
    }
}
