/*
 * Shows an attribute set as a two-column tree inside a JTable: an AttributeTreeModel supplies the
 * rows as AttributeTreeNode objects, and a single renderer and a single editor serve every cell.
 * Unconsumed mouse presses, and clicks while focused, go to handleMouseEvent; key presses go to
 * handleKeyEvent. Between them they expand or collapse rows, move the selection, resize the
 * columns, rebuild the tree, or start a delayed rename. The editing flag mirrors whether an editor
 * is active, and pressedRow remembers the last clicked row so that a later single click on the
 * same selected row can schedule a rename. Editor state is stored before the model's content
 * changes and restored afterwards, and an optional property switches row geometry to per-row
 * heights taken from the renderer.
 */
package com.fensanix.gui.swing.control.attributetree;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.component.AttributeEditorStateManager;
import com.fensanix.gui.component.AttributeTree;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.swing.control.SwingTableColumnResizer;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements the AttributeTree interface of an attribute tree widget using Swing.
 */
public final class SwingAttributeTree extends JTable 
										implements AttributeTree, FocusListener
									{
	/**
	 * Delay in milliseconds that the Swing Timer in handleMouseEvent waits before it starts a
	 * rename edit.
	 */
	public static final int									EDIT_LABEL_DELAY							= 
																										500;
	
	/**
	 * Value for the "JTable.autoStartsEdit" client property. It is put both in the constructor and
	 * again in updateUI after super.updateUI().
	 */
	public static final Boolean							AUTO_START_EDIT								= 
																										Boolean
																												.TRUE;

	/**
	 * Number of pixels added to each side of the expand handle's hit area, so a 9x9 handle accepts
	 * clicks in an 11x11 rectangle.
	 */
	public static final int									TOGGLERECT_TOLERANCE					= 
																										1;
	
	/**
	 * Property key read by dynamicRowHeightEnabled; a missing value counts as false.
	 */
	public static final String							PROPERTYNAME_DYNAMICROWHEIGHT	= 
																										"UseDynamicRowHeight";

	public static final String							PROPERTYNAME_AUTOEXPANDCATEGORIES	= 
																										"AutoExpandCategories";
	
	public static final String							PROPERTYNAME_SHOWMENU_MERGETYPEROOT	= 
																										"ShowMenuMergeTypeRoot";
	public static final String							PROPERTYNAME_SHOWMENUITEM_EDITACCESSSTATE	= 
																										"ShowMenuItemEdgeAccessState";
	public static final String							PROPERTYNAME_SHOWMENU_SHOWCATEGORIES	= 
																										"ShowMenuShowCategories";

	/**
	 * UI manager held by this table and also passed to the attribute editor in the constructor.
	 */
	private UIManager												uiManager;
	
	private boolean													editable;
	
	private AttributeEditorProperties				editorProperties;
	
	private AttributeTreeModel							treeModel;
	
	private AttributeTreeRenderer						cellRenderer;
	
	private AttributeTreeEditor							attributeEditor;

	/**
	 * Row of the most recent MOUSE_CLICKED event, or of the most recent getCellEditor(row, column)
	 * call; -1 means none. It is reset whenever the shown content changes, so a stale click cannot
	 * trigger a rename.
	 */
	private int															pressedRow										= 
																										-1;
	/**
	 * Pending delayed rename. It is null when none is scheduled, which cancelEditTimer relies on.
	 */
	private Timer														editTimer;
	
	private AttributeEditorStateManager			stateManager;
	
	/**
	 * Becomes true only when an editCellAt call succeeds, and becomes false once the edit is
	 * stopped or cancelled. stopEditing and cancelEditing touch the editor only while this flag is
	 * set.
	 */
	private boolean													editing;
	
	/**
	 * Sees every mouse and mouse-motion event before JTable handles it.
	 */
	private SwingTableColumnResizer			columnResizer;
	
	public SwingAttributeTree(UIManager uiManager, boolean editable)
		{
		// Uses the default properties file.
		this(uiManager, editable, true);
		}
	
	public SwingAttributeTree(UIManager uiManager, boolean editable,
														boolean createAndUseDefaultPropertiesFile)
		{
		// A value of true selects "attributeEditor.properties"; a value of false passes a null
		// file name.
		this(uiManager, editable, 
				 createAndUseDefaultPropertiesFile ? "attributeEditor.properties" : null);
		}
	
	public SwingAttributeTree(UIManager uiManager, boolean editable,
														String propertyFileName)
		{
		// The model is created and installed before the properties, the renderer and the editor,
		// all of which receive this table.
		putClientProperty("JTable.autoStartsEdit", AUTO_START_EDIT);
		setGridColor(SwingAttributeEditorUtil.getTableCategoryBackColor());
		this.uiManager = uiManager;
		this.editable = editable;
		treeModel = new AttributeTreeModel(this);
		setModel(treeModel);
		
		editorProperties = new AttributeEditorProperties(this, 
																										 propertyFileName);
		editorProperties.assertProperty("ShowCategories", Boolean.TRUE);
		
		editorProperties.assertProperty("RenamingAllowed", Boolean.TRUE);
		
		setAttributeEditorStateManager(
				new DefaultSwingAttributeTreeStateManager(this));
		
		// The renderer is not installed on the columns here; getCellRenderer and
		// getDefaultRenderer return this field for every cell anyway.
		cellRenderer = new AttributeTreeRenderer(this);
		attributeEditor = new AttributeTreeEditor(this, this.uiManager);
		// Single selection lets getSelectedRow identify exactly one node for key handling and for
		// restoring the selection.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(true);
		// The header gets zero height and is hidden, so only the rows are shown; the column
		// resizer handles width changes instead.
		getTableHeader().setMaximumSize(new Dimension(-1, 0));
		getTableHeader().setPreferredSize(new Dimension(-1, 0));
		getTableHeader().setVisible(false);
		getTableHeader().setReorderingAllowed(false);
		addFocusListener(this);
		setPreferredScrollableViewportSize(new Dimension(200, 400));
		columnResizer = new SwingTableColumnResizer(this);
		}

	
	//----------------------------------------------------------------------------
	// BasicComponent methods
	/////////////////////////////////////////////////////////////////////////////
	public boolean isEditable()
		{
		return this.editable;
		}

	public void setEditable(boolean editiable)
		{
		// Only changes the flag that editCellIfEditable checks; any edit already running is left
		// alone.
		this.editable = editiable;
		}

	//----------------------------------------------------------------------------
	// AttributeTree interface methods
	/////////////////////////////////////////////////////////////////////////////
	public void setAttributeCellRenderer(AttributeTreeRenderer cellRenderer)
		{
		// Both the field and the two column renderers are set, but the getCellRenderer override
		// reads only the field.
		this.cellRenderer = cellRenderer;
		TableColumnModel columnModel;
		(columnModel = getColumnModel()).getColumn(0).setCellRenderer(cellRenderer);
		columnModel.getColumn(1).setCellRenderer(cellRenderer);
		}
	
	/**
	 * The cast means a stored value that is not a Boolean throws ClassCastException rather than
	 * counting as false.
	 */
	public boolean dynamicRowHeightEnabled()
		{
		Boolean value;
		return ((value = (Boolean) getEditorProperties()
				.getPropery(PROPERTYNAME_DYNAMICROWHEIGHT)) != null) ? 
						value.booleanValue() : false;
		}

	public UIManager getUIManager()
		{
		return this.uiManager;
		}

	public void setRenamingEnabled(boolean enabled)
		{
		// Any exception from setProperty is swallowed, so a rejected value leaves the old setting
		// in place without notice.
		try
			{
			getEditorProperties().setProperty("RenamingAllowed",
					enabled ? Boolean.TRUE : Boolean.FALSE);
			}
		catch (Exception e)
			{
			//ignore
			}
		}
	
	/**
	 * Gates both F2 renaming and click-to-rename. An absent value reads as false, although the
	 * constructor asserts TRUE for this key.
	 */
	public boolean isRenamingEnabled()
		{
		Boolean value;
		return ((value = (Boolean) getEditorProperties()
				.getPropery("RenamingAllowed")) != null) ? 
								value.booleanValue() : false;
		}
	
	public void setAutoExpandCategoriesEnabled(boolean enabled)
		{
		try
			{
			getEditorProperties().setProperty(PROPERTYNAME_AUTOEXPANDCATEGORIES,
																				enabled ? Boolean.TRUE : Boolean.FALSE);
			}
		catch (Exception e)
			{
			//ignore
			}
		}
	
	public boolean isAutoExpandCategoriesEnabled()
		{
		Boolean value;
		return ((value = (Boolean) getEditorProperties()
				.getPropery(PROPERTYNAME_AUTOEXPANDCATEGORIES)) != null) ? value
						.booleanValue() : false;
		}
	
	/**
	 * Follows the same swallow-on-failure pattern as setRenamingEnabled, this time for the
	 * "MergeElementTypes" key.
	 */
	public void enableMergeElementTypes(boolean enabled)
		{
		try
			{
			getEditorProperties().setProperty("MergeElementTypes",
					enabled? Boolean.TRUE : Boolean.FALSE);
			}
		catch (Exception e)
			{
			//ignore
			}
		}
	
	public boolean isMergingElementTypes()
		{
		Boolean value;
		return ((value = (Boolean) getEditorProperties()
				.getPropery("MergeElementTypes")) != null) ? 
								value.booleanValue() : false;
		}
	
	public void focusGained(FocusEvent e)
		{
		// The whole table is laid out again and repainted whenever focus changes.
		invalidate();
		revalidate();
		repaint();
		}

	public void focusLost(FocusEvent e)
		{
		// Also drops a pending rename, so an edit cannot start after focus has moved away.
		cancelEditTimer();
		invalidate();
		revalidate();
		repaint();
		}
	
	public void setAttributableOnSet(AttributableOnSet element)
		{
		// The steps run in a fixed order: forget the last click, commit any running edit, store
		// the state of the old element, swap in the new one, and restore the state. The restore
		// call sees the new element because getAttributableOnSet now reads the updated model.
		pressedRow = -1;
		stopEditing();
		if (stateManager != null)
			{
			stateManager.storeEditorState(getAttributableOnSet());
			}
		treeModel.setAttributableOnSet(element);
		if (stateManager != null)
			{
			stateManager.restoreEditorState(getAttributableOnSet());
			}
		}

	public AttributableOnSet getAttributableOnSet()
		{
		return treeModel.getAttributableOnSet();
		}
	
	public AttributeSet getCurrentAttributeSet()
		{
		return treeModel.getCurrentAttributeSet();
		}
	
	public void propertiesChanged()
		{
		// With write protection enabled, the tree is rebuilt in full. Otherwise only the values
		// are refreshed, and the selection follows the node rather than its row index.
		if (getEditorProperties().getBoolean("EnableWriteProtection", false))
			{
			rehash();
			}
		else
			{
			// The node is captured before the refresh because rows can shift; for example, hiding
			// two attributes above a node at row 5 moves that node to row 3.
			AttributeTreeNode selectedNode = 
					getSelectedRow() != -1 ? treeModel.getRow(getSelectedRow()) : null;
			treeModel.updateStaticValues();
			treeModel.refreshTree();
			
			// restore the selection of the previously selected node
			if (selectedNode != null)
				{
				// A row of -1 clears the selection through setSelectedRow, and no scrolling takes
				// place.
				int row = selectedNode.getRow();
				setSelectedRow(row);
				if (row != -1)
					{
					scrollRectToVisible(getCellRect(row, 0, true));
					}
				}
			}
		}
	
	public void rehash()
		{
		// Works like setAttributableOnSet, but rebuilds the current element instead of replacing
		// it. F5 also calls this.
		pressedRow = -1;
		if (stateManager != null)
			{
			stateManager.storeEditorState(getAttributableOnSet());
			}
		treeModel.rebuildTree();
		if (stateManager != null)
			{
			stateManager.restoreEditorState(getAttributableOnSet());
			}
		revalidate();
		}
	
	public AttributeEditorProperties getEditorProperties()
		{
		return this.editorProperties;
		}

	public AttributeEditorProperties setEditorProperties(
		AttributeEditorProperties properties)
		{
		// Null is rejected. The previous properties object is returned after the tree has been
		// refreshed against the new one.
		if (properties == null)
			{
			throw new InvalidArgumentException("Argument may not be null.");
			}
		AttributeEditorProperties oldProperties = getEditorProperties();
		this.editorProperties = properties;
		propertiesChanged();
		return oldProperties;
		}
	
	public void hideAttribute(String name)
		{
		// Changes visibility on the properties object currently installed, then refreshes the rows
		// to match.
		editorProperties.setVisible(name, false);
		treeModel.updateStaticValues();
		treeModel.refreshTree();
		}
	
	public void showAttribute(String name)
		{
		editorProperties.setVisible(name, true);
		treeModel.updateStaticValues();
		treeModel.refreshTree();
		}
	
	public boolean stopEditing()
		{
		// Returns false when nothing is being edited; otherwise it returns the editor's own
		// stopCellEditing result. The flag is cleared before the editor is asked.
		if (editing)
			{
			editing = false;
			return getCellEditor().stopCellEditing();
			}
		return false;
		}

	public void cancelEditing()
		{
		if (editing)
			{
			editing = false;
			getCellEditor().cancelCellEditing();
			}
		}
	
	//----------------------------------------------------------------------------
	// Own methods
	/////////////////////////////////////////////////////////////////////////////
	public final void setAttributeEditorStateManager(
		AttributeEditorStateManager stateManager)
		{
		this.stateManager = stateManager;
		}
	
	public final AttributeEditorStateManager getAttributeEditorStateManager()
		{
		return this.stateManager;
		}

	public void installEvList()
		{
		}

	public void applyEvList()
		{
		}

	public BasicComponent getParentComponent()
		{
		Container parent;
		// Returns null when there is no parent, or when the parent is not a BasicComponent.
		if (((parent = getParent()) != null) && (parent instanceof BasicComponent))
			{
			return (BasicComponent) parent;
			}
		return null;
		}
	
	/**
	 * Edits the cell at <I>row</I> and <I>column</I>, if it is editable.
	 *
	 * @param row int
	 * @param column int
	 * @return boolean
	 */
	public boolean editCellAt(int row, int column)
		{
		// The flag is reset first, so a failed attempt leaves it false rather than keeping a stale
		// true.
		this.editing = false;
		this.editing = super.editCellAt(row, column);
		if (editing)
			{
			repaint();
			}
		return editing;
		}
	
	/**
	 * Edits the cell at <I>row</I> and <I>column</I>, if it is editable.
	 *
	 * @param row int
	 * @param column int
	 * @return boolean
	 */
	public boolean editCellAt(int row, int column, EventObject e)
		{
		this.editing = false;
		this.editing = super.editCellAt(row, column, e);
		if (editing)
			{
			repaint();
			}
		return editing;
		} 
	
	public void editingCanceled(ChangeEvent e)
		{
		// The flag is cleared before JTable removes the editor component, and the table is then
		// repainted.
		this.editing = false;
		super.editingCanceled(e);
		repaint();
		}
	
	public void editingStopped(ChangeEvent e)
		{
		this.editing = false;
		super.editingStopped(e);
		repaint();
		}
	
	public void updateUI()
		{
		super.updateUI();
		
		// The client property and grid color are applied again after the look-and-feel update.
		putClientProperty("JTable.autoStartsEdit", AUTO_START_EDIT);
	
		setGridColor(SwingAttributeEditorUtil.getTableCategoryBackColor(true));
		
		int height;
		// Row height comes from the look-and-feel's "Tree.rowHeight". A value of zero or less
		// falls back to 20.
		if ((height = ((Integer) javax.swing.UIManager.get("Tree.rowHeight"))
				.intValue()) <= 0)
			{
			height = 20;
			}
		super.setRowHeight(height);
		}

	public int getRowHeight(int row)
		{
		// With dynamic heights, a row is at least 12 pixels and at least the base row height, and
		// it grows to the renderer's preferred height for column 1. For example, a base of 20 and
		// a renderer height of 34 give 34. A row index out of range gets only the base value.
		int height = 0;
		if (dynamicRowHeightEnabled())
			{
			AttributeTreeNode node = treeModel.getRow(row);
			height = Math.max(12, getRowHeight());
			Component comp;
			if ((row < getRowCount()) && (row >= 0) && ((comp = cellRenderer
					.getTableCellRendererComponent(this, node, false, false, row, 1)) != null))
				{
				height = Math.max(height, (int) comp.getPreferredSize().getHeight());
				}
			}
		else
			{
			height = super.getRowHeight(row);
			}
		return height;
		}
	
	public Rectangle getCellRect(int row, int column, boolean includeSpacing)
		{
		// With dynamic heights, the rectangle's y is rebuilt by summing the heights of all rows
		// above. For example, rows 0 to 2 with heights 20, 34 and 20 put row 3 at y = 74.
		Rectangle rect = super.getCellRect(row, column, includeSpacing);

		//adjust the rectangle according to the current row height
		// if the dynamic row height option is enabled
		if (dynamicRowHeightEnabled())
			{
			rect.height = getRowHeight(row);
			int y = 0;
			while (--row >= 0)
				{
				y += getRowHeight(row);
				}
			rect.y = y;
			
			if (!includeSpacing)
				{
				// Without spacing, the rectangle shrinks by half the row and column margins on
				// each side, in the same way JTable does.
				int rowMargin = getRowMargin();
				int columnMargin = getColumnModel().getColumnMargin();
				rect.setBounds(rect.x + columnMargin / 2, rect.y + rowMargin / 2,
						rect.width - columnMargin, rect.height - rowMargin);
				}
			}
		
		return rect;
		}
	
	public int rowAtPoint(Point point)
		{
		// Walks the rows and adds up their heights until the total reaches point.y. For heights 20
		// and 34: y = 20 gives row 0, y = 25 gives row 1, and y = 0 gives -1. A point below the
		// last row returns getRowCount(), so callers must check the result against getRowCount().
		if (dynamicRowHeightEnabled())
			{
			int y = 0;
			int count = point.y;
			int rowCount = -1;
			while ((count > y) && (rowCount < getRowCount()))
				{
				y += getRowHeight(++rowCount);
				}
			return rowCount;
			}
		else
			{
			return super.rowAtPoint(point);
			}
		}
	
	public TableCellRenderer getCellRenderer(int row, int column)
		{
		// One renderer serves every cell, and any per-column renderer is ignored.
		return (TableCellRenderer) cellRenderer;
		}

	public TableCellRenderer getDefaultRenderer(Class columnClass)
		{
		return (TableCellRenderer) cellRenderer;
		}

	public String getToolTipText(MouseEvent e)
		{
		String tip = super.getToolTipText(e);
		Point point = e.getPoint();
		int row = rowAtPoint(point);
		AttributeTreeNode node = treeModel.getRow(row);
		int column = columnAtPoint(point);
		// Category rows get a tooltip only in column 0.
		if ((row >= 0) && (row < getRowCount()) && (!node.isCategory() || 
				(column == 0)))
			{
			int width = getColumnModel().getColumn(column).getWidth();

			// Fallback text for renderer components that are neither text components nor labels:
			// the node name in column 0, and the attribute value in column 1.
			Object value = null;
			if (column == 0)
				{
				value = node.getName();
				}
			else if (node.isAttribute())
				{
				value = node.getAttribute().getValue();
				}
			
			Component comp = cellRenderer.getTableCellRendererComponent(this, node, 
					false, false, row, column);
															
			// The renderer's full text replaces the default tip only when the rendered component
			// is wider than the hovered column.
			if (width < comp.getPreferredSize().width)
				{
				if (comp instanceof TextComponent)
					{
					tip = ((TextComponent) comp).getText();	
					}
				else if (comp instanceof JLabel)
					{
					tip = ((JLabel) comp).getText();	
					}
				else
					{
					tip = value.toString();
					}
				}
			}
		return tip;
		}
	
	public TableCellEditor getCellEditor(int row, int column)
		{
		// JTable.editCellAt looks up the editor through this method, so pressedRow also ends up
		// holding the row being edited.
		pressedRow = row;
		return getCellEditor();
		}
	
	public TableCellEditor getCellEditor()
		{
		return attributeEditor;
		}
	
	/**
	 * @param e TableModelEvent
	 */
	public void tableChanged(TableModelEvent e)
		{
		super.tableChanged(e);
		// A layout pass follows every model change, so the preferred size keeps up with the rows
		// and, with dynamic heights, their heights.
		revalidate();
		}

	protected void processMouseEvent(MouseEvent e)
		{
		// The condition reads as unconsumed and either a click while focused or any press. Presses
		// must arrive without focus so that the toggle and selection still work on the first
		// click.
		if (!e.isConsumed() && (hasFocus() && (e.getID() == MouseEvent.MOUSE_CLICKED)
				|| (e.getID() == MouseEvent.MOUSE_PRESSED)))
			{
			handleMouseEvent(e);
			}
	
		//column resizing
		columnResizer.consumeMouseEvent(e);

		super.processMouseEvent(e);
		}

	/**
	 * @param e MouseEvent
	 */
	protected void processMouseMotionEvent(MouseEvent e)
		{
		//column resizing
		columnResizer.consumeMouseEvent(e);

		super.processMouseMotionEvent(e);
		}

	protected void processKeyEvent(KeyEvent e)
		{
		// JTable's key bindings run first, so handleKeyEvent reads the selection as they left it.
		super.processKeyEvent(e);		
		if (e.getID() == KeyEvent.KEY_PRESSED)
			{
			handleKeyEvent(e);
			}
		}

	/**
	 * Selects the row at index <I>rowIndex</I>.
	 *
	 * @param rowIndex int
	 */
	protected void setSelectedRow(int rowIndex)
		{
		// An index of -1 leaves the selection empty.
		getSelectionModel().clearSelection();
		if (rowIndex != -1)
			{
			getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
			}
		}
	
	protected int calculateRowHeight(AttributeTreeNode node)
		{
		// Recursively takes the largest renderer preferred height among all descendants, expanded
		// or not. The renderer receives row 1 and the child index as the column.
		int height = 0;
		AttributeTreeNode child;
		JComponent child_c;
		
		for (int i = 0; i < node.getChildCount(); i++)
			{
			child = (AttributeTreeNode) node.getChildAt(i);
			
			child_c = (JComponent) cellRenderer.getTableCellRendererComponent(this, child, 
					false, false, 1, i);
			child_c.doLayout();
			
			height = Math.max(height, child_c.getPreferredSize().height);
			
			if (!child.isLeaf())
				{
				height = Math.max(height, calculateRowHeight(child));
				}
			}
		return height;
		}
	
	private void cancelEditTimer()
		{
		if (editTimer != null)
			{
			editTimer.stop();
			// Nulling the field lets later checks see that no rename is pending.
			editTimer = null;
			}
		}
	
	private void editCellIfEditable(int row, int column)
		{
		if (isEditable())
			{
			// Any pending timer and any running edit end first. The model's editing switch is on
			// only for this single editCellAt call and is turned off straight after it.
			cancelEditTimer();
			stopEditing();
			treeModel.allowEditing(true);
			editCellAt(row, column);
			treeModel.allowEditing(false);
			}
		}
	
	private void handleKeyEvent(KeyEvent e)
		{
		// The keys handled here are keypad plus and minus, F2, F5, and the left and right arrows.
		int rowIndex = getSelectedRow();
		//handle [CTRL]+[+] and [CTRL]+[-] (dynamically change column widths)
		if (e.getKeyCode() == KeyEvent.VK_ADD)
			{
			// Ctrl+keypad-plus turns off auto-resize and sizes both columns from the renderer. The
			// preferred width is the widest cell plus 1000, and the current width is set to the
			// minimum width.
			if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				{
				setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
				this.invalidate();
				this.getTableHeader().setResizingAllowed(true);
				
				for (int i = 0; i < 2; i++)
					{
					TableColumn col = this.getTableHeader().getColumnModel()
							.getColumn(i);
					col.setResizable(true);
					this.getTableHeader().setResizingColumn(col);
					// For example, a widest preferred cell of 150 gives a preferred width of 152 +
					// 1000 = 1152.
					int prefW = computePreferredColumnWidth(i) + 1000;
					col.setPreferredWidth(prefW);
					
					int minW = computeMinColumnWidth(i);
					col.setMinWidth(minW);
					col.setWidth(minW);						
					}
				this.getTableHeader().setResizingAllowed(true);
				this.revalidate();
				this.repaint();				
				}
			else
				{
				// Without Ctrl, keypad plus expands the selected row and keypad minus collapses
				// it.
				if (rowIndex != -1)
					{
					treeModel.setExpanded(rowIndex, true);
					}
				}
			}
		else if (e.getKeyCode() == KeyEvent.VK_SUBTRACT)
			{
			// Ctrl+keypad-minus restores auto-resizing of the following columns and sets all
			// widths of both columns to zero, letting the layout share the space again. The reset
			// pass runs twice, with a revalidate after each pass.
			if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				{
				this.invalidate();
				
				
				setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				getTableHeader().setResizingColumn(null);
				getTableHeader().setResizingAllowed(false);
				getTableHeader().revalidate();
				getTableHeader().revalidate();
				this.revalidate();
				
				int count1;
				int count2 = count1 = 0;
				
				for (count1 = 0; count1 < 2; count1++)
					{
					for (count2 = 0; count2 < 2; count2++)
						{
						TableColumn col = this.getTableHeader().getColumnModel()
								.getColumn(count2);
		
						col.setWidth(0);
						col.setPreferredWidth(0);
						col.setMinWidth(0);
						}
					this.revalidate();
					}
				
				this.repaint();
				}
			else
				{
				if (rowIndex != -1)
					{
					treeModel.setExpanded(rowIndex, false);
					}
				}
			}
		else if (e.getKeyCode() == KeyEvent.VK_F2)
			{
			// F2 renames through column 0, but only when renaming is enabled and the table is
			// editable.
			if ((rowIndex != -1) && isRenamingEnabled())
				{
				editCellIfEditable(rowIndex, 0);
				}
			}
		else if (e.getKeyCode() == KeyEvent.VK_F5)
			{
			rehash();
			}
		else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
			{
			if (rowIndex != -1)
				{
				AttributeTreeNode node = treeModel.getRow(rowIndex);
				if (!node.isLeaf())
					{
					// On an expanded node, Right moves to the row below, which holds its first
					// child; on a collapsed node, Right expands it.
					if (node.isExpanded())
						{
						setSelectedRow(rowIndex + 1);
						}
					else
						{
						setRowExpanded(rowIndex, true, false);
						}
					}
				treeModel.refreshTree();
				}
			}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT)
			{
			if (rowIndex != -1)
				{
				AttributeTreeNode node = treeModel.getRow(rowIndex);
				if (node.isLeaf())
					{
					// Steps up by the node's index among its siblings plus one. For example, a
					// child with index 2 on row 7 selects row 4, which is the parent's row when
					// each earlier sibling takes a single row.
					setSelectedRow(rowIndex - (node.getParent().getIndex(node) + 1));
					}
				else
					{
					if (node.isExpanded())
						{
						setRowExpanded(rowIndex, false, false);
						}
					else
						{
						setSelectedRow(rowIndex - (node.getParent().getIndex(node) + 1));
						}
					}
				treeModel.refreshTree();
				}
			}
		}
	
	
	private int computeMinColumnWidth(int column)
		{
		int width, minWidth;
		width = minWidth = 0;
		
		Component cell;
		TableCellRenderer renderer;
		
		int rowCount = getRowCount();
		int rowIndex = 0;
		
		for (rowIndex = 0; rowIndex < rowCount; rowIndex++)
			{
			cell = (renderer = cellRenderer).getTableCellRendererComponent(this,
					getValueAt(rowIndex, column), false, false, rowIndex, column);
			
			if (cell != null)
				{
				// Takes the largest renderer minimum width plus 4 over every row; an empty table
				// gives 0.
				minWidth = Math.max(minWidth, cell.getMinimumSize().width + 4);				
				}
			}

		return minWidth;
		}
	
	private int computePreferredColumnWidth(int column)
		{
		int width, maxWidth;
		width = maxWidth = 0;
		
		Component cell;
		TableCellRenderer renderer;
		
		int rowCount = getRowCount();
		int rowIndex = 0;
		
		for (rowIndex = 0; rowIndex < rowCount; rowIndex++)
			{
			cell = (renderer = cellRenderer).getTableCellRendererComponent(this,
					getValueAt(rowIndex, column), false, false, rowIndex, column);
			
			if (cell != null)
				{
				// Takes the largest renderer preferred width plus 2 over every row; an empty table
				// gives 0.
				maxWidth = Math.max(maxWidth, cell.getPreferredSize().width + 2);
				}
			}
		
		return maxWidth;
		}
	
	private void handleMouseEvent(MouseEvent e)
		{
		Point point = e.getPoint();
		final int row = rowAtPoint(point);
		final int column = columnAtPoint(point);
		final AttributeTreeNode node;
		final int selectedRow = getSelectedRow();
			
		if ((node = treeModel.getRow(row)) != null)
			{
			// Every press or click on a row drops any pending rename. This means the second click
			// of a double click cancels the timer set by the first.
			cancelEditTimer();
			//Check if "toggle rectangle" has been clicked
			Rectangle treeToggleRect = cellRenderer.getHandleBounds(row, node);
			// Widens the handle bounds by the tolerance on every side.
			treeToggleRect.x -= TOGGLERECT_TOLERANCE;
			treeToggleRect.y -= TOGGLERECT_TOLERANCE;
			treeToggleRect.width += TOGGLERECT_TOLERANCE * 2;
			treeToggleRect.height += TOGGLERECT_TOLERANCE * 2;
			// fix for non-fixed row heights
			for (int i = row - 1; i >= 0; point.y -= getRowHeight(i--))
				{
				;
				}
			
			final boolean toggleClicked = treeToggleRect.contains(point);

			boolean expansionChanged = false;

			// first check if any of the heavy weight events like
			// expand(on doubleclick), select or edit are occurred.
			if (((e.getModifiers() & InputEvent.BUTTON2_MASK) == 0)
					&& ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
					&& (row >= 0 || row < getRowCount()))
				{
				// A non-leaf row toggles on an even click count in a category row or column 0, or
				// on a single press inside the handle. With Ctrl held, the whole subtree is
				// expanded or collapsed.
				if (!node.isLeaf()
						&& (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() % 2 == 0
								&& (node.isCategory() || column == 0)
								|| (e.getID() == MouseEvent.MOUSE_PRESSED
										&& e.getClickCount() == 1 && (toggleClicked))))
					{
					e.consume();
					setRowExpanded(row, !treeModel.isExpanded(row),
							(e.getModifiers() & InputEvent.CTRL_MASK) != 0);
					revalidate();
					expansionChanged = true;
					}
				if (isRenamingEnabled() && !toggleClicked)
					{
					// A rename is scheduled only for a single click in column 0 on a row that was
					// already selected and was also the previous click's row, with no edit running
					// on that row and no expansion just made.
					if (e.getID() == MouseEvent.MOUSE_CLICKED && column == 0
							&& getEditingRow() != row && !expansionChanged
							&& (e.getClickCount() == 1) && row == selectedRow
							&& row == pressedRow)
						{
						e.consume();
						editTimer = new Timer(EDIT_LABEL_DELAY,
																	new ActionListener()
							{
							private final int editRow;
							private final int editColumn;
							private final SwingAttributeTree	tree;
							
							{
							tree = SwingAttributeTree.this;
							editRow = row;
							editColumn = column;
							}
							
							public void actionPerformed(ActionEvent e)
								{
								tree.cancelEditTimer();
								tree.editCellIfEditable(editRow, editColumn);
								}
							});
						editTimer.start();
						}
					}
				}
			}
		
		if (e.getID() == MouseEvent.MOUSE_CLICKED)
			{
			// Updated only after the checks above, so the rename test compares against the
			// previous click.
			pressedRow = row;
			}
		}
	
	private void setRowExpanded(int rowIndex, boolean expand, boolean all)
		{
		// Any edit is committed first, because expanding or collapsing shifts the rows below.
		stopEditing();
		if (all)
			{
			treeModel.setExpandedAll(rowIndex, expand);
			}
		else
			{
			treeModel.setExpanded(rowIndex, expand);
			}
		}

  public boolean isTree()
  	{
    return true;
  	}
  
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
			boolean pressed)
  	{
  	// Delete never reaches JTable's bindings here. Returning false reports it as unhandled, so
  	// other bindings can still act on it.
  	if (e.getKeyCode() != KeyEvent.VK_DELETE)
  		{
  		return super.processKeyBinding(ks, e, condition, pressed);
  		}
  	return false;
  	}
	}
