/*
 * Renders a VisualGraphView into AWT images. getPreferredSize measures the composites' bounds in
 * pixels. Every renderToImage overload fills in defaults (no renderer, no fitting or centering,
 * white background, no anti-aliasing) and ends in the full overload. That overload temporarily
 * rewrites the view's scale and viewport values, calls exportToImage, and restores the values in a
 * finally block. exportToImage paints the view as currently configured onto a new RGB image with
 * insets.
 */
package com.fensanix.gui.swing.graph;

import com.fensanix.composite.CompositeBBoxOperations;
import com.fensanix.composite.CompositeViewOperations;
import com.fensanix.composite.CompositeViewRuler;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.math.Matrix33D;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.graphics.render.RendererConfigurationUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * Utility class for rendering VisualGraphView instances into
 * <code>java.awt.Image</code> instances.
 * 
 */
public class VisualGraphImageUtil {

    private VisualGraphImageUtil() {}
    
    /**
     * The composite bounding box, or a fixed 0..1000 square when there are no composites, is
     * mapped through the reference coordinate system's transform for the view bounds and then
     * snapped to whole pixels.
     */
    public static final Size getPreferredSize(final VisualGraphView view) {
        final Boundary res;
        if (view.getCompositeCount() > 0) {
        	BoundingBox box = CompositeViewOperations.getViewBoundingBox(view, 1023);

        	res = new Boundary(
        			box.coordsX[0],
        			box.coordsY[0],
        			box.coordsX[1],
        			box.coordsY[1]);
        } else {
            res = new Boundary(0, 0, 1000, 1000);
        }

        // Ensure we use a view transform-less boundary
        final CoordinateSystem refCoord = view.getReferenceCoordinateSystem();
        final Boundary viewBox = view.getBoundingBox();
        final Transform2D viewTransform = refCoord.getTransform2D(
                viewBox.left,
                viewBox.right,
                viewBox.top,
                viewBox.bottom);
        final double[] buf = new double[4];
        buf[0] = res.left;
        buf[1] = res.top;
        buf[2] = res.right;
        buf[3] = res.bottom;
        viewTransform.apply(buf);

        // Calculate potential fractions needed when rounding values
        final double wFrac = buf[0] - Math.floor(buf[0]);
        final double hFrac = buf[1] - Math.floor(buf[1]);
        // Round values so that w&h are integer
        res.left = (int)Math.floor(buf[0]);
        res.top = (int)Math.floor(buf[1]);
        // The right edge loses the same fraction the left edge dropped before it is rounded up,
        // which keeps the span intact: left 10.3 and right 50.8 become 10 and ceil(50.5) = 51.
        res.right = (int)Math.ceil(buf[2] - wFrac);
        res.bottom = (int)Math.ceil(buf[3] - hFrac);

        final Size ret = new Size(res.getWidth() + 1, res.getHeight() + 1);
        return ret;
    }

    /**
     * Rendering at the preferred size makes scaleX and scaleY in the full overload both come out
     * as 1.
     */
    public static final BufferedImage renderToImage(final VisualGraphView view,
                                                    final Insets insets) {
        final Size s = getPreferredSize(view);
        BufferedImage ret = renderToImage(view,
                                          s.extensions[0],
                                          s.extensions[1],
                                          insets);
        return ret;
    }

    /**
     * The null renderer makes the full overload create a DefaultRenderer with stroke zooming
     * enabled.
     */
    public static final BufferedImage renderToImage(final VisualGraphView view,
                                                    final int width,
                                                    final int height,
                                                    final Insets insets) {
        BufferedImage ret = renderToImage(view, width, height, null, insets);
        return ret;
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
                                                    final int width,
                                                    final int height,
                                                    final Renderer renderer,
                                                    final Insets insets) {
        BufferedImage ret = renderToImage(view, width, height, renderer, insets, false);
        return ret;
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
            final int width,
            final int height,
            final Renderer renderer,
            final Insets insets,
            final boolean fitToSize) {
    	BufferedImage ret = renderToImage(view, width, height, renderer, insets, fitToSize,
    			false, false, null);
    	return ret;
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
            final int width,
            final int height,
            final Insets insets,
            final boolean fitToSize) {
    	BufferedImage ret = renderToImage(view, width, height, null, insets, fitToSize,
    			false, false, null);
    	return ret;
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
            final int width,
            final int height,
            final Renderer renderer,
            final Insets insets,
            final boolean fitToSize,
            final boolean centered,
            final boolean useViewTransform) {
    	BufferedImage ret = renderToImage(view, width, height, renderer, insets, fitToSize,
    			centered, useViewTransform, null);
    	return ret;
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
    		final int width,
    		final int height,
    		final Renderer renderer,
    		final Insets insets,
    		final boolean fitToSize,
    		final boolean centered,
    		final boolean useViewTransform,
    		final Transform2D usedTransform) {
    	return renderToImage(view, width, height, renderer, insets, fitToSize,
    			centered, useViewTransform, usedTransform, java.awt.Color.white);
    }
    
