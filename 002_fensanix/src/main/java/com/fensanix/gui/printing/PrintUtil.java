package com.fensanix.gui.printing;

import com.fensanix.composite.CompositeViewOperations;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.generic.math.Transform2D;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.generic.util.metric.Metric;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Boundary;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.graphics.render.DefaultRenderer;
import com.fensanix.graphics.render.DefaultRendererMono;
import com.fensanix.graphics.render.DefaultRendererWireFrame;
import com.fensanix.graphics.render.Renderer;
import com.fensanix.graphics.render.RendererConfiguration;
import com.fensanix.graphics.render.RendererConfigurationUtil;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to help in printing tasks.
 * Mainly this class provides lookup mechanisms for the different paper sizes in mm.
 * 
 * Additionally this class provides several utility methods being used throughout the print
 * infrastructure.
 * 
 *
 */

public final class PrintUtil {

  /**
   * The print dpi ( default ) = 72 dpi
   */
  public static final double PRINT_DPI = 72d;
  
  /**
   * This array is index-aligned with paperTypeSizes: add or remove entries in both at the same
   * position. getPaperSize matches names exactly, so "Envelope #10 " has to keep its trailing
   * space.
   */
  public static final String[] paperTypeNames = {
      "A4",
      "16K",
      "A5",
      "B5",
      "B5 (JIS)",
      "B5 (ISO)",
      "C5 Envelope",
      "Common 10 Envelope",
      "DL Envelope",
      "Envelope #10 ",
      "Envelope B5",
      "Envelope C5",
      "Envelope DL",
      "Envelope Monarch",
      "Executive",
      "Executive JIS",
      "Legal",
      "Letter",
      "US Legal",
      "US Legal small",
      "US Letter",
      "US Letter small",
      "A1"  
  };
  
  /**
   * These paper sizes are given as mm referring to the mapping of paperTypeNames.   
   */  
  public static final Object[] paperTypeSizes = {  
      /* A4 */                  new double[]{ 210.0, 297.0 },
      /* 16K */                 new double[]{ 196.8, 273.0 },
      /* A5 */                  new double[]{ 148.0, 210.0 },
      /* B5 */                  new double[]{ 182.0, 257.1 },
      /* B5 (JIS) */            new double[]{ 182.0, 257.0 },
      /* B5 (ISO) */            new double[]{ 176.0, 249.9 },
      /* C5 Envelope */         new double[]{ 161.9, 228.9 },
      /* Common 10 Envelope */  new double[]{ 104.648, 241.29 },
      /* DL Envelope */         new double[]{ 110.0, 220.1 },
      /* Envelope #10 */        new double[]{ 104.648, 241.29 },
      /* Envelope B5 */         new double[]{ 176.0, 250.0 },
      /* Envelope C5 */         new double[]{ 162.0, 229.0 },
      /* Envelope DL */         new double[]{ 110.0, 220.0 },
      /* Envelope Monarch */    new double[]{ 98.298, 190.5 },
      /* Executive */           new double[]{ 184.149, 266.7 },
      /* Executive JIS */       new double[]{ 215.899, 329.946 },
      /* Legal */               new double[]{ 215.899, 355.599 },
      /* Letter */              new double[]{ 215.899, 279.4 },
      /* US Legal */            new double[]{ 215.899, 355.599 },
      /* US Legal small */      new double[]{ 215.899, 355.599 },
      /* US Letter */           new double[]{ 215.899, 279.4 },
      /* US Letter small */     new double[]{ 215.899, 279.4 },
      /* A1 */                  new double[]{ 594.0, 841.0 }            
  };  
  
  /**
   * Filled once by the static block below. A duplicate name would keep only the last size.
   */
  public static final Map paperMap = new HashMap();
  static {
    for(int i=0; i<PrintUtil.paperTypeNames.length; i++) {
      PrintUtil.paperMap.put(PrintUtil.paperTypeNames[i], PrintUtil.paperTypeSizes[i]);
    }
  }
  
  
  /**
   * Declaration order matters. paperMap and this cache must exist before DEFAULT_PAGEFORMAT is
   * built, and building it calls the registered PrintContext.
   */
  private static Map pageFormatCache      = new HashMap();
  public static final BasePageFormat DEFAULT_PAGEFORMAT = PrintUtil.getPageFormat("A4", BasePageFormat.PORTRAIT);
  private static final double defaultLeftMargin = PrintUtil.DEFAULT_PAGEFORMAT.getLeftMargin();
  
