/*
 * Writes a one-node graph document twice with SavePreview on, once plain and once gzip-compressed,
 * and checks that XMLGraphPreview loads a preview image from each file. The image must be
 * PREVIEW_WIDTH wide and not one single colour. A second test feeds GraphPreview a file with a
 * serialized ImageIcon and then a file without one, and checks that the icon is cleared for the
 * second.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.layout.controller.LayoutController;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.document.SwingGraphDocumentWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A document saved with a preview (XMLGraphPreview.convertImageToValueString) shows that preview
 * in the file chooser's XML preview, plain and gzip-compressed; the plain preview shows a
 * serialized image.
 */
public class XMLGraphPreviewSavedTest {

  @Test
  public void savedPreviewIsShown() throws Exception {
    // Index 0 gets no compression and index 1 gets gzip, as chosen in the loop below.
    final File[] files = {File.createTempFile("preview", ".xml"), File.createTempFile("preview", ".xml")};
    // The document is built and written on the event thread. Any failure is wrapped in a
    // RuntimeException, which makes invokeAndWait throw and the test fail.
    SwingUtilities.invokeAndWait(() -> {
      try {
        Graph graph = GraphModelFactory.newInstance().newGraph();
        VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
        view.setLayoutController(new LayoutController());
        view.setRuleRegistry(new RuleRegistry());
        GraphDocument doc = DocumentFactory.newInstance().newGraphDocument("a",
            GraphControllerFactory.newInstance().newGraphController(graph), view);
        // A node is added to both the model and the view, so the saved preview has something drawn
        // on it.
        VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "n", false);
        graph.addNode(node.getNode());
        view.addVisualNode(node);
        // the panel laid out as on screen
        java.awt.Container panel = (java.awt.Container) doc.getGraphPanel();
        // The panel gets a size and a layout as if on screen; the preview is taken from the panel.
        panel.setSize(400, 300);
        panel.doLayout();
        doc.setDocumentSetting("DocSetting.SavePreview", Boolean.TRUE);
        for (int i = 0; i < files.length; i++) {
          // The compression is chosen per file: "compression.none" for the first,
          // "compression.gzip" for the second.
          doc.setDocumentSetting("DocSetting.compression", i == 0 ? "compression.none" : "compression.gzip");
          FileOutputStream out = new FileOutputStream(files[i]);
          new SwingGraphDocumentWriter(null).writeDocument(doc, out);
          out.close();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    for (int i = 0; i < files.length; i++) {
      XMLGraphPreview preview = new XMLGraphPreview(new JFileChooser(), null, GraphFileConstants.TYPE_GRAPHFILE);
      // The file field is set directly and loadImage is called, instead of selecting the file
      // through the chooser.
      preview.file = files[i];
      preview.loadImage();
      ImageIcon icon = (ImageIcon) preview.imageLabel.getIcon();
      // When no icon was loaded, the failure message shows the label's text.
      assertNotNull(preview.imageLabel.getText(), icon);
      BufferedImage image = (BufferedImage) icon.getImage();
      assertEquals(XMLGraphPreview.PREVIEW_WIDTH, image.getWidth());
      // inside the frame the graph's picture: not all one colour
      int first = image.getRGB(5, 5);
      boolean drawn = false;
      for (int x = 5; x < 195 && !drawn; x++) {
        for (int y = 5; y < 195 && !drawn; y++) {
          drawn = image.getRGB(x, y) != first;
        }
      }
      assertTrue(drawn);
      files[i].delete();
    }
  }

  /** a file holding a serialized image shows it; the next file without one shows none */
  @Test
  public void serializedImageIsShownUntilTheNextFile() throws Exception {
    File withImage = File.createTempFile("preview", ".bin");
    File without = File.createTempFile("preview", ".bin");
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(withImage));
    // An ImageIcon is serializable, so an 8 by 6 image is written as an object; its width, 8, is
    // what the preview must report.
    out.writeObject(new ImageIcon(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB)));
    out.close();
    // Plain text holds no serialized object, so no image can be read from this file.
    Files.write(without.toPath(), "no image".getBytes("UTF-8"));
    GraphPreview preview = new GraphPreview(new JFileChooser());
    preview.file = withImage;
    preview.loadImage();
    assertEquals(8, ((ImageIcon) preview.imageLabel.getIcon()).getIconWidth());
    preview.file = without;
    preview.loadImage();
    // Loading the second file must clear the icon left by the first, not keep showing it.
    assertNull(preview.imageLabel.getIcon());
    withImage.delete();
    without.delete();
  }
}
