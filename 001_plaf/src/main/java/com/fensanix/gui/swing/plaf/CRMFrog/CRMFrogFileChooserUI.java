/*
 * Builds a Swing file chooser in three stacked rows: a directory combo box with navigation
 * buttons, a scrolling file list beside the chooser's accessory panel, and a bottom row with the
 * file name field, the filter combo box and the approve and cancel buttons. The base file chooser
 * UI runs installStrings before installComponents, so the labels and tooltips read from UIManager
 * are ready when the rows are built, and installListeners then swaps in an action map whose Escape
 * action either ends an in-place rename or cancels. A property change listener routes chooser
 * events to handlers that keep the list selection, file name field, directory combo model and
 * approve button in step with the chooser. A second single click on the row clicked just before
 * overlays a text field that renames the file when Enter is pressed. The directory combo model
 * rebuilds its entries from the file system roots and the current directory's chain of ancestors,
 * and its renderer indents each entry by its depth.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Replaces the whole component tree of BasicFileChooserUI but still uses the base class's list
 * model, actions, icons and approve and cancel strings.
 */
public class CRMFrogFileChooserUI extends BasicFileChooserUI {
  /**
   * Holds the file list panel in CENTER and the base class's accessory panel in EAST.
   */
  private JPanel                  contentPanel;
  private JComboBox               directoryComboBox;
  /**
   * Kept beside the combo box because the renderer and handleDirectoryChanged need addItem and
   * getDepth, which plain ComboBoxModel lacks.
   */
  private DirectoryComboBoxModel  directoryModel;
  /**
   * One action instance, created with the UI, so the combo box listener and any later reference
   * share it.
   */
  private Action                  directoryComboBoxAction = new DirectoryComboBoxAction();
  /**
   * Added as a property change listener on the chooser in installComponents and removed again in
   * uninstallUI.
   */
  private FilterComboBoxModel     filterModel;
  private JTextField              fileNameField;
  private JList                   fileList;
  private JButton                 approveButton;
  private JButton                 cancelButton;
  private JButton                 upFolderButton;
  private JPanel                  buttonPanel;
  private JPanel                  bottomPanel;
  private JComboBox               filterComboBox;

  private static final Dimension  horizontalGap         = new Dimension(10, 1);
  private static final Dimension  tinyVGap              = new Dimension(1, 2);
  private static final Dimension  vGap                  = new Dimension(1, 10);
  private static final Dimension  vGap15                = new Dimension(1, 15);
  private static final Dimension  vGap20                = new Dimension(1, 20);
  /**
   * A single spacer instance, so removeControlButtons removes exactly the component that
   * addControlButtons added.
   */
  private Component               buttonSpacer          = Box.createRigidArea(horizontalGap);
  private static final Insets     zeroInsets            = new Insets(0, 0, 0, 0);

  /**
   * getPreferredSize returns this one shared 500 by 300 Dimension for every chooser, whatever its
   * contents.
   */
  private static int              preferredWidth        = 500;
  private static int              preferredHeight       = 300;
  private static Dimension        preferredSize         = new Dimension(preferredWidth, preferredHeight);

  private static int              minimumWidth          = 400;
  private static int              minimumHeight         = 200;
  private static Dimension        minimumSize           = new Dimension(minimumWidth, minimumHeight);

  /**
   * The list's panel is never given less than 400 by 100 pixels.
   */
  private static int              listMinWidth          = 400;
  private static int              listMinHeight         = 100;
  private static Dimension        listMinimumSize       = new Dimension(listMinWidth, listMinHeight);

  /**
   * This mnemonic and text field and the tooltip and accessible name fields below stay 0 or null
   * until installStrings fills them from UIManager.
   */
  private int                     lookInMnemonic        = 0;
  private String                  lookInText            = null;
  private int                     fileNameMnemonic      = 0;
  private String                  fileNameText          = null;
  private int                     filesOfTypeMnemonic   = 0;
  private String                  filesOfTypeText       = null;
  private String                  upFolderToolTip       = null;
  private String                  upFolderAccessibleName         = null;
  private String                  homeFolderToolTip     = null;
  private String                  homeFolderAccessibleName       = null;
  private String                  newFolderToolTip      = null;
  private String                  newFolderAccessibleName        = null;
  private String                  listViewToolTip       = null;
  private String                  listViewAccessibleName         = null;
  private String                  detailsViewToolTip    = null;
  private String                  detailsViewAccessibleName      = null;

  /**
   * Row index of the last single click; -1 means no row is armed, and a second single click on the
   * same index starts a rename.
   */
  int                             lastIndex             = -1;
  /**
   * True while editCell is overlaid on the list; Escape and the handlers below read it.
   */
  boolean                         editing               = false;

  /**
   * Horizontal offset of the rename field inside the cell, reset by FileRenderer to the icon width
   * plus 4; the field is always editWidth, 200 pixels, wide.
   */
  int                             editX                 = 20;
  int                             editWidth             = 200;
  /**
   * Created by the SingleClickListener constructor, so it stays null until createList has run.
   */
  JTextField                      editCell              = null;

  /**
   * Pixels per indent level in the directory combo; a directory at depth 3 is shifted 30 pixels.
   */
  static final int                space                 = 10;

  public CRMFrogFileChooserUI( JFileChooser filechooser ) {
    super( filechooser );
  }

  /**
   * Factory looked up by UIManager; the cast means the component must be a JFileChooser.
   */
  public static ComponentUI createUI( JComponent comp ) {
    return new CRMFrogFileChooserUI( (JFileChooser) comp );
  }

  public void installUI( JComponent comp ) {
    super.installUI( comp );
  }

  /**
   * Drops every child of the chooser, including all the rows and struts added by
   * installComponents.
   */
  public void uninstallComponents( JFileChooser fc ) {
    fc.removeAll();
  }

