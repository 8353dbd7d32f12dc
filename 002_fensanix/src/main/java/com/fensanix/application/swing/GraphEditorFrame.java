/*
 * Builds and drives the graph editor's main window. init creates five tool containers, two tool
 * bars and the menus, and binds every menu item and button to a command that registerCommands
 * registers. It then picks a dock, SDI or tabbed document area from the look-and-feel and the
 * preferences. Each command is a Cmd that wraps a Job calling one of the frame's helpers; those
 * helpers reach the active graph document through the MDI component and open dialogs, files,
 * printing or image export for it. com2Item is shared by the menu filling, the popup menus,
 * updateStatus and applyEvList.
 */
package com.fensanix.application.swing;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.application.StyleHelper;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeFactory;
import com.fensanix.composite.CompositeNavigator;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.style.StyleItem;
import com.fensanix.composite.style.StyleItemPool;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.generic.util.AttributeOperations;
import com.fensanix.graph.controller.GraphControllerFactory;
import com.fensanix.graph.defaultview.InternalIDPool;
import com.fensanix.graph.layout.controller.GraphLayoutController;
import com.fensanix.graph.model.Edge;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.model.GraphModelFactory;
import com.fensanix.graph.model.Node;
import com.fensanix.graph.persistence.GraphPersistence;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.view.GraphViewFactory;
import com.fensanix.graph.view.VisualGraph;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graph.view.image.ImageExportConfiguration;
import com.fensanix.graph.view.image.ImageExportViewConfigurator;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.primitive2D.Ellipse2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Rect2D;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfigurationUtil;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.LNFConfiguration;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.bpm.workflow.swing.SwingWorkflowPanel;
import com.fensanix.gui.component.AttributeEditor;
import com.fensanix.gui.component.AttributeEditorProperties;
import com.fensanix.gui.component.Frame;
import com.fensanix.gui.component.MenuBar;
import com.fensanix.gui.component.StatusBar;
import com.fensanix.gui.component.ToolBar;
import com.fensanix.gui.container.AttributeEditorContainer;
import com.fensanix.gui.container.Container;
import com.fensanix.gui.container.LayoutToolsContainer;
import com.fensanix.gui.container.NavigatorContainer;
import com.fensanix.gui.container.OutlinerContainer;
import com.fensanix.gui.container.RepositoryContainer;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.document.event.DocumentEvent;
import com.fensanix.gui.document.event.DocumentListener;
import com.fensanix.gui.graphdocument.ElementDefinitionUtil;
import com.fensanix.gui.graphdocument.GraphDocument;
import com.fensanix.gui.graphdocument.GraphDocumentSettingsProvider;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentReader;
import com.fensanix.gui.graphdocument.persistence.GraphDocumentWriter;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;
import com.fensanix.gui.swing.SwingCommandRegistry;
import com.fensanix.gui.swing.SwingKeyStrokeProvider;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.EdgeTypeSelectionCombo;
import com.fensanix.gui.swing.control.ExtendedJFrame;
import com.fensanix.gui.swing.control.PopupMenu;
import com.fensanix.gui.swing.control.SwingMenu;
import com.fensanix.gui.swing.control.SwingMenuBar;
import com.fensanix.gui.swing.control.SwingStatusBar;
import com.fensanix.gui.swing.control.SwingToolBar;
import com.fensanix.gui.swing.control.ZoomComboBox;
import com.fensanix.gui.swing.control.attributetree.DefaultSwingAttributeTreePopupMenuSource;
import com.fensanix.gui.swing.control.attributetree.SwingAttributeTree;
import com.fensanix.gui.swing.control.slidepanel.SlidePanel;
import com.fensanix.gui.swing.control.tree.SwingObjectTreePanel;
import com.fensanix.gui.swing.dialog.AboutDialog;
import com.fensanix.gui.swing.dialog.CustomAttributesDialog;
import com.fensanix.gui.swing.dialog.MemoryMonitorDialog;
import com.fensanix.gui.swing.dialog.PreferenceDialog;
import com.fensanix.gui.swing.dialog.PropertiesDialog;
import com.fensanix.gui.swing.dialog.ShapeFormatDialog;
import com.fensanix.gui.swing.dialog.StyleDialog;
import com.fensanix.gui.swing.dialog.ZoomDialog;
import com.fensanix.gui.swing.dialog.graphfilechooser.ExportSettings;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileChooserDialog;
import com.fensanix.gui.swing.dialog.graphfilechooser.GraphFileConstants;
import com.fensanix.gui.swing.dialog.graphtools.GraphCreationDialog;
import com.fensanix.gui.swing.dialog.graphtools.GraphCreationListener;
import com.fensanix.gui.swing.dialog.graphtools.GraphLayoutDialog;
import com.fensanix.gui.swing.dialog.panel.FormatStyle;
import com.fensanix.gui.swing.dialog.ruleeditor.RuleEditorDialog;
import com.fensanix.gui.swing.dialog.ruleeditor.RuleEditorDialogOld;
import com.fensanix.gui.swing.dnd.DocumentDropContext;
import com.fensanix.gui.swing.document.DockMDIComponent;
import com.fensanix.gui.swing.document.MDIToolkit;
import com.fensanix.gui.swing.document.MenuTool;
import com.fensanix.gui.swing.document.SwingGraphDocument;
import com.fensanix.gui.swing.document.SwingGraphDocumentReader;
import com.fensanix.gui.swing.document.SwingGraphDocumentWriter;
import com.fensanix.gui.swing.document.SwingTemplateDocument;
import com.fensanix.gui.swing.document.persistence.SwingDocumentInformationCheck;
import com.fensanix.gui.swing.graph.LayoutObserver;
import com.fensanix.gui.swing.graph.NavigatorPanel;
import com.fensanix.gui.swing.graph.SwingGraphPanel;
import com.fensanix.gui.swing.graph.SwingImageExporter;
import com.fensanix.gui.swing.graph.VisualGraphImageUtil;
import com.fensanix.gui.swing.print.PageSetupDialog;
import com.fensanix.gui.swing.repository.VisualGraphObjectIcon;
import com.fensanix.gui.swing.print.PrintPreviewDialog;
import com.fensanix.gui.swing.print.SwingPrintContext;
import com.fensanix.gui.template.Template;
import com.fensanix.gui.template.TemplateAttributableOnSet;
import com.fensanix.gui.template.TemplateBuilder;
import com.fensanix.gui.template.TemplateRepositoryItem;
import com.fensanix.gui.template.TemplateRepositoryItemPanel;
import com.fensanix.gui.template.TemplateUtilities;
import com.fensanix.resource.GUIResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/**
 * The main window of the graph editor: menus, tool bars, status bar, the document area with the
 * tool containers around it, and the commands behind every menu item.
 */
public class GraphEditorFrame extends ApplicationFrame {

  /**
   * The class passed with every icon path to the command registry, the tool bars and the about
   * dialog.
   */
  private static final Class ICONS = GUIResource.class;

  /**
   * command showing the active graph in the workflow panel
   */
  public static final String WORKFLOW_PANEL_ID = "Command.WorkflowPanel";

  /**
   * Null until init runs; init returns at once when this is set, so the window is only built once.
   */
  private ExtendedJFrame frame;
  private SwingMenuBar menuBar;
  /**
   * The standard bar and the graph bar, in that order. applyEvList tests this for null because it
   * can run before init has made them.
   */
  private SwingToolBar[] toolBars;
  private SwingStatusBar statusBar;
  /**
   * Fills the document list, Tools and Toolbars menus, and has to be told each time the document
   * area is replaced.
   */
  private MenuTool menuTool;
  /**
   * Replaced by switchDocumentArea; the listeners installed on it must be installed again on each
   * new area.
   */
  private MDIComponent mdiComponent;
  private NavigatorBox navigator;
  private OutlinerBox outliner;
  private AttributeBox attributes;
  private RepositoryBox repository;
  private LayoutToolsBox layoutTools;
  /**
   * When set from outside, every graph panel configured afterwards gets this source instead of a
   * fresh GraphPopupMenuSource.
   */
  private JPopupMenuSourceWithUpdateUI popupMenuSource;
  /**
   * Maps each menu item made for a command, popup items included, to the text id that applyEvList
   * hands back to the UI manager; updateStatus walks the same keys to enable items.
   */
  private final HashMap com2Item = new HashMap();
  /**
   * Numbers the default names of new graphs and templates alike; it is never reset, so closing
   * documents does not reuse numbers.
   */
  private int documentCounter;

  /**
   * Only stores the application; the window and its parts come later from init.
   */
  public GraphEditorFrame(GraphEditorApplication application) {
    super(application);
  }

  private UIManager uim() {
    return getApplication().getUIManager();
  }

  /**
   * A missing text, or a lookup that throws, falls back to the id itself, so a dialog title or
   * message never fails because a text is missing.
   */
  private String text(String id) {
    try {
      String text = uim().getText(id);
      return text != null ? text : id;
    } catch (RuntimeException e) {
      return id;
    }
  }

  /**
   * The constructor takes a GraphEditorApplication, so this cast holds for the application the
   * frame was made with.
   */
  private GraphEditorApplication app() {
    return (GraphEditorApplication) getApplication();
  }

  /////////////////////////////////////////
  // building the window
  /////////////////////////////////////////

