package com.fensanix.gui.swing.icon;

import com.fensanix.generic.command.ToggleCommand;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JCheckBox;

/**
 * A checkbox used as an icon: its checked look comes from the toggle command, so user clicks do
 * not decide what is painted.
 */
public class CheckBoxIcon extends JCheckBox implements javax.swing.Icon {

    private ToggleCommand toggleCommand;

    public CheckBoxIcon(ToggleCommand command) {
        this.toggleCommand = command;
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * Without a command the box always reads as unchecked.
     */
    public boolean isSelected() {
        return toggleCommand != null ? toggleCommand.isActive() : false;
    }

    public void revalidate() {
        // Copies the command state into the button model so the next paint shows it.
        this.setSelected(isSelected());
        super.revalidate();
    }

    /**
     * Draw the icon at the specified location.  Java Icon objects are
     * assumed to paint themselves at coordinate (0, 0) in their own coordinate
     * space.  This method can be used to translate their painting to the
     * specified coordinates.  Java Icons should assume that the graphics state
     * has not been altered by a previous caller.  The graphics state is
     * guaranteed to be in a consistent state before this method is called
     * (e.g. coordinate (0, 0) is at the upper left of the component).
     * Moreover, any graphics state altered by this method should be restored
     * before it completes.
     *
     * @param c the component to paint the icon for.
     * @param g the graphics context to paint on.
     * @param x the x location to paint the icon at.
     * @param y the y location to paint the icon at.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Syncs the model with the command before every paint.
        revalidate();
        g.translate(x, y);
        // The graphics origin is already at (x, y), so the bounds start at 0 and use the preferred
        // size.
        setBounds(0, 0, getIconWidth(), getIconHeight());
        paint(g);
        // Undoes the translation so the caller's graphics state is restored.
        g.translate(-x, -y);
    }

    /**
     * Return the width of the icon in pixels.
     *
     * @return the width of the icon
     */
    public int getIconWidth() {
        return (int) this.getPreferredSize().getWidth();
    }

    /**
     * Return the height of the icon in pixels.
     *
     * @return the height of the icon
     */
    public int getIconHeight() {
        return (int) this.getPreferredSize().getHeight();
    }
}
