package com.ibm.visualization.workers.views;

import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.ConnectorInfo;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.IThemeManager;
import org.osgi.framework.Bundle;

/**
 * @description - view hosting a browser widget that displays the visualization.
 * 
 */
public class VisualizationView extends ViewPart  {
	
	public static final String ID="com.ibm.visualization.workers.views.VisualizationView";

	protected Browser browser;	
	protected Composite composite;
	protected VisualizationController controller = null;
	protected HashMap<String, Object> connectorInstancesMap= null;
	protected IThemeManager themeManager;
	protected IEclipsePreferences.IPreferenceChangeListener themeChangeListener;
	private static final String LPEX_SYSTEM_Z_EDITOR_ID = "com.ibm.ftt.lpex.systemz.editor";
	protected IEditorPart activeEditor;	
	
	public VisualizationView() {
		super();
		controller = VisualizationController.getInstance();
		connectorInstancesMap = new HashMap<String, Object>();
		activeEditor = null;
	}

	/**
	 * This is a callback that will allow us
	 * to create the browser control and whatever.
	 */
	@Override
	public void createPartControl(Composite parent) {

		composite = parent;
		// Simple grid layout for the parent composite
		parent.setLayout(new GridLayout());
				
		// Create a browser widget on the primary view
		browser = new Browser(parent, SWT.EDGE);
		
		// Tell the browser widget to fill in all available space 
		// in the primary view parent composite
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Enable javascript interaction in the browser
		browser.setJavascriptEnabled(true);
		
		// Reloads the page when the theme id preference changes. It is only registered by
		// setThemeChangeListener; creating the control alone does not register it.
		themeChangeListener = new IEclipsePreferences.IPreferenceChangeListener() {
		      public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		         if (event.getKey().equals("themeid")) {//$NON-NLS-1$
		        	 browser.refresh();
		         }		        
		      }
		    };

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
						"com.ibm.etools.common.navigator.programcontrolflow");

	}

	 @Override
	 public <T> T getAdapter(Class<T> adapter) {
		 // parm adapter, interfaces expected by inquirer. 
		 // Connectors are looked up for this view's id.
 
		 return getConnector(adapter, ID);
	  }
	  
	  /**
	   * The last non-null active editor is kept across calls. It is cleared only after an
	   * IShowInTarget request, so other adapter requests leave it for the next one.
	   */
	  protected <T> T getConnector(Class<T> adapter, String viewId) {
		  
		  // Remember the currently active editor, if any
		  IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		  if (page != null) {
			  IEditorPart currentActiveEditor = page.getActiveEditor();
			  if (currentActiveEditor != null) {
				  activeEditor = currentActiveEditor;
			  }	  
		  }
		  
		  ConnectorInfo connectInfo = null;
		  String activeEditorPluginID = null;
		  
		  T adapterInstance = null;
		  // Support for IShowInTarget is delegated to the connector registered for the active editor
		  if (IShowInTarget.class.equals(adapter) && activeEditor != null) { 
			  IWorkbenchPartSite partSite = activeEditor.getSite();
			  if (partSite != null) {
				  activeEditorPluginID = partSite.getPluginId();
				  if (activeEditorPluginID != null) {

					  // LPEX editor connectors are keyed by the file extension of the edited member
					  if (activeEditorPluginID.equals(LPEX_SYSTEM_Z_EDITOR_ID)) {
						  String pgmName = activeEditor.getEditorInput().getName();
						  if (pgmName != null) {
						      // Example: editor input "PGM1.cbl" gives the key
						      // "com.ibm.ftt.lpex.systemz.editor.cbl". indexOf takes the first
						      // dot, so "A.B.cbl" yields ".B.cbl". A name without a dot keeps the
						      // plain editor id.
						      int extensionIndex = pgmName.indexOf(".");
						      if (extensionIndex >= 0) {
							      String extType = pgmName.substring(pgmName.indexOf("."));
						  	      activeEditorPluginID = LPEX_SYSTEM_Z_EDITOR_ID + extType;
						      }
						  }
					  }
									  
					  Object connectorInfo = controller.lookupConnectorInfo(viewId, activeEditorPluginID);
					  if (connectorInfo != null) {
						  if (connectorInfo instanceof ConnectorInfo) {
							  connectInfo = (ConnectorInfo)connectorInfo;
							  Object connectorInstance = getConnector(connectInfo, activeEditorPluginID);
							  if (connectorInstance != null) {
								  if (connectorInstance instanceof IShowInTarget) {
									  // The cast matches T because adapter is IShowInTarget.class
									  // on this path.
									  adapterInstance =  (T)connectorInstance;
								  }
							  }
						  }
					  }
				  }
			  }
			  activeEditor = null;
		  }
		  
		  // Other adapter types, or no matching connector, fall through to the ViewPart default.
		  if (adapterInstance == null) {
			  // Fall back to the default adapter lookup.
			  adapterInstance = super.getAdapter(adapter);
		  }
	      
		  return adapterInstance;
	  }

	/**
	 * Pass the focus on to the parent composite.
	 */ 
	@Override
	public void setFocus() {

		composite.setFocus();
	}
	
	
	public Browser getBrowser() {
		return browser;
	}
	
	/**
	 * Connectors are cached per connector id, so each one is instantiated once per view. Failures
	 * are not cached and are retried on the next request. A missing bundle or null arguments
	 * return null.
	 */
	protected Object getConnector (ConnectorInfo connectInfo, String connectorId) {
		
		Object connector = null;
		String componentId= null;
		String actionClass = null;	
		Class<?> workerClass = null;
		Bundle componentIdBundle = null;
		
		// Make sure that the parms are valid
		if (connectInfo != null && connectorId != null) { 
			connector = connectorInstancesMap.get(connectorId);
			if (connector == null) {			
				// If the action was not previously looked up
				// and a singleton instance retrieved
				componentId = connectInfo.getComponentId();
				actionClass = connectInfo.getConnectorClass();
				componentIdBundle = Platform.getBundle(componentId);
				if(componentIdBundle != null) {
					try {
						workerClass = componentIdBundle.loadClass(actionClass);
						connector = workerClass.newInstance();
						connectorInstancesMap.put(connectorId, connector);
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {		
						e.printStackTrace();
					} catch (InstantiationException e) {		
						e.printStackTrace();
					}
				}
			}
		}
		return connector;		
	}
	
	/**
	 * Add a listener to the theme change event.
	 */
	public void setThemeChangeListener() {

		  // Must be called after createPartControl, since the listener is created there. Removal
		  // only works with the same listener instance.
		  InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme").addPreferenceChangeListener(themeChangeListener); //$NON-NLS-1$
	}
	 
	/**
	 * Remove the listener to the theme change event.
	 */
	public void removeThemeChangeListener() {
  
		InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme").removePreferenceChangeListener(themeChangeListener); //$NON-NLS-1$
	}
}
