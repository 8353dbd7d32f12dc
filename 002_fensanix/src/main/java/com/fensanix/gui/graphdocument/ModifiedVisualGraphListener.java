package com.fensanix.gui.graphdocument;

import com.fensanix.composite.event.EventMediatorListener;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.graph.event.VisualGraphListener;

/**
 * This interface defines all events which will lead
 * to a modification of a visual graph, which in turn
 * will lead to a state modified state of the visual graph.
 * 
 */
public interface ModifiedVisualGraphListener 
	extends EventMediatorListener,VisualGraphListener,AttributableOnSetListener {
}
