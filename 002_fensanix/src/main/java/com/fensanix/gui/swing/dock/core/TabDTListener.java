/*
 * Handles the drop side of tab dragging on one tab pane by splitting off a new pane for the
 * dropped entry. dragOver validates the drag and asks computeSplit for a side and a distance. It
 * stores both on the glass pane or empty pane and accepts only a valid side. drop reads that
 * stored side back, so a dragOver must have run first. A drop within distance 4 first tries to
 * insert into an adjacent MultiSplitPane of matching tab style, and falls back to View.addTabPane.
 * dragExit and the end of drop reset the stored split and distance to -1.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/** Drop target listener for the tab pane. */
public final class TabDTListener implements DropTargetListener {

    /** The tab pane this listener belongs to. */
    private final TabPane tabPane;

    /**
     * Selects which TabGlassPane holds the split state: the tab pane's empty pane when true, its
     * glass pane otherwise.
     */
    private final boolean useEmptyPane;

    /**
     * Buffer that dragOver refills with the pane size on each call instead of allocating a new
     * Dimension.
     */
    private final Dimension size;

    /**
     * Last drag location in pane coordinates, floored to whole pixels; set to -1 when the drag
     * leaves.
     */
    private int pointX, pointY;

    TabDTListener(final TabPane tabpane, final boolean useEmptyPane) {
        tabPane = tabpane;
        this.useEmptyPane = useEmptyPane;
        this.size = new Dimension();
    }

    public void dragEnter(final DropTargetDragEvent event) {
        // ignore
    }

    public void dragExit(final DropTargetEvent event) {
        // Clearing the split to -1 makes a drop that comes without a fresh dragOver be rejected.
        pointX = pointY = -1;
        final TabGlassPane pane = useEmptyPane ? tabPane.getEmptyPane() : tabPane.getGlassPane();
        pane.setSplit(-1);
        pane.setMinDist(-1);
    }

    public void dragOver(final DropTargetDragEvent event) {
        final TabGlassPane pane = useEmptyPane ? tabPane.getEmptyPane() : tabPane.getGlassPane();
        // Only a pure move is accepted: the source actions must equal ACTION_MOVE exactly, so a
        // source offering COPY_OR_MOVE is rejected. A maximized view refuses any split.
        if (tabPane.getView() == null || tabPane.getView().isMaximized() || !event.isDataFlavorSupported(DnD.tabFlavor) || event.getSourceActions() != DnDConstants.ACTION_MOVE) {
            event.rejectDrag();
            pane.setSplit(-1);
            pane.setMinDist(-1);
        } else {
            pointX = (int) Math.floor(event.getLocation().getX());
            pointY = (int) Math.floor(event.getLocation().getY());
            pane.getSize(size);
            // Example: if computeSplit returns {3, 2}, the right side is stored with distance 2
            // and the drag is accepted; a side of -1 rejects it.
            final int[] arr = TabUtil.computeSplit(size, pointX, pointY);
            pane.setSplit(arr[0]);
            pane.setMinDist(arr[1]);
            if (pane.getSplit() == -1)
                event.rejectDrag();
            else
                event.acceptDrag(DnDConstants.ACTION_MOVE);
        }
    }

    public void drop(final DropTargetDropEvent event) {
        final TabGlassPane pane = useEmptyPane ? tabPane.getEmptyPane() : tabPane.getGlassPane();
        // Repeats dragOver's checks and also requires a valid split stored by the last dragOver.
        if (tabPane.getView() == null || tabPane.getView().isMaximized() || !event.isDataFlavorSupported(DnD.tabFlavor) || event.getSourceActions() != DnDConstants.ACTION_MOVE || pane.getSplit() == -1)
            event.rejectDrop();
        else {
            try {
                // The transferable carries the source pane and entry; an IOException or
                // UnsupportedFlavorException while reading it rejects the drop.
                final TabSelection sel = (TabSelection) event.getTransferable().getTransferData(DnD.tabFlavor);
                boolean cancel = false;

                final View v = tabPane.getView();
                // A view without a view manager allows every split. A pane's only entry is not
                // split off from its own pane, as the drag source refuses it too.
                if (v.getViewManager() != null && !v.getViewManager().canSplit(v, sel.tabpane, tabPane, sel.entry, pane.getSplit()))
                    cancel = true;
                else if (sel.tabpane == tabPane && tabPane.getModel().getEntryCount() == 1)
                    cancel = true;

                if (!cancel) {
                    // create new pane
                    boolean bool = true;

                    //check if there is an adjacent split pane
                    if (pane.getMinDist() >= 0 && pane.getMinDist() <= 4) {

                        // perhaps there is an adjacent splitpane
                        final MultiSplitPane adjPane = findAdjacentPane(sel.tabpane.getTabStyle(), pane.getSplit());
                        // adjPane is null when no split pane of matching style lies flush with
                        // this side, and then the addTabPane fallback is used.
                        if (adjPane != null) {
                            // insert a new split and drop into that
                            final int side = pane.getSplit();
                            final TabPane newPane = new TabPane(sel.tabpane.getTabStyle());
                            // The flags follow from the side: left (1) gives true,false; top (2)
                            // true,true; right (3) false,false; bottom (4) false,true. The new
                            // pane copies the source pane's tab style.
                            final boolean b = TabUtil.replaceSplit(adjPane, newPane, side == 1 || side == 2, side == 2
                                    || side == 4, 0.5d);
                            if (b) {
                                // move tab entry to new pane
                                DnD.moveTab(sel.tabpane, sel.entry, newPane, null, false);
                                // Clearing bool skips the fallback; if replaceSplit returns false,
                                // the fallback still runs.
                                bool = false;
                            }
                        }

                    }

                    if (bool) {
                        // Move tab to new pane
                        final TabPane newPane = new TabPane(sel.tabpane.getTabStyle());
                        // The new pane is attached beside this tab pane on the stored side, and
                        // the entry is then moved into it.
                        v.addTabPane(newPane, tabPane, pane.getSplit());
                        DnD.moveTab(sel.tabpane, sel.entry, newPane, null, false);
                    }

                    // The drop is accepted only after the move has been carried out.
                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    event.dropComplete(true);
                } else
                    event.rejectDrop();

            } catch (final IOException ex) {
                event.rejectDrop();
            } catch (final UnsupportedFlavorException ex) {
                event.rejectDrop();
            }
        }

        // Runs after both accepted and rejected drops, so the stored split does not carry over to
        // the next drag.
        pane.setSplit(-1);
        pane.setMinDist(-1);
    }