  public void installComponents( JFileChooser filechooser ) {
    // A Y axis BoxLayout stacks children in add order, so the adds below give, top to bottom: gap,
    // row one, gap, content panel, gap, bottom panel, gap.
    filechooser.setLayout( new BoxLayout( filechooser, BoxLayout.Y_AXIS ) );

    // space between toolbar and top of dialog
    filechooser.add( Box.createRigidArea( vGap ) );

    // -----------------------------------------------------------
    // row 1: DIRECTORY COMBO BOX / UP FOLDER / HOME FOLDER/ ...
    // -----------------------------------------------------------
    // the panel that holds row 1
    JPanel rowOnePanel = new JPanel();
    // Row one lays its children out left to right in the order they are added.
    rowOnePanel.setLayout( new BoxLayout( rowOnePanel, BoxLayout.X_AXIS ) );
    filechooser.add( rowOnePanel );

    // space between row 1 and row 2
    filechooser.add( Box.createRigidArea( vGap ) );

    // the lookIn label
    JLabel lookInLabel = new JLabel( lookInText );
    // UIManager.getInt gives 0 for a missing key, which leaves the label without a mnemonic.
    lookInLabel.setDisplayedMnemonic( lookInMnemonic );
    lookInLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
    lookInLabel.setAlignmentY( Component.CENTER_ALIGNMENT );
    // Fixed struts of 14 pixels before the label and 28 pixels after it set the combo's starting
    // position.
    rowOnePanel.add( Box.createRigidArea( new Dimension( 14, 0 ) ) );
    rowOnePanel.add( lookInLabel );
    rowOnePanel.add( Box.createRigidArea( new Dimension( 28, 0 ) ) );

    // the directory combo box
    directoryComboBox = new JComboBox();
    directoryComboBox.putClientProperty( "JComboBox.lightweightKeyboardNavigation", "Lightweight" );
    // Pressing the label's mnemonic moves focus to the directory combo box.
    lookInLabel.setLabelFor( directoryComboBox );
    // The model's constructor already adds the chooser's current directory, so the combo opens
    // showing it.
    directoryModel = createDirectoryComboBoxModel();
    directoryComboBox.setModel( directoryModel );
    // Choosing an entry sets the chooser's current directory; the resulting directory change
    // reaches handleDirectoryChanged, which calls directoryModel.addItem and so rebuilds the
    // entries.
    directoryComboBox.addActionListener( directoryComboBoxAction );
    // This renderer indents each directory by the depth the model reports for it.
    directoryComboBox.setRenderer( createDirectoryComboBoxRenderer() );

    directoryComboBox.setAlignmentX( Component.LEFT_ALIGNMENT );
    directoryComboBox.setAlignmentY( Component.CENTER_ALIGNMENT );
    rowOnePanel.add( directoryComboBox );

    // separator on the right of the combo
    rowOnePanel.add( Box.createRigidArea( horizontalGap ) );

    // the up folder button
    upFolderButton = new JButton( upFolderIcon );
    upFolderButton.setToolTipText( upFolderToolTip );
    upFolderButton.getAccessibleContext().setAccessibleName( upFolderAccessibleName );
    upFolderButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    upFolderButton.setAlignmentY( Component.CENTER_ALIGNMENT );
    // Zero margins keep the icon buttons tight around their icons.
    upFolderButton.setMargin( zeroInsets );
    // handleDirectoryChanged enables or disables both this action and the button as the directory
    // changes.
    upFolderButton.addActionListener( getChangeToParentDirectoryAction() );
    rowOnePanel.add( upFolderButton );

    // separator after the up folder button
    rowOnePanel.add( Box.createRigidArea( horizontalGap ) );

    // the home folder button
    JButton b = new JButton( homeFolderIcon );
    b.setToolTipText( homeFolderToolTip );
    b.getAccessibleContext().setAccessibleName( homeFolderAccessibleName );
    b.setAlignmentX( Component.LEFT_ALIGNMENT );
    b.setAlignmentY( Component.CENTER_ALIGNMENT );
    b.setMargin( zeroInsets );
    b.addActionListener( getGoHomeAction() );
    rowOnePanel.add( b );

    // separator after the home folder button
    rowOnePanel.add( Box.createRigidArea( horizontalGap ) );

    // the new folder button
    b = new JButton( newFolderIcon );
    b.setToolTipText( newFolderToolTip );
    b.getAccessibleContext().setAccessibleName( newFolderAccessibleName );
    b.setAlignmentX( Component.LEFT_ALIGNMENT );
    b.setAlignmentY( Component.CENTER_ALIGNMENT );
    b.setMargin( zeroInsets );
    // handleDirectoryChanged enables this action only when the current directory is writable.
    b.addActionListener( getNewFolderAction() );
    rowOnePanel.add( b );

    // separator after the new folder button
    rowOnePanel.add( Box.createRigidArea( horizontalGap ) );

    // the list button
    JToggleButton tb = new JToggleButton( listViewIcon );
    tb.setToolTipText( listViewToolTip );
    tb.getAccessibleContext().setAccessibleName( listViewAccessibleName );
    tb.setEnabled( false );

    tb.setAlignmentX( Component.LEFT_ALIGNMENT );
    tb.setAlignmentY( Component.CENTER_ALIGNMENT );
    tb.setMargin( zeroInsets );
    rowOnePanel.add( tb );

    // the details button
    tb = new JToggleButton( detailsViewIcon );
    tb.setToolTipText( detailsViewToolTip );
    tb.getAccessibleContext().setAccessibleName( detailsViewAccessibleName );
    // The details toggle is shown selected but is also disabled and unwired.
    tb.setSelected( true );
    tb.setEnabled( false );
    tb.setAlignmentX( Component.LEFT_ALIGNMENT );
    tb.setAlignmentY( Component.CENTER_ALIGNMENT );
    tb.setMargin( zeroInsets );
    rowOnePanel.add( tb );

    // separator after the list / detail buttons
    rowOnePanel.add( Box.createRigidArea( horizontalGap ) );

    // -----------------------------------------------------------
    // row 2: CENTER PANEL (LIST)
    // -----------------------------------------------------------
    contentPanel = new JPanel( new BorderLayout() );

    // createList also assigns the fileList field, which the name field's focus listener and the
    // handlers rely on.
    JPanel centerPanel = createList( filechooser );
    centerPanel.setMinimumSize( listMinimumSize );
    contentPanel.add( centerPanel, BorderLayout.CENTER );

    // the accessory component
    contentPanel.add( getAccessoryPanel(), BorderLayout.EAST );

    // An accessory present at install time is added here; later changes arrive through
    // handleAccessoryChanged.
    JComponent accessory = filechooser.getAccessory();
    if ( accessory != null ) {
      getAccessoryPanel().add( accessory );
    }
    filechooser.add( contentPanel );

    // -----------------------------------------------------------
    // row 3: FILE INPUT / FILE FILTER / APPROVE & CANCEL
    // -----------------------------------------------------------
    // the row 3 panel
    getBottomPanel().setLayout( new BoxLayout( getBottomPanel(), BoxLayout.X_AXIS ) );
    getBottomPanel().add( Box.createRigidArea( horizontalGap ) );
    filechooser.add( Box.createRigidArea( vGap ) );
    filechooser.add( getBottomPanel() );
    filechooser.add( Box.createRigidArea( vGap ) );
    JPanel textPanel = new JPanel();
    textPanel.setLayout( new BoxLayout( textPanel, BoxLayout.Y_AXIS ) );

    // the filename label
    JLabel filenameLabel = new JLabel( fileNameText );
    filenameLabel.setDisplayedMnemonic( fileNameMnemonic );
    filenameLabel.setAlignmentY( Component.TOP_ALIGNMENT );
    textPanel.add( filenameLabel );
    textPanel.add( Box.createRigidArea( vGap20 ) );

    // the file type label
    JLabel filetypeLabel = new JLabel( filesOfTypeText );
    filetypeLabel.setDisplayedMnemonic( filesOfTypeMnemonic );
    textPanel.add( filetypeLabel );

    getBottomPanel().add( textPanel );

    getBottomPanel().add( Box.createRigidArea( new Dimension( 15, 0 ) ) );

    // the filename and filter combo boxes
    JPanel comboBoxPanel = new JPanel();
    comboBoxPanel.setLayout( new BoxLayout( comboBoxPanel, BoxLayout.Y_AXIS ) );

    comboBoxPanel.add( Box.createRigidArea( tinyVGap ) );

    // Width 32767 lets the BoxLayout stretch the field sideways, while capping height at the
    // preferred height stops it growing taller.
    fileNameField = new JTextField() {
      public Dimension getMaximumSize() {
        return new Dimension( 32767, super.getPreferredSize().height );
      }
    };

    filenameLabel.setLabelFor( fileNameField );
    // Enter in the name field runs the same approve action as the approve button.
    fileNameField.addActionListener( getApproveSelectionAction() );
    // Focus entering the name field clears the list selection.
    fileNameField.addFocusListener( new FocusAdapter() {
      public void focusGained( FocusEvent e ) {
        fileList.clearSelection();
      }
    } );
    // Pre-fills the name field when the chooser already has a selected file.
    File selFile = filechooser.getSelectedFile();
    if ( selFile != null ) {
      setFileName( filechooser.getName( selFile ) );
    }
    comboBoxPanel.add( fileNameField );
    comboBoxPanel.add( Box.createRigidArea( vGap15 ) );

    // The model copies the chooser's choosable filters now and replaces them on each later
    // choosable-filter change.
    filterModel = createFilterComboBoxModel();
    filechooser.addPropertyChangeListener( filterModel );
    filterComboBox = new JComboBox( filterModel );
    filetypeLabel.setLabelFor( filterComboBox );
    filterComboBox.setRenderer( createFilterComboBoxRenderer() );
    comboBoxPanel.add( filterComboBox );

    getBottomPanel().add( comboBoxPanel );

    getBottomPanel().add( Box.createRigidArea( horizontalGap ) );

    // the approve (open/save) button and cancel button
    getButtonPanel().setLayout( new BoxLayout( getButtonPanel(), BoxLayout.Y_AXIS ) );

    // Returns the wider of the two buttons' preferred sizes as the maximum, so the vertical
    // BoxLayout stretches both to one width: with approve 80 and cancel 70 pixels wide, both
    // become 80. It reads cancelButton, assigned further down, so it relies on layout asking for
    // sizes only once both buttons exist.
    approveButton = new JButton( getApproveButtonText( filechooser ) ) {
      public Dimension getMaximumSize() {
        if ( approveButton.getPreferredSize().width > cancelButton.getPreferredSize().width )
          return approveButton.getPreferredSize();
        else
          return cancelButton.getPreferredSize();
      }
    };
    approveButton.setMnemonic( getApproveButtonMnemonic( filechooser ) );
    approveButton.addActionListener( getApproveSelectionAction() );
    approveButton.setToolTipText( getApproveButtonToolTipText( filechooser ) );

    getButtonPanel().add( approveButton );
    getButtonPanel().add( Box.createRigidArea( vGap ) );

    // equalize button widths
    cancelButton = new JButton( cancelButtonText ) {
      public Dimension getMaximumSize() {
        if ( approveButton.getPreferredSize().width > cancelButton.getPreferredSize().width )
          return approveButton.getPreferredSize();
        else
          return cancelButton.getPreferredSize();
      }
    };
    // cancelButtonText, its mnemonic and its tooltip come from the base class's installStrings.
    cancelButton.setMnemonic( cancelButtonMnemonic );
    cancelButton.setToolTipText( cancelButtonToolTipText );
    cancelButton.addActionListener( getCancelSelectionAction() );
    getButtonPanel().add( cancelButton );

    // The button panel and its spacer are added only when control buttons are shown;
    // updateControlButtons adds or removes them later.
    if ( filechooser.getControlButtonsAreShown() ) {
      addControlButtons();
    }
  }

