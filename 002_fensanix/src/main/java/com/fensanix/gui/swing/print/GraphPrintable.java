/*
 * Renders one tile of a multi-page printout of a visual graph view: each instance holds one column
 * and row of a grid of columnCount by rowCount pages, and print() draws that tile's background,
 * header, footer, graph content and optional dotted cut lines into the page's imageable area.
 * print() calls getClipRect, which sets the shared clipHeight field, before printView, whose
 * transform computations read that field; isEmptyPage keeps the same order to test whether the
 * tile would show any composite. printView picks a classic or a quality-scaled path by a global
 * configuration flag and temporarily changes the view's grid transform, printer scale, paint,
 * printing hints and device flags, setting them back afterwards. For non-printer graphics the
 * drawn page is cached in an offscreen image created through the static referenceComponent, which
 * must be set before such a call.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.BaseCompositeIterator;
import com.fensanix.composite.Composite;
import com.fensanix.composite.CompositeViewGrid;
import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.BBoxOperations;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.FormatItem;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;

/**
 * Class representing a printable class used for printing the visual graph view.
 */
class GraphPrintable implements Printable {

  // reference component used to create and draw the offscreen image
  static Component referenceComponent;

  // The visual graph view to be printed
  private VisualGraphView graphView;

  // Column number of page which broker wants to print
  private int column;
  // Row number of page which broker wants to print
  private int row;
  // The number of Columns in the view
  private int columnCount;
  // The number of Rows in the view
  private int rowCount;

  /**
   * Offsets in the view's units; both printing paths multiply them by the unit scales to shift the
   * drawing, and intersectsContent adds them to the tile's clip region.
   */
  private int offsetX;
  private int offsetY;

  /**
   * Scale minimum and maximum of the view's coordinate system, truncated to ints; rebuilt by
   * updatePageBounds and used both as the area scaled onto pages and as the divisor in
   * intersectsContent.
   */
  private Boundary pageBounds;

  /**
   * Per-unit sizes; times the page format scale they give the unit scales sx and sy, and divided
   * by the view's zoom they give the render sizes.
   */
  private double unitWidth;
  private double unitHeight;

  /**
   * Height of the content area between header and footer, written only by getClipRect; the clip
   * size and the row offset of the page box depend on it.
   */
  private double clipHeight = 0;

  /**
   * Controls whether print() draws the dotted cut lines; changed through setDrawBorder.
   */
  private boolean borderEnabled;

  // number of pages of the book, set by SwingPrintContext.createBook
  int pageCount;

  // row and column dotted lines
  static Stroke stroke = AWTDevice.createAWTStroke(1,
      StrokeFormat.createPattern(4, 1, null));

  /**
   * When true, the matching device flip is inhibited while printing regardless of orientation;
   * otherwise orientation alone decides.
   */
  boolean inhibitLT2RBFlip = false;
  boolean inhibitYFlip = false;

  /**
   * Cached rendering of the last non-printer page, reused while the clip rectangle is unchanged.
   */
  private Image offscreenImage;
  /**
   * Clip rectangle the cached image was drawn for; starts empty, so the first screen call always
   * draws.
   */
  private Rectangle lastClipRect = new Rectangle();

  /**
   * Stores the grid position and scaling of this tile; graphView is assigned first because
   * updatePageBounds reads its coordinate system.
   */
  public GraphPrintable(VisualGraphView gv, int numberOfGridColumns,
                        int numberOfGridRows, int col, int row,
                        int offsetISOx, int offsetY, double unitWidth,
                        double unitHeight) {

    graphView = gv;
    columnCount = numberOfGridColumns;
    rowCount = numberOfGridRows;
    column = col;
    this.row = row;

    updatePageBounds();

    this.unitWidth = unitWidth;
    this.unitHeight = unitHeight;

    this.offsetX = offsetISOx;
    this.offsetY = offsetY;
  }

  /**
   * Takes the page bounds from the coordinate system's scale range, dimension 0 for x and 1 for y;
   * values are cast to int, so fractions are dropped.
   */
  private void updatePageBounds() {
    CoordinateSystem coords = graphView.getCoordinateSystem();
    pageBounds = new Boundary((int)coords.getScaleMinimum(0), (int)coords.getScaleMinimum(1),
                              (int)coords.getScaleMaximum(0),
                              (int)coords.getScaleMaximum(1));
  }

  /**
   * Releases the offscreen image and recomputes the page bounds.
   */
  public void invalidateOffscreen() {
    // Flushing frees the image's resources; nulling it forces print() to build a new image on the
    // next screen call.
    if (offscreenImage != null) {
      offscreenImage.flush();
      offscreenImage = null;
    }

    updatePageBounds();
  }

