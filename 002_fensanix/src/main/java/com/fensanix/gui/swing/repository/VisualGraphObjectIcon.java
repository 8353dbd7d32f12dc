/*
 * Builds a small Swing icon that draws a visual graph node or edge scaled to fit a fixed pixel
 * box. The geometry-computing constructor deep-copies the object and builds a linear coordinate
 * system sized to the box minus a margin. It then measures the copy's composite, picks a fitting
 * scale with chooseScale and moves the composite so it is centred. paintIcon rebuilds the same
 * margin-based transform, multiplies in that scale, temporarily overrides the renderer's view
 * scale and draws the copy, then puts graphics and renderer state back. The renderer is created
 * lazily on first paint unless one was set.
 */
package com.fensanix.gui.swing.repository;

import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeLine;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.coordinate.ScaleUtilities;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualNode;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.CoordinateOperations;
import com.fensanix.graphics.ScaleValues;
import com.fensanix.graphics.Size;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.graphics.render.RendererConfigurationUtil;
import com.fensanix.gui.swing.icon.Icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * VisualGraphObjectIcon
 * <p/>
 * This implementation of an Icon draws a visual representation of a VisualGraphObject into the icon.
 */
public class VisualGraphObjectIcon extends com.fensanix.gui.swing.icon.Icon{
   /**
    * The object paintIcon draws; in the geometry-computing constructor it is a deep copy whose
    * composite has already been repositioned.
    */
   private final VisualGraphObject visualObject;
   /**
    * Its transform maps the object's coordinates onto the icon's pixel area inside the margin.
    */
   private CoordinateSystem coordinateSystem;
   /**
    * Factor applied on top of the coordinate transform when painting, either passed in or derived
    * from the object's size by chooseScale.
    */
   private final double scale;
   private Renderer renderer;
   /**
    * Pixel inset on every side, used both when building the transform here and when painting.
    */
   private final int margin;

   /**
    * Constructor
    *
    * @param visualObject
    * @param scale        : the <em>additional</em> scale factor for the icons VisualObject
    * @param coordinateSystemDescription
    * @param width
    * @param height
    */
   public VisualGraphObjectIcon(VisualGraphObject visualObject,final double scale, CoordinateSystem coordinateSystemDescription, int width, int height) {
      // Takes the object, scale and coordinate system as given with a fixed margin of 2, so
      // nothing is measured, moved or copied.
      super(width, height);
      this.visualObject = visualObject;
      this.scale = scale;
      coordinateSystem = coordinateSystemDescription;
      margin = 2;
   }

   public VisualGraphObjectIcon(VisualGraphObject visualObject, double scale, CoordinateSystem cds){
      // Defaults the icon to 32 by 32 pixels.
      this(visualObject, scale, cds, 32, 32);
   }

   public VisualGraphObjectIcon(VisualGraphObject visualObject) {
      // Chains to the 32 by 32 size with margin 2, so the scale and coordinate system are derived
      // from the object.
      this(visualObject, 32, 32);
   }

   /**
    * Constructor to generate icon from visual graph object without a pre-defined
    * coordinate system
    *
    * @param visualObject to draw
    * @param width
    * @param height
    */
   public VisualGraphObjectIcon(VisualGraphObject visualObject, int width, int height) {
      this(visualObject, width, height, 2);
   }

