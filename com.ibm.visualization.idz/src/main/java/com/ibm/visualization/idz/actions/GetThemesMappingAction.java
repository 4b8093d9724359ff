/*
 * Picks the one theme to report for a model. The model's style from the shared container leads to
 * a ModelStyleInfo from the visualization controller, and its theme lists are filtered by the
 * running Eclipse product id. The current Eclipse theme wins if the product lists it; otherwise a
 * default is chosen by operating system. The chosen id is then mapped to a CSS file. The answer is
 * a one-element "themes" array, or an empty string when the container or the style info is
 * missing.
 */
package com.ibm.visualization.idz.actions;

import com.google.gson.Gson;
import com.ibm.idz.system.util.SystemUtils;
import com.ibm.visualization.api.CssFilesMappings;
import com.ibm.visualization.api.DefaultTheme;
import com.ibm.visualization.api.DefaultThemes;
import com.ibm.visualization.api.ThemeOptions;
import com.ibm.visualization.api.Themes;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelStyle;
import com.ibm.visualization.workers.ModelStyleInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class GetThemesMappingAction implements Serializable, IModelActionRequester {

	private static final long serialVersionUID = 1L;
	/**
	 * One Gson instance serves all toJson calls; each one quotes and escapes its value and writes
	 * null as null.
	 */
	protected Gson gsonObjectInstance;

	  public GetThemesMappingAction()
	  {
		  gsonObjectInstance = new Gson();
	  }
	  
	  
	  public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		String modelComponentId = actionParms.getParameterValue("componentId");
		String modelName = actionParms.getParameterValue("modelName");
		StringBuffer themeBuffer = new StringBuffer();

		IModelContainer modelContainer = WorkersUtility.getModelContainer();
		if (modelContainer != null) {
				ModelStyle style = (ModelStyle) modelContainer.retrieveStyle(modelComponentId, modelName);
				// Get the Themes objects to be rendered in the menu
				VisualizationController controller = VisualizationController.getInstance();
				ModelStyleInfo styleGroup = (ModelStyleInfo) controller.lookupStyleInfo(style.getComponentId(), style.getStyleName());
				// Null when the eclipse.product property is not set; then no product entry
				// matches, and the theme lists yield nothing.
				String productId = (String) System.getProperties().get("eclipse.product");
				String curThemeId = this.getCurrentTheme();
				if (styleGroup != null) {
					String tmpThemeId = null;
					String tmpThemeLabel = null;
					String cssFilePath = null;
					ArrayList<Themes> themes = styleGroup.getThemes();
					// The break below leaves only the inner loop, so a later product entry with
					// the same id can still overwrite the match.
					for (Themes themesByProduct : themes) {
						if(themesByProduct.getProductId().equals(productId)){
							for(ThemeOptions themeOption : themesByProduct.getThemeOptions()){
								// Example: the theme preference is "X" and the product lists an
								// option with id "X"; that id and its label are kept, and the
								// default search is skipped.
								if(themeOption.getThemeId().equals(curThemeId)){
									tmpThemeId = curThemeId;
									tmpThemeLabel = themeOption.getThemeLabel();
									break;
								}
							}
						}
					}
					
					// Otherwise use the product's defaults: the first one for this system (macosx on
					// Mac, not linux on Windows), else the last linux one, else the first listed.
					if(tmpThemeId == null){
						ArrayList<DefaultThemes> defaultThemesAr = styleGroup.getDefaultThemes();	
						for(DefaultThemes defaultThemesByProduct : defaultThemesAr){
							if(defaultThemesByProduct.getProductId().equals(productId)){
								for(DefaultTheme defaultTheme : defaultThemesByProduct.getDefaultTheme()){
									if(defaultTheme.getDefaultThemeId().endsWith("macosx") && SystemUtils.isMac()){
										tmpThemeId = defaultTheme.getDefaultThemeId();
										tmpThemeLabel = defaultTheme.getDefaultThemeLabel();	
										break;
									}else if(!defaultTheme.getDefaultThemeId().endsWith("linux") && SystemUtils.isWindows()){
										tmpThemeId = defaultTheme.getDefaultThemeId();
										tmpThemeLabel = defaultTheme.getDefaultThemeLabel();	
										break;
									}else if(tmpThemeId == null || defaultTheme.getDefaultThemeId().endsWith("linux")){
										tmpThemeId = defaultTheme.getDefaultThemeId();
										tmpThemeLabel = defaultTheme.getDefaultThemeLabel();	
									}
								}
							}
						}
					}
					
					// cssFilePath stays null if no mapping matches; the values are written as JSON
					// strings, and a null one as null.
					ArrayList<CssFilesMappings> cssFilesMappings = styleGroup.getCssFilesMappings();
					for(CssFilesMappings cssFilesMapping : cssFilesMappings){
						// With a null theme id the equals test never matches.
						if(cssFilesMapping.getEclipseThemeId().equals(tmpThemeId)){
							cssFilePath = cssFilesMapping.getCssFile();
							break;
						}
					}
					// Example output: {
					// "themes":[{"themeId":"a","cssFilePath":"b.css","themeLabel":"A"}]}.
					themeBuffer.append("{ \"themes\":[");
					themeBuffer.append("{\"themeId\":");
					themeBuffer.append(gsonObjectInstance.toJson(tmpThemeId));
					themeBuffer.append(",");
					themeBuffer.append("\"cssFilePath\":");
					themeBuffer.append(gsonObjectInstance.toJson(cssFilePath));
					themeBuffer.append(",");
					themeBuffer.append("\"themeLabel\":");
					themeBuffer.append(gsonObjectInstance.toJson(tmpThemeLabel));
					themeBuffer.append("}");

					themeBuffer.append("]}");
				}
		}

		// An empty string, not JSON, when there is no model container or no style info.
		return themeBuffer.toString();
	}


	/**
	 * Reads the theme id Eclipse stores under its CSS theme preference node, giving "DEFAULT" when
	 * the key is absent.
	 */
	private String getCurrentTheme() {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme");
		return prefs.get("themeid", "DEFAULT");
	}
}
