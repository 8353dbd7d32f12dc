/*
 * Declares the editing surface for a template. It is a Document that is initialised from a
 * TemplateAttributableOnSet and lets callers place visual graph objects at coordinates or add
 * nodes for graphics primitives. It also offers grid and point-mode switches, selection, removal
 * and repaint, and access to its graph panel and element map.
 */
package com.fensanix.gui.template;

import com.fensanix.composite.BaseComposite;
import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.graph.view.VisualGraphObject;
import com.fensanix.graphics.Primitive;
import com.fensanix.gui.document.Document;
import com.fensanix.gui.graphdocument.GraphPanel;
import com.fensanix.gui.swing.JPopupMenuSourceWithUpdateUI;

import java.util.List;
import java.util.Map;

/**
 * Extending AttributableOnSetListener lets an implementation be registered on a
 * TemplateAttributableOnSet to receive its attributesChanged events.
 */
public interface TemplateDocument extends Document, AttributableOnSetListener {

	public void init(TemplateAttributableOnSet attributes);

	public void addVisualGraphObject(VisualGraphObject visualGraphObject, int x,
			int y);

	public void addNodeForPrimitive(Primitive primitive);

	public void addNodeForPrimitive(BaseComposite composite, Primitive primitive);

	public void setSnapToGrid(boolean snapToGrid);

	public boolean isSnapToGrid();

	public boolean isShowGrid();

	public void setShowGrid(boolean show);

	public void setPopupMenuSource(JPopupMenuSourceWithUpdateUI menuSource);

	public void removePrimitive(Primitive primitive);

	public List getSelection();

	public void deselect();

	public void selectAll();

	public void repaint();

	public void removeAllPrimitives();

	public AttributableOnSet getTemplateAttributable();

	public Map getElementsMap();

	public void togglePointMode();

	public boolean isInPointMode();

	public GraphPanel getGraphPanel();

}
