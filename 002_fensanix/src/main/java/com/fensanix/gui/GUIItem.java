package com.fensanix.gui;

/*----------------------------------------------------------------------------------------------------*/
/**
 * The <code>GUIItem</code> provides identifiers and names for various
 * GUI components. The <code>GUIResources</code> class uses these names to
 * identify components in the resource bundle. Thus changing the resource
 * bundle results in changed names or - if resource bundles are provided for
 * switching between languages, in switching the language of the GUI.
 */
public class GUIItem {

    /**
     * The error string for the exception generated if the overwriting of files in the File menu-
     */
    public static final String ERROR_OVERWRITE_PREFIX = "30005";

    /**
     * The error string appended to the message generated if the overwriting of files in the File menu-
     */
    public static final String ERROR_OVERWRITE_SUFFIX = "30006";

    /**
     * The error string for the exception generated if no user settings file can be written.
     */
    public static final String ERROR_FAILEDUSERSETTINGS = "30001";

    /**
     * The error string for the process of creation of some New item failed.
     */
    public static final String ERROR_CREATIONFAILED = "30003"; 

    /**
     * The <code>GUIResources</code> translates this message to
     * "Couldn't create {0}.\n Operation failed!!"
     */
    public static final String ERROR_CREATING_FILE = "error.createfile.failed";

    /**
     * The <code>GUIResources</code> translates this message to
     * "Could not create file. File with same name exists."
     */
    public static final String ERROR_CREATING_FILE_WITHSAMENAME = "error.createfile.samename";

    /**
     * The <code>GUIResources</code> translates this message to:
     * "An error occured during the export. The graph could not be exported."
     */
    public static final String ERROR_EXPORT_GENERAL = "error.export.general";

      /**
     * The <code>GUIResources</code> translates this message to:
     * "Out of memory error while trying to render graph."
     */
    public static final String ERROR_EXPORT_OUTOFMEMORY = "error.export.outofmemory";

    /**
     * The <code>GUIResources</code> translates this message to:
     * "Can't export graph - Export settings are invalid!"
     */
    public static final String ERROR_EXPORT_INVALIDSETTINGS = "error.export.invalidSettings";

     /**
     * The string <code>GUIResources</code> translates into the error message displayed when
     * an export to a image format (like JPEG) failed because the size of the resulting image
     * would have caused the pixel array to exceed Integer.MAX_VALUE elements.
     */
    public static final String ERROR_EXPORT_TOOMANYPIXELS = "error.export.tooManyPixels";

     /**
     * The identifier string for the Edit menu (or sub menu) allowing to change an
     * edge towards curvature options.
     * The <code>GUIResources</code> translates this id to "Edge".
     */
    public static final String MENU_EDGE_IDS = "menu.edge";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to reset an
     * edges curvature to default (i.e. free form).
     * The <code>GUIResources</code> translates this id to "default".
     */
    public static final String MENU_EDGE_DEFAULT_IDS = "menu.edge.default";
	
	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * change an edge to a arc (i.e. parabola).
     * The <code>GUIResources</code> translates this id to "arc".
     */
    public static final String MENU_EDGE_ARC_IDS = "menu.edge.arc";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * change an edge to a orthogonal.
     * The <code>GUIResources</code> translates this id to "orthogonal".
     */
    public static final String MENU_EDGE_ORTHOGONAL_IDS = "menu.edge.orthogonal";

     /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * straighten an edge.
     * The <code>GUIResources</code> translates this id to "straighten".
     */
    public static final String MENU_EDGE_STRAIGHTEN_IDS = "menu.edge.straighten";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * execute the copy command.
     * The <code>GUIResources</code> translates this id to "Copy".
     */
    public static final String MENU_EDIT_COPY_IDS = "23104";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * execute the cut command which moves data to a save place (i.e.
     * clipboard?).
     * The <code>GUIResources</code> translates this id to "Cut".
     */
    public static final String MENU_EDIT_CUT_IDS = "23103";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * delete a data object, eventually moving it to a save place or
     * irretreavble ( e.g. to thrash bin).
     * The <code>GUIResources</code> translates this id to "Delete".
     */
    public static final String MENU_EDIT_DELETE_IDS = "23106";

     /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * resize the view and scale the document appropriately so that the whole
     * document is fitted inside the view.
     * The <code>GUIResources</code> translates this id to "Fit in Window".
     */
    public static final String MENU_EDIT_FIT_TO_VIEWPORT_IDS = "23136";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * flip data objects horizontal (i.e. up-down).
     * The <code>GUIResources</code> translates this id to "Flip X".
     */
    public static final String MENU_EDIT_FLIPX_IDS = "23131";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * flip data objects both horizontal and vertical.
     * The <code>GUIResources</code> translates this id to "Flip XY".
     */
    public static final String MENU_EDIT_FLIPXY_IDS = "23133";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * flip data objects vertical (i.e. left-right).
     * The <code>GUIResources</code> translates this id to "Flip Y".
     */
    public static final String MENU_EDIT_FLIPY_IDS = "23132";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * fold the selected super nodes.
     * The <code>GUIResources</code> translates this id to "Fold selection".
     */
    public static final String MENU_EDIT_FOLDSELECTION_IDS = "23111";

    /**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * group selected elements.
     * The <code>GUIResources</code> translates this id to "Group elements".
     */
    public static final String MENU_EDIT_GROUPING_IDS = "23113";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * find elements by matching their attribute values with a provided pattern.
     * The <code>GUIResources</code> translates this id to "Find Elements ...".
     */
    public static final String MENU_EDIT_FIND_IDS = "Command.FindElements";

    /**
     * Command key for switching edge creation on or off. As with every "Command." id, the text
     * itself is the bundle key, so each language bundle needs an entry with exactly this text.
     */
    public static final String MENU_EDIT_TOGGLE_EDGE_CREATION = "Command.ToggleEdgeCreation";

    /**
     * Command key used next to MENU_EDIT_TOGGLE_EDGE_CREATION. It is a separate key, so its label
     * and its command are resolved independently of the toggle.
     */
    public static final String MENU_EDIT_SELECT_DEFAULT_EDGE_CREATION = "Command.SelectDefaultEdge";
    
    /**
     * Key for a generic cancel command. It differs from CANCEL_BUT_IDS ("11"), which resolves a
     * button label, so the two keys are not interchangeable.
     */
    public final static String COMMAND_CANCEL = "Command.Cancel";
	
    /**
     * The identifier string for the Edit menu (or sub menu).
     * The <code>GUIResources</code> translates this id to "Edit".
     */
    public static final String MENU_EDIT_IDS = "23100";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * change the drawing order of data objects.
     * The <code>GUIResources</code> translates this id to "Order".
     */
    public static final String MENU_EDIT_ORDER_IDS = "23114";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * execute the paste which moves data from a save place (i.e.
     * clipboard?).
     * The <code>GUIResources</code> translates this id to "Paste".
     */
    public static final String MENU_EDIT_PASTE_IDS = "23105";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * redo the last executed action.
     * The <code>GUIResources</code> translates this id to "Redo".
     */
    public static final String MENU_EDIT_REDO_IDS = "23102";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * rotate data objects 90 degrees counter-clockwise.
     * The <code>GUIResources</code> translates this id to "Rotate 90 degrees CCW".
     */
    public static final String MENU_EDIT_ROTATE90CCW_IDS = "23135";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * rotate data objects 90 degrees clockwise.
     * The <code>GUIResources</code> translates this id to "Rotate 90 degrees CW".
     */
    public static final String MENU_EDIT_ROTATE90CW_IDS = "23134";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * change the selected data objects.
     * The <code>GUIResources</code> translates this id to "Select".
     */
    public static final String MENU_EDIT_SELECT_IDS = "23108";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * select all elements of the current document.
     * The <code>GUIResources</code> translates this id to "Select All".
     */
    public static final String MENU_EDIT_SELECTALL_IDS = "23107";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * move the selected data objects to the background of the current
     * MDI document.
     * The <code>GUIResources</code> translates this id to "To Back".
     */
    public static final String MENU_EDIT_TOBACK_IDS = "23110";

	/**
     * The identifier string for the Edit menu (or sub menu) allowing to
     * move the selected data objects to the foreground of the current
     * MDI document.
     * The <code>GUIResources</code> translates this id to "To Front".
     */
    public static final String MENU_EDIT_TOFRONT_IDS = "23109";

    /**
    * The identifier string for the Edit menu (or sub menu) allowing to
    * move the selected data objects one position further towards the front of the
    * current MDI document.
    */
    public static final String MENU_EDIT_MOVEFORWARD_IDS = "Command.moveForward";

    /**
    * The identifier string for the Edit menu (or sub menu) allowing to
    * move the selected data objects one position further towards the back 
    * position of the current MDI document.
    */
    public static final String MENU_EDIT_MOVEBACKWARD_IDS = "Command.moveBackward";

   /**
    * The identifier string for the Edit menu (or sub menu) allowing to
    * remove the previous user action.
    * The <code>GUIResources</code> translates this id to "Undo".
    */
    public static final String MENU_EDIT_UNDO_IDS = "23101";

	/**
    * The identifier string for the Edit menu (or sub menu) allowing to
    * unfold the collapse super nodes.
    * The <code>GUIResources</code> translates this id to "Unfold selection".
    */
    public static final String MENU_EDIT_UNFOLDSELECTION_IDS = "23112";

    /**
   	 * The menu item for editing the label of a graph entity (node, edge, port). 
	 */
	public final static String MENU_EDIT_EDITLABEL = "Command.EditLabel";
	
	/**
	 * The identifier string for the File menu (or sub menu) allowing to
	 * add a port to a node. Either edges are connected or port is drawn.
	 * The <code>GUIResources</code> translates this id to "New Port".
	 */
	public static final String MENU_FILE_ADDPOINT_IDS = "23060";

	/**
   * The identifier string for the File menu (or sub menu) allowing to
   * clone the current MDI document. No changes are remembered.
   * The <code>GUIResources</code> translates this id to "Clone".
   */
  public static final String MENU_FILE_CLONE_IDS = "23002";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * switch between the command objects into UndoRedo states or not.
   * The <code>GUIResources</code> translates this id to "Toggle UndoRedo".
   */
  public static final String MENU_FILE_DEBUG_TOGGLEUNDOREDO_IDS = "23063";

	/**
	 * The identifier string for the File->Debug menu (or sub menu) allowing to
	 * clear the undo/redo history.
	 * The <code>GUIResources</code> translates this id to "Clear Undo/Redo History".
	 */
	public static final String MENU_FILE_DEBUG_CLEARUNDOREDOHISTORY_IDS = "23050";

	/**
   	 * The identifier string for the File->Debug menu (or sub menu) allowing to
   	 * dump the undo/redo history.
   	 * The <code>GUIResources</code> translates this id to "Dump Undo/Redo History".
   	 */
 	public static final String MENU_FILE_DEBUG_DUMPUNDOREDOHISTORY_IDS = "23051";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the mapping between selected graphs and its atributes.
   * The <code>GUIResources</code> translates this id to "Dump Attributes".
   */
  public static final String MENU_FILE_DEBUG_DUMPATTRIBUTES_IDS = "23030";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the content of the mapping between commands and menu ids.
   * The <code>GUIResources</code> translates this id to "Dump Command Registry".
   */
  public static final String MENU_FILE_DEBUG_DUMPCOMMANDREGISTRY_IDS = "23025";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to dump the visited objects 
   * with a common interface to a log stream. The visited objects are references
   * to the current graph (as held in the visitinfo) and a few selected entities.
   * The <code>GUIResources</code> translates this id to "Dump Graph View".
   */
  public static final String MENU_FILE_DEBUG_DUMPGRAPHVIEW_IDS = "230170";
  
  /**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the content of all pools.
   * The <code>GUIResources</code> translates this id to "Dump Pools".
   */
  public static final String MENU_FILE_DEBUG_DUMPPOOLS_IDS = "23026";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the swing component tree.
   * The <code>GUIResources</code> translates this id to "Dump Swing Component Tree".
   */
  public static final String MENU_FILE_DEBUG_DUMPSWINGTREE_IDS = "23021";

  /**
   * Numeric debug-menu key. Numeric ids in this class share one bundle, so a value may appear only
   * once across the whole class, not just within the debug menu.
   */
  public static final String MENU_FILE_DEBUG_TOGGLE_REPAINT_MANAGER_IDS = "23498";
  /**
   * Debug-menu key right next to the repaint manager toggle; it must differ from that toggle's
   * "23498" and from the font caching "23499".
   */
  public static final String MENU_FILE_DEBUG_TOGGLE_REPAINT_MANAGER_DEBUG_IDS = "23497";
  /**
   * Debug-menu key; it must stay distinct from the two repaint manager keys that are numbered
   * right before it.
   */
  public static final String MENU_FILE_DEBUG_TOGGLE_FONT_CACHING_IDS = "23499";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the ui map for debugging.
   * The <code>GUIResources</code> translates this id to "Dump UI Map".
   */
  public static final String MENU_FILE_DEBUG_DUMPUIMAP_IDS = "23024";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * dump the user settings in memory.
   * The <code>GUIResources</code> translates this id to "Dump User Settings".
   */
  public static final String MENU_FILE_DEBUG_DUMPUSERSETTINGS_IDS = "23031.2";

  /**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * open the rule editor.
   * The <code>GUIResources</code> translates this id to "Rule editor".
   */
	public static final String MENU_FILE_DEBUG_RULEEDITOR_IDS = "23028.0";

	/**
	 * Shares the "23028" stem with the dump view, rule editor and layout tool ids ("23028",
	 * "23028.0", "23028.4"). Only the part after the dot keeps these keys apart, so that part must
	 * stay unique within the group.
	 */
	public static final String MENU_FILE_DEBUG_ADDPORT_TO_SELECTION_IDS = "23028.2";

	/**
	 * Same "23028" stem; the value must not repeat "23028.0", "23028.2" or "23028.4", or two menu
	 * items would resolve to one bundle entry.
	 */
	public static final String MENU_FILE_DEBUG_REMOVEPORT_FROM_SELECTION_IDS = "23028.3";

	/**
	 * The identifier string for the File->Debug menu (or sub menu) allowing to
	 * open the layout tool directly.
	 * The <code>GUIResources</code> translates this id to "Layout Tool".
	 */
	public static final String MENU_FILE_DEBUG_LAYOUT_TOOL_IDS = "23028.4";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * get information about a select node.
   * The <code>GUIResources</code> translates this id to "Dump View".
   */
  public static final String MENU_FILE_DEBUG_DUMPVIEW_IDS = "23028";

	/**
   * The identifier string for the File->Debug menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Debug".
   */
  public static final String MENU_FILE_DEBUG_IDS = "23029";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * run the first load test. This test tests several loading and saving
   * models.
   * The <code>GUIResources</code> translates this id to "Load test 1".
   */
  public static final String MENU_FILE_DEBUG_LOADTEST1_IDS = "23023";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * run the second load test on the same graph.
   * The <code>GUIResources</code> translates this id to "Load test 2".
   */
  public static final String MENU_FILE_DEBUG_LOADTEST2_IDS = "23090";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * start a memory monitor.
   * The <code>GUIResources</code> translates this id to "Memory Monitor".
   */
  public static final String MENU_FILE_DEBUG_MEMMONITOR_IDS = "23018";

	/**
	 * The identifier string for the File->Debug menu (or sub menu) allowing to
	 * verify the current graph.
	 */
	public static final String MENU_FILE_DEBUG_VERIFYGRAPH_IDS = "23019";

	/**
	 * Debug-menu key; "23027" lies among the other File->Debug ids and must not repeat any of
	 * them.
	 */
	public static final String MENU_FILE_DEBUG_XMLTEST_IDS = "23027";

	/**
	 * The identifier string for the File menu (or sub menu) allowing to
	 * add edite the layout templates. 
	 * The <code>GUIResources</code> translates this id to "Customize Layout Templates".
	 */
	public static final String MENU_FILE_EDITTEMPLATE_IDS = "23055";

   	/**
	 * The identifier string for the File menu allowing to empty the 
	 * recently used submenu. 
	 * The <code>GUIResources</code> translates this id to "Empty Recently Used Menu".
	 */
	public static final String MENU_FILE_EMPTY_RECENTLY_USED_SUBMENU_IDS = "23062";

	/**
     * The resource id for the export sub menu in the file menu.
     * The <code>GUIResources</code> translates this id to "Export".
     */
    public static final String MENU_FILE_EXPORTMENU_IDS = "23033";

 	/**
     * The resource id for the menu item in the file menu allowing to export SVG files.
     */
    public static final String MENU_FILE_EXPORTSVG_IDS ="23032";

	/**
     * The resource id for the export sub menu in the file menu.
     * The <code>GUIResources</code> translates this id to "Export as Raster".
     */
    public static final String MENU_FILE_EXPORTRASTER_IDS ="23034";

	/**
     * The resource id for the menu item allowing to export JPEG pictures.
     * The <code>GUIResources</code> translates this id to "JPEG-Format...".
     */
    public static final String MENU_FILE_EXPORT_JPG_IDS = "menu.export.jpg";

	/**
     * The resource id for the menu item allowing to export PNG pictures.
     * The <code>GUIResources</code> translates this id to "PNG-Format...".
     */
    public static final String MENU_FILE_EXPORT_PNG_IDS = "menu.export.png";

	/**
     * The resource id for the menu item allowing to export GIF pictures.
     * The <code>GUIResources</code> translates this id to "GIF-Format...".
     */
    public static final String MENU_FILE_EXPORT_GIF_IDS = "menu.export.gif";

    /**
     * The resource id for the menu item allowing to apply a layout to the graph.
     * The <code>GUIResources</code> translates this id to "Apply Layout ...".
     */
	public static final String MENU_LAYOUT_APPLY = "menu.layout.apply";

	/**
   * The identifier string for the File menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "File".
   */
	public static final String MENU_FILE_IDS = "23000";

	/**
	 * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
	 * switch the look&feel to Motif.
	 * The <code>GUIResources</code> translates this id to "Motif Look&Feel".
	 */
	public static final String MENU_FILE_LOOKANDFEEL_CDEMOTIF_IDS = "23012";

	/**
	 * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
	 * switch the look&feel to Frog.
	 * The <code>GUIResources</code> translates this id to "Frog Look and Feel".
	 */
	public static final String MENU_FILE_LOOKANDFEEL_FROG_IDS = "23015";

	/**
   * The identifier string for the File->LookAndFeel menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Look&Feel".
   */
  public static final String MENU_FILE_LOOKANDFEEL_IDS = "23010";

	/**
   * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
   * switch the look&feel to Metal.
   * The <code>GUIResources</code> translates this id to "Metal Look&Feel".
   */
  public static final String MENU_FILE_LOOKANDFEEL_METAL_IDS = "23011";

  /**
   * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
   * switch the look&feel shapes to TenGrey.
   * The <code>GUIResources</code> translates this id to "TenGrey Look&Feel".
   */
	public static final String MENU_FILE_LOOKANDFEEL_TENGREY_IDS = "23016";

	/**
	 * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
	 * switch the look&feel to Fensanix.
	 * The <code>GUIResources</code> translates this id to "Fensanix Look&Feel".
	 */
	public static final String MENU_FILE_LOOKANDFEEL_FENSANIX_IDS = "23014";

	/**
   * The identifier string for the File->LookAndFeel menu (or sub menu) allowing to
   * switch the look&feel to Windows.
   * The <code>GUIResources</code> translates this id to "Windows Look&Feel".
   */
  public static final String MENU_FILE_LOOKANDFEEL_WINDOWS_IDS = "23013";

	/**
   * The identifier string for the File menu (or sub menu) allowing to create
   * a new MDI document.
   * The <code>GUIResources</code> translates this id to "New".
   */
	public static final String MENU_FILE_NEW_IDS = "23001";
	
	/**
	 * The menu title containing a sub menu to create new documents.
	 */
	public final static String MENU_FILE_NEWMENU_IDS = "Menu.newMenu";

	/**
   * The identifier string for the File->Debug menu (or sub menu) allowing to
   * create a new independent view for the current MDI document.
   * The <code>GUIResources</code> translates this id to "View".
   */
  public static final String MENU_FILE_NEW_VIEW_IDS = "23022";

	/**
   	 * The identifier string for the File menu (or sub menu) allowing to create
   	 * a new template. 
   	 */
	public static final String MENU_FILE_NEWTEMPLATE_IDS ="23053";

	/**
   	 * The identifier string for the File menu (or sub menu) allowing to create
   	 * new templates. 
   	 * The <code>GUIResources</code> translates this id to "New Templates".
   	 */
	public static final String MENU_FILE_NEWTEMPLATES_IDS ="23054";

	/**
   	 * The identifier string for the File menu (or sub menu) allowing to creat
   	 * the name for the new templates. 
   	 * The <code>GUIResources</code> translates this id to "New Template Name".
   	 */
	public static final String MENU_FILE_NEWTEMPLATENAME_MSG = "230541";
	
	/**
   * The identifier string for the File menu (or sub menu) allowing to open a
   * new MDI document.
   * The <code>GUIResources</code> translates this id to "Open".
   */
  public static final String MENU_FILE_OPEN_IDS = "23003";

	/**
	 * The menu title containing a sub menu to open existing documents.
	 */
	public final static String MENU_FILE_OPENMENU_IDS = "Menu.openMenu";

	/**
   	 * The identifier string for the File menu (or sub menu) allowing to open
   	 * a templates. 
   	 * The <code>GUIResources</code> translates this id to "Open Templates".
   	 */
	public static final String MENU_FILE_OPENTEMPLATES_IDS ="23052";
	
	/**
   * The identifier string for the File menu (or sub menu) allowing to setup
   * the page layout of a MDI document.
   * The <code>GUIResources</code> translates this id to "Setup Page ...".
   */
	public static final String MENU_FILE_PAGESETUP_IDS = "23007";

	/**
   * The identifier string for the File menu (or sub menu) allowing to print a
   * new MDI document.
   * The <code>GUIResources</code> translates this id to "Print ...".
   */
  public static final String MENU_FILE_PRINT_IDS = "23009";

	/**
   * The identifier string for the File menu (or sub menu) allowing to see a
   * print preview of the current MDI document.
   * The <code>GUIResources</code> translates this id to "Print Preview ...".
   */
  public static final String MENU_FILE_PRINTPREVIEW_IDS = "23008";

	/**
   * The identifier string for the File menu (or sub menu) allowing to quit the
   * program.
   * The <code>GUIResources</code> translates this id to "Quit ...".
   */
  public static String MENU_FILE_QUIT_IDS = "23020";

	/**
   * The identifier string for the File menu (or sub menu) which holds
   * a list of the most recently used files.
   * The <code>GUIResources</code> translates this id to "Recently used files".
   */
  public static final String MENU_FILE_RECENTLY_USED_SUBMENU_IDS = "23061";

		/**
   	 * The identifier string for the File menu (or sub menu) allowing to remove
   	 * or delete a template. 
   	 * The <code>GUIResources</code> translates this id to "Remove Template ...".
   	 */
	public static final String MENU_FILE_REMOVETEMPLATE_IDS ="23058";

	/**
   	 * The identifier string for the File menu (or sub menu) allowing to rename
   	 * a template. 
   	 * The <code>GUIResources</code> translates this id rename Slide/Rename Tab".
   	 */
	public static final String MENU_FILE_RENAMESLIDE_IDS ="23057";

	/**
   * The identifier string for the File menu (or sub menu) allowing to save the
   * current MDI document.
   * The <code>GUIResources</code> translates this id to "Save".
   */
  public static final String MENU_FILE_SAVE_IDS = "23005";

    /**
   * The identifier string for the File menu (or sub menu) allowing to save the
   * current MDI document under a different name or at a different location.
   * The <code>GUIResources</code> translates this id to "Save as ...".
   */
  public static final String MENU_FILE_SAVEAS_IDS = "23006";
	
	/**
   	 * The identifier string for the File menu (or sub menu) allowing to save
   	 * the current template. 
   	 * The <code>GUIResources</code> translates this id to "Save Template As".
   	 */
	public static final String MENU_FILE_SAVETEMPLATE_IDS ="23056";

  /**
  * The identifier string for the File menu (or sub menu) allowing to change
  * between add point and connect edge.
  * The <code>GUIResources</code> translates this id to "Change point mode to.".
  */
 	public static final String MENU_FILE_TOGGLEPOINTMODE_IDS = "23059";

	/**
   * The identifier string for the File menu (or sub menu) allowing to close the
   * current MDI document.
   * The <code>GUIResources</code> translates this id to "Close".
   */
  public static final String MENU_FILE_CLOSE_IDS = "23004";

	/**
   * The identifier string for the File menu (or sub menu) allowing to close all the
   * graph files existing on the desktop.
   * The <code>GUIResources</code> translates this id to "Close All".
   */
  public static final String MENU_FILE_CLOSEALL_IDS = "230041";
	
	/**
   * The identifier string for the Format menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Format".
   */
	public static final String MENU_FORMAT_IDS = "23400";

	/**
   * The identifier string for the Help->About menu (or sub menu) allowing to
   * show some information about the program etc.
   * The <code>GUIResources</code> translates this id to "About ...".
   */
  public static final String MENU_HELP_ABOUT_IDS = "23601";

	/**
   * The identifier string for the Help menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Help".
   */
  public static final String MENU_HELP_IDS = "23600";

    /**
     * The identifier string for the Help menu allowing to show the main help.
     * The <code>GUIResources</code> translates this id to "Table of Contents".
     */
    public static final String MENU_HELP_MAIN_IDS = "menu.help.main";

    /**
     * The identifier string for the Help menu allowing to show a context specific help.
     * The <code>GUIResources</code> translates this id to "Using Help".
     */
  	public static final String MENU_HELP_CONTEXT_IDS = "menu.help.context";
	/**
	* The identifier string for the Help menu (or sub menu) allowing to
	* show a welcome screen.
	* The <code>GUIResources</code> translates this id to "Welcome ...".
	*/
	public static final String MENU_HELP_WELCOME_IDS = "23602";
	
