/*
 * Keeps a Swing JTree model in step with a visual graph. The root holds the document, and beneath
 * it are group nodes for nodes, edges and isolated edges; subgraph tree nodes carry their own
 * groups. initializeModel builds the tree by replaying the graph's contents through the same add
 * methods that the graph event callbacks use. setModel records a map from unique IDs to tree nodes
 * for the active document, and every lookup and removal goes through that map, so the active
 * document must be set first. Add methods create missing group nodes on demand, and removals drop
 * a group once its last child is gone.
 */
package com.fensanix.gui.swing.control.tree.strategy;

import com.fensanix.composite.BaseComposite;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualEdgeComposite;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphObjectContainer;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualNodeComposite;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graph.view.VisualSubgraphComposite;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.swing.control.tree.EdgesTreeNode;
import com.fensanix.gui.swing.control.tree.IsolatedEdgesTreeNode;
import com.fensanix.gui.swing.control.tree.NodeWrapperComponent;
import com.fensanix.gui.swing.control.tree.NodesTreeNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This is the default strategy to fill the JTree model with the nodes and edges. <br>
 * The visual objects will be detected by ther type,isolated and put in the
 * corresponding group (if nodes, edges or subgraphs).
 *  
 */
public class DefaultVisualGraphTreeStrategy extends AbstractVisualGraphTreeStrategy {

  /**
   * The default constructor.
   * 
   * @param uiManager the {@link UIManager}
   */
  public DefaultVisualGraphTreeStrategy(final UIManager uiManager) {
    super(uiManager);
  }

  /**
   * Returns the {@link DefaultVisualGraphTreeModel}.
   * 
   * @return the DefaultVisualGraphTreeModel.
   */
  private DefaultVisualGraphTreeModel getVisualGraphModel() {
    // The cast assumes the model was installed by initializeModel, which always creates a
    // DefaultVisualGraphTreeModel; any other model type here would throw ClassCastException.
    return (DefaultVisualGraphTreeModel) getModel();
  }

  /**
   * Root user object that shows the document name and notices renames lazily, at the moment the
   * tree asks for the label.
   */
  private static class DocumentTreeNode {
    private final Document doc;
    private final JTree tree;
    private final DefaultMutableTreeNode treeNode;
    /**
     * Last name returned by the document; toString compares against it to detect a rename.
     */
    private String cachedName;

    private DocumentTreeNode(final JTree tree, final DefaultMutableTreeNode treeNode, 
                             final Document doc) {
      this.tree = tree;
      this.treeNode = treeNode;
      this.doc = doc;
      this.cachedName = doc.getName();
    }
    
    public String toString() {
      final String name = doc.getName();
      // rename?
      if (!cachedName.equals(name)) {
        cachedName = name;
        tree.getModel().valueForPathChanged(new TreePath(treeNode.getPath()), this);
        tree.treeDidChange();
      }
      return name;
    }
  }

