/*
 * Builds a dialog whose upper part defines a new attribute from a name and a type, and whose lower
 * part picks an existing attribute to hide, show or remove. Attribute changes go to the
 * attributable's set, while visibility and enumerations are kept in the editor properties. Adding,
 * removing and listing go through places(), which decides whether the set is edited directly or
 * per type group, and each change ends by refilling the combos from those two sources. The inner
 * EnumerationsDialog is created on first use, kept across openings and disposed with this dialog.
 * Its New and Edit buttons run an EnumEditorDialog and pass the result to addEnumeration, which
 * replaces by name and refreshes both the type combo and the list.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.AttributableOnSetCollection;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.LabelLine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Lets the user define custom attributes (a name and a type, where the type may be one of the
 * named enumerations), show, hide and remove attributes, and create or edit the enumerations kept
 * in the editor properties. Enumerations are edited in a sub-dialog owned by this dialog, which in
 * turn owns the EnumEditorDialog.
 */
public class CustomAttributesDialog extends BaseDialog {

  /**
   * The plain value types offered besides the enumerations, with the value a new attribute
   * starts with.
   */
  static final String[] TYPE_NAMES = { "String", "Integer", "Double", "Boolean" };
  /**
   * Parallel to TYPE_NAMES: entry i here is the start value for type name i, so both arrays must
   * change together.
   */
  private static final Object[] TYPE_DEFAULTS = { "", Integer.valueOf(0), Double.valueOf(0.0), Boolean.FALSE };

  /**
   * The editor properties that hold the hidden attributes and the named enumerations.
   */
  AttributeEditorProperties tableProperties;
  /**
   * May be null; then the attribute combo lists only hidden names, and add and remove do nothing.
   */
  private final AttributableOnSet attributable;

  JTextField nameField;
  JComboBox typeCombo;
  JComboBox attributeCombo;
  /**
   * Created on first use by getEnumerationsDialog and reused afterwards.
   */
  private EnumerationsDialog enumerationsDialog;

  public CustomAttributesDialog(UIManager uiManager, Frame owner, AttributeEditor editor) {
    // The properties and the attributable are read from the editor once and kept.
    this(uiManager, owner, editor.getEditorProperties(), editor.getAttributableOnSet());
  }

