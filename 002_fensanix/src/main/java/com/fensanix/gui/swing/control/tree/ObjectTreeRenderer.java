/*
 * Renders rows of the object tree as JLabels chosen by the row's node type. Edge, node, primitive
 * and format nodes get a label that is built once and kept in a static map keyed by the node.
 * Graph nodes get a fresh "Graph" label, and any other value is drawn through one shared fallback
 * label that borrows the default renderer's icon. Primitive and format labels take their icon and
 * text from the wrapped Primitive or format object. After choosing the component,
 * getTreeCellRendererComponent reapplies opacity, selection colors and the tree font on every
 * call.
 */
package com.fensanix.gui.swing.control.tree;

import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.primitive2D.Ellipse2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Polygon2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.graphics.primitive2D.Rect2D;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.SwingAttributeEditorUtil;
import com.fensanix.gui.swing.icon.CloseIcon;
import com.fensanix.resource.GUIResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ObjectTreeRenderer extends DefaultTreeCellRenderer {
    /**
     * Shared by every renderer instance and keyed by the tree node objects. Each node's label is
     * built on first render and then returned unchanged, so text read from the node is fixed at
     * that point. Raw types mean the getters cast values back to Component.
     */
    static final Map map = new HashMap();

    final Icon closeIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/folder1.png"));
    final Icon openIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/folder2.png"));

    /**
     * Each icon is loaded relative to GUIResource's class location, once per renderer instance.
     */
    final Icon nodeIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/node.png"));
    final Icon edgeIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/edge.png"));
    final Icon labelIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/label.png"));
    final Icon rectIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/rect.png"));
    final Icon polygonIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/polygon.png"));
    final Icon lineIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/line.png"));
    final Icon fontIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/font.png"));
    /**
     * this icon is used for nodes with concrete colors
     */
    final Icon paintIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/paint.png"));
    final Icon strokeIcon = new ImageIcon(GUIResource.class.
            getResource("icons/control/tree/stroke.png"));

    /**
     * Text comes from getLabel on the first call only; later calls return the same cached JLabel
     * even if the node's label has since changed.
     */
    Component getEdgeComponent(VisualEdgeTreeNode edgeTreeNode) {
        Component result;
        if (map.containsKey(edgeTreeNode)) {
            result = (Component) map.get(edgeTreeNode);
        } else {
            JLabel label = new JLabel(edgeTreeNode.getLabel());
            label.setIcon(edgeIcon);
            label.setOpaque(true);
            label.setFont(UIManager.getFont("Tree.font"));
            map.put(edgeTreeNode, label);
            result = label;
        }
        return result;
    }

    /**
     * Same caching scheme as getEdgeComponent, but with the node icon.
     */
    private Component getNodeComponent(VisualNodeTreeNode vtn) {
        Component result;
        if (map.containsKey(vtn)) {
            result = (Component) map.get(vtn);
        } else {
            JLabel label = new JLabel(vtn.getLabel());
            label.setIcon(nodeIcon);
            label.setOpaque(true);
            label.setFont(UIManager.getFont("Tree.font"));
            map.put(vtn, label);
            result = label;
        }
        return result;
    }

    /**
     * Icon and text come from createPrimitiveLabel, so the node's primitive must be non-null.
     */
    private Component getPrimitiveComponent(PrimitiveTreeNode primitiveTreeNode) {
        Component result;
        if (map.containsKey(primitiveTreeNode)) {
            result = (Component) map.get(primitiveTreeNode);
        } else {
            JLabel label = createPrimitiveLabel(primitiveTreeNode.getPrimitive());
            label.setOpaque(true);
            map.put(primitiveTreeNode, label);
            result = label;
        }
        return result;
    }

    /**
     * The label depends only on the format object held as the node's user object.
     */
    private Component getFormatComponent(FormatTreeNode formatTreeNode) {
        Component result;
        if (map.containsKey(formatTreeNode)) {
            result = (Component) map.get(formatTreeNode);
        } else {
            JLabel label = createFormatLabel(formatTreeNode.getUserObject());
            label.setOpaque(true);
            map.put(formatTreeNode, label);
            result = label;
        }
        return result;
    }

    /**
     * Describes a font, paint, stroke or marker format; any other object, including null, yields
     * an empty label with no icon. For a font with family "Serif" and bold set, the text is "Serif
     * bold " followed by the size and "pt".
     */
    private JLabel createFormatLabel(Object obj) {
        JLabel result = new JLabel();
        if (obj instanceof FontFormat) {
            FontFormat f = (FontFormat) obj;
            String text = f.getFamily();
            Font n = AWTDevice.lookupAWTFont(f);
            // canDisplayUpTo returns -1 when the looked-up font can show every character of its
            // family name, and 0 when it fails on the first character. So the 10 pt plain font of
            // that family is set in every case except a first-character failure.
            if (n.canDisplayUpTo(f.getFamily()) != 0) {
                result.setFont(new Font(n.getFamily(), Font.PLAIN, 10));
            }
            if (f.getBold()) {
                text += " bold ";
            }
            if (f.getItalic()) {
                text += " italic ";
            }
            text += "" + f.getSize() + "pt";
            result.setText(text);
            result.setIcon(fontIcon);
        } else if (obj instanceof PaintFormat) {
            PaintFormat pf = (PaintFormat) obj;
            String desc = "";
            // Gives text such as "bg (A) fg (B)  fill solid", where A and B are ColorUtilities
            // strings for the background and foreground colors. The trailing space after the fg
            // part and the leading space before fill produce two spaces there.
            desc += "bg (" + ColorUtilities.toString(pf.getColor()) + ") ";
            desc += "fg (" + ColorUtilities.toString(pf.getColorFore()) + ") ";
            desc += " fill " + getPaintStyleName(pf.getStyle());
            result.setText(desc);
            result.setIcon(paintIcon);
        } else if (obj instanceof StrokeFormat) {
            StrokeFormat sf = (StrokeFormat) obj;
            String desc = getStrokeStyleName(sf.getStyle());
            result.setText(desc);
            result.setIcon(strokeIcon);
        } else if (obj instanceof MarkerFormat) {
            MarkerFormat mf = (MarkerFormat) obj;
            result.setText("Marker ( size: " + mf.getSize() +
                    ", type: " + getMarkerTypeName(mf.getType()) + ")");
        }
        return result;
    }

    /**
     * Looks the type up through FormatUtilities.getIdentifier over the marker constants and their
     * names. A type rejected with IllegalArgumentException is shown as "undefined"; other
     * exceptions propagate.
     */
    private String getMarkerTypeName(int markerType) {
        String result = "";
        try {
            result = FormatUtilities.getIdentifier
                    (FormatUtilities.markerTypeConstants, FormatUtilities.markerTypeFormats,
                            markerType);
        } catch (IllegalArgumentException e) {
            result = "undefined";
        }
        return result;
    }

    /**
     * Any style code outside the listed cases, for example 3, becomes "undefined" rather than
     * raising an error.
     */
    private String getPaintStyleName(int style) {
        String desc = null;
        switch (style) {
            case 0:
                desc = "solid";
                break;
            case 1:
                desc = "gradient";
                break;
            case 2:
                desc = "pattern";
                break;
            case -1:
                desc = "none";
                break;
            default:
                desc = "undefined";
        }
        return desc;
    }

    /**
     * Codes 0 through 5 and -1 have names; any other code, such as 6 or -2, gives "undefined".
     */
    private String getStrokeStyleName(int style) {
        String desc = "";
        switch (style) {
            case 0:
                desc = "normal";
                break;
            case 1:
                desc = "dashed";
                break;
            case 2:
                desc = "dash-dot";
                break;
            case 3:
                desc = "dash-dot-dot";
                break;
            case 4:
                desc = "dotted";
                break;
            case 5:
                desc = "custom";
                break;
            case -1:
                desc = "none";
                break;
            default:
                desc = "undefined";
                break;
        }
        return desc;
    }

    /**
     * Checks run in the order written, and the first matching type wins. Polyline2D shares the
     * line icon and Ellipse2D shares the polygon icon. Other types show their class name with a
     * CloseIcon. The primitive must not be null, because null fails every instanceof test and
     * getClass then throws.
     */
    private JLabel createPrimitiveLabel(Primitive primitive) {
        JLabel result = new JLabel();
        if (primitive instanceof Label2D) {
            result.setText("Label");
            result.setIcon(labelIcon);
        } else if (primitive instanceof Line2D) {
            result.setText("Line");
            result.setIcon(lineIcon);
        } else if (primitive instanceof Polygon2D) {
            result.setText("Polygon");
            result.setIcon(polygonIcon);
        } else if (primitive instanceof Rect2D) {
            result.setText("Rectangle");
            result.setIcon(rectIcon);
        } else if (primitive instanceof Polyline2D) {
            result.setText("Polyline");
            result.setIcon(lineIcon);
        } else if (primitive instanceof Ellipse2D) {
            result.setText("Ellipse");
            result.setIcon(polygonIcon);
        } else {
            result.setText(primitive.getClass().getName());
            result.setIcon(new CloseIcon());
        }
        return result;
    }

    /**
     * One label shared by all renderers for rows that are none of the known node types. isOpaque
     * always reports false, so JLabel's own background fill is skipped. paintComponent fills the
     * background itself before drawing text and icon. The later setOpaque(true) call does not
     * change what isOpaque returns.
     */
    static final JLabel defLabel = new JLabel() {
        protected void paintComponent(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }

        public boolean isOpaque() {
            return false;
        }
    };

    /**
     * Picks a component by node type; a value is handled by the first branch whose type it
     * matches. The styling after the branches applies to every case.
     */
    public Component getTreeCellRendererComponent
            (JTree tree, Object value,
             boolean selected,
             boolean expanded,
             boolean leaf, int row,
             boolean hasFocus) {
        Component result;
        if (value instanceof VisualEdgeTreeNode) {
            result = getEdgeComponent((VisualEdgeTreeNode) value);
        } else if (value instanceof VisualNodeTreeNode) {
            result = getNodeComponent((VisualNodeTreeNode) value);
        } else if (value instanceof VisualGraphTreeNode) {
            // Graph rows get a new, uncached label on each call.
            result = new JLabel("Graph");
        }
        else if (value instanceof PrimitiveTreeNode){
            result = getPrimitiveComponent((PrimitiveTreeNode) value);
        } else if (value instanceof FormatTreeNode) {
            result = getFormatComponent((FormatTreeNode) value);
        } else {
            // The default renderer is called only to obtain its leaf, open or closed icon, which
            // is then copied onto the shared label. value must be non-null, because toString is
            // called on it.
            Component c;
            if ((c = super.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus)) instanceof JLabel) {
                defLabel.setIcon
                        (((JLabel) c).getIcon());
            }

            defLabel.setText(value.toString());
            // Revalidating and resizing to the preferred size fit the shared label to its new text
            // and icon before it is returned.
            defLabel.revalidate();
            defLabel.setSize(defLabel.getPreferredSize());
            result = defLabel;
        }
        ((JComponent) result).setOpaque(true);
        if (selected) {
            result.setForeground(getTextSelectionColor());
            // A selected row in an unfocused tree uses the blended inactive color instead of the
            // full selection background.
            if (tree.hasFocus()) {
                result.setBackground(getBackgroundSelectionColor());
            } else {
                result.setBackground(getInactiveBackgroundSelectionColor());
            }
        } else {
            result.setForeground(getTextNonSelectionColor());
            // Unselected rows use the attribute editor's table category background rather than
            // getBackgroundNonSelectionColor.
            result.setBackground(SwingAttributeEditorUtil.getTableCategoryBackColor(false));
        }
        // Every component ends up in the tree font, whatever font it was built with.
        result.setFont(UIManager.getFont("Tree.font"));
        // Invalidating and then validating lays the component out again after its text, font or
        // colors may have changed.
        result.invalidate();
        result.validate();
        return result;
    }

    /**
     * These color getters override DefaultTreeCellRenderer's. Each reads a look-and-feel color by
     * key through SwingUtil on every call instead of returning a stored field.
     */
    public Color getTextSelectionColor()
    {
        return SwingUtil.getUIColor("Tree.selectionForeground");
    }

    public Color getTextNonSelectionColor() {
        return SwingUtil.getUIColor("Tree.foreground");
    }

    public Color getBackgroundSelectionColor() {
        return SwingUtil.getUIColor("Tree.selectionBackground");
    }

    /**
     * Uses the panel background key rather than a tree key.
     */
    public Color getBackgroundNonSelectionColor() {
        return SwingUtil.getUIColor("Panel.background");
    }

    /**
     * Mixes the selection color and the tree background half and half
     */
    public Color getInactiveBackgroundSelectionColor() {
        // Each channel is averaged and rounded. For example, selection (0, 0, 255) over a white
        // tree background gives (128, 128, 255), since 255 * 0.5 = 127.5 rounds to 128.
        Color selectionColor = getBackgroundSelectionColor();
        Color treeBackground = SwingUtil.getUIColor("Tree.background");

        final Color result;
        return result = new Color(
                (int) java.lang.Math.round((selectionColor.getRed() + treeBackground.getRed()) * 0.5),
                (int) java.lang.Math.round((selectionColor.getGreen() + treeBackground.getGreen()) * 0.5),
                (int) java.lang.Math.round((selectionColor.getBlue() + treeBackground.getBlue()) * 0.5)
        );
    }

    /**
     * Uses the same key as the selection background.
     */
    public Color getBorderSelectionColor() {
        return SwingUtil.getUIColor("Tree.selectionBackground");
    }

    /**
     * The default renderer call in the fallback branch uses this for collapsed non-leaf rows, and
     * getOpenIcon for expanded ones.
     */
    public Icon getClosedIcon() {
        return closeIcon;
    }

    public Icon getOpenIcon() {
        return openIcon;
    }
}
