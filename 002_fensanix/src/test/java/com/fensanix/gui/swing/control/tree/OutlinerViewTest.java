/*
 * Starts the editor once for the class on the event dispatch thread and takes its tree outliner,
 * then drives documents, views and the outliner directly and inspects the tree through nodeOf,
 * which finds tree nodes by the object they hold. Each test that needs a view opens its own
 * document, so tests share the frame and outliner but not graph content. A repeating timer
 * disposes showing dialogs for the whole run, so a dialog opened by the editor cannot block a test
 * on the event thread. Two tests build a detached outliner or a lone tree node to reach cases the
 * frame does not.
 */
package com.fensanix.gui.swing.control.tree;

import static com.fensanix.application.swing.EditorStart.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fensanix.application.swing.EditorStart;
import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.graph.event.VisualGraphEvent;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.VisualSubgraph;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.swing.control.tree.strategy.DefaultVisualGraphTreeStrategy;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object tree outliner as the editor's main window joins it: it lists the nodes of the
 * selected document's view and keeps its selection in step with the view.
 */
public class OutlinerViewTest {

  /**
   * Set once in start and shared by all tests; the tests read it only inside onEdt blocks.
   */
  private static GraphEditorFrame frame;
  private static TreeOutliner outliner;
  /** closes any dialog, so none waits for a person */
  private static final Timer closer = new Timer(200, e -> {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i] instanceof Dialog && windows[i].isShowing()) {
        windows[i].dispose();
      }
    }
  });

  @BeforeClass
  public static void start() throws Exception {
    // The closer starts before the editor, so a dialog shown during start-up is disposed too; it
    // fires every 200 ms until stop.
    closer.start();
    onEdt(() -> {
      frame = EditorStart.start("outliner");
      // The outliner is the component the outliner container hands document events to; if another
      // kind were installed, the cast would fail and with it the whole class.
      outliner = (TreeOutliner) frame.getOutlinerContainer().getDocumentListenerComponent();
    });
  }

  @AfterClass
  public static void stop() {
    closer.stop();
  }

  /**
   * Builds a node over its own new model node, adds the model node to the view's graph before the
   * visual node to the view, and returns it; the tests then find it in the tree without telling
   * the outliner, so the outliner must follow the view by itself.
   */
  private static VisualNode addNode(VisualGraphView view, String label) throws Exception {
    VisualNode node = GraphEditorFrame.createNode(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), label), label, false);
    view.getGraph().addNode(node.getNode());
    view.addVisualNode(node);
    return node;
  }

  /**
   * An edge with no end nodes, drawn as a line from (0,0) to (100,100); the test of merged edges
   * expects such an edge under the isolated edges group.
   */
  private static VisualEdge isolatedEdge() {
    return GraphViewFactory.newInstance().newVisualEdge(GraphModelFactory.newInstance().newEdge(null, null),
        null, null, CompositeFactory.newInstance().newCompositeLine(new Line2D(0, 0, 100, 100)));
  }

  /** the tree node whose user object is o, or null */
  private static DefaultMutableTreeNode nodeOf(Object o) {
    // Walks the whole tree breadth first and compares by identity, so an equal but distinct object
    // does not count, and the first match wins if an object appears twice.
    Enumeration e = ((DefaultMutableTreeNode) outliner.getModel().getRoot()).breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (n.getUserObject() == o) {
        return n;
      }
    }
    return null;
  }

  @Test
  public void listsAndSelectsTheNodesOfAView() throws Exception {
    onEdt(() -> {
      GraphDocument doc = (GraphDocument) frame.newDocument();
      VisualGraphView view = doc.getGraphPanel().getVisualGraph();
      VisualNode a = addNode(view, "a");
      VisualNode b = addNode(view, "b");

      DefaultMutableTreeNode na = nodeOf(a);
      DefaultMutableTreeNode nb = nodeOf(b);
      assertNotNull(na);
      assertNotNull(nb);
      assertSame(na.getParent(), nb.getParent());
      // With an ID of 7, the node labelled a would read "a (7)".
      assertEquals("a (" + a.getID() + ")", na.toString());

      // picked in the tree, selected in the view
      outliner.setSelectionPath(new TreePath(nb.getPath()));
      // Selecting a tree path must select only that node's composite in the view, so a stays
      // unselected.
      assertTrue(b.getBaseComposite().isSelected());
      assertFalse(a.getBaseComposite().isSelected());
      // and the attribute editor shows it
      AttributeSet shown = frame.getAttributeEditorContainer().getAttributableOnSet().getAttributes();
      // directly, or under its type name when element types are kept apart
      Iterator labels = shown.get("Label") != null ? shown.find("Label") : shown.find("*:Label");
      // The first Label attribute found must hold b's label, which shows the attribute editor
      // follows the tree selection.
      assertEquals("b", ((Attribute) labels.next()).getValue());

      // selected in the view, picked in the tree
      List selection = new ArrayList();
      selection.add(a);
      // setSelection takes a list of visual objects; the outliner must answer with a selection
      // path ending at a.
      view.setSelection(selection);
      assertSame(a, ((DefaultMutableTreeNode) outliner.getSelectionPath().getLastPathComponent()).getUserObject());
    });
  }

  @Test
  public void aDocumentItHasNotSeenShowsThePlaceholderUntilGivenAStrategy() throws Exception {
    onEdt(() -> {
      GraphDocument doc = (GraphDocument) frame.newDocument();
      VisualNode c = addNode(doc.getGraphPanel().getVisualGraph(), "c");
      DefaultUIManager ui = new DefaultUIManager();
      // Built without a strategy, so it cannot yet describe any document.
      TreeOutliner late = new TreeOutliner(null, ui);
      DocumentEvent selected = new DocumentEvent(DocumentEvent.DOCUMENT_SELECTED, frame.getMDIComponent(), doc);
      late.documentSelected(selected);
      // Without a strategy the root holds only the placeholder text the UI manager gives for that
      // key.
      assertEquals(ui.getText("objecttree.nodocument"),
          ((DefaultMutableTreeNode) late.getModel().getRoot()).getUserObject());

      late.setStrategy(new DefaultVisualGraphTreeStrategy(ui));
      // The same selection event is sent again after the strategy is set; the outliner must
      // rebuild from it rather than keep the placeholder.
      late.documentSelected(selected);
      Enumeration e = ((DefaultMutableTreeNode) late.getModel().getRoot()).breadthFirstEnumeration();
      List objects = new ArrayList();
      while (e.hasMoreElements()) {
        objects.add(((DefaultMutableTreeNode) e.nextElement()).getUserObject());
      }
      // c may sit at any depth, so all user objects are gathered breadth first before the check.
      assertTrue(objects.contains(c));
    });
  }

  @Test
  public void aMergedIsolatedEdgeStaysWithTheIsolatedEdges() throws Exception {
    onEdt(() -> {
      GraphDocument doc = (GraphDocument) frame.newDocument();
      VisualGraphView view = doc.getGraphPanel().getVisualGraph();
      addNode(view, "d");
      VisualEdge old = isolatedEdge();
      view.addVisualEdge(old);
      assertNotNull(nodeOf(old));
      // the view merges the old edge into a new one; the outliner learns it through the cascade
      view.removeVisualEventMediatorListener(outliner);
      view.removeVisualEdge(old);
      VisualEdge merged = isolatedEdge();
      view.addVisualEdge(merged);
      view.addVisualEventMediatorListener(outliner);
      // The cascade carries the view and both the old and the merged edge; the remaining slots
      // stay null.
      outliner.visualNodeDeleteEdgeCascade(VisualGraphEvent.cascade(view, view, null, null, old, null, merged));

      assertNull(nodeOf(old));
      TreeNode group = nodeOf(merged).getParent();
      // The merged edge, having no ends, must land under the isolated edges group.
      assertTrue(group instanceof IsolatedEdgesTreeNode);
      // a regular edge gets a group of its own
      VisualNode e = addNode(view, "e");
      VisualNode f = addNode(view, "f");
      VisualEdge edge = GraphViewFactory.newInstance().newVisualEdge(
          GraphModelFactory.newInstance().newEdge(e.getNode(), f.getNode()), e, f,
          CompositeFactory.newInstance().newCompositeLine(new Line2D(0, 0, 100, 100)));
      view.addVisualEdge(edge);
      // An edge between e and f goes under an edges group, and that group must not be the isolated
      // edges group found above.
      assertTrue(nodeOf(edge).getParent() instanceof EdgesTreeNode);
      assertFalse(nodeOf(edge).getParent() == group);
    });
  }

  @Test
  public void aSubgraphNodeListsItsGroupOnce() throws Exception {
    VisualSubgraph subgraph = GraphViewFactory.newInstance().newVisualSubgraph(
        GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "g"), new ArrayList(),
        CompositeFactory.newInstance().newCompositeGroup(
            CoordinateSystemPool.parse("x=Lin[min=0;max=1000],y=Lin[min=0;max=600]")));
    // A tree node for a subgraph g with no members and a coordinate system with x from 0 to 1000
    // and y from 0 to 600; it belongs to no outliner.
    VisualNodeTreeNode node = new VisualNodeTreeNode(subgraph, new DefaultUIManager());
    // expanding the parent twice loads the children twice
    node.loadChildren();
    node.loadChildren();
    int groups = 0;
    for (int i = 0; i < node.getChildCount(); i++) {
      if (node.getChildAt(i) instanceof VisualSubgraphTreeNode) {
        groups++;
      }
    }
    // Only subgraph groups are counted; other children may exist, but the group must appear once
    // after two loads.
    assertEquals(1, groups);
  }
}
