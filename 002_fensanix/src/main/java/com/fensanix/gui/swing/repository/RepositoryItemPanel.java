/*
 * Arranges repository items in left-aligned rows that wrap at the panel's width, and serves as a
 * Scrollable view. The inner WrapLayout keeps FlowLayout's placement but computes preferred and
 * minimum size by simulating the wrap. Because the panel tracks the viewport width, a scroll pane
 * gets a height that fits all rows and scrolls only vertically.
 */
package com.fensanix.gui.swing.repository;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import java.awt.Rectangle;

/**
 * RepositoryItemPanel
 * <p/>
 * Holds repository items in rows from left to right; a row wraps when the panel's width is
 * used up, so inside a scroll pane the panel grows downwards only.
 */
public class RepositoryItemPanel extends JPanel implements Scrollable {

   private final int hgap;
   private final int vgap;

   /**
    * Lays the items out like a left-aligned flow layout whose preferred size follows the
    * width the panel has.
    */
   private class WrapLayout extends FlowLayout {
      private WrapLayout() {
         super(FlowLayout.LEFT, hgap, vgap);
      }

      public Dimension preferredLayoutSize(Container target) {
         return wrappedSize(target, true);
      }

      public Dimension minimumLayoutSize(Container target) {
         return wrappedSize(target, false);
      }

      private Dimension wrappedSize(Container target, boolean preferred) {
         // Holds the AWT tree lock, as layout managers do, so the children cannot change while
         // their sizes are summed.
         synchronized (target.getTreeLock()) {
            // Before the first layout the width is 0, so the parent's width is tried next; with
            // neither known, the width counts as unbounded and all items fit in one row.
            int width = target.getWidth();
            if (width <= 0 && target.getParent() != null) {
               width = target.getParent().getWidth();
            }
            if (width <= 0) {
               width = Integer.MAX_VALUE;
            }
            Insets in = target.getInsets();
            // Row width left after the insets and one gap on each side; width 300, insets 0 and
            // hgap 5 give 290.
            int maxWidth = width - in.left - in.right - 2 * hgap;
            int rowWidth = 0;
            int rowHeight = 0;
            int totalWidth = 0;
            int totalHeight = in.top + in.bottom + vgap;
            for (int i = 0; i < target.getComponentCount(); i++) {
               Component c = target.getComponent(i);
               if (!c.isVisible()) {
                  continue;
               }
               Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
               // A row breaks only if it already holds an item, so an item wider than maxWidth
               // still gets a row of its own. With maxWidth 290, hgap 5 and items 100 wide, the
               // third item gives 205+5+100 = 310 > 290 and wraps.
               if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth) {
                  totalWidth = Math.max(totalWidth, rowWidth);
                  totalHeight += rowHeight + vgap;
                  rowWidth = 0;
                  rowHeight = 0;
               }
               rowWidth += (rowWidth > 0 ? hgap : 0) + d.width;
               rowHeight = Math.max(rowHeight, d.height);
            }
            totalWidth = Math.max(totalWidth, rowWidth);
            // The last row is added after the loop; an empty panel is only insets, two hgaps wide
            // and two vgaps high.
            totalHeight += rowHeight + vgap;
            return new Dimension(totalWidth + in.left + in.right + 2 * hgap, totalHeight);
         }
      }
   }

   public RepositoryItemPanel(int hgap, int vgap) {
      super();
      this.hgap = hgap;
      this.vgap = vgap;
      setLayout(new WrapLayout());
   }

   public int getHgap() {
      return hgap;
   }

   public int getVgap() {
      return vgap;
   }

   public Dimension getPreferredScrollableViewportSize() {
      return getPreferredSize();
   }

   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      return 16;
   }

   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
      return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
   }

   /**
    * Always as wide as the viewport, so the rows wrap instead of scrolling sideways.
    */
   public boolean getScrollableTracksViewportWidth() {
      return true;
   }

   public boolean getScrollableTracksViewportHeight() {
      // False lets the panel grow taller than the viewport, so extra rows scroll vertically.
      return false;
   }
}
