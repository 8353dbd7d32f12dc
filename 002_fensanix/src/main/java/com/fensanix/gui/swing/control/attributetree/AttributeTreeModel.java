/*
 * Presents the attributes of an AttributableOnSet as a two-column Swing table whose rows are the
 * visible nodes of an AttributeTreeNode tree under a hidden root. rebuildTree builds the tree from
 * scratch, while updateTree and attributesChanged merge later changes into the existing nodes
 * through syncNodes. getRow maps a row index to a node by walking the tree, and the row count is
 * cached until an expansion or a structure change invalidates it. Column 0 edits rename attributes
 * through the editor properties, and column 1 edits set a value and write the node's attribute
 * path back to the source. Display paths are turned into real paths, with type names as prefixes
 * when element types are merged, and these are cached in __paths.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.component.AttributeEditorUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class AttributeTreeModel implements TableModel, AttributableOnSetListener {
  /**
   * The root is a nameless category that stays expanded. It is never returned as a row, because
   * getRow only examines children.
   */
  private AttributeTreeNode __nRoot;
  private AttributableOnSet __aOnSet;
  /**
   * Set by loadAttributesTree from getAttributesTree. If that throws DynamicException, the flat
   * getAttributes result is used instead.
   */
  private AttributeSet __attrsTree;
  /**
   * Set only after getAttributesTree succeeds, and cleared by attributesChanged, so
   * getCurrentAttributeSet then asks the source again.
   */
  private boolean __bTree;
  private SwingAttributeTree __tree;
  private Vector __tableListeners = new Vector();
  private boolean __bEditingAllowed;
  /**
   * Row count cached by getRowCount, and valid only while __bRowCountValid is true.
   */
  private int __rowCount;
  private boolean __bRowCountValid;
  private HashMap __rowCountCache = new HashMap();
  /**
   * Maps a display path to its list of real paths, and the source object itself to its type name.
   * It is emptied by clearPaths on rebuilds and static updates.
   */
  private HashMap __paths = new HashMap();
  /**
   * Captured from the tree in populateTree. It controls path prefixing, the stripping in
   * getNodeByPath and the unwrapping of change events.
   */
  private boolean __bMergeElementTypes;
  /**
   * True only while setValueAt writes a value to the source, so that attributesChanged ignores the
   * event this model caused itself.
   */
  private boolean __bFromEditor;

  public AttributeTreeModel(SwingAttributeTree tree) {
    __tree = tree;
    __nRoot = new AttributeTreeNode(new AttributeTreeCategory("", null));
    __nRoot.setExpanded(true);
  }

  // table model interface implementation:

  public int getColumnCount() {
    // Column 0 carries the name and column 1 the value. getValueAt returns the node for both, and
    // the renderers pick what to show.
    return 2;
  }

  public String getColumnName(int columnIndex) {
    return null;
  }

  public int getRowCount() {
    // Computed lazily from the root and reused until invalidateRowCount clears the flag.
    if (!__bRowCountValid) {
      __rowCount = __nRoot.getRowCount();
      __bRowCountValid = true;
    }
    return __rowCount;
  }

  public Class getColumnClass(int columnIndex) {
    return null;
  }

  /**
   * The checks run in order. A non-editable tree refuses every cell, allowEditing(true) then
   * accepts any cell including column 0 renames, and otherwise only the value cell of an attribute
   * node with an available editor qualifies.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (!__tree.isEditable()) return false;
    if (__bEditingAllowed) return true;
    if (columnIndex != 1) return false;
    AttributeTreeNode n = getRow(rowIndex);
    if (!n.isAttribute()) return false;
    Attribute a = n.getAttribute();
    if (!AttributeEditorUtil.isEditorAvailable(a)) return false;
    // For a non-leaf whose value is undefined across a collection, editing is refused when the
    // collection has more than one element, unless the editor can handle the undefined value.
    if (!n.isLeaf() && isUndefined(rowIndex, columnIndex)) {
      if (SwingAttributeEditorUtil.isUndefinedEditable(a.getValue())) {
      } else {
        AttributableOnSetCollection s = (AttributableOnSetCollection)getAttributableOnSet();
        if (s.size() > 1) return false;
      }
    }
    return a.isMutable();
  }

  public AttributeTreeNode getRow(int rowIndex) {
    return getRow(__nRoot, rowIndex);
  }
  /**
   * rowIndex is counted against n's children. A hidden child bumps it so that it takes no row. A
   * disabled child (such as a category while ShowCategories is off) also takes no row, but its
   * children are searched as if it were expanded, which flattens them into the parent's rows. When
   * the target lies past an expanded child, that child's row count is subtracted, and the method
   * returns null if the index is beyond the rows under n.
   */
  protected AttributeTreeNode getRow(AttributeTreeNode n, int rowIndex) {
    AttributeTreeNode row = null;
    int count = n.getChildCount();
    for (int i = 0; i < count; i++) {
      AttributeTreeNode c = (AttributeTreeNode)n.getChildAt(i);
      if (c.isVisible()) {
        if (!c.isEnabled()) {
          rowIndex++;
        }
        if (rowIndex == i && c.isEnabled()) {
          row = c;
          break;
        } else if (c.isExpanded() || !c.isEnabled()) {
          row = getRow(c, rowIndex - (i + 1));
          if (null != row) {
            break;
          } else {
            rowIndex -= c.getRowCount();
          }
        }
      } else {
        rowIndex++;
      }
    }
    return row;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object result;
    AttributeTreeNode n = getRow(rowIndex);
    if (columnIndex == 0) {
      result = n;
    } else {
      result = n;
    }
    return result;
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // A placeholder entry picked in an editor is ignored.
    if (aValue == SwingAttributeEditorComponents.EMPTYITEM) return;
    AttributeTreeNode node = getRow(rowIndex);
    if (columnIndex == 0) {
      Locale locale = Locale.getDefault();
      String name;
      if (aValue instanceof String) {
        name = (String)aValue;
      } else if (aValue instanceof SwingAttributeEditorComponents.LocalizedText) {
        name = ((SwingAttributeEditorComponents.LocalizedText)aValue).text;
        locale = ((SwingAttributeEditorComponents.LocalizedText)aValue).locale;
      } else {
        throw new IllegalArgumentException("Illegal value for column 0!");
      }
      AttributeEditorProperties p = __tree.getEditorProperties();
      // The rename is applied to every real path of the node. If the new text equals the current
      // name of the first real path, null is passed instead of the unchanged text.
      Collection paths = getRealPaths(node.getPathName());
      String name0 = p.getName(paths.size() > 0 ? (String)paths.iterator().next() : node.getPathName(), false);
      if (name.equals(name0)) name = null;
      Iterator i = paths.iterator();
      while (i.hasNext()) {
        String path = (String)i.next();
        p.renameAttribute(path, name, locale);
      }
      refreshTree();
      return;
    }
    if (!node.isAttribute()) return;
    Attribute a = node.getAttribute();
    if (!a.isMutable()) return;
    // constraints is non-null only while setValue runs. If setAttributesTree throws the violation
    // instead, no constraint trace is added to the message.
    Constraint constraints = null;
    try {
      constraints = a.getConstraint();
      a.setValue(aValue);
      constraints = null;
      // The set leading from the root to the edited attribute is written back, after type removal
      // is brought in line with the merge setting.
      AttributeSet attrsTree = node.getAttributePath();
      updateTypeRemoval();
      __bFromEditor = true;
      getAttributableOnSet().setAttributesTree(attrsTree);      
    } catch (ConstraintViolationException cve) {
      String msg = __tree.getUIManager().getText("AttributeTable.ConstraintViolation.Message", new String[]{a.getConstraint().toString()});
      if (null != constraints) {
        StringBuffer sb = new StringBuffer();
        constraints.trace(sb);
        String s = sb.toString();
        if (s.length() > 0) {
          // Long constraint traces are cut to 256 characters followed by "...".
          if (s.length() > 256) {
            s = s.substring(0, 256) + "...";
          }
          msg += "\nError message: " + s;
        }
      }
      String title = __tree.getUIManager().getText("AttributeTable.ConstraintViolation.Title"); 
      SwingUtil.showError(__tree, msg, title);
    } catch (Exception e) {
      SwingUtil.showError(__tree, e.toString(), "Error");
    } finally {
      // The flag is cleared whether or not the write succeeded. The row is then repainted and the
      // tree resynced from the source, so a rejected value is replaced by the value the source
      // holds.
      __bFromEditor = false;
      notifyTableListeners(new TableModelEvent(this, rowIndex, rowIndex));
      updateTree();
    }
  }

  private void notifyTableListeners(TableModelEvent evt) {
    // Listeners are called synchronously, in the order they were added.
    Iterator i = __tableListeners.iterator();
    while (i.hasNext()) {
      ((TableModelListener)i.next()).tableChanged(evt);
    }
  }

  public void addTableModelListener(TableModelListener l) {
    __tableListeners.add(l);
  }

  public void removeTableModelListener(TableModelListener l) {
    __tableListeners.remove(l);
  }

  // others:

  public void rebuildTree() {
    // Editing and selection are ended before the children are discarded, so no editor keeps a
    // removed node. The caches are cleared before reloading so that stale real paths and row
    // counts are not reused.
    __tree.stopEditing();
    __tree.clearSelection();
    __nRoot.removeAllChildren();
    invalidateRowCount();
    clearPaths();
    loadAttributesTree();
    if (null != __attrsTree) {
      populateTree(__nRoot, __attrsTree);
    }
    updateVisibility(__tree.getEditorProperties().isUsingFilters(),  __nRoot);
    notifyRowsChanged();
    refreshTree();
  }

  public void updateTree() {
    loadAttributesTree();
    // Runs in remove mode. Existing children are matched by name and reused, which keeps their
    // expansion state, and children missing from the source are dropped.
    syncNodes(__nRoot, __attrsTree, true, false);
    refreshTree();
  }

  private void notifyRowsChanged() {
    notifyTableListeners(new TableModelEvent(this, 0, getRowCount()));
  }

  private void populateTree(AttributeTreeNode n, AttributeSet attrs) {
    if (null == attrs) return;
    // The merge flag is fixed here for the whole build and for later path lookups.
    __bMergeElementTypes = __tree.isMergingElementTypes();
    syncNodes(n, attrs, false, false);
  }

  /**
   * Mirrors attrs into n's children. A value that is an AttributeSet becomes a category node and
   * is recursed into, and any other value becomes an attribute node. With bRemoveOld false, new
   * nodes are always created. With bRemoveOld true, children are reused by name and the ones not
   * seen are removed, but when bMode is also true, children absent from attrs are kept, because
   * change events may carry only part of the tree.
   */
  private void syncNodes(AttributeTreeNode n, AttributeSet attrs, boolean bRemoveOld,
                         boolean bMode) {
    if (null == attrs) return;
    if (n.isCategory() && !bRemoveOld) {
      // Only the root, or every category while ShowCategories is true, is enabled. getRow flattens
      // the children of a disabled category into its parent's rows.
      n.setEnabled(n.isRoot() || isShowingCategories());
    }
    // A mutable copy is made so that SubSet entries can be deferred to the end and taken out by
    // findSubSet.
    Vector v = new Vector();
    Iterator i = attrs.iterator();
    while (i.hasNext()) {
      v.add(i.next());
    }
    Vector valid = null;
    if (bRemoveOld) valid = new Vector();
    Vector invalid = null;
    if (bRemoveOld) invalid = new Vector();
    int size = v.size();
    // The insertion index for new children. It moves to just after each matched or inserted child,
    // so new nodes land next to their neighbours from the source.
    int i0 = 0;
    // size counts the entries not yet taken. Deferred SubSet entries sit behind them, so the loop
    // ends without visiting any that were never claimed by an owner.
    while (size > 0) {
      Attribute a = (Attribute)v.remove(0);
      size--;
      // "...SubSet" attributes are moved to the end; they get attached to their owner attribute
      if (a.getName().endsWith("SubSet") && (a.getValue() instanceof AttributeSet)) {
        v.add(a);
        continue;
      }
      if (a.getValue() instanceof AttributeSet) {
        AttributeTreeNode c = null;
        if (bRemoveOld) {
          c = n.findChild(a.getName());
        }
        if (null == c) {
          c = new AttributeTreeNode(new AttributeTreeCategory(a.getName(), (AttributeSet)a.getValue()));
          if (i0 <= n.getChildCount()) {
            n.insert(c, i0++);
          } else {
            n.add(c);
          }
          // Only sync mode invalidates the cache here, because rebuildTree has already invalidated
          // it before building.
          if (__bRowCountValid) {
            if (bRemoveOld) {
              invalidateRowCount();
            }
          }
        } else {
          // For a matched child, later inserts go after it and its category receives the new set.
          i0 = n.getIndex(c) + 1;
          c.getCategory().setAttributes((AttributeSet)a.getValue());
        }
        if (bRemoveOld) valid.add(c);
        syncNodes(c, (AttributeSet)a.getValue(), bRemoveOld, bMode);
        continue;
      }
      AttributeTreeNode c = null;
      if (bRemoveOld) {
        c = n.findChild(a.getName());
      }
      if (null == c) {
        // The node gets its own attribute. A CustomAttribute is cloned, and any other attribute is
        // rebuilt by the factory from its name, value and constraint with its mutable flag kept.
        // If the factory throws, the source attribute is used as it is.
        try {
          if (a instanceof CustomAttribute) {
            a = (Attribute)a.clone();
          } else {
            boolean bOldImm = a.isMutable();
            try {
              a = AttributeFactory.newInstance().newAttribute(a.getName(), a.getValue(),
                  a.getConstraint());
              a.setMutable(bOldImm);
            } catch (Exception e) {
            }
          }
          c = new AttributeTreeNode(a);
          if (i0 <= n.getChildCount()) {
            n.insert(c, i0++);
          } else {
            n.add(c);
          }
        } catch (CloneNotSupportedException e) {
        }
        if (__bRowCountValid) {
          if (bRemoveOld) {
            invalidateRowCount();
          }
        }
      } else {
        i0 = n.getIndex(c) + 1;
        // For a reused non-custom node, the node's own attribute is updated in place. The
        // constraint is removed and mutability forced on so that setValue cannot be refused, then
        // both are restored; if setValue fails, the old value stays.
        Constraint constraints = a.getConstraint();
        Object value = a.getValue();
        boolean bOldImm = a.isMutable();
        if (a instanceof CustomAttribute) {
          try {
            a = (Attribute)a.clone();
            c.setUserObject(a);
          } catch (CloneNotSupportedException e) {
          }
        } else {
          a = c.getAttribute();
          a.setConstraint(null);
          a.setMutable(true);
          try {
            a.setValue(value);
            a.setMutable(bOldImm);
            a.setConstraint(constraints);
            c.setUserObject(a);
          } catch (Exception e) {
          }
        }
      }
      if (bRemoveOld) valid.add(c);
      // Write protection from the editor properties overrides the attribute's own mutability.
      if (!isMutable(c.getPathName())) a.setMutable(false);
      AttributeSet subSet;
      // Trace for [aSubSet, x, xSubSet]: after aSubSet is deferred and x is taken, v is [xSubSet,
      // aSubSet] with size 1 and firstMoved is aSubSet. Removing xSubSet moves aSubSet to index 0,
      // so size drops to 0 and the loop ends.
      Object firstMoved = size < v.size() ? v.get(size) : null;
      if (null != (subSet = findSubSet(a, v))) {
        syncNodes(c, subSet, bRemoveOld, bMode);
        // Only an entry still in the unprocessed part reduces the remaining count.
        if (null == firstMoved || (size > 0 && v.get(size - 1) == firstMoved)) size--;
      }
    }
    if (bRemoveOld) {
      int count = n.getChildCount();
      // Walks backwards so that removals do not shift indices still to be visited.
      for (int index = count - 1; index >= 0; index--) {
        AttributeTreeNode c = n.getChildNode(index);
        if (bMode || valid.contains(c)) {
          if (invalid.contains(c)) {
            n.remove(index);
            if (__bRowCountValid) {
              if (bRemoveOld) {
                invalidateRowCount();
              }
            }
          }
          continue;
        }
        n.remove(index);
        if (__bRowCountValid) {
          if (bRemoveOld) {
            invalidateRowCount();
          }
        }
      }
      valid.clear();
    }
  }

  /**
   * Returns false only when EnableWriteProtection is Boolean true and any real path of the node is
   * write-protected. A missing or non-Boolean property means the node is mutable.
   */
  public boolean isMutable(String path) {
    AttributeEditorProperties p = __tree.getEditorProperties();
    Object writeProtection;
    if ((null != p) && ((writeProtection = p.getPropery("EnableWriteProtection")) instanceof Boolean)) {
      if ((Boolean)writeProtection) {
        Iterator i = getRealPaths(path).iterator();
        while (i.hasNext()) {
          path = (String)i.next();
          if (!p.isMutable(path)) return false;
        }
      }
    }
    return true;
  }

  /**
   * Only a Boolean true property enables categories, and anything else hides them.
   */
  private boolean isShowingCategories() {
    Object showCategories = __tree.getEditorProperties().getPropery("ShowCategories");
    if (showCategories instanceof Boolean) {
      if ((Boolean)showCategories) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds the first entry named name + "SubSet" whose value is a set. It removes that entry from
   * nodes so that syncNodes does not process it again, and returns null when there is no match.
   */
  private AttributeSet findSubSet(Attribute attr, Vector nodes) {
    String name = attr.getName();
    AttributeSet subSet = null;
    int index = 0;
    int count = nodes.size();
    for (int i = 0; i < count; i++) {
      Attribute node = (Attribute)nodes.get(i);
      if (node.getName().equals(name + "SubSet")) {
        if (node.getValue() instanceof AttributeSet) {
          subSet = (AttributeSet)node.getValue();
          nodes.remove(i);
          break;
        }
      }
    }
    return subSet;
  }

  public void setAttributableOnSet(AttributableOnSet s) {
    // Setting the same source again does nothing. Otherwise the listener moves from the old source
    // to the new one before the rebuild, so events from the old source no longer reach this model.
    if (s != __aOnSet) {
      __tree.cancelEditing();
      if (null != __aOnSet) __aOnSet.removeAttributableOnSetListener(this);
      __aOnSet = s;
      if (null != __aOnSet) __aOnSet.addAttributableOnSetListener(this);
      rebuildTree();
    }
  }

  private void loadAttributesTree() {
    if (null != __aOnSet) {
      updateTypeRemoval();
      try {
        __attrsTree = __aOnSet.getAttributesTree();
        __bTree = true;
      } catch (DynamicException de) {
        __attrsTree = __aOnSet.getAttributes();
      }
    } else {
      __attrsTree = null;
    }
    // The root category receives the loaded set, which is null when there is no source.
    __nRoot.getCategory().setAttributes(__attrsTree);
  }
  private void updateTypeRemoval() {
    // Collections follow the tree's merging setting. This runs before every fetch of the tree and
    // every write back.
    if (__aOnSet instanceof AttributableOnSetCollection) {
      if (__tree.isMergingElementTypes()) {
        ((AttributableOnSetCollection)__aOnSet).enableTypeRemoval();
      } else {
        ((AttributableOnSetCollection)__aOnSet).disableTypeRemoval();
      }
    }
  }

  public AttributableOnSet getAttributableOnSet() {
    return __aOnSet;
  }

  protected AttributeSet getCurrentAttributeSet() {
    // The cached tree is returned only while the last load produced a tree and no change event has
    // arrived since.
    if (__bTree) return __attrsTree;
    if (null != __aOnSet) return __aOnSet.getAttributesTree();
    return null;
  }

  public void refreshTree() {
    // Sorting rebuilds the child lists. A row event is sent only when the cached count is already
    // invalid.
    sortChildren(__nRoot);
      if (!__bRowCountValid) {
          notifyRowsChanged();
      }
    __tree.invalidate();
    __tree.revalidate();
    __tree.repaint();
  }
  private void sortChildren(final AttributeTreeNode n) {
    // Sorts children recursively with the editor's comparator, removing and re-adding them in
    // sorted order. Without a comparator, the build order is kept.
    Comparator cmp = __tree.getEditorProperties().getSortComparator();
    if (null == cmp) return;
    int count = n.getChildCount();
    AttributeTreeNode[] children = new AttributeTreeNode[count];
    for (int i = 0; i < count; i++) {
      children[i] = n.getChildNode(i);
    }
    Arrays.sort(children, cmp);
    n.removeAllChildren();
    for (int i = 0; i < count; i++) {
      n.add(children[i]);
      if (!children[i].isLeaf()) sortChildren(children[i]);
    }
  }

  public void attributesChanged(AttributableOnSetEvent evt) {
    // Changes pushed by setValueAt are skipped. A null changed tree means a full updateTree, and
    // anything else is merged partially.
    if (__bFromEditor) return;
    __tree.cancelEditing();
    __bTree = false;
    AttributeSet attrsTree = evt.getChangedAttributesTree();
    if (null == attrsTree) {
      updateTree();
      return;
    }
    // When types are merged, the tree has no type level, so the first top-level entry whose value
    // is a set is taken as the tree to sync. An empty event set gives null, which syncNodes
    // ignores.
    if (__bMergeElementTypes) {
      if (attrsTree.size() > 0) {
        Iterator i = attrsTree.iterator();
        attrsTree = null;
        Attribute a = null;
        Object value = null;
        while (!(value instanceof AttributeSet)) {
          a = (Attribute)i.next();
          value = a.getValue();
        }
        if (value instanceof AttributeSet) attrsTree = (AttributeSet)value;
      } else {
        attrsTree = null;
      }
    }
      syncNodes(__nRoot, attrsTree, true, true);
    refreshTree();
  }

  public void allowEditing(boolean bEnable) {
    // While true, isCellEditable accepts every cell of an editable tree, including column 0.
    __bEditingAllowed = bEnable;
  }

  /**
   * Collects the real paths of the deepest expanded nodes, which are enabled expanded nodes with
   * no expanded enabled descendant, so that the expansion can be restored later.
   */
  public Vector getLeafExpansions() {
    Vector v = new Vector();
    collectLeafExpansions(__nRoot, v);
    return v;
  }
  private boolean collectLeafExpansions(AttributeTreeNode n, Vector path) {
    boolean nBool = false;
    if (n.isExpanded() || !n.isEnabled()) {
      boolean bChildren = false;
      String name = null;
      int count = n.getChildCount();
      for (int i = 0; i < count; i++) {
        if (collectLeafExpansions(n.getChildNode(i), path)) {
          bChildren = true;
        }
      }
      // A disabled node counts only through its children. An enabled expanded node counts on its
      // own, but its path is added only when no descendant was added, and never for the root.
      nBool = bChildren || n.isEnabled();
      if (nBool && !bChildren && n != __nRoot) {
        addRealPaths(path, n.getPathName());
      }
    }
    return nBool;
  }

  public AttributeTreeNode getNodeByPath(String path) {
    if (__bMergeElementTypes) {
      // The leading type name up to the first colon is dropped, because the merged tree has no
      // type level. A path without a colon is kept whole, since indexOf gives -1 and +1 gives 0.
      path = path.substring(path.indexOf(":") + 1);
    }
    return findNode(path, __nRoot);
  }
  /**
   * Splits the path at the first colon and descends through children of that name. For "a:b", the
   * method finds child a and then b inside it. A null or empty path returns n itself, when several
   * children share a name the last match wins, and the result is null when nothing matches.
   */
  private AttributeTreeNode findNode(String path, AttributeTreeNode n) {
    AttributeTreeNode child = null;
    if (null == path || path.length() == 0) return n;
    int i = path.indexOf(":");
    if (i == -1) i = path.length();
    String attr = path.substring(0, i);
    String restOfPath = null;
    if (i + 1 < path.length()) restOfPath = path.substring(i + 1);
    int count = n.getChildCount();
    for (i = 0; i < count; i++) {
      AttributeTreeNode c = n.getChildNode(i);
      if (c.getName().equals(attr)) {
        child = findNode(restOfPath, c);
      }
    }
    return child;
  }

  public void updateStaticValues() {
    // Recomputes visibility after the editor properties change, without rebuilding the nodes.
    invalidateRowCount();
    clearPaths();
    updateVisibility(__tree.getEditorProperties().isUsingFilters(), __nRoot);
  }
  private void updateVisibility(boolean bUseFilters, AttributeTreeNode n) {
    int count = n.getChildCount();
    for (int i = 0; i < count; i++) {
      AttributeTreeNode child = n.getChildNode(i);
      // Children are updated first, so hasVisibleChildren sees their new flags. A node is visible
      // unless all its real paths are hidden, or with filters on when any descendant stays
      // visible.
      updateVisibility(bUseFilters, child);
    }
    n.setVisible(!isPathHidden(n.getPathName()) || (bUseFilters && n.hasVisibleChildren()));
  }
  private boolean isPathHidden(String path) {
    // A path is hidden only when every one of its real paths is invisible. An empty list counts as
    // hidden, since b starts true.
    int i = 0;
    Vector v = new Vector();
    addRealPaths(v, path);
    boolean b = true;
    while (i < v.size() && b) {
      b = b && !__tree.getEditorProperties().isVisible((String)v.get(i));
      i++;
    }
    return b;
  }

  private void invalidateRowCount() {
    __bRowCountValid = false;
    __rowCountCache.clear();
  }
  private void clearPaths() {
    __paths.clear();
  }
  protected boolean isExpanded(int row) {
    return getRow(row).isExpanded();
  }
  public void setExpanded(int row, boolean bExpand) {
    AttributeTreeNode c;
    // A row index with no node is ignored. The event spans from the row to the end because every
    // row below it shifts.
    if (null != (c = getRow(row))) {
      getRow(row).setExpanded(bExpand);
      invalidateRowCount();
      notifyTableListeners(new TableModelEvent(this, row, this.getRowCount()));
      refreshTree();
    }
  }
  public void setExpandedAll(int row, boolean b) {
    // Expands or collapses the node and all of its descendants, then signals every row from it
    // onward.
    getRow(row).setExpanded(b);
    setExpandedRecursive(getRow(row), b);
    invalidateRowCount();
    notifyTableListeners(new TableModelEvent(this, row, this.getRowCount()));
    refreshTree();
  }
  private void setExpandedRecursive(AttributeTreeNode n, boolean b) {
    AttributeTreeNode c;
    int count = n.getChildCount();
    for (int i = 0; i < count; i++) {
      c = n.getChildNode(i);
      c.setExpanded(b);
      setExpandedRecursive(c, b);
    }
  }
  protected void expandPath(AttributeTreeNode n) {
    // Expands the node and each of its ancestors so that it is reachable.
    while (null != n) {
      n.setExpanded(true);
      n = n.getParentNode();
    }
    __tree.invalidate();
    __tree.revalidate();
    __tree.repaint();
  }

  public String getNodePath(AttributeTreeNode n) {
    String path = n.getPathName();
    Vector v = new Vector();
    addRealPaths(v, path);
    // Returns the first real path. With merged types, this is the path under the first type name.
    return (String)v.get(0);
  }

  public boolean isUndefined(int rowIndex, int columnIndex) {
    boolean b = false;
    AttributeTreeNode n = getRow(rowIndex);
    // Only the value column of a collection source can be undefined. The check uses the node's
    // path with the true argument to getPathName.
    if (columnIndex == 1 && getAttributableOnSet() instanceof AttributableOnSetCollection) {
      AttributableOnSetCollection o = (AttributableOnSetCollection)getAttributableOnSet();
      b = o.isUndefinedState(n.getPathName(true));
    }
    return b;
  }

  public AttributeTreeNode getRoot() {
    return __nRoot;
  }

  public List getAttributePaths(boolean bRealPaths) {
    ArrayList attrPaths = new ArrayList();
    if (null != __aOnSet) {
      collectPaths(__nRoot, attrPaths, bRealPaths);
    }
    return attrPaths;
  }
  private void collectPaths(AttributeTreeNode n, ArrayList attrPaths, boolean bRealPaths) {
    // With bRealPaths true, only non-leaf nodes, the root included, contribute their real paths.
    // With false, every node contributes.
    if (!bRealPaths || !n.isLeaf()) {
      String path = n.getPathName();
      Vector v = new Vector();
      addRealPaths(v, path);
      attrPaths.addAll(v);
    }
    int count = n.getChildCount();
    for (int i = 0; i < count; i++) {
      collectPaths(n.getChildNode(i), attrPaths, bRealPaths);
    }
  }

  public Collection getRealPaths(String path) {
    Vector v = new Vector();
    addRealPaths(v, path);
    return v;
  }
  private void addRealPaths(Collection paths, String path) {
    // Real paths are computed once per display path and cached until clearPaths. With merged types
    // and a collection holding types A and B, "x:y" becomes "A:x:y" and "B:x:y", and an empty path
    // gives just "A" and "B". A single object instead uses its own type name, which is cached
    // under the object as its key, and otherwise the path is kept as it is. Duplicates are
    // skipped.
    ArrayList a = (ArrayList)__paths.get(path);
    if (null == a) {
      a = new ArrayList();
      if (__bMergeElementTypes && null != __aOnSet) {
        if (__aOnSet instanceof AttributableOnSetCollection) {
          AttributableOnSetCollection c = (AttributableOnSetCollection)__aOnSet;
          Collection names = c.getTypeNames();
          Iterator i = names.iterator();
          while (i.hasNext()) {
            String name = (String)i.next();
            name += path.length() > 0 ? ":" : "";
            name += path;
            if (!a.contains(name)) a.add(name);
          }
        } else {
          String name = (String)__paths.get(__aOnSet);
          if (null == name) {
            name = AttributableOnSetCollection.getTypeName(__aOnSet);
            __paths.put(__aOnSet, name);
          }
          name += path.length() > 0 ? ":" : "";
          name += path;
          if (!a.contains(name)) a.add(name);
        }
      } else {
        if (!a.contains(path)) a.add(path);
      }
      __paths.put(path, a);
    }
    paths.addAll(a);
  }
}
