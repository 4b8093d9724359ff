package com.ibm.visualization.workers.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * @description - Data Flow Visualization View (DDV) displays data flow diagrams.
 * 
 */

public class DataFlowVisualizationView extends VisualizationView {
	
	public static final String ID="com.ibm.visualization.workers.views.DataFlowVisualizationView";
	
	  @Override
	  public void createPartControl(Composite parent) {
		  
		// call base class
		super.createPartControl(parent);
	    
	    // register the help context for this view
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.etools.common.navigator.dataflowview");
	  }

	 /**
	  * Connectors are looked up under this subclass's own id instead of the base view id.
	  */
	 @Override
	 public <T> T getAdapter(Class<T> adapter) {
		 // parm adapter, interface expected by inquirer. 
		 // Connectors are looked up for this view's id.
 
		 return getConnector(adapter, ID);
	  }	  
 
}