    public static final BufferedImage renderToImage(final VisualGraphView view,
    		final int width,
    		final int height,
    		final Renderer renderer,
    		final Insets insets,
    		final boolean fitToSize,
    		final boolean centered,
    		final boolean useViewTransform,
    		final Transform2D usedTransform,
    		final java.awt.Color backgorundColor) {
    	return renderToImage(view, width, height, renderer, insets, fitToSize,
    			centered, useViewTransform, usedTransform, backgorundColor, false);
    }
    		
    
    /**
     * Draws the view into an image of width by height, or the fitted size, by scaling the
     * preferred size to it, optionally centering the content. A non-null usedTransform receives
     * the transform built from the scale, start point, view transform and insets of this render.
     * Returns null only when centering needs a view transform that cannot be inverted.
     */
    public static final BufferedImage renderToImage(final VisualGraphView view,
                                                    final int width,
                                                    final int height,
                                                    final Renderer renderer,
                                                    final Insets insets,
                                                    final boolean fitToSize,
                                                    final boolean centered,
                                                    final boolean useViewTransform,
                                                    final Transform2D usedTransform,
                                                    final java.awt.Color backgorundColor,
                                                    final boolean antiAliasing) {
        final BufferedImage res;

			// A caller-supplied renderer is used as is; only its anti-aliasing setting changes,
			// and only when it differs, and the finally block puts it back.
			final Renderer curRenderer = (renderer != null) ? renderer : new DefaultRenderer();

			if (renderer == null) {
				/*
				 * If we create the renderer we need to enable stroke zooming
				 * explicitly
				 */
				RendererConfigurationUtil.setBoolean(curRenderer
						.getConfiguration(), "stroke_zoom", true);
			}
			final RendererConfiguration rendererConf = curRenderer.getConfiguration();
			final boolean oldAntialias = RendererConfigurationUtil.getBoolean(rendererConf, "anti_aliasing");
			if(antiAliasing != oldAntialias){
				RendererConfigurationUtil.setBoolean(rendererConf, "anti_aliasing", antiAliasing);
			}
            
			BoundingBox vbox = null;
			final Boundary vboundary;

			// The bounds rule is the same as in getPreferredSize; the top-left corner becomes the
			// viewport origin, which centering may move below.
			if (view.getCompositeCount() > 0) {
				vbox = CompositeViewOperations.getViewBoundingBox(view, 1023);
				vboundary = new Boundary(vbox.coordsX[0], vbox.coordsY[0],
						vbox.coordsX[1], vbox.coordsY[1]);
            } else {
                vboundary = new Boundary(0, 0, 1000, 1000);
            }

            // !!! Thread unsafe, but we must ensure we get back into the
            // same state as we left.
            // Therefore store old viewvalues and reset them after actual
            // painting has finished
            double startX = vboundary.left;
            double startY = vboundary.top;

            final double[] oldViewportValues = view.getViewportValues();
            // These are fresh arrays of the same length; only slots 0 to 3 are set, and the rest
            // stay 0.
            final double[] viewportValues = new double[oldViewportValues.length];

            final double[] oldViewValues = view.getViewValues();
            final double[] viewValues = new double[oldViewValues.length];

			// These are declared outside the try because the usedTransform step after the finally
			// block reads them.
			double scaleX;
			double scaleY;

			try {
				// If we do no explicit resizing paint will clip to current
				// visible area
				view.disableEvents(64);

				final Size finalSize = getPreferredSize(view);
				int w = width;
				int h = height;

				// Fitting keeps the aspect ratio: for a preferred size of 200x100 and a request of
				// 300x300, sx = 1.5, sy = 3 and s = 1.5, which gives w = 300 and h = 150.
				if (fitToSize) {
					final double sx = width / (double) finalSize.extensions[0];
					final double sy = height / (double) finalSize.extensions[1];
					final double s = Math.min(sx, sy);
					w = (int) Math.floor(finalSize.extensions[0] * s);
					h = (int) Math.floor(finalSize.extensions[1] * s);
				}

				// With centering the image keeps the full requested 300x300 and the content sits
				// inside it; otherwise the image shrinks to the content size of 300x150.
				final int imgW = centered ? width : w;
				final int imgH = centered ? height : h;
					
				// Without fitting the two scales can differ: the same 200x100 content in a 300x300
				// image gets 1.5 horizontally and 3 vertically.
				scaleX = w / ((double) finalSize.extensions[0]);
				scaleY = h / ((double) finalSize.extensions[1]);
				// The scales go into slots 2 and 3 of the view values with slots 0 and 1 zeroed,
				// and they are set before the view transform is read for centering.
				viewValues[2] = scaleX;
				viewValues[3] = scaleY;
				viewValues[0] = 0;
				viewValues[1] = 0;
				view.setViewValues(viewValues);
				
				// Half the spare pixels on each axis (0 and 75 in the example) are mapped back
				// through the inverted view transform. Subtracting the mapped origin leaves the
				// offset in view units, and moving the start point back by it shifts the content
				// right and down.
				if (centered && useViewTransform) {
					Transform2D transform = view.getViewTransform(null);
					double[] buf = new double[4];
					buf[0] = (imgW - w) / 2.0;
					buf[1] = (imgH - h) / 2.0;
					buf[2] = 0;
					buf[3] = 0;
					// When inversion fails the render ends with null, and the finally block still
					// restores the view.
					try {
						transform.invert();
						transform.apply(buf);
						final double deltaX = buf[0] - buf[2];
						final double deltaY = buf[1] - buf[3];
						startX -= deltaX;
						startY -= deltaY;
					} catch (Exception e) {
						// Falls Transform nicht invertierbar, abbrechen.
						return null;
					}
				}

				// The viewport uses unit scale with its origin at the possibly shifted start
				// point, so all scaling comes from the view values.
				viewportValues[2] = 1;
				viewportValues[3] = 1;
				viewportValues[0] = startX;
				viewportValues[1] = startY;
				view.setViewportValues(viewportValues);

				res = exportToImage(view, imgW, imgH, curRenderer, insets, backgorundColor);
			} finally {
				// Reset values to old ones
				view.setViewValues(oldViewValues);
				// Restoration runs on success, on an exception and on the early null return;
				// events are re-enabled only after both value arrays are back.
				view.setViewportValues(oldViewportValues);
				view.enableEvents(64);
				if(antiAliasing != oldAntialias){
					RendererConfigurationUtil.setBoolean(rendererConf, "anti_aliasing", oldAntialias);
				}
			}
		// This runs after restoration, so the view transform read here is the caller's own and not
		// the temporary scale.
		if (usedTransform != null) {
			// This maps onto the temporary pixel grid by scaling, then shifting the start point to
			// 0,0; for example, startX 50 with scaleX 2 gives an x offset of -100.
			final Transform2D viewportTransform = new Transform2D(scaleX, 0, -(startX * scaleX), 0, scaleY, -(startY * scaleY));
			final Transform2D targetTransform = view.getViewTransform(null);
			final Matrix33D mC = targetTransform.getMatrix33D();
			// Entries 2 and 5 are the translation slots, as the constructor above fills them, so
			// clearing them keeps only the linear part of the view transform.
			mC.matrix[2] = 0;
			mC.matrix[5] = 0;
			targetTransform.set(mC);
			viewportTransform.combine(targetTransform);
			final Matrix33D matrixTransform = viewportTransform.getMatrix33D();
			// The combined translation is scaled by the view transform's diagonal entries 0 and 4,
			// then shifted by the left and top insets where the picture starts in the image.
			matrixTransform.matrix[2] = matrixTransform.matrix[2]
					* targetTransform.getMatrix33D().matrix[0]
					+ (insets != null ? insets.left : 0);
			matrixTransform.matrix[5] = matrixTransform.matrix[5]
					* targetTransform.getMatrix33D().matrix[4]
					+ (insets != null ? insets.top : 0);
			viewportTransform.set(matrixTransform);
			// The result is copied into the caller's object, which serves as an output parameter.
			usedTransform.set(viewportTransform);
		}
        return res;
    }

