/*
 * Shows a small preview of a marker format. The constructor parses a linear 0 to 400 coordinate
 * system once. Painting either writes a text for marker type -1 or draws the marker through a
 * device built on the Graphics. setMarkerFormat must be called before the first paint, because
 * paintComponent reads the format without a null check.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.composite.coordinate.CoordinateSystem;
import com.fensanix.composite.coordinate.CoordinateSystemParseException;
import com.fensanix.composite.coordinate.CoordinateSystemPool;
import com.fensanix.composite.coordinate.CoordinateSystemUtilities;
import com.fensanix.composite.coordinate.ScaleUtilities;
import com.fensanix.graphics.FormatUtilities;
import com.fensanix.graphics.MarkerFormat;
import com.fensanix.graphics.device.AWTDevice;
import com.fensanix.graphics.device.Device;
import com.fensanix.graphics.primitive2D.Marker2D;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;

class MarkerLabel extends FixedSizeLabel {

  private MarkerFormat markerFormat;
  CoordinateSystem coordSystem;
  
  private final UIManager uiManager;
  
  MarkerLabel(UIManager uiManager) {
    super(10, 20);
    this.uiManager = uiManager;
    try {
      // Both axes use the same "Lin" scale from 0.0 to 400.0.
      coordSystem = CoordinateSystemPool.parse(CoordinateSystemUtilities
          .getCanonicalDescription(ScaleUtilities
              .getCanonicalDescription("Lin", 0.0, 400.0), ScaleUtilities
              .getCanonicalDescription("Lin", 0.0, 400.0)));
    } catch (CoordinateSystemParseException e1) {
      // The coordinate system stays undefined.
    }
  }
  
  public MarkerFormat getMarkerFormat() {
    return markerFormat;
  }

  public void setMarkerFormat(MarkerFormat markerFormat) {
    this.markerFormat = markerFormat;
  }
  
  /** {@inheritDoc} */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    HashMap map = new HashMap();
    map.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   ((Graphics2D)g).setRenderingHints(map);
   // Type -1 has no marker shape, so a text is drawn instead. The identifier from FormatUtilities
   // is used only when no uiManager is present; otherwise the "markerStyle.invisible" text
   // replaces it.
   if(markerFormat.getType() == -1) {
     Graphics2D g2D = (Graphics2D)g;
     g.setFont(new Font("Dialog", Font.PLAIN, 12));
    String text = 
      FormatUtilities.getIdentifier(FormatUtilities.markerTypeConstants,
          FormatUtilities.markerTypeFormats, markerFormat.getType());
    if(uiManager != null) {
      text = uiManager.getText("markerStyle.invisible");
    }
    g.setColor(Color.black);
    SwingUtil.drawString(this, g2D, text);
   } else {
    Device device = AWTDevice.getDevice(g);
    // The smaller side bounds the marker. For example, width 20 and height 10 give size 10 and y
    // 5, so the transform is requested for 5 to 15 and 0 to 10.
    int size = Math.min(getWidth(), getHeight());
    double y = getHeight()/2d;
    // The device is initiated before Marker2D paints and disposed right after, within the same
    // paint call.
    device.initiate();
    Marker2D.paint
      (device, coordSystem.getTransform2D(y, y+size, 0.0, size),
       getMarkerFormat().getFormatData(), 
       180.0, 400.0, 200.0);
    device.dispose();
   }
  }

}
