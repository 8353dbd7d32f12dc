/*
 * Tabbed pane that shortens and regrows its tab titles to fit them into one run. Its own listeners
 * redo this on every selection change and every resize. Each shortening pass cuts two characters
 * and appends a tilde, a net loss of one character, and stops once no title is longer than 4.
 * Regrowing applies only to graph tabs, whose full title is the graph document name, and reveals
 * one more character of that name per pass. getTabRunCount is read again after every pass, because
 * changed titles change the tab layout.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.graph.SwingGraphPanel;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomTabbedPane extends MenuTabbedPane
    implements ChangeListener, ComponentListener
{

    public CustomTabbedPane()
    {
        super();
        addChangeListener(this);
        addComponentListener(this);
    }

    public CustomTabbedPane(int tabPlacement)
    {
        super(tabPlacement);
        addChangeListener(this);
        addComponentListener(this);
    }

    /**
     * Several runs: trim every title by one character per pass while the tabs still wrap and some
     * title is longer than 4. One run: lengthen graph tab titles one character per pass. If that
     * makes the tabs wrap, trim the graph tab titles again.
     */
    protected void correctTabTitles() {
        int runCount = getTabRunCount();
        if (runCount > 1) {
            do {
                trimTitles();
                runCount = getTabRunCount();
            } while  (runCount > 1 && updateTabColors());
        } else if (runCount == 1) {
            // Regrowing continues while the tabs fit one run and initBorders finds a graph tab
            // whose title is still shorter than its document name.
            while ((runCount = getTabRunCount()) == 1 && initBorders()) {
                truncateTitles();
            }
            if (getTabRunCount() > 1) {
                do {
                    // Only graph titles are cut here, and this loop also ends once no title is
                    // longer than 4 characters.
                    trimGraphTitles();
                    runCount = getTabRunCount();
                } while  (runCount > 1 && updateTabColors());
            }
        }
    }

    private boolean initBorders() {
        boolean retVal = false;
        String title = null;
        String title2 = null;
        for (int i = 0; i < getTabCount(); i++) {
            title2 = getTitleAt(i);
            title = title2;
            Component cm = getComponentAt(i);
            if (cm instanceof SwingGraphPanel) {
                SwingGraphPanel swingPanel = (SwingGraphPanel) cm;
                title = swingPanel.getGraphDocument().getName();
            }
            if (title2 != null) {
                if (title2.length() < title.length()) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * True when any tab title is longer than 4 characters, skipping null titles. It is the stop
     * condition for both trimming loops.
     */
    private boolean updateTabColors()
    {
        boolean retVds = false;
        for (int i = 0; i < getTabCount(); i++) {
            String title2 = getTitleAt(i);
            if (title2 != null) {
                if (title2.length() > 4) {
                    retVds = true;
                    break;
                }
            }
        }
        return retVds;
    }

    private void truncateTitles() {
        String title = null;
        String title2 = null;
        for (int i = 0; i < getTabCount(); i++) {
            title2 = getTitleAt(i);
            title = title2;
            Component cm = getComponentAt(i);
            if (cm instanceof SwingGraphPanel) {
                SwingGraphPanel swingPanel = (SwingGraphPanel) cm;
                title = swingPanel.getGraphDocument().getName();
            }
            // For a tab that is not a graph tab, title equals the current title, so truncateTitle
            // returns it unchanged.
            setTitleAt(i, truncateTitle(title, title2));
        }
    }

    private void trimTitles() {
        String title = null;
        for (int i = 0; i < getTabCount(); i++) {
            title = getTitleAt(i);
            setTitleAt(i, shortenTitle(title));
        }
    }

    private void trimGraphTitles() {
        for (int i = 0; i < getTabCount(); i++) {
            if (getComponentAt(i) instanceof SwingGraphPanel) {
                setTitleAt(i, shortenTitle(getTitleAt(i)));
            }
        }
    }

    /**
     * Example: name "Revenue" with old title "Rev~" gives "Reve~", one more character of the name.
     * If the old title is null or not shorter than the name, the full name is returned.
     */
    private String truncateTitle(String name, String oldTitle) {
        String retVal = "";
        if (oldTitle != null && oldTitle.length() < name.length()) {
            int i = oldTitle.length();
            retVal = name.substring(0, i) + "~";
        } else {
            retVal = name;
        }
        return retVal;
    }
    
    /**
     * Example: "Revenue" becomes "Reven~", then "Reve~" on the next pass. Null titles and titles
     * of two characters or fewer are returned unchanged.
     */
    private String shortenTitle(String name) {
        String retVal = "";
        if (name != null && name.length() > 2) {
            retVal = name.substring(0, name.length() - 2) + "~";
        } else {
            retVal = name;
        }
        return retVal;
    }

    public void stateChanged(ChangeEvent arg0) {
        correctTabTitles();
    }

    public void componentHidden(ComponentEvent arg0) {
    }

    public void componentMoved(ComponentEvent arg0) {
    }

    public void componentResized(ComponentEvent arg0) {
        correctTabTitles();
    }

    public void componentShown(ComponentEvent arg0) {
    }
}
