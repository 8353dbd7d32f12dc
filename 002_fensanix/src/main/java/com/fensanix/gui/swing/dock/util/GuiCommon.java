package com.fensanix.gui.swing.dock.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Ist der zentrale Ort für das Irgendwo-unterbringen der Hilfsroutinen
 */
//------------------------------------------------------------------------
public class GuiCommon {
  //----------------------------------------------------------------------

  private GuiCommon() {
    super();
  }

  /**
   * Zentriert das Child-Fenster zum Parent
   * @param child
   * @param parent
   */
  //----------------------------------------------------------------------
  public static final void centerToParent(Component child, Component parent) {

    // Centers the child on the parent's bounds, so the child must already have its size. With the
    // parent at (100,100) sized 800×600 and the child 200×100, the child lands at (400,350).
    Rectangle pb = parent.getBounds();

    child.setBounds(pb.x + (pb.width / 2) - (child.getWidth() / 2),
                    pb.y + (pb.height / 2) - (child.getHeight() / 2),
                    child.getWidth(),
                    child.getHeight());
  }

  /**
   * Zentriert die Komponente auf dem Bildschirm
   * @param component
   */
  //----------------------------------------------------------------------
  public static final void centerToScreen(Component component) {

    // Uses the default screen size from origin 0,0, ignoring taskbars. A 400×300 window on a
    // 1920×1080 screen is placed at (760,390).
    Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit()
                                            .getScreenSize());

