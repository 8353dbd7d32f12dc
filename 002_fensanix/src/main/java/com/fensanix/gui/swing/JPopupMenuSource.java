/*
 * Supplies a popup menu description for a given context object.
 */
package com.fensanix.gui.swing;

import com.fensanix.gui.component.PopupMenuMarkup;

public interface JPopupMenuSource {
	public PopupMenuMarkup getPopupMenu(Object context);
}
