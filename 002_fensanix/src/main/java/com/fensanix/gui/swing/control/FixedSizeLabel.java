package com.fensanix.gui.swing.control;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The FixedSizeLabel is a JLabel subclass which has a fixed size specified
 * at creation time.
 */
public class FixedSizeLabel extends JLabel
{
    /**
     * getPreferredSize returns this very instance, so mutating it changes the label's preferred
     * size.
     */
    protected Dimension fSize;

    private boolean fixed = true;

    public FixedSizeLabel(int iW, int iH)
    {
        this(iW, iH, null);
    }

    public FixedSizeLabel(int iW, int iH, String text)
    {
        super(text);

        fSize = new Dimension(iW, iH);
        setOpaque(true);
        setBorder(null);
    }

    public Dimension getPreferredSize()
    {
        // When not fixed, the size JLabel computes is used. Minimum and maximum sizes are never
        // overridden.
        return fixed ? fSize : super.getPreferredSize();
    }
    
    public boolean isFixed()
    {
    	return fixed;
    }
    
    public void setFixed(boolean toggle)
    {
    	fixed = toggle;
    }
}
