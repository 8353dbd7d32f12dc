/*
 * Data flavor with a custom MIME type under which VisualNodeTransferable offers a VisualNode.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;

public class VisualNodeFlavor extends DataFlavor
{	
	VisualNodeFlavor()
	{		
		super("graph/visualnode; class=java.io.InputStream", "visualnode flavor");
	}

}
