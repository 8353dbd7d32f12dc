/*
 * Builds the header strip of a TabPane: a panel of tab buttons on the left and a toolbar on the
 * right with scroll-left and scroll-right buttons, plus a maximize/restore button for tab style 0.
 * The scroll buttons' enabled state is refreshed from the arrow panel's
 * canScrollLeft/canScrollRight whenever that panel is resized, an entry is added or removed, a
 * scroll button is clicked, or the buttons are rebuilt from the model. File and tab drops on the
 * header go to a TabHeaderDTListener.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class TabHeader extends JPanel {
    /**
     * Shared document icon wrapped in DirtyIcon, so a TabButton that shows it gets a red mark when
     * its entry is dirty. The resource class is looked up by name once and cached in
     * guiResourceClass.
     */
    public static final Icon icon=new DirtyIcon(new ImageIcon((TabHeader.guiResourceClass==null?(TabHeader.guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):TabHeader.guiResourceClass).getResource("icons/dock/general/document.gif")));
    private final TabPane tabPane;
    private final ArrowPanel arrowPanel;
    private final JPanel toolPanel;
    private JButton scrollLeftButton;
    private JButton scrollRightButton;
    private JButton maximizeButton;

    public TabHeader(TabPane tabPane) {
        super(null);
        this.tabPane=tabPane;
        arrowPanel=new ArrowPanel(tabPane);
        // Left-to-right toolbar with no gaps. Its background is drawn by the configured GUI
        // painter from the pane's tab placement, the panel's size and its insets, on a graphics
        // copy that is then disposed.
        toolPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d=(Graphics2D)g.create();
                try {
                    Config.getInstance().gui.paintHeaderToolbar(g2d,
                            tabPane.getTabPlacement(),
                            toolPanel.getWidth(), toolPanel.getHeight(),
                            toolPanel.getInsets());
                } finally {
                    g2d.dispose();
                }
            }
        };
        toolPanel.setOpaque(false);
        setOpaque(false);
        // TabHeaderLayout places arrowPanel and toolPanel straight from the fields and ignores the
        // add/remove callbacks.
        setLayout(new TabHeaderLayout());
        setBackground(Color.green);
        add(arrowPanel);
        add(toolPanel);
        // This must run before the listeners below are registered, because they call
        // updateScrollButtons, which needs both scroll buttons to exist.
        createButtons();
        new DropTarget(this, new TabHeaderDTListener(this));
        arrowPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateScrollButtons();
            }
        });
        // Only additions and removals can change whether scrolling is possible, so activation
        // events are ignored here.
        tabPane.getModel().addListener(new TabModelListener() {
            public void entryActivated(TabModel model, TabEntry entry) {
            }

            public void entryReactivated(TabModel model, TabEntry entry) {
            }

            public void entryAdded(TabModel model, TabEntry entry) {
                updateScrollButtons();
            }

            public void entryRemoved(TabModel model, TabEntry entry) {
                updateScrollButtons();
            }
        });
    }

    final TabPane getTabPane() {
        return tabPane;
    }

    //delegate
    public final void updateScrollButtons() {
        scrollLeftButton.setEnabled(arrowPanel.canScrollLeft());
        scrollRightButton.setEnabled(arrowPanel.canScrollRight());
    }

    /**
     * Creates three 20x20, non-focusable buttons with unfilled content areas. Both scroll buttons
     * start disabled until updateScrollButtons runs. The maximize button takes its behaviour from
     * a MinMaxAction, has its text cleared so only the icon shows, and is added to the toolbar
     * only for tab style 0.
     */
    private final void createButtons() {
        Icon left=new ImageIcon((guiResourceClass==null?(guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):guiResourceClass).getResource("icons/dock/general/left.gif"));
        Icon right=new ImageIcon((guiResourceClass==null?(guiResourceClass=loadClass("com.fensanix.resource.GUIResource")):guiResourceClass).getResource("icons/dock/general/right.gif"));
        scrollLeftButton=new NoBorderButton(left) {
            public boolean isFocusable() {
                return false;
            }
        };
        scrollRightButton=new NoBorderButton(right) {
            public boolean isFocusable() {
                return false;
            }
        };
        maximizeButton=new NoBorderButton(new TabActions.MinMaxAction(tabPane,
                Config.getInstance().maximize_icon)) {
            public boolean isFocusable() {
                return false;
            }
        };
        maximizeButton.setText("");
        maximizeButton.setPreferredSize(new Dimension(20, 20));
        maximizeButton.setRolloverEnabled(true);
        maximizeButton.setContentAreaFilled(false);
        maximizeButton.setOpaque(false);
        scrollLeftButton.setPreferredSize(new Dimension(20, 20));
        scrollLeftButton.setRolloverEnabled(true);
        scrollLeftButton.setContentAreaFilled(false);
        scrollLeftButton.setOpaque(false);
        scrollLeftButton.setEnabled(false);
        scrollRightButton.setPreferredSize(new Dimension(20, 20));
        scrollRightButton.setRolloverEnabled(true);
        scrollRightButton.setContentAreaFilled(false);
        scrollRightButton.setOpaque(false);
        scrollRightButton.setEnabled(false);
        toolPanel.add(scrollLeftButton);
        toolPanel.add(scrollRightButton);
        if (tabPane.getTabStyle()==0)
            toolPanel.add(maximizeButton);
        // After each scroll the buttons are refreshed, so reaching an end disables the button that
        // points that way.
        scrollLeftButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                arrowPanel.scrollLeft();
                updateScrollButtons();
            }
        });
        scrollRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                arrowPanel.scrollRight();
                updateScrollButtons();
            }
        });
    }

    final ArrowPanel getButtonPanel() {
        return arrowPanel;
    }

    final void updateMaximizeRestoreButton() {
        // Finds the enclosing View. If the header is not inside one yet, the icon is left
        // unchanged.
        Container viewCandidate=SwingUtilities.getAncestorOfClass(viewClass==null?(viewClass=loadClass("com.fensanix.gui.swing.dock.core.View")):viewClass, this);
        if (viewCandidate!=null) {
            View view=(View)viewCandidate;
            if (view.isMaximized())
                maximizeButton.setIcon(Config.getInstance().restore_icon);
            else
                maximizeButton.setIcon(Config.getInstance().maximize_icon);
        }
    }

    /**
     * Clears the arrow panel and creates one TabButton per model entry, in model order and named
     * after the entry. The panel is validated before the scroll buttons are updated, so the scroll
     * checks see the new layout.
     */
    public final void rebuildButtons() {
        arrowPanel.removeAll();
        TabModel model=tabPane.getModel();
        final int count=model.getEntryCount();
        for (int i=0; i<count; ++i) {
            TabEntry entry=model.getEntryAt(i);
            final String name=entry.getName();
            TabButton button=new TabButton(name, entry, tabPane);
            arrowPanel.add(button);
        }
        arrowPanel.invalidate();
        arrowPanel.validate();
        updateScrollButtons();
    }

        ArrowPanel getArrowPanel() {
            return arrowPanel;
        }

        static Class guiResourceClass;

        /**
         * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError,
         * an unchecked Error, so static initializers such as the icon field need no handling.
         */
        static Class loadClass(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    static Class viewClass;

    /**
     * Paints the wrapped icon. When it is drawn inside a TabButton whose pane uses tab style 0 and
     * whose entry is dirty, it also draws a small red plus spanning (0,1) to (4,5) in the current
     * graphics coordinates.
     */
    private static class DirtyIcon implements Icon {
        private Icon icon;

        DirtyIcon(Icon icon) {
            this.icon=icon;
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            icon.paintIcon(c, g, x, y);
            if (c.getParent() instanceof TabButton) {
                TabButton button=(TabButton)c.getParent();
                TabEntry entry=button.getEntry();
                TabPane pane=button.getTabPane();
                if (entry!=null&&pane!=null&&
                        pane.getTabStyle()==0&&
                        entry.isDirty()) {
                    g.setColor(Color.red);
                    g.drawLine(0, 3, 4, 3);
                    g.drawLine(2, 1, 2, 5);
                }
            }
        }
    }

    /**
     * Minimum and preferred sizes are always 1x1, so the parent decides the header's size. The
     * toolbar gets its preferred width flush right and the arrow panel gets the rest: a 300-pixel
     * header with a 60-pixel toolbar puts the arrow panel at 0..240 and the toolbar at 240..300.
     */
    private final class TabHeaderLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        public Dimension minimumLayoutSize(Container c) {
            return new Dimension(1, 1);
        }

        public Dimension preferredLayoutSize(Container c) {
            return new Dimension(1, 1);
        }

        public void layoutContainer(Container c) {
            Dimension prefSize=getSize();
            Dimension buttonSize=toolPanel.getPreferredSize();
            final int x=(prefSize.width-buttonSize.width);
            arrowPanel.setBounds(0, 0, x, prefSize.height);
            toolPanel.setBounds(x, 0, buttonSize.width, prefSize.height);
        }
    }
}
