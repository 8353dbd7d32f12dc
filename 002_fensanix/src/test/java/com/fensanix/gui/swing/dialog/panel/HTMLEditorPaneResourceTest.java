package com.fensanix.gui.swing.dialog.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

/**
 * The HTML pane (M4): a page read from a resource beside a class is shown as HTML, read-only,
 * with its ISO-8859-1 text and links resolved against the page.
 */
public class HTMLEditorPaneResourceTest {

  @Test
  public void pageFromAResourceIsShown() throws Exception {
    File page = new File(new File(HTMLEditorPaneResourceTest.class.getResource("HTMLEditorPaneResourceTest.class").toURI()).getParentFile(),
        "jobtests-page.html");
    FileOutputStream out = new FileOutputStream(page);
    out.write("<html><body><h1>Gr\u00fc\u00dfe</h1><a href=\"next.html\">next</a></body></html>".getBytes("ISO-8859-1"));
    out.close();
    try {
      HTMLEditorPane pane = new HTMLEditorPane(HTMLEditorPaneResourceTest.class, "jobtests-page.html");
      HTMLDocument doc = (HTMLDocument) pane.getDocument();
      assertEquals("text/html", pane.getContentType());
      assertFalse(pane.isEditable());
      String text = doc.getText(0, doc.getLength());
      assertTrue(text, text.contains("Gr\u00fc\u00dfe") && text.contains("next") && !text.contains("<h1>"));
      // a link on the page leads next to it
      assertEquals(new File(page.getParentFile(), "next.html").getCanonicalFile(),
          new File(new java.net.URL(doc.getBase(), "next.html").toURI()).getCanonicalFile());
    } finally {
      page.delete();
    }
  }
}
