/*
 * Builds the rule editor's tree: an empty-labelled root holds three category nodes for graph, node
 * and edge rules, and each category is filled with rule nodes from the registry's rule list.
 * reInit stores a registry and rebuilds the tree on the same root object, so the root never
 * changes between rebuilds. getPathOfRule then searches this tree depth-first to turn a rule into
 * a TreePath, so rebuildTree must have run first to set rootNode.
 */
package com.fensanix.gui.swing.dialog.ruleeditor;

import com.fensanix.graph.rule.EdgeRule;
import com.fensanix.graph.rule.GraphRule;
import com.fensanix.graph.rule.NodeRule;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.gui.UIManager;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class RulesTreeModel extends DefaultTreeModel
{    
    /**
     * Registry whose rule list fills the tree; reInit replaces it.
     */
    private RuleRegistry ruleRegistry;
    /**
     * Set in rebuildTree to the model's root; category nodes are the ones whose parent is this
     * node.
     */
    private DefaultMutableTreeNode rootNode;
    
    private final UIManager uiManager;

    RulesTreeModel(RuleRegistry ruleRegistry, UIManager uiManager)
    {
        super(new DefaultMutableTreeNode(""));
        // Assigned before reInit because rebuildTree reads the category labels through uiManager.
        this.uiManager = uiManager;
        reInit(ruleRegistry);
    }
    
    public void reInit(RuleRegistry ruleRegistry)
    {
        this.ruleRegistry = ruleRegistry;
        rebuildTree();
    }
    
    /**
     * The category nodes (graphRules, nodeRules, edgeRules) directly below the dummy root
     * report the number of rules they actually hold.
     */
    public int getChildCount(Object parent) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent;
		
		// Both branches return the default child count, so a category node reports exactly the
		// rule nodes rebuildTree added under it.
		if (node.getParent() == this.rootNode)
		{
			// Category node
			return super.getChildCount(parent);
		}
		else
		{
	        return super.getChildCount(parent);
		}
	}
    
    private void rebuildTree() 
    {
        rootNode = (DefaultMutableTreeNode)this.getRoot();
        // Clearing first makes a second reInit replace the three categories instead of adding
        // another set.
        rootNode.removeAllChildren();

        DefaultMutableTreeNode graphRulesNode = new DefaultMutableTreeNode(uiManager.getText("ruleEditor.treeItem.graphRules"));
        DefaultMutableTreeNode nodeRulesNode = new DefaultMutableTreeNode(uiManager.getText("ruleEditor.treeItem.nodeRules"));
        DefaultMutableTreeNode edgeRulesNode = new DefaultMutableTreeNode(uiManager.getText("ruleEditor.treeItem.edgeRules"));
        
        rootNode.add(graphRulesNode);
        rootNode.add(nodeRulesNode);
        rootNode.add(edgeRulesNode);
        
        
    	// Rules keep the list's order, and each goes to the first matching test (NodeRule, then
    	// EdgeRule, then GraphRule), so a rule of none of these types is left out of the tree.
    	for (Iterator it = RuleEditorDialog.getRulesList(this.ruleRegistry).iterator(); it.hasNext();) {
    		Rule rule = (Rule) it.next();
    	    Rule currentRule = rule;
    	    if (currentRule instanceof NodeRule)	    	
    	    {
    	        nodeRulesNode.add(new DefaultMutableTreeNode(currentRule));
    	    }
    	    else if (currentRule instanceof EdgeRule)
    	    {
    	        edgeRulesNode.add(new DefaultMutableTreeNode(currentRule));
    	    }
    	    else if (currentRule instanceof GraphRule)
    	    {
    	    	graphRulesNode.add(new DefaultMutableTreeNode(currentRule));
    	    }
    	}
    }
    
    public TreePath getPathOfRule(Rule rule){
        return this.findPath(rootNode, rule);
    }
    
    /**
     * Depth-first search that returns the path to the first node whose rule equals the given one,
     * or null. It walks the node's real children directly.
     */
    private TreePath findPath(DefaultMutableTreeNode node, Rule rule){
        if (node.getUserObject() instanceof Rule)
        {
            Rule nodeRule = (Rule)node.getUserObject();
            if (nodeRule.equals(rule))
            {
                // getPathToRoot gives the nodes from the root down, for example root, node-rules
                // category, rule node.
                return new TreePath(this.getPathToRoot(node));
            }
        }
        
        int getNodeCount = node.getChildCount();
        TreePath result = null;
        // The loop stops at the first non-null result, so if two nodes hold equal rules, the one
        // met first wins (graph, then node, then edge category).
        for (int i=0; i<getNodeCount && result == null; i++)
        {
            result = findPath((DefaultMutableTreeNode)node.getChildAt(i), rule);
        }
        return result;
    }
}
