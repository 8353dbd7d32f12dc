/*
 * Creates the in-place editors: getLabelEditor takes a table only for table-cell labels, and
 * getComboEditor is used when the label's text attribute has a constraint.
 */
package com.fensanix.gui.inplaceediting;

import com.fensanix.composite.BaseComposite;
import com.fensanix.composite.CompositeTable;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.graphics.primitive2D.Label2D;
import com.fensanix.gui.graphdocument.GraphPanel;

public interface InplaceEditorProvider {
	InplaceEditor getLabelEditor(Label2D label, BaseComposite c, GraphPanel gPanel, CompositeTable t);
	InplaceEditor getComboEditor(Label2D label, BaseComposite c, GraphPanel gPanel, Attribute att);

}