  /**
   * First we create new {@link DefaultTreeModel} and add the root to it. If
   * the document shows a visual graph, the nodes and edges will be searche and
   * added.
   * 
   * @param model
   *          The model with groups for {@link VisualNode}s and
   *          {@link VisualEdge}s: each group node made here is put in as a
   *          {@link NodeWrapperComponent} mapped to its text key
   * @param doc
   *          The active document.
   * @param id
   *          The (to be) active set of shown properties.
   * @param keepGroups
   *          if false and a model already exists, that model is returned
   *          unchanged; otherwise a new model is built.
   * @return the new model.
   */
  public DefaultTreeModel initializeModel(final Map model, 
                                          final Document doc,
                                          final String id, 
                                          final boolean keepGroups) {
    // Set first because setModel and every ID lookup key their maps on the active document.
    setActiveDocument(doc);

    // create root
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    
    // With no document the root keeps an empty label, and the model returned below has no group
    // nodes at all.
    if (doc != null) {
      DocumentTreeNode xroot = new DocumentTreeNode(getTree(),root,doc);
      root.setUserObject(xroot);
    }
    
    // create model
    DefaultVisualGraphTreeModel treeModel = new DefaultVisualGraphTreeModel(
        root);
    if (doc == null) {
      return treeModel;
    }

    // Any non-null document reaching this point must be a GraphDocument, or the cast throws.
    final GraphDocument gdoc = (GraphDocument) doc;
    final GraphPanel gPanel = gdoc.getGraphPanel();
    if (gPanel != null) {
      final VisualGraphView vrc = gPanel.getVisualGraph();
      if (vrc != null) {
        Iterator iterVN = null;
        Iterator iterVE = null;
        Iterator iterVEjs = null;
        VisualNode vn = null;
        VisualEdge ve = null;
        
        DefaultTreeModel dtm = getModel();

        // If a model already exists and keepGroups is false, that model is returned untouched and
        // the root built above is discarded. In every other case a fresh model on the new root is
        // installed, and setModel then rebuilds the ID map for the active document.
        if (dtm != null) {
          if(!keepGroups) {
            return (DefaultVisualGraphTreeModel) dtm;
          } else {
            treeModel = new DefaultVisualGraphTreeModel(root);
            setModel(treeModel);
          }
        }  else {
          treeModel = new DefaultVisualGraphTreeModel(root);
          setModel(treeModel);
        }
        
        // These iterators are only tested for emptiness, so a group node is created just for
        // categories that have members. For example, a graph with nodes and edges but no isolated
        // edges gets only the nodes and edges groups. Each group is also registered in the
        // caller's map under its text key.
        iterVN = vrc.getVisualNodes();
        iterVE = vrc.getVisualEdges();
        iterVEjs = vrc.getIsolatedVisualEdges();
        
        if(iterVN.hasNext()) {
          String nodesName = getUIManager().getText("objecttree.nodes");
          NodesTreeNode nodes = new NodesTreeNode(nodesName);      
          getRoot().add(nodes);
          model.put(new NodeWrapperComponent(nodes, doc), "objecttree.nodes");
        }
        if(iterVE.hasNext()) {
          String edgesName = getUIManager().getText("objecttree.edges");
          EdgesTreeNode edges = new EdgesTreeNode(edgesName);      
          getRoot().add(edges);
          model.put(new NodeWrapperComponent(edges, doc), "objecttree.edges");
        }
        if(iterVEjs.hasNext()) {
          String iEdgesName = getUIManager().getText("objecttree.isolatededges");
          IsolatedEdgesTreeNode iEdges = new IsolatedEdgesTreeNode(iEdgesName);      
          getRoot().add(iEdges);
          model.put(new NodeWrapperComponent(iEdges, doc), "objecttree.isolatededges");
        }
        // add nodes and edges
        iterVN = vrc.getVisualNodes();
        // Fresh iterators are taken before each loop. Every element goes through the same method
        // the event handlers use, which reuses an existing group node and creates one only when
        // none is found.
        while (iterVN.hasNext()) {
          vn = (VisualNode) iterVN.next();
          visualNodeAddedToVisualgraph(vrc, vn);
        }
        iterVE = vrc.getVisualEdges();
        while (iterVE.hasNext()) {
          ve = (VisualEdge) iterVE.next();
          visualEdgeAddedToVisualgraph(vrc, ve);
        }
        iterVEjs = vrc.getIsolatedVisualEdges();
        while (iterVEjs.hasNext()) {
          ve = (VisualEdge) iterVEjs.next();
          isolatedVisualEdgeAddedToVisualgraph(vrc, ve);
        }
      }
    }
    return treeModel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see AbstractVisualGraphTreeStrategy#setModel(DefaultTreeModel)
   */
  protected void setModel(final DefaultTreeModel model) {
    // After installing the model, the ID map is rebuilt from a breadth-first walk of the tree. It
    // replaces any earlier map for the active document, and nothing is recorded when no document
    // is active.
    super.setModel(model);
    //create internal id/treeNode map
    if(getActiveDocument() != null) {
      final Map<Object, DefaultMutableTreeNode> map = new HashMap<Object, DefaultMutableTreeNode>();
      final Enumeration<?> treeNodes = ((DefaultMutableTreeNode)model.getRoot()).breadthFirstEnumeration();
      while(treeNodes.hasMoreElements()) {
        final DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeNodes.nextElement();
        final Object uo = child.getUserObject();
        // Only tree nodes whose user object is a visual graph object are keyed, by their unique ID
        // as a Long; the root and group nodes are skipped.
        if(uo instanceof VisualGraphObject) {
          final long id = getTree().getUniqueID((VisualGraphObject)uo);
          map.put(new Long(id), child);
        }
      }
      getDocumentIdNodeMap().put(getActiveDocument(), map);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see 
   *      #findNodeByID(javax.swing.tree.DefaultMutableTreeNode, long)
   */
  public DefaultMutableTreeNode findNodeByID(final DefaultMutableTreeNode root,
                                             final long ID) {
    // The root argument is ignored. The lookup uses only the active document's ID map, so a node
    // that is in the tree but missing from the map yields null.
    final Map<Object, DefaultMutableTreeNode> map = getIdNodeMap(getActiveDocument());
    final DefaultMutableTreeNode node = map.get(new Long(ID));
    return node;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see 
   *      #findNodeByID(long)
   */
  public DefaultMutableTreeNode findNodeByID(final long ID) {
    final Map<Object, DefaultMutableTreeNode> map = getIdNodeMap(getActiveDocument());
    final DefaultMutableTreeNode node = map.get(new Long(ID));
    return node;
  }
  
  /**
   * Removes the node and, if its group node becomes empty, the group node
   * too.<br>
   * Expands after removing, so the other nodes keep their expansion state.
   * 
   * @param id the unique ID of the node
   */
  public void removeNode(final long id) {
    // The node is looked up before its map entry is dropped. The entry is removed even when no
    // tree node is found.
    final DefaultMutableTreeNode oldNode = findNodeByID(id);
    final Map<Object, DefaultMutableTreeNode> map = getIdNodeMap(getActiveDocument());
    map.remove(new Long(id));
    if (oldNode != null) {
      final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) oldNode
          .getParent();
      // Expanded paths are captured before the structure changes, because removing nodes and
      // nodeStructureChanged can collapse them; restoreToggledPaths reopens them afterwards.
      final Enumeration<TreePath> paths = getTree().getExpandedDescendants(getTree()
          .getPath(getRoot()));
      if (oldNode.getParent() != null) {
        getVisualGraphModel().removeNodeFromParent(oldNode);
        // if group node is empty then remove it
        if (parent.getChildCount() == 0) {
          
          getVisualGraphModel().removeNodeFromParent(parent);
          getVisualGraphModel().nodeStructureChanged(getRoot());
        }
        getTree().restoreToggledPaths(paths);
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeRemoved(VisualGraphEvent ae)
   */
  public void visualEdgeRemoved(VisualGraphEvent ae) {
    // Normal and isolated edges are removed the same way, by unique ID through removeObjectNode.
    removeObjectNode(ae.getSubjectVisualEdge());
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#isolatedVisualEdgeAdded(VisualGraphEvent ae)
   */
  public void isolatedVisualEdgeAdded(VisualGraphEvent ae) {
    final VisualEdge VIedge = ae.getSubjectVisualEdge();
    final VisualGraph target = ae.getVisualGraph();
    VisualSubgraph subgraph = null;
    // A non-null subgraph in the event means the edge belongs to that subgraph rather than to the
    // top-level graph.
    if ((subgraph = ae.getVisualSubgraph()) != null) {
      isolatedVisualEdgeAddedToSubgraph(subgraph, VIedge);
    } else {
      isolatedVisualEdgeAddedToVisualgraph(target, VIedge);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#isolatedVisualEdgeRemoved(VisualGraphEvent ae)
   */
  public void isolatedVisualEdgeRemoved(VisualGraphEvent ae) {
    removeObjectNode(ae.getSubjectVisualEdge());
  }

  /*
   * (non-Javadoc)
   * 
   * @see 
   *      #visualEdgeSplit(com.fensanix.graph.event.VisualGraphEvent)
   */
  public void visualEdgeSplit(VisualGraphEvent ae) {
    // removeObjectNode returns the container node, the root or a subgraph node, that held the old
    // edge's group. For example, if the split edge was the only child of the root's edges group,
    // that group is removed, root is returned, no edges group is found, and a new one is created
    // for the two new edges.
    DefaultMutableTreeNode parentNode = removeObjectNode(ae
        .getSubjectVisualEdge());
    DefaultMutableTreeNode gNode = getVisualGraphModel().getEdgesNode(
        parentNode);
    if (gNode == null) {
      final String edgesName = getUIManager().getText("objecttree.edges");
      gNode = new EdgesTreeNode(edgesName);
      parentNode.add(gNode);
    }
    // type 1: edge
    addNode(gNode, getNewTreeNode(VISUAL_EDGE_TREE_NODE, ae.getNewSplitEdge1()));
    addNode(gNode, getNewTreeNode(VISUAL_EDGE_TREE_NODE, ae.getNewSplitEdge2()));
  }

  /*
   * (non-Javadoc)
   * 
   * @see 
   *      #visualNodeDeleteEdgeCascade(com.fensanix.graph.event.VisualGraphEvent)
   */
  public void visualNodeDeleteEdgeCascade(VisualGraphEvent ae) {
    // remove oldedges
    VisualEdge newE = ae.getOldEdge1();
    // Both old edges are removed before the surviving edge is placed, so a group they emptied may
    // be dropped and then recreated below.
    removeObjectNode(newE);
    newE = ae.getOldEdge2();
    removeObjectNode(newE);
    DefaultMutableTreeNode gNode = null;

    // get initial subject
    VisualEdge VIedge = ae.getSubjectVisualEdge();
    // The edge's container decides the parent tree node: a subgraph resolves to its own tree node
    // through the ID map, and the graph view resolves to the root.
    VisualGraphObjectContainer VIobjCont = VIedge.getParentContainer();
    // The edge counts as isolated when its container finds it among its isolated edges by ID; this
    // picks the group it goes under.
    boolean isolated = VIobjCont.getIsolatedVisualEdgeByID(VIedge.getID()) != null;

    DefaultMutableTreeNode parentNode = null;
    if (VIobjCont instanceof VisualSubgraph) {
      final VisualSubgraph vsg = (VisualSubgraph) VIobjCont;
      parentNode = findNodeByID(getTree().getUniqueID(vsg));
    } else if (VIobjCont instanceof VisualGraphView) {
      parentNode = getRoot();
    }

    if (isolated) {
      gNode = getVisualGraphModel().getIsolatedEdgesNode(parentNode);
    } else {
      gNode = getVisualGraphModel().getEdgesNode(parentNode);
    }
    // get node
    if (gNode == null) {
      if (isolated) {
        final String edgesName = getUIManager().getText("objecttree.isolatededges");
        gNode = new IsolatedEdgesTreeNode(edgesName);
      } else {
        final String edgesName = getUIManager().getText("objecttree.edges");
        gNode = new EdgesTreeNode(edgesName);
      }
      parentNode.add(gNode);
    }

    // get child node, could have been added already
    DefaultMutableTreeNode childNode = findNodeByID(getTree().getUniqueID(VIedge));
    if (childNode == null) {
      childNode = getNewTreeNode(VISUAL_EDGE_TREE_NODE, VIedge);
      addNode(gNode, childNode);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualNodeRemoved(VisualGraphEvent ae)
   */
  public void visualNodeRemoved(VisualGraphEvent ae) {
    removeObjectNode(ae.getSubjectVisualNode());
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualNodeAdded(VisualGraphEvent ae)
   * For a visualgraph event the subgraph inside the event will be null, for the subgraph event it will not be null.  
   */
  public void visualNodeAdded(final VisualGraphEvent ae) {
    final VisualNode VInode = ae.getSubjectVisualNode();
    final VisualGraph target = ae.getVisualGraph();
    VisualSubgraph subgraph = null;
    
    // The subgraph in the event decides the target: it is null for events from the top-level graph
    // and set for events from a subgraph.
    if ((subgraph = ae.getVisualSubgraph()) != null) {  // triggered by subgraph
      visualNodeAddedToSubgraph(subgraph, VInode);
    } else { // triggered by visualgraph
      visualNodeAddedToVisualgraph(target, VInode);
    }
  }

  /**
   * Adds the node under the root's nodes group. A subgraph is added as a subgraph tree node and
   * then filled with its isolated edges, edges and nodes. The subgraph methods look up the
   * subgraph's tree node by ID, so that node must be added before its contents.
   */
  protected void visualNodeAddedToVisualgraph(final VisualGraph target, final VisualNode VInode) {
    DefaultMutableTreeNode gNode = null;
    if (target != null && VInode != null) {
      if ((gNode = getVisualGraphModel().getNodesNode()) == null) {
        final String nodesName = getUIManager().getText("objecttree.nodes");
        gNode = new NodesTreeNode(nodesName);
        getRoot().add(gNode);
      }
      // type 3: subgraph, type 2: node
      if (VInode instanceof VisualSubgraph) {
        final DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_SUBGRAPH_TREE_NODE, VInode);
        addNode(gNode, newNode);
        
      } else {
        final DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_NODE_TREE_NODE, VInode);
        addNode(gNode, newNode);
      }
      // Rückspringen zum Knoten.
      if (target instanceof VisualGraphView) {
        final VisualGraphView vrc = (VisualGraphView) target;
        // Only a graph view's selection is read here, so for other graph types the tree selection
        // is left unchanged.
        setSelectionOnTree(vrc.getSelection());
      }

      if(VInode instanceof VisualSubgraph) {
        final VisualSubgraph subgraph = (VisualSubgraph)VInode;
        
        final Iterator isolVE = subgraph.getIsolatedVisualEdges();
        for(;isolVE.hasNext();) {
          final VisualEdge ve = (VisualEdge) isolVE.next();
          isolatedVisualEdgeAddedToSubgraph(subgraph, ve);
        }
        final Iterator vedges = subgraph.getVisualEdges();
        for(;vedges.hasNext();) {
          final VisualEdge ve = (VisualEdge) vedges.next();
          visualEdgeAddedToSubgraph(subgraph, ve);
        }

        final Iterator vnodes = subgraph.getVisualNodes();
        for(;vnodes.hasNext();) {
          final VisualNode vn = (VisualNode) vnodes.next();
          visualNodeAddedToSubgraph((VisualSubgraph)VInode, vn);
        }
      }
    }
  }

  /**
   * Adds the node under the nodes group of the subgraph's tree node, which must already be
   * reachable through the ID map. Unlike the top-level version, this method does not touch the
   * tree selection.
   */
  protected void visualNodeAddedToSubgraph(final VisualSubgraph vsg, final VisualNode VInode) {
    if (VInode == null) {
      return;
    }
    DefaultMutableTreeNode childNode = null;
    DefaultMutableTreeNode gNode = getVisualSubgraphTreeNode(vsg);
    // The subgraph's nodes group is created on first use, so a subgraph with only edges never gets
    // an empty nodes group.
    if ((childNode = getVisualGraphModel().getNodesNode(gNode)) == null) {
      final String nodesName = getUIManager().getText("objecttree.nodes");
      final DefaultMutableTreeNode newNode = new NodesTreeNode(nodesName);
      gNode.add(newNode);
      childNode = newNode;
    }
    
    // add the node (type 3: subgraph, type 2: node)
    if (VInode instanceof VisualSubgraph) {
      final DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_SUBGRAPH_TREE_NODE, VInode);
      addNode(childNode, newNode);
    } else {
      final DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_NODE_TREE_NODE, VInode);
      addNode(childNode, newNode);
    }
    
    // add visual edges of the node.
    if (VInode instanceof VisualSubgraph) {
      final VisualSubgraph vgs = (VisualSubgraph) VInode;
      VisualEdge VIedge = null;
      Iterator iter = vgs.getIsolatedVisualEdges();

      while (iter.hasNext()) {
        VIedge = (VisualEdge) iter.next();
        isolatedVisualEdgeAddedToSubgraph(vgs, VIedge);
      }
      iter = vgs.getVisualEdges();
      while (iter.hasNext()) {
        VIedge = (VisualEdge) iter.next();
        visualEdgeAddedToSubgraph(vgs, VIedge);
      }
      // Nested subgraphs recurse through this method, so recursion depth grows with subgraph
      // nesting depth.
      VisualNode startNode = null;
      iter = vgs.getVisualNodes();
      while (iter.hasNext()) {
        startNode = (VisualNode) iter.next();
        visualNodeAddedToSubgraph((VisualSubgraph) VInode, startNode);
      }
    }
  }

  /**
   * Returns the tree node that represents the given subgraph.
   * 
   * @param vsg the subgraph
   * @return the tree node, or null if there is none
   */
  protected DefaultMutableTreeNode getVisualSubgraphTreeNode(final VisualSubgraph vsg) {
    // Resolves through the active document's ID map and returns null when the subgraph has no
    // entry there.
    final Map<Object, DefaultMutableTreeNode> map = getIdNodeMap(getActiveDocument());
    final long uniqueID = getTree().getUniqueID(vsg);
    final DefaultMutableTreeNode gNode = map.get(new Long(uniqueID));
    return gNode;
  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeAttachedToSource(VisualGraphEvent ae)
   *  
   */
  public void visualEdgeAttachedToSource(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeAttachedToTarget(VisualGraphEvent ae)
   */
  public void visualEdgeAttachedToTarget(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeAttachRejected(VisualGraphEvent ae)
   */
  public void visualEdgeAttachRejected(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeDetachedFromSource(VisualGraphEvent ae)
   */
  public void visualEdgeDetachedFromSource(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeDetachedFromTarget(VisualGraphEvent ae)
   */
  public void visualEdgeDetachedFromTarget(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#layout(VisualGraphEvent ae)
   */
  public void layout(VisualGraphEvent ae) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see VisualGraphTreeStrategy#visualEdgeAdded(VisualGraphEvent ae)
   */
  public void visualEdgeAdded(VisualGraphEvent ae) {
    final VisualEdge VIedge = ae.getSubjectVisualEdge();
    final VisualGraph target = ae.getVisualGraph();
    VisualSubgraph subgraph = null;
    // Same dispatch as for nodes: a subgraph in the event routes the edge under that subgraph,
    // otherwise under the root.
    if ((subgraph = ae.getVisualSubgraph()) != null) {
      visualEdgeAddedToSubgraph(subgraph, VIedge);
    } else {
      visualEdgeAddedToVisualgraph(target, VIedge);
    }
  }

  /* (non-Javadoc)
   * @see com.fensanix.gui.swing.control.tree.strategy.TreeStrategy#getParentIndex(javax.swing.tree.DefaultMutableTreeNode)
   */
  public int getParentIndex(DefaultMutableTreeNode parent) {
    // The ranking is fixed by group type: a nodes group ranks 0, an edges group 1, and every other
    // parent 2. This follows the nodes, edges, isolated edges order in which initializeModel adds
    // the groups.
    if (parent instanceof NodesTreeNode) return 0;
    if (parent instanceof EdgesTreeNode) return 1;
    return 2;
  }
  
  /* (non-Javadoc)
   * @see com.fensanix.gui.swing.control.tree.strategy.TreeStrategy#removeNode(javax.swing.tree.DefaultMutableTreeNode, long)
   */
  public void removeNode(final DefaultMutableTreeNode parent, final long id) {
    // The parent argument is ignored; the node is located through the ID map of the active
    // document.
    removeNode(id);
  }

  protected void visualEdgeAddedToVisualgraph(final VisualGraph target, final VisualEdge ve) {
    DefaultMutableTreeNode childNode = null;
    if (target != null && ve != null) {
      
      // The root-level edges group is found or created here, so the first edge added to a graph
      // with no edges gets a new group.
      if ((childNode = getVisualGraphModel().getEdgesNode()) == null) {
        final String edgesName = getUIManager().getText("objecttree.edges");
        childNode = new EdgesTreeNode(edgesName);
        getRoot().add(childNode);
      }
      
      DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_EDGE_TREE_NODE, ve);      
      addNode(childNode, newNode);
      
      // Rückspringen zum Knoten.
      if (target instanceof VisualGraphView) {
        final VisualGraphView vrc = (VisualGraphView) target;
        setSelectionOnTree(vrc.getSelection());
      }
    }
  }

  protected void visualEdgeAddedToSubgraph(final VisualSubgraph gs, final VisualEdge VIedge) {
    if (VIedge == null) return;
    // The subgraph's tree node comes from the ID map and must exist before any of its edges are
    // added.
    DefaultMutableTreeNode gNode = getVisualSubgraphTreeNode(gs);
    // get node
    DefaultMutableTreeNode childNode =
      getVisualGraphModel().getEdgesNode(gNode);
    if (childNode == null) {
      final String edgesName = getUIManager().getText("objecttree.edges");
      final DefaultMutableTreeNode newNode = new EdgesTreeNode(edgesName);
      gNode.add(newNode);
      childNode = newNode;
    }
  
    DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_EDGE_TREE_NODE, VIedge);
    // After adding, the tree selection is taken from the subgraph's composite group rather than
    // from a graph view.
    addNode(childNode, newNode);
    
    // Rückspringen zum Knoten.
    setSelectionOnTree(gs.getCompositeGroup().getSelection());
  }

  /**
   * Places an isolated edge under the root's isolated-edges group, creating that group on first
   * use.
   */
  protected void isolatedVisualEdgeAddedToVisualgraph(final VisualGraph target, final VisualEdge VIedge) {
    if (target != null && VIedge != null) {
      // get node
      IsolatedEdgesTreeNode childNode =
              getVisualGraphModel().getIsolatedEdgesNode();
      if ( childNode == null) {
        childNode = new IsolatedEdgesTreeNode(getUIManager().getText("objecttree.isolatededges"));
        getRoot().add(childNode);
      }
      
      DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_EDGE_TREE_NODE, VIedge);
      addNode(childNode, newNode);
      
      // Rückspringen zum Knoten.
      if (target instanceof VisualGraphView) {
        final VisualGraphView vrc = (VisualGraphView) target;
        setSelectionOnTree(vrc.getSelection());
      }
    }
  }

  /**
   * Places an isolated edge under the isolated-edges group of the subgraph's tree node; that node
   * must already be in the ID map.
   */
  protected void isolatedVisualEdgeAddedToSubgraph(final VisualSubgraph gs, final VisualEdge VIedge) {
    if (VIedge == null)
      return;
  
    DefaultMutableTreeNode gNode = getVisualSubgraphTreeNode(gs);
    // get node
    IsolatedEdgesTreeNode childNode =
      getVisualGraphModel().getIsolatedEdgesNode(gNode);
    if (childNode == null) {
      final String edgesName = getUIManager().getText("objecttree.isolatededges");
      final IsolatedEdgesTreeNode newNode = new IsolatedEdgesTreeNode(edgesName);
      gNode.add(newNode);
      childNode = newNode;
    }
  
    DefaultMutableTreeNode newNode = getNewTreeNode(VISUAL_EDGE_TREE_NODE, VIedge);
    addNode(childNode, newNode);
    
    // Rückspringen zum Knoten.
    setSelectionOnTree(gs.getCompositeGroup().getSelection());
  }

  /**
   * Uses the given selection to select the visual objects (as TreeSelection).
   * 
   * @param selection
   *          the objects
   */
  protected void setSelectionOnTree(List selection) {
    // the treeselection
    final List treeSelection = new ArrayList(selection.size());
    // Each selected composite is mapped to the visual object it wraps. Elements that are not
    // subgraph, node or edge composites are left out, and every element must be a BaseComposite or
    // the cast fails. An empty selection clears the tree selection.
    for (final Iterator iterG = selection.iterator(); iterG.hasNext();) {
      Object treeObj = null;
      final BaseComposite comp = (BaseComposite) iterG.next();
      // The subgraph case is tested before the node case, so a subgraph composite resolves to its
      // subgraph.
      if (comp instanceof VisualSubgraphComposite) {
        treeObj = ((VisualSubgraphComposite) comp).getVisualSubgraph();
      } else if (comp instanceof VisualNodeComposite) {
        treeObj = ((VisualNodeComposite) comp).getVisualNode();
      } else if (comp instanceof VisualEdgeComposite) {
        treeObj = ((VisualEdgeComposite) comp).getVisualEdge();
      }
      if (treeObj != null) {
        treeSelection.add(treeObj);
      }
    }
    // make the selection
    getTree().setSelection(treeSelection.toArray());
  }

  /**
   * Removes the object's tree node and returns the node that held its group: the root or a
   * subgraph node. It returns null when the object has no tree node or its tree node has no
   * parent.
   */
  private DefaultMutableTreeNode removeObjectNode(VisualGraphObject VIObject) {
    DefaultMutableTreeNode newEdgeNode = null;
    final long uniqueID = getTree().getUniqueID(VIObject);
    DefaultMutableTreeNode oldEdgeNode = findNodeByID(uniqueID);
    if (oldEdgeNode != null) {
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) oldEdgeNode.getParent();
      if (parentNode != null) {
        // Read before removeNode runs, because removal detaches the node and its group may be
        // removed too, breaking the link to the container.
        newEdgeNode = (DefaultMutableTreeNode) parentNode.getParent();
      }
      removeNode(uniqueID);
    }
    return newEdgeNode;
  }
  

}
