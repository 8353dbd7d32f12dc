/*
 * Drives the custom attributes dialog and its enumeration editor without showing them. An
 * enumeration is built in the editor from a name and list entries, handed to the dialog, and then
 * used as the type of a new attribute; the checks follow it into the editor properties, the
 * enumerations list, the type combo and the attribute set. A second test checks how an item
 * containing a quote ends up in the enumeration's constraint.
 */
package com.fensanix.gui.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.GenericAttributableOnSet;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorProperties;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.DefaultListModel;

import org.junit.Test;

/**
 * The custom attributes dialog: an enumeration made in the enumeration editor is kept and
 * can type a new attribute.
 */
public class CustomAttributesDialogTest {

	@Test
	public void addsAnEnumerationAndAnAttributeOfIt() throws Exception {
		UIManager ui = new DefaultUIManager();
		// The test only reads and changes the enumerations of these properties.
		AttributeEditorProperties properties = new AttributeEditorProperties(null, null);
		// The dialog writes new attributes into this attributable, so its attribute set is where
		// the results are checked.
		GenericAttributableOnSet attributable = new GenericAttributableOnSet(AttributeFactory.newInstance().newAttributeSet());
		CustomAttributesDialog dialog = new CustomAttributesDialog(ui, (Frame) null, properties, attributable);
		EnumEditorDialog editor = null;
		try {
			// the editor is owned by the enumerations sub-dialog, whose owner is this dialog
			editor = new EnumEditorDialog(dialog.getEnumerationsDialog(), "enum", false, ui);
			assertSame(dialog, editor.getOwner().getOwner());
			editor.nameField.setText("Colors");
			((DefaultListModel) editor.list.getModel()).addElement("red");
			((DefaultListModel) editor.list.getModel()).addElement("green");
			// createEnum reads the name field and list model filled above, and must run before
			// getEnum, whose result the next assert requires to be non-null.
			editor.createEnum();
			AttributeEditorProperties.Enum en = editor.getEnum();
			assertNotNull(en);

			assertFalse(properties.containsEnum("Colors"));
			// Adding the enumeration to the dialog also records it in the shared properties, shows
			// it in the sub-dialog list and adds one choice to the type combo after the fixed type
			// names.
			dialog.addEnumeration(en);
			assertTrue(properties.containsEnum("Colors"));
			assertEquals(1, dialog.getEnumerations().size());
			assertEquals(1, dialog.getEnumerationsDialog().list.getModel().getSize());
			assertEquals(CustomAttributesDialog.TYPE_NAMES.length + 1, dialog.typeCombo.getItemCount());

			assertTrue(dialog.addAttribute("Paint", en));
			Attribute a = attributable.getAttributes().get("Paint");
			assertNotNull(a);
			// An attribute typed by an enumeration starts at its first item, here red, and its
			// constraint accepts listed items and rejects others.
			assertEquals("red", a.getValue());
			assertTrue(a.getConstraint().validate("green"));
			assertFalse(a.getConstraint().validate("blue"));

			assertTrue(dialog.addAttribute("Count", "Integer"));
			// An Integer attribute starts at zero; after removal by name, get returns null.
			assertEquals(Integer.valueOf(0), attributable.getAttributes().get("Count").getValue());
			dialog.removeAttribute("Count");
			assertEquals(null, attributable.getAttributes().get("Count"));
		} finally {
			// The editor is still null if its constructor threw, so only a built editor is
			// disposed; the dialog is disposed either way.
			if (editor != null) {
				editor.dispose();
			}
			dialog.dispose();
		}
	}

	/** an item with a quote stays one alternative of the enumeration */
	@Test(timeout = 60000)
	public void enumerationItemWithAQuote() {
		// A null owner dialog is accepted here; the test fails if it runs longer than 60 seconds.
		EnumEditorDialog editor = new EnumEditorDialog((Dialog) null, "enum", false, new DefaultUIManager());
		try {
			editor.nameField.setText("Names");
			((DefaultListModel) editor.list.getModel()).addElement("it's");
			((DefaultListModel) editor.list.getModel()).addElement("red");
			editor.createEnum();
			assertTrue(editor.getEnum().getConstraint().validate("it's"));
			assertTrue(editor.getEnum().getConstraint().validate("red"));
			// it, the part before the quote, must be rejected, so the quote did not split the item
			// into pieces.
			assertFalse(editor.getEnum().getConstraint().validate("it"));
		} finally {
			editor.dispose();
		}
	}
}