	/**
	 * The identifier for the Insert menu (or sub-menu).
	 * The <code>GUIResources</code> translates this id to "Insert".
	 */
	public final static String MENU_INSERT_IDS = "Menu.Insert";
	
	/**
     * The identifier for the menu item which allows to insert an image into a graph node.
     * The <code>GUIResources</code> translates this id to "Image".
     */
    public final static String MENU_INSERT_IMAGE = "Command.InsertImage";

	/**
     * The identifier for the menu item which allows to insert a table.
     * The <code>GUIResources</code> translates this id to "Table".
     */
    public final static String MENU_INSERT_TABLE = "Command.InsertTable";

    /**
     * The identifier for the menu item which allows to insert a chart.
     * The <code>GUIResources</code> translates this id to "Chart".
     */
    public final static String MENU_INSERT_CHART = "Command.InsertChart";
	
	/**
     * The identifier string for the toolbar command allowing to
     * switch between two modes: Single click positions a node,
     * a drag operation inserts an edge connecting nodes under the cursors,
     * in edge mode a drag operation draws an edge between two points and
     * a single click adds a point to a edge showing a new control point.
     * The <code>GUIResources</code> translates this id to "Draw edges between
     * nodes mode".
     */
    public static final String MENU_TOGGLECONNECTMODE_IDS = "23450";

	/**
   * The identifier string for the Tools menu (or sub menu) which will start up
   * the rule editor windows.
   * The <code>GUIResources</code> translates this id to "Rule Editor".
   */
  public static final String MENU_TOOLS_RULEEDITOR_IDS = "Command.RuleEditor";

	/**
   * The identifier string for the Tools->Attributetable menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Add Attribute".
   */
  public static final String MENU_TOOLS_ATTRTABLE_ADDATTR_IDS = "23513";

	/**
   * The identifier string for the Tools menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Attribute Table".
   */
  public static final String MENU_TOOLS_ATTRTABLE_IDS = "23506";

	/**
   * The identifier string for the Tools->Font Format menu (or sub menu) allowing
   * to set the Font Format.
   * The <code>GUIResources</code> translates this id to "Font".
   */
  public static final String MENU_TOOLS_FONT_FORMAT_IDS = "23504";

	/**
   * The identifier string for the Graph->Graph Creation menu (or sub menu)
   * allowing to access all the features related to graph creation.
   * The <code>GUIResources</code> translates this id to "Graph Creation".
   */
  public static final String MENU_TOOLS_GRAPHCREATION_IDS = "23502";

	/**
   * The identifier string for the Tools->Graph Information menu (or sub menu)
   * allowing to get information about the available nodes, edges and draw area.
   * The <code>GUIResources</code> translates this id to "Graph Information".
   */
  public static final String MENU_TOOLS_GRAPHINFO_IDS = "23517";

  /**
   * The identifier string for the Graph->Graph Manipulation menu (or sub menu)
   * allowing to access all the features related to graph manipulation in
   * regard to the current used layout.
   * The <code>GUIResources</code> translates this id to "Layout".
   */
  public static final String MENU_TOOLS_GRAPHMANIPULATION_IDS = "23503";

  /**
   * The identifier string for the Graph->Graph Properties menu (or sub menu)
   * allowing to access the properties of the current graph.
   */
  public static final String MENU_TOOLS_GRAPHPROPERTIES_IDS = "23533";

  /**
   * The identifier string for the Tools menu.
   */
  public static final String MENU_TOOLS_IDS = "23500";

	/**
   * The identifier string for the Tools->Language menu (or sub menu) allowing to
   * switch the language to English.
   * The <code>GUIResources</code> translates this id to "English".
   */
  public static final String MENU_TOOLS_LANGUAGE_ENGLISH_IDS = "23516";

	/**
   * The identifier string for the Tools->Language menu (or sub menu) allowing to
   * switch the language to German.
   * The <code>GUIResources</code> translates this id to "Deutsch".
   */
	public static final String MENU_TOOLS_LANGUAGE_GERMAN_IDS = "23515";

	/**
     * The identifier string for the Tools->Language menu allowing to
     * switch the language to Finnish.
     * The <code>GUIResources</code> translates this id to "Suomi".
     */
  public static final String MENU_TOOLS_LANGUAGE_FINISH_IDS = "23521";

  /**
   * The identifier string for the Tools->Language menu allowing to
   * switch the language to Swedish.
   * The <code>GUIResources</code> translates this id to "Swedish".
   */
  public static final String MENU_TOOLS_LANGUAGE_SWEDISH_IDS = "23520";

  /**
	 * The identifier string for the Tools->Language menu allowing to
	 * switch the language to Dutch.
	 * The <code>GUIResources</code> translates this id to "Dutch".
	 */
  public static final String MENU_TOOLS_LANGUAGE_DUTCH_IDS = "23519";
  
	/**
   * The identifier string for the Tools->Language menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Language".
   */
  public static final String MENU_TOOLS_LANGUAGE_IDS = "23514";

	/**
	 * The identifier string for the Format menu (or sub menu) opening up a dialog to manipulate grid 
	 * and container.
 	 * The <code>GUIResources</code> translates this id to "Layout ...".
	 */
	public static final String MENU_TOOLS_LAYOUT_IDS = "23518";

	/**
   * The identifier string for the Tools menu (or sub menu) allowing to
   * change numerous parameters.
   * The <code>GUIResources</code> translates this id to "Preferences ...".
   */
  public static final String MENU_TOOLS_PREFERENCES_IDS = "23534";

	/**
   * The identifier string for the Tools menu (or sub menu) allowing to
   * show the Format Shape.
   * The <code>GUIResources</code> translates this id to "Shape format".
   */
  public static final String MENU_TOOLS_SHAPE_FORMAT_IDS = "23531";

    /**
     * The identifier string for the menu item allowing the user to
     * create/edit/remove styles.
     * The <code>GUIResources</code> translates this id to "Styles ...".
     */
    public static final String MENU_TOOLS_STYLE_IDS = "23539";

	/**
     * The identifier for the menu item which opens the style editor dialog.
     * The <code>GUIResources</code> translates this id to "Styles ...".
     */
    public static final String MENU_TOOLS_STYLEDIALOG_IDS = "23540";

	/**
     * The identifier for the menu item which allows to store all known styles
     * in a XML file.
     */
    public static final String MENU_TOOLS_SAVE_STYLES_IDS = "23541";

	/**
     * The identifier for the menu item which allows to load a set of styles
     * stored in an XML file.
     */
    public static final String MENU_TOOLS_LOAD_STYLES_IDS = "23542";

	/**
   * The identifier string for the Tools->Graph Creation menu (or sub menu)
   * allowing to switch the MDI interface.
   * The <code>GUIResources</code> translates this id to "Switch SDI/MDI".
   */
  public static final String MENU_TOOLS_SWITCHMDI_IDS = "23501";

	/**
   * The identifier string for the Format menu (or sub menu) which will start up
   * a test dialog.
   * The <code>GUIResources</code> translates this id to "Text Layout Test".
   */
  public static final String MENU_TOOLS_TEST_IDS = "23550";

	/**
   * The identifier string for the Tools menu (or sub menu) allowing to
   * switch the tool buttons from and to full screen mode.
   * The <code>GUIResources</code> translates this id to "Full Screen".
   */
  public static final String MENU_TOOLS_TOGGLEFULLSCREEN_IDS = "23530";

	/**
   * The identifier string for the Tools menu (or sub menu) which will switch
   * the theme for the Metal l&f.
   * The <code>GUIResources</code> translates this id to "Toggle Theme".
   */
  public static final String MENU_TOOLS_TOGGLETHEME_IDS = "23532";

	/**
   * The identifier string for the Transform menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "Transform".
   */
  public static final String MENU_TRANSFORM_IDS = "23130";

	/**
   * The identifier string for the View menu (or sub menu).
   * The <code>GUIResources</code> translates this id to "View".
   */
  public static final String MENU_VIEW_IDS = "23200"; 

	/**
     * The identifier string for the toolbar command allowing to
     * enable/disable the ruler.
     * The <code>GUIResources</code> translates this id to "Ruler".
     */
    public static final String MENU_VIEW_RULER = "command.view.ruler";

  /**
   * The identifier string for the toolbar command allowing to
   * enable/disable a grid.
   * The <code>GUIResources</code> translates this id to "Grid".
   */
  public static final String MENU_VIEW_GRID = "command.view.grid";

	/**
	 * The id of a command allowing to toggle the fullscreen view.
	 */
	public final static String MENU_VIEW_TOGGLE_FULLSCREEN = "Command.ToggleFullscreen";
	/**
	 * Command key for the left column; changing the text needs the same change in every language
	 * bundle.
	 */
	public final static String MENU_VIEW_TOGGLE_LEFT_COLUMN = "Command.ToggleLeftColumn";
	/**
	 * Command key for the right column; it is kept separate from the left one so that each side
	 * can be toggled and labelled on its own.
	 */
	public final static String MENU_VIEW_TOGGLE_RIGHT_COLUMN = "Command.ToggleRightColumn";
	
	/**
	 * Command key for the antialias toggle of the view. The stored document setting uses its own
	 * key, PREFS_DOCUMENT_ANTI_ALIAS, and this text is not a settings key.
	 */
	public final static String MENU_VIEW_TOGGLE_ANTIALIAS = "Command.ToggleAntialias";

	/**
	 * The id for the toolbar sub menu to show/hide toolbars.
	 */
	public final static String MENU_TOOLBARS_IDS = "23201";
	
	/**
	 * The id of the Standard toolbar.
	 */
	public final static String TOOLBAR_STANDARD = "Toolbar.Standard";
	
	/**
	 * The id of the Graph toolbar.
	 */
	public final static String TOOLBAR_GRAPH = "Toolbar.Graph";
	
	/**
	 * The id of the Allignment toolbar.
	 */
	public final static String TOOLBAR_ALIGNMENT = "Toolbar.Alignment";
	
	/**
	 * The identifier string for the Window menu allowing to move a MDI window in the
	 * document to a user defined position.
	 * The <code>GUIResources</code> translates this id to "Float Window(s)".
	 */
	public final static String MENU_WINDOW_FLOAT = "23703";

	/**
	 * The identifier string for the Window menu allowing to hide all
	 * existing MDI documents.
	 * The <code>GUIResources</code> translates this id to "Hide All
	 * Windows".
	 */
	public final static String MENU_WINDOW_HIDEALL = "23702";

	/**
	 * The identifier string for the Window menu (or sub menu).
	 * The <code>GUIResources</code> translates this id to "Window".
	 */
	public final static String MENU_WINDOW_IDS = "23700";

	/**
	 * The identifier string for the Window menu allowing to show all
	 * existing MDI documents.
	 * The <code>GUIResources</code> translates this id to "Show All
	 * Windows".
	 */
	public final static String MENU_WINDOW_SHOWALL = "23701";


	/**
     * The id of the message displayed if the user is about to close/create a new
     * document/exit but hasn't saved his changes yet.
     */
    public static final String MSG_SAVECHANGES = "msg.savechanges";

    /**
	 * The id for the title of the message displayed if the user is about to close/create a new
     * document/exit but hasn't saved his changes yet.
     */
    public static final String MSG_SAVECHANGES_TITLE = "msg.savechanges.title";

	/**
	 * The user preference used to store the cloipboardmode.
	 */
	public static final String PREFS_CLIPBOARDMODE = "prefs.common.clipboardMode";
  /**
	 * Indicates that the ApplicationClipboard should be used.
	 */
	public final static String PREFS_CLIPBOARDMODE_APPLICATION = "prefs.common.clipboardMode.ApplicationClipboard";
  /**
	 * Indicates that the SystemClipboard should be used.
	 */
	public final static String PREFS_CLIPBOARDMODE_SYSTEM = "prefs.common.clipboardMode.SystemClipboard";

	/**
	 * String to store the path of the standard directory. This value is used to access this settings
	 * in the standard configuration file.
	 * The <code>GUIResources</code> uses the string <i>prefs.path.lastdir</i>.
	 */
	public static final String PREFS_CURRENT_DIR = "prefs.path.lastdir";
	
	/**
	 * String to store the path of the shapes directory. This value is used to access this settings
	 * in the standard configuration file.
	 * The <code>GUIResources</code> uses the string <i>prefs.path.shapes</i>.
	 */
	public static final String PREFS_SHAPES_DIR = "prefs.path.shapes";

	/**
	 * The key of the user setting to store the type of document presentation.
	 * Here MDI and SDI are supported.
	 */
	public final static String PREFS_DOCUMENT_STYLE = "prefs.surface.style";

  /**
   * The value to indicate that the current presentation of the document
   * is multi document interface (MDI).
   */
	public final static String PREFS_DOCUMENT_STYLE_MDI = "MDI";

  /**
   * The value to indicate that the current presentation of the document
   * is single document interface (SDI). Meaning windows are available for
   * dialogs like the tool preferences but basic document is shown on desktop.
   */
	public final static String PREFS_DOCUMENT_STYLE_SDI = "SDI";

  /**
   * The user preference used to store the last used look and feel (L&F).
   * This option can take a number of values, which are currently limited
   * to the defined constants.
   * Following values are allowed:
   * <ul>
   * <li>{@link #PREFS_LAF_METAL}</li>
   * <li>{@link #PREFS_LAF_WINDOWS}</li>
   * <li>{@link #PREFS_LAF_MOTIF}</li>
   * <li>{@link #PREFS_LAF_FROG}</li>
   * <li>{@link #PREFS_LAF_FENSANIX}</li>
   * </ul>
   */
	public final static String PREFS_LAF = "prefs.surface.lookandfeel";

	/**
	 * Indicates a L&F with a similar look to the SeaFrog l&f. However depending
	 * on what is supported by the Java platform the look may differ.
	 */
	public final static String PREFS_LAF_FROG = "Frog";

	/**
	 * Indicates a L&F with a similar look to the OpenSuSE l&f. However depending
	 * on what is supported by the Java platform the look may differ.
	 */
	public final static String PREFS_LAF_FENSANIX = "Fensanix";

	/**
	 * Indicates that Java's Metal like L&F should be used.
	 */
	public final static String PREFS_LAF_METAL = "Metal";

	/**
	 * Indicates a L&F with a similar look to Solaris Motif. However depending
	 * on what is supported by the Java platform the look may differ.
	 */
	public final static String PREFS_LAF_MOTIF = "Motif";

	/**
	 * Indicates a L&F with a similar look to Microsoft Windows. However depending
	 * on what is supported by the Java platform the look may differ.
	 */
	public final static String PREFS_LAF_WINDOWS = "Windows";

	/**
	 * The user preference used to store the last user defined language of the application.
	 * The option takes String values indicating which language has been selected by the user.
	 */
	public final static String PREFS_LANGUAGE = "prefs.common.language";

  /**
   * Indicates that English should be used to realize GUI components.
   */
	public final static String PREFS_LANGUAGE_ENGLISH = "English";

	/**
   	 * Indicates that German should be used to realize GUI components.
   	 */
	public final static String PREFS_LANGUAGE_GERMAN = "Deutsch";

	/**
	 * Setting key for the edge layout. It sits under "prefs.common." together with the language
	 * and clipboard mode settings.
	 */
	public final static String PREFS_EDGELAYOUT = "prefs.common.edgelayout";

    /**
   * A list holding the absolut pathes of the mos recently used files.
   * The user preference set for this particular preferences item is our
   * own list impementation thus it is a list without a key, meaning the
   * generic tuple cast is healthy.
   */
  public static final String PREFS_RECENT_FILES = "prefs.files.rclist";

  /**
   * A string holding the size of the recently used files list.
   */
  public static final String PREFS_RECENT_FILES_LIST_SIZE = "prefs.files.listsize";

	/**
   * String to store whether the frame location has to be restored or not.
   * The <code>GUIResources</code> uses the string
   * <i>prefs.surface.restoreframesize</i> to get a string which identifies
   * whether the frame size has to be restored or not.
   */
	public final static String PREFS_RESTORE_SIZE = "prefs.surface.restoreframesize";

	/**
	 * String to store whether the view settings of the inlying containers (Repository, Attributes, ObjectTree,
     * and Navigator) has to be restored or not.
	 */
	public final static String PREFS_RESTORE_INLYING_CONTAINERS_STATE = "prefs.surface.restoreinlyingcontainersstate";

	/**
	 * Holds the same key text as PREFS_FILES_SAVEPREVIEW, so both constants address one and the
	 * same setting. Changing only one of the two values splits it into two separate settings.
	 */
	public final static String PREFS_SAVE_PREVIEW = "prefs.files.savepreview";
	/**
   * String to store whether a tooltip should be shown or not.
   * The <code>GUIResources</code> uses the string
   * <i>prefs.surface.showtooltips</i> to get a string which identifies
   * whether the tooltips should be shown or not.
   */
	public final static String PREFS_TOOLTIPS = "prefs.surface.showtooltips";

  /**
  * String to store whether the domain selector should be shown or not.
  */
	public final static String PREFS_DOMAINSELECTOR = "prefs.surface.showdomainselector";

	/**
   * String to store the GUIs initial or last height. This value is used to resize the
   * main frame.
   * The <code>GUIResources</code> uses the string <i>prefs.window.height</i>.
   */
	public static final String PREFS_WINDOW_HEIGHT = "prefs.window.height";

	/**
   * String to store the GUIs initial or last horizontal position on the screen. This
   * value is used to position the main frame.
   * The <code>GUIResources</code> uses the string <i>prefs.window.pos_x</i>.
   */
	public static final String PREFS_WINDOW_POS_X = "prefs.window.pos_x";

	/**
   * String to store the GUIs initial or last vertical position on the screen. This
   * value is used to position the main frame.
   * The <code>GUIResources</code> uses the string <i>prefs.window.pos_y</i>.
   */
	public static final String PREFS_WINDOW_POS_Y = "prefs.window.pos_y";

	/**
   * String to store the GUIs initial or last width. This value is used to resize the
   * main frame.
   * The <code>GUIResources</code> uses the string <i>prefs.window.width</i>.
   */
	public static final String PREFS_WINDOW_WIDTH = "prefs.window.width";

	///
	/// Grouped preferences
	///

	/**
	 * String constants representing the prefix of a preference, which is used to
	 * switch the visibility off or on of a toolbar with an id and so the prefix.
	 */
	public final static String PREFS_TOOLBAR_VISIBLE_PREFIX = "prefs.toolbar.visible.";

    /**
     * Frame layout keys follow the pattern prefs.framelayout.toolbox.<area>.<property>. The NW and
     * NE areas have no divider position key, unlike W, SW, E, SE and S.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_NW_VISIBLE = "prefs.framelayout.toolbox.NW.visible";
    /**
     * Stored values are looked up by this literal text, so any file or code that names the setting
     * directly must spell it exactly as written here.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_NW_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.NW.preferredheigth";
    /**
     * Visibility of the W toolbox area; this area has all three properties: visible,
     * dividerposition and preferredheigth.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_W_VISIBLE = "prefs.framelayout.toolbox.W.visible";
    /**
     * Divider position of the W area; the NW area above it has no such key.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_W_DIVIDER_POSITION = "prefs.framelayout.toolbox.W.dividerposition";
    /**
     * Preferred height of the W area, spelled like the other preferredheigth keys so that all
     * areas follow one pattern.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_W_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.W.preferredheigth";
    /**
     * Visibility of the SW toolbox area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SW_VISIBLE = "prefs.framelayout.toolbox.SW.visible";
    /**
     * Divider position of the SW area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SW_DIVIDER_POSITION = "prefs.framelayout.toolbox.SW.dividerposition";
    /**
     * Preferred height of the SW area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SW_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.SW.preferredheigth";

    /**
     * East-side counterparts of the west keys; NE again has no divider position key.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_NE_VISIBLE = "prefs.framelayout.toolbox.NE.visible";
    /**
     * Preferred height of the NE area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_NE_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.NE.preferredheigth";
    /**
     * Visibility of the E toolbox area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_E_VISIBLE = "prefs.framelayout.toolbox.E.visible";
    /**
     * Divider position of the E area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_E_DIVIDER_POSITION = "prefs.framelayout.toolbox.E.dividerposition";
    /**
     * Preferred height of the E area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_E_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.E.preferredheigth";
    /**
     * Visibility of the SE toolbox area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SE_VISIBLE = "prefs.framelayout.toolbox.SE.visible";
    /**
     * Divider position of the SE area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SE_DIVIDER_POSITION = "prefs.framelayout.toolbox.SE.dividerposition";
    /**
     * Preferred height of the SE area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_SE_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.SE.preferredheigth";

    /**
     * Column width keys; the key texts end in ".width" and use the area names W, E and Middle.
     */
    public final static String PREFS_FRAMELAYOUT_COLUMN_W_WITH = "prefs.framelayout.column.W.width";
    /**
     * Width of the E column; same pattern as the W column key.
     */
    public final static String PREFS_FRAMELAYOUT_COLUMN_E_WITH = "prefs.framelayout.column.E.width";
    /**
     * Width of the middle column. The key text has "Middle" capitalised, and lookups match this
     * exact case.
     */
    public final static String PREFS_FRAMELAYOUT_COLUMN_MIDDLE_WITH = "prefs.framelayout.column.Middle.width";

    /**
     * South toolbox keys with the same three properties as the W, SW, E and SE areas.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_S_VISIBLE = "prefs.framelayout.toolbox.S.visible";
    /**
     * Divider position of the S area.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_S_DIVIDER_POSITION = "prefs.framelayout.toolbox.S.dividerposition";
    /**
     * Preferred height of the S area, spelled like the other preferredheigth keys.
     */
    public final static String PREFS_FRAMELAYOUT_TOOLBOX_S_PREFERRED_HEIGHT = "prefs.framelayout.toolbox.S.preferredheigth";

	/**
	 * The preferences string holding a serialization of the current
	 * view configuration.
	 */
	public final static String PREFS_DOCKGUI_VIEWCONFIG = "prefs.dockgui.viewconfig";

    /**
     * Renderer keys all sit under "prefs.renderer."; the interaction ones carry the prefix
     * "interaction_" and the navigator ones "navigator_". This one covers details of the
     * selection, while the next one covers all elements.
     */
    public static final String PREFS_INTERACTION_RENDERER_HINT_SUPPRESS_DETAILS_SELECTION = "prefs.renderer.interaction_hint_suppress_details_selection";
    /**
     * Counterpart of the selection-only key above; the two are stored separately, so both can be
     * set at the same time.
     */
    public static final String PREFS_INTERACTION_RENDERER_HINT_SUPPRESS_DETAILS_ALL = "prefs.renderer.interaction_hint_suppress_details_all";
    /**
     * Interaction renderer key for the selection marker; the navigator has its own key for the
     * same thing further down.
     */
    public static final String PREFS_INTERACTION_RENDERER_SUPPRESS_SELECTION_MARKER = "prefs.renderer.interaction_suppress_selection_marker";
    /**
     * Interaction renderer key for text; the navigator has a separate text key.
     */
    public static final String PREFS_INTERACTION_RENDERER_SUPPRESS_TEXT = "prefs.renderer.interaction_suppress_text";
    /**
     * Interaction renderer key under the same "interaction_" prefix.
     */
    public static final String PREFS_INTERACTION_RENDERER_FIX_INTERACTABLES = "prefs.renderer.interaction_fix_interactables";

    /**
     * Port highlight mode key. The three value constants below are this key text plus a suffix, so
     * a stored mode can always be traced back to this setting.
     */
    public static final String PREFS_INTERACTION_PORT_HIGHLIGHT_MODE = "prefs.renderer.interaction_port_highlight_mode";
    /**
     * One allowed value of PREFS_INTERACTION_PORT_HIGHLIGHT_MODE.
     */
    public static final String PREFS_INTERACTION_PORT_HIGHLIGHT_MODE_HITPORT = "prefs.renderer.interaction_port_highlight_mode.hitport";
    /**
     * One allowed value of PREFS_INTERACTION_PORT_HIGHLIGHT_MODE.
     */
    public static final String PREFS_INTERACTION_PORT_HIGHLIGHT_MODE_NEARBYPORTS = "prefs.renderer.interaction_port_highlight_mode.nearbyports";
    /**
     * One allowed value of PREFS_INTERACTION_PORT_HIGHLIGHT_MODE.
     */
    public static final String PREFS_INTERACTION_PORT_HIGHLIGHT_MODE_ALLPORTS = "prefs.renderer.interaction_port_highlight_mode.allports";
    /**
     * A separate setting, not a mode value: its text does not start with the mode key followed by
     * a dot.
     */
    public static final String PREFS_INTERACTION_PORT_HIGHLIGHTING_TOLERANCE = "prefs.renderer.interaction_port_highlight_tolerance";
    /**
     * Interaction renderer key for highlighting the overlying node.
     */
    public static final String PREFS_INTERACTION_HIGHLIGHT_OVERLYING_NODE = "prefs.renderer.interaction_highlight_overlying_node";
    /**
     * Key for the superposed node; it is separate from the overlying node key above and stored
     * independently.
     */
    public static final String PREFS_INTERACTION_HIGHLIGHT_SUPERPOSED_NODE = "prefs.renderer.interaction_highlight_superposed_node"; 
    /**
     * Navigator renderer key; unlike the interaction keys, its name ends in GLOBAL and it has no
     * selection-only variant.
     */
    public static final String PREFS_NAVIGATOR_RENDERER_HINT_SUPPRESS_DETAILS_GLOBAL = "prefs.renderer.navigator_hint_suppress_details_global";
    /**
     * Navigator counterpart of PREFS_INTERACTION_RENDERER_SUPPRESS_SELECTION_MARKER.
     */
    public static final String PREFS_NAVIGATOR_RENDERER_SUPPRESS_SELECTION_MARKER = "prefs.renderer.navigator_suppress_selection_marker";
    /**
     * Navigator counterpart of PREFS_INTERACTION_RENDERER_SUPPRESS_TEXT.
     */
    public static final String PREFS_NAVIGATOR_RENDERER_SUPPRESS_TEXT = "prefs.renderer.navigator_suppress_text";
	/**
	 * Navigator key for markers; the interaction keys have no counterpart for it.
	 */
	public static final String PREFS_NAVIGATOR_RENDERER_SUPPRESS_MARKERS = "prefs.renderer.navigator_suppress_markers";
    /**
     * This key and the suppress key below are stored separately, and nothing here ties them to
     * opposite values.
     */
    public static final String PREFS_NAVIGATOR_UPDATE_WHILE_DRAGGING = "prefs.renderer.navigator_update_while_dragging";
    /**
     * Separate key from PREFS_NAVIGATOR_UPDATE_WHILE_DRAGGING, so both settings can be stored at
     * once.
     */
    public static final String PREFS_NAVIGATOR_SUPPRESS_UPDATE_WHILE_DRAGGING = "prefs.renderer.navigator_suppress_update_while_dragging";

