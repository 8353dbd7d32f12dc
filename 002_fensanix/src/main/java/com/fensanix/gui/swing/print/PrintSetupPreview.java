package com.fensanix.gui.swing.print;

import com.fensanix.graphics.StrokeFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Provides a preview of the current print layout on an enlarged
 * scale. Also allows the page margins to be dragged with the mouse.
 */
class PrintSetupPreview extends JPanel implements MouseListener,
		MouseMotionListener {
	
	BasePageFormat pageFormat;
	PageSetupDialog dialog;
	/**
	 * Handle being dragged, one of the constants below. It is NONE (-1) while no margin line is
	 * held.
	 */
	private int			activeHandle = -1;

	private final int	landscapeHeight	= 148;		// simulated page height,
													// in pixels
	private final int	portraitHeight	= 108;		// ... for the other
													// orientations
	int					orientation;				// Portrait, Landscape etc.
	/**
	 * Pixels per page unit. It is set as a side effect of getPaperRect, which must run before any
	 * margin position is computed.
	 */
	double				factor;
	Rectangle			paperRect;

	/**
	 * Handle codes returned by the hit tests. NONE must stay -1 to match the initial activeHandle
	 * and the check in mouseDragged.
	 */
	static final int NONE=-1;
	static final int TOP=1;
	static final int BOTTOM=2;
	static final int LEFT=5;
	static final int RIGHT=6;
	static final int TOPLEFT=7;
	static final int TOPRIGHT=8;
	static final int BOTTOMLEFT=9;
	static final int BOTTOMRIGHT=10;

	static Stroke		stroke			= AWTDevice.createAWTStroke(1,
												StrokeFormat.createPattern(4, 1, null));

	private Color		shadowColor		= new Color(172, 168, 153);

	private BasePageFormat	cachedPageFormat;
	private Color marginColor=Color.black;
	private Color highlightColor=Color.red.darker();

	PrintSetupPreview(BasePageFormat format,PageSetupDialog dlg) {
		setPageFormat(format);
		this.dialog=dlg;
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		setBackground(getBackground().darker().darker());
	}
	
	/**
	 * Listeners are added here and removed in removeNotify, so the panel holds exactly one
	 * registration while it is displayed.
	 */
	public void addNotify() {
		super.addNotify();		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void removeNotify() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
		super.removeNotify();
	}
	
	void setPageFormat(BasePageFormat pageFormat) {
		this.pageFormat = pageFormat;
		// The reference format is fetched again only when the paper name or orientation changes,
		// not when a margin is edited.
		if(cachedPageFormat==null || 
				!pageFormat.getPaperName()
								.equals(cachedPageFormat.getPaperName()) ||
			pageFormat.getOrientation()!=cachedPageFormat.getOrientation()) {
			cachedPageFormat = PrintUtil.getPageFormat(
					pageFormat.getPaperName(),
					pageFormat.getOrientation());
		}
		paperRect = getPaperRect();
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 179);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Recomputed on each paint so that factor follows the current page format.
		if (paperRect != null) { // paint only if paperRect was calculated
			paperRect = getPaperRect();
			drawPaper(g, paperRect);
			drawMargins(g, paperRect);
		}
	}

	private void drawMargins(Graphics g, Rectangle paperRect) {
		g.setColor(marginColor);
		Stroke old=((Graphics2D) g).getStroke();
		Graphics2D g2d=((Graphics2D) g);
		// rightMargin and bottomMargin hold line positions from the sheet origin, not margin
		// widths. A width of 595 with a right margin of 72 and a page height of 842 gives
		// (int)(523 × 108 / 842) = 67 pixels.
		int leftMargin=(int) (factor * pageFormat.getLeftMargin());
		int topMargin=(int) (factor * pageFormat.getTopMargin());
		int rightMargin=(int) (factor*
								(pageFormat.getWidth() - pageFormat.getRightMargin()));
		int bottomMargin=(int)(factor*
							(pageFormat.getHeight() - pageFormat.getBottomMargin()));
		/*
		 * draw the margin rectangle:
		 */
		
		g2d.setStroke(stroke);
		g.drawRect(paperRect.x + leftMargin, paperRect.y + topMargin,
				rightMargin - leftMargin,
				bottomMargin-topMargin);
		((Graphics2D) g).setStroke(old);
	}

	/**
	 * Draws the white rectangle that simulates a sheet of page
	 * of the size of the current format and orientation. Also adds 
	 * shadows for enhanced graphical effect.
	 * 
	 * @param g the Graphics with which to draw to
	 * @param r the rectangle
	 */
	void drawPaper(Graphics g, Rectangle r) {
		g.setColor(Color.white); // paint the sheet white
		g.fillRect(r.x, r.y, r.width, r.height);

		g.setColor(shadowColor); // draw shadows behind sheet edges

		// The shadow is 4 pixels wide and lies outside r, below and to the right of the sheet.
		g.fillRect(r.x + r.width, r.y + 4, 4, r.height); // Very simple drop
															// shadow on the
															// right
		g.fillRect(r.x + 4, r.y + r.height, r.width, 4); // and on the bottom
															// of the sheet
	}

	/**
	 * Estimates a rectangle that reflects the size and orientation of the
	 * current paper/page format. Note that vertical measures are based on fixed
	 * predefined sizes (currently 108 or 148 pixels, depending on the
	 * orientation). Widths are adjusted to respect the aspect ratio of the
	 * current page format.
	 * 
	 * @return Rectangle the result
	 */
	Rectangle getPaperRect() {
		factor = 0;
		int height, width;

		height = 0;
		width = 0;

		// Orientations 0 and 2 get the 108-pixel height and orientation 1 gets the 148-pixel
		// height. Any other value throws.
		switch (pageFormat.getOrientation()) {
			case 0:
			case 2:

				// A page 842 high and 595 wide gives a factor of 108 / 842 ≈ 0.128 and a 76 × 108
				// sheet.
				factor = portraitHeight / pageFormat.getHeight();
				height = portraitHeight;
				width = (int) (factor * pageFormat.getWidth());
				break;

			case 1:
				factor = landscapeHeight / pageFormat.getHeight();
				height = landscapeHeight;
				width = (int) (factor * pageFormat.getWidth());
				break;

			default:
				throw new IllegalArgumentException("Unknown orientation type");
		}

		Rectangle r;
		// The sheet is centred in the preferred size, not the current size. A 76 × 108 sheet
		// starts at (62, 36).
		return r = new Rectangle(
				Math.round((getPreferredSize().width - width) / 2.0f),
				Math.round((getPreferredSize().height - height) / 2.0f), width,
				height);
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
		
	}

	public void mouseExited(MouseEvent evt) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent evt) {
		int y=evt.getY();
		int x=evt.getX();
		/*
		 * first check corners; if both margin lines are hit, 
		 * the matching corner handle becomes active 
		 */
		if(touchesHorizontalMarginLine(y)!=NONE && touchesVerticalMarginLine(x)!=NONE) {
			activeHandle=getCornerHandle(x,y);
			return;
		}
				
		if((activeHandle=touchesHorizontalMarginLine(y))!=NONE) {
			return;
		}
		// If neither line is near, activeHandle ends up as NONE.
		activeHandle=touchesVerticalMarginLine(x);
	}

	public void mouseReleased(MouseEvent evt) {
		activeHandle = NONE;		
	}

	public void mouseDragged(MouseEvent evt) {
		/*
		 * move the margin line of the active handle and 
		 * update the current page format
		 */
		// margins must not cross the opposite margin line:
		double rightX=Math.max(0,(Math.min(evt.getX(),
				getRightMarginX())-paperRect.x)/factor);
		double newVMargin;
		int x=Math.max(evt.getX(),getLeftMarginX());
		// New right margin in page units. The drag x is kept no further left than the left margin
		// line.
		double newRMargin=Math.max(0,
				(paperRect.x+paperRect.width-x)/factor);
		switch(activeHandle) {
			case TOPLEFT:
			case TOPRIGHT:
			// y is declared in this case and reused by the bottom cases, so the case order must
			// stay.
			case TOP:		int y=Math.min(evt.getY(),getBottomLineY());
							newVMargin=Math.max(0,
									(y-paperRect.y)/factor);
							// The top margin stays within 0 and the page height, and its line
							// cannot pass the bottom margin line.
							newVMargin=Math.min(pageFormat.getHeight(),newVMargin);
							pageFormat.setTopMargin(newVMargin);
							if(activeHandle==TOPLEFT) {
								pageFormat.setLeftMargin(rightX);
							} else if(activeHandle==TOPRIGHT) {
								pageFormat.setRightMargin(newRMargin);
							}
						break;
			case BOTTOMLEFT:
			case BOTTOMRIGHT:
			case BOTTOM:	y=Math.max(evt.getY(),getTopLineY());
							// The bottom margin is measured up from the sheet's lower edge as
							// (height − (y − top)) / factor.
							newVMargin=Math.max(0,(paperRect.height-
									(y-paperRect.y))/factor);
							newVMargin=Math.min(pageFormat.getHeight(),newVMargin);
							pageFormat.setBottomMargin(newVMargin);
							if(activeHandle==BOTTOMLEFT) {
								pageFormat.setLeftMargin(rightX);
							} else if(activeHandle==BOTTOMRIGHT) {
								pageFormat.setRightMargin(newRMargin);
							}
						break;
			case LEFT:	pageFormat.setLeftMargin(rightX);
						break;
			case RIGHT:	pageFormat.setRightMargin(newRMargin);
						break;								
		}
		// The dialog is updated only while a handle is held, but the repaint happens on every
		// drag.
		if(activeHandle!=-1) {
			dialog.updateFromPageFormat();
		}
		repaint();
	}

	public void mouseMoved(MouseEvent evt) {
			/*
			 * set the appropriate cursor
			 */
			if(touchesHorizontalMarginLine(evt.getY())!=NONE && 
					touchesVerticalMarginLine(evt.getX())!=NONE) {
				setCursor(Cursor.getPredefinedCursor(
						getCornerCursor(evt.getX(),evt.getY())));
			} else if(touchesHorizontalMarginLine(evt.getY())!=NONE) {
				setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			} else if(touchesVerticalMarginLine(evt.getX())!=NONE) {
				setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

	/**
	 * Called only when both lines are hit. No top match means bottom, and no left match means
	 * right. Within 2 pixels of both the top and bottom lines, top wins.
	 */
	private int getCornerHandle(int x, int y) {
		if(isWithin(y,getTopLineY(),2)) {
			if(isWithin(x,getLeftMarginX(),2)) {
				return TOPLEFT;
			} else {
				return TOPRIGHT; // upper right
			}
		} else {
			if(isWithin(x,getLeftMarginX(),2)) {
				return BOTTOMLEFT;
			} else {
				return BOTTOMRIGHT;
			}
		}
	}

	
	/**
	 * Must pick the same corner as getCornerHandle so the cursor shows the handle a press would
	 * grab.
	 */
	private int getCornerCursor(int x,int y) {
		if(isWithin(y,getTopLineY(),2)) {
			if(isWithin(x,getLeftMarginX(),2)) {
				return Cursor.NW_RESIZE_CURSOR;
			} else {
				return Cursor.NE_RESIZE_CURSOR; // upper right
			}
		} else {
			if(isWithin(x,getLeftMarginX(),2)) {
				return Cursor.SW_RESIZE_CURSOR;
			} else {
				return Cursor.SE_RESIZE_CURSOR;
			}
		}
	}

	int touchesVerticalMarginLine(int x) {
		if(isWithin(x,getLeftMarginX(),2)) {
			return LEFT;
		} else if(isWithin(x,getRightMarginX(),2)) {
			return RIGHT;
		} 
		return NONE;
	}

	/**
	 * Pixel positions of the margin lines, truncated like the drawn rectangle.
	 */
	int getLeftMarginX() {
		return paperRect.x+(int)(factor*pageFormat.getLeftMargin());
	}

	int getRightMarginX() {
		return paperRect.x+(int)(factor*
				(pageFormat.getWidth()-
						pageFormat.getRightMargin()));
	}

	int getTopLineY() {
		return paperRect.y+(int)(factor*pageFormat.getTopMargin());
	}

	int getBottomLineY() {
		return paperRect.y+(int)(factor*
				(pageFormat.getHeight()-pageFormat.getBottomMargin()));
	}

	int touchesHorizontalMarginLine(int y) {
		if(isWithin(y,getTopLineY(),2)) {
			return TOP;
		} else if(isWithin(y,getBottomLineY(),2)) {
			return BOTTOM;
		}
		return NONE;		
	}
		
	/**
	 * The range is inclusive at both ends, so a tolerance of 2 gives a 5-pixel band.
	 */
	private boolean isWithin(int a, int b, int tolerance) {
		if (b - tolerance <= a && a <= b + tolerance) {
			return true;
		}
		return false;
	}
	
}