  /**
   * Lazily creates one panel and then returns that same instance, which addControlButtons and
   * removeControlButtons depend on.
   */
  protected JPanel getButtonPanel() {
    if ( buttonPanel == null ) {
      buttonPanel = new JPanel();
    }
    return buttonPanel;
  }

  protected JPanel getBottomPanel() {
    if ( bottomPanel == null ) {
      bottomPanel = new JPanel();
    }
    return bottomPanel;
  }

  /**
   * Runs the base string setup first, then reads this UI's labels, mnemonics, tooltips and
   * accessible names; UIManager gives null for a missing string and 0 for a missing int.
   */
  protected void installStrings( JFileChooser filechooser ) {
    super.installStrings( filechooser );

    lookInMnemonic = UIManager.getInt( "FileChooser.lookInLabelMnemonic" );
    lookInText = UIManager.getString( "FileChooser.lookInLabelText" );
    fileNameMnemonic = UIManager.getInt( "FileChooser.fileNameLabelMnemonic" );
    fileNameText = UIManager.getString( "FileChooser.fileNameLabelText" );
    filesOfTypeMnemonic = UIManager.getInt( "FileChooser.filesOfTypeLabelMnemonic" );
    filesOfTypeText = UIManager.getString( "FileChooser.filesOfTypeLabelText" );

    upFolderToolTip = UIManager.getString( "FileChooser.upFolderToolTipText" );
    upFolderAccessibleName = UIManager.getString( "FileChooser.upFolderAccessibleName" );

    homeFolderToolTip = UIManager.getString( "FileChooser.homeFolderToolTipText" );
    homeFolderAccessibleName = UIManager.getString( "FileChooser.homeFolderAccessibleName" );

    newFolderToolTip = UIManager.getString( "FileChooser.newFolderToolTipText" );
    newFolderAccessibleName = UIManager.getString( "FileChooser.newFolderAccessibleName" );

    listViewToolTip = UIManager.getString( "FileChooser.listViewButtonToolTipText" );
    listViewAccessibleName = UIManager.getString( "FileChooser.listViewButtonAccessibleName" );

    detailsViewToolTip = UIManager.getString( "FileChooser.detailsViewButtonToolTipText" );
    detailsViewAccessibleName = UIManager.getString( "FileChooser.detailsViewButtonAccessibleName" );
  }

