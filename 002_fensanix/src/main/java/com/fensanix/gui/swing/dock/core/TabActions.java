/*
 * Swing actions and static helpers that act on the tabs of one TabPane: close the active tab, the
 * other tabs or all tabs; cycle the active entry within the pane or across the whole view; split
 * the active entry into a new pane; and toggle maximization. Each action class keeps the pane it
 * was built for and fills NAME, both descriptions and SMALL_ICON from Messages. Its
 * actionPerformed then either calls one of the static perform methods or does the work inline.
 * Every removal goes through the pane's TabModel. When the pane has a View with a ViewManager,
 * each entry must first pass canCloseTabEntry; otherwise entries are removed without asking.
 * toolbarButton wraps any of these actions in a flat 20x20 icon button.
 */
package com.fensanix.gui.swing.dock.core;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

public final class TabActions {

  private TabActions() {}

  /**
   * Key looked up on an Action; any non-null value stored under it makes toolbarButton build a
   * toggle button instead of a plain one.
   */
  public static final String TOGGLEBUTTON_ACTION = "fensanix.togglebutton";

  /**
   * Picks NoBorderToggleButton or NoBorderButton by the TOGGLEBUTTON_ACTION value, then shapes it
   * into a fixed 20x20, non-opaque, unfilled button with rollover off.
   */
  public final static AbstractButton toolbarButton(Action action) {
    AbstractButton button;
    if (action.getValue(TOGGLEBUTTON_ACTION) != null) {
      button = new NoBorderToggleButton(action);
    }
    else {
      button = new NoBorderButton(action);
    }
    // A button built from an Action takes its text from NAME, so the text is cleared here to leave
    // only the icon.
    button.setText("");
    button.setPreferredSize(new Dimension(20, 20));
    button.setRolloverEnabled(false);
    button.setOpaque(false);
    button.setContentAreaFilled(false);
    return button;
  }

  /**
   * Toggles maximization of its pane through performMinMax.
   */
  public static final class MinMaxAction extends AbstractAction {
    private final TabPane pane;

    public MinMaxAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages
          .getString("Actions.MinimizeMaximize_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.MinimizeMaximize_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.MinimizeMaximize_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      performMinMax(pane);
    }
  }

  /**
   * Moves the pane's active entry into a new pane on one side; splitSide picks both the localized
   * side word and the placement passed to canSplit and addTabPane.
   */
  public static final class SplitAction extends AbstractAction {
    private final TabPane pane;
    private final int splitSide;

    public SplitAction(TabPane pane, Icon icon, int splitSide) {
      this.pane = pane;
      this.splitSide = splitSide;
      icon = TabUtil.adjustNullIcon(icon);
      String side;
      // 1 = left, 2 = top, 3 = right, 4 = bottom
      switch (splitSide) {
      case 1:
        side = Messages.getString("Actions.Left");
        break;
      case 2:
        side = Messages.getString("Actions.Top");
        break;
      case 3:
        side = Messages.getString("Actions.Right");
        break;
      case 4:
        side = Messages.getString("Actions.Bottom");
        break;
      default:
        // Any other value fails at construction, so actionPerformed only ever runs with a side
        // from 1 to 4.
        throw new IllegalArgumentException("wrong split argument.");
      }

      // The side word is passed as argument 0 to each localized template, so one set of templates
      // serves all four sides.
      String name = MessageFormat.format(Messages
          .getString("Actions.Split_Name"), side);
      String shortDescr = MessageFormat.format(Messages
          .getString("Actions.Split_ShortDescription"), side);
      String longDescr = MessageFormat.format(Messages
          .getString("Actions.Split_LongDescription"), side);
      putValue(NAME, name);
      putValue(SHORT_DESCRIPTION, shortDescr);
      putValue(LONG_DESCRIPTION, longDescr);
      putValue(SMALL_ICON, icon);
    }

    /**
     * Moves the active entry into a new pane placed on splitSide of this pane. Does nothing
     * without a view or an active entry, or when the view manager refuses the split.
     */
    public void actionPerformed(ActionEvent evt) {
      View v = pane.getView();
      if (v == null) {
        return;
      }
      TabEntry entry = pane.getModel().getActiveEntry();
      if (entry == null) {
        return;
      }
      // A view without a manager places no restriction on the split.
      if (v.getViewManager() != null && !v.getViewManager().canSplit(v, pane, pane, entry, splitSide)) {
        return;
      }
      // Maximized state is left first, so the split happens in the restored layout.
      if (v.isMaximized()) {
        v.minimize();
      }

      // The new pane reuses this pane's tab style.
      TabPane pn = new TabPane(pane.getTabStyle());
      v.addTabPane(pn, pane, splitSide);
      // The new pane is attached to the view before the entry is moved into it.
      DnD.moveTab(pane, entry, pn, null, false);
    }
  }

