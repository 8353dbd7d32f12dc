/*
 * Installs the CRMFrog look and feel with a known theme once for the class, then checks that the
 * sample tree uses the CRMFrog tree UI, colors its rows by depth and expands and collapses through
 * its buttons. It also checks that a file chooser on a temporary directory paints and lists the
 * parent folder in its combo box. All painting goes off screen into images, and Metal is put back
 * after the last test.
 */
import static org.junit.Assert.*;

import com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogFileChooserUI;
import com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogLookAndFeel;
import com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogTreeUI;
import com.fensanix.gui.swing.plaf.CRMFrog.DefaultCRMFrogTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** L1: FrogSample's tree and a file chooser under the CRMFrog look and feel. */
public class FrogSampleTest {

	/** The default theme, with its tree colours made readable. */
	static class Theme extends DefaultCRMFrogTheme {
		Color[] levels() { return new Color[] {getTreeLevel1(), getTreeLevel2(), getTreeLevel3()}; }
	}

	/**
	 * One instance serves both as the installed theme and as the source of the expected colors, so
	 * the checks compare against exactly what was installed.
	 */
	static final Theme theme = new Theme();

	@BeforeClass public static void install() throws Exception {
		// Set before the look and feel, since the frog theme is read when the look and feel builds
		// its defaults.
		CRMFrogLookAndFeel.setCurrentFrogTheme(theme);
		UIManager.setLookAndFeel(new CRMFrogLookAndFeel());
	}

	@AfterClass public static void uninstall() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/** Lays the component out in a frame that is never shown and paints it into an image. */
	static BufferedImage paint(JComponent c) {
		JFrame frame = new JFrame();
		frame.add(c);
		frame.pack();
		frame.setSize(Math.max(300, frame.getWidth()), frame.getHeight());
		frame.validate();
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Painting the component directly renders it and its children into the image although the
		// frame is never visible.
		c.paint(g);
		g.dispose();
		frame.dispose();
		return image;
	}

	@Test public void treeRowsAreColouredByDepth() {
		JPanel panel = FrogSample.getTreePanel();
		JTree tree = (JTree) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		assertTrue(tree.getUI() instanceof CRMFrogTreeUI);
		assertEquals(15, tree.getRowCount());
		tree.expandRow(13);
		BufferedImage image = paint(tree);
		// Row 0 is the root, row 1 one of its leaves, row 14 a leaf of the node on row 13.
		int[] rows = {0, 1, 14};
		for (int i = 0; i < rows.length; i++) {
			Rectangle r = tree.getRowBounds(rows[i]);
			// Samples 3 pixels right of each row's bounds at mid height; i picks level 1 for the
			// root, 2 for depth one and 3 for depth two, the colors that fill Tree.hash,
			// Tree.level1 and Tree.level2.
			assertEquals("row " + rows[i], theme.levels()[i].getRGB(), image.getRGB(r.x + r.width + 3, r.y + r.height / 2));
		}
	}

	@Test public void expandAndCollapseButtonsToggleTheRows() {
		JTree tree = (JTree) ((JScrollPane) FrogSample.getTreePanel().getComponent(0)).getViewport().getView();
		// The tree holds its cell renderer pane, then the expand and the collapse button.
		((JButton) tree.getComponent(1)).doClick();
		// Expanding everything shows the root, its 14 children and 24 further rows.
		assertEquals(1 + 14 + 24, tree.getRowCount());
		((JButton) tree.getComponent(2)).doClick();
		// Collapsing returns to the 15 rows of the starting view.
		assertEquals(15, tree.getRowCount());
	}

	@Test public void fileChooserOpens() throws Exception {
		File dir = Files.createTempDirectory("frog").toFile();
		new File(dir, "sub").mkdir();
		new File(dir, "a.txt").createNewFile();
		JFileChooser chooser = new JFileChooser(dir);
		assertTrue(chooser.getUI() instanceof CRMFrogFileChooserUI);
		paint(chooser);
		chooser.setCurrentDirectory(new File(dir, "sub"));
		ComboBoxModel model = find(chooser, JComboBox.class).getModel();
		// The directory combo box holds canonical File objects, so the expected files are made
		// canonical before comparing.
		assertEquals(new File(dir, "sub").getCanonicalFile(), model.getSelectedItem());
		boolean listsParent = false;
		for (int i = 0; i < model.getSize(); i++)
			listsParent |= dir.getCanonicalFile().equals(model.getElementAt(i));
		assertTrue(listsParent);
	}

	/**
	 * Depth-first search that returns the first component of the given type in child order, or
	 * null when there is none.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) return found;
		}
		return null;
	}
}
