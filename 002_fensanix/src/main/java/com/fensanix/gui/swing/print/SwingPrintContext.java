package com.fensanix.gui.swing.print;

import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graphics.Boundary;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintContext;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.print.Book;

/**
 * Swing based implementation of <code>PrintContext</code>.
 */
public class SwingPrintContext implements PrintContext {
	/**
	 * Create a new printing context.
	 */
	public SwingPrintContext() {
	}

	/**
	 * Creates a <code>BasePageFormat</code> from the given paper
	 * name.
	 * 
	 * @param format
	 *            the <code>String</code> naming the paper format
	 * @return the <code>BasePageFormat</code>
	 */
	public BasePageFormat getPageFormat(String format) {
		// Each call returns a new CustomPageFormat.
		return new CustomPageFormat(format);
	}
	
	public BasePageFormat getPageFormat(BasePageFormat base) {
		return new CustomPageFormat(base);
	}

	/**
	 * Calls through to <code>createBook(pf, view, false)</code>.
	 * 
	 * @param pf
	 *            the <code>BasePageFormat</code> to use
	 * @param view
	 *            the <code>VisualGraphView</code> to use for printing.
	 * @return the resulting <code>Book</code>.
	 */
	public final Book createBook(BasePageFormat pf, VisualGraphView view) {
		// Defaults to no page borders, with empty pages clipped.
		return createBook(pf, view, false);
	}

	/**
	 * Calls through to
	 * <code>createBook(pf, view, withBorders, true)</code>.
	 * 
	 * @param pf
	 *            the format that will be used for printing
	 * @param view
	 *            the <code>VisualGraphView</code> that is used to print.
	 * @param withBorders
	 *            indicates if page borders are to be drawn
	 * @return the resulting <code>Book</code>.
	 */
	public final Book createBook(BasePageFormat pf, VisualGraphView view,
			boolean withBorders) {
		return createBook(pf, view, withBorders, true);
	}

	/**
	 * Creates a <code>Book</code> whose pages, arranged in columns and
	 * rows, cover the given view with the given paper format.
	 * 
	 * @param pf
	 *            the format that will be used for printing
	 * @param view
	 *            the <code>VisualGraphView</code> that is used to print.
	 * @param withBorders
	 *            indicates if page borders are to be drawn
	 * @param clipEmptyPages
	 *            indicates if empty pages should be left out unless the
	 *            page format asks for printing empty pages.
	 * @return the resulting <code>Book</code>.
	 */
	public final Book createBook(BasePageFormat pf, VisualGraphView view,
			boolean withBorders, boolean clipEmptyPages) {
		TableBook book = new TableBook();
		PrintUtil.BookParameter param = PrintUtil.createBookParameter(pf, view);
		book.setColumnCount(param.columns);
		book.setRowCount(param.rows);
		// A view without composites still gets a 1 × 1 area, so the page loops have bounds to
		// start from.
		Boundary b = new Boundary(0, 0, 1, 1);
		if (view.getCompositeCount() > 0) {
			b = PrintUtil.getViewBounds(view);
		}
		
		// increase bounding boxes by boundary stroke width:
		PrintUtil.growBoundingBoxForStrokeZoom(view, b);

		// Taken after growBoundingBoxForStrokeZoom, so the page origin reflects the grown
		// boundary.
		int startX = b.left;
		int startY = b.top;
		int i, j;
		// Pages are appended row by row, the order that TableBook's row and column lookups assume.
		// A book with skipped pages is only for printing, never for the preview.
		for (j = 0; j < param.rows; j++) {
			for (i = 0; i < param.columns; i++) {
				GraphPrintable printable = new GraphPrintable(view,
						param.columns, param.rows, i, j, startX, startY,
						param.viewscale, param.viewscale);
				printable.setDrawBorder(withBorders);
				// Empty pages are dropped only if the caller asks for clipping and the format does
				// not request empty pages.
				if(clipEmptyPages && !pf.printEmptyPages()) {
					if(!printable.isEmptyPage(pf)) {
						book.append(printable, pf);
					}
				} else {				
					book.append(printable, pf);
				}
			}
		}
		// The &[PageCount] header counts the pages the book really holds.
		for (i = 0; i < book.getNumberOfPages(); i++) {
			((GraphPrintable) book.getPrintable(i)).pageCount = book.getNumberOfPages();
		}
		return book;
	}
}
