package com.fensanix.gui.swing.control.tree.strategy;

import com.fensanix.gui.swing.control.tree.VisualGraphObjectTreeNode;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Comparator class for comparing instances of {@link DefaultMutableTreeNode}.
 * 
 */
class VisualNodeComparator implements Comparator {
  
  private boolean ascending;
  
  /**
   * Default constructor.
   */
  VisualNodeComparator(boolean ascending) {
    this.ascending = ascending;
  }
  
  /**
   * Sorting mutable tree nodes according to ascending/descending order.
   * Null values are sorted last. Two {@link VisualGraphObjectTreeNode}s are
   * compared by their IDs, all other nodes by their string representation.
   */
  public int compare(Object o1, Object o2) {
    // Nulls sort last in both directions, because this branch ignores ascending.
    if (o1 == null) {
      return o2 == null ? 0 : 1;
    } else if (o2 == null) return -1;
    
    DefaultMutableTreeNode n1 = (DefaultMutableTreeNode) o1;
    DefaultMutableTreeNode n2 = (DefaultMutableTreeNode) o2;
    int order = 0;

    // For now we simply check for type, and perform ID sorting, or, failing
    // that, by toString.
    if (n1 instanceof VisualGraphObjectTreeNode &&
        n2 instanceof VisualGraphObjectTreeNode) {
      VisualGraphObjectTreeNode vgoTn1 = ((VisualGraphObjectTreeNode) n1);
      VisualGraphObjectTreeNode vgoTn2 = ((VisualGraphObjectTreeNode) n2);
      // Example: IDs 7 and 3 give l = 1, so the result is 1 when ascending and -1 when descending.
      int l = vgoTn1.getID() < vgoTn2.getID() ? -1 : (vgoTn1.getID() > vgoTn2.getID() ? 1 : 0);
      order = ascending ? l : -l;
    } else {
      // For descending order the operands are swapped, not the result negated.
      order = ascending ? 
          n1.toString().compareTo(n2.toString()) :
            n2.toString().compareTo(n1.toString());
    }
    
    return order;
  }
}
