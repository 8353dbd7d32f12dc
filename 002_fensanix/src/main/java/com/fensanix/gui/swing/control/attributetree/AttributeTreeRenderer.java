/*
 * Renders cells of a two-column attribute tree table. The first column shows the node's display
 * name with an expand icon indented by level. Other columns show a blank label for categories, or
 * an editor-style component for attributes. One JLabel and one AttributeTreeIcon serve every cell,
 * and getIndent and getHandleBounds reconfigure that same icon, so a returned label is valid only
 * until the next call.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.control.AttributeEditorTranslatorCombo;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class AttributeTreeRenderer  implements TableCellRenderer {
	/**
	 * Width and height of the expand handle square, also passed to the icon's constructor.
	 */
	public final static int LEVEL_INDENTATION = 8;
	private DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();
	private JLabel label;
	private AttributeTreeIcon icon;
    private SwingAttributeTree tree;
	public AttributeTreeRenderer(SwingAttributeTree tree) {
        this.tree = tree;
		label = new JLabel();
		label.setOpaque(true);
		icon = new AttributeTreeIcon(LEVEL_INDENTATION, LEVEL_INDENTATION, 2);
	}

	// This is the only method defined by the TableCellRenderer interface.
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = null;
        AttributeEditorProperties properties = tree.getEditorProperties();
		if (value instanceof AttributeTreeNode) {
			AttributeTreeNode node = (AttributeTreeNode) value;
            AttributeTreeModel model = (AttributeTreeModel)tree.getModel();
			if (column == 0) {
	            // The display name comes from the first real path the model reports for this
	            // node's path name, or from the path name itself when that collection is empty.
	            Collection prefixedPaths = model.getRealPaths(node.getPathName());
	            String attrName = properties.getName(prefixedPaths.size() > 0
	                    ? (String)prefixedPaths.iterator().next() : node.getPathName());
				label.setText(attrName);
				component = label;
				configureIcon(node, icon);
				label.setIcon(icon);
                SwingAttributeEditorUtil.configureComponent(tree, (JComponent)component, 
                        node.isCategory(), isSelected, true);
			} else {
                // right hand side column
                if (node.isCategory()) {
                    label.setText("");
                    label.setIcon(null);
                    component = label;
                    SwingAttributeEditorUtil.configureComponent(tree, (JComponent)component, 
                            node.isCategory(), isSelected, true);
                } else {
                    boolean forceUndefined = 
                        ((AttributeTreeModel)tree.getModel()).isUndefined(row, column);
                    component = SwingAttributeEditorUtil.getComponentForRendering(node.getAttribute(),
                                table, row, column, 
                                isSelected, hasFocus, defaultCellRenderer, forceUndefined);
                    // A non-leaf attribute whose value is undefined across more than one selected
                    // object is shown disabled.
                    if (forceUndefined && !node.isLeaf()
                                && tree.getAttributableOnSet() instanceof AttributableOnSetCollection) {
                        AttributableOnSetCollection collection = 
                                    (AttributableOnSetCollection)tree.getAttributableOnSet();
                        if (collection.size() > 1) {
                            component.setEnabled(false);
                        }
                    }
                    // When a translator is configured, a combo-box renderer is wrapped so its
                    // values pass through that translator, keyed by the same real-path lookup as
                    // the name column.
                    if (properties.getAttributeEditorTranslator() != null 
                                    && component instanceof JComboBox) {
                        String prefixedPath;
                        Collection prefixedPaths = model.getRealPaths(node.getPathName());
                        if (prefixedPaths.size() > 0) { 
                            prefixedPath = (String)prefixedPaths.iterator().next(); 
                        } else {
                            prefixedPath = node.getPathName();
                        }
                        component = new AttributeEditorTranslatorCombo((JComboBox)component, 
                                properties.getAttributeEditorTranslator(), prefixedPath);
                    }
                }
			}
		} else if (value != null) {
			// A null value yields a null component; any type other than AttributeTreeNode is
			// rejected.
			throw new RuntimeException("Wrong value type in attribute tree: "
					+ value.getClass());
		}
		return component;
	}
	
	/**
	 * Square handle LEVEL_INDENTATION pixels wide at the node's indent, centred vertically: a row
	 * 20 high gives y = (20 - 8) / 2 = 6.
	 */
	public Rectangle getHandleBounds(int row, AttributeTreeNode node) {
		int indent = getIndent(node);
		int h = tree.getRowHeight(row);
		Rectangle r = new Rectangle(indent, (h - LEVEL_INDENTATION) / 2, LEVEL_INDENTATION, LEVEL_INDENTATION);
		return r;
	}

	public int getIndent(AttributeTreeNode node) {
		// Children of the root have level 1, so they map to icon level 0.
		icon.setLevel(node.getLevel()-1);
		int tmp = icon.getIndent();
		return tmp;
	}

	/**
	 * Picks type 0 for leaves, 2 for expanded branches and 1 for collapsed ones; the spacing is
	 * copied from the shared label's icon-text gap.
	 */
	public void configureIcon(AttributeTreeNode node, AttributeTreeIcon i) {
		if (node.isLeaf()) {
			i.setType(0);
		} else {
			if (node.isExpanded()) {
				i.setType(2);
			} else {
				i.setType(1);
			}
		}
		i.setLevel(node.getLevel()-1);
		i.setIconTextSpacing(label.getIconTextGap());
	}
	
}
