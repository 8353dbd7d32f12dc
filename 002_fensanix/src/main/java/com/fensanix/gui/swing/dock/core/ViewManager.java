package com.fensanix.gui.swing.dock.core;

/**
 * Veto hooks for view actions. View itself asks only canCloseTabPane, in deleteEmptyTabPanes. With
 * no manager set, the close is allowed; a false answer leaves the layout unchanged.
 */
public interface ViewManager 
{
	/**
	 * Ask client for Choice Confirmation of User Split Action. 
	 * 
	 * @param view the view
	 * @param src the src pane
	 * @param des the des pane
	 * @param e the entry
	 * @param splitdir split direction
	 * @return true if it is allowed to split
	 */
	public boolean canSplit(View view, TabPane src, TabPane des, TabEntry e, int splitdir);	
	
	/**
	 * Ask client for choice confirmation of user DnD action.
	 * 
	 * @param view View from where entry comes.
	 * @param src TabPane from where entry comes.
	 * @param des TabPane where Entry is inserted.
	 * @param e entry that is dragged.
	 * @return True if allowed
	 */
	public boolean canMoveTabEntry( View view, TabPane src, TabPane des, TabEntry e);


	/**
	 * Ask client for choice confirmation if the tabpane may be closed or not.
	 * 
	 * @param view the view
	 * @param pane the containter that is going to be closed.
	 * @return True if allowed
	 */
	public boolean canCloseTabPane( View view, TabPane pane);

	/**
	 * Ask client for choice confirmation of closing a tab entry.
	 * 
	 * @param view the view
	 * @param pane the parent of the TabEntry 
	 * @param entry that is going to be closed.
	 * @return True if allowed
	 */
	public boolean canCloseTabEntry(View 	view,  
									TabPane pane,
				                    TabEntry entry);
}
