// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.persistence;

import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.util.IOUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Attribute lists to and from XML streams and files; gzip compressed input is unpacked. */
public class XMLIOUtilities {
    public static AttributeList readXML(InputStream in) throws ReadException {
        try {
            return new XMLStreamReader(IOUtil.getUncompressedStream(in)).read();
        } catch (IOException e) {
            throw new ReadException("can't read: " + e.getMessage());
        }
    }

    public static AttributeList readXMLFile(File file) throws ReadException {
        try (InputStream in = IOUtil.getUncompressedStream(file)) {
            return new XMLStreamReader(in).read();
        } catch (IOException e) {
            throw new ReadException("can't read " + file + ": " + e.getMessage());
        }
    }

    public static void writeXMLFile(String fileName, AttributeCollection list) throws WriteException {
        try (OutputStream out = new FileOutputStream(fileName)) {
            new XMLStreamWriter(out).write(list);
        } catch (IOException e) {
            throw new WriteException("can't write " + fileName + ": " + e.getMessage());
        }
    }
}