  /**
   * After the base listeners are installed, the chooser's UI action map is replaced by the one
   * built below, so the key bound to cancelSelection runs its Escape action.
   */
  protected void installListeners( JFileChooser filechooser ) {
    super.installListeners( filechooser );
    ActionMap actionMap = buildActionMap();
    SwingUtilities.replaceUIActionMap( filechooser, actionMap );
  }

  /**
   * Builds a map with a single entry, under the name cancelSelection.
   */
  protected ActionMap buildActionMap() {
    AbstractAction escapeAction = new AbstractAction() {

      public void actionPerformed( ActionEvent e ) {
        // While a rename is open, Escape only closes the rename field and repaints the list to
        // clear it; otherwise it cancels the chooser.
        if ( editing ) {
          stopEditing();
          fileList.repaint();
        } else {
          getFileChooser().cancelSelection();
        }
      }

      // The action counts as enabled exactly when the chooser is.
      public boolean isEnabled() {
        return getFileChooser().isEnabled();
      }
    };

    // An ActionMapUIResource marks the map as installed by the UI rather than by application code.
    ActionMapUIResource actionMap = new ActionMapUIResource();
    actionMap.put( "cancelSelection", escapeAction );
    return actionMap;
  }

  /**
   * Creates the file list over the base class's model, assigns it to fileList and returns it
   * wrapped in a scroll pane inside a BorderLayout panel.
   */
  protected JPanel createList( JFileChooser fileChooser ) {
    JPanel p = new JPanel( new BorderLayout() );

    fileList = new JList();

    fileList.setCellRenderer( new FileRenderer() );

    // The selection mode follows the chooser's multi-selection flag; handleMultiSelectionChanged
    // keeps it in step afterwards.
    if ( fileChooser.isMultiSelectionEnabled() ) {
      fileList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    } else {
      fileList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    }

    fileList.setModel( getModel() );

    // Selection and double-click handling come from the base class; the single-click listener
    // added next drives the rename overlay.
    fileList.addListSelectionListener( createListSelectionListener( fileChooser ) );
    fileList.addMouseListener( createDoubleClickListener( fileChooser, fileList ) );
    fileList.addMouseListener( createSingleClickListener( fileList ) );
    p.add( new JScrollPane( fileList ), BorderLayout.CENTER );

    return p;
  }

  /**
   * Creating the listener also creates editCell and wires it to EditActionListener.
   */
  private MouseListener createSingleClickListener( JList list ) {
    return new SingleClickListener( list );
  }

  private void setLastIndex( int lastIndex ) {
    this.lastIndex = lastIndex;
  }

  /**
   * -1 disarms rename, so the next single click only records its row.
   */
  private void clearLastIndex() {
    lastIndex = -1;
  }

  /**
   * Clears the flag and takes editCell off the list; it is called from many handlers whether or
   * not a rename is open.
   */
  private void stopEditing() {
    editing = false;
    if ( editCell != null ) {
      fileList.remove( editCell );
    }
  }

  /**
   * Detaches the filter model and the approve and cancel action listeners added in
   * installComponents before the base class uninstalls the rest.
   */
  public void uninstallUI( JComponent c ) {
    c.removePropertyChangeListener( filterModel );
    cancelButton.removeActionListener( getCancelSelectionAction() );
    approveButton.removeActionListener( getApproveSelectionAction() );
    fileNameField.removeActionListener( getApproveSelectionAction() );

    super.uninstallUI( c );
  }

  /**
   * The same fixed Dimension is returned for every chooser, whatever its contents.
   */
  public Dimension getPreferredSize( JComponent c ) {
    return preferredSize;
  }

  public Dimension getMinimumSize( JComponent c ) {
    return minimumSize;
  }

  /**
   * Puts no upper bound on the chooser's size.
   */
  public Dimension getMaximumSize( JComponent c ) {
    return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
  }

  /**
   * Selects and scrolls to the row of the chooser's selected file when the list model holds it; a
   * null file, or one not in the current listing, clears the list selection.
   */
  void setFileSelected() {
    File file = getFileChooser().getSelectedFile();
    if ( file != null && getModel().contains( file ) ) {
      int i = getModel().indexOf( file );
      fileList.setSelectedIndex( i );
      fileList.ensureIndexIsVisible( fileList.getSelectedIndex() );
    } else {
      fileList.clearSelection();
    }
  }

  /**
   * Closes any rename, mirrors the new selected file's name into the name field (or empties it for
   * null), then syncs the list selection.
   */
  private void handleSelectedFileChanged( PropertyChangeEvent e ) {
    stopEditing();
    File selFile = (File) e.getNewValue();
    if ( selFile != null ) {
      setFileName( getFileChooser().getName( selFile ) );
    } else {
      setFileName( null );
    }
    setFileSelected();
  }

  /**
   * Resets rename state, armed row, icon cache and selection, then, for a non-null directory,
   * rebuilds the combo entries and updates the new folder and up folder controls.
   */
  private void handleDirectoryChanged() {
    stopEditing();
    clearLastIndex();
    clearIconCache();
    fileList.clearSelection();
    File currentDirectory = getFileChooser().getCurrentDirectory();

    if ( currentDirectory != null ) {
      directoryModel.addItem( currentDirectory );

      // New folders are offered only where the directory reports it is writable.
      getNewFolderAction().setEnabled( currentDirectory.canWrite() );

      FileSystemView fsv = getFileChooser().getFileSystemView();

      // The parent action follows the FileSystemView root test, while the button itself is
      // disabled whenever the directory has no parent path; for a top-level directory such as /
      // getParent is null, so the button is disabled.
      getChangeToParentDirectoryAction().setEnabled( !fsv.isRoot( currentDirectory ) );
      if ( currentDirectory.getParent() == null ) {
        upFolderButton.setEnabled( false );
      } else {
        upFolderButton.setEnabled( true );
      }
    }
  }

  /**
   * Resets rename state, armed row, icon cache and list selection after a filter change.
   */
  private void handleFilterChanged() {
    stopEditing();
    clearLastIndex();
    clearIconCache();
    fileList.clearSelection();
  }

