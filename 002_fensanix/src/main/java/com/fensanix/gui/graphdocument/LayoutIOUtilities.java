package com.fensanix.gui.graphdocument;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.graph.layout.LayoutService;
import com.fensanix.graph.layout.controller.LayoutController;

import java.io.File;
import java.util.Iterator;

/**
 * Static helpers that save and restore layout settings as one attribute per layout context name.
 */
public class LayoutIOUtilities {
	private LayoutIOUtilities() {
	}
	
	/**
	 * Collects the layout settings of the given graph panel.
	 * @param graphPanel graphPanel the given graph panel.
	 * @return one attribute per layout context.
	 */
	public static final AttributeList getSettings(final GraphPanel graphPanel) {
		final LayoutController lc = graphPanel.getVisualGraph().getLayoutController();
		final AttributeFactory factory = AttributeFactory.newInstance();
		final AttributeList al = factory.newAttributeList();
		final String[] ctxList = lc.getLayoutContextList();
		for(int i=0;i<ctxList.length;i++) {
			final String ctx = ctxList[i].toString();
			final AttributeSet set = lc.getLayoutAttributeSet(ctx);
			// A context whose attribute cannot be created or added is silently skipped. The
			// returned list, and so a saved file, can lack contexts.
			try {
				al.add(factory.newAttribute(ctx,set));
			} catch (final AttributeException e) {
			} catch (final ConstraintViolationException e) {
			}
		}
		return al;
	}
	
	/**
	 * Write settings to an xml file.
	 * @param graphPanel graphPanel the given graph panel.
	 * @param xmlFileName the given xml file.
	 * @throws WriteException
	 */
	public static final void saveSettings(final GraphPanel graphPanel, final String xmlFileName) throws WriteException {
		XMLIOUtilities.writeXMLFile(xmlFileName,getSettings(graphPanel));
	}
	
	
	/**
	 * Read settings from an xml file.
	 * @param graphPanel graphPanel the given graph panel.
	 * @param xmlFileName the given xml file.
	 * @throws ReadException
	 */
	public static final void loadSettings(final GraphPanel graphPanel, final String xmlFileName) throws ReadException {
		final LayoutController lc = graphPanel.getVisualGraph().getLayoutController();
		final LayoutService ls = lc.getLayoutService();
		final AttributeList al = XMLIOUtilities.readXMLFile(new File(xmlFileName));
		// Contexts come from the layout service, not from the file. File entries for unknown
		// contexts are ignored, and contexts missing from the file keep their current settings.
		final String[] ctxList = ls.getLayoutContextList();
		for(int i=0;i<ctxList.length;i++) {
			final String ctx = ctxList[i].toString();
			final Iterator j = al.get(ctx);
			// Only the first attribute with a context's name is applied.
			if(j.hasNext()) {
				final Attribute a = (Attribute)j.next();
				// The value must be an AttributeSet, as getSettings writes it; any other type
				// throws ClassCastException.
				ls.setLayoutAttributeSet(ctx,(AttributeSet)a.getValue());
			}
		}
	}

}
