package com.fensanix.gui.swing.plaf.fensanix;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button of the Fensanix scroll bars and combo boxes, in the Fensanix grays.
 */
public class FensanixBasicArrowButton extends BasicArrowButton {

	public FensanixBasicArrowButton(int direction) {
		super(direction, FensanixUIResource.tenGray1, FensanixUIResource.tenGray2,
				FensanixUIResource.tenGray3, FensanixUIResource.white);
	}
}
