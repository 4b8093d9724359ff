/*
 * The host's part, as one short example: an Eclipse application whose workbench opens a program
 * file in the editor and shows it in a visualization view, as the IDE's Show In menu does.
 * Arguments: [program file [caret line [view id]]].
 */
package com.ibm.visualization.launcher;

import com.ibm.ftt.lpex.systemz.editor.SystemzEditor;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ShowInContext;
import org.osgi.framework.FrameworkUtil;

public class Application implements IApplication {

	/**
	 * PERSPECTIVE_ID is the perspective the window opens with; the two view ids are both
	 * placeholders and Show In parts of that perspective, and EDITOR_ID picks the editor for the
	 * program file.
	 */
	static final String PERSPECTIVE_ID = "com.ibm.visualization.launcher.perspective";
	static final String EDITOR_ID = "com.ibm.ftt.lpex.systemz.editor.SystemzEditor";
	static final String CONTROL_FLOW_VIEW_ID = "com.ibm.visualization.workers.views.VisualizationView";
	static final String DATA_FLOW_VIEW_ID = "com.ibm.visualization.workers.views.DataFlowVisualizationView";

	public Object start(IApplicationContext context) throws Exception {
		// The arguments can be null when none were given, which postStartup checks before use.
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		Display display = PlatformUI.createDisplay();
		try {
			// This blocks until the workbench closes; its return code is not passed on, as EXIT_OK
			// is always returned.
			PlatformUI.createAndRunWorkbench(display, new Advisor(args));
			return EXIT_OK;
		} finally {
			display.dispose();
			// Started with java -jar, Equinox keeps running after the application: stop it, and every bundle with it.
			FrameworkUtil.getBundle(Application.class).getBundleContext().getBundle(0).stop();
		}
	}

	public void stop() {
		// syncExec runs the close on the UI thread, as the workbench requires, and waits for it.
		Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().close());
	}

	/** The perspective: the editor, with both visualization views below it as its Show In targets. */
	public static class Perspective implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
			// The folder sits below the editor area, which the 0.45 ratio splits with it;
			// placeholders only reserve the place, so a view shows there once opened.
			IPlaceholderFolderLayout views = layout.createPlaceholderFolder("views", IPageLayout.BOTTOM, 0.45f, layout.getEditorArea());
			views.addPlaceholder(CONTROL_FLOW_VIEW_ID);
			views.addPlaceholder(DATA_FLOW_VIEW_ID);
			// Listing the views as Show In parts is what puts them in the Navigate > Show In menu
			// built below.
			layout.addShowInPart(CONTROL_FLOW_VIEW_ID);
			layout.addShowInPart(DATA_FLOW_VIEW_ID);
		}
	}

	/** Sets the workbench theme preference, as the IDE's Appearance preference page does. */
	static class ThemeAction extends Action {
		private final String themeId;

		ThemeAction(String label, String themeId) {
			super(label);
			this.themeId = themeId;
		}

		@Override
		public void run() {
			InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme").put("themeid", themeId);
		}
	}

	static class Advisor extends WorkbenchAdvisor {
		private final String[] args;

		Advisor(String[] args) {
			this.args = args;
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setInitialSize(new Point(1200, 800));
					getWindowConfigurer().setTitle("Program Visualization");
				}

				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
					return new ActionBarAdvisor(actionBarConfigurer) {
						@Override
						protected void fillMenuBar(IMenuManager menuBar) {
							IWorkbenchWindow window = actionBarConfigurer.getWindowConfigurer().getWindow();
							MenuManager file = new MenuManager("&File");
							file.add(ActionFactory.QUIT.create(window));
							MenuManager navigate = new MenuManager("&Navigate");
							MenuManager showIn = new MenuManager("Sho&w In");
							// VIEWS_SHOW_IN fills the submenu from the active part's Show In
							// targets, which for the editor are the two views of the perspective.
							showIn.add(ContributionItemFactory.VIEWS_SHOW_IN.create(window));
							navigate.add(showIn);
							MenuManager theme = new MenuManager("&Theme");
							// Each theme entry stores its id in the preference node when run.
							theme.add(new ThemeAction("&Light", "org.eclipse.e4.ui.css.theme.e4_default"));
							theme.add(new ThemeAction("&Dark", "org.eclipse.e4.ui.css.theme.e4_dark"));
							MenuManager windowMenu = new MenuManager("&Window");
							windowMenu.add(theme);
							menuBar.add(file);
							menuBar.add(navigate);
							menuBar.add(windowMenu);
						}
					};
				}
			};
		}

		@Override
		public void postStartup() {
			// Without arguments the workbench opens with no editor.
			if (args != null && args.length > 0) {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// The path is made absolute so a relative argument resolves against the
					// working directory.
					IEditorPart editor = page.openEditor(new ProgramInput(new Path(new File(args[0]).getAbsolutePath())), EDITOR_ID);
					// A caret line that is not a number, or an editor that is not a SystemzEditor,
					// throws and ends in the catch below, so no view is shown.
					if (args.length > 1) {
						((SystemzEditor) editor).setCaretLine(Integer.parseInt(args[1]));
					}
					// With 40 retries 500 ms apart the view gets up to 41 tries over about 20
					// seconds.
					showIn(page, editor, args.length > 2 ? args[2] : CONTROL_FLOW_VIEW_ID, 40);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/** Does what Show In does; retries while the plug-ins' startup has not registered the view's connectors yet. */
		private void showIn(IWorkbenchPage page, IEditorPart editor, String viewId, int tries) throws PartInitException {
			// showView opens or brings up the view and makes it active; the adapter is null when
			// the view cannot be a Show In target.
			IShowInTarget target = page.showView(viewId).getAdapter(IShowInTarget.class);
			// The editor is made active again after showView took the activation.
			page.activate(editor);
			// The context carries the editor's input with no selection; show answers false while
			// the view cannot take it, which leads to a retry.
			if (target != null && target.show(new ShowInContext(editor.getEditorInput(), null))) {
				return;
			}
			if (tries > 0) {
				// timerExec runs the retry on the UI thread, which is why Display.getCurrent is
				// non-null both here and in each later try.
				Display.getCurrent().timerExec(500, () -> {
					try {
						showIn(page, editor, viewId, tries - 1);
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				});
			} else {
				// Reached after the last try fails; the message goes to standard error only.
				System.err.println("No Show In target for " + editor.getTitle() + " in " + viewId);
			}
		}
	}
}
