package com.fensanix.gui.swing.dock.util;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializes an object tree to XML&#46;&nbsp;Every object is written as an
 * &lt;o&gt; element carrying its class name in the <code>type</code>
 * attribute and, for nested objects, the field name in the
 * <code>field</code> attribute&#46;&nbsp;Primitive, <code>Number</code>,
 * <code>Boolean</code>, <code>Character</code> and <code>String</code>
 * values are written as escaped element text, the elements of an
 * <code>ArrayList</code> and the accessible fields of other objects as
 * nested elements&#46;
 */
public class XMLSerializer {

    /**
     * The object which is serialized
     */
    private Object target;

    /**
     * The current indentation level.
     */
    private int depth;

    /**
     * Creates an <code>XMLSerializer</code> to serialize the given
     * <code>Object</code>.
     * 
     * @param target
     *            	the <code>Object</code> to serialize
     * @param encoding
     *            	the encoding; not used, the output always declares UTF-8
     */
    public XMLSerializer(Object target, String encoding) {
        this.target = target;
    }

    /**
     * Given an initialized <code>Writer</code>, this method will
     * <em>serialize</em> the object to XML data and write it to the
     * <code>Writer</code>.
     * 
     * @param out
     *            	the <code>Writer</code> to write the object's data to
     * @exception IOException
     *                		if writing fails
     */
    public void write(Writer out) throws IOException {
        writeRaw(out, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writeObject("ROOT", out, target, target.getClass());
    }

    private final void writeIndent(Writer out) throws IOException {
        for (int i = 0; i < depth; i++) {
            out.write("  ");
        }
    }

    private final void writeRaw(Writer out, String raw) throws IOException {
        out.write(raw);
    }

    private final void writeEscaped(Writer writer, String s) throws IOException {
        int length = s.length();
        final String entityEncoded = "&#x";
        for (int i = 0; i < length; i++) {
            char currentChar = s.charAt(i);
            switch (currentChar) {
                case '&' :
                case '<' :
                case '>' :
                case '"' :
                case ']' :
                    writer.write(entityEncoded);
                    writer.write(Integer.toHexString(currentChar));
                    writer.write(';');
                    break;
                default :
                    writer.write(currentChar);
            }
        }
    }

    private final void writeObject(
        String fieldName,
        Writer writer,
        Object object,
        Class objectType)
        throws IOException {
        if (object == null)
            return;
        writeIndent(writer);
        writeRaw(writer, "<o type=\"");
        writeEscaped(writer, objectType.getName());
        writeRaw(writer, "\"");
        if ((fieldName != null) && (fieldName.length() > 0)) {
            writeRaw(writer, " field=\"");
            writeEscaped(writer, fieldName);
            writeRaw(writer, "\"");
        }
        writeRaw(writer, ">");
        if (objectType.isPrimitive()
            || object instanceof Number
            || object instanceof Boolean
            || object instanceof Character
            || objectType.equals(
                stringClass == null
                    ? (stringClass = classForName("java.lang.String"))
                    : stringClass)) {
            writeEscaped(writer, object.toString());
            writeRaw(writer, "</o>\n");
            return;
        } else {
            if (object instanceof ArrayList) {
                writeRaw(writer, "\n");
                depth++;
                List list = (List) object;
                for (Iterator j = list.iterator(); j.hasNext();) {
                    final Object item = j.next();
                    // A null item is left out, as null fields are.
                    writeObject("", writer, item, item == null ? null : item.getClass());
                }
                depth--;
                writeIndent(writer);
                writeRaw(writer, "</o>\n");
                return;
            }
            writeEscaped(writer, "\n");
            depth++;
            // the public fields, inherited ones too, that XMLDeserializer sets; static ones are
            // left out
            Field[] fields = object.getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                Object fieldValue = null;
                try {
                    fieldValue = field.get(object);
                } catch (IllegalAccessException ex) {}
                if (fieldValue != null)
                    if (field.getType().isPrimitive()) {
                        writeObject(
                            field.getName(),
                            writer,
                            fieldValue,
                            field.getType());
                    } else
                        writeObject(
                            field.getName(),
                            writer,
                            fieldValue,
                            fieldValue.getClass());
            }
            depth--;
            writeIndent(writer);
            writeRaw(writer, "</o>\n");
        }
    }

    static Class stringClass;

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
