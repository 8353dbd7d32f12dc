/*
 * Builds the Swing components that show and edit typed attribute values inside JTable cells.
 * getComponentForRendering picks a renderer from the attribute's custom renderer, its enum
 * constraint, or its declared value type. getComponentForEditing returns one of three things: an
 * in-place value component, a component from a popup, or null after a modal dialog or a boolean
 * toggle has already written the new value into the table model. Many components and Class lookups
 * sit in static fields and are reused from cell to cell; both entry points call resetCache first,
 * which drops the cached components when the look and feel class changes. configureComponent then
 * applies the selection, focus and enabled colors, font and border to whichever component was
 * chosen.
 */
package com.fensanix.gui.swing.control.attributeeditor;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.CustomAttribute;
import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeEditorEnvironment;
import com.fensanix.generic.attribute.CustomAttributeRenderer;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.command.Command;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.graphics.Anchor;
import com.fensanix.graphics.Direction;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.StrokePattern;
import com.fensanix.graphics.TextFormatter;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.AttributeEditorUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.DirectionPopupEditor;
import com.fensanix.gui.swing.control.TextPopupEditor;
import com.fensanix.gui.swing.control.attributetable.MetricAttribute;
import com.fensanix.gui.swing.dialog.ColorFormatDialog;
import com.fensanix.gui.swing.dialog.FontFormatDialog;
import com.fensanix.gui.swing.dialog.MarkerFormatDialog;
import com.fensanix.gui.swing.dialog.PaintFormatDialog;
import com.fensanix.gui.swing.dialog.StrokeFormatDialog;
import com.fensanix.gui.swing.dialog.StrokePatternDialog;
import com.fensanix.gui.swing.dialog.TextEditDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Holds only static members; the protected constructor lets subclasses exist while the inherited
 * helpers such as isCustomAttribute stay reachable here.
 */
public class SwingAttributeEditorUtil extends AttributeEditorUtil
{
	/**
	 * Read on every editing call: when true, and the JVM version does not start with "1.3", String
	 * and TextFormatter values are edited in a TextPopupEditor placed over the cell instead of a
	 * modal TextEditDialog.
	 */
	public static boolean USE_TEXT_INPUT_POPUP = false;

	/**
	 * Only subclasses may instantiate this class.
	 */
	protected SwingAttributeEditorUtil()
	{
	}

	/**
	 * Drops the cached components when the look and feel has changed.
	 */
	private static void resetCache()
	{
		// The first call finds lookAndFeelClass null, so it clears fields that are already null
		// and records the class. Later calls clear only when the current look and feel class
		// differs, so components built under the old UI defaults are recreated lazily on their
		// next use.
		if (lookAndFeelClass == null ||
				!lookAndFeelClass.equals(UIManager.getLookAndFeel().getClass()))
		{
			// The constraint key, the listener fields and customComboBox are not cleared here;
			// comboBox still rebuilds because its null check comes first in the rendering branch.
			tableCategoryBackColor = null;
			comboBox = null;
			colorBox = null;
			editingColorBox = null;
			paintRenderer = null;
			rasterBox = null;
			editingRasterBox = null;
			anchorBox = null;
			editingAnchorBox = null;
			textField = null;
			derivedFont = null;
			label = null;
			strokeRenderer = null;
			lineBorder = null;
			editingCommandButton = null;
			commandButton = null;

			// Recorded after clearing, so further calls under the same look and feel skip the
			// reset entirely.
			lookAndFeelClass = UIManager.getLookAndFeel().getClass();
		}
	}

