/*
 * Swing widgets that show and edit one attribute value inside an attribute-editor table. Most of
 * them implement ValueComponent: getValue returns the edited value, or the shared EMPTYITEM marker
 * while the component is flagged undefined. The format panels and OneColorPanel write new values
 * straight into their Attribute, briefly forcing it mutable, and then read back from it for
 * display. Undefined mode ends through one-shot listeners (ComboBoxChangeListener,
 * TextFieldChangeListener) that the components attach themselves; each listener clears the flag on
 * the first real edit and then removes itself. Many of the widgets override getBorder/setBorder or
 * getInsets so that a look-and-feel cannot add frames inside table cells.
 */
package com.fensanix.gui.swing.control.attributeeditor;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.coordinate.ScaleUtilities;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.command.Command;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.constraint.EnumConstraint;
import com.fensanix.generic.constraint.OpenEnumConstraint;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.generic.util.UnsupportedMethodException;
import com.fensanix.generic.util.metric.MetricExpression;
import com.fensanix.generic.util.metric.MetricExpressionParserException;
import com.fensanix.graphics.Anchor;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.PrimitiveAttributes;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.primitive2D.Marker2D;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.AnchorComboBox;
import com.fensanix.gui.swing.control.ColorComboBox;
import com.fensanix.gui.swing.control.DoubleTextField;
import com.fensanix.gui.swing.control.IntegerTextField;
import com.fensanix.gui.swing.control.MetricExpressionTextField;
import com.fensanix.gui.swing.control.RasterComboBox;
import com.fensanix.gui.swing.control.attributetable.MetricAttribute;
import com.fensanix.gui.swing.icon.TriangleIcon;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataListener;

/**
 * This class provides a set of specialized and generic widgets
 * to be used within attribute editors' tables.
 */
public class SwingAttributeEditorComponents {

    // this item is shown in comboboxes representing attributes
    // that are not set in the underlying model objects
    public final static Object EMPTYITEM =
            new Object() {

                // Returns no text, so a combo box or label that shows the marker displays a blank
                // entry.
                public String toString() {
                    return "";
                }

                // Uses identity only, so EMPTYITEM equals nothing but itself; the code below also
                // tests for it with == and !=.
                public boolean equals(final Object o) {
                    if (this == o) {
                        return true;
                    }
                    return false;
                }

                // A constant hash agrees with identity equality, since only the single instance is
                // ever equal to itself.
                public int hashCode() {
                    return 0;
                }
            };

    /**
     * Not meant to be instantiated; the class only groups the nested widget types and the
     * EMPTYITEM marker.
     */
    private SwingAttributeEditorComponents() {
    }

