/*
 * Installs each of the three look and feels by class name, builds the same frame of tabs, combo
 * box and progress bar, paints every tab off screen, and checks a few UI classes and defaults per
 * look and feel. Each test ends with its frame disposed and Metal installed.
 */
import static org.junit.Assert.*;

import com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogLookAndFeel;
import com.fensanix.gui.swing.plaf.fensanix.FensanixComboBoxUI;
import com.fensanix.gui.swing.plaf.fensanix.FensanixLookAndFeel;
import com.fensanix.gui.swing.plaf.fensanix.FensanixScrollBarUI;
import com.fensanix.gui.swing.plaf.fensanix.FensanixTabbedPaneUI;
import com.fensanix.gui.swing.plaf.fensanix.FensanixUIResource;
import com.fensanix.gui.swing.plaf.flatMetal.FlatMetalLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/** L2, L3: each look and feel installs and a frame with the common components paints. */
public class LookAndFeelPaintTest {

	/**
	 * Fields, so the checks can inspect what paintFrame built and dispose can clean up even after
	 * a failure.
	 */
	JFrame frame;
	JTabbedPane tabs;
	JComboBox combo;
	JScrollPane treeScroll;

	@After public void dispose() throws Exception {
		if (frame != null) frame.dispose();
		// Reinstalling Metal lets the next test start from the same look and feel.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	BufferedImage paintFrame(String lookAndFeel) throws Exception {
		UIManager.setLookAndFeel(lookAndFeel);
		frame = new JFrame(lookAndFeel);
		tabs = new JTabbedPane();
		treeScroll = new JScrollPane(new JTree());
		tabs.addTab("Tree", treeScroll);
		tabs.addTab("Table", new JScrollPane(new JTable(40, 8)));
		tabs.addTab("Files", new JFileChooser());
		combo = new JComboBox(new String[] {"one", "two"});
		frame.add(combo, BorderLayout.NORTH);
		frame.add(tabs);
		frame.add(new JProgressBar(), BorderLayout.SOUTH);
		frame.pack();
		// pack makes the frame displayable and lays it out; the size is then fixed to match the
		// image.
		frame.setSize(600, 400);
		frame.validate();
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Only the selected tab is laid out and painted, so each is selected in turn; all of them
		// paint over the same image.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			tabs.setSelectedIndex(i);
			frame.validate();
			frame.getRootPane().paint(g);
		}
		g.dispose();
		// Under BorderLayout the combo box and progress bar keep their preferred heights, so the
		// tabbed pane must get most of the 400 pixels.
		assertTrue(tabs.getHeight() > 200);
		return image;
	}

	@Test public void fensanixPaints() throws Exception {
		paintFrame(FensanixLookAndFeel.class.getName());
		assertTrue(tabs.getUI() instanceof FensanixTabbedPaneUI);
		assertTrue(combo.getUI() instanceof FensanixComboBoxUI);
		assertTrue(treeScroll.getVerticalScrollBar().getUI() instanceof FensanixScrollBarUI);
		assertEquals(FensanixUIResource.labelFont, UIManager.getFont("ProgressBar.font"));
		assertNotNull(UIManager.getBorder("ProgressBar.border"));
	}

	@Test public void flatMetalPaints() throws Exception {
		paintFrame(FlatMetalLookAndFeel.class.getName());
		assertFalse(combo.getFont().isBold());
		// Both the combo box font and the Menu.font default must be plain.
		assertFalse(UIManager.getFont("Menu.font").isBold());
		// getDefaults leaves the lazy values lazy: creating them while it runs fails when it is the
		// first look and feel installed.
		for (Map.Entry e : new FlatMetalLookAndFeel().getDefaults().entrySet())
			if (e.getKey().equals("RadioButton.border")) assertTrue(e.getValue() instanceof UIDefaults.LazyValue);
	}

	@Test public void crmFrogPaints() throws Exception {
		paintFrame(CRMFrogLookAndFeel.class.getName());
		// Confirms that UIManager holds the CRMFrog look and feel after installing it by class
		// name.
		assertEquals("CRMFrog", UIManager.getLookAndFeel().getName());
	}
}
