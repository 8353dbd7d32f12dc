package com.fensanix.gui.swing.control.tree.strategy;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Builds and edits the object tree: ordering of group nodes, creating tree nodes by type, and
 * adding, removing and updating them. The sort comparator comes from OutlinerStrategy.
 */
public interface TreeStrategy extends OutlinerStrategy {

  /**
   * Returns the parent index of the given mutable tree node.
   * 
   * @param parent
   * @return the index integer
   */
  public int getParentIndex(DefaultMutableTreeNode parent);

  public void addNode(final DefaultMutableTreeNode parent, final DefaultMutableTreeNode newNode);

  /**
   * Removes the node with the given id.
   * 
   * @param parent the parent node
   * @param id the id of the node to remove
   */
  public void removeNode(DefaultMutableTreeNode parent, long id);

  public void updateNode(final TreeNode node);
  
  /**
   * Gets new treenode for the VisualGraphObject depending on type.
   * @param type
   * @param visualGraphObj
   * @return the new tree node
   */
  public DefaultMutableTreeNode getNewTreeNode(final int type, final Object visualGraphObj);
}
