// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.view.image;

import com.fensanix.graph.view.VisualGraphView;

public interface ImageExporter {
    Object exportImage(VisualGraphView view, ImageExportViewConfigurator configurator);
}
