package com.fensanix.gui.swing.control.multiselect;

import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.AbstractLayoutManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

/**
 * A button that shows the current item in a label next to an arrow, and opens a popup holding the
 * MultiSelectPanel. Selections in the panel are refired to this component's own item listeners.
 */
public abstract class MultiSelectComboBox extends JButton implements
    ItemSelectable, ItemListener, Evaluable
{
  public UIItemEvaluationList uiItemEvList;

  protected UIManager uiManager;

  protected MultiSelectPanel multiSelect;

  protected ArrayList listeners;

  private JComponent separator;

  private JLabel itemLabel;

  private JLabel arrowLabel;

  private JPopupMenu popup = new JPopupMenu();

  /**
   * -1 means no floor: Math.max with the layout height leaves that height unchanged.
   */
  private final int minHeight;

  static Class guiResourceClass;

  /**
   * Creates no layout, labels, separator or panel. Those fields stay null, so setEnabled, layout
   * and painting need them built first.
   */
  protected MultiSelectComboBox()
  {
    super("");
    minHeight = -1;
  }

  /**
   * Constructor for MultiSelectComboBox
   * 
   */
  public MultiSelectComboBox(UIManager uiManager)
  {
    this(uiManager, -1);
  }

  /**
   * Constructor for MultiSelectComboBox
   * 
   * @param uiManager
   */
  public MultiSelectComboBox(UIManager uiManager, int minHeight)
  {
    super("");
    this.uiManager = uiManager;
    this.minHeight = minHeight;

    // The layout is set before createCombo, and createCombo before setSelectedIndex, because
    // getMultiSelect returns null until createMultiSelect has run. The abstract factories run
    // during this constructor, before any subclass field initialisers.
    setLayout(new MultiSelectComboBoxLayout());
    createCombo();
    setSelectedIndex(0);
  }

  protected abstract JLabel createLabel();

  /**
   * Get labelComboBox
   * 
   * @return JLabel
   */
  public JLabel getItemLabel()
  {
    return itemLabel;
  }

  protected abstract void updateItemLabel(MultiSelectItem option);

  /**
   * Compares with currItem.equals(obj). Returns -1 when nothing matches or the panel has no
   * elements.
   */
  public int indexOf(Object obj)
  {
    // looking for values
    for (int i = 0; i < getMultiSelect().getElements().length; i++)
    {
      MultiSelectItem currItem = getMultiSelect().getElements()[i];
      if (currItem.equals(obj))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Format an event from option but id is multi-select id.
   * 
   * @param item
   * @return ItemEvent
   */
  protected ItemEvent getItemEvent(MultiSelectItem item)
  {
    // Always ITEM_FIRST with SELECTED, and this combo as source. The item is the option itself.
    return new ItemEvent(this, ItemEvent.ITEM_FIRST, item,
        ItemEvent.SELECTED);
  }

  protected abstract MultiSelectPanel createMultiSelect();

  /*
   * Get the element source
   */
  public MultiSelectPanel getMultiSelect()
  {
    return multiSelect;
  }

  /**
   * @see java.awt.Component#getPreferredSize()
   */
  public Dimension getPreferredSize()
  {
    Insets insets = getInsets();
    Dimension size = getLayout().preferredLayoutSize(this);
    size.height += insets.top + insets.bottom;
    size.width += insets.left + insets.right;
    // Example: the layout gives height 18 and minHeight is 22, so the result is 22. With minHeight
    // -1 it stays 18.
    size.height = Math.max(size.height, minHeight);
    return size;
  }

  /**
   * @see javax.swing.JComponent#getMinimumSize()
   */
  public Dimension getMinimumSize()
  {
    Insets insets = getInsets();
    Dimension size = getLayout().minimumLayoutSize(this);
    size.height += insets.top + insets.bottom;
    size.width += insets.left + insets.right;
    size.height = Math.max(size.height, minHeight);
    return size;
  }

  /*
   * Set the selected item.
   */
  public void setSelectedIndex(int index)
  {
    getMultiSelect().setSelectedIndex(index);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
   */
  public void addItemListener(ItemListener aListener)
  {
    // Created on first add. Adding the same listener twice keeps one entry.
    if (listeners == null)
    {
      listeners = new ArrayList();
    }

    // If specified listener does not exists, add.
    if (!listeners.contains(aListener))
    {
      listeners.add(aListener);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.ItemSelectable#removeItemListener(java.awt.event.ItemListener)
   */
  public void removeItemListener(ItemListener aListener)
  {
    // delete items from array list
    if (listeners != null && listeners.size() > 0)
    {
      if (listeners.contains(aListener))
      {
        listeners.remove(aListener);
      }

      // Reset to null when empty; fireEvent treats null and empty alike.
      if (listeners.size() == 0)
      {
        // Listener array list is null
        listeners = null;
      }
    }
  }

  /**
   * @see javax.swing.AbstractButton#setEnabled(boolean)
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // Requires createCombo to have run, since the labels and separator are dereferenced.
    arrowLabel.setEnabled(enabled);
    itemLabel.setEnabled(enabled);
    itemLabel
        .setBorder(enabled ? LineBorder.createBlackLineBorder()
            : LineBorder.createGrayLineBorder());
    separator.setEnabled(enabled);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.ItemSelectable#getSelectedObjects()
   */
  public Object[] getSelectedObjects()
  {
    return multiSelect.getSelectedObjects();
  }

  /**
   * getSelectedIndex.
   * 
   * @return int
   */
  public int getSelectedIndex()
  {
    return multiSelect.getSelectedIndex();
  }

  /**
   * getSelection.
   * 
   * @return MultiSelectItem
   */
  public MultiSelectItem getSelection()
  {
    return multiSelect.getSelection();
  }

  /**
   * Toggle the popup.
   * 
   */
  protected void togglePopup()
  {
    // Disabled combos never open. The popup opens directly below the button at y = getHeight().
    if (isEnabled())
    {
      if (!popup.isVisible())
      {
        try
        {
          popup.show(this, 0, getHeight());
        }
        catch (NullPointerException x)
        {
          // ignore
        }
      }
      else
        popup.setVisible(false);
    }
  }

  /**
   * Create combo box.
   * 
   */
  protected void createCombo()
  {
    // Clicking the button or pressing F4 toggles the popup.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        togglePopup();
      }
    });

    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_F4)
        {
          togglePopup();
        }
      }
    });

    setFocusPainted(true);

    setMargin(new Insets(1, 2, 1, 2));

    itemLabel = createLabel();
    itemLabel.setBorder(LineBorder.createBlackLineBorder());
    // Mouse events on the label are re-sent to the button, so pressing over the label still
    // presses the button.
    itemLabel.addMouseListener(new MouseForwarder());
    // Only the label is a real child. The separator and arrow are never added; they are positioned
    // by the layout and drawn by paintChildren.
    add(itemLabel);

    separator = new JSeparator(JSeparator.VERTICAL);

    arrowLabel = new JLabel();
    arrowLabel.setIcon(SwingUtil.getResourceIcon(
        "icons/control/multiselect/arrow.gif",
        guiResourceClass != null ? guiResourceClass
            : (guiResourceClass = loadClass("com.fensanix.resource.GUIResource")), arrowLabel, false));
    arrowLabel.setOpaque(false);

    multiSelect = createMultiSelect();
    // The panel's selections come back through itemStateChanged, which updates the label, closes
    // the popup and refires.
    multiSelect.addItemListener(this);
    multiSelect.enableMouseOver();
    popup.add(multiSelect);
  }

  /**
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Events whose item is not a MultiSelectItem are ignored.
    if (e.getItem() instanceof MultiSelectItem)
    {
      MultiSelectItem item = (MultiSelectItem) e.getItem();
      updateItemLabel(item);
      repaint();
      popup.setVisible(false);
      fireEvent(item);
    }
  }

  /**
   * Format and fire event.
   */
  public void fireEvent(MultiSelectItem item)
  {
    // Fire event if listener array list exists or have values.
    if (listeners != null && listeners.size() > 0)
    {
      ItemEvent itemEvent = getItemEvent(item);

      // Iterator on array list items.
      for (Iterator iter = listeners.iterator(); iter.hasNext();)
      {
        ItemListener next = (ItemListener) iter.next();
        next.itemStateChanged(itemEvent);
      }
    }
  }

  /**
   * Chosen when the argument's static type is Object. It builds its own event, so overriding
   * getItemEvent does not affect it.
   */
  public void fireEvent(Object item)
  {
    // Fire event if listener array list exists or have values.
    if (listeners != null && listeners.size() > 0)
    {
      ItemEvent itemEvent = new ItemEvent(this, ItemEvent.ITEM_FIRST, item,
          ItemEvent.SELECTED);

      // Iterator on array list items.
      for (Iterator iter = listeners.iterator(); iter.hasNext();)
      {
        ItemListener next = (ItemListener) iter.next();
        next.itemStateChanged(itemEvent);
      }
    }
  }

  /**
   * Gets the popup.
   * 
   * @return JPopupMenu
   */
  public JPopupMenu getPopup()
  {
    return popup;
  }

  /**
   * @see javax.swing.JComponent#paintChildren(java.awt.Graphics)
   */
  protected void paintChildren(Graphics g)
  {
    // Shifts every child by one pixel while pressed, so the face looks pushed in.
    if (getModel().isPressed() && getModel().isArmed())
      g.translate(1, 1);
    // Paints all three explicitly, since arrowLabel and separator are not in the child list.
    paintChild(g, itemLabel);
    paintChild(g, arrowLabel);
    paintChild(g, separator);
  }

  /**
   * Paints a single child clipped to its bounds.
   */
  private void paintChild(Graphics g, JComponent child)
  {
    if (child != null)
    {
      int x = child.getX();
      int y = child.getY();
      // Each child paints from its own origin. The clip and translation are undone so the next
      // child starts from the same state.
      Shape clip = g.getClip();
      g.clipRect(x, y, child.getWidth(), child.getHeight());
      g.translate(x, y);

      child.paint(g);

      g.translate(-x, -y);
      g.setClip(clip);
    }
  }

  /**
   * @see com.fensanix.gui.Evaluable#installEvList()
   */
  public void installEvList()
  {
    // Only clears the list; applyEvList then does nothing until a list is set.
    uiItemEvList = null;
  }

  /**
   * @see com.fensanix.gui.Evaluable#applyEvList()
   */
  public void applyEvList()
  {
    if (uiItemEvList != null)
      uiItemEvList.apply();
  }

  /**
   * Lays out right to left. Example: width 100, insets 2, arrow 12, separator 2 gives the arrow x
   * 86..98, the separator x 82..84 and the label x 2..80. Heights are the inner height minus
   * 2*vGap.
   */
  private class MultiSelectComboBoxLayout extends AbstractLayoutManager
  {
    private int hGap, vGap;

    public MultiSelectComboBoxLayout()
    {
      // border gaps
      hGap = 2;
      vGap = 2;
    }

    public void layoutContainer(Container container)
    {
      Insets in = getInsets();

      // Width of composite gray button.
      int cbWidth = getSize().width - in.right - in.left;
      int cbLeft = in.left + cbWidth;
      int cbTop = in.top + vGap;
      int cbHeight = getSize().height - in.top - in.bottom - 2 * vGap;

      // arrow on the right
      int a0Width = arrowLabel.getPreferredSize().width;
      int a0Left = cbLeft - a0Width;
      arrowLabel.setBounds(a0Left, cbTop, a0Width, cbHeight);

      // Sets the size and position of a separator represents a line between
      // command button
      int a1Width = separator.getPreferredSize().width;
      int a1Left = a0Left - a1Width;
      int lbLeft = a1Left - hGap;
      separator.setBounds(lbLeft, cbTop, a1Width, cbHeight);

      // item label fills the rest
      int a2Width = lbLeft - hGap;
      itemLabel.setBounds(in.left, cbTop, a2Width - in.left, cbHeight);
    }

    public Dimension minimumLayoutSize(Container ct)
    {
      // Uses to define the minimum dimension to be used during
      // sizing/locations of components.
      int MinWidth = 10;

      // Contains the width and height of the composite.
      int minWidth = 0;

      // Contains the height of the composite.
      int minHeight = 10;

      // Gets the minimum width for a
      // composite graybutton (:toString part).
      minWidth += 2 * hGap;

      // 1
      minWidth += separator.getPreferredSize().width;

      // 2
      minWidth += arrowLabel.getPreferredSize().width;

      // 3
      minWidth += Math.max(30, getItemLabel().getMinimumSize().width);

      // Sets the height for a composite.
      minHeight = Math.max(MinWidth, separator.getPreferredSize().height);

      // 2
      minHeight = Math.max(minHeight, arrowLabel.getPreferredSize().height);

      // 3
      minHeight = Math.max(minHeight, getItemLabel().getPreferredSize().height);
      // Width is 2*hGap + separator + arrow + max(30, label minimum). Height is at least 14, and
      // uses the label's preferred height.
      minHeight = Math.max(minHeight, 14);
      return new Dimension(minWidth, minHeight);
    }

    public Dimension preferredLayoutSize(Container ct)
    {
      // Uses to define the minimum dimension to be used during
      // sizing/locations of components.
      int MinWidth = 10;

      // Contains the width and height of the composite.
      int prefWidth = 0;

      // Contains the height of the composite.
      int prefHeight = 10;

      // Gets the preferred width for a
      // composite graybutton (:toString part).
      prefWidth += 2 * hGap;

      // 1
      prefWidth += separator.getPreferredSize().width;

      // 2
      prefWidth += arrowLabel.getPreferredSize().width;
      // 3
      prefWidth += Math.max(45, getItemLabel().getPreferredSize().width);

      // Sets the height for a composite.
      prefHeight = Math.max(MinWidth, separator.getPreferredSize().height);

      // 2
      prefHeight = Math.max(prefHeight, arrowLabel.getPreferredSize().height);

      // 3
      prefHeight = Math.max(prefHeight,
          getItemLabel().getPreferredSize().height);
      // Example: separator 2, arrow 12, label 40 wide gives 4+2+12+45 = 63 wide. Height is at
      // least 16.
      prefHeight = Math.max(prefHeight, 16);
      return new Dimension(prefWidth, prefHeight);
    }

  }

  /**
   * CLASSE PRIVEE
   */
  private class MouseForwarder implements MouseListener
  {

    private MouseForwarder()
    {
    }

    public void mousePressed(MouseEvent e)
    {
      forwardEvent(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      forwardEvent(e);
    }

    public void mouseClicked(MouseEvent e)
    {
      forwardEvent(e);
    }

    public void mouseEntered(MouseEvent e)
    {
      forwardEvent(e);
    }

    public void mouseExited(MouseEvent e)
    {
      forwardEvent(e);
    }

    private void forwardEvent(MouseEvent e)
    {
      // Re-targets the event to the combo so it is handled as the button's own.
      MouseEvent nEv = new MouseEvent(MultiSelectComboBox.this, e.getID(), e
          .getWhen(), e.getModifiers(), e.getX() + itemLabel.getX(), e.getY()
          + itemLabel.getY(), e.getClickCount(), e.isPopupTrigger());
      // Processed immediately, not queued.
      MultiSelectComboBox.this.processMouseEvent(nEv);
    }

  }
  
  static Class loadClass(String className)
  {
    try { return Class.forName(className); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
