/*
 * Receives an in-place editor's outcome; an abort also reports cancellation first.
 */
package com.fensanix.gui.inplaceediting;

public interface InplaceEditorListener {
	public void editingCommitted();
	public void editingCancelled();
	public void editingAborted();
}