	/**
	 * This method is similar to <code>getTableCellRendererComponent()</code>
	 * method: it prepares the component for rendering the attribute value
	 * to Swing table.
	 * 
	 * @param attribute			Attribute value to render.
	 * @param table				Table to render to.
	 * @param row				Row number to render value to (0-based).
	 * @param column			Column number to render value to (0-based).
	 * @param isSelected		Whether the value is selected.
	 * @param hasFocus			Whether the value inspector has focus.
	 * @param renderer			Renderer used for plain text and number values.
	 * @param isUndefined		True, if attribute value is undefined.
	 * 
	 * @return <code>java.awt.Component</code> to render the value.  
	 */
	public static Component getComponentForRendering(Attribute attribute,
												JTable table,
												int row,
												int column,
												boolean isSelected,
												boolean hasFocus,
												TableCellRenderer renderer,
												boolean isUndefined)
	{
		// Stays null unless a custom renderer supplies a component; null sends control into the
		// built-in type dispatch below.
		Component component = null;

		// Must run before any cached field is read, or a component styled for the previous look
		// and feel would be handed to the table.
		resetCache();

		// May be lowered below, for a custom attribute with no usable editor or for the toString
		// fallback label; at the end it decides the border and faded text applied by
		// configureComponent.
		boolean mutable = attribute.isMutable();
		Object value = attribute.getValue();
		// The dispatch compares the declared type constant, not value.getClass(). Equality is used
		// for exact types, while the Command and Anchor branches use isAssignableFrom, so subtypes
		// match only in those two.
		Class clazz = attribute.getType().getTypeConstant();
		
		Constraint constraint = attribute.getConstraint();
		
		// A TextFormatter is shown by its plain text and treated as a String from here on, so it
		// reaches the String branch that cuts the text at the first newline.
		if (value instanceof TextFormatter)
		{
			value = ((TextFormatter)value).getText();
			// Every Class field below is filled lazily through classForName on first use; the
			// conditional assigns and yields the class in one expression, so later calls skip the
			// lookup.
			clazz = stringClass == null ?
				stringClass = classForName("java.lang.String") :
				stringClass;
		}

		// The cast below requires isCustomAttribute to accept only classes implementing
		// CustomAttribute.
		if (isCustomAttribute(attribute.getClass()))
		{
			CustomAttribute customAttribute = (CustomAttribute)attribute;
			CustomAttributeRenderer customRenderer =
				customAttribute.getRenderer();
			if (customRenderer != null)
			{
				// An undefined value is shown with the EMPTYITEM marker from
				// SwingAttributeEditorComponents instead of the attribute's current value.
				if (isUndefined)
				{
					customRenderer.setValue(SwingAttributeEditorComponents.EMPTYITEM);
				}
				else
				{
					customRenderer.setValue(customAttribute.getValue());
				}

				// Custom renderers must return a java.awt.Component. A non-null result skips the
				// type dispatch but still goes through configureComponent and the undefined step
				// at the end.
				component = (Component)customRenderer.getComponent();
			}

			CustomAttributeEditor customEditor = customAttribute.getEditor();
			// Checked even when no custom renderer exists, so it also disables the built-in
			// renderer chosen below for that attribute.
			if (customEditor == null && !customAttribute.useDefaultEditor())
			{
				// If neither custom editor nor default editor for this attribute
				// exist - the attribute can't be edited.
				mutable = false;
			}

		}

		if (component == null)
		{
			// Undefined numbers, directions, Vector2 values, Strings and TextFormatters render as
			// an empty opaque label rather than a stale value. Enum-constrained attributes skip
			// this so the combo box can show its own undefined state.
			if (isUndefined &&
				(constraint == null || !(constraint instanceof EnumConstraint)) &&
				(value instanceof TextFormatter ||
					clazz.equals(integerClass == null ?
						integerClass =	classForName("java.lang.Integer") :
						integerClass) ||
					clazz.equals(longClass == null ?
						longClass =	classForName("java.lang.Long") :
						longClass) ||
					clazz.equals(doubleClass == null ?
						doubleClass =	classForName("java.lang.Double") :
						doubleClass) ||
					clazz.equals(directionClass == null ?
						directionClass =	classForName("com.fensanix.graphics.Direction") :
						directionClass) ||
					clazz.equals(vector2Class == null ?
						vector2Class =	classForName("com.fensanix.generic.math.Vector2") :
						vector2Class) ||
					clazz.equals(stringClass == null ?
						stringClass =	classForName("java.lang.String") :
						stringClass)))
			{
				// One label serves every undefined cell. A table paints each renderer component as
				// soon as it is returned, so one instance can be reused for the next cell.
				if (label == null)
				{
					label = new JLabel();
					label.setOpaque(true);
				}

				// Returns early, so the label is configured here and never reaches the
				// ValueComponent undefined step at the end.
				configureComponent(table, label, false, isSelected, mutable);
				return label;
			}

			if (constraint != null && constraint instanceof EnumConstraint)
			{
				// The combo is built from the attribute, so a new one is made whenever the
				// constraint instance differs (compared with ==). Attributes sharing one
				// constraint object share the combo, and only its value, undefined flag and
				// enabled state change.
				if (comboBox == null || comboBoxConstraint != constraint)
				{
					comboBox = new SwingAttributeEditorComponents.ComboBox(attribute);
					comboBoxConstraint = constraint;
				}

				comboBox.setValue(value);
				comboBox.setUndefined(isUndefined);
				comboBox.setEnabled(mutable);

				component = comboBox;
			}
			else if (attribute instanceof MetricAttribute)
			{
				// Metric fields are created anew on every render call rather than cached.
				component = new SwingAttributeEditorComponents.MetricField((MetricAttribute)attribute);
			}
			else if ((commandClass == null ?
						commandClass = classForName("com.fensanix.generic.command.Command") :
						commandClass).isAssignableFrom(clazz))
			{
				// One command button is shared by all rendered command cells; each call overwrites
				// its text and enabled state.
				if (commandButton == null)
				{
					commandButton = new SwingAttributeEditorComponents.CommandButton();
				}

				// The cast and getDescription call need a non-null Command value in any attribute
				// whose type is Command or a subtype.
				Command command = (Command)value;
				commandButton.setEnabled(mutable && !isUndefined);
				String text = command.getDescription();
				// Falls back to the command id when the description is null or empty. Example:
				// description "" and id "save" gives the button text "save".
				if (text == null || text.length() == 0)
				{
					text = command.getId();
				}

				commandButton.setText(text);
				component = commandButton;
			}
			else if (clazz.equals(booleanClass == null ?
						booleanClass = classForName("java.lang.Boolean") :
						booleanClass))
			{
				// A fresh BooleanBox is made per call and is given the table, row and column of
				// the cell.
				SwingAttributeEditorComponents.BooleanBox box =
					new SwingAttributeEditorComponents.BooleanBox(attribute, true, table, row, column);
				box.setEnabled(mutable);
				component = box;
			}
			else if (clazz.equals(strokeFormatClass == null ?
						strokeFormatClass =	classForName("com.fensanix.graphics.StrokeFormat") :
						strokeFormatClass))
			{
				// StrokeFormat and StrokePattern share one IconRenderer wrapping a
				// StrokeFormatPanel. Each branch resets the panel state it uses, so rendering one
				// type after the other reuses the same panel.
				if (strokeRenderer == null)
				{
					strokeRenderer = new
						SwingAttributeEditorComponents.IconRenderer(
							new SwingAttributeEditorComponents.StrokeFormatPanel(attribute));
				}
				((SwingAttributeEditorComponents.StrokeFormatPanel)strokeRenderer.getComponent()).setAttribute(attribute);
				((SwingAttributeEditorComponents.StrokeFormatPanel)strokeRenderer.getComponent()).setUndefined(isUndefined);
				// Enables the wrapping renderer; the panel inside gets its attribute and undefined
				// flag above.
				strokeRenderer.setEnabled(mutable);
				component = strokeRenderer;
			}
			else if (clazz.equals(strokePatternClass == null ?
						strokePatternClass = classForName("com.fensanix.graphics.StrokePattern") :
						strokePatternClass))
			{
				// The pattern branch clears the panel's attribute so it draws only from the
				// pattern array set a few lines below.
				if (strokeRenderer == null)
				{
					strokeRenderer = new
					SwingAttributeEditorComponents.IconRenderer(
							new SwingAttributeEditorComponents.StrokeFormatPanel(attribute));
				}
				((SwingAttributeEditorComponents.StrokeFormatPanel)strokeRenderer.getComponent()).setAttribute(null);
				((SwingAttributeEditorComponents.StrokeFormatPanel)strokeRenderer.getComponent()).setUndefined(isUndefined);
				((SwingAttributeEditorComponents.StrokeFormatPanel)strokeRenderer.getComponent()).setPattern(((StrokePattern)value).getPattern());
				strokeRenderer.setEnabled(mutable);
				component = strokeRenderer;
			}
			else if (clazz.equals(rasterWrapperClass == null ?
						rasterWrapperClass = classForName("com.fensanix.graphics.PrimitiveAttributes$RasterWrapper") :
						rasterWrapperClass))
			{
				// Built once from the first value, with a size of the row height minus 4. Later
				// calls only change the value, so a new row height takes effect only after a
				// look-and-feel reset.
				if (rasterBox == null)
				{
					rasterBox = new SwingAttributeEditorComponents.RasterBox(
									(PrimitiveAttributes.RasterWrapper)value,
										null,
										table.getRowHeight() - 4,
										true);
				}

				rasterBox.setValue((PrimitiveAttributes.RasterWrapper)value);
				rasterBox.setUndefined(isUndefined);
				component = rasterBox;
				// Enabled after the assignment; component and rasterBox are the same object here.
				component.setEnabled(mutable);
			}
			else if ((anchorClass == null ?
				anchorClass = classForName("com.fensanix.graphics.Anchor") :
					anchorClass).isAssignableFrom(clazz))
			{
				// Matched with isAssignableFrom, so attribute types that are subclasses of Anchor
				// also render through the cached AnchorBox.
				if (anchorBox == null)
				{
					anchorBox =
							new SwingAttributeEditorComponents.AnchorBox((Anchor)value,
										null,
										table.getRowHeight() - 4);
				}

				anchorBox.setValue(value);
				anchorBox.setUndefined(isUndefined);
				component = anchorBox;
				component.setEnabled(mutable);
			}
			else if (clazz.equals(paintFormatClass == null ?
					paintFormatClass = classForName("com.fensanix.graphics.PaintFormat") :
					paintFormatClass))
			{
				// The paint renderer is cached like the stroke renderer; the attribute is rebound
				// to its panel on every call.
				if (paintRenderer == null)
				{
					paintRenderer = new
					SwingAttributeEditorComponents.IconRenderer(
						new SwingAttributeEditorComponents.PaintFormatPanel(attribute));
				}

				((SwingAttributeEditorComponents.PaintFormatPanel)paintRenderer.getComponent()).setAttribute(attribute);
				((SwingAttributeEditorComponents.PaintFormatPanel)paintRenderer.getComponent()).setUndefined(isUndefined);
				paintRenderer.setEnabled(mutable);
				component = paintRenderer;
			}
			else if (clazz.equals(markerFormatClass == null ?
					markerFormatClass = classForName("com.fensanix.graphics.MarkerFormat") :
					markerFormatClass))
			{
				// Unlike the stroke and paint renderers, the marker, font and AWT Color renderers
				// are created anew on each call.
				SwingAttributeEditorComponents.IconRenderer markerRenderer = new
				SwingAttributeEditorComponents.IconRenderer(
					new SwingAttributeEditorComponents.MarkerFormatPanel(attribute));
				((SwingAttributeEditorComponents.MarkerFormatPanel)markerRenderer.getComponent()).setUndefined(isUndefined);
				markerRenderer.setEnabled(mutable);
				component = markerRenderer;
			}
			else if (clazz.equals(fontFormatClass == null ?
					fontFormatClass = classForName("com.fensanix.graphics.FontFormat") :
					fontFormatClass))
			{
				SwingAttributeEditorComponents.IconRenderer fontRenderer = new
				SwingAttributeEditorComponents.IconRenderer(
					new SwingAttributeEditorComponents.FontFormatPanel(attribute));
				((SwingAttributeEditorComponents.FontFormatPanel)fontRenderer.getComponent()).setUndefined(isUndefined);
				fontRenderer.setEnabled(mutable);
				component = fontRenderer;
			}
			else if (clazz.equals(awtColorClass == null ?
					awtColorClass = classForName("java.awt.Color") :
						awtColorClass))
			{
				SwingAttributeEditorComponents.IconRenderer colorRenderer = new
				SwingAttributeEditorComponents.IconRenderer(
					new SwingAttributeEditorComponents.OneColorPanel(attribute));
				colorRenderer.setEnabled(mutable);
				component = colorRenderer;
			}
			else if (clazz.equals(persistenceColorClass == null ?
					persistenceColorClass = classForName("com.fensanix.generic.persistence.Color") :
					persistenceColorClass))
			{
				// The rendering color box is cached separately from editingColorBox and is built
				// without a UI manager.
				if (colorBox == null)
				{
					colorBox =
						new SwingAttributeEditorComponents.ColorBox(null, table.getRowHeight() - 4);
				}

				// Converts the stored color through its integer RGB value into a java.awt.Color
				// for display.
				colorBox.setSelectedColor(new Color(((com.fensanix.generic.persistence.Color)value).getRGB()));
				// Takes its enabled state from attribute.isMutable() directly rather than from the
				// local mutable flag.
				colorBox.setEnabled(attribute.isMutable());

				component = colorBox;
			}
			else if (clazz.equals(fontClass == null ?
					fontClass = classForName("java.awt.Font") :
					fontClass))
			{
				// java.awt.Font attributes are drawn with the same FontFormatPanel used for
				// FontFormat values.
				SwingAttributeEditorComponents.IconRenderer fontRenderer = new
				SwingAttributeEditorComponents.IconRenderer(
					new SwingAttributeEditorComponents.FontFormatPanel(attribute));
				fontRenderer.setEnabled(mutable);
				component = fontRenderer;
			}
			else if (clazz.equals(integerClass == null ?
						integerClass =	classForName("java.lang.Integer") :
						integerClass) ||
					clazz.equals(longClass == null ?
						longClass =	classForName("java.lang.Long") :
						longClass) ||
					clazz.equals(doubleClass == null ?
						doubleClass =	classForName("java.lang.Double") :
						doubleClass) ||
					clazz.equals(directionClass == null ?
						directionClass =	classForName("com.fensanix.graphics.Direction") :
						directionClass) ||
					clazz.equals(vector2Class == null ?
						vector2Class =	classForName("com.fensanix.generic.math.Vector2") :
						vector2Class) ||
					clazz.equals(stringClass == null ?
						stringClass =	classForName("java.lang.String") :
						stringClass))
			{
				// Only String values are shortened; numbers, directions and Vector2 values go to
				// the caller's renderer unchanged.
				if (clazz.equals(stringClass == null ?
							stringClass =	classForName("java.lang.String") :
							stringClass))
				{
					value = getTextForRendering((String)value);
				}

				// Plain value types are delegated to the caller-supplied TableCellRenderer, which
				// formats the value and handles selection itself before configureComponent
				// restyles it.
				component = renderer.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
			}
			else if (clazz.equals(metricExpressionClass == null ?
					metricExpressionClass = classForName("com.fensanix.generic.util.metric.MetricExpression") :
					metricExpressionClass))
			{
				// Metric expression fields are created anew for each render.
				component = new SwingAttributeEditorComponents.MetricExpressionField((MetricExpression)value);
			}
			else
			{
				// Any other type shows its toString() in a new label. The attribute is marked
				// immutable so configureComponent draws the line border and faded text.
				component = new JLabel(value.toString());
				mutable = false;
			}
		}

		// Every JComponent result, cached or new, is restyled for this row's selection, focus and
		// enabled state, since cached ones still carry the styling of the last cell drawn.
		if (component instanceof JComponent)
		{
			configureComponent(table, (JComponent)component, false,
						isSelected, mutable);
		}

		// Set undefined property.
		if (component instanceof SwingAttributeEditorComponents.ValueComponent)
		{
			// Runs after configureComponent; the early-returned label never reaches this point.
			SwingAttributeEditorComponents.ValueComponent valueComponent = (SwingAttributeEditorComponents.ValueComponent)component;
			valueComponent.setUndefined(isUndefined);
		}

		return component;
	}