  /**
   * Print the specified page into the given {@link java.awt.Graphics}
   * context in the specified format.
   * @param g The context into which the page is drawn.
   * @param pageFormat The size and orientation of the page being drawn.
   * @param page The zero based index of the page to be drawn.
   * @return always PAGE_EXISTS
   */
  public int print(Graphics g, PageFormat pageFormat, int page) {

    // The cast requires a CustomPageFormat; any other PageFormat throws ClassCastException here.
    CustomPageFormat cpf = (CustomPageFormat) pageFormat;

    int transx = (int) cpf.getImageableX();
    int transy = (int) cpf.getImageableY();

    // Moves the origin to the imageable area so that all later drawing, header at y 0 included, is
    // relative to the printable region.
    g.translate(transx, transy);
    // Kept because g is reassigned to the offscreen graphics below, while the translation has to
    // be undone on the graphics that received it.
    Graphics targetGraphics = g;

    
    // Read after the translation, so it is in page coordinates; it sizes the offscreen image and
    // is passed to the border drawing.
    Rectangle clipBounds = g.getClipBounds();

    try {
      
      // Reset so that no value from an earlier page survives; getClipRect then sets it for this
      // page.
      clipHeight = 0;

      Rectangle clipRect = getClipRect(cpf);

      // Printer graphics are drawn directly each time, without the offscreen cache.
      if(g instanceof PrinterGraphics) {

        Device device = AWTDevice.getDevice(g);
        device.initiate();

        drawBackground(cpf, g, clipRect);

        drawHeader(g, cpf, page+1);
        drawFooter(g, cpf, page+1);

        printView(g, device, clipRect, cpf);

        if(drawBorder()) {
          drawScissorBorder(cpf, clipBounds, g);
        }

        // Releases the device obtained above once everything for this page has been drawn.
        device.dispose();

      } else {

        // Cache hit needs both a live image and the same clip rectangle as the last drawing; the
        // page number is not part of the test.
        if((offscreenImage != null) && clipRect.equals(lastClipRect)) {

          g.drawImage(offscreenImage, 0, 0, referenceComponent);

        } else {

          // Drops any old image before a new one replaces it.
          invalidateOffscreen();

          Graphics pg = g;
          lastClipRect = clipRect;
          // The image has the size of the translated clip bounds and uses referenceComponent to
          // create it, so that field must be non-null here.
          offscreenImage = referenceComponent.createImage(clipBounds.width,
                                                          clipBounds.height);
          g = offscreenImage.getGraphics();

          // A white fill gives the image the paper colour; drawBackground skips white for this
          // reason.
          g.setColor(Color.white);
          g.fillRect(0, 0, clipBounds.width, clipBounds.height);

          Device device = AWTDevice.getDevice(g);
          device.initiate();

          drawBackground(cpf, g, clipRect);

          drawHeader(g, cpf, page+1);
          drawFooter(g, cpf, page+1);

          printView(g, device, clipRect, cpf);

          if(drawBorder()) {
            drawScissorBorder(cpf, clipBounds, g);
          }

          // Copies the finished image to the original graphics at the imageable origin; the same
          // steps as the printer branch ran on the image before this.
          pg.drawImage(offscreenImage, 0, 0, referenceComponent);

          device.dispose();
          g.dispose();

        }
      }

    } finally {
      // Runs even if drawing throws, so the caller's graphics keep their original origin.
      targetGraphics.translate(-transx, -transy);
    }

    // Page exists
    return 0;
  }

  /**
   * Fills the content rectangle with the view's paint colour only when shaded background is
   * requested.
   */
  private void drawBackground(CustomPageFormat cpf, Graphics g, Rectangle clipRect) {
    if ( cpf.printShadedBackground() ) {
      PaintFormat pf = graphView.getPaint();
      // Masking drops the alpha byte, e.g. 0xFF336699 becomes 0x336699; pure white 0xFFFFFF is
      // skipped because the page is already white.
      int bkgdColor = pf.getColor() & 0x00ffffff;

      if (bkgdColor != 0x00ffffff) {
        g.setColor(new Color(bkgdColor));
        g.fillRect(0, 0, clipRect.width, clipRect.height);
      }
    }
  }

  /**
   * Adds one to the imageable width, e.g. 451.0 gives 452.0; every horizontal layout here uses
   * this value.
   */
  private double getPageWidth(BasePageFormat bpf) {
    return (bpf.getImageableWidth()+1);
  }

  private double getPageHeight(BasePageFormat bpf) {
    return (bpf.getImageableHeight()+1);
  }

