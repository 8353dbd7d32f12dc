package com.fensanix.gui.swing.graph;

import com.fensanix.generic.util.Observable;
import com.fensanix.gui.graphdocument.GraphPanel;

/**
 * Refreshes the graph panel while a layout runs, painting only every updatesteps notifications.
 */
public class SwingGraphPanelLayoutObserver 
     	extends AbstractLayoutObserver {
    
	private final GraphPanel graphPanel;
    
    /**
	 * Konstruktor mit Default-Werten
	 * 
	 * @param graphPanel
	 * 			GraphPanel in dem sich die updateten VisualGraphView befindet
	 */
	public SwingGraphPanelLayoutObserver(GraphPanel graphPanel){
	    // Defaults: fill 1 and a repaint on every step.
	    this(graphPanel, 1);
	}
    
    /**
	 * Konstruktor mit benutzerdefiniertem FILL-Wert
	 * 
	 * @param panel
	 * 			GraphPanel in dem sich die updateten VisualGraphView befindet
	 * @param fill
	 * 			Art der Vergrößerung des Bildes
	 */
	public SwingGraphPanelLayoutObserver(GraphPanel panel, int fill){
	    this(panel, fill, 1);
	}	
	
	/**
	 * Konstruktor mit benutzerdefinierten Werten
	 * 
	 * @param graphPanel
	 * 			GraphPanel in dem sich die updateten VisualGraphView befindet
	 * @param fill 
	 * 			Art der Vergrößerung des Bildes
	 * @param updatesteps
	 * 			Anzahl der Step nach dem gezeichnet wird
	 */
	public SwingGraphPanelLayoutObserver(GraphPanel graphPanel, int fill, int updatesteps){
	    super(updatesteps,fill);
	    this.graphPanel = graphPanel;	
	}	
	
	/**
	 * Diese Methode wird von einem Observable aufgerufen
	 * hier wird das Image neu gezeichnet und die View repaintet
	 */
	public void update(Observable o, Object arg){
		// The view is updated on every call, but painting happens only when the counter reaches
		// updatesteps. With 3, that is the 3rd, 6th, … call.
		++stepcounter;
		super.updateVisualGraphView(graphPanel.getVisualGraph());
		
		if(stepcounter == updatesteps){
			stepcounter = 0;
			// Neuzeichnen des Images im Immediate-Modus
			((SwingGraphPanel)graphPanel).paintImmediately(0,0,graphPanel.getWidth(),graphPanel.getHeight());
			graphPanel.repaint();
		}		
	}	
}