  /**
   * Builds the window: containers, tool bars, the document area (which fills the window list,
   * Tools and Toolbars menus through the menu tool), then the menu bar and the status bar.
   */
  public void init() {
    // A second call leaves the existing window and its parts as they are.
    if (frame != null) {
      return;
    }
    // The menus and tool bars below only make items for ids that have a command, so the commands
    // must exist first; the New command serves as the sign that registration already happened.
    if (getCommandRegistry().get(GUIItem.MENU_FILE_NEW_IDS) == null) {
      registerCommands();
    }
    // Each document view gets a deep copy of this registry in configureDocumentView, and the
    // document reader takes it too, so it must exist before any document does.
    if (getRuleRegistry() == null) {
      setRuleRegistry(new RuleRegistry());
    }
    frame = new ExtendedJFrame();
    frame.setTitle(getTitle());
    // Holds the document area in every style; in dock style it holds the tool bar row as well.
    JPanel root = new JPanel(new BorderLayout());
    frame.getContentPane().add(root, BorderLayout.CENTER);

    // The attribute box is made first because the outliner's field initializer reads the
    // attributes field. The navigator panel must also exist before addZoomBox runs.
    attributes = new AttributeBox();
    outliner = new OutlinerBox();
    navigator = new NavigatorBox();
    repository = new RepositoryBox();
    layoutTools = new LayoutToolsBox();

    // Each menu gets its text from its id. fillMenus fills only File, Edit, Format, Tools and
    // Help; the Toolbars and document list menus are filled through the menu tool.
    SwingMenu fileMenu = menu(GUIItem.MENU_FILE_IDS);
    SwingMenu editMenu = menu(GUIItem.MENU_EDIT_IDS);
    SwingMenu formatMenu = menu(GUIItem.MENU_FORMAT_IDS);
    SwingMenu toolsMenu = menu(GUIItem.MENU_TOOLS_IDS);
    SwingMenu windowMenu = menu(GUIItem.MENU_WINDOW_IDS);
    SwingMenu toolBarsMenu = menu(GUIItem.MENU_TOOLBARS_IDS);
    SwingMenu documentsMenu = menu(GUIItem.MENU_DESKTOP_WINDOWS_IDS);
    SwingMenu helpMenu = menu(GUIItem.MENU_HELP_IDS);
    fillMenus(fileMenu, editMenu, formatMenu, toolsMenu, helpMenu);

    // The menu tool starts with an empty menu map and keeps the document list, Tools and Toolbars
    // menus, adding its own items to them as documents and bars appear.
    menuTool = new MenuTool();
    menuTool.setMenuMap(new HashMap());
    menuTool.setDocumentMenu(documentsMenu);
    menuTool.setToolsMenu(toolsMenu);
    menuTool.setToolBarsMenu(toolBarsMenu);
    // Separates the Tools commands from the container items that the dock style appends later.
    toolsMenu.addSeparator();

    // The bars must exist before the document area is made, since the dock style puts them into
    // its own row.
    toolBars = createToolBars();
    // before the Window > Toolbars items are made, so their ticks follow
    getApplication().getPreferenceHelp().initToolbarVisibilties();
    statusBar = new SwingStatusBar();

    // The close command is handed to the document area so that its own close controls run the same
    // command as File > Close.
    BaseCommand close = getCommandRegistry().get(GUIItem.MENU_FILE_CLOSE_IDS);
    // Dock style comes from the look-and-feel configuration; SDI only when the document style
    // preference says so. With no preference set, the get returns null and the tabbed area is
    // used.
    if (LNFConfiguration.getInstance().getMDIStyle() == LNFConfiguration.MDISTYLE_DOCK) {
      mdiComponent = dock(new DockMDIComponent(null, menuTool, close, uim()), root);
    } else if (GUIItem.PREFS_DOCUMENT_STYLE_SDI.equals(getPreferences().get(GUIItem.PREFS_DOCUMENT_STYLE, null))) {
      mdiComponent = MDIToolkit.initSDIComponent((com.fensanix.gui.swing.document.PanelMDIComponent)
          MDIToolkit.getSDIComponent(this, root, menuTool, close), this, root, menuTool);
    } else {
      mdiComponent = MDIToolkit.getTabbedMDIComponent(this, root, menuTool, close);
    }
    // The menu tool watches the area's changes, which is how the document list menu follows
    // opening and closing.
    menuTool.setMDIComponent(mdiComponent);
    mdiComponent.addObserver(menuTool);
    installListeners();
    // The box is added to the layout tools row here, after the document area exists.
    layoutTools.addZoomBox();
    // The outliner's tree and the navigator hear document selection; switchDocumentArea repeats
    // both registrations for each new area.
    mdiComponent.addDocumentListener(outliner.getDocumentListenerComponent());
    mdiComponent.addDocumentListener(navigator);

    toolsMenu.clearBogusSeparator();
    // The Window menu holds the Toolbars submenu and then the document list.
    windowMenu.add(toolBarsMenu);
    // the window list may still be empty
    windowMenu.addEx(documentsMenu);
    // Help goes through addHelpMenu, apart from the other menus, which are added in bar order.
    menuBar = new SwingMenuBar();
    menuBar.addMenu(fileMenu);
    menuBar.addMenu(editMenu);
    menuBar.addMenu(formatMenu);
    menuBar.addMenu(toolsMenu);
    menuBar.addMenu(windowMenu);
    menuBar.addHelpMenu(helpMenu);
    frame.setJMenuBar(menuBar);
    frame.getContentPane().add(statusBar, BorderLayout.SOUTH);

    // Size and position come from the preferences once the content is in place; tool tips default
    // to on when the preference is missing.
    getApplication().getPreferenceHelp().initFrameSizeAndPosition();
    getApplication().getPreferenceHelp().setTooltipsEnabled(getApplication().getPreferences().getBoolean(GUIItem.PREFS_TOOLTIPS, true));
    // A first status pass right after building, with no document open yet, so items follow their
    // actions' enabled state from the start.
    updateStatus(this, null);
  }

  /**
   * Dock style: each tool container is a named view in the dock's side pane for its layout
   * constraint, brought back by its Tools item; the documents go to the dock's centre and the
   * tool bars above it.
   */
  private DockMDIComponent dock(DockMDIComponent dock, JPanel root) {
    // the default layout's side panes by constraint, NORTH to NORTHWEST
    String[] sides = {null, "side2", "side4", null, "side3", "side1", null, "side0"};
    // The array order fixes the view names: repository is view0, outliner view1, navigator view2,
    // attributes view3, layout tools view4.
    Container[] containers = {repository, outliner, navigator, attributes, layoutTools};
    for (int i = 0; i < containers.length; i++) {
      String name = "view" + i;
      // The container's layout constraint indexes the side table; for example the repository's
      // NORTHWEST picks the last entry, "side0".
      String[] side = {sides[getLayoutConstraint(containers[i])]};
      // The Tools item carries the container's translated name and shows the view again after it
      // has been closed.
      JMenuItem item = menuTool.getToolsMenu().add(new JMenuItem(containers[i].getName()));
      // The name and the one-element side array are fresh each loop, so each item's listener
      // reopens its own view.
      item.addActionListener(e -> dock.showContainerView(name, side));
      // Registered first so that the show call that follows finds the view under its name.
      dock.registerContainerView(name, containers[i], null, item);
      dock.showContainerView(name, side);
    }
    JPanel bars = new JPanel();
    bars.setLayout(new BoxLayout(bars, BoxLayout.X_AXIS));
    // Each bar also gets a Toolbars menu item from the menu tool, and the UI map ties that item to
    // the bar's id.
    for (int i = 0; i < toolBars.length; i++) {
      bars.add(toolBars[i]);
      getUiMap().put(menuTool.add(toolBars[i]), toolBars[i].getId());
    }
    root.add(bars, BorderLayout.NORTH);
    root.add(dock, BorderLayout.CENTER);
    // In dock style the frame listens to the dock's document events itself.
    dock.addDocumentListener(this);
    return dock;
  }

  /**
   * Switch SDI/MDI: the open documents move from the tabbed area or the SDI panel to the framed
   * area, a window for each, and from there to the tabbed area. The area takes the place it has
   * above the layout tools; the window's tool bars stay where they are.
   */
  void switchDocumentArea() {
    // The new area is built into the same parent that holds the current one.
    java.awt.Container place = ((com.fensanix.gui.swing.document.SwingMDIComponent) mdiComponent).getJComponent().getParent();
    if (place instanceof javax.swing.JSplitPane) {
      // the first switch gives the area a panel of its own there
      JPanel own = new JPanel(new BorderLayout());
      ((javax.swing.JSplitPane) place).setTopComponent(own);
      // After the first switch the parent is this own panel, so later switches skip the split pane
      // branch.
      place = own;
    }
    // Copied because the documents move out of the area being replaced while the list is read.
    List docs = new ArrayList(mdiComponent.getDocuments());
    // Remembered so the same document is active again in the new area.
    Document active = mdiComponent.getActiveDocument();
    // The new area gets an empty, hidden tool bar of its own, so it shows no bar and the window's
    // bars stay where they are.
    javax.swing.JToolBar noBar = new javax.swing.JToolBar();
    noBar.setVisible(false);
    // Framed goes to tabbed; tabbed or SDI goes to framed. The observable is carried over so the
    // menu tool keeps watching the same source, and only the tabbed area takes the close command.
    if (mdiComponent instanceof com.fensanix.gui.swing.document.FramedMDIComponent) {
      mdiComponent = MDIToolkit.setTabbedMDIStyle(docs, place, mdiComponent.getObservable(), menuTool, noBar, this,
          getCommandRegistry().get(GUIItem.MENU_FILE_CLOSE_IDS), uim(), getDocumentDropContext());
    } else {
      mdiComponent = MDIToolkit.setFramedMDIStyle(docs, place, mdiComponent.getObservable(), menuTool, noBar, this,
          uim(), getDocumentDropContext());
    }
    // The new area needs the same wiring that init gave the first one: menu tool, listeners,
    // outliner and navigator.
    menuTool.setMDIComponent(mdiComponent);
    installListeners();
    mdiComponent.addDocumentListener(outliner.getDocumentListenerComponent());
    mdiComponent.addDocumentListener(navigator);
    // With no active document before the switch, the new area keeps whatever it chose itself.
    if (active != null) {
      mdiComponent.setActiveDocument(active);
    }
  }

  /**
   * The id is kept on the menu and the UI manager applies its text.
   */
  private SwingMenu menu(String id) {
    SwingMenu menu = new SwingMenu();
    menu.setId(id);
    uim().applyItem(id, menu);
    return menu;
  }

  /**
   * Adds the item of a registered command with its key stroke and icon; ids without a command
   * get no item.
   */
  private void item(SwingMenu menu, String id, String icon) {
    ((SwingCommandRegistry) getCommandRegistry()).addToMenu(menu, com2Item, id,
        ((SwingKeyStrokeProvider) getKeyStrokeProvider()).getSwingKeyStroke(id),
        icon == null ? null : "icons/menu/" + icon + ".png", ICONS, uim());
  }