  /**
   * Draws dotted lines only on edges shared with a neighbouring tile, so outer page edges stay
   * clean; the stroke and colour are restored at the end.
   */
  protected void drawScissorBorder(BasePageFormat cpf, Rectangle clipRect,
      Graphics g) {

    Graphics2D g2D = (Graphics2D) g;
    Stroke s;
    s = g2D.getStroke();
    g2D.setStroke(stroke);
    Color oldColor = g2D.getColor();
    g2D.setColor(Color.black);

    int pw = (int) Math.floor(getPageWidth(cpf));
    int ph = (int) Math.floor(getPageHeight(cpf));

    // Header height is floored to int, while getClipRect rounds it up with ceil.
    int headerOffset = cpf.hasHeader() ? (int) Math.floor(
        getMaximumHeightDouble(cpf.getHeader(), cpf)) : 0;

    // Without a footer the offset is 1, so the bottom line is drawn at ph - 1 inside the page
    // rather than on its edge.
    int footerOffset = cpf.hasFooter() ? (int) Math.floor(
        getMaximumHeightDouble(cpf.getFooter(), cpf)) : 1;

    // Top cut line only below the first row, at y = headerOffset + 1; right line only left of the
    // last column, at x = pw - 1; bottom line above the last row; left line right of the first
    // column at x = 0.
    if (row > 0) {
      g2D.drawLine(1, headerOffset+1, pw-1, headerOffset+1);
    }
    if (column < columnCount - 1) {
      g2D.drawLine(pw - 1, headerOffset, pw - 1, ph-footerOffset);
    }
    if (row < rowCount - 1) {
      g2D.drawLine(0, ph-footerOffset, pw, ph-footerOffset);
    }
    if (column > 0) {
      g2D.drawLine(0, headerOffset, 0, ph - footerOffset);
    }

    g2D.setColor(oldColor);
    g2D.setStroke(s);
  }

  /**
   * Computes the content area and, as a side effect, sets clipHeight; e.g. imageable height 647
   * gives ph 648, header 12.5 and footer 10 give y = 13, clipHeight = 625.5 and height 626.
   */
  protected Rectangle getClipRect(BasePageFormat cpf) {
    Rectangle clipRect = new Rectangle(0, 0, 0, 0);

    double pw = getPageWidth(cpf);
    double ph = getPageHeight(cpf);

    double height;
    if (cpf.hasHeader()) {
      height = getMaximumHeightDouble(cpf.getHeader(), cpf);
      // The top is rounded up so the content never overlaps header text.
      clipRect.y = (int) Math.ceil(height);
      ph -= height;
    }

    if (cpf.hasFooter()) {
      height = getMaximumHeightDouble(cpf.getFooter(), cpf);
      ph -= height;
    }

    // Stored unrounded so the row offsets in the transform computations keep the fractional part.
    clipHeight = ph;

    clipRect.height = (int) Math.ceil(clipHeight);
    clipRect.width = (int) Math.ceil(pw);

    return clipRect;
  }

  /**
   * Width comes from the string's bounds, while height comes from max ascent plus max descent, so
   * every string in one font gets the same height whatever its glyphs.
   */
  protected static Rectangle2D getStringBounds(Font font, String text,
                                             Graphics g) {
    FontMetrics fm = g.getFontMetrics(font);
    Rectangle2D bounds = fm.getStringBounds(text, g);
    Rectangle2D.Double result = new Rectangle2D.Double(bounds.getX(),
        bounds.getY(), bounds.getWidth(),
        fm.getMaxAscent() + fm.getMaxDescent());
    return result;
  }

  protected void drawHeader(Graphics g, BasePageFormat cpf, int page) {

    if (cpf.hasHeader()) {

      drawItems(cpf.getHeader(), g, 0, page, pageCount, cpf);

    }
  }

  protected void drawFooter(Graphics g, BasePageFormat cpf, int page) {

    if (cpf.hasFooter()) {

      // Places the footer band at its bottom, e.g. page height 648 and footer height 10 give y =
      // 639, rounded up when drawn.
      double y = getPageHeight(cpf)+1-getMaximumHeightDouble(
          cpf.getFooter(), cpf);

      drawItems(cpf.getFooter(), g, (int) Math.ceil(y), page, pageCount, cpf);
    }
  }

  /**
   * Obtains the maximum text height in pixel for a set of items.
   *
   * @param  items   Set of items.
   * @param  g       The graphics context; might be {@code null}.
   */
  public static int getMaximumHeight(FormatItem[] items, Graphics g,
                                     BasePageFormat bpf) {
    // The graphics argument is not used; the double height is truncated, e.g. 12.7 gives 12.
    return (int) getMaximumHeightDouble(items, bpf);
  }

  /**
   * Obtains the maximum text height in pixel for a set of items.
   *
   * @param  items   Set of items.
   */
  public static double getMaximumHeightDouble(FormatItem[] items,
                                              BasePageFormat bpf) {
    // Requires a CustomPageFormat, whose maximum scaled font size over the items serves as the
    // band height.
    return ((CustomPageFormat) bpf).getMaximumScaledFontSize(items);
  }

