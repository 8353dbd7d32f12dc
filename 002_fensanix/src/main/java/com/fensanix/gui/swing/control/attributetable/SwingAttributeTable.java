package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.VisitException;
import com.fensanix.generic.attribute.event.AttributableOnSetEvent;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.component.AttributeTable;
import com.fensanix.gui.component.BasicComponent;
import com.fensanix.gui.component.PopupMenuMarkup;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.SwingTableColumnResizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public class SwingAttributeTable extends JTable 
implements Evaluable, AttributeTable, AttributableOnSetListener, JPopupMenuSource {
	
	static public class CustomMappedComparator implements Comparator {
		
		private Map positionMap;

		public CustomMappedComparator(Map aPositionMap) {
			positionMap = aPositionMap;
		}

		public int compare(final Object aObject1, final Object aObject2) {
			int pos1;
			int pos2;
			// Every attribute compared must have an Integer entry in positionMap under its name; a
			// missing name fails when unboxing. Attributes sort ascending by position, e.g.
			// positions 3 and 7 give -4, so the first comes before the second. Positions are
			// expected to be small enough that their difference fits in an int.
			pos1 = ((Integer)positionMap.get(((Attribute)aObject1).getName())).intValue();
			pos2 = ((Integer)positionMap.get(((Attribute)aObject2).getName())).intValue();
			return pos1 - pos2;
		}
		
	}
	
	// model
	private final AttributeTableModel tableModel;
	
	// renderers and editors
	AttributeTableCellRenderer renderer;
	AttributeTableCellEditor editor;
	
	// popup menu
	PopupMenu popupmenu;
	
	// flags
	private boolean editable;
	
	// map of categories
	private final Map categoriesByName;
	
	// category list
	private final ArrayList categories;
	
	// popup menu items mapped to their text keys
	private HashMap menuItemKeys;
	private UIManager uiManager;

	// a list of uimanaged items
	private UIItemEvaluationList evaluationList;

	private AttributeEditorProperties editorProperties;
	
	private SwingTableColumnResizer columnResizer;
	
	public SwingAttributeTable(UIManager aUIManager) {
		// Tables built this way are editable.
		this(aUIManager, true);
	}
	

	public SwingAttributeTable(UIManager aUIManager, boolean aIsEditable) {
		// Falls back to the default properties file name.
		this(aUIManager, aIsEditable, "attributeEditor.properties");
	}
	
	/**
	 * The model must offer at least two columns at this point, since columns 0 and 1 both get the
	 * shared renderer and editor.
	 */
	public SwingAttributeTable(UIManager aUIManager, boolean aIsEditable, 
			String editorPropsFilename) {
		super();	
		
		uiManager = aUIManager;
		
		categoriesByName = new HashMap();
		categories = new ArrayList();
		// flags 
		editable = aIsEditable;
		menuItemKeys = new HashMap();		
		
		// init attribute editor properties
		editorProperties = new AttributeEditorProperties(this, editorPropsFilename);			
		
		// assign model
		tableModel = new AttributeTableModel(this);	
		this.setModel(tableModel);
		
		// scrollpane information
		this.setPreferredScrollableViewportSize(new Dimension(200, 400));
		
		// define the cell editor
		renderer = new AttributeTableCellRenderer(this); 
		editor   = new AttributeTableCellEditor(this, aUIManager);		
		
		// add cell editors & renderers
		TableColumn col0 = this.getColumnModel().getColumn(0);
		col0.setCellRenderer(renderer);
		col0.setCellEditor(editor);
		TableColumn col1 = this.getColumnModel().getColumn(1);
		col1.setCellRenderer(renderer);
		col1.setCellEditor(editor);
				
		this.setShowHorizontalLines(true);
		this.setShowVerticalLines(true);
		
		this.setGridColor(SwingUtil.getUIColor("Panel.background", Color.gray));

		// resize columns so that they use all the width
		this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// listeners
		tableModel.removeTableModelListener(this);
		tableModel.addTableModelListener(this);
		
		// no automatic columns, please
		this.setAutoCreateColumnsFromModel(false);
		
		// no header labels
		this.setTableHeader(null);
		
		// background
		this.setOpaque(true);
		this.setBackground(Color.white);
		
		// row margin
		this.setRowHeight(this.getRowHeight() + 4);
			
		// col and row selection
		this.setCellSelectionEnabled(false);
		
		// popup menu
		initPopupMenu();
		
		// column resizer
		columnResizer = new SwingTableColumnResizer(this);
	}
	
	/**
	 * Assigns the given AttributableOnSet to the model 
	 * @param aAttributableOnSet
	 */
	public void setAttributableOnSet(AttributableOnSet aAttributableOnSet) {
		// stop cell editing
		cancelEditing();
		
		AttributableOnSet oldAttributableOnSet 
		= tableModel.getAttributableOnSet();		
		if (oldAttributableOnSet != null)
			oldAttributableOnSet.removeAttributableOnSetListener(this);
		tableModel.setAttributableOnSet(aAttributableOnSet);
		if (aAttributableOnSet != null)
			aAttributableOnSet.addAttributableOnSetListener(this);
	}
		
	public AttributeSet getCurrentAttributeSet() {
		// we expose here the inner model's set instead of a clone
		return tableModel.getAttributeSet();
	}
	
	/**
	 * @return <code>true</code>, editing stopped
	 */
	public boolean stopEditing() {
	   // Returns false when the editor could not commit its value and keeps editing.
	   final boolean ret = this.getAttributeTableCellEditor().stopCellEditing();
	   return ret;
	}
	
	public void cancelEditing() {
        this.getAttributeTableCellEditor().cancelCellEditing();
	}
	
	public JPopupMenu getPopupMenu() {
		return popupmenu;
	}
	
	protected void rehashCategories(final AttributeSet aAttributeSet) {
		// clear categories
		categoriesByName.clear();
		categories.clear();
		
		// iterate through all attributes
		if (aAttributeSet != null) {
		   for (Iterator attrs = aAttributeSet.iterator();
              attrs.hasNext();) {
		   	Attribute attr = (Attribute)attrs.next();
		   	// create category
		   	AttributeTableCategory category = new AttributeTableCategory(attr.getName());
		   	categoriesByName.put(attr.getName(), category);
		   	categories.add(category);
		   	// stage through attributeset and insert all entries in category
		   	for (Iterator attrs2 = ((AttributeSet)attr.getValue()).iterator(); attrs2.hasNext();) {
		   		Attribute attr2 = (Attribute)attrs2.next();
		   		if (!editorProperties.isHidden(attr.getName() + "." + attr2.getName()))
                  category.addAttribute(attr2);
		   	}
		   } 	
		}	
	}
	
	/**
	 * @return <code>ArrayList</code> which holds all available categories
	 */
	final ArrayList getCategories() {
		// Returns the live list. Callers see every later rehashCategories change.
		return categories;
	}
	
	/**
	 * Assigns the attributes of the given aAttributeSet to the categories
	 * @param aAttributeSet
	 * @param aCustomOrder
	 */
	final void assignCategories(final AttributeSet aAttributeSet, final Map aCustomOrder) {
		if (aAttributeSet == null) return;
		
		// A VisitException ends the loop early. Attributes already placed stay in their categories
		// and the rest are left out, with no error reported.
		try {
			// iterate through all attributes
         final Iterator attrs = aAttributeSet.find("*:*"); 
         nextAttribute: 
		   while (attrs.hasNext()) {
		   	final Attribute attr = (Attribute)attrs.next();
		   	final String attributeName = attr.getName();
	
		   	// Every name in aCustomOrder goes to the "Custom" category when the set has one; without
		   	// it the name is placed like any other. aCustomOrder must be non-null whenever the set is.
		   	if (aCustomOrder.containsKey(attributeName) && categoriesByName.get("Custom") != null) {
		   		final AttributeTableCategory custom = 
		   			(AttributeTableCategory)categoriesByName.get("Custom");
		   		custom.addAttribute(attr);
		   		continue;
		   	}
		   	// iterate over all categories and see,
		   	// if the attribute is supported by one category
		   	// if no category supports the attribute, report it
			final ArrayList cats = getCategories();
		   	for (final Iterator icats = cats.iterator(); icats.hasNext();) {
		   		final AttributeTableCategory cat = (AttributeTableCategory)icats.next();
		   		// Miscellaneous is never matched here. The first other category whose matched set
		   		// holds the name takes the attribute. Names no category matches are only printed
		   		// and stay out of the table.
		   		if (cat.getName().equals("Miscellaneous")) continue;
		   		if (cat.getMatchedSet().contains(attributeName)) {
		   			cat.addAttribute(attr);
		   			continue nextAttribute;
		   		}
		   	}
		   	System.err.println("unassigned attribute: " + attributeName);
		   } 
		}
		catch(VisitException ve) {
			// invalid filter pattern ? 
		}
	}
	
	/**
	 * @param aCategory
	 * @return category with name aCategory
	 */
	final AttributeTableCategory getCategory(final String aCategory) {
		final Object ret = categoriesByName.get(aCategory);
		// Unknown names give null.
		if (ret != null) return (AttributeTableCategory)ret;
		return null;
	}
	
	public void sort(int aSortingMode) {
        getAttributeTableCellEditor().stopCellEditing();
        getAttributeTableModel().sort(aSortingMode);
        // Automatic column creation is turned off in the constructor, so this structure change
        // keeps columns 0 and 1 with their shared renderer and editor.
        getAttributeTableModel().fireTableStructureChanged();
	}
	
	public void unfoldCategories() {
		getAttributeTableCellEditor().stopCellEditing();
		getAttributeTableModel().openAllCategories();
	}
	
	public void foldCategories() {
        getAttributeTableCellEditor().stopCellEditing();
        getAttributeTableModel().closeAllCategories();
	}
	
	public void initPopupMenu() {
		// define popup menu
		popupmenu = new PopupMenu();
		final ButtonGroup group1 = new ButtonGroup();
		final JRadioButtonMenuItem mi1 = SwingUtil.makeRadioButtonMenuItem(group1, 
				uiManager.getText("23507"),
            new AbstractAction() {
				public void actionPerformed(final ActionEvent aEvent) {
					// stop any editing
					SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
					
					SwingAttributeTable.this.getAttributeTableModel().sort(1);
					SwingAttributeTable.this.getAttributeTableModel().fireTableStructureChanged();
				}
			});
		popupmenu.add(mi1);
		// Every item is recorded with its text key so destroyPopupMenu can unregister it and
		// installEvList can pass it to the evaluation list.
		menuItemKeys.put(mi1, "23507");
		
		final JRadioButtonMenuItem mi2 = SwingUtil.makeRadioButtonMenuItem(group1, 
			uiManager.getText("23508"),
			new AbstractAction() {
				public void actionPerformed(final ActionEvent aEvent) {
					// stop any editing
					SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
					
					SwingAttributeTable.this.getAttributeTableModel().sort(2);
					SwingAttributeTable.this.getAttributeTableModel().fireTableStructureChanged();
				}
			});
		popupmenu.add(mi2);
		menuItemKeys.put(mi2, "23508");
		
		final JRadioButtonMenuItem mi3 = SwingUtil.makeRadioButtonMenuItem(group1, 
			uiManager.getText("23509"),
			new AbstractAction() {
				public void actionPerformed(final ActionEvent aEvent) {
					// stop any editing
					SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
					
			        // reassign categories
			        SwingAttributeTable.this.getAttributeTableModel().reassignCategories();					
					
					SwingAttributeTable.this.getAttributeTableModel().sort(0);
					SwingAttributeTable.this.getAttributeTableModel().fireTableStructureChanged();
				}
			});
		popupmenu.add(mi3);
		menuItemKeys.put(mi3, "23509");
		
		popupmenu.addSeparator();
		
		final JCheckBoxMenuItem mi5 = SwingUtil.makeCheckBoxMenuItemSelected(
				uiManager.getText("23510"),
            new ItemListener() {
                public void itemStateChanged(final ItemEvent aEvent) {
					// On deselect, categories are hidden and the rows re-sorted only in modes 1
					// and 2. On select, categories return without a re-sort.
					if (aEvent.getStateChange() == ItemEvent.DESELECTED) {
						// stop any editing
						SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
						
						SwingAttributeTable.this.getAttributeTableModel().showCategories(false);
						SwingAttributeTable.this.getAttributeTableModel().rehash();
						// sort if categorysort was selected
						final int sortmode = SwingAttributeTable.this.getAttributeTableModel().getSortmode();
						if (sortmode == 1 
							|| sortmode == 2)
							SwingAttributeTable.this.getAttributeTableModel().sort(sortmode);
					}
					else {
						// stop any editing
						SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
						
						SwingAttributeTable.this.getAttributeTableModel().showCategories(true);
						SwingAttributeTable.this.getAttributeTableModel().rehash();
					}
				}
			});
		popupmenu.add(mi5);	
		menuItemKeys.put(mi5, "23510");
		
		popupmenu.addSeparator();
		
		final JMenuItem mi6 = SwingUtil.makeMenuItem(uiManager, 
				uiManager.getText("23511"),
                "23511",
				new BaseCommand(null,
					"23511") {
					public void perform(final Object aSource) {
						// stop any editing
						SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
						
						SwingAttributeTable.this.getAttributeTableModel().openAllCategories();
					}
				});
		popupmenu.add(mi6);
		menuItemKeys.put(mi6, "23511");
		
		final JMenuItem mi7 = SwingUtil.makeMenuItem(uiManager, 
				uiManager.getText("23512"),
                "23512",
				new BaseCommand(null, 
					"23512") {
					public void perform(final Object aSource) {
						// stop any editing
						SwingAttributeTable.this.getAttributeTableCellEditor().stopCellEditing();
						
						SwingAttributeTable.this.getAttributeTableModel().closeAllCategories();
					}
				});
		popupmenu.add(mi7);
		menuItemKeys.put(mi7, "23512");
		
		if (!editable) {
		}
	}
	
	public void destroyPopupMenu() {
		// unregister menuitems listeners etc
		SwingUtil.unregisterMenu(popupmenu, menuItemKeys);
	}
	
	/**
	 * Applies the evaluation list and rebuilds the context menu
	 */
	public void applyEvList() {
		// revalidate uimanager items
		if (evaluationList != null)
	      evaluationList.apply();
		// rebuild popup menu
		if (popupmenu != null) {
			// The old items are unregistered before initPopupMenu refills menuItemKeys with the
			// new ones.
			destroyPopupMenu();
			initPopupMenu();
			popupmenu.updateUI();
		}
	}
	
	/**
	 * Installs an EvaluationList
	 */
	public void installEvList() {
		// The menu items are handed to a new evaluation list and the key map is emptied. A
		// destroyPopupMenu call made before the next initPopupMenu unregisters nothing from the
		// map.
		evaluationList = null;
		evaluationList = new UIItemEvaluationList(uiManager);
		for (Iterator i = menuItemKeys.keySet().iterator(); i.hasNext();) {
			Component item = (Component)i.next();
			evaluationList.add((String)menuItemKeys.get(item), item);
		}
		menuItemKeys.clear();
	}
	
	/**
	 * Exposes the tableModel (needed for editors and renderers ...)
	 * @return tableModel
	 */
	public final AttributeTableModel getAttributeTableModel() {
		return tableModel;
	}
	
	/**
	 * Exposes the attributetablecellrenderer
	 * @return the renderer
	 */
	public final AttributeTableCellRenderer getAttributeTableCellRenderer() {
		return renderer;
	}
	
	/**
	 * Exposes the attributetablecelleditor
	 * @return the editor
	 */
	public final AttributeTableCellEditor getAttributeTableCellEditor() {
		return editor;
	}
	
	/**
	 * @return <code>true</code>, if the table is editable
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @param aIsEditable
	 */
	public void setEditable(boolean aIsEditable) {
		editable = aIsEditable;
	}	
	
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
	}
	
	
	// -----------------------------------------------
	// AttributableOnSetListener
	// -----------------------------------------------
	
	public void attributesChanged(AttributableOnSetEvent aAoSEvent ) {
		// rehash
		rehash();
	}

	public PopupMenuMarkup getPopupMenu(Object aDestination) {
		// The destination is ignored; every caller gets the same menu.
		return popupmenu;
	}

	public void rehash() {
		// Reassigning the same set reloads the model. It also removes and re-adds the listener, so
		// the table stays registered exactly once.
		setAttributableOnSet(tableModel.getAttributableOnSet());		
	}

	public void scrollToAttribute(String aPattern) {
		// Requires an AttributableOnSet to be set. Only the first match of aPattern is used, and
		// attribute rows are compared by name. An invalid pattern or no match leaves the view unchanged.
		AttributeSet set = this.tableModel.getAttributableOnSet().getAttributes();
		Iterator iter = null;
		try {
			iter = set.find(aPattern);
		}
		catch (VisitException ve) {
			return;
		}
		if (iter.hasNext()) {
			Attribute a = (Attribute)iter.next();
			for (int i = 0; i < this.getRowCount(); ++i) {
				Attribute tmpA = tableModel.getAttribute(i);
				if (tmpA != null && tmpA.getName().equals(a.getName())) {
					// bring into view
					this.scrollRectToVisible(this.getCellRect(i, 1, true));
					return;
				}
			}
		}
	}

	/**
	 * The JTable constructor calls updateUI before the fields are set, so popupmenu is still null
	 * then. The null check lets construction pass; afterwards each look-and-feel change rebuilds
	 * the menu.
	 */
	public void updateUI() {
		super.updateUI();
		if (popupmenu != null) {
			this.destroyPopupMenu();
			this.initPopupMenu();
			popupmenu.updateUI();
		}
	}

	/**
	 * AttributeEditor methods
	 */
	public void hideAttribute(String attributePath) {
		editorProperties.setVisible(attributePath, false); 
	}

	public void showAttribute(String attributePath) {
		editorProperties.setVisible(attributePath, true);
	}

	public AttributeEditorProperties getEditorProperties() {
		return editorProperties;
	}

	public AttributeEditorProperties setEditorProperties(
	        										AttributeEditorProperties aAttributeEditorProperties) {
		// null is rejected. The table is rehashed so the new hidden flags take effect, and the
		// previous properties are returned.
		if (aAttributeEditorProperties == null)
			throw new InvalidArgumentException("Argument may not be null.");
		AttributeEditorProperties previousEditorProperties 
				= getEditorProperties();
		this.editorProperties = aAttributeEditorProperties;
		propertiesChanged();
		return previousEditorProperties;
	}

	public AttributableOnSet getAttributableOnSet() {
		return getAttributeTableModel().getAttributableOnSet();
	}

    public void showCategories(boolean aValue) {
        getAttributeTableModel().showCategories(aValue);
    }

	public BasicComponent getParentComponent() {
		Container potParent = getParent(); 
		// Gives null when there is no parent or the parent is not a BasicComponent.
		if (potParent instanceof BasicComponent)
			return (BasicComponent)potParent;
		return null;
	}

	public void propertiesChanged() {
		rehash();
	}

	public UIManager getUIManager() {
		return uiManager;
	}

	public void setAttributeCellRenderer(AttributeTableCellRenderer aRenderer) {
		// Only the renderer is replaced. Both columns keep the existing editor.
		renderer = aRenderer;
		this.getColumnModel().getColumn(0).setCellRenderer(renderer);
		this.getColumnModel().getColumn(1).setCellRenderer(renderer);
	}
	
	public String getToolTipText(MouseEvent e) {
		String ret = super.getToolTipText(e);
	    Point p = e.getPoint();
	    int rowIndex = rowAtPoint(p);
	    int colIndex = columnAtPoint(p);
	
		// rowAtPoint returns -1 outside the rows. In that case the default tooltip is kept.
		if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
			// no tooltip
			return ret;
		}
	
		// check if column width is wide enough
		int width = this.getColumnModel().getColumn(colIndex).getWidth();
	
		// get corresponding tablecell value
		Object value = this.getAttributeTableModel().getValueAt(rowIndex, colIndex);
		Component comp = renderer.getTableCellRendererComponent(this, value,
				false, false, rowIndex, colIndex);
		// The cell's text is offered as a tooltip only when the renderer wants more room than
		// the hovered column's width, e.g. width 80 against a preferred width of 120.
		if (width < comp.getPreferredSize().width) {
			// in this case use tooltip
			if (comp instanceof TextComponent) {
	        	ret = ((TextComponent)comp).getText();
			}
			else if (comp instanceof JLabel) {
				ret = ((JLabel)comp).getText();
			}
			else {
				if (value != null)
	        		ret = value.toString();
			}
		}
	    return ret;
	}


	public boolean isTree() {
		return false;
	}
	
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Delete never reaches JTable's key bindings and is reported as not handled here. All
		// other keys go through normally.
		if (e.getKeyCode() != KeyEvent.VK_DELETE) {
			return super.processKeyBinding(ks, e, condition, pressed);
		}
		return false;
	}

	protected void processMouseEvent(MouseEvent e) {
		// The column resizer gets each mouse event before JTable handles it.
		columnResizer.consumeMouseEvent(e);
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		columnResizer.consumeMouseEvent(e);
		super.processMouseMotionEvent(e);
	}

}