  /**
   * Calls in this order give the order of the items; a null icon means an item without an icon.
   */
  private void fillMenus(SwingMenu file, SwingMenu edit, SwingMenu format, SwingMenu tools, SwingMenu help) {
    item(file, GUIItem.MENU_FILE_NEW_IDS, "new");
    item(file, GUIItem.MENU_FILE_OPEN_IDS, "open");
    item(file, GUIItem.MENU_FILE_SAVE_IDS, "save");
    item(file, GUIItem.MENU_FILE_SAVEAS_IDS, "saveas");
    item(file, GUIItem.MENU_FILE_CLOSE_IDS, "close");
    item(file, GUIItem.MENU_FILE_CLOSEALL_IDS, null);
    file.addSeparator();
    item(file, GUIItem.MENU_FILE_NEWTEMPLATE_IDS, "template");
    item(file, GUIItem.MENU_FILE_OPENTEMPLATES_IDS, null);
    item(file, GUIItem.MENU_FILE_SAVETEMPLATE_IDS, null);
    file.addSeparator();
    item(file, GUIItem.MENU_FILE_EXPORTRASTER_IDS, "export");
    item(file, GUIItem.MENU_FILE_PAGESETUP_IDS, "pagesetup");
    item(file, GUIItem.MENU_FILE_PRINTPREVIEW_IDS, "printpreview");
    item(file, GUIItem.MENU_FILE_PRINT_IDS, "print");
    file.addSeparator();
    // The look-and-feel submenu gets items only for the looks whose command lafCommand registered,
    // so unsupported ones are simply absent.
    SwingMenu laf = menu(GUIItem.MENU_FILE_LOOKANDFEEL_IDS);
    item(laf, GUIItem.MENU_FILE_LOOKANDFEEL_METAL_IDS, null);
    item(laf, GUIItem.MENU_FILE_LOOKANDFEEL_CDEMOTIF_IDS, null);
    item(laf, GUIItem.MENU_FILE_LOOKANDFEEL_WINDOWS_IDS, null);
    item(laf, GUIItem.MENU_FILE_LOOKANDFEEL_FENSANIX_IDS, null);
    item(laf, GUIItem.MENU_FILE_LOOKANDFEEL_FROG_IDS, null);
    file.add(laf);
    file.addSeparator();
    item(file, GUIItem.MENU_FILE_QUIT_IDS, "exit");

    item(edit, GUIItem.MENU_EDIT_UNDO_IDS, "undo");
    item(edit, GUIItem.MENU_EDIT_REDO_IDS, "redo");
    edit.addSeparator();
    item(edit, GUIItem.MENU_EDIT_CUT_IDS, "cut");
    item(edit, GUIItem.MENU_EDIT_COPY_IDS, "copy");
    item(edit, GUIItem.MENU_EDIT_PASTE_IDS, "paste");
    item(edit, GUIItem.MENU_EDIT_DELETE_IDS, "delete");
    item(edit, GUIItem.MENU_EDIT_SELECTALL_IDS, "selectall");
    edit.addSeparator();
    // The zoom items sit in the Edit menu and share their icons with the graph tool bar.
    item(edit, GUIItem.MENU_VIEW_ZOOM_ZOOMIN_IDS, "zoomIn");
    item(edit, GUIItem.MENU_VIEW_ZOOM_ZOOMOUT_IDS, "zoomOut");
    item(edit, GUIItem.MENU_VIEW_ZOOM_ZOOM11_IDS, "zoom11");
    item(edit, GUIItem.MENU_VIEW_ZOOM_ZOOMTOFIT_IDS, "zoomtofit");
    item(edit, GUIItem.MENU_VIEW_ZOOM_DIALOG_IDS, "zoomdialog");
    item(edit, GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS, null);

    // The Format menu takes the shape format, style, graph properties and custom attribute
    // commands.
    item(format, GUIItem.MENU_TOOLS_SHAPE_FORMAT_IDS, null);
    item(format, GUIItem.MENU_TOOLS_STYLEDIALOG_IDS, "style");
    item(format, GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS, "properties");
    item(format, GUIItem.CUSTOMATTRIBUTES_MENUTITLE, null);

    item(tools, GUIItem.MENU_TOOLS_LAYOUT_IDS, "layout");
    item(tools, GUIItem.MENU_TOOLS_GRAPHCREATION_IDS, null);
    item(tools, WORKFLOW_PANEL_ID, null);
    item(tools, GUIItem.MENU_TOOLS_RULEEDITOR_IDS, "rules");
    item(tools, GUIItem.MENU_FILE_DEBUG_RULEEDITOR_IDS, null);
    tools.addSeparator();
    // The switch item is left out in dock style, whose area does not take part in that switch.
    if (LNFConfiguration.getInstance().getMDIStyle() != LNFConfiguration.MDISTYLE_DOCK) {
      item(tools, GUIItem.MENU_TOOLS_SWITCHMDI_IDS, null);
    }
    item(tools, GUIItem.COMMAND_DOCUMENTSETTINGS, null);
    item(tools, GUIItem.MENU_TOOLS_PREFERENCES_IDS, "preferences");

    // The memory monitor sits in the Help menu beside About.
    item(help, GUIItem.MENU_FILE_DEBUG_MEMMONITOR_IDS, null);
    item(help, GUIItem.MENU_HELP_ABOUT_IDS, "about");
  }

  private SwingToolBar[] createToolBars() {
    SwingCommandRegistry registry = (SwingCommandRegistry) getCommandRegistry();
    SwingToolBar standard = new SwingToolBar(uim(), GUIItem.TOOLBAR_STANDARD);
    // Each row is a command id and an icon name; a null row becomes a separator.
    String[][] buttons = {
        {GUIItem.MENU_FILE_NEW_IDS, "new"}, {GUIItem.MENU_FILE_OPEN_IDS, "open"},
        {GUIItem.MENU_FILE_SAVE_IDS, "save"}, null, {GUIItem.MENU_FILE_PRINT_IDS, "print"},
        {GUIItem.MENU_FILE_PRINTPREVIEW_IDS, "printpreview"}, null,
        {GUIItem.MENU_EDIT_UNDO_IDS, "undo"}, {GUIItem.MENU_EDIT_REDO_IDS, "redo"}, null,
        {GUIItem.MENU_EDIT_CUT_IDS, "cut"}, {GUIItem.MENU_EDIT_COPY_IDS, "copy"},
        {GUIItem.MENU_EDIT_PASTE_IDS, "paste"}, {GUIItem.MENU_EDIT_DELETE_IDS, "delete"}};
    fill(registry, standard, buttons);
    SwingToolBar graph = new SwingToolBar(uim(), GUIItem.TOOLBAR_GRAPH);
    String[][] graphButtons = {
        {GUIItem.MENU_VIEW_ZOOM_ZOOMIN_IDS, "zoomIn"}, {GUIItem.MENU_VIEW_ZOOM_ZOOMOUT_IDS, "zoomOut"},
        {GUIItem.MENU_VIEW_ZOOM_ZOOM11_IDS, "zoom11"}, {GUIItem.MENU_VIEW_ZOOM_ZOOMTOFIT_IDS, "zoomtofit"},
        {GUIItem.MENU_VIEW_ZOOM_DIALOG_IDS, "zoomdialog"}, null,
        {GUIItem.MENU_TOOLS_LAYOUT_IDS, "layout"}, {GUIItem.MENU_TOOLS_STYLEDIALOG_IDS, "style"},
        {GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS, "properties"}, {GUIItem.MENU_TOOLS_RULEEDITOR_IDS, "rules"},
        {GUIItem.MENU_TOOLS_PREFERENCES_IDS, "preferences"}};
    fill(registry, graph, graphButtons);
    // Standard first, then graph; this order is both the dock row's order and the order of the
    // Toolbars menu items.
    return new SwingToolBar[]{standard, graph};
  }

  private void fill(SwingCommandRegistry registry, SwingToolBar toolBar, String[][] buttons) {
    for (int i = 0; i < buttons.length; i++) {
      if (buttons[i] == null) {
        toolBar.addSeparator();
      } else {
        // The icon name becomes the path "icons/menu/<name>.png", loaded with ICONS.
        registry.addToToolBar(toolBar, registry.get(buttons[i][0]), "icons/menu/" + buttons[i][1] + ".png", -1, ICONS);
      }
    }
    // Texts and tool tips are applied once all buttons are in; applyEvList does this again after a
    // language switch.
    toolBar.applyEvList();
  }

  /////////////////////////////////////////
  // ApplicationFrame implementation
  /////////////////////////////////////////

  public MenuBar getMenuBar() {
    return menuBar;
  }

  public ToolBar[] getToolBars() {
    return toolBars;
  }

  public MDIComponent getMDIComponent() {
    return mdiComponent;
  }

  public StatusBar getStatusBar() {
    return statusBar;
  }

  public Container getCustomContainer() {
    // The frame offers no custom container.
    return null;
  }

  public Frame getFrame() {
    return frame;
  }

  public JPopupMenuSourceWithUpdateUI getGraphPanelPopupMenuSource() {
    return popupMenuSource;
  }

  public void setGraphPanelPopupMenuSource(JPopupMenuSourceWithUpdateUI popupMenuSource) {
    this.popupMenuSource = popupMenuSource;
  }

  public AttributeEditorContainer getAttributeEditorContainer() {
    return attributes;
  }

  public NavigatorContainer getNavigatorContainer() {
    return navigator;
  }

  public LayoutToolsContainer getLayoutToolsContainer() {
    return layoutTools;
  }

  public OutlinerContainer getOutlinerContainer() {
    return outliner;
  }

  public RepositoryContainer getRepositoryContainer() {
    return repository;
  }

  /**
   * Left column: palette above the object tree; right column: navigator above the attributes;
   * the layout tools below the documents.
   */
  public int getLayoutConstraint(Container container) {
    // Containers are matched by identity with the five fields, so a null or any other container
    // gets UNDEFINED.
    if (container == null) {
      return UNDEFINED;
    } else if (container == repository) {
      return NORTHWEST;
    } else if (container == outliner) {
      return SOUTHWEST;
    } else if (container == navigator) {
      return NORTHEAST;
    } else if (container == attributes) {
      return EAST;
    } else if (container == layoutTools) {
      return SOUTH;
    }
    return UNDEFINED;
  }

  public GraphDocumentReader getGraphDocumentReader() {
    // A new reader on each call, taking the rule registry and default layout controller that are
    // current at that moment.
    return new SwingGraphDocumentReader(this, getRuleRegistry(), getDefaultLayoutController());
  }

  public GraphDocumentWriter getGraphDocumentWriter() {
    return new SwingGraphDocumentWriter(this);
  }

  public DocumentDropContext getDocumentDropContext() {
    // A dropped file opens as File > Open would open it; any error has already been shown by
    // openDocument, so the drop only learns whether a document came of it.
    return new DocumentDropContext() {
      public boolean dropDocument(File xmlFile) {
        return openDocument(xmlFile) != null;
      }
    };
  }

  public void configureEmptyDocument(Document doc) {
    // Empty and new documents get the same view configuration.
    configureDocumentView(doc, TYPE_NEW_DOCUMENT);
  }

  public void configureNewDocument(Document doc) {
    configureDocumentView(doc, TYPE_NEW_DOCUMENT);
  }

  /**
   * Gives the view its layout controller, rules, interaction settings, clipboard, key commands
   * (with the panel's key input), popup menu, grid and ruler.
   */
  public void configureDocumentView(Document doc, int type) {
    // Documents without a graph panel, and panels without a view, are left unconfigured.
    if (!(doc instanceof GraphDocument) || ((GraphDocument) doc).getGraphPanel() == null) {
      return;
    }
    SwingGraphPanel panel = (SwingGraphPanel) ((GraphDocument) doc).getGraphPanel();
    VisualGraphView view = panel.getVisualGraph();
    if (view == null) {
      return;
    }
    // A view keeps any registry it already has; otherwise it gets a deep copy of the frame's, so
    // editing rules in one document does not change another.
    if (view.getRuleRegistry() == null && getRuleRegistry() != null) {
      view.setRuleRegistry(getRuleRegistry().deepCopy());
    }
    installLayoutController(app(), view);
    installInteractionSettings(view);
    installClipboard(view);
    installKeyboardCommands(view);
    // the panel feeds its key presses to the view, which performs the key commands
    panel.enableKeyboardSupport(panel);
    // Without a source set on the frame, each panel gets its own GraphPopupMenuSource.
    panel.setJPopupMenuSource(popupMenuSource != null ? popupMenuSource : new GraphPopupMenuSource());
    // Anti-aliasing defaults to on when the preference is missing.
    panel.setAntialiasing(getPreferences().getBoolean("prefs.document.antiAlias", true));
    getApplication().getPreferenceHelp().applyGridSettings((GraphDocument) doc);
    getApplication().getPreferenceHelp().applyRulerSettings((GraphDocument) doc);
  }

  /**
   * A new empty graph document, added to the document area.
   */
  public Document newDocument() {
    // An empty model with a fresh view over it, configured and added like any new document.
    Graph graph = GraphModelFactory.newInstance().newGraph();
    return addGraphDocument(GraphViewFactory.newInstance().newVisualGraphView(graph), TYPE_NEW_DOCUMENT);
  }