  public boolean isEmptyPage(BasePageFormat pf) {

    Rectangle clipRect = getClipRect(pf);

    TransformedInfo tri;

    // use the new printing scaling
    if(PrintConfiguration.USE_NEW_PRINT_SCALING) {

    // The scaled-path box is computed with factor 1 here, because only its position and size for
    // the content test matter, not quality scaling.
    tri = computeScaledTransformInfo(pf, clipRect, 1, 1);

    // use the old printing scaling
    } else {
      tri = computeTransformInfo(pf, clipRect);
    }

    if(!intersectsContent(tri.boundingBox, pf)) {
      return true;
    }

    return false;
  }

  /**
   * Draws items 0, 1 and 2 of the set left aligned, centred and right aligned, so the array needs
   * at least three entries; region is the top y of the band and page is one-based.
   */
  void drawItems(FormatItem[] itemSet, Graphics g, int region, int page,
                 int totalNumPages, BasePageFormat bpf) {

    FontFormat f;
    Font awtFont;
    Double maxHeight = null;

    Rectangle2D sb;
    double curX;

    String itemText;

    double ph = -1;
    double pw = getPageWidth(bpf);

    g.setColor(Color.black);

    // Draw at left

    if ( (itemText = itemSet[0].getText()) == null) {
      // A null text is treated as empty and that position is skipped.
      itemText = "";
    }

    if (itemText.length() != 0) {

      f = itemSet[0].getFont();
      f = bpf.getScaledFont(f);

      awtFont = AWTDevice.lookupAWTFont(f);
      if (g instanceof PrinterGraphics) {
        // On printer graphics the font is re-derived at the item's unscaled size; the screen keeps
        // the size scaled by the page format.
        awtFont = awtFont.deriveFont( (float) (itemSet[0]).getFont().getSize());
      }

      g.setFont(awtFont);

      // Placeholders in the text are resolved with the current page and the total from pageCount.
      String resolvedText = PrintUtil.replaceIdentifier(
          itemText,
          page, totalNumPages);

      // Baseline at region plus ascent puts the top of the text at the band's top.
      g.drawString(resolvedText, 0, region + g.getFontMetrics(awtFont).getAscent());

    }
    // Draw in center

    if ( (itemText = itemSet[1].getText()) == null) {
      itemText = "";
    }
    if (itemText.length() != 0) {

      f = itemSet[1].getFont();
      f = bpf.getScaledFont(f);

      awtFont = AWTDevice.lookupAWTFont(f);
      if (g instanceof PrinterGraphics) {
        awtFont = awtFont.deriveFont( (float) (itemSet[1]).getFont().getSize());
      }

      g.setFont(awtFont);
      String resolvedText = PrintUtil.replaceIdentifier(
          itemText,
          page, totalNumPages);
      sb = getStringBounds(g.getFont(), resolvedText, g);

      // Centres in the full page width, e.g. pw 452 and text width 100 give x = 176.
      curX = (pw - sb.getWidth()) / 2;

      g.drawString(resolvedText, (int) curX, (region +
                                               g.getFontMetrics(awtFont).
                                               getAscent()));

    }

    // Draw at right

    if ( (itemText = itemSet[2].getText()) == null) {
      itemText = "";
    }

    if (itemText.length() != 0) {

      f = itemSet[2].getFont();
      f = bpf.getScaledFont(f);

      awtFont = AWTDevice.lookupAWTFont(f);
      if (g instanceof PrinterGraphics) {
        awtFont = awtFont.deriveFont( (float) (itemSet[2]).getFont().getSize());
      }

      g.setFont(awtFont);
      String resolvedText = PrintUtil.replaceIdentifier(
          itemText,
          page, totalNumPages);
      sb = getStringBounds(g.getFont(), resolvedText, g);

      // Right aligns to the page width, e.g. pw 452 and width 100 give x = 352.
      curX = (pw - sb.getWidth());

      g.drawString(resolvedText, (int) curX, (region +
                                               g.getFontMetrics(awtFont).
                                               getAscent()));

    }

  }

  public boolean drawBorder() {
    return borderEnabled;
  }

  public void setDrawBorder(boolean border) {
    borderEnabled = border;
  }

  protected void printView(Graphics g, Device device, Rectangle clipRect,
                           BasePageFormat pf) {

    // set attendPrintingHints for printing, restored afterwards
    boolean wasAttend = graphView.getAttendPrintingHints();

    // Printing hints are attended only when subgraph backgrounds are not printed; the previous
    // value is restored in the finally block even if printing throws.
    graphView.setAttendPrintingHints(! pf.printSubgraphBackground());
    try {
      // use the new printing scaling
      if(PrintConfiguration.USE_NEW_PRINT_SCALING) {
        printViewScaled(g, device, clipRect, pf);

      // use the old printing scaling
      } else {
        printViewClassic(g, device, clipRect, pf);
      }

    } finally {
      graphView.setAttendPrintingHints(wasAttend);
    }
  }

