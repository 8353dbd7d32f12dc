// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.persistence;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeGroup;
import com.fensanix.composite.CompositeLabel;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.PrimitiveIterator;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Format;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Box2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Polygon2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.graphics.primitive2D.Rect2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Composites and their primitives as attribute lists: type, coordinate system, bounds, style and
 * geometry names, own attributes, primitives (class, box or points, formats by canonical description,
 * label text and settings), line points and sign, group borders and fold state.
 */
public final class CompositePersistence {
    private static final String[] INFO_KEYS = { "GeometryName", "StyleItemName", "GeometryItemName", "Editable" };

    private CompositePersistence() { }

    // ---- writing

    public static AttributeList serialize(BaseComposite c) {
        AttributeList l = Attrs.list();
        if (c == null) return l;
        String type = c instanceof CompositeLine ? "Line" : c instanceof CompositeGroup ? "Group" : c instanceof CompositeLabel ? "Label" : "Composite";
        Attrs.add(l, "Type", type);
        if (c instanceof Composite && ((Composite) c).getCoordinateSystem() != null) {
            Attrs.add(l, "CoordinateSystem", ((Composite) c).getCoordinateSystem().getCanonicalDescription());
        }
        Attrs.add(l, "Bounds", box(c.getBoundingBox()));
        Attrs.add(l, "StyleName", c.getStyleName());
        Attrs.add(l, "GeometryName", c.getGeometryName());
        AttributeSet own = c.getAttributes();
        if (own != null && own.size() > 0) Attrs.add(l, "Attributes", Attrs.copy(own));
        if (!c.isVisible()) Attrs.add(l, "Visible", Boolean.FALSE);
        for (PrimitiveIterator i = c.getPrimitiveIterator(); i.hasNext();) Attrs.add(l, "Primitive", serialize(i.next()));
        if (c instanceof CompositeLine) {
            CompositeLine line = (CompositeLine) c;
            Attrs.add(l, "Coordinates", points(line.getCoordinates()));
            if (line.getReferenceCoordinates() != null) Attrs.add(l, "ReferenceCoordinates", points(line.getReferenceCoordinates()));
            Attrs.add(l, "Stroke", desc(line.getStroke()));
            if (line.getSign() != null && line.getSign().getPrimitiveCount() > 0) {
                Attrs.add(l, "Sign", serialize(line.getSign()));
                Attrs.add(l, "SignVisible", Boolean.valueOf(line.isSignVisible()));
            }
        } else if (c instanceof CompositeGroup) {
            CompositeGroup g = (CompositeGroup) c;
            Attrs.add(l, "ContentBorders", g.getContentBorderLeft() + "," + g.getContentBorderTop() + "," + g.getContentBorderRight() + "," + g.getContentBorderBottom());
            Attrs.add(l, "FoldState", Integer.valueOf(g.getFoldState()));
            Attrs.add(l, "FoldedGeometry", g.getFoldedGeometry());
        }
        return l;
    }

    public static AttributeList serialize(Primitive p) {
        AttributeList l = Attrs.list();
        Attrs.add(l, "Class", p.getClass().getName());
        if (p instanceof Box2D) Attrs.add(l, "Bounds", box(p.getBoundingBox()));
        if (p instanceof Polyline2D) Attrs.add(l, "Coordinates", points(((Polyline2D) p).getCoordinates()));
        if (p instanceof Polygon2D) Attrs.add(l, "Coordinates", points(((Polygon2D) p).getCoordinates()));
        Attrs.add(l, "Paint", desc(p.getPaint()));
        Attrs.add(l, "Stroke", desc(p.getStroke()));
        Attrs.add(l, "Font", desc(p.getFont()));
        if (!p.isVisible()) Attrs.add(l, "Visible", Boolean.FALSE);
        if (p instanceof Label2D) {
            Label2D t = (Label2D) p;
            Attrs.add(l, "Text", t.getText());
            Attrs.add(l, "hAlign", Integer.valueOf(t.getHorizontalAlignment()));
            Attrs.add(l, "vAlign", Integer.valueOf(t.getVerticalAlignment()));
            Attrs.add(l, "FontUnit", Integer.valueOf(t.getFontUnit()));
            Attrs.add(l, "SizeAdjustment", Integer.valueOf(t.getSizeAdjustmentMode()));
            Attrs.add(l, "Editable", Boolean.valueOf(t.isEditable()));
            Attrs.add(l, "Rotation", Double.valueOf(t.getRotation()));
            Attrs.add(l, "TextBackground", desc(t.getTextBackgroundPaint()));
        }
        if (p instanceof Rect2D) {
            Attrs.add(l, "ArcWidth", Integer.valueOf(((Rect2D) p).getArcWidth()));
            Attrs.add(l, "ArcHeight", Integer.valueOf(((Rect2D) p).getArcHeight()));
        }
        if (p instanceof Polyline2D) {
            Attrs.add(l, "MarkerBegin", desc(((Polyline2D) p).getMarkerBegin()));
            Attrs.add(l, "MarkerEnd", desc(((Polyline2D) p).getMarkerEnd()));
        }
        AttributeList info = Attrs.list();
        for (int i = 0; i < INFO_KEYS.length; i++) {
            Object v = p.getInfoValue(INFO_KEYS[i]);
            if (v instanceof String || v instanceof Boolean || v instanceof Number) Attrs.add(info, INFO_KEYS[i], v);
        }
        if (info.size() > 0) Attrs.add(l, "Info", info);
        AttributeSet own = p.getAttributes();
        if (own != null && own.size() > 0) Attrs.add(l, "Attributes", Attrs.copy(own));
        return l;
    }

