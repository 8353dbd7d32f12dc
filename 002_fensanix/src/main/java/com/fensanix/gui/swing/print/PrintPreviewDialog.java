/*
 * Shows a print preview of a graph view, with a toolbar for printing, page setup, fit modes and
 * zoom, and a status bar describing the current book. Zoom and fit actions write a scaling mode or
 * percent into the shared page format and have SwingPrintContext build a new Book from it; page
 * setup builds one from the edited format instead. Either way the book goes to setBook, which
 * adopts the book's first page format, updates the status line and check boxes, and writes the
 * zoom back into the slider and combo. The scaleState, percent, update and comboEditing fields are
 * shared by these paths, and the two flags stop those write-backs from starting another rebuild.
 * While open, the dialog takes the owner frame's bounds and drags the owner along when moved or
 * resized; dispose restores the saved bounds.
 */
package com.fensanix.gui.swing.print;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemMetric;
import com.fensanix.generic.command.BaseCommand;
import com.fensanix.generic.command.Command;
import com.fensanix.generic.command.CommandRegistry;
import com.fensanix.generic.command.ToggleCommand;
import com.fensanix.generic.util.InvalidArgumentException;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.printing.BasePageFormat;
import com.fensanix.gui.printing.PrintConfiguration;
import com.fensanix.gui.printing.PrintUtil;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.ArrowButton;
import com.fensanix.gui.swing.control.IntegerTextField;
import com.fensanix.gui.swing.control.SwingStatusBar;
import com.fensanix.gui.swing.control.SwingToolBar;
import com.fensanix.gui.swing.control.ValueSlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class PrintPreviewDialog extends JDialog {
    /** 0 = zoom scaling, 1 = fit horizontal, 2 = fit vertical, 4 = fit to page */
    private int scaleState = 0;

    private SwingStatusBar statusBar;

    PrintPreviewPanel previewPanel;

    private SwingToolBar toolBar;

    /**
     * Owner bounds saved right after the dialog has copied them; dispose puts them back on the
     * owner.
     */
    private Dimension ownerSize;

    private Point ownerLocation;

    UIManager uiManager;

    /**
     * Graph whose drawing is previewed and printed; its coordinate system metric feeds the status
     * line and the page-count check.
     */
    VisualGraphView view;

    JCheckBox chkMargin;

    JCheckBox chkCutBorder;

    ValueSlider zoomSlider;

    /**
     * Set while setSliderValue or the slider listener writes the slider from code; while true the
     * slider listener and ZoomCommand.perform do nothing, so a write-back cannot rebuild the book
     * again.
     */
    boolean update;

    protected Frame frameOwner;

    /**
     * Last slider value accepted by checkPageCount.
     */
    int previousSliderValue;

    /**
     * Ids accepted by setIcon; they share values with the KEYSTROKE ids but are a separate set,
     * e.g. 1 means page setup here and print in setKeyStroke.
     */
    public static final int PRINT_COMMAND_ICON = 0;

    public static final int PAGESETUP_COMMAND_ICON = 1;

    /**
     * Ids accepted by setKeyStroke, each resolved by getButtonById to one toolbar control; any
     * other value throws InvalidArgumentException.
     */
    public static final int KEYSTROKE_PRINT = 1;

    public static final int KEYSTROKE_PAGESETUP = 2;

    public static final int KEYSTROKE_FITHORIZONTAL = 3;

    public static final int KEYSTROKE_FITVERTICAL = 4;

    public static final int KEYSTROKE_FITPAGE = 5;

    public static final int KEYSTROKE_ZOOM100 = 6;

    public static final int KEYSTROKE_ZOOMIN = 7;

    public static final int KEYSTROKE_ZOOMOUT = 8;

    public static final int KEYSTROKE_SHOWMARGINS = 9;

    public static final int KEYSTROKE_SHOWCUTBORDER = 10;

    public static final int KEYSTROKE_CLOSE = 11;

    private static String placeholder = "unused";

    /**
     * True while a combo selection or the slider listener drives a zoom; setSliderValue then
     * leaves the combo editor text alone and the combo's typed-text branch ignores the change.
     */
    private boolean comboEditing = false;

    ZoomActionComboBox zoomComboBox;

    /**
     * Null until setBook receives a book with pages; the zoom, fit, print and page-setup commands
     * read it, so they need such a book first.
     */
    private BasePageFormat pageFormat;

    /** the current zoom percent value*/
    private int percent;

    /**
     * Used only as the printer job name; the title handed to JDialog is replaced by setTitle in
     * the constructor.
     */
    private final String title;

    private AbstractButton fitHorizontalButton;

    private AbstractButton fitVerticalButton;

    private AbstractButton fitToPageButton;

    private AbstractButton zoom100Button;

    private AbstractButton zoomInButton;

    private AbstractButton zoomOutButton;

    private JButton closeButton;

    private AbstractButton printButton;

    private AbstractButton pageSetupButton;

    /**
     * May be null; addToolBarButton then skips removing an earlier command with the same id.
     */
    CommandRegistry registry;

    /**
     * Loaded on first use by addToolBarButton or the close icon and cached for all instances;
     * passed to SwingUtil with each icon path.
     */
    static Class guiResourceClass;

    /**
     * Delegates to the full constructor with a fixed print job name.
     */
    public PrintPreviewDialog(final UIManager uiManager, final Frame owner,
        String title, CommandRegistry registry, final VisualGraphView view,
        boolean modal) {
        this(uiManager, owner, title, registry, view, modal,
            "Fensanix Printing");
    }

    public PrintPreviewDialog(final UIManager uiManager, final Frame owner,
        String title, CommandRegistry registry, final VisualGraphView view,
        boolean modal, final String printTitle) {
        super(owner, title, modal);

        this.uiManager = uiManager;
        this.registry = registry;
        this.view = view;
        this.frameOwner = owner;
        this.title = printTitle;
        // Sizes and places the dialog over the owner frame before the owner's bounds are saved for
        // dispose.
        synchComponents(owner, this);
        this.ownerSize = owner.getSize();
        this.ownerLocation = owner.getLocation();
        // From here on, moving or resizing the dialog moves or resizes the owner to match.
        trackOwnerSize(owner);
        toolBar = new SwingToolBar(uiManager, "print.toolbar.title");
        statusBar = new SwingStatusBar(true, false);
        statusBar.useTimer(false);
        // Creates every toolbar control, including the slider, combo and check boxes that setBook
        // reads, so it has to run before any book is set.
        buildToolBar();
        getContentPane().setLayout(new BorderLayout(0, 0));
        previewPanel = new PrintPreviewPanel(uiManager);
        getContentPane().add(previewPanel, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        setTitle(uiManager.getText("print.preview.dialog.title"));
        // pageFormat is still null here, so this only refreshes the toolbar status, which needs
        // the toolbar built above.
        updateZoomState();
    }

    @Override public void dispose() {
        // Restores the owner bounds saved at construction, undoing the mirroring set up by
        // trackOwnerSize, then hands the page format's view paint back to the graph view.
        getOwner().setSize(ownerSize);
        getOwner().setLocation(ownerLocation);
        super.dispose();
        view.setPaint(getPageFormat().getViewPaint());
    }

    /**
     * Shows book in the preview and, when it has pages, adopts the format of page 0 as the
     * dialog's shared format; the book is cast to TableBook and that format to CustomPageFormat. A
     * book with no pages is shown but leaves format, status, check boxes and zoom controls as they
     * were.
     */
    public void setBook(Book book) {
        previewPanel.setBook(book);
        if (book.getNumberOfPages() != 0) {
            CustomPageFormat pageFormat = (CustomPageFormat) ((TableBook) book)
                .getPageFormat(0);
            setPageFormat(pageFormat);
            // One status line: page number, current/total pages, the grid as [rows x columns],
            // paper and orientation, scale mode and drawing scale; the unit text is plural above
            // 1, so a measure of 2 uses the units text and 1 the unit text.
            String text = uiManager.getText("print.preview.pageprefix") + " "
                + previewPanel.getCurrentPage() + "         "
                + previewPanel.getCurrentPage() + "/"
                + previewPanel.getNumerOfPages() + "         " + "["
                + ((TableBook) book).getRowCount() + "x"
                + ((TableBook) book).getColumnCount() + "]" + "         "
                + uiManager.getText("print.preview.paperprefix") + ": "
                + pageFormat.getPaperName() + " ("
                + getOrientation(pageFormat.getOrientation()) + ")"
                + "         " + uiManager.getText("print.fittopage.scalemode")
                + ": " + getScaleMode(pageFormat.getScalingMode()) + "         "
                + uiManager.getText("print.drawingscale.measure") + ": "
                + view.getCoordinateSystemMetric().getMeasureValue() + " "
                + (view.getCoordinateSystemMetric().getMeasureValue() > 1
                    ? uiManager.getText("print.drawingscale.units")
                    : uiManager.getText("print.drawingscale.unit")) + " / "
                + view.getCoordinateSystemMetric().getUnitName();
            statusBar.setMessage(text);

            // A 1x1 book disables the cut-border box and clears it, while any grid with more than
            // one row or column enables it; the resulting choice is then pushed to every page.
            boolean multiPage = ((TableBook) book).getColumnCount() > 1
                || ((TableBook) book).getRowCount() > 1;
            chkCutBorder.setEnabled(multiPage);
            if (!multiPage) {
                chkCutBorder.setSelected(false);
            }
            toggleCutBorder(isCutBorderChecked());

            // Reapplies the margin check box because the preview panel now holds a new book.
            getPreviewPanel().drawBorders(chkMargin.isSelected());

            // Writes the format's percent back into slider and combo under the update flag, so
            // their listeners do not start another rebuild.
            setSliderValue(pageFormat);
            // In a fit mode setPageFormat has set scaleState to 1, 2 or 4, so applyZoom only
            // records the fitted percent and refreshes the toolbar instead of building another
            // book.
            if (!pageFormat.isPercentScaling())
                applyZoom(pageFormat.getPercent());
        }
    }

    public BasePageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * Every format change goes through here so scaleState and percent follow the new format.
     */
    private void setPageFormat(CustomPageFormat pageFormat) {
        this.pageFormat = pageFormat;
        updateZoomState();
    }

    /**
     * Mirrors the format's scaling mode into scaleState: modes 0, 1 and 2 map to themselves and
     * mode 3 to 4, while any other mode leaves scaleState unchanged. The toolbar status is
     * refreshed even when no format is set yet.
     */
    private void updateZoomState() {
        if (getPageFormat() != null) {
            switch (getPageFormat().getScalingMode()) {
                case 0:
                    scaleState = 0;
                    break;

                case 1:
                    scaleState = 1;
                    break;

                case 2:
                    scaleState = 2;
                    break;

                case 3:
                    scaleState = 4;
                    break;

                default:
                    break;
            }
            percent = getPageFormat().getPercent();
        }
        toolBar.updateStatus();
    }

    /**
     * Replaces the icon of the print or page setup button; any other id throws
     * InvalidArgumentException.
     */
    public void setIcon(Icon icon, int id) {
        switch (id) {
            case PRINT_COMMAND_ICON:
                printButton.setIcon(icon);
                break;
            case PAGESETUP_COMMAND_ICON:
                pageSetupButton.setIcon(icon);
                break;
            default:
                throw new InvalidArgumentException("Unknown id: " + id);
        }
    }

    /**
     * Binds stroke to the chosen control for the whole window. Both maps are cleared first, so a
     * second call replaces the earlier binding, a null stroke just removes it, and other bindings
     * in those maps go as well. The button's own Action is reused when it has one; otherwise a
     * wrapper clicks the button, which fires its listeners as a mouse click would.
     */
    public void setKeyStroke(KeyStroke stroke, int id) {
        AbstractButton button = getButtonById(id);
        int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
        button.getActionMap().clear();
        button.getInputMap(condition).clear();
        if (stroke == null)
            return;

        Action action = null;
        if (button.getAction() != null)
            action = button.getAction();
        else
            action = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    button.doClick();
                }
            };
        button.getActionMap().put("buttonClick", action);
        button.getInputMap(condition).put(stroke, "buttonClick");
    }

    /**
     * Maps a KEYSTROKE id to its control; the two check boxes and the close button are included,
     * so a key can toggle a box the same way a click does.
     */
    private AbstractButton getButtonById(int id) {
        AbstractButton button = null;
        switch (id) {
            case KEYSTROKE_PRINT:
                button = printButton;
                break;
            case KEYSTROKE_PAGESETUP:
                button = pageSetupButton;
                break;
            case KEYSTROKE_FITHORIZONTAL:
                button = fitHorizontalButton;
                break;
            case KEYSTROKE_FITVERTICAL:
                button = fitVerticalButton;
                break;
            case KEYSTROKE_FITPAGE:
                button = fitToPageButton;
                break;
            case KEYSTROKE_ZOOM100:
                button = zoom100Button;
                break;
            case KEYSTROKE_ZOOMIN:
                button = zoomInButton;
                break;
            case KEYSTROKE_ZOOMOUT:
                button = zoomOutButton;
                break;
            case KEYSTROKE_SHOWMARGINS:
                button = chkMargin;
                break;
            case KEYSTROKE_SHOWCUTBORDER:
                button = chkCutBorder;
                break;
            case KEYSTROKE_CLOSE:
                button = closeButton;
                break;
            default:
                throw new InvalidArgumentException("Unknown id: " + id);
        }
        return button;
    }

    /**
     * Sets the cut-border flag on every page of the previewed book and drops each page's offscreen
     * image so the next paint draws it again; each printable must be a GraphPrintable. Callers
     * repaint the panel themselves when needed.
     */
    void toggleCutBorder(boolean draw) {
        TableBook tableBook = ((TableBook) getPreviewPanel().getBook());
        int pageCount = tableBook.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            GraphPrintable gp = (GraphPrintable) tableBook.getPrintable(i);
            gp.setDrawBorder(draw);
            gp.invalidateOffscreen();
        }
    }

    /**
     * Scaling mode 1 gives the horizontal-fit text, 2 the vertical-fit text, and every other mode
     * the zoom-scaled text.
     */
    String getScaleMode(int scalingMode) {
        if (scalingMode == 1)
            return uiManager.getText("print.fittopage.horizontal");
        else if (scalingMode == 2)
            return uiManager.getText("print.fittopage.vertical");
        else
            return uiManager.getText("print.fittopage.zoomscaled");
    }

    /**
     * Orientation codes 1, 0 and 2 give portrait, landscape and reverse landscape; any other value
     * throws IllegalArgumentException, which reaches the caller of setBook.
     */
    String getOrientation(int orientation) {
        if (orientation == 1)
            return uiManager.getText("print.setup.portrait");
        else if (orientation == 0)
            return uiManager.getText("print.setup.landscape");
        else if (orientation == 2)
            return uiManager.getText("print.setup.reverselandscape");
        else
            throw new IllegalArgumentException("unknown orientation "
                + orientation);
    }

    PrintPreviewPanel getPreviewPanel() {
        return previewPanel;
    }

    /**
     * Opens the modal page setup dialog on the current format and, unless it was cancelled,
     * rebuilds the preview from the format it returns.
     */
    class PageSetupCommand extends AbstractCommand {
        PageSetupCommand(CommandRegistry registry, String key) {
            super(registry, key);
        }

        public void perform(Object payload) {
            PageSetupDialog pageSetupDialog = null;
            CustomPageFormat pageFormat = (CustomPageFormat) getPageFormat();
            pageSetupDialog = new PageSetupDialog(uiManager, PrintPreviewDialog.this, pageFormat, view);
            pageSetupDialog.setModal(true);
            SwingUtil.showDialog(pageSetupDialog, 2, 2);
            if (!pageSetupDialog.wasCancelled()) {
                BasePageFormat pageFormat2 = pageSetupDialog.getPageFormat();
                // Printing hints are attended only when subgraph backgrounds are not printed.
                view.setAttendPrintingHints(!pageFormat2.printSubgraphBackground());
                final SwingPrintContext printContext = (SwingPrintContext) PrintConfiguration
                    .getPrintContext();
                // Built with the current cut-border choice; setBook then adopts its first page
                // format, so the edited format becomes the dialog's format.
                Book book = printContext.createBook(
                    pageFormat2, view, isCutBorderChecked(), false);
                setBook(book);
            }
        }

        public String getDescription() {
            return uiManager.getText("print.preview.pagesetup");
        }
    }

    /**
     * Common base for the dialog's registry-backed commands; it only forwards the registry and id
     * to BaseCommand.
     */
    abstract class AbstractCommand extends BaseCommand {
        AbstractCommand(final CommandRegistry registry, final String id) {
            super(registry, id);
        }
    }

    /**
     * Runs the printer dialog and the print job for the format shown in the preview.
     */
    class PrintCommand extends AbstractCommand {
        boolean isPrinting;

        PrintCommand(CommandRegistry registry, String key) {
            super(registry, key);
            isPrinting = false;
        }

        /**
         * isPrinting blocks a second job until the first thread ends. The print dialog and
         * printing run on their own thread, off the event thread. A PrinterException ends the job
         * with an error message; the flag is always cleared and the preview brought to the front,
         * both on the event thread.
         */
        public void perform(Object payload) {
            if (!isPrinting) {
                isPrinting = true;
                // The pageable is built on the calling thread before the worker starts, from the
                // format the preview shows; its last argument is true, whereas every preview book
                // passes false.
                final PrinterJob printerJob = PrinterJob.getPrinterJob();
                printerJob.setJobName(title);
                printerJob.setPageable(((SwingPrintContext) PrintConfiguration
                    .getPrintContext()).createBook(getPageFormat(), view,
                    isCutBorderChecked(), true));
                Runnable printTask = new Runnable() {
                    public void run() {
                        try {
                            if (printerJob.printDialog()) {
                                // When the format fails the margin check, printing goes ahead only
                                // on a Yes answer; any other answer skips the job.
                                if (!PrintUtil
                                    .checkMargins(getPageFormat())) {
                                    int result = SwingUtil.showYesNo(
                                        getOwner(),
                                        uiManager
                                            .getText("print.msg.outofmargins"),
                                        uiManager
                                            .getText("print.msg.outofmargins.title"),
                                        JOptionPane.WARNING_MESSAGE);
                                    if (result == JOptionPane.YES_OPTION) {
                                        printerJob.print();
                                    }
                                } else {
                                    printerJob.print();
                                }
                            }
                        } catch (PrinterException pe) {
                            JOptionPane.showMessageDialog(getOwner(),
                                pe.getLocalizedMessage(),
                                uiManager.getText("print.preview.print"),
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        } finally {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    isPrinting = false;
                                    toFront();
                                }
                            });
                        }
                    }
                };
                (new Thread(printTask)).start();
            }
        }

        public String getDescription() {
            return uiManager.getText("print.preview.print");
        }
    }

    /**
     * Toolbar toggle for the three fit modes: direction 0, 1 and 2 selects scaling mode 1, 2 or 3
     * and scaleState 1, 2 or 4, which is the state isActive compares against.
     */
    class FitToPageCommand extends AbstractCommand implements ToggleCommand {
        static final int HORIZONTAL_DIRECTION = 0;

        static final int VERTICAL_DIRECTION = 1;

        static final int TOPAGE_DIRECTION = 2;

        int direction;

        FitToPageCommand(CommandRegistry registry, String id, int direction) {
            super(registry, id);
            this.direction = direction;
        }

        public void perform(Object payload) {
            // Pressing an active fit button only sets scaleState to 0 and returns; the page format
            // keeps its fit mode and no book is rebuilt.
            if (isActive()) {
                scaleState = 0;
                return;
            }
            switch (direction) {
                case HORIZONTAL_DIRECTION:
                    getPageFormat().setScalingMode(1);
                    // Horizontal fit fixes the layout to one page across, vertical fit to one page
                    // down, and fit to page to both.
                    getPageFormat().setPagesHorizontal(1);
                    scaleState = 1;
                    break;
                case VERTICAL_DIRECTION:
                    getPageFormat().setScalingMode(2);
                    getPageFormat().setPagesVertical(1);
                    scaleState = 2;
                    break;
                case TOPAGE_DIRECTION:
                    getPageFormat().setScalingMode(3);
                    getPageFormat().setPagesHorizontal(1);
                    getPageFormat().setPagesVertical(1);
                    scaleState = 4;
                    break;
            }
            // The rebuilt book goes through setBook, which rereads the scaling mode via
            // setPageFormat and keeps scaleState in line with it.
            final SwingPrintContext printContext = (SwingPrintContext) PrintConfiguration
                .getPrintContext();
            Book book = printContext.createBook(
                getPageFormat(), view, isCutBorderChecked(), false);
            setBook(book);
        }

        /**
         * Returns the resource text for the direction; an unknown direction throws
         * InvalidArgumentException.
         */
        public String getDescription() {
            switch (direction) {
                case HORIZONTAL_DIRECTION:
                    return uiManager.getText("print.preview.fithorizontal");
                case VERTICAL_DIRECTION:
                    return uiManager.getText("print.preview.fitvertical");
                case TOPAGE_DIRECTION:
                    return uiManager.getText("print.preview.fittopage");
            }
            throw new InvalidArgumentException("Invalid direction.");
        }

        /**
         * True when scaleState matches this direction's state; for example scaleState 4 activates
         * only the fit-to-page command.
         */
        public boolean isActive() {
            switch (direction) {
                case HORIZONTAL_DIRECTION:
                    if (scaleState == 1)
                        return true;
                    else
                        return false;
                case VERTICAL_DIRECTION:
                    if (scaleState == 2)
                        return true;
                    else
                        return false;
                case TOPAGE_DIRECTION:
                    if (scaleState == 4)
                        return true;
                    else
                        return false;
            }
            return false;
        }
    }

    /**
     * Action behind the close button; disposing goes through the dialog's dispose and so restores
     * the owner's bounds.
     */
    class CloseCommand extends AbstractAction {
        CloseCommand(String desc) {
            super(desc);
        }

        public void actionPerformed(ActionEvent evt) {
            dispose();
        }
    }

    /**
     * A zoom step or a fixed zoom target. With fix false zoomValue is added to the current
     * percent, with fix true it replaces it; the toolbar uses steps of +10 and -10 and a fixed
     * 100, and the combo items are fixed targets.
     */
    class ZoomCommand extends BaseCommand {
        int zoomValue;

        boolean fix;

        private String description;

        private ZoomCommand(CommandRegistry registry,
            String id, int zoomValue) {
            this(registry, id, zoomValue, false);
        }

        /**
         * Combo item constructor: no registry, the description doubles as id and is kept, so
         * getDescription returns the bare number, e.g. "25".
         */
        private ZoomCommand(String description, int zoomValue, boolean fix) {
            this(null, description, zoomValue, fix);
            this.description = description;
        }

        private ZoomCommand(CommandRegistry registry, String id, int zoomValue,
            boolean fix) {
            // safeGetText falls back to the id when the text lookup throws, so combo ids such as
            // "25" still get a description.
            super(registry, id, PrintPreviewDialog.this.safeGetText(id));
            this.zoomValue = zoomValue;
            this.fix = fix;
        }

        public void perform(Object payload) {
            // Ignored while the update flag is set, so slider and combo write-backs cannot trigger
            // it.
            if (!update) {
                int percent = getPercent2();
                int value;
                if (!fix) {
                    // Stepping up from the minimum lands on 10 rather than 11, e.g. percent 1 with
                    // step 10 gives 10; otherwise the step is added, so percent 15 with step 10
                    // gives 25.
                    if (percent == 1 && zoomValue == 10)
                        value = 10;
                    else
                        value = percent + zoomValue;
                } else {
                    value = zoomValue;
                }
                // Results below the minimum are raised to it: percent 5 with step -10 gives -5,
                // which becomes 1.
                value = Math.max(getMinZoom(), value);
                // A refused page count stops here, before scaleState or the book change.
                if (!checkPageCount(value, view.getCoordinateSystemMetric(), (CustomPageFormat) getPageFormat()))
                    return;
                // Any zoom leaves a fit mode and switches back to zoom scaling.
                scaleState = 0;
                applyZoom(value);
            }
        }

        /**
         * Items in the combo list show as their number with a percent sign, e.g. "150%".
         */
        public String toString() {
            return getDescription() + "%";
        }

        public String getDescription() {
            if (description != null) {
                return description;
            } else {
                return super.getDescription();
            }
        }
    }

    /**
     * Builds the editable zoom combo with fixed targets from 10% to 1000%; picking an item runs
     * its ZoomCommand, and typed text is parsed in the listener.
     */
    private ZoomActionComboBox createZoomComboBox() {
        ZoomActionComboBox comboBox = new ZoomActionComboBox();
        comboBox.addItem(new ZoomCommand("10", 10, true));
        comboBox.addItem(new ZoomCommand("25", 25, true));
        comboBox.addItem(new ZoomCommand("50", 50, true));
        comboBox.addItem(new ZoomCommand("75", 75, true));
        comboBox.addItem(new ZoomCommand("100", 100, true));
        comboBox.addItem(new ZoomCommand("150", 150, true));
        comboBox.addItem(new ZoomCommand("200", 200, true));
        comboBox.addItem(new ZoomCommand("500", 500, true));
        comboBox.addItem(new ZoomCommand("1000", 1000, true));
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only selections are handled; deselection events also arrive and are skipped.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object payload = e.getItem();
                    if (payload != null) {
                        if (payload instanceof ZoomCommand) {
                            // comboEditing stays set during perform so setSliderValue keeps the
                            // selected item's text in the editor.
                            comboEditing = true;
                            ZoomCommand command = (ZoomCommand) payload;
                            command.perform(null);
                            comboEditing = false;
                        } else if (payload instanceof String) {
                            // Typed text: every percent sign is stripped, and an empty result, a
                            // non-positive number or unparsable text falls back to the slider's
                            // value; e.g. "150%" gives 150, while "abc" or "0" give the slider
                            // value.
                            StringBuffer buffer = new StringBuffer(payload
                                .toString());
                            int ind = 0;
                            String value = "%";
                            while ((ind = buffer.toString().indexOf(value)) != -1) {
                                buffer.replace(ind, ind + value.length(), "");
                            }
                            if (buffer.length() == 0) {
                                buffer.append(zoomSlider.getValue());
                            }
                            int val = zoomSlider.getValue();
                            try {
                                int nval = Integer.parseInt(buffer.toString());
                                if (nval > 0) {
                                    val = nval;
                                }
                            } catch (NumberFormatException ex) {
                            }
                            // Skipped while comboEditing is set, that is when the editor text was
                            // written by this dialog rather than typed.
                            if (!comboEditing && checkPageCount(val, view.getCoordinateSystemMetric(),
                                (CustomPageFormat) getPageFormat())) {
                                scaleState = 0;
                                applyZoom(val);
                            }
                        }
                    }
                }
            }
        });
        return comboBox;
    }

    /**
     * Records the percent and, only in zoom scaling (scaleState 0), writes mode 0 and the percent
     * into the page format and rebuilds the book, after which setBook syncs slider and combo. In a
     * fit mode only the toolbar status is refreshed.
     */
    private void applyZoom(int percent) {
        this.percent = percent;
        if (scaleState == 0) {
            getPageFormat().setScalingMode(0);
            getPageFormat().setPercent(percent);
            SwingPrintContext printContext = (SwingPrintContext) PrintConfiguration
                .getPrintContext();
            Book book = printContext.createBook(
                getPageFormat(), view, isCutBorderChecked(), false);
            setBook(book);
        }
        toolBar.updateStatus();
    }

    private int getPercent2() {
        return percent;
    }

    /**
     * Writes the format's percent into the slider and, unless a combo action is running, into the
     * combo editor; update is set around it so the slider listener and zoom commands ignore the
     * change.
     */
    protected void setSliderValue(CustomPageFormat pageFormat) {
        update = true;
        zoomSlider.setValue(pageFormat.getPercent());
        if (!comboEditing) {
            zoomComboBox.setValue(pageFormat.getPercent() + "");
        }
        update = false;
    }

    /**
     * Checks how many pages percent would produce before it is applied. It switches pg to zoom
     * scaling at the new percent, converts the drawing's bounding box through a copy of metric,
     * and lets PrintUtil count rows and columns for the imageable area. Fewer than 1000 pages pass
     * silently and leave pg at the new percent: 20 rows by 40 columns is 800 and passes, while 25
     * by 40 is 1000 and asks the user. After asking, the old percent is restored and only choice 0
     * accepts.
     */
    private boolean checkPageCount(int percent,
        CoordinateSystemMetric metric, CustomPageFormat pg) {

        int oldPercent = pg.getPercent();
        pg.setScalingMode(0);
        pg.setPercent(percent);

        double width = pg.getImageableWidth();
        double height = pg.getImageableHeight();
        CoordinateSystem cs = view.getCoordinateSystem();
        CoordinateSystemMetric referenceCSM = metric.deepCopy();

        PrintUtil.BookParameter params = PrintUtil.
            calculateRowsAndColumns(pg, width, height,
                referenceCSM.convertBoundingBox(96, cs));

        if (params.rows * params.columns < 1000) {
            return true;
        } else {
            int choice = SwingUtil.showYesNoCancel(this, uiManager.
                getText("print.msg.toomanypages"));
            pg.setPercent(oldPercent);
            if (choice == 0)
                return true;
            else
                return false;
        }
    }

    /**
     * Editable zoom combo with a fixed width of 60; its maximum size equals its preferred size so
     * the toolbar layout does not stretch it.
     */
    class ZoomActionComboBox extends JComboBox {
        ZoomActionComboBox() {
            super();
            setEditable(true);
            setBorder(BorderFactory.createLineBorder(SwingUtil
                .getUIColor("ComboBox.buttonShadow")));
            setEditor(new ZoomComboEditor());
        }

        /**
         * Only LineBorder borders are accepted; any other border, null included, is ignored and
         * the current one stays.
         */
        public void setBorder(Border border) {
            if (border instanceof LineBorder) {
                // we do not want others to mess with us here
                super.setBorder(border);
            }
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            d.width = 60;
            return d;
        }

        /**
         * Writes val into the editor only when it differs from the current text, clearing the
         * selected item first.
         */
        public void setValue(String val) {
            ZoomComboEditor editor = ((ZoomComboEditor) getEditor());
            if (!val.equals(editor.getText())) {
                setSelectedIndex(-1);
                editor.setText(val);
            }
        }

        /**
         * Replaces the standard editor field with an integer field bounded by the minimum zoom and
         * 999999999, shown with a percent suffix.
         */
        class ZoomComboEditor extends BasicComboBoxEditor {
            public ZoomComboEditor() {
                super();
                IntegerTextField field = new IntegerTextField(1,
                    new Integer(getMinZoom()), new Integer(999999999)) {
                    // Only a null border is taken; every other border is dropped, so the field
                    // stays borderless inside the combo's line border.
                    @Override public void setBorder(Border border) {
                        // do not let others mess with us here
                        if (border == null) {
                            super.setBorder(null);
                        }
                    }
                };
                field.setSuffix("%");
                editor = field;
                editor.setBorder(null);
            }

            void setText(String val) {
                editor.setText(val);
            }

            String getText() {
                return editor.getText();
            }
        }

        /**
         * Turns a zoom factor into percent text rounded to the nearest whole percent for positive
         * factors: 0.996 gives 100.1, cut to "100%", and 0.504 gives 50.9, cut to "50%".
         */
        public void zoomValueChanged(double value) {
            setValue(((int) ((value + 0.005) * 100)) + "%");
        }
    }

    /**
     * Evaluates to 200, the smaller of 200 and 1000; used as the slider's upper bound.
     */
    private static int getMaxZoom() {

        return Math.min(200, (int) Math.round(
            1000*1000d/(1000)));
    }

    /**
     * Evaluates to 1; the lower bound for the slider, every zoom command and the combo's integer
     * field.
     */
    private static int getMinZoom() {
        return (int) Math.round(1*1000d/(1000));
    }

    /**
     * Mirrors every move and resize of this dialog onto the owner frame, keeping both at the same
     * bounds.
     */
    private void trackOwnerSize(final Frame owner) {
        addComponentListener(new ComponentAdapter() {
            @Override public void componentResized(ComponentEvent e) {
                Component source = e.getComponent();
                synchComponents(source, owner);
            }

            @Override public void componentMoved(ComponentEvent e) {
                Component source = e.getComponent();
                synchComponents(source, owner);
            }
        });
    }

    /**
     * Copies size and then location from source to target.
     */
    void synchComponents(Component compSource, Component compTarget) {
        compTarget.setSize(compSource.getSize());
        compTarget.setLocation(compSource.getLocation());
    }

    /**
     * Drops any command already registered under id before adding the button, a step skipped when
     * there is no registry; the resource class is loaded once and cached in the static field.
     */
    private AbstractButton addToolBarButton(String id, Command command, String iconPath) {
        if (registry != null && registry.contains(id)) {
            registry.remove(id);
        }
        return SwingUtil.addToToolBar(uiManager, toolBar, command, iconPath,
            guiResourceClass == null ? (guiResourceClass =
                loadClass("com.fensanix.resource.GUIResource")) : guiResourceClass);
    }

    private void buildToolBar() {
        // Controls appear left to right in the order they are added below.
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

        printButton = addToolBarButton("print.preview.print", new PrintCommand(registry,
            "print.preview.print"), "icons/menu/print.png");

        pageSetupButton = addToolBarButton("print.preview.pagesetup",
            new PageSetupCommand(registry, "print.preview.pagesetup"),
            "icons/dialog/print/pageSetup.png");

        fitHorizontalButton = addToolBarButton("print.preview.fithorizontal",
            new FitToPageCommand(registry, "print.preview.fithorizontal",
                FitToPageCommand.HORIZONTAL_DIRECTION),
            "icons/dialog/print/fithorizontal.gif");

        fitVerticalButton = addToolBarButton("print.preview.fitvertical",
            new FitToPageCommand(registry, "print.preview.fitvertical",
                FitToPageCommand.VERTICAL_DIRECTION),
            "icons/dialog/print/fitvertical.gif");

        fitToPageButton = addToolBarButton("print.preview.fittopage",
            new FitToPageCommand(registry, "print.preview.fittopage",
                FitToPageCommand.TOPAGE_DIRECTION),
            "icons/dialog/print/fitpage.gif");

        zoom100Button = addToolBarButton("print.preview.zoom100",
            new ZoomCommand(registry, "print.preview.zoom100", 100, true),
            "icons/menu/zoom11.png");

        zoomInButton = addToolBarButton("print.preview.zoomin",
            new ZoomCommand(registry, "print.preview.zoomin", 10),
            "icons/menu/zoomIn.png");

        zoomOutButton = addToolBarButton("print.preview.zoomout",
            new ZoomCommand(registry, "print.preview.zoomout", -10),
            "icons/menu/zoomOut.png");

        zoomComboBox = createZoomComboBox();
        toolBar.add(zoomComboBox);
        toolBar.addSeparator();

        JPanel sliderPanel = new JPanel();
        // Sets the Swing look-and-feel default for slider focus colour to the panel background,
        // which applies to sliders created afterwards anywhere in the application, not only this
        // one.
        javax.swing.UIManager.put("Slider.focus", new ColorUIResource(sliderPanel.getBackground()));

        // Slider runs from 1 to 200, starts at 100 and is drawn half again as wide as its default.
        zoomSlider = new ValueSlider(getMinZoom(), getMaxZoom(), 100) {
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = (int) (d.width * 1.5f);
                return d;
            }
        };
        zoomSlider.setSnap(100, 3);
        zoomSlider.enableSnap(true);
        zoomSlider.setMajorTickSpacing(100);
        zoomSlider.setMinorTickSpacing(50);
        zoomSlider.setPaintTicks(true);
        zoomSlider.setValue(100);
        // Acts only when the drag is released and no value is being written back through
        // setSliderValue. If the page count is refused, the slider goes back to the current zoom
        // percent. The combo is updated with comboEditing set, so its listener ignores the resulting
        // text.
        zoomSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!update) {
                    if (!zoomSlider.getValueIsAdjusting()) {
                        final int percent = zoomSlider.getValue();
                        CustomPageFormat pageFormat = (CustomPageFormat) getPageFormat();
                        if (!checkPageCount(percent, view.getCoordinateSystemMetric(), pageFormat)) {
                            update = true;
                            zoomSlider.setValue(getPercent2());
                            update = false;
                            return;
                        } else {
                            previousSliderValue = percent;
                        }
                        scaleState = 0;
                        applyZoom(percent);
                        comboEditing = true;
                        zoomComboBox.setValue(percent + "");
                        comboEditing = false;
                    }
                }
            }
        });
        sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.X_AXIS));
        sliderPanel.setPreferredSize(zoomSlider.getPreferredSize());

        class FixedSizeArrowButton extends ArrowButton {
            FixedSizeArrowButton(int direction) {
                super(direction, Color.black, false);
            }

            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                size.width = 30;
                return size;
            }
        }
        // Arrow buttons move the slider by 1, clamped to its range; when no drag is in progress
        // the change reaches the slider listener and applies the zoom, page-count check included.
        final ArrowButton decreaseButton = new FixedSizeArrowButton(SwingConstants.WEST);
        decreaseButton.setBorder(null);
        decreaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoomSlider.setValue(Math.max(zoomSlider.getValue() - 1, zoomSlider.getMinimum()));
            }
        });
        sliderPanel.add(decreaseButton);
        sliderPanel.add(zoomSlider);
        ArrowButton increaseButton = new FixedSizeArrowButton(SwingConstants.EAST);
        increaseButton.setBorder(null);
        increaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoomSlider.setValue(Math.min(zoomSlider.getValue() + 1, zoomSlider.getMaximum()));
            }
        });
        sliderPanel.add(increaseButton);
        sliderPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));

        toolBar.add(sliderPanel);

        // Margin display affects only the preview panel, and setBook reapplies it to each new
        // book.
        chkMargin = new JCheckBox(uiManager.getText("print.preview.margin"));
        chkMargin.setSelected(false);
        toolBar.add(chkMargin);

        chkMargin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getPreviewPanel().drawBorders(chkMargin.isSelected());
            }
        });

        chkCutBorder = new JCheckBox(uiManager.getText("print.preview.border"));
        chkCutBorder.setSelected(false);
        toolBar.add(chkCutBorder);

        // Pushes the choice into the pages already previewed; books built later read it separately
        // through isCutBorderChecked.
        chkCutBorder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleCutBorder(isCutBorderChecked());
                getPreviewPanel().repaint();
            }
        });

        // The close icon is loaded through the same cached resource class as the toolbar icons.
        closeButton = new JButton(new CloseCommand(uiManager
            .getText("print.preview.close")));
        com.fensanix.gui.swing.icon.Icon closeIcon = new com.fensanix.gui.swing.icon.Icon(
            SwingUtil
                .getResourceImage("icons/menu/close.png", guiResourceClass == null ? (guiResourceClass =
                    loadClass("com.fensanix.resource.GUIResource")) : guiResourceClass));
        closeButton.setIcon(closeIcon);
        closeButton.setMargin(new Insets(1, 1, 1, 1));
        toolBar.add(closeButton);
    }

    /**
     * A disabled box counts as unchecked, so books with a single page never get cut borders.
     */
    private boolean isCutBorderChecked() {
        if (chkCutBorder.isEnabled() && chkCutBorder.isSelected())
            return true;
        else
            return false;
    }

    /**
     * Any exception from the lookup yields the id itself.
     */
    private String safeGetText(String id) {
        try {
            return uiManager.getText(id);
        } catch (Exception e) {
            return id;
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error that handlers catching Exception do
     * not see.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
