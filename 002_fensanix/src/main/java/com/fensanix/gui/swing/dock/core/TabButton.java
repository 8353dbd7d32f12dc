/*
 * Header component for one TabEntry of a TabPane. It shows the entry's icon, title and a close
 * icon, placed by a custom LayoutManager, and paints its background through Config's gui. Colors
 * depend on whether its entry is active and whether the pane holds focus. One shared mouse adapter
 * activates the entry on press, closes it on release over the close icon and toggles maximization
 * on double click. A second adapter shows the close icon only while the pointer is over the
 * button. Dragging the title or icon starts a tab drag carrying a TabSelection, and a DropTarget
 * using TabButtonDTListener accepts drops onto the button.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class TabButton extends JPanel implements TabEntryProvider {
  private final TabEntry entry;
  private final TabPane tabPane;
  private final JLabel titleLabel;
  private final JLabel iconLabel;

  private final JLabel closeLabel;
  private final EntryPopupMenu popupMenu;
  private final DragSource dragSource;

  TabButton(String title, TabEntry entry, TabPane tabPane) {
    // The null layout is replaced by TabButtonLayout a few lines later.
    super(null);
    this.entry = entry;
    this.tabPane = tabPane;

    titleLabel = new JLabel(title);
    // Falls back to TabHeader.icon because the layout reads the icon's width and height and needs
    // a non-null icon.
    iconLabel = new JLabel(entry.getIcon() == null ? TabHeader.icon : entry
        .getIcon());
    closeLabel = new JLabel(Config.getInstance().close_icon);

    TabButtonLayout layout = new TabButtonLayout();
    setLayout(layout);

    iconLabel.setOpaque(false);
    titleLabel.setOpaque(false);

    titleLabel.setToolTipText(title);
    titleLabel.setVerticalTextPosition(JLabel.CENTER);
    closeLabel.setOpaque(false);
    // The close icon stays hidden until the pointer enters the button.
    closeLabel.setVisible(false);

    add(iconLabel);
    add(titleLabel);
    add(closeLabel);
    setOpaque(false);

    popupMenu = new EntryPopupMenu(this, tabPane);
    
    MouseAdapter ma = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        Object src = e.getSource();
        // A press on the close icon does not activate the tab; pressing a tab that is already
        // active also moves focus to it.
        if (src != closeLabel) {
          TabModel m = tabPane.getModel();
          if (m.getActiveEntry() == entry) {
            TabUtil.moveFocus(entry);
          }
          m.setActiveEntry(entry);
        }
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        Object src = e.getSource();
        if (src == closeLabel) {
          // Releasing over the close icon closes the entry. The view's manager can refuse this;
          // without a view or a manager the entry is removed at once.
          e.consume();
          // closes this button's entry, asking the view manager if there is one
          View v = tabPane.getView();
          if (v != null) {
            if (v.getViewManager() == null) {
              tabPane.getModel().removeEntry(entry);
              return;
            }
            if (v.getViewManager().canCloseTabEntry(v, tabPane, entry)) {
              tabPane.getModel().removeEntry(entry);
              return;
            }
          }
          else {
            tabPane.getModel().removeEntry(entry);
          }
        }
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        View v = tabPane.getView();
        // The test is at least two clicks, so a triple click toggles a second time and undoes the
        // first toggle.
        if (e.getClickCount() >= 2 && v != null) {
          if (!v.isMaximized()) {
            v.maximize(tabPane);
          }
          else {
            v.minimize();
          }
          TabUtil.moveFocus(entry);
        }
      }
    };
    // Mouse events go to the deepest component with mouse listeners, so the adapter is added to
    // the panel and to every label.
    addMouseListener(ma);
    iconLabel.addMouseListener(ma);
    titleLabel.addMouseListener(ma);
    closeLabel.addMouseListener(ma);

    // The popup listener is left off the close label, so the close icon shows no entry menu.
    addMouseListener(new EntryPopupListener(popupMenu));
    iconLabel.addMouseListener(new EntryPopupListener(popupMenu));
    titleLabel.addMouseListener(new EntryPopupListener(popupMenu));

    MouseAdapter mhl = new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent event) {
        // The visibility checks skip a repaint when the close icon is already in the wanted state.
        if (!closeLabel.isVisible()) {
          closeLabel.setVisible(true);
          repaint();
        }
      }

      @Override
      public void mouseExited(MouseEvent event) {
        if (closeLabel.isVisible()) {
          closeLabel.setVisible(false);
          repaint();
        }
      }
    };
    addMouseListener(mhl);
    iconLabel.addMouseListener(mhl);
    titleLabel.addMouseListener(mhl);
    closeLabel.addMouseListener(mhl);

    dragSource = DragSource.getDefaultDragSource();
    // Drags start only from the title and icon labels, not from the close icon or the panel's own
    // area.
    dragSource.createDefaultDragGestureRecognizer(titleLabel,
        DnDConstants.ACTION_MOVE, new DGListener());

    dragSource.createDefaultDragGestureRecognizer(iconLabel,
        DnDConstants.ACTION_MOVE, new DGListener());

    new DropTarget(this, new TabButtonDTListener(this));
  }

  public TabPane getTabPane() {
    return tabPane;
  }

  public TabEntry getEntry() {
    return entry;
  }

  EntryPopupMenu getPopupMenu() {
    return popupMenu;
  }
  
  /**
   * Shows the view's glass panes before starting the drag, then hands the drag a TabSelection of
   * this entry and a TabDSListener for this button.
   */
  final class DGListener implements DragGestureListener {

    public void dragGestureRecognized(DragGestureEvent e) {
      TabDSListener.setGlassPanesVisible(tabPane.getView(), true);
      e.startDrag(null, new TabSelection(tabPane, entry), new TabDSListener(
          tabPane, TabButton.this));
    }
  }

  /**
   * Width comes from the layout; height is the configured top height for placement 0 and the
   * bottom height for any other placement.
   */
  @Override
  public Dimension getPreferredSize() {
    int width;
    int height;
    switch (tabPane.getTabPlacement()) {
    case 0:
      width = getLayout().preferredLayoutSize(this).width;
      height = Config.getInstance().button_height_top;
      break;
    default:
      width = getLayout().preferredLayoutSize(this).width;
      height = Config.getInstance().button_height_bottom;
      break;
    }
    return new Dimension(width, height);
  }

  @Override
  public void updateUI() {
    super.updateUI();
    if (popupMenu != null) {
      SwingUtilities.updateComponentTreeUI(popupMenu);
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Works on a copy of the graphics and disposes it in finally, so the caller's graphics stay
    // unchanged.
    g = g.create();
    Graphics2D g2 = (Graphics2D) g;
    try {
      boolean focus = TabUtil.hasFocusRecursive(tabPane);
      boolean active = entry == tabPane.getModel().getActiveEntry();
      if (tabPane.getTabPlacement() == 0) {
        // Inactive tabs use the plain text color, active tabs in a focused pane use the focus
        // color, and other active tabs use the active color.
        titleLabel.setForeground(active ? focus ? Config.getInstance().buttonFocusTextColor_top
            : Config.getInstance().buttonActiveTextColor_top
            : Config.getInstance().buttonTextColor_top);
      }
      else {
        titleLabel.setForeground(active ? focus ? Config.getInstance().buttonFocusTextColor_bottom
            : Config.getInstance().buttonActiveTextColor_bottom
            : Config.getInstance().buttonTextColor_bottom);
      }
      Config.getInstance().gui.paintTabButton(g2, tabPane.getTabPlacement(),
          getWidth(), getHeight(), getInsets(), active, focus);
    }
    finally {
      g2.dispose();
    }
  }

  private final class TabButtonLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
      Insets insets = getInsets();
      // Width is the insets plus 20 before the title, the title width, the close icon width and 4;
      // e.g. zero insets, a 60-pixel title and a 12-pixel close icon give 96. The height of 1 is
      // replaced by getPreferredSize.
      final int closeIconWidth = closeLabel.getIcon().getIconWidth();
      int width = titleLabel.getPreferredSize().width;
      width = insets.left + insets.right + 20 + width + closeIconWidth + 4;
      return new Dimension(width, 1);
    }

    public Dimension minimumLayoutSize(Container parent) {
      return new Dimension(1, 1);
    }

    public void layoutContainer(Container parent) {
      Dimension dim = getSize();
      Dimension labelDim = titleLabel.getPreferredSize();
      int iconWidth = iconLabel.getIcon().getIconWidth();
      int closeIconWidth = closeLabel.getIcon().getIconWidth();
      int iconHeight = iconLabel.getIcon().getIconHeight();
      int delta = tabPane.getTabPlacement() == 0 ? Config.getInstance().button_dy_top
          : Config.getInstance().button_dy_bottom;
      // Icon at x 4, title at x 20 and close icon 18 pixels from the right edge. Each is centered
      // vertically and shifted by the placement's dy offset; the title gets one extra pixel.
      iconLabel.setBounds(4, (dim.height - iconHeight) / 2 + delta, iconWidth, iconLabel
          .getIcon().getIconHeight());
      titleLabel.setBounds(20, (dim.height - labelDim.height) / 2 + 1 + delta, dim.width
          - iconWidth - closeIconWidth - 4 - 2, labelDim.height);
      closeLabel.setBounds(dim.width - 18, (dim.height - iconHeight) / 2 + delta,
          closeIconWidth, closeLabel.getIcon().getIconHeight());
    }
  }
}