    /**
     * Ruler settings sit under "prefs.ruler."; the grid has its own metric key under
     * "prefs.grid.".
     */
    public static final String PREFS_RULER_METRIC = "prefs.ruler.metric";
    /**
     * Visibility of the ruler, stored apart from the "command.view.ruler" command key.
     */
    public static final String PREFS_RULER_VISIBLE = "prefs.ruler.visible";
    /**
     * Ruler resolution setting.
     */
    public static final String PREFS_RULER_RESOLUTION = "prefs.ruler.resolution";
    /**
     * The key text is "prefs.ruler.subsectionstyle"; that text, not the constant name, is what
     * gets stored and looked up.
     */
    public static final String PREFS_RULER_SUBDIVISIONS = "prefs.ruler.subsectionstyle";

    /**
     * Grid settings sit under "prefs.grid."; grid visibility is stored apart from the
     * "command.view.grid" command key.
     */
    public static final String PREFS_GRID_VISIBLE = "prefs.grid.visible";
    /**
     * Grid metric, separate from the ruler metric key.
     */
    public static final String PREFS_GRID_METRIC = "prefs.grid.metric";
    /**
     * Grid style setting.
     */
    public static final String PREFS_GRID_STYLE = "prefs.grid.style";
    /**
     * Distance between grid lines.
     */
    public static final String PREFS_GRID_DISTANCE = "prefs.grid.distance";
    /**
     * Number of grid subsections.
     */
    public static final String PREFS_GRID_SUBSECTIONS = "prefs.grid.subsections";
    /**
     * Snap strength, stored apart from the snap on/off key below.
     */
    public static final String PREFS_GRID_SNAPSTRENGTH = "prefs.grid.snapstrength";
    /**
     * Snap on/off, separate from the snap strength above.
     */
    public static final String PREFS_GRID_SNAPENABLED = "prefs.grid.snapenabled";
    /**
     * The key text is "prefs.grid.stroke" even though the constant name says MAINSTROKE.
     */
    public static final String PREFS_GRID_MAINSTROKE = "prefs.grid.stroke";
    /**
     * Stroke setting for grid subsections; it pairs with the main stroke key above.
     */
    public static final String PREFS_GRID_SUBSTROKE = "prefs.grid.substroke";

    /**
     * Keyboard settings sit under "prefs.keys."; each key text uses the "key_" prefix.
     */
    public static final String PREFS_KEYS_COPYONMOVE = "prefs.keys.key_copy_on_move";
    /**
     * Keyboard setting for toggle selection.
     */
    public static final String PREFS_KEYS_TOGGLESELECTION = "prefs.keys.key_toggle_selection";
    /**
     * Keyboard setting for zoom to rectangle.
     */
    public static final String PREFS_KEYS_ZOOMTORECTANGLE = "prefs.keys.key_zoom_to_rectangle";

    /**
     * These five keys repeat the values of the PREFS_SAVE_WARNING_OPTION_* constants further down.
     * A value taken from either set compares equal to its twin only while both sets are edited
     * together.
     */
    public static final String PREFS_WARNINGOPTION_NEVER = "prefs.saveWarningOption.never";
    /**
     * Same text as PREFS_SAVE_WARNING_OPTION_USED; equals() does not tell the two apart.
     */
    public static final String PREFS_WARNINGOPTION_USED = "prefs.saveWarningOption.used";
    /**
     * Same text as PREFS_SAVE_WARNING_OPTION_CHANGED.
     */
    public static final String PREFS_WARNINGOPTION_CHANGED = "prefs.saveWarningOption.changed";
    /**
     * Same text as PREFS_SAVE_WARNING_OPTION_USING_CHANGED.
     */
    public static final String PREFS_WARNINGOPTION_USINGCHANGED = "prefs.saveWarningOption.usingChanged";
    /**
     * Same text as PREFS_SAVE_WARNING_OPTION_USED_OR_CHANGED.
     */
    public static final String PREFS_WARNINGOPTION_USEDORCHANGED = "prefs.saveWarningOption.usedOrChanged";


	///
	/// Button identifier
	///

	/**
   * The identifier string for the Layout menu and tool bar button allowing to
   * start the automatic layout process of graph elements.
   * The <code>GUIResources</code> translates this id to "Automatic layout".
   */
  public static final String MENU_TOGGLEAUTOLAYOUT_IDS = "23080";

	/**
   * The identifier string for a button with "OK".
   * The <code>GUIResources</code> translates this id to "OK".
   */
  public static String OK_BUT_IDS = "10";


  /**
   * The identifier string for a button with "Cancel".
   * The <code>GUIResources</code> translates this id to "Cancel".
   */
  public static final String CANCEL_BUT_IDS = "11";

	/**
   	 * The identifier string for a button with "Yes".
   	 * The <code>GUIResources</code> translates this id to "Yes".
   	 */
  public static final String YES_BUT_IDS = "12";

	/**
	 * The identifier string for a button with "No".
	 * The <code>GUIResources</code> translates this id to "No".
 	 */
  public static final String NO_BUT_IDS = "13";
	
	/**
	 * The identifier string for a button with "No for all".
	 * The <code>GUIResources</code> translates this id to "No for all".
 	 */
  public static final String NO_FOR_ALL_BUT_IDS = "button.noForAll";

	/**
   * The identifier string for a button with "Apply".
   * The <code>GUIResources</code> translates this id to "Apply".
   */
  public static final String APPLY_BUT_IDS = "14";

	/**
	 * The identifier string for a standard "Close" button.
	 */
	public static final String CLOSE_BUT_IDS = "15";

    /**
     * The identifier string for a standard "Import" button.
     */
	public static final String IMPORT_BUT_IDS = "16";

    /**
     * The identifier string for a standard "Export" button.
     */
	public static final String EXPORT_BUT_IDS = "17";

    /**
     * The identifier string for a standard "Accept" button (instead of "OK").
     */
    public static final String ACCEPT_BUT_IDS = "18";

	/**
	 * The identifier string for a "apply" button (one without the mnemonic) in a dialog.
	 */
	public static final String APPLY2_BUT_IDS = "19";

	/**
	 * Bundle key for the name given to a new document; unlike the button ids around it, the key is
	 * dotted text rather than a number.
	 */
	public static final String NEW_DOCUMENT_IDS = "new.document.name";

  /**
   * The identifier string for a default button.
   * The <code>GUIResources</code> translates this id to "Default".
   */
  public static final String DEFAULT =  "Default";

	///
	/// General actions (e.g. used in several dialogs)
	///

	/**
   * The identifier string for the menu entry to open an existing document.
   * The <code>GUIResources</code> translates this id to "Open".
   */
  public static final String OPEN_IDS = "100";

	/**
   * The identifier string for the menu entry to save an existing document.
   * The <code>GUIResources</code> translates this id to "Save".
   */
    public static final String SAVE_IDS = "101";

	/**
   * The identifier string for the menu entry to save an existing document under
   * a different name and/or to a different location.
   * The <code>GUIResources</code> translates this id to "Save As".
   */
    public static final String SAVEAS_IDS = "102";

	/**
   *
   * The identifier string for the menu entry to export this document as a SVG file..
   * The <code>GUIResources</code> translates this id to "Export to SVG".
   */
      public static final String EXPORTSVG_IDS = "103";

        /**
     * String that is the key for the GUIs String bundle describing an export of
     * an image to a bitmap format (like JPEG or PNG, but not GIF).
     */
    public static final String EXPORT_BITMAP_IDS = "export.bitmap";

    /**
     * String that is the key for the GUIs String bundle which is translated to
     * "JPEG".
     */
    public static final String EXPORT_JPEG_IDS = "export.jpeg";

	/**
     * String that is the key for the GUIs String bundle which is translated to
     * "GIF".
     */
    public static final String EXPORT_GIF_IDS = "export.gif";

	/**
     * String that is the key for the GUIs String bundle which is translated to
     * "PNG".
     */
    public static final String EXPORT_PNG_IDS = "export.png";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * exportsettings.quality.
     */
    public static final String EXPORT_SETTINGS_QUALITY_IDS = "export.settings.quality";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Raster Export".
     */
    public static final String EXPORT_SETTINGS_TITLE_IDS = "export.settings.title";

	/**
   * The identifier strings used by the GUI menues for exports to specific bitmap
   * formats.
   */
    public static final String EXPORT_SETTINGS_TITLE_JPG_IDS = "export.settings.title.jpg";
    /**
     * Per-format title keys follow the pattern export.settings.title.<format>, beside the JPG key
     * above.
     */
    public static final String EXPORT_SETTINGS_TITLE_PNG_IDS = "export.settings.title.png";
    /**
     * BMP title key; only its own suffix tells it apart from its siblings.
     */
    public static final String EXPORT_SETTINGS_TITLE_BMP_IDS = "export.settings.title.bmp";
    /**
     * SVG title key in the same pattern as the raster titles.
     */
    public static final String EXPORT_SETTINGS_TITLE_SVG_IDS = "export.settings.title.svg";

     /**
     * String that is the key for the GUIs String bundle which translated to
     * "Max".
     */
    public static final String EXPORT_SETTINGS_QUALITY_MAX_IDS = "export.settings.quality.max";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "High".
     */
    public static final String EXPORT_SETTINGS_QUALITY_HIGH_IDS = "export.settings.quality.high";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Mid".
     */
    public static final String EXPORT_SETTINGS_QUALITY_MID_IDS = "export.settings.quality.mid";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Low".
     */
    public static final String EXPORT_SETTINGS_QUALITY_LOW_IDS = "export.settings.quality.low";

    /**
     * String that is the key for the GUIs String bundle which translated to
     * "Small".
     */
    public static final String EXPORT_SETTINGS_FILE_SMALL_IDS = "export.settings.file.small";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Big".
     */
    public static final String EXPORT_SETTINGS_FILE_BIG_IDS = "export.settings.file.big";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Interlace".
     */
    public static final String EXPORT_SETTINGS_INTERLACE_IDS = "export.settings.interlace";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "on".
     */
    public static final String EXPORT_SETTINGS_INTERLACE_ON_IDS = "export.settings.interlace.on";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "off".
     */
    public static final String EXPORT_SETTINGS_INTERLACE_OFF_IDS = "export.settings.interlace.off";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Format Options".
     */
    public static final String EXPORT_SETTINGS_FORMAT_OPTS_IDS = "export.settings.format.opts";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "on".
     */
    public static final String EXPORT_SETTINGS_OPT_BASELN_ON_IDS = "export.settings.baselnopt.on";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "off".
     */
    public static final String EXPORT_SETTINGS_OPT_BASELN_OFF_IDS = "export.settings.baselnopt.off";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Colordepth".
     */
    public static final String EXPORT_SETTINGS_COLORDEPTH_IDS = "export.settings.colordepth";

	/**
   * The identifier string referencing imgsize as defined.
   * The <code>GUIResources</code> translates this id
   * to "Image Size".
   */
  public static final String EXPORT_SETTINGS_IMAGE_SIZE = "export.settings.imgsize";

    /**
     * String that is the key for the GUIs String bundle which translated to
     * "Mode".
     */
    public static final String EXPORT_SETTINGS_MODE_IDS = "export.settings.mode";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Fill actual size".
     */
    public static final String EXPORT_SETTINGS_MODE_ACTUALSIZE_IDS = "export.settings.mode.actualSize";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Fill Sheet".
     */
    public static final String EXPORT_SETTINGS_MODE_BESTFIT_IDS = "export.settings.mode.bestFit";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Centered".
     */
    public static final String EXPORT_SETTINGS_MODE_BESTFITCROPPED_IDS = "export.settings.mode.bestFitCropped";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Crop To Sheet".
     */
    public static final String EXPORT_SETTINGS_MODE_CROPFIT_IDS = "export.settings.mode.cropFit";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Fixed Scale".
     */
    public static final String EXPORT_SETTINGS_MODE_NOFIT_IDS = "export.settings.mode.noFit";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Unscaled".
     */
    public static final String EXPORT_SETTINGS_MODE_STRETCH_IDS = "export.settings.mode.stretch";

	/**
     * String that is the key for the GUIs String bundle which translated to
     * "Alignment".
     */
    public static final String EXPORT_SETTINGS_ALIGNMENT_IDS = "export.settings.alignment";

    /**
   * String that is the key for the GUIs String bundle which translated to
   * "Anti aliasing".
   */
  public static final String EXPORT_SETTINGS_ANTIALIAS_IDS = "export.settings.antiAlias";

    /**
   * String that is the key for the GUIs String bundle which translated to
   * "margin".
   */
  public static final String EXPORT_SETTINGS_MARGIN_IDS = "export.settings.margin";

    /**
   * String that is the key for the GUIs String bundle which translated to
   * "width".
   */
  public static final String EXPORT_SETTINGS_WIDTH_IDS = "export.settings.width";

    /**
   * String that is the key for the GUIs String bundle which translated to
   * "height".
   */
  public static final String EXPORT_SETTINGS_HEIGHT_IDS = "export.settings.height";

	/**
   * The identifier string for a standard file filter.
   * The <code>GUIResources</code> translates this id to "SVG Files (.svg)".
   */
  public static final String COMMON_FILE_IDS = "common.file";

	/**
   * String that is the key for the GUIs String bundle which translated to
   * "Files".
   */
  public static final String COMMON_FILES_IDS = "common.files";

	/**
   * String that is the key for the GUIs String bundle which translated to
   * "All supported files".
   */
  public static final String ALL_SUPPORED_FILES_IDS = "common.allsupported";

	/**
	 * The identifier for the text used in the foreground paint combo box
	 * of the paint part of the format toolbar if the background is filled
	 * with a color.
	 * 
	 * @see #PAINTFORMATCOMBO_BACKGROUND 
	 */
	public final static String PAINTFORMATCOMBO_FOREGROUND = "paintformatcombo.foreground";

	/**
	 * The identifier for the text used in the foreground paint combo box
	 * of the paint part of the format toolbar if the background is set to
	 * transparent/no fill.
	 * 
	 * @see #PAINTFORMATCOMBO_FOREGROUND 
	 */
	public final static String PAINTFORMATCOMBO_BACKGROUND = "paintformatcombo.background";

    /**
   * The identifier string for a menuitem breaking "Properties".
   */
    public final static String COMMAND_SHOWPROPERTIES = "Command.ShowProperties";
    
    /**
     * Command key for editing slide visibility; it pairs with the DIALOG_SLIDESVISIBILITY_* keys
     * further down.
     */
    public final static String COMMAND_EDITSLIDESVISIBILITY = "Command.EditSlidesVisibility";
  
	/**
	 * Identfier String for the ""Sort Ascending" menuitem.
	 */
	public static final String ATTRTABLE_SORTASC_IDS = "23507";

	/**
	 * Identfier String for the "Sort Descending" menuitem.
	 */
	public static final String ATTRTABLE_SORTDESC_IDS = "23508";

    /**
   	 * Identfier String for the "Unsort Descending" menuitem.
     * The <code>GUIResources</code> translates this id to "Unsort".
   	 */
	public static final String ATTRTABLE_NOSORT_IDS = "23509";
	
	/**
	 * Identfier String for the "Categorize" menuitem.
     * The <code>GUIResources</code> translates this id to "Group categories".
	 */
	public static final String ATTRTABLE_TOGGLECAT_IDS = "23510";

  /**
	 * Identfier String for the toggle exact match menuitem.
     * The <code>GUIResources</code> translates this id to "Exact field matching".
	 */
	public static final String ATTRTABLE_TOGGLEEXACTMATCH_IDS = "Command.AttributeTable.exactMatch";
	
    /**
     * Attribute table command key under "Command.AttributeTable.", like the exact match and edit
     * access state commands.
     */
    public static final String ATTRTABLE_MERGEELEMENTTYPES_IDS = "Command.AttributeTable.mergeElementTypes";
   
    /**
   	 * The identifier string for the properties table menues for unfold all cats.
     * The <code>GUIResources</code> translates this id to "Unfold All".
   	 */
	public static final String ATTRTABLE_UNFOLD_IDS = "23511";

  /**
   	 * Identfier String for the "Fold all categories" menuitem.
     * The <code>GUIResources</code> translates this id to "Fold All".
   	 */
	public static final String ATTRTABLE_FOLD_IDS = "23512";

	/**
   	 * Identfier String for the "Sheet" property group.
     * The <code>GUIResources</code> translates this id to "Sheet"
     * or "Slide" depending on whether the sheet is part of a discrete
     * or temporal document.
   	 */
	public static final String ATTRTABLE_SHEET_ID = "17000";

	/**
   	 * Identfier String for the "Group" property group.
     * The <code>GUIResources</code> translates this id to "Group"
   	 */
	public static final String ATTRTABLE_GRP_ID = "17001";
	
	/**
	 * The dialog title for an invalid table entity selection.
	 */
	public final static String ATTRTABLE_CONSTRAINTVIOLATION_TITLE =
		"AttributeTable.ConstraintViolation.Title";
	
	/**
	 * The dialog message for an invalid table  entity selection.
	 */
	public final static String ATTRTABLE_CONSTRAINTVIOLATION_MESSAGE =
		"AttributeTable.ConstraintViolation.Message";
	
	/**
	 * Identfier String for the "Toggle editability" menuitem.
   	 */
	public static final String ATTRTABLE_EDITACCESSSTATE = "Command.AttributeTable.editAccessState";

    /**
     * The identfier string for the slide panel menu item to open all slides.
     */
    public static final String SLIDEPANEL_OPENALL = "17100";

    /**
     * The identfier string for the slide panel menu item to close all slides.
     */
    public static final String SLIDEPANEL_CLOSEALL = "17101";

    /**
     * The identifier string for the layout tools title.
     * The <code>GUIResources</code> translates this id to "Layout".
     */
    public static final String SLIDEPANEL_LAYOUT_TOOLS_TITLE_IDS = "17600";
    
    /**
     * The identifier string for the repository items.
     */
    public static final String REPOSITORY_ITEM_ELLIPSE = "repositoryitem.ellipse";
    /**
     * Repository item keys all use the prefix "repositoryitem."; each text must be unique, because
     * two items with the same key would show the same label.
     */
    public static final String REPOSITORY_ITEM_RECTANGLE = "repositoryitem.rectangle";
    /**
     * Repository item key for the text label.
     */
    public static final String REPOSITORY_ITEM_TEXTLABEL = "repositoryitem.textlabel";
    /**
     * Edge item key; it sits next to the straight and orthogonal edge items.
     */
    public static final String REPOSITORY_ITEM_DYNAMICEDGE = "repositoryitem.dynamicedge";
    /**
     * Repository item key for the straight edge.
     */
    public static final String REPOSITORY_ITEM_STRAIGHTEDGE = "repositoryitem.straightedge";
    /**
     * Repository item key for the orthogonal edge.
     */
    public static final String REPOSITORY_ITEM_ORTHOGONALEDGE = "repositoryitem.orthogonaledge";
    
    /**
     * Repository item key for the table.
     */
    public static final String REPOSITORY_ITEM_TABLE = "repositoryitem.table";
    
    /**
     * Cuboid item; the variant key below differs only by its trailing "2".
     */
    public static final String REPOSITORY_ITEM_CUBOID = "repositoryitem.cuboid";
    /**
     * Second cuboid variant; the key must stay different from "repositoryitem.cuboid".
     */
    public static final String REPOSITORY_ITEM_CUBOID2 = "repositoryitem.cuboid2";
    /**
     * Repository item key for the cylinder.
     */
    public static final String REPOSITORY_ITEM_CYLINDER = "repositoryitem.cylinder";
    /**
     * The key text ends in "filenode", while the constant name says FILE.
     */
    public static final String REPOSITORY_ITEM_FILE = "repositoryitem.filenode";

    /**
     * Repository item key for the rounded rectangle.
     */
    public static final String REPOSITORY_ITEM_ROUNDEDRECTANGLE = "repositoryitem.roundedrectangle";
    /**
     * Repository item key for the sixangle.
     */
    public static final String REPOSITORY_ITEM_SIXANGLE = "repositoryitem.sixangle";
    /**
     * Repository item key for the rhombus.
     */
    public static final String REPOSITORY_ITEM_RHOMBUS = "repositoryitem.rhombus";
    /**
     * Repository item key for the report.
     */
    public static final String REPOSITORY_ITEM_REPORT = "repositoryitem.report";
    /**
     * Repository item key for the trapeze.
     */
    public static final String REPOSITORY_ITEM_TRAPEZE = "repositoryitem.trapeze";
    /**
     * Repository item key for the triangle.
     */
    public static final String REPOSITORY_ITEM_TRIANGLE = "repositoryitem.triangle";
    /**
     * Repository item key for the octagon.
     */
    public static final String REPOSITORY_ITEM_OCTAGON = "repositoryitem.octagon";
    /**
     * Repository item key, used as it stands.
     */
    public static final String REPOSITORY_ITEM_APPMAN = "repositoryitem.appman";
    
    /**
     * The identifier string for the Shape Format dialog.
     * The <code>GUIResources</code> translates this id to "Shape format".
     */
	public static final String SHAPEFORMAT_TITLE_ID = "18100";

    /**
   * The identifier string for the font sheet.
   * The <code>GUIResources</code> translates this id to "Font".
   */
  public static final String FONT_SHEET_ID = "18000";

    /**
   * The identifier string for the font name label.
   * The <code>GUIResources</code> translates this id to "Font:".
   */
  public static final String FONT_TXT_NAME_ID = "18001";

    /**
   * The identifier string for the font name combo box.
   * The <code>GUIResources</code> translates this id to "Arial, Sans Serif...".
   */
  public static final String FONT_CMB_NAME_ID = "18002";

    /**
   * The identifier string for the font style label.
   * The <code>GUIResources</code> translates this id to "Font style:".
   */
  public static final String FONT_TXT_STYLE_ID = "18003";

    /**
   * The identifier string for the font style combo box.
   * The <code>GUIResources</code> translates this id to "Regular, Bold...".
   */
  public static final String FONT_CMB_STYLE_ID = "18004";

    /**
   * The identifier string for the font size label.
   * The <code>GUIResources</code> translates this id to "Size:".
   */
  public static final String FONT_TXT_SIZE_ID = "18005";

    /**
   * The identifier string for the font size combo box.
   * The <code>GUIResources</code> translates this id to
   *"8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72".
   */
  public static final String FONT_CMB_SIZE_ID = "18006";

    /**
   * The identifier string for the font color label.
   * The <code>GUIResources</code> translates this id to "Color:".
   */
  public static final String FONT_TXT_COLOR_ID = "18007";

    /**
   * The identifier string for the font color combo box.
   * The <code>GUIResources</code> translates this id to "blue, red...".
   */
  public static final String FONT_CMB_COLOR_ID = "18008";

    /**
   * The identifier string for the font style group box.
   */
  public static final String FONT_GRP_STYLE_ID = "18009";

    /**
   * The identifier string for the font strike out check box.
   * The <code>GUIResources</code> translates this id to "StrikeThrough".
   */
  public static final String FONT_CHK_STRIKEOUT_ID = "18010";

    /**
   * The identifier string for the font underline check box.
   * The <code>GUIResources</code> translates this id to "Underline".
   */
  public static final String FONT_CHK_UNDERLINE_ID = "18011";

    /**
   * The identifier string for the font preview group box.
   * The <code>GUIResources</code> translates this id to "Preview".
   */
  public static final String FONT_GRP_PREVIEW_ID = "18012";

	/**
	 * The identifier string for the font preview plain font style.
	 * The <code>GUIResources</code> translates this id to "Plain".
	 */
	public static final String FONT_TXT_PLAIN_IDS = "18013";

	/**
	 * The identifier string for the font preview italic font style.
	 * The <code>GUIResources</code> translates this id to "Italic".
	 */
	public static final String FONT_TXT_ITALIC_IDS = "18014";

	/**
	 * The identifier string for the font preview bold font style.
	 * The <code>GUIResources</code> translates this id to "Bold".
	 */
	public static final String FONT_TXT_BOLD_IDS = "18015";

	/**
	 * The identifier string for the font preview bold italic font style.
	 */
	public static final String FONT_TXT_BOLDITALIC_IDS = "18016";

    /**
     * The identifier string for the preview of an arbitrary font based on the settings in the
     * Font dialog.
     */
    public static final String FONT_PREVIEW_IDS = "20108";

    /**
     * The identifier string for the question asked before the selected style is deleted.
     * The <code>GUIResources</code> translates this id to "Delete the selected style?"
     */
    public static final String STYLE_MSG_CONFIRM_DELETE = "style.confirm.delete";

    /**
     * The identifier string for the combo box label. This is the text which appears along
     * with all three combo boxes in the style dialog. It is supposed to state: "Style you can
     * manually....".
     */
    public static final String STYLE_TXT_COMBOLABEL = "style.combo.label";

    /**
   * The identifier string for the label which appears over the combo box. <code>GUIResources</code>
     * translates this id to "Style includes".
   */
  public static final String STYLE_TXT_STYLEINCLUDES = "style.style.includes";