  /**
   * Performs the same four resets as handleFilterChanged when the file selection mode changes.
   */
  private void handleFileSelectionChanged() {
    stopEditing();
    clearLastIndex();
    clearIconCache();
    fileList.clearSelection();
  }

  /**
   * Leaving multi-selection also clears both the list selection and the chooser's selected files.
   */
  private void handleMultiSelectionChanged() {
    if ( getFileChooser().isMultiSelectionEnabled() ) {
      fileList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    } else {
      fileList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      fileList.clearSelection();
      getFileChooser().setSelectedFiles( null );
    }
  }

  /**
   * Swaps the old accessory for the new one inside the accessory panel; either value may be null.
   */
  private void handleAccessoryChanged( PropertyChangeEvent e ) {
    if ( getAccessoryPanel() != null ) {
      if ( e.getOldValue() != null ) {
        getAccessoryPanel().remove( (JComponent) e.getOldValue() );
      }

      JComponent accessory = (JComponent) e.getNewValue();
      if ( accessory != null ) {
        getAccessoryPanel().add( accessory, BorderLayout.CENTER );
      }
    }
  }

  /**
   * Refreshes the approve button's text, tooltip and mnemonic from the chooser's current settings.
   */
  private void updateApproveButtonText() {
    JFileChooser chooser = getFileChooser();
    approveButton.setText( getApproveButtonText( chooser ) );
    approveButton.setToolTipText( getApproveButtonToolTipText( chooser ) );
    approveButton.setMnemonic( getApproveButtonMnemonic( chooser ) );
  }

  /**
   * Repeats the approve button refresh, since those values depend on the dialog type.
   */
  private void updateDialogType() {
    JFileChooser chooser = getFileChooser();
    approveButton.setText( getApproveButtonText( chooser ) );
    approveButton.setToolTipText( getApproveButtonToolTipText( chooser ) );
    approveButton.setMnemonic( getApproveButtonMnemonic( chooser ) );
  }

  private void updateApproveButtonMnemonic() {
    approveButton.setMnemonic( getApproveButtonMnemonic( getFileChooser() ) );
  }

  /**
   * Adds or removes the approve and cancel buttons to match the chooser's flag.
   */
  private void updateControlButtons() {
    if ( getFileChooser().getControlButtonsAreShown() ) {
      addControlButtons();
    } else {
      removeControlButtons();
    }
  }

  /**
   * Dispatches each chooser property change by name to one handler; any other property is ignored.
   */
  public PropertyChangeListener createPropertyChangeListener( JFileChooser fc ) {
    return new PropertyChangeListener() {
      public void propertyChange( PropertyChangeEvent e ) {
        String prop = e.getPropertyName();
        if ( prop.equals( JFileChooser.SELECTED_FILE_CHANGED_PROPERTY ) ) {
          handleSelectedFileChanged( e );
        } else if ( prop.equals( JFileChooser.DIRECTORY_CHANGED_PROPERTY ) ) {
          handleDirectoryChanged();
        } else if ( prop.equals( JFileChooser.FILE_FILTER_CHANGED_PROPERTY ) ) {
          handleFilterChanged();
        } else if ( prop.equals( JFileChooser.FILE_SELECTION_MODE_CHANGED_PROPERTY ) ) {
          handleFileSelectionChanged();
        } else if ( prop.equals( JFileChooser.MULTI_SELECTION_ENABLED_CHANGED_PROPERTY ) ) {
          handleMultiSelectionChanged();
        } else if ( prop.equals( JFileChooser.ACCESSORY_CHANGED_PROPERTY ) ) {
          handleAccessoryChanged( e );
        } else if ( prop.equals( JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY ) ) {
          updateApproveButtonText();
        } else if ( prop.equals( JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY ) ) {
          updateDialogType();
        } else if ( prop.equals( JFileChooser.APPROVE_BUTTON_MNEMONIC_CHANGED_PROPERTY ) ) {
          updateApproveButtonMnemonic();
        } else if ( prop.equals( JFileChooser.CONTROL_BUTTONS_ARE_SHOWN_CHANGED_PROPERTY ) ) {
          updateControlButtons();
        }
      }
    };
  }

  /**
   * Removes the button panel and its trailing spacer from the bottom row.
   */
  protected void removeControlButtons() {
    getBottomPanel().remove( getButtonPanel() );
    getBottomPanel().remove( buttonSpacer );
  }

  /**
   * Appends the button panel and then the spacer, so the buttons sit at the right end of the
   * bottom row.
   */
  protected void addControlButtons() {
    getBottomPanel().add( getButtonPanel() );
    getBottomPanel().add( buttonSpacer );
  }

  /**
   * Scrolls only when the current listing contains the file; otherwise it does nothing.
   */
  public void ensureFileIsVisible( JFileChooser fc, File f ) {
    if ( getModel().contains( f ) ) {
      fileList.ensureIndexIsVisible( getModel().indexOf( f ) );
    }
  }

  /**
   * Invalidating and then validating the model's file cache makes it reload the current
   * directory's listing.
   */
  public void rescanCurrentDirectory( JFileChooser fc ) {
    getModel().invalidateFileCache();
    getModel().validateFileCache();
  }

  /**
   * Returns null until installComponents has created the field.
   */
  public String getFileName() {
    if ( fileNameField != null ) {
      return fileNameField.getText();
    } else {
      return null;
    }
  }

  /**
   * Ignored until the field exists; a null filename passes straight to setText.
   */
  public void setFileName( String filename ) {
    if ( fileNameField != null ) {
      fileNameField.setText( filename );
    }
  }

  /**
   * Directory names are not kept in this UI: the getter returns null and the setter does nothing.
   */
  public String getDirectoryName() {
    return null;
  }

  public void setDirectoryName( String dirname ) {
  }

  protected DirectoryComboBoxRenderer createDirectoryComboBoxRenderer() {
    return new DirectoryComboBoxRenderer();
  }

  // Icon drawn shifted to the right by its indent level
  class IndentIcon implements Icon {
    /**
     * icon must be set before painting; with indent 2 the icon is drawn 20 pixels right and
     * reports a width 20 pixels larger.
     */
    Icon icon   = null;
    int  indent = 0;

    public void paintIcon( Component c, Graphics g, int x, int y ) {
      icon.paintIcon( c, g, x + indent * space, y );
    }

    public int getIconWidth() {
      return icon.getIconWidth() + indent * space;
    }

