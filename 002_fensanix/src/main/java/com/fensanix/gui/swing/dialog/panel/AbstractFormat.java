/*
 * Base for the panels that describe and edit one format. Each subclass supplies its Format, an
 * optional preview and a validity check, and can override containsPreview. The name stays null
 * until setFormatName is called; FormatFont substitutes its own default in that case.
 */
package com.fensanix.gui.swing.dialog.panel;

import com.fensanix.graphics.Format;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.control.preview.AbstractPreview;

import java.awt.LayoutManager;

/**
 * Base class for format description panels
 */
public abstract class AbstractFormat extends Panel {
  private String formatName;

  public AbstractFormat(final UIManager uiManager) {
    super(uiManager);
  }

  public AbstractFormat(final UIManager uiManager, LayoutManager lm) {
    super(uiManager, lm);
  }

  public String getFormatName() {
    return formatName;
  }

  /** @param formatName formatName to set. */
  public void setFormatName(String formatName) {
    this.formatName = formatName;
  }

  /**
   * Subclasses that show a preview override this; by default there is none.
   */
  public boolean containsPreview() {
    return false;
  }

  public abstract AbstractPreview getPreview();
  public abstract Format getFormat();

  public abstract boolean validateFormat();

}
