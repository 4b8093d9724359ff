/*
 * Loads the icon mapping manifest bundled with this plugin, parses it into an
 * IconsMappingsManifest with Gson and returns it to the client serialized back to JSON.
 */
package com.ibm.visualization.idz.actions;

import com.google.gson.Gson;
import com.ibm.visualization.api.IconsMappingsManifest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Icon mappings definitions handler class
 */
public class GetIconsMappingAction implements Serializable, IModelActionRequester {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Joined with the file location, this gives a platform:/plugin URL, which Eclipse resolves to
	 * a file inside the named plugin bundle.
	 */
	protected String iconsMappingsBaseLocation = "platform:/plugin/com.ibm.visualization.idz/";
	protected String iconsMappingsFileLocation = "mappings/iconMappings.json";

    /**
     * The same Gson instance both parses the file and serializes the result.
     */
    protected Gson gsonObjectInstance = new Gson();

	
	/**
	 * Rereads the file on every request. When the file cannot be loaded, the result is "{}".
	 */
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		IconsMappingsManifest iconMappings = getIconsMappings(iconsMappingsBaseLocation, iconsMappingsFileLocation);
		String JSONStringReturn = "{}";
		
		if (iconMappings != null) {
			JSONStringReturn = gsonObjectInstance.toJson(iconMappings);
		}
		return JSONStringReturn;
	}
	
	/**
	 * Returns null when the URL is malformed or reading fails.
	 */
	protected IconsMappingsManifest getIconsMappings(String baseLocation, String fileLocation) {
		IconsMappingsManifest manifestContent = null;
		
		try {
			URL modelURL = null;
			modelURL = new URL(baseLocation + fileLocation);
			InputStream inp = modelURL.openConnection().getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inp));
			
			// Gson fills the manifest from the whole stream; JSON members with no matching field
			// in the class are skipped.
			manifestContent = gsonObjectInstance.fromJson(bufferedReader, IconsMappingsManifest.class);
			bufferedReader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return manifestContent;		
	}

}
