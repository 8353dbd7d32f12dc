package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A Swing container which arranges multiple components horizontally or
 * vertically. Used by the docking framework for arranging TabPanes
 * in views.
 * 
 * <p>
 * The first {@link #addSplitComponent(JComponent) added component} gets the
 * leftmost or topmost position. Each component added later is displayed
 * rightof/below the already added components.<br>
 * Example:<br>
 * An instance of MultiSplitPane is created with vertical = true, the two
 * components c1 and c2 are added now and c2 is placed below c1.
 * </p>
 * 
 * The content of a MultiSplitPane does not exceed its dimensions.
 * 
 */
public final class MultiSplitPane extends JPanel{
  private final boolean vertical;
  /**
   * One Entry per split component, in display order. The Swing child list interleaves these with
   * Space dividers, so entry k is always child 2k.
   */
  final LinkedList components;
  private int dividerSize = 4;

  /*
   * The dualFactor field is used for the case that the split pane contains
   * two components a and b. On the first layout it gives the share of the
   * space that goes to a; b gets the remaining space.
   */
  private double dualFactor = -1D;

  /**
   * Creates a MultiSplitPane with the given orientation.
   *
   * @param vertical <code>true</code> if the components are to be arranged
   *                 vertically, <code>false</code> if the components are to
   *                 be arranged horizontally
   */
  public MultiSplitPane(boolean vertical){
    this.vertical = vertical;
    components = new LinkedList();
    setLayout(new SplitLayoutManager());
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  }

  /**
   * Replace this split's layout manager with a new one.
   */
  public final void setNewLayout(){
    setLayout(new SplitLayoutManager());
  }

  /**
   * Method isVerticalSplit.
   * @return true if the components are aligned vertically
   * 
   */
  public final boolean isVerticalSplit(){ return vertical; }

  /*
   * Internal use only given a new arrangement of components this method
   * will rebuild the whole layout of the MultiSplitPane
   */
  private final void layoutChildren(){
    // Rebuilds the children as c0, Space, c1, Space, c2. Layout and dragging rely on this order to
    // map a child index to an entry.
    super.removeAll();
    // do invariant check
    checkSpacesInterleaved();
    // add components and spaces between them
    Iterator it = components.iterator();
    while(it.hasNext()){
      Entry e = (Entry)it.next();
      super.add(e.component);
      if (it.hasNext()){
        super.add(new Space());
      }
    }
    // do invariant check
    checkSpacesInterleaved();
    // at the end invalidate, validate and repaint
    revalidateAndRepaint();
  }

  /**
   * Adds the given component at the last position. See class description for
   * details on the positioning.
   * 
   * @param c
   *            the component to be added
   */
  public void addSplitComponent(JComponent c){
    addSplitComponent(components.size(), c);
  }

  /**
   * Adds the given component at the specified position. See class
   * description for details on the positioning.
   * 
   * @param c
   *            the component to be added
   * @param index
   *            the index at which the component should be added
   */
  public void addSplitComponent(int index, JComponent c){
    Entry e = new Entry();
    e.component = c;
    components.add(index, e);
    layoutChildren();
    // Every add resets all splits to equal shares, so sizes set earlier by dragging or
    // setDualSplitPositions are lost.
    evenSplit();
    // do a relayout
    revalidateAndRepaint();
  }

  /**
   * Removes all components and repaints
   */
  public void removeAllSplitComponents(){
    super.removeAll();
    components.clear();
    // and update the gui
    revalidateAndRepaint();
  }

  /**
   * Searches the specified component and returns its index or -1 if the
   * component doesn't exists in this pane
   * 
   * @param c
   *            the component whose index is searched for.
   * @return the index of the specified component or -1 if the component
   *         doesn't exist.
   */
  public int getIndexOfSplitComponent(JComponent c){
    int counter = 0;
    for(Iterator it = components.iterator(); it.hasNext(); counter++){
      Entry e = (Entry)it.next();
      // Matches by identity, not equals.
      if (e.component == c){ return counter; }
    }
    return -1;
  }

  /**
   * Returns a list of all split components
   * 
   * @return array containing all split components
   */
  public JComponent[] getSplitComponents(){
    JComponent[] cl = new JComponent[components.size()];
    int counter = 0;
    for(Iterator it = components.iterator(); it.hasNext(); counter++){
      Entry e = (Entry)it.next();
      cl[counter] = e.component;
    }
    return cl;
  }

  /**
   * Returns <code>true</code> if anything is visible
   * 
   * @return whether any split component is visible
   */
  public boolean isAnythingVisible(){
    Iterator iter = components.iterator();
    while(iter.hasNext()){
      Entry e = (Entry)iter.next();
      if (isComponentVisible(e.component)) return true;
    }
    return false;
  }

  /**
   * Method removeSplitComponent.
   * @param compo
   */
  public void removeSplitComponent(JComponent compo){
    Iterator iter = components.iterator();
    while(iter.hasNext()){
      Entry e = (Entry)iter.next();
      if (e.component == compo){
        // Only the first matching entry is removed. The remaining entries keep their splits; they
        // are not evened out again.
        iter.remove();
        layoutChildren();
        break;
      }
    }
  }

  /**
   * Split all available space evenly.
   * 
   */
  public final void evenSplit(){
    // With avail 100 and three components, each gets 33 and the last gets 34. Before the pane has
    // a size, avail can be zero or negative.
    int avail =
      vertical? getAvailableHeight() : getAvailableWidth();
    if (components.size() == 0){ return; }
    int each = avail / components.size();
    int sum = 0;
    Iterator iter = components.iterator();
    while(iter.hasNext()){
      Entry e = (Entry)iter.next();
      e.split = each;
      sum += each;
      if (!iter.hasNext()){
        e.split += (avail - sum);//spread rounding error
      }
    }
  }

  /**
   * Return number of split components in splitting container.
   * 
   * @return the number of split components
   */
  public final int getSplitComponentCount(){ return components.size(); }

  /**
   * Return split positions where this dual component split divides
   * available space.
   * 
   * @return the splits of the first two components
   */
  public final int[] getDualSplitPositions(){
    // Needs at least two components, otherwise LinkedList.get throws IndexOutOfBoundsException.
    int[] sp = new int[] {
      ((Entry)components.get(0)).split,
      ((Entry)components.get(1)).split};
    return sp;
  }
  
  /**
   * Return the factor of the first component from the last layout; the
   * split positions returned by getDualSplitPositions could be out-dated.
   */
  public final double getDualFactorLive(){
    // This is the share of available space the first component had at the last layout; it stays 0
    // before any layout.
    return ((Entry)components.get(0)).factor;
  }

  /**
   * Set split positions for dual component split.
   * @param sp
   * 
   */
  public final void setDualSplitPositions(int[] sp){
    Entry e1 = (Entry)components.get(0);
    // Pixel values are stored as given, without checking them against the available space.
    e1.split = sp[0];
    Entry e2 = (Entry)components.get(1);
    e2.split = sp[1];
    revalidateAndRepaint();
  }

  /**
   * Return factor of first component in a dual component split.
   * @return the dual factor
   * 
   */
  public final double getDualFactor(){ return dualFactor; }

  /**
   * Set factor of first component in a dual component split.
   * @param dualFactor
   * 
   */
  public final void setDualFactor(double dualFactor){
    // Read only on the first layout with a positive size, and applied only with exactly two
    // components and a value in [0, 1]; setting it later has no effect.
    this.dualFactor = dualFactor;
  }

  /**
   * Method checkSpacesInterleaved. This method is used for correctness
   * checking of the layout.
   * 
   */
  private final void checkSpacesInterleaved(){
    Component[] comps = getComponents();
    for(int i = 0; i < comps.length; i++){
      // Every odd-indexed child must be a Space, otherwise this throws.
      boolean isSpace = (comps[i] instanceof Space);
      boolean isOddIdx = ((i & 1) == 1);

      if (isOddIdx && !isSpace){
        throw new RuntimeException("spaces not interleaved.");
      }
    }
  }

  /*
   * Returns an array of 2 entries between which the given space is located
   */
  private final Entry[] getEntriesAroundSpace(final Space s){
    checkSpacesInterleaved();
    //find out index of given space
    final Component[] comps = getComponents();
    int idx = Arrays.asList(comps).indexOf(s);
    // A Space is never the first or last child, so it always has an entry on each side.
    if (idx == -1 || idx == 0 || idx == comps.length - 1){
      throw new RuntimeException("invariant broken");
    }
    //return the 2 entries around -- div by 2 to get index in components
    Entry r[] = new Entry[2];
    // A Space at child index 3 lies between entries 1 and 2.
    r[0] = (Entry)components.get(idx / 2);
    r[1] = (Entry)components.get((idx / 2) + 1);
    return r;
  }

  /**
   * Return size of all dividers together. Decreases available
   * space to layout components.
   * @return the total divider size
   * 
   */
  private final int getTotalDividerSize(){
    // Three components with dividerSize 4 take 8 pixels of dividers.
    int split = components.isEmpty()?  0 : (components.size() - 1) * dividerSize;
    return split;
  }

  /*
   * Tells how much space is available to layout components
   */
  public final int getAvailableWidth(){
    Insets i = getInsets();
    int l = 0, r = 0;
    if (i != null){
      l = i.left;
      r = i.right;
    }
    // Can be negative when the pane is narrower than its insets plus dividers.
    return getWidth() - l - r - getTotalDividerSize();
  }

  /*
   * Tells how much space is available to layout components
   */
  public final int getAvailableHeight(){
    Insets i = getInsets();
    int t = 0, b = 0;
    if (i != null){
      t = i.top;
      b = i.bottom;
    }
    return getHeight() - t - b - getTotalDividerSize();
  }

  /*
   * Update layout and repaint
   */
  private final void revalidateAndRepaint(){
    // validate runs layoutContainer right away when the pane is invalid, so split changes show
    // before the repaint.
    invalidate();
    validate();
    repaint();
  }

  /* 
   * Small helper structure for accounting components
   */
  private static final class Entry{
    JComponent component;
    int split; //split in pixels
    double factor; //factor of last layout ratio
  }

  /*
   * MultiSplitPane uses its own layout manager to arrange its child
   * components
   */
  private class SplitLayoutManager
    implements LayoutManager{
    private final MultiSplitPane splitPane = MultiSplitPane.this;

    private SplitLayoutManager(){
      super();
    }

    /**
     * first stays true until the first layout with a positive width and height. prevBounds holds
     * the bounds of the last layout so resizes can be detected.
     */
    boolean first = true;
    Rectangle prevBounds = new Rectangle();

    public void addLayoutComponent(String name, Component comp){}

    public void removeLayoutComponent(Component comp){}

    public Dimension minimumLayoutSize(Container parent){
      // A zero minimum lets the pane shrink to nothing. The preferred size is fixed and ignores
      // the children.
      return new Dimension(0, 0);
    }

    public Dimension preferredLayoutSize(Container parent){
      return new Dimension(100, 100);
    }

    /*
     * Lay the components out from top to bottom or left to right. First
     * assign new sizes to all components then set their bounds. If only one
     * component is visible it fills the whole pane and the dividers are
     * hidden.
     */
    public void layoutContainer(Container parent){
      Insets ins = splitPane.getInsets();
      int vis_comps = 0;
      Entry visEntry = null;
      // count visible components, hide nested split panes with nothing visible
      for(Iterator it = splitPane.components.iterator(); it.hasNext();){
        Entry e = (Entry)it.next();
        if (isComponentVisible(e.component)){
          visEntry = e;
          vis_comps++;
          if (e.component instanceof MultiSplitPane){
            e.component.setVisible(true);
          }
        } else{
          if (e.component instanceof MultiSplitPane){
            e.component.setVisible(false);
          }
        }
      }
      // With exactly one visible component it gets the whole inner area and the dividers are
      // hidden. With none visible, the normal layout below still runs.
      if (vis_comps == 1){
        visEntry.component.setBounds(
          ins.left,
          ins.top,
          splitPane.getWidth() - ins.left - ins.right,
          splitPane.getHeight() - ins.top - ins.bottom);
        splitPane.getBounds(prevBounds);
        //make all dividers invisible
        Component[] comps = splitPane.getComponents();
        int size = splitPane.getComponentCount();
        for(int i = 0; i < size; i++){
          Component c = comps[i];
          if (c instanceof Space){
            c.setVisible(false);
          }
        }
        splitPane.getBounds(prevBounds);
        return;
      } else{//make all dividers visible
        Component[] comps = splitPane.getComponents();
        int size = splitPane.getComponentCount();
        for(int i = 0; i < size; i++){
          Component c = comps[i];
          if (c instanceof Space){
            c.setVisible(true);
          }
        }
      }
      // skip the initial split until both dimensions have valid values,
      // else the split factors are messed up.
      if (first
        && splitPane.getSize().width > 0
        && splitPane.getSize().height > 0){
        first = false;
        splitPane.evenSplit();
        // now check if it contains two items and apply dual factor if
        // that's the case
        if (splitPane.components.size() == 2
          && splitPane.dualFactor >= 0D
          && splitPane.dualFactor <= 1D){
          Entry e0 = (Entry)splitPane.components.get(0);
          Entry e1 = (Entry)splitPane.components.get(1);
          //calculate rest and preserve dual factor
          int rest = e0.split + e1.split;
          // With rest 200 and dualFactor 0.3, s0 is 60 and s1 is 140; flooring leaves the
          // remainder to the second component.
          int s0 = (int)Math.floor(rest * splitPane.dualFactor);
          int s1 = rest - s0;
          //set it
          e0.split = s0;
          e1.split = s1;
        }
        splitPane.getBounds(prevBounds);
      } else{
        //preserve ratios of the child components from the previous layout
        if (!splitPane.getBounds().equals(prevBounds)){//bounds changed -
          // apply scaling w/o modifying factors
          int sum = 0;
          Iterator it = splitPane.components.iterator();
          while(it.hasNext()){
            Entry e = (Entry)it.next();
            // Each split is its last factor times the new available size. With factors 0.5 and 0.5
            // and 101 pixels, the splits become 50 and 51, because the last takes the remainder.
            int split = (int)Math.floor(
              e.factor
              * (splitPane.vertical
                ? splitPane.getAvailableHeight()
                : splitPane.getAvailableWidth()));
            if (!it.hasNext()){
              // last component gets rest (round errors)
              split += (splitPane.vertical
                ? splitPane.getAvailableHeight()
                : splitPane.getAvailableWidth())
                - sum
                - split;
            }
            e.split = split;
            sum += split;
          }
        }
      }
      int ll = 0, r = 0, t = 0, b = 0;
      if (ins != null){
        ll = ins.left;
        t = ins.top;
        r = ins.right;
        b = ins.bottom;
      }
      if (splitPane.vertical){
        int compOff = 0;
        int i = 0;
        for(Iterator it = splitPane.components.iterator(); it.hasNext(); i++){
          Entry e = (Entry)it.next();
          int ecx = ll;
          int ecy = t + compOff;
          int ecw = splitPane.getWidth() - (ll + r); //side insets
          int ech = e.split; //size w.r.t. children height
          // The factor is recorded against the available height and drives scaling on the next
          // resize. A zero split stays 0, which avoids 0/0 when nothing is available.
          e.factor = e.split == 0? 0 : ( (double)e.split) / ( (double)splitPane.getAvailableHeight());
          e.component.setBounds(ecx, ecy, ecw, ech);
          if (it.hasNext()){
            // last component does not have a dividing space after
            Space s = (Space)splitPane.getComponent(2 * i + 1);
            s.setBounds(ecx, ecy + ech, ecw, splitPane.dividerSize);
          }
          compOff += (ech + splitPane.dividerSize);
        }
      } else{
        int compOff = 0;
        int i = 0;
        for(Iterator it = splitPane.components.iterator(); it.hasNext(); i++){
          Entry e = (Entry)it.next();
          int ecx = ll + compOff;
          int ecy = t;
          int ecw = e.split; //size w.r.t. children width
          int ech = splitPane.getHeight() - (t + b);
          e.factor = e.split == 0? 0 : ( (double)e.split) / ( (double)splitPane.getAvailableWidth());
          e.component.setBounds(ecx, ecy, ecw, ech);

          if (it.hasNext()){
            // last component does not have a dividing space after
            Space s = (Space)splitPane.getComponent(2 * i + 1);
            s.setBounds(ecx + ecw, ecy, splitPane.dividerSize, ech);
          }
          compOff += (ecw + splitPane.dividerSize);
        }
      }
      splitPane.getBounds(prevBounds);
    }
  }

  /**
   * A space is used between components and is a draggable area for
   * resizing the components
   *
   */
  class Space
    extends JPanel{
    private final MultiSplitPane splitPane = MultiSplitPane.this;

    //temporary fields used during mouse dragging
    private int pressX;
    private int pressY;
    private Rectangle pressBounds = new Rectangle();

    /**
     * Class constructor
     */
    public Space(){
      super(null);
      addMouseListener(new MouseAdapter(){
        // Keeps the resize cursor when the mouse leaves while the button is down.
        boolean pressed;//keeps the resize cursor if the mouse leaves
        // while the button is pressed
        public void mouseEntered(MouseEvent e){
          setCursor(
            Cursor.getPredefinedCursor(
              splitPane.vertical
                ? Cursor.N_RESIZE_CURSOR
                : Cursor.E_RESIZE_CURSOR));
        }

        public void mouseExited(MouseEvent e){
          if (!pressed){
            setCursor(Cursor.getDefaultCursor());
          }
        }

        public void mousePressed(MouseEvent e){
          // Press coordinates are relative to this Space.
          pressX = e.getX();
          pressY = e.getY();
          getBounds(pressBounds);
          pressed = true;
          setCursor(
            Cursor.getPredefinedCursor(
              splitPane.vertical
                ? Cursor.N_RESIZE_CURSOR
                : Cursor.E_RESIZE_CURSOR));
        }

        public void mouseReleased(MouseEvent e){
          setCursor(Cursor.getDefaultCursor());
          pressed = false;
        }
      });
      addMouseMotionListener(new MouseMotionAdapter(){
        private final MultiSplitPane splitPane =
          MultiSplitPane.this;

        public void mouseDragged(MouseEvent e){
          setCursor(
            Cursor.getPredefinedCursor(
                splitPane.vertical
                  ? Cursor.N_RESIZE_CURSOR
                  : Cursor.E_RESIZE_CURSOR));

          Entry[] se = splitPane.getEntriesAroundSpace(Space.this);
          // The two neighbours only trade pixels; their sum is kept.
          int rest = se[0].split + se[1].split;

          if (splitPane.vertical){
            // A positive diff means a drag upward, which shrinks the upper component and grows the
            // lower one.
            int diff = pressY - e.getY();
            // Clamped so the upper component cannot go below 0.
            if (diff >= se[0].split){
              //top component to 0 or min size
              diff = se[0].split;
            }
            int bottomHeight = se[1].component.getBounds().height;
            // Clamped so the lower component's current height cannot go below 0.
            if (bottomHeight <= -diff){
              //bottom component to 0 or min size
              diff = -bottomHeight;
            }
            //enforce minimum split height of 32 pixels
            if (splitPane.getSplitComponentCount() == 2){
              if ((se[0].split - diff) < 32){
                se[0].split = 32;
                se[1].split = rest - 32;
                splitPane.revalidateAndRepaint();
                return;
              } else if ((se[1].split + diff) < 32){
                se[0].split = rest - 32;
                se[1].split = 32;
                splitPane.revalidateAndRepaint();
                return;
              }
            }
            se[0].split -= diff;
            se[1].split += diff;
          } else{
            int diff = pressX - e.getX();
            if (diff >= se[0].split){
              //left component to 0 or min size
              diff = se[0].split;
            }
            int rightWidth = se[1].component.getBounds().width;
            if (rightWidth <= -diff){
              //right component to 0 - or minsize
              diff = -rightWidth;
            }
            //enforce minimum split width of 24 pixels
            if (splitPane.getSplitComponentCount() == 2){
              // The horizontal minimum is 24 pixels, again only with two components.
              if ((se[0].split - diff) < 24){
                se[0].split = 24;
                se[1].split = rest - 24;
                splitPane.revalidateAndRepaint();
                return;
              } else if ((se[1].split + diff) < 24){
                se[0].split = rest - 24;
                se[1].split = 24;
                splitPane.revalidateAndRepaint();
                return;
              }
            }
            se[0].split -= diff;
            se[1].split += diff;
          }
          splitPane.revalidateAndRepaint();
        }
      });
    }
  }

  private static final boolean isComponentVisible(Component c){
    // A nested pane is visible when any of its split components is, whatever its own flag says.
    if (c instanceof MultiSplitPane){
      return ((MultiSplitPane)c).isAnythingVisible();
    } else{
      return c.isVisible();
    }
  }
}
