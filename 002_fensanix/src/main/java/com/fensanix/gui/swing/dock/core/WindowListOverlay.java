/*
 * Shows a popup that lists a view's tab entries beside a scaled preview of the selected entry's
 * component, and activates the chosen entry. The constructor builds a single-selection table,
 * preselects the active entry of the given pane, and binds Enter to activate and Escape to hide.
 * Each selection change calls updateSnapshot, which paints the entry's component into a shared 400
 * by 300 image on a later event. The preview panel then draws that image at half size.
 * activateSelection makes the entry active in its pane, hides the popup and moves focus to the
 * entry's component afterwards.
 */
package com.fensanix.gui.swing.dock.core;

import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.dock.util.HeaderPanel;
import com.fensanix.gui.swing.dock.util.RaisedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public final class WindowListOverlay extends JPopupMenu {

    private final View view;

    /**
     * Fixed for the lifetime of the popup; unlike the dialog, the overlay has no control that
     * changes it.
     */
    private final boolean showAll;

    private final JTable table;

    private final JPanel preview;

    /**
     * One offscreen buffer reused for every selection; each update clears it completely before
     * painting.
     */
    private final Image snapshot;

    /**
     * ref becomes the invoker of the popup. pane is used only to find the row to preselect; when
     * it is null, nothing is preselected here, although the deferred runnable below still selects
     * row 0.
     */
    public WindowListOverlay(Component ref, View view, TabPane pane, boolean showAll) {
        this.view = view;
        this.showAll = showAll;

        setInvoker(ref);

        snapshot = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);

        table = new JTable();
        table.setModel(createModel());

        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        // Column 0 uses the entry's own icon, or TabHeader.icon when the entry has none, like the
        // renderer in WindowListDialog.
        table.getColumnModel().getColumn(0).setCellRenderer(
                new DefaultTableCellRenderer() {
                    private final WindowListOverlay overlay;
                    {
                        overlay = WindowListOverlay.this;
                    }
                    
                    public java.awt.Component getTableCellRendererComponent(
                            JTable table, Object value, boolean isSelected,
                            boolean hasFocus, int row, int column) {

                        java.awt.Component c = super
                                .getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, column);

                        if (c instanceof JLabel) {
                            TabEntry entry = ((WindowListTableModel) table
                                    .getModel()).getEntry(row);

                            if (entry != null && entry.getIcon() != null) {
                                ((JLabel) c).setIcon(entry.getIcon());
                            }
                            else if (entry != null) {
                                ((JLabel) c).setIcon(TabHeader.icon);
                            }
                        }

                        return c;
                    }
                });

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setOpaque(true);

        preview = new JPanel() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            protected void paintComponent(Graphics graphics) {
                // Draws through a copy of the Graphics object so that the interpolation hint does
                // not carry over to other painting; the copy is disposed even if drawing fails.
                Graphics g = graphics.create();
                try {
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    // Scales the 400 by 300 snapshot down to 200 by 150, which matches the
                    // preferred size of this panel, using bilinear interpolation.
                    g2d.drawImage(overlay.snapshot, 0, 0, 200, 150, null);

                }
                finally {
                    g.dispose();
                }
            }
        };
        preview.setOpaque(true);
        preview.setPreferredSize(new Dimension(200, 150));

        table.setTableHeader(null);

        JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JScrollPane jsp = new JScrollPane(table);
        table.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(jsp);
        // Gives the list the same 200 by 150 size as the preview, so the two bordered boxes line
        // up side by side.
        jsp
                .setPreferredSize(new Dimension(200, 150));

        JPanel previewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        previewPanel.add(preview);
        preview.setBorder(new RaisedBorder());
        jsp.setBorder(new RaisedBorder());
        jsp.setOpaque(false);
        table.setOpaque(false);
        tablePanel.setOpaque(false);
        previewPanel.setOpaque(false);

        HeaderPanel hp = new HeaderPanel(Messages
                .getString("WindowListOverlay.Description")); //$NON-NLS-1$
        mainPanel.add(hp, BorderLayout.NORTH);
        mainPanel.add(tablePanel, BorderLayout.WEST);
        mainPanel.add(previewPanel, BorderLayout.EAST);

        preview.addMouseListener(new MouseAdapter() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            // A single press on the preview activates the current selection.
            public void mousePressed(MouseEvent e) {
                overlay.activateSelection();
            }
        });

        table.addMouseListener(new MouseAdapter() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            public void mousePressed(MouseEvent e) {
                // The click count is checked on press, so the second press of a double-click
                // activates before the release.
                if (e.getClickCount() > 1) {
                    overlay.activateSelection();
                }
            }
        });

        add(mainPanel);

        // updateSnapshot draws only when exactly one row is selected, which single selection keeps
        // true. Set first, because JTable clears the selection when the mode is set.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        if (pane != null) {
            // Looks up the active entry's row by its position in the model's entry array. Example:
            // if the active entry is third in that array, row 2 is selected. If the entry is
            // absent, indexOf returns -1 and row 0 is selected instead.
            if (table.getModel().getRowCount() > 0) {
                int selectedRow = -1;
                TabEntry active = pane.getModel().getActiveEntry();
                if (active != null) {
                    List entries = Arrays
                            .asList(((WindowListTableModel) table.getModel())
                                    .getEntries());
                    selectedRow = entries.indexOf(active);
                }
                if (selectedRow >= 0 && selectedRow < table.getModel().getRowCount()) {
                    table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                }
                else {
                    //select first by default
                    table.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
        }

        // The popup is not shown yet at this point, so paintComponent asks for focus again on the
        // first paint.
        table.requestFocus();

        getActionMap().put("activate", new AbstractAction() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            public void actionPerformed(ActionEvent e) {
                overlay.activateSelection();
            }
        });
        // These table entries replace JTable's own Enter and Escape bindings. The table's action
        // map has no "activate" or "kill" key, so the key press passes up to the popup's bindings,
        // which do hold these actions.
        table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "activate");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "activate");

        // Escape hides the popup and activates nothing.
        getActionMap().put("kill", new AbstractAction() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            public void actionPerformed(ActionEvent e) {
                overlay.setVisible(false);
            }
        });

        table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "kill");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "kill");

        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    private final WindowListOverlay overlay;
                    {
                        overlay = WindowListOverlay.this;
                    }
                    public void valueChanged(ListSelectionEvent e) {
                        overlay.updateSnapshot();
                    }

                });

        SwingUtilities.invokeLater(new Runnable() {
            private final WindowListOverlay overlay;
            {
                overlay = WindowListOverlay.this;
            }
            public void run() {
                // Selects the preselected row again, or the first one, so the listener draws its
                // snapshot.
                if (overlay.table.getModel().getRowCount() > 0) {
                    int row = Math.max(overlay.table.getSelectedRow(), 0);
                    // Clearing the selection first makes the reselection a real change, so the
                    // listener fires even when the row was already selected.
                    overlay.table.getSelectionModel().clearSelection();
                    overlay.table.getSelectionModel().setSelectionInterval(row, row);
                }
            }
        });

        setBackground(Color.gray);

        // As in the dialog, the size set after pack overrides the packed size.
        pack();
        setSize(450, 300);
    }

    /**
     * Does nothing unless exactly one row is selected. It obtains a Graphics object for the
     * snapshot now, and the deferred runnable both uses and disposes of it. Painting happens on a
     * later event, after the current selection handling has finished.
     */
    private final void updateSnapshot() {
        int[] rows = table.getSelectedRows();

        if (rows != null && rows.length == 1) {
            TabEntry entry = ((WindowListTableModel) table.getModel())
                    .getEntry(rows[0]);

            final JComponent entryComponent = entry.getComponent();

            if (snapshot != null) {
                final Rectangle previousBounds;
                final Graphics g = snapshot.getGraphics();

                Rectangle bounds = entryComponent.getBounds();
                // a component without size is laid out temporarily so it can be painted
                if (((int) bounds.getWidth() + (int) bounds.getHeight()) < 1) {
                    previousBounds = bounds;

                    entryComponent.setBounds(0, 0, 400, 300);
                }
                else {
                    previousBounds = null;
                }

                SwingUtilities.invokeLater(new Runnable() {
                    private final Graphics graphics;
                    private final JComponent component;
                    private final Rectangle restoreBounds;
                    private final WindowListOverlay overlay;
                    {
                        overlay = WindowListOverlay.this;
                        graphics = g;
                        this.component = entryComponent;
                        this.restoreBounds = previousBounds;
                    }
                    public void run() {
                        // Fills the whole buffer with the look-and-feel "control" colour, so that
                        // nothing from the previous entry shows through.
                        graphics.setColor(SwingUtil.getUIColor("control"));
                        graphics.fillRect(0, 0, 400, 300);
                        // A component that is not on screen is placed in a temporary JWindow and
                        // packed so that it is laid out before it paints. The window is disposed
                        // even if painting fails.
                        if (!component.isShowing()) {
                            JWindow wn = new JWindow();

                            try {
                                wn.getRootPane().add(component);
                                wn.pack();
                                component.paint(graphics);
                            }
                            finally {
                                wn.dispose();
                            }

                        }
                        else {
                            component.paint(graphics);
                        }
                        
                        if (restoreBounds != null) {
                            component.setBounds(restoreBounds);
                        }
                        graphics.dispose();
                        
                        // Repaints the popup so that the preview panel draws the updated image.
                        overlay.repaint();


                    }

                });

            }

        }

    }

    /**
     * One-shot flag, so that only the first paint moves focus to the table.
     */
    boolean first = true;

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (first) {
            first = false;
            table.requestFocus();
        }
    }

    private final WindowListTableModel createModel() {
        return new WindowListTableModel(view, showAll, true);
    }

    /**
     * The entry's index is read before any change. A maximized view is minimized first, and then
     * the entry is made active and its tab is scrolled into view.
     */
    private final void activateEntry(TabEntry entry) {

        TabPane pane = view.findTabPane(entry);

        int idx = pane.getModel().getIndexOfEntry(entry);

        if (view.isMaximized()) {
            view.minimize();
        }

        pane.getModel().setActiveEntry(entry);

        pane.scrollIndexToVisible(idx);

    }

    /**
     * Uses only the first selected row; with no selection, nothing happens and the popup stays
     * open. Focus is requested for the entry's component on a later event, after the popup has
     * been hidden.
     */
    private final void activateSelection() {
        int[] rows = table.getSelectedRows();

        if (rows != null && 0 < rows.length) {
            final TabEntry entry = ((WindowListTableModel) table.getModel())
                    .getEntry(rows[0]);

            activateEntry(entry);

            setVisible(false);

            SwingUtilities.invokeLater(new Runnable() {
                private final TabEntry entryToFocus;
                private final WindowListOverlay overlay;
                {
                    overlay = WindowListOverlay.this;
                    entryToFocus = entry;
                }
                public void run() {
                    entryToFocus.getComponent().requestFocus();
                }
            });
        }
    }
}
