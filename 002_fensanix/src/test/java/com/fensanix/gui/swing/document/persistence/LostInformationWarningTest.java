/*
 * Checks that SwingDocumentInformationCheck warns about a node's texture in two checks made under
 * different rule and layout warning settings, and that checkForLostInformation returns false each
 * time the warning is cancelled. A timer on the event thread answers each warning dialog by
 * pressing a button found by its text. The document, the node and both checks are built and run
 * inside one invokeAndWait call, and the number of warnings is asserted only after that call has
 * returned.
 */
package com.fensanix.gui.swing.document.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fensanix.application.swing.GraphEditorFrame;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.Primitive;
import com.fensanix.gui.DefaultUIManager;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.graphdocument.DocumentFactory;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.graph.layout.controller.LayoutController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * Before a save the user is warned about a texture that is not saved with the document, whatever
 * the rule and layout warning settings hold; cancelling the warning stops the save.
 */
public class LostInformationWarningTest {

  /**
   * Depth-first search through nested containers for the first button whose text equals text; null
   * when none matches.
   */
  private static AbstractButton find(Container c, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container && find((Container) child, text) != null) {
        return find((Container) child, text);
      }
    }
    return null;
  }

  @Test
  public void unsavedTextureIsReported() throws Exception {
    final UIManager uim = new DefaultUIManager();
    final List warned = new ArrayList();
    // Every 100 ms, records the title of each showing dialog and presses its button carrying the
    // UI manager's text for key "11"; started before the checks so it is running when a warning
    // appears.
    Timer cancel = new Timer(100, e -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof JDialog && windows[i].isShowing()) {
          warned.add(((JDialog) windows[i]).getTitle());
          find((Container) windows[i], uim.getText("11")).doClick();
        }
      }
    });
    cancel.start();
    try {
      SwingUtilities.invokeAndWait(() -> {
        Graph graph = GraphModelFactory.newInstance().newGraph();
        VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
        view.setLayoutController(new LayoutController());
        view.setRuleRegistry(new RuleRegistry());
        GraphDocument doc = DocumentFactory.newInstance().newGraphDocument("a",
            GraphControllerFactory.newInstance().newGraphController(graph), view);
        // A node of the program's own making whose first primitive gets a texture paint; that
        // texture is what each check must report.
        VisualNode node = GraphEditorFrame.createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), "n"), "n", false);
        ((Primitive) node.getBaseComposite().getPrimitiveIterator().next()).setPaint(
            new PaintFormat(PaintFormat.STYLE_TEXTURE, 0xffffffff, 0xff000000, 0, 0, "fixdocs.lost", 0, false));
        // addNode throws a checked exception, which a Runnable cannot pass on, so it is rethrown
        // unchecked and fails the test.
        try {
          graph.addNode(node.getNode());
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
        view.addVisualNode(node);
        // rules are saved, with no filter set; the layout warning level is one this version doesn't know
        doc.setDocumentSetting(GraphDocument.SETTING_SAVERULEDEFS, Boolean.TRUE);
        doc.setDocumentSetting("DocSetting.WarnWhenLosingInfos.Rules", GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USEDORCHANGED);
        doc.setDocumentSetting("DocSetting.WarnWhenLosingInfos.Layout", "fixdocs level");
        doc.setDocumentSetting("DocSetting.WarnWhenLosingInfos.Images", GraphDocument.SETTINGVALUE_WARNWHENLOSINGINFOS_USED);
        // False means the save is stopped: the timer cancelled the warning.
        SwingDocumentInformationCheck check = new SwingDocumentInformationCheck(null, uim, new RuleRegistry(), new LayoutController(), null);
        assertFalse(check.checkForLostInformation(doc));
        // rules not saved, with a rule warning level this version doesn't know
        doc.setDocumentSetting(GraphDocument.SETTING_SAVERULEDEFS, Boolean.FALSE);
        doc.setDocumentSetting("DocSetting.WarnWhenLosingInfos.Rules", "fixdocs level");
        // The second warning comes under rule settings that differ from the first round.
        assertFalse(check.checkForLostInformation(doc));
      });
    } finally {
      cancel.stop();
    }
    // One warning per check; invokeAndWait has returned, so both entries the timer made during the
    // checks are in the list.
    assertEquals(2, warned.size());
  }
}
