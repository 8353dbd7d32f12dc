/*
 * Builds a dialog that shows attributes in a SwingAttributeTree inside a SlidePanel, with a single
 * close button below it. Both constructors call buildLayout after the base dialog is set up.
 * buildLayout creates the tree, which setAttributableOnSet and setAttributeEditorTranslator
 * forward to, so both must only be called after construction.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.DefaultSwingAttributeTreePopupMenuSource;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PropertiesDialog extends BaseDialog 
{

	public PropertiesDialog(UIManager manager,
                            Frame parent, 
                            Class rootClass, 
                            String resource,
                            String titleIds, 
                            String tooltipIds) 
	{
		super(manager, parent, rootClass, resource, titleIds,tooltipIds);
		buildLayout();
	}

	public PropertiesDialog(UIManager manager,
                            Frame parent, 
                            String titleText, 
                            String tooltipText) 
	{
		super(manager,parent, titleText, tooltipText);
		buildLayout();
	}

	/**
	 * Assigned by buildLayout during construction. Because it has no initializer, that value is
	 * kept once the constructor finishes.
	 */
	private SwingAttributeTree tree;
	
	private void buildLayout() {
        // Category nodes expand automatically, and the requested viewport size sets the tree's
        // preferred scroll area before pack.
        tree = new SwingAttributeTree(getUIManager(), true, 
            "PropertiesDialog.properties");
        tree.setAutoExpandCategoriesEnabled(true);
        tree.setPreferredScrollableViewportSize(new Dimension(450, 400));
		SlidePanel propertiesPanel = new SlidePanel(getUIManager());

		propertiesPanel.addSlideComponent(GUIItem.SLIDEPANEL_ATTRIBUTES_TITLE_IDS, 
            tree, 
			null,
            new DefaultSwingAttributeTreePopupMenuSource(tree, getUIManager()), 
            true,
            20,
            30);
		
		// build button panel
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		// Labelled with the close text, and pressing it disposes the dialog.
		JButton okButton = new JButton(getUIManager().getText(GUIItem.CLOSE_BUT_IDS));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		// An empty panel is placed ahead of the button in the grid bag as filler.
		SwingUtil.addToGridBagLayout(
				buttonPanel, 
				new JPanel(), 
				1, 
				0, 
				0, 
				1, 
				1,
				1.0, 
				1.0);
		SwingUtil.addToGridBagLayout(
				buttonPanel, 
				okButton, 
				3, 
				1, 
				0, 
				1, 
				1,
				0.0, 
				1.0,
				new Insets(2, 2, 2, 2));

		// add gui components to content pane
		this.getContentPane().add(propertiesPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog from the preferred sizes of its contents, including the tree's
		// viewport.
		pack();
	}

	public void setAttributableOnSet(AttributableOnSet attributeOnSet) {
		tree.setAttributableOnSet(attributeOnSet);
	}

    public void setAttributeEditorTranslator(AttributeEditorTranslator translator)
    {
        // The translator is set on the tree's editor properties, not on the tree itself.
        tree.getEditorProperties().setAttributeEditorTranslator(translator);
    }
}
