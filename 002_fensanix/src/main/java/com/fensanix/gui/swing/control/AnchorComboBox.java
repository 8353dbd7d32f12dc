/*
 * Offers a fixed set of nine anchors as small icons in a multi-select drop-down, and shows the
 * chosen anchor with its description in the combo's label. setAnchor is the one path that updates
 * the selection: ValueUpdater routes user picks through it, and AnchorLabel repaints from the
 * anchor field it stores. paintAnchor draws every icon, as a circle for one anchor and as a
 * rotated arrow for the others. An optional Constraint disables anchors that fail validation, but
 * only when the item list is built or rebuilt.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.generic.constraint.Constraint;
import com.fensanix.graphics.Anchor;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.multiselect.MultiSelectComboBox;
import com.fensanix.gui.swing.control.multiselect.MultiSelectItem;
import com.fensanix.gui.swing.control.multiselect.MultiSelectPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * 
 * AnchorComboBox allows user to select anchor using combo box.
 */
public class AnchorComboBox extends MultiSelectComboBox
{

	private Anchor anchor;
	private AnchorLabel anchorLabel;
	private Constraint constraint;
	private Color normalColor;
	private Color disabledColor;
	private Color selectionColor;
	private Color backgroundColor;

	public AnchorComboBox ( UIManager uiMngr, Anchor anchor )
	{
		super(uiMngr);
		initialize(anchor);
	}

	public AnchorComboBox ( UIManager uiMngr, int gridSize, Anchor anchor )
	{
		super(uiMngr, gridSize);
		initialize(anchor);
	}

	/**
	 * Only stores the constraint. Items built earlier keep their enabled state until createItems
	 * runs again, for example through reloadElements.
	 */
	public void setConstraint ( Constraint constraint )
	{
		this.constraint = constraint;
	}

	public static Anchor getAnchor ( MultiSelectItem item )
	{
		return ((AnchorMultiSelectItem)item).getAnchor();
	}

	public Anchor getAnchor()
	{
		return anchor;
	}

	public void setAnchor ( Anchor anchor )
	{
		this.anchor = anchor;
		// idx stays -1 for a null anchor or one not among the items, which clears the selection.
		// Otherwise it becomes the first item whose anchor is equal.
		int idx = -1;
		if (anchor != null) {
			MultiSelectItem[] items = getMultiSelect().getElements();
			for (int i = 0; i < items.length && idx == -1; i++)
				if (getAnchor(items[i]).equals(anchor)) 
					idx = i;
		}
		// Selecting only on a change lets a listener that calls back into setAnchor with the same
		// anchor stop here rather than loop.
		if (idx != getSelectedIndex()) setSelectedIndex(idx);
		updateItemLabel(null);
		repaint();
	}

	protected JLabel createLabel()
	{
		if (anchorLabel == null) anchorLabel = new AnchorLabel();
		return anchorLabel;
	}

	/**
	 * The item is ignored, because the label always paints the anchor field that setAnchor set
	 * just before.
	 */
	protected void updateItemLabel ( MultiSelectItem item )
	{
		anchorLabel.repaint();
	}

	protected MultiSelectPanel createMultiSelect()
	{
		MultiSelectPanel multiSelectPanel;
		multiSelectPanel = new MultiSelectPanel(createItems());
		return multiSelectPanel;
	}

	private MultiSelectItem[] createItems()
	{
		List items = new ArrayList();
		items.add(new AnchorMultiSelectItem(new Anchor(0,0)));
		items.add(new AnchorMultiSelectItem(new Anchor(2,0)));
		items.add(new AnchorMultiSelectItem(new Anchor(1,0)));
		items.add(new AnchorMultiSelectItem(new Anchor(0,2)));
		items.add(new AnchorMultiSelectItem(new Anchor(2,2)));
		items.add(new AnchorMultiSelectItem(new Anchor(1,2)));
		items.add(new AnchorMultiSelectItem(new Anchor(0,1)));
		items.add(new AnchorMultiSelectItem(new Anchor(2,1)));
		items.add(new AnchorMultiSelectItem(new Anchor(1,1)));
		// The order in which anchors are added is the order of the elements handed to
		// MultiSelectPanel.
		AnchorMultiSelectItem[] itemArray = 
			(AnchorMultiSelectItem[])items.toArray(new AnchorMultiSelectItem[items.size()]);
		applyConstraint(itemArray);
		return itemArray;
	}

