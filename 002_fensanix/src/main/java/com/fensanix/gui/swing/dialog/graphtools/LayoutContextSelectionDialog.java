/*
 * Shows a modal checkbox tree of layout contexts, grouped into a node-layout category (type 1) and
 * an edge-layout category (type 2), with every context checked at first. Two buttons narrow the
 * checks to one category. OK records confirmation and closes; getContexts, called after the dialog
 * closes, walks the edited tree and turns each checked leaf back into a LayoutContextInf whose
 * type comes from its enclosing category. Cancel leaves confirmed false, so getContexts returns
 * null.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListDataListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class LayoutContextSelectionDialog extends BaseDialog
{
    /**
     * Input list; only entries with type 1 or 2 appear in the tree, others are left out.
     */
    private final GraphLayoutDialog.LayoutContextInf[] contextInfos;
    private SwingAttributeTree contextTree;
    /**
     * Set only by OkAction; decides whether getContexts returns a selection or null.
     */
    private boolean confirmed;

    public LayoutContextSelectionDialog(UIManager uiManager,
                                        Dialog owner,
                                        String titleKey,
                                        String descriptionKey,
                                        GraphLayoutDialog.LayoutContextInf[] contextInfos)
    {
        super(uiManager,owner,titleKey,descriptionKey);
        this.contextInfos=contextInfos;
        buildLayout();
    }

    private void buildLayout()
    {
        setModal(true);
        Container container = getContentPane();
        JPanel panel=new JPanel();
        panel.setLayout(new GridBagLayout());

        // The tree must exist before the scroll pane wraps it and before the select actions run,
        // since they read contextTree.
        contextTree=buildContextTree();

        JScrollPane pane=new JScrollPane(contextTree);
        pane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        contextTree.
            setPreferredScrollableViewportSize(new Dimension(400,200));
        SwingUtil.addToGridBagLayout(panel,
                                     pane,
                                     1,0,0,1,1,1.0,1.0,
                                     new Insets(2,2,0,2));
        Insets insets=new Insets(1,1,2,2);
        JPanel bpanel=new JPanel();
        bpanel.setLayout(new GridBagLayout());
        JButton bnodes=new JButton(new SelectLayoutsAction(SelectLayoutsAction.MODE_NODE_LAYOUTS));
        JButton bedges=new JButton(new SelectLayoutsAction(SelectLayoutsAction.MODE_EDGE_LAYOUTS));

        SwingUtil.addToGridBagLayout(bpanel,new JPanel(),2,0,0,1,1,1.0,0.0,insets);
        SwingUtil.addToGridBagLayout(bpanel,bnodes,0,1,0,1,1,0.0,0.0,insets);
        SwingUtil.addToGridBagLayout(bpanel,bedges,0,2,0,1,1,0.0,0.0,insets);
        SwingUtil.addToGridBagLayout(panel,bpanel,2,0,1,1,1,1.0,0.0);

        container.add(panel,BorderLayout.CENTER);
        JPanel        buttonPanel =
            SwingUtil.
            makeOkCancelButtonPanel(new OkAction(),new CloseAction(),getUIManager());

        container.add(buttonPanel,BorderLayout.SOUTH);
        this.pack();
    }

    private SwingAttributeTree buildContextTree()
    {
        SwingAttributeTree tree=new SwingAttributeTree(getUIManager(),true,false);
        tree.setRenamingEnabled(false);
        tree.setAutoExpandCategoriesEnabled(true);

        JTableHeader header=tree.getTableHeader();

        // Column 0 is labelled for the context name and column 1 for the value that marks the
        // context as selected.
        TableColumn column=header.getColumnModel().getColumn(0);
        column.setHeaderValue(getUIManager().getText("Dialog.ContextSelection.contextName"));
        column=header.getColumnModel().getColumn(1);
        column.setHeaderValue(getUIManager().getText("Dialog.ContextSelection.exportContext"));
        header.setVisible(true);
        header.setMaximumSize(new Dimension(2001,30));
        header.setPreferredSize(new Dimension(200,20));

        // Any exception while building the model is caught here; the tree is then returned with no
        // model set.
        try {
            AttributeFactory factory=AttributeFactory.newInstance();

            //build the tree model: well, with attributes it is, of course!
            AttributeSet rootSet=factory.newAttributeSet();

            AttributeSet nodeLayouts=factory.newAttributeSet();
            Attribute nodeLayoutAtt=
                factory.newAttribute(getUIManager().getText("graphlayout.nodelayout"),
                                     nodeLayouts);
            // Each type-1 context becomes a leaf with value TRUE, so everything starts selected.
            for(int i=0;i<contextInfos.length;i++) {
                if(contextInfos[i].type==1) {
                    nodeLayouts.add(factory.
                                    newAttribute(contextInfos[i].name,
                                                 Boolean.TRUE));
                }
            }
            // A category is added to the root only when it has at least one context, so with no
            // edge contexts the tree shows just the node category.
            if(nodeLayouts.size()>0) {
                rootSet.add(nodeLayoutAtt);
            }

            AttributeSet edgeLayouts=factory.newAttributeSet();
            Attribute edgeLayoutAtt=
                factory.newAttribute(getUIManager().getText("graphlayout.edgelayout"),
                                     edgeLayouts);
            for(int i=0;i<contextInfos.length;i++) {
                if(contextInfos[i].type==2) {
                    edgeLayouts.add(factory.
                                    newAttribute(contextInfos[i].name,
                                                 Boolean.TRUE));
                }
            }
            if(edgeLayouts.size()>0) {
                rootSet.add(edgeLayoutAtt);
            }
            AttributableOnSet model=
                new GenericAttributableOnSet(rootSet);
            tree.setAttributableOnSet(model);
        } catch(Exception e) {
        }

        return tree;
    }

    /**
     * Returns null unless OK was pressed; otherwise reads the tree's current attribute set and
     * collects every checked leaf, starting at type 0 until a category name sets 1 or 2.
     */
    public GraphLayoutDialog.LayoutContextInf[] getContexts()
    {
        if(confirmed) {
            AttributeSet currentAttributes=
                contextTree.getCurrentAttributeSet();
            ArrayList al=collectContexts(currentAttributes,
                                         0);
            GraphLayoutDialog.LayoutContextInf[] result=new GraphLayoutDialog.LayoutContextInf[al.size()];
            al.toArray(result);
            return result;
        }
        return null;
    }

    /**
     * Recursive walk: a nested set named with the localized edge-layout text switches the type to
     * 2, the node-layout text to 1, and any other nested set keeps the inherited type. Only
     * Boolean leaves that are TRUE are collected; unchecked leaves and other value types are
     * skipped. Example: root holds the node category with a=TRUE and b=FALSE, so the call on root
     * recurses with type 1 and returns one LayoutContextInf(a, 1).
     */
    private ArrayList collectContexts(AttributeSet attrs, int type)
    {
        ArrayList result=new ArrayList();
        Iterator it=attrs.iterator();
        while(it.hasNext()) {
            Attribute att=(Attribute)it.next();
            if(att.getValue() instanceof AttributeSet) {
                int localType=type;
                // Categories are recognised by their display text, so this must match the text
                // used when buildContextTree named them.
                if(att.getName().
                   equals(getUIManager().getText("graphlayout.edgelayout"))) {
                    localType=2;
                } else if(att.getName().
                          equals(getUIManager().getText("graphlayout.nodelayout"))) {
                    localType=1;
                }
                result.addAll(collectContexts((AttributeSet)att.getValue(),
                                              localType));
            } else if((att.getValue() instanceof Boolean) &&
                      ((Boolean)att.getValue()).
                      booleanValue()) {
                result.add(new GraphLayoutDialog.LayoutContextInf(att.getName(),
                                                            type));
            }
        }
        return result;
    }

    /**
     * ListModel over a fixed array: size is the array length, each element is the context name,
     * and listeners are not kept since the contents never change.
     */
    private static final class LayoutContextsListModel implements ListModel
    {
        private final GraphLayoutDialog.LayoutContextInf[] contexts;

        private LayoutContextsListModel(GraphLayoutDialog.LayoutContextInf[] contexts)
        {
            this.contexts=contexts;
        }

        public int getSize()
        {
            return contexts.length;
        }

        public Object getElementAt(int index)
        {
            return contexts[index].name;
        }

        public void addListDataListener(ListDataListener l)
        {

        }

        public void removeListDataListener(ListDataListener l)
        {
        }
    }

    /**
     * Sets confirmed before closing, so getContexts afterwards returns the selection.
     */
    private class OkAction extends CloseAction
    {
        public void
        actionPerformed(ActionEvent e)
        {
            confirmed=true;
            super.actionPerformed(e);
        }
    }

    private class CloseAction extends AbstractAction
    {
        /**
         * Cancel path: confirmed stays false, so getContexts returns null.
         */
        public void actionPerformed(ActionEvent arg0)
        {
            hide();
            dispose();
        }
    }

    /**
     * Button action that checks only the contexts of one category and unchecks all others.
     */
    private class SelectLayoutsAction extends AbstractAction
    {
        private static final int MODE_NODE_LAYOUTS=1;
        private static final int MODE_EDGE_LAYOUTS=2;
        private final int mode;

        /**
         * The mode picks the button label; a value other than the two constants leaves it unnamed
         * and makes actionPerformed do nothing.
         */
        private SelectLayoutsAction(int mode) {
            this.mode=mode;
            if(mode==MODE_NODE_LAYOUTS) {
                putValue(AbstractAction.NAME,
                         getUIManager().getText("Dialog.ContextSelection.selectNodeLayouts"));
            } else if(mode==MODE_EDGE_LAYOUTS) {
                putValue(AbstractAction.NAME,
                                     getUIManager().getText("Dialog.ContextSelection.selectEdgeLayouts"));
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            AttributableOnSet model=
                contextTree.getAttributableOnSet();
            // Edits the tree returned by the model in place and then hands it back through
            // setAttributesTree.
            AttributeSet tree=model.getAttributesTree();
            AttributeSet ss=null;

            if(mode==MODE_NODE_LAYOUTS) {
                ss=(AttributeSet)AttributeOperations.
                    getFirstValueInList(tree,getUIManager().
                                        getText("graphlayout.nodelayout"));
            } else if(mode==MODE_EDGE_LAYOUTS) {
                ss=(AttributeSet)AttributeOperations.
                    getFirstValueInList(tree,getUIManager().
                                        getText("graphlayout.edgelayout")) ;
            }
            // If the category lookup yields null, the selection is left as it is.
            if(ss!=null) {
                selectOnly(tree,ss);
                model.setAttributesTree(tree);
            }
        }

        /**
         * Walks every nested set; each non-set leaf becomes TRUE only if its direct parent set is
         * the very object specified (reference comparison), else FALSE. Example: with specified as
         * the edge set, leaves under the edge category turn TRUE and those under the node category
         * FALSE. A setValue that throws skips that one leaf and the walk continues.
         */
        private void selectOnly(AttributeSet tree,
                                AttributeSet specified) {
            Iterator it=tree.iterator();
            while(it.hasNext()) {
                Attribute attribute=(Attribute)it.next();
                try {
                    if(attribute.getValue() instanceof AttributeSet) {
                        selectOnly((AttributeSet)attribute.getValue(),specified);
                    } else {
                        attribute.setValue(tree==specified ? Boolean.TRUE : Boolean.FALSE);
                    }
                } catch(Exception e) {
                }
            }
        }
    }
}
