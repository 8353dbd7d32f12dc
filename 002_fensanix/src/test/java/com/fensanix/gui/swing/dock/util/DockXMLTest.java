/*
 * Builds a small Node tree and writes it with XMLSerializer to a string. The tree has a char, an
 * int, a list containing a null, and a name with XML special characters. The string's UTF-8 bytes
 * are then read back with XMLDeserializer. The checks show that static fields are not written,
 * inherited public fields are, escaped characters survive, and the null list item is dropped.
 */
package com.fensanix.gui.swing.dock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The dock's XML serializer and deserializer carry an object tree there and back.
 */
public class DockXMLTest {

	public static class Base {
		/**
		 * A static field, so its name must not appear in the output.
		 */
		public static int created = 7;
		/**
		 * Inherited by Node; the test expects it to be written and read back.
		 */
		public String name;
	}

	public static class Node extends Base {
		public char mark;
		public int size;
		public ArrayList children;
	}

	/**
	 * size and children are left at 0 and null.
	 */
	private static Node node(String name, char mark) {
		Node n = new Node();
		n.name = name;
		n.mark = mark;
		return n;
	}

	@Test
	public void objectTreeRoundTrip() throws Exception {
		// The name holds <, & and >, so it exercises escaping.
		Node root = node("root <&>", 'x');
		root.size = 3;
		root.children = new ArrayList();
		// '&' as a char field also exercises escaping.
		root.children.add(node("first", '&'));
		root.children.add(null);
		root.children.add(node("second", 'y'));

		StringWriter out = new StringWriter();
		new XMLSerializer(root, "UTF-8").write(out);
		// The check fails if "created" appears anywhere in the output text.
		assertFalse(out.toString(), out.toString().contains("created"));

		XMLDeserializer in = new XMLDeserializer();
		in.process(new ByteArrayInputStream(out.toString().getBytes("UTF-8")));
		Node back = (Node) in.getResult();
		assertEquals("root <&>", back.name);
		assertEquals('x', back.mark);
		assertEquals(3, back.size);
		// the null item is left out, as null fields are
		assertEquals(2, back.children.size());
		assertEquals("first", ((Node) back.children.get(0)).name);
		assertEquals('&', ((Node) back.children.get(0)).mark);
		assertEquals("second", ((Node) back.children.get(1)).name);
	}
}
