/*
 * Shows either a SwingAttributeTable or a SwingAttributeTree inside a scroll pane that fills a
 * GridBagLayout panel. Each constructor calls installEvList and then applyEvList on its component
 * before init wraps it.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributeTablePanel extends JPanel {

    private SwingAttributeTable attributeTable;
    /**
     * Only the field matching the constructor used is set and the other stays null, so
     * getAttributeTable returns null for a panel built from a tree.
     */
    private SwingAttributeTree attributeTree;

    public AttributeTablePanel(SwingAttributeTable table) {
        attributeTable = table;
        attributeTable.installEvList();
        attributeTable.applyEvList();
        init(table);
    }
    
    public AttributeTablePanel(SwingAttributeTree tree) {
        attributeTree = tree;
        attributeTree.installEvList();
        attributeTree.applyEvList();
        init(tree);
    }
    
    void init(Component c) {
        setLayout(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane(c);
        // Minimum and preferred sizes are both 120 by 250 pixels, so the layout does not shrink
        // the scroll pane below that size.
        scrollPane.setMinimumSize(new Dimension(120,250));
        scrollPane.setPreferredSize(new Dimension(120,250));
        SwingUtil.addToGridBagLayout( this, scrollPane, 
            1, 0, 0, 1, 1, 1.0, 1.0);           
    }

	public SwingAttributeTable getAttributeTable() {
		return attributeTable;
	}

    SwingAttributeTree getAttributeTree() {
        return attributeTree;
    }
    
}
