/*
 * Exercises SwingAttributeTable and PreferenceTable on attribute sets made of top-level group
 * attributes, each holding an AttributeSet of plain attributes. Helpers build the sets, find a row
 * by attribute name through the table model, list the texts in column 0 and find a popup menu item
 * by its text. The tests edit a value through the cell editor and check that it reaches the
 * GenericAttributableOnSet. They also check where custom attributes appear and that only their
 * names are editable, click a context menu item, scroll to a deep attribute, and edit a value that
 * its constraint no longer offers.
 */
package com.fensanix.gui.swing.control.attributetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The attribute table: a value edited in it reaches the attributable; custom attributes, the
 * context menu and scrolling to an attribute.
 */
public class AttributeTableEditTest {

  /**
   * One factory builds every attribute and set in these tests.
   */
  private static final AttributeFactory F = AttributeFactory.newInstance();
  private final UIManager ui = new DefaultUIManager();

  /** a top-level group attribute holding the given attributes */
  private static Attribute group(String name, Attribute[] attrs) throws Exception {
    // The group's value is a set holding the attributes in the given order.
    AttributeSet set = F.newAttributeSet();
    for (int i = 0; i < attrs.length; i++) {
      set.add(attrs[i]);
    }
    return F.newAttribute(name, set);
  }

  private static AttributeSet set(Attribute[] groups) throws Exception {
    AttributeSet set = F.newAttributeSet();
    for (int i = 0; i < groups.length; i++) {
      set.add(groups[i]);
    }
    return set;
  }

  /**
   * Rows whose model attribute is null are skipped; if no row has the name, the test fails.
   */
  private static int rowOf(SwingAttributeTable table, String name) {
    for (int i = 0; i < table.getRowCount(); i++) {
      Attribute a = table.getAttributeTableModel().getAttribute(i);
      if (a != null && a.getName().equals(name)) {
        return i;
      }
    }
    throw new AssertionError("no row " + name);
  }

  /**
   * Collects the column 0 texts in row order, so a shown group appears by its name, as General
   * does below.
   */
  private static List names(SwingAttributeTable table) {
    List result = new ArrayList();
    for (int i = 0; i < table.getRowCount(); i++) {
      result.add(table.getValueAt(i, 0));
    }
    return result;
  }

  @Test
  public void editsAValue() throws Exception {
    AttributeSet attrs = set(new Attribute[] {group("General", new Attribute[] {
        F.newAttribute("Label", "a"), F.newAttribute("Width", Integer.valueOf(10))})});
    GenericAttributableOnSet element = new GenericAttributableOnSet(attrs);
    final int[] events = {0};
    // Counts listener calls, so the test can tell that the edit was announced by the element.
    element.addAttributableOnSetListener(e -> events[0]++);
    SwingAttributeTable table = new SwingAttributeTable(ui);
    table.setAttributableOnSet(element);

    int row = rowOf(table, "Width");
    // Column 1 holds the value; the edit has to start there for a JTextField editor to exist.
    assertTrue(table.editCellAt(row, 1));
    ((JTextField) table.getEditorComponent()).setText("42");
    // stopCellEditing must return true, meaning the text "42" was accepted as the integer 42.
    assertTrue(table.getCellEditor().stopCellEditing());
    // The value is read back from the element's own General set, not from the table.
    AttributeSet general = (AttributeSet) element.getAttributes().get("General").getValue();
    assertEquals(Integer.valueOf(42), general.get("Width").getValue());
    assertTrue(events[0] > 0);
  }

  @Test
  public void customAttributesFollowTheOthersAndTheirNamesAreEditable() throws Exception {
    AttributeSet attrs = set(new Attribute[] {
        group("Custom", new Attribute[] {F.newAttribute("Zeta", "z"), F.newAttribute("Alpha", "a")}),
        group("General", new Attribute[] {F.newAttribute("Width", Integer.valueOf(10))})});
    SwingAttributeTable table = new SwingAttributeTable(ui, false);
    table.setAttributableOnSet(new GenericAttributableOnSet(attrs));
    // With categories hidden and the table rehashed, the list below holds only attribute rows.
    table.showCategories(false);
    table.rehash();
    // custom attributes come last, in the order they were defined
    assertEquals(List.of("Width", "Zeta", "Alpha"), names(table));
    // A custom attribute's name cell in column 0 is editable; an ordinary attribute's name is not.
    assertTrue(table.isCellEditable(rowOf(table, "Zeta"), 0));
    assertFalse(table.isCellEditable(rowOf(table, "Width"), 0));

    // an element without a "Custom" group whose attribute has a custom attribute's name
    table.showCategories(true);
    // The new element replaces the previous one in the same table, and it has Zeta as an integer
    // in General rather than as a custom string.
    table.setAttributableOnSet(new GenericAttributableOnSet(set(new Attribute[] {
        group("General", new Attribute[] {F.newAttribute("Zeta", Integer.valueOf(1))})})));
    // The context menu item with text id 23509 is clicked directly; afterwards the table shows the
    // General row and Zeta once.
    menuItem(table, ui.getText("23509")).doClick();
    assertEquals(List.of("General", "Zeta"), names(table));
  }

  private static JMenuItem menuItem(SwingAttributeTable table, String text) {
    // Only the popup's top-level items are searched.
    Component[] items = table.getPopupMenu().getComponents();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText())) {
        return (JMenuItem) items[i];
      }
    }
    throw new AssertionError("no menu item " + text);
  }

  @Test
  public void scrollsToAnAttributeBelowCategoryRows() throws Exception {
    // Thirty integer attributes, A0 to A29, in one group make the table much taller than the
    // viewport.
    Attribute[] many = new Attribute[30];
    for (int i = 0; i < many.length; i++) {
      many[i] = F.newAttribute("A" + i, Integer.valueOf(i));
    }
    SwingAttributeTable table = new SwingAttributeTable(ui);
    table.setAttributableOnSet(new GenericAttributableOnSet(set(new Attribute[] {group("General", many)})));
    JScrollPane pane = new JScrollPane(table);
    // A 200 by 100 viewport shows only a few rows, so A29 starts out of view.
    pane.setSize(200, 100);
    pane.doLayout();
    // The table takes its full preferred height, so every row has real bounds to scroll to.
    table.setSize(table.getPreferredSize());

    // The path names the group and then the attribute, separated by a colon.
    table.scrollToAttribute("General:A29");
    // After scrolling, A29's value cell overlaps the visible part of the table.
    assertTrue(table.getVisibleRect().intersects(table.getCellRect(rowOf(table, "A29"), 1, true)));
  }

  @Test
  public void editsAPreferenceWhoseValueIsNoLongerOffered() throws Exception {
    Attribute language = F.newAttribute("Language", "xx");
    // The current value xx is not among the offered values de and en.
    language.setConstraint(new EnumConstraint(new Object[] {"de", "en"}));
    PreferenceTable table = new PreferenceTable(ui);
    table.setAttributableOnSet(new GenericAttributableOnSet(set(new Attribute[] {
        group("General", new Attribute[] {language})})));

    assertTrue(table.editCellAt(rowOf(table, "Language"), 1));
    // The editor is a combo box even for a value outside the constraint.
    JComboBox box = (JComboBox) table.getEditorComponent();
    assertNotNull(box);
    // Nothing is selected, because xx is not offered, and the two offered values are the only
    // items.
    assertEquals(-1, box.getSelectedIndex());
    assertEquals(2, box.getItemCount());
    // Editing is cancelled, so the value xx is left as it was.
    table.getCellEditor().cancelCellEditing();
  }
}
