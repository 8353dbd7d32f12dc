/*
 * Rebuilds an object tree from XML by running a SAX parser over the stream with a fresh Handler,
 * wrapping any I/O, configuration or SAX failure in an XMLParseException. The Handler keeps three
 * parallel stacks (value, field name, type name): startElement pushes one entry on each, and
 * endElement pops all three. On closing, an element's object is attached to the object below it,
 * either appended to a List or set on a public field. The object popped when the stack becomes
 * empty is the result, read through getResult after process returns.
 */
package com.fensanix.gui.swing.dock.util;

import com.fensanix.generic.persistence.XMLParseException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Deserializes an object tree from the XML written by
 * <code>XMLSerializer</code>&#46;&nbsp;Every &lt;o&gt; element is mapped to
 * an instance of the class named in its <code>type</code> attribute, which
 * must have a public no-argument constructor&#46;&nbsp;Nested objects are
 * assigned to the public field named in the <code>field</code> attribute or
 * added to an enclosing <code>List</code>&#46;
 */
public class XMLDeserializer {

    /**
     * Stays null unless the last process call parsed and closed the stream without throwing.
     */
    private Object result;

    /**
     * @return 	an <code>Object</code> constructed from the given
     * 			<code>InputStream</code> via method <code>process(InputStream)</code>.
     */
    public Object getResult() {
        return result;
    }

    /**
     * Parses the XML data from the <code>InputStream</code>.
     * 
     * @param in  an <code>InputStream</code> with XML data in it
     */
    public void process(InputStream in) {
        // Clearing first means a null stream or a thrown XMLParseException leaves getResult
        // returning null instead of an earlier call's object.
        result = null;
        if (in != null) {
            // A new Handler per call, so its stacks and result never carry over between parses.
            final Handler handler = new Handler();
            try {
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                // external entities are never resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                final SAXParser saxParser = factory.newSAXParser();
                // Drives the handler's startElement, characters and endElement callbacks in
                // document order.
                saxParser.parse(in, handler);
            } catch (IOException e) {
                throw new XMLParseException(e.getMessage());
            } catch (ParserConfigurationException e) {
                throw new XMLParseException(e.getMessage());
            } catch (SAXException sax) {
                if (sax != null)
                    if (sax.getException() != null)
                        throw new XMLParseException(sax.getMessage());
                    else
                        throw new XMLParseException(sax.getMessage());
                else
                    throw new XMLParseException("null exception");
            } finally {
                // Runs after success and failure alike; an IOException from close throws a new
                // XMLParseException, which replaces any exception already on its way out.
                try {
                    in.close();
                } catch (IOException e) {
                    throw new XMLParseException(e.getMessage());
                }
            }
            // Reached only after parse and close both succeeded.
            result = handler.getResult();
        }
    }

    static class Handler extends DefaultHandler {
        /**
         * Keys are primitive names plus wrapper and String class names, and each maps to the class
         * built from the element text; for example "int" and "java.lang.Integer" both map to
         * "java.lang.Integer".
         */
        static final Map primitiveMap = new HashMap();
        static final String[][] mappings =
            {
                { "boolean", "java.lang.Boolean" },
                { "byte", "java.lang.Byte" },
                { "short", "java.lang.Short" },
                { "int", "java.lang.Integer" },
                { "long", "java.lang.Long" },
                { "char", "java.lang.Character" },
                { "float", "java.lang.Float" },
                { "double", "java.lang.Double" },
                { "java.lang.Boolean", "java.lang.Boolean" },
                { "java.lang.Byte", "java.lang.Byte" },
                { "java.lang.Short", "java.lang.Short" },
                { "java.lang.Integer", "java.lang.Integer" },
                { "java.lang.Long", "java.lang.Long" },
                { "java.lang.Character", "java.lang.Character" },
                { "java.lang.Float", "java.lang.Float" },
                { "java.lang.Double", "java.lang.Double" },
                { "java.lang.String", "java.lang.String" }};

        /**
         * Private, so only code in XMLDeserializer can create it; process makes one per parse.
         */
        private Handler() {}

        public Object getResult() {
            return result;
        }

        /**
         * Text can arrive in several chunks for one element, so they are appended; between an
         * element's end and the next start, text is null and is dropped.
         */
        public void characters(char[] chars, int start, int length)
            throws SAXException {
            if (text != null) {
                text.append(chars, start, length);
            }
        }

