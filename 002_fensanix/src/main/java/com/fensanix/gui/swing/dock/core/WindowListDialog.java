/*
 * Shows a modal dialog that lists a view's tab entries in a multi-select table and lets the user
 * activate one entry or close several. Each table model comes from createModel, so it follows the
 * current showAll flag. The "include system views" checkbox swaps in a new model through
 * setShowAll. Every selection change calls updateActionStates, which enables the select-all,
 * invert, close and activate buttons from the current row and selection counts. After any model
 * swap, installCellRenderer and updateActionStates run again, because JTable rebuilds its columns
 * for a new model by default.
 */
package com.fensanix.gui.swing.dock.core;

import com.fensanix.gui.swing.dock.util.AbstractCloseAction;
import com.fensanix.gui.swing.dock.util.ButtonPanel;
import com.fensanix.gui.swing.dock.util.GuiCommon;
import com.fensanix.gui.swing.dock.util.HeaderPanel;
import com.fensanix.gui.swing.dock.util.TopBorder;
import com.fensanix.resource.GUIResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public final class WindowListDialog extends JDialog {

    /**
     * Source of the listed entries, and the view in which entries are activated or closed.
     */
    private final View view;

    private final JTable table;

    private final Action selectAllAction;

    private final Action invertSelectionAction;

    private final Action closeSelectionAction;

    private final Action activateAction;

    /**
     * Read by createModel each time a model is built, so changing it has no effect until a new
     * model is set.
     */
    private boolean showAll;

    public WindowListDialog(Frame owner, View view) {
        this(owner, view, false);
    }

    public WindowListDialog(Frame owner, View view, boolean showAll) {
        super(owner);
        this.view = view;
        this.showAll = showAll;
        GuiCommon.configureDisposeOnEscape(this);
        setTitle(Messages.getString("WindowListDialog.DialogTitle")); //$NON-NLS-1$
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        WindowListTableModel model = createModel();
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Keeps the button enablement in step with the selection, including selections changed by
        // the select-all and invert actions.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            private final WindowListDialog dialog;

            {
                dialog = WindowListDialog.this;
            }

            public void valueChanged(ListSelectionEvent e) {
                dialog.updateActionStates();
            }
        });

        table.addMouseListener(new MouseAdapter() {
            private final WindowListDialog dialog;

            {
                dialog = WindowListDialog.this;
            }

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() < 2) {
                    return;
                }
                // A double-click acts only when exactly one row is selected; it activates that
                // entry and closes the dialog, while a double-click with several rows selected
                // does nothing.
                int selRows = dialog.table == null ? 0 : dialog.table
                        .getSelectedRowCount();
                if (selRows == 1) {
                    dialog.activateSelected();
                    dialog.dispose();
                }

            }

        });

        JScrollPane jsp = new JScrollPane(table);

        selectAllAction = new SelectAllAction();
        invertSelectionAction = new InvertSelectionAction();
        closeSelectionAction = new CloseSelectionAction();
        activateAction = new ActivateAction();

        ButtonPanel topBp = new ButtonPanel(new Action[]{selectAllAction,
                invertSelectionAction, closeSelectionAction, activateAction},
                FlowLayout.LEFT);
        
        // Starts checked when the dialog was built with showAll true; each toggle rebuilds the
        // table from a fresh model.
        final JCheckBox showAllBox = new JCheckBox(Messages
                .getString("WindowListDialog.IncludeSystemViews"), showAll); //$NON-NLS-1$
        showAllBox.setMnemonic(KeyEvent.VK_L);
        showAllBox.addItemListener(new ItemListener() {
            private final WindowListDialog dialog;
            private final JCheckBox checkBox;
            {
                dialog = WindowListDialog.this;
                checkBox = showAllBox;
            }
            public void itemStateChanged(ItemEvent e) {
                dialog.setShowAll(checkBox.isSelected());
            }
            
        });
        
        JPanel boxPan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        boxPan.add(showAllBox);

        JPanel topPan = new JPanel(new BorderLayout());
        topPan.add(topBp, BorderLayout.NORTH);
        topPan.add(boxPan, BorderLayout.SOUTH);
        
        JPanel bottomPan = new JPanel(new BorderLayout());
        bottomPan.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel descLabel = new JLabel(Messages
                .getString("WindowListDialog.DescriptionLabel")); //$NON-NLS-1$
        bottomPan.add(descLabel, BorderLayout.NORTH);
        bottomPan.add(jsp, BorderLayout.CENTER);
        bottomPan.add(topPan, BorderLayout.SOUTH);

        ImageIcon headerIcon = new ImageIcon(GUIResource.class.getResource("icons/dock/general/windowlist.gif")); //$NON-NLS-1$

        Action closeAction = new AbstractCloseAction() {
            private final WindowListDialog dialog;
            {
                dialog = WindowListDialog.this;
            }
            
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        };
        Action[] closeActions = new Action[] { closeAction };
        // The close button uses the same localized text for its label, tooltip and long
        // description.
        closeActions[0].putValue(Action.NAME, Messages
                .getString("WindowListDialog.CloseButton")); //$NON-NLS-1$
        closeActions[0].putValue(Action.SHORT_DESCRIPTION, Messages
                .getString("WindowListDialog.CloseButton")); //$NON-NLS-1$
        closeActions[0].putValue(Action.LONG_DESCRIPTION, Messages
                .getString("WindowListDialog.CloseButton")); //$NON-NLS-1$
        ButtonPanel bp = new ButtonPanel(closeActions);
        bp.setBorder(new TopBorder());

        getContentPane().add(
                new HeaderPanel(Messages
                        .getString("WindowListDialog.HeaderLabel"), headerIcon), //$NON-NLS-1$
                BorderLayout.NORTH);
        getContentPane().add(bottomPan, BorderLayout.CENTER);
        getContentPane().add(bp, BorderLayout.SOUTH);

        // pack lets the components settle, but setSize then fixes the dialog at 600 by 450
        // whatever the packed size was.
        pack();
        setSize(600, 450);
        setModal(true);

        // The close button becomes the default button for Enter anywhere in the dialog. The
        // bindings below take precedence while the table has focus, because Swing checks
        // WHEN_FOCUSED bindings before window-wide ones.
        getRootPane().setDefaultButton(bp.getButtons()[0]);
        if (owner != null)
            GuiCommon.centerToParent(this, owner);
        else
            GuiCommon.centerToScreen(this);

        table.getActionMap().put("activateaction", activateAction);
        // Replaces JTable's own Enter behaviour of moving to the next row. A disabled action is
        // not fired, so Enter with zero or several rows selected does nothing here. Unlike a
        // double-click, this path leaves the dialog open.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "activateaction");
        table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "activateaction");
        // Sets the initial button states to match the empty selection, so only select-all and
        // invert start enabled when rows exist.
        installCellRenderer();
        table.requestFocus();
        updateActionStates();
    }

    /**
     * Rebuilds the table for the new flag; the new model starts with no selection, so the action
     * states are recomputed afterwards.
     */
    private final void setShowAll(boolean showAll) {
        this.showAll = showAll;
        WindowListTableModel model = createModel();
        table.setModel(model);
        installCellRenderer();
        updateActionStates();
        table.requestFocus();
    }
    
    public final boolean isShowAll() {
        return showAll;
    }

    /**
     * Example: with 5 rows and 2 selected, select-all and invert are enabled, activate is disabled
     * because it needs exactly one row, and close is enabled. With 0 rows all four actions are
     * disabled, whatever the selection count.
     */
    private final void updateActionStates() {
        int totalRows = table == null ? 0 : table.getModel().getRowCount();
        int selectedRows = table == null ? 0 : table.getSelectedRowCount();
        if (totalRows <= 0) {
            selectAllAction.setEnabled(false);
            invertSelectionAction.setEnabled(false);
            activateAction.setEnabled(false);
            closeSelectionAction.setEnabled(false);
        }
        else {
            selectAllAction.setEnabled(selectedRows < totalRows);
            invertSelectionAction.setEnabled(true);
            activateAction.setEnabled(selectedRows == 1);
            closeSelectionAction.setEnabled(selectedRows > 0);
        }
    }

    /**
     * The dialog always passes false as the third argument, while the overlay in this package
     * passes true.
     */
    private final WindowListTableModel createModel() {
        return new WindowListTableModel(view, showAll, false);
    }

    /**
     * Enabled only while exactly one row is selected, as set by updateActionStates.
     */
    private final class ActivateAction extends AbstractAction {
        private final WindowListDialog dialog;

        private ActivateAction() {
            this.dialog = WindowListDialog.this;

            putValue(Action.NAME, Messages
                    .getString("WindowListDialog.Action.ActivateWindow_Name"));
            putValue(Action.SHORT_DESCRIPTION, Messages
                    .getString("WindowListDialog.Action.ActivateWindow_ShortDescription"));
            putValue(Action.LONG_DESCRIPTION, Messages
                    .getString("WindowListDialog.Action.ActivateWindow_LongDescription"));
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_W));
        }

        public void actionPerformed(ActionEvent e) {
            dialog.activateSelected();
        }
    }

    /**
     * Closes every selected entry that the view manager allows, then rebuilds the table on a later
     * event.
     */
    private final class CloseSelectionAction extends AbstractAction {
        private final WindowListDialog dialog;

        /** true once the window listener below has been added */
        private boolean listening;

        private CloseSelectionAction() {
            dialog = WindowListDialog.this;

            putValue(Action.NAME, Messages
                    .getString("WindowListDialog.Action.CloseSelection_Name"));
            putValue(Action.SHORT_DESCRIPTION,
                    Messages
                            .getString("WindowListDialog.Action.CloseSelection_ShortDescription"));
            putValue(Action.LONG_DESCRIPTION,
                    Messages
                            .getString("WindowListDialog.Action.CloseSelection_LongDescription"));
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        }

        public void actionPerformed(ActionEvent e) {
            // The selected indices are read once before any entry is closed. Each index is checked
            // against the model's current row count before its entry is looked up.
            int[] rows = dialog.table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                if (row < dialog.table.getModel().getRowCount()) {
                    TabEntry entry = ((WindowListTableModel) dialog.table
                            .getModel()).getEntry(row);
                    closeEntry(dialog.view, entry);
                }
            }

            // Deferred so that the rebuild runs after this action returns. The new model reflects
            // the closed entries, and the previous selection is discarded.
            SwingUtilities.invokeLater(new Runnable() {
                private final CloseSelectionAction action;
                {
                    action = CloseSelectionAction.this;
                }
                public void run() {
                    WindowListTableModel model = action.dialog.createModel();
                    action.dialog.table.setModel(model);
                    action.dialog.installCellRenderer();
                    action.dialog.updateActionStates();
                    action.dialog.table.requestFocus();
                }
            });

            // From the first close on, the list is also rebuilt whenever the dialog is activated.
            if (!listening) {
                // The flag ensures that only one activation listener is added, however often the
                // action runs.
                listening = true;
                dialog.addWindowListener(new WindowAdapter() {
                    private final CloseSelectionAction action;
                    {
                        action = CloseSelectionAction.this;
                    }
                    public void windowActivated(WindowEvent e) {
                        WindowListTableModel model = action.dialog.createModel();
                        action.dialog.table.setModel(model);
                        action.dialog.installCellRenderer();
                        action.dialog.updateActionStates();
                        action.dialog.table.requestFocus();
                    }
                });
            }

        }
    }

    /**
     * When the view has a manager, an entry is removed only if canCloseTabEntry allows it. An
     * entry that is refused stays open, and no message is shown. Without a manager, the entry is
     * always removed from the model of the pane that holds it.
     */
    private final void closeEntry(View view, TabEntry entry) {
        TabPane pane = view.findTabPane(entry);

        if (view.getViewManager() != null) {
            if (view.getViewManager().canCloseTabEntry(view, pane, entry)) {
                pane.getModel().removeEntry(entry);
            }
        }
        else {
            pane.getModel().removeEntry(entry);
        }
    }

    /**
     * Selects rows 0 to rowCount - 1. The action is enabled only when rows exist and not all of
     * them are selected.
     */
    private final class SelectAllAction extends AbstractAction {
        private final WindowListDialog dialog;

        private SelectAllAction() {
            dialog = WindowListDialog.this;

            putValue(Action.NAME, Messages
                    .getString("WindowListDialog.Action.SelectAll_Name"));
            putValue(Action.SHORT_DESCRIPTION, Messages
                    .getString("WindowListDialog.Action.SelectAll_ShortDescription"));
            putValue(Action.LONG_DESCRIPTION, Messages
                    .getString("WindowListDialog.Action.SelectAll_LongDescription"));
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        }

        public void actionPerformed(ActionEvent e) {
            dialog.table.getSelectionModel().setSelectionInterval(0,
                    dialog.table.getModel().getRowCount() - 1);
        }
    }

    private final class InvertSelectionAction extends AbstractAction {
        private final WindowListDialog dialog;

        private InvertSelectionAction() {
            dialog = WindowListDialog.this;

            putValue(Action.NAME, Messages
                    .getString("WindowListDialog.Action.InvertSelection_Name"));
            putValue(Action.SHORT_DESCRIPTION,
                    Messages
                            .getString("WindowListDialog.Action.InvertSelection_ShortDescription"));
            putValue(Action.LONG_DESCRIPTION,
                    Messages
                            .getString("WindowListDialog.Action.InvertSelection_LongDescription"));
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
        }

        /**
         * Records each row's state before clearing it, because the states would be lost once the
         * selection is removed. Example: 4 rows with only row 1 selected end up with rows 0, 2 and
         * 3 selected. Each added interval triggers the selection listener.
         */
        public void actionPerformed(ActionEvent e) {
            int rowCount = dialog.table.getModel().getRowCount();
            boolean[] isSelected = new boolean[rowCount];
            for (int i = 0; i < rowCount; i++) {
                isSelected[i] = dialog.table.getSelectionModel()
                        .isSelectedIndex(i);
            }
            dialog.table.getSelectionModel().removeSelectionInterval(0,
                    rowCount);
            for (int i = 0; i < rowCount; i++) {
                if (isSelected[i])
                    continue;
                dialog.table.getSelectionModel().addSelectionInterval(i, i);
            }
        }
    }

    /**
     * Both callers reach this method with exactly one row selected. The loop still handles any
     * number of rows, activating them in row order, so the last selected entry is the last to
     * request focus.
     */
    private final void activateSelected() {
        int totalRows = table.getModel().getRowCount();
        for (int i = 0; i < totalRows; i++) {
            if (table.getSelectionModel().isSelectedIndex(i)) {
                TabEntry entry = ((WindowListTableModel) table.getModel())
                        .getEntry(i);
                TabUtil.activateWindow(view, entry);
                entry.getComponent().requestFocus();
            }
        }

        updateActionStates();
    }

    /**
     * Must be called after every model swap, because new columns come with the default renderer.
     * Column 0 shows the entry's own icon, or TabHeader.icon when the entry has none.
     * DefaultTableCellRenderer returns itself as the component, and it is a JLabel, so the
     * instanceof check passes for ordinary cells.
     */
    private final void installCellRenderer() {
        table.getColumnModel().getColumn(0).setCellRenderer(
                new DefaultTableCellRenderer() {

                    private final WindowListDialog dialog;

                    {
                        dialog = WindowListDialog.this;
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
    }
}
