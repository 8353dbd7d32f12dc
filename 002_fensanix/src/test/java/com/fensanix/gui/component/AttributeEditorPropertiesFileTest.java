/*
 * Round trips the view settings file of the attribute editor through AttributeEditorProperties.
 * Each test saves or hand-writes a temporary properties file and reads it back in a new instance
 * on the same path. The first test checks a named constraint, an empty hidden list and the sort
 * mode over two saves. The second checks how list values written by hand are parsed.
 */
package com.fensanix.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.generic.constraint.ConstraintParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/**
 * The view settings file of the attribute editor: what is saved is read back unchanged.
 */
public class AttributeEditorPropertiesFileTest {

	/**
	 * A dynamic proxy whose every method returns null. A method returning a primitive would throw
	 * NullPointerException, so the properties code must not need such a call to pass.
	 */
	private static AttributeEditor editor() {
		return (AttributeEditor) Proxy.newProxyInstance(AttributeEditor.class.getClassLoader(),
				new Class[] { AttributeEditor.class }, (proxy, method, args) -> null);
	}

	/**
	 * The temp file is deleted at once so only a fresh path is left; the first instance finds no
	 * file, and deleteOnExit removes whatever is written later.
	 */
	private static String file(String name) throws Exception {
		File f = File.createTempFile(name, ".properties");
		f.delete();
		f.deleteOnExit();
		return f.getAbsolutePath();
	}

	@Test
	public void enumsAndEmptyHiddenListReadBackUnchanged() throws Exception {
		String name = file("aep");
		Constraint formats = new ConstraintParser().parse("value in ('dd/MM/yyyy' | 'MM/dd/yyyy')");
		AttributeEditorProperties saved = new AttributeEditorProperties(editor(), name);
		saved.addNamedConstraint(formats, "Date formats");
		saved.setSortMode(AttributeEditorProperties.SORTMODE_ASCENDING); // writes the file

		// A second instance on the same path sees only what the first one wrote to the file.
		AttributeEditorProperties read = new AttributeEditorProperties(editor(), name);
		// Compared by Enum equality of constraint and name, not by identity.
		assertEquals(Arrays.asList(new Object[] { new AttributeEditorProperties.Enum(formats, "Date formats") }),
				read.getNamedConstraints());
		assertTrue(read.getHiddenAttributes().isEmpty());
		assertEquals(AttributeEditorProperties.SORTMODE_ASCENDING, read.getSortMode());
		assertNull(read.getPropery("enum1.definition"));

		// saved again and read a third time, the enum is still the same
		read.setSortMode(AttributeEditorProperties.SORTMODE_DESCENDING);
		AttributeEditorProperties again = new AttributeEditorProperties(editor(), name);
		assertEquals(read.getNamedConstraints(), again.getNamedConstraints());
	}

	@Test
	public void listValueWithoutItemsReadsAsEmpty() throws Exception {
		String name = file("aep");
		FileOutputStream out = new FileOutputStream(name);
		out.write("hidden=<attribute>a\\:b</attribute>\\u0020\nimmutable=none\n".getBytes("ISO-8859-1"));
		out.close();
		AttributeEditorProperties read = new AttributeEditorProperties(editor(), name);
		// The hidden list keeps only the text inside the attribute tags, and the trailing space
		// adds no item.
		assertEquals(Arrays.asList(new Object[] { "a:b" }), read.getHiddenAttributes());
		// "none" has no attribute tags, so the immutable list is empty and any name, this one too,
		// stays mutable.
		assertTrue(read.isMutable("none"));
	}

}
