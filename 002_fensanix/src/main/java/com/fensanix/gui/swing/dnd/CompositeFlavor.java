/*
 * Data flavor with a custom MIME type under which CompositeTransferable offers a Composite.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;

public class CompositeFlavor extends DataFlavor
{	
	CompositeFlavor()
	{		
		super(
				"composite/composite; class=java.io.InputStream", 
				"composite flavor");
	}


}
