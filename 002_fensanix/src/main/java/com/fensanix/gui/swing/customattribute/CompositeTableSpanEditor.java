/*
 * Modal dialog that edits a CompositeTableSpan through four integer spinners, for column and row
 * start and stop. A caller seeds it with setValue, then opens it with showEditor, which blocks
 * until OK or Cancel disposes it. The caller then reads wasCanceled and getValue. OK builds a new
 * span from the spinners and clears cancelled; Cancel, or closing the window, leaves cancelled
 * true. Listeners on the start spinners raise the matching stop spinner's minimum, so a stop
 * cannot be set below its start.
 */
package com.fensanix.gui.swing.customattribute;

import com.fensanix.composite.CompositeTableSpan;
import com.fensanix.generic.attribute.CustomAttributeEditor;
import com.fensanix.generic.attribute.CustomAttributeEditorEnvironment;
import com.fensanix.graphics.BoundingBox;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.spinbutton.IntegerSpinTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CompositeTableSpanEditor
	extends JDialog
	implements CustomAttributeEditor {

	IntegerSpinTextField	cStartSpinner;
	IntegerSpinTextField	rStartSpinner;
	IntegerSpinTextField	cStopSpinner;
	IntegerSpinTextField	rStopSpinner;
	
	/**
	 * Starts true and is set to true again in showEditor, so only a press of OK reports a
	 * completed edit.
	 */
	boolean	cancelled = true;
	
	private CompositeTableSpan span;
	
	public CompositeTableSpanEditor() {
		super((Frame)null,"SpanEditor");
		setBackground(SwingUtil.getUIColor("Table.background"));
		setFont(UIManager.getFont("Table.font"));
		
		// Modality is what makes show() in showEditor return only after the dialog is closed, so
		// callers can read wasCanceled right after it.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		JPanel p = new JPanel();
		// Four rows of label and spinner pairs; the adds below must alternate label, then field,
		// to fill the 4 by 2 grid row by row.
		p.setLayout(new GridLayout(4,2));
		p.setBorder(BorderFactory.createLineBorder(SwingUtil.getUIColor("Table.background")));
		p.add(new JLabel("Column Start"));
		p.add(cStartSpinner = new IntegerSpinTextField(0, 0, 1, 0));
		cStartSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Keeps column stop at or above column start: changing the start to 3 makes 3 the
				// lowest stop value; the stop maximum is left as it is.
				cStopSpinner.setMinimum(cStartSpinner.getValue());
			}
		});
		p.add(new JLabel("Row Start"));
		p.add(rStartSpinner = new IntegerSpinTextField(0, 0, 1,0));
		rStartSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same rule for rows: the row stop minimum follows the row start value.
				rStopSpinner.setMinimum(rStartSpinner.getValue());
			}
		});
		p.add(new JLabel("Column Stop"));
		p.add(cStopSpinner = new IntegerSpinTextField(0, 0, 1, 0));
		p.add(new JLabel("Row Stop"));
		p.add(rStopSpinner = new IntegerSpinTextField(0, 0, 1, 0));

		getContentPane().add(p,BorderLayout.CENTER);
		
		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		JButton button;
		(button = new JButton("OK")).addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = false;
				// The span is replaced only here, so a cancelled dialog leaves span as setValue
				// gave it.
				span = new CompositeTableSpan(cStartSpinner.getValue().intValue(), cStopSpinner.getValue().intValue(),
					rStartSpinner.getValue().intValue(), rStopSpinner.getValue().intValue());
				dispose();
			}
		});
		JButton button2;
		(button2 = new JButton("Cancel")).addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
				dispose();
			}
		});
		bPanel.add(button);
		bPanel.add(button2);
		
		getContentPane().add(bPanel,BorderLayout.SOUTH);
		// Sizes the dialog to the preferred sizes of the grid and the button row.
		pack();
	}
	
	//------------------------------------------------------------------------
	// CustomAttributeEditor Implementation
	//------------------------------------------------------------------------
	public Object getValue() {
		// Returns the span last given to setValue or taken from the spinners on OK, or null before
		// any was given.
		return span;
	}
	
	public void setValue(Object value) {
		// A value that is not a CompositeTableSpan is ignored, leaving the spinners and span
		// unchanged.
		if(value instanceof CompositeTableSpan) {
			span = (CompositeTableSpan)value;
			BoundingBox boundingBox = new BoundingBox(span.columnStart, span.rowStart, span.columnStop, span.rowStop);
			// Outer bounds from 0 to Integer.MAX_VALUE give each start spinner its full range;
			// each stop spinner instead gets its start value as minimum, matching the listeners in
			// the constructor.
			BoundingBox outerBB = new BoundingBox(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
			
			cStartSpinner.setValue(boundingBox.coordsX[0]);
			cStartSpinner.setMaximum(new Integer(outerBB.coordsX[1]));
			cStartSpinner.setMinimum(new Integer(outerBB.coordsX[0]));
			cStopSpinner.setValue(boundingBox.coordsX[1]);
			cStopSpinner.setMaximum(new Integer(outerBB.coordsX[1]));
			cStopSpinner.setMinimum(new Integer(boundingBox.coordsX[0]));
				
			rStartSpinner.setValue(boundingBox.coordsY[0]);
			rStartSpinner.setMaximum(new Integer(outerBB.coordsY[1]));
			rStartSpinner.setMinimum(new Integer(outerBB.coordsY[0]));
			rStopSpinner.setValue(boundingBox.coordsY[1]);
			rStopSpinner.setMaximum(new Integer(outerBB.coordsY[1]));
			rStopSpinner.setMinimum(new Integer(boundingBox.coordsY[0]));
		}
	}
	
	public boolean isStandalone() {
		return true;
	}
	
	public boolean wasCanceled() {
		return cancelled;
	}
	
	public Object getComponent(CustomAttributeEditorEnvironment env) {
		// Standalone editor with its own dialog, so there is no inline component to embed.
		return null;
	}
	
	public void showEditor(CustomAttributeEditorEnvironment clientEnv) {
		// Reset first so that an OK from an earlier run is not reported again if this run ends
		// without OK.
		cancelled = true;
		show();
	}

};
