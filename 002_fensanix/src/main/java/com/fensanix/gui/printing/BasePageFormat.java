package com.fensanix.gui.printing;

import com.fensanix.composite.persistence.CompositeConstants;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.attribute.IllegalNameException;
import com.fensanix.generic.attribute.IllegalValueException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.BuilderUtilities;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.util.StaticException;
import com.fensanix.graphics.FontFormat;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.PaintFormat;
import com.fensanix.gui.formatitems.FontItem;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Iterator;

/**
 * Page format whose margins are kept in portrait terms, whatever the orientation. The margin
 * getters and setters map them to the current orientation. Every margin change recomputes the
 * paper's imageable area from the portrait fields.
 */
public abstract class BasePageFormat extends PageFormat {
    
	//paper
	private String paperName;

	//margins, always in portrait mode
	private double portraitLeftMargin;
	private double portraitRightMargin;
	private double portraitTopMargin;
	private double portraitBottomMargin;
	//headers
	protected FormatItem[] headerItems = new FormatItem[3];
	//footers
	protected FormatItem[] footerItems = new FormatItem[3];
	
	//scale
	private double scale = 1.0;

	/**
	 * setScalingMode accepts only these four values (0 to 3). Each is stored and serialized as the
	 * integer "ScaleMode".
	 */
	public static final int SCALEMODE_PERCENT = 0; 
	public static final int SCALEMODE_FITTOPAGE_HORIZONTAL = 1; 
	public static final int SCALEMODE_FITTOPAGE_VERTICAL = 2; 
	public static final int SCALEMODE_FITTOPAGE_BOTH = 3; 
	private int scalingMode =  SCALEMODE_PERCENT;
	
	//pages
	private int pagesHorizontal = 1;
	private int pagesVertical = 1;

	//percent
	private int percent = 100;
	
	//quality
	public static final int QUALITY_COLORED = 1;
	public static final int QUALITY_MONO = 2;
	public static final int QUALITY_WIREFRAME = 3;
	
	//margins
	public static final double DEFAULT_MARGIN = 10.0; //mm
	private int quality = QUALITY_COLORED;
	
	//background
	private boolean printShadedBackground = true;
	private boolean printSubgraphBackground = true;
	
	//empty pages
	private boolean printEmptyPages = true;
	
	//view paint
	private PaintFormat viewPaint;
	
	//grid
	private boolean gridPrinting;
		
