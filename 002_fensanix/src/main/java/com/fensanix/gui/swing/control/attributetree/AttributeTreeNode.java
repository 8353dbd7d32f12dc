/*
 * Wraps either an attribute category or an attribute as the user object of a Swing tree node, and
 * adds the display state a tree table needs: expanded, enabled and visible flags plus a depth
 * level. The level is set when a node is attached, so a disabled node adds no depth to its
 * children. getRow and getRowCount flatten the tree into table rows using these flags. getPathName
 * builds cached colon-separated name paths, and getAttributePath rebuilds the node's ancestry as
 * nested attribute sets.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class AttributeTreeNode extends DefaultMutableTreeNode {
    private boolean expanded = false;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * Depth used for indentation; only add, remove and setParent change it, and none of them walks
     * down into descendants.
     */
    private int level = 0;
    /**
     * Results of getPathName, one cache per mode; no method in this class clears them, so a node
     * moved or renamed after its first call keeps its old path.
     */
    private String pathNameCache = null;
    private String subSetPathNameCache = null;
    
    public AttributeTreeNode(AttributeTreeCategory cat) {
        super(cat);
    }
    
    public AttributeTreeNode(Attribute attr) {
        super(attr);
    }

    public boolean isCategory() {
        return getUserObject() instanceof AttributeTreeCategory;
    }

    public boolean isAttribute() {
        return getUserObject() instanceof Attribute;
    }

    public AttributeTreeCategory getCategory() {
        return (AttributeTreeCategory) getUserObject();
    }

    public Attribute getAttribute() {
        return (Attribute) getUserObject();
    }

    /**
     * Any user object that is not a category is cast to Attribute, so another type throws
     * ClassCastException here, unlike toString, which returns an empty string.
     */
    public String getName() {
        if (isCategory()) {
            return getCategory().getName();
        } else {
            return getAttribute().getName();
        }
    }

    public String toString() {
        if (isCategory()) {
            return getCategory().getName();
        } else if (isAttribute()) {
            return getAttribute().getName();
        } else {
            return "";
        }
    }
    
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean b) {
            expanded = b;
    }

    /**
     * The inherited add attaches through setParent, which first sets the child to this level plus
     * one; the line below then overrides that, so a child of a disabled node gets this node's
     * level. Only the direct child is updated, and its own descendants keep the levels they had.
     */
    public void add(MutableTreeNode arg0) {
        super.add(arg0);
        if (arg0 instanceof AttributeTreeNode) {
            AttributeTreeNode node = (AttributeTreeNode)arg0;
            node.setLevel(getLevel() + (isEnabled() ? 1 :0));
        }
    }
    
    /**
     * The inherited removal calls setParent(null), which leaves the level untouched, so this is
     * where a detached node drops back to level 0.
     */
    public void remove(MutableTreeNode arg0) {
        super.remove(arg0);
        if (arg0 instanceof AttributeTreeNode) {
            AttributeTreeNode node = (AttributeTreeNode)arg0;
            node.setLevel(0);
        }
    }
    
    public void setParent(MutableTreeNode arg0) {
        super.setParent(arg0);
        if (arg0 instanceof AttributeTreeNode) {
            AttributeTreeNode node = (AttributeTreeNode) arg0;
            int level = node.getLevel();
            setLevel(level+1);
        }
    }

    /**
     * @return Returns the level.
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level The level to set.
     */
    private void setLevel(int level) {
        this.level = level;
    }
    
    /**
     * Linear scan that returns the first child whose name equals attrName, or null when none
     * matches.
     */
    public AttributeTreeNode findChild(String attrName) {
       int  childCount = getChildCount();
       int i = 0;
       for (i = 0;i < childCount; ++i) {
           if (getChildNode(i).getName().equals(attrName)) {
               return getChildNode(i);
           }
       }

       return null;
    }
    
    /**
     * Returns the child node with index i.
     */
    public AttributeTreeNode getChildNode(int i) {
        return (AttributeTreeNode) getChildAt(i);
    }
    
    /**
     * Returns the parent node.
     */
    public AttributeTreeNode getParentNode() {
        return (AttributeTreeNode) getParent();
    }
    
    /**
     * Returns the attribute path represented by this node and all its parents.
     */
    public AttributeSet getAttributePath() {
        // is it REALLY the best way to flatten the nodes to the path
        // in order to get the attributes' hierarchy?
        TreeNode[] nodes = getPath();
        // getPath runs root first, so the root only creates the outermost empty set and its own
        // user object is not copied. Each category below it opens a nested set under its name, an
        // attribute with children opens a set named after it plus SubSet, and a leaf or this node
        // adds a clone. Example: root, category Geo, branch attribute pos, then this node x gives
        // {Geo={posSubSet={x}}}.
        AttributeFactory factory = AttributeFactory.newInstance();
        AttributeSet resultRoot = null;
        AttributeSet result = null;
        // Any exception is swallowed, including a ClassCastException from a path node of another
        // type, and the partly built root is returned, or null if nothing was built yet.
        try {
            for (int i = 0, len = nodes.length; i < len; ++i) {
                AttributeTreeNode node = (AttributeTreeNode) nodes[i];
                if (result == null) {
                    result = resultRoot = factory.newAttributeSet();
                } 
                else {
                    AttributeSet next = factory.newAttributeSet();
                    if (node.isCategory()) {
                        // !!! attributes with category are nested into a set
                        AttributeSet set = factory.newAttributeSet();
                        Attribute attr = factory.newAttribute(node.getName(), set);
                        result.add(attr);
                        result = set;
                    } else {
                        Attribute attr;
                        if (node.isLeaf() ||node == this) {
                            attr =  (Attribute) node.getAttribute().clone();
                        }
                        else {
                            next = factory.newAttributeSet();
                            attr = factory.newAttribute(node.getName() + "SubSet", next);
                        }
                        result.add(attr);
                        result = next;
                    }
                }
            }
        }
        catch (Exception e) {
        } 
        return resultRoot;
    }

    /**
     * Returns the path of the attribute represented
     * by this node & all parents as a single string.
     */
    public String getPathName() {
        return getPathName(false);
    }
    
    /** Append 'SubSet' if node is attribute with subsets 
     */
    protected String getPathName(boolean retrieveSubSetNamePart) {
        // In SubSet mode, SubSet is appended after every attribute ancestor's segment, so
        // Geo:pos:x reads Geo:posSubSet:x.
        if (retrieveSubSetNamePart && subSetPathNameCache != null) {
            return subSetPathNameCache;
        }
        
        if (!retrieveSubSetNamePart && pathNameCache != null) {
            return pathNameCache;
        }
                
        AttributeTreeNode parent = getParentNode();
        StringBuffer buffer = new StringBuffer(128);

        if (parent != null) {
            buffer.append(parent.getPathName(retrieveSubSetNamePart));
            if (retrieveSubSetNamePart && parent.isAttribute()) {
                buffer.append("SubSet");
            }
            // A root with an empty name contributes nothing, so no leading colon is added.
            if (buffer.length() > 0) {    
                buffer.append(":");
            }
        }
        buffer.append(getName());
        
        if (retrieveSubSetNamePart) {
            subSetPathNameCache = buffer.toString();
            return subSetPathNameCache;
        }
        pathNameCache = buffer.toString();
        return pathNameCache;
    }


    protected boolean isVisible() {
        return this.visible;
    }

    /**
     * Searches depth-first and returns true as soon as a descendant at any depth is visible; this
     * node's own flag is not checked.
     */
    public boolean hasVisibleChildren() {
        int linkCount = getChildCount();
        AttributeTreeNode node; 
        for (int i = 0; i < linkCount; ++i) {
            node = getChildNode(i);  
            if (node.isVisible() || node.hasVisibleChildren()) {
                    return true;
            }
        }
        return false;
    }

    protected void setVisible(boolean b) {
        this.visible = b;
    }

    /**
     * For each ancestor, adds the rows of the earlier visible siblings, then one row for that
     * ancestor unless it is the root or disabled, so the root's first child is row 0. Example:
     * under the root, A is expanded with two leaves, then comes B; A's rows are 1 plus 2, so B is
     * row 3.
     */
    public int getRow() {
        int row = 0;
        AttributeTreeNode parent = getParentNode();
        AttributeTreeNode node = this;
        AttributeTreeNode current = null;
        
        while (parent != null ) { 
            // special handling for collapsed node
            if (!parent.isExpanded() && parent.isEnabled() || !parent.isVisible()) {
                    return -1;
            }

            int index = parent.getIndex(node);

            for (int i = 0; i < index ; ++i) {
                current = parent.getChildNode(i);
                if (!current.isVisible()) {
                    continue;
                }
                    
                int sum = row 
                    + (current.isExpanded() || !current.isEnabled() ? 
                             parent.getChildNode(i).getRowCount() : 0);
                
                row = sum + (current.isEnabled() ? 1 : 0);
            }
            // account for the actually viewed node if it's not the root
            row += (parent.isEnabled() && !parent.isRoot() ? 1 : 0);	
             
            node = parent;
            parent = node.getParentNode();
        }

        return row;
    }

    /**
     * Each visible enabled child takes one row, and a visible child that is expanded or disabled
     * adds its own rows recursively. Hidden children add nothing, and neither do their subtrees.
     */
    protected int getRowCount() {
        int row = 0;
        int count = getChildCount();
        AttributeTreeNode node;
        int tmp;
        for (int i = 0; i < count; ++i) {
            node = (AttributeTreeNode) getChildAt(i);
            if (!node.isVisible()) {
                continue;
            }
            if (node.isEnabled()) {
                ++row;
            }
            if (node.isExpanded() || !node.isEnabled()) {
                tmp = node.getRowCount();
                row += tmp;
            }
        }
        return row;
    }

    /**
     * @return Returns the enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled to set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
