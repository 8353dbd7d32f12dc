/*
 * Builds a non-modal, read-only window that shows a layout report for one named graph. The report
 * set is wrapped as a single attribute named Statistics inside a fresh set, exposed through the
 * inner Attributable and displayed by an attribute table inside a bordered panel. A label row sits
 * above the table and a Close button below; closing stops any edit in progress before disposing
 * the window.
 */
package com.fensanix.gui.swing.dialog.graphtools;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeTable;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetable.AttributeTablePanel;
import com.fensanix.gui.swing.control.attributetable.SwingAttributeTable;
import com.fensanix.gui.swing.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class GraphLayoutReportDialog  extends BaseDialog {
    /**
     * Adapter handed to the table; its set field is assigned in the constructor.
     */
    private Attributable attributable=new Attributable();
    AttributeTable attributetable;

    public GraphLayoutReportDialog(Frame owner, UIManager ui,
    		AttributeSet layoutReport, String graphName)
    {
        super(ui,owner,"dialog.title.layout.report",
              "dialog.descriptions.layout.report");
        setModal(false);

        AttributeFactory factory=AttributeFactory.newInstance();

        AttributeSet reportSet=factory.newAttributeSet();
        // If creating or adding the attribute throws, reportSet stays empty and the table shows no
        // rows.
        try {
			Attribute report=factory.newAttribute("Statistics",layoutReport);
			reportSet.add(report);
		} catch (AttributeException e1) {
			// TODO: something more reasonable
		} catch (ConstraintViolationException e1) {
			// TODO: something more reasonable
		}

		// Assigned before the adapter reaches the table, so any read of getAttributes or
		// getAttributesTree by the table returns the report instead of null.
		attributable.set=reportSet;

        attributetable=new SwingAttributeTable(ui,false);
        attributetable.setAttributableOnSet(attributable);

        AttributeTablePanel atpanel=
            new AttributeTablePanel((SwingAttributeTable)attributetable);
        atpanel.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(8, 8, 8, 8),
							BorderFactory.createEtchedBorder()));

        JPanel buttonPanel=
            SwingUtil.makeCloseButtonPanel(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent arg0)
                    {
                    	// Editing is stopped first so a pending cell edit is ended before the
                    	// window goes away.
                    	attributetable.stopEditing();
                        dispose();
                    }
                },
                ui
            );

        Dimension di = new Dimension(200,40);
        buttonPanel.setPreferredSize(di);
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Left alignment comes from the FlowLayout.LEFT set above; FlowLayout does not use the
        // BorderLayout.WEST constraint.
        topPanel.add(new JLabel("Graph Layout Report: " + graphName), BorderLayout.WEST );


         //Panel that holds the table panel
        JPanel tpanel=new JPanel();
        tpanel.setLayout(new BorderLayout(8,8));
        tpanel.add(atpanel,BorderLayout.CENTER);
        Dimension d = new Dimension(350,250);
        tpanel.setPreferredSize(d);

        JPanel spanel=new JPanel(new GridBagLayout())
        {
            // Paints the default background first, then the closing lines over the panel's full
            // current size.
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                SwingUtil.paintClosingLines(g,this.getSize());
            }
        };
        spanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        GridBagConstraints cons2=new GridBagConstraints();
        cons2.fill=cons2.BOTH;
        cons2.anchor=cons2.NORTH;
        // The label row gets weighty 0 and the table row weighty 1 with weightx 1, so resizing
        // grows only the table row while fill BOTH stretches each panel across its cell.
        cons2.weighty=0;

        cons2.gridx=0;
        cons2.gridy=0;
        spanel.add(topPanel,cons2);
        cons2.weighty=1;
        cons2.weightx=1;
        cons2.gridx=0;
        cons2.gridy=1;
        spanel.add(tpanel,cons2);
        getContentPane().add(spanel,BorderLayout.CENTER);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);

        // Sizes the window from the preferred sizes set above: 200 by 40 for the buttons and 350
        // by 250 for the table area.
        pack();
    }

    /**
     * Read-only adapter: only getAttributes and getAttributesTree work, both returning the same
     * set; every other accessor and mutator throws DynamicException, listener registration is
     * ignored and events are reported as disabled, so table edits cannot reach the report.
     */
    private class Attributable implements AttributableOnSet
    {
        public AttributeSet set;

        public Attributable()
        {}

        public Attribute getAttribute(String name)
        {
            throw new DynamicException("operation not supported!!");
        }

        public void setAttribute(Attribute att)
        {
            throw new DynamicException("operation not supported!!");
        }

        public Object getAttributeValue(String path)
        {
            throw new DynamicException("operation not supported!!");
        }

        public void setAttributeValue(String path,Object value)
        {
            throw new DynamicException("operation not supported!!");
        }

        public AttributeType getAttributeType(String name)
        {
            throw new DynamicException("operation not supported!!");
        }

        public AttributeSet getAttributes()
        {
            return set;
        }

        public void setAttributes(AttributeSet set)
        {
            throw new DynamicException("operation not supported!!");
        }

        public AttributeSet getAttributesTree()
        {
           return set;
        }

        public void setAttributesTree(AttributeSet tree)
        {
            throw new DynamicException("operation not supported!!");
        }

        public void addAttributableOnSetListener(AttributableOnSetListener listener)
        {}

        public void removeAttributableOnSetListener(AttributableOnSetListener listener)
        {}

        public void enableAttributableEvents()
        {}

        public void disableAttributableEvents()
        {}

        public boolean areAttributableEventsEnabled()
        {
            return false;
        }
    }
}
