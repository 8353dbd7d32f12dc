package com.fensanix.gui.swing.dock.core;

/**
 * ViewEvent is a basic event class for all kind of view editing events.
 * A single event stores the view, the event type, the involved
 * TabEntry and the involved TabPane.
 */

public final class ViewEvent
{
	/**
	 * ENTRY_ADDED Constant indicating that an entry has be added 
	 */
	public static final int ENTRY_ADDED = 0;

	/**
	 * ENTRY_REMOVED Constant indicating that an entry has be removed
	 */
	public static final int ENTRY_REMOVED = 1;

	/**
	 * ENTRY_ACTIVATED Constant indicating that an entry has be activated
	 */
	public static final int ENTRY_ACTIVATED = 2;
	
	/**
	 * ENTRY_REACTIVATED Constant indicating that an entry has be reactivated
	 */
	public static final int ENTRY_REACTIVATED = 3;
	
	/**
	 * TABPANE_MAXIMIZED Constant indicating that an tab-panel has been maximized.
	 */
	public static final int TABPANE_MAXIMIZED = 4;

	/**
	 * TABPANE_MINIMIZED Constant indicating that an tab-panel has been minimized.
	 */
	public static final int TABPANE_MINIMIZED = 5;

	/**
	 * SPLIT_OCCURED Constant indicating that an tab-panel has been split.
	 */
	public static final int SPLIT_OCCURED = 6;	

	/**
	 * All fields are final. The event type is not checked here; an unknown type fails only in
	 * toString.
	 */
	private final View view;
	private final int eventType;
	private final TabEntry entry;
	private final TabPane tabPane;

	/**
	 * Constructor
	 * @param view the view that has launched the event
	 * @param eventType type of the event
	 * @param entry the involved entry, may be null
	 * @param tabPane the involved tabpane, may be null
	 */
	public ViewEvent(View view, int eventType, TabEntry entry, TabPane tabPane)
	{
		super();
		this.view = view;
		this.eventType = eventType;
		this.entry = entry;
		this.tabPane = tabPane;	
	}

	
	/**
	 * Return the view of the event.
	 * @return View source
	 */
	public final View getView()
	{
		return view;
	}
	
	/**
	 * Return the type of the event.
	 * @return event type
	 */
	public final int getEventType()
	{
		return eventType;
	}
	
	/**
	 * Return the entry involved in the event.
	 * @return the involved entry, may be null
	 */
	public final TabEntry getEntry()
	{
		return entry;
	}
	
	public final TabPane getTabPane()
	{
		return tabPane;
	}
	
	/**
	 * Throws IllegalStateException for any type other than the seven constants above.
	 */
	public String toString()
	{
		String typename = null;

		switch(eventType) {
		  case ENTRY_ADDED:
		  	typename = "Entry Added";
	  		break;
		
		  case ENTRY_REMOVED:
		  	typename = "Entry Removed";
		  	break;
		
		  case ENTRY_ACTIVATED:
		    typename = "Entry Activated";
		    break;

		  case ENTRY_REACTIVATED:
			typename = "Entry Reactivated";
			break;

          case TABPANE_MAXIMIZED:
		    typename = "TabPane Maximized";
		    break;

		  case TABPANE_MINIMIZED:
		    typename = "TabPane Minimized";
		    break;
		    
		  case SPLIT_OCCURED:
		    typename = "Split occured";
		    break;
		    		    
		  default:
			throw new IllegalStateException("unknown event.");
		}
		
	    // Only the view, the type name and the entry name are printed. The tab pane is left out.
	    return "ViewEvent { view=" + TabUtil.ptr8(this.view) + ", " +
	    			   "type=" + "\"" + typename + "\"" + ", "+
		               "entryname=" + "\"" + (entry == null ? "null" : entry.getName()) + "\"" +
		           " }";	    			   

	}
}