    /**
     * Paints the view with its current view and viewport values onto a new opaque RGB image of
     * width plus the left and right insets by height plus the top and bottom insets, with drawing
     * clipped to the inner area. The renderer must not be null, because its configuration is read
     * directly.
     */
    public static final BufferedImage exportToImage(final VisualGraphView view,
                                                    final int width,
                                                    final int height,
                                                    final Renderer renderer,
                                                    Insets insets,
                                                    final java.awt.Color backgorundColor) {
    	// Null insets mean no border; reassigning the parameter lets later code read the fields
    	// without checks.
    	if (insets == null) {
    		insets = new Insets(0,0,0,0);
    	}
        final BufferedImage img =
            new BufferedImage(width + (insets.left + insets.right),
                              height + (insets.top + insets.bottom),
                              BufferedImage.TYPE_INT_RGB);
        final Graphics g = img.getGraphics();
        // The whole image, insets included, is filled with the background before the clip limits
        // drawing to the inner area.
        g.setColor(backgorundColor);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());

        BoundingBox vbox = CompositeViewOperations.getViewBoundingBox(view, 1023);
        final Boundary vboundary = new Boundary(vbox.coordsX[0], vbox.coordsY[0],
                vbox.coordsX[1], vbox.coordsY[1]);
        Transform2D viewTransform = view.getViewTransform(null);
        if (viewTransform != null) {
            CompositeBBoxOperations.transform(viewTransform, vboundary);
        }

