package com.fensanix.gui.swing.document;

import com.fensanix.generic.util.Debug;
import com.fensanix.gui.swing.dock.core.MultiSplitPane;
import com.fensanix.gui.swing.dock.core.TabPane;
import com.fensanix.gui.swing.dock.core.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A utility class which contains various methods for analysis of
 * {@link View} objects for MDI emulation&#46;
 * 
 */
public final class DockMDIUtil {

    /**
     * Dumps the split structure and tab pane bounds of the view to <code>stderr</code>&#46;
     * Used for trouble shooting only&#46;
     */
    final static void dump(View view) {
        if (!view.isMaximized()) {
            try {
                dumpSplit(view, view.getRootSplit(), 0);
            } catch (RuntimeException e) {
                return;
            }
        }
    }
	/**
	 * Dumps the given split and its children recursively to stderr&#46;
	 *
	 * @param view			the <code>View</code>
	 * @param split			the <code>MultiSplitPane</code> to dump
	 * @param spec			the nesting level
	 */
	private final static void dumpSplit(View view, MultiSplitPane split, int spec) {
		Component[] components = split.getComponents();
        for (int i = 0; i < spec*4; i++) {
            System.err.print(' ');
        }
        System.err.println("Split [" + Debug.hashcode(split) + "]");
		if (components[0] instanceof MultiSplitPane) {
			dumpSplit(view, (MultiSplitPane) components[0], spec + 1);
		}
        else if (components[0] instanceof TabPane) {
            dumpTabPane(view, (TabPane) components[0], spec + 1);
		}
		if (components.length >= 3) {
			if (components[2] instanceof MultiSplitPane) {
				dumpSplit(view, (MultiSplitPane) components[2], spec + 1);
			}
			else if (components[2] instanceof TabPane) {
				dumpTabPane(view, (TabPane) components[2], spec + 1);
			}
		}
	}
	/**
	 * Dumps the bounds of the given tab pane onto stderr&#46;
	 *
	 * @param view		the <code>View</code>
	 * @param pane  	the <code>TabPane</code> to dump
	 * @param spec  	the nesting level
	 */
	private final static void dumpTabPane(View view, TabPane pane, int spec) {
		for (int i = 0; i < spec*4; i++) {
			System.err.print(' ');
		}
		Rectangle bounds = pane.getBounds();
		bounds = SwingUtilities.convertRectangle(
			pane.getParent(), bounds, view);
		System.err.println(pane + " " + bounds);
	}
	
    /**
     * Scans the view for tab panes which span the given side&#46;
     *
     * @param view		the <code>View</code> to scan
     * @param side		the side to be found: 1 left, 2 top, 3 right, 4 bottom
     * 
	 * @return	the <code>TabPane</code> components satisfying the given criteria
     */
    static final TabPane[] findViewPanesBySide(View view, int side) {
        final int width = view.getWidth();
        final int height = view.getHeight();
        TabPane[] panes = view.getAllTabPanes(1);
        // tolerance in pixels for touching an edge of the view
        final int offset = 8;
        ArrayList push = new ArrayList();
		for (int i = 0; i < panes.length; i++) {
			TabPane pane = panes[i];
            Rectangle bounds = pane.getBounds();
			bounds = SwingUtilities.convertRectangle(
				pane.getParent(), bounds,  view);
            switch (side) {
                case 1 :
                    if (
                        (bounds.x < offset)
                            && (bounds.y < offset)
                            && (Math.abs(bounds.y + bounds.height - height)
                                < offset))
                        push.add(pane);
                    break;
                case 2 :
                    if (
                        (bounds.y < offset)
                            && (bounds.x < offset)
                            && (Math.abs(bounds.x + bounds.width - width)
                                < offset)) {
                        push.add(pane);
                    }
                    break;
                case 3 :
                    if (
                        (Math.abs(bounds.x + bounds.width - width) < offset)
                            && (bounds.y < offset)
                            && (Math.abs(bounds.y + bounds.height - height)
                                < offset))
                        push.add(pane);
                    break;
                case 4 :
                    if (
                        (Math.abs(bounds.y + bounds.height - height) < offset)
                            && (bounds.x < offset)
                            && (Math.abs(bounds.x + bounds.width - width)
                                < offset))
                        push.add(pane);
                    break;
            }
        }
        return (TabPane[]) push.toArray(new TabPane[push.size()]);
    }

    /**
     * Searches the view for an editor root&#46;&nbsp;If there is exactly one
     * tab pane of kind 0, it is returned; otherwise the split enclosing the
     * first tab pane with tab style 0 is returned&#46;
     * 
     * @return the editor root or <code>null</code> if none was found 
     */
    final static JComponent findEditorRoot(View view) {
        if (view.isMaximized()) {
            return null; // obviously no editor
        }
        else {
        	TabPane[] panes =
        		view.getAllTabPanes(0);
        	if (panes.length == 1) {
        		return panes[0];
        	}
        }
        try {
            searchEditorRoot(view, view.getRootSplit(), 0);
        } catch (EditorRootLongJmp e) {
            return e.getSplit();
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Scans recursively the given split for a tab pane marking the
     * editor root&#46;
     *
     * @param split			the <code>View</code> being scanned
     * @param layout		the <code>MultiSplitPane</code> to scan
     * @param level			the split level
     */
    private final static void searchEditorRoot(
        View split,
        MultiSplitPane layout,
        int level) {
        final Component[] components = layout.getComponents();
        if (components[0] instanceof MultiSplitPane) {
            searchEditorRoot(split, (MultiSplitPane) components[0], level + 1);
        } else if (components[0] instanceof TabPane) {
            checkEditorRoot(split, (TabPane) components[0], level + 1);
        }
        if (components.length >= 3) {
            if (components[2] instanceof MultiSplitPane) {
                searchEditorRoot(
                    split,
                    (MultiSplitPane) components[2],
                    level + 1);
            } else if (components[2] instanceof TabPane) {
                checkEditorRoot(split, (TabPane) components[2], level + 1);
            }
        }
    }

    /**
     * Checks the given tab pane and, if it has tab style 0, aborts the
     * search with its enclosing split&#46;
     *
     * @param split		the <code>View</code> being scanned
     * @param pane  	the <code>TabPane</code> to check
     * @param level  	the pane level
     */
    private final static void checkEditorRoot(
        View split,
        TabPane pane,
        int level) {
        if (pane.getTabStyle() != 0) {
            return;
        }
        Container parentSplit =
            SwingUtilities.getAncestorOfClass(
                multiSplitPaneClass == null
                    ? (multiSplitPaneClass =
                        classForName(
                            "com.fensanix.gui.swing.dock.core.MultiSplitPane"))
                    : multiSplitPaneClass,
                pane);
        if (parentSplit != null) {
            throw new EditorRootLongJmp((MultiSplitPane) parentSplit);
        }
    }

    private final static class EditorRootLongJmp extends RuntimeException {
        private MultiSplitPane split;

        EditorRootLongJmp(MultiSplitPane split) {
            this.split = split;
        }

        public final MultiSplitPane getSplit() {
            return split;
        }
    }

    static Class classForName(String name) {
        Class cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return cls;
    }
    private static Class multiSplitPaneClass;

    private DockMDIUtil() {
    }

}
