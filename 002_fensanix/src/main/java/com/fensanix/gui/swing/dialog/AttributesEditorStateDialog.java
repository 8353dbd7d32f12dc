/*
 * Non-modal dialog for viewing and editing the settings of another AttributeEditor. buildUI wraps
 * that editor's editor properties in an EditorStateAttributableOnSet and shows it in an editable
 * attribute tree inside a slide panel, with a single close button. setAttributableOnSet later
 * points the wrapper at a data object and refreshes the tree. Right-click releases on the tree
 * open the popup menu from the shared menu source. Every constructor assigns the editor before
 * buildUI, because buildUI reads its properties.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.constraint.ConstraintParserException;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributeeditor.EditorStateAttributableOnSet;
import com.fensanix.gui.swing.control.attributetree.DefaultSwingAttributeTreePopupMenuSource;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class AttributesEditorStateDialog extends BaseDialog implements MouseListener
{
  private SwingAttributeTree attributeTree;
  private AttributeEditor editor;

  /**
   * Adapter over the target editor's properties; the tree displays this adapter instead of the
   * editor itself.
   */
  private EditorStateAttributableOnSet editorStateAttributable;
	/**
	 * Built once in buildUI and used both by the slide panel and by showPopupMenu, so both draw on
	 * the same menu source.
	 */
	private DefaultSwingAttributeTreePopupMenuSource popupMenuSource;

	/**
	 * A ConstraintParserException from buildUI propagates out of every constructor.
	 */
	public AttributesEditorStateDialog(AttributeEditor editor, UIManager uiManager, Dialog dialog ,
                                     String titleKey, String descriptionKey)
                                      throws ConstraintParserException
	{
    super( uiManager, dialog, titleKey, descriptionKey);

    this.editor=editor;
		buildUI();
	}

	public AttributesEditorStateDialog(AttributeEditor editor, UIManager uiManager, Frame frame)
																			throws ConstraintParserException
	{
		super( uiManager, frame, "dialog.attributesEditorState.title",
                             "dialog.attributesEditorState.description");
    this.editor=editor;

		buildUI();
	}

	public AttributesEditorStateDialog(AttributeEditor editor, UIManager uiManager, Frame parent,
																		 Class baseClass, String resURL,
                                     String titleKey, String descriptionKey)
																		 throws ConstraintParserException
	{
    // Uses the given icon resource for the header instead of the BaseDialog default.
    super( uiManager, parent, baseClass, resURL, titleKey, descriptionKey);
    this.editor=editor;
		buildUI();
	}

	public AttributesEditorStateDialog(AttributeEditor editor, UIManager uiManager, Frame parent,
                                     String titleKey, String descriptionKey)
																		 throws ConstraintParserException
	{
		super( uiManager, parent, titleKey, descriptionKey);
    this.editor=editor;
		buildUI();
	}


	private void buildUI() throws ConstraintParserException
	{
    editorStateAttributable = new EditorStateAttributableOnSet(editor.getEditorProperties());

    attributeTree = new SwingAttributeTree(getUIManager(),true,false);

		// The dialog itself listens for mouse events on the tree in order to open the popup menu.
		attributeTree.addMouseListener(this);
		attributeTree.setAutoExpandCategoriesEnabled(true);

    attributeTree.setRenamingEnabled( false );
    attributeTree.enableMergeElementTypes( false );

    //WARNING: if the original sortmode is set
    //         the changes of the tree will also influence the original
    attributeTree.getEditorProperties().setSortMode(editor.getEditorProperties().getSortMode());

    attributeTree.getEditorProperties().setHidingEnabled( false );
    // Requests a visible tree area of 450 by 300 pixels before pack sizes the dialog.
    attributeTree.setPreferredScrollableViewportSize(new Dimension(450, 300));
    attributeTree.getEditorProperties().setProperty("ShowMenuMergeTypeRoot",Boolean.FALSE);
    attributeTree.getEditorProperties().setProperty("ShowMenuShowCategories",Boolean.FALSE);
    attributeTree.getEditorProperties().setProperty("EnableWriteProtection",Boolean.FALSE);

    popupMenuSource = new DefaultSwingAttributeTreePopupMenuSource( attributeTree , getUIManager() );

	  SlidePanel slidePanel = new SlidePanel(getUIManager());


	  slidePanel.addSlideComponent( GUIItem.SLIDEPANEL_ATTRIBUTES_TITLE_IDS, attributeTree,null,
                                  popupMenuSource,true,20,30);

    // Captured because inside the anonymous listener this would refer to the listener.
    final AttributesEditorStateDialog dialog = this;

    // create button panel
    JPanel butspanel = new JPanel( new GridBagLayout() );

    JButton ok = new JButton( getUIManager().getText( GUIItem.CLOSE_BUT_IDS ) );

    ok.addActionListener(new ActionListener()
                          {
                            public void actionPerformed( ActionEvent evt )
                            {
                              dialog.dispose();
                            }
                          });

    SwingUtil.addToGridBagLayout( butspanel, new JPanel(),1,0,0,1,1,1.0,1.0);
    SwingUtil.addToGridBagLayout( butspanel, ok,3,1,0,1,1,0.0,1.0,new Insets(2,2,2,2));

    getContentPane().add( slidePanel, BorderLayout.CENTER);
    getContentPane().add( butspanel,BorderLayout.SOUTH);

	  pack();

    // Not modal, so the owner window stays usable while settings are changed here.
    this.setModal(false);
	}

  public void setAttributableOnSet( AttributableOnSet attributable )
  {
    // The wrapper gets the new target first, then the tree is bound to the wrapper and refreshed;
    // revalidate and repaint make Swing lay out and redraw the changed tree.
    editorStateAttributable.setAttributableOnSet(attributable);
    editorStateAttributable.getAttributesTree();
    attributeTree.setAttributableOnSet( editorStateAttributable );
    attributeTree.rehash();
    attributeTree.revalidate();
    attributeTree.repaint();
  }

	private void showPopupMenu(MouseEvent event)
	{
		// A fresh menu is requested from the source for each event and cast to JPopupMenu. The
		// coordinates are relative to the tree because the listener is registered on the tree.
		final JPopupMenu menu = (JPopupMenu)popupMenuSource.getPopupMenu(event);
		menu.show(attributeTree, event.getX(), event.getY());
	}

  public void mouseReleased(MouseEvent event)
  {
    // The modifiers must equal the right-button mask exactly, so a right-click with Shift or Ctrl
    // held, or a second click, opens no menu.
    if( event.getClickCount() == 1 && event.getModifiers() == MouseEvent.BUTTON3_MASK )
    {
     showPopupMenu(event);
    }
  }

  /**
   * The translator goes to the tree's own editor properties, not to those of the target editor.
   */
  public void setAttributeEditorTranslator( AttributeEditorTranslator trs )
  {
    this.attributeTree.getEditorProperties().setAttributeEditorTranslator(trs);
  }

	/**
	 * The remaining listener methods are empty; the menu opens only on release.
	 */
	public void mouseClicked(MouseEvent event)
  {}

	public void mousePressed(MouseEvent event)
  {}

	public void mouseEntered(MouseEvent event)
  {}

	public void mouseExited(MouseEvent event)
  {}


}