    /**
     * The identifier string for the name of the font group. <code>GUIResources</code> translates this
     * id to "Font".
     */
    public static final String STYLE_TXT_FONT = "style.font";

    /**
     * The identifier string for the name of the fill effect group. <code>GUIResources</code> translates this
     * id to "Fill".
     */
    public static final String STYLE_TXT_FILL = "style.fill";

    /**
     * The identifier string for the name of the stroke effect group. <code>GUIResources</code> translates this
     * id to "Stroke".
     */
    public static final String STYLE_TXT_STROKE = "style.stroke";

    /**
     * The identifier string for the name of the border effect group. <code>GUIResources</code> translates this
     * id to "Border".
     */
    public static final String STYLE_TXT_BORDER = "style.border";

    /**
     * The identifier string for the name of the end markwer effect group. <code>GUIResources</code> translates
     * this id to "End Marker".
     */
    public static final String STYLE_TXT_MARKER_END = "style.marker.end";

    /**
     * The identifier string for the name of the start marker effect group. <code>GUIResources</code> translates
     * this id to "Start Marker".
     */
    public static final String STYLE_TXT_MARKER_START = "style.marker.start";

    /**
   * The identifier string for the modify button. <code>GUIResources</code>
   * translates this id to "Modify".
   */
  public static final String STYLE_BTN_MODIFY = "style.modify";

    /**
   * The identifier string for the add button. <code>GUIResources</code>
   * translates this id to "Add".
   */
  public static final String STYLE_BTN_ADD = "style.add";

    /**
   * The identifier string for the remove button. <code>GUIResources</code>
   * translates this id to "Remove".
   */
  public static final String STYLE_BTN_REMOVE = "style.remove";

  /**
   * The identifier string for the (or sub menu).
   * The <code>GUIResources</code> translates this id to "Zoom".
   */
  public static final String MENU_VIEW_ZOOM_IDS = "23210";

	/**
	 * The id for a menu item allowing to increase the zoom level of
	 * graph elements to 10%.
	 */
	public final static String MENU_VIEW_ZOOM_10_IDS = "Command.Zoom.10";

	/**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 25%.
   */
  public final static String MENU_VIEW_ZOOM_25_IDS = "Command.Zoom.25";

    /**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 50%.
   */
  public final static String MENU_VIEW_ZOOM_50_IDS = "23211";

	/**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 75%.
   */
  public final static String MENU_VIEW_ZOOM_75_IDS = "23212";

    /**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 100%.
   */
  public final static String MENU_VIEW_ZOOM_100_IDS = "23213";

    /**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 150%.
   */
  public final static String MENU_VIEW_ZOOM_150_IDS = "23214";

   /**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 200%.
   */
  public final static String MENU_VIEW_ZOOM_200_IDS = "23215";

	/**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 400%.
   */
  public final static String MENU_VIEW_ZOOM_400_IDS = "23216";

    /**
     * The id for a menu item allowing to increase the zoom level of
     * graph elements to 500%.
     */
    public final static String MENU_VIEW_ZOOM_500_IDS = "Command.Zoom.500";

    /**
     * The id for a menu item allowing to increase the zoom level of
     * graph elements to 600%.
     */
    public final static String MENU_VIEW_ZOOM_600_IDS = "Command.Zoom.600";

    /**
     * The id for a menu item allowing to increase the zoom level of
     * graph elements to 800%.
     */
    public final static String MENU_VIEW_ZOOM_800_IDS = "Command.Zoom.800";

	/**
   * The id for a menu item allowing to increase the zoom level of
   * graph elements to 1000%.
   */
  public final static String MENU_VIEW_ZOOM_1000_IDS = "23217";

	/**
	 * The id for a menu item allowing to access a dialog in which
	 * the zoom level can be directly specified. The title of the
	 * menu item is "Zoom to ...". 
   */
  public final static String MENU_VIEW_ZOOM_DIALOG_IDS = "23218";

	/**
	 * The identifier string for a command zooming into a graph view.
	 */
	public final static String MENU_VIEW_ZOOM_ZOOMIN_IDS = "23219";

	/**
	 * The identifier string for a command zooming out of a graph view.
	 */
	public final static String MENU_VIEW_ZOOM_ZOOMOUT_IDS = "23220";

	/**
	 * The id for a menu item allowing to set the zoom level of
	 * graph elements to 100%.
	 */
	public final static String MENU_VIEW_ZOOM_ZOOM11_IDS = "23221";

	/**
   * The id for a menu item allowing to set the zoom level according
   * to a given scaling?
   */
	public final static String MENU_VIEW_ZOOM_CUSTOM_IDS = "23222";

	/**
   * The id for a menu item allowing to open a dialog to get a
   * scaling and set the zoom level appropriate.
   */
	public final static String MENU_VIEW_ZOOM_MAGNIFICATION_IDS = "23223";

	/**
   * The id for a menu item allowing to change the zoom level
   * so that the complete selected graph elements or the whole document
   * is visible i.e. fits visually into the current window.
   */
	public final static String MENU_VIEW_ZOOM_ZOOMTOFIT_IDS = "23224";

	/**
	 * Identifier for the command magnifying the current selection.
	 */
  public final static String MENU_VIEW_ZOOM_SELECTION = "Command.ZoomToSelection";

	/**
   	 * Identifier for the command magnifying the current zoom rectangle.
   	 */
    public final static String MENU_VIEW_ZOOM_ZOOMRECTANGLE_IDS = "Command.ZoomRectangle";

  /**
   * The identifier that translates to "Cascade".
   * The <code>GUIResources</code> translates this id to "Cascade".
   */
  public final static String MENU_DESKTOP_CASCADE_IDS = "24000";

  /**
   * The identifier that translates to "Tile".
   * The <code>GUIResources</code> translates this id to "Tile".
   */
  public final static String MENU_DESKTOP_TILE_IDS = "24001";

  /**
   * The identifier that translates to "Iconify All".
   * The <code>GUIResources</code> translates this id to "Iconify All".
   */
  public final static String MENU_DESKTOP_ICONIFY_IDS = "24002";

   /**
   * The identifier for the desktop menu item showing the windows.
   */
  public final static String MENU_DESKTOP_SHOW_IDS = "24003";

     /**
   * The identifier that translates to "Open Windows".
   * The <code>GUIResources</code> translates this id to "Open Windows".
   */
  public final static String MENU_DESKTOP_WINDOWS_IDS = "24004";

  /**
   * The identifier that translates to "Group".
   * The <code>GUIResources</code> translates this id to
   * "Group".
   */
  public final static String TREE_GROUP = "objecttree.group";

    /**
     * The identifier that translates to "Nodes".
     * The <code>GUIResources</code> translates this id to
     * "Nodes".
     */
    public final static String TREE_NODES = "objecttree.nodes";

    /**
     * The identifier that translates to "Edges".
     * The <code>GUIResources</code> translates this id to
     * "Edges".
     */
    public final static String TREE_EDGES = "objecttree.edges";

	/**
   * The identifier that translates to "Isolated edge(s)".
   * The <code>GUIResources</code> translates this id to
   * "Isolated edge(s)".
   */
  public final static String TREE_ISOLATEDEDGES = "objecttree.isolatededges";

	/**
   	 * The identifier that translates to "No Document loaded".
   	 * The <code>GUIResources</code> translates this id to
   	 * "No Document loaded".
   	 */
	public final static String TREE_EMPTY_MODEL_ROOT_NAME = "objecttree.nodocument";

    /**
     * The identifier string that identifies the Print preview item.
     * The <code>GUIResources</code> translates this to "Print Preview".
     */
	public static final String PRINT_PREVIEW = "print.preview";

	/**
     * The identifier string that identifies the Print preview toolbar title.
     * The <code>GUIResources</code> translates this to "Print Preview Toolbar".
     */
	public final static String PRINT_TOOLBAR_TITLE = "print.toolbar.title";

    /**
     * The identifier string that identifies the command for printing in print preview mode.
     * The <code>GUIResources</code> translates this to "Print ...".
     */
	public final static String PRINT_PREVIEW_COMMAND_PRINT = "print.preview.print";

   	/**
     * The identifier string that identifies the command for opening the pagesetup dialog in print
     * preview mode.
     * The <code>GUIResources</code> translates this to "Page Setup ...".
     */
	public final static String PRINT_PREVIEW_COMMAND_PAGESETUP = "print.preview.pagesetup";

    /**
     * The identifier string that identifies the command to zoom in while in preview mode.
     * The <code>GUIResources</code> translates this to "Zoom In".
     */
	public final static String PRINT_PREVIEW_COMMAND_ZOOMIN = "print.preview.zoomin";

   	/**
     * The identifier string that identifies the command to zoom out while in preview mode.
     * The <code>GUIResources</code> translates this to "Zoom Out".
     */
	public final static String PRINT_PREVIEW_COMMAND_ZOOMOUT = "print.preview.zoomout";

   	/**
     * The identifier string that identifies the command to zoom to 100% while in preview mode.
     * The <code>GUIResources</code> translates this to "Zoom 100%".
     */
	public final static String PRINT_PREVIEW_COMMAND_ZOOM100 = "print.preview.zoom100";

	/**
     * The identifier string that identifies the command which zooms the view to fit horizontally while in preview mode.
     * The <code>GUIResources</code> translates this to "Horizontally".
     */
	public final static String PRINT_PREVIEW_COMMAND_HORIZONTAL_FIT = "print.preview.fithorizontal";

	/**
     * The identifier string that identifies the command which zooms the view to fit vertically while in preview mode.
     * The <code>GUIResources</code> translates this to "Vertically".
     */
	public final static String PRINT_PREVIEW_COMMAND_VERTICAL_FIT = "print.preview.fitvertical";

	/**
     * The identifier string that identifies the command which zooms the view to fit into a page while in preview mode.
     * The <code>GUIResources</code> translates this to "In a Page".
     */
	public final static String PRINT_PREVIEW_COMMAND_PAGE_FIT = "print.preview.fittopage";

	/**
     * The identifier string that identifies the commnad to display only one page at once in preview mode.
     * The <code>GUIResources</code> translates this to "One Page".
     */
	public final static String PRINT_PREVIEW_COMMAND_ONEPAGE = "print.preview.onepage";

	/**
     * The identifier string that identifies the command to revert to the drawing scale from the drawing scale dialog
     * - if any - i.e. if not in preview mode and once a drawing scale has been defined for the current document.
     * The <code>GUIResources</code> translates this to "Drawing Scale".
     */
	public final static String PRINT_PREVIEW_COMMAND_KEEPSIZE = "print.preview.keepsize";

	/**
     * The identifier string that identifies the pages command in preview mode.
     */
	public final static String PRINT_PREVIEW_COMMAND_PAGES = "print.preview.pages";

  	/**
     * The identifier string that identifies the command to close preview mode.
     * The <code>GUIResources</code> translates this to "Close".
     */
	public final static String PRINT_PREVIEW_COMMAND_CLOSE = "print.preview.close";

	/**
     * The identifier string that identifies the margin color chooser.
     * The <code>GUIResources</code> translates this to "Margins".
     */
	public final static String PRINT_PREVIEW_COMMAND_MARGIN = "print.preview.margin";

	/**
     * The identifier string that identifies the page border color chooser.
     * The <code>GUIResources</code> translates this to "Page Border".
     */
	public final static String PRINT_PREVIEW_COMMAND_BORDER = "print.preview.border";

	/**
     * The identifier string that is the label for the checkbox allowing automatic scale and view size
     * adjustments after the user changed the drawing scale or the paper format. Id the checkbox is not
     * checked, scale and view size remain constant, whereas a user change of the margins still
     * triggers a layout adjustment of the graph view.
     * The <code>GUIResources</code> translates this to "Adjust on Paper Format Changes".
     */
	public final static String PRINT_PREVIEW_LABEL_ADJUSTZOOM = "print.preview.adjust";

    /**
     * The identifier string that identifies the prefix of the statusbar label in preview mode,
     * showing the current page.
     * The <code>GUIResources</code> translates this to "Page".
     */
	public final static String PRINT_PREVIEW_STATUS_PAGEPREFIX = "print.preview.pageprefix";

    /**
     * The identifier string that identifies the prefix of the statusbar label in preview mode,
     * showing the paper name and orientation.
     * The <code>GUIResources</code> translates this to "Paper".
     */
	public final static String PRINT_PREVIEW_STATUS_PAPERPREFIX = "print.preview.paperprefix";

  /**
     * The identifier string that identifies the print preview dialog's title.
     * The <code>GUIResources</code> translates this to "Print Preview Dialog".
     */
	public final static String PRINT_PREVIEW_DIALOG_TITLE = "print.preview.dialog.title";

	/**
     * The identifier string that identifies the pag setup dialog's title.
     * The <code>GUIResources</code> translates this to "Page Setup".
     */
	public final static String PRINT_PAGESETUP_DIALOG_TITLE = "print.pagesetup.dlg.title";

    /**
     * The identifier string that identifies the print setup tab's title.
     * The <code>GUIResources</code> translates this to "Print Setup".
     */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_TITLE = "print.setup.title";

	/**
     * The identifier string that identifies the printer entry within the printersetup tab.
     * The <code>GUIResources</code> translates this to "Printer".
     */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PRINTER = "print.setup.printer";

    /**
   	 * The identifier string that identifies the paper size entry within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Paper Size".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PAPERSIZE = "print.setup.papersize";

	/**
   	 * The identifier string that identifies the paper size orientation within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Orientation".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PAPERORIENTATION = "print.setup.orientation";

	/**
   	 * The identifier string that identifies the portrait format within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Portrait".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PORTRAIT = "print.setup.portrait";

    /**
   	 * The identifier string that identifies the landscape format within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Landscape".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_LANDSCAPE = "print.setup.landscape";

	/**
   	 * The identifier string that identifies the reverse landscape format within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Reverse Landscape".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_REVERSELANDSCAPE = "print.setup.reverselandscape";

	/**
   	 * The identifier string that identifies the background color entry within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Background Color:".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_BACKGROUND = "print.setup.background";

	/**
   	 * The identifier string that identifies the grid on/off entry within the printersetup tab.
   	 * The <code>GUIResources</code> translates this to "Print Grid".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PRINTGRID = "print.setup.printGrid";

	/**
	 * The identifier string that identifies the background on/off entry within the printersetup tab.
	 * The <code>GUIResources</code> translates this to "Print Background".
	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_PRINTBACKGROUND = "print.setup.printbackground";

	/**
	 * The identifier string that identifies the slides/layers background on/off entry within the printersetup tab.
	 * The <code>GUIResources</code> translates this to "Print Slides/Layers Background".
	 */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_SGPRINTBACKGROUND = "print.setup.printsgbackground";


     /**
   	* The identifier string that identifies the print empty pages entry within the printersetup tab.
   	* The <code>GUIResources</code> translates this to "Print Empty Pages".
    */
	public final static String PRINT_PAGESETUP_TAB_PRINTSETUP_EMPTYPAGES = "print.setup.printEmptyPages";

    /**
   	 * The identifier string that identifies the pagesetup tab's title.
   	 * The <code>GUIResources</code> translates this to "Pages".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_TITLE = "print.pagesetup.title";

	/**
   	 * The identifier string that identifies the top margin entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Top".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_TOP = "print.pagesetup.top";

	/**
   	 * The identifier string that identifies the bottom margin entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Bottom".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_BOTTOM = "print.pagesetup.bottom";

	/**
   	 * The identifier string that identifies the left margin entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Left".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_LEFT = "print.pagesetup.left";

	/**
   	 * The identifier string that identifies the right margin entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Right".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_RIGHT = "print.pagesetup.right";

    /**
   	 * The identifier string that identifies the reset entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Use Defaults".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_RESET = "print.pagesetup.reset";

    /**
   	 * The identifier string that identifies the footer entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Footer".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_FOOTER = "print.pagesetup.footer";

   	/**
   	 * The identifier string that identifies the 'print on page' entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Print on Page".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_PRINTPAGE = "print.pagesetup.printpage";

	/**
   	 * The identifier string that identifies the header entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Header".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_HEADER = "print.pagesetup.header";

	/**
   	 * The identifier string that identifies the margin entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Margins".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_MARGINS = "print.pagesetup.margins";

	/**
   	 * The identifier string that identifies the date entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Date".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_DATE = "print.pagesetup.date";

	/**
   	 * The identifier string that identifies the page entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Page".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_PAGE = "print.pagesetup.page";

	/**
   	 * The identifier string that identifies the pagecount entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "pagecount".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_PAGECOUNT = "print.pagesetup.pagecount";

	/**
   	 * The identifier string that identifies the font entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Font: ".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_FONT = "print.pagesetup.font";

	/**
   	 * The identifier string that identifies the time entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Time".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_TIME = "print.pagesetup.time";

	/**
   	 * The identifier string that identifies the alignment entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Align: ".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_ALIGNMENT = "print.pagesetup.align";

	/**
   	 * The identifier string that identifies the center alignment entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Center".
   	 */
	public final static String PRINT_PAGESETUP_TAB_PAGESETUP_CENTER = "print.pagesetup.center";

     /**
   	 * The identifier string that identifies the drawing scale entry within the pagesetup details tab.
   	 * The <code>GUIResources</code> translates this to "Drawing scale".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_TITLE = "print.drawingscale.title";

    /**
   	 * The identifier string that identifies the 'no scale' entry within the drawing scale dialog.
   	 * The <code>GUIResources</code> translates this to "No scaling: model coordinates = layout coordinates".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_NOSCALE = "print.drawingscale.noscale";

    	/**
   	 * The identifier string that identifies the 'predefined scale' entry within the drawing scale dialog.
   	 * The <code>GUIResources</code> translates this to "Predefined scale".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_PREDEFINED = "print.drawingscale.pre";

   	/**
   	 * The identifier string that identifies the 'custom scale' entry within the drawing scale dialog.
   	 * The <code>GUIResources</code> translates this to "Custom scale".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_CUSTOM = "print.drawingscale.custom";

    /**
   	 * The identifier string that identifies the scale value entry  within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Scale value:".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_VALUE = "print.drawingscale.value";

	/**
   	 * The identifier string for the unit of a measurement of at most 1 in the preview's status bar.
   	 * The <code>GUIResources</code> translates this to "unit".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_UNIT = "print.drawingscale.unit";

    /**
   	 * The identifier string for the units of a measurement above 1 in the preview's status bar.
   	 * The <code>GUIResources</code> translates this to "units".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_UNITS = "print.drawingscale.units";

    /**
   	 * The identifier string for the measurement in the preview's status bar.
   	 * The <code>GUIResources</code> translates this to "Measurement".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_MEASUREMENT = "print.drawingscale.measure";

	/**
   	 * The identifier string that identifies the horizontal flag  within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Horizontal".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_HORIZONTAL = "print.drawingscale.hor";

    /**
   	 * The identifier string that identifies the vertical flag within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Vertical".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_VERTICAL = "print.drawingscale.ver";

    /**
   	 * The identifier string that identifies the horizontal & vertical flag within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Horizontal & Vertical".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_BOTH = "print.drawingscale.both";

	/**
   	 * The identifier string that identifies the scale group entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Scale".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_SCALE = "print.drawingscale.scale";

   	/**
   	 * The identifier string that identifies the fit to page entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Fit to Page".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_FITTOPAGE = "print.drawingscale.fit";

    /**
   	 * The identifier string that identifies the scaling entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Scaling".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_SCALING = "print.drawingscale.scaled";

    /**
   	 * The identifier string that identifies the fit entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Fit".
   	 */
	public final static String PRINT_PAGESETUP_TAB_FITTO_FIT = "print.drawingscale.fit2";

    /**
   	 * The identifier string that identifies the fit to pages entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "To fit".
   	 */
	public final static String PRINT_PAGESETUP_TAB_FITTO_PAGES = "print.drawingscale.pages";

	/**
   	 * The identifier string that identifies the adjust entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Adjust to fit".
   	 */
	public final static String PRINT_PAGESETUP_TAB_FITTO_ADJUST = "print.drawingscale.adjust";

  /**
   	 * The identifier string that identifies the pages horizontally entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "page(s) wide".
   	 */
	public final static String PRINT_PAGESETUP_TAB_FITTO_PAGES_HORIZONTAL = "print.drawingscale.pages.hor";

  /**
   	 * The identifier string that identifies the pages vertically entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "page(s) tall".
   	 */
	public final static String PRINT_PAGESETUP_TAB_FITTO_PAGES_VERTICAL = "print.drawingscale.pages.ver";

 /**
   	 * The identifier string that identifies the fit to page horizontally flag within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Horizontal".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_FITTOPAGE_HORIZONTAL = "print.fittopage.horizontal";

  /**
   	 * The identifier string that identifies the fit to page vertically flag within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Vertical".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_FITTOPAGE_VERTICAL = "print.fittopage.vertical";

    /**
   	 * The identifier string that identifies the scaled flag within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Page Scale".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_ZOOM_SCALED = "print.fittopage.zoomscaled";

    /**
   	 * The identifier string that identifies the 'fit to page' scale group entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Scaling mode".
   	 */
	public final static String PRINT_PAGESETUP_TAB_DRAWINGSCALE_SCALEMODE = "print.fittopage.scalemode";

    /**
   	 * The identifier string that identifies the quality group entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Quality".
   	 */
	public final static String PRINT_PAGESETUP_TAB_QUALITY_TITLE = "print.quality.title";

	/**
   	 * The identifier string that identifies the colored entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Colored".
   	 */
	public final static String PRINT_PAGESETUP_TAB_COLORED = "print.colored";

    /**
   	 * The identifier string that identifies the mono entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Mono".
   	 */
	public final static String PRINT_PAGESETUP_TAB_MONO = "print.mono";

    /**
   	 * The identifier string that identifies the wireframe entry within the pagesetup tab.
   	 * The <code>GUIResources</code> translates this to "Wireframe".
   	 */
	public final static String PRINT_PAGESETUP_TAB_WIREFRAME = "print.wireframe";

    /**
   	 * The identifier string that identifies the 'not scaled ink-by-numbers' errorcode when
   	 * the drawing to be printer would span too many pages.
   	 * The <code>GUIResources</code> translates this to "The drawing would span too many pages.".
   	 */
	public final static String PRINT_MSG_TOOMANYPAGES = "print.msg.toomanypages";

    /**
   	 * The identifier string that identifies the title of the page-too-small errorbox.
   	 * The <code>GUIResources</code> translates this to "The margins do not fit".
   	 */
	public final static String PRINT_MSG_OUTOFMARGINS_TITLE = "print.msg.outofmargins.title";

   	/**
     * The identifier string that identifies the 'no scaled by numbers' errorcode printer allows
     * only a smaller page size or it may only work in layout mode as it has no pagesize configured.
   	 * The <code>GUIResources</code> translates this to "Printer unknown or paper size".
     */
	public final static String PRINT_MSG_OUTOFMARGINS = "print.msg.outofmargins";

   	/**
     * The identifier string that identifies the 'unsupported paper format' errorcode - printer has no
     * suitable paper format.
   	 * The <code>GUIResources</code> translates this to "Printer paper format".
     */
	public final static String PRINT_MSG_FORMATNOAVAILABLE = "print.msg.formatnoavailable";

    /**
   	 * The identifier string that identifies the message to be displayed in the drawingscale dialog
   	 * if the user entered margins which'd leave no space for a page.
   	 */
	public final static String PRINT_MSG_ONEMARGINOUTOFBOUNDS = "print.msg.onemarginoutofbounds";

    /**
     * The identifier string that identifies the translation to the number of nodes within
     * a drawing.
     * The <code>GUIResources</code> translates this to "Nodes:".
     */
    public static final String GRAPHINFO_NUMBER_OF_NODES = "graphinfo.numberofnodes";

    /**
     * The identifier string that identifies the translation to the number of edges
     * within a drawing.
     * The <code>GUIResources</code> translates this to "Edges:".
     */
    public static final String GRAPHINFO_NUMBER_OF_EDGES = "graphinfo.numberofedges";

    /**
     * Graph information key; the key text ends in "numberofdetached", while the constant name
     * spells out DETACHED_EDGES.
     */
    public static final String GRAPHINFO_NUMBER_OF_DETACHED_EDGES = "graphinfo.numberofdetached";

    /**
     * The identifier string that identifies the state of loops.
     * The <code>GUIResources</code> translates this to "Loops allowed:".
     */
    public static final String GRAPHINFO_LOOPSALLOWED = "graphinfo.loopsallowed";

    /**
     * The identifier string that identifies the state of ports
     * The <code>GUIResources</code> translates this to "Ports allowed:".
     */
    public static final String GRAPHINFO_PORTSALLOWED = "graphinfo.portsallowed";

    /**
     * The identifier string that identifies the HighlightMode type.
     * The <code>GUIResources</code> translates this to "Highlight Mode:".
     */
    public static final String GRAPHINFO_HIGHLIGHTMODE = "graphinfo.highlightmode";

    /**
     * Graph information key for whether the graph is directed; it is separate from
     * GRAPHPROPERTY_ISDIRECTED, which keys the editable property.
     */
    public static final String GRAPHINFO_ISDIRECTED = "graphinfo.isdirected";
    /**
     * Graph information key for multigraphs.
     */
    public static final String GRAPHINFO_ISMULTIGRAPH = "graphinfo.ismultigraph";
    /**
     * Unlike its neighbours, this key does not start with "graphinfo."; the bundle must hold an
     * entry with exactly this text.
     */
    public static final String GRAPHINFO_CHARACTERISTICS = "graph.charBacteristics";

    /**
     * The identifier string that identifies the connected state of the current graph.
     * The <code>GUIResources</code> translates this to "Connected:".
     */
    public static final String GRAPHINFO_ISCONNECTED = "graphinfo.isconnected";

