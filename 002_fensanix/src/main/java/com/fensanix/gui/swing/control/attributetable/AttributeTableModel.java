/*
 * Flattens a two-level AttributeSet, whose top-level attributes hold AttributeSets of members,
 * into an Object array of rows holding AttributeTableCategory and Attribute entries for a
 * two-column table. With categories shown, each non-empty category contributes a header row,
 * followed by its attributes if it is open. Otherwise rows are the visible members, non-custom
 * ones first and then custom ones ordered by a comparator over the registration map.
 * setAttributableOnSet registers custom names, rebuilds categories through the table, reapplies
 * remembered closed state and rebuilds rows. closedcategories is package-visible and also updated
 * by the cell editor's category toggle, so closed state outlives each new attributable.
 */
package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeComparators;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.gui.component.AttributeEditorUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel used by SwingAttributeTable. Model holds a list of
 * attributes of a given object.
 */
class AttributeTableModel
    extends AbstractTableModel {
    /**
     * Column 0 holds names, column 1 values; the value column has an empty header.
     */
    private static final String[] columnNames = {"Attributes", ""};

    private final SwingAttributeTable table;
    private AttributableOnSet attributableOnSet;
    private AttributeSet attributeSet;
    private int sortMode;
    /**
     * Stays null until the first rehash, so getRowCount reports 0 until then.
     */
    private Object[] rows;
    /**
     * Taken from the table once here; later rebuilds read this same reference.
     */
    private ArrayList categories;
    private boolean categoriesShown;
    /**
     * Maps each custom attribute name to an Integer order number handed out by
     * registerCustomAttribute.
     */
    private Map customAttributes;
    private int customAttributeCount;
    HashSet closedcategories;

    public AttributeTableModel(SwingAttributeTable table) {
        this.table = table;
        rows = null;
        this.categoriesShown = true;
        this.categories = this.table.getCategories();
        customAttributes = new HashMap();
        customAttributeCount = 0;
        sortMode = 0;
        closedcategories = new HashSet(4);
    }

    /**
     * A null attributable leaves attributeSet null, and rehash then produces zero rows.
     */
    void setAttributableOnSet(AttributableOnSet attributableOnSet) {
        this.attributableOnSet = attributableOnSet;
        if (this.attributableOnSet != null) {
            attributeSet = attributableOnSet.getAttributes();
        } else {
            attributeSet = null;
        }
        // The attributes of the "Custom" group are registered once, in the order first seen.
        Attribute customGroup = attributeSet == null ? null : attributeSet.get("Custom");
        // The "Custom" group is used only when its value is an AttributeSet; any other value skips
        // registration.
        if (customGroup != null && customGroup.getValue() instanceof AttributeSet) {
            for (Iterator i = ((AttributeSet) customGroup.getValue()).iterator(); i.hasNext(); ) {
                String name = ((Attribute) i.next()).getName();
                // Known names are skipped, so calling this again for the same data does not give
                // existing names new order numbers.
                if (!isCustomAttribute(name)) registerCustomAttribute(name);
            }
        }
        // Categories are rebuilt first so that restoreClosedCategories can close the new category
        // objects before rehash builds rows from them.
        table.rehashCategories(attributeSet);
        restoreClosedCategories();
        rehash();
    }

    AttributableOnSet getAttributableOnSet() {
        return attributableOnSet;
    }

    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    public void showCategories(boolean showCategories) {
        this.categoriesShown = showCategories;
    }

    public boolean areCategoriesShown() {
        return this.categoriesShown;
    }

    void rehash() {
        // An empty array rather than null keeps getRowCount at 0 without a null check.
        if (attributeSet == null) {
            rows = new Object[0];
            fireTableStructureChanged();
            return;
        }
        if (categoriesShown) {
            applySortMode();
            // The scratch array is sized by getDataTableSize with categories counted, as an upper
            // bound; it is trimmed to the number of slots used at the end.
            Object[] tmpRow = new Object[getDataTableSize(attributeSet, true)];
            int row = 0;
            for (int x = 0; x < categories.size(); x++) {
                AttributeTableCategory category =
                    (AttributeTableCategory) categories.get(x);
                // A category with no attributes contributes no row at all, not even its header.
                if (category.getAttributes().size() == 0) {
                    continue;
                }
                tmpRow[row] = category;
                row++;

                // A closed category keeps its header row so it can be reopened from the table.
                if (!category.isOpen()) {
                    continue;
                }
                Iterator al_iter = category.getAttributes().iterator();
                Attribute att;
                while (al_iter.hasNext()) {
                    att = (Attribute) al_iter.next();
                    tmpRow[row] = att;
                    row++;

                }
            }
            rows = new Object[row];
            System.arraycopy(tmpRow, 0, rows, 0, row);
        } else {
            ArrayList customRows = new ArrayList(
                this.customAttributes.size());
            // Sized for every member; hidden members leave this too long, which is corrected
            // below.
            rows = new Object[getDataTableSize(attributeSet, false)];

            Iterator i = attributeSet.iterator();
            int index = 0;

            //insert non-custom attributes first
            //custom attributes are sorted!
            Iterator j;
            while (i.hasNext()) {
                Attribute attr = (Attribute) i.next();
                // Each top-level value is cast to AttributeSet, so a top-level attribute holding
                // any other value type throws ClassCastException here.
                AttributeSet subset = (AttributeSet)attr.getValue();
                j = subset.iterator();
                while (j.hasNext()) {
                    Attribute attribute = (Attribute) j.next();
                    // Visibility is keyed by "group.member", for example "Custom.foo" for member
                    // foo of group Custom.
                    if(!table.getEditorProperties().isVisible(attr.getName()
                        +"."+attribute.getName())) continue;
                    if (!isCustomAttribute(attribute.getName())) {
                        rows[index] = attribute;
                        index++;
                    } else {
                        customRows.add(attribute);
                    }
                }
            }
            /**if some attributes are hidden or custom, the row array
             * is resized to hold the non-custom attributes followed
             * by the custom ones, so that it is filled continuously.*/
            int size = index + customRows.size();
            // Example: 10 slots, 2 hidden members and 2 custom ones give index 6 and size 8, so
            // the first 6 entries move into a new array of 8 and the custom rows fill slots 6 and
            // 7.
            if (size != rows.length) {
                Object[] _rows = new Object[size];
                System.arraycopy(rows, 0, _rows, 0, index);
                rows = _rows;
            }
            Collections.sort(customRows, new
                             SwingAttributeTable.CustomMappedComparator(
                this.customAttributes));

            int offset = index;
            for (int k = 0; k < customRows.size(); k++) {
                rows[offset] = customRows.get(k);
                offset++;
            }
            /**has to be applied when all categories are open!*/
            applySortMode();
        }
        fireTableStructureChanged();
    }

    /**
     * Rebuilds rows the same way as rehash but applies no visibility filter and fires no table
     * event, so callers must notify listeners. attributeSet must be non-null here.
     */
    void 	internalRehash() {
        if (categoriesShown) {
            applySortMode();

                    Object[] tmpRow = new Object[getDataTableSize(attributeSet, true)];
                    int row = 0;
                    for (int x = 0; x < categories.size(); x++) {
                            AttributeTableCategory category =
                                (AttributeTableCategory) categories.get(x);
                            if (category.getAttributes().size() == 0) {
                                    continue;
                            }
                            tmpRow[row] = category;
                            row++;

                            if (!category.isOpen()) {
                                    continue;
                            }
                            Iterator al_iter = category.getAttributes().iterator();
                            Attribute att;
                            while (al_iter.hasNext()) {
                                    att = (Attribute) al_iter.next();
                                    tmpRow[row] = att;
                                    row++;

                            }
                    }
                    rows = new Object[row];
                    System.arraycopy(tmpRow, 0, rows, 0, row);
            } else {
                    ArrayList customRows = new ArrayList(
                        this.customAttributes.size());
                    rows = new Object[getDataTableSize(attributeSet, false)];

                    Iterator i = attributeSet.iterator();
                    int index = 0;

                    //insert non-custom attributes first
                    //custom attributes are sorted!
                    Iterator j;
                    while (i.hasNext()) {
                            Attribute attr = (Attribute) i.next();
                            AttributeSet subset = (AttributeSet)attr.getValue();
                            j = subset.iterator();
                            while (j.hasNext()) {
                                    Attribute attribute = (Attribute) j.next();
                                    if (!isCustomAttribute(attribute.getName())) {
                                            rows[index] = attribute;
                                            index++;
                                    } else {
                                            customRows.add(attribute);
                                    }
                            }
                    }

                    Collections.sort(customRows, new
                                     SwingAttributeTable.CustomMappedComparator(
                        this.customAttributes));

                    int offset = index;
                    for (int k = 0; k < customRows.size(); k++) {
                            rows[offset] = customRows.get(k);
                            offset++;
                    }
                    /**has to be applied when all categories are open!*/
                    applySortMode();
            }
    }

    /**
     * Sums the member count of every group, plus one per group when categories are counted.
     * Example: groups of 3 and 4 members give 9 with categories and 7 without.
     */
    int getDataTableSize(AttributeSet attributeSet, boolean categoriesShown) {
        int l = 0;
        if (categoriesShown) {
            l += attributeSet.size();
        }
        for (Iterator i = attributeSet.iterator(); i.hasNext(); ) {
            Attribute attr = (Attribute) i.next();
            l += ((AttributeSet)attr.getValue()).size();
        }
        return l;
    }

    /**
     * Each category whose flag changes also updates closedcategories, so the remembered state
     * matches before rows are rebuilt.
     */
    public void openAllCategories() {
        for (int x = 0; x < categories.size(); x++) {
            AttributeTableCategory cat =
                (AttributeTableCategory) categories.get(x);
            if (!cat.isOpen()) {
                cat.toggle();
                closedcategories.remove(cat.getName());
            }
        }
        rehash();
    }

    public void closeAllCategories() {
        for (int x = 0; x < categories.size(); x++) {
            AttributeTableCategory cat =
                (AttributeTableCategory) categories.get(x);
            if (cat.isOpen()) {
                cat.toggle();
                closedcategories.add(cat.getName());
            }
        }
        rehash();
    }

    /**
     * Only closes categories; one not listed in closedcategories keeps its current state, which is
     * open for a new category.
     */
    private final void restoreClosedCategories() {
        for (int x = 0; x < categories.size(); x++) {
            AttributeTableCategory cat =
                (AttributeTableCategory) categories.get(x);
            if (closedcategories.contains(cat.getName()) && cat.isOpen()) {
                cat.toggle();
            }
        }
    }

    protected void reassignCategories() {
        table.assignCategories(attributeSet, customAttributes);
    }

    protected void registerCustomAttribute(String name) {
        // Order numbers start at 1 and the counter never goes down. Example: registering a and b
        // gives 1 and 2; deregistering a and then registering c gives c the number 3.
        customAttributes.put(name, new Integer(customAttributeCount + 1));
        customAttributeCount++;
    }

    protected void deregisterCustomAttribute(String name) {
        customAttributes.remove(name);
    }

    /**
     * The old order number moves to the new name, so a renamed custom attribute keeps its
     * position.
     */
    protected void reregisterCustomAttribute(String currentname, String nextname) {
        Object o = customAttributes.get(currentname);
        customAttributes.remove(currentname);
        customAttributes.put(nextname, o);
    }

    public boolean isCustomAttribute(String nameString) {
        return customAttributes.containsKey(nameString);
    }

    public int getSortmode() {
        return sortMode;
    }

    /**
     * The mode is stored before the rebuild because rehash applies the current mode while building
     * rows.
     */
    protected void sort(int mode) {
        sortMode = mode;
        rehash();
    }

    // sort modes: 0 = unsorted, 1 = ascending, 2 = descending
    private void applySortMode() {
        // In category mode each category's own list is reordered in place. Mode 0 refills it from
        // the insertion-order copy, and any other mode value leaves it as it is.
        if (categoriesShown) {
            for (int x = 0; x < categories.size(); x++) {
                AttributeTableCategory category =
                    (AttributeTableCategory) categories.get(x);
                ArrayList attributesInCategory = category.getAttributes();
                switch (sortMode) {
                    case 0:
                        attributesInCategory.clear();
                        attributesInCategory.addAll(category.
                            getAttributesUnsorted());
                        break;

                    case 1:
                        Collections.sort(attributesInCategory,
                            new AttributeComparators.
                            AscendingAttributeComparator());
                        break;

                    case 2:
                        Collections.sort(attributesInCategory,
                            new AttributeComparators.
                            DescendingAttributeComparator());
                        break;
                }
            }
        }
		else {
            // In flat mode the rows array is sorted directly; mode 0 keeps the order rehash
            // produced.
            switch (sortMode) {
                case 1:
                    Arrays.sort(rows,
                        new AttributeComparators.
                        AscendingAttributeComparator());
                    return;

                case 2:
                    Arrays.sort(rows,
                        new AttributeComparators.
                        DescendingAttributeComparator());
                    return;
            }
        }
    }

    protected Attribute getAttribute(int row) {
        // Requires rows to be built and row to be in range, or the array access throws.
        if (rows[row] instanceof Attribute) {
            return (Attribute) rows[row];
        }
        return null;
    }

    protected AttributeTableCategory getCategory(int row) {
        if (rows[row] instanceof AttributeTableCategory) {
            return (AttributeTableCategory) rows[row];
        }
        return null;
    }

    /**
     * returns the number of columns in the table.
     *
     * @return
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * returns the number of rows in the table.
     *
     * @return
     */
    public int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.length;
    }

    /**
     * @param column
     * @return
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * returns the value of the cell at rowIndex, columnIndex. note,
     * that the value is not the same as the rendered value. (e.g.
     * in case of a visual enumrenderer, the returned string will be
     * the i18n string but the value is the integer mapped to by
     * the enum).
     *
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Attribute attr;
        if ( (attr = getAttribute(rowIndex)) != null) {
            if (columnIndex == 0) {
                return attr.getName();
            }
            return attr.getValue();
        }
        // Reached only for category rows: the value column has no content, so null is returned.
        AttributeTableCategory category = getCategory(rowIndex);
        if (columnIndex == 0) {
            return category.getName();
        } else {
            return null;
        }
    }

    /**
     * every column is of class Object.
     *
     * @param columnIndex
     * @return
     */
    public Class getColumnClass(int columnIndex) {
        return Object.class;
    }

    /**
     * cell is editable either if the cell denotes a category,
     * or if we are in editmode and the attribute denotes
     * a mutable attribute and a cell mapped to columnIndex==1,
     * (the valueColumn) or if the attribute is a custom attribute set
     * by user.
     * which means:
     * the i18n name can be edited!
     *
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        //if attribute is custom, both columns should be editable!
        if ( (rows[rowIndex] instanceof AttributeTableCategory) ||
          (table.isEditable() &&
            rows[rowIndex] instanceof Attribute &&
            ((Attribute)rows[rowIndex]).isMutable() &&
            columnIndex == 1) ||
            (rows[rowIndex] instanceof Attribute &&
             customAttributes.containsKey
             (((Attribute) rows[rowIndex]).getName()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-entry guard: a setValueAt call made while another is still running returns at once. It is
     * reset in a finally block so an exception cannot leave it set.
     */
    boolean update = false;

    /**
     * sets the new value of a cell. an existing custom attribute is
     * renamed, if columnIndex==0. if columnIndex==1, the mapped
     * attribute is advised to set to the new value.
     *
     * @param aValue
     * @param rowIndex
     * @param columnIndex
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The editor's empty placeholder item is compared by identity and never written.
        if (aValue == SwingAttributeEditorComponents.EMPTYITEM) {
            return;
        }

        if (update) {
            return;
        }
        update = true;
        try {
            Attribute attr = getAttribute(rowIndex);
            if (attr == null) {
                return;
            }
            if (columnIndex == 0) {
                /**in edit mode we can try to rename the attribute.*/
                if (attr != null &&
                    isCustomAttribute(attr.getName())) {
                    /**try to rename an attribute. the name by which the
                     * attribute will be renamed is the string value
                     * that we get from the editor!*/
                    String nameString = aValue.toString();
                    try {
                        // Only a successful rename re-keys the registration map, reassigns
                        // categories and rebuilds rows. Either exception shows an error dialog and
                        // leaves the map unchanged.
                        if (AttributeEditorUtil.renameCustomAttribute(
                            attributeSet,
                            attr, nameString)) {
                            /**reregister*/
                            reregisterCustomAttribute(attr.getName(),
                                nameString);
                            reassignCategories();
                            rehash(); //categories have to be resorted!
                        }
                    } catch (AttributeException ae) {
                        SwingUtil.showError(table,
                            "attribute exception while renaming custom attribute:\n " +
                            ae.getMessage());
                    } catch (ConstraintViolationException nbe) {
                        SwingUtil.showError(table,
                            "constraint violation while renaming custom attribute: " +
                            nbe.getMessage());
                    }
                }
            } else if (aValue != null) {
                //needed to toggle mutability if attribute is immutable!

                boolean m = attr.isMutable();

                // The mutable flag is saved first, forced true so setValue is accepted, and
                // restored in the finally block even if the write fails.
                try {
                    Object convValue = aValue;
                    Class attributeclass = attr.getType().getTypeConstant();
                    Class stringclass = String.class;
                    // Strings are converted only for Integer and Double targets. Example: "42" for
                    // an Integer attribute becomes 42, while "4.2x" for a Double shows an error,
                    // leaves convValue null, and nothing is written. Other target types receive
                    // the string unchanged.
                    if(convValue instanceof String && 
                       attributeclass != stringclass) {
                        String tmp = convValue.toString();
                        Class integerclass = Integer.class;
                        Class doubleclass = Double.class;
                        if(attributeclass == integerclass &&
                           !(convValue instanceof Integer)) {
                            convValue = null;
                            try {
                                convValue = new Integer(tmp);
                            } catch(NumberFormatException ne) {
                                SwingUtil.showError(table,"illegal integer number: "+
                                                      ne.getMessage());
                            }
                        } else if(attributeclass == doubleclass &&
                           !(convValue instanceof Double)) {
                            convValue = null;
                            try {
                                convValue = new Double(tmp);

                            } catch(NumberFormatException ne) {
                               SwingUtil.showError(table,"illegal double precision number: "+ne.getMessage());
                            }
                        }
                    } 
                    if(convValue!=null) {
                        attr.setMutable(true);
                        attr.setValue(convValue);
                        // The whole set is passed back to the attributable so it sees the changed
                        // value.
                        attributableOnSet.setAttributes(getAttributeSet());
                    }
                //set the attributeset that we might tell the node to update itself
                } catch (ConstraintViolationException nbe) {
                    // The localized message embeds the attribute's constraint text.
                    String msg =
                        table.getUIManager().
                        getText("AttributeTable.ConstraintViolation.Message",
                                new String[] {attr.getConstraint().toString()});
                    String title =
                        table.getUIManager().
                        getText("AttributeTable.ConstraintViolation.Title");
                    SwingUtil.showError(table, msg, title);
                } catch (Exception ex) {
                    SwingUtil.showError(table,
                        "error while setting attribute value: " +
                        ex.getMessage());
                } finally {
                    attr.setMutable(m);
                }
            }
        } finally {
            update = false;
        }
    }

    public String getAttributePath(Attribute attribute) {
        return AttributableOnSetCollection.getPath(attributeSet, attribute);
    }
}
