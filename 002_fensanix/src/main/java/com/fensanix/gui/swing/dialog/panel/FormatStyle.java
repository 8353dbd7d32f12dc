/*
 * Builds a panel for editing pooled style items: a combo lists new style items made from each pool
 * entry's type, name and attributes, sorted by name, and six check-box rows show which font, fill,
 * border, stroke and marker formats the chosen style holds. Choosing a style loads its attributes
 * into the rows. A click on a row's check box, or the modify button's ShapeFormatDialog, writes
 * the checked rows back into that style, while the add and remove buttons create or drop styles,
 * and each change is recorded in a map from style item to a status constant. OK and cancel set a
 * flag and dispose the owner given through setOwner, after which a caller reads wasCanceled and
 * getModifiedStyleItems.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.composite.style.DefaultStyleItem;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.generic.util.ListMap;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorComponents;
import com.fensanix.gui.swing.control.preview.AbstractPreview;
import com.fensanix.gui.swing.dialog.ShapeFormatDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

@SuppressWarnings("serial")
public class FormatStyle extends AbstractFormat {

	/**
	 * Editable combo of StyleItem entries; after the user types a name its selected value is a
	 * String instead, which the add and modify buttons handle.
	 */
	private JComboBox styleCombo;

	/**
	 * Mirrors the selected style; the check-box listener created in buildUi copies the checked
	 * rows back into that style.
	 */
	private FormatList formatList;

	/**
	 * Maps each touched StyleItem to MODIFIED, DELETED or ADDED; addStyleItem writes it and
	 * getModifiedStyleItems returns this same map object, so a caller holding it sees later
	 * changes.
	 */
	private Map modifiedStyleItems = new HashMap();

	/**
	 * Status values stored in modifiedStyleItems; addStyleItem compares them with equals, so only
	 * their numeric value matters.
	 */
	public static final Integer MODIFIED = new Integer(0);

	public static final Integer DELETED = new Integer(1);

	public static final Integer ADDED = new Integer(2);

	/**
	 * Only the OK and cancel buttons set this; it starts true, so closing the window reads as
	 * cancelled.
	 */
	private boolean canceled = true;

	/**
	 * Window that OK and cancel dispose; while it is null those buttons only set the canceled
	 * flag.
	 */
	private Window owner;

	private JButton cancelButton;

	/**
	 * Creates a new panel for editing style items.
	 */
	public FormatStyle(UIManager uiManager) {
		super(uiManager);
		// Builds every component and selects a first style, so getSelectedItem and the rows are
		// filled as soon as the constructor returns.
		buildUi();
	}

	/**
	 * Not used by this panel; always returns null.
	 */
	public Format getFormat() {
		return null;
	}

	public void setOwner(Window owner) {
		this.owner = owner;
	}

	public void setSelectedItem(String key) {
		styleCombo.setSelectedItem(StyleItemPool.get(key));
	}

	public StyleItem getSelectedItem() {
		// The cast throws ClassCastException while the editable combo holds typed text, so call
		// this only while a StyleItem is selected.
		return (StyleItem) styleCombo.getSelectedItem();
	}

	/**
	 * Puts the combo line above the six rows in a left column, places OK, cancel, modify, add and
	 * remove together beside it, then picks the style shown first.
	 */
	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
		topPanel.add(new JLabel(
				new StringBuffer()
						.append(uiManager.getText("style.combo.label"))
						.append(" ").toString()));
		styleCombo = createStyleCombo();
		topPanel.add(styleCombo);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(topPanel);
		// Runs on a user click of any row check box; the row's own item listener has already run,
		// so a newly checked row already holds its default format. Example: checking an empty Fill
		// row stores PaintFormat.DEFAULT_PAINT_FORMAT_WHITE, then this listener writes a Fill
		// attribute into the style. Setting a check box in code fires no action event, so loading
		// a style never runs this.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obs;
				if ((obs = styleCombo.getSelectedItem()) != null
						&& obs instanceof StyleItem) {
					StyleItem oldItem = (StyleItem) obs;
					Map selectedFormats = formatList.getSelectedFormats();
					StyleItem item = applyFormats(selectedFormats, oldItem);
					// applyFormats changes and returns the same object; removing and re-adding
					// moves it to the end of the list, and reselecting it reloads the rows through
					// the combo's item listener.
					styleCombo.removeItem(obs);
					styleCombo.addItem(item);
					styleCombo.setSelectedItem(item);
					// Marks the style MODIFIED even if it was ADDED earlier, since addStyleItem
					// keeps the latest status.
					addStyleItem(item, FormatStyle.MODIFIED);
				}
			}
		};
		formatList = new FormatList(listener);
		mainPanel.add(formatList);
		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.X_AXIS));
		middlePanel.add(mainPanel);
		JButton[] sideButtons = getButtons();
		JButton modify = new JButton(uiManager.getText("style.modify"));
		modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obs;
				if ((obs = styleCombo.getSelectedItem()) != null) {
					// A typed name is looked up in the pool; if nothing is found, nothing is
					// done.
					if (obs instanceof String)
						obs = StyleItemPool.get((String) obs);
					if (obs == null) return;
					StyleItem item = (StyleItem) obs;
					Map selectedFormats;
					// With no checked row there is nothing to hand the dialog, so the button does
					// nothing.
					if ((selectedFormats = formatList.getSelectedFormats()) == null
							|| selectedFormats.size() == 0) return;
					// The dialog's owner is the nearest Frame above this panel; wasCancelled is
					// read right after showDialog, so the dialog has to block until it is closed.
					ShapeFormatDialog dialog = new ShapeFormatDialog(
							(Frame) SwingUtil.findRoot(FormatStyle.this,
									Frame.class), uiManager);
					dialog.setFormats(selectedFormats);
					SwingUtil.showDialog(dialog, 2, 2);
					if (!dialog.wasCancelled()) {
						Map formats = dialog.getFormats();
						// The returned map replaces every attribute of the style, so a format the
						// dialog leaves out is dropped from the style.
						StyleItem newItem = applyFormats(formats, item);
						styleCombo.removeItem(obs);
						styleCombo.addItem(newItem);
						styleCombo.setSelectedItem(newItem);
						addStyleItem(newItem, FormatStyle.MODIFIED);
					}
				}
			}
		});
		JButton ok = new JButton(uiManager == null ? ""
				: uiManager.getText(GUIItem.OK_BUT_IDS));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = false;
				if (owner != null) owner.dispose();
			}
		});
		cancelButton = new JButton(uiManager == null ? "" : uiManager
				.getText(GUIItem.CANCEL_BUT_IDS));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only flips the flag; changes already written into style items, and styles
				// already pooled by add, stay as they are.
				canceled = true;
				if (owner != null) owner.dispose();
			}
		});
		JPanel buttonPanel;
		(buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0)))
				.add(SwingUtil.createList(new Component[] { ok, cancelButton,
						modify, sideButtons[0], sideButtons[1] }));
		middlePanel.add(buttonPanel);
		add(middlePanel);

		// With more than two entries the second in name order is shown first, otherwise the first;
		// an empty pool has no index 0 and setSelectedIndex then throws IllegalArgumentException.
		if (styleCombo.getItemCount() > 2) {
			styleCombo.setSelectedIndex(1);
		} else {
			styleCombo.setSelectedIndex(0);
		}
		// Selecting the entry already selected fires no item event, so the shown style fills the rows here.
		formatList.setStyleItem(getSelectedItem());
	}

	public boolean wasCanceled() {
		return canceled;
	}

	/**
	 * Whichever branch runs, the map ends up holding the given status, so the latest call wins;
	 * for example ADDED followed by a row change leaves MODIFIED.
	 */
	void addStyleItem(StyleItem item, Integer status) {
		Integer actualStatus;
		if ((actualStatus = (Integer) modifiedStyleItems.get(item)) == null)
			modifiedStyleItems.put(item, status);
		else if (!actualStatus.equals(status))
			modifiedStyleItems.put(item, status);
	}

	/**
	 * Empties the style's attribute set, then adds one attribute per non-null format, named by its
	 * map key such as "Fill". A name or value the factory rejects falls into the empty catch
	 * blocks, so the style simply lacks that attribute. The argument itself is returned, not a
	 * copy.
	 */
	StyleItem applyFormats(Map formats, StyleItem item) {
		AttributeFactory factory = AttributeFactory.newInstance();
		item.getAttributes().clear();
		Iterator iterator = formats.keySet().iterator();
		while (iterator.hasNext()) {
			String name;
			Format format;
			if ((format = (Format) formats.get(name = (String) iterator.next())) != null) {
				try {
					Attribute at = factory.newAttribute(name, format);
					item.getAttributes().add(at);
				} catch (IllegalAttributeException e1) {} catch (IllegalNameException e2) {} catch (IllegalValueException e3) {} catch (ConstraintViolationException e4) {}
			}
		}
		return item;
	}

	/**
	 * Turns a localized row label into the attribute name used as map key, e.g. the text of
	 * "style.fill" gives "Fill"; any other text throws InvalidArgumentException.
	 */
	String matchGUIName(String name) {
		if (name.equals(uiManager.getText("style.border"))) return "Border";
		if (name.equals(uiManager.getText("style.font"))) return "Font";
		if (name.equals(uiManager.getText("style.stroke"))) return "Stroke";
		if (name.equals(uiManager.getText("style.fill"))) return "Fill";
		if (name.equals(uiManager.getText("style.marker.start")))
			return "MarkerBegin";
		if (name.equals(uiManager.getText("style.marker.end"))) return "MarkerEnd";
		throw new InvalidArgumentException("Unknown Stylename : " + name);
	}

	/**
	 * Reverse of matchGUIName: attribute name to localized label, with the same exception for
	 * unknown names.
	 */
	String matchStyleName(String name) {
		if (name.equals("Border")) return uiManager.getText("style.border");
		if (name.equals("Font")) return uiManager.getText("style.font");
		if (name.equals("Stroke")) return uiManager.getText("style.stroke");
		if (name.equals("Fill")) return uiManager.getText("style.fill");
		if (name.equals("MarkerBegin"))
			return uiManager.getText("style.marker.start");
		if (name.equals("MarkerEnd")) return uiManager.getText("style.marker.end");
		throw new InvalidArgumentException("Unknown Stylename : " + name);
	}

	@Override
	public AbstractPreview getPreview() {
		return null;
	}

	@Override
	public String getFormatName() {
		return "Style";
	}

	/**
	 * Builds the add and remove buttons that buildUi places after OK, cancel and modify.
	 */
	JButton[] getButtons() {
		JButton[] buttons = new JButton[2];
		buttons[0] = new JButton(uiManager.getText("style.add"));
		buttons[0].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obs;
				// Add works only while the combo holds typed text; a selected StyleItem is
				// ignored. The new style takes the typed name, type 0 and the checked rows'
				// formats, is appended, selected, placed in the pool at once and recorded as
				// ADDED.
				if ((obs = styleCombo.getSelectedItem()) != null
						&& obs instanceof String) {
					String name = (String) obs;
					StyleItem it = null;
					try {
						it = formatList.getItem(name);
					} catch (IllegalAttributeException e1) {} catch (IllegalNameException e2) {} catch (IllegalValueException e3) {} catch (ConstraintViolationException e4) {}
					styleCombo.addItem(it);
					styleCombo.setSelectedItem(it);
					StyleItemPool.pool(it);
					addStyleItem(it, FormatStyle.ADDED);
				}
			}
		});
		buttons[1] = new JButton(uiManager.getText("style.remove"));
		buttons[1].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obs;
				if ((obs = styleCombo.getSelectedItem()) != null
						&& obs instanceof StyleItem) {
					// The Default style can't be removed. Removal takes a style out of the combo
					// and records DELETED; the pool is not changed here.
					if (((StyleItem) obs).getName().equals("Default")) return;
					boolean sure = SwingUtil.showConfirmDialog(FormatStyle.this,
							uiManager.getText("style.confirm.delete"),
							uiManager.getText("dialog.question.title"),
							uiManager);
					if (sure) {
						// Removing the selected entry makes the combo model select a neighbouring
						// entry, or none, and the item listener loads that into the rows.
						styleCombo.removeItem(obs);
						addStyleItem((StyleItem) obs, FormatStyle.DELETED);
					}
				}
			}
		});
		return buttons;
	}

	JComboBox createStyleCombo() {
		List styleItems = new ArrayList();

		StyleItem o;
		// The update clause runs after the body, so each pass first fetches the pool entry for the
		// next name and then appends a DefaultStyleItem built from its type, name and attributes.
		for (Iterator iterator = StyleItemPool.names().iterator(); iterator
				.hasNext(); styleItems.add(new DefaultStyleItem(o.getType(),
				o.getName(), o.getAttributes()))) {
			String styleItemName = (String) iterator.next();
			o = StyleItemPool.get(styleItemName);
		}

		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because upper-case
		// letters come first.
		Collections.sort(styleItems, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				StyleItem styleItem1 = (StyleItem) obj1;
				StyleItem styleItem2 = (StyleItem) obj2;
				return styleItem1.getName().compareTo(styleItem2.getName());
			}
		});
		JComboBox box = new JComboBox((StyleItem[]) styleItems
				.toArray(new StyleItem[styleItems.size()])) {

			@Override
			public Dimension getPreferredSize() {
				Dimension dim = super.getPreferredSize();
				// Fixed preferred width of 250 pixels however long the style names are.
				dim.width = 250;
				return dim;
			}

		};
		//setting the renderer for disabling the "default" combo item
		box.setRenderer(new StyleBasicComboBoxRenderer());

		// Editable so a new style name can be typed for the add button.
		box.setEditable(true);
		box.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Only selections load rows; typed text arrives as a String item and leaves the
				// rows as they are.
				if (event.getStateChange() != ItemEvent.DESELECTED) {
					StyleItem item;
					Object o;
					if ((o = event.getItem()) != null && o instanceof StyleItem) {
						item = (StyleItem) o;
						formatList.setStyleItem(item);
					}
				}
			}
		});
		return box;
	}

	public Map getModifiedStyleItems() {
		return modifiedStyleItems;
	}

	/**
	 * Gives every component the largest preferred width while keeping its own height; widths 40,
	 * 55 and 62 all become 62, and an empty array changes nothing. Used so the row name labels
	 * line up.
	 */
	static void fixComponentWidth(JComponent[] components) {
		int maxWidth = -1;
		//determine the max width
		for (int i = 0; i < components.length; i++) {
			maxWidth = Math.max(maxWidth, components[i].getPreferredSize().width);
		}
		for (int i = 0; i < components.length; i++) {
			components[i].setPreferredSize(new Dimension(maxWidth,
					components[i].getPreferredSize().height));
		}
	}

	/**
	 * Six rows in fixed order: font, fill, border, stroke, marker start, marker end.
	 */
	class FormatList extends JPanel {
		private FormatRow fontRow;

		private FormatRow fillRow;

		private FormatRow borderRow;

		private FormatRow strokeRow;

		private FormatRow markerBeginRow;

		private FormatRow markerEndRow;

		FormatList(ActionListener listener) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(new TitledBorder(new EtchedBorder(), uiManager
					.getText("style.style.includes")));
			add(fontRow = new FormatRow(null, uiManager.getText("style.font")));
			add(fillRow = new FormatRow(null, uiManager.getText("style.fill")));
			add(borderRow = new FormatRow(null, uiManager
					.getText("style.border")));
			add(strokeRow = new FormatRow(null, uiManager
					.getText("style.stroke")));
			add(markerBeginRow = new FormatRow(null, uiManager
					.getText("style.marker.start")));
			add(markerEndRow = new FormatRow(null, uiManager
					.getText("style.marker.end")));

			// The shared listener from buildUi fires only on user clicks, not when setFormat
			// changes a check box.
			fontRow.checkBox.addActionListener(listener);
			fillRow.checkBox.addActionListener(listener);
			borderRow.checkBox.addActionListener(listener);
			strokeRow.checkBox.addActionListener(listener);
			markerBeginRow.checkBox.addActionListener(listener);
			markerEndRow.checkBox.addActionListener(listener);
			fixComponentWidth(new JComponent[] { fontRow.getNameLabel(),
					fillRow.getNameLabel(), borderRow.getNameLabel(),
					strokeRow.getNameLabel(), markerBeginRow.getNameLabel(),
					markerEndRow.getNameLabel() });
		}

		/**
		 * Collects checked rows under the attribute names styles use; unchecked rows are left out
		 * even though they keep their last format.
		 */
		Map getSelectedFormats() {
			Map list = new ListMap();
			if (fontRow.isChecked()) list.put("Font", fontRow.getFormat());
			if (fillRow.isChecked()) list.put("Fill", fillRow.getFormat());
			if (borderRow.isChecked()) list.put("Border", borderRow.getFormat());
			if (strokeRow.isChecked()) list.put("Stroke", strokeRow.getFormat());
			if (markerBeginRow.isChecked())
				list.put("MarkerBegin", markerBeginRow.getFormat());
			if (markerEndRow.isChecked())
				list.put("MarkerEnd", markerEndRow.getFormat());
			return list;
		}

		/**
		 * Builds a fresh style of type 0 from the checked rows; unlike applyFormats, a factory
		 * rejection here propagates to the caller.
		 */
		StyleItem getItem(String name) throws IllegalAttributeException,
				IllegalNameException, IllegalValueException,
				ConstraintViolationException {
			AttributeFactory factory = AttributeFactory.newInstance();
			AttributeSet set;
			StyleItem item;
			set = factory.newAttributeSet();
			if (borderRow.isChecked())
				set.add(factory.newAttribute("Border", borderRow.getFormat()));
			if (fillRow.isChecked())
				set.add(factory.newAttribute("Fill", fillRow.getFormat()));
			if (fontRow.isChecked())
				set.add(factory.newAttribute("Font", fontRow.getFormat()));
			if (strokeRow.isChecked())
				set.add(factory.newAttribute("Stroke", strokeRow.getFormat()));
			if (markerBeginRow.isChecked())
				set.add(factory.newAttribute("MarkerBegin", markerBeginRow
						.getFormat()));
			if (markerEndRow.isChecked())
				set.add(factory.newAttribute("MarkerEnd", markerEndRow
						.getFormat()));
			item = new DefaultStyleItem(0, name, set);
			return item;
		}

		void setStyleItem(StyleItem styleItem) {
			// Clearing first unchecks every row, so rows the new style lacks don't keep the
			// previous style's formats.
			clearFormats();
			// A null or empty style leaves every row unchecked; a null style leaves the enabled
			// state unchanged.
			if (styleItem == null || styleItem.getAttributes().size() == 0) {
				// Rows left disabled by the "Default" style are enabled again for any other style.
				if (styleItem != null && !styleItem.getName().equals("Default"))
					setEnabled(true);
				return;
			}
			Iterator iterator = styleItem.getAttributes().iterator();
			while (iterator.hasNext()) {
				Attribute attribute;
				String n = (attribute = (Attribute) iterator.next()).getName();
				// Values that aren't a Format are skipped, and applyFormat ignores names other
				// than the six row names.
				if (attribute.getValue() instanceof Format)
					applyFormat(n, (Format) attribute.getValue());
			}
			// The Default style shows its formats in disabled rows, so it can't be changed through
			// them.
			if (styleItem.getName().equals("Default"))
				setEnabled(false);
			else
				setEnabled(true);
		}

		//override as we have components which could not be disabled but have to
		public void setEnabled(boolean enabled) {
			// JPanel.setEnabled doesn't reach children, so the loop passes the flag to each row,
			// whose own override passes it on to its check box, labels and value component.
			super.setEnabled(enabled);
			for (int i = 0; i < getComponentCount(); i++) {
				Component tmp = getComponent(i);
				tmp.setEnabled(enabled);
			}
		}

		private void applyFormat(String name, Format format) {
			if (name.equals("Fill")) {
				fillRow.setFormat(format);
				return;
			}
			if (name.equals("Border")) {
				borderRow.setFormat(format);
				return;
			}
			if (name.equals("Stroke")) {
				strokeRow.setFormat(format);
				return;
			}
			if (name.equals("Font")) {
				fontRow.setFormat(format);
				return;
			}
			if (name.equals("MarkerBegin")) {
				markerBeginRow.setFormat(format);
				return;
			}
			if (name.equals("MarkerEnd")) {
				markerEndRow.setFormat(format);
				return;
			}
		}

		private void clearFormats() {
			fontRow.setFormat(null);
			fillRow.setFormat(null);
			borderRow.setFormat(null);
			strokeRow.setFormat(null);
			markerBeginRow.setFormat(null);
			markerEndRow.setFormat(null);
		}
	}

	/**
	 * One line holding a check box, name label, description label and a preview component; the
	 * format field keeps the last format while unchecked, so checking again restores it.
	 */
	class FormatRow extends JPanel {
		private JCheckBox checkBox;

		private JLabel nameLabel;

		private JLabel descriptionLabel;

		private Format format;

		private String styleName;

		/**
		 * Shows the current format of this row
		 */
		SwingAttributeEditorComponents.FormatValueComponent valueComponent;

		FormatRow(Format format, String styleName) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 2));
			this.format = format;
			this.styleName = styleName;
			add(checkBox = new JCheckBox(""));
			// Fires both for user clicks and for setSelected calls made by setFormat.
			checkBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					check(checkBox.isSelected());
				}
			});
			add(nameLabel = new JLabel(styleName));

			descriptionLabel = new JLabel(getDescription()) {
				//just set the width more bigger
				public Dimension getPreferredSize() {
					Dimension dim = super.getPreferredSize();
					dim.width = 160;
					return dim;
				}
			};
			add(descriptionLabel);
			valueComponent = getPreviewComponent(styleName);
			add((JComponent) valueComponent);
		}

		void check(boolean b) {
			// Checking reuses the kept format or, if there is none, the default for the row's
			// label; unchecking hides the description and preview but keeps the format.
			if (b) {
				if (getFormat() != null)
					setFormat(getFormat());
				else
					setFormat(getFormat(styleName));
			} else {
				descriptionLabel.setText("");
				((JComponent) valueComponent).setVisible(false);
			}
		}

		//override as we have components which could not be disabled but have to
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			for (int i = 0; i < getComponentCount(); i++) {
				Component tmp = getComponent(i);
				tmp.setEnabled(enabled);
			}
		}

		boolean isChecked() {
			return checkBox.isSelected();
		}

		/**
		 * @return Returns a new Swing format panel depending on the type of the Format.
		 * @description create with a dummy Attribute
		 */
		SwingAttributeEditorComponents.FormatValueComponent getPreviewComponent(
				String styleName) {
			SwingAttributeEditorComponents.FormatValueComponent comp = null;
			Attribute attr = null;
			try {
				// The attribute only carries the default format into the editor component; a
				// factory rejection leaves attr null.
				attr = AttributeFactory.newInstance().newAttribute("unused",
						getFormat(styleName));
			} catch (IllegalNameException e) {} catch (IllegalValueException e) {} catch (ConstraintViolationException e) {}
			// styleName must equal one of the six localized labels; otherwise comp stays null and
			// getPreferredSize below throws NullPointerException.
			if (styleName.equals(uiManager.getText("style.fill"))) {
				comp = new SwingAttributeEditorComponents.PaintFormatPanel(attr);
			} else if (styleName.equals(uiManager.getText("style.border")))
				comp = new SwingAttributeEditorComponents.StrokeFormatPanel(attr);
			else if (styleName.equals(uiManager.getText("style.stroke")))
				comp = new SwingAttributeEditorComponents.StrokeFormatPanel(attr);
			else if (styleName.equals(uiManager.getText("style.font")))
				comp = new SwingAttributeEditorComponents.FontFormatPanel(attr);
			else if ((styleName.equals(uiManager
					.getText("style.marker.start")))
					|| styleName.equals(uiManager.getText("style.marker.end")))
				comp = new SwingAttributeEditorComponents.MarkerFormatPanel(
						attr, uiManager);
			//make the width of the value component a litte bigger
			Dimension dim = ((JComponent) comp).getPreferredSize();
			// Width fixed at 70 pixels, height kept from the component.
			dim.width = 70;
			((JComponent) comp).setPreferredSize(dim);
			return comp;
		}

		/**
		 * Border and stroke share DEFAULT_STROKE_FORMAT and both markers start invisible; a label
		 * matching none of the six gives null.
		 */
		Format getFormat(String styleName) {
			//create default formats
			Format f = null;
			if (styleName.equals(uiManager.getText("style.fill"))) {
				f = PaintFormat.DEFAULT_PAINT_FORMAT_WHITE;
			} else if (styleName.equals(uiManager.getText("style.border")))
				f = StrokeFormat.DEFAULT_STROKE_FORMAT;
			else if (styleName.equals(uiManager.getText("style.stroke")))
				f = StrokeFormat.DEFAULT_STROKE_FORMAT;
			else if (styleName.equals(uiManager.getText("style.font")))
				f = FontFormat.DEFAULT_FONT_FORMAT;
			else if (styleName.equals(uiManager.getText("style.marker.start")))
				f = MarkerFormat.DEFAULT_INVISIBLE_MARKER;
			else if (styleName.equals(uiManager.getText("style.marker.end")))
				f = MarkerFormat.DEFAULT_INVISIBLE_MARKER;
			return f;
		}

		void setChecked() {
			checkBox.setSelected(true);
		}

		/**
		 * A FontFormat with family Serif and size 12 gives "Serif (12)"; paint, marker and stroke
		 * formats get localized style names, and any other kind its canonical description.
		 */
		String getDescription() {
			if (getFormat() == null)
				return "";
			else if (getFormat() instanceof FontFormat) {
				FontFormat df = (FontFormat) getFormat();
				return (new StringBuffer()).append(df.getFamily()).append(" (")
						.append(df.getSize()).append(")").toString();
			} else if (getFormat() instanceof PaintFormat) {
				PaintFormat pf = (PaintFormat) getFormat();
				return getPaintStyleName(pf.getStyle());
			} else if (getFormat() instanceof MarkerFormat) {
				MarkerFormat mf = (MarkerFormat) getFormat();
				return getMarkerStyleName(mf.getType());
			} else if (getFormat() instanceof StrokeFormat) {
				StrokeFormat sf = (StrokeFormat) getFormat();
				return getStrokeStyleName(sf.getStyle());
			} else
				return getFormat().getCanonicalDescription();
		}

		/**
		 * Maps the stroke constant to its identifier via the FormatUtilities tables, "undefined"
		 * if the lookup rejects it, then reads text under "strokeStyle." plus the lower-cased
		 * identifier, e.g. XYZ gives "strokeStyle.xyz". If that text lookup throws, the raw
		 * identifier is shown.
		 */
		private String getStrokeStyleName(int type) {
			String desc = "";
			String id;
			try {
				id = FormatUtilities.getIdentifier(
						FormatUtilities.strokeTypeConstants,
						FormatUtilities.strokeTypeFormats, type);
			} catch (IllegalArgumentException e) {
				id = "undefined";
			}
			try {
				desc = uiManager.getText((new StringBuffer("strokeStyle."))
						.append(id.toLowerCase()).toString());
			} catch (Exception e) {
				desc = id;
			}
			return desc;
		}

		/**
		 * Same two-step lookup as getStrokeStyleName, with the marker tables and the
		 * "markerStyle." prefix.
		 */
		private String getMarkerStyleName(int type) {
			String desc = "";
			String id;
			try {
				id = FormatUtilities.getIdentifier(
						FormatUtilities.markerTypeConstants,
						FormatUtilities.markerTypeFormats, type);

			} catch (IllegalArgumentException e) {
				id = "undefined";
			}
			try {
				desc = uiManager.getText((new StringBuffer("markerStyle."))
						.append(id.toLowerCase()).toString());
			} catch (Exception e) {
				desc = id;

			}
			return desc;
		}

		/**
		 * Same two-step lookup as getStrokeStyleName, with the paint style tables and the
		 * "paintStyle." prefix.
		 */
		private String getPaintStyleName(int type) {
			String desc = "";
			String id;
			try {
				id = FormatUtilities.getIdentifier(
						FormatUtilities.paintStyleConstants,
						FormatUtilities.paintStyleFormats, type);
			} catch (IllegalArgumentException e) {
				id = "undefined";
			}
			try {
				desc = uiManager.getText((new StringBuffer("paintStyle."))
						.append(id.toLowerCase()).toString());
			} catch (Exception e) {
				desc = id;
			}
			return desc;
		}

		Format getFormat() {
			return format;
		}

		/**
		 * Sets this format. If it is null the checkbox is unchecked,
		 * otherwise the FormatValueComponent is shown and the checkbox
		 * checked if not already.
		 * @param format
		 */
		void setFormat(Format format) {
			this.format = format;
			descriptionLabel.setText((new StringBuffer()).append("   ").append(
					getDescription()).toString());
			if (format != null) {
				((JComponent) valueComponent).setVisible(true);
				valueComponent.setFormat(format);
			} else {
				((JComponent) valueComponent).setVisible(false);
			}
			// Changing the check box fires the item listener, which calls check and then setFormat
			// again with the same format; the isSelected tests make that nested call change
			// nothing more, ending the chain.
			if (format == null) {
				if (checkBox.isSelected()) checkBox.setSelected(false);
			} else {
				if (!checkBox.isSelected()) checkBox.setSelected(true);
			}
			// Lays out the outer panel's children again after the label text and value component
			// visibility changed.
			FormatStyle.this.doLayout();
		}

		JLabel getNameLabel() {
			return nameLabel;
		}

	}

	/**
	 * Extending the BasicComboboxrenderer to disable the Default
	 * Item in the combo list. 
	 */
	class StyleBasicComboBoxRenderer extends BasicComboBoxRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// One renderer component serves every cell, so enabled is set both ways; otherwise
			// Default's greyed look would carry over to later cells. Non-StyleItem values keep
			// whatever state was last set.
			Component comp = super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
			//Cast as there are styleitems or null in the combo
			if (value != null && value instanceof StyleItem) {
				StyleItem temp = (StyleItem) value;
				if (temp.getName().equals("Default")) {
					comp.setEnabled(false);
				} else
					comp.setEnabled(true);
			}
			return comp;
		}
	}

	@Override
	public boolean validateFormat() {
		// No checks here; every state is accepted.
		return true;
	}

}