    public int getIconHeight() {
      return icon.getIconHeight();
    }
  }

  // Use the default list cell renderer
  // NOTE: The indenting space is hard coded.
  class DirectoryComboBoxRenderer extends DefaultListCellRenderer {
    /**
     * One IndentIcon is reused for every cell, so each call overwrites its icon and indent just
     * before that cell is painted.
     */
    IndentIcon indentIcon = new IndentIcon();

    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus ) {
      super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

      // A null entry is shown as empty text.
      if ( value == null ) {
        setText( "" );
        return this;
      }
      File directory = (File) value;
      setText( getFileChooser().getName( directory ) );

      Icon icon = null;
      // The combo box passes index -1 when rendering its closed display area, and both depth
      // methods return 0 for -1, so the selected directory shows unindented there.
      int depth = directoryModel.getDepth( index, directory );
      icon = getFileChooser().getIcon( directory );
      indentIcon.icon = icon;
      indentIcon.indent = depth;
      setIcon( indentIcon );
      return this;
    }
  }

  /**
   * Hook for supplying a different directory model.
   */
  protected DirectoryComboBoxModel createDirectoryComboBoxModel() {
    return new FrogDirectoryComboBoxModel();
  }

  // Is JDK 1.4 or newer installed?
  private static boolean isJdk14OrNewer() {
    // Returns false when the java.version property contains 1.2. or 1.3., or when reading it
    // throws SecurityException; otherwise true.
    try {
      String version = System.getProperty( "java.version" );
      if ( version.indexOf( "1.2." ) != -1 || version.indexOf( "1.3." ) != -1 ) {
        return false;
      } else {
        return true;
      }
    } catch ( SecurityException e ) {
      return false;
    }
  }

  /**
   * Adds addItem and getDepth to ComboBoxModel so callers work the same with either strategy of
   * the model.
   */
  interface DirectoryComboBoxModel extends ComboBoxModel {

    void addItem( File directory );

    int getDepth( int index, File directory );
  }

  // Directory model holding the file system roots and the path of the current directory
  protected class FrogDirectoryComboBoxModel extends AbstractListModel implements
                                                                              DirectoryComboBoxModel {
    /**
     * The ordered entries shown in the combo; topIndex, pathCount and the clearPath bookkeeping
     * serve only the legacy path.
     */
    Vector directories        = new Vector();
    int    topIndex           = -1;
    int    pathCount          = 0;
    File   selectedDirectory  = null;
    /**
     * Decided once in the constructor and then chooses which version addItem and getDepth use.
     */
    boolean jdk14 = false;

    FrogDirectoryComboBoxModel() {
      // Add the current directory to the model, and make it the
      // selectedDirectory
      jdk14 = isJdk14OrNewer();

      // Only the legacy path seeds the roots here; the other path rebuilds the whole list on every
      // addItem.
      if (!jdk14) {
        File[] roots = getFileChooser().getFileSystemView().getRoots();
        for ( int i = 0; i < roots.length; i++ ) {
          directories.addElement( roots[i] );
        }
      }
      File dir = getFileChooser().getCurrentDirectory();
      if ( dir != null ) {
        addItem( dir );
      }
    }

    /**
     * Removes the pathCount entries just after topIndex and resets the path bookkeeping; with
     * topIndex 0 and pathCount 3, the element at index 1 is removed three times.
     */
    private void clearPath() {
      if ( topIndex >= 0 ) {
        for ( int i = topIndex; i < topIndex + pathCount; i++ ) {
          directories.removeElementAt( topIndex + 1 );
        }
      }
      topIndex = -1;
      pathCount = 0;
      selectedDirectory = null;
    }

    public void addItem( File directory ) {
      if ( jdk14 ) {
        addItemJdk14( directory );
      } else {
        addItemLegacy( directory );
      }
    }

    // get a list of directories from an array of files (including root dirs)
    private java.util.List directoriesOnly(File[] fa) {
      java.util.List list = new ArrayList();
      // listFiles gives null for a plain file or an unreadable directory.
      for (int i=0; fa != null && i < fa.length; i++) {
        if (fa[i].isDirectory()) {
          list.add(fa[i]);
        }
      }
      return list;
    }

    // get a list of all drive roots from an array of files
    private java.util.List driveRoots(File[] fa) {
      java.util.List list = new ArrayList();
      for (int i=0; i < fa.length; i++) {
        // A path ending in a colon and a backslash, such as C:\, counts as a drive root.
        if (fa[i].getAbsolutePath().endsWith(":\\")) {
          list.add(fa[i]);
        }
      }
      return list;
    }

    // iterate over all roots to find the one that contains drive  e.g. "C:\"
    private File findDirectoryWithDrive(File[] roots) {
      // Drive roots exist only where the separator is a backslash; elsewhere nothing is listed.
      if (roots == null || File.separatorChar != '\\') return null;
      // Returns the first root whose listed subdirectories include a drive root, or null when none
      // does.
      for (int i=0; i < roots.length; i++) {
        File[] fa = roots[i].listFiles();
        java.util.List list = directoriesOnly(fa);
        if (containsDriveRoot(list)) {
          return roots[i];
        }
      }
      return null; // not found
    }

    /**
     * Uses the same colon-and-backslash suffix test as driveRoots.
     */
    private boolean containsDriveRoot(java.util.List list) {
      for (Iterator iter = list.iterator(); iter.hasNext(); ) {
        File f = (File)iter.next();
        if (f.getAbsolutePath().endsWith(":\\")) {
          return true;
        }
      }
      return false;
    }

    /**
     * Rebuilds the list from scratch: the drive-holding root and its drives, or else the file
     * system roots, then two more directories of the first root when available. It then inserts
     * the directory's missing ancestors below the nearest one already listed, computes indent
     * depths and selects the directory. A null directory leaves everything unchanged.
     */
    private void addItemJdk14( File directory ) {
      if (directory != null) {
        directories.clear();

        File[] roots = getFileChooser().getFileSystemView().getRoots();
        // With no roots the list stays empty and the selection is left unchanged.
        if ( roots == null || roots.length == 0 ) return;

        java.util.List dirs = new ArrayList();
        // Only the first root's listing is searched for drive roots and extra entries.
        java.util.List dirs2 = directoriesOnly(roots[0].listFiles());
        File root0 = findDirectoryWithDrive( roots[0].listFiles() );
        if (root0 != null) {
          dirs.add(root0);
          dirs.addAll(driveRoots(root0.listFiles()));
        } else {
          // Without drive roots, as on "/", the file system roots head the list.
          dirs.addAll(java.util.Arrays.asList(roots));
        }
        // The second and third directories of the first root follow the drive roots, in that
        // order, when there are drive roots and that many directories.
        if (root0 != null && dirs2.size() > 2) {
          dirs.add(dirs2.get(1));
          dirs.add(dirs2.get(2));
        }

        // The heading entries are in place before the ancestor chain is merged in.
        directories.addAll(dirs);

        File canonical = null;
        File tmpFile   = null;
        // The canonical form is preferred; if it cannot be resolved the directory is used as
        // given.
        try {
          tmpFile = directory.getCanonicalFile();
        } catch (IOException e) {
          tmpFile = directory;
        }
        canonical = tmpFile;

        // Collects the directory, then each parent up to its root; /home/a/b gives [/home/a/b,
        // /home/a, /home, /].
        Vector path = new Vector(10);
        do {
          path.addElement(tmpFile);
          tmpFile = tmpFile.getParentFile();
        } while(tmpFile != null);

        int pLen = path.size();
        // Finds the nearest ancestor already listed and inserts the deeper path entries after it,
        // shallowest first. If /home sits at index t, /home/a goes to t+1 and /home/a/b to t+2.
        // When no ancestor is listed, nothing is inserted.
        for (int j = 0; j<pLen; j++) {
          tmpFile = (File)path.get(j);
          if (directories.contains(tmpFile)) {
            int topIndex = directories.indexOf(tmpFile);
            for (int k=j-1; k>=0; k--) {
              directories.insertElementAt(path.get(k), topIndex+(j-k));
            }
            break;
          }
        }

        // Depths must be recomputed after every rebuild, because getDepthJdk14 reads them by
        // index.
        computeDepths();
        setSelectedItem(canonical);
      }
    }

    /**
     * An entry's depth is one more than that of the nearest earlier entry equal to its parent, and
     * 0 when no such entry exists; for [/, /home, /home/a] the depths are 0, 1, 2.
     */
    private void computeDepths() {
      depths = new int[directories.size()];
      for (int i = 0; i < depths.length; i ++) {
        File dir = (File)directories.get(i);
        File parent = dir.getParentFile();
        depths[i] = 0;
        if (parent != null) {
          for (int j = i-1; j >= 0; j --) {
            if (parent.equals((File)directories.get(j))) {
              depths[i] = depths[j] + 1;
              break;
            }
          }
        }
      }
    }

    /**
     * Clears the previous path, canonicalizes the directory through the FileSystemView and splices
     * its chain under its root; if canonicalizing fails it returns with the old path already
     * removed.
     */
    private void addItemLegacy( File directory ) {
      if ( directory != null ) {
        if ( selectedDirectory != null ) {
          clearPath();
        }

        File canonical = null;
        File tmpFile = null;
        try {
          tmpFile = getFileChooser().getFileSystemView().createFileObject(
              directory.getCanonicalPath() );
        } catch ( IOException e ) {
          return;
        }
        canonical = tmpFile;

        Vector path = new Vector( 10 );
        // Walks upward while a parent exists, recording each directory; tmpFile ends at the root,
        // which is not part of path.
        while ( tmpFile.getParent() != null ) {
          path.addElement( tmpFile );
          if ( directories.contains( tmpFile ) ) {
            topIndex = directories.indexOf( tmpFile );
          }
          tmpFile = getFileChooser().getFileSystemView().createFileObject(
              tmpFile.getParent() );
        }
        // pathCount lets the next clearPath remove exactly the entries inserted below.
        pathCount = path.size();
        // If no path entry was already listed, the root is found in the list or appended, and its
        // index becomes topIndex.
        if ( topIndex < 0 ) {
          if ( directories.contains( tmpFile ) ) {
            topIndex = directories.indexOf( tmpFile );
          } else {
            directories.addElement( tmpFile );
            topIndex = directories.size() - 1;
          }
        }
        // Each entry is inserted at topIndex + 1, deepest first, so they end up shallowest first:
        // for /a/b under / at index 0 the result is [/, /a, /a/b].
        for ( int i = 0; i < path.size(); i++ ) {
          directories.insertElementAt( path.elementAt( i ), topIndex + 1 );
        }
        setSelectedItem( canonical );
      }

    }

    /**
     * The -1, -1 range of the change event signals a change of selection rather than of particular
     * rows.
     */
    public void setSelectedItem( Object selectedDirectory ) {
      this.selectedDirectory = (File) selectedDirectory;
      fireContentsChanged( this, -1, -1 );
    }

    public Object getSelectedItem() {
      return selectedDirectory;
    }

    public int getSize() {
      return directories.size();
    }

    public Object getElementAt( int index ) {
      return directories.elementAt( index );
    }

    /**
     * Routes to the depth method matching the version chosen at construction.
     */
    public int getDepth( int i, File dir ) {
      if ( jdk14 ) {
        return getDepthJdk14(i, dir);
      } else {
        return getDepthLegacy(i, dir);
      }
    }

    /**
     * Parallel to directories and filled by computeDepths; null until the first rebuild.
     */
    private int[] depths;

    /**
     * Indexes outside the computed array, including -1, yield depth 0.
     */
    private int getDepthJdk14(int i, File dir) {
      if (depths == null || i < 0 || i >= depths.length) {
        return 0;
      }
      return depths[i];
    }

    /**
     * Counts ancestors by walking parents, so /a/b has depth 2; the index matters only in that -1
     * gives 0.
     */
    private int getDepthLegacy(int i, File dir) {
      int depth = 0;
      if (i != -1) {
        File tmpFile = dir;
        while (tmpFile.getParent() != null) {
          depth++;
          tmpFile = getFileChooser().getFileSystemView().createFileObject(
              tmpFile.getParent() );
        }
      }
      return depth;
    }

  }

  /**
   * Selecting a combo entry makes it the chooser's current directory, which reaches
   * handleDirectoryChanged.
   */
  protected class DirectoryComboBoxAction extends AbstractAction {
    protected DirectoryComboBoxAction() {
      super( "DirectoryComboBoxAction" );
    }

    public void actionPerformed( ActionEvent e ) {
      getFileChooser().setCurrentDirectory( (File) directoryComboBox.getSelectedItem() );
    }
  }

  protected FilterComboBoxRenderer createFilterComboBoxRenderer() {
    return new FilterComboBoxRenderer();
  }

  /**
   * Shows each filter by its description; a null value keeps the default rendering.
   */
  public class FilterComboBoxRenderer extends DefaultListCellRenderer {
    FilterComboBoxRenderer() {
    }

    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus ) {
      super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

      if ( value != null ) {
        FileFilter filter = (FileFilter) value;
        setText( filter.getDescription() );
      }

      return this;
    }
  }

  protected FilterComboBoxModel createFilterComboBoxModel() {
    return new FilterComboBoxModel();
  }

  /**
   * Lists the chooser's choosable filters, and uses the chooser's current filter itself as the
   * selection.
   */
  protected class FilterComboBoxModel extends AbstractListModel implements ComboBoxModel,
                                                                           PropertyChangeListener {
    private FileFilter[] filters;

    protected FilterComboBoxModel() {
      super();
      filters = getFileChooser().getChoosableFileFilters();
    }

    public void propertyChange( PropertyChangeEvent e ) {
      String prop = e.getPropertyName();
      // Only choosable-filter changes replace the array and tell the combo to refresh.
      if ( prop == JFileChooser.CHOOSABLE_FILE_FILTER_CHANGED_PROPERTY ) {
        filters = (FileFilter[]) e.getNewValue();
        fireContentsChanged( this, -1, -1 );
      }
    }

    /**
     * A null selection is ignored; otherwise the chooser's filter changes, which reaches
     * handleFilterChanged.
     */
    public void setSelectedItem( Object filter ) {
      if ( filter != null ) {
        getFileChooser().setFileFilter( (FileFilter) filter );
        fireContentsChanged( this, -1, -1 );
      }
    }

    public Object getSelectedItem() {
      // Ensure that the current filter is in the list.
      FileFilter currentFilter = getFileChooser().getFileFilter();
      // Membership is tested by identity. Adding a missing filter to the chooser fires a
      // choosable-filter change, which replaces the array through propertyChange.
      boolean found = false;
      if ( currentFilter != null ) {
        for ( int i = 0; i < filters.length; i++ ) {
          if ( filters[i] == currentFilter ) {
            found = true;
          }
        }
        if ( found == false ) {
          getFileChooser().addChoosableFileFilter( currentFilter );
        }
      }
      return getFileChooser().getFileFilter();
    }

    public int getSize() {
      if ( filters != null ) {
        return filters.length;
      } else {
        return 0;
      }
    }

    public Object getElementAt( int index ) {
      // With two filters, index 2 returns the chooser's current filter instead of failing.
      if ( index > getSize() - 1 ) {
        // This shouldn't happen. Try to recover gracefully.
        return getFileChooser().getFileFilter();
      }
      if ( filters != null ) {
        return filters[index];
      } else {
        return null;
      }
    }
  }

  /*********************************************************************
   * Renders a file with its name and icon and remembers where the name editor starts
   */
  protected class FileRenderer extends DefaultListCellRenderer {
    FileRenderer() {
    }

    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus ) {

      // The default renderer sets colours and borders; text and icon are then replaced with the
      // chooser's name and icon for the file.
      super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
      File f = (File) value;
      setText( getFileChooser().getName( f ) );
      Icon icon = getFileChooser().getIcon( f );
      setIcon( icon );
      // Only selected rows update editX, placing the rename field just past the icon: a 16 pixel
      // icon gives 20.
      if ( isSelected ) {
        editX = icon.getIconWidth() + 4;
      }
      return this;
    }
  }

  /*********************************************************************
   * This listens for when the user has done editing and commits the name change
   */
  class EditActionListener implements ActionListener {
    /**
     * Commits a rename: trimmed text such as " b.txt " becomes b.txt, and a rename happens only
     * when it differs from the current name. The listing is rescanned only if renameTo succeeds,
     * and in every case the overlay is closed.
     */
    public void actionPerformed( ActionEvent e ) {
      JTextField textField = (JTextField) e.getSource();
      File oldFile = (File) fileList.getSelectedValue();
      String newFileName = textField.getText();
      newFileName = newFileName.trim();
      if ( !newFileName.equals( getFileChooser().getName( oldFile ) ) ) {
        // The new file is created in the current directory under the typed name.
        File newFile = getFileChooser().getFileSystemView().createFileObject(
            getFileChooser().getCurrentDirectory(), newFileName );
        if ( oldFile.renameTo( newFile ) ) {
          // renaming succeeded
          rescanCurrentDirectory( getFileChooser() );
        }
      }
      stopEditing();
      fileList.repaint();
    }
  }

  /**********************************************************************
   * This listens for when the user has clicked ONCE on a cell to change it to a editing state
   */
  protected class SingleClickListener extends MouseAdapter {
    JList list;

    /**
     * Also creates the shared editCell and wires it to EditActionListener, so it exists from
     * createList onward.
     */
    public SingleClickListener( JList list ) {
      this.list = list;
      editCell = new JTextField();
      editCell.addActionListener( new EditActionListener() );
    }

    /**
     * Click row 3, and lastIndex becomes 3; click row 3 again, and the rename field opens.
     * Clicking another row re-arms on that row and closes any rename, and any multi-click disarms
     * and closes it.
     */
    public void mouseClicked( MouseEvent e ) {
      if ( e.getClickCount() == 1 ) {
        int index = list.locationToIndex( e.getPoint() );
        if ( index >= 0 && lastIndex == index && !editing ) {
          editing = true;

          // The field is placed editX pixels into the cell, is editWidth wide and matches the
          // cell's height.
          Rectangle r = list.getCellBounds( index, index );

          list.add( editCell );

          // The name comes from the list's selected value, set by the first of the two clicks.
          File f = (File) list.getSelectedValue();
          editCell.setText( getFileChooser().getName( f ) );
          editCell.setBounds( editX + r.x, r.y, editWidth, r.height );

          // Selecting all the text lets typing replace the whole name.
          editCell.selectAll();

        } else {
          if ( index >= 0 ) {
            setLastIndex( index );
          } else {
            clearLastIndex();
          }

          stopEditing();
        }
      } else {
        clearLastIndex();
        stopEditing();
      }
      // The list is repainted after every click so the field appears or disappears at once.
      list.repaint();
    }
  }

  /**
   * Once the selection stops adjusting, a selected file the chooser cannot traverse into has its
   * name copied into the name field.
   */
  public void valueChanged( ListSelectionEvent e ) {
    File f = getFileChooser().getSelectedFile();
    if ( !e.getValueIsAdjusting() && f != null && !getFileChooser().isTraversable( f ) ) {
      setFileName( getFileChooser().getName( f ) );
    }
  }

  /**
   * Returns null until installComponents has created the button.
   */
  protected JButton getApproveButton( JFileChooser fc ) {
    return approveButton;
  }

}