  private void printViewClassic(Graphics g, Device device, Rectangle clipRect,
                         BasePageFormat pf) {

    // The classic path moves the graphics itself and leaves the device transform unchanged.
    TransformedInfo tri = computeTransformInfo(pf, clipRect);

    double pw = tri.pageWidth;
    double sx = tri.unitScaleX;
    double sy = tri.unitScaleY;
    double renderWidth = tri.renderWidth;
    double renderHeight = tri.renderHeight;

    BoundingBox box = tri.boundingBox;

    Renderer r;

    Rectangle oldClipRect;

    oldClipRect = g.getClipBounds();
    if(oldClipRect ==null){
      oldClipRect = clipRect;
    }
    Rectangle refinedClipRect = clipRect.intersection(oldClipRect);

    // The clip is the intersection of the content area and any existing clip, capped at the page
    // width and the content height.
    int w = (int) Math.min(pw, refinedClipRect.width);
    int h = (int) Math.min(clipHeight, refinedClipRect.height);

    g.setClip(refinedClipRect.x, refinedClipRect.y, w, h);

    // Shifts by the offsets in page units, e.g. offsetX 100 and sx 0.5 give tx = -50.
    int tx = (int) Math.round( -offsetX * sx);
    int ty = (int) Math.round( -offsetY * sy);

    g.translate(tx, ty);

    Transform2D contextT = graphView.getGrid().getContextTransform();
    double printerScale = graphView.getGrid().getPrinterScale();
    PaintFormat oldPaint = graphView.getPaint();
    try {

      // Landscape and other non-zero orientations inhibit the left-top to right-bottom flip;
      // orientation 0 inhibits the Y flip; the finally block clears the same flags.
      if (inhibitLT2RBFlip || pf.getOrientation() != 0) {
        device.setInhibitLT2RBFlip(true);
      }
      if (inhibitYFlip || pf.getOrientation() == 0) {
        device.setInhibitYFlip(true);
      }

      // Render sizes here are the view-to-print zoom values computed in computeTransformInfo.
      r = PrintUtil.getRenderer(pf, renderWidth, renderHeight);

      // Without shaded background the view paint is cleared while drawing and then set back to the
      // value it had before.
      if(! pf.printShadedBackground()) {
        graphView.setPaint(PaintFormat.DEFAULT_PAINT_FORMAT_NULL);
      }

      // Grid printing maps the page box to the grid origin with printer scale 1; the saved
      // transform and scale are put back in finally.
      if (pf.isGridPrinting()) {

        Transform2D ct = internalCreatePrintContextTransform(box, null);
        CompositeViewGrid gv = graphView.getGrid();
        gv.setContextTransform(ct);
        gv.setPrinterScale(1.0);
      }

      // Grid printing prints to unlimited depth; otherwise a large fixed depth is used.
      int depth = pf.isGridPrinting() ? Integer.MAX_VALUE : 2147475455; //a big number

      graphView.print(r, device, null, box, depth);

    } finally {
      CompositeViewGrid gv = graphView.getGrid();
      gv.setContextTransform(contextT);
      gv.setPrinterScale(printerScale);

      if (inhibitLT2RBFlip || pf.getOrientation() != 0) {
        device.setInhibitLT2RBFlip(false);
      }
      if (inhibitYFlip || pf.getOrientation() == 0) {
        device.setInhibitYFlip(false);
      }

      // Undoes the shift and clip set above so the caller's later drawing, such as the border, is
      // not limited to this area.
      g.translate( -tx, -ty);
      g.setClip(oldClipRect.x, oldClipRect.y, oldClipRect.width, oldClipRect.height);
    }

    // Puts back the paint cleared above after the view has been printed.
    if(! pf.printShadedBackground()) {
      graphView.setPaint(oldPaint);
    }
  }


