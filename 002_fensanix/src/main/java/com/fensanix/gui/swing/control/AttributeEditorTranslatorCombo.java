/*
 * Shows the items of a source combo box sorted by their display text, with String items replaced
 * by wrappers that display the translator's value for the given key. An index map built in the
 * constructor sends each selection back to the source combo at the item's original position.
 * Border, insets, enabled state, editable state and editor are all taken from the source combo.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.component.AttributeEditorTranslator;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.border.Border;

/**
 * AttributeEditorTranslatorCombo is a wrapper for source combo box.
 */
public class AttributeEditorTranslatorCombo extends JComboBox
{

	private final AttributeEditorTranslator translator;
	private final String key;
	private final JComboBox sourceCombo;

	public AttributeEditorTranslatorCombo ( final JComboBox combo, AttributeEditorTranslator translator, String key )
	{
		this.sourceCombo = combo;
		this.translator = translator;
		this.key = key;

		int selectedIndex = 0;
		int itemsCount = combo.getItemCount();

		List sourceItems = new ArrayList();
		for (int i = 0; i < itemsCount; i++) {
			Object item = combo.getItemAt(i);
			if (item instanceof String) sourceItems.add(new ItemWrapper((String)item));
			else sourceItems.add(item);
		}

		List delegateItems = new ArrayList();
		delegateItems.addAll(sourceItems);
		// sourceItems is sorted into display order, while delegateItems keeps the source order for
		// index lookups.
		Collections.sort(sourceItems, new Comparator()
		{

			private final AttributeEditorTranslatorCombo owner;

			{owner = AttributeEditorTranslatorCombo.this;}

			public int compare ( Object itemA, Object itemB )
			{
				if (itemA instanceof Comparable && itemB instanceof Comparable &&
					itemA.getClass() == itemB.getClass()) {
					return ((Comparable)itemA).compareTo((Comparable)itemB);
				}
				else if (itemA != null && itemB != null) {
					return itemA.toString().compareTo(itemB.toString());
				}
				return 0;
			}

		});

		final HashMap map = new HashMap();
		for (int i = 0; i < itemsCount; i++) {
			// Maps display index to source index. For source items [B, A], the sorted list is [A,
			// B], so the map holds 1→0 and 0→1, and picking index 0 here selects index 1 in the
			// source.
			map.put(new Integer(sourceItems.indexOf(delegateItems.get(i))), new Integer(i));
			addItem(sourceItems.get(i));
		}
		selectedIndex = combo.getSelectedIndex();
		// With no selected index, for example when the source holds typed text, the source's
		// selected item is copied instead. The action listener is not yet registered, so this does
		// not push anything back to the source.
		if (selectedIndex != -1) setSelectedIndex(sourceItems.indexOf(delegateItems.get(selectedIndex)));
		else super.setSelectedItem(combo.getSelectedItem());

		addActionListener(new ActionListener()
		{

			private final JComboBox sourceCombo;
			private final HashMap indexMap;
			private final AttributeEditorTranslatorCombo owner;

			{
				owner = AttributeEditorTranslatorCombo.this;
				sourceCombo = combo;
				indexMap = map;
			}

			public void actionPerformed ( ActionEvent e )
			{
				int selectedIndex;
				if ((selectedIndex = owner.getSelectedIndex()) != -1) {
					int delegateIndex = ((Integer)indexMap.get(new Integer(selectedIndex))).intValue();
					sourceCombo.setSelectedIndex(delegateIndex);
				}
				else {
					// Typed text, which has no index, is forwarded to the source as an item.
					sourceCombo.setSelectedItem(owner.getSelectedItem());
				}
			}

		});
		// The overridden getters return the source's state, so these lines copy that state onto
		// this combo.
		setEditable(isEditable());
		setEditor(combo.getEditor());
		setEnabled(isEnabled());
		setBorder(combo.getBorder());
	}

	/**
	 * The null checks cover calls made while the JComboBox constructor is still running, before
	 * sourceCombo is assigned.
	 */
	public Border getBorder()
	{
		return sourceCombo != null ? sourceCombo.getBorder() : super.getBorder();
	}

	public Insets getInsets()
	{
		return sourceCombo != null ? sourceCombo.getInsets() : super.getInsets();
	}

	public Insets getInsets ( Insets insets )
	{
		return sourceCombo != null ? sourceCombo.getInsets(insets) : super.getInsets(insets);
	}

	public boolean isEnabled()
	{
		return sourceCombo != null ? sourceCombo.isEnabled() : super.isEnabled();
	}

	public boolean isEditable()
	{
		return sourceCombo != null ? sourceCombo.isEditable() : super.isEditable();
	}

	public void setEnabled ( boolean enabled )
	{
		if (sourceCombo != null) sourceCombo.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	private class ItemWrapper implements Comparable
	{

		private final String rawValue;
		private String text;

		private final AttributeEditorTranslatorCombo owner;

		public ItemWrapper ( String rawValue )
		{
			owner = AttributeEditorTranslatorCombo.this;
			this.rawValue = rawValue;
			text = translator.getValue(key, rawValue);
		}

		public String toString()
		{
			return text;
		}

		/**
		 * Compares by translated text, so wrappers sort by what the user sees.
		 */
		public int compareTo ( Object itemB )
		{
			return toString().compareTo(itemB.toString());
		}

	}

}
