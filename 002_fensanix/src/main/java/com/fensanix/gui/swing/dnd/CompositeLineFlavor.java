/*
 * Data flavor with a custom MIME type under which CompositeLineTransferable offers a
 * CompositeLine.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;

public class CompositeLineFlavor extends DataFlavor
{	
	CompositeLineFlavor()
	{		
		super(
				"composite/compositeline; class=java.io.InputStream", 
				"compositeline flavor");
	}


}