    /**
     * The identifier string that identifies the bi connected state of the current graph.
     * The <code>GUIResources</code> translates this to "BiConnected:".
     */
    public static final String GRAPHINFO_ISBICONNECTED ="graphinfo.isbiconnected";

    /**
     * The identifier string that identifies the cycle state of the current graph.
     * The <code>GUIResources</code> translates this to "Has cycles:".
     */
    public static final String GRAPHINFO_HASCYCLES = "graphinfo.hascycles";

    /**
     * The identifier string that identifies the tree state of the current graph.
     * The <code>GUIResources</code> translates this to "Is tree:".
     */
    public static final String GRAPHINFO_ISTREE = "graphinfo.istree";
     /**
     * The identifier string that identifies the binary tree state of the current graph.
     * The <code>GUIResources</code> translates this to "Is binary tree:".
     */
    public static final String GRAPHINFO_ISBINARYTREE = "graphinfo.isbinarytree";

    /**
     * The identifier string that identifies the item displaying the draw area's width.
     * The <code>GUIResources</code> translates this to "Draw Area Width:".
     */
    public static final String GRAPHINFO_DRAWAREA_WIDTH = "graphinfo.drawareawidth";

    /**
     * The identifier string that identifies the item displaying the draw area's height.
     * The <code>GUIResources</code> translates this to "Draw Area Height:".
     */
    public static final String GRAPHINFO_DRAWAREA_HEIGHT = "graphinfo.drawareaheight";

    /**
     * The identifier string that identifies the item displaying the top left point of the draw area.
     * The <code>GUIResources</code> translates this to "Draw Area Top Left:".
     */
    public static final String GRAPHINFO_DRAWAREA_TOPLEFT = "graphinfo.drawareatopleft";

    /**
     * The identifier string that identifies the item displaying the lower right point of the draw area.
     * The <code>GUIResources</code> translates this to "Draw Area Bottom Right:".
     */
    public static final String GRAPHINFO_DRAWAREA_BOTTOMRIGHT = "graphinfo.drawareabottomright";


    /**
     * The identifier string that identifies the item displaying the visible area's width.
     * The <code>GUIResources</code> translates this to "Visible Area Width:".
     */
    public static final String GRAPHINFO_VISIBLEAREA_WIDTH = "graphinfo.visibleareawidth";

    /**
     * The identifier string that identifies the item displaying the visible area's height.
     * The <code>GUIResources</code> translates this to "Visible Area Height:".
     */
    public static final String GRAPHINFO_VISIBLEAREA_HEIGHT = "graphinfo.visibleareaheight";

    /**
     * The identifier string that identifies the item displaying the top left point of the visible area.
     * The <code>GUIResources</code> translates this to "Visible Area Top Left:".
     */
    public static final String GRAPHINFO_VISIBLEAREA_TOPLEFT = "graphinfo.visibleareatopleft";

    /**
     * The identifier string that identifies the item displaying the lower right point of the visible area.
     * The <code>GUIResources</code> translates this to "Visible Area Bottom Right:".
     */
    public static final String GRAPHINFO_VISIBLEAREA_BOTTOMRIGHT = "graphinfo.visibleareabottomright";

	/**
	 * The identifier string that identifies the item displaying the background of the current graph.
	 * The <code>GUIResources</code> translates this to "Background:".
	 */
	public static final String GRAPHINFO_BACKGROUND = "graphinfo.background";

	/**
	 * The key for the message which displayed in the property view if we are in
	 * SDI style mode and there is no document.
	 */
	public final static String GRAPHPROPERTY_NOACTIVEDOCUMENT = "graphproperty.noactivedocument";

    /**
     * The key for the group "Global Settings".
     * The <code>GUIResources</code> translates this to "Global Settings"
   	 * Often the returned String is modified e.g. by adding a colon.
     */
	public final static String GRAPHPROPERTY_GLOBALSETTINGS = "graphproperty.globalsettings";

    /**
     * The key for the item "Allow Loops".
     * The <code>GUIResources</code> translates this key to "Allow Loop".
     */
    public final static String GRAPHPROPERTY_ALLOWLOOPS = "graphproperty.allowloops";

    /**
     * The key for the item "Allow Multiple Edges".
     * The <code>GUIResources</code> translates this key to "Allow Multi Edges".
     */
    public final static String GRAPHPROPERTY_ALLOWMULTIEDGES = "graphproperty.allowmultiedges";

    /**
     * The key for the item "Allow directed".
     * The <code>GUIResources</code> translates this key to "Allow directed".
     */
	public final static String GRAPHPROPERTY_ISDIRECTED     = "graphproperty.isdirected";

	/**
     * The key for the group "Document Interaction Settings".
     * The <code>GUIResources</code> translates this to "Interaction Settings"
     * Often the returned String is modified e.g. by adding a colon.
     */
	public final static String GRAPHPROPERTY_INTERACTION_SETTINGS = "graphproperty.interactionsettings";

    /**
     * The key for the item "Ports enabled".
     * The <code>GUIResources</code> translates this key to "Port enabled".
     */
    public final static String GRAPHPROPERTY_PORTSENABLED = "graphproperty.portsenabled";

    /**
     * The key for the item "Ports highlight mode".
     * The <code>GUIResources</code> translates this key to "Ports highlight mode".
     */
    public final static String GRAPHPROPERTY_PORTSHIGHTLIGHTMODE = "graphproperty.portshighlightmode";

    /**
   	 * The key for the button to open a rule selection dialog.
   	 * The <code>GUIResources</code> translates this key to "Graph Rules...".
   	 */
		public final static String GRAPHPROPERTY_RULECHOOSER = "graphproperty.rulechooser";
		
    /**
     * Graph property key that sits next to the rule chooser button key.
     */
    public final static String GRAPHPROPERTY_REGISTEREDRULES = "graphproperty.registeredrules";

    /**
   	 * The key for the group "Selection Information".
   	 * The <code>GUIResources</code> translates this to "Selection Information"
   	 * Often the returned String is modified e.g. by adding a colon.
   	 */
	public final static String GRAPHPROPERTY_DETAILS = "graphproperty.details";

	/**
	 * Graph property group key, alongside the global, interaction and details groups.
	 */
	public final static String GRAPHPROPERTY_GRAPHSETTINGS = "graphproperty.graphsettings";
	
	/**
	 * The key identifying the group containing the global graph rules.
	 */
	public final static String GRAPHPROPERTY_RULES = "graphproperty.rules";
	
	/**
	 * The key identifying the command for adding a new layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_NEWLAYOUTCONTEXT = "graphlayout.newlayoutcontext";

	/**
	 * The key identifying the command for deleting a layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_DELETELAYOUTCONTEXT = "graphlayout.deletelayoutcontext";
	
	/**
	 * The key identifying the command for renaming a layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_RENAMELAYOUTCONTEXT = "graphlayout.renamelayoutcontext";
	
	/**
	 * The key identifying the string which is used by the input dialog 
	 * if the user creates or renames a layout context.
	 */
	public final static String GRAPHLAYOUT_ENTERNAMEFORCONTEXT = "graphlayout.enternameforcontext";
	
	/**
	 * The key identifying the command for adding a custom layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_ADDCUSTOMLAYOUTCONTEXT = "graphlayout.addcustomecontext";
	
	/**
	 * The key identifying the command for removing a custom layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_REMOVECUSTOMLAYOUTCONTEXT = "graphlayout.removecustomecontext";
	
	/**
	 * The key identifying the command for renaming a custom layout 
	 * context. It is used as command name in the layout tools.
	 */
	public final static String GRAPHLAYOUT_RENAMECUSTOMLAYOUTCONTEXT = "graphlayout.renamecustomecontext";
	
	/**
	 * The key identifying the title of the input dialog which is used 
	 * if a user creates or renames a layout context.
	 */
	public final static String GRAPHLAYOUT_ENTERNAMEFORCONTEXTTITLE = "graphlayout.enternameforcontexttitle";
	
	/**
	 * The key identifying the string which is displayed if the user deletes a layout context.
	 */
	public final static String GRAPHLAYOUT_CONFIRMDELETION = "graphlayout.confirmdeletion";
	
	/**
	 * The key identifying the title of the confirmation dialog which is used
	 * if a user deletes a layout context.
	 */
	public final static String GRAPHLAYOUT_CONFIRMDELETIONTITLE = "graphlayout.confirmdeletiontitle";	
	
	/**
	 * The key identifying the message which is displayed if a user creates
	 * a new layout context which has the same name as the default context.
	 */
	public final static String GRAPHLAYOUT_MSGCONTEXTEXIST = "graphlayout.contextalreadyexist";

	/**
	 * The key for the text of the checkbox which enables/disables the automatic showing
	 * of a status report (after some period to ensure it isn't a report telling no changes
	 * to the layout context configuration took place). The rule uses the
	 * default COMPONENT_CHK_LABEL_NAME as base name for this resource.
	 * The <code>GUIResources</code> translates this id to "Show report".
	 */
	public static final String GRAPHLAYOUT_SHOWREPORT = "graphlayout.showreport";
	
	/**
	 * The key for the text of the colored slider indicating, which animation delta the user wishes to have.
	 * The <code>GUIResources</code> uses the default COMPONENT_SLIDER_NAME as base name for this resource
	 * and renders this id to "Animation steps ...".
	 */
	public final static String GRAPHLAYOUT_ANIMATIONTIME = "graphlayout.animationtime";
	
	/**
	 * The key for the group "Global settings".
	 */
	public final static String GRAPHLAYOUT_GLOBALPROPERTIES = "graphlayout.globalproperties";

    /**
     * The key for "Layout Context".
     */
    public final static String GRAPHLAYOUT_LAYOUTCONTEXT = "graphlayout.layoutcontext";

    /**
     * The key for "Layout".
     */
    public final static String GRAPHLAYOUT_LAYOUT = "graphlayout.layout";

	/**
     * The key for the group "Node Layout".
     * The <code>GUIResources</code> translates this id to "Node Layout:".
     */
	public final static String GRAPHLAYOUT_NODELAYOUT = "graphlayout.nodelayout";

	/**
     * The key for the group "Edge Layout"
     * The <code>GUIResources</code> translates this id to "Edge Layout:".
     */
	public final static String GRAPHLAYOUT_EDGELAYOUT = "graphlayout.edgelayout";

    /**
     * The key for "Settings".
     * The <code>GUIResources</code> translates this id to "Settings:".
     */
    public final static String GRAPHLAYOUT_SETTING = "graphlayout.settings";

	 /**
     * The key for the key "ls.IgnoreIsolatedNodes"
     */
	public final static String GRAPHLAYOUT_IGNOREISOLATEDNODES = "graphlayout.IgnoreIsolatedNodes";

	 /**
     * The key for the key "ls.LayoutEdgesContextDepended"
     */
	public final static String GRAPHLAYOUT_LAYOUTEDGESCONTEXTDEPENDED = "graphlayout.LayoutEdgesContextDepended";

	 /**
     * The key for the key "ls.RelayoutNodesOnChange"
     */
	public final static String GRAPHLAYOUT_RELAYOUTNODESONCHANGE = "graphlayout.RelayoutNodesOnChange";

	 /**
     * The key for the key "ls.RelayoutEdgesOnChange"
     */
	public final static String GRAPHLAYOUT_RELAYOUTEDGESONCHANGE = "graphlayout.RelayoutEdgesOnChange";

	 /**
     * The key for the key "ls.PortReassignment"
     */
	public final static String GRAPHLAYOUT_PORTREASSIGNMENT = "graphlayout.DynamicPortReassignment";

     /**
     * The key for the key "ls.PortReassignmentLayoutDirDependent" 
     */
	public final static String GRAPHLAYOUT_PORTREASSIGNMENTLAYOUTDIRDEPENDENT = "graphlayout.DynamicPortReassignmentLayoutDirDependent";

	 /**
     * The key for the key "ls.LayoutDomain"
     */
	public final static String GRAPHLAYOUT_LAYOUTDOMAIN = "graphlayout.LayoutDomain";

	 /**
     * The key for the key "All" -> In Group Layout. The nodes are all placed within one and the same layout
     * regardless in which group they reside.
     */
	public final static String GRAPHLAYOUT_LAYOUTDOMAIN_ALL = "graphlayout.All";

	 /**
     * The key for the key "OnlySelectedGroups" -> In Group Layout. Only the contents of the selected group
     * nodes are layouted.
     */
	public final static String GRAPHLAYOUT_LAYOUTDOMAIN_SELECTEDGROUPS = "graphlayout.SelectedGroupsContent";

	 /**
     * The key for the key "IgnoreSelectedGroups" -> In Group Layout selected group nodes are ignored
     * so they are regardless of their memberships in other group nodes.
     */
	public final static String GRAPHLAYOUT_LAYOUTDOMAIN_IGNOREGROUPS = "graphlayout.IgnoreGroupContent";
	
	 /**
   	  * The key for the key LS_LAYOUTDOMAIN_CONSIDERSELECTED_GROUPS.
   	  */
	public final static String GRAPHLAYOUT_LAYOUTDOMAIN_CONSIDERSELECTEDGROUPS = "graphlayout.ConsiderSelectedGroupsContent";

	/**
	 * The key for the group "Node options".
	 */
	public final static String GRAPHLAYOUT_NODEOPTIONS = "graphlayout.NodeOptions";

	/**
	 * The key for the group "Edge options".
	 */
	public final static String GRAPHLAYOUT_EDGEOPTIONS = "graphlayout.EdgeOptions";

	 /**
     * The key for the group "Graph options".
     */
	public final static String GRAPHLAYOUT_GRAPHOPTIONS = "graphlayout.GraphOptions";

    /**
     * The key for the group "Other options".
     */
	public final static String GRAPHLAYOUT_OTHEROPTIONS = "graphlayout.OtherOptions";
	/**
	 * The key for the string used to display the layout failed message.
	 */
	public final static String GRAPHLAYOUT_LAYOUT_FAILED_MESSAGE = "graphlayout.layoutFailed.text";
	/**
	 * The key for the string used as title in the layout failed dialog.
	 */
	public final static String GRAPHLAYOUT_LAYOUT_FAILED_TITLE = "graphlayout.layoutFailed.title";
    /**
     * The key for the item "none" (no layout).
     * The <code>GUIResources</code> translates this key to "(None)".
     */
    public final static String CONTEXT_NONE = "Context.LayoutNone";

    /**
     * The key for the item "hierarchy".
     */
    public final static String CONTEXT_HIERARCHY = "Context.LayoutHierarchical";
  
    /**
     * The key for the item "hierarchy (left-right)".
     * The <code>GUIResources</code> translates this key to "Hierarchy (left-right)".
     */
    public final static String CONTEXT_HIERARCHY_LEFTTORIGHT = "Context.LayoutHierarchicalLeftToRight";

    /**
     * The key for the item "hierarchy (right-left)".
     * The <code>GUIResources</code> translates this key to "Hierarchy (right-left)".
     */
    public final static String CONTEXT_HIERARCHY_RIGHTTOLEFT = "Context.LayoutHierarchicalRightToLeft";

    /**
     * The key for the item "hierarchy (top-bottom)".
     * The <code>GUIResources</code> translates this key to "Hierarchy (top-bottom)".
     */
    public final static String CONTEXT_HIERARCHY_TOPTOBOTTOM = "Context.LayoutHierarchicalTopToBottom";

    /**
     * The key for the item "hierarchy (bottom-top)".
     * The <code>GUIResources</code> translates this key to "Hierarchy (bottom-top)".
     */
    public final static String CONTEXT_HIERARCHY_BOTTOMTOTOP = "Context.LayoutHierarchicalBottomToTop";

    /**
     * The key for the item "orgchart (top-bottom)".
     * The <code>GUIResources</code> translates this key to "Orgchart (top-bottom)".
     */
    public final static String CONTEXT_ORGCHART = "Context.LayoutOrgchart";

    /**
     * The key for the item "balance (center)".
     * The <code>GUIResources</code> translates this key to "Balance".
     */
    public final static String CONTEXT_ORGCHART_BALANCECENTER = "Context.LayoutOrgchartBalanceCenter";

    /**
     * The key for the item "balance (right)".
     * The <code>GUIResources</code> translates this key to "Balance".
     */
    public final static String CONTEXT_ORGCHART_BALANCERIGHT = "Context.LayoutOrgchartBalanceRight";

    /**
   * The key for the item "balance (left)".
   * The <code>GUIResources</code> translates this key to "Balance".
   */
  public final static String CONTEXT_ORGCHART_BALANCELEFT = "Context.LayoutOrgchartBalanceLeft";
  /**
   * The key for the item "list (left)".
   * The <code>GUIResources</code> translates this key to "List (left)".
   */
  public final static String CONTEXT_ORGCHART_LISTLEFT = "Context.LayoutOrgchartListLeft";

    /**
   * The key for the item "list (right)".
   * The <code>GUIResources</code> translates this key to "List (right)".
   */
  public final static String CONTEXT_ORGCHART_LISTRIGHT = "Context.LayoutOrgchartListRight";

    /**
   * The key for the item "list (double)".
   * The <code>GUIResources</code> translates this key to "List (double)".
   */
  public final static String CONTEXT_ORGCHART_LISTDOUBLE = "Context.LayoutOrgchartListDouble";

    /**
     * The key for the item "tree layout".
     * The <code>GUIResources</code> translates this key to "Tree".
     */
    public final static String CONTEXT_TREE = "Context.LayoutTree";
   
    /**
     * The key for the item "tree layout (plain)".
     */
    public final static String CONTEXT_TREE_PLAIN = "Context.LayoutTreePlain";

    /**
     * The key for the item "tree layout (loop)".
     */
    public final static String CONTEXT_TREE_LOOP = "Context.LayoutTreeLoop";

    /**
     * The key for the item "tree layout (radial)".
     */
    public final static String CONTEXT_TREE_RADIAL = "Context.LayoutTreeRadial";
  /**
     * The key for the item "tree layout (HV)".
     */
    public final static String CONTEXT_TREE_HV = "Context.LayoutTreeHV";

    /**
   * The key for the item "circular".
   * The <code>GUIResources</code> translates this key to "Circular".
   */
  public final static String CONTEXT_OTHER_CIRCULAR = "Context.LayoutCircular";

    /**
   * The key for the item "energy".
   * The <code>GUIResources</code> translates this key to "Energy".
   */
  public final static String CONTEXT_OTHER_ENERGY = "Context.LayoutEnergy";

    /**
     * The key for the item "edge layout".
     * The <code>GUIResources</code> translates this key to "Edge".
     */
    public final static String CONTEXT_OTHER_EDGELAYOUT = "Context.LayoutEdge";

    /**
     * The key for the item "swim lane".
     * The <code>GUIResources</code> translates this key to "Swim Lane".
     */
    public final static String CONTEXT_OTHER_SWIMLANE = "Context.LayoutSwimLane";

	/**
     * The identifier string for the global "new graph" text of the graph creation dialog.
     */
    public static final String GRAPHCREATION_TXT_GLOBALNEW_IDS = "15001";

	 /**
     * The identifier string for the check box choosing a random tree over a balanced one.
     * The <code>GUIResources</code> translates this id to "Random Tree".
     */
    public static final String GRAPHCREATION_TXT_GLOBALRAND_IDS = "15002";

    /**
    * The identifier string for <code>WF</code> Title.
    * The <code>GUIResources</code> translates this id to "<code>WF</code> Title".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_WF_TITLE_IDS = "15050";

   /**
    * The identifier string for <code>WF</code> Name.
    * The <code>GUIResources</code> translates this id to "<code>WF</code> Name".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_WF_NAME_IDS = "15051";

   /**
    * The identifier string for the node count of the generated graphs.
    * The <code>GUIResources</code> translates this id to "Node Count".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_WF_NODECOUNT_IDS = "15052";

   /**
    * The identifier string for <code>WF</code> Edge Count.
    * The <code>GUIResources</code> translates this id to
    * "<code>WF</code> Edge Count".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_WF_EDGECOUNT_IDS = "15053";

   /**
    * The identifier string for Circular Title.
    * The <code>GUIResources</code> translates this id to "Circular Title".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_CIRCULAR_TITLE_IDS = "15054";

   /**
    * The identifier string for Circular Name.
    * The <code>GUIResources</code> translates this id to "Circular Name".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_CIRCULAR_NAME_IDS = "15055";

   /**
    * The identifier string for Energy Title.
    * The <code>GUIResources</code> translates this id to "Energy Title".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_ENERGY_TITLE_IDS = "15056";

   /**
    * The identifier string for Energy Name.
    * The <code>GUIResources</code> translates this id to "Energy Name".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_ENERGY_NAME_IDS = "15057";

   /**
    * The identifier string for OrgChart Title.
    * The <code>GUIResources</code> translates this id to "OrgChart Title".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_ORGCHART_TITLE_IDS = "15058";

   /**
    * The identifier string for OrgChart Name.
    * The <code>GUIResources</code> translates this id to "OrgChart Name".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_ORGCHART_NAME_IDS = "15059";

   /**
    * The identifier string for Random(-) Dialog Title.
    * The <code>GUIResources</code> translates this id to
    * "Random(-) Dialog Title".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_TITLE_IDS = "15100";

   /**
    * The identifier string for Random Name Label.
    * The <code>GUIResources</code> translates this id to
    * "Random Name Label".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_NAME_IDS = "15101";

   /**
    * The identifier string for Node Count Label.
    * The <code>GUIResources</code> translates this id to
    * "Node Count".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_NODECOUNT_IDS = "15102";

   /**
    * The identifier string for Edge Count Label.
    * The <code>GUIResources</code> translates this id to
    * "Edge Count".
    */
   public static final String GRAPHCREATION_TXT_RANDOM_EDGECOUNT_IDS = "15103";

   /**
	 * The identifier string for the grid graph title.
	 */
    public static final String GRAPHCREATION_TXT_GRID_TITLE_IDS = "15200";

    /**
	 * The identifier string for the grid graph name.
	 */
    public static final String GRAPHCREATION_TXT_GRID_NAME_IDS = "15201";

    /**
	 * The identifier string for the grid graph node and edge count.
	 */
    public static final String GRAPHCREATION_TXT_GRID_NODEEDGECOUNT_IDS = "15202";

    /**
	 * The identifier string for the star graph title.
	 */
    public static final String GRAPHCREATION_TXT_STAR_TITLE_IDS = "15300";

    /**
	 * The identifier string for the star graph name.
	 */
    public static final String GRAPHCREATION_TXT_STAR_NAME_IDS = "15301";

    /**
     * The identifier string for the star graph outer node count.
     */
    public static final String GRAPHCREATION_TXT_STAR_OUTERNODES_IDS = "15302";

    /**
	 * The identifier string for the complete graph title.
	 */
    public static final String GRAPHCREATION_TXT_COMPLETE_TITLE_IDS = "15400";

    /**
	 * The identifier string for the complete graph name.
	 */
    public static final String GRAPHCREATION_TXT_COMPLETE_NAME_IDS = "15401";

    /**
	 * The identifier string for the complete graph node count.
	 */
    public static final String GRAPHCREATION_TXT_COMPLETE_NODE_IDS = "15402";

    /**
	 * The identifier string for the tree graph title.
	 */
    public static final String GRAPHCREATION_TXT_TREE_TITLE_IDS = "15500";

    /**
	 * The identifier string for the tree graph name.
	 */
    public static final String GRAPHCREATION_TXT_TREE_NAME_IDS = "15501";

    /**
	 * The identifier string for the tree graph level count.
	 */
    public static final String GRAPHCREATION_TXT_TREE_LEVELS_IDS = "15502";

    /**
	 * The identifier string for the tree graph leaf count.
	 */
    public static final String GRAPHCREATION_TXT_TREE_LEAFS_IDS = "15503";

    /**
     * The identifier string for the checkbox to enable randomly varying node sizes.
     * The <code>GUIResources</code> translates this to "Random node sizes".
     */
    public final static String GRAPHCREATION_RANDOMSIZE = "graphcreation.RandomNodeSize";

    /**
     * The identifier string for the checkbox to enable randomly color of nodes.
     * The <code>GUIResources</code> translates this to "Colored Nodes".
     */
    public final static String GRAPHCREATION_COLOREDNODES = "graphcreation.RandomColoredNodes";

    /**
     * The identifier string for the checkbox to enable randomly color of edges.
     * The <code>GUIResources</code> translates this to "Colored Edges".
     */
    public final static String GRAPHCREATION_COLOREDEDGES = "graphcreation.RandomColoredEdges";

    /**
     * The identifier string for the checkbox to apply a layout after generating a graph.
     * The <code>GUIResources</code> translates this to "Apply Layout".
     */
    public final static String GRAPHCREATION_APPLYLAYOUT = "graphcreation.ApplyLayout";

    /**
     * The identifier string for the checkbox to generate a graph with animated layout.
     * The <code>GUIResources</code> translates this to "Enable Animation".
     */
    public final static String GRAPHCREATION_EN_ANIMATION = "graphcreation.EnableAnimatio";

    /**
   * The identifier string for the ui item to allow a user to hide an attribute visible in the attribute table (from now on att-table).
   * The <code>GUIResources</code> translates this id to "Hide ...".
   */
  public final static String CUSTOMATTRIBUTES_HIDEATTRIBUTE = "customattribute.hideattribute";

    /**
   * The identifier string for the ui item to allow a user to show an attribute not displayed in a att-table.
   * The <code>GUIResources</code> translates this id to "Show...".
   */
  public final static String CUSTOMATTRIBUTES_SHOWATTRIBUTE = "customattribute.showattribute";

    /**
   * The identifier string for the ui item used in a att-table to indicate the title of the add attribute dialog.
   * The <code>GUIResources</code> translates this id to "Add Attribute".
   */
  public final static String CUSTOMATTRIBUTES_TITLE = "customattribute.title";

    /**
   * The identifier string for the ui item used in a att-table to indicate the description of the add attribute dialog.
   * The <code>GUIResources</code> translates this id to "Please select the name and source object...".
   */
  public final static String CUSTOMATTRIBUTES_TITLE_DESCRIPTION = "customattribute.title.description";