  private void printViewScaled(Graphics g, Device device, Rectangle clipRect,
                         BasePageFormat pf) {

    int oi, ox, oy;                    // used to calculate orientation matrix indexes

    Transform2D oldT = device.getTransform();

    // A zero first matrix entry marks a rotated device transform; then scales sit at indices 3 and
    // 1 and translations swap between 5 and 2, otherwise scales are at 0 and 4 and the x
    // translation at 2.
    oi = oldT.getMatrix33D().matrix[0] == 0 ? 1 : 0;
    ox = oi != 0 ? 3 : 0;
    oy = oi != 0 ? 1 : 4;
    oi = oi != 0 ? 5 : 2;

    // Content is laid out six times larger in the view and drawn with a device scale six times
    // smaller, so text and shapes are computed at finer resolution at the same size.
    double qualityScale = 6.0;

    double sx2 = oldT.getMatrix33D().matrix[ox];    // printer scale x
    double sy2 = oldT.getMatrix33D().matrix[oy];    // printer scale y

    // use the new printing scaling
    Transform2D t = new Transform2D(oldT); // the printer device transform
    ////////// the new scaled printer device transform
    t.getMatrix33D().matrix[ox] /= qualityScale;
    // E.g. a device scale of 4.0 becomes about 0.667, and times the view scale of 6 it still gives
    // 4.0 overall.
    t.getMatrix33D().matrix[oy] /= qualityScale;
    //////////

    ////////// the new scale view transform (used as context transform)
    Transform2D vt = new Transform2D(graphView.getViewTransform(null));
    // The view transform gets a pure scale of six; zeroing indices 2 and 5 drops its translation
    // so the page box alone positions the content.
    vt.getMatrix33D().matrix[0] = qualityScale;
    vt.getMatrix33D().matrix[4] = qualityScale;
    vt.getMatrix33D().matrix[2] = 0.0;
    vt.getMatrix33D().matrix[5] = 0.0;

    TransformedInfo tri = computeScaledTransformInfo(pf, clipRect,
                                              qualityScale,
                                              qualityScale);

    double pw = tri.pageWidth;
    double sx = tri.unitScaleX;
    double sy = tri.unitScaleY;
    // Render sizes are multiplied by the quality factor to match the enlarged view transform.
    double renderWidth = tri.renderWidth*qualityScale;
    double renderHeight = tri.renderHeight*qualityScale;

    BoundingBox box = tri.boundingBox;

    Renderer r;

    Rectangle oldClipRect;

    oldClipRect = g.getClipBounds();
    if(oldClipRect ==null){
      oldClipRect = clipRect;
    }
    Rectangle refinedClipRect = clipRect.intersection(oldClipRect);

    int w = (int) Math.min(pw, refinedClipRect.width);
    int h = (int) Math.min(clipHeight, refinedClipRect.height);

    g.setClip(refinedClipRect.x, refinedClipRect.y, w, h);

    int tx = (int) Math.round( -offsetX * sx);
    // The header's place is a device shift here, as the box's offsets are in quality-scaled units.
    int ty = (int) Math.round( -offsetY * sy) + clipRect.y;

    // use the new printing scaling
    t.getMatrix33D().matrix[oi] += (double) tx * sx2;
    // The offsets are applied to the device transform in device units by multiplying with the
    // printer scales, with index oy + 1 as the y translation slot in the unrotated case.
    t.getMatrix33D().matrix[oy+1] += (double) ty * sy2;

    Transform2D contextT = graphView.getGrid().getContextTransform();
    double printerScale = graphView.getGrid().getPrinterScale();
    PaintFormat oldPaint = graphView.getPaint();
    try {

      if (inhibitLT2RBFlip || pf.getOrientation() != 0) {
        device.setInhibitLT2RBFlip(true);
      }
      if (inhibitYFlip || pf.getOrientation() == 0) {
        device.setInhibitYFlip(true);
      }

      // use the new printing scaling
      device.setTransform(t);

      r = PrintUtil.getRenderer(pf, renderWidth, renderHeight);

      if(! pf.printShadedBackground()) {
        graphView.setPaint(PaintFormat.DEFAULT_PAINT_FORMAT_NULL);
      }

      if (pf.isGridPrinting()) {

        ////////// the new scale context transform
        // use the new printing scaling
        Transform2D ct = internalCreatePrintContextTransform(box, vt);
        CompositeViewGrid gv = graphView.getGrid();
        gv.setContextTransform(ct);
        // The grid uses the quality factor as printer scale, matching the enlarged view transform.
        gv.setPrinterScale(qualityScale);
        //////////

      }

      int depth = pf.isGridPrinting() ? Integer.MAX_VALUE : 2147475455; //a big number

      // use the new printing scaling
      graphView.print(r, device, vt, box, depth);

    } finally {
      CompositeViewGrid gv = graphView.getGrid();
      gv.setContextTransform(contextT);
      gv.setPrinterScale(printerScale);

      if (inhibitLT2RBFlip || pf.getOrientation() != 0) {
        device.setInhibitLT2RBFlip(false);
      }
      if (inhibitYFlip || pf.getOrientation() == 0) {
        device.setInhibitYFlip(false);
      }

      // The original device transform is restored together with the grid and flag settings.
      device.setTransform(oldT);
      g.setClip(oldClipRect.x, oldClipRect.y, oldClipRect.width, oldClipRect.height);
    }

    // Puts back the paint cleared above after the view has been printed.
    if(! pf.printShadedBackground()) {
      graphView.setPaint(oldPaint);
    }
  }




