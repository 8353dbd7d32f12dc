/*
 * Exports a view as a BufferedImage. The configurator prepares the view and supplies the size,
 * renderer, insets and background, VisualGraphImageUtil paints the view, and the configurator
 * resets the view afterwards.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.generic.persistence.Color;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.image.ImageExportConfiguration;
import com.fensanix.graph.view.image.ImageExportViewConfigurator;
import com.fensanix.graph.view.image.ImageExporter;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.render.Renderer;

import java.awt.image.BufferedImage;

public class SwingImageExporter implements ImageExporter {

    public final Object exportImage(VisualGraphView view,
                                    ImageExportViewConfigurator configurator) {
        BufferedImage res = null;

        try {
            Size s = configurator.prepareView(view);
            // A null size skips painting and the method returns null, though the view is still
            // reset.
            if (s != null) {
                int width = s.extensions[0];
                int height = s.extensions[1];

                ImageExportConfiguration conf = configurator.getConfiguration();
                Renderer renderer = conf.getRenderer();
                Boundary inset = conf.getInsets();
                Color bgColor = conf.getBackgroundColor();
                // The toolkit-neutral color is converted through its RGB int value.
                java.awt.Color cBgColor = new java.awt.Color(bgColor.getRGB());

                res = VisualGraphImageUtil.exportToImage(view, width, height, renderer, inset == null ? null
                        : new java.awt.Insets(inset.top, inset.left, inset.bottom, inset.right), cBgColor);
            }
        } finally {
            // This runs even when preparation or painting throws, so the view does not stay
            // prepared after an exception.
            configurator.resetView(view);
        }

        return res;
    }

}