    /**
   * The identifier string for the ui item used in a att-table to provide a caption for the combobox used to let the user select the attributes
   * The <code>GUIResources</code> translates this id to "Attributes".
   */
  public final static String CUSTOMATTRIBUTES_ATTRIBUTES = "customattribute.attributes";

    /**
   * The identifier string for the ui item used in a att-table to provide a caption for removing the selected attribute
   * The <code>GUIResources</code> translates this id to "Remove".
   */
  public final static String CUSTOMATTRIBUTES_REMOVE = "customattribute.remove";

    /**
   * The identifier string for the ui item used in a att-table to provide a caption for the definition of the new attribute
   * The <code>GUIResources</code> translates this id to "Attribute Definition".
   */
  public final static String CUSTOMATTRIBUTES_DEFINEATTRIBUTE = "customattribute.defineattribute";

    /**
   * The identifier string for the ui item used in a att-table to provide the caption for the name textfield
   * The <code>GUIResources</code> translates this id to "Name:".
   */
  public final static String CUSTOMATTRIBUTES_NAME = "customattribute.name";

    /**
   * The identifier string for the ui item used in a att-table to provide the caption for the type combobox
   * The <code>GUIResources</code> translates this id to "Type:".
   */
  public final static String CUSTOMATTRIBUTES_TYPE = "customattribute.type";

    /**
   * The identifier string for the ui item used in a att-table to provide the caption for notice that enumerations can be defined
   * The <code>GUIResources</code> translates this id to "Create Enumeration".
   */
  public final static String CUSTOMATTRIBUTES_CREATEENUMERATION = "customattribute.createenumeration";

    /**
   * The identifier string for the ui item used in a att-table to provide the caption for the add att button
   * The <code>GUIResources</code> translates this id to "Add Attribute".
   */
  public final static String CUSTOMATTRIBUTES_ADD = "customattribute.add";

    /**
   * The identifier string for the ui item used in a att-table to provide the caption for the list that holds the available enumerations
   * The <code>GUIResources</code> translates this id to "Enumerations:".
   */
  public final static String CUSTOMATTRIBUTES_ENUMERATIONS = "customattribute.enumerations";

  /**
	* The identifier string for the ui item used in a att-table to provide the caption for the button that fires up a new enumeration dialog
	* The <code>GUIResources</code> translates this id to "Create ...".
	*/
	public final static String CUSTOMATTRIBUTES_NEW = "customattribute.new";

  /**
	* The identifier string for the ui item used in a att-table to provide the caption for the button that fires up a enumeration dialog thus allowing the modification of enumerations
	* The <code>GUIResources</code> translates this id to "Edit ...".
	*/
	public final static String CUSTOMATTRIBUTES_EDIT = "customattribute.edit";

  /**
	* The identifier string for the ui item used in a att-table to provide the title info for the enumeration dialog
	* The <code>GUIResources</code> translates this id to "Please create a new enumerations. Select the element type and the name from the list. Add elements by entering the name and clicking on add...".
	*/
	public final static String CUSTOMATTRIBUTES_ENUMDLG_TITLE = "customattribute.enumdlg.title";

  /**
	* The identifier string for the ui item used in a att-table to provide the caption for the button that deletes the selected element from the enumeration.
	* The <code>GUIResources</code> translates this id to "Delete".
	*/
	public final static String CUSTOMATTRIBUTES_DELETE = "customattribute.delete";

  /**
   * The identifier string for the ui item used in a att-table to provide the title of the enumeration editor.
   * The <code>GUIResources</code> translates this id to "Enumeration Editor".
   */
  public final static String CUSTOMATTRIBUTES_ENUMERATIONEDITOR = "customattribute.enumerationeditor";

      /**
   * The identifier string for the ui item used in a att-table to provide the caption for an enumeration editor  description to display the type and the name of the enumeration
   * The <code>GUIResources</code> translates this id to "Item:".
   */
  public final static String CUSTOMATTRIBUTES_ITEM = "customattribute.item";

      /**
   * The identifier string for the ui item used in a att-table to provide the caption for an element within an enumeration
   * The <code>GUIResources</code> translates this id to "Elements:".
   */
  public final static String CUSTOMATTRIBUTES_ELEMENTS = "customattribute.elements";

      /**
   * The identifier string for the ui item used in a att-table to provide the caption for the case when no enumeration has been selected
   * The <code>GUIResources</code> translates this id to "No enumeration selected".
   */
  public final static String CUSTOMATTRIBUTES_NOENUMSELECTED = "customattribute.noenum";

      /**
   * The identifier string for the ui item used in a att-table to provide the caption for the menu title
   * The <code>GUIResources</code> translates this id to "Customizer".
   */
  public final static String CUSTOMATTRIBUTES_MENUTITLE = "customattribute.menutitle";

      /**
   * The identifier string for the ui item used in a att-table to provide the caption for the Default element within an enumeration
   * The <code>GUIResources</code> translates this id to "Default".
   */
  public final static String CUSTOMATTRIBUTES_DEFAULTSET = "customattribute.defaultset";

  /**
   * The identifier string for the exception generated if the customattribute already exists but you want to add a new one.
   */
  public static final String ERROR_ATTRIBUTE_ALREADY_EXISTS = "30008";

  /**
   * The error string for the exception generated if creating enumeration failed because there was no name.
   */
  public static final String ERROR_NO_NAME_FOR_ENUM = "30009";

	/**
   * The identifier string for the Format->Shape->Marker Begin as menu item.
   */
	public final static String FORMAT_SHAPE_MARKER_BEGIN = "format.shape.markerbegin";

    /**
   * The identifier string for the Format->Shape->Marker End as menu item.
   */
	public final static String FORMAT_SHAPE_MARKER_END = "format.shape.markerend";

    /**
   * The identifier string for the Preview as menu item.
   */
	public final static String FORMAT_SHAPE_PREVIEW = "format.shape.preview";

    /**
   * The identifier string for the Stroke Tab as menu item.
   */
	public final static String FORMAT_STROKE_TITLE = "format.stroke.title";

    /**
     * The identifier string for the Paint Tab as menu item.
     */
	public final static String FORMAT_PAINT_TITLE = "format.paint.title";

    /**
     * The identifier string for the Marker Tab as menu item.
     */
	public final static String FORMAT_MARKER_TITLE = "format.marker.title";

    /**
   * The identifier string for the Preview group box in the marker section of the Format item as menu item.
   */
	public final static String FORMAT_MARKER_PREVIEW = "format.marker.preview";

    /**
   * The identifier string for the Color Tab as menu item.
   */
	public final static String FORMAT_COLOR_TITLE = "format.color.title";

    /**
     * The identifier string for the Other Text Button in the Color Tab as menu item.
     */
	public final static String FORMAT_COLOR_OTHER = "format.color.other";

    /**
   * The identifier string for the Web Colors only checkbox in the Jdk16 Color Chooser as menu item.
   */
	public final static String FORMAT_COLOR_WEB_COLORS_ONLY = "format.color.webcolors";
	
	/**
     * The identifier string for the Preview group box in the OPEN document dialog.
     */
    public final static String OPEN_DOC_NOPREVIEW = "open.doc.nopreview";

  /**
     * The identifier string for the menu item for the Border Title in the Stroke section of the Format item.
     */
    public final static String FORMAT_STROKE_PANEL_BORDERTITLE = "format.stroke.panel.bordertitle";

    /**
   * The identifier string for the menu item for the Preview in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_PREVIEW = "format.stroke.panel.preview";

    /**
   * The identifier string for the menu item for the Style in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_STYLE = "format.stroke.panel.style";

    /**
   * The identifier string for the menu item for the Color in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_COLOR = "format.stroke.panel.color";

    /**
   * The identifier string for the menu item for the Weight in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_WEIGHT = "format.stroke.panel.weight";

    /**
   * The identifier string for the menu item for the pattern combo box in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_PATTERN = "format.stroke.panel.pattern";

    /**
   * The identifier string for the menu item for the edit pattern button in the Stroke section of the Format item.
   */
	public final static String FORMAT_STROKE_PANEL_EDIT_PATTERN = "format.stroke.panel.editPattern";

    /**
     * The identifier string for the menu item for the panel name in the Stroke section of the Format item.
     */
	public final static String FORMAT_STROKE_PANEL_PANELNAME = "format.stroke.panel.panelname";

    /**
   * The identifier string for the menu item for the Border Title in the Paint section of the Format item.
   */
	public final static String FORMAT_PAINT_PANEL_BORDERTITLE = "format.paint.panel.bordertitle";

    /**
   * The identifier string for the menu item for the Preview as group box in the Paint section of the Format item.
   */
	public final static String FORMAT_PAINT_PANEL_PREVIEW = "format.paint.panel.preview";

    /**
   * The identifier string for the menu item for the None radiobutton in the Paint section of the Format item.
   */
	public final static String FORMAT_PAINT_PANEL_NONE = "format.paint.panel.none";

    /**
     * The identifier string for the menu item for the Solid radiobutton in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_SOLID = "format.paint.panel.solid";

    /**
     * The identifier string for the menu item for the Gradient radiobutton in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_GRADIENT = "format.paint.panel.gradient";

    /**
     * The identifier string for the menu item for the Pattern radiobutton in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_PATTERN = "format.paint.panel.pattern";

    /**
     * The identifier string for the menu item for the Texture raiobutton in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_TEXTURE = "format.paint.panel.texture";

    /**
     * The identifier string for the menu item for the Transparency in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_TRANSPARENCY = "format.paint.panel.transparency";

    /**
     * The identifier string for the menu item for the panel name in the Paint section of the Format item.
     */
	public final static String FORMAT_PAINT_PANEL_PANELNAME = "format.paint.panel.panelname";

	/**
     * The identifier string for the Type group box in the marker section of the Format item as menu item.
     */
	public final static String FORMAT_MARKER_PANEL_TYPE = "format.marker.panel.type";

    /**
     * The identifier string for the Size group box in the marker section of the Format item as menu item.
     */
	public final static String FORMAT_MARKER_PANEL_SIZE = "format.marker.panel.size";

    /**
   * The identifier string for the Border group box in the marker section of the Format item as menu item.
   */
	public final static String FORMAT_MARKER_PANEL_BORDERTITLE = "format.marker.panel.bordertitle";

    /**
   * The identifier string for the color value dialog brightness item.
   */
	public final static String FORMAT_COLOR_PANEL_BRIGHTNESS = "format.color.panel.brightness";

    /**
   * The identifier string for the color value dialog hue item.
   */
	public final static String FORMAT_COLOR_PANEL_HUE = "format.color.panel.hue";

    /**
   * The identifier string for the color value dialog basic item.
   */
	public final static String FORMAT_COLOR_PANEL_BASIC = "format.color.panel.basic";

    /**
   * The identifier string for the color value dialog color preview item.
   */
	public final static String FORMAT_COLOR_PANEL_PREVIEW = "format.color.panel.preview";

    /**
   * The identifier string for the color value dialog 'Add To Custom Color' button item.
   */
	public final static String FORMAT_COLOR_PANEL_ADDTO = "format.color.panel.addto";

    /**
   * The identifier string for the color value dialog custom colors item.
   */
	public final static String FORMAT_COLOR_PANEL_CUSTOMCOLORS = "format.color.panel.customcolors";

    /**
     * The identifier string for the color value dialog values item.
     */
	public final static String FORMAT_COLOR_PANEL_VALUES = "format.color.panel.values";

    /**
   * The identifier string for the color value dialog custom colors border title.
   */
	public final static String FORMAT_COLOR_PANEL_CUSTOMCOLORS_BORDERTITLE = "format.color.panel.customcolors.bordertitle";

    /**
     * The identifier string for the color value dialog panel name item.
     */
	public final static String FORMAT_COLOR_PANEL_PANELNAME = "format.color.panel.panelname";


    /**
   * The identifier string for the color value dialog values valuetable hue label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_HUE = "format.color.panel.valuetable.hue";

    /**
   * The identifier string for the color value dialog values valuetable satuation label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_SAT = "format.color.panel.valuetable.sat";

    /**
   * The identifier string for the color value dialog values valuetable lum label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_LUM = "format.color.panel.valuetable.lum";

    /**
   * The identifier string for the color value dialog values valuetable red label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_RED = "format.color.panel.valuetable.red";

    /**
   * The identifier string for the color value dialog values valuetable green label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_GREEN = "format.color.panel.valuetable.green";

    /**
   * The identifier string for the color value dialog values valuetable blue label item.
   */
	public final static String FORMAT_COLOR_PANEL_VALUETABLE_BLUE = "format.color.panel.valuetable.blue";

	/**
   * The identifier string for a menu item breaking the atribute properties.
   */
    public final static String SLIDEPANEL_ATTRIBUTES_TITLE_IDS = "17200";

	/**
   * The identifier string for a menu item breaking the navigator properties.
   */
    public final static String SLIDEPANEL_NAVIGATOR_TITLE_IDS = "17300";

	/**
   * The identifier string for the Repositories.
   */
    public final static String SLIDEPANEL_REPOSITORIES_TITLE_IDS = "17400";

    /**
   * The identifier string for the Simple Shapes Repository.
   */
    public final static String SLIDEPANEL_REPOSITORY_SIMPLE_SHAPES_TITLE_IDS = "17401";

    /**
   * The identifier string for the Complex Shapes Repository.
   */
    public final static String SLIDEPANEL_REPOSITORY_COMPLEX_SHAPES_TITLE_IDS = "17402";

    /**
   * The identifier string for the User Shapes Repository.
   */
    public final static String SLIDEPANEL_REPOSITORY_USER_SHAPES_TITLE_IDS = "17403";

    /**
   * The identifier string for the Link Shapes Repository.
   * The <code>GUIResources</code> translates this id to "Links".
   */
    public final static String SLIDEPANEL_REPOSITORY_LINK_SHAPES_TITLE_IDS = "17404";

	/**
	 * The identifier string for the Groups Repository.
	 */
	public final static String SLIDEPANEL_REPOSITORY_GROUPS_TITLE_IDS
            = "Repository.title.groups";
    /**
   * The identifier string for the Object Tree.
   * The <code>GUIResources</code> translates this id to "Object Tree".
   */
    public final static String SLIDEPANEL_OBJECTTREE_TITLE_IDS = "17500";

	/**
     * String that identifies the title assigned to the container for
     * the demo documents.
     * The <code>GUIResources</code> translates this id to "Demos".
     */
    public final static String SLIDEPANEL_DEMODOCS_TITLE = "Title.demodocs";
	
	/**
     * The identifier string for the Domain Selector Layout.
     * The <code>GUIResources</code> translates this id to "Domain Selector".
     */
    public final static String SLIDEPANEL_DOMAINSELECTOR_LAYOUT = "domainSelector.layout";

	/**
     * The identifier string for the Attributes Container.
     * The <code>GUIResources</code> translates this id to "Attributes Container".
     */
    public final static String ATTRIBUTES_CONTAINER_IDS = "172001";

    /**
     * The identifer string for the result message indicating number of elements matching the supplied query.
     * The <code>GUIResources</code> translates this id to "{0} element(s) found".
     */
    public final static String FIND_ELEMENTS_COMMAND_RESULT = "findElementsCommand.result";
    
    /**
     * String that identifies the title of the Find Elements dialog.
     * The <code>GUIResources</code> translates this to
     * "Find Elements".
     */
    public static final String FIND_ELEMENTS_DIALOG_TITLE
            = "DialogFind.Title";
    
    /**
     * String that identifies a description of the find elements dialog further expaining its use.
     * The <code>GUIResources</code> translates this to
     * "Specify the search criteria below".
     */
    public static final String FIND_ELEMENTS_DIALOG_DESCRIPTION
            = "DialogFind.Description";
    
    /**
     * String that identifies the description of the filefilter for selecting
     * templates.
     */
    public static final String TEMPLATES_FILEFILTER_DESCRIPTION
            = "filefilter.templates.description";
 
    /**
     * The title of a warning dialog shown before raster files get exported.
     */
    public static final String EXPORT_RASTER_WARNING_TITLE
            = "export.raster.warning.title";
    
    /**
     * The text of a warning dialog shown before raster files get exported
     */
    public static final String EXPORT_RASTER_WARNING_TEXT
            = "export.raster.warning.text";
 
    /**
     * The title of the about dialog.
     */
    public static final String DIALOG_TITLE_ABOUT
            = "dialog.title.about";
    
    /**
     * The string used as title for the system information tab in the about dialog.
     */
    public static final String DIALOG_ABOUT_TAB_SYSINFO
            = "dialog.about.tab.sysInfo";
    
    /**
     * The description of the about dialog.
     */
    public static final String DIALOG_DESCRIPTION_ABOUT
            = "dialog.descriptions.about";

  /**
   * The name of the company mentioned in the about dialog.
   */
    public static final String DIALOG_VENDOR_ABOUT
            = "dialog.vendor.about";
 
    /**
     * A misc string in the about dialog.
     */
    public static final String DIALOG_MISC_ABOUT
            = "dialog.misc.about";

	 /**
     * The name of the license used.
     */
    public static final String DIALOG_LICENSE_ABOUT
            = "dialog.license.about";
    
    /**
     * The description of the skip dialog.
     */
    public static final String DIALOG_DESCRIPTION_SKIP
            = "dialog.descriptions.skip";
    
    /**
     * The title of the shapeformat dialog.
     */
    public static final String DIALOG_TITLE_SHAPEFORMAT
            = "dialog.title.shapeformat";
    
    /**
     * The description of the shapeformat dialog.
     */
    public static final String DIALOG_DESCRIPTION_SHAPEFORMAT
            = "dialog.descriptions.shapeformat";
    
    /**
     * The title of the preferences dialog.
     */
    public static final String DIALOG_TITLE_PREFERENCES
            = "dialog.title.preferences";
    
    /**
     * The description of the preferences dialog.
     */
    public static final String DIALOG_DESCRIPTION_PREFERENCES
            = "dialog.descriptions.preferences";
    
    /**
     * The title of the style editor dialog.
     */
    public static final String DIALOG_TITLE_STYLEEDITOR
            = "dialog.title.styleeditor";
    
    /**
     * The description of the style editor dialog.
     */
    public static final String DIALOG_DESCRIPTION_STYLEEDITOR
            = "dialog.descriptions.styleeditor";
    
    /**
     * The title of the layout dialog.
     */
    public static final String DIALOG_TITLE_LAYOUT
            = "dialog.title.layout";
    
    /**
     * The description of the layout dialog.
     */
    public static final String DIALOG_DESCRIPTION_LAYOUT
            = "dialog.descriptions.layout";
    
    /**
     * The title of the layout report dialog. 
     */
    public static final String DIALOG_TITLE_LAYOUT_REPORT
            = "dialog.title.layout.report";
    
    /**
     * The description of the layout report dialog.
     */
    public static final String DIALOG_DESCRIPTION_LAYOUT_REPORT
            = "dialog.descriptions.layout.report";
    
    /**
     * The title of the graph creation dialog.
     */
    public static final String DIALOG_TITLE_GRAPHCREATION
            = "dialog.title.graphcreation";
    
    /**
     * The description of the graph creation dialog.
     */
    public static final String DIALOG_DESCRIPTION_GRAPHCREATION
            = "dialog.descriptions.graphcreation";
    
    /**
     * The title of the zoom dialog.
     */
    public static final String DIALOG_TITLE_ZOOM
            = "dialog.title.zoom";
    
    /**
     * The description of the zoom dialog.
     */
    public static final String DIALOG_DESCRIPTION_ZOOM
            = "dialog.descriptions.zoom";

    /**
   * The title of the colorformat dialog.
   */
    public static final String DIALOG_TITLE_COLORFORMAT
            = "dialog.title.colorFormat";

    /**
   * The description of the colorformat dialog.
   */
    public static final String DIALOG_DESCRIPTION_COLORFORMAT
            = "dialog.description.colorFormat";

	  /**
   * The title of the pagesetup dialog.
   */
    public static final String DIALOG_TITLE_PAGESETUP
            = "dialog.title.pagesetup";

	   /**
     * The description of the pagesetup dialog.
     */
    public static final String DIALOG_DESCRIPTION_PAGESETUP
            = "dialog.descriptions.pagesetup";

    /**
     * Save-as dialog keys share the prefix "dialog.saveAs."; each one resolves one label of that
     * dialog.
     */
    public static final String DIALOG_SAVEAS_USEXMLENTITIESCHECKBOX
            = "dialog.saveAs.useXMLEntitiesCheckBox";

    /**
     * Save-as label key for showing the result.
     */
    public static final String DIALOG_SAVEAS_SHOWRESULTCHECKBOX
            = "dialog.saveAs.showResultCheckBox";

  /**
   * Save-as label key for saving the layout.
   */
  public static final String DIALOG_SAVEAS_SAVELAYOUTCHECKBOX
            = "dialog.saveAs.saveLayoutCheckBox";

  /**
   * Save-as label key for saving a preview.
   */
  public static final String DIALOG_SAVEAS_SAVEPREVIEWCHECKBOX
            = "dialog.saveAs.savePreviewCheckBox";

  /**
   * Save-as label key for saving definitions; the geometry, style and rules keys below use
   * "saveDefinition" followed by their part.
   */
  public static final String DIALOG_SAVEAS_SAVEDEFINITIONCHECKBOX
            = "dialog.saveAs.saveDefinitionCheckBox";

  /**
   * Save-as label key for saving images; it pairs with the compression keys below.
   */
  public static final String DIALOG_SAVEAS_SAVEIMAGESCHECKBOX
            = "dialog.saveAs.saveImagesCheckBox";

  /**
   * Save-as label key for compressing images.
   */
  public static final String DIALOG_SAVEAS_COMPRESSIMAGESCHECKBOX
            = "dialog.saveAs.compressImagesCheckBox";

  /**
   * The key text ends in "saveDefinitionGeometry", without "CheckBox", unlike the constant name.
   */
  public static final String DIALOG_SAVEAS_SAVEGEOMETRYCHECKBOX
            = "dialog.saveAs.saveDefinitionGeometry";

  /**
   * The key text ends in "saveDefinitionStyle".
   */
  public static final String DIALOG_SAVEAS_SAVESTYLECHECKBOX
            = "dialog.saveAs.saveDefinitionStyle";

  /**
   * The key text ends in "saveDefinitionRules".
   */
  public static final String DIALOG_SAVEAS_SAVERULESCHECKBOX
            = "dialog.saveAs.saveDefinitionRules";

  /**
   * Title key of the options group in the save-as dialog.
   */
  public static final String DIALOG_SAVEAS_SAVEOPTIONSTITLE
            = "dialog.saveAs.options";

  /**
   * Filter label for all items; it pairs with the used-items filter below.
   */
  public static final String DIALOG_SAVEAS_SAVEFILTER_ALL
            = "dialog.saveAs.saveFilter.all";

  /**
   * Filter label for the used items only.
   */
  public static final String DIALOG_SAVEAS_SAVEFILTER_USED
            = "dialog.saveAs.saveFilter.used";

  /**
   * Combo box entry for compressed output; the uncompressed entry below is its counterpart.
   */
  public static final String DIALOG_SAVEAS_COMBOITEM_COMPRESSED
            = "dialog.saveAs.comboItem.compressed";

  /**
   * Combo box entry for uncompressed output.
   */
  public static final String DIALOG_SAVEAS_COMBOITEM_UNCOMPRESSED
            = "dialog.saveAs.comboItem.uncompressed";

  /**
   * Label key of the compression combo box.
   */
  public static final String DIALOG_SAVEAS_LABEL_COMPRESSION
            = "dialog.saveAs.label.compression";

  /**
   * Title key of the include options group.
   */
  public static final String DIALOG_SAVEAS_TITLE_INCLUDEOPTIONS
            = "dialog.saveAs.includeOptions";

  /**
   * Title key of the warning options group.
   */
  public static final String DIALOG_SAVEAS_TITLE_WARNINGOPTIONS
            = "dialog.saveAs.warningOptions";

  /**
   * The open dialog's options title, under "dialog.open." rather than "dialog.saveAs.".
   */
  public static final String DIALOG_OPEN_OPENOPTIONSTITLE
            = "dialog.open.options";

    /**
     * The key text puts "description" last ("dialog.properties.description"), unlike the
     * "dialog.descriptions.*" keys elsewhere.
     */
    public static final String DIALOG_DESCRIPTION_PROPERTIES
            = "dialog.properties.description";

    /**
     * Title key of the properties dialog; same ordering as the description key above.
     */
    public static final String DIALOG_TITLE_PROPERTIES
            = "dialog.properties.title";

  /**
   * File conflict title key; the specific conflict kinds below use their own key prefixes.
   */
  public static final String DIALOG_OPENFILECONFLICT_TITLE
            = "dialog.openFileConflict.title";

  /**
   * Description key of the file conflict dialog.
   */
  public static final String DIALOG_OPENFILECONFLICT_DESCRIPTION
            = "dialog.openFileConflict.description";

  /**
   * The key text starts with "dialog.layoutcontext.", not with "dialog.openFileConflict.".
   */
  public static final String DIALOG_OPENFILECONFLICT_LCTITLE
            = "dialog.layoutcontext.title";

  /**
   * Header key for the layout context conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_LCHEADER
            = "dialog.layoutcontext.header";

            /**
             * Image conflict title key under "dialog.imageConflict.".
             */
            public static final String DIALOG_OPENFILECONFLICT_IMGTITLE
            = "dialog.imageConflict.title";

  /**
   * Header key for the image conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_IMGHEADER
            = "dialog.imageConflict.header";

  /**
   * Style conflict title key under "dialog.styleconflict.".
   */
  public static final String DIALOG_OPENFILECONFLICT_STTITLE
            = "dialog.styleconflict.title";