  // do never create instances of this class. use static methods only
  private PrintUtil() {
  }

  /**
   * Returns the paper size array of a predefined paper type.
   * @param papertype The name of the paper type.
   * @return The paper width and height in mm.
   */
  public final static double[] getPaperSize(final String papertype) {
    // Returns null for an unknown name, and also when only the case differs.
    return (double[]) PrintUtil.paperMap.get(papertype);
  }
  
  
  // The base metric is mm
  public final static BasePageFormat getPageFormat(final String paperTypeName, final int orientation) {
    /* 
     * The paper width and height are given in millimeters.
     * These values are transformed to points for printing.
     * Created page formats are cached per paper type and orientation.
    */
    String key = paperTypeName + orientation;
    // The key joins name and orientation: "A4" with orientation 1 gives "A41". Cached formats are
    // never handed out: every caller gets its own copy to change.
    if(PrintUtil.pageFormatCache.containsKey(key)) {
      return ((BasePageFormat) PrintUtil.pageFormatCache.get(key)).getCopy();
    } else {
      // For an unknown name the size is null, and the next line throws NullPointerException.
      double[] size = getPaperSize(paperTypeName);
      double widthMM = size[0];
      double heightMM = size[1];
      
      // Millimetres are converted to points at 72 per inch. A4: 210 / 25.4 * 72 ≈ 595.3 and 297 /
      // 25.4 * 72 ≈ 841.9.
      double widthPx = (widthMM / 25.4) * 72d;
      double heightPx = (heightMM / 25.4) * 72d;
      
      PrintContext pc = com.fensanix.gui.printing.PrintConfiguration.getPrintContext();
      // The context's PageFormat has to be a BasePageFormat, or the cast below throws
      // ClassCastException.
      PageFormat pf = pc.getPageFormat(paperTypeName);
      Paper paper = new Paper();
      paper.setSize(widthPx, heightPx);
      pf.setPaper(paper);
      pf.setOrientation(orientation);
      BasePageFormat bf = (BasePageFormat) pf;
      bf.resetMargins();
      PrintUtil.pageFormatCache.put(key, bf.getCopy());
      return bf;
    }
  }