	/**
	 * An anchor that fails validation is disabled. If validate throws, the exception is swallowed
	 * and the item stays enabled.
	 */
	private void applyConstraint ( AnchorMultiSelectItem[] items )
	{
		if (constraint == null) return;
		for (int i = 0; i < items.length; i++)
			try {
				if (!constraint.validate(items[i].getAnchor())) {
					items[i].setEnabled(false);
				}
			} catch (Exception ignoredException) {
			}
	}

	private void initialize ( Anchor anchor )
	{
		// The initial anchor is applied before the listener exists, so the first selection does
		// not pass through ValueUpdater.
		setAnchor(anchor);
		addItemListener(new ValueUpdater());
	}

	public void reloadElements()
	{
		if (multiSelect != null) {
			multiSelect.setElements(createItems());
			multiSelect.revalidate();
		}
		revalidate();
		repaint();
	}

	private void paintAnchor ( Graphics g,
							   Component c,
							   Anchor anchor,
							   boolean activated,
							   String description )
	{
		Graphics2D g2D = (Graphics2D)g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (activated) {
			g.setColor(SwingUtil.getUIColor("Button.background"));
			g.fillRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
			Border etchedBorder;
			etchedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
			etchedBorder.paintBorder(c, g, 2, 2, c.getWidth() - 4, c.getHeight() - 4);
		}

		boolean enabled = c.isEnabled();
		// xy is the margin: 6 inside the raised button drawn when activated, 2 for a bare item
		// icon, and 0 when a description is drawn beside the icon. wh, the smaller side, keeps the
		// icon square.
		int xy = activated ? 6 : (description == null ? 2 : 0);
		int wh = Math.min(c.getWidth(),c.getHeight());
		if (isCornerAnchor(anchor)) {
			// With wh 24 and xy 2, corner is 6, so the circle is drawn at 8,8 with a diameter of
			// 8.
			int corner = wh/4;
			if (enabled) {
				g.setColor(selectionColor);
				g.fillOval(xy+corner,xy+corner,wh-2*(xy+corner),wh-2*(xy+corner));
			}
			g.setColor(enabled ? normalColor : disabledColor);
			g.drawOval(xy+corner,xy+corner,wh-2*(xy+corner),wh-2*(xy+corner));
		}
		else {
			// With wh 24 and xy 2, d is 8, xyc is 10 and dt is 3. That gives an upward arrow with
			// tip (10,0), head corners (2,8) and (18,8), and a shaft from x 7 to 13 down to y 20.
			int d = (int)Math.round((wh/2-xy)*0.8);
			int xyc = (wh-2*xy)/2;
			int dt = (int)Math.round(wh/2d*0.25);
			int[] xps = new int[] {xyc, xyc+d, xyc+dt, xyc+dt, xyc-dt, xyc-dt, xyc-d};
			int[] yps = new int[] { 0,    d,     d, wh-xy*2, wh-2*xy, d,     d };
			AffineTransform at = g2D.getTransform();
			AffineTransform newAt = new AffineTransform(at);
			// The arrow is rotated about the icon's centre and then shifted by the margin in the
			// rotated space. Restoring at later undoes both the rotation and the translate.
			rotateTransform(newAt, anchor, wh/2, wh/2);
			g2D.setTransform(newAt);
			g.translate(xy,xy);
			if (enabled) {
				g2D.setPaint(new GradientPaint(0,wh/8f,backgroundColor,0,wh/2f,selectionColor));
				g.fillPolygon(xps, yps, xps.length);
			}
			g.setColor(enabled ? normalColor : disabledColor);
			g.drawPolygon(xps, yps, xps.length);
			g2D.setTransform(at);
		}
		if (description != null) {
			Font f = c.getFont();
			g.setFont(f);
			FontMetrics fm = g.getFontMetrics(f);
			int descr_x = wh + 4;
			// Centres the text baseline vertically in the component, to the right of the square
			// icon.
			int descr_y = (c.getHeight() + fm.getAscent() - fm.getDescent()) / 2;
			g.setColor(Color.black);
			g.drawString(description, descr_x, descr_y);
		}
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * Only components (2,2) count, and that anchor is drawn as a circle instead of an arrow.
	 */
	private static boolean isCornerAnchor ( Anchor anchor )
	{
		if (anchor.components[0] == 2 &&
			anchor.components[1] == 2)
			return true;
		return false;
	}

	/**
	 * Maps each component to -1, 0 or 1 (0→-1, 2→0, 1→1) and turns that into an angle for the
	 * upward arrow. Zero becomes 1E-10 so that xd/yd never divides by zero. For (1,2), xd is 1 and
	 * yd is 1E-10, so alpha is about π/2 and the arrow turns a quarter clockwise on screen. For
	 * (2,1), alpha is about π and the arrow points down.
	 */
	private static void rotateTransform ( AffineTransform at, Anchor anchor, int x, int y )
	{
		double alpha = 0;
		double xd = 0;
		if (anchor.components[0] == 0) xd = -1;
		else if (anchor.components[0] == 2) xd = 0;
		else if (anchor.components[0] == 1) xd = 1;
		double yd = 0;
		if (anchor.components[1] == 0) yd = -1;
		else if (anchor.components[1] == 2) yd = 0;
		else if (anchor.components[1] == 1) yd = 1;

		if (xd == 0) xd = 1E-10d;
		if (yd == 0) yd = 1E-10d;
		else if (yd < 0) xd = -xd;
		else if (yd > 0) {
			xd = -xd;
			alpha += Math.PI;
		}
		alpha += Math.atan(xd/yd);
		at.rotate(alpha,x,y);
	}

	public void updateUI()
	{
		// Colours are re-read from the look and feel on every UI change, with fixed fallbacks when
		// a key is missing.
		super.updateUI();
		normalColor = SwingUtil.getUIColor("Label.foreground",Color.black);
		disabledColor = SwingUtil.getUIColor("Label.disabledForeground",Color.gray);
		selectionColor = SwingUtil.getUIColor("Table.selectionBackground",Color.blue);
		backgroundColor = SwingUtil.getUIColor("Table.background",Color.yellow);
	}

	/**
	 * Opaque white label that paints the owner's current anchor with its description. getBorder
	 * and setBorder ignore borders, so none is ever drawn around it.
	 */
	private class AnchorLabel extends JLabel
	{

		private final AnchorComboBox owner;

		private AnchorLabel()
		{
			owner = AnchorComboBox.this;
			setOpaque(true);
			setBackground(Color.white);
		}

		public void paint ( Graphics gr )
		{
			super.paint(gr);
			if (owner.anchor != null)
				paintAnchor(gr, this, owner.anchor, false, owner.anchor.getDescription());
		}

		public Border getBorder()
		{
			return null;
		}

		public void setBorder ( Border border )
		{
		}

	}

	/**
	 * Item icon with a fixed 24×24 preferred size. It paints its anchor without a description,
	 * which gives it a 2-pixel margin.
	 */
	private class AnchorMultiSelectItem extends MultiSelectItem
	{

		private final Anchor anchor;
		private Dimension preferredSize;
		private final AnchorComboBox owner;

		public AnchorMultiSelectItem ( Anchor anchor )
		{
			owner = AnchorComboBox.this;
			preferredSize = new Dimension(24,24);
			this.anchor = anchor;
			setPreferredSize(getPreferredSize());
			if (anchor != null)
				setToolTipText(anchor.getDescription());
			setOpaque(false);
		}

		public void paintContent ( Graphics g )
		{
			if (anchor != null)
				paintAnchor(g, this, anchor, false, null);
		}

		public Anchor getAnchor()
		{
			return anchor;
		}

		public Dimension getPreferredSize()
		{
			return preferredSize;
		}

		public void setEnabled ( boolean enabled )
		{
			super.setEnabled(enabled);
			// A disabled item shows no tooltip.
			setToolTipText(enabled?anchor.getDescription():null);
		}

	}

	private class ValueUpdater implements ItemListener
	{

		private final AnchorComboBox anchorComboBox;

		private ValueUpdater()
		{
			anchorComboBox = AnchorComboBox.this;
		}

		public void itemStateChanged ( ItemEvent ev )
		{
			// Only SELECTED events move the anchor. Deselection events are ignored.
			if (ev.getID() == ItemEvent.ITEM_STATE_CHANGED &&
				ev.getStateChange() == ItemEvent.SELECTED) {
				Object src = ev.getItem();
				MultiSelectItem item = (MultiSelectItem)src;
				anchorComboBox.setAnchor(getAnchor(item));
			}
		}



	}

}