  // checks if the page's clip rect intersects any composite of the view
  private boolean intersectsContent(BoundingBox box,
                                    BasePageFormat pf) {
    Rectangle clipRect = getClipRect(pf);
    // Converts the page box and the content rectangle into boundaries given as left, top, right
    // and bottom.
    Boundary crb = new Boundary(box.getLocation().getX(), box.getLocation().getY(),
                                box.getLocation().getX()+box.getWidth(), box.getLocation().getY()+box.getHeight());
    Boundary clip = new Boundary(clipRect.x, clipRect.y,
                                 clipRect.x+clipRect.width, clipRect.y+clipRect.height);
    boolean result = false;
    // zoom down
    double w = (double) crb.getWidth() / (double) pageBounds.getWidth();
    double h = (double) crb.getHeight() / (double) pageBounds.getHeight();

    Transform2D t = new Transform2D(w, 0, 0, 0, h, 0);

    // If inversion throws, the exception is ignored and the non-inverted transform is used.
    try {
      t.invert();
    } catch(Exception exc) {}


    // Moves the clip to this tile's place in the grid, e.g. column 1 with clip width 452 starts at
    // x 452.
    clip.offset(column*clip.getWidth(), row*clip.getHeight());
    BBoxOperations.transform(t, clip);

    // The offsets are added after scaling, so they are in the same units as the composites'
    // bounds.
    clip.offset(offsetX, offsetY);

    BaseCompositeIterator i = graphView.getCompositeIterator();
    while (i.hasNext()) {
      BaseComposite obj = i.next();
      Boundary b;

      if (obj instanceof Composite) {
        // Composites supply their bounding box through getBoundingBox(1023); other objects provide
        // a boundary directly.
        BoundingBox boundingBox = ( (Composite) obj).getBoundingBox(1023);
        b = new Boundary(boundingBox.coordsX[0],
                         boundingBox.coordsY[0],
                         boundingBox.coordsX[1],
                         boundingBox.coordsY[1]);
      } else {
        b = obj.getBoundingBox();
      }

      // Any single intersecting object makes the page non-empty; iteration still runs over all
      // objects.
      if(b.intersect(clip)) {
        result = true;
      }
    }

    if(result) {
      return true;
    } else {
      return false;
    }
  }

  // transform values computed for a page
  private static class TransformedInfo {

    /**
     * Holds the values derived for one page; renderWidth and renderHeight receive the zoom values
     * from the view to print units.
     */
    private double pageWidth;
    private double unitScaleX;
    private double unitScaleY;
    private double renderWidth;
    private double renderHeight;
    private BoundingBox boundingBox;

    private TransformedInfo(double pageWidth, double unitScaleX,double unitScaleY,
                            double renderWidth, double renderHeight,
                            BoundingBox boundingBox) {
      this.pageWidth = pageWidth;
      this.unitScaleX = unitScaleX;
      this.unitScaleY = unitScaleY;
      this.renderWidth = renderWidth;
      this.renderHeight = renderHeight;
      this.boundingBox = boundingBox;
    }

  }

  /**
   * Classic page box: the scaled page bounds shifted to this tile by whole page widths and content
   * heights, inset by one zoom unit per side; clipHeight must already be set by getClipRect.
   */
  private TransformedInfo computeTransformInfo(BasePageFormat bpf, Rectangle clipRect) {
    double sx;                         // zoom in x dir for one unit
    double sy;                         // zoom in y dir for one unit

    double pw;                         // PageWidth

    // calculate unit scales for printing
    sx = unitWidth * bpf.getScale();
    sy = unitHeight * bpf.getScale();

    // scale the page bounds
    int maxx = (int) Math.floor(pageBounds.left * sx);
    int maxy = (int) Math.floor(pageBounds.top * sy);
    int minx = (int) Math.ceil(pageBounds.right * sx);
    int miny = (int) Math.ceil(pageBounds.bottom * sy);
    // The left and top are floored and the right and bottom rounded up, e.g. bounds 0 to 1000 with
    // sx 0.5 give 0 to 500.
    Boundary scaledBounds = new Boundary(maxx, maxy, minx, miny);

    pw = getPageWidth(bpf);

    // calculate the ISO unit zooming
    Transform2D vt = graphView.getViewTransform(null);

    // The view's x scale divided by its getScaleX value forms the divisor, so unitWidth over it
    // times the page scale gives the zoom from view to print units.
    double isoScaleX = unitWidth / (vt.getMatrix33D().matrix[0] / graphView.getScaleX()) *
        bpf.getScale();

    double isoScaleY = unitHeight / (vt.getMatrix33D().matrix[4] / graphView.getScaleY()) *
        bpf.getScale();

    // One zoom unit, rounded up to whole units, e.g. zoom 0.3 gives 1.
    int compensatorX = (int) Math.ceil(1 * isoScaleX);
    int compensatorY = (int) Math.ceil(1 * isoScaleY);

    // E.g. left 0, clip x 0, pw 452, column 1 and compensator 1 give xx = -451, and right 500
    // gives the third argument 500 - 452 - 2 = 46.
    int xx = scaledBounds.left + clipRect.x -
    (int) Math.ceil(pw * column) + compensatorX;
    int yy = scaledBounds.top + clipRect.y -
    (int) Math.ceil(clipHeight * row) + compensatorY;

    int ww2 = scaledBounds.right -
    (int) Math.ceil(pw * column) - (compensatorX * 2);
    int hh2 = scaledBounds.bottom -
    (int) Math.ceil(clipHeight * row) - (compensatorY * 2);

    // In the classic path the header height is added to the box height, since the header shift is
    // in the graphics translation.
    int headerOffset = bpf.hasHeader() ? (int) Math.floor(
        getMaximumHeightDouble(bpf.getHeader(), bpf)) : 0;

    BoundingBox box = new BoundingBox(xx, yy, ww2, hh2+headerOffset);

    return new TransformedInfo(pw, sx, sy, isoScaleX, isoScaleY, box);
  }

