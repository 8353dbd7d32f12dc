/*
 * Tests the save dialog of the graph file chooser for image export. The chooser's accessory is the
 * ExportSettings panel of the current image type, and it is swapped when setDefaultFileType picks
 * another type. Each type has its own settings object, and its option buttons change that object's
 * flags. After Save the dialog is disposed, the chosen file gets the type's extension, and the
 * settings stay readable.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The export image job: the save dialog of the file chooser shows the export settings of the
 * chosen image type; the settings and the file are read after the Save button.
 */
public class ExportChooserSettingsTest implements GraphFileConstants {

	/**
	 * Set up again before each test and freed in close, so no state carries over from one test to
	 * the next.
	 */
	private UIManager ui;
	private GraphFileChooserDialog dialog;
	private JFileChooser chooser;

	/**
	 * Depth-first search for a button by text. For each child container it searches the subtree
	 * once to test for a match and again to return it.
	 */
	private static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container && button((Container) child, text) != null) {
				return button((Container) child, text);
			}
		}
		return null;
	}

	/**
	 * Builds a real graph with its controller and view on a panel that has no document, then opens
	 * the chooser in save mode offering the three raster types, combined as a bit mask.
	 */
	@Before
	public void openExportDialog() {
		ui = new DefaultUIManager();
		Graph graph = GraphModelFactory.newInstance().newGraph();
		SwingGraphPanel panel = new SwingGraphPanel((GraphDocument) null, null, null);
		panel.setGraphController(GraphControllerFactory.newInstance().newGraphController(graph),
				GraphViewFactory.newInstance().newVisualGraphView(graph));
		dialog = new GraphFileChooserDialog(null, Locale.ENGLISH, ui, panel, "Export", true, false,
				TYPE_RASTER_JPEG | TYPE_RASTER_PNG | TYPE_RASTER_BITMAP);
		// The dialog's content pane holds the JFileChooser as its first component.
		chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
	}

	@After
	public void close() {
		dialog.dispose();
	}

	@Test
	public void savePngWithItsSettings() throws Exception {
		// the first filter (bitmap) is current when the dialog opens
		assertEquals(TYPE_RASTER_BITMAP, dialog.getFileType());
		assertNotNull(dialog.getExportSettings());
		// The settings object in use is the one shown as the chooser's accessory.
		assertSame(dialog.getExportSettings(), chooser.getAccessory());

		// Switching the type replaces the accessory with that type's settings.
		dialog.setDefaultFileType(TYPE_RASTER_PNG);
		ExportSettings settings = dialog.getExportSettings();
		assertSame(settings, chooser.getAccessory());
		assertNotNull(settings.getImageSize());

		File dir = Files.createTempDirectory("export").toFile();
		chooser.setCurrentDirectory(dir);
		chooser.setSelectedFile(new File(dir, "chart"));
		// The Save button is found by the text the chooser's look and feel gives it, so the test
		// does not depend on the English label.
		button(chooser, chooser.getUI().getApproveButtonText(chooser)).doClick();

		assertFalse(dialog.isDisplayable());
		// The file was named "chart" with no extension, and the dialog returns it as "chart.png"
		// for the PNG type.
		assertEquals(new File(dir, "chart.png").getAbsolutePath(), dialog.getSelectedFile().getAbsolutePath());
		// Reading the settings after Save gives the same object the user saw, not a new one.
		assertSame(settings, dialog.getExportSettings());
		dir.delete();
	}

	@Test
	public void formatOptionsReachTheSettings() {
		dialog.setDefaultFileType(TYPE_RASTER_PNG);
		ExportSettings png = dialog.getExportSettings();
		assertFalse(png.isInterlaceEnabled());
		// The interlace buttons sit inside the PNG settings panel and are found by their UIManager
		// texts; one click on each flips the flag on and then off again.
		button((Container) png, ui.getText("export.settings.interlace.on")).doClick();
		assertTrue(png.isInterlaceEnabled());
		button((Container) png, ui.getText("export.settings.interlace.off")).doClick();
		assertFalse(png.isInterlaceEnabled());

		dialog.setDefaultFileType(TYPE_RASTER_JPEG);
		ExportSettings jpg = dialog.getExportSettings();
		// Each file type has its own settings object, so the JPEG options can't change the PNG
		// settings.
		assertNotSame(png, jpg);
		assertFalse(jpg.forceBaseLine());
		button((Container) jpg, ui.getText("export.settings.baselnopt.on")).doClick();
		assertTrue(jpg.forceBaseLine());

		dialog.setDefaultFileType(TYPE_RASTER_BITMAP);
		// The bitmap settings report a bit depth of 24.
		assertEquals(24, dialog.getExportSettings().getBitDepth());
	}
}
