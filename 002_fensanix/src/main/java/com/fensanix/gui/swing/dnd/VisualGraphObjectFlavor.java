/*
 * Data flavor with a custom MIME type under which VisualGraphObjectTransferable offers a
 * VisualGraphObject.
 */
package com.fensanix.gui.swing.dnd;

import java.awt.datatransfer.DataFlavor;

public class VisualGraphObjectFlavor extends DataFlavor
{	
	VisualGraphObjectFlavor()
	{		
		super("graph/visualgraphobject; class=java.io.InputStream", "visualgraphobject flavor");
	}

}
