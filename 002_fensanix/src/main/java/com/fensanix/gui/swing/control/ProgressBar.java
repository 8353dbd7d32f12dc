/*
 * A JProgressBar that takes progress through ProgressListener calls and repaints at once after
 * each update. Every value change passes through setValue, which re-checks whether the bar should
 * hide while its value is zero or below.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.generic.util.ProgressListener;

import javax.swing.JProgressBar;

public class ProgressBar extends JProgressBar implements ProgressListener {

    private boolean hiddenIfZero = false;


    ProgressBar() {
    }

    /**
     * In relative mode the value is added to the current one; the bar's model keeps the result
     * within minimum..maximum.
     */
    public void setProgress(int value, boolean absolute) {
        if (absolute) {
            setValue(value);
        } else {
            setValue(getValue() + value);
        }
        repaintNow();
    }

    public void setValue(int value) {
        super.setValue(value);
        updateVisibility();
    }

    public void setProgress(int value) {
        setProgress(value, true);
    }

    public int getProgress() {
        return super.getValue();
    }

    /**
     * Maps a fraction linearly onto the range; e.g. minimum 0, maximum 200, 0.25 gives 50.
     */
    public void setPercentage(double value) {
        setProgress(getMinimum() + (int) Math.round(value * (getMaximum() - getMinimum())));
    }

    public double getPercentage() {
        return super.getPercentComplete();
    }

    public void setHiddenIfZero(boolean hiddenIfZero) {
        this.hiddenIfZero = hiddenIfZero;
        updateVisibility();
    }

    public boolean isHiddenIfZero() {
        return hiddenIfZero;
    }

    /**
     * Hidden only when hiddenIfZero is set and the value is 0 or less; on reappearing, the parent
     * is laid out and the bar painted at once, so it shows without waiting for a queued repaint.
     */
    private void updateVisibility() {
        int progress = getValue();
        boolean visible = !hiddenIfZero || progress > 0;
        if (visible != isVisible()) {
            setVisible(visible);
            if (visible) {
                invalidate();
                if (getParent() != null) {
                    getParent().doLayout();
                }
                repaintNow();
            }
        }
    }

    private void repaintNow() {
        // paintImmediately paints synchronously rather than queuing a repaint request.
        paintImmediately(getVisibleRect());
    }
}