    public void dropActionChanged(final DropTargetDragEvent event) {
        // ignore
    }

    /**
     * Returns the shallowest MultiSplitPane that overlaps this tab pane in view coordinates, whose
     * edge on the given side is flush with the tab pane's same edge, and whose tab panes do not
     * conflict with tabStyle. Returns null when none matches.
     */
    private final MultiSplitPane findAdjacentPane(final int tabStyle, final int side) {
        // first retrieve all split panes together with their depth
        final ArrayList stack = new ArrayList();
        final HashMap depthTable = new HashMap();
        // The root split's direct children get depth 1.
        collectSplitPanes(tabPane.getView().getRootSplit(), 1, stack, depthTable);
        final MultiSplitPane[] panes = (MultiSplitPane[]) stack.toArray(new MultiSplitPane[0]);
        final Rectangle ref = tabPane.getBounds();
        // Both rectangles are converted to view coordinates so that edges of components under
        // different parents can be compared.
        final Rectangle orgRect = SwingUtilities.convertRectangle(tabPane.getParent(), ref, tabPane.getView());
        // determine splitpanes with the same tabstyle and adjacent concerning side
        final ArrayList matchingDepth = new ArrayList();
        for (int i = 0; i < panes.length; i++) {
            final MultiSplitPane current = panes[i];
            final Rectangle currentRect = SwingUtilities.convertRectangle(current.getParent(), current.getBounds(), tabPane.getView());
            final ArrayList panesOfStyle1 = new ArrayList();
            final ArrayList panesOfStyle0 = new ArrayList();
            // For style 1, a split pane containing any style-0 tab pane is skipped, and the
            // reverse holds for style 0; other style values pass this filter.
            collectTabPanes(1, current, panesOfStyle1);
            collectTabPanes(0, current, panesOfStyle0);
            // do not drop in a splitpane with different tabstyle then the
            // dropsource says
            if ((tabStyle == 1 && !panesOfStyle0.isEmpty()) || (tabStyle == 0 && !panesOfStyle1.isEmpty()) || !orgRect.intersects(currentRect))
                // do not drop in a splitpane with different tabstyle then the
                // dropsource says
                continue;
            // Example for side 1: a split pane at x 0 matches a tab pane at x 0, and one at x 120
            // does not. Sides 2, 3 and 4 compare the top, right and bottom edges.
            switch (side) {
            	case 4:
            		if (currentRect.y + currentRect.height == orgRect.y + orgRect.height)
            			matchingDepth.add(current);
            		break;
            	case 1:
            		if (currentRect.x == orgRect.x)
            			matchingDepth.add(current);
            		break;
            	case 3:
            		if (currentRect.x + currentRect.width == orgRect.x + orgRect.width)
            			matchingDepth.add(current);
            		break;
            	case 2:
            		if (currentRect.y == orgRect.y)
            			matchingDepth.add(current);
            		break;
                default:
                    // ignore
            }
        }
        // retrieve pane with the smallest depth
        int minDepth = Integer.MAX_VALUE;
        MultiSplitPane ret = null;
        // Strict < keeps the first pane found at the lowest depth, which is the earliest one in
        // collection order.
        for (int i = 0, l = matchingDepth.size(); i < l; i++) {
            final MultiSplitPane pane = (MultiSplitPane) matchingDepth.get(i);
            final Integer depth = (Integer) depthTable.get(pane);
            if (depth != null && depth.intValue() < minDepth) {
                ret = pane;
                minDepth = depth.intValue();
            }
        }
        return ret;
    }

    /** Collects all multisplitpanes with the depth. */
    private final void collectSplitPanes(final Container container, final int depth, final ArrayList stack, final HashMap depthTable) {
        // Depth counts component nesting levels, not split levels. Recursion descends into every
        // Container, so a split pane under an intermediate panel gets a larger depth.
        final Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            final Component child = children[i];
            if (child instanceof MultiSplitPane) {
                stack.add(child);
                depthTable.put(child, new Integer(depth));
            }
            if (child instanceof Container)
                collectSplitPanes((Container) child, depth + 1, stack, depthTable);
        }
    }

    /** Collects all tabpanes with matching tabstyle. */
    private final void collectTabPanes(final int tabStyle, final Container cont, final ArrayList results) {
        // Descends into nested containers, so tab panes inside nested split panes are included.
        final Component[] childs = cont.getComponents();
        for (int i = 0; i < childs.length; i++) {
            final Component comp = childs[i];
            if (comp instanceof TabPane && (((TabPane) comp).getTabStyle() == tabStyle))
                results.add(comp);
            if (comp instanceof Container)
                collectTabPanes(tabStyle, (Container) comp, results);
        }
    }

}