   /**
    * Derives coordinate system and scale from the object; it must be a VisualNode or VisualEdge,
    * otherwise a RuntimeException follows the copy.
    */
   public VisualGraphObjectIcon(VisualGraphObject visualObject, int width, int height, int margin){
      super(width, height);
      // Don't alter original object as this is displayed in GUI when using repository
      margin = Math.min(Math.min(width, height)/3, Math.max(1, margin));
      // The margin was clamped just above to at least 1 and at most a third of the smaller side,
      // with integer division: at 32 by 32 a margin of 2 stays 2, 0 becomes 1 and 20 becomes 10.
      this.margin = margin;
      this.visualObject = visualObject.deepCopy();
      // Axis extents are computed from the area inside the margin, e.g. 28 by 28 pixels for a 32
      // pixel icon with margin 2.
      double[] values = CoordinateSystemMetric.SOLE_CSMETRIC.computeCoordinateSystemValues(
                                            width - margin * 2, height - margin * 2);

      try {
         // Builds a linear scale from 0 to values[0] horizontally and 0 to values[1] vertically; a
         // parse failure is swallowed and leaves coordinateSystem null.
         coordinateSystem =
             CoordinateSystemPool.parse(
                       CoordinateSystemUtilities.
                                    getCanonicalDescription(
                                     ScaleUtilities.getCanonicalDescription(
                                      "Lin", 0, values[0]
                                     ),
                                     ScaleUtilities.getCanonicalDescription(
                                      "Lin", 0, values[1]
                                     )
                                    )
             );
      } catch (CoordinateSystemParseException ex){
         //avoid logging. do nothing
      }
      // Maps the coordinate system onto pixels margin to width minus margin and margin to height
      // minus margin; here it only serves to adjust the composite before measuring it.
      Transform2D t2D = coordinateSystem.getTransform2D(margin, width - margin, margin, height - margin);


      if (this.visualObject instanceof VisualNode) {

         ///////////////////////// make sure that the icon CDS scale to a nice size

         Size compSize;
         VisualNode visNode = (VisualNode) this.visualObject;
         Composite curComposite = visNode.getComposite();
         ScaleValues def = new ScaleValues(1.0, 1.0);
         // Unit scale values make getSize below report the node's size under the icon transform
         // alone.
         curComposite.adjustGeometry(t2D, def);
         compSize = curComposite.getSize();

         int extension0 = compSize.extensions[0];
         int extension1 = compSize.extensions[1];
         // Negative half extents, so adding them to a centre point gives the location that centres
         // the node there.
         int offsetX = (int) Math.round(extension0 * -0.5);
         int offsetY = (int) Math.round(extension1 * -0.5);

         double scale1 = values[0] / extension0;
         double scale2 = values[1] / extension1;

         // The smaller ratio wins so both axes fit: values 100 by 100 with extensions 200 by 50
         // give ratios 0.5 and 2, so scale is 0.5. A zero extension makes its ratio infinite and
         // the other axis decides.
         this.scale = chooseScale(scale1, scale2);
         // The viewbox centre is divided by scale because painting multiplies by scale again; with
         // the numbers above the location is (100 - 100, 100 - 25) = (0, 75).
         curComposite.setLocation(
             //offsetX + center point of icon viewbox
             new Coordinate((int) Math.round(values[0] / 2.0 * (1 / this.scale) + offsetX),
                            (int) Math.round(values[1] / 2.0 * (1 / this.scale)+ offsetY)
                           )
         );

      }
      else if (this.visualObject instanceof VisualEdge){
         VisualEdge visEdge =(VisualEdge)this.visualObject;
         // The edge's composite must be a CompositeLine; anything else fails with a
         // ClassCastException.
         CompositeLine compEdge =(CompositeLine)visEdge.getComposite();
         compEdge.adjustGeometry(t2D,new ScaleValues(1.0,1.0));
         Boundary compBounds = compEdge.getBoundingBox();
         // Adds a fixed 450 units to each dimension of the bounding box, so the fitted scale is
         // lower than the bare box would give.
         int boundingWidth = compBounds.getWidth()+2*50+350;
         int boundingHeight = compBounds.getHeight()+2*50+350;
         double scale1 = values[0] / boundingWidth;
         double scale2 = values[1] / boundingHeight;
         this.scale = chooseScale(scale1, scale2);
         // Needs at least one coordinate, since the range starts from lineCoord[0].
         Coordinate[] lineCoord = compEdge.getCoordinates();
         int minX = lineCoord[0].getX();
         int maxX = lineCoord[0].getX();
         int minY = lineCoord[0].getY();
         int maxY = lineCoord[0].getY();

         for (int i=0 ; i < lineCoord.length ; i++)
         {
            maxX = Math.max (maxX, lineCoord[i].getX());
            maxY = Math.max (maxY, lineCoord[i].getY());
            minX = Math.min (minX, lineCoord[i].getX());
            minY = Math.min (minY, lineCoord[i].getY());
         }
         
         // Midpoint of the coordinates' range, e.g. points spanning x 0 to 100 and y 0 to 40 give
         // (50, 20).
         double lineCoordMiddleX = (minX + maxX) / 2.0;
         double lineCoordMiddleY = (minY + maxY) / 2.0;


         // Moves that midpoint to the origin and then to the viewbox centre in unscaled units;
         // both steps are translations, so their order does not change the result.
         Transform2D adjustToCenter=Transform2D.createTranslation(
             -lineCoordMiddleX,
             -lineCoordMiddleY
         );

         adjustToCenter.combine(Transform2D.createTranslation(
             values[0] / 2.0 * (1 / this.scale),
             values[1] / 2.0 * (1 / this.scale)
         ));

         // Shifts the line points in the array and writes them back to the composite.
         CoordinateOperations.transform(adjustToCenter, lineCoord);
         compEdge.setCoordinates(lineCoord);

         // Reference coordinates, when present, get the same shift so they stay aligned with the
         // line points.
         lineCoord = compEdge.getReferenceCoordinates();
         if(lineCoord != null) {
            CoordinateOperations.transform(adjustToCenter, lineCoord);
            compEdge.setReferenceCoordinates(lineCoord);
         }

      }
      else {
         throw new RuntimeException("Unknown type of VisualGraphObject!");
      }
   }

