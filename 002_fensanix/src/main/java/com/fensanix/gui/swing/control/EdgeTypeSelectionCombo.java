/*
 * Arrow button whose popup menu lets the user pick the default edge type of the active graph view.
 * Each time the menu is requested it is rebuilt with one radio item per visual edge in the element
 * pool. An item is marked when the edge matches the view's default geometry, style and rule.
 * Choosing an item passes the item's stored element name to the view utility. With no active graph
 * document the button is disabled and no menu is given.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.application.ApplicationFrame;
import com.fensanix.composite.CompositeLine;
import com.fensanix.generic.util.Comparison;
import com.fensanix.graph.element.ElementPool;
import com.fensanix.graph.view.VisualEdge;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graph.view.VisualGraphView;
import com.fensanix.graph.view.VisualGraphViewUtil;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.document.MDIComponent;
import com.fensanix.gui.graphdocument.GraphDocument;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class EdgeTypeSelectionCombo extends PopupMenuArrowButton
{
	/**
	 * Client property key under which each item keeps its raw element name, so the listener gets
	 * the name even when the shown label differs.
	 */
	private static final Object elementNameKey = "ETSC.ElementName";
	private final ApplicationFrame applicationFrame;
	/**
	 * Created on first use in resetPopupMenu and reused after that; the one listener is shared by
	 * all items so it can be detached before they are removed.
	 */
	private JPopupMenu popupMenu;
	private ActionListener actionListener;


	/** Creates a new instance of EdgeTypeSelectionCombo */
	public EdgeTypeSelectionCombo(final ApplicationFrame applicationFrame)
	{
		super();
		this.applicationFrame = applicationFrame;
		setOpaque(false);
	}
	
	public boolean isFocusTraversable()
	{
		// Never a focus target, and requestFocus below does nothing, so calls to it cannot move
		// keyboard focus here.
		return false;
	}
	
	public void requestFocus() {}
	
	public boolean isEnabled()
	{
		// Also disabled whenever no graph document is active.
		return super.isEnabled() && getActiveView() != null;
	}
	
	protected final JPopupMenu getPopupMenu()
	{
		VisualGraphView view;
		if ((view = getActiveView()) != null)
		{
			// create the selection menu items
			resetPopupMenu();
			boolean allSelected = true;
			final String defaultGeometry = view.getDefaultEdgeGeometry();
			final String defaultStyle = view.getDefaultEdgeStyle();
			final String defaultRule = view.
					getRuleRegistry().getDefaultEdgeRule();
			// The unchecked cast treats every pool name as a String; names whose element is not a
			// VisualEdge get no item.
			for (final String edgeRule : (Set<String>) (Set) ElementPool.names())
			{
				final VisualGraphObject object;
				if ((object =ElementPool.get(edgeRule))instanceof VisualEdge)
				{
					final VisualEdge edge = (VisualEdge)object;
					final boolean selected = matchesDefaults(edge,
							defaultRule,
							defaultGeometry,
							defaultStyle);
					// The flag stays true only while no edge has matched the defaults, despite its
					// name; if three edges are listed and none matches, the custom item below is
					// added.
					allSelected = allSelected && !selected;
					final JRadioButtonMenuItem item =
						addTypeItem(popupMenu, edgeRule, selected);
					item.setToolTipText(getEdgeTooltip(edge));
				}
			}
			
			if (allSelected)
			{
				// Shows the view's current defaults as a marked but disabled entry, so the menu
				// always has a selected item.
				final JRadioButtonMenuItem item = addTypeItem(
					popupMenu, "(custom type)", true);
				item.setToolTipText(buildTooltipText(
						defaultGeometry, defaultStyle, defaultRule));
						item.setEnabled(false);
			}
		}
		else
		{
			return null;
		}
		
		return popupMenu;
	}
	
	private void resetPopupMenu()
	{
		if (popupMenu == null)
		{
			// Anonymous subclass so that the menu itself also never takes focus.
			popupMenu = new JPopupMenu()
			{
				public boolean isFocusTraversable()
				{
					return false;
				}
				
				public void requestFocus() {}
			};
			
			actionListener = new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					final String choice = (String)
						((JComponent)e.getSource()).getClientProperty(
							elementNameKey);
					setDefaultEdgeType(choice);
				}
			};
		}
		else
		{
			// we can reuse the old menu items.
			// Just clear it from the current selections
			final Component[] items = popupMenu.getComponents();
			for (int i = 0; i < items.length; i++)
			{
				if (items[i] instanceof JMenuItem)
				{
					((JMenuItem)items[i]).removeActionListener(actionListener);
				}
			}
			popupMenu.removeAll();
		}
	}
	
	/**
	 * Hook that maps an element name to its shown label; by default the name is shown as is, and
	 * "(custom type)" goes through it as well.
	 */
	protected String getTextForElementName(final String name)
	{
		return name;
	}
	
	public ApplicationFrame getApplicationFrame()
	{
		return applicationFrame;
	}
	
	private String getEdgeTooltip(final VisualEdge edge)
	{
		final String[] edgeTypeParts = getEdgeTypeParts(edge);
		return buildTooltipText(edgeTypeParts[0], edgeTypeParts[1], 
							edgeTypeParts[2]);
	}

	private String buildTooltipText(final String geometry, 
									final String style,
									final String rule)
	{
		String ret = "<html><body>";
		ret += "Geometry: "+geometry+"<br>";
		ret += "Style: "+style+"<br>";
		// A null rule shows as "-"; a null geometry or style is joined as the text "null".
		ret += "Rule: "+(rule!= null ? rule : "-");
		ret += "</body></html>";
		return ret;
	}
	
	private boolean matchesDefaults(final VisualEdge edge,
			final String rule,
			final String geometry,
			final String style)
	{
		final String[] edgeTypeParts = getEdgeTypeParts(edge);
		// An edge with no rule matches any default rule, but geometry and style must both be
		// equal; an edge with rule null, geometry "a" and style "b" matches defaults "r", "a",
		// "b".
		if (!((edgeTypeParts[2] == null ||
				Comparison.safeEquals(edgeTypeParts[2], rule)) &&
				Comparison.safeEquals(edgeTypeParts[0], geometry) &&
				Comparison.safeEquals(edgeTypeParts[1], style)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns geometry, style and rule in that order; geometry and style stay null when the edge
	 * has no composite.
	 */
	private String[] getEdgeTypeParts(final VisualEdge edge)
	{
		String geometry = null;
		String style = null;
		String rule = null;
		rule = edge.getRule();
		final CompositeLine composite;
		if ((composite = edge.getComposite())!=null)
		{
			geometry = composite.getGeometryName();
			style = composite.getStyleName();
		}
		return new String[] {geometry, style, rule};
	}

	private void setDefaultEdgeType(final String item)
	{
		VisualGraphView view;
		if ((view = getActiveView()) != null)
		{
			VisualGraphViewUtil.
				setDefaultEdgeType(view, item);
		}
	}

	/**
	 * Follows frame, MDI component, active document; null if the frame or MDI component is missing
	 * or the active document is not a GraphDocument.
	 */
	private VisualGraphView getActiveView()
	{
		VisualGraphView view = null;
		final MDIComponent mdiComp;
		if (applicationFrame!= null &&
			(mdiComp = applicationFrame.getMDIComponent())!=null)
		{
			final Document document;
			if ((document = mdiComp.getActiveDocument())instanceof 
					GraphDocument)
			{
				final GraphDocument graphDoc = (GraphDocument)document;
				view = graphDoc.getGraphPanel().getVisualGraph();
			}
		}
		return view;
	}
	
	private JRadioButtonMenuItem addTypeItem(final JPopupMenu menu, 
											 final String text,
											 final boolean selected)
	{
		// The label comes from getTextForElementName while the raw text goes into the client
		// property read by the listener.
		final JRadioButtonMenuItem item = new JRadioButtonMenuItem(
				getTextForElementName(text));
		item.setSelected(selected);
		item.putClientProperty(elementNameKey, text);
		item.addActionListener(actionListener);
		menu.add(item);
		return item;
	}
}