	/**
	 * Builds a page format from an attribute list as written by serialize. An absent attribute
	 * keeps the value of the copied default format, except "PrintGrid", which defaults to false.
	 */
	public static final BasePageFormat build(AttributeList descr) {
		BasePageFormat result = null;
		try {
			//get paper name
			String paperName = null;
			// Without a "Papername", the paper of PrintUtil.DEFAULT_PAGEFORMAT is used.
			if ((paperName = (String) BuilderUtilities.getAttributeValueMayBeNull(descr, "Papername")) == null) paperName = PrintUtil.DEFAULT_PAGEFORMAT.getPaperName();
			//get orientation
			String orientationString;
			int orientation;
			// Any string other than "Portrait" gives LANDSCAPE. Since serialize writes only
			// "Portrait" or "Landscape", REVERSE_LANDSCAPE is read back as LANDSCAPE.
			if ((orientationString = (String)BuilderUtilities.getAttributeValueMayBeNull(descr, "Orientation")) != null) orientation = orientationString.equals("Portrait") ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE;
			else orientation = PrintUtil.DEFAULT_PAGEFORMAT.getOrientation();
			//construct the result
			result = PrintUtil.getPageFormat(paperName, orientation).getCopy();
			//set imageable area to specified value
			String imageableArea;
			if ((imageableArea = (String) BuilderUtilities.getAttributeValueMayBeNull(descr, "ImageableArea")) != null) {
				// Expects at least four components in the order x, y, width, height, as serialize
				// writes them.
				double[] values = CompositeConstants.getDoubleComponents(imageableArea);
				// PageFormat.getPaper hands out a copy, so the change only takes effect through
				// setPaper.
				Paper paper = result.getPaper();
				paper.setImageableArea(values[0], values[1], values[2], values[3]);
				result.setPaper(paper);
			} 
			//get margins
			double leftMargin = result.getLeftMargin();
			double rightMargin = result.getRightMargin();
			double topMargin = result.getTopMargin();
			double bottomMargin = result.getBottomMargin();
			Double value = null;
			if ((value = (Double) BuilderUtilities.getAttributeValueMayBeNull(descr, "LeftMargin", doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) != null) leftMargin = value.doubleValue();
			if ((value = (Double) BuilderUtilities.getAttributeValueMayBeNull(descr, "RightMargin", doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) != null) rightMargin = value.doubleValue();
			if ((value = (Double) BuilderUtilities.getAttributeValueMayBeNull(descr, "TopMargin", doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) != null) topMargin = value.doubleValue();
			if ((value = (Double) BuilderUtilities.getAttributeValueMayBeNull(descr, "BottomMargin", doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) != null) bottomMargin = value.doubleValue();
			// The orientation was fixed when the copy was made, so these orientation-relative
			// values land in the matching portrait fields. Note the argument order: left, top,
			// right, bottom.
			result.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);		    
			//get header
			AttributeList headerList = null;
			// An empty list keeps the three blank items the constructor created.
			if ((headerList = (AttributeList) BuilderUtilities.getAttributeValueMayBeNull(descr, "Header", attributeListClass == null ? (attributeListClass = classForName("com.fensanix.generic.attribute.AttributeList")) : attributeListClass)) != null && headerList.size() > 0) {			
				// Holds at most three "FormatItem" entries, since a fourth throws
				// ArrayIndexOutOfBoundsException. With fewer entries the remaining slots stay
				// null.
				FormatItem[] header = new FormatItem[3];
				int index = 0;
				for (Iterator it = headerList.get("FormatItem"); it.hasNext(); index++) {
					header[index] = FormatItem.build((AttributeList)((Attribute)it.next()).getValue());
				}
				result.setHeader(header);
			}
			//get footer
			AttributeList footerList = null;
			if ((footerList = (AttributeList) BuilderUtilities.getAttributeValueMayBeNull(descr, "Footer", attributeListClass == null ? (attributeListClass = classForName("com.fensanix.generic.attribute.AttributeList")) : attributeListClass)) != null && footerList.size() > 0) {			
				FormatItem[] footer = new FormatItem[3];  
				int index = 0;
				for (Iterator it = footerList.get("FormatItem"); it.hasNext(); index++) {
					footer[index] = FormatItem.build((AttributeList)((Attribute)it.next()).getValue());
				}
				result.setFooter(footer);
			}
			//get scale
			Double scale;
			if ((scale = (Double) BuilderUtilities.getAttributeValueMayBeNull(descr, "Scale", doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) != null) result.setScale(scale.doubleValue());
			//get scaling mode
			Integer scalingMode;
			if ((scalingMode = (Integer) BuilderUtilities.getAttributeValueMayBeNull(descr, "ScaleMode", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) != null) result.setScalingMode(scalingMode.intValue());
			//get quality
			Integer quality = null;
			if ((quality = (Integer) BuilderUtilities.getAttributeValueMayBeNull(descr, "Quality", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) != null) result.setQuality(quality.intValue());
			//get percent
			Integer percent = null;
			if ((percent = (Integer) BuilderUtilities.getAttributeValueMayBeNull(descr, "Percent", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) != null) result.setPercent(percent.intValue());
			Integer pages = null;
			//get pages
			if ((pages = (Integer) BuilderUtilities.getAttributeValueMayBeNull(descr, "Pages", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) != null) result.setPagesHorizontal(pages.intValue());
			Integer pagesVertical = null;
			//get vertical pages  
			if ((pagesVertical = (Integer) BuilderUtilities.getAttributeValueMayBeNull(descr, "PagesVertical", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) != null) result.setPagesVertical(pagesVertical.intValue());
			//without a vertical count, use the horizontal one
			else if (pages != null) result.setPagesVertical(pages.intValue());
			Boolean printBackground = null;
			//should the background be printed?
			if ((printBackground = (Boolean) BuilderUtilities.getAttributeValueMayBeNull(descr, "ShadedBackground", booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) != null) result.setPrintShadedBackground(printBackground.booleanValue());
			Boolean printSubgraphs = null;
			//should the subgraph background be printed?
			if ((printSubgraphs = (Boolean) BuilderUtilities.getAttributeValueMayBeNull(descr, "SubgraphBackground", booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) != null) result.setPrintSubgraphBackground(printSubgraphs.booleanValue());
			Boolean printEmptyPages = null;
			//should empty pages be printed?
			if ((printEmptyPages = (Boolean) BuilderUtilities.getAttributeValueMayBeNull(descr, "EmptyPages", booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) != null) result.setPrintEmptyPages(printEmptyPages.booleanValue());
			//get the view paint
			AttributeSet formatSet = null;
			if ((formatSet = (AttributeSet) BuilderUtilities.getAttributeValueMayBeNull(descr, "ViewPaint", attributeSetClass == null ? (attributeSetClass = classForName("com.fensanix.generic.attribute.AttributeSet")) : attributeSetClass)) != null) result.setViewPaint(FormatUtilities.createPaintFormat(formatSet));
			Boolean printGrid = null;
			//should grid be printed?
			if ((printGrid = (Boolean) BuilderUtilities.getAttributeValueMayBeNull(descr, "PrintGrid", booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) != null) result.setGridPrinting(printGrid.booleanValue());
			else result.setGridPrinting(false);
		} catch (BuildException e) {
		}
		// On a BuildException this returns whatever was set up to that point. If the failure came
		// before the copy was made, it returns null.
		return result;
	}
	
	/**
	 * Writes every setting under the attribute names build reads. Any attribute exception is
	 * rethrown as an IllegalStateException.
	 */
	public final AttributeList serialize() {
		AttributeFactory factory = AttributeFactory.newInstance();
		AttributeList domain = factory.newAttributeList(); 
		try {
			// The comma-joined x, y, width, height string is parsed back by
			// CompositeConstants.getDoubleComponents in build.
			domain.add(factory.newAttribute("ImageableArea", "" + getPaper().getImageableX() + "," + getPaper().getImageableY() + "," + getPaper().getImageableWidth() + "," + getPaper().getImageableHeight()));
			domain.add(factory.newAttribute("Papername", getPaperName()));
			// 1 is PageFormat.PORTRAIT. Every other orientation is written as "Landscape".
			domain.add(factory.newAttribute("Orientation", getOrientation() == 1 ? "Portrait" : "Landscape"));
			//store header
	        FormatItem[] items = this.getHeader();
	        AttributeList tempList = factory.newAttributeList();
	        for (int i = 0; i < items.length; i++) {
	        	tempList.add(factory.newAttribute("FormatItem", items[i].serialize()));
	        }
	        Attribute headerAttr = factory.newAttribute("Header", tempList);
	        domain.add(headerAttr);
	        //store footer
	        items = this.getFooter();
	        tempList = factory.newAttributeList();
	        for (int i = 0; i < items.length; i++) {
	        	tempList.add(factory.newAttribute("FormatItem", items[i].serialize()));
	        }
	        Attribute footerAttr = factory.newAttribute("Footer", tempList);
	        domain.add(footerAttr);
	        // Margins go through the orientation-aware getters, so they are relative to the stored
	        // orientation. build restores that orientation before applying them.
	        domain.add(factory.newAttribute("LeftMargin", new Double(getLeftMargin())));
	        domain.add(factory.newAttribute("RightMargin", new Double(getRightMargin())));
	        domain.add(factory.newAttribute("TopMargin", new Double(getTopMargin())));
	        domain.add(factory.newAttribute("BottomMargin", new Double(getBottomMargin())));
	        domain.add(factory.newAttribute("Scale", new Double(getScale())));
	        domain.add(factory.newAttribute("Quality", new Integer(getQuality())));
	        domain.add(factory.newAttribute("ScaleMode", new Integer(getScalingMode())));
	        domain.add(factory.newAttribute("Percent", new Integer(getPercent())));
	        domain.add(factory.newAttribute("Pages", new Integer(getPagesHorizontal())));
	        domain.add(factory.newAttribute("PagesVertical", new Integer(getPagesVertical())));
	        domain.add(factory.newAttribute("ShadedBackground", new Boolean(printShadedBackground())));
	        domain.add(factory.newAttribute("SubgraphBackground", new Boolean(printSubgraphBackground())));
	        domain.add(factory.newAttribute("EmptyPages", new Boolean(printEmptyPages())));
	        // Written only when set. When it is absent, build leaves the copied format's view
	        // paint in place.
	        if (getViewPaint() != null) domain.add(factory.newAttribute("ViewPaint", FormatUtilities.getAttributeSetFromFormat(getViewPaint())));
	        //should grid be printed?
	        domain.add(factory.newAttribute("PrintGrid", isGridPrinting() ? Boolean.TRUE : Boolean.FALSE));
		} catch (IllegalAttributeException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		} catch (IllegalNameException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		} catch (IllegalValueException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		} catch (ConstraintViolationException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		} catch (SerializeException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		} catch (AttributeException e) {
			throw new IllegalStateException("Page format could not be serialized: " + e);
		}
		return domain;
	}

	/**
	 * Fills both header and footer with three blank items, so hasText, itemsMatch and serialize
	 * find no null slots in a fresh format.
	 */
	public BasePageFormat(String papername) {
        super();
        this.paperName = papername;
        //set properties to reasonable values
        percent = 100;
        for (int i = 0; i < headerItems.length; i++) {
        	headerItems[i] = new FormatItem(); 
        }
        for (int i = 0; i < footerItems.length; i++) {
        	footerItems[i] = new FormatItem(); 
        }
    }
	
	/**
	 * Copies every setting of pf. Header and footer items are deep-copied, while the view paint is
	 * shared by reference.
	 */
	public BasePageFormat(BasePageFormat pf) {
		this(pf.getPaperName());
		// The paper comes first because each margin setter below recomputes the imageable area
		// from the paper's size.
		setPaper(pf.getPaper());
		setPaperName(pf.getPaperName());
		// The orientation must be set before the margins, or the margin setters would map them
		// into the wrong portrait fields.
		setOrientation(pf.getOrientation());
		setFooter(copyItems(pf.getFooter()));
		setHeader(copyItems(pf.getHeader()));
		setLeftMargin(pf.getLeftMargin());
		setRightMargin(pf.getRightMargin());
		setTopMargin(pf.getTopMargin());
		setBottomMargin(pf.getBottomMargin());
		setScale(pf.getScale());
		setQuality(pf.getQuality());
		setScalingMode(pf.getScalingMode());
		setPercent(pf.getPercent());
		setPagesHorizontal(pf.getPagesHorizontal());
		setPagesVertical(pf.getPagesVertical());
		setPrintShadedBackground(pf.printShadedBackground());
		setPrintSubgraphBackground(pf.printSubgraphBackground());
		setPrintEmptyPages(pf.printEmptyPages());
		setGridPrinting(pf.isGridPrinting());
		setViewPaint(pf.getViewPaint());
	}
	
    /**
     * Compares this page format to the specified page format.
     * @param other the base page format
     * @return true, if both page formats are equal, false otherwise
     */
    public boolean compare(BasePageFormat other) {
    	//check paper dimentions
    	if (getPaper().getWidth() != other.getPaper().getWidth() || getPaper().getHeight() != other.getPaper().getHeight()) return false;
    	//check paper name
    	if (!getPaperName().equals(other.getPaperName())) return false;
    	//check orientation
    	if (getOrientation() != other.getOrientation()) return false;
    	//check header items
    	if (!itemsMatch(other.getHeader(), true)) return false;
    	//check footer items
    	if (!itemsMatch(other.getFooter(), false)) return false;
    	//check margins
    	if (getLeftMargin() != other.getLeftMargin()) return false;
    	if (getRightMargin() != other.getRightMargin()) return false;
    	if (getTopMargin() != other.getTopMargin()) return false;
    	if (getBottomMargin() != other.getBottomMargin()) return false;
    	//check scale
    	if (getScale() != other.getScale()) return false;
    	//check quality
    	if (getQuality() != other.getQuality()) return false;
    	//check scaling mode
    	if (getScalingMode() != other.getScalingMode()) return false;
    	//check percent
    	if (getPercent() != other.getPercent()) return false;
    	//check pages horizontal
    	if (getPagesHorizontal() != other.getPagesHorizontal()) return false;
    	//check pages vertical
    	if (getPagesVertical() != other.getPagesVertical()) return false;
    	//shaded background?
    	if (printShadedBackground() != other.printShadedBackground()) return false;
    	//subgraph background?
    	if (printSubgraphBackground() != other.printSubgraphBackground()) return false;
    	//empty pages?
    	if (printEmptyPages() != other.printEmptyPages()) return false;
    	//grid?
    	if (isGridPrinting() != other.isGridPrinting()) return false;
    	//view paint, which may be unset
    	if (getViewPaint() == null || other.getViewPaint() == null) return getViewPaint() == other.getViewPaint();
    	// Both view paints are set here, so they are compared by canonical description rather than
    	// by identity.
    	if (!getViewPaint().getCanonicalDescription().equals(other.getViewPaint().getCanonicalDescription())) return false;
    	
    	return true;    	
    }
    
    /**
     * Compares item by item using FormatItem.equals. other needs at least as many items as this
     * side's array, and any extra items in other are ignored.
     */
    private boolean itemsMatch(FormatItem[] other, boolean header) {
    	FormatItem[] items = header ? getHeader() : getFooter();
    	for (int i = 0; i < items.length; i++) {
    		if (!items[i].equals(other[i])) return false;
    	}
    	return true;
    }
    
    /**
     * Deep-copies each element, so every element must be non-null.
     */
    private FormatItem[] copyItems(FormatItem[] items) {
    	FormatItem[] result = new FormatItem[items.length];
    	for (int i = 0; i < items.length; i++) {
    		result[i] = items[i].deepCopy();
    	}
    	return result;
    }
    
	/**
	 * @param header The header to set.
	 */
	public void setHeader(FormatItem[] header) {
		// Stores the array itself without copying it, so later changes the caller makes to it show
		// up here.
		this.headerItems = header;
	}
	/**
	 * @param footer The footer to set.
	 */
	public void setFooter(FormatItem[] footer) {
		this.footerItems = footer;
	}
	/**
	 * @return Returns the header.
	 */
	public FormatItem[] getHeader() {
		return headerItems;
	}
	/**
	 * @return Returns the footer.
	 */
	public FormatItem[] getFooter() {
		return footerItems;
	}
	
	/**
	 * @return true, if the header contains text
	 */
	public boolean hasHeader() {
		return hasText(getHeader());
	}
		
	/**
	 * @return true, if the footer contains text
	 */
	public boolean hasFooter() {
		return hasText(getFooter());
	}
	
	/**
	 * True only for this exact mode. SCALEMODE_FITTOPAGE_BOTH does not count as horizontal, and
	 * the same holds for the vertical check.
	 */
	public boolean isHorizontalFitToPage() {
		if (getScalingMode() == SCALEMODE_FITTOPAGE_HORIZONTAL) return true;
		return false;
	}
	
	public boolean isVerticalFitToPage() {
		if (getScalingMode() == SCALEMODE_FITTOPAGE_VERTICAL) return true;
		return false;
	}

	public boolean isBothFitToPage() {
		if (getScalingMode() == SCALEMODE_FITTOPAGE_BOTH) return true;
		return false;
	}
	
	public boolean isPercentScaling() {
		if (getScalingMode() == SCALEMODE_PERCENT) return true;
		return false;
	}
    	
	/**
	 * True as soon as any item has non-null, non-empty text. Whitespace alone counts as text.
	 */
	private boolean hasText(FormatItem[] items) {
		FormatItem item;
		for (int i = 0; i < items.length; i++) {
			item = items[i];
			if (item.getText() != null && item.getText().length() > 0) {
				return true; 
			}
		}
		return false;
	}

	/**
	 * @return the unscaled height of the standard font in pre-defined units 
	 */
	public abstract double getFooterFontHeight();

	/**
	 * @return the unscaled height of the standard font in pre-defined units 
	 */
	public abstract double getHeaderFontHeight();

	/**
	 * @return a copy of this page format
	 */
	public abstract BasePageFormat getCopy();

	/**
	 * @return Returns the paperName.
	 */
	public String getPaperName() {
		return paperName;
	}
	
	/**
	 * Returns the font scaled to the current page format. The font is scaled to a
	 * screen resolution of 96dpi and to the specified page format.
	 * @param font
	 * @return the scaled font
	 */
	public FontFormat getScaledFont(FontFormat font) {
		return getScaledFont(font, 96);
	}
	
	/**
	 * Returns the font scaled to the current page format. The font is scaled
	 * to the specified screen resolution and to the specified page format.
	 * @param font
	 * @param screenRes
	 * @return the scaled font, or the given font if it cannot be created
	 */
	 public FontFormat getScaledFont(FontFormat font, int screenRes) {
		FontItem tempItem = new FontItem(font);
		// The size is rounded to a whole number. For example, size 10 with factor 1.26 gives 12.6,
		// which becomes 13.
		int size = (int) Math.round(tempItem.getSize() * getVerticalScaleFactor(screenRes));
		tempItem.setSize(size);
		FontFormat result;
		try {
			result = (FontFormat) tempItem.getFormat();
		} catch (StaticException e) {
			// If the format cannot be created, the font is returned unscaled.
			result = font;
		}
		return result;
	}
	
	/**
	 * The screen resolution is assumed to be 96dpi.
	 * @return the factor for which the font is vertically scaled
	 */
	public double getVerticalScaleFactor() {
		return getVerticalScaleFactor(96);
	}
	
	/**
	 * Computes the vertical scale factor for the specified screen resolution.
	 * @param screenRes
	 * @return the factor for which the font is verticall scaled
	 */
	public double getVerticalScaleFactor(int screenRes) {
		double factor;
		//the height of the current page format in mm
		double pageHeight = PrintUtil.inch2mm(getPaper().getHeight() / screenRes);
		//the height of the paper in mm
		double[] paperDims = PrintUtil.getPaperSize(paperName);
		//compute the scaling factor
		factor = pageHeight/paperDims[1];
		return factor;
	}

	/**
	 * Overwritten to retrun the correct margins for portrait and landscape mode  
	 * @return Returns the bottomMargin.
	 */
	public double getBottomMargin() {
	    // In any orientation other than PORTRAIT, REVERSE_LANDSCAPE included, bottom reads
	    // portraitRight, left reads portraitBottom, right reads portraitTop and top reads
	    // portraitLeft. The four getters and four setters must keep this same mapping.
	    double result;
		switch(getOrientation()) {
	        case PageFormat.PORTRAIT:
	        	result = portraitBottomMargin;
	            break;
	        default:            
	        	result = portraitRightMargin;
	            break;            
	    }
		return result;
	}
	/**
	 * Overwritten to retrun the correct margins for portrait and landscape mode  
	 * @return Returns the leftMargin.
	 */
	public double getLeftMargin() {
		double result;
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	result =  portraitLeftMargin;
            break;
        default:            
        	result = portraitBottomMargin;
            break;            
	    }
	    return result;
	}
	/**
	 * Overwritten to retrun the correct margins for portrait and landscape mode  
	 * @return Returns the rightMargin.
	 */
	public double getRightMargin() {
		double result;
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	result =  portraitRightMargin;
            break;
        default:            
        	result = portraitTopMargin;
            break;            
	    }
	    return result;
	}
	/**
	 * Overwritten to retrun the correct margins for portrait and landscape mode  
	 * @return Returns the topMargin.
	 */
	public double getTopMargin() {
		double result;
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	result =  portraitTopMargin;
            break;
        default:            
        	result = portraitLeftMargin;
            break;            
	    }
	    return result;
	}
	
	/**
	 * Overwritten to sum up margins for portrait and landscape mode correctly  
	 * @param leftMargin The leftMargin to set.
	 */
	public void setLeftMargin(double leftMargin) {	    
	    // Mirrors getLeftMargin, writing portraitBottomMargin when not in portrait. Every margin
	    // setter ends by recomputing the imageable area.
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	this.portraitLeftMargin = leftMargin;
            break;
        default:            
        	this.portraitBottomMargin = leftMargin;
            break;            
	    }
	    updateImageableArea();
	}
	/**
	 * Overwritten to sum up margins for portrait and landscape mode correctly  
	 * @param topMargin The topMargin to set.
	 */
	public void setTopMargin(double topMargin) {	    
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	this.portraitTopMargin = topMargin;
            break;
        default:            
        	this.portraitLeftMargin = topMargin;
            break;            
	    }
	    updateImageableArea();
	}
	/**
	 * Overwritten to sum up margins for portrait and landscape mode correctly  
	 * @param rightMargin The rightMargin to set.
	 */
	public void setRightMargin(double rightMargin) {	    
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	this.portraitRightMargin = rightMargin;
            break;
        default:            
        	this.portraitTopMargin = rightMargin;
            break;            
	    }
	    updateImageableArea();
	}
	/**
	 * Overwritten to sum up margins for portrait and landscape mode correctly  
	 * @param bottomMargin The bottomMargin to set.
	 */
	public void setBottomMargin(double bottomMargin) {	    
	    switch(getOrientation()) {
        case PageFormat.PORTRAIT:
        	this.portraitBottomMargin = bottomMargin;
            break;
        default:            
        	this.portraitRightMargin = bottomMargin;
            break;            
	    }
	    updateImageableArea();
	}
	
	/**
	 * Sets the margins of the page in the current orientation to the given
	 * values. The imageable area of the current paper is adjusted accordingly.
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setMargins(double left, double top, double right, double bottom) {
	    // Each call recomputes the imageable area, so the area in between calls mixes old and new
	    // margins. Only the state after the last call counts.
	    this.setLeftMargin(left);
	    this.setRightMargin(right);
	    this.setTopMargin(top);
	    this.setBottomMargin(bottom);
	}
	
	/**
	 * Uses only the portrait margins against the unrotated paper size. For example, paper 595 x
	 * 842 with all margins 28 gives x 28, y 28, width 539, height 786.
	 */
	private void updateImageableArea() {
	    Paper p = getPaper();
	    double x = portraitLeftMargin;
	    double y = portraitTopMargin;
	    double width = p.getWidth() - (portraitLeftMargin + portraitRightMargin);
	    double height = p.getHeight() - (portraitTopMargin + portraitBottomMargin);
	    p.setImageableArea(x, y, width, height);
	    // Needed because getPaper returned a copy.
	    setPaper(p);
	}
	
	/**
	 * resets all margins to their defaults 
	 */
	public void resetMargins() {
	    // Writes the portrait fields directly and recomputes the area once. Since all four sides
	    // get the same value, the orientation makes no difference here. DEFAULT_MARGIN is in mm
	    // and is converted with mm2pt.
	    this.portraitTopMargin = PrintUtil.mm2pt(BasePageFormat.DEFAULT_MARGIN);
	    this.portraitLeftMargin = PrintUtil.mm2pt(BasePageFormat.DEFAULT_MARGIN);
	    this.portraitRightMargin = PrintUtil.mm2pt(BasePageFormat.DEFAULT_MARGIN);
	    this.portraitBottomMargin = PrintUtil.mm2pt(BasePageFormat.DEFAULT_MARGIN);
	    updateImageableArea();
	}
	
	/**
	 * @return Returns the scale.
	 */
	public double getScale() {
		return scale;
	}
	/**
	 * @param scale The scale to set.
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}
	/**
	 * @param scalingMode The scalingMode to set.
	 */
	public void setScalingMode(int scalingMode) {
		// Rejects values outside the four SCALEMODE_ constants. Percent, quality and page counts
		// are stored without any such check.
		if (scalingMode < 0 || scalingMode > 3) throw new IllegalArgumentException("Unknown scaling mode");
		this.scalingMode = scalingMode;
	}
	/**
	 * @return Returns the scalingMode.
	 */
	public int getScalingMode() {
		return scalingMode;
	}
	/**
	 * @return Returns the percent.
	 */
	public int getPercent() {
		return percent;
	}
	/**
	 * @param percent The percent to set.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}
	/**
	 * @param paperName The paperName to set.
	 */
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	/**
	 * @return Returns the quality.
	 */
	public int getQuality() {
		return quality;
	}
	/**
	 * @param quality The quality to set.
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}
	/**
	 * @return Returns the pages horizontal.
	 */
	public int getPagesHorizontal() {
		return pagesHorizontal;
	}
	/**
	 * @param pages 
	 */
	public void setPagesHorizontal(int pages) {
		this.pagesHorizontal = pages;
	}
	
	/**
	 * @return Returns the pages vertical
	 */
	public int getPagesVertical() {
		return pagesVertical;
	}
	/**
	 * @param pages 
	 */
	public void setPagesVertical(int pages) {
		this.pagesVertical = pages;
	}

	
	/**
	 * @param pages The pages to set.
	 */
	public void setPages(int pages) {
		// Sets only the horizontal count. The fallback to the vertical count exists only in build.
		setPagesHorizontal(pages);
	}
	
	/**
	 * returns the horizontal number of pages
	 * @return the desiredpages to fit to
	 */
	public int getPages() {
		return getPagesHorizontal();
	}
	
	public String toString() {
		String newLine="\n";
		String result;
		result = "Paper type  :"+getPaperName() + newLine;
		result = result + "Paper Size  [" + getPaper().getWidth() + ", " + getPaper().getHeight() + "]" + newLine;
		result = result + "ImageableWidth [" + getImageableWidth() + ", " + getImageableHeight() + "]" + newLine;
		result = result + "Margins ltrb:" + getLeftMargin() + ", " + getTopMargin() + ", " + getRightMargin() + ", " + getBottomMargin() + newLine;
		result = result + "Orientation :" + ((this.getOrientation() == PageFormat.PORTRAIT) ? "Portrait" : "Landscape") + newLine;
		result = result + "ScaleMode  :" + describeScalingMode(this) + newLine;
		result = result + "Scale  :" + getScale() + newLine;
		result = result + "ShadedBackground: " + printShadedBackground() + newLine;
		return result;
	}
	
	private static final String describeScalingMode(BasePageFormat pageFormat) {
		String result;
		switch(pageFormat.getScalingMode()) {
			case BasePageFormat.SCALEMODE_FITTOPAGE_HORIZONTAL: 
				result = "Fit To Page Horizontal";
				break;
			case BasePageFormat.SCALEMODE_FITTOPAGE_VERTICAL: 
				result = "Fit To Page Vertical";
				break;
			case BasePageFormat.SCALEMODE_FITTOPAGE_BOTH: 
				result = "Fit To Page Both";
				break;
			case BasePageFormat.SCALEMODE_PERCENT: 
				result = "Scaled Zoomed";
				break;
			default:
				result = "undefined";
		}
		return result;
	}

	/**
	 * should the shaded backgrounds of subgraphs be printed?
	 * @return Returns true, if shaded backgrounds will be printed, false otherwise
	 */
	public boolean printShadedBackground() {
		return printShadedBackground;
	}
	/**
	 * sets whether or not  to print the shaded backgrounds of subgraphs 
	 * @param printShadedBackground 
	 */
	public void setPrintShadedBackground(boolean printShadedBackground) {
		this.printShadedBackground = printShadedBackground;
	}
	
	/**
	 * sets whether or not  to print the backgrounds of subgraphs 
	 * @param b
	 */
	public void setPrintSubgraphBackground(boolean b) {
		this.printSubgraphBackground = b;
	}
	
	/**
	 * should the backgrounds of subgraphs be printed?
	 * @return Returns true, if backgrounds will be printed, false otherwise
	 */
	public boolean printSubgraphBackground() {
		return printSubgraphBackground;
	}

	/**
	 * should empty pages be printed?
	 * @param b
	 */
	public void setPrintEmptyPages(boolean b) {
		printEmptyPages = b;
	}
	
	/**
	 * should empty pages be printed?
	 * @return Returns true if empty pages should be printed, false otherwise 
	 */
	public boolean printEmptyPages() {
		return printEmptyPages;
	}
	
	/**
	 * @return Returns the viewPaint.
	 */
	public PaintFormat getViewPaint() {
		return viewPaint;
	}
	/**
	 * @param viewPaint The viewPaint to set.
	 */
	public void setViewPaint(PaintFormat viewPaint) {
		this.viewPaint = viewPaint;
	}
	
	public void setGridPrinting(boolean b) {
		gridPrinting = b;
	}
	
	public boolean isGridPrinting() {
		return gridPrinting;
	}
	
	/**
	 * Cached Class objects, filled lazily inside build and passed as the expected value types. A
	 * concurrent first use may look one up twice, which yields the same Class.
	 */
	private static Class doubleClass;

	private static Class attributeListClass;
	
	private static Class integerClass;

	private static Class booleanClass;

	private static Class attributeSetClass;

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class is reported as an
	 * Error rather than a checked exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
