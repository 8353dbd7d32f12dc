package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.GraphApplication;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * One tab of the layout dialog: a tree of the controller's node (or edge) layout contexts, headed
 * by the "None" entry, and an attribute editor showing the attributes of the selected context.
 * Edits are kept per controller in a SettingHistory until applyAttributes writes them.
 */
abstract class LayoutContextPanel extends JPanel {

	/**
	 * Name of the entry that stands for no layout.
	 */
	static final String NONE = "None";

	JTree treeLayoutContexts;
	JSplitPane split;
	SwingAttributeTree attributeEditor;
	/**
	 * While true, update() selects the controller's current context in the tree. The dialog
	 * clears it while it pushes attributes, so the user's selection stays.
	 */
	boolean updateSelection = true;

	private LayoutController controller;
	private final UIManager uiManager;
	private final Frame frame;
	private final GraphApplication application;
	private final boolean edgeDimension;
	/**
	 * Non-null when the dialog was opened for one context; the tree then lists only it.
	 */
	private final String fixedContext;
	private final SettingHistory history = new SettingHistory();
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
	/**
	 * The context the editor shows, or null when none or several are selected.
	 */
	private String shownContext;
	private boolean rebuilding;

	LayoutContextPanel(String layoutContextIn, JPopupMenu menu, LayoutController layoutController,
			UIManager uiManager, Frame frame, GraphApplication app, boolean edgeDimension, String iconPath) {
		super(new BorderLayout());
		this.controller = layoutController;
		this.uiManager = uiManager;
		this.frame = frame;
		this.application = app;
		this.edgeDimension = edgeDimension;
		this.fixedContext = layoutContextIn;

		treeLayoutContexts = new JTree(new DefaultTreeModel(root));
		treeLayoutContexts.setRootVisible(false);
		treeLayoutContexts.setShowsRootHandles(false);
		treeLayoutContexts.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		Icon icon = SwingUtil.getResourceIcon(iconPath, com.fensanix.resource.GUIResource.class, this, false);
		if (icon != null) {
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
			renderer.setLeafIcon(icon);
			renderer.setOpenIcon(icon);
			renderer.setClosedIcon(icon);
			treeLayoutContexts.setCellRenderer(renderer);
		}
		if (menu != null) {
			final JPopupMenu popup = menu;
			treeLayoutContexts.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					maybeShow(e);
				}

				public void mouseReleased(MouseEvent e) {
					maybeShow(e);
				}

				private void maybeShow(MouseEvent e) {
					if (e.isPopupTrigger()) {
						popup.show((Component) e.getSource(), e.getX(), e.getY());
					}
				}
			});
		}
		treeLayoutContexts.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (!rebuilding) {
					selectionChanged();
				}
			}
		});

		attributeEditor = new SwingAttributeTree(uiManager, true, false);

		JScrollPane treeScroll = new JScrollPane(treeLayoutContexts);
		treeScroll.setBorder(BorderFactory.createTitledBorder(uiManager.getText(GUIItem.GRAPHLAYOUT_LAYOUTCONTEXT)));
		treeScroll.setPreferredSize(new Dimension(170, 260));
		JScrollPane editorScroll = new JScrollPane(attributeEditor);
		editorScroll.setBorder(BorderFactory.createTitledBorder(uiManager.getText(GUIItem.GRAPHLAYOUT_SETTING)));
		editorScroll.setPreferredSize(new Dimension(330, 260));

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, editorScroll);
		split.setOneTouchExpandable(true);
		split.setDividerLocation(170);
		add(split, BorderLayout.CENTER);

		fillTree();
		// The first selection fires selectionChanged, which fills the editor.
		selectContext(fixedContext != null ? fixedContext : getControllerContext());
	}

	/**
	 * The controller's current context of this panel's dimension.
	 */
	private String getControllerContext() {
		String ctx = edgeDimension ? controller.getEdgeLayoutContext() : controller.getNodeLayoutContext();
		return ctx == null ? NONE : ctx;
	}

	/**
	 * "None" first, then the controller's contexts of this panel's dimension in list order.
	 */
	List getContextNames() {
		List names = new ArrayList();
		names.add(NONE);
		if (fixedContext != null) {
			if (!NONE.equalsIgnoreCase(fixedContext)) {
				names.add(fixedContext);
			}
			return names;
		}
		String[] list = controller.getLayoutContextList();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i] == null || NONE.equalsIgnoreCase(list[i]) || names.contains(list[i])) {
					continue;
				}
				if (controller.isNodeLayoutContext(list[i]) != edgeDimension) {
					names.add(list[i]);
				}
			}
		}
		return names;
	}

	private void fillTree() {
		rebuilding = true;
		try {
			root.removeAllChildren();
			List names = getContextNames();
			for (int i = 0; i < names.size(); i++) {
				root.add(new DefaultMutableTreeNode(names.get(i), false));
			}
			((DefaultTreeModel) treeLayoutContexts.getModel()).reload();
		} finally {
			rebuilding = false;
		}
	}

	/**
	 * Selects the entry with the given name; an unknown name selects "None".
	 */
	void selectContext(String name) {
		DefaultMutableTreeNode found = null;
		DefaultMutableTreeNode none = null;
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			String nodeName = node.getUserObject().toString();
			if (nodeName.equals(name)) {
				found = node;
			}
			if (nodeName.equals(NONE)) {
				none = node;
			}
		}
		if (found == null) {
			found = none;
		}
		if (found != null) {
			treeLayoutContexts.setSelectionPath(new TreePath(found.getPath()));
		}
	}

	/**
	 * The first selected context, or the controller's one when nothing is selected.
	 */
	public String getSelectedLayoutContext() {
		TreePath path = treeLayoutContexts.getSelectionPath();
		if (path == null) {
			return getControllerContext();
		}
		return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject().toString();
	}

	/**
	 * Keeps the edits of the context shown so far, then shows the newly selected one. With several
	 * contexts selected the editor is left empty.
	 */
	private void selectionChanged() {
		keepEditorSetting();
		int count = treeLayoutContexts.getSelectionCount();
		shownContext = count == 1 ? getSelectedLayoutContext() : null;
		showAttributes(shownContext);
		onSelectionChanged(count);
	}

	/**
	 * The pending setting if one is kept, else a copy of the controller's attributes, so edits
	 * never reach the controller before they are applied.
	 */
	private void showAttributes(String context) {
		AttributeSet set = null;
		if (context != null && !NONE.equalsIgnoreCase(context)) {
			set = getSetting(controller, context);
			if (set == null) {
				set = getContextAttributes(context);
			}
			set = copy(set);
		}
		if (set == null) {
			set = AttributeFactory.newInstance().newAttributeSet();
		}
		attributeEditor.setAttributableOnSet(new GenericAttributableOnSet(set));
	}

	private static AttributeSet copy(AttributeSet set) {
		if (set == null) {
			return null;
		}
		try {
			return (AttributeSet) ((AttributeCollection) set).clone();
		} catch (CloneNotSupportedException e) {
			return set;
		}
	}

	/**
	 * Stores the editor's attributes as the pending setting of the shown context, unless they
	 * equal what is already kept or what the controller holds.
	 */
	private void keepEditorSetting() {
		if (shownContext == null || NONE.equalsIgnoreCase(shownContext) || attributeEditor == null) {
			return;
		}
		attributeEditor.stopEditing();
		AttributeSet current = attributeEditor.getCurrentAttributeSet();
		if (current == null) {
			return;
		}
		AttributeSet kept = getSetting(controller, shownContext);
		if (kept == null && Comparison.safeEquals(current, getContextAttributes(shownContext))) {
			return;
		}
		if (!Comparison.safeEquals(current, kept)) {
			history.storeCurrentSetting(controller, shownContext, current);
		}
	}

	/**
	 * Reloads the tree and the editor from the (possibly new) controller. Pending settings stay.
	 */
	public void update(LayoutController layoutController) {
		if (layoutController == null) {
			return;
		}
		String selected = getSelectedLayoutContext();
		keepEditorSetting();
		controller = layoutController;
		shownContext = null;
		fillTree();
		rebuilding = true;
		try {
			selectContext(updateSelection && fixedContext == null ? getControllerContext() : selected);
		} finally {
			rebuilding = false;
		}
		selectionChanged();
	}

	/**
	 * Writes the editor's and all pending settings to the controller.
	 */
	public void applyAttributes() {
		onAccseptSetting();
		onApply();
	}

	/**
	 * Keeps the editor's current attributes as pending setting of the shown context.
	 */
	void onAccseptSetting() {
		keepEditorSetting();
	}

	/**
	 * Writes the pending settings of this panel's controller to it.
	 */
	void onApply() {
		history.release(controller);
	}

	/**
	 * Called after each selection change with the number of selected contexts.
	 */
	void onSelectionChanged(int selectionCount) {
	}

	/**
	 * Called when the dialog closes: unapplied settings are dropped.
	 */
	void onPostclose() {
		attributeEditor.cancelEditing();
		history.removeAll();
		shownContext = null;
	}

	/**
	 * The pending (not yet applied) setting of a context, or null.
	 */
	public AttributeSet getSetting(LayoutController layoutController, String name) {
		return history.getSetting(layoutController, name);
	}

	/**
	 * The controller's attributes of a context, or null for "None" or an unknown one.
	 */
	public AttributeSet getContextAttributes(String name) {
		if (name == null || NONE.equalsIgnoreCase(name) || !controller.isValidLayoutContext(name)) {
			return null;
		}
		return controller.getLayoutAttributeSet(name);
	}

	LayoutController getController() {
		return controller;
	}

	GraphApplication getApplication() {
		return application;
	}

	Frame getFrame() {
		return frame;
	}

	/**
	 * Asks for a new name and adds a context with the same base layouter and a copy of the
	 * attributes. Returns the new name, or null when cancelled, the name is taken or the context
	 * is unknown.
	 */
	static String duplicateLayoutContext(String layoutContext, Frame frame, LayoutController controller,
			UIManager uiManager) {
		if (layoutContext == null || controller == null || !controller.isValidLayoutContext(layoutContext)) {
			return null;
		}
		String name = JOptionPane.showInputDialog(frame,
				uiManager.getText(GUIItem.GRAPHLAYOUT_ENTERNAMEFORCONTEXT),
				uiManager.getText(GUIItem.GRAPHLAYOUT_ENTERNAMEFORCONTEXTTITLE),
				JOptionPane.QUESTION_MESSAGE);
		if (name == null || (name = name.trim()).length() == 0) {
			return null;
		}
		if (controller.isValidLayoutContext(name) || NONE.equalsIgnoreCase(name)) {
			JOptionPane.showMessageDialog(frame, uiManager.getText(GUIItem.GRAPHLAYOUT_MSGCONTEXTEXIST),
					uiManager.getText(GUIItem.GRAPHLAYOUT_ENTERNAMEFORCONTEXTTITLE), JOptionPane.WARNING_MESSAGE);
			return null;
		}
		controller.addLayoutContext(controller.getBaseLayouter(layoutContext), name);
		AttributeSet set = copy(controller.getLayoutAttributeSet(layoutContext));
		if (set != null) {
			controller.setLayoutAttributeSet(name, set);
		}
		return name;
	}
}
