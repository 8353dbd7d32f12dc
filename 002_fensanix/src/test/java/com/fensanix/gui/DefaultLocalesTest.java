/*
 * Checks that text ids resolve in the default bundle of DefaultUIManager, where a null from
 * getText counts as missing. It checks the public static String fields of GUIItem by reflection.
 * When src/main/java is at hand, it also checks the string literals passed as the first argument
 * of getText in the sources. All missing ids are reported in one failed assertion.
 */
package com.fensanix.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every id of GUIItem, and every literal id the sources pass to getText, resolves in the
 * default bundle.
 */
public class DefaultLocalesTest {

	@Test
	public void everyIdResolves() throws Exception {
		DefaultUIManager ui = new DefaultUIManager();
		List missing = new ArrayList();
		// getFields returns only public fields, inherited ones included.
		Field[] fields = GUIItem.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == String.class) {
				// A null target is allowed because the field is static.
				String id = (String) fields[i].get(null);
				if (ui.getText(id) == null) {
					// Field ids are recorded as "NAME=id" so the report names the constant.
					missing.add(fields[i].getName() + "=" + id);
				}
			}
		}
		// literal ids in the sources (when they are at hand, as in the module directory)
		File src = new File("src/main/java");
		// Outside the module directory this part is skipped and only the GUIItem fields are
		// checked.
		if (src.isDirectory()) {
			// Captures the first argument of a getText call when it is a string literal, e.g.
			// getText( "menu.x" gives menu.x; calls with a variable are not matched.
			Pattern p = Pattern.compile("getText\\(\\s*\"([^\"]+)\"");
			List files = new ArrayList();
			collect(src, files);
			for (int i = 0; i < files.size(); i++) {
				Matcher m = p.matcher(new String(Files.readAllBytes(((File) files.get(i)).toPath()), "UTF-8"));
				while (m.find()) {
					if (ui.getText(m.group(1)) == null && !missing.contains(m.group(1))) {
						missing.add(m.group(1));
					}
				}
			}
		}
		assertTrue("no text for " + missing, missing.isEmpty());
	}

	private static void collect(File dir, List files) {
		File[] list = dir.listFiles();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				collect(list[i], files);
			} else if (list[i].getName().endsWith(".java")) {
				files.add(list[i]);
			}
		}
	}
}
