package com.fensanix.gui.swing.repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * AbstractRepositoryItem
 * <p/>
 * Base of the items shown in a repository panel: a label that shows an icon and marks the
 * hover and pressed states with a thin raised or lowered frame.
 */
public abstract class AbstractRepositoryItem extends JLabel {

   /**
    * Tracks the mouse: true while the pointer is over the item.
    */
   protected boolean mouseIn;
   /**
    * True between a press and the matching release or exit.
    */
   protected boolean mousePressed;

   /**
    * Listens to its own item and repaints on every state change.
    */
   private class HoverListener extends MouseAdapter {
      public void mouseEntered(MouseEvent e) {
         mouseIn = true;
         repaint();
      }

      public void mouseExited(MouseEvent e) {
         mouseIn = false;
         mousePressed = false;
         repaint();
      }

      public void mousePressed(MouseEvent e) {
         mousePressed = true;
         repaint();
      }

      public void mouseReleased(MouseEvent e) {
         mousePressed = false;
         repaint();
      }
   }

   protected AbstractRepositoryItem() {
      super();
      setHorizontalAlignment(SwingConstants.CENTER);
      setVerticalAlignment(SwingConstants.CENTER);
      // Two pixels are kept free for the frame drawn below.
      super.setBorder(new EmptyBorder(2, 2, 2, 2));
      addMouseListener(new HoverListener());
   }

   /**
    * @return the composites this item makes available for drag'n drop
    */
   public abstract List getComposites();

   public boolean isMouseIn() {
      return mouseIn;
   }

   public boolean isMousePressed() {
      return mousePressed;
   }

   public void setIcon(Icon icon) {
      super.setIcon(icon);
   }

   public void setBorder(Border border) {
      super.setBorder(border);
   }

   /**
    * The frame is raised while hovering and lowered while pressed; nothing is drawn otherwise.
    */
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (!mouseIn && !mousePressed) {
         return;
      }
      Color light = UIManager.getColor("controlLtHighlight");
      Color dark = UIManager.getColor("controlShadow");
      if (light == null) {
         light = Color.white;
      }
      if (dark == null) {
         dark = Color.gray;
      }
      Color topLeft = mousePressed ? dark : light;
      Color bottomRight = mousePressed ? light : dark;
      int w = getWidth() - 1;
      int h = getHeight() - 1;
      Color old = g.getColor();
      g.setColor(topLeft);
      g.drawLine(0, 0, w, 0);
      g.drawLine(0, 0, 0, h);
      g.setColor(bottomRight);
      g.drawLine(0, h, w, h);
      g.drawLine(w, 0, w, h);
      g.setColor(old);
   }
}
