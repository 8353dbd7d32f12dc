/*
 * A small button that opens a popup menu, supplied by a subclass, just below itself when clicked,
 * and paints its own downward-pointing triangle scaled to its size. The constructor installs
 * PopupAction, whose actionPerformed calls showPopupMenu. paint draws the triangle through
 * drawArrow, and updateUI passes look-and-feel changes on to the popup.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public abstract class PopupMenuArrowButton extends JButton {

    public PopupMenuArrowButton() {
        setAction(new PopupAction());
    }

    protected abstract JPopupMenu getPopupMenu();

    /**
     * Forwards the look-and-feel refresh to the popup, which the button's own refresh does not
     * reach; a null popup is skipped, since getPopupMenu may have nothing yet when this runs
     * during JButton construction.
     */
    public void updateUI() {
        super.updateUI();
        JPopupMenu popupMenu = getPopupMenu();
        if (popupMenu != null) {
            popupMenu.updateUI();
        }
    }

    /**
     * Preferred size equals the 16x10 minimum, so layouts use the smallest size unless they
     * stretch it, up to a height of 30.
     */
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public Dimension getMinimumSize() {
        return new Dimension(16, 10);
    }

    public Dimension getMaximumSize() {
        return new Dimension(16, 30);
    }

    /**
     * A disabled button skips super.paint, so only an opaque one gets its background filled before
     * the arrow; a pressed button shifts the arrow one pixel down and right.
     */
    public void paint(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        if (isEnabled()) {
            super.paint(g);
        } else if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, w, h);
        }
        ButtonModel model = getModel();
        if (model.isPressed()) {
            g.translate(1, 1);
        }
        // A third of the smaller side after a 2-pixel margin, never below 2; e.g. 16x10 gives
        // min(2, 4) = 2, placed at ((16-2)/2, (10-2)/2) = (7, 4).
        int size = Math.min((h - 4) / 3, (w - 4) / 3);
        size = Math.max(size, 2);
        drawArrow(g, (w - size) / 2, (h - size) / 2, size, isEnabled());
        if (model.isPressed()) {
            g.translate(-1, -1);
        }
    }

    private void drawArrow(Graphics g, int x, int y, int size, boolean buttonIsEnabled) {
        Color oldColor = g.getColor();
        // Row j spans mid-i to mid+i with i = size-1-j, so the top row is widest and the last is
        // one pixel; e.g. size 2, mid 1: row 0 covers x 0..2, row 1 covers x 1.
        int mid = size = Math.max(size, 2);
        mid /= 2;
        g.translate(x, y);
        if (buttonIsEnabled) {
            g.setColor(SwingUtil.getUIColor("controlDkShadow"));
        } else {
            g.setColor(SwingUtil.getUIColor("controlShadow"));
        }
        // A highlight copy drawn one pixel down and right, then the shadow triangle over it, gives
        // the disabled arrow an etched look.
        if (!buttonIsEnabled) {
            g.translate(1, 1);
            g.setColor(SwingUtil.getUIColor("controlLtHighlight"));
            for (int i = size - 1, j = 0; i >= 0; i--, j++) {
                g.drawLine(mid - i, j, mid + i, j);
            }
            g.translate(-1, -1);
            g.setColor(SwingUtil.getUIColor("controlShadow"));
        }
        for (int i = size - 1, j = 0; i >= 0; i--, j++) {
            g.drawLine(mid - i, j, mid + i, j);
        }
        // Undoing the translation and colour leaves the caller's Graphics as it was.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }


    private void showPopupMenu() {
        // JPopupMenu.show places the menu using the invoker's screen position, which needs it on
        // screen; the menu opens at the button's bottom-left corner.
        if (isShowing()) {
            JPopupMenu popup = getPopupMenu();
            if (popup != null) popup.show(this, 0, getHeight());
        }
    }

    private class PopupAction extends AbstractAction {

        private PopupAction() {
        }

        public void actionPerformed(ActionEvent evt) {
            showPopupMenu();
        }
    }
}