  /**
   * Header key for the style conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_STHEADER
            = "dialog.styleconflict.header";

  /**
   * Style name conflict keys use "stylenameconflict" and stay apart from the style conflict keys
   * above.
   */
  public static final String DIALOG_OPENFILECONFLICT_STNTITLE
            = "dialog.stylenameconflict.title";

  /**
   * Header key for the style name conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_STNHEADER
            = "dialog.stylenameconflict.header";

  /**
   * Geometry conflict title key.
   */
  public static final String DIALOG_OPENFILECONFLICT_GEOTITLE
            = "dialog.geometryconflict.title";

  /**
   * Header key for the geometry conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_GEOHEADER
            = "dialog.geometryconflict.header";

  /**
   * Rules conflict title key.
   */
  public static final String DIALOG_OPENFILECONFLICT_RLTITLE
            = "dialog.rulesconflict.title";

  /**
   * Header key for the rules conflict.
   */
  public static final String DIALOG_OPENFILECONFLICT_RLHEADER
            = "dialog.rulesconflict.header";

  /**
   * Choice keys under "dialog.conflict." are shared by all the conflict kinds above.
   */
  public static final String DIALOG_OPENFILECONFLICT_RENAME
            = "dialog.conflict.rename";

  /**
   * Choice key for using the loaded item.
   */
  public static final String DIALOG_OPENFILECONFLICT_USELOADED
            = "dialog.conflict.useloaded";

  /**
   * The key text ends in "existing", without "use".
   */
  public static final String DIALOG_OPENFILECONFLICT_USEEXISTING
            = "dialog.conflict.existing";

  /**
   * Choice key for replacing the existing item; the replace-all key below is its counterpart.
   */
  public static final String DIALOG_OPENFILECONFLICT_REPLACEEXISTING
            = "dialog.conflict.replaceexisting";

	/**
	 * Choice key for replacing all items.
	 */
	public static final String DIALOG_OPENFILECONFLICT_REPLACEALL
            = "dialog.conflict.replaceall";

    /**
     * Choice key for storing the items as new defaults.
     */
    public static final String DIALOG_OPENFILECONFLICT_STOREASNEWDEFAULTS
            = "dialog.conflict.storeAsNewDefaults";

  /**
   * Choice key for suppressing the dialog.
   */
  public static final String DIALOG_OPENFILECONFLICT_SUPPRESSDIALOG
            = "dialog.conflict.suppressDialog";

    /**
     * String used as title in the conflict dialog that opens up when merging a document
     * and there exists already an element with the same id.
     * The <code>GUIResources</code> translates this id to "Identifier Conflict".
     */
    public static final String DIALOG_ELEMENTCONFLICT_TITLE
            = "dialog.elementConflict.title";

    /**
     * Description of the element conflict dialog.
     */
    public static final String DIALOG_ELEMENTCONFLICT_DESCRIPTION
            = "dialog.elementConflict.description";

    
    /**
     * String used as title in the rule conflict dialog that opens up when merging a document
     * and there exists already a rule with the same id.
     * The <code>GUIResources</code> translates this id to "Identifier Conflict".
     */
    public static final String DIALOG_RULECONFLICT_TITLE
            = "dialog.ruleConflict.title";

    /**
     * Description of the rule conflict dialog.
     */
    public static final String DIALOG_RULECONFLICT_DESCRIPTION
            = "dialog.ruleConflict.description";

    /**
     * String used as radiobutton text in the
     * rule conflict dialog.
     */
    public static final String DIALOG_RULECONFLICT_OVERWRITE_EXISTING = "dialog.ruleConflict.overwrite";

    /**
     * String used as radiobutton text in the
     * rule conflict dialog.
     */
    public static final String DIALOG_RULECONFLICT_DISCARD_INSERTED = "dialog.ruleConflict.discard";

    /**
     * String used as radiobutton text in the
     * rule conflict dialog.
     */
    public static final String DIALOG_RULECONFLICT_RENAME_INSERTED = "dialog.ruleConflict.rename";

    /**
     * String used as radiobutton text in the
     * rule conflict dialog.
     */
    public static final String DIALOG_RULECONFLICT_USE_EXISTING = "dialog.ruleConflict.useExisting";

    /**
     * String used as title in the conflict dialog that opens up when merging a document
     * and there exists already a layout with the same id.
     * The <code>GUIResources</code> translates this id to "Identifier Conflict".
     */
    public static final String DIALOG_LAYOUTCONFLICT_TITLE
            = "dialog.layoutConflict.title";

    /**
     * Description of the Layout conflict dialog.
     */
    public static final String DIALOG_LAYOUTCONFLICT_DESCRIPTION
            = "dialog.layoutConflict.description";

    /**
     * String used as radiobutton text in the
     * Layout conflict dialog.
     */
    public static final String DIALOG_LAYOUTCONFLICT_OVERWRITE_EXISTING = "dialog.layoutConflict.overwrite";

    /**
     * String used as radiobutton text in the
     * Layout conflict dialog.
     */
    public static final String DIALOG_LAYOUTCONFLICT_DISCARD_INSERTED = "dialog.layoutConflict.discard";

    /**
     * String used as radiobutton text in the
     * Layout conflict dialog.
     */
    public static final String DIALOG_LAYOUTCONFLICT_RENAME_INSERTED = "dialog.layoutConflict.rename";

    /**
     * String used as radiobutton text in the
     * Layout conflict dialog.
     */
    public static final String DIALOG_LAYOUTCONFLICT_USE_EXISTING = "dialog.layoutConflict.useExisting";

   /**
    * The key for resolving the String translated to
    * "Pattern Chooser".
    */
   public static final String DIALOG_STROKEPATTERN_TITLE = "dialog.strokePattern.title";

   /**
    * The key for resolving the String translated to
    * "Preview".
    */
   public static final String DIALOG_STROKEPATTERN_LABEL_PREVIEW = "dialog.strokePattern.preview";

   /**
    * The key for resolving the String translated to
    * "Editor".
    */
   public static final String DIALOG_STROKEPATTERN_LABEL_EDITOR = "dialog.strokePattern.editor";

   /**
    * The key for resolving the String translated to
    * "Pattern".
    */
   public static final String DIALOG_STROKEPATTERN_LABEL_FORMAT = "dialog.strokePattern.format";

   /**
    * The key for resolving the String translated to
    * "Set Pattern".
    */
   public static final String DIALOG_STROKEPATTERN_BUTTON_SET = "dialog.strokePattern.set";

   /**
    * The key for resolving the String translated to
    * "Alternating pattern".
    */
   public static final String DIALOG_STROKEPATTERN_CHK_ALTERNATINGPATTERN = "dialog.strokePattern.alternatingPattern";

	/**
	 * The key for aligning model items horizontel to left border
	 */
	public static final String MENU_EDIT_ALIGN_HORIZONTAL_LEFT
            = "Command.AlignHorizontalLeft";

	/**
	 * The key for resolving the String translated to
	 * "Align objects horizontal in center".
	 */
	public static final String MENU_EDIT_ALIGN_HORIZONTAL_CENTER
            = "Command.AlignHorizontalCenter";

	/**
	 * The key for resolving the String translated to
	 * "Align objects horizontal to right".
	 */
	public static final String MENU_EDIT_ALIGN_HORIZONTAL_RIGHT
            = "Command.AlignHorizontalRight";

	/**
	 * The key for resolving the String translated to
	 * "Align objects vertical to top".
	 */
	public static final String MENU_EDIT_ALIGN_VERTICAL_TOP
            = "Command.AlignVerticalTop";

	/**
	 * The key for resolving the String translated to
	 * "Align objects vertical in middle".
	 */
	public static final String MENU_EDIT_ALIGN_VERTICAL_CENTER
            = "Command.AlignVerticalCenter";

	/**
	 * The key for resolving the String translated to
	 * "Align objects vertical to bottom".
	 */
	public static final String MENU_EDIT_ALIGN_VERTICAL_BOTTOM
            = "Command.AlignVerticalBottom";

	/**
	 * The key used to translate the description text in a dialog allowing
     * the user to change the state of the document in the event that
     * changes in the attribute table have been deemed acceptable.
     * Otherwise the attribute table order would remain indeterminate.
	 */
	public static final String DIALOG_DESCRIPTION_ATTRIBUTESEDITORSTATE = "dialog.attributesEditorState.description";
	
	/**
	 * The key used to translate the title of the attributes editor state dialog.
	 */
	public static final String DIALOG_TITLE_ATTRIBUTESEDITORSTATE = "dialog.attributesEditorState.title";


  /**
   * Keys for the missing layout context dialog; each dialog of this kind has a title, a
   * description and an editor key.
   */
  public static final String DIALOG_MISSINGLAYOUTCONTEXT_TITLE = "dialog.layoutContextReassign.title";

  /**
   * Description key of the layout context reassign dialog.
   */
  public static final String DIALOG_MISSINGLAYOUTCONTEXT_DESCRIPTION = "dialog.layoutContextReassign.description";

  /**
   * Editor key of the layout context reassign dialog.
   */
  public static final String DIALOG_MISSINGLAYOUTCONTEXT_EDITOR = "dialog.layoutContextReassign.editor";

  /**
   * Missing rule dialog title; it shares the editor key below with the element variant.
   */
  public static final String DIALOG_MISSINGRULE_TITLE = "dialog.ruleReassign.title";

  /**
   * Description key of the missing rule dialog.
   */
  public static final String DIALOG_MISSINGRULE_DESCRIPTION = "dialog.ruleReassign.description";
  
  /**
   * Description for the element case under "ruleReassignElements"; it has no title or editor key
   * of its own.
   */
  public static final String DIALOG_MISSINGELEMENTRULE_DESCRIPTION = "dialog.ruleReassignElements.description";

  /**
   * Editor key of the missing rule dialog.
   */
  public static final String DIALOG_MISSINGRULE_EDITOR = "dialog.ruleReassign.editor";

  /**
   * Missing font dialog title, using the same triple pattern.
   */
  public static final String DIALOG_MISSINGFONT_TITLE = "dialog.fontReassign.title";

  /**
   * Description key of the missing font dialog.
   */
  public static final String DIALOG_MISSINGFONT_DESCRIPTION = "dialog.fontReassign.description";

  /**
   * Editor key of the missing font dialog.
   */
  public static final String DIALOG_MISSINGFONT_EDITOR = "dialog.fontReassign.editor";

  /**
   * Lost information dialog title, using the same triple pattern.
   */
  public static final String DIALOG_LOSTINFORMATION_TITLE = "dialog.lostInformation.title";

  /**
   * Description key of the lost information dialog.
   */
  public static final String DIALOG_LOSTINFORMATION_DESCRIPTION = "dialog.lostInformation.description";

  /**
   * Editor key of the lost information dialog.
   */
  public static final String DIALOG_LOSTINFORMATION_EDITOR = "dialog.lostInformation.editor";

   /**
    * The key for a titlebar for a question dialog.
    * The <code>GUIResources</code> translates this id to "Question".
    */
  public static final String QUESTIONDLG_TITLE = "dialog.question.title";

   /**
    * The key for a titlebar for a message dialog.
    * The <code>GUIResources</code> translates this id to "Error".
    */
  public static final String ERRORDLG_TITLE = "dialog.error.title";

  /**
   * The key for a titlebar for an error dialog that informs the user
   * that we don't support the selected file format.
   * The <code>GUIResources</code> translates this id to "Unsupported file
   * format".
   */
  public static final String ERRORDLG_UNSUPPORTEDFILEFORMAT_MESSAGE = "dialog.errorUnsupportedFileformat.title";

  /**
   * The key for a error message that informs the user
   * that the selected file is not a valid document.
   */
  public static final String ERRORDLG_INVALIDDOCUMENT_MESSAGE = "msg.invaliddocument";

  /**
   * The key for a error message that informs the user
   * that the selected file was not a valid layouts document.
   * The <code>GUIResources</code> translates this id to "Invalid layouts document!".
   */
  public static final String ERRORDLG_INVALIDLAYOUTSDOCUMENT_MESSAGE = "msg.invalidLayoutsDocument";

  /**
   * The key for a error message that informs the user
   * that the selected file could have been found on the file system.
   * The <code>GUIResources</code> translates this id to "File not found".
   */
  public static final String ERRORDLG_FILENOTFOUND_MESSAGE = "dialog.errorFileNotFound.title";

  /**
   * The key for a error message that informs the user
   * that a read only file could have been found on the file system.
   * The <code>GUIResources</code> translates this id to
   * "The file could not be saved since it's currently read only".
   */
  public static final String ERRORDLG_READONLYFILE_MESSAGE = "dialog.errorReadOnlyFile.text";

  /**
   * The key for a error message that informs the user
   * that the underlying GraphDocument has changed in between the time
   * the active layout context was determined and the time the save process started.
   */
  public static final String ERRORDLG_WHILESERIALIZINGRAPH = "dialog.errorWhileSerializingGraph";

  /**
   * The key for a error message that informs the user
   * that an unforseen error occured while writing the graph document to the selected file.
   */
  public static final String ERRORDLG_WHILEWRITINGRAPH = "dialog.errorWhileWrintingGraph";

	/**
	 * The key for the menu title.
	 * The <code>GUIResources</code> translates this id to "Table".
     */
	public static final String TABLE_MENU = "comptable.menu";

	/**
	 * The key for the menu item "New Cell".
	 * The <code>GUIResources</code> translates this id to "New Cell".
	 */
	public static final String TABLE_NEW_CELL = "comptable.newcell";

	/**
	 * The key for the menu item "Add Column".
	 * The <code>GUIResources</code> translates this id to "Add Column".
 	 */
	public static final String TABLE_ADD_COLUMN = "comptable.add.column";

	/**
	 * The key for the menu item "Add Column before".
	 * The <code>GUIResources</code> translates this id to "Add Column before".
	 */
	public static final String TABLE_ADD_COLUMN_BEFORE = "comptable.add.column.before";

	/**
	 * The key for the menu item "Add Column behind".
	 * The <code>GUIResources</code> translates this id to "Add Column behind".
 	 */
	public static final String TABLE_ADD_COLUMN_BEHIND = "comptable.add.column.behind";
	
	/**
	 * The key for the menu item "Add Row".
	 * The <code>GUIResources</code> translates this id to "Add Row".
 	 */
	public static final String TABLE_ADD_ROW = "comptable.add.row";

	/**
	 * The key for the menu item "Add Row before".
	 * The <code>GUIResources</code> translates this id to "Add Row before".
 	 */
	public static final String TABLE_ADD_ROW_BEFORE = "comptable.add.row.before";

	/**
	 * The key for the menu item "Add Row behind".
	 * The <code>GUIResources</code> translates this id to "Add Row behind".
 	 */
	public static final String TABLE_ADD_ROW_BEHIND = "comptable.add.row.behind";
	
	/**
	 * The key for the menu item "Remove Column".
	 * The <code>GUIResources</code> translates this id to "Remove Column".
 	 */
	public static final String TABLE_REMOVE_COLUMN = "comptable.remove.column";

	/**
	 * The key for the menu item "Remove Row".
	 * The <code>GUIResources</code> translates this id to "Remove Row".
 	 */
	public static final String TABLE_REMOVE_ROW = "comptable.remove.row";

	/**
	 * The key for the menu item "add label".
	 * The <code>GUIResources</code> translates this id to "add label".
 	 */
	public static final String TABLE_LABEL_CREATE = "comptable.label.create";

	/**
	 * The key for the menu item "remove label".
	 * The <code>GUIResources</code> translates this id to "remove label".
     */
	public static final String TABLE_LABEL_REMOVE = "comptable.label.remove";

	/**
	 * The key for the menu item "edit label text".
	 * The <code>GUIResources</code> translates this id to "edit label text".
     */
	public static final String TABLE_LABEL_EDIT = "comptable.label.edit";


  /**
   * The key for the message that is used in the input dialog if the user wants
   * to edit the value of the component. Resolves to "Please specify the value".
   */
  public static final String METRICPARSEERROR_NULLVALUE = "metricparseerror.nullvalue";

  /**
   * The key for the message that is used if the user wants to edit the value
   * of the component but entered a (floating point of) value that is invalid
   * in the current component's context (e.g. a negative integer value). Resolves
   * to "<Value>" is not a valid value".
   */
  public static final String METRICPARSEERROR_INVALIDVALUE = "metricparseerror.invalidvalue";

  /**
   * The key for the message that is used if the user wants to edit the value
   * of the component but the string that should be parsed is not properly formed.
   * Final decision rests up the parsing context and algorithm.
   * Resolves to: the value you specified is not properly formed.
   */
  public static final String METRICPARSEERROR_MALFORMEDEXPRESSION = "metricparseerror.malformedvalue";

  /**
   * The key for the message that is used if the user wants to edit the text
   * representing a metric value but the string that should be parsed is not affine
   * to any metric whose abbreviation is affine to the specified string (part).
   * Resolves to: the measurement you specified is not properly formed.
   */
  public static final String METRICPARSEERROR_MALFORMEDABBREVIATION = "metricparseerror.malformedabbr";

	/** Resolves to
	 * Launch task '{0}' failed. Check the log file for information on why it has
     * failed.
	 */
	public final static String DIALOG_LAUNCHTASKFAILED_MESSAGE = "dialog.launchTaskFailed.message";
	
	/**
	 * The key used to resolve the string of the retry button in the
     * failed launch task message box. Translates to "Retry".
	 */
	public final static String DIALOG_LAUNCHTASKFAILED_RETRY = "dialog.launchTaskRetry.message";

	/**
	 * The key used to resolve the string of the continue button in the
     * failed launch task message box. Translates to "Continue".
	 */
	public final static String DIALOG_LAUNCHTASKFAILED_CONTINUE = "dialog.launchTaskContinue.message";
	
	/**
	 * The key for the slider text panel error message: out of range.
	 */
	public static final String SLIDERTEXTPANEL_ERROR_MESSAGE_OUTOFRANGE =
		"msg.sliderTextPanel.outOfRange";
		
	/**
	 * The key for the slider text panel error message: illegal number.
	 */
	public static final String SLIDERTEXTPANEL_ERROR_MESSAGE_ILLEGALNUMBER =
		"msg.sliderTextPanel.illegalNumber";

	/**
	 * The key for the message box for the not properly closed windows.
	 */
	public final static String EXITAPPLICATION_ERROR_MESSAGE_NOCLOSEALL =
		"msg.exitApplication.noCloseAll";
	
	/**
	 * The key for the dockgui menuitem allowing to show a specific window/container.
	 * The <code>GUIResources</code> translates this id to "Show ...".
	 */
	public final static String DOCKGUI_SHOW = "msg.dockgui.show";
    /**
   * The key for the dockgui menuitem allowing to reset the screen layout.
   */
  public final static String DOCKGUI_RESET_SCREEN_LAYOUT_0 = "msg.dockgui.reset_screen_layout_0";
    /**
   * The key for the dockgui menuitem allowing to reset the screen layout
   * The <code>GUIResources</code> translates this id to "Reset Screen Layout".
   */
  public final static String DOCKGUI_RESET_SCREEN_LAYOUT_1 = "msg.dockgui.reset_screen_layout_1";
    /**
   * The key for the dockgui menuitem allowing to restore the previously use settings.
   * The <code>GUIResources</code> translates this id to "Restore Layout".
   */
  public final static String DOCKGUI_RELOAD_SCREEN_LAYOUT = "msg.dockgui.reload_screen_layout";

	/**
	 * The key for the dockgui menuitem allowing to manage the visible windows within the dockgui.
	 * The <code>GUIResources</code> translates this id to "Manage windows ...".
	 */
	public final static String DOCKGUI_MANAGE_WINDOWS = "msg.dockgui.manage_windows";

	/**
	 * The key for the confirmation dialog.
	 */
	public static final String DOCKGUI_CONFIRM_TITLE = "msg.dockgui.confirm.title";

  /**
   * The key for the confirmation message to reset the screen layout.
   */
  public static final String DOCKGUI_CONFIRM_RESET = "msg.dockgui.confirm.reset";
  
  /**
   * The key for the confirmation message to reload the user's layout configuration.
   */
  public static final String DOCKGUI_CONFIRM_RELOAD = "msg.dockgui.confirm.reload";
  
  /**
   * Rule editor keys share the prefix "dialog.ruleeditor."; the "gr", "nr", "er" and "gen"
   * segments below split them into groups.
   */
  public static final String DIALOG_TITLE_RULEEDITOR = "dialog.title.ruleeditor";

  /**
   * Description key of the rule editor dialog.
   */
  public static final String DIALOG_DESCRIPTION_RULEEDITOR = "dialog.descriptions.ruleeditor";

  /**
   * Welcome message key of the rule editor.
   */
  public static final String DIALOG_RULEEDITOR_WELCOMEMESSAGE = "dialog.ruleeditor.welcomemessage";

	/**
	 * Label key of the select button.
	 */
	public static final String DIALOG_RULEEDITOR_BTNSELECT = "dialog.ruleeditor.btnSelect";
	
	/**
	 * Label key of the clone button.
	 */
	public static final String DIALOG_RULEEDITOR_BTNCLONE = "dialog.ruleeditor.btnClone";
	
	/**
	 * Message key of the enter-name prompt; it pairs with the title key below.
	 */
	public static final String DIALOG_RULEEDITOR_ENTERNAME_MESSAGE = "dialog.ruleeditor.enterName.message";
	/**
	 * Title key of the enter-name prompt.
	 */
	public static final String DIALOG_RULEEDITOR_ENTERNAME_TITLE = "dialog.ruleeditor.enterName.title";
	
	/**
	 * Message key shown when a name already exists.
	 */
	public static final String DIALOG_RULEEDITOR_NAMEEXISTS_MESSAGE = "dialog.ruleeditor.nameExists.message";
	
	/**
	 * Message key shown when a name is invalid.
	 */
	public static final String DIALOG_RULEEDITOR_INVALIDNAME_MESSAGE = "dialog.ruleeditor.invalidName.message";

  /**
   * Error key for a failed verification.
   */
  public static final String DIALOG_RULEEDITOR_ERROR_VERIFICATIONFAILED = "dialog.ruleeditor.error.verificationFailed";

  /**
   * Error key about indegree; the "nr" group has its own indegree label key.
   */
  public static final String DIALOG_RULEEDITOR_ERROR_INDEGREE = "dialog.ruleeditor.error.indegree";

  /**
   * Error key about outdegree; the "nr" group has its own outdegree label key.
   */
  public static final String DIALOG_RULEEDITOR_ERROR_OUTDEGREE = "dialog.ruleeditor.error.outdegree";

	/**
	 * Keys of the "gr" group; the next two keys extend this key text with a suffix.
	 */
	public static final String DIALOG_RULEEDITOR_GR_EDGEINSERTSINGLEPOSITION = "dialog.ruleeditor.gr.edgeinsertsingleposition";

	/**
	 * Suffix variant "cursor" of the key above.
	 */
	public static final String DIALOG_RULEEDITOR_GR_EDGEINSERTSINGLEPOSITIONCURSOR = "dialog.ruleeditor.gr.edgeinsertsinglepositioncursor";

	/**
	 * Suffix variant "nodes" of the key above.
	 */
	public static final String DIALOG_RULEEDITOR_GR_EDGEINSERTSINGLEPOSITIONNODES = "dialog.ruleeditor.gr.edgeinsertsinglepositionnodes";

	/**
	 * "gr" group key for accepting unconnected nodes.
	 */
	public static final String DIALOG_RULEEDITOR_GR_ACCEPTUNCONNECTEDNODES = "dialog.ruleeditor.gr.acceptunconnectednodes";

	/**
	 * Auto space mode key; the three keys below are this text plus none, horizontal or vertical.
	 */
	public static final String DIALOG_RULEEDITOR_GR_AUTOSPACEMODE = "dialog.ruleeditor.gr.autospacemode";

	/**
	 * Mode value none.
	 */
	public static final String DIALOG_RULEEDITOR_GR_AUTOSPACEMODENONE = "dialog.ruleeditor.gr.autospacemodenone";

	/**
	 * Mode value horizontal.
	 */
	public static final String DIALOG_RULEEDITOR_GR_AUTOSPACEMODEHORIZONTAL = "dialog.ruleeditor.gr.autospacemodehorizontal";

	/**
	 * Mode value vertical.
	 */
	public static final String DIALOG_RULEEDITOR_GR_AUTOSPACEMODEVERTICAL = "dialog.ruleeditor.gr.autospacemodevertical";

	/**
	 * "gr" group key for the edge split tolerance.
	 */
	public static final String DIALOG_RULEEDITOR_GR_EDGESPLITTOLERANCE = "dialog.ruleeditor.gr.edgesplittolerance";

	/**
	 * Keys of the "nr" group, used as they stand.
	 */
	public static final String DIALOG_RULEEDITOR_NR_CASCADE11NODEDELETION = "dialog.ruleeditor.nr.cascade11nodedeletion";

	/**
	 * "nr" group key for cascading edge deletion.
	 */
	public static final String DIALOG_RULEEDITOR_NR_CASCADEDELETEEDGES = "dialog.ruleeditor.nr.cascadedeleteedges";

	/**
	 * "nr" group key for drawing ports.
	 */
	public static final String DIALOG_RULEEDITOR_NR_DRAWPORTS = "dialog.ruleeditor.nr.drawports";

	/**
	 * "nr" group key for detaching on move.
	 */
	public static final String DIALOG_RULEEDITOR_NR_DETACHONMOVE = "dialog.ruleeditor.nr.detachonmove";

	/**
	 * "nr" group key for applying edge split hierarchically.
	 */
	public static final String DIALOG_RULEEDITOR_NR_APPLYEDGESPLITHIERARCHICAL = "dialog.ruleeditor.nr.applyedgesplithierarchical";
	
	/**
	 * "nr" group key for allowing edge split.
	 */
	public static final String DIALOG_RULEEDITOR_NR_ALLOWEDGESPLIT = "dialog.ruleeditor.nr.allowedgesplit";