  // for the new print mechanism using print scaling
  private TransformedInfo computeScaledTransformInfo(BasePageFormat bpf,
                                              Rectangle clipRect,
                                              double scaleX,
                                              double scaleY) {
    double sx;                         // zoom in x dir for one unit
    double sy;                         // zoom in y dir for one unit

    double pw;                         // PageWidth

    // calculate unit scales for printing
    sx = unitWidth * bpf.getScale();
    sy = unitHeight * bpf.getScale();

    // scale the page bounds
    int maxx = (int) Math.floor(pageBounds.left * sx);
    // Unit scales and page bounds are computed as in computeTransformInfo.
    int maxy = (int) Math.floor(pageBounds.top * sy);
    int minx = (int) Math.ceil(pageBounds.right * sx);
    int miny = (int) Math.ceil(pageBounds.bottom * sy);
    Boundary scaledBounds = new Boundary(maxx, maxy, minx, miny);

    pw = getPageWidth(bpf);

    // calculate the ISO unit zooming
    Transform2D vt = graphView.getViewTransform(null);

    double isoScaleX = unitWidth / (vt.getMatrix33D().matrix[0] / graphView.getScaleX()) *
        bpf.getScale();

    double isoScaleY = unitHeight / (vt.getMatrix33D().matrix[4] / graphView.getScaleY()) *
        bpf.getScale();

    int compensatorX = (int) Math.ceil(1 * isoScaleX);
    int compensatorY = (int) Math.ceil(1 * isoScaleY);

    // The vertical start ignores clipRect.y, because printViewScaled adds the header's place as a
    // device shift.
    int xx = scaledBounds.left + clipRect.x + compensatorX;
    int yy = scaledBounds.top + compensatorY;

    int ww2 = scaledBounds.right - (compensatorX * 2);
    int hh2 = scaledBounds.bottom - (compensatorY * 2);

    // Tile shifts are multiplied by the quality factors, e.g. pw 452, scale 6 and column 1 give
    // 2712.
    xx -= (int) Math.ceil(pw * scaleX * column);
    yy -= (int) Math.ceil(clipHeight * scaleY * row);

    ww2 -= (int) Math.ceil(pw * scaleX * column);
    hh2 -= (int) Math.ceil(clipHeight * scaleY * row);

    // Unlike the classic box, no header height is added.
    BoundingBox box = new BoundingBox(xx, yy, ww2, hh2);

    return new TransformedInfo(pw, sx, sy, isoScaleX, isoScaleY, box);
  }

  /**
   * Creates context transform for printing
   * by translating the world coordinates
   * of the box to the default grid origin.
   * From there, drawing can proceed very much
   * as usual.
   * @param box the box in world coordinates
   * @param extraT an additional transform to combine with, may be {@code null}
   * @return the print context transform
   */
  protected Transform2D internalCreatePrintContextTransform(BoundingBox box, Transform2D extraT) {
    // The coordinate system transform is built from the box's x and y extents.
    CoordinateSystem cs = graphView.getCoordinateSystem();

    Transform2D t = cs.getTransform2D(box.coordsX[0],
                                      box.coordsX[1],
                                      box.coordsY[0],
                                      box.coordsY[1]);

    // A zero-size dimension would leave a degenerate scale, so the diagonal entry is set to 1.
    if(box.getWidth() == 0) {
      t.getMatrix33D().matrix[0] = 1.0; //can be anything
    }
    if(box.getHeight() == 0) {
      t.getMatrix33D().matrix[4] = 1.0; //can be anything
    }

    // Starts from a new transform and combines the box transform, then extraT if given; the
    // quality path passes its enlarged view transform here.
    Transform2D contextT = new Transform2D();
    contextT.combine(t);
    if(extraT != null) {
      contextT.combine(extraT);
    }
    return contextT;
  }
}
