/*
 * Marker type: a container with no members beyond those of Container.
 */
package com.fensanix.gui.container;

public interface LayoutToolsContainer
	extends Container {

}
