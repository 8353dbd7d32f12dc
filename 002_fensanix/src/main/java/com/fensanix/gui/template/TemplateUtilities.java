/*
 * Converts the geometry of composites and their drawing primitives into integer
 * GeometryItemCoordinates in the frame given by the composite hierarchy, and offers small helpers
 * for unique names and file paths. Each primitive-specific overload flattens its points into an
 * interleaved x,y double array and runs applyHierarchyTransform on it in place. It then truncates
 * the values to int and splits them into separate x and y arrays. getCoordinates(BaseComposite,
 * Primitive) picks the overload by runtime type, while toCoordinateSystem turns the extent of a
 * coordinate set into a linear coordinate-system spec parsed by CoordinateSystemPool. Apart from
 * the string constants, the class holds no state.
 */
package com.fensanix.gui.template;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeView;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.geometry.DefaultGeometryItemCoordinates;
import com.fensanix.composite.geometry.GeometryItemCoordinates;
import com.fensanix.composite.util.CompositeHierarchyPath;
import com.fensanix.composite.util.CompositeHierarchyUtilities;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.view.VisualGraphObjectComposite;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.Coordinate;
import com.fensanix.graphics.Primitive;
import com.fensanix.graphics.primitive2D.Ellipse2D;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.graphics.primitive2D.Line2D;
import com.fensanix.graphics.primitive2D.Line2DModel;
import com.fensanix.graphics.primitive2D.Polygon2D;
import com.fensanix.graphics.primitive2D.Polyline2D;
import com.fensanix.graphics.primitive2D.Rect2D;

import java.io.File;
import java.util.List;

public class TemplateUtilities {

  public static final String TEMPLATESTITLE = "TemplatesTitle";

  public static final String TEMPLATES = "Templates";

  public static final String TEMPLATE = "Template";

  public static final String NAME = "Name";

  /**
   * Private so the all-static class cannot be instantiated.
   */
  private TemplateUtilities() {
    super();
  }

  /**
   * Returns name unchanged if it is not in names; otherwise appends " (n)" with the smallest n
   * from 1 up that is free, e.g. a list holding "A" and "A (1)" gives "A (2)". With reserve set,
   * name is added first, so the plain name counts as taken and a suffix is always produced; names
   * must then be modifiable.
   */
  public static String createUniqueName(List names, String name,
      boolean reserve) {
    int i = 0;
    String newName = name;
    if (reserve) {
      names.add(name);
    }
    while (names.contains(newName)) {
      newName = name + " (" + ++i + ")";
    }
    // Undoes the temporary add; List.remove drops only the first occurrence, so an entry that was
    // already present before the call stays in the list.
    if (reserve && names.contains(name)) {
      names.remove(name);
    }
    return newName;
  }

  /**
   * Builds a linear coordinate system spanning the bounding extent of all points, e.g. points
   * (2,5) and (10,1) give "x=Lin[min=2;max=10],y=Lin[min=1;max=5]". With zero points the extremes
   * stay at Integer.MAX_VALUE for min and Integer.MIN_VALUE for max and are written into the spec
   * as they are.
   */
  public static CoordinateSystem toCoordinateSystem(
      GeometryItemCoordinates gItemCoordinates) {
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    for (int i = 0; i < gItemCoordinates.getCoordinateCount(); i++) {
      // Index 0 of each point is x and index 1 is y.
      int[] coords = gItemCoordinates.getCoordinate(i);
      minX = Math.min(coords[0], minX);
      maxX = Math.max(coords[0], maxX);
      minY = Math.min(coords[1], minY);
      maxY = Math.max(coords[1], maxY);
    }
    CoordinateSystem csys = null;
    // If the spec fails to parse, the exception is swallowed and null is returned.
    try {
      csys = CoordinateSystemPool.parse("x=Lin[min=" + minX + ";" + "max="
          + maxX + "]," + "y=Lin[" + "min=" + minY + ";max=" + maxY + "]");
    } catch (CoordinateSystemParseException ce) {}

    return csys;
  }

