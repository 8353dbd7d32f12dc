/*
 * Builds the title bar for a slide: a text label, an optional popup-menu button, a toggle button
 * that swaps collapse and restore icons, and an optional close button driven by a Swing Action.
 * Toggle and close clicks mark a private DefaultObservable as changed and notify its observers,
 * which is how containers learn of state changes. A private LayoutManager puts the buttons
 * right-aligned and gives the title the remaining width. doLayout then sets a tooltip when the
 * text does not fit. Painting depends on topLevel: either a gradient keyed to activation state, or
 * a flat gray lightened by nesting depth. Gradient colors and the title font live in static fields
 * shared by every instance.
 */
package com.fensanix.gui.swing.control.slidepanel;

import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.GUIConfiguration;
import com.fensanix.gui.LNFConfiguration;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.icon.CloseIcon;
import com.fensanix.gui.swing.icon.Icon;
import com.fensanix.gui.swing.icon.PopupIcon;
import com.fensanix.gui.swing.icon.TriangleIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Title bar of a slide with a text, a collapse/restore toggle and optional
 * popup and close buttons.
 */
public final class SlideTitle extends JPanel
  implements Evaluable{
  /**
   * True while the slide is expanded; the toggle then shows the collapse icon, and toggle() flips
   * this flag.
   */
  private boolean selected;
  private String text;
  private final DefaultObservable observable;
  /**
   * Pixels reserved left of the title and added once more between the title and the buttons when
   * sizing.
   */
  static final int textgap=2;
  /**
   * topLevel chooses which painting path paintComponent takes; subComp changes how the collapse,
   * restore and popup icons are recoloured.
   */
  boolean topLevel=true;
  boolean subComp=false;
  private Icon closeIcon;
  private Icon collapseIcon;
  private Icon restoreIcon;
  private Icon popupIcon;
  private JLabel closeLabel;
  private JLabel titleLabel=new JLabel();
  private JLabel toggleLabel;
  private JLabel popupLabel;
  /**
   * Static, so updateColors and paintBackground in any instance overwrite these for all instances.
   */
  static Color selectedTitleGradientColor;
  static Color notSelectedTitleGradientColor;
  static Font titleFont;
  private final JPopupMenuSource popupMenuSource;
  private boolean activated;
  /**
   * Cached lazily on first use so the GUIResource class is looked up once for all icon loads.
   */
  static Class guiResourceClass;
  SlideTitle(String text){
    this(text,null);
  }
  SlideTitle(String text, Action action){
    this(text,action,true);
  }
  SlideTitle(String text, Action action, JPopupMenuSource popupMenuSource){
    this(text,action,true,popupMenuSource);
  }
  private SlideTitle(String text, Action action, boolean selected){
    this(text,action,selected,null);
  }
  /**
   * The other constructors funnel here, defaulting selected to true and the popup source to null.
   */
  private SlideTitle(String text, Action action, boolean selected, JPopupMenuSource popupMenuSource){
    this.popupMenuSource=popupMenuSource;
    this.selected=selected;
    this.text=text;
    observable=new DefaultObservable();
    initComponents(action);
  }
  private void initComponents(Action action){
    setLayout( new SlideTitleLayout() );
    setBorder(null);
    setOpaque(false);
    if(collapseIcon==null){
      // Drawn icons are used unless new-style icons are enabled and the MDI style is 1, in which
      // case GIF images are loaded relative to the GUIResource class.
      if(LNFConfiguration.USE_OLDSTYLE_ICONS_FOR_DOCK_GUI||LNFConfiguration.getInstance().getMDIStyle()!=1){
        collapseIcon=new TriangleIcon(1);
        restoreIcon=new TriangleIcon(5);
        closeIcon=new CloseIcon();
        popupIcon=new PopupIcon();
      }
      else{
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The ternary assigns the static cache on first use, so the second and third lookups reuse
        // the loaded class.
        collapseIcon=new Icon(toolkit.getImage((guiResourceClass==null?(guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):guiResourceClass).
            getResource("icons/slides/collapse.gif")));
        restoreIcon=new Icon(toolkit.getImage((guiResourceClass==null?(guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):guiResourceClass).
            getResource("icons/slides/restore.gif")));
        closeIcon=new Icon(toolkit.getImage((guiResourceClass==null?(guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):guiResourceClass).
            getResource("icons/slides/close.gif")));
        popupIcon=new PopupIcon();
      }
    }
    titleLabel.setText(text);
    titleLabel.setFont(UIManager.getFont("MenuBar.font"));
    // The popup button exists only with a menu source; showPopupMenu itself filters for the left
    // button.
    if(popupMenuSource!=null){
      popupLabel = new JLabel(popupIcon);
      popupLabel.addMouseListener(new MouseAdapter() {
        private final SlideTitle owner=SlideTitle.this;
        public void mousePressed(MouseEvent e) {
          owner.showPopupMenu(e);
        }
      });
    }
    // The initial icon mirrors the state: collapse when expanded, restore when collapsed.
    if(selected)
      toggleLabel = new JLabel(collapseIcon);
    else
      toggleLabel=new JLabel(restoreIcon);
    toggleLabel.addMouseListener(new MouseAdapter() {
      private final SlideTitle owner=SlideTitle.this;
      public void mousePressed(MouseEvent e) {
        // Only presses that include the left button toggle; right or middle presses are ignored.
        if((e.getModifiers()&InputEvent.BUTTON1_MASK)>0){
          owner.toggle();
        }
      }
    });
    // The close button is created only when an Action is given, and the Action's NAME value
    // becomes the event's action command.
    if(action!=null){
      closeLabel = new JLabel(closeIcon);
      closeLabel.addMouseListener(new MouseAdapter() {
        private final Action closeAction;
        private final SlideTitle owner=SlideTitle.this;
        {
          closeAction=action;
        }
        public void mousePressed(MouseEvent e) {
          if((e.getModifiers()&InputEvent.BUTTON1_MASK)>0){
            closeAction.actionPerformed(new ActionEvent(owner,ActionEvent.ACTION_PERFORMED,(String)closeAction.getValue(Action.NAME)));
            // Observers are told after the action has run, so they see its effects.
            owner.setChanged();
            owner.notifyObservers();
          }
        }
      });
    }
    add(titleLabel);
    if(popupLabel!=null)
      add(popupLabel);
    add(toggleLabel);
    if (closeLabel != null)
      add(closeLabel);
    doLayout();
    // Layout uses the visible rectangle, which changes when ancestors move or resize, so the
    // buttons are repositioned on those events.
    addHierarchyBoundsListener(new HierarchyBoundsListener() {
      private final SlideTitle owner=SlideTitle.this;
      public void ancestorResized(HierarchyEvent e) {
        owner.doLayout();
      }

      public void ancestorMoved(HierarchyEvent e) {
        owner.doLayout();
      }
    });
  }
  private final void showPopupMenu(MouseEvent e){
    if((e.getModifiers()&InputEvent.BUTTON1_MASK)>0){
      // The source decides per event which menu to show; a null result shows nothing.
      JPopupMenu menu=(JPopupMenu) popupMenuSource.getPopupMenu(e);
      if (menu!=null)
        menu.show(this,e.getX(),e.getY());
    }
  }

  final void toggle(){
    // The icon is chosen from the old state before it flips: an expanded title gets the restore
    // icon because it is about to collapse.
    toggleLabel.setIcon((isSelected()?restoreIcon:collapseIcon));
    toggleLabel.repaint();
    // The flag is flipped before observers are notified, so they read the new state.
    setSelected(!isSelected());
    setChanged();
    notifyObservers();
  }
  public boolean isSelected(){
    return selected;
  }
  public void setSelected(boolean selected){
    this.selected=selected;
  }


  public void setActivated(boolean value) {
    activated=value;
  }

  public boolean isActivated(){
    return activated;
  }

  public void setText(String text){
    this.text=text;
    titleLabel.setText(text);
    doLayout();
  }

  /**
   * toggle and the close listener call this just before notifyObservers.
   */
  public void setChanged(){
    observable.setChanged();
  }
  public void addObserver(Observer observer){
    observable.addObserver(observer);
  }
  public void deleteObserver(Observer observer){
    observable.deleteObserver(observer);
  }

  public String getText() {
    return text;
  }
  public void notifyObservers(){
    observable.notifyObservers();
  }
  /**
   * JPanel's constructor calls updateUI before this class's fields are set, which is why
   * updateColors checks the icons for null.
   */
  public void updateUI(){
    super.updateUI();
    updateColors();
  }

  /**
   * On a black border, top-level titles get white collapse and restore icons and nested ones
   * black. Otherwise they are black. The focus color may be null, but the default border color is
   * dereferenced directly.
   */
  private void updateColors() {
    Color c=GUIConfiguration.getFocusBorderColor();
    selectedTitleGradientColor=c==null?null:c.brighter().brighter();
    if (collapseIcon != null){
      if(c!=null&&c.equals(Color.black)){
        if(topLevel)
          collapseIcon.setColor(Color.white);
        else
          collapseIcon.setColor(Color.black);
      }
      else
        collapseIcon.setColor(Color.black);
    }
    c=GUIConfiguration.getDefaultBorderColor();
    notSelectedTitleGradientColor=c.brighter().brighter();
    if(restoreIcon!=null){
      if(c.equals(Color.black)){
        if(topLevel)
          restoreIcon.setColor(Color.white);
        else
          restoreIcon.setColor(Color.black);
      }
      else
        restoreIcon.setColor(Color.black);
    }
    titleFont = UIManager.getFont("MenuBar.font");
  }
  /**
   * The gradient runs from the border color at x=0 to the brightened color at 75% of the width;
   * with width 200 it ends at x=150 and the end color fills the rest. Black lines edge the top and
   * bottom.
   */
  void paintBackground(Graphics g){
    Graphics2D g2=(Graphics2D)g;
    Paint oldPaint=g2.getPaint();
    int width=getWidth();
    // Covers the case where updateColors stored null because no focus border color was available.
    if(selectedTitleGradientColor==null)
      selectedTitleGradientColor=GUIConfiguration.getFocusBorderColor().brighter().brighter();
    if(notSelectedTitleGradientColor==null)
      notSelectedTitleGradientColor=GUIConfiguration.getDefaultBorderColor().brighter().brighter();
    GradientPaint graPaint=null;
    Color foreground=null;
    if(isActivated()){
      // Writes the shared static, so every title's active gradient ends in white from then on.
      if(subComp)
        selectedTitleGradientColor=Color.white;
      foreground=GUIConfiguration.getFocusForegroundColor();
      titleLabel.setForeground(foreground);
      graPaint=new GradientPaint(0,0, GUIConfiguration.getFocusBorderColor(),
                       (int)(0.75*width),0, selectedTitleGradientColor);
      closeIcon.setColor(foreground);
      popupIcon.setColor(foreground);
      // Sub-component titles keep their own collapse and restore colors instead of following the
      // foreground.
      if(!subComp){
        collapseIcon.setColor(foreground);
        restoreIcon.setColor(foreground);
      }
    }
    else{
      foreground=GUIConfiguration.getDefaultForegroundColor();
      titleLabel.setForeground(foreground);
      graPaint=new GradientPaint(0,0,GUIConfiguration.getDefaultBorderColor(),
                     (int)(0.75*width),0,notSelectedTitleGradientColor);
      closeIcon.setColor(foreground);
      popupIcon.setColor(foreground);
      if(!subComp){
        collapseIcon.setColor(foreground);
        restoreIcon.setColor(foreground);
      }
    }
    g2.setPaint(graPaint);
    g2.fillRect(0,0,getWidth(),getHeight());
    g2.setPaint(oldPaint);
    g2.setColor(Color.black);
    g2.drawLine(0,0,getWidth(),0);
    g2.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);
  }
  /**
   * Top-level titles get the gradient. Others get a flat gray that grows lighter the deeper the
   * slide panel is nested.
   */
  public void paintComponent(Graphics g){
    if(topLevel){
      paintBackground(g);
      return;
    }
    Color foreground=null;
    closeIcon.setColor(Color.black);
    foreground=SwingUtil.getUIColor("MenuItem.foreground");
    titleLabel.setForeground(foreground);
    g.setColor(lightenForDepth(Color.lightGray));
    g.fillRect(0,0,getWidth(),getHeight());
    if(subComp){
      collapseIcon.setColor(Color.black);
      restoreIcon.setColor(Color.black);
      popupIcon.setColor(Color.black);
    }
    g.setColor(Color.darkGray);
    g.drawLine(0,0,getWidth(),0);
    g.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);
  }
  public void setTopLevel(boolean topLevel){
    this.topLevel=topLevel;
  }

  /**
   * Adds 20 per level to each channel for up to 5 levels, clamped at 255. For light gray (192) at
   * depth 2 this gives 232, and at depth 4 it gives 272, clamped to 255.
   */
  private Color lightenForDepth(Color color){
    int blueValue = color.getBlue();
    int greenValue = color.getGreen();
    int redValue = color.getRed();
    for (int i=0;i<Math.min(5, getNestingDepth());i++){
      redValue+=20;
      blueValue+=20;
      greenValue+=20;
    }
    return new Color(Math.min(255, redValue), Math.min(255, greenValue), Math.min(255, blueValue));
  }

  /**
   * A depth is found only when the parent is a Slide inside a SlidePanel; any other parent yields
   * 0.
   */
  private int getNestingDepth(){
    Component currentParent = getParent();
    if (currentParent instanceof Slide ){
      Container parentSlidePanel = currentParent.getParent();
      if (parentSlidePanel instanceof SlidePanel){
        return ((SlidePanel)parentSlidePanel).getDepth();
      }
    }
    return 0;
  }

  private class SlideTitleLayout implements LayoutManager{
    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    /**
     * Width is the sum of the gaps, the title and every present button. Height is the tallest
     * child but at least 14.
     */
    public Dimension preferredLayoutSize(Container parent) {
      int x=textgap+titleLabel.getPreferredSize().width;
      if(popupLabel!=null)
        x+=popupLabel.getPreferredSize().width;
      x+=textgap;
      x+=toggleLabel.getPreferredSize().width;
      if(closeLabel!=null)
        x+=closeLabel.getPreferredSize().width;
      int y=14;
      y=Math.max(y,titleLabel.getPreferredSize().height);
      if(popupLabel!=null)
        y=Math.max(y,popupLabel.getPreferredSize().height);
      y=Math.max(y,toggleLabel.getPreferredSize().height);
      if(closeLabel!=null)
        y=Math.max(y,closeLabel.getPreferredSize().height);
      return new Dimension(x,y);
    }

    public Dimension minimumLayoutSize(Container parent) {
      int x=textgap+titleLabel.getMinimumSize().width;
      if(popupLabel!=null)
        x+=popupLabel.getMinimumSize().width;
      x+=textgap;
      x+=toggleLabel.getMinimumSize().width;
      if(closeLabel!=null)
        x+=closeLabel.getMinimumSize().width;
      // Same sums as the preferred size but from minimum sizes, with a height floor of 10.
      int y=10;
      y=Math.max(y,titleLabel.getMinimumSize().height);
      if(popupLabel!=null)
        y=Math.max(y,popupLabel.getMinimumSize().height);
      y=Math.max(y,toggleLabel.getMinimumSize().height);
      if(closeLabel!=null)
        y=Math.max(y,closeLabel.getMinimumSize().height);
      return new Dimension(x,y);
    }

    public void layoutContainer(Container parent) {
      JComponent comp=(JComponent)parent;
      Insets insets = parent.getInsets();
      Rectangle clip=comp.getVisibleRect();
      // Limiting the width to the visible rectangle keeps the buttons on screen when the title is
      // partly scrolled away.
      int width=Math.min(clip.width-insets.left-insets.right,parent.getWidth()-insets.left-insets.right);
      int _x=clip.x+insets.left;
      int _y=0;
      int height=parent.getHeight()-insets.top-insets.bottom;
      int x=width+_x;
      // buttons are placed from the right edge leftwards, the title takes the rest
      if(closeLabel!=null)
        x=placeComponent(closeLabel,x,height);
      x=placeComponent(toggleLabel,x,height);
      if(popupLabel!=null)
        x=placeComponent(popupLabel,x,height);
      // The title fills from the left gap up to the leftmost placed button.
      titleLabel.setBounds(_x+textgap,_y,x-_x-textgap,height);
    }

    /**
     * Gives the component its minimum size, centers it vertically and returns its left edge as the
     * next right boundary. With a height of 20 and a 12-pixel icon, the top is at 4.
     */
    private int placeComponent(final JComponent comp, int x, int y){
      int rwidth=comp.getMinimumSize().width;
      int rheight=comp.getMinimumSize().height;
      int _y=(y-rheight)/2;
      int _x=x-rwidth;
      comp.setBounds(_x,_y,rwidth,rheight);
      return _x;
    }
  }

  public final JPopupMenuSource getPopupMenuSource() {
    return popupMenuSource;
  }

  /**
   * Delegates only when the menu source is itself Evaluable; otherwise this does nothing.
   */
  public void installEvList() {
    if (popupMenuSource instanceof Evaluable) {
      ((Evaluable) popupMenuSource).installEvList();
    }
  }

  public void applyEvList() {
    if (popupMenuSource instanceof Evaluable) {
      ((Evaluable) popupMenuSource).applyEvList();
    }
  }
  /**
   * After layout, a tooltip with the full text is set only when the label got less width than it
   * prefers, and cleared otherwise.
   */
  public void doLayout(){
    super.doLayout();
    if (titleLabel.getPreferredSize().width > titleLabel.getWidth()){
      titleLabel.setToolTipText(titleLabel.getText());
    }
    else{
      titleLabel.setToolTipText(null);
    }
  }
  /**
   * Turns the checked ClassNotFoundException into an unchecked error so the call can sit inside
   * field expressions.
   */
  static Class loadClass(String name){
    try{
      return Class.forName(name);
    }
    catch(ClassNotFoundException ex){
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