	/**
	 * Prepares the editor for the attribute value (the custom editor if one
	 * is specified, otherwise the default editor). Dialog based editors are
	 * shown directly and write the result to the table model.
	 * 
	 * @param attribute			Attribute value to edit.
	 * @param table				Table to edit in.
	 * @param row				Row number of the edited value (0-based).
	 * @param column			Column number of the edited value (0-based).
	 * @param manager			UIManager passed on to editors and dialogs.
	 * @param listener			Listener to notify about value modification.
	 * @param isUndefined		True, if attribute value is undefined.
	 *  
	 * @return The value component for editing, or <code>null</code> if
	 * no in-place editor is used.
	 */
	public static SwingAttributeEditorComponents.ValueComponent getComponentForEditing(Attribute attribute,
												JTable table,
												int row,
												int column,
												com.fensanix.gui.UIManager manager,
												ActionListener listener,
												boolean isUndefined)
	{
		// Stays null when the edit completes inside this call (dialogs, the boolean toggle) or the
		// attribute cannot be edited; callers treat null as having no in-place editor.
		SwingAttributeEditorComponents.ValueComponent component = null;

		// Shares the cache reset with rendering, so the editing boxes are rebuilt after a
		// look-and-feel change too.
		resetCache();

		// Checked before the custom-attribute branch, so a MetricAttribute always gets a new
		// MetricField. The listener added on the field is notified when the user presses Enter.
		if (attribute instanceof MetricAttribute)
		{
			JTextField field = (JTextField)new SwingAttributeEditorComponents.MetricField((MetricAttribute)attribute);
			field.addActionListener(listener);
			field.setAutoscrolls(false);
			field.setEnabled(attribute.isMutable());
			((SwingAttributeEditorComponents.ValueComponent)field).setUndefined(isUndefined);
			return (SwingAttributeEditorComponents.ValueComponent)field;
		}

		Object value = attribute.getValue();
		Class clazz = attribute.getType().getTypeConstant();
		
		if (isCustomAttribute(attribute.getClass()))
		{
			CustomAttribute customAttribute = (CustomAttribute)attribute;
			CustomAttributeEditor customEditor = customAttribute.getEditor();
			if (customEditor != null)
			{
				// The editor is seeded with the attribute's current value before the environment
				// is built.
				customEditor.setValue(customAttribute.getValue());

				// The cast requires the table to implement AttributeEditor; the callback forwards
				// cancel, stop and isEditing to it.
				CustomAttributeEditorEnvironment env =
					new CustomAttributeEditorEnvironment(new CustomAttributeEditorCallback(
									(AttributeEditor) table));
				env.setUIManager(manager);
				env.setAttributeEditorComponent(table);
				// The nearest Frame ancestor found by SwingUtil.findRoot becomes the parent for
				// any window the editor opens.
				Frame parentFrame =
					(Frame)SwingUtil.findRoot(table,
							frameClass == null ?
									frameClass = classForName("java.awt.Frame") :
							frameClass);
				env.setParentFrame(parentFrame);

				// Assign region.
				Rectangle region = table.getCellRect(row, column, false);
				// getCellRect is in table coordinates; converting its top-left corner gives screen
				// coordinates. Example: a cell at (0, 40) in a table whose origin is at screen
				// (200, 300) gives a region starting at (200, 340) with the cell's width and
				// height.
				Point regionPosition = new Point(region.x, region.y);
				SwingUtilities.convertPointToScreen(regionPosition, table);
				env.setRegion(new CustomAttributeEditorEnvironment.EditorRegion(regionPosition.x, regionPosition.y, region.width, region.height));

				// Non-standalone editors are embedded in the cell through a ValueComponentEx
				// wrapper. Standalone editors are shown right here and write the result
				// themselves, leaving component null.
				if (!customEditor.isStandalone())
				{
					Component customComponent = (Component)customEditor.getComponent(env);
					if (customComponent instanceof JComboBox)
					{
						// Only one custom combo is tracked. The listener on the previous combo is
						// removed before switching, so an older combo stops notifying.
						if (customComboBoxListener != null)
						{
							customComboBox.removeItemListener(customComboBoxListener);
						}
						customComboBox = (JComboBox)customComponent;
						// Every item change in the combo is reported to the listener as an
						// ActionEvent with id 0 and an empty command, whose source is the editor
						// component.
						customComboBoxListener = new ItemListener()
							{
								private final ActionListener actionListener = listener;
								private final Component editorComponent = customComponent;

								public void itemStateChanged(ItemEvent e)
								{
									actionListener.actionPerformed(new ActionEvent(editorComponent, 0, ""));
								}
							};
						customComboBox.addItemListener(customComboBoxListener);
					}

					// getValue reads the editor's value and also pushes it into the attribute. If
					// the attribute rejects it, the exception is dropped and the value is still
					// returned to the caller.
					component = new SwingAttributeEditorComponents.ValueComponentEx()
						{

							private final CustomAttributeEditor editorRef = customEditor;
							private final CustomAttribute attributeRef = customAttribute;
							private final Component componentRef = customComponent;

							public Object getValue()
							{
								Object value = editorRef.getValue();
								try
								{
									attributeRef.setValue(value);
								}
								catch (IllegalValueException e)
								{
								}
								catch (ConstraintViolationException e)
								{
								}
								return value;
							}

							public Component getComponent()
							{
								return componentRef;
							}

							public void setUndefined(boolean undefined)
							{
								// Has an effect only when the custom editor itself implements
								// ValueComponent.
								if (editorRef instanceof SwingAttributeEditorComponents.ValueComponent)
								{
									((SwingAttributeEditorComponents.ValueComponent)editorRef).setUndefined(undefined);
								}
							}

						};
					// Set undefined property.
					component.setUndefined(isUndefined);
				}
				else
				{
					// The value is read as soon as showEditor returns, so a standalone editor must
					// have finished its interaction by then.
					customEditor.showEditor(env);
					// Assign value
					if (!customEditor.wasCanceled())
					{
						Object newValue = customEditor.getValue();
						try
						{
							// The attribute is set before the model; if the attribute throws, the
							// model update is skipped.
							customAttribute.setValue(newValue);
							table.getModel().setValueAt(newValue, row, column);
						}
						catch (IllegalValueException e)
						{
						}
						catch (ConstraintViolationException e)
						{
						}
					}
				}

				// For standalone editors this returns null, since component was never assigned.
				return component;
			}
			else if (!customAttribute.useDefaultEditor())
			{
				// A custom attribute with neither a custom editor nor a default editor cannot be
				// edited; other custom attributes fall through to the default editors below.
				return null;
			}
		}

		if (clazz.equals(booleanClass == null ?
				booleanClass = classForName("java.lang.Boolean") :
					booleanClass))
		{
			// Boolean cells toggle at once without any editor: a true value writes FALSE and a
			// false value writes TRUE into the model, then the table is repainted and null is
			// returned.
			Boolean booleanValue = ((Boolean)value).booleanValue() ?
					Boolean.FALSE : Boolean.TRUE;
			table.getModel().setValueAt(booleanValue, row, column);
			table.revalidate();
			table.repaint();
			return null;
		}
		else if ((commandClass == null ?
				commandClass = classForName("com.fensanix.generic.command.Command") :
					commandClass).isAssignableFrom(clazz))
		{
			// Each edit gets a new command button, kept in editingCommandButton.
			editingCommandButton = new SwingAttributeEditorComponents.CommandButton();
			editingCommandButton.setCommand((Command)value);
			editingCommandButton.setEnabled(attribute.isMutable() && !isUndefined);
			return editingCommandButton;
		}
		else if (attribute.getConstraint() != null &&
			(attribute.getConstraint() instanceof EnumConstraint))
		{
			
			// A fresh combo per edit; the listener is notified through the combo's action events.
			JComboBox combo =
				(JComboBox)new SwingAttributeEditorComponents.ComboBox(attribute);
			combo.addActionListener(listener);
			combo.setEnabled(attribute.isMutable());
			((SwingAttributeEditorComponents.ValueComponent)combo).setUndefined(isUndefined);
			return (SwingAttributeEditorComponents.ValueComponent)combo;
		}
		else if (clazz.equals(integerClass == null ?
					integerClass =	classForName("java.lang.Integer") :
					integerClass))
		{
			// Created from the current Integer value; Enter in the field notifies the listener.
			// Long values have no numeric editing branch and reach the generic text editor below.
			JTextField field = (JTextField)new SwingAttributeEditorComponents.IntegerField((Integer)attribute.getValue());
			field.setEnabled(attribute.isMutable());
			field.addActionListener(listener);
			field.setAutoscrolls(false);
			field.setEnabled(attribute.isMutable());
			((SwingAttributeEditorComponents.ValueComponent)field).setUndefined(isUndefined);
			return (SwingAttributeEditorComponents.ValueComponent)field;
		}
		else if (clazz.equals(doubleClass == null ?
					doubleClass =	classForName("java.lang.Double") :
					doubleClass))
		{
			// Same handling as the Integer field, seeded with the current Double value.
			JTextField field = (JTextField)new SwingAttributeEditorComponents.DoubleField((Double)attribute.getValue());
			field.setEnabled(attribute.isMutable());
			field.addActionListener(listener);
			field.setAutoscrolls(false);
			field.setEnabled(attribute.isMutable());
			((SwingAttributeEditorComponents.ValueComponent)field).setUndefined(isUndefined);
			return (SwingAttributeEditorComponents.ValueComponent)field;
		}
		else if (clazz.equals(persistenceColorClass == null ?
					persistenceColorClass =	classForName("com.fensanix.generic.persistence.Color") :
					persistenceColorClass))
		{
			// Cached separately from the rendering color box, created with the UI manager, and
			// without a border so it fills the cell.
			if (editingColorBox == null)
			{
				editingColorBox =
					new SwingAttributeEditorComponents.ColorBox(manager,
								table.getRowHeight() - 4);
				editingColorBox.setBorder(null);
			}

			editingColorBox.setValue(value);
			editingColorBox.setEnabled(attribute.isMutable());
			editingColorBox.setUndefined(isUndefined);
			// The previous edit's listener is removed first, so the reused box notifies only the
			// listener of the current edit.
			if (editingColorBoxListener != null)
			{
				editingColorBox.removeItemListener(editingColorBoxListener);
				editingColorBoxListener = null;
			}
			// No listener is attached when the box is disabled or no listener was given; value
			// changes then go unreported.
			if (editingColorBox.isEnabled() && listener != null)
			{
				editingColorBoxListener = new ItemListener()
				{
					private final SwingAttributeEditorComponents.ColorBox colorBox = editingColorBox;
					private final ActionListener actionListener = listener;

					public void itemStateChanged(ItemEvent e)
					{
						// Choosing a color clears the undefined state before the listener is told.
						colorBox.setUndefined(false);
						actionListener.actionPerformed(new ActionEvent(colorBox, 0, ""));
					}
				};
				editingColorBox.addItemListener(editingColorBoxListener);
			}

			// Painted with the table's selection colors, like the selected cell it replaces.
			editingColorBox.setOpaque(true);
			editingColorBox.setBackground(SwingUtil.getUIColor("Table.selectionBackground", Color.blue));
			editingColorBox.setForeground(SwingUtil.getUIColor("Table.selectionForeground", Color.white));
			return editingColorBox;
		}
		else if (clazz.equals(awtColorClass == null ?
					awtColorClass =	classForName("java.awt.Color") :
					awtColorClass))
		{
			// Immutable AWT colors get no editor; mutable ones are edited in a modal dialog and
			// null is returned afterwards.
			if (!attribute.isMutable())
			{
				return null;
			}

			component = new SwingAttributeEditorComponents.OneColorPanel(attribute);

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
								frameClass == null ?
										frameClass = classForName("java.awt.Frame") :
										frameClass);
			// The result is read after showDialog returns, which relies on the dialog being modal
			// so it has closed by then.
			ColorFormatDialog dialog = new ColorFormatDialog(manager, parent);
			dialog.setModal(true);
			dialog.setColor((Color)attribute.getValue());
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

			// Cancelling leaves the model unchanged; the dialog is disposed on either outcome.
			if (!dialog.wasCancelled())
			{
				table.getModel().setValueAt(dialog.getColor(), row, column);
			}

			dialog.dispose();
			return null;
		}
		else if (clazz.equals(strokeFormatClass == null ?
				strokeFormatClass =	classForName("com.fensanix.graphics.StrokeFormat") :
				strokeFormatClass))
		{
			if (!attribute.isMutable())
			{
				return null;
			}

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
								jFrameClass == null ?
										jFrameClass = classForName("javax.swing.JFrame") :
										jFrameClass);
			StrokeFormatDialog dialog = new StrokeFormatDialog(manager, parent);
			dialog.setModal(true);
			dialog.setStrokeFormat((StrokeFormat)attribute.getValue());
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

