/*
 * Gets a display-UI worker from the shared controller when constructed. On prepareCanvas it finds
 * or creates a workbench view by id on the UI thread and passes that view's browser to the worker
 * as its container. The view's theme listener is removed before this handoff and added again after
 * focus is set; then the view is activated. Failures are reported through logError.
 */
package com.ibm.visualization.workers.views;

import com.ibm.visualization.ui.workers.IVisualizationCanvas;
import com.ibm.visualization.ui.workers.IVisualizationUI;
import com.ibm.visualization.util.VisualizationController;

import java.io.Serializable;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Worker class responsible for setting up the visualization container.
 * 
 */
public class VisualizationCanvas implements IVisualizationCanvas, Serializable {

	private static final long serialVersionUID = 1L;
	private IVisualizationUI visualizationUI = null;
	private VisualizationController controller = null;
	
	/*
	 * Default constructor
	 */
	public VisualizationCanvas() {
		// The lookup asks for a single instance. If it throws, returns null or returns something
		// other than an IVisualizationUI, visualizationUI stays null; prepareCanvas still shows
		// the view but sets no container.
		controller = VisualizationController.getInstance();
		String componentId = "com.ibm.visualization.workers"; //$NON-NLS-1$
		String actionId = "displayUI"; //$NON-NLS-1$
		Object worker;
		boolean singleInstance = true;

		try {
			worker = controller.locateWorkerForAction(componentId, actionId, singleInstance);
			// Only use the worker if it is a visualization UI
			if (worker != null && worker instanceof IVisualizationUI) {
				visualizationUI = (IVisualizationUI)worker;
			}
		} catch (IllegalAccessException e) {			
			e.printStackTrace();
		} catch (InstantiationException e) {			
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.visualization.ui.workers.IVisualizationCanvas#prepareCanvas(java.lang.String)
	 */
	@Override
	public void prepareCanvas(String id) {

		// Each failed check goes to logError with its own code and a null throwable, so these
		// cases print nothing.
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			if (display != null) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window != null) {
					final String viewId = id;
					
					final IWorkbenchWindow windowParm = window;
					// syncExec blocks until run finishes on the UI thread, so the view has been
					// prepared by the time prepareCanvas returns.
					display.syncExec(new Runnable() {
						@Override
						public void run() {
							IWorkbenchWindow[] windows = windowParm.getWorkbench().getWorkbenchWindows();
							if (windows != null) {
								// Windows are tried in order. The first page that yields a
								// VisualizationView is handled, and break ends the loop. A null
								// part or one of the wrong type returns from run and skips the
								// remaining windows. A PartInitException moves on to the next
								// window.
								for (int i = 0; i < windows.length; i++) {
									IWorkbenchPage page = windows[i].getActivePage();

									if (page != null) {
										IViewPart view = page.findView(viewId);
										try {										
											Object o = null;
											if (view == null) {
												// VIEW_CREATE creates the view without activating
												// it; activation happens at the end. For a view that
												// already exists, getPart(true) restores it.
												o = page.showView(viewId, null, IWorkbenchPage.VIEW_CREATE);
											} else {
												IViewReference ref = page.findViewReference(viewId);
												o = ref.getPart(true); 
											}
											
											if (o == null) {
												logError(22, "PCF view is null", null); //$NON-NLS-1$
												return;
											}
											if (!(o instanceof VisualizationView)) {
												logError(21, "Found PCF view but it is not the right class type, it is: " + o.getClass().getName(), null); //$NON-NLS-1$
												return;
											}
 
											((VisualizationView) o).removeThemeChangeListener();
											
											// Set the visualization UI container to the browser that is part of the View
											if (visualizationUI != null) {
												visualizationUI.setVisualizationContainer(((VisualizationView) o).getBrowser());
											}
																								
											// Set the focus on the PCF view
											((VisualizationView) o).setFocus();
											
											((VisualizationView) o).setThemeChangeListener();
											
											// Activate the view
 											page.activate((IWorkbenchPart)o);
 											break;
										} catch (PartInitException e) {
											logError(14, "Unable to initialize and show the PCF Diagram view on the active workbench page", e); //$NON-NLS-1$
										}
									}
								}
								return;
							}					
						}
					});
				} else {
					logError(15, "Unable to access workbench window", null); //$NON-NLS-1$
				}
			} else {
				logError(4, "Unable to access workbench display", null); //$NON-NLS-1$
			}
		} else {
			logError(5, "Unable to access PlatformUI", null); //$NON-NLS-1$
		}
	}

	public void refreshCanvas(String id) {
	}
	
	@Override
	public IVisualizationUI getUIDisplay() {
		// Null when the constructor found no IVisualizationUI worker.
		return visualizationUI;
	}
	
	public void cleanup() {
		
	}

	void logError(int errorCode, String errorMessage, Throwable e) {
		
		// Output is produced only when a throwable is passed, as a printed stack trace.
		if (e != null) {
			e.printStackTrace();
		}
	}
}