    private static String desc(Format f) { return f == null ? null : f.getCanonicalDescription(); }

    static String box(Boundary b) { return b == null ? null : b.left + "," + b.top + "," + b.right + "," + b.bottom; }

    static String points(Coordinate[] c) {
        if (c == null) return "";
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < c.length; i++) {
            if (i > 0) s.append(' ');
            s.append(c[i].getX()).append(',').append(c[i].getY());
        }
        return s.toString();
    }

    // ---- reading

    static int[] ints(String s, int n) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length != n) return null;
        int[] r = new int[n];
        try {
            for (int i = 0; i < n; i++) r[i] = (int) Math.round(Double.parseDouble(p[i].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        return r;
    }

    static Coordinate[] coordinates(String s) {
        if (s == null) return null;
        List r = new ArrayList();
        for (StringTokenizer t = new StringTokenizer(s); t.hasMoreTokens();) {
            int[] xy = ints(t.nextToken(), 2);
            if (xy != null) r.add(new Coordinate(xy[0], xy[1]));
        }
        return (Coordinate[]) r.toArray(new Coordinate[r.size()]);
    }

    /** A composite of the stored type (or of the given class when the description has none). */
    public static BaseComposite build(AttributeList l) {
        String type = Attrs.string(l, "Type", "Composite");
        CoordinateSystem cs = null;
        String csd = Attrs.string(l, "CoordinateSystem", null);
        if (csd != null) {
            try {
                cs = CoordinateSystemPool.parse(csd);
            } catch (Exception e) {
                cs = null;
            }
        }
        Composite c;
        if ("Line".equals(type)) c = new CompositeLine();
        else if ("Group".equals(type)) c = new CompositeGroup(cs);
        else if ("Label".equals(type)) c = new CompositeLabel(cs);
        else c = new Composite(cs);
        if (cs != null && "Line".equals(type)) c.setCoordinateSystem(cs);
        fill(c, l);
        return c;
    }

    /** Puts the stored primitives, names, attributes and geometry into c. */
    public static void fill(Composite c, AttributeList l) {
        for (Iterator i = l.get("Primitive"); i.hasNext();) {
            Object v = ((Attribute) i.next()).getValue();
            if (v instanceof AttributeList) {
                Primitive p = buildPrimitive((AttributeList) v);
                if (p != null) c.addPrimitive(p);
            }
        }
        c.setStyleName(Attrs.string(l, "StyleName", null));
        c.setGeometryName(Attrs.string(l, "GeometryName", null));
        Object own = Attrs.value(l, "Attributes");
        if (own instanceof AttributeSet) c.setAttributes(Attrs.copy((AttributeSet) own));
        if (!Attrs.bool(l, "Visible", true)) c.setVisible(false);
        if (c instanceof CompositeLine) {
            CompositeLine line = (CompositeLine) c;
            Coordinate[] pts = coordinates(Attrs.string(l, "Coordinates", null));
            if (pts != null) line.setCoordinates(pts);
            Coordinate[] ref = coordinates(Attrs.string(l, "ReferenceCoordinates", null));
            if (ref != null) line.setReferenceCoordinates(ref);
            String stroke = Attrs.string(l, "Stroke", null);
            if (stroke != null) {
                try {
                    line.setStroke(FormatPool.parseStrokeFormat(stroke));
                } catch (Exception e) {
                    // keep the default stroke
                }
            }
            Object sign = Attrs.value(l, "Sign");
            if (sign instanceof AttributeList) {
                BaseComposite s = build((AttributeList) sign);
                if (s instanceof Composite) line.setSign((Composite) s);
                line.setSignVisible(Attrs.bool(l, "SignVisible", true));
            }
            return;
        }
        if (c instanceof CompositeGroup) {
            CompositeGroup g = (CompositeGroup) c;
            int[] b = ints(Attrs.string(l, "ContentBorders", null), 4);
            if (b != null) {
                g.setContentBorderLeft(b[0]);
                g.setContentBorderTop(b[1]);
                g.setContentBorderRight(b[2]);
                g.setContentBorderBottom(b[3]);
            }
            String folded = Attrs.string(l, "FoldedGeometry", null);
            if (folded != null) g.setFoldedGeometry(folded);
            g.setFoldState(Attrs.integer(l, "FoldState", g.getFoldState()));
        }
        int[] b = ints(Attrs.string(l, "Bounds", null), 4);
        if (b != null) c.setBoundingBox(b[0], b[2], b[1], b[3]);
    }

    public static Primitive buildPrimitive(AttributeList l) {
        Primitive p;
        try {
            p = (Primitive) Class.forName(Attrs.string(l, "Class", Rect2D.class.getName())).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
        int[] b = ints(Attrs.string(l, "Bounds", null), 4);
        if (b != null && p instanceof Box2D) ((Box2D) p).set(b[0], b[1], b[2], b[3]);
        Coordinate[] pts = coordinates(Attrs.string(l, "Coordinates", null));
        if (pts != null && p instanceof Polyline2D) ((Polyline2D) p).setCoordinates(pts);
        if (pts != null && p instanceof Polygon2D) ((Polygon2D) p).setCoordinates(pts);
        try {
            String s;
            if ((s = Attrs.string(l, "Paint", null)) != null) p.setPaint(FormatPool.parsePaintFormat(s));
            if ((s = Attrs.string(l, "Stroke", null)) != null) p.setStroke(FormatPool.parseStrokeFormat(s));
            if ((s = Attrs.string(l, "Font", null)) != null) p.setFontFormat(FormatPool.parseFontFormat(s));
            if (p instanceof Label2D && (s = Attrs.string(l, "TextBackground", null)) != null) ((Label2D) p).setTextBackgroundPaint(FormatPool.parsePaintFormat(s));
            if (p instanceof Polyline2D && (s = Attrs.string(l, "MarkerBegin", null)) != null) ((Polyline2D) p).setMarkerBegin(FormatPool.parseMarkerFormat(s));
            if (p instanceof Polyline2D && (s = Attrs.string(l, "MarkerEnd", null)) != null) ((Polyline2D) p).setMarkerEnd(FormatPool.parseMarkerFormat(s));
        } catch (Exception e) {
            // a format that can't be parsed keeps the primitive's default
        }
        if (!Attrs.bool(l, "Visible", true)) p.setVisible(false);
        if (p instanceof Label2D) {
            Label2D t = (Label2D) p;
            t.setText(Attrs.string(l, "Text", ""));
            t.setHorizontalAlignment(Attrs.integer(l, "hAlign", t.getHorizontalAlignment()));
            t.setVerticalAlignment(Attrs.integer(l, "vAlign", t.getVerticalAlignment()));
            t.setFontUnit(Attrs.integer(l, "FontUnit", t.getFontUnit()));
            t.setSizeAdjustmentMode(Attrs.integer(l, "SizeAdjustment", t.getSizeAdjustmentMode()));
            t.setEditable(Attrs.bool(l, "Editable", t.isEditable()));
            t.setRotation(Attrs.number(l, "Rotation", t.getRotation()));
        }
        if (p instanceof Rect2D) ((Rect2D) p).setArc(Attrs.integer(l, "ArcWidth", 0), Attrs.integer(l, "ArcHeight", 0));
        Object info = Attrs.value(l, "Info");
        if (info instanceof AttributeList) {
            for (Iterator i = ((AttributeList) info).iterator(); i.hasNext();) {
                Attribute a = (Attribute) i.next();
                p.addInfoValue(a.getName(), a.getValue());
            }
        }
        Object own = Attrs.value(l, "Attributes");
        if (own instanceof AttributeSet) p.setAttributes(Attrs.copy((AttributeSet) own));
        return p;
    }
}
