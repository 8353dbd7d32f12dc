/*
 * A read-only document that shows its content in a JEditorPane inside a scroll pane, and paints
 * that pane with antialiasing on.
 */
package com.fensanix.gui.swing.document;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;

import javax.swing.JEditorPane;

public class HyperTextDocument extends SwingDocument {
    protected final JEditorPane htmlpane = new JEditorPane() {
        protected void paintComponent(Graphics g) {
            // setRenderingHints replaces every hint on the Graphics with this one-entry map before
            // the normal painting runs.
            HashMap rh = new HashMap();
            rh.put  (RenderingHints.KEY_ANTIALIASING, RenderingHints.
                     VALUE_ANTIALIAS_ON);

  ((Graphics2D)g).setRenderingHints(rh);
  super.paintComponent(g);
        }
    };

    public HyperTextDocument(String name) {
        super(name);
        htmlpane.setEditable(false);
        final javax.swing.JScrollPane scp = new javax.swing.JScrollPane();
        final javax.swing.JViewport vp = scp.getViewport();
        vp.add(htmlpane);
        getJComponent().add(scp, java.awt.BorderLayout.CENTER);
    }

    public javax.swing.JEditorPane getHtmlPane() {
        return htmlpane;
    }
}
