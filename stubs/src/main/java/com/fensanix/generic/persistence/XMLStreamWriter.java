// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.math.Vector2;
import com.fensanix.generic.util.metric.MetricExpression;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes an attribute list as XML (UTF-8):
 * <pre>
 * &lt;attributelist&gt;
 *   &lt;attribute name="Name" type="String" value="a"/&gt;
 *   &lt;attribute name="Items" type="AttributeSet"&gt; ...nested attributes... &lt;/attribute&gt;
 * &lt;/attributelist&gt;
 * </pre>
 * A leaf is one line with name, type, value and, when set, constraint and mutable="false".
 * Types: String, Integer, Long, Short, Byte, Double, Float, Boolean, Character, Color,
 * MetricExpression, Vector2, AttributeList, AttributeSet; other values are written with their
 * class name and toString(), and XMLStreamReader rebuilds them by the class's static
 * valueOf(String), parse(String) or decode(String), or its (String) constructor.
 * The stream is flushed, not closed.
 */
public class XMLStreamWriter {
    static final String ROOT = "attributelist";
    static final String ELEMENT = "attribute";

    private final Writer out;

    public XMLStreamWriter(OutputStream out) {
        try {
            this.out = new OutputStreamWriter(out, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public void write(AttributeCollection list) throws WriteException {
        try {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            Map entities = EntityRegistry.getInstance().getEntities();
            if (!entities.isEmpty()) {
                out.write("<!DOCTYPE " + ROOT + " [\n");
                for (Iterator i = entities.entrySet().iterator(); i.hasNext();) {
                    Map.Entry e = (Map.Entry) i.next();
                    out.write("  <!ENTITY " + e.getValue() + " \"" + entityValue((String) e.getKey()) + "\">\n");
                }
                out.write("]>\n");
            }
            out.write("<" + ROOT + ">\n");
            writeChildren(list, 1);
            out.write("</" + ROOT + ">\n");
            out.flush();
        } catch (IOException e) {
            throw new WriteException("writing not possible: " + e.getMessage());
        }
    }

    private void writeChildren(AttributeCollection c, int depth) throws IOException, WriteException {
        for (Iterator i = c.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            indent(depth);
            Object v = a.getValue();
            if (v instanceof AttributeCollection) {
                out.write("<" + ELEMENT + " name=\"" + escape(a.getName()) + "\" type=\""
                        + (v instanceof AttributeSet ? "AttributeSet" : "AttributeList") + "\"" + extras(a) + ">\n");
                writeChildren((AttributeCollection) v, depth + 1);
                indent(depth);
                out.write("</" + ELEMENT + ">\n");
            } else {
                String element = leafElement(a);
                if (element == null) throw new WriteException("attribute \"" + a.getName() + "\" has no value");
                String entity = EntityRegistry.getInstance().getEntity(element);
                out.write(entity != null ? "&" + entity + ";" : element);
                out.write("\n");
            }
        }
    }

    private void indent(int depth) throws IOException {
        for (int i = 0; i < depth; i++) out.write("  ");
    }

    private static String extras(Attribute a) {
        String s = "";
        if (a.getConstraint() != null) s += " constraint=\"" + escape(a.getConstraint().toString()) + "\"";
        if (!a.isMutable()) s += " mutable=\"false\"";
        return s;
    }

    /** The one-line element of a leaf attribute, null when it has no value. */
    static String leafElement(Attribute a) {
        Object v = a.getValue();
        if (v == null) return null;
        String type = typeName(v), text;
        if (v instanceof Color) text = v.toString();
        else if (v instanceof MetricExpression) text = ((MetricExpression) v).value + " " + com.fensanix.generic.util.metric.MetricConstants.unit2String(((MetricExpression) v).unit);
        else if (v instanceof Vector2) text = ((Vector2) v).x + "," + ((Vector2) v).y;
        else text = v.toString();
        String encoding = "";
        if (!isXMLText(text)) {
            try {
                text = com.fensanix.generic.util.Base64.encode(text.getBytes("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e.toString());
            }
            encoding = " encoding=\"base64\"";
        }
        return "<" + ELEMENT + " name=\"" + escape(a.getName()) + "\" type=\"" + type + "\"" + encoding
                + " value=\"" + escape(text) + "\"" + extras(a) + "/>";
    }

    static String typeName(Object v) {
        Class c = v.getClass();
        if (c.getName().startsWith("java.lang.")) {
            String s = c.getName().substring(10);
            if (s.indexOf('.') < 0) return s;
        }
        if (v instanceof Color) return "Color";
        if (v instanceof MetricExpression) return "MetricExpression";
        if (v instanceof Vector2) return "Vector2";
        return c.getName();
    }

    private static boolean isXMLText(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') return false;
            if (c == 0xFFFE || c == 0xFFFF) return false;
        }
        return true;
    }

    /** The element text as an entity value whose replacement text is the element again. */
    private static String entityValue(String element) {
        return element.replace("&", "&#38;").replace("\"", "&#34;").replace("%", "&#37;");
    }

    static String escape(String s) {
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\n': b.append("&#10;"); break;
                case '\r': b.append("&#13;"); break;
                case '\t': b.append("&#9;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
