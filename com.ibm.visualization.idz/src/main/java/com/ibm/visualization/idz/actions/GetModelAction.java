/*
 * Returns a stored model's JSON text for a component and model name, looked up in the shared model
 * container. The model may be held as an InputStream or as a URL; both are read fully into text. A
 * stream is replaced after reading, so the model can be requested again. Missing, unreadable or
 * empty models are returned as "{}".
 */
package com.ibm.visualization.idz.actions;

import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelContainerInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The purpose of this class is to return JSON structure model of select model name.
 */
public class GetModelAction  implements IModelActionRequester, Serializable
{
	private static final long serialVersionUID = 1L;

	public GetModelAction()
	{
		
	}
	
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) 
	{
		// The component id and model name together select the container entry.
		String componentId = actionParms.getParameterValue("componentId");
        String modelName = actionParms.getParameterValue("modelName");
        StringBuffer modelBuffer = null;
        
        // With no container available, the response is "{}".
        IModelContainer modelContainer = WorkersUtility.getModelContainer();
        if (modelContainer != null)
        {
            ModelContainerInfo modelContainerInfo = modelContainer.getModelContainerInfo(componentId, modelName);
            // Models of any type other than InputStream or URL also give "{}".
            Object model = modelContainerInfo.getModel();
            if(model instanceof InputStream)
            {
            	modelBuffer = getModelBuffer((InputStream)model);        	
            	// Reading uses up the stream, so the entry keeps the text in a new one for the next request.
            	modelContainerInfo.setModel(new ByteArrayInputStream(modelBuffer.toString().getBytes(StandardCharsets.UTF_8)));
            }
            else if (model instanceof URL)
            {
            	// A URL can be reopened for each request, so this entry needs no replacement.
            	modelBuffer = getModelBuffer((URL)model);
            }
        }
        
        // A null buffer comes from a URL that could not be opened; an empty one comes from a
        // stream with no content.
        if( modelBuffer==null)
        {
        	modelBuffer = new StringBuffer("{}");
        }
        else if (modelBuffer.length()==0)
        {
        	modelBuffer.append("{}");
        }
        
        return modelBuffer.toString();
	}
	
	
	/**
	 * Opens the URL's stream and delegates the reading to the InputStream overload.
	 */
	protected StringBuffer getModelBuffer(URL modelURL)
	{
		StringBuffer modelFileBuffer = null;
		
		if (modelURL != null)
		{
	        try 
	        {
	                InputStream inp = modelURL.openConnection().getInputStream();
	                modelFileBuffer = getModelBuffer(inp);
	        }
	        catch (MalformedURLException e)
	        {
	            e.printStackTrace();
	        } 
	        catch (IOException e) 
	        {
	                e.printStackTrace();
	        }
		}
		
		return modelFileBuffer; 
	}
	
	
	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks are
	 * dropped. The reader closes the stream when done. On an IOException, whatever was read so far
	 * is returned.
	 */
	protected StringBuffer getModelBuffer(InputStream inp)
	{
		StringBuffer modelBuffer = new StringBuffer();

		if (inp != null)
		{
			String line = null;
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inp, StandardCharsets.UTF_8)))
			{
				while ((line = bufferedReader.readLine()) != null) 
				{
					modelBuffer.append(line);
				}
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
        return modelBuffer;
	}

}