    component.setBounds(screen.x + (screen.width / 2) - (component.getWidth() / 2),
                        screen.y + (screen.height / 2) - (component.getHeight() / 2),
                        component.getWidth(),
                        component.getHeight());
  }

  /**
   * Konfiguriere den Dialog so, dass man mit der ESCAPE-Taste diesen Dialog
   * jederzeit schliessen kann.
   * Nötige Voraussetzung ist, dass der Content-Pane des Dialoges von der Klasse JComponent
   * abgeleitet sein muss.
   * @param dialog
   */
  //----------------------------------------------------------------------
  public static final void configureDisposeOnEscape(final JDialog dialog) {
    //----------------------------------------------------------------------
    if (dialog.getContentPane() instanceof JComponent) {
      // If the content pane is not a JComponent, nothing is registered and Escape does nothing.
      JComponent component = (JComponent)dialog.getContentPane();
      // Reusing the key "disposedialog" replaces any earlier binding, so repeated calls do not
      // stack.
      component.getActionMap().put("disposedialog",new AbstractAction() {
                  public void actionPerformed(ActionEvent event) {
                    dialog.dispose();
                  }
                });
      // WHEN_IN_FOCUSED_WINDOW fires wherever focus is inside the dialog, unless the focused
      // component consumes Escape itself.
      component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
               .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"disposedialog");
    }
  }

  /**
   * Konfiguriere den Frame so, dass man mit der ESCAPE-Taste diesen Frame
   * jederzeit schliessen kann.
   * Nötige Voraussetzung ist, dass der Content-Pane des Frames von der Klasse JComponent
   * abgeleitet sein muss.
   * @param frame
   */
  //----------------------------------------------------------------------
  public static final void configureDisposeOnEscape(final JFrame frame) {
    //----------------------------------------------------------------------
    if (frame.getContentPane() instanceof JComponent) {
      JComponent component = (JComponent)frame.getContentPane();
      // The key "disposeframe" replaces an earlier binding, so repeated calls do not stack.
      component.getActionMap().put("disposeframe",new AbstractAction() {
                  public void actionPerformed(ActionEvent event) {
                    frame.dispose();
                  }
                });
      // Fires from any focused component in the frame that does not consume Escape itself.
      component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
               .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"disposeframe");
    }
  }
  /**
   * Findet die Liste aller Componenten des bestimmten Types, die
   * noch im parent-Container zu finden sind.
   * @param parent
   * @param type
   * @return Component[]
   */
  //----------------------------------------------------------------------
  public static final Component[] findChildrenOfClass(Container parent, Class type) {
    // A null type collects every descendant.
    List result = new ArrayList();
    collectChildren(parent,type,result);
    // Results come in depth-first pre-order: each component before its own children.
    return (Component[])result.toArray(new Component[0]);
  }

  /**
   * Ermittelt alle Kinder einer Container-Komponente und speichere diese in die Liste target
   * @param container
   * @param type
   * @param target
   */
  //----------------------------------------------------------------------
  private static final void collectChildren(Container container, Class type, List target) {

    Component[] children = container.getComponents();

    for(int i=0; i<children.length; i++) {

      Component child = children[i];

      //  ---
      if (type == null || (child.getClass().equals(type))) {
        // Exact class equality, so instances of subclasses of type are not collected.
        target.add(child);
      }

      //  ---
      if (child instanceof Container) {
        // Every Swing component is a Container, so the search descends into all of them.
        collectChildren((Container)child,type,target);
      }
    }
  }

  /**
   * Expandiere oder Kollabiere den JTree
   * @param tree
   * @param expanded
   */
  //----------------------------------------------------------------------
  public static final void expandAll(JTree tree, boolean expanded) {
    expandAll(tree, new TreePath(tree.getModel().getRoot()), expanded);
  }

  /**
   * Expandiere oder Kollabiere den JTree ab dem Pfad parent
   * @param tree
   * @param parent
   * @param expand
   */
  //----------------------------------------------------------------------
  public static final void expandAll(JTree     tree,
                                     TreePath  parent,
                                     boolean   expand) {
    // Traverse children
    Object node = parent.getLastPathComponent();
    // Children are handled before this path.
    TreeModel treeModel = tree.getModel();
    int childCount = treeModel.getChildCount(node);

    if (childCount >= 0) {
      for (int i=0; i<childCount; i++) {
        Object n = treeModel.getChild(node, i);
        TreePath path = parent.pathByAddingChild(n);
        expandAll(tree, path, expand);
      }
    }

    // Expansion or collapse is done bottom-up
    if (expand) {
      tree.expandPath(parent);
    } else {
      // Collapsing the children first leaves them collapsed when the parent is opened again.
      tree.collapsePath(parent);
    }
  }


  /**
   * Erzeuge ein verkürzten String
   * @param originalString
   * @param maxLength
   * @return String
   */
  //----------------------------------------------------------------------
  public static final String abbreviatedString(String originalString,
                                               int    maxLength) {

    if (originalString.length() > maxLength) {

      StringBuffer sb = new StringBuffer();

      // Keeps the first maxLength characters and appends "...", so "abcdefgh" with 5 gives
      // "abcde...". A null string or a negative maxLength throws.
      sb.append(originalString.substring(0,maxLength));
      sb.append("...");

      return sb.toString();
    }
    return originalString;
  }

  /**
   * Konfiguriere den PopupListener so, dass die Popup-Menue
   * im Kontext einer spezifischen Komponente ausführbar sind.
   */
  //----------------------------------------------------------------------
  static final class PopupListener extends MouseAdapter {

   /**
    * One shared menu, shown at the mouse position over whichever component fired the event.
    */
   private final JPopupMenu popupMenu;

   PopupListener(JPopupMenu popupMenu) {
     this.popupMenu = popupMenu;
   }

   /**
    * Both press and release are checked because platforms differ in which of them is the popup
    * trigger.
    */
   public void mousePressed(MouseEvent evt) {
     showPopup(evt);
   }

   public void mouseReleased(MouseEvent evt) {
     showPopup(evt);
   }

   private void showPopup(MouseEvent evt) {
     if (evt.isPopupTrigger()) {
       popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
     }
   }
 }

  /**
   * Returns false if the look-and-feel class cannot be found, instantiated or is unsupported.
   * Components that already exist are not updated here.
   */
  public static boolean attemptLookAndFeel(String laf) {
   try {
    UIManager.setLookAndFeel(laf);
   } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
    return false;
   };
   return true;
  }
}
//------------------------------------------------------------------------