  /**
   * Tests if the current BasePageFormat has proper margins (paper contains margin values >= 0 ).
   * @param f The format to test.
   * @return <true>, if the page format contains proper margins, <false> otherwise.
   */
  public static boolean validMargins(final BasePageFormat f) {
    if(        (f.getLeftMargin()   < 0)
            || (f.getTopMargin()    < 0)
            || (f.getRightMargin()  < 0)
            || (f.getBottomMargin() < 0) ) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Adjusts negative margins of a selected BasePageFormat.
   * A negative margin takes the value of its opposite margin; if both
   * opposite margins are negative, both are set to a safe value.
   * 
   * @param f The BasePageFormat to adjust.
   */
  public static void adjustBrokenMargins(final BasePageFormat f) {

    // Example: left 20 and right -5 give right 20. If both are negative, both become 50.
    double left   = f.getLeftMargin();
    double right  = f.getRightMargin();
    double top    = f.getTopMargin();
    double bottom = f.getBottomMargin();

    // travel true all margins
    
    if( (left >= 0) && (right < 0) ) {
      // right takes left's value
      f.setRightMargin(left);
    } else if( (left < 0) && (right >= 0) ){
      // left takes right's value
      f.setLeftMargin(right);
    } else if( (left < 0) && (right < 0) ) {
      // both have to be forced to a safe value
      f.setLeftMargin(50.0);
      f.setRightMargin(50.0);
    }

    // We have to compare the not inverted margin variables  
    
    if( (top >= 0) && (bottom < 0) ) {
      // bottom takes top's value
      f.setBottomMargin(top);
    } else if( (top < 0) && (bottom >= 0) ){
      // top takes bottom's value
      f.setTopMargin(bottom);
    } else if( (top < 0) && (bottom < 0) ) {
      // both have to be forced to a safe value
      f.setTopMargin(50.0);
      f.setBottomMargin(50.0);
    }
  }
  

  /**
   * Convert pixels to mm by knowing the {@link #PRINT_DPI}.
   */
  public static double px2mm(double pxValue) {
    // At PRINT_DPI 72, 72 px = 1 inch = 25.4 mm. For 0 the early return gives the same result as
    // the formula.
    if( pxValue == 0.0d )
      return 0.0d;
    
    double inchValue = pxValue / PRINT_DPI;
    return inchValue * 25.4d; 
  }

  
  /**
   * Convert mm to pixels by knowing the {@link #PRINT_DPI}.
   */
  public static double mm2px(double mmValue) {
    if( mmValue == 0.0d )
      return 0.0d;
    
    double inchValue = mmValue / 25.4d;
    return inchValue * PRINT_DPI;
  }

  
  /**
   * Convert inch to mm.
   */
  public static double inch2mm(double inchvalue) {
    return inchvalue * 25.4d;
  }  
  
  
  /**
   * Convert mm to points (pt) at 72 dpi.
   */
  public static double mm2pt(double mmValue) {
    // This is fixed at 72 points per inch, so it matches mm2px only while PRINT_DPI is 72. For
    // example, 25.4 mm gives 72 pt.
    double inchValue = mmValue / 25.4d;
    return inchValue * 72.0d;
  }

 

  /**
   * Get the index of the given paper type. If paperType is unknown, it throws an IllegalArgumentException.
   */
  public static final int getPaperTypeIndex(final String paperType) throws IllegalArgumentException {
    // Unlike getPaperSize, this match ignores case. The returned index is valid for both
    // paperTypeNames and paperTypeSizes.
    for(int i=0; i<PrintUtil.paperTypeNames.length; i++) {
      if(PrintUtil.paperTypeNames[i].equalsIgnoreCase(paperType))
        return i;
    }
    throw new IllegalArgumentException("The paper type '"+paperType+"' is unknown"); 
  }


  /**
   * Structure to hold the amount of pages ( rows * columns ) 
   * for an explorer book. And the factor value used to scale the view.
   */
  public static class BookParameter {
    /**
     * rows and columns count pages and start at 0. factor scales the project onto the paper, and
     * viewscale scales the view; both start at 1.
     */
    public int rows;
    public int columns;
    public double factor = 1d;
    public double viewscale = 1d;
  }
  
  
  /**
   * width and height are in points at PRINT_DPI and are converted to mm. For example, 595 pt gives
   * 595 / 72 * 25.4 ≈ 209.9 mm. If no fit mode is set outside percent mode, rows and columns stay
   * 0.
   */
  public final static BookParameter calculateRowsAndColumns( final BasePageFormat pageFormat, double width, double height, Boundary b ) {
    BookParameter bp = new BookParameter();

    /* We always need mm for this calculation */
    double widthMM  = PrintUtil.inch2mm( width / PrintUtil.PRINT_DPI );
    double heightMM = PrintUtil.inch2mm( height / PrintUtil.PRINT_DPI );

    double totalH;
    double totalW;

    if( !pageFormat.isPercentScaling() ) {
    	

  	  double sw = Metric.SOLE_METRIC.convertMetricExpressionValue( b.getWidth(), 65536, 1 );
  	  double sh = Metric.SOLE_METRIC.convertMetricExpressionValue( b.getHeight(), 65536, 1 );
  	  
      /* Fit the project to the given pages in the pageFormat */

      if( pageFormat.isHorizontalFitToPage() ) {

        /* Determine the scale, by which the projectsize have to be multiplied */
        double factor = (widthMM * pageFormat.getPagesHorizontal()) / sw;
        // Example: 2 pages of 200 mm across a project 800 wide give factor 0.5. A project 1000
        // high then scales to 500 mm, which needs ceil(500 / 280) = 2 rows on 280 mm pages.
        bp.factor = factor;

        /* The scaled height is the amount of needed pages in vertical direction */
        int scaledHmm = (int) Math.ceil(sh * factor);
        // Math.max keeps at least one row even for a zero-height project.
        bp.rows = Math.max(1, (int) Math.ceil(scaledHmm / heightMM));
        
        bp.columns = pageFormat.getPagesHorizontal();
        
        
      } else if( pageFormat.isVerticalFitToPage() ) {

        /* Determine the scale, by which the projectsize have to be multiplied */
        double factor = (heightMM * pageFormat.getPagesVertical()) / sh;
        bp.factor = factor;

        /* The scaled width is the number of required pages in horizontal direction */
        int scaledWmm = (int) Math.ceil(sw * factor);
        
        bp.rows = pageFormat.getPagesVertical();
        bp.columns = Math.max(1, (int) Math.ceil(scaledWmm / widthMM));
        
      } else if ( pageFormat.isBothFitToPage() ) {

        // Example: 2 × 2 pages of 200 × 280 mm and a 1000 × 400 project give factorW 0.4 and
        // factorH 1.4. The factor is 0.4, columns stay 2, and rows become ceil(160 / 280) = 1.
        totalH = heightMM * pageFormat.getPagesVertical();
        totalW = widthMM * pageFormat.getPagesHorizontal();

        // Ratio of the total paper size to the project size
        double factorH = totalH / sh;
        double factorW = totalW / sw;

        boolean fitViaWidth = false;

        // We choose that scaling type, that fits best
        if ( factorH < factorW ) {
          fitViaWidth = true;
        } else {
          fitViaWidth = false;
        }

        // We're using that factor, that fits best = min(factor)
        double factor = Math.min(factorH, factorW);
        bp.factor = factor;

        // Determine the scaled size of the project
        int w = (int) Math.ceil( factor * sw );
        int h = (int) Math.ceil( factor * sh );

        // When height limits (factorH is smaller), rows stay as configured and columns are
        // recomputed from the scaled width; otherwise the reverse happens.
        if( fitViaWidth ) {
          // The # of vertical pages is given, the # of horizontal
          // pages is the scaled width divided by the papersize in x-direction
          bp.columns = (int) Math.ceil( (double) w / widthMM );
          bp.rows = pageFormat.getPagesVertical();

        } else {
          bp.columns = pageFormat.getPagesHorizontal();
          bp.rows = (int) Math.ceil( (double) h / heightMM );
        }

      }
    } else {
      
      // Here b is compared directly with the sheet size, so it must already be in the same units
      // as width and height. createBookParameter passes the dpi-converted boundary for this. For
      // example, 1000 wide on 500-wide sheets gives 2 columns, and percent 75 gives factor 0.75.
      double heightFactor = b.getHeight() / height;
      double widthFactor = b.getWidth() / width;
      bp.factor = (double) pageFormat.getPercent() / 100.0f;
      bp.rows = Math.max(1, (int) Math.ceil(heightFactor));
      bp.columns = Math.max(1, (int) Math.ceil(widthFactor));
      
    }

    return bp;
  }  
  
  /**
   * @param pageFormat
   * @return
   */
  public final static BookParameter createBookParameter(final BasePageFormat pageFormat, final VisualGraphView view) {
    // The dpi is floor(72.0) = 72.
    return createBookParameter(pageFormat, view, (int) Math.floor(PrintUtil.PRINT_DPI));
  }

  public final static BookParameter createBookParameter( final BasePageFormat pageFormat, final VisualGraphView view, final int dpi) {

    // An empty view yields a single page at scale 1, and getViewBounds is never reached for it.
    if(view.getCompositeCount() == 0) {
      BookParameter bp = new BookParameter();
      bp.columns = 1;
      bp.rows = 1;
      bp.factor = 1.0;
      bp.viewscale = 1.0;
      return bp;
    }	  
    
    // Determine, how large each sheet could be
    double width = pageFormat.getImageableWidth() - 1;  // cut one pixel
    double height = pageFormat.getImageableHeight() - 1;  // cut one pixel

    // subtract footer and header heights
    if ( pageFormat.hasFooter() ) {
      height -= pageFormat.getFooterFontHeight();
    }	  
    if ( pageFormat.hasHeader() ) {
      height -= pageFormat.getHeaderFontHeight();
    }    

    CoordinateSystemMetric csm = view.getCoordinateSystemMetric();
    int measure_unit = csm.getUnit();
    
    Boundary b = new Boundary( 0,0,1,1 );
    
    if ( view.getCompositeCount() > 0 ) {
      b = PrintUtil.getViewBounds(view);
    }    
    
    BookParameter bp  = null;
    Boundary b_dpi = null;
    
    // This relies on scaling mode 0 agreeing with pageFormat.isPercentScaling(), which
    // calculateRowsAndColumns checks instead.
    if( pageFormat.getScalingMode() == BasePageFormat.SCALEMODE_PERCENT ) {
      // In percent mode the measure value is scaled by the inverse
      // percentage before the boundary is converted into dpi

      double realsize = Math.ceil(csm.getMeasureValue() * (100.0  / pageFormat.getPercent()));

      b_dpi = CoordinateSystemMetric.convertBoundingBox(b.left, b.top, b.right, b.bottom, realsize, measure_unit, dpi);
      
      bp = PrintUtil.calculateRowsAndColumns(pageFormat, width, height, b_dpi);

    } else {
      // Here, we have to scale our actual boundary-size to fit the paper
      bp = PrintUtil.calculateRowsAndColumns(pageFormat, width, height, b);
    	  
      // Example: measure value 10 and factor 0.5 give 20 per unit.
      double wmmPerUnit = csm.getMeasureValue() / bp.factor;
      b_dpi = CoordinateSystemMetric.convertBoundingBox(b.left, b.top, b.right, b.bottom, wmmPerUnit, measure_unit, dpi);
      
      // This writes the fitted factor back into pageFormat as a whole percent, rounded down:
      // 0.4567 stores 45.
      pageFormat.setPercent( (int) Math.floor(bp.factor * 100) );
      
    }

    // The view scale is the smaller ratio of the converted boundary to the original boundary
    bp.viewscale = Math.min( (double) b_dpi.getWidth() / b.getWidth(),
        (double) b_dpi.getHeight() / b.getHeight() );
    
    return bp;
  }
  

  /**
   * Always returns <tt>true</tt>.
   * @param f
   * @return <tt>true</tt>.
   */
public final static boolean checkMargins(final BasePageFormat f) {

  return true;  
}

/**
 * Margins are compared as exact doubles against the default format for the same paper, set to f's
 * orientation. Any difference returns true.
 */
public final static boolean differsFromDefaultMargin(final BasePageFormat f) {
  
  if(f == null)
    throw new InvalidArgumentException("Argument may not be null.");
    
  BasePageFormat dpf = PrintUtil.getPageFormat( f.getPaperName(), BasePageFormat.PORTRAIT );
  dpf.setOrientation(f.getOrientation());
  
  if(        (f.getLeftMargin()   == dpf.getLeftMargin())
          && (f.getRightMargin()  == dpf.getRightMargin())
          && (f.getTopMargin()    == dpf.getTopMargin())
          && (f.getBottomMargin() == dpf.getBottomMargin()) ) {
    return false;
  } else {
    return true;
  }  
}

/**
 * Each margin is raised to at least the paper's default for f's orientation, and larger margins
 * are kept. For example, left 5 against a default of 18 becomes 18.
 */
public final static void adjustMargins(final BasePageFormat f) {
  
  if(f == null)
    throw new InvalidArgumentException("Argument may not be null.");
    
  BasePageFormat dpf = PrintUtil.getPageFormat( f.getPaperName(), BasePageFormat.PORTRAIT );
  dpf.setOrientation(f.getOrientation());
  
  f.setLeftMargin( Math.max(dpf.getLeftMargin(), f.getLeftMargin()) );
  f.setRightMargin( Math.max(dpf.getRightMargin(), f.getRightMargin()) );
  f.setTopMargin( Math.max(dpf.getTopMargin(), f.getTopMargin()) );
  f.setBottomMargin( Math.max(dpf.getBottomMargin(), f.getBottomMargin()) );
}
  
  /**
   * SimpleDateFormat is not thread-safe, so these shared instances must be used by one thread at a
   * time. Month names follow the default locale.
   */
  static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
  static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd. MMMMM, yyyy");
  
  /**
   * Replace identifiers with a real life string.
   * Identifiers are enclosed with <tt>&[]</tt>:
   * <ul>
   * <li> Date      : <tt>&[Date]</tt> </li>
   * <li> Time      : <tt>&[Time]</tt> </li>
   * <li> Page      : <tt>&[Page]</tt> </li>
   * <li> PageCount : <tt>&[PageCount]</tt> </li>
   * </ul>
   * Strings that are <tt>null</tt> or shorter than two characters are returned unchanged.
   * @param s The string, where the identifiers are embedded in.
   * @param pageNumber The actual page number.
   * @param pageCount The amount of pages.
   * @return The string with replaced identifier.
   */
  public static String replaceIdentifier(final String s, final int pageNumber, final int pageCount) {

    if( s == null || s.length() < 2 )
      return s;
    
    String newStr = null;
    // "&[Page]" is not part of "&[PageCount]" (']' differs from 'C'), so replacing Page first
    // leaves PageCount intact. Date and time each take their own new Date().
    newStr = replaceIdentifier(s, "&[Date]",      dateFormatter.format(new Date()) );
    newStr = replaceIdentifier(newStr, "&[Time]", timeFormatter.format(new Date()) );
    newStr = replaceIdentifier(newStr, "&[Page]", "" + pageNumber );
    newStr = replaceIdentifier(newStr, "&[PageCount]", "" + pageCount);
    
    return newStr;
  }


  /**
   * Creates the renderer for the quality of the page format
   * ( 1: default, 2: monochrome, 3: wire frame ).
   */
  public final static Renderer getRenderer(final BasePageFormat bf, final double scaleX, final double scaleY) {
    
    Renderer r = null;
    
    // Quality 1 is default, 2 monochrome and 3 wire frame. Any other value throws before a
    // renderer is configured.
    switch(bf.getQuality()) {
      
      case BasePageFormat.QUALITY_COLORED: {
        r = new DefaultRenderer();
        RendererConfiguration rc = r.getConfiguration();
        // Selection markers are kept out of printed output.
        RendererConfigurationUtil.setBoolean(rc, "suppress_selection_marker", true);
      }
      break;
      
      case BasePageFormat.QUALITY_MONO: {
        r = new DefaultRendererMono();
      }
      break;

      case BasePageFormat.QUALITY_WIREFRAME: {
        r = new DefaultRendererWireFrame();
      }
      break;
      
      default: {
        throw new IllegalArgumentException("Unknown Quality type in current PageFormat." + bf.getQuality() + " is unknown.");
      }
    }
  
    // The view scales and stroke zoom are applied to every renderer type.
    RendererConfiguration rc = r.getConfiguration();
    
    RendererConfigurationUtil.setDouble(rc, "view_scale_x", scaleX);
    RendererConfigurationUtil.setDouble(rc, "view_scale_y", scaleY);
    RendererConfigurationUtil.setBoolean(rc, "stroke_zoom", true);
    
    return r;
  }


  /**
   * The loop runs until no occurrence remains. ident must be non-empty and must not occur in
   * replacement, or the loop never ends.
   */
  static String replaceIdentifier( String source, String ident, String replacement ) {
  	String result = source;
  	while (result.indexOf(ident) != -1) {
  		result = replaceFirstOccurrence(result, ident, replacement);
  	}
  	return result;
  }

  /**
   * The only caller checks indexOf first, so i is never -1 here.
   */
  private static String replaceFirstOccurrence( String source, String ident, String replacement ) {
  	int i = source.indexOf(ident);
  	int e = i + ident.length();
  	return source.substring(0, i) + replacement + source.substring(e);
  }
  
  /**
   * This does nothing unless USE_NEW_PRINT_SCALING is set. Example: a first matrix element of 2
   * gives a stroke of 0.5, and a left edge of 10 becomes (int) 9.5 = 9.
   */
  public static void growBoundingBoxForStrokeZoom(final VisualGraphView view, final Boundary b) {
    
    if( PrintConfiguration.USE_NEW_PRINT_SCALING ) {
      
      Transform2D t2 = view.getViewTransform(null);
      double scaledStroke = 1.0;
      
      if( t2 != null ) {
        double scale = 1 / t2.getMatrix33D().matrix[0];
        scaledStroke = scale * 1;
      }
     
      if(b.left >= 0)           b.left = (int) (b.left - scaledStroke);
      if(b.top >= 0)            b.top = (int) (b.top - scaledStroke);
      if(b.right >= 0)          b.right = (int) (b.right + scaledStroke);
      if(b.bottom >= 0)         b.bottom = (int) (b.bottom + scaledStroke);    
    }
  }
 


  public final static Boundary getViewBounds(final VisualGraphView view) {

    // The box's first and second corner coordinates become the boundary, which is then widened for
    // the stroke width.
    BoundingBox bb = CompositeViewOperations.getViewBoundingBox(view, 1023);
    
    Boundary b = new Boundary( bb.coordsX[0], bb.coordsY[0], bb.coordsX[1], bb.coordsY[1] );
    
    PrintUtil.growBoundingBoxForStrokeZoom(view, b);
    
    return b;
  }
  
}