        // The selection-marker setting is saved here, forced to TRUE while drawing, and restored
        // in the finally block, where any error during restoring is ignored.
        Attribute suppressMarker = renderer.getConfiguration().getAttribute("suppress_selection_marker");
        Boolean oldSuppressMarker = (Boolean)suppressMarker.getValue();

        int dx = insets.left;
        int dy = insets.top;
        CompositeViewRuler ruler = view.getRuler();
        // A visible ruler moves the drawing origin up and left by the ruler size; for example,
        // insets of 10 with a 20 pixel ruler give dx = dy = -10.
        if (ruler.isVisible()) {
        	int rulerSize = ruler.getSize();
            dx -= rulerSize;
            dy -= rulerSize;
        }

        // Store actual clip to restore it lateron
        Shape oldClip = null;
        Device dev = null;
        try {
        	// The previous clip is kept so the finally block can restore it before disposing the
        	// graphics.
        	oldClip = g.getClip();
        	g.setClip(
        			insets.left,
        			insets.top,
                    img.getWidth() - (insets.left + insets.right),
                    img.getHeight() - (insets.top + insets.bottom)
        	);
        	
            g.translate(dx, dy);

            // disable interactive clipping
            view.enableClipping(false);
            suppressMarker.setValue(Boolean.TRUE);
            // combined draw flags
            final int drawFlags = 2147475455;

            // The device wraps the graphics; it is initiated before drawing and is disposed in the
            // finally block only if it was obtained.
            dev = AWTDevice.getDevice(g);
            dev.initiate();
            // >>> DEBUG
            if (dev instanceof AWTDevice && ((AWTDevice)dev).getDeviceStatistics() != null) {
                ((AWTDevice)dev).getDeviceStatistics().clear();
            }
            // <<< DEBUG

            view.draw(renderer, dev, null, drawFlags);

            // >>> DEBUG
            if (dev instanceof AWTDevice && ((AWTDevice)dev).getDeviceStatistics() != null) {
                ((AWTDevice)dev).getDeviceStatistics().dump();
            }
            // <<< DEBUG 
        } catch (IllegalValueException ive) {
        } catch (ConstraintViolationException cve) {
        } finally {
            if (dev != null) {
                dev.dispose();
            }
            try {
                suppressMarker.setValue(oldSuppressMarker);
            } catch (Exception e) {
            }
            // The translation is undone and the old clip restored, then interactive clipping on
            // the view is switched on regardless of its earlier state.
            g.translate(-dx, -dy);
            // reset old clip
            g.setClip(oldClip);
            // reenable interactive clipping
            view.enableClipping(true);
            g.dispose();
        }

        // Try to free as many resources as we can
        img.flush();

        // If drawing threw one of the two caught exceptions, the image is still returned with its
        // background and whatever was drawn before the failure.
        return img;
    }
}