    /**
     * Single-slot model: the selected item is also the only element. ComboBox installs it to show
     * one value without building the full list. Adding or inserting replaces that value, removals
     * do nothing, and listeners are never stored, so views are not told about changes.
     */
    private static class RenderComboBoxModel
            implements ComboBoxModel, MutableComboBoxModel {
        private Object selectedItem;

        public void setSelectedItem(final Object o) {
            selectedItem = o;
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        /**
         * Always reports one element, even while the selected item is still null.
         */
        public int getSize() {
            return 1;
        }

        /**
         * The index is ignored; every position yields the selected item.
         */
        public Object getElementAt(final int i) {
            return selectedItem;
        }

        public void addListDataListener(final ListDataListener listDataListener) {
        }

        public void removeListDataListener(final ListDataListener listDataListener) {
        }

        /**
         * Implementing MutableComboBoxModel lets JComboBox.insertItemAt work while this model is
         * installed; the insert replaces the single value instead of growing a list.
         */
        public void addElement(final Object o) {
            setSelectedItem(o);
        }

        public void removeElement(final Object o) {
        }

        public void insertElementAt(final Object o, final int i) {
            setSelectedItem(o);
        }

        public void removeElementAt(final int i) {
        }
    }

    /**
     * Contract shared by the cell widgets. In every implementation below except CommandButton,
     * getValue returns EMPTYITEM while the undefined flag is set. setUndefined(true) marks the
     * cell as holding no value yet.
     */
    public static interface ValueComponent {

        public Object getValue();

        public void setUndefined(boolean undefined);
    }

    /**
     * Adds getComponent for widgets whose Swing component is reached through the interface; every
     * implementation below returns this.
     */
    public static interface ValueComponentEx extends ValueComponent {

        public Component getComponent();
    }


    /**
     * A ValueComponent whose value is a graphics Format that can be read back and replaced as a
     * whole.
     */
    public static interface FormatValueComponent extends ValueComponent {

        public void setFormat(Format format);

        public Format getFormat();

    }

    /**
     * Button whose value is the Command it runs; the Swing Action is derived from that command via
     * SwingUtil.commandToAction.
     */
    public static class CommandButton extends JButton implements ValueComponentEx {
        private Command command;

        /**
         * Clears the inherited actionListener field, then calls super.setAction directly, because
         * the override below refuses every Action.
         */
        public void setCommand(final Command command) {
            this.command = command;
            actionListener = null;
            super.setAction(SwingUtil.commandToAction(command));
        }

        /**
         * Any code that assigns an Action the usual Swing way fails here, so the command and the
         * button's action cannot drift apart.
         */
        public void setAction(final Action action) {
            throw new UnsupportedMethodException("Use setCommand() instead!");
        }

        /**
         * Fixed colours: setBackground and setForeground calls have no effect on what these
         * getters return, whatever look-and-feel is active.
         */
        public boolean isOpaque() {
            return false;
        }

        public Color getBackground() {
            return Color.lightGray;
        }

        public Color getForeground() {
            return Color.black;
        }

        public Component getComponent() {
            return this;
        }

        public Object getValue() {
            return command;
        }

        /**
         * The undefined state is ignored; getValue always returns the command.
         */
        public void setUndefined(final boolean b) {
        }

    }


    /**
     * Puts a component in the centre of a BorderLayout with a borderless "..." button on the east
     * side. Value calls are forwarded to the wrapped component when it is a ValueComponent.
     */
    public static class IconRenderer2 extends JPanel implements ValueComponent {
        IconRendererButton button;
        private Component wrapped;

        public IconRenderer2(final Component component) {
            this(component, null);
        }

        /**
         * The listener, when given, is attached to the "..." button only, not to the wrapped
         * component.
         */
        public IconRenderer2(final Component component,
                             ActionListener listener) {
            super(new BorderLayout(0, 0));
            wrapped = component;
            add(component, BorderLayout.CENTER);
            button = new IconRendererButton("...");
            button.setContentAreaFilled(false);
            add(button, BorderLayout.EAST);
            if (listener != null) {
                button.addActionListener(listener);
            }
            setBackground(SwingUtil.getUIColor("TextField.background",
                    Color.white));
        }

        /**
         * For a wrapped component that is not a ValueComponent this call is silently ignored,
         * whereas getValue below throws.
         */
        public void setUndefined(final boolean b) {
            if (wrapped instanceof ValueComponent) {
                ((ValueComponent) wrapped).setUndefined(b);
            }
        }

        public Object getValue() {
            if (wrapped instanceof ValueComponent) {
                return ((ValueComponent) wrapped).getValue();
            } else {
                throw new InvalidArgumentException("No ValueComponent available.");
            }
        }

        /**
         * Passes the enabled state on to every child, so the wrapped component and the button
         * enable and disable together.
         */
        public void setEnabled(final boolean b) {
            super.setEnabled(b);
            Component[] components = getComponents();
            for (int i = 0; i < components.length; i++) {
                components[i].setEnabled(b);
            }
        }

        /**
         * Button whose border stays null: getBorder always answers null, and setBorder accepts
         * only null, so a border installed by a look-and-feel is dropped.
         */
        class IconRendererButton extends JButton {

            IconRendererButton(final String s) {
                super(s);
                setBorder(null);
                setBackground(SwingUtil.getUIColor("TextField.background",
                        Color.white));
            }

            public Border getBorder() {
                return null;
            }

            public void setBorder(final Border border) {
                if (border == null) {
                    super.setBorder(border);
                }
            }
        }
    }

    /**
     * Shows a component next to a "..." label in a GridBagLayout; only the component is given
     * horizontal weight, so it takes the extra width.
     */
    public static class IconRenderer extends JPanel {
        private JLabel label;
        private Component component;

        public IconRenderer(final Component component) {
            super(new GridBagLayout());
            setBackground(SwingUtil.getUIColor("TextField.background",
                    Color.white));
            setOpaque(true);
            this.component = component;
            label = new JLabel("...");
            SwingUtil.addToGridBagLayout(this, component,
                    1, 0, 0,
                    1, 1, 1.0, 1.0,
                    new Insets(1, 1, 2, 6));
            SwingUtil.addToGridBagLayout(this, label,
                    3, 1, 0,
                    1, 1, 0.0, 1.0);
        }

        public Component getComponent() {
            return component;
        }

        /**
         * Besides passing the state on to the children, it blanks the "..." label while disabled,
         * so a disabled cell gives no hint that it can be opened.
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            Component[] components = getComponents();
            for (int i = 0; i < components.length; i++) {
                components[i].setEnabled(enabled);
            }
            if (enabled) {
                label.setText("...");
            } else {
                label.setText("");
            }
        }
    }

    /**
     * Right-aligned strip holding one triangle-painted checkbox whose selected state starts at b;
     * the optional listener receives that checkbox's action events.
     */
    public static class CategoryBox extends JPanel {
        public CategoryBox(final boolean b) {
            this(b, null);
        }

        public CategoryBox(final boolean b, ActionListener listener) {
            setFont(UIManager.getFont("Table.font"));
            setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
            setOpaque(true);
            setBackground(SwingUtil.getUIColor("Panel.background", Color.gray));
            final JCheckBox cb = new MyCheckBox();
            cb.setSelected(b);
            if(listener != null) {
                cb.addActionListener(listener);
            }
            add(cb);
        }

        /**
         * Checkbox that paints itself fully: a background fill, then one of two shared static
         * TriangleIcons chosen by the selected state.
         */
        private static class MyCheckBox extends JCheckBox {
            private final static TriangleIcon selectedIcon = new TriangleIcon(1);
            private final static TriangleIcon unselectedIcon = new TriangleIcon(5);

            public MyCheckBox() {
            }

            /**
             * Always claims to be focusable, whatever focusable setting it is given.
             */
            public boolean isFocusable() {
                return true;
            }

            public void paintComponent(final Graphics g) {
                g.setColor(SwingUtil.getUIColor("Panel.background", Color.gray));
                g.fillRect(0, 0, getWidth(), getHeight());
                // Centres a 16-pixel-tall icon area: a height of 20 gives y = (20 - 16) / 2 = 2,
                // and a height of 0 or less gives 4. Heights under 16 give a negative offset, for
                // example 10 gives -3.
                int y = getHeight() <= 0 ? 4 : (getHeight() - 16) / 2;
                g.setColor(SwingUtil.getUIColor("Label.foreground", Color.black));
                if (isSelected()) {
                    selectedIcon.paint(this, g, 4, y);
                } else {
                    unselectedIcon.paint(this, g, 4, y);
                }
            }
        }
    }

    /**
     * Same background, font and layout as CategoryBox but with no checkbox, for rows that need the
     * look without the toggle.
     */
    public static class BlankCategoryBox extends JPanel {
        public BlankCategoryBox() {
            setFont(UIManager.getFont("Table.font"));
            setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
            setOpaque(true);
            setBackground(SwingUtil.getUIColor("Panel.background", Color.gray));
        }
    }

    /**
     * Category header label, opaque on the panel background with a 5-pixel left inset, so it lines
     * up with the category boxes.
     */
    public static class CategoryLabel extends JLabel {
        public CategoryLabel(final String name) {
            super(name);
            setForeground(SwingUtil.getUIColor("MenuItem.foreground", Color.black));
            setBackground(SwingUtil.getUIColor("Panel.background", Color.gray));
            setFont(UIManager.getFont("Table.font"));
            setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
            setOpaque(true);
        }
    }

    /**
     * Label that previews a FontFormat by drawing the resolved font family name in that font and
     * its colour.
     */
    public static class FontFormatPanel extends JLabel
            implements FormatValueComponent {
        private Attribute attribute;
        /**
         * The preview is always derived at this size, not at the format's own size, so row height
         * does not depend on the chosen font size.
         */
        private int fontSize = 12;

        private boolean undefined;

        /**
         * The sample text stays only when no attribute is given; otherwise setFontFormat replaces
         * it with the family name.
         */
        public FontFormatPanel(final Attribute attribute) {
            super("AaBbYyZz");

            this.attribute = attribute;

            setOpaque(false);
            if (attribute != null) {
                setFontFormat((FontFormat) attribute.getValue());
            }
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }

        public void setUndefined(final boolean b) {
            undefined = b;
        }

        /**
         * Resolves the attribute's current FontFormat to an AWT font through AWTDevice, then
         * derives it at fontSize points.
         */
        private Font getAwtFont() {
            final Font font = AWTDevice.lookupAWTFont((FontFormat) attribute.getValue());
            final Font derivedFont = font.deriveFont((float) fontSize);

            return derivedFont;
        }

        private Color getAwtColor() {
            return new Color(((FontFormat) attribute.getValue()).getColor());
        }

        public Format getFormat() {
            return (FontFormat) attribute.getValue();
        }

        public void setFormat(final Format format) {
            setFontFormat((FontFormat) format);
        }

        /**
         * Writes the format into the attribute first, forcing it mutable for the write and then
         * restoring the old flag. Failures are rethrown as DynamicException with a fixed message
         * and no cause attached. The display is then built from the format read back from the
         * attribute, not from the argument.
         */
        public void setFontFormat(FontFormat fontFormat) {
            // apply format to underlying attribute
            try {
                final boolean mutable = attribute.isMutable();
                attribute.setMutable(true);
                attribute.setValue(fontFormat);
                attribute.setMutable(mutable);
            } catch (final IllegalValueException e) {
                throw new DynamicException("illegalvalue for fontpanel");
            } catch (final ConstraintViolationException e) {
                throw new DynamicException("constraint violation for fontpanel");
            }

            // then apply to ourselves
            fontFormat = (FontFormat) getFormat();
            final Font font = getAwtFont();
            setFont(font);
            setForeground(getAwtColor());
            // If the lookup fell back to another family, both names are shown: a requested family
            // "X" resolved to "Dialog" displays as "X (Dialog)".
            if (fontFormat.getFamily().equalsIgnoreCase(font.getFamily())) {
                setText(font.getFamily());
            } else {
                setText(fontFormat.getFamily() + " (" + font.getFamily() + ")");
            }
            repaint();
        }

        /**
         * While undefined nothing is drawn, and since the label is not opaque the cell shows only
         * what lies behind it.
         */
        public void paintComponent(final Graphics ig) {
            if (!undefined) {
                final Graphics2D g = (Graphics2D) ig;
                // setRenderingHints replaces every hint on this Graphics2D with just antialiasing.
                final HashMap hashMap = new HashMap();
                hashMap.put(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHints(hashMap);

                super.paintComponent(ig);
            }
        }
    }

    /**
     * Panel that previews a MarkerFormat by drawing one marker, or a text label for a marker of
     * type -1.
     */
    public static class MarkerFormatPanel extends JPanel
            implements FormatValueComponent {
        private Attribute attribute;

        private boolean undefined;
	/**
	 * Optional; when present it supplies the localized text shown for the invisible marker,
	 * otherwise "None" is drawn.
	 */
	private final com.fensanix.gui.UIManager uiManager;

        public MarkerFormatPanel(final Attribute attribute) {
            this(attribute, null);
        }

        public MarkerFormatPanel(final Attribute attribute,
                                 final com.fensanix.gui.UIManager uiManager) {
            this.attribute = attribute;
            this.uiManager = uiManager;
            setMinimumSize(new Dimension(16, 12));
            setPreferredSize(new Dimension(32, 16));
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }

        public void setUndefined(final boolean b) {
            undefined = b;
        }

        public void setFormat(final Format format) {
            setMarkerFormat((MarkerFormat) format);
        }

        public Format getFormat() {
            return (MarkerFormat) attribute.getValue();
        }

        /**
         * Same write-through as the other format panels: force mutable, set, restore, then
         * repaint. Nothing is cached, because paintComponent reads the value afresh each time.
         */
        public void setMarkerFormat(final MarkerFormat format) {
            // apply format to underlying attribute
            try {
                final boolean mutable = attribute.isMutable();
                attribute.setMutable(true);
                attribute.setValue(format);
                attribute.setMutable(mutable);
            } catch (final IllegalValueException e) {
                throw new DynamicException("illegalvalue for MarkerFormatPanel");
            } catch (final ConstraintViolationException e) {
                throw new DynamicException("constraint violation for MarkerFormatPanel");
            }

            repaint();
        }

        public void paintComponent(final Graphics ig) {
            if (!undefined) {
                final Graphics2D g = (Graphics2D) ig;
                final HashMap hashMap = new HashMap();
                hashMap.put(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHints(hashMap);

                MarkerFormat mf = (MarkerFormat) getValue();
                // Type -1 is drawn as text instead of a shape, so a marker that would be invisible
                // still shows something in the cell.
                if (mf.getType() == -1) {
                    // specially rendering for "invisible marker"
                    final Font f = new Font("Dialog", Font.PLAIN, 10);
                    g.setFont(f);
                    g.setColor(Color.black);
                    String invisibleString = "None";
                    if(uiManager != null) {
                        invisibleString = uiManager.getText("markerStyle.invisible");
                    }
                    SwingUtil.drawString(this, g, invisibleString);
                    return;
                }

                // painting in canonical coordinates
                final Device device = AWTDevice.getDevice(g);
                CoordinateSystem cs = null;
                try {
                    // A linear 0 to 400 coordinate system on both axes is built on every paint;
                    // the marker is drawn into it and mapped onto the panel through
                    // getTransform2D.
                    cs = CoordinateSystemPool
                            .parse(CoordinateSystemUtilities.getCanonicalDescription(
                                    ScaleUtilities.getCanonicalDescription
                                            ("Lin", 0., 400.),
                                    ScaleUtilities.getCanonicalDescription
                                            ("Lin", 0., 400.))
                            );
                } catch (final CoordinateSystemParseException e) {
                }

                // The smaller side sets the marker area so it fits both ways: the preferred 32 x
                // 16 size gives size 16 and centerY 8.
                final int minsize = Math.min(getWidth(), getHeight());
                final double size = minsize;
                final double centerY = getHeight() / 2.0;
                // The device must be initiated before Marker2D paints into it, and it is disposed
                // right after.
                device.initiate();

                Marker2D.paint(device, cs.getTransform2D(centerY, centerY + size,
                        0.0, size),
                        ((MarkerFormat) getValue()).getFormatData(),
                        180.0, 400.0, 200.0);
                device.dispose();
            }
        }
    }

    /**
     * Swatch that fills the panel with the AWT paint built from the attribute's PaintFormat and
     * outlines it in black.
     */
    public static class PaintFormatPanel extends JPanel
            implements FormatValueComponent {
        private Attribute attribute;

        private boolean undefined;

        public PaintFormatPanel(final Attribute attribute) {
            setAttribute(attribute);
            setPreferredSize(new Dimension(36, 20));
        }

        public void setAttribute(Attribute attribute) {
            this.attribute = attribute;
        }

        /**
         * Nothing is drawn while undefined. The previous paint is saved and restored, so the black
         * outline and any later painting on this Graphics are not done with the format's paint.
         */
        public void paintComponent(final Graphics ig) {
            if (!undefined) {
                final Graphics2D g = (Graphics2D) ig;
                final Paint p = AWTDevice.createAWTPaint(null,
                        (PaintFormat) attribute.getValue());
                final Paint op = g.getPaint();
                g.setPaint(p);
                // The fill and the outline use the same width - 1 by height - 1 rectangle, so on a
                // 36 x 20 panel the outline runs along x = 35 and y = 19, just past the filled
                // area.
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                g.setPaint(op);
                g.setColor(Color.black);
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }

        public void setFormat(final Format f) {
            setPaintFormat((PaintFormat) f);
        }

        public Format getFormat() {
            return (PaintFormat) attribute.getValue();
        }

        /**
         * Same write-through as the other format panels; the new value shows only through the
         * repaint, since paintComponent reads the attribute each time.
         */
        public void setPaintFormat(final PaintFormat pf) {
            try {
                final boolean mutable = attribute.isMutable();
                attribute.setMutable(true);
                attribute.setValue(pf);
                attribute.setMutable(mutable);
            } catch (final IllegalValueException e) {
                throw new DynamicException("illegalvalue for PaintFormatPanel");
            } catch (final ConstraintViolationException e) {
                throw new DynamicException("constraint violation for PaintFormatPanel");
            }
            repaint();
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }

        public void setUndefined(final boolean b) {
            undefined = b;
        }
    }

    /**
     * Previews a stroke as a horizontal line, taken either from the attribute's StrokeFormat in
     * its own colour or from a dash pattern set with setPattern and drawn in black.
     */
    public static class StrokeFormatPanel extends JPanel
            implements FormatValueComponent {
        private Attribute attribute;

        private boolean undefined;
        /**
         * Selects the source of the preview: setPattern sets it, while setAttribute,
         * setStrokeFormat and setFormat clear it.
         */
        private boolean patterned;
        /**
         * Kept as given; setPattern stores the caller's array reference, so later changes to that
         * array appear on the next paint.
         */
        private double[] pattern;

        public StrokeFormatPanel(final Attribute attribute) {
            setAttribute(attribute);
            setPreferredSize(new Dimension(36, 20));
            setOpaque(true);
            setBackground(Color.white);
        }

        public void paintComponent(final Graphics ig) {
            // The panel is opaque with a white background, so this call clears the cell even when
            // undefined and nothing else is drawn.
            super.paintComponent(ig);

            if (!undefined) {
                final Graphics2D g = (Graphics2D) ig;

                final StrokeFormat sf;
                final Stroke st;
                if (!patterned) {
                    sf = (StrokeFormat) attribute.getValue();
                    st = AWTDevice.createAWTStroke(sf);
                } else {
                    sf = null;
                    // In pattern mode the StrokeFormat is not read at all, so sf stays null and
                    // the colour branch below must not touch it.
                    st = AWTDevice.createAWTStroke(1, pattern);
                }
                final Stroke ost = g.getStroke();
                if (patterned) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(new Color(sf.getColor()));
                }
                // When no AWT stroke can be made, the line is skipped but the frame is still
                // drawn.
                if (st != null) {
                    g.setStroke(st);
                    // The line runs across the vertical middle with a 1-pixel margin: a 36 x 20
                    // panel draws from (1, 10) to (34, 10).
                    g.drawLine(1, getHeight() / 2, getWidth() - 2, getHeight() / 2);
                }
                g.setStroke(ost);
                g.setColor(Color.black);
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }

        /**
         * setStrokeFormat already clears the pattern flag; clearing it again here has the same
         * result.
         */
        public void setFormat(final Format f) {
            setStrokeFormat((StrokeFormat) f);
            patterned = false;
        }

        public Format getFormat() {
            return (StrokeFormat) attribute.getValue();
        }

        public void setStrokeFormat(final StrokeFormat sf) {
            patterned = false;
            try {
                final boolean mutable = attribute.isMutable();
                attribute.setMutable(true);
                attribute.setValue(sf);
                attribute.setMutable(mutable);
            } catch (final IllegalValueException e) {
                throw new DynamicException("illegalvalue for PaintFormatPanel");
            } catch (final ConstraintViolationException e) {
                throw new DynamicException("constraint violation for PaintFormatPanel");
            }
            repaint();
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }

        public void setUndefined(final boolean b) {
            undefined = b;
        }

        public void setAttribute(final Attribute attribute) {
            this.attribute = attribute;
            patterned = false;
        }

        /**
         * Does not repaint; the pattern appears on the next paint of the panel.
         */
        public void setPattern(final double[] pattern) {
            patterned = true;
            this.pattern = pattern;
        }
    }

    /**
     * Fills the panel with the attribute's colour. The value may be a java.awt.Color or a
     * persistence Color; any other type fails the cast in paintComponent.
     */
    public static class OneColorPanel extends JPanel implements ValueComponent {
        private Attribute attribute;
        private boolean undefined;

        public OneColorPanel(final Attribute attribute) {
            this.attribute = attribute;
            setOpaque(true);
            setBackground(SwingUtil.getUIColor("Table.background", Color.white));
            setPreferredSize(new Dimension(100, 100));
        }

        public void paintComponent(final Graphics ig) {
            final Graphics2D g = (Graphics2D) ig;
            final Color color;
            Object obj = attribute.getValue();
            if (obj instanceof java.awt.Color) {
                color = (Color) attribute.getValue();
            } else {
                final com.fensanix.generic.persistence.Color c =
                        (com.fensanix.generic.persistence.Color) attribute.getValue();
                color = new Color(c.getRGB());
            }
            g.setPaint(color);
            final Dimension dim = getSize();
            // Leaves a 2-pixel strip at the top and bottom: a 20-pixel-high panel fills rows 2 to
            // 17.
            g.fillRect(0, 2, dim.width, dim.height - 4);
        }

        /**
         * Stores an AWT Color, which paintComponent handles through its instanceof branch. The
         * finally block restores the mutable flag even when setValue throws. There is no repaint
         * here.
         */
        public void setColor(final Color color) {
            final boolean mutable = attribute.isMutable();
            attribute.setMutable(true);
            try {
                attribute.setValue(color);
            } catch (final IllegalValueException ive) {
                throw new DynamicException("illegalvalue for OneColorPanel");
            } catch (final ConstraintViolationException cve) {
                throw new DynamicException("constraint violation for OneColorPanel");
            } finally {
                attribute.setMutable(mutable);
            }
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }

        public void setUndefined(final boolean b) {
            undefined = b;
        }

        /**
         * The border is suppressed both ways, so the colour fill is never inset by a frame.
         */
        public Border getBorder() {
            return null;
        }

        public void setBorder(final Border border) {
        }
    }

    // a ComboBox that sorts the values it is
    // provided with
    public static class ComboBox extends JComboBox implements ValueComponent {
        private boolean undefined = false;
        private DefaultComboBoxModel model;
        private RenderComboBoxModel renderModel = new RenderComboBoxModel();

        public ComboBox(final Attribute attribute) {
            // Shows a blank placeholder until setAttribute installs the real alternatives a few
            // lines below.
            renderModel.setSelectedItem("");
            setModel(renderModel);
            setOpaque(false);
            // Goes through setRealBorder because the public setBorder is a no-op; that also keeps
            // a look-and-feel from replacing the line border later.
            setRealBorder(BorderFactory.createLineBorder(SwingUtil
                    .getUIColor("ComboBox.buttonShadow", Color.gray)));
            setAttribute(attribute);
        }

        /**
         * An editable box (an open enum) returns the editor's text as a String, so typed entries
         * that are not in the list come through. A closed box returns the selected object itself.
         */
        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            }

            final Object value;
            if (isEditable()) {
                value = getEditor().getItem().toString();
            } else {
                value = getSelectedItem();
            }
            return value;
        }

        public void setBorder(final Border border) {
        }

        private void setRealBorder(final Border border) {
            super.setBorder(border);
        }

        /**
         * The attribute's constraint must be an EnumConstraint, or the cast fails. The
         * alternatives are copied into a list and sorted before being shown.
         */
        public void setAttribute(Attribute attribute) {
            EnumConstraint cons = (EnumConstraint) attribute.getConstraint();
            Object[] alts = cons.getAlternatives();
            List sorted = new ArrayList();
            for (int i = 0; i < alts.length; i++) {
                sorted.add(alts[i]);
            }
            Collections.sort(sorted, new Comparator() {
                // Same-class Comparables use natural order, so Integers 9 and 10 sort as 9, 10.
                // Mixed types compare by toString, so Integer 10 sorts before String "9", because
                // "10" is less than "9". A null on either side counts as equal.
                public int compare(final Object o1, final Object o2) {
                    int result;
                    if (o1 instanceof Comparable && o2 instanceof Comparable
                            && o1.getClass() == o2.getClass()) {
                        result = ((Comparable) o1).compareTo((Comparable) o2);
                    } else if (o1 != null && o2 != null) {
                        result = o1.toString().compareTo(o2.toString());
                    } else {
                        result = 0;    // key' s attribute not set => equal
                    }
                    return result;
                }
            });
            // Only an OpenEnumConstraint lets the user type values beyond the listed alternatives.
            setEditable(cons instanceof OpenEnumConstraint);
            model = new DefaultComboBoxModel(sorted.toArray());
            // DefaultComboBoxModel accepts a selection that is not in its list, so a current value
            // outside the alternatives is still shown.
            model.setSelectedItem(attribute.getValue());
            setModel(model);
        }

        /**
         * After this the box lists only the given value; setAttribute must be called again to
         * offer the alternatives.
         */
        void setValue(final Object value) {
            renderModel.setSelectedItem(value);
            setModel(renderModel);
        }

        /**
         * When set to true, EMPTYITEM is inserted at the top and selected, and a one-shot listener
         * is attached that clears the flag once the user picks a real item.
         */
        public void setUndefined(final boolean b) {
            undefined = b;
            if (undefined) {
                insertItemAt(EMPTYITEM, 0);
                setSelectedItem(EMPTYITEM);
                new ComboBoxChangeListener(this, this);
            }
        }
    }

    /**
     * Registers itself on the combo box when constructed. The first SELECTED event for an item
     * other than EMPTYITEM clears the undefined flag and removes the listener, so it fires at most
     * once.
     */
    private static class ComboBoxChangeListener implements ItemListener {
        private ValueComponent valueComponent;
        private JComboBox comboBox;

        public ComboBoxChangeListener(final ValueComponent valueComponent,
                                      final JComboBox comboBox) {
            this.comboBox = comboBox;
            this.valueComponent = valueComponent;
            comboBox.addItemListener(this);
        }

        /**
         * Deselection events and re-selecting the EMPTYITEM entry are ignored, so the cell stays
         * undefined until a real choice is made.
         */
        public void itemStateChanged(final ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED
                    && event.getItem() != EMPTYITEM) {
                valueComponent.setUndefined(false);
                comboBox.removeItemListener(this);
            }
        }
    }

    // a real text-field (that acts as an editor, as well)
    public static class TextField extends JTextField implements ValueComponent {
        protected boolean undefined;

        public TextField(final String text) {
            this(text, 15);
        }

        public TextField(final String text, final int columns) {
            super(text, columns);

            setText(text);
            // Applies the table styling once more after construction, including the null border
            // and non-opaque setting from updateUI.
            updateUI();
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return getText();
            }
        }

        /**
         * Setting true clears the text and attaches a key listener that ends undefined mode on the
         * first real keystroke. Setting false leaves the text as it is.
         */
        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setText("");
                new TextFieldChangeListener(this, this);
            }
        }