        public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attributes)
            throws SAXException {
            // Each start replaces the buffer, so a parent's text is lost once a child opens and
            // only leaf elements keep useful text.
            text = new StringBuffer();
            // A missing type attribute gives null, which the map does not contain, and
            // Class.forName(null) then throws, so the element becomes a placeholder.
            String typeName = attributes.getValue("type");
            typeStack.addLast(typeName);
            // Values for mapped types are built only at endElement, once their full text is known.
            if (primitiveMap.containsKey(typeName))
                valueStack.addLast(primitiveMarker);
            else {
                try {
                    // Needs a public no-argument constructor; any failure pushes the placeholder,
                    // and endElement later drops that element and every child attached to it.
                    Object nestedObject = Class.forName(typeName).newInstance();
                    valueStack.addLast(nestedObject);
                } catch (Exception e) {
                    valueStack.addLast(placeholder);
                }
            }
            // Pushed in step with the other two stacks so each pop in endElement refers to the
            // same element.
            String fieldName = attributes.getValue("field");
            if (fieldName != null) {
                fieldStack.addLast(fieldName);
            } else
                fieldStack.addLast(placeholder);
        }

        public void endElement(String uri, String localName, String qName)
            throws SAXException {
            Object object = valueStack.removeLast();
            Object field = fieldStack.removeLast();
            Object typeName = typeStack.removeLast();
            // A placeholder element is skipped entirely and is attached to nothing.
            if (object != placeholder) {
                if (object == primitiveMarker) {
                    // Example: type "int" with text "42" looks up "java.lang.Integer" and calls
                    // new Integer("42").
                    String primitiveName =
                        primitiveMap.get(typeName).toString();
                    try {
                        Class primitiveClass = Class.forName(primitiveName);
                        Constructor constructor =
                            primitiveClass.getConstructor(
                                new Class[] {
                                    stringClass == null
                                        ? (stringClass =
                                            classForName("java.lang.String"))
                                        : stringClass });
                        // If this fails, for example on text "abc" for an int, the exception is
                        // swallowed and object is still the marker.
                        object =
                            constructor.newInstance(
                                new Object[] { text.toString()});
                    } catch (Exception e) {}
                    // Character has no String constructor: the text is the one character.
                    if (object == primitiveMarker && primitiveName.equals("java.lang.Character"))
                        object = Character.valueOf(text.charAt(0));
                }
                // An empty stack after the pop means the root element just closed, so its object
                // becomes the result and, having no parent, is attached nowhere.
                if (valueStack.isEmpty())
                    result = object;
                Object parentObject =
                    valueStack.isEmpty() ? null : valueStack.getLast();
                // Children of an element that could not be instantiated are discarded here.
                if ((parentObject == null) || (parentObject == placeholder))
                    return;
                // A List parent receives children in document order, and any field attribute is
                // ignored.
                if (parentObject instanceof List)
                    ((List) parentObject).add(object);
                else if ((field == null) || (field == placeholder)) {
                } else {
                    try {
                        // getField finds only public fields, inherited ones too; an unknown name
                        // or a type that does not fit is silently ignored.
                        Field theField =
                            parentObject.getClass().getField(field.toString());
                        theField.set(parentObject, object);
                    } catch (Exception e) {}
                }
                // Dropping the buffer stops the parent's trailing text from collecting until the
                // next startElement.
                text = null;
            }
        }

        /**
         * The last entry of each stack belongs to the innermost open element.
         */
        private LinkedList valueStack = new LinkedList();
        private LinkedList fieldStack = new LinkedList();
        private LinkedList typeStack = new LinkedList();
        private StringBuffer text;
        private Object result;

        static {
            // Runs after primitiveMap and mappings are initialized, since both are declared above
            // this block.
            for (int i = 0; i < mappings.length; i++)
                primitiveMap.put(mappings[i][0], mappings[i][1]);

        }
        /**
         * Compared by identity only, so no parsed value can be mistaken for either sentinel.
         */
        private static final Object placeholder = new Object();
        private static final Object primitiveMarker = new Object();
    }

    /**
     * Lazily cached String class, set on the first primitive conversion.
     */
    static Class stringClass;

    /**
     * Turns a missing class into a NoClassDefFoundError, so callers need not handle the checked
     * exception.
     */
    static Class classForName(String name) {
        Class cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return cls;
    }

}
