package com.fensanix.gui.graphdocument;

/**
 * Only events passed to dragEnter and dragExit have a target. For the others, getTargetGraphObject
 * throws.
 */
public interface GraphPanelDragListener {
	/**
	 * Will be called if a drag operation causes a preDrop operation.
	 */
	public void dragPreDrop(GraphPanelDragEvent event);
	
	/**
	 * Will be called if a drag operation causes a drop operation.
	 */
	public void dragDrop(GraphPanelDragEvent event);
	
	/**
	 * Will be called if a drag operation is active.
	 */
	public void dragMove(GraphPanelDragEvent event);
	
	/**
	 * Will be called on enter a visual node during a drag operation.
	 */
	public void dragEnter(GraphPanelDragEvent event);
	
	/**
	 * Will be called on exit a visual node during a drag operation.
	 */
	public void dragExit(GraphPanelDragEvent event);
}