  /**
   * Returns two points, (left,top) and (right,bottom), of the composite's bounding box. The
   * hierarchy transform is taken from the container rather than the composite itself, and is
   * skipped when there is no container or the container is a CompositeView; any other container
   * must be a VisualGraphObjectComposite or the cast throws ClassCastException.
   */
  public static GeometryItemCoordinates getCoordinates(BaseComposite composite) {
    Boundary boundary = composite.getBoundingBox();
    double[] coords = new double[] { boundary.left, boundary.top,
        boundary.right, boundary.bottom };
    if ((composite.getBaseCompositeContainer() != null)
        && !(composite.getBaseCompositeContainer() instanceof CompositeView)) {
      applyHierarchyTransform((VisualGraphObjectComposite) composite
          .getBaseCompositeContainer(), coords);
    }
    // The int casts truncate toward zero, so -2.7 becomes -2 and 3.9 becomes 3.
    return new DefaultGeometryItemCoordinates(new int[] { (int) coords[0],
        (int) coords[2] }, new int[] { (int) coords[1], (int) coords[3] });
  }

  /**
   * The checks run in the order shown, so an object matching more than one type goes to the first
   * match. Any other type throws IllegalArgumentException, and a null primitive throws
   * NullPointerException from getClass.
   */
  public static GeometryItemCoordinates getCoordinates(
      BaseComposite composite, Primitive canvasPrimitiveObject) {
    if (canvasPrimitiveObject instanceof Ellipse2D) {
      return getGeometryItemCoordinates(composite,
          (Ellipse2D) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Label2D) {
      return getGeometryItemCoordinates(composite,
          (Label2D) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Rect2D) {
      return getGeometryItemCoordinates(composite,
          (Rect2D) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Polygon2D) {
      return getGeometryItemCoordinates(composite,
          (Polygon2D) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Line2DModel) {
      return getGeometryItemCoordinates(composite,
          (Line2DModel) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Line2D) {
      return getGeometryItemCoordinates(composite,
          (Line2D) canvasPrimitiveObject);
    }
    else if (canvasPrimitiveObject instanceof Polyline2D) {
      return getGeometryItemCoordinates(composite,
          (Polyline2D) canvasPrimitiveObject);
    }
    else {
      throw new IllegalArgumentException("Unkown primitive type: "
          + canvasPrimitiveObject.getClass().getName());
    }
  }

  /**
   * Every coordinate of the line is transformed, not just its two ends.
   */
  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Line2D line) {
    Coordinate[] coordinates = line.getCoordinates();
    final double[] doubles = toInterleavedDoubles(coordinates);
    applyHierarchyTransform(composite, doubles);
    final int[][] coords = toIntCoordinateArrays(doubles);
    return new DefaultGeometryItemCoordinates(coords[0], coords[1]);
  }

  /**
   * Only the two corners (left,top) and (right,bottom) are kept.
   */
  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Rect2D rect) {
    double[] coords = new double[] { rect.getLeft(), rect.getTop(),
        rect.getRight(), rect.getBottom() };
    applyHierarchyTransform(composite, coords);
    return new DefaultGeometryItemCoordinates(new int[] { (int) coords[0],
        (int) coords[2] }, new int[] { (int) coords[1], (int) coords[3] });
  }

  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Polyline2D line) {
    Coordinate[] coordinates = line.getCoordinates();
    final double[] doubles = toInterleavedDoubles(coordinates);
    applyHierarchyTransform(composite, doubles);
    final int[][] coords = toIntCoordinateArrays(doubles);
    return new DefaultGeometryItemCoordinates(coords[0], coords[1]);
  }

  /**
   * The result holds the start point first and the end point second.
   */
  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Line2DModel line) {
    Coordinate start = line.getStartingCoordinate();
    Coordinate end = line.getEndingCoordinate();
    double[] coords = new double[] { start.getX(), start.getY(), end.getX(),
        end.getY() };
    applyHierarchyTransform(composite, coords);
    return new DefaultGeometryItemCoordinates(new int[] { (int) coords[0],
        (int) coords[2] }, new int[] { (int) coords[1], (int) coords[3] });
  }

  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Label2D shape) {
    double[] coords = new double[] { shape.getLeft(), shape.getTop(),
        shape.getRight(), shape.getBottom() };
    applyHierarchyTransform(composite, coords);
    return new DefaultGeometryItemCoordinates(new int[] { (int) coords[0],
        (int) coords[2] }, new int[] { (int) coords[1], (int) coords[3] });
  }

  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Ellipse2D shape) {
    double[] coords = new double[] { shape.getLeft(), shape.getTop(),
        shape.getRight(), shape.getBottom() };
    applyHierarchyTransform(composite, coords);
    return new DefaultGeometryItemCoordinates(new int[] { (int) coords[0],
        (int) coords[2] }, new int[] { (int) coords[1], (int) coords[3] });
  }

  /**
   * When segment types exist, the reference coordinates are transformed the same way and passed on
   * with them. Without segment types, only the vertices are returned.
   */
  public static GeometryItemCoordinates getGeometryItemCoordinates(
      BaseComposite composite, Polygon2D polygon) {
    Coordinate[] coordinates = polygon.getCoordinates();
    int[] segmentTypes = polygon.getSegmentTypes();
    if (segmentTypes != null) {
      double[] doubles = toInterleavedDoubles(coordinates);
      applyHierarchyTransform(composite, doubles);
      final int[][] coords = toIntCoordinateArrays(doubles);
      Coordinate[] referenceCoordinates = polygon.getReferenceCoordinates();
      double[] referenceDoubles = toInterleavedDoubles(referenceCoordinates);
      applyHierarchyTransform(composite, referenceDoubles);
      final int[][] referenceCoords = toIntCoordinateArrays(referenceDoubles);
      return new DefaultGeometryItemCoordinates(coords[0], coords[1],
          referenceCoords[0], referenceCoords[1], segmentTypes);
    }
    else {
      double[] doubles = toInterleavedDoubles(coordinates);
      applyHierarchyTransform(composite, doubles);
      final int[][] coords = toIntCoordinateArrays(doubles);
      return new DefaultGeometryItemCoordinates(coords[0], coords[1]);
    }
  }

  /**
   * Splits interleaved values into x and y int arrays with truncation, e.g. [1.9, 2.0, 3.5, 4.2]
   * gives x {1,3} and y {2,4}. With an odd length, the last value is ignored.
   */
  private static int[][] toIntCoordinateArrays(double[] doubles) {
    final int[][] coords = new int[2][doubles.length / 2];
    int offset = 0;
    for (int i = 0; i < coords[0].length; i++) {
      coords[0][i] = (int) doubles[offset++];
      coords[1][i] = (int) doubles[offset++];
    }
    return coords;
  }

  /**
   * Produces x0,y0,x1,y1,... from the coordinate components, the layout that
   * applyHierarchyTransform and toIntCoordinateArrays expect.
   */
  private static double[] toInterleavedDoubles(Coordinate[] coordinates) {
    final double[] doubles = new double[coordinates.length * 2];
    final int[] x = getComponents(coordinates, 0);
    final int[] y = getComponents(coordinates, 1);
    int offset = 0;
    for (int i = 0; i < coordinates.length; i++) {
      doubles[offset++] = x[i];
      doubles[offset++] = y[i];
    }
    return doubles;
  }

  private static void applyHierarchyTransform(BaseComposite composite,
      double[] coords) {
    // Callers pass x,y pairs and read the results back from the same array, because the transform
    // is applied in place and nothing is returned.
    CompositeHierarchyPath pth = CompositeHierarchyUtilities
        .getCompositeHierarchyFor(composite);
    Transform2D transform = pth.buildTransform(1);
    transform.apply(coords);
  }

  /** Convenience method to extract components of coordinates */
  public static int[] getComponents(Coordinate[] coords, int component) {
    // Callers use component 0 for x and 1 for y; a null entry in coords throws
    // NullPointerException.
    int[] result = new int[coords.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = coords[i].components[component];
    }
    return result;
  }

  /**
   * Joins location and fileName with File.separator, adding the separator only when location does
   * not already end with it, e.g. "/data" and "a.xml" give "/data/a.xml" where the separator is
   * "/". A null or empty location returns fileName alone.
   */
  public static String getFileLocation(String location, String fileName) {
    String result = null;
    if (location == null || location.length() == 0) {
      result = fileName;
    }
    else if (location.endsWith(File.separator)) {
      result = location + fileName;
    }
    else {
      result = location + File.separator + fileName;
    }
    return result;
  }

}
