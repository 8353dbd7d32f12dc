// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;
import com.fensanix.generic.math.Vector2;
import com.fensanix.generic.util.Base64;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.metric.MetricExpressionParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads the XML that XMLStreamWriter writes back into an attribute list. */
public class XMLStreamReader {
    private final InputStream in;

    public XMLStreamReader(InputStream in) { this.in = in; }

    public AttributeList read() throws ReadException {
        if (in == null) throw new ReadException("no input");
        Handler h = new Handler();
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser p = f.newSAXParser();
            try {
                // a large document refers to its entities many times (see EntityRegistry)
                p.setProperty("http://www.oracle.com/xml/jaxp/properties/entityExpansionLimit", "5000000");
            } catch (SAXException e) {
            }
            p.parse(in, h);
        } catch (SAXException e) {
            Exception cause = e.getException();
            throw new ReadException("can't read the XML data: " + (cause != null ? cause.getMessage() : e.getMessage()));
        } catch (IOException e) {
            throw new ReadException("can't read the XML data: " + e.getMessage());
        } catch (Exception e) {
            throw new ReadException("can't read the XML data: " + e);
        }
        if (h.root == null) throw new ReadException("no attribute list in the XML data");
        return h.root;
    }

    private static final class Frame {
        String name;
        AttributeCollection collection;
        Constraint constraint;
        boolean mutable;
    }

    private static final class Handler extends DefaultHandler {
        final AttributeFactory factory = AttributeFactory.newInstance();
        final ArrayList stack = new ArrayList();
        AttributeList root;

        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            try {
                if (root == null) {
                    root = factory.newAttributeList();
                    Frame f = new Frame();
                    f.collection = root;
                    stack.add(f);
                    return;
                }
                if (!qName.equals(XMLStreamWriter.ELEMENT)) throw new SAXException("unexpected element <" + qName + ">");
                Frame parent = (Frame) stack.get(stack.size() - 1);
                if (parent == null) throw new SAXException("attribute inside a value attribute");
                String name = atts.getValue("name");
                String type = atts.getValue("type");
                if (type == null) type = "String";
                String c = atts.getValue("constraint");
                Constraint constraint = c == null ? null : new ConstraintParser().parse(c);
                boolean mutable = !"false".equals(atts.getValue("mutable"));
                if (type.equals("AttributeList") || type.equals("AttributeSet")) {
                    Frame f = new Frame();
                    f.name = name;
                    f.collection = type.equals("AttributeSet") ? (AttributeCollection) factory.newAttributeSet() : factory.newAttributeList();
                    f.constraint = constraint;
                    f.mutable = mutable;
                    stack.add(f);
                } else {
                    String text = atts.getValue("value");
                    if (text == null) text = "";
                    if ("base64".equals(atts.getValue("encoding"))) text = new String(Base64.decode(text), "UTF-8");
                    Attribute a = factory.newAttribute(name, decode(type, text), constraint);
                    if (!mutable) a.setMutable(false);
                    parent.collection.add(a);
                    stack.add(null);
                }
            } catch (SAXException e) {
                throw e;
            } catch (Exception e) {
                throw new SAXException("attribute \"" + atts.getValue("name") + "\": " + e.getMessage(), e);
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            Frame f = (Frame) stack.remove(stack.size() - 1);
            if (f == null || f.name == null) return;
            try {
                Attribute a = factory.newAttribute(f.name, f.collection, f.constraint);
                if (!f.mutable) a.setMutable(false);
                ((Frame) stack.get(stack.size() - 1)).collection.add(a);
            } catch (Exception e) {
                throw new SAXException("attribute \"" + f.name + "\": " + e.getMessage(), e);
            }
        }
    }

    /** The value of the given type written as text. */
    static Object decode(String type, String text) throws Exception {
        if (type.equals("String")) return text;
        if (type.equals("Integer")) return Integer.valueOf(text.trim());
        if (type.equals("Long")) return Long.valueOf(text.trim());
        if (type.equals("Short")) return Short.valueOf(text.trim());
        if (type.equals("Byte")) return Byte.valueOf(text.trim());
        if (type.equals("Double")) return Double.valueOf(text.trim());
        if (type.equals("Float")) return Float.valueOf(text.trim());
        if (type.equals("Boolean")) return Boolean.valueOf(text.trim());
        if (type.equals("Character")) return Character.valueOf(text.length() > 0 ? text.charAt(0) : ' ');
        if (type.equals("Color")) return Color.decode(text);
        if (type.equals("MetricExpression")) return MetricExpressionParser.parse(text);
        if (type.equals("Vector2")) {
            int comma = text.indexOf(',');
            return new Vector2(Double.parseDouble(text.substring(0, comma).trim()), Double.parseDouble(text.substring(comma + 1).trim()));
        }
        Class c;
        try {
            c = Class.forName(type);
        } catch (ClassNotFoundException e) {
            Debug.printWarning("unknown value type " + type + ", kept as text");
            return text;
        }
        String[] factories = { "valueOf", "parse", "decode" };
        for (int i = 0; i < factories.length; i++) {
            try {
                Method m = c.getMethod(factories[i], new Class[] { String.class });
                if (Modifier.isStatic(m.getModifiers()) && c.isAssignableFrom(m.getReturnType())) {
                    return m.invoke(null, new Object[] { text });
                }
            } catch (NoSuchMethodException e) {
            }
        }
        try {
            Constructor k = c.getConstructor(new Class[] { String.class });
            return k.newInstance(new Object[] { text });
        } catch (NoSuchMethodException e) {
            Debug.printWarning("no way to rebuild a " + type + " from text, kept as text");
            return text;
        }
    }
}
