/*
 * Opens a modal dialog for editing the attribute editor state of a SwingAttributeTree. The
 * dialog's owner is an enclosing JDialog if one is found, otherwise a Frame. Before the dialog is
 * shown, the tree's translator and attributable set are passed to it. A ConstraintParserException
 * raised along the way ends the command with an error message.
 */
package com.fensanix.gui.swing.control.attributetree.command;

import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.dialog.AttributesEditorStateDialog;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

public class EditAttributeEditorStateCommand extends BaseCommand
{
  /**
   * The tree that supplies the owner window, the UI manager and the editor settings.
   */
  private SwingAttributeTree attributeTree;
  
  public EditAttributeEditorStateCommand(SwingAttributeTree tree,
                                         String id)
  {
    super(null,id);
    attributeTree = tree;
  }
  
  public void perform(Object source)
  {
    try
    {
      // A JDialog ancestor is looked up first. Its Class object is loaded on first use and cached
      // in dialogClass for later calls.
      Component root = SwingUtil.findRoot(attributeTree,dialogClass != null ? dialogClass : (dialogClass = loadClass("javax.swing.JDialog")));
      AttributesEditorStateDialog dialog = null;
      // No enclosing JDialog was found, so a Frame is looked up and the constructor overload that
      // takes a Frame owner is used.
      if(root == null)
      {
        root = SwingUtil.findRoot(attributeTree,frameClass != null ? frameClass : (frameClass = loadClass("java.awt.Frame")));
        dialog = new AttributesEditorStateDialog(attributeTree,
                                                 attributeTree.getUIManager(),
                                                 (Frame)root,
                                                 "dialog.attributesEditorState.title",
                                                 "dialog.attributesEditorState.description");
      }
      else
        dialog = new AttributesEditorStateDialog(attributeTree,
                                                 attributeTree.getUIManager(),
                                                 (JDialog)root,
                                                 "dialog.attributesEditorState.title",
                                                 "dialog.attributesEditorState.description");
      // These values are read from the tree on every perform call, so each new dialog sees the
      // current settings.
      dialog.setAttributeEditorTranslator(attributeTree.getEditorProperties().getAttributeEditorTranslator());
      dialog.setAttributableOnSet(attributeTree.getAttributableOnSet());
      // The dialog is packed to its preferred size and made modal, so it blocks its owner until it
      // is closed.
      dialog.setModal(true);
      dialog.pack();
      SwingUtil.showDialog(dialog);
    }
    catch(ConstraintParserException e)
    {
      // The parser's message is reported against the tree instead of being propagated.
      SwingUtil.showError(attributeTree,e.getMessage());
    }
  }

  /**
   * Class caches that are filled on first use by the conditional expressions in perform.
   */
  static Class dialogClass;
  static Class frameClass;

  /**
   * A missing class becomes a NoClassDefFoundError, an unchecked Error, so callers need no
   * checked-exception handling.
   */
  static Class loadClass(String className)
  {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
