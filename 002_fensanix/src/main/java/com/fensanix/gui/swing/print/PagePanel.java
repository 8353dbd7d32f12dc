/*
 * Shows one page of a print preview by letting its Printable print into the panel's Graphics with
 * a page format resized to the panel. The surrounding layout sets the bounds and the scale factor
 * through setFactor; paint then builds a PageFormat whose paper equals the panel size and whose
 * margins and scale are multiplied by that factor. For a GraphPrintable it sets preview flags and
 * a reference component only for the duration of the call, and may shade the page as empty. With
 * borders turned on, margins, header and footer lines and the printable area are drawn over the
 * result.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.generic.util.Comparison;
import com.fensanix.gui.printing.BasePageFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/** Represents a page on screen.
 * The page is handed its PageFormat, the printable and the pageIndex and
 * redraws itself by calling the printable's print method with a page format
 * scaled to the panel.
 */

class PagePanel extends JPanel {

    private PageFormat pageFormat;
    private Printable printable;
    private int pageIndex;
    /**
     * Screen pixels per page unit, set by PrintPreviewPanelLayout; 1 until the first layout pass.
     */
    private double factor = 1;
    private boolean bordersVisible = false;
    /**
     * Last size and clip, compared on each paint to decide when the GraphPrintable's offscreen
     * must be rebuilt.
     */
    private Dimension lastSize = null;
    private Rectangle lastClip = null;

    // the number of columns of the surrounding printPreviewPanel
    private final int columns;
    private final int rows;

    PagePanel(PageFormat pageFormat,
              Printable printable,
              int pageIndex,
              int columns,
              int rows)
    {
        this.columns     = columns;
        this.rows        = rows;
        this.setLayout(null);
        this.pageFormat = pageFormat;
        this.printable  = printable;
        this.pageIndex = pageIndex;
    }

    void drawBorders(boolean visible) {
        bordersVisible = visible;
    }

    /**
     * Requires the page format to be a CustomPageFormat. The paper takes the panel size, swapped
     * for landscape so the oriented page again matches the panel; margins scale by factor, so
     * factor 0.5 turns a 72 unit left margin into 36.
     */
    private PageFormat createScaledPageFormat() {
        CustomPageFormat pf0 = (CustomPageFormat)pageFormat;
        CustomPageFormat pf = new CustomPageFormat(pf0);
        Paper paper = new Paper();
        if (pf0.getOrientation() == PageFormat.PORTRAIT) {
            paper.setSize(getWidth(), getHeight());
        }
        else {
            paper.setSize(getHeight(), getWidth());
        }
        pf.setPaper(paper);
        pf.setMargins(
            factor * pf0.getLeftMargin(),
            factor * pf0.getTopMargin(),
            factor * pf0.getRightMargin(),
            factor * pf0.getBottomMargin()
        );
        pf.setScale(factor);
        return pf;
    }

    /**
     * Paints directly without the default clearing, since paint fills the whole panel itself.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g0) {
        Shape s;
        if( (s = g0.getClip()) != null) {
            Rectangle d = s.getBounds();
            // extend the clip to start at the origin and end at the clip's
            // end point
            g0.setClip(new Rectangle(0,
                    			     0,
							         d.x+d.width,
							         d.y+d.height
                              )
            );
        }
        g0.setColor(Color.white);
        g0.fillRect(0,0, getWidth(), getHeight());
        // create a new graphics because the printable could change the pen
        // styles.
        Graphics g = g0.create();
        boolean isEmptyPage = false;
        try {
            if(printable instanceof GraphPrintable) {
                GraphPrintable gp = (GraphPrintable) printable;
                if(!Comparison.safeEquals(lastSize, getSize())
                   || !Comparison.safeEquals(lastClip, g0.getClipBounds())) {
                    // the offscreen has to be recalculated whenever the size
                    // or the clip changes
                    gp.invalidateOffscreen();
                    lastSize = getSize();
                    lastClip = g0.getClipBounds();
                }
                // The flags and the reference component are set only for this paint and cleared in
                // the finally block, even when print throws.
                gp.inhibitLT2RBFlip = true;
                gp.inhibitYFlip = true;
                gp.referenceComponent = this;
                BasePageFormat pf = (BasePageFormat) createScaledPageFormat();
                // A page counts as empty only when the format does not ask for empty pages and the
                // printable reports it as empty.
                isEmptyPage = pf.printEmptyPages() ? false :
                    gp.isEmptyPage(pf);
            }
            // The printable draws on g0 directly; g is kept for the overlays that follow.
            printable.print(g0, createScaledPageFormat(), pageIndex);
        }
        catch(PrinterException e) {
            // nothing to do here
        }
        finally {
            if(printable instanceof GraphPrintable) {
                GraphPrintable gp;
                (gp = (GraphPrintable) printable).inhibitLT2RBFlip = false;
                gp.inhibitYFlip = false;
                gp.referenceComponent = null;
                
            }
        }
        if(bordersVisible)
            drawPageBorders(g);

        // Empty pages get a translucent dark overlay inside the insets.
        if(isEmptyPage){
            Insets insets = this.getInsets();
            g.setClip(insets.left, insets.top, getWidth()-insets.right
                    , getHeight()-insets.bottom);
            g.setColor(new Color(0,0,0,80));
            g.fillRect(insets.left, insets.top, getWidth() - insets.right
                    , getHeight() - insets.bottom);
        }
        g.dispose();
    }
    
    /**
     * Margins come from the unscaled format times factor and are floored, so left 72 with factor
     * 0.5 gives x 36; margin bands are tinted light gray, faint lines mark the header's lower and
     * the footer's upper edge, and a dark frame outlines the printable area.
     */
    private void drawPageBorders(Graphics g) {
        
        Color c = g.getColor();
        CustomPageFormat cpf;
        
        cpf = (CustomPageFormat) pageFormat;
        int left = (int) Math.floor(cpf.getLeftMargin() * factor);
        int top = (int) Math.floor(cpf.getTopMargin() * factor);
        int right = getWidth() - (int) Math.floor
        	                (cpf.getRightMargin() * factor);
        int bottom = getHeight() - (int) Math.floor
                        (cpf.getBottomMargin() * factor);
        g.setColor(new Color(240, 240, 240));
        if(left > 0)
            g.fillRect(0, 0, left, getHeight());
        if(top > 0)
            g.fillRect(0, 0, getWidth(), top);
        if(right < getWidth())
            g.fillRect(right, 0, getWidth() - right, getHeight());
        if(bottom < getHeight())
            g.fillRect(0, bottom, getWidth(), getHeight() - bottom);
        g.setColor(new Color(0, 0, 0, 32));
        if (cpf.hasHeader()) {
            // The header line sits the header's maximum height, scaled by factor, below the top
            // margin.
            int y = top + (int) Math.floor
                (GraphPrintable.getMaximumHeightDouble(cpf.getHeader(), cpf)
                    * factor);

            g.drawLine(left - 1, y, right - 1, y);
        }
        
        if(cpf.hasFooter()) {
	        int y = bottom - (int) Math.floor
            (GraphPrintable.getMaximumHeightDouble(cpf.getFooter(), cpf)
                * factor);
	        g.drawLine(left - 1, y, right - 1, y);
        }
        g.setColor(Color.darkGray);
        
        // The frame sits one pixel outside the margins on every side.
        g.drawRect(left - 1, top - 1, right - left + 1, bottom - top + 1);
        g.setColor(c);

    }

    /**
     * Called by the layout on each pass just before setBounds.
     */
    void setFactor(double factor) {
        this.factor = factor;
    }
}
