/*
 * Bit-flag file type codes shared by the filters and previews: the single types are powers of two
 * from 4 to 512, and TYPE_RASTER ORs five of them into 124.
 */
package com.fensanix.gui.swing.dialog.graphfilechooser;

public interface GraphFileConstants {
	int TYPE_CUSTOM = 0;
	int TYPE_GRAPHFILE = 1;
	int TYPE_SVG = 2;

	// extended types	
	int TYPE_RASTER_BITMAP = 4;
	int TYPE_RASTER_JPEG = 4*2;
	int TYPE_RASTER_GIF = 4*2*2;
	int TYPE_RASTER_PNG = 4*2*2*2;
	int TYPE_TEMPLATES = 4*2*2*2*2;
	int TYPE_ELEMENTS = 4*2*2*2*2*2;
	int TYPE_LAYOUTS = 4*2*2*2*2*2*2;
	int TYPE_ALL_FILES = 4*2*2*2*2*2*2*2;
	
	// combined types
	int TYPE_RASTER = TYPE_RASTER_BITMAP | TYPE_RASTER_GIF | TYPE_RASTER_JPEG | TYPE_RASTER_PNG | TYPE_TEMPLATES;
	
	
}
