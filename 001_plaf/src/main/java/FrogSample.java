/*
 * Builds a demo window that installs the CRMFrog look and feel and shows a tree with expand and
 * collapse buttons laid over its top right corner. main sets the look and feel before creating any
 * component, so every component gets its UI delegates, then adds the panel from getTreePanel to a
 * frame. getTreePanel builds the nodes, configures the JTree, and attaches loops over the tree's
 * rows to two icon buttons made by createIconButton.
 */
import com.fensanix.gui.swing.plaf.CRMFrog.CRMFrogLookAndFeel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 *	Frog look and feel sample application.
 */
public class FrogSample
{
	public static void	main(String[] args)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(CRMFrogLookAndFeel.class.getName());
		//Create and set up the window.
		JFrame frame = new JFrame("CRM Frog Tree Test");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(640, 480);
		
		frame.getContentPane().add(getTreePanel());
		//Display the window.
		frame.show();
	}
	
	static JPanel		getTreePanel() {
		JPanel panel= new JPanel(new BorderLayout(0, 0));
		SampleNode[] nodes= new SampleNode[3];
		
		for (int i= 0; i < nodes.length; i++)
		{
			nodes[i]= new SampleNode("123");
			
			for (int j= 0; j < 12; j++)
				nodes[i].add(new SampleNode("12"));
		}
		
		// nodes[0] becomes the root with its 12 children, and nodes[1] and nodes[2], each holding
		// 12 children of their own, are appended after them, so the root ends up with 14 children.
		JTree tree= new JTree(nodes[0]);
		
		((DefaultMutableTreeNode)tree.getModel().getRoot()).add(nodes[1]);
		((DefaultMutableTreeNode)tree.getModel().getRoot()).add(nodes[2]);
		
		// Expand/collapse buttons, placed at the right edge of the tree.
		Insets buttonMargin= new Insets(0, 0, 0, 0);
		JButton collapseButton= createIconButton(FrogSample.class, "tree_collapse.gif");
		JButton expandButton= createIconButton(FrogSample.class, "tree_expand.gif");
		
		collapseButton.setMargin(buttonMargin);
		expandButton.setMargin(buttonMargin);
		
		tree.setRootVisible(true);
		tree.setShowsRootHandles(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		tree.putClientProperty("NOT_SEPARATED", "TRUE");
		tree.putClientProperty("ALIGN_LEAF_ICON_TO_PARENT", "TRUE");
		
		
		// updateUI runs after the client properties are set, so the tree's UI delegate is
		// installed again with them already in place.
		tree.updateUI();
		// A right-aligned FlowLayout with a 2 pixel horizontal and 1 pixel vertical gap places the
		// two buttons added below at the tree's top right edge.
		tree.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 1));
		
		// Expand opens every row, also the rows it opens; collapse closes every row below the root.
		expandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getRowCount is read again on every pass, so rows revealed by an expansion are
				// reached later in the same loop.
				for (int row= 0; row < tree.getRowCount(); row++)
					tree.expandRow(row);
			}
		});
		collapseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Walking from the last row upward keeps the indices of rows not yet visited
				// valid; stopping at row 1 leaves row 0, the root, expanded.
				for (int row= tree.getRowCount() - 1; row > 0; row--)
					tree.collapseRow(row);
			}
		});
		tree.add(expandButton);
		tree.add(collapseButton);
		panel.add(new JScrollPane(tree));
		
		return panel;
	}
	
	public static JButton	createIconButton(Class clazz, String iconName)
	{
		// getResource resolves iconName relative to clazz's package; for FrogSample, which has no
		// package, that is the classpath root.
		URL	url= clazz.getResource(iconName);
		return new JButton(new ImageIcon(url));
	}
	
	static class SampleNode extends DefaultMutableTreeNode
	{
		SampleNode(Object object) {
			super(object);
		}
	}
}