        /**
         * When opaque, fills the background itself and paints through the UI delegate as
         * non-opaque, then restores the flag, so the delegate does not paint the background a
         * second time.
         */
        protected void paintComponent(final Graphics g) {
            final boolean opaque;
            if (opaque = isOpaque()) {
                setOpaque(false);
                final Rectangle bounds = getBounds();
                g.setColor(getBackground());
                g.fillRect(0, 0, bounds.width, bounds.height);
            }
            super.paintComponent(g);
            if (opaque) {
                setOpaque(opaque);
            }
        }

        /**
         * Reapplies the table colours and font after every look-and-feel change. The disabled text
         * colour is the per-channel average of foreground and background: black on white gives
         * (127, 127, 127) by integer division.
         */
        public void updateUI() {
            super.updateUI();
            setForeground(SwingUtil.getUIColor("Table.foreground", Color.black));
            setBackground(SwingUtil.getUIColor("Table.background", Color.white));
            final Color foreground = getForeground();
            final Color background = getBackground();
            setDisabledTextColor(new Color((foreground.getRed() + background.getRed()) / 2,
                    (foreground.getGreen() + background.getGreen()) / 2,
                    (foreground.getBlue() + background.getBlue()) / 2));
            setOpaque(false);
            setBorder(null);
            setFont(UIManager.getFont("Table.font"));
        }
    }

    /**
     * Pairs a text with its Locale; LocalizedTextField returns one of these as its value.
     */
    public final static class LocalizedText {
        public String text;
        public Locale locale;

        public LocalizedText(final String text,
                             final Locale locale) {
            this.text = text;
            this.locale = locale;
        }
    }

    public static class LocalizedTextField extends TextField {
        private Locale locale;

        public LocalizedTextField(final String s, final int columns,
                                  final Locale locale) {
            super(s, columns);
            this.locale = locale;
        }

        public LocalizedTextField(final String s, final Locale locale) {
            super(s);
            this.locale = locale;
        }

        /**
         * Wraps the text with this field's locale; EMPTYITEM is passed back unchanged, so callers
         * can still test it by identity.
         */
        public Object getValue() {
            final Object result = super.getValue();
            if (result != EMPTYITEM) {
                return new LocalizedText((String) result, locale);
            } else {
                return result;
            }
        }
    }


    /**
     * Shows an integer pixel length from a MetricAttribute converted to the metric's unit.
     * getValue returns the attribute's stored value, not the text shown.
     */
    public static class MetricField extends TextField {
        MetricAttribute attribute;

        public MetricField(final MetricAttribute attribute) {
            super("");
            this.attribute = attribute;
            setText(getMetricValue());
            setBorder(null);
        }

        /**
         * The attribute value must be an Integer. Values of 0 or less display as 0; otherwise the
         * value is divided by the metric's measure value, so 150 with a measure value of 37.5
         * shows 4.0 followed by the unit abbreviation.
         */
        protected String getMetricValue() {
            final int pixlength = ((Integer) attribute.getValue()).intValue();
            double length = 0;
            final CoordinateSystemMetric metric = attribute.getCoordinateSystemMetric();
            if (pixlength > 0) {
                length = pixlength / metric.getMeasureValue();
            }
            final NumberFormat format = NumberFormat
                    .getInstance(Locale.getDefault());
            // Fallback when the default locale has no DecimalFormat: the plain double string plus
            // the full unit name instead of the abbreviation.
            if (!(format instanceof DecimalFormat)) {
                System.err.println("Cannot format value");
                return new StringBuffer().append(length).append(" ")
                        .append(metric.getUnitName()).toString();
            }
            DecimalFormat df = (DecimalFormat) format;
            df.setDecimalSeparatorAlwaysShown(false);
            // The pattern keeps one to three fraction digits and groups thousands with the
            // locale's symbols; in an English locale 1234.5678 shows as 1,234.568.
            df.applyPattern("#,###.0##");
            return new StringBuffer().append(df.format(length)).append(" ")
                    .append(metric.getUnitNameAbbreviation()).toString();

        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return attribute.getValue();
            }
        }
    }

    /**
     * Text cell whose value is a parsed MetricExpression. A parse failure shows an error dialog,
     * restores initialText and yields EMPTYITEM.
     */
    public final static class MetricExpressionField
            extends MetricExpressionTextField
            implements ValueComponent {
        protected boolean undefined;
        private com.fensanix.gui.UIManager uiManager;
        /**
         * Guards processKeyEvent so that a second Enter arriving while the first is still being
         * handled does not parse again.
         */
        private boolean processingKeyEvent;

        public MetricExpressionField(final MetricExpression mexpr) {
            this(mexpr, null);
        }

        public MetricExpressionField(final MetricExpression mexpr,
                                     final com.fensanix.gui.UIManager uiManager) {
            super(mexpr);
            setBorder(null);
            setBackground(SwingUtil.getUIColor("Table.background", Color.white));
            setOpaque(false);
            this.uiManager = uiManager;
        }

        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setText("");
                new TextFieldChangeListener(this, this);
            }
        }

        /**
         * getValue has UI side effects on bad input: it shows an error dialog near the root
         * component and resets the text. Callers that only want to peek should keep this in mind.
         */
        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                try {
                    return getMetricExpression();
                } catch (final MetricExpressionParserException e) {
                    final Component root = SwingUtil.findRoot(this);
                    // The error text is localized when a UIManager was given; the dialog title is
                    // passed as an empty string.
                    SwingUtil.showError(root, uiManager != null
                            ? getErrorMessage(e, uiManager) : getErrorMessage(e),
                            "");
                    setText(initialText);
                    return EMPTYITEM;
                }
            }
        }

        protected void paintComponent(final Graphics g) {
            final boolean opaque;
            if (opaque = isOpaque()) {
                setOpaque(false);
                final Rectangle bounds = getBounds();
                g.setColor(getBackground());
                g.fillRect(0, 0, bounds.width, bounds.height);
            }
            super.paintComponent(g);
            if (opaque) {
                setOpaque(opaque);
            }
        }

        /**
         * On Enter the text is parsed and, if valid, set back as the expression before the event
         * goes on to the usual handling. An invalid entry has already been reported and reset
         * inside getValue.
         */
        protected void processKeyEvent(final KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER && !processingKeyEvent) {
                processingKeyEvent = true;
                final Object mexpr = getValue();
                if (mexpr != null && mexpr instanceof MetricExpression) {
                    setMetricExpression((MetricExpression) mexpr);
                }
                processingKeyEvent = false;
            }
            super.processKeyEvent(e);
        }
    }


    /**
     * Integer cell; while defined, an empty field is reported as "0" through getText.
     */
    public static class IntegerField extends IntegerTextField
            implements ValueComponent {
        private boolean undefined;

        public IntegerField(final int integer) {
            super(integer);
            setOpaque(true);
            setBackground(SwingUtil.getUIColor("Table.background", Color.white));
            setFont(UIManager.getFont("Table.font"));
            setBorder(null);
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return new Integer(getIntValue());
            }
        }


        /**
         * Only defined, empty fields are changed to "0"; while undefined the empty text is
         * returned as is.
         */
        public String getText() {
            if (!undefined && super.getText().length() <= 0) {
                return "0";
            } else {
                return super.getText();
            }
        }

        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setText("");
                new TextFieldChangeListener(this, this);
            }
        }
    }

    /**
     * Double cell with the same undefined handling as IntegerField; an empty field reads as "0.0"
     * while defined.
     */
    public static class DoubleField extends DoubleTextField
            implements ValueComponent {
        private boolean undefined;

        public DoubleField(final double number) {
            super(number);
            setOpaque(true);
            setBackground(SwingUtil.getUIColor("Table.background", Color.white));
            setFont(UIManager.getFont("Table.font"));
            setBorder(null);
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return new Double(getDouble());
            }
        }


        /**
         * Only defined, empty fields are changed to "0.0"; while undefined the empty text is
         * returned as is.
         */
        public String getText() {
            if (!undefined && super.getText().length() <= 0) {
                return "0.0";
            } else {
                return super.getText();
            }
        }

        /**
         * Clearing the text on entry to undefined mode means the "0.0" substitute in getText does
         * not apply until the flag is cleared.
         */
        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setText("");
                new TextFieldChangeListener(this, this);
            }
        }
    }

    /**
     * One-shot listener that attaches itself on construction. The first key that types a character,
     * or Enter, marks the component defined and detaches the listener; keys such as Shift or the
     * arrows leave it undefined.
     */
    private static class TextFieldChangeListener implements KeyListener {
        private ValueComponent valueComponent;
        private JTextField textField;

        public TextFieldChangeListener(final ValueComponent valueComponent,
                                       final JTextField textField) {
            this.textField = textField;
            this.valueComponent = valueComponent;
            textField.addKeyListener(this);
        }

        /**
         * Clears the flag only if the field already holds text when the typed event arrives.
         */
        public void keyTyped(final KeyEvent keyEvent) {
            if (textField.getText().length() > 0) {
                valueComponent.setUndefined(false);
                textField.removeKeyListener(this);
            }
        }

        /**
         * Enter, or any key that carries a character, ends undefined mode and detaches the
         * listener.
         */
        public void keyPressed(final KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER
                    || keyEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                valueComponent.setUndefined(false);
                textField.removeKeyListener(this);
            }
        }

        public void keyReleased(final KeyEvent keyEvent) {
        }
    }

    /**
     * Checkbox cell that hands its painting to an internal JLabel with a custom three-state icon:
     * undefined (grey box with a grey check), selected and unselected.
     */
    public static class BooleanBox extends JCheckBox
            implements ValueComponent {
        private boolean undefined;

        private JLabel label;

        public BooleanBox(final boolean selected) {
            setOpaque(false);
            setSelected(selected);
            setFont(UIManager.getFont("Table.font"));
        }

        /**
         * In table editing mode (selectionMode false) each click clears the undefined flag and
         * stops the table's cell editor at (row, column), so the change is committed at once. The
         * attribute value must be a Boolean.
         */
        public BooleanBox(final Attribute attribute,
                          final boolean selectionMode,
                          final JTable table,
                          final int row,
                          final int column) {
            // Rebuilds the label and its icon before styling, so paint and setOpaque have a label
            // to work on.
            updateUI();
            setOpaque(false);
            setSelected(((Boolean) attribute.getValue()).booleanValue());
            setFont(UIManager.getFont("Table.font"));
            setBorder(null);

            if (!selectionMode) {
                addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setUndefined(false);

                        // fire update
                        table.getCellEditor(row, column).stopCellEditing();
                    }
                });
            }
        }

        /**
         * Entering undefined mode deselects the box, so once the flag is cleared getValue reports
         * false unless the box is clicked.
         */
        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setSelected(false);
            }
        }

        /**
         * Keeps the label's opacity in step with the box; the label may still be null when this is
         * first called, hence the check.
         */
        public void setOpaque(final boolean opaque) {
            super.setOpaque(opaque);
            if (label != null) {
                label.setOpaque(opaque);
            }
        }

        /**
         * The checkbox is never painted itself: its text, colours and bounds are copied to the
         * label on each paint, and the label is painted in its place.
         */
        public void paint(final Graphics g) {
            label.setForeground(getForeground());
            label.setBackground(getBackground());
            label.setText(getText());
            label.setBounds(getBounds());
            ((BooleanBoxIcon) label.getIcon()).setSize(getHeight());
            label.paint(g);
        }

        /**
         * A fresh label and icon are made on every look-and-feel change, which also resets any
         * size the old icon had shrunk to.
         */
        public void updateUI() {
            super.updateUI();
            label = new JLabel();
            label.setBorder(null);
            label.setIcon(new BooleanBoxIcon(this));
            label.setOpaque(false);
            label.setFont(UIManager.getFont("Table.font"));
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return new Boolean(isSelected());
            }
        }

        /**
         * Icon that draws the box according to its owner's undefined flag, selected state and
         * enabled state.
         */
        private static class BooleanBoxIcon implements Icon {
            private int width;
            private int height;

            private BooleanBox box;

            private Color undefinedColor;
            private Color backgroundColor;
            private Color borderColor;
            private Color checkColor;
            private Color disabledColor;

            {
                undefinedColor = new Color(0xCC, 0xCC, 0xCC);
                backgroundColor = new Color(0xFF, 0xFF, 0xFF);
                checkColor = new Color(0x77, 0x77, 0x77);
                borderColor = new Color(0x00, 0x00, 0x00);
                disabledColor =
                        SwingUtil.getUIColor("TextField.inactiveForeground",
                                Color.lightGray);            }

            /**
             * Takes its size from the look-and-feel's checkbox icon when there is one, and falls
             * back to 14 x 14 otherwise.
             */
            public BooleanBoxIcon(final BooleanBox box) {
                this.box = box;
                // take the size from the look and feel's checkbox icon
                final Icon defaultIcon = UIManager.getIcon("CheckBox.icon");
                if (defaultIcon != null) {
                    width = defaultIcon.getIconWidth();
                    height = defaultIcon.getIconHeight();
                    return;
                }

                width = 14;
                height = 14;
            }

            /**
             * Allows the height minus 2 minus the vertical insets, but never more than the current
             * size: a 16-pixel height with insets of 1 and 1 gives 12, so a 14 x 14 icon becomes
             * 12 x 12. Once shrunk, it does not grow back.
             */
            public void setSize(int size) {
                final Insets insets = box.getInsets();

                size -= 2;
                size -= insets.top;
                size -= insets.bottom;

                width = Math.min(size, width);
                height = Math.min(size, height);
            }

            /**
             * Translates to (x, y), fills the inner square, draws the check when needed, frames
             * the box and translates back, so the caller's Graphics is left at its original
             * origin.
             */
            public void paintIcon(final Component c, final Graphics g,
                                  final int x, final int y) {
                g.translate(x, y);

                if (box.undefined) {
                    g.setColor(undefinedColor);
                } else {
                    g.setColor(backgroundColor);
                }

                g.fillRect(1, 1, getIconWidth() - 2, getIconHeight() - 2);

                // An undefined box shows a grey check even when it is not selected, which sets it
                // apart from a plain unchecked box.
                if (box.undefined || box.isSelected()) {
                    final Graphics2D g2 = (Graphics2D) g;

                    if (box.isEnabled()) {
                        if (box.undefined) {
                            g.setColor(checkColor);
                        } else {
                            g.setColor(borderColor);
                        }
                    } else {
                        g.setColor(disabledColor);
                    }

                    final Stroke os = g2.getStroke();
                    g2.setStroke(new BasicStroke(2f));

                    // Three points with a 2-pixel stroke; for a 14 x 14 icon they are (3, 6), (3,
                    // 11) and (11, 3), with 6 = round(14 / 2.0) - 1.
                    g.drawPolyline(new int[]{3,
                            3,
                            getIconWidth() - 3},
                            new int[]{(int) Math.round(getIconHeight() / 2.0) - 1,
                                    getIconHeight() - 3,
                                    3},
                            3);
                    g2.setStroke(os);
                }

                if (box.isEnabled()) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(disabledColor);
                }

                g.drawRect(0, 0, getIconWidth() - 1, getIconHeight() - 1);
                g.translate(-x, -y);
            }

            public int getIconWidth() {
                return width;
            }

            public int getIconHeight() {
                return height;
            }
        }
    }

    /**
     * Colour picker cell whose value is a persistence Color. ValueUpdater keeps it in step with
     * the user's selection, and setValue sets both the stored colour and the shown selection.
     */
    public static class ColorBox
            extends ColorComboBox
            implements ValueComponent {
        private com.fensanix.generic.persistence.Color color;
        private boolean undefined;

        public ColorBox(final com.fensanix.gui.UIManager uiManager,
                        final int optionalColorNumber) {
            super(uiManager, optionalColorNumber);
            addItemListener(new ValueUpdater());
            setContentAreaFilled(false);
        }

        public Border getBorder() {
            return null;
        }

        public void setBorder(final Border border) {
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return color;
            }
        }

        /**
         * The argument must be a persistence Color; its RGB becomes the AWT colour selected in the
         * box.
         */
        public void setValue(final Object object) {
            color = (com.fensanix.generic.persistence.Color) object;
            setSelectedColor(new Color(color.getRGB()));
        }

        public Insets getInsets() {
            return super.getInsets(new Insets(0, 0, 0, 0));
        }

        /**
         * Always reports zero insets in the given object, so the cell content fills the whole
         * cell.
         */
        public Insets getInsets(final Insets result) {
            result.left = 0;
            result.top = 0;
            result.right = 0;
            result.bottom = 0;
            return result;
        }

        /**
         * Undefined mode clears the selection and the stored colour and swaps the line border for
         * an empty one of the same 1-pixel thickness, so the label keeps its size.
         */
        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setSelectedColor(null);
                color = null;
                getItemLabel().setBorder(new EmptyBorder(1, 1, 1, 1));
            } else {
                getItemLabel().setBorder(new LineBorder(Color.black));
            }
        }

        /**
         * Acts only on SELECTED events and converts the chosen AWT colour to a persistence Color
         * by its RGB value.
         */
        private class ValueUpdater implements ItemListener {
            public void itemStateChanged(final ItemEvent itemEvent) {
                if (itemEvent.getID() == ItemEvent.ITEM_STATE_CHANGED
                        && itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    final Color awtColor = (Color) itemEvent.getItem();
                    color = new com.fensanix.generic.persistence.
                            Color(awtColor.getRGB());
                }
            }
        }
    }

    /**
     * Anchor picker cell; its value is the combo box's current Anchor, with the same zero-inset,
     * borderless styling as ColorBox.
     */
    public static class AnchorBox
            extends AnchorComboBox
            implements ValueComponentEx {
        private boolean undefined;

        public AnchorBox(final Anchor anchor,
                         final com.fensanix.gui.UIManager uiManager,
                         final int optionalColorNumber) {
            super(uiManager, optionalColorNumber, anchor);
            setContentAreaFilled(false);
        }

        public Border getBorder() {
            return null;
        }

        public void setBorder(final Border border) {
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                return getAnchor();
            }
        }

        public void setValue(final Object object) {
            setAnchor((Anchor) object);
        }

        public Insets getInsets() {
            return super.getInsets(new Insets(0, 0, 0, 0));
        }

        public Insets getInsets(final Insets result) {
            result.left = 0;
            result.top = 0;
            result.right = 0;
            result.bottom = 0;
            return result;
        }

        /**
         * Undefined mode clears the anchor and swaps the line border for an equally thick empty
         * one; defined mode restores the black line.
         */
        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setAnchor(null);
                getItemLabel().setBorder(new EmptyBorder(1, 1, 1, 1));
            } else {
                getItemLabel().setBorder(new LineBorder(Color.black));
            }
        }

        public Component getComponent() {
            return this;
        }
    }

    /**
     * Raster picker cell whose value is a RasterWrapper around the chosen raster.
     */
    public static class RasterBox
            extends RasterComboBox
            implements ValueComponentEx {
        private boolean undefined;

        public RasterBox(final PrimitiveAttributes.RasterWrapper raster,
                         final com.fensanix.gui.UIManager uiManager,
                         final int optionalColorNumber) {
            this(raster, uiManager, optionalColorNumber, false);
        }

        public RasterBox(final PrimitiveAttributes.RasterWrapper raster,
                         final com.fensanix.gui.UIManager uiManager,
                         final int optionalColorNumber,
                         final boolean showUndefined) {
            // The superclass receives the inverse of showUndefined, so the three-argument
            // constructor passes true.
            super(uiManager, optionalColorNumber, raster.raster, !showUndefined);
            setContentAreaFilled(false);
        }

        public Border getBorder() {
            return null;
        }

        public void setBorder(final Border border) {
        }

        public Object getValue() {
            if (undefined) {
                return EMPTYITEM;
            } else {
                // Each call wraps the current raster in a new RasterWrapper.
                return new PrimitiveAttributes.RasterWrapper(getRaster());
            }
        }

        /**
         * The argument must be a RasterWrapper; only its raster field is applied.
         */
        public void setValue(final Object object) {
            setRaster(((PrimitiveAttributes.RasterWrapper) object).raster);
        }

        public Insets getInsets() {
            return super.getInsets(new Insets(0, 0, 0, 0));
        }

        public Insets getInsets(final Insets result) {
            result.left = 0;
            result.top = 0;
            result.right = 0;
            result.bottom = 0;
            return result;
        }

        public void setUndefined(final boolean undefined) {
            this.undefined = undefined;

            if (undefined) {
                setRaster(null);
                getItemLabel().setBorder(new EmptyBorder(1, 1, 1, 1));
            } else {
                getItemLabel().setBorder(new LineBorder(Color.black));
            }
        }

        public Component getComponent() {
            return this;
        }

        /**
         * Answers the superclass hook with this cell's undefined flag.
         */
        protected boolean internalShouldRenderAsUndefined() {
            return undefined;
        }
    }

}