			if (!dialog.wasCancelled())
			{
				StrokeFormat strokeFormat = dialog.getStrokeFormat();
				// A null stroke format from the dialog is treated as no change.
				if (strokeFormat != null)
				{
					table.getModel().setValueAt(strokeFormat, row, column);
				}
			}

			dialog.dispose();
			return null;
		}
		else if (clazz.equals(strokePatternClass == null ?
				strokePatternClass =	classForName("com.fensanix.graphics.StrokePattern") :
				strokePatternClass))
		{
			if (!attribute.isMutable())
			{
				return null;
			}

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
								jFrameClass == null ?
										jFrameClass = classForName("javax.swing.JFrame") :
										jFrameClass);
			StrokePatternDialog dialog =
				new StrokePatternDialog(manager, parent);
			// editPattern returns the edited pattern; a null result leaves the model unchanged.
			StrokePattern strokePattern =
				dialog.editPattern((StrokePattern)attribute.getValue());
			if (strokePattern != null && strokePattern != null)
			{
				table.getModel().setValueAt(strokePattern, row, column);
			}
			return null;
		}
		else if (clazz.equals(rasterWrapperClass == null ?
				rasterWrapperClass =	classForName("com.fensanix.graphics.PrimitiveAttributes$RasterWrapper") :
				rasterWrapperClass))
		{
			// Created once with the UI manager and a size of the row height minus 4, then reused
			// for every later raster edit.
			if (editingRasterBox == null)
			{
				editingRasterBox =
					new SwingAttributeEditorComponents.RasterBox((PrimitiveAttributes.RasterWrapper)value,
								manager,
								table.getRowHeight() - 4,
								true);
			}

			if (editingRasterBoxListener != null)
			{
				editingRasterBox.removeItemListener(editingRasterBoxListener);
				editingRasterBoxListener = null;
			}
			if (editingRasterBox.isEnabled() && listener != null)
			{
				editingRasterBoxListener = new ItemListener()
				{
					private final ActionListener actionListener = listener;

					public void itemStateChanged(ItemEvent e)
					{
						// Reads the static editingRasterBox when the event fires, unlike the color
						// box listener, which keeps its box in a final field.
						editingRasterBox.setUndefined(false);
						actionListener.actionPerformed(new ActionEvent(
										editingRasterBox, 0, ""));
					}
				};
				editingRasterBox.addItemListener(editingRasterBoxListener);
			}

			// The element list is reloaded before the value is set, so setValue runs against the
			// refreshed list.
			editingRasterBox.reloadElements();
			editingRasterBox.setValue((PrimitiveAttributes.RasterWrapper)value);
			editingRasterBox.setUndefined(isUndefined);
			return editingRasterBox;
		}
		else if ((anchorClass == null ?
				anchorClass = classForName("com.fensanix.graphics.Anchor") :
					anchorClass).isAssignableFrom(clazz))
		{
			if (editingAnchorBox == null)
			{
				editingAnchorBox =
							new SwingAttributeEditorComponents.AnchorBox((Anchor)value,
										manager,
										table.getRowHeight() - 4);

			}

			// Same swap as for the color box: the old listener goes before a new one is added.
			if (editingAnchorBoxListener != null)
			{
				editingAnchorBox.removeItemListener(editingAnchorBoxListener);
				editingAnchorBoxListener = null;
			}
			if (editingAnchorBox.isEnabled() && listener != null)
			{
				editingAnchorBoxListener = new ItemListener()
				{
					private final ActionListener actionListener = listener;

					public void itemStateChanged(ItemEvent e)
					{
						editingAnchorBox.setUndefined(false);
						actionListener.actionPerformed(new ActionEvent(
										editingAnchorBox, 0, ""));
					}
				};
				editingAnchorBox.addItemListener(editingAnchorBoxListener);
			}

			// Constraint, then elements, then value: the elements are reloaded under the current
			// attribute's constraint before the value is selected among them.
			editingAnchorBox.setConstraint(attribute.getConstraint());
			editingAnchorBox.reloadElements();
			editingAnchorBox.setValue(value);
			editingAnchorBox.setUndefined(isUndefined);
			return editingAnchorBox;
		}
		else if (clazz.equals(paintFormatClass == null ?
				paintFormatClass =	classForName("com.fensanix.graphics.PaintFormat") :
				paintFormatClass))
		{
			if (!attribute.isMutable())
			{
				return null;
			}

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
						jFrameClass == null ?
								jFrameClass = classForName("javax.swing.JFrame") :
								jFrameClass);
			// Unlike the color and stroke dialogs, setModal is not called here; the result is
			// still read once showDialog returns.
			PaintFormatDialog dialog = new PaintFormatDialog(manager, parent);
			dialog.setPaintFormat((PaintFormat)attribute.getValue());
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

			if (!dialog.wasCancelled())
			{
					table.getModel().setValueAt(dialog.getPaintFormat(), row, column);
			}

			dialog.dispose();
			return null;
		}
		else if (clazz.equals(fontFormatClass == null ?
				fontFormatClass =	classForName("com.fensanix.graphics.FontFormat") :
				fontFormatClass))
		{
			if (!attribute.isMutable())
			{
				return null;
			}

			// The panel carries the result: the dialog's font format is set into it, and the
			// panel's getValue is what gets written to the model.
			component = new SwingAttributeEditorComponents.FontFormatPanel(attribute);

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
						jFrameClass == null ?
								jFrameClass = classForName("javax.swing.JFrame") :
								jFrameClass);
			FontFormatDialog dialog = new FontFormatDialog(manager, parent);
			dialog.setFontFormat((FontFormat)attribute.getValue());
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

			if (!dialog.wasCancelled())
			{
				((SwingAttributeEditorComponents.FontFormatPanel)component).setFontFormat(dialog.getFontFormat());
				((SwingAttributeEditorComponents.FontFormatPanel)component).repaint();
				table.getModel().setValueAt(component.getValue(), row, column);
			}

			dialog.dispose();
			return null;
		}
		else if (clazz.equals(markerFormatClass == null ?
				markerFormatClass =	classForName("com.fensanix.graphics.MarkerFormat") :
				markerFormatClass))
		{
			if (!attribute.isMutable())
			{
				return null;
			}

			// Receives the dialog's marker format when the dialog is not cancelled, and is
			// repainted.
			SwingAttributeEditorComponents.MarkerFormatPanel panel = new SwingAttributeEditorComponents.MarkerFormatPanel(attribute);

			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
								jFrameClass == null ?
										jFrameClass = classForName("javax.swing.JFrame") :
										jFrameClass);
			MarkerFormatDialog dialog = new MarkerFormatDialog(manager, parent, 180.0);
			dialog.setMarkerFormat((MarkerFormat)attribute.getValue());
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);
			dialog.dispose();

			if (!dialog.wasCancelled())
			{
				panel.setMarkerFormat(dialog.getMarkerFormat());
				panel.repaint();
				table.getModel().setValueAt(dialog.getMarkerFormat(), row, column);
			}
			return null;
		}
		else if (clazz.equals(metricExpressionClass == null ?
				metricExpressionClass = classForName("com.fensanix.generic.util.metric.MetricExpression") :
					metricExpressionClass))
		{
			// Built with the UI manager and returned without a listener; the caller reads its
			// value when editing stops.
			SwingAttributeEditorComponents.MetricExpressionField textField = new SwingAttributeEditorComponents.MetricExpressionField((MetricExpression)value, manager);
			textField.setUndefined(isUndefined);
			return textField;
		}
		else if (!(value instanceof TextFormatter) &&
				!(value instanceof String))
		{
			if ((directionClass == null ?
					directionClass = classForName("com.fensanix.graphics.Direction") :
						directionClass).isAssignableFrom(clazz))
			{
				// Directions are edited in a DirectionPopupEditor placed over the cell in screen
				// coordinates.
				Direction direction = (Direction)value;
				Rectangle region = table.getCellRect(row, column, false);
				// Example: cell rectangle (0, 40, 120, 18) in a table located at screen (200, 300)
				// becomes (200, 340, 120, 18).
				region.x += table.getLocationOnScreen().x;
				region.y += table.getLocationOnScreen().y;
							
				Window editorWindow = null;
				Component curParent = table;
				// Walks up the parent chain to the first Window ancestor; editorWindow stays null
				// when the table is not inside a window.
				while (editorWindow == null && curParent.getParent() != null)
				{
					curParent = curParent.getParent();
					if (curParent instanceof Window)
					{
						editorWindow = (Window)curParent;
					}
				}
				DirectionPopupEditor popup =
					new DirectionPopupEditor(direction, table, editorWindow, region, manager);
				popup.setUndefined(isUndefined);
				popup.show();
				// The popup is already shown; its cell editor component is what the table embeds.
				return popup.getCellEditorComponent();
			}

			// Any other type, such as Long or Vector2, gets the shared text field filled with
			// toString() and disabled, so the value is visible but cannot be changed.
			component = createTextEditor(attribute.getValue().toString(), listener);
			((Component)component).setEnabled(false);
			component.setUndefined(isUndefined);

			return component;
				
		}
		else
		{
			// The popup path needs both the public flag and a JVM version that does not start with
			// "1.3".
			if (USE_TEXT_INPUT_POPUP && !isOldJvm)
			{
				String text = "";
				if (value instanceof TextFormatter)
				{
					text = ((TextFormatter)value).getText();
				}
				else
				{
					text = (String)value;
				}

				// Same screen-coordinate conversion and window search as in the direction branch.
				Rectangle region = table.getCellRect(row, column, false);
				region.x += table.getLocationOnScreen().x;
				region.y += table.getLocationOnScreen().y;
				Window editorWindow = null;
				Component curParent = table;
				while (editorWindow == null && curParent.getParent() != null)
				{
					curParent = curParent.getParent();
					if (curParent instanceof Window)
					{
						editorWindow = (Window)curParent;
					}
				}
				TextPopupEditor popup =
					new TextPopupEditor(text, table, editorWindow, region);
				popup.setUndefined(isUndefined);
				popup.show();
				return popup.getCellEditorComponent();
			}

			// Otherwise the text is edited in a TextEditDialog and the result goes straight into
			// the model.
			JFrame parent =
				(JFrame)SwingUtil.findRoot(table,
								jFrameClass == null ?
										jFrameClass = classForName("javax.swing.JFrame") :
										jFrameClass);

			TextFormatter textFormatter;
			if (value instanceof TextFormatter)
			{
				// A TextFormatter value is edited in place: setText changes the attribute's own
				// object, which is then stored. A String is wrapped in a temporary formatter and
				// only its text is stored, so the model keeps the type it had.
				textFormatter = (TextFormatter)attribute.getValue();
			}
			else
			{
				textFormatter = new TextFormatter((String)value);
			}
			TextEditDialog dialog = new TextEditDialog(manager, parent,
							textFormatter);
						
			SwingUtil.showDialog(dialog, SwingUtil.HORIZONTAL_POSITIONHINT_CENTER, SwingUtil.VERTICAL_POSITIONHINT_CENTER);

			if (!dialog.wasCanceled())
			{
				textFormatter.setText(dialog.getText());
				if (value instanceof TextFormatter)
				{
					table.getModel().setValueAt(textFormatter, row, column);
				}
				else
				{
					table.getModel().setValueAt(textFormatter.getText(), row, column);
				}
			}

			dialog.dispose();
			return null;
		}
	}

	
	/**
	 * One shared TextField serves every text edit. Each call swaps the previously added listener
	 * for the new one, so a reused field never notifies an earlier edit's listener.
	 */
	private static SwingAttributeEditorComponents.ValueComponent createTextEditor(final String value, final ActionListener listener)
	{
		if (textField == null)
		{
			textField = new SwingAttributeEditorComponents.TextField(value);
		}

		// Set on every call because the field may still hold the previous edit's text.
		textField.setText(value);

		JTextField field = (JTextField)textField;
		if (textFieldListener != null)
		{
			field.removeActionListener(textFieldListener);
		}
		field.addActionListener(listener);
		// Remembered so the next call can remove it before adding its own.
		textFieldListener = listener;
		field.setAutoscrolls(false);

		return textField;
	}
	
	/**
	 * Configures component, prepared for drawing to table.
	 * 
	 * @param table				Table that component is preparing for.
	 * @param component			Component to configure.
	 * @param isCategory		True, if component displays category name.
	 * @param isSelected		True, if the element is selected.
	 * @param isEnabled			True, if the element is enabled.
	 */
	public static void configureComponent(JTable table,
							  JComponent component,
							  boolean isCategory,
							  boolean isSelected,
							  boolean isEnabled)
	{
		// Both colors are picked from UIManager keys, with fallbacks that apply when a key is
		// missing.
		Color back = null;
		Color fore = null;

		// Opaque so the chosen background is actually painted in the cell.
		component.setOpaque(true);

		// Selected elements use the selection colors while the table or its
		// editor component has focus. Otherwise the selection background is
		// blended half-and-half with 'Table.background' (simple elements) or
		// 'Panel.background' (category elements).
		// Unselected category elements use getTableCategoryBackColor(),
		// unselected simple elements use 'Table.background'.

		Font defFont = UIManager.getFont("Table.font");
		if (isCategory)
		{
			// Using default background color for category elements without
			// selection.
			if (derivedFont == null)
			{
				// The table font, made plain at the same size (+0), is cached until the look and
				// feel changes.
				derivedFont = defFont.deriveFont(Font.PLAIN, defFont.getSize() +0);
			}
			component.setFont(derivedFont);
			if (isSelected)
			{
				back = SwingUtil.getUIColor("Table.selectionBackground", Color.blue);
				fore = SwingUtil.getUIColor("Table.selectionForeground", Color.white);
			}
			else
			{
				back = getTableCategoryBackColor();
				fore = SwingUtil.getUIColor("Table.foreground", Color.black);
			}
		}
		else	// Simple element
		{
			// Using default background color for simple elements without
			// selection.
			component.setFont(defFont);

			if (isSelected)
			{
				back = SwingUtil.getUIColor("Table.selectionBackground", Color.blue);
				fore = SwingUtil.getUIColor("Table.selectionForeground", Color.white);
			}
			else
			{
				back = SwingUtil.getUIColor("Table.background", Color.white);
				fore = SwingUtil.getUIColor("Table.foreground", Color.black);
			}
		}
		// Faded selection: the row is selected, the table lacks focus, and either no edit is
		// active or the editor lacks focus. The short-circuit calls getEditorComponent only while
		// the table is editing.
		if (isSelected && !table.hasFocus() && 
			(!table.isEditing() || !table.getEditorComponent().hasFocus()))
		{
			Color background;
			if (!isCategory)
			{
				background = SwingUtil.getUIColor("Table.background",
						Color.white);
			}
			else
			{
				background = SwingUtil.getUIColor("Panel.background",
						Color.gray);
			}
			int blendedRGB =
				ColorUtilities.blend(back.getRGB(), background.getRGB(), 128);
			// Forces alpha to 255, so the blended background is opaque whatever alpha the blend
			// produced.
			blendedRGB |= 0xff000000;
			back = new Color(blendedRGB);
		}

		component.setBackground(back);
		component.setForeground(fore);

		// Built once from the colors just set on the first component configured, weighted 2
		// foreground to 6 background. Example: black on white gives (0*2 + 255*6) / 8 = 191 per
		// channel. The border is shared until the look and feel changes.
		if (lineBorder == null)
		{
			lineBorder = new LineBorder(
				blendColors(component, 2, 6));
		}

		// Both borders are one pixel wide (an EmptyBorder of 1 and a LineBorder of default
		// thickness 1), so switching the enabled state does not shift the cell's content.
		component.setBorder(isEnabled ? emptyBorder : lineBorder);
		if (!isEnabled)
		{
			// Must follow setForeground and setBackground, because it blends the colors just
			// assigned.
			setDisabledColor(component);
		}
	}

	/**
	 * Returns color value for background of painting table category elements.
	 * 
	 * @return <code>java.awt.Color</code> representing category elements
	 * background color.
	 */
	public static Color getTableCategoryBackColor()
	{
		return getTableCategoryBackColor(false);
	}

	/**
	 * Returns color value for background of painting table category elements.
	 * 
	 * @param reset			If true, returned color is re-calculated from
	 * 						the current 'Table.background' and
	 * 						'Panel.background' colors.
	 * @return <code>java.awt.Color</code> representing category elements
	 * background color.
	 */
	public static Color getTableCategoryBackColor(boolean reset)
	{
		// Computed once and cached; a true reset, or resetCache after a look-and-feel change,
		// recomputes it from the current Panel and Table backgrounds, with alpha forced opaque.
		if (reset || tableCategoryBackColor == null)
		{
			int backColor = SwingUtil.getUIColor("Panel.background", Color.gray).getRGB();
			int foreColor = SwingUtil.getUIColor("Table.background", Color.white).getRGB();
			int blendedColor = ColorUtilities.blend(backColor, foreColor, 132) | 0xff000000;
			tableCategoryBackColor = new Color(blendedColor);
		}

		return tableCategoryBackColor;
	}

	/**
	 * Keeps the text up to the first newline and appends "...". Example: "Line one\nLine two"
	 * becomes "Line one..."; "\nabc" becomes "..."; text without a newline is returned unchanged.
	 */
	public static String getTextForRendering(String value)
	{
		String text = value.toString();
		if (text.indexOf('\n') != -1)
		{
			value = text.substring(0, text.indexOf('\n')) + "...";
		}

		return value;
	}

	/**
	 * Returns color of disabled text: a blend of 2 parts of the component's
	 * foreground and 3 parts of its background color.
	 * 
	 * @param component			Component that the text belongs to.
	 * @return <code>java.awt.Color</code> to draw disabled text with.
	 */
	private static Color getDisabledTextColor(Component component)
	{
		return blendColors(component, 2, 3);
	}

	/**
	 * Blends specified component's foreground and background color.
	 * For example (2, 3) means 2/5 parts of foreground and 3/5 parts
	 * of background.
	 * 
	 * @param component				Component whose colors to blend.
	 * @param weightForeground		Weight of foreground.
	 * @param weightBackground		Weight of background.
	 * 
	 * @return Blended <code>java.awt.Color</code> value.
	 */
	private static Color blendColors(Component component, int weightForeground,
								int weightBackground)
	{
		Color fore = component.getForeground();
		Color back = component.getBackground();

		// The sums and the divisor are ints, so the division truncates before conversion to double
		// and floor changes nothing. Weights summing to zero throw ArithmeticException. Example
		// (2, 3) with black on (238, 238, 238): 714 / 5 = 142 per channel.
		double red = (weightForeground * fore.getRed() +
			weightBackground * back.getRed()) /
				(weightForeground + weightBackground);
		double green = (weightForeground * fore.getGreen() +
			weightBackground * back.getGreen()) /
				(weightForeground + weightBackground);
		double blue = (weightForeground * fore.getBlue() +
			weightBackground * back.getBlue()) /
				(weightForeground + weightBackground);
		Color result = new Color((int)Math.floor(red),
				(int)Math.floor(green), (int)Math.floor(blue));
		return result;
	}

	/**
	 * Configures component to be drawn simulating disabled state. 
	 * 
	 * @param component 			<code>AWT.Component</code> to configure.
	 */
	public static void setDisabledColor(Component component)
	{
		// Reads the current foreground, so calling this twice on one component fades the text
		// further each time.
		component.setForeground(getDisabledTextColor(component));
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
	 * message, so the lazy lookups can sit inside expressions with no try/catch.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The constructor records the text and may select it all at once. run later requests focus and
	 * reselects only if the text still matches, so input typed in between is not selected over.
	 */
	public static class InitTextFieldRunnable implements Runnable
	{

		private JTextComponent component;
		private boolean focusOnRun;
		private boolean selectOnRun;
		private String originalText;

		public InitTextFieldRunnable(JTextComponent component, boolean selectOnRun, boolean focusOnRun)
		{
			this.component = component;
			this.focusOnRun = focusOnRun;
			this.selectOnRun = selectOnRun;
			// Snapshot compared in run; it decides whether the selection is redone.
			originalText = component.getText();
			if (selectOnRun)
			{
				component.selectAll();
			}
		}

		public void run()
		{
			if (focusOnRun)
			{
				component.requestFocus();
			}
			// Example: the field held "42" at construction and the user has since typed "7"; the
			// texts differ, so nothing is reselected.
			if (selectOnRun && originalText.equals(component.getText()))
			{
				component.selectAll();
			}

			component.revalidate();
			
		}
	}
	/**
	 * Passes the custom editor's requests to the hosting table. isEditing casts the editor to
	 * JTable, so the object must be both; getComponentForEditing passes the table itself.
	 */
	private static class CustomAttributeEditorCallback implements CustomAttributeEditorEnvironment.Callback
	{
		private final AttributeEditor attributeEditor;

		public CustomAttributeEditorCallback(AttributeEditor attributeEditor)
		{
			this.attributeEditor = attributeEditor;
		}

		public void cancelEditing()
		{
			attributeEditor.cancelEditing();
		}

		public void stopEditing()
		{
			attributeEditor.stopEditing();
		}

		public boolean isEditing()
		{
			return ((JTable)attributeEditor).isEditing();
		}
	};

	/**
	 * Evaluated once when the class loads, from the prefix of the java.vm.version property.
	 */
	private static final boolean isOldJvm = System.getProperty("java.vm.version").startsWith("1.3");

	/**
	 * Shared by every enabled component and never cleared by resetCache.
	 */
	private static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	/**
	 * Created lazily by configureComponent and cleared on look-and-feel changes.
	 */
	private static Border lineBorder = null;

	// Font derived for category elements.
	private static Font derivedFont = null;
	// Label to render undefined values.
	private static JLabel label = null;
	// Text field to edit text items.
	private static SwingAttributeEditorComponents.TextField textField = null;
	/**
	 * The listener currently attached to the shared textField; createTextEditor replaces it on
	 * each call.
	 */
	private static ActionListener textFieldListener = null;
	/**
	 * Listener currently attached to editingColorBox; removed and replaced on each color edit.
	 */
	private static ItemListener editingColorBoxListener = null;
	/**
	 * Listener currently attached to editingRasterBox; swapped on each raster edit.
	 */
	private static ItemListener editingRasterBoxListener = null;
	/**
	 * Listener currently attached to editingAnchorBox; swapped on each anchor edit.
	 */
	private static ItemListener editingAnchorBoxListener = null;
	/**
	 * Last combo box returned by a custom editor, tracked so its item listener can be removed
	 * before the next one is wired.
	 */
	private static JComboBox customComboBox = null;
	private static ItemListener customComboBoxListener = null;
	/**
	 * Identity key for the cached comboBox; a different constraint instance forces a rebuild.
	 */
	private static Constraint comboBoxConstraint = null;
	// A renderer for primitive colors in a table.
	private static SwingAttributeEditorComponents.ColorBox editingColorBox = null, colorBox = null;
	/**
	 * Shared paint renderer; its panel is rebound to each rendered attribute.
	 */
	private static SwingAttributeEditorComponents.IconRenderer paintRenderer = null;
	/**
	 * Shared by the StrokeFormat and StrokePattern rendering branches.
	 */
	private static SwingAttributeEditorComponents.IconRenderer strokeRenderer = null;
	// Combo box for editing enum-based attributes.
	private static SwingAttributeEditorComponents.ComboBox comboBox = null;
	// Rasters chooser
	private static SwingAttributeEditorComponents.RasterBox editingRasterBox = null, rasterBox = null;
	/**
	 * anchorBox renders and editingAnchorBox edits; both are sized from the row height when first
	 * created.
	 */
	private static SwingAttributeEditorComponents.AnchorBox anchorBox = null, editingAnchorBox = null;
	// Command button component.
	private static SwingAttributeEditorComponents.CommandButton editingCommandButton = null;
	// Command button for rendering command.
	private static SwingAttributeEditorComponents.CommandButton commandButton = null;

	/**
	 * Cache behind getTableCategoryBackColor, cleared by resetCache.
	 */
	private static Color tableCategoryBackColor = null;
	/**
	 * Look and feel class seen at the last reset; null until the first rendering or editing call.
	 */
	private static Class lookAndFeelClass = null;
	/**
	 * The Class fields are package-private, filled lazily by classForName, and never cleared,
	 * since a look-and-feel change does not affect them.
	 */
	static Class stringClass = null;
	static Class integerClass = null;
	static Class longClass = null;
	static Class doubleClass = null;
	static Class directionClass = null;
	static Class vector2Class = null;
	static Class commandClass = null;
	static Class booleanClass = null;
	static Class strokeFormatClass = null;
	static Class strokePatternClass = null;
	static Class rasterWrapperClass = null;
	static Class anchorClass = null;
	static Class paintFormatClass = null;
	static Class markerFormatClass = null;
	static Class fontFormatClass = null;
	static Class awtColorClass = null;
	static Class persistenceColorClass = null;
	static Class fontClass = null;
	static Class metricExpressionClass = null;
	static Class frameClass = null;
	static Class jFrameClass = null;
}
