/*
 * Shows an HTML resource read-only: the text is read from a URL as ISO-8859-1 and set as HTML
 * content. The document base is set to the same URL so that relative links and images resolve
 * against it. On an I/O error the pane shows an error message naming the URL instead.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.generic.util.IOUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

public class HTMLEditorPane extends JEditorPane{

    public HTMLEditorPane(Class clazz, String resourceName) {
	this (clazz.getResource(resourceName));
	}

    public HTMLEditorPane(URL url) {
	super();
	try {
	  String text = IOUtil.getTextContent(url, "iso-8859-1");
	  setContentType("text/html");
       setText(text);
	  ((HTMLDocument)getDocument()).setBase(url);
	  setEditable(false);
	  }
	catch (UnsupportedEncodingException ex) {
	  ex.printStackTrace();
	  setText("Unable to load " + url + ": " + ex);
	  setEditable(false);
	  }
	catch (IOException ex) {
	  ex.printStackTrace();
	  setText("Unable to load " + url + ": " + ex);
	  setEditable(false);
	  }
	}
    }