  /**
   * Minimizes the view if it is maximized, otherwise maximizes this pane; the pane must belong to
   * a view, since the view is used without a null check.
   */
  public static void performMinMax(TabPane pane) {
    View v = pane.getView();
    if (v.isMaximized()) {
      v.minimize();
    }
    else {
      v.maximize(pane);
    }
    // After the toggle, focus goes to the active entry when there is one.
    if (pane.getModel().getActiveEntry() != null) {
      TabUtil.moveFocus(pane.getModel().getActiveEntry());
    }
  }

  /**
   * Closes the active entry through performClose.
   */
  public static final class CloseEntryAction extends AbstractAction {
    private final TabPane pane;

    public CloseEntryAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.CloseWindow_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.CloseWindow_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.CloseWindow_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      performClose(pane);
    }
  }

  /**
   * Closes every entry except the active one through performCloseOther.
   */
  public static final class CloseOtherEntriesAction extends AbstractAction {
    private final TabPane pane;

    public CloseOtherEntriesAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.CloseOtherWindows_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.CloseOtherWindows_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.CloseOtherWindows_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      performCloseOther(pane);
    }
  }

  /**
   * Closes every entry through performCloseAll.
   */
  public static final class CloseAllEntriesAction extends AbstractAction {
    private final TabPane pane;

    public CloseAllEntriesAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.CloseAllWindows_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.CloseAllWindows_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.CloseAllWindows_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      performCloseAll(pane);
    }
  }

  /**
   * Makes the entry before the active one active within this pane, wrapping from the first to the
   * last.
   */
  public static final class PreviousEntryAction extends AbstractAction {
    private final TabPane pane;

    public PreviousEntryAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.PreviousEntry_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.PreviousEntry_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.PreviousEntry_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      TabEntry entry = pane.getModel().getActiveEntry();
      if (entry == null) {
        return;
      }
      TabEntry[] entries = pane.getModel().getEntries();
      // With fewer than two entries there is nothing to cycle to.
      if (entries.length < 2) {
        return;
      }
      int index = pane.getModel().getIndexOfEntry(entry);
      if (index == -1) {
        return;
      }

      // Adding the length keeps the operand non-negative, because Java's % keeps the sign of a
      // negative left side; with 4 entries and index 0, (0 - 1 + 4) % 4 = 3, the last entry.
      int previousIndex = (index - 1 + entries.length) % entries.length;
      TabEntry previousEntry = entries[previousIndex];
      pane.getModel().setActiveEntry(previousEntry);
      pane.scrollIndexToVisible(previousIndex);
    }
  }

  /**
   * Makes the entry after the active one active within this pane, wrapping from the last to the
   * first.
   */
  public static final class NextEntryAction extends AbstractAction {
    private final TabPane pane;

    public NextEntryAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.NextEntry_Name"));
      putValue(SHORT_DESCRIPTION, Messages
          .getString("Actions.NextEntry_ShortDescription"));
      putValue(LONG_DESCRIPTION, Messages
          .getString("Actions.NextEntry_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      TabEntry entry = pane.getModel().getActiveEntry();
      if (entry == null) {
        return;
      }
      TabEntry[] entries = pane.getModel().getEntries();
      if (entries.length < 2) {
        return;
      }
      int index = pane.getModel().getIndexOfEntry(entry);
      if (index == -1) {
        return;
      }

      // With 4 entries and index 3, (3 + 1) % 4 = 0, so the cycle wraps to the first entry.
      int nextIndex = (index + 1) % entries.length;
      TabEntry nextEntry = entries[nextIndex];
      pane.getModel().setActiveEntry(nextEntry);
      pane.scrollIndexToVisible(nextIndex);
    }
  }

  /**
   * Removes the active entry, letting the view's manager veto it when there is one; does nothing
   * without an active entry.
   */
  public static void performClose(TabPane pane) {
    TabEntry selected = pane.getModel().getActiveEntry();
    if (selected == null) {
      return;
    }
    View v = pane.getView();
    if (v != null) {
      ViewManager m = v.getViewManager();
      if (m == null) {
        pane.getModel().removeEntry(selected);
      }
      else if (m.canCloseTabEntry(v, pane, selected)) {
        pane.getModel().removeEntry(selected);
      }
    }
    else {
      pane.getModel().removeEntry(selected);
    }
  }

  /**
   * Removes every entry except the active one, compared by identity. The loops walk the array read
   * before any removal. With a manager, each entry it refuses stays. Nothing happens without an
   * active entry.
   */
  public static void performCloseOther(TabPane pane) {
    TabEntry[] entries = pane.getModel().getEntries();
    TabEntry selected = pane.getModel().getActiveEntry();
    if (selected == null) {
      return;
    }
    View v = pane.getView();
    if (v != null) {
      ViewManager m = v.getViewManager();
      if (m != null) {
        for (int i = 0; i < entries.length; i++) {
          TabEntry entry = entries[i];
          if (entry == selected) {
            continue;
          }
          // The manager is asked separately for each entry, so some may close while others stay.
          if (m.canCloseTabEntry(v, pane, entry)) {
            pane.getModel().removeEntry(entry);
          }
        }
      }
      else {
        for (int i = 0; i < entries.length; i++) {
          TabEntry entry = entries[i];
          if (entry != selected) {
            pane.getModel().removeEntry(entry);
          }
        }
      }
    }
    else {
      for (int i = 0; i < entries.length; i++) {
        TabEntry entry = entries[i];
        if (entry != selected) {
          pane.getModel().removeEntry(entry);
        }
      }
    }
  }

  /**
   * Like performCloseOther but with no exception and no need for an active entry; an empty pane
   * simply runs no loop.
   */
  public static void performCloseAll(TabPane pane) {
    TabEntry[] entries = pane.getModel().getEntries();
    View v = pane.getView();
    if (v != null) {
      ViewManager m = v.getViewManager();
      if (m != null) {
        for (int i = 0; i < entries.length; i++) {
          TabEntry entry = entries[i];
          if (m.canCloseTabEntry(v, pane, entry)) {
            pane.getModel().removeEntry(entry);
          }
        }
      }
      else {
        for (int i = 0; i < entries.length; i++) {
          TabEntry entry = entries[i];
          pane.getModel().removeEntry(entry);
        }
      }
    }
    else {
      for (int i = 0; i < entries.length; i++) {
        TabEntry entry = entries[i];
        pane.getModel().removeEntry(entry);
      }
    }
  }

  /**
   * Cycles backward across every tab entry of the view, or only this pane's entries while the view
   * is maximized. The entry reached may live in another pane.
   */
  public static final class PreviousEntryInViewAction extends AbstractAction {
    private final TabPane pane;

    public PreviousEntryInViewAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.PreviousEntryInView_Name"));
      putValue(SHORT_DESCRIPTION,
          Messages.getString("Actions.PreviousEntryInView_ShortDescription"));
      putValue(LONG_DESCRIPTION,
          Messages.getString("Actions.PreviousEntryInView_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      View v = pane.getView();
      if (v == null) {
        return;
      }
      TabEntry entry = pane.getModel().getActiveEntry();
      if (entry == null) {
        return;
      }

      TabEntry[] entries;
      // While maximized, the cycle is limited to the maximized pane's own entries.
      if (v.isMaximized()) {
        entries = pane.getModel().getEntries();
      }
      else {
        entries = v.getAllTabEntries();
      }
      if (entries.length < 2) {
        return;
      }
      // The position comes from the combined array, not the model, because the array can span
      // several panes.
      int index = Arrays.asList(entries).indexOf(entry);
      if (index == -1) {
        return;
      }

      // With 5 entries and index 0, (0 - 1 + 5) % 5 = 4, wrapping to the last entry.
      index = (index - 1 + entries.length) % entries.length;
      TabEntry previousEntry = entries[index];
      // The target's own pane is looked up, then activated and scrolled using that pane's model
      // index; if no pane is found nothing changes.
      TabPane pn = v.findTabPane(previousEntry);
      if (pn != null) {
        pn.getModel().setActiveEntry(previousEntry);
        pn.scrollIndexToVisible(pn.getModel().getIndexOfEntry(previousEntry));
        // Unlike the in-pane actions, keyboard focus is also moved to the chosen entry's
        // component.
        previousEntry.getComponent().requestFocus();
      }
    }
  }

  /**
   * Cycles forward across the view's entries in the same way as PreviousEntryInViewAction,
   * wrapping from the last to the first.
   */
  public static final class NextEntryInViewAction extends AbstractAction {
    private final TabPane pane;

    public NextEntryInViewAction(TabPane pane, Icon icon) {
      this.pane = pane;
      icon = TabUtil.adjustNullIcon(icon);
      putValue(NAME, Messages.getString("Actions.NextEntryInView_Name"));
      putValue(SHORT_DESCRIPTION,
          Messages.getString("Actions.NextEntryInView_ShortDescription"));
      putValue(LONG_DESCRIPTION,
          Messages.getString("Actions.NextEntryInView_LongDescription"));
      putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent evt) {
      View v = pane.getView();
      if (v == null) {
        return;
      }
      TabEntry entry = pane.getModel().getActiveEntry();
      if (entry == null) {
        return;
      }
      TabEntry[] entries;
      if (v.isMaximized()) {
        entries = pane.getModel().getEntries();
      }
      else {
        entries = v.getAllTabEntries();
      }
      if (entries.length < 2) {
        return;
      }
      int index = Arrays.asList(entries).indexOf(entry);
      if (index == -1) {
        return;
      }

      // With 5 entries and index 4, (4 + 1) % 5 = 0.
      index = (index + 1) % entries.length;
      TabEntry nextEntry = entries[index];
      TabPane pn = v.findTabPane(nextEntry);
      if (pn != null) {
        pn.getModel().setActiveEntry(nextEntry);
        pn.scrollIndexToVisible(pn.getModel().getIndexOfEntry(nextEntry));
        nextEntry.getComponent().requestFocus();
      }
    }
  }
}
