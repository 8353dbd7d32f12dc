package com.fensanix.gui.template;

import com.fensanix.graph.view.VisualGraphObject;

/**
 * The template class holds the <code>VisualGraphObject</code> which is used as a
 * blueprint for all new objects of the same type. A <code>VisualGraphObject</code>
 * can be either a <code>VisualNode</code> or a <code>VisualEdge</code>.
 *
 *
 */
public class Template {
	
	private VisualGraphObject visualGraphObject;

	/**
	 * TemplateRepositoryItem uses this as its label and checks it against the other names in the
	 * panel.
	 */
	private String name;

	/**
	 * Returns the blueprint object which is either an instance of
	 * <code>VisualNode</code> or <code>VisualEdge</code>.
	 *
	 * @return	The blueprint visual graph object.
	 */
	public VisualGraphObject getVisualGraphObject() {
		return visualGraphObject;
	}

	/**
	 * May stay null: TemplateBuilder sets nothing when the graph has neither nodes nor edges.
	 */
	public void setVisualGraphObject(VisualGraphObject visualGraphObject) {
		this.visualGraphObject = visualGraphObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
