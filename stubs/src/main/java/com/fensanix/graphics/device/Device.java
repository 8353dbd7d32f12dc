// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graphics.device;

import com.fensanix.generic.math.Transform2D;

/**
 * An output device. Its transform maps device units to the output (identity unless set); the two
 * inhibit flags are kept for the code that draws on it.
 */
public abstract class Device {
    private Transform2D transform;
    private boolean inhibitYFlip, inhibitLT2RBFlip;
    private int initiated;

    public void initiate() { initiated++; }
    public void dispose() { if (initiated > 0) initiated--; }
    public boolean isInitiated() { return initiated > 0; }

    /** The device transform; a new identity transform when none was set. */
    public Transform2D getTransform() {
        if (transform == null) transform = new Transform2D();
        return transform;
    }
    public void setTransform(Transform2D t) { transform = t == null ? null : new Transform2D(t); }
    /** Maps interleaved x,y values through the device transform, in place. */
    public void toDevice(double[] xy) { if (transform != null) transform.apply(xy); }

    public void setInhibitYFlip(boolean b) { inhibitYFlip = b; }
    public boolean getInhibitYFlip() { return inhibitYFlip; }
    public void setInhibitLT2RBFlip(boolean b) { inhibitLT2RBFlip = b; }
    public boolean getInhibitLT2RBFlip() { return inhibitLT2RBFlip; }
}
