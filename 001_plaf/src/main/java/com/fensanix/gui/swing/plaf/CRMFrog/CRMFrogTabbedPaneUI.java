/*
 * Paints a JTabbedPane whose tabs have a slanted left edge, and leaves tab layout, hit testing and
 * events to BasicTabbedPaneUI. createUI swaps in a notched border and keeps the old one for
 * uninstallUI. installDefaults picks the colors that the paint methods use, either from the
 * current frog theme or from UIManager. paint fills the background and draws a 2-pixel strip along
 * the tab area, then hands off to the superclass, which calls back into paintTab and into the
 * border and content-edge overrides here. The nested layout and the run hooks turn off run
 * rotation and selected-tab padding.
 */
package com.fensanix.gui.swing.plaf.CRMFrog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class CRMFrogTabbedPaneUI extends BasicTabbedPaneUI
{
	/**
	 * Layout returned by createLayoutManager. Its two empty overrides keep tab runs in their
	 * computed order and stop the selected tab from being enlarged, so each tab is painted at the
	 * place the layout gave it.
	 */
	public class TabbedPaneLayout extends javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout {

		protected void rotateTabRuns(int tabPlacement, int selectedRun)
		{
		}

		protected void padSelectedTab(int tabPlacement, int selectedIndex)
		{
		}

		private final CRMFrogTabbedPaneUI tabbedPaneUI;

		public TabbedPaneLayout()
		{
			super();
			tabbedPaneUI = CRMFrogTabbedPaneUI.this;
		}
	}


	protected int minTabWidth = 40;
	/**
	 * These colors are filled in by installDefaults and stay null until then. Under another look
	 * and feel each one is also null when its UIManager key is absent.
	 */
	protected Color tabAreaBackground;
	protected Color selectColor;
	protected Color selectHighlight;
	protected Color selectText;
	/**
	 * Static, so it holds the border from the most recent createUI for every pane; uninstallUI
	 * restores savedBorder instead.
	 */
	protected static Border oldBorder;

	/** The border this UI's own pane had before createUI; uninstallUI puts it back. */
	private Border savedBorder;

	public CRMFrogTabbedPaneUI()
	{
	}

	/**
	 * Each call creates a new UI and records the pane's current border, which may be null, in both
	 * the static field and the instance field. It then installs the notched border at once, before
	 * installUI runs.
	 */
	public static ComponentUI createUI(JComponent x)
	{
		oldBorder = x.getBorder();
		CRMFrogTabbedPaneUI ui = new CRMFrogTabbedPaneUI();
		ui.savedBorder = oldBorder;
		x.setBorder(new CRMFrogBorders.NodgedBorder(22, true));
		return ui;
	}


	/**
	 * The superclass uninstalls first, and then the border recorded for this instance by createUI
	 * goes back on the pane.
	 */
	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);
		c.setBorder(savedBorder);
	}

	/**
	 * Fills the whole component with tabAreaBackground only when it is opaque, then paints. A null
	 * tabAreaBackground leaves the Graphics color unchanged, because Graphics.setColor ignores
	 * null.
	 */
	public void update(Graphics g, JComponent c)
	{
		if(c.isOpaque())
		{
			g.setColor(tabAreaBackground);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
	}

	/**
	 * Calls super first so the basic defaults such as shadow and tabInsets exist. It then takes
	 * colors from the theme under CRMFrogLookAndFeel, where selectColor and selectHighlight are
	 * both Secondary4, and otherwise from the standard TabbedPane UIManager keys.
	 */
	protected void installDefaults()
    {
        super.installDefaults();
        LookAndFeel lf;
        if( (lf = UIManager.getLookAndFeel())	instanceof CRMFrogLookAndFeel)
        {
            CRMFrogTheme theme;
            theme = CRMFrogLookAndFeel.getCurrentFrogTheme();
            tabAreaBackground = theme.getSecondary3();
            selectColor = theme.getSecondary4();
            selectHighlight = theme.getSecondary4();
            // This is null when the UIManager value is missing or is not a ColorUIResource.
            selectText = theme.getUIManagerColorUIResource("TabbedPane.selectedForeground");
        } else
        {
            tabAreaBackground = UIManager.getColor("TabbedPane.tabAreaBackground");
            selectColor = UIManager.getColor("TabbedPane.selected");
            selectHighlight = UIManager.getColor("TabbedPane.selectHighlight");
            selectText = UIManager.getColor("TabbedPane.selectedForeground");
        }
    }

    protected LayoutManager createLayoutManager()
    {
        return new TabbedPaneLayout();
    }

    /**
     * Paints the background and a 2-pixel strip in the secondary selected color on the side of the
     * tab area that faces the content, then lets the superclass draw tabs and content on top.
     * Example with TOP placement, insets.top 5 and a tab area height of 30: the strip covers rows
     * 33 and 34 across the width between the side insets.
     */
    public void paint(Graphics g, JComponent c)
    {
        Insets insets;
        Dimension size;
        int tabPlacement;
        int tabAreaWidth;
        int tabAreaHeight;
        insets = c.getInsets();
        size = c.getSize();
        tabPlacement = tabPane.getTabPlacement();
        if(tabPane.isOpaque())
        {
        	g.setColor( c.getBackground());
            // The tab area size comes from runCount and the maximum tab sizes stored by the last
            // layout pass.
            tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            // Every placement fills the full component size with the pane background.
            switch(tabPlacement)
            {
            case 2: // '\002'
                g.fillRect(0, 0, size.width, size.height);
                break;

            case 4: // '\004'
                g.fillRect(0, 0, size.width, size.height);
                break;

            case 3: // '\003'
                g.fillRect(0, 0, size.width, size.height);
                break;

            case 1: // '\001'
            default:
                g.fillRect(0, 0, size.width, size.height);
                break;
            }
            g.setColor(CRMFrogLookAndFeel.getSecondaryControlSelected());
            // The constants 1 to 4 are SwingConstants TOP, LEFT, BOTTOM and RIGHT. LEFT draws the
            // last two columns of the tab area, RIGHT its first two, and BOTTOM its first two
            // rows.
            switch(tabPlacement)
            {
            case 2: // '\002'
                g.fillRect(insets.left + tabAreaWidth - 2, insets.top, 2, size.height - insets.top - insets.bottom);
                break;

            case 3: // '\003'
                g.fillRect(insets.left, size.height - insets.bottom - tabAreaHeight, size.width - insets.right - insets.left, 2);
                break;

            case 4: // '\004'
                g.fillRect(size.width - insets.right - tabAreaWidth, insets.top, 2, size.height - insets.top - insets.bottom);
                break;

            case 1: // '\001'
            default:
                g.fillRect(insets.left, (insets.top + tabAreaHeight) - 2, size.width - insets.right - insets.left, 2);
                break;
            }
        }
        super.paint(g, c);
    }

    /**
     * Background and border use the full tab rectangle. Only the label layout and text use the
     * narrowed bounds.
     */
    protected void paintTab(Graphics g, int tabPlacement, Rectangle rects[], int tabIndex, Rectangle iconRect, Rectangle textRect)
    {
        Rectangle tabRect;
        int selectedIndex;
        boolean isSelected;
        tabRect = rects[tabIndex];
        selectedIndex = tabPane.getSelectedIndex();
        isSelected = selectedIndex == tabIndex;
        paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
        String title;
        Font font;
        FontMetrics metrics;
        Icon icon;
        title = tabPane.getTitleAt(tabIndex);
        font = tabPane.getFont();
        metrics = g.getFontMetrics(font);
        icon = getIconForTab(tabIndex);
        // lay out the text beside the slanted left edge, then restore the tab bounds
        tabRect.x += 17;
        tabRect.width -= 17;
        layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);
        paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
        // rects[tabIndex] is changed in place, so it must be restored before the icon and focus
        // painting and before any later use of the array. Otherwise those would see bounds shifted
        // by 17 pixels.
        tabRect.x -= 17;
        tabRect.width += 17;
        paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
        paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
    }

    /**
     * Fills the tab body to the right of x+17, then draws the slant. Column x+17-i runs from row
     * y+1+i to the bottom. With h 20 the loop draws 19 columns, from x+17 down to x-1, and each is
     * one pixel shorter than the one before.
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
      boolean isSelected)
    {
        if(isSelected)
        {
            g.setColor(selectColor);
        } else
        {
            g.setColor(shadow);
        }
        g.fillRect(x + 17, y + 1, w - 17, h - 1);

		// slanted left edge of the tab
		for ( int i=0; i < h-1 ; i++ )
			g.drawLine( x + 17- i, y+1+i, x + 17- i , y + h -1);

    }

    /**
     * bottom and right are inclusive edges. TOP and any unknown placement value both go to
     * paintTopTabBorder.
     */
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
    {
        int bottom = y + (h - 1);
        int right = x + (w - 1);
        switch(tabPlacement)
        {
        case 2: // '\002'
            paintLeftTabBorder(tabIndex, g, x, y, w, h, bottom, right, isSelected);
            return;

        case 4: // '\004'
            paintRightTabBorder(tabIndex, g, x, y, w, h, bottom, right, isSelected);
            return;

        case 3: // '\003'
            paintBottomTabBorder(tabIndex, g, x, y, w, h, bottom, right, isSelected);
            return;

        case 1: // '\001'
        default:
            paintTopTabBorder(tabIndex, g, x, y, w, h, bottom, right, isSelected);
            return;
        }
    }


    /**
     * In left-to-right order it draws the top edge from x+18, just past the slant, to the right
     * edge. It closes the right side only for the last tab in its run, so neighbouring tabs don't
     * draw a shared line twice.
     */
    protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int bottom,
      int right, boolean isSelected)
    {
        boolean leftToRight = CRMFrogUtils.isLeftToRight(tabPane);
        int currentRun = getRunForTab(tabPane.getTabCount(), tabIndex);
        int lastIndex = lastTabInRun(tabPane.getTabCount(), currentRun);
        int bh = h - 1;
        int rw = w - 1;
        if(isSelected)
            g.setColor(selectColor);
        else
            g.setColor(shadow);
        // From here the coordinates are relative to the tab. The closing translate restores the
        // caller's origin, and later painting depends on that.
        g.translate(x, y);
        if(leftToRight)
        {
            g.drawLine(18, 0, rw, 0);
            if(tabIndex == lastIndex)
                g.drawLine(rw, 1, rw, bh);
        } else
        {
        	g.setColor(Color.red);
            g.drawLine(rw, 0, 0, 0);
            g.drawLine(rw, 0, rw, bh);
            if(tabIndex == lastIndex)
                g.drawLine(0, 1, 0, bh);
        }
        g.translate(-x, -y);
    }

    /**
     * Draws the top and left edges of every tab, and the bottom edge only for the last tab of its
     * run, so stacked tabs share one dividing line.
     */
    protected void paintLeftTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int bottom, int right, 	boolean isSelected)
    {
        int tabCount = tabPane.getTabCount();
        int lastIndex = lastTabInRun(tabCount, getRunForTab(tabCount, tabIndex));
        int bh = h - 1;
        int rw = w - 1;
        g.setColor(Color.red);
        g.translate(x, y);
        g.drawLine(0, 0, rw, 0);
        g.drawLine(0, 0, 0, bh);
        if(tabIndex == lastIndex)
            g.drawLine(0, bh, rw, bh);
        g.translate(-x, -y);
    }

    /**
     * Follows the top-border pattern turned around for BOTTOM placement. The bottom edge is always
     * drawn. The right edge is drawn only for the last tab in the run when left to right, and the
     * left edge only for it when right to left.
     */
    protected void paintBottomTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int bottom,
      int right, boolean isSelected)
    {
        boolean leftToRight = CRMFrogUtils.isLeftToRight(tabPane);
        int tabCount = tabPane.getTabCount();
        int lastIndex = lastTabInRun(tabCount, getRunForTab(tabCount, tabIndex));
        int bh = h - 1;
        int rw = w - 1;
        g.setColor(Color.red);
        g.translate(x, y);
        if(leftToRight)
        {
            g.drawLine(0, bh, rw, bh);
            if(tabIndex == lastIndex)
                g.drawLine(rw, 0, rw, bh);
            g.drawLine(0, 0, 0, bh);
        } else
        {
            g.drawLine(rw, bh, 0, bh);
            g.drawLine(rw, 0, rw, bh);
            if(tabIndex == lastIndex)
                g.drawLine(0, 0, 0, bh);
        }
        g.translate(-x, -y);
    }

    /**
     * Draws the top and right edges of every tab and closes the bottom edge only on the last tab
     * of its run.
     */
    protected void paintRightTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int bottom,
      int right, 	boolean isSelected)
    {
    	int tabCount=tabPane.getTabCount();
    	int currentRun=getRunForTab(tabCount, tabIndex);
    	int lastIndex = lastTabInRun(tabCount, currentRun);
    	int firstIndex = tabRuns[currentRun];
        int bh = h - 1;
        int rw = w - 1;
        g.setColor(Color.red);
        g.translate(x, y);
        g.drawLine(0, 0, rw, 0);
        if(tabIndex != firstIndex)
        {
            g.drawLine(rw, 0, rw, bh);
        } else
        {
            g.drawLine(rw, 0, rw, bh);
        }
        if(tabIndex == lastIndex)
            g.drawLine(0, bh, rw, bh);
        g.translate(-x, -y);
    }

    /**
     * Updates the pane's per-tab foreground on paint while it is still a UI resource, so a color
     * the caller set with setForegroundAt is kept.
     */
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
      Rectangle textRect, boolean isSelected)
    {
    	Color c = UIManager.getColor(isSelected ?
    	        "TabbedPane.selectedForeground" : "TabbedPane.foreground");
        // The color is looked up on each paint, so a UIManager change reaches every tab whose
        // foreground is still a UI resource. A missing key leaves the foreground as it is.
        if(c != null && tabPane.getForegroundAt(tabIndex) instanceof UIResource)
            tabPane.setForegroundAt(tabIndex,new ColorUIResource(c));
        super.paintText(g,tabPlacement,font,metrics,tabIndex,title,textRect,isSelected);
    }

    protected void paintHighlightBelowTab()
    {
    }

    /**
     * Left empty, so no focus ring is drawn around the tab label.
     */
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle rects[], int tabIndex, Rectangle iconRect,
      Rectangle textRect, boolean isSelected)
    {
    }

    /**
     * Each content border edge is a single 1-pixel line in selectColor, drawn without the basic
     * gap beside the selected tab. selectedIndex is not consulted.
     */
    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
      int h)
    {
        g.setColor(selectColor);
        g.drawLine (x      , y, x+w-1, y);
    }

    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
      int h)
    {
        g.setColor(selectColor);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }

    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
      int h)
    {
        g.setColor(selectColor);
        g.drawLine(x, y, x, y + h - 1);
    }

    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w,
      int h)
    {
        g.setColor(selectColor);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    /**
     * Both label shifts are zero, so the selected tab's label sits where it would if the tab were
     * not selected.
     */
    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected)
    {
        return 0;
    }

    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected)
    {
        return 0;
    }

    /**
     * Takes the basic maximum and, if any tab's icon is taller than the font's line height,
     * subtracts the top and bottom tab insets. The loop stops at the first such icon. Example:
     * super gives 30, the insets are 2 and 3, and a 28-pixel icon sits beside a 16-pixel font, so
     * the result is 25.
     */
    protected int calculateMaxTabHeight(int tabPlacement)
    {
        FontMetrics metrics = getFontMetrics();
        int height = metrics.getHeight();
        boolean isIconTall = false;
        for(int i = 0; i < tabPane.getTabCount(); i++)
        {
            Icon icon = tabPane.getIconAt(i);
            if(icon != null && icon.getIconHeight() > height)
            {
                isIconTall = true;
                break;
            }
        }
        return super.calculateMaxTabHeight(tabPlacement) - (isIconTall ? tabInsets.top + tabInsets.bottom : 0);
    }

    /**
     * An overlay of zero means adjacent tab runs do not overlap.
     */
    protected int getTabRunOverlay(int tabPlacement)
    {
    	return 0;
    }

    protected boolean shouldRotateTabRuns(int tabPlacement, int selectedRun)
    {
    	return false;
    }

    /**
     * Pads every run except the last. With three runs, runs 0 and 1 are stretched to the full
     * width and run 2 keeps its natural width. A single run is never padded.
     */
    protected boolean shouldPadTabRun(int tabPlacement, int tabRunIndex)
    {
    	   if(runCount > 1 && tabRunIndex < runCount -1) return true;
       	   return false;
    }
}