  private SwingGraphDocument addGraphDocument(VisualGraphView view, int type) {
    // The controller is made over the view's own graph, and the name comes from the shared
    // counter, so the first document is "Graph 1".
    SwingGraphDocument doc = new SwingGraphDocument(nextName(), this,
        GraphControllerFactory.newInstance().newGraphController(view.getGraph()), view, getDragContext());
    configureDocumentView(doc, type);
    // The settings are applied after the view is configured. A failure to read them becomes an
    // IllegalStateException, which Cmd.perform shows to the user.
    try {
      // the defaults that Tools > Document Settings shows
      new GraphDocumentSettingsProvider(doc, GraphDocumentSettingsProvider.getDefaultPref2DocMap(doc),
          "documentSettings.xml", GraphDocumentSettingsProvider.class).applyChanges();
    } catch (Exception e) {
      throw new IllegalStateException("can't read the document settings: " + e, e);
    }
    // Marked unmodified only after it has been added and the settings applied, so close and exit
    // do not ask to save a document the user never touched.
    getMDIComponent().addDocument(doc);
    doc.setUnmodified();
    getMDIComponent().indicateUnmodifiedDocument(doc);
    return doc;
  }

  private String nextName() {
    // Pre-increment: the first call gives "Graph 1", the second "Graph 2".
    return "Graph " + (++documentCounter);
  }

  /**
   * Reads the file into a new document; null (after an error message) when it can't be read.
   */
  public Document openDocument(File file) {
    // The stream is closed even when reading fails. Errors inside the stream overload are shown
    // and answered with null there, so this catch mostly sees the file failing to open.
    try (InputStream is = new FileInputStream(file)) {
      Document doc = openDocument(is, file.getName());
      // Only a document that was read gets the file, which Save then writes back to, and its
      // folder becomes the chooser's starting directory.
      if (doc != null) {
        doc.setFile(file);
        getApplication().getPreferenceHelp().setCurrentDirectory(file.getAbsoluteFile().getParentFile());
      }
      return doc;
    } catch (Exception e) {
      getApplication().showError(file + ": " + e);
      return null;
    }
  }

  public Document openDocument(InputStream is, String name) {
    // Named by the given name; a reader returning false gives null with no message, and the
    // document reaches the area only once reading has succeeded.
    SwingGraphDocument doc = new SwingGraphDocument(name, this, getDragContext());
    try {
      if (!getGraphDocumentReader().readDocument(doc, is)) {
        return null;
      }
    } catch (Exception e) {
      getApplication().showError(name + ": " + e);
      return null;
    }
    getMDIComponent().addDocument(doc);
    doc.setUnmodified();
    getMDIComponent().indicateUnmodifiedDocument(doc);
    return doc;
  }

  public void saveDocument(Document doc, File file) {
    // The stream is closed even when writing throws; file and tab name change only when the stream
    // overload does not throw, and its exceptions are shown here with the file name.
    try (OutputStream os = new FileOutputStream(file)) {
      saveDocument(doc, os);
      doc.setFile(file);
      getMDIComponent().renameDocument(doc, file.getName());
    } catch (Exception e) {
      getApplication().showError(file + ": " + e);
    }
  }

  public void saveDocument(Document doc, OutputStream os) {
    try {
      // The document counts as saved only when the writer reports success; any exception is
      // rethrown as an IllegalStateException for the file overload to show.
      if (getGraphDocumentWriter().writeDocument(doc, os)) {
        doc.setUnmodified();
        getMDIComponent().indicateUnmodifiedDocument(doc);
      }
    } catch (Exception e) {
      throw new IllegalStateException("can't save " + doc.getName() + ": " + e, e);
    }
  }

  public void savePreferences() {
    ((GraphEditorPreferenceHelp) getApplication().getPreferenceHelp()).storeFrameSettings(this);
  }

  public void installEvList() {
  }

