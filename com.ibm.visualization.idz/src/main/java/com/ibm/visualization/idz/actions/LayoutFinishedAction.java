/*
 * After layout, clears out sibling files of a model stored at a file URL: every regular file in
 * the model's folder other than the model file itself is deleted. Subfolders are left alone, and
 * models held as anything but a URL are ignored.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.idz.system.util.SystemUtils;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelContainerInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.File;
import java.net.URL;

/**
 * Default implementation for the Layout Finished Action. 
 */
public class LayoutFinishedAction implements IModelActionInvoker
{
  public void invokeAction(ModelActionParms actionParms, Object callback)
  {
    String modelComponentId = actionParms.getParameterValue("componentId");
    String modelName = actionParms.getParameterValue("modelName");
    IModelContainer modelContainer = WorkersUtility.getModelContainer();
    if (modelContainer != null)
    {
      ModelContainerInfo modelInfo = modelContainer.getModelContainerInfo(modelComponentId, modelName);
      Object model = modelInfo.getModel();
      if (model instanceof URL) 
      {
        String filePath = ((URL)model).getFile();
        int end = filePath.lastIndexOf("/");
        // For example, "/C:/models/m.json" gives folder "C:/models/" and name "m.json". On Windows
        // substring(1) drops the URL's leading slash; elsewhere that slash is the root folder.
        String folderName = filePath.substring(0, end+1).substring(SystemUtils.isWindows() ? 1 : 0);
        String fileName = filePath.substring(end+1);
        File folder = new File(folderName);
        File[] listOfFiles = folder.listFiles(); 
        // listFiles gives null when the path is not a readable folder; with only one entry there
        // is nothing besides the model to remove.
        if (listOfFiles != null && listOfFiles.length > 1)
        {
          for (File file : listOfFiles) 
          {
            if (file.isFile()) 
            {
              // Files are compared by name only, so the file named by the URL is the one kept.
              if (!file.getName().equals(fileName)) {
                file.delete();
              }
            }
          }
        }
      }
    }
  }
}