	/**
	 * "nr" group key for accepting paste.
	 */
	public static final String DIALOG_RULEEDITOR_NR_ACCEPTPASTE = "dialog.ruleeditor.nr.acceptpaste";

	/**
	 * "nr" group key for accepting loose nodes.
	 */
	public static final String DIALOG_RULEEDITOR_NR_ACCEPTLOOSENODES = "dialog.ruleeditor.nr.acceptloosenodes";

  /**
   * The key text reads "acceptoverlayedgecreation", while the constant name is spelled
   * differently.
   */
  public static final String DIALOG_RULEEDITOR_NR_ACCEPTOVERAYEDGECREATION = "dialog.ruleeditor.nr.acceptoverlayedgecreation";

	/**
	 * "nr" group label for indegree, separate from the indegree error key.
	 */
	public static final String DIALOG_RULEEDITOR_NR_INDEGREE = "dialog.ruleeditor.nr.indegree";

	/**
	 * "nr" group label for outdegree, separate from the outdegree error key.
	 */
	public static final String DIALOG_RULEEDITOR_NR_OUTDEGREE = "dialog.ruleeditor.nr.outdegree";

	/**
	 * "nr" group key for applying hierarchically.
	 */
	public static final String DIALOG_RULEEDITOR_NR_APPLYHIERARCHICHAL = "dialog.ruleeditor.nr.applyHierarchical";

	/**
	 * Instances key; the min, max and unlimited keys below belong with it.
	 */
	public static final String DIALOG_RULEEDITOR_NR_INSTANCES = "dialog.ruleeditor.nr.instances";

	/**
	 * Minimum label key.
	 */
	public static final String DIALOG_RULEEDITOR_NR_MIN = "dialog.ruleeditor.nr.min";

	/**
	 * Maximum label key.
	 */
	public static final String DIALOG_RULEEDITOR_NR_MAX = "dialog.ruleeditor.nr.max";

	/**
	 * Unlimited label key.
	 */
	public static final String DIALOG_RULEEDITOR_NR_UNLIMITED = "dialog.ruleeditor.nr.unlimited";

  /**
   * Overlay edge creation key; the three keys below are this text plus none, forward or backward.
   */
  public static final String DIALOG_RULEEDITOR_NR_OVERLAYEDGECREATION = "dialog.ruleeditor.nr.overlayedgecreation";

  /**
   * Value none.
   */
  public static final String DIALOG_RULEEDITOR_NR_OVERLAYEDGECREATION_NONE = "dialog.ruleeditor.nr.overlayedgecreation.none";

  /**
   * Value forward.
   */
  public static final String DIALOG_RULEEDITOR_NR_OVERLAYEDGECREATION_FORWARD = "dialog.ruleeditor.nr.overlayedgecreation.forward";

  /**
   * Value backward.
   */
  public static final String DIALOG_RULEEDITOR_NR_OVERLAYEDGECREATION_BACKWARD = "dialog.ruleeditor.nr.overlayedgecreation.backward";

	/**
	 * Key for disallowing edge split by rule; the key below adds the suffix "none".
	 */
	public static final String DIALOG_RULEEDITOR_NR_DISALLOWEDGESPLITRULE = "dialog.ruleeditor.nr.disallowedgesplitrule";

	/**
	 * The "none" variant of the key above.
	 */
	public static final String DIALOG_RULEEDITOR_NR_DISALLOWEDGESPLITRULENONE = "dialog.ruleeditor.nr.disallowedgesplitrulenone";

  /**
   * Legal subgraph rules key; the key below adds the suffix "all".
   */
  public static final String DIALOG_RULEEDITOR_NR_LEGALSUBGRAPHRULES = "dialog.ruleeditor.nr.legalsubgraphrules";

  /**
   * The "all" variant of the key above.
   */
  public static final String DIALOG_RULEEDITOR_NR_LEGALSUBGRAPHRULESALL = "dialog.ruleeditor.nr.legalsubgraphrulesall";

	/**
	 * Keys of the "er" group; source and target each have their own detachable key.
	 */
	public static final String DIALOG_RULEEDITOR_ER_SOURCEDETACHABLE = "dialog.ruleeditor.er.sourcedetachable";

	/**
	 * "er" group key for a detachable target.
	 */
	public static final String DIALOG_RULEEDITOR_ER_TARGETDETACHABLE = "dialog.ruleeditor.er.targetdetachable";

	/**
	 * Edge insert mode key; the three keys below are this text plus disabled, automaticcenter or
	 * exactposition.
	 */
	public static final String DIALOG_RULEEDITOR_ER_EDGEINSERTMODE = "dialog.ruleeditor.er.edgeinsertmode";

	/**
	 * Mode value disabled.
	 */
	public static final String DIALOG_RULEEDITOR_ER_EDGEINSERTMODEDISABLED = "dialog.ruleeditor.er.edgeinsertmodedisabled";

	/**
	 * Mode value automaticcenter.
	 */
	public static final String DIALOG_RULEEDITOR_ER_EDGEINSERTMODEAUTOMATICCENTER = "dialog.ruleeditor.er.edgeinsertmodeautomaticcenter";

	/**
	 * Mode value exactposition.
	 */
	public static final String DIALOG_RULEEDITOR_ER_EDGEINSERTMODEEXACTPOSITION = "dialog.ruleeditor.er.edgeinsertmodeexactposition";

	/**
	 * "er" group key for the snap-to-port distance.
	 */
	public static final String DIALOG_RULEEDITOR_ER_SNAPTOPORTDISTANCE = "dialog.ruleeditor.er.snaptoportdistance";

	/**
	 * Keys of the "gen" group, one per permission.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_DELETABLE = "dialog.ruleeditor.gen.deletable";

	/**
	 * "gen" group key for selectable.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_SELECTABLE = "dialog.ruleeditor.gen.selectable";

	/**
	 * "gen" group key for movable.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_MOVABLE = "dialog.ruleeditor.gen.movable";

	/**
	 * "gen" group key for resizable.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_RESIZABLE = "dialog.ruleeditor.gen.resizable";

	/**
	 * "gen" group key for copyable.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_COPYABLE = "dialog.ruleeditor.gen.copyable";

	/**
	 * "gen" group key for cutable.
	 */
	public static final String DIALOG_RULEEDITOR_GEN_CUTABLE = "dialog.ruleeditor.gen.cutable";

    /**
     * The key for the dialog title of the Hidden Slides Dialog.
     */
    public static final String DIALOG_SLIDESVISIBILITY_TITLE =
        "HiddenSlidesDialog.title";

	/**
     * The key for the dialog description of the Hidden Slides Dialog.
     */
    public static final String DIALOG_SLIDESVISIBILITY_DESCRIPTION =
        "HiddenSlidesDialog.description";

  /**
   * The key for the value of the attribute editor component of the
   * Hidden Slides Dialog.
   */
    public static final String DIALOG_SLIDESVISIBILITY_ATTRIBUTEEDITORTITLE =
        "HiddenSlidesDialog.attributeEditorTitle";
    
    /**
     * Key for the splash screen title. Translates to "Launching ....".
     */
    public static final String LAUNCHING_TITLE = "launching.splashScreenTitle";
    
    /**
	 * The prefix of the task message.
	 */
	public final static String LAUNCHTASK_PREFIX = "launchTask.prefix";
	
	/**
	 * The key for the task message: commands.
	 */
	public final static String LAUNCHTASK_COMMANDS = "launchTask.name.commands";
	/**
	 * The key for the task message: layout tools.
	 */
	public final static String LAUNCHTASK_LAYOUTTOOLS = "launchTask.name.layoutTools";
	/**
	 * The key for the task message: pool.
	 */
	public final static String LAUNCHTASK_POOL = "launchTask.name.pool";
	/**
	 * The key for the task message: layout pool elements.
	 */
	public final static String LAUNCHTASK_LAYOUTPOOLELEMENTS = "launchTask.name.layoutPoolElements";
	/**
	 * The key for the task message: load preferences.
	 */
	public final static String LAUNCHTASK_LOADPREFERENCES = "launchTask.name.loadPreferences";
	
	/**
	 * The key for the task message: repository.
	 */
	public final static String LAUNCHTASK_REPOSITORY = "launchTask.name.repository";
	/**
	 * The key for the task message: file menu.
	 */
	public final static String LAUNCHTASK_FILEMENU = "launchTask.name.fileMenu";
	/**
	 * The key for the task message: edit menu.
	 */
	public final static String LAUNCHTASK_EDITMENU = "launchTask.name.editMenu";
	/**
	 * The key for the task message: view menu.
	 */
	public final static String LAUNCHTASK_VIEWMENU = "launchTask.name.viewMenu";
	/**
	 * The key for the task message: insert menu.
	 */
	public final static String LAUNCHTASK_INSERTMENU = "launchTask.name.insertMenu";
	/**
	 * The key for the task message: format menu.
	 */
	public final static String LAUNCHTASK_FORMATMENU = "launchTask.name.formatMenu";
	/**
	 * The key for the task message: tool menu.
	 */
	public final static String LAUNCHTASK_TOOLMENU = "launchTask.name.toolMenu";
	/**
	 * The key for the task message: window menu.
	 */
	public final static String LAUNCHTASK_WINDOWMENU = "launchTask.name.windowMenu";
	/**
	 * The key for the task message: help menu.
	 */
	public final static String LAUNCHTASK_HELPMENU = "launchTask.name.helpMenu";
	/**
	 * The key for the task message: graph panel popup menu.
	 */
	public final static String LAUNCHTASK_GRAPHPANELPOPUPMENU = "launchTask.name.graphPanelPopupMenu";
	/**
	 * The key for the task message: set preferences.
	 */
	public final static String LAUNCHTASK_SETPREFERENCES = "launchTask.name.setPreferences";
	/**
	 * The key for the task message: finalization.
	 */
	public final static String LAUNCHTASK_FINALIZATION = "launchTask.name.finalization";

  /**
   * The key for the task message: alignmentToolbar.
   */
  public final static String LAUNCHTASK_ALIGNMENTTOOLBAR = "launchTask.name.alignmentToolbar";

  /**
   * The key for the task message: graphToolbar.
   */
  public final static String LAUNCHTASK_GRAPHTOOLBAR = "launchTask.name.graphToolbar";
  
  
  /**
   * The key for the task message: toolbar.
   */
  public final static String LAUNCHTASK_TOOLBAR = "launchTask.name.toolbar";

	/**
   * The key for the task message: initFrame.
   */
	public final static String LAUNCHTASK_INITFRAME = "launchTask.name.initFrame";

	/**
   * The key for the task message: attributeEditor.
   */
	public final static String LAUNCHTASK_ATTRIBUTEEDITOR = "launchTask.name.attributeEditor";

  /**
   * The key for the task message: gui.
   */
	public final static String LAUNCHTASK_GUI = "launchTask.name.gui";

	/**
   * The key for the task message: menu.
   */
	public final static String LAUNCHTASK_MENU = "launchTask.name.menu";

	/**
   * The key for the task message: navigator.
   */
	public final static String LAUNCHTASK_NAVIGATOR = "launchTask.name.navigator";

	/**
   * The key for the task message: mdiComponent.
   */
	public final static String LAUNCHTASK_MDICOMPONENT = "launchTask.name.mdiComponent";

	/**
	 * The key for the task message: flatMetal.
	 */
	public final static String LAUNCHTASK_FLATMETAL = "launchTask.name.flatMetal";

	/**
	 * The string resource for the graph rules category.
	 */
	public final static String RULEEDITOR_TREEITEM_GRAPHRULES = "ruleEditor.treeItem.graphRules";
	
	/**
	 * The string resource for the edge rules category.
	 */
	public final static String RULEEDITOR_TREEITEM_EDGERULES = "ruleEditor.treeItem.edgeRules";
	
	/**
	 * The string resource for the node rules category.
	 */
	public final static String RULEEDITOR_TREEITEM_NODERULES = "ruleEditor.treeItem.nodeRules";
	
	/**
	 * The string resource used as the title of the frame containing the
	 * rules.
	 */
	public final static String RULEEDITOR_FRAMETITLE_RULES = "ruleEditor.frameTitle.rules";
	
	/**
	 * The string resource used as the title of the frame containing the
	 * rule properties.
	 */
	public final static String RULEEDITOR_FRAMETITLE_SETTINGS = "ruleEditor.frameTitle.settings";

  /**
   * The key for the string "Custom" used for a custom stroke style.
   * The <code>GUIResources</code> uses the key "strokeStyle.custom"
   * for getting this string.
   */
  public final static String STROKE_STYLE_CUSTOM = "strokeStyle.custom";

  /**
   * Stroke style key beside STROKE_STYLE_CUSTOM, under the same "strokeStyle." prefix.
   */
  public final static String STROKE_STYLE_INVISIBLE = "strokeStyle.invisible";

   /**
     * The identifier string for the Settings (or sub menu).
     * The <code>GUIResources</code> translates this id to "Settings".
     */
    public final static String COMMAND_DOCUMENTSETTINGS = "Command.DocumentSettings";


   /**
     * The identifier string for the Settings (or sub menu).
     * The <code>GUIResources</code> translates this id to "Settings".
     */
    public final static String DIALOG_TITLE_DOCUMENTSETTINGS = "Dialog.title.DocumentSettings";

    /**
     * The identifier String for the document settings description.
     */
    public final static String DIALOG_DESCRIPTION_DOCUMENTSETTINGS = "Dialog.description.DocumentSettings";

    /**
     * The key of the user setting to store the level at which the used items filter
     * is set in the export options dialog.
     */
    public final static String PREFS_SAVE_FILTER_USED = "prefs.saveFilter.used";

    /**
     * The key of the user setting to store the level at which the all items filter
     * is set in the export options dialog.
     */
    public final static String PREFS_SAVE_FILTER_ALL = "prefs.saveFilter.all";

    /**
     * The key of the user setting to store whether a warning shall be issued when
     * either the changed or the used option for exporting preconfigured layouts
     * is used.
     */
    public static final String PREFS_SAVE_WARNING_OPTION_USING_CHANGED
            = "prefs.saveWarningOption.usingChanged";

    /**
     * The key of the user setting to store whether a warning shall be issued when
     * either the changed or the used option for exporting preconfigured layouts
     * is used.
     */
    public static final String PREFS_SAVE_WARNING_OPTION_USED_OR_CHANGED
            = "prefs.saveWarningOption.usedOrChanged";

    /**
     * The key of the user setting to store whether a warning shall be issued when
     * the used option for exporting preconfigured layouts
     * is used.
     */
    public static final String PREFS_SAVE_WARNING_OPTION_USED
            = "prefs.saveWarningOption.used";

    /**
     * The key of the user setting to store whether a warning shall be issued when
     * the changed option for exporting preconfigured layouts
     * is used.
     */
    public static final String PREFS_SAVE_WARNING_OPTION_CHANGED
            = "prefs.saveWarningOption.changed";

    /**
     * The key of the user setting to store whether a warning shall be issued when
     * no export option for layouts (that might hold preconfigured layouts)
     * is used.
     */
    public static final String PREFS_SAVE_WARNING_OPTION_NEVER
            = "prefs.saveWarningOption.never";

    /**
     * The key of the user setting to store whether a preview shall be stored.
     */
    public static final String PREFS_FILES_SAVEPREVIEW
            = "prefs.files.savepreview";

    /**
     * The key of the user setting used to store the default settings for using
     * geometry pools on all items in the export settings dialog.
     * Those choices can be overwritten when a file filter switches to another
     * filter state (like when choosing .xml and then .txw excludes geometry).
     */
    public static final String PREFS_SAVE_INCLUDE_GEOMETRY_FILTER = "prefs.save.includeGeometryFilter";

    /**
     * The key of the user setting used to store the current settings for using
     * geometry pools.
     */
    public static final String PREFS_SAVE_INCLUDE_GEOMETRY = "prefs.save.includeGeometry";

    /**
     * The key of the user setting used to store the default settings for using
     * style pools on all items in the export settings dialog.
     * Those choices can be overwritten when a file filter switches to another
     * filter state (like when choosing .xml and then .txw excludes geometry).
     */
    public static final String PREFS_SAVE_INCLUDE_STYLES_FILTER = "prefs.save.includeStylesFilter";

    /**
     * The key of the user setting used to store the current settings for using
     * style pools.
     */
    public static final String PREFS_SAVE_INCLUDE_STYLES = "prefs.save.includeStyles";

    /**
     * The key of the user setting used to store whether the export shall be suppressed
     * after a warning indicating that no user defined rules exist has been issued.
     */
    public final static String PREFS_SAVE_WARNING_RULES = "prefs.saveWarning.rules";

    /**
     * The key of the user setting used to store the default setting 
     * for using rules on all items in the export settings dialog.
     * Those choices can be overwritten when a file filter switches to another
     * filter state (like when choosing .xml and then .txw excludes geometry).
     */
    public final static String PREFS_SAVE_INCLUDE_RULES_FILTER = "prefs.save.includeRulesFilter";

    /**
     * The key of the user setting used to store the current settings 
     * for using rules.
     */
    public final static String PREFS_SAVE_INCLUDE_RULES = "prefs.save.includeRules";

    /**
     * The preference holding a marker whether to show a warning when saving
     * images within a file.
     */
	public final static String PREFS_SAVE_WARNING_IMAGES  = "prefs.saveWarning.images";

    /**
     * The key of the user setting used to store the current settings for using
     * the compression of images within a document.
     */
    public static final String PREFS_SAVE_IMAGES_UNCOMPRESSED
            = "prefs.saveImages.uncompressed";

    /**
     * The key of the user setting used to store the current settings for using
     * the compression of images within a document.
     */
    public static final String PREFS_SAVE_IMAGES_COMPRESSED
            = "prefs.saveImages.compressed";

	/**
     * The key of the user setting used to store the prefered method
     * of image compression.
     */
    public static final String PREFS_SAVE_COMPRESS_IMAGES
            = "prefs.save.compressImages";

    /**
     * The key of the user setting used to store the current settings for saving
     * images within a document.
     */
	public final static String PREFS_SAVE_INCLUDE_IMAGES  = "prefs.save.includeImages";

    /**
     * The preference holding a marker whether to show a warning when saving
     * layouts within a file.
     */
	public final static String PREFS_SAVE_WARNING_LAYOUT  = "prefs.saveWarning.layout";

    /**
     * The key of the user setting used to store the current settings for saving
     * layouts within a document.
     */
	public final static String PREFS_SAVE_INCLUDE_LAYOUT  = "prefs.save.includeLayout";

    /**
     * The key of the user setting used to store the default settings for
     * saving layouts on all items in the export settings dialog.
     * Those choices can be overwritten when a file filter switches to another
     * filter state (like when choosing .xml and then .txw excludes geometry).
     */
    public final static String PREFS_SAVE_INCLUDE_LAYOUTS_FILTER = "prefs.save.includeLayoutsFilter";

    /**
	 * The preference holding a marker whether changes to the view (scaling by zoom
     * or rotation) shall set the document marker (title * notation) to dirty.
     * If false, only changes to the model (nodes, edges) will set the document dirty.
     * If set to true, each zoom and rotation will modify the document (given that the
     * document isn't viewed by a navigator panel).
     */
	public final static String PREFS_COMMON_SET_DIRTY_ON_VIEW_CHANGES = "prefs.common.setDirtyOnViewChanges";

    /**
   * String that is the key of the user property holding the boolean
   * value for our document oriented boolean setting of antialiasing. If
   * used with methods for retrieving user and document settings it's
   * guaranteed to return the default value of @see Document#DEFAULT_ANTIALIASED.
   */
  public final static String PREFS_DOCUMENT_ANTI_ALIAS = "prefs.document.antiAlias";

	/**
   * String that is the key of the user property holding the boolean
   * value for our document oriented boolean setting of XML entity usage. If
   * used with methods for retrieving user and document settings it's
   * guaranteed to return the default value of @see Document#DEFAULT_USE_XML_ENTITIES.
   */
  public final static String PREFS_DOCUMENT_USE_XML_ENTITIES = "prefs.document.useXMLEntities";

	/**
   * String that is the key of the user property holding the setting
   * for using compression with saved files.
   */
  public final static String PREFS_DOCUMENT_COMPRESSION = "prefs.document.compression";

	/**
   * String that is used for indicating the user preference of using no gzip compression.
   */
  public final static String PREFS_DOCUMENT_COMPRESSION_NONE = "prefs.document.compression.none";

	/**
   * String that is used for indicating the user preference that gzip compression shall be used.
   */
  public final static String PREFS_DOCUMENT_COMPRESSION_GZIP = "prefs.document.compression.gzip";

	   /**
   * String that is used to key the user preference of either adjusting the zoom and view
     * after a document is loaded anew or not (preserving zoom level).
   */
  public final static String PREFS_DOCUMENT_ADJUST_VIEW_AFTER_OPEN = "prefs.document.adjustViewAfterOpen";

    /**
     * String that is used to key the user preference specifying the order in which
     * graph elements are rendered.
     */
    public final static String PREFS_DOCUMENT_DRAWINGORDER = "prefs.document.drawingorder";

	/**
   * String that is used to indicate that user setting to use the comparator
     * for drawing order that realises drawing order free (i.e. regardless of
     * elements usage as nodes or edges in the composition tree).
   */
  public final static String PREFS_DOCUMENT_DRAWINGORDER_FREE = "prefs.document.drawingorder.free";

     /**
   * String that is used to indicate that user setting to use the comparator
     * for drawing order of the elements which renders edges on top of nodes.
   */
  public final static String PREFS_DOCUMENT_DRAWINGORDER_NODESFIRST = "prefs.document.drawingorder.nodesfirst";

     /**
   * String that is used to indicate that user setting to use the comparator
     * for drawing order which renders nodes on top of edges.
   */
  public final static String PREFS_DOCUMENT_DRAWINGORDER_EDGESFIRST = "prefs.document.drawingorder.edgesfirst";

    /**
     * The key for the item in the Outliner popup menu
     * (shown on click on a repository/attribute table column header)
     * allowing to sort by column's key ascending.
     */
    public static final String OUTLINER_MENU_SORTASCENDING = "outliner.menu.sortAscending";

   	/**
     * The key for the item in the Outliner popup menu
     * (shown on click on a repository/attribute table column header)
     * allowing to sort by column's key descending.
     */
    public static final String OUTLINER_MENU_SORTDESCENDING = "outliner.menu.sortDescending";

   	/**
     * The key for the label displayed in the directioneditor component.
     * Resolves to "Angle:".
     */
    public static final String COMPONENT_DIRECTIONEDITOR_ANGLELABEL = "component.directionEditor.angleLabel";

    /**
     * The key for the title of the Open Elements dialog.
     */
    public static final String DIALOG_OPENELEMENTS_TITLE = "Dialog.OpenElements.title";

    /**
   * The key for the title of the Open Layouts dialog.
   */
    public static final String DIALOG_OPENLAYOUTS_TITLE = "Dialog.OpenLayouts.title";

     /**
     * The key for the title of the radio button in the Open Elements dialog.
     */
    public static final String DIALOG_OPENELEMENTS_OPTCREATENEWCATEGORY = "Dialog.OpenElements.optCreateNewCat";

  /**
     * The key for the title of the radio button in the Open Layouts dialog.
     */
    public static final String DIALOG_OPENLAYOUTS_OPTCREATENEWCATEGORY = "Dialog.OpenLayouts.optCreateNewCat";

  /**
     * The key for the title of the Incomplete Elements dialog.
     */
    public static final String DIALOG_INCOMPLETEELEMENTS_TITLE = "Dialog.IncompleteElements.title";

  /**
     * The key for the title of the Incomplete Elements warning.
     */
    public static final String DIALOG_INCOMPLETEELEMENTS_TEXT = "Dialog.IncompleteElements.text";

    /**
     * The key for the command that opens the Open Elements dialog.
     */
    public static final String COMMAND_OPENELEMENTS
            = "Command.OpenElements";

  /**
     * The key for the command that opens the Open Layouts dialog.
     */
    public static final String COMMAND_OPENLAYOUTS
            = "Command.OpenLayouts";

    /**
     * The key for the text in exportLayout toolbar's save button.
     */
    public static final String GRAPHLAYOUT_EXPORT
            = "graphlayout.export";

    /**
     * The key for the text in exportLayout toolbar's import button.
     */
    public static final String GRAPHLAYOUT_IMPORT
            = "graphlayout.import";

  /**
   * The key for the title of the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_TITLE
            = "Dialog.ContextSelection.title";

  /**
   * The key for the additional information in the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_TEXT
            = "Dialog.ContextSelection.text";

  /**
   * The key for the string descripting the context name used in the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_CONTEXTNAME
            = "Dialog.ContextSelection.contextName";

  /**
   * The key for the string descripting the "export context" used in the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_EXPORTCONTEXT
            = "Dialog.ContextSelection.exportContext";

  /**
   * The key for the string descripting the "node layouts" used in the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_SELECTNODELAYOUTS
            = "Dialog.ContextSelection.selectNodeLayouts";

  /**
   * The key for the string descripting the "edge layouts" used in the Select Context dialog.
   */
    public static final String DIALOG_CONTEXTSELECTION_SELECTEDGELAYOUTS
            = "Dialog.ContextSelection.selectEdgeLayouts";

	/**
		 * The key for the title of the EditRuleConfig dialog.
		 */
		public static final String DIALOG_EDITRULECONFIG_TITLE = "Dialog.EditRuleConfig.title";

		/**
		 * The key for the information text in the EditRuleConfig dialog.
		 */
		public static final String DIALOG_EDITRULECONFIG_TEXT = "Dialog.EditRuleConfig.text";

    /**
     * The key for the command that opens the EditRuleConfig dialog.
     */
    public static final String COMMAND_EDITRULECONFIG = "Command.EditRuleConfig";

    /**
   * The key for the heading of the general rules category in the EditRuleConfig dialog.
   */
    public static final String DIALOG_EDITRULECONFIG_GENERALRULES = "Dialog.EditRuleConfig.generalRules";

}