  /**
   * Menu items follow their commands too, so key strokes of items reach enabled commands.
   */
  public void updateStatus(Object source, Object sourceData) {
    // Each item's enabled state is copied from its action; items without an action are left as
    // they are.
    super.updateStatus(source, sourceData);
    for (Iterator i = com2Item.keySet().iterator(); i.hasNext();) {
      Object item = i.next();
      if (item instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) item).getAction() != null) {
        ((javax.swing.JMenuItem) item).setEnabled(((javax.swing.JMenuItem) item).getAction().isEnabled());
      }
    }
  }

  /**
   * Texts and tool tips again after a language switch.
   */
  public void applyEvList() {
    // Every item gets the text for its id again, then each tool bar refreshes its own buttons.
    for (Iterator i = com2Item.keySet().iterator(); i.hasNext();) {
      Object item = i.next();
      uim().applyItem((String) com2Item.get(item), item);
    }
    for (int i = 0; toolBars != null && i < toolBars.length; i++) {
      toolBars[i].applyEvList();
    }
  }

  /////////////////////////////////////////
  // helpers of the commands
  /////////////////////////////////////////

  /**
   * the active graph document or null
   */
  public GraphDocument getActiveGraphDocument() {
    // Null when there is no area yet, no active document, a document that is not a graph document,
    // or one without a panel; Cmd's needsDocument test rests on this.
    Document doc = getMDIComponent() == null ? null : getMDIComponent().getActiveDocument();
    return doc instanceof GraphDocument && ((GraphDocument) doc).getGraphPanel() != null ? (GraphDocument) doc : null;
  }

  public SwingGraphPanel getActivePanel() {
    GraphDocument doc = getActiveGraphDocument();
    // Null whenever there is no active graph document, and getActiveView passes that null on.
    return doc == null ? null : (SwingGraphPanel) doc.getGraphPanel();
  }

  public VisualGraphView getActiveView() {
    SwingGraphPanel panel = getActivePanel();
    return panel == null ? null : panel.getVisualGraph();
  }

  /**
   * The same window typed as an AWT frame, for the dialogs that take one.
   */
  private java.awt.Frame awtFrame() {
    return frame;
  }

  private GraphFileChooserDialog fileChooser(String titleId, boolean save, int type) {
    // The title is the text of the given id; the active panel is passed even when it is null, as
    // when no document is open.
    GraphFileChooserDialog chooser = new GraphFileChooserDialog(frame, getLocale(), uim(), getActivePanel(),
        text(titleId), save, false, type);
    // The chooser starts where the last file was opened or saved.
    if (getApplication().getPreferenceHelp().getCurrentDirectory() != null) {
      chooser.setCurrentDirectory(getApplication().getPreferenceHelp().getCurrentDirectory());
    }
    return chooser;
  }

  private File chooseFile(String titleId, boolean save, int type) {
    return chooseFile(fileChooser(titleId, save, type));
  }

  private File chooseFile(GraphFileChooserDialog chooser) {
    SwingUtil.showDialog(chooser);
    // The selection is read as soon as the dialog returns; a cancelled chooser gives null and
    // leaves the remembered directory unchanged.
    File file = chooser.getSelectedFile();
    if (file != null) {
      getApplication().getPreferenceHelp().setCurrentDirectory(file.getAbsoluteFile().getParentFile());
    }
    return file;
  }

  void open() {
    GraphFileChooserDialog chooser = fileChooser(GUIItem.MENU_FILE_OPEN_IDS, false, GraphFileConstants.TYPE_GRAPHFILE);
    SwingUtil.showDialog(chooser);
    // Several files may be chosen. Each opens on its own, and a file that fails shows its error
    // without stopping the rest.
    File[] files = chooser.getSelectedFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      openDocument(files[i]);
    }
  }

  void save(boolean as) {
    GraphDocument doc = getActiveGraphDocument();
    // A false result from the lost-information check ends the save with nothing written.
    if (!new SwingDocumentInformationCheck(getPreferences(), uim(), getRuleRegistry(), getDefaultLayoutController(), frame)
        .checkForLostInformation(doc)) {
      return;
    }
    File file = doc.getFile();
    // Save As, or a document that has never been saved, asks for a file; cancelling the chooser
    // writes nothing.
    if (as || file == null) {
      file = chooseFile(GUIItem.MENU_FILE_SAVEAS_IDS, true, GraphFileConstants.TYPE_GRAPHFILE);
      if (file == null) {
        return;
      }
      // A name without any dot gets ".xml": "graph" becomes "graph.xml", while "my.graph" is kept
      // as it is.
      if (file.getName().indexOf('.') < 0) {
        file = new File(file.getPath() + ".xml");
      }
    }
    saveDocument(doc, file);
  }

  /**
   * Closes the document, asking first when it has unsaved changes; false when the user keeps it.
   */
  boolean close(Document doc) {
    if (doc.isModified()) {
      // A document without unsaved changes closes without a question.
      int answer = SwingUtil.showConfirmDialogWithCancel(frame, text(GUIItem.MSG_SAVECHANGES) + ": " + doc.getName(),
          text(GUIItem.MSG_SAVECHANGES_TITLE));
      // Cancel, or closing the question window, keeps the document open.
      if (answer == javax.swing.JOptionPane.CANCEL_OPTION || answer == javax.swing.JOptionPane.CLOSED_OPTION) {
        return false;
      }
      if (answer == javax.swing.JOptionPane.YES_OPTION) {
        // Save works on the active document, so this one is made active first; if the save is
        // declined or fails, the document stays modified and is kept.
        getMDIComponent().setActiveDocument(doc);
        save(false);
        if (doc.isModified()) {
          return false;
        }
      }
    }
    // Reached after No, after a successful save, or when there was nothing to save.
    getMDIComponent().removeDocument(doc);
    return true;
  }

  void closeAll() {
    // Copied because each close removes its document from the area's list.
    List docs = new ArrayList(getMDIComponent().getDocuments());
    for (Iterator i = docs.iterator(); i.hasNext();) {
      Document doc = (Document) i.next();
      // Tool documents are skipped; the first document the user keeps stops the loop, so the
      // documents after it stay open.
      if ((doc.getFlags() & Document.TYPE_TOOLDOCUMENT) == 0 && !close(doc)) {
        return;
      }
    }
  }

  /**
   * The frame may exit once every document is closed.
   */
  public boolean exit() {
    // Only modified documents are asked about; unmodified ones stay open here, and true lets the
    // exit go ahead.
    List docs = new ArrayList(getMDIComponent().getDocuments());
    for (Iterator i = docs.iterator(); i.hasNext();) {
      Document doc = (Document) i.next();
      if (doc.isModified() && !close(doc)) {
        return false;
      }
    }
    return true;
  }

  void selectAll() {
    VisualGraphView view = getActiveView();
    List all = new ArrayList();
    // Nodes and then edges are gathered into one list, which replaces the selection in a single
    // call.
    for (Iterator i = view.getVisualNodes(); i.hasNext();) {
      all.add(i.next());
    }
    for (Iterator i = view.getVisualEdges(); i.hasNext();) {
      all.add(i.next());
    }
    view.setSelection(all);
    // the panel shows the selection marks once it hears of the change
    view.updateView(false);
  }

  void zoomBy(double factor) {
    SwingGraphPanel panel = getActivePanel();
    // Both axes are multiplied by the factor: a zoom of 1.0 becomes 1.25 on zoom in, and zoom
    // out's 0.8 brings it back to exactly 1.0.
    panel.setZoom(panel.getZoomX() * factor, panel.getZoomY() * factor, true);
  }

  /**
   * Opens the zoom dialog; returns it after it was closed.
   */
  public ZoomDialog zoomDialog(boolean show) {
    ZoomDialog dialog = new ZoomDialog(frame, uim());
    // Shown as a percentage: a zoom of 1.5 appears as 150.
    dialog.setZoomValue((int) Math.round(getActivePanel().getZoomX() * 100));
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
      // Cancel or a value of zero or less leaves the zoom alone; 150 sets 1.5 on both axes. Called
      // with false, the dialog is only prepared and returned.
      if (!dialog.wasCanceled() && dialog.getZoomValue() > 0) {
        getActivePanel().setZoom(dialog.getZoomValue() / 100.0, dialog.getZoomValue() / 100.0, true);
      }
    }
    return dialog;
  }

  private BasePageFormat pageFormat(GraphDocument doc) {
    // Without a format of its own the document prints on A4 portrait; that default is not stored
    // in the document.
    return doc.getPageFormat() != null ? doc.getPageFormat() : PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT);
  }

  public PageSetupDialog pageSetupDialog(boolean show) {
    GraphDocument doc = getActiveGraphDocument();
    PageSetupDialog dialog = new PageSetupDialog(uim(), frame, pageFormat(doc), getActiveView());
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
      // Only an accepted setup is stored, and print and preview then use it.
      if (!dialog.wasCancelled()) {
        doc.setPageFormat(dialog.getPageFormat());
      }
    }
    return dialog;
  }

  public PrintPreviewDialog printPreviewDialog(boolean show) {
    GraphDocument doc = getActiveGraphDocument();
    PrintPreviewDialog dialog = new PrintPreviewDialog(uim(), frame, text(GUIItem.MENU_FILE_PRINTPREVIEW_IDS),
        getCommandRegistry(), getActiveView(), true);
    BasePageFormat format = pageFormat(doc);
    // closing the preview gives the view the format's view paint, as the page setup's preview does
    format.setViewPaint(getActiveView().getPaint());
    // The preview's pages are built from the same format and view that printing uses.
    dialog.setBook(((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(format, getActiveView(), false, false));
    if (show) {
      // Shown with setVisible rather than through SwingUtil like the other dialogs.
      dialog.setVisible(true);
    }
    return dialog;
  }

  void print() {
    GraphDocument doc = getActiveGraphDocument();
    PrinterJob job = PrinterJob.getPrinterJob();
    // The print job is named after the document.
    job.setJobName(doc.getName());
    job.setPageable(((SwingPrintContext) PrintConfiguration.getPrintContext()).createBook(pageFormat(doc), getActiveView(), false, true));
    // Declining the system print dialog prints nothing; failures while printing are shown rather
    // than thrown.
    if (job.printDialog()) {
      try {
        job.print();
      } catch (Exception e) {
        getApplication().showError(e.toString());
      }
    }
  }

  /**
   * Writes the active graph as an image of the type that the file chooser's filter or the file
   * name gives, through the image exporter with the chooser's export settings (size, mode,
   * alignment, margin, anti-aliasing, JPEG quality); without settings at its preferred size with a
   * margin of 10. Settings whose size or margin is no number are refused, and an image above the
   * canvas's threshold is written only when the user agrees; both write nothing and return true.
   */
  public boolean exportImage(File file) {
    // Without settings: preferred size, a margin of 10 on each side, no anti-aliasing, mode 1 and
    // both alignments 0.
    return exportImage(file, null);
  }

  public boolean exportImage(File file, ExportSettings settings) {
    SwingGraphPanel panel = getActivePanel();
    VisualGraphView view = panel.getVisualGraph();
    Size size;
    Boundary m;
    try {
      // Settings built from unreadable text throw NumberFormatException here. The method returns
      // true after its own message so that the menu command does not add a general error on top.
      size = settings != null ? settings.getImageSize() : VisualGraphImageUtil.getPreferredSize(view);
      m = settings != null ? settings.getImageInsets() : new Boundary(10, 10, 10, 10);
    } catch (NumberFormatException e) {
      getApplication().showError(text(GUIItem.ERROR_EXPORT_INVALIDSETTINGS));
      return true;
    }
    // Width and height with margins are multiplied in double so large sizes cannot overflow; for
    // example 1000 by 800 with margins of 10 gives 1020 × 820 = 836400, which is compared with the
    // panel's threshold.
    if ((double) (size.extensions[0] + m.left + m.right) * (size.extensions[1] + m.top + m.bottom)
        > panel.getVisualGraphImageThreshold() && !panel.confirmImageSize(uim())) {
      return true;
    }
    Renderer renderer = new DefaultRenderer();
    // Strokes are scaled with the zoom, and anti-aliasing is on only when the settings ask for it.
    RendererConfigurationUtil.setBoolean(renderer.getConfiguration(), "stroke_zoom", true);
    RendererConfigurationUtil.setBoolean(renderer.getConfiguration(), "anti_aliasing",
        settings != null && settings.isAntialias());
    // The image is drawn on white.
    BufferedImage image = (BufferedImage) new SwingImageExporter().exportImage(view, new ImageExportViewConfigurator(
        new ImageExportConfiguration(renderer, m, new com.fensanix.generic.persistence.Color(0xffffff),
            settings != null ? settings.getMode() : 1, size, settings != null ? settings.getHorizontalAlignment() : 0,
            settings != null ? settings.getVerticalAlignment() : 0)));
    // No image means a failed export, and the menu command then shows the general export error.
    if (image == null) {
      return false;
    }
    // Lower-cased so that "GRAPH.JPG" matches like "graph.jpg".
    String name = file.getName().toLowerCase();
    try {
      if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
        // Without settings, JPEG quality is 0.9 and baseline is forced.
        return SwingUtil.saveImageAsJPEG(image, file, settings != null ? settings.getQuality() : 0.9f,
            settings == null || settings.forceBaseLine());
      } else if (name.endsWith(".gif")) {
        return SwingUtil.saveImageAsGIF(image, file);
      } else if (name.endsWith(".bmp")) {
        return SwingUtil.saveImageAsBMP(image, file);
      }
      // Any other ending is written as PNG with ".png" added, so "graph" becomes "graph.png" and
      // "graph.tiff" becomes "graph.tiff.png".
      return SwingUtil.saveImageAsPNG(image, name.endsWith(".png") ? file : new File(file.getPath() + ".png"));
    } catch (Exception e) {
      getApplication().showError(e.toString());
      return false;
    }
  }

  void exportImage() {
    // The chooser offers the PNG, JPEG, GIF and bitmap types, and its export settings travel with
    // the chosen file.
    GraphFileChooserDialog chooser = fileChooser(GUIItem.MENU_FILE_EXPORTRASTER_IDS, true, GraphFileConstants.TYPE_RASTER_PNG
        | GraphFileConstants.TYPE_RASTER_JPEG | GraphFileConstants.TYPE_RASTER_GIF | GraphFileConstants.TYPE_RASTER_BITMAP);
    File file = chooseFile(chooser);
    // A cancelled chooser does nothing; only a false export result brings the general error.
    if (file != null && !exportImage(file, chooser.getExportSettings())) {
      getApplication().showError(text(GUIItem.ERROR_EXPORT_GENERAL));
    }
  }

  public ShapeFormatDialog shapeFormatDialog(boolean show) {
    // The selection is taken once, so on OK the changes go to exactly the shapes the dialog was
    // shown.
    List shapes = getActiveView().getSelection();
    ShapeFormatDialog dialog = new ShapeFormatDialog(frame, uim());
    dialog.setShapes(shapes);
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
      if (!dialog.wasCancelled()) {
        dialog.applyChanges(shapes);
        getActivePanel().repaint();
      }
    }
    return dialog;
  }

  /**
   * Unless cancelled, each modified style is pooled and each deleted one leaves the pool; both
   * reach the open graphs through StyleHelper, and the graphs' views repaint.
   */
  public StyleDialog styleDialog(boolean show) {
    StyleDialog dialog = new StyleDialog(awtFrame(), uim());
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
      if (!dialog.wasCancelled()) {
        // Each modified or deleted style item maps to its state; entries in any other state are
        // passed over.
        for (Iterator i = dialog.getModifiedStyleItems().entrySet().iterator(); i.hasNext();) {
          Map.Entry entry = (Map.Entry) i.next();
          StyleItem item = (StyleItem) entry.getKey();
          if (FormatStyle.MODIFIED.equals(entry.getValue())) {
            // Pooled first, then pushed to the open graphs under its name.
            StyleItemPool.pool(item);
            StyleHelper.applyModifiedStyleItem(item.getName(), this);
          } else if (FormatStyle.DELETED.equals(entry.getValue())) {
            StyleItemPool.remove(item.getName());
            StyleHelper.applyDeletedStyleItem(item.getName(), this);
          }
        }
        // Every open graph panel repaints, not just the active one, since the style changes went
        // to all the open graphs.
        for (Iterator i = getMDIComponent().getDocuments().iterator(); i.hasNext();) {
          Object doc = i.next();
          if (doc instanceof GraphDocument && ((GraphDocument) doc).getGraphPanel() != null) {
            ((SwingGraphPanel) ((GraphDocument) doc).getGraphPanel()).repaint();
          }
        }
      }
    }
    return dialog;
  }

  public PropertiesDialog propertiesDialog(boolean show) {
    PropertiesDialog dialog = new PropertiesDialog(uim(), frame, GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS,
        GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS);
    dialog.setAttributeEditorTranslator(getAttributeEditorTranslator());
    // The dialog edits what the attribute box is showing; after it closes, whatever the outcome,
    // the tree is rehashed to show any change.
    dialog.setAttributableOnSet(attributes.getAttributableOnSet());
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
      attributes.rehash();
    }
    return dialog;
  }

  public GraphLayoutDialog layoutDialog(boolean show) {
    VisualGraphView view = getActiveView();
    // Works on the active view's own layout controller, with an observer that also gets the
    // navigator panel.
    GraphLayoutDialog dialog = new GraphLayoutDialog(app(), frame, (GraphLayoutController) view.getLayoutController(),
        new LayoutObserver(app(), navigator.panel), null);
    if (show) {
      dialog.show();
    }
    return dialog;
  }

  public GraphCreationDialog graphCreationDialog(boolean show) {
    GraphCreationDialog dialog = new GraphCreationDialog(uim(), frame);
    dialog.addActionListener(new GraphCreationListener() {
      // Remembers the last view created, for the post-creation step.
      private VisualGraphView created;

      public VisualGraph onCreateVisualGraph(Graph graph, boolean createView) {
        // The generated model gets a view from createView and is added as a new document; the
        // createView flag is not consulted.
        created = createView(graph);
        addGraphDocument(created, TYPE_NEW_DOCUMENT);
        return created;
      }

      public void onPostCreateGraph(boolean layout, boolean animated, int type) {
        // Layout runs only when asked for and when the new view has a layout controller.
        if (layout && created != null && created.getLayoutController() != null) {
          created.getLayoutController().apply();
        }
        // Zooms whichever panel is active to fit.
        getActivePanel().setZoomToFit();
      }
    });
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  /**
   * The active graph in the embeddable workflow panel, over a copy read back from the graph's XML,
   * so the document keeps its own layout controller; the panel is destroyed with its window.
   */
  public JDialog workflowDialog(boolean show) throws Exception {
    ByteArrayOutputStream xml = new ByteArrayOutputStream();
    // The inner call turns the view into an attribute list, and the outer call writes that list as
    // XML into the byte buffer.
    GraphPersistence.writeVisualGraphView(GraphPersistence.writeVisualGraphView(getActiveView(), null, null, null, null), xml);
    // The panel reads its own copy back from those bytes, so changes made in it do not touch the
    // document.
    final SwingWorkflowPanel panel = new SwingWorkflowPanel(new ByteArrayInputStream(xml.toByteArray()), null);
    JDialog dialog = new JDialog(frame, text(WORKFLOW_PANEL_ID));
    // Disposing on close is what fires windowClosed, where the panel is destroyed.
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        panel.destroy();
      }
    });
    dialog.getContentPane().add(panel);
    dialog.setSize(640, 480);
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  public RuleEditorDialog ruleEditorDialog(boolean show) {
    // Opens on the active graph document, with the dialog's title and description ids.
    RuleEditorDialog dialog = new RuleEditorDialog(getActiveGraphDocument(), uim(), frame,
        "dialog.title.ruleeditor", "dialog.descriptions.ruleeditor");
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  public RuleEditorDialogOld oldRuleEditorDialog(boolean show) {
    // Works on the active view directly rather than on the document.
    RuleEditorDialogOld dialog = new RuleEditorDialogOld(uim(), frame, getActiveView());
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  public PreferenceDialog preferenceDialog(boolean show) {
    // The preferences are read and written through a provider over the application.
    PreferenceDialog dialog = new PreferenceDialog(uim(), frame, new ApplicationPreferenceProvider(getApplication()),
        "dialog.title.preferences");
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  public PreferenceDialog documentSettingsDialog(boolean show) throws Exception {
    GraphDocument doc = getActiveGraphDocument();
    // Builds the same settings provider that addGraphDocument applies to a new document, here over
    // the active document; a failure while building it is thrown to the command.
    PreferenceDialog dialog = new PreferenceDialog(uim(), frame,
        new GraphDocumentSettingsProvider(doc, GraphDocumentSettingsProvider.getDefaultPref2DocMap(doc),
            "documentSettings.xml", GraphDocumentSettingsProvider.class),
        GUIItem.DIALOG_TITLE_DOCUMENTSETTINGS, false, GUIItem.DIALOG_TITLE_DOCUMENTSETTINGS,
        GUIItem.DIALOG_DESCRIPTION_DOCUMENTSETTINGS);
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  public AboutDialog aboutDialog(boolean show) {
    // without a logo image the title is shown in its place
    AboutDialog dialog = new AboutDialog(getTitle(), uim(), frame, getTitle(), ICONS, null);
    if (show) {
      SwingUtil.showDialog(dialog, 2, 2);
    }
    return dialog;
  }

  /**
   * A view over a generated model: a labelled box per node and a line per edge.
   */
  public static VisualGraphView createView(Graph graph) {
    GraphViewFactory factory = GraphViewFactory.newInstance();
    VisualGraphView view = factory.newVisualGraphView(graph);
    HashMap nodes = new HashMap();
    int n = 0;
    // n counts nodes from zero as they are read.
    for (Iterator i = graph.getNodes(); i.hasNext(); n++) {
      Node node = (Node) i.next();
      // An unlabelled node is labelled with its 1-based position, so the third node without a
      // label shows "3".
      VisualNode visualNode = createNode(node, node.getLabel() != null ? node.getLabel() : String.valueOf(n + 1), false);
      // Placed on a grid eight nodes wide, 1500 apart across and 1000 apart down: n = 10 lands in
      // column 2, row 1, at (3000, 1000). With 1000 × 600 boxes this leaves gaps of 500 and 400.
      visualNode.getBaseComposite().move(1500 * (n % 8), 1000 * (n / 8));
      view.addVisualNode(visualNode);
      // Model node to visual node, so each edge finds its two ends.
      nodes.put(node, visualNode);
    }
    for (Iterator i = graph.getEdges(); i.hasNext();) {
      Edge edge = (Edge) i.next();
      VisualNode source = (VisualNode) nodes.get(edge.getSource());
      VisualNode target = (VisualNode) nodes.get(edge.getTarget());
      // Each edge is a straight line from centre to centre; a node at the origin has its centre at
      // (500, 300).
      Boundary s = source.getBoundingBox(), t = target.getBoundingBox();
      view.addVisualEdge(factory.newVisualEdge(edge, source, target, CompositeFactory.newInstance().newCompositeLine(
          new Line2D((s.left + s.right) / 2, (s.top + s.bottom) / 2, (t.left + t.right) / 2, (t.top + t.bottom) / 2))));
    }
    return view;
  }

  /**
   * A node drawn as a labelled rectangle or ellipse of 1000 x 600 at the origin.
   */
  public static VisualNode createNode(Node node, String label, boolean ellipse) {
    try {
      // The coordinate system spans 0 to 1000 across and 0 to 600 down, matching the primitives,
      // which fill it completely.
      Composite composite = CompositeFactory.newInstance().newComposite(
          CoordinateSystemPool.parse("x=Lin[min=0;max=1000],y=Lin[min=0;max=600]"));
      // The shape goes first and the label over it, both on the same area.
      composite.addPrimitive(ellipse ? (com.fensanix.graphics.Primitive) new Ellipse2D(0, 0, 1000, 600) : new Rect2D(0, 0, 1000, 600));
      composite.addPrimitive(new Label2D(0, 0, 1000, 600, label));
      composite.setBoundingBox(0, 1000, 0, 600);
      return GraphViewFactory.newInstance().newVisualNode(node, new ArrayList(), composite);
    } catch (Exception e) {
      // Any failure while building, such as a coordinate system that cannot be parsed, becomes an
      // IllegalStateException.
      throw new IllegalStateException("can't create a node: " + e);
    }
  }

  void newTemplate() {
    Graph graph = GraphModelFactory.newInstance().newGraph();
    VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(graph);
    // The template document takes its name from the same counter as graph documents.
    SwingTemplateDocument doc = new SwingTemplateDocument(nextName(), app(),
        GraphControllerFactory.newInstance().newGraphController(graph), view, getDragContext());
    // The document is tied to the palette's template set before its view is configured and it is
    // added.
    doc.init(repository.palette.getTemplateAttributableOnSet());
    configureDocumentView(doc, TYPE_NEW_DOCUMENT);
    getMDIComponent().addDocument(doc);
  }

  void saveTemplates() throws Exception {
    // A cancelled chooser saves nothing.
    File file = chooseFile(GUIItem.MENU_FILE_SAVETEMPLATE_IDS, true, GraphFileConstants.TYPE_TEMPLATES);
    if (file != null) {
      saveTemplates(file);
    }
  }

  /**
   * Puts the selected nodes of the active document (all when none is selected) into the template
   * palette and writes them to the palette's element file, "&lt;templates name&gt; - element.xml"
   * in the directory of the given file: a NodeElement per node with its Name, Graph and
   * VisualGraph, as TemplateBuilder reads them back.
   */
  public File saveTemplates(File file) throws Exception {
    // The palette's directory becomes the folder of the chosen file.
    repository.palette.setDirectory(file.getAbsoluteFile().getParent());
    // Strips the separator with the default element file name, then ".xml", so a chosen element
    // file gives back its templates name and a plain "shapes.xml" gives "shapes".
    repository.palette.setTemplatesName(file.getName().replace(TemplateAttributableOnSet.FILENAME_SEPARATOR
        + TemplateAttributableOnSet.DEFAULT_ELEMENT_FILENAME, "").replace(".xml", ""));
    AttributeFactory af = AttributeFactory.newInstance();
    AttributeList elements = af.newAttributeList();
    List nodes = new ArrayList();
    // Only nodes are taken from the selection; selected edges are left out.
    for (Iterator i = getActiveView().getSelectedVisualGraphObjects().iterator(); i.hasNext();) {
      Object o = i.next();
      if (o instanceof VisualNode) {
        nodes.add(o);
      }
    }
    // With no node selected, every node of the view is saved.
    for (Iterator i = nodes.isEmpty() ? getActiveView().getVisualNodes() : nodes.iterator(); i.hasNext();) {
      VisualNode node = (VisualNode) i.next();
      // A node without a label is saved under its id.
      String name = node.getNode().getLabel() != null ? node.getNode().getLabel() : node.getNode().getID();
      // The palette gets its own deep copy. A second copy sits alone in a fresh graph, so each
      // saved element describes one node and nothing else.
      repository.add((VisualNode) node.deepCopy(), name);
      VisualGraphView view = GraphViewFactory.newInstance().newVisualGraphView(GraphModelFactory.newInstance().newGraph());
      VisualNode copy = (VisualNode) node.deepCopy();
      view.getGraph().addNode(copy.getNode());
      view.addVisualNode(copy);
      AttributeList element = GraphPersistence.writeVisualGraphView(view, null, null, null, null);
      element.add(af.newAttribute(TemplateUtilities.NAME, name));
      elements.add(af.newAttribute("NodeElement", element));
    }
    // The file is rebuilt from the directory and element file name set above, and holds only the
    // nodes of this call.
    File result = new File(TemplateUtilities.getFileLocation(repository.palette.getDirectory(), repository.palette.getElementXML()));
    XMLIOUtilities.writeXMLFile(result.getPath(), elements);
    return result;
  }

  void openTemplates() throws Exception {
    GraphFileChooserDialog chooser = fileChooser(GUIItem.MENU_FILE_OPENTEMPLATES_IDS, false, GraphFileConstants.TYPE_TEMPLATES);
    SwingUtil.showDialog(chooser);
    // Each chosen file is read on its own, and every template in it is added to the palette.
    File[] files = chooser.getSelectedFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      openTemplates(files[i]);
    }
  }

  /**
   * Builds a template of each NodeElement of an element file and puts it into the palette.
   */
  public void openTemplates(File file) throws Exception {
    for (Iterator i = XMLIOUtilities.readXMLFile(file).get("NodeElement"); i.hasNext();) {
      // A fresh ID pool is used for each template built.
      Template template = (Template) new TemplateBuilder(new InternalIDPool()).build((AttributeList) ((Attribute) i.next()).getValue());
      repository.add((VisualNode) template.getVisualGraphObject(), template.getName());
    }
  }

  /**
   * Open Layouts of the layout dialog: the layout contexts of the active graph are read from the
   * chosen layouts file, a layout configuration as the dialog's export writes it, or else the
   * settings that LayoutIOUtilities saves.
   */
  void openLayouts() {
    File file = chooseFile(GUIItem.COMMAND_OPENLAYOUTS, false, GraphFileConstants.TYPE_LAYOUTS);
    if (file != null) {
      try {
        AttributeList list = XMLIOUtilities.readXMLFile(file);
        // A file holding a layout configuration is applied to the active view's layout controller;
        // any other file goes to the saved-settings reader.
        Object configuration = AttributeOperations.getFirstValueInList(list, "LayoutConfiguration", true);
        if (configuration != null) {
          VisualGraphView view = getActiveView();
          ElementDefinitionUtil.applyLayoutConfiguration((AttributeSet) configuration, list, view.getLayoutController(),
              view, ElementDefinitionUtil.APPLY_LOADED, null, null, true, new HashMap(),
              view.getLayoutController().getLayoutDomain());
        } else {
          com.fensanix.gui.graphdocument.LayoutIOUtilities.loadSettings(getActivePanel(), file.getPath());
        }
      } catch (com.fensanix.generic.persistence.ReadException | ClassCastException e) {
        getApplication().showError(text(GUIItem.ERRORDLG_INVALIDLAYOUTSDOCUMENT_MESSAGE));
      }
    }
  }

  /////////////////////////////////////////
  // commands
  /////////////////////////////////////////

  /**
   * A command running a piece of the frame; one that needs a graph document (or a selection in
   * it) is disabled without one. Errors are shown instead of thrown into Swing.
   */
  private class Cmd extends BaseCommand {
    /**
     * When set, the command is disabled while no graph document is active.
     */
    private final boolean needsDocument;
    private final Job job;
    /**
     * Set only through needsSelection, after construction.
     */
    private boolean needsSelection;

    Cmd(String id, boolean needsDocument, Job job) {
      // registerCommands keeps no reference to the commands, so each one lives on through the
      // registry handed to BaseCommand here and is found again by its id.
      super(getCommandRegistry(), id);
      this.needsDocument = needsDocument;
      this.job = job;
    }

    /**
     * Returns this, so the call can follow the constructor in one statement.
     */
    Cmd needsSelection() {
      needsSelection = true;
      return this;
    }

    public boolean isEnabled() {
      // The conditions are tested in order, so the selection test is reached only after a document
      // was found, since getActiveView is null without one.
      return super.isEnabled() && (!needsDocument || getActiveGraphDocument() != null)
          && (!needsSelection || !getActiveView().getSelection().isEmpty());
    }

    public void perform(Object source) {
      try {
        job.run();
      } catch (Exception e) {
        // The stack trace goes to the console and the message to the user; nothing is thrown back
        // into Swing.
        e.printStackTrace();
        getApplication().showError(String.valueOf(e));
      }
      // Runs after success and failure alike, so enabled states follow whatever the job changed,
      // such as a new document enabling Save.
      updateStatus(this, null);
    }
  }

  /**
   * Like Runnable but allowed to throw, so helpers that declare checked exceptions, such as
   * openTemplates, can serve as jobs directly.
   */
  private interface Job {
    void run() throws Exception;
  }

  private void lafCommand(String id, final String name) {
    // An unsupported look gets no command, and item() then makes no menu item for it.
    if (GraphEditorPreferenceHelp.isLookAndFeelSupported(name)) {
      new Cmd(id, false, () -> getApplication().getPreferenceHelp().setLookAndFeel(name));
    }
  }

  /**
   * Registers a command for every job of the menus and tool bars.
   */
  public void registerCommands() {
    // newDocument returns the document; as a Job the result is dropped.
    new Cmd(GUIItem.MENU_FILE_NEW_IDS, false, this::newDocument);
    new Cmd(GUIItem.MENU_FILE_OPEN_IDS, false, this::open);
    new Cmd(GUIItem.MENU_FILE_SAVE_IDS, true, () -> save(false));
    new Cmd(GUIItem.MENU_FILE_SAVEAS_IDS, true, () -> save(true));
    // Closes whatever document is active; a document the user keeps simply stays open.
    new Cmd(GUIItem.MENU_FILE_CLOSE_IDS, true, () -> close(getMDIComponent().getActiveDocument()));
    new Cmd(GUIItem.MENU_FILE_CLOSEALL_IDS, true, this::closeAll);
    new Cmd(GUIItem.MENU_FILE_NEWTEMPLATE_IDS, false, this::newTemplate);
    new Cmd(GUIItem.MENU_FILE_OPENTEMPLATES_IDS, false, this::openTemplates);
    // Saving templates needs a document, since the templates come from the active view's nodes.
    new Cmd(GUIItem.MENU_FILE_SAVETEMPLATE_IDS, true, this::saveTemplates);
    new Cmd(GUIItem.MENU_FILE_EXPORTRASTER_IDS, true, this::exportImage);
    new Cmd(GUIItem.MENU_FILE_PAGESETUP_IDS, true, () -> pageSetupDialog(true));
    new Cmd(GUIItem.MENU_FILE_PRINTPREVIEW_IDS, true, () -> printPreviewDialog(true));
    new Cmd(GUIItem.MENU_FILE_PRINT_IDS, true, this::print);
    lafCommand(GUIItem.MENU_FILE_LOOKANDFEEL_METAL_IDS, GUIItem.PREFS_LAF_METAL);
    lafCommand(GUIItem.MENU_FILE_LOOKANDFEEL_CDEMOTIF_IDS, GUIItem.PREFS_LAF_MOTIF);
    lafCommand(GUIItem.MENU_FILE_LOOKANDFEEL_WINDOWS_IDS, GUIItem.PREFS_LAF_WINDOWS);
    lafCommand(GUIItem.MENU_FILE_LOOKANDFEEL_FENSANIX_IDS, GUIItem.PREFS_LAF_FENSANIX);
    lafCommand(GUIItem.MENU_FILE_LOOKANDFEEL_FROG_IDS, GUIItem.PREFS_LAF_FROG);
    new Cmd(GUIItem.MENU_FILE_QUIT_IDS, false, () -> getApplication().shutDown());

    new Cmd(GUIItem.MENU_EDIT_UNDO_IDS, true, () -> getActivePanel().undo());
    new Cmd(GUIItem.MENU_EDIT_REDO_IDS, true, () -> getActivePanel().redo());
    new Cmd(GUIItem.MENU_EDIT_CUT_IDS, true, () -> getActivePanel().cut());
    new Cmd(GUIItem.MENU_EDIT_COPY_IDS, true, () -> getActivePanel().copy());
    new Cmd(GUIItem.MENU_EDIT_PASTE_IDS, true, () -> getActivePanel().paste());
    new Cmd(GUIItem.MENU_EDIT_DELETE_IDS, true, () -> getActivePanel().deleteSelection());
    new Cmd(GUIItem.MENU_EDIT_SELECTALL_IDS, true, this::selectAll);
    // Zoom in and zoom out are exact inverses: 1.25 × 0.8 = 1.
    new Cmd(GUIItem.MENU_VIEW_ZOOM_ZOOMIN_IDS, true, () -> zoomBy(1.25));
    new Cmd(GUIItem.MENU_VIEW_ZOOM_ZOOMOUT_IDS, true, () -> zoomBy(0.8));
    new Cmd(GUIItem.MENU_VIEW_ZOOM_ZOOM11_IDS, true, () -> getActivePanel().setZoom(1, 1, true));
    new Cmd(GUIItem.MENU_VIEW_ZOOM_ZOOMTOFIT_IDS, true, () -> getActivePanel().setZoomToFit());
    new Cmd(GUIItem.MENU_VIEW_ZOOM_DIALOG_IDS, true, () -> zoomDialog(true));
    // Flips anti-aliasing for the active panel only; the preference stays unchanged.
    new Cmd(GUIItem.MENU_VIEW_TOGGLE_ANTIALIAS, true, () -> getActivePanel().setAntialiasing(!getActivePanel().isAntialiasing()));

    // Disabled until something is selected in the active view.
    new Cmd(GUIItem.MENU_TOOLS_SHAPE_FORMAT_IDS, true, () -> shapeFormatDialog(true)).needsSelection();
    // Styles do not need a document, since the dialog edits the shared style pool.
    new Cmd(GUIItem.MENU_TOOLS_STYLEDIALOG_IDS, false, () -> styleDialog(true));
    new Cmd(GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS, true, () -> propertiesDialog(true));
    new Cmd(GUIItem.CUSTOMATTRIBUTES_MENUTITLE, true,
        () -> SwingUtil.showDialog(new CustomAttributesDialog(uim(), awtFrame(), attributes.tree), 2, 2));

    new Cmd(GUIItem.MENU_TOOLS_LAYOUT_IDS, true, () -> layoutDialog(true));
    new Cmd(GUIItem.MENU_TOOLS_GRAPHCREATION_IDS, false, () -> graphCreationDialog(true));
    new Cmd(WORKFLOW_PANEL_ID, true, () -> workflowDialog(true));
    new Cmd(GUIItem.MENU_TOOLS_RULEEDITOR_IDS, true, () -> ruleEditorDialog(true));
    new Cmd(GUIItem.MENU_FILE_DEBUG_RULEEDITOR_IDS, true, () -> oldRuleEditorDialog(true));
    new Cmd(GUIItem.COMMAND_DOCUMENTSETTINGS, true, () -> documentSettingsDialog(true));
    // Registered in every style, but its menu item exists only outside dock style.
    new Cmd(GUIItem.MENU_TOOLS_SWITCHMDI_IDS, false, this::switchDocumentArea);
    new Cmd(GUIItem.COMMAND_OPENLAYOUTS, true, this::openLayouts);
    new Cmd(GUIItem.MENU_TOOLS_PREFERENCES_IDS, false, () -> preferenceDialog(true));

    new Cmd(GUIItem.MENU_FILE_DEBUG_MEMMONITOR_IDS, false,
        () -> SwingUtil.showDialog(new MemoryMonitorDialog(awtFrame(), text(GUIItem.MENU_FILE_DEBUG_MEMMONITOR_IDS)), 2, 2));
    new Cmd(GUIItem.MENU_HELP_ABOUT_IDS, false, () -> aboutDialog(true));
  }

  /////////////////////////////////////////
  // the popup menu of the graph panels
  /////////////////////////////////////////

  private class GraphPopupMenuSource implements JPopupMenuSourceWithUpdateUI {
    /**
     * Null before create and after destroy; getPopupMenu then returns null.
     */
    private PopupMenu menu;

    public void create() {
      menu = new PopupMenu();
      SwingCommandRegistry registry = (SwingCommandRegistry) getCommandRegistry();
      // Null entries become separators.
      String[] ids = {GUIItem.MENU_EDIT_CUT_IDS, GUIItem.MENU_EDIT_COPY_IDS, GUIItem.MENU_EDIT_PASTE_IDS,
          GUIItem.MENU_EDIT_DELETE_IDS, null, GUIItem.MENU_EDIT_SELECTALL_IDS, null,
          GUIItem.MENU_TOOLS_SHAPE_FORMAT_IDS, GUIItem.MENU_TOOLS_GRAPHPROPERTIES_IDS};
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == null) {
          menu.add(new JPopupMenu.Separator());
        } else {
          // Popup items go into com2Item like menu items, so language switches and status passes
          // reach them too.
          registry.addToMenu(menu, com2Item, ids[i], uim());
        }
      }
    }

    /**
     * Takes its items out of com2Item, so a destroyed menu is no longer updated.
     */
    public void destroy() {
      if (menu != null) {
        Component[] items = menu.getComponents();
        for (int i = 0; i < items.length; i++) {
          com2Item.remove(items[i]);
        }
      }
      menu = null;
    }

    public com.fensanix.gui.component.PopupMenuMarkup getPopupMenu(Object context) {
      if (menu != null) {
        Component[] items = menu.getComponents();
        // The enabled states are refreshed each time the menu is requested, from the same actions
        // as the menu bar.
        for (int i = 0; i < items.length; i++) {
          if (items[i] instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) items[i]).getAction() != null) {
            items[i].setEnabled(((javax.swing.JMenuItem) items[i]).getAction().isEnabled());
          }
        }
      }
      return menu;
    }
  }

  /////////////////////////////////////////
  // tool containers
  /////////////////////////////////////////

  /**
   * A panel that is a tool container named by a text id.
   */
  private class Box extends JPanel implements Container {
    /**
     * Null means the Swing component name is used instead of a translated text.
     */
    private final String nameId;

    Box(String nameId) {
      super(new BorderLayout());
      this.nameId = nameId;
    }

    public String getName() {
      return nameId == null ? super.getName() : text(nameId);
    }

    public com.fensanix.application.ApplicationFrame getApplicationFrame() {
      return GraphEditorFrame.this;
    }

    /**
     * Selection is not reflected in these containers.
     */
    public void setSelected(boolean selected) {
    }
  }

  /**
   * The navigator shows the active view.
   */
  private class NavigatorBox extends Box implements NavigatorContainer, DocumentListener {
    /**
     * Also used by the layout dialog's observer and as the zoom box's source of zoom changes.
     */
    final NavigatorPanel panel = new NavigatorPanel();

    NavigatorBox() {
      super("17300");
      add(panel, BorderLayout.CENTER);
      setPreferredSize(new Dimension(220, 160));
    }

    public CompositeNavigator getCompositeNavigator() {
      return panel.getCompositeNavigator();
    }

    public void documentSelected(DocumentEvent event) {
      if (event.getDocument() instanceof GraphDocument) {
        // The navigator follows the newly selected view and observes it so that it can repaint.
        VisualGraphView view = ((GraphDocument) event.getDocument()).getGraphPanel().getVisualGraph();
        panel.getCompositeNavigator().setProvider(view);
        view.addObserver(panel);
        panel.repaint();
      }
    }

    public void documentUnselected(DocumentEvent event) {
      // Stops observing the old view before clearing the provider; the navigator shows nothing
      // until another graph is selected.
      if (event.getDocument() instanceof GraphDocument && ((GraphDocument) event.getDocument()).getGraphPanel() != null) {
        ((GraphDocument) event.getDocument()).getGraphPanel().getVisualGraph().deleteObserver(panel);
      }
      panel.getCompositeNavigator().setProvider(null);
      panel.repaint();
    }

    public void documentPreAdd(DocumentEvent event) {
    }

    public void documentAdded(DocumentEvent event) {
    }

    public void documentPreRemove(DocumentEvent event) {
    }

    public void documentRemoved(DocumentEvent event) {
    }

    public void documentModelChanged(DocumentEvent event) {
      // A changed model is handled like a new selection, so the navigator moves to the document's
      // current view.
      documentSelected(event);
    }
  }

  /**
   * The object tree of the active document.
   */
  private class OutlinerBox extends Box implements OutlinerContainer {
    /**
     * Reads the attributes field while the box is built, which is why init creates the attribute
     * box first.
     */
    final SwingObjectTreePanel panel = new SwingObjectTreePanel(attributes, uim());

    OutlinerBox() {
      super("17500");
      add(new JScrollPane(panel), BorderLayout.CENTER);
      setPreferredSize(new Dimension(220, 200));
    }

    public DocumentListener getDocumentListenerComponent() {
      // The tree itself is the listener that init and switchDocumentArea register with the
      // document area.
      return panel.getTree();
    }
  }

  /**
   * The attribute tree of the active panel's attributable.
   */
  private class AttributeBox extends Box implements AttributeEditorContainer {
    /**
     * The box's AttributeEditorContainer methods pass straight through to this tree.
     */
    final SwingAttributeTree tree = new SwingAttributeTree(uim(), true);

    AttributeBox() {
      super("17200");
      // the slide title carries the tree's menu (sort, categories, element types, access states)
      SlidePanel slides = new SlidePanel(uim());
      slides.addSlideComponent("17200", tree, null, new DefaultSwingAttributeTreePopupMenuSource(tree, uim()), true, 20, 30);
      add(slides, BorderLayout.CENTER);
      setPreferredSize(new Dimension(260, 300));
      // The tree's properties use the same translator that the properties dialog is given.
      tree.getEditorProperties().setAttributeEditorTranslator(getAttributeEditorTranslator());
    }

    public AttributeEditor getAttributeEditor() {
      return tree;
    }

    public void setAttributableOnSet(AttributableOnSet attributableOnSet) {
      tree.setAttributableOnSet(attributableOnSet);
    }

    public AttributableOnSet getAttributableOnSet() {
      return tree.getAttributableOnSet();
    }

    public AttributeSet getCurrentAttributeSet() {
      return tree.getCurrentAttributeSet();
    }

    public void hideAttribute(String attributeKey) {
      tree.hideAttribute(attributeKey);
    }

    public void showAttribute(String attributeKey) {
      tree.showAttribute(attributeKey);
    }

    public AttributeEditorProperties getEditorProperties() {
      return tree.getEditorProperties();
    }

    public AttributeEditorProperties setEditorProperties(AttributeEditorProperties editorProperties) {
      return tree.setEditorProperties(editorProperties);
    }

    public void propertiesChanged() {
      tree.propertiesChanged();
    }

    public boolean stopEditing() {
      return tree.stopEditing();
    }

    public void cancelEditing() {
      tree.cancelEditing();
    }

    public void rehash() {
      tree.rehash();
    }

    public boolean isTree() {
      // Always true: this container is a tree.
      return true;
    }
  }

  /**
   * The template palette: a labelled rectangle and ellipse to drag onto the canvas, and the
   * templates saved from documents.
   */
  private class RepositoryBox extends Box implements RepositoryContainer {
    /**
     * Holds the template items; newTemplate and the template save and open commands all work on
     * it.
     */
    final TemplateRepositoryItemPanel palette = new TemplateRepositoryItemPanel(4, 4);

    RepositoryBox() {
      super("17401");
      // The template set that newTemplate ties each template document to.
      palette.setTemplateAttributableOnSet(new TemplateAttributableOnSet());
      add(new JScrollPane(palette), BorderLayout.CENTER);
      setPreferredSize(new Dimension(220, 260));
      // The rectangle and the ellipse are both drawn by createNode and named by the same
      // translated text as their labels.
      add(createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), text(GUIItem.REPOSITORY_ITEM_RECTANGLE)),
          text(GUIItem.REPOSITORY_ITEM_RECTANGLE), false), text(GUIItem.REPOSITORY_ITEM_RECTANGLE));
      add(createNode(GraphModelFactory.makeDefaultNode(GraphModelFactory.newInstance(), text(GUIItem.REPOSITORY_ITEM_ELLIPSE)),
          text(GUIItem.REPOSITORY_ITEM_ELLIPSE), true), text(GUIItem.REPOSITORY_ITEM_ELLIPSE));
    }

    void add(VisualNode node, String name) {
      // Each palette entry is a template wrapping the node under its name.
      Template template = new Template();
      template.setVisualGraphObject(node);
      template.setName(name);
      TemplateRepositoryItem item = new TemplateRepositoryItem(getDragContext(), template, palette, uim());
      // The 64 × 48 item takes a 60 × 44 icon, leaving two pixels around it.
      item.setPreferredSize(new Dimension(64, 48));
      item.setIcon(paletteIcon(node, 60, 44));
      palette.add(item);
      // Items can be added after the window is shown, so the palette lays out and repaints again.
      palette.revalidate();
      palette.repaint();
    }

    /**
     * The node drawn as the canvas would show it zoomed to fit the icon, label included. The icon
     * that an item makes by itself takes one coordinate unit for a pixel and sets the renderer's
     * view scale from that, which leaves the label of a node sized for the canvas
     * (VisualGraphView.UNITS_PER_PIXEL units a pixel at zoom 1) below one pixel.
     */
    Icon paletteIcon(VisualNode node, int width, int height) {
      // The icon's margin of 2 takes 4 pixels off each dimension.
      final int margin = 2; // the icon's own margin
      double u = VisualGraphView.UNITS_PER_PIXEL, w = width - 2 * margin, h = height - 2 * margin;
      Boundary b = node.getBoundingBox();
      // a little smaller than the area: the icon clips its border before it moves to its place
      double zoom = Math.min((w - 4) * u / Math.max(1, b.getWidth()), (h - 4) * u / Math.max(1, b.getHeight()));
      // the icon maps this system onto its area (u units a pixel), then scales the map by the zoom
      double x0 = b.left * zoom - (w * u - b.getWidth() * zoom) / 2;
      double y0 = b.top * zoom - (h * u - b.getHeight() * zoom) / 2;
      // The system spans w·u by h·u units, the icon's inner area measured at u units a pixel.
      return new VisualGraphObjectIcon(node, zoom, new CoordinateSystem("Lin", x0, x0 + w * u, "Lin", y0, y0 + h * u), width, height);
    }

    public Iterator getRepositoryElements() {
      // The base composites of every template item, the two built-in ones included, in palette
      // order; other components are skipped.
      List elements = new ArrayList();
      Component[] items = palette.getComponents();
      for (int i = 0; i < items.length; i++) {
        if (items[i] instanceof TemplateRepositoryItem) {
          elements.add(((TemplateRepositoryItem) items[i]).getTemplate().getVisualGraphObject().getBaseComposite());
        }
      }
      return elements.iterator();
    }
  }

  /**
   * The edge type chooser and the zoom box below the documents.
   */
  private class LayoutToolsBox extends Box implements LayoutToolsContainer {
    /**
     * Items flow from the left with gaps of 4 across and 2 down.
     */
    final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
    /**
     * Null until addZoomBox runs.
     */
    ZoomComboBox zoomBox;

    LayoutToolsBox() {
      super(GUIItem.MENU_FILE_DEBUG_LAYOUT_TOOL_IDS);
      // The edge type chooser needs only the frame, so it is added at construction.
      row.add(new EdgeTypeSelectionCombo(GraphEditorFrame.this));
      add(row, BorderLayout.CENTER);
    }

    /**
     * The zoom box follows the documents, so it comes once the document area exists. It offers
     * the zoom dialog's values; a percentage typed or picked sets the active view's zoom.
     */
    void addZoomBox() {
      zoomBox = new ZoomComboBox(GraphEditorFrame.this);
      int[] values = {10, 25, 50, 75, 100, 150, 200, 500, 1000};
      for (int i = 0; i < values.length; i++) {
        // Each value carries the box's suffix, for example 150 followed by ZoomComboBox.suffix.
        zoomBox.addItem(values[i] + ZoomComboBox.suffix);
      }
      // The box starts at a zoom of 1.
      zoomBox.zoomValueChanged(1);
      zoomBox.addActionListener(e -> {
        SwingGraphPanel panel = getActivePanel();
        // The suffix is removed and the text trimmed, so both a typed "150" and the picked item
        // with its suffix read as 150.
        String text = String.valueOf(zoomBox.getSelectedItem()).replace(ZoomComboBox.suffix, "").trim();
        // Nothing happens while the box is adjusting, without an active panel, for text that is
        // not all digits, such as "12.5", or when the value already equals the current zoom, so
        // updates made to the box itself do not zoom again.
        if (!zoomBox.isAdjusting() && panel != null && text.matches("[0-9]+")
            && Integer.parseInt(text) != Math.round(panel.getZoomX() * 100)) {
          // For example 150 at a current zoom of 1.0 sets 1.5 on both axes.
          panel.setZoom(Integer.parseInt(text) / 100.0, Integer.parseInt(text) / 100.0, true);
        }
      });
      // Zoom changes reported by the navigator panel reach the box through this listener.
      navigator.panel.addZoomValueListener(zoomBox);
      row.add(new JSeparator(JSeparator.VERTICAL));
      row.add(zoomBox);
    }
  }
}