  public CustomAttributesDialog(UIManager uiManager, Frame owner, AttributeEditorProperties properties,
      AttributableOnSet attributable) {
    super(uiManager, owner, GUIItem.CUSTOMATTRIBUTES_TITLE, GUIItem.CUSTOMATTRIBUTES_TITLE_DESCRIPTION);
    this.tableProperties = properties;
    this.attributable = attributable;
    // The fields are set before buildMainPanel runs, and the combos exist before updateTypes and
    // updateAttributes fill them, so this order is required.
    getContentPane().add(buildMainPanel(), BorderLayout.CENTER);
    getContentPane().add(SwingUtil.makeCloseButtonPanel(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    }, uiManager), BorderLayout.SOUTH);
    updateTypes();
    updateAttributes();
    // Packed after the combos are filled, so their contents count in the size.
    pack();
  }

  private JPanel buildMainPanel() {
    UIManager ui = getUIManager();
    JPanel main = new JPanel();
    main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
    main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    // attribute definition: name, type, add
    main.add(new LabelLine(ui.getText(GUIItem.CUSTOMATTRIBUTES_DEFINEATTRIBUTE)));
    nameField = new JTextField(15);
    typeCombo = new JComboBox();
    JButton addButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_ADD));
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The field is cleared only when the attribute was added, so a rejected name stays for
        // correction.
        if (addAttribute(nameField.getText(), typeCombo.getSelectedItem())) {
          nameField.setText("");
        }
      }
    });
    JButton enumButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_CREATEENUMERATION));
    enumButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The same sub-dialog instance is reused; it is modal, so setVisible blocks until it is
        // closed.
        EnumerationsDialog d = getEnumerationsDialog();
        d.setLocationRelativeTo(CustomAttributesDialog.this);
        d.setVisible(true);
      }
    });
    JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    typePanel.add(typeCombo);
    typePanel.add(enumButton);
    JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    addPanel.add(addButton);
    main.add(SwingUtil.createTable(
        new Component[] { label(GUIItem.CUSTOMATTRIBUTES_NAME), label(GUIItem.CUSTOMATTRIBUTES_TYPE), new JLabel("") },
        new Component[] { nameField, typePanel, addPanel }));

    // existing attributes: show, hide, remove
    main.add(new LabelLine(ui.getText(GUIItem.CUSTOMATTRIBUTES_ATTRIBUTES)));
    attributeCombo = new JComboBox();
    // The prototype fixes the combo's width instead of letting it follow the longest name.
    attributeCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXX");
    JButton hideButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_HIDEATTRIBUTE));
    hideButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selection is null for an empty combo; setAttributeVisible and removeAttribute return
        // early on null.
        setAttributeVisible((String) attributeCombo.getSelectedItem(), false);
      }
    });
    JButton showButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_SHOWATTRIBUTE));
    showButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setAttributeVisible((String) attributeCombo.getSelectedItem(), true);
      }
    });
    JButton removeButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_REMOVE));
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAttribute((String) attributeCombo.getSelectedItem());
      }
    });
    JPanel attributePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    attributePanel.add(attributeCombo);
    JPanel attributeButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    attributeButtons.add(hideButton);
    attributeButtons.add(showButton);
    attributeButtons.add(removeButton);
    main.add(attributePanel);
    main.add(attributeButtons);
    return main;
  }

  /**
   * A label with the text of the id, ending in a colon.
   */
  private JLabel label(String id) {
    String text = getUIManager().getText(id);
    // Appends ": ", or only a space when the text already ends in a colon; "Name" becomes "Name: "
    // and "Type:" becomes "Type: ".
    return new JLabel(text.endsWith(":") ? text + " " : text + ": ");
  }

  /**
   * The plain type names followed by the named enumerations.
   */
  void updateTypes() {
    // Saved because setModel replaces the selection; restoring it keeps the user's chosen type
    // when an enumeration is added.
    Object selected = typeCombo.getSelectedItem();
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    for (int i = 0; i < TYPE_NAMES.length; i++) {
      model.addElement(TYPE_NAMES[i]);
    }
    // The Enum objects themselves go into the model, so the combo shows their toString and
    // addAttribute recognises them with instanceof.
    for (Iterator i = tableProperties.getNamedConstraints().iterator(); i.hasNext();) {
      model.addElement(i.next());
    }
    typeCombo.setModel(model);
    if (selected != null) {
      typeCombo.setSelectedItem(selected);
    }
  }

  /**
   * The names of the attributes where new ones go, plus the hidden ones, sorted.
   */
  void updateAttributes() {
    // A TreeSet sorts the names and merges duplicates, so a name found in several type groups, or
    // both present and hidden, is listed once.
    TreeSet names = new TreeSet();
    AttributeSet set = attributable == null ? null : attributable.getAttributes();
    if (set != null) {
      for (Iterator p = places(set).iterator(); p.hasNext();) {
        for (Iterator i = ((AttributeSet) p.next()).iterator(); i.hasNext();) {
          names.add(((Attribute) i.next()).getName());
        }
      }
    }
    // Hidden names are included so they can be picked and shown again.
    names.addAll(tableProperties.getHiddenAttributes());
    attributeCombo.setModel(new DefaultComboBoxModel(names.toArray()));
  }

  /**
   * Adds a new attribute with the given name; the type is one of TYPE_NAMES or an enumeration,
   * whose first element becomes the value. Returns false (after telling the user) when the name
   * is empty or taken or the attribute can't be made.
   */
  public boolean addAttribute(String name, Object type) {
    // The name is trimmed before use, so " size " is stored as "size" and a blank name is
    // rejected.
    if (name == null || (name = name.trim()).length() == 0) {
      SwingUtil.showError(this, getUIManager().getText(GUIItem.DIALOG_RULEEDITOR_ENTERNAME_MESSAGE),
          getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_TITLE));
      return false;
    }
    // These two cases return false without a message.
    if (type == null || attributable == null) {
      return false;
    }
    AttributeSet set = attributable.getAttributes();
    if (set == null) {
      // An attributable without a set gets a fresh empty one, which is written back below.
      set = AttributeFactory.newInstance().newAttributeSet();
    }
    List places = places(set);
    for (Iterator i = places.iterator(); i.hasNext();) {
      // The name must be free in every place; a clash in any one type group rejects it for all.
      if (((AttributeSet) i.next()).get(name) != null) {
        SwingUtil.showError(this, getUIManager().getText(GUIItem.ERROR_ATTRIBUTE_ALREADY_EXISTS),
            getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_TITLE));
        return false;
      }
    }
    try {
      Attribute attribute;
      if (type instanceof AttributeEditorProperties.Enum) {
        Constraint constraint = ((AttributeEditorProperties.Enum) type).getConstraint();
        // A named constraint that is not an EnumConstraint throws here, and the catch below
        // reports it; an enumeration with no alternatives starts with an empty string.
        Object[] alternatives = ((EnumConstraint) constraint).getAlternatives();
        Object value = alternatives.length > 0 ? alternatives[0] : "";
        attribute = AttributeFactory.newInstance().newAttribute(name, value, constraint);
      } else {
        Object value = "";
        // A type name outside TYPE_NAMES keeps the empty string; "Double", at index 2, gives 0.0.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
          if (TYPE_NAMES[i].equals(type)) {
            value = TYPE_DEFAULTS[i];
          }
        }
        attribute = AttributeFactory.newInstance().newAttribute(name, value);
      }
      // Made mutable before the clones are taken; each place then receives its own clone rather
      // than one shared instance.
      attribute.setMutable(true);
      for (Iterator i = places.iterator(); i.hasNext();) {
        ((AttributeSet) i.next()).add((Attribute) attribute.clone());
      }
      // Written back even when the set came from getAttributes, so the attributable receives the
      // changed set.
      attributable.setAttributes(set);
    } catch (Exception e) {
      // String.valueOf turns a null message into the text "null" rather than failing.
      SwingUtil.showError(this, String.valueOf(e.getMessage()), getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_TITLE));
      return false;
    }
    updateAttributes();
    // Selects the new name in the lower combo, ready for hide, show or remove.
    attributeCombo.setSelectedItem(name);
    return true;
  }

  /**
   * Where a new attribute goes: a selection read by type ({VisualNode={...}, VisualEdge={...}})
   * holds one group per type, and each group takes it; otherwise the set itself.
   */
  private List places(AttributeSet set) {
    List places = new ArrayList();
    // For a collection with type removal disabled, each attribute of the set holds a per-type
    // AttributeSet as its value, and those inner sets are the places; any other attributable is
    // edited as one set.
    if (attributable instanceof AttributableOnSetCollection
        && !((AttributableOnSetCollection) attributable).isTypeRemovalEnabled()) {
      for (Iterator i = set.iterator(); i.hasNext();) {
        places.add(((Attribute) i.next()).getValue());
      }
    } else {
      places.add(set);
    }
    return places;
  }

  public void setAttributeVisible(String name, boolean visible) {
    if (name == null) {
      return;
    }
    if (visible) {
      // Only the editor properties change; the attribute itself stays in the set.
      tableProperties.showAttribute(name);
    } else {
      tableProperties.hideAttribute(name);
    }
  }

  public void removeAttribute(String name) {
    if (name == null || attributable == null) {
      return;
    }
    AttributeSet set = attributable.getAttributes();
    if (set != null) {
      boolean removed = false;
      for (Iterator i = places(set).iterator(); i.hasNext();) {
        AttributeSet place = (AttributeSet) i.next();
        if (place.get(name) != null) {
          place.remove(name);
          removed = true;
        }
      }
      // The set is written back only if some place held the name.
      if (removed) {
        attributable.setAttributes(set);
      }
    }
    // Showing the name drops it from the hidden list, so the removed attribute is not relisted
    // through getHiddenAttributes.
    tableProperties.showAttribute(name);
    updateAttributes();
  }

  /**
   * Adds an enumeration, or replaces the one of the same name.
   */
  public void addEnumeration(AttributeEditorProperties.Enum en) {
    if (en == null) {
      return;
    }
    List named = tableProperties.getNamedConstraints();
    for (Iterator i = named.iterator(); i.hasNext();) {
      // Enumerations match by toString, their shown name; every entry with that name is removed
      // before the new one is added.
      if (i.next().toString().equals(en.toString())) {
        i.remove();
      }
    }
    tableProperties.addNamedConstraint(en);
    updateTypes();
    // The list is refreshed only if the dialog exists; a later first opening fills it in its
    // constructor.
    if (enumerationsDialog != null) {
      enumerationsDialog.updateList();
    }
  }

  public List getEnumerations() {
    return tableProperties.getNamedConstraints();
  }

  /**
   * The sub-dialog listing the enumerations; it owns the EnumEditorDialog, so that dialog finds
   * this one as its owner's owner.
   */
  public EnumerationsDialog getEnumerationsDialog() {
    if (enumerationsDialog == null) {
      enumerationsDialog = new EnumerationsDialog();
    }
    return enumerationsDialog;
  }

  public void dispose() {
    // Disposes the owned sub-dialog as well, so it does not outlive this dialog.
    if (enumerationsDialog != null) {
      enumerationsDialog.dispose();
    }
    super.dispose();
  }

  /**
   * Lists the enumerations with New and Edit buttons.
   */
  public class EnumerationsDialog extends JDialog {
    /**
     * Holds the Enum objects directly, so Edit can cast the selection back.
     */
    final JList list = new JList(new DefaultListModel());

    EnumerationsDialog() {
      // Owned by the outer dialog and modal, so it blocks input to that dialog while open.
      super(CustomAttributesDialog.this, getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_ENUMERATIONS), true);
      UIManager ui = getUIManager();
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JPanel panel = new JPanel(new BorderLayout(4, 4));
      panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      panel.add(new LabelLine(ui.getText(GUIItem.CUSTOMATTRIBUTES_ENUMERATIONS)), BorderLayout.NORTH);
      panel.add(new JScrollPane(list), BorderLayout.CENTER);
      JButton newButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_NEW));
      newButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editEnumeration(null);
        }
      });
      JButton editButton = new JButton(ui.getText(GUIItem.CUSTOMATTRIBUTES_EDIT));
      editButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Object selected = list.getSelectedValue();
          if (selected == null) {
            SwingUtil.showError(EnumerationsDialog.this, getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_NOENUMSELECTED),
                getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_ENUMERATIONS));
            return;
          }
          editEnumeration((AttributeEditorProperties.Enum) selected);
        }
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
      buttons.add(newButton);
      buttons.add(editButton);
      panel.add(buttons, BorderLayout.SOUTH);
      getContentPane().add(panel, BorderLayout.CENTER);
      getContentPane().add(SwingUtil.makeCloseButtonPanel(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Close only hides the dialog, so getEnumerationsDialog can show the same instance
          // again.
          setVisible(false);
        }
      }, ui), BorderLayout.SOUTH);
      updateList();
      pack();
    }

    void updateList() {
      DefaultListModel model = (DefaultListModel) list.getModel();
      // Rebuilt from scratch each time, so the list mirrors the current named constraints.
      model.clear();
      for (Iterator i = tableProperties.getNamedConstraints().iterator(); i.hasNext();) {
        model.addElement(i.next());
      }
    }

    /**
     * Opens the enumeration editor for a new (null) or an existing enumeration and keeps the
     * result unless cancelled.
     */
    void editEnumeration(AttributeEditorProperties.Enum edited) {
      EnumEditorDialog editor = new EnumEditorDialog(this,
          getUIManager().getText(GUIItem.CUSTOMATTRIBUTES_ENUMERATIONEDITOR), true, getUIManager(), edited);
      editor.setLocationRelativeTo(this);
      // The editor is modal, so this returns only after it closes and its result can be read.
      editor.setVisible(true);
      if (!editor.wasCancelled() && editor.getEnum() != null) {
        // On a rename the old entry is removed here, because addEnumeration replaces only by the
        // new name; renaming Colors to Shades drops Colors and adds Shades.
        if (edited != null && !edited.toString().equals(editor.getEnum().toString())) {
          tableProperties.removeNamedConstraint(edited);
        }
        // Also refreshes the type combo and this list.
        addEnumeration(editor.getEnum());
      }
    }
  }
}