   /**
    * Synchronized because painting temporarily rewrites the view scale in the renderer's
    * configuration.
    */
   public synchronized void paintIcon(Component c, Graphics g, int dx, int dy) {
      if (visualObject != null){
         Graphics2D g2d = (Graphics2D) g;

         // The caller's antialiasing hint is kept so the finally block can restore it.
         Object hintAntialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

         //save Clip. NOTE: do NOT do this within the translation section
         Shape shape = g.getClip();

         //redefine scaling in renderer
         Renderer r = getRenderer();
         // Current view scales, 1.0 when absent, are remembered to be written back after drawing.
         RendererConfiguration config = r.getConfiguration();
         double originalXScale = 1.0;
         double originalYScale = 1.0;
         if (RendererConfigurationUtil.contains(config, "view_scale_x")){
            originalXScale = RendererConfigurationUtil.getDouble(config, "view_scale_x");
         }
         if (RendererConfigurationUtil.contains(config, "view_scale_y")){
            originalYScale = RendererConfigurationUtil.getDouble(config, "view_scale_y");
         }
         try {
             // Clips to the icon area inset one pixel per side, intersected with the existing
             // clip, then moves the origin to the icon's corner.
             g.clipRect(dx + 1, dy + 1, getWidth()-2, getHeight()-2);
            g.translate(dx, dy);

            final double sc = 0.925;
            // The renderer's view scale follows the icon scale at 92.5 percent, e.g. 0.5 becomes
            // 0.4625.
            RendererConfigurationUtil.setDouble(config, "view_scale_x", scale * sc);
            RendererConfigurationUtil.setDouble(config, "view_scale_y", scale * sc);

            //redefine transformation to scale icon's visual graph object
            Transform2D t2D = coordinateSystem.getTransform2D(margin, getWidth() - margin, margin, getHeight() - margin);
            // Entries 0 and 4 are the diagonal terms of the 3 by 3 matrix, so both axes are
            // scaled, matching the division by scale used for centring in the constructor.
            t2D.getMatrix33D().matrix[0] *= scale;
            t2D.getMatrix33D().matrix[4] *= scale;

            final Device dev = AWTDevice.getDevice(g2d);
            // The device wraps the Graphics2D; it is initiated before drawing and disposed right
            // after.
            dev.initiate();

            this.visualObject.getBaseComposite().draw(r,
                                                dev,
                                                t2D);
            dev.dispose();
            // The configuration ends with the view scales it had before this paint.
            RendererConfigurationUtil.setDouble(config, "view_scale_x", originalXScale);
            RendererConfigurationUtil.setDouble(config, "view_scale_y", originalYScale);
         }
         finally {
            //undo translation. NOTE: !!! no short cuts here, do NOT use !!!
            g.translate(-dx,-dy);

            //undo clip.
            g.setClip(shape);

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hintAntialiasing);

         }
      }
   }

   /**
    * First use creates a DefaultRenderer with hairline strokes forced on; later calls return the
    * same renderer unless setRenderer replaces it.
    */
   public Renderer getRenderer() {
      if (renderer == null) {
         renderer = new DefaultRenderer();
         RendererConfiguration conf = renderer.getConfiguration();
          RendererConfigurationUtil.setBoolean(conf, "stroke_force_hairline", true);

      }
      return renderer;
   }

   /**
    * Sets the renderer for this real VGO icon. Default is the simple zero-width line renderer
    * @param renderer
    */
   public void setRenderer(Renderer renderer){
      // Passing null makes getRenderer build a new default renderer at the next paint.
      this.renderer=renderer;
   }

   /**
    * Returns the smaller ratio for ordinary numbers: 0.5 and 2 give 0.5, 3 and 1.5 give 1.5.
    * Comparisons with NaN are false, so if either ratio is NaN, 1.0 is returned.
    */
   private final double chooseScale(double scale1, double scale2){
      double scale = 1.0;
      if ((scale1 >= 1.0 && scale2 >= 1.0) ||
          (scale1 < 1.0 && scale2 < 1.0)){
         if (scale1 >= scale2){
            scale = scale2;
         }
         else {
            scale = scale1;
         }
      }
      else {
         if (scale1 <=1.0 && scale2 >=1.0){
            scale = scale1;
         }
         else if (scale1 >=1.0 && scale2 <=1.0){
            scale = scale2;
         }
         else {
            scale = 1.0;
         }
      }
      return scale;
   }
}
