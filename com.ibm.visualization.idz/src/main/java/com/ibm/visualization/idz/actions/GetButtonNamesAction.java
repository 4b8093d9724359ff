/*
 * Answers the web client's request for toolbar labels. It returns a JSON object whose "names"
 * array pairs fixed button ids with localized texts from Messages. Each text passes through
 * getDecodedUTF16String before insertion. When a search string is supplied, two "no matches"
 * messages with that string substituted are appended.
 */
package com.ibm.visualization.idz.actions;

import com.ibm.visualization.idz.Messages;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.eclipse.osgi.util.NLS;

/**
 * <p>
 * Returns a JSON document listing button IDs and internationalized labels
 * as an action response.
 */

public class GetButtonNamesAction implements Serializable, IModelActionRequester
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The nine fixed entries always appear, in this order: entervalue, findnext, findprev, zoomin,
	 * zoomout, zoomreset, zoomtofit, refresh, save.
	 */
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver)
	{
		// This parameter is optional and only controls whether the two find-result messages are
		// added.
		String findStr = actionParms.getParameterValue("findStr");
		StringBuffer names = new StringBuffer();

		names.append("{ \"names\":[");  // open JSON array
        names.append("{ \"id\":\"entervalue\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.FIND_TEXT));
        names.append("\" },");
        names.append("{ \"id\":\"findnext\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_NEXT));
        names.append("\" },");
        names.append("{ \"id\":\"findprev\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_PREVIOUS));
        names.append("\" },");
        names.append("{ \"id\":\"zoomin\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_ZOOM_IN));
        names.append("\" },");
        names.append("{ \"id\":\"zoomout\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_ZOOM_OUT));
        names.append("\" },");
        names.append("{ \"id\":\"zoomreset\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_ZOOM_RESET));
        names.append("\" },");
        names.append("{ \"id\":\"zoomtofit\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_ZOOM_TO_FIT));
        names.append("\" },");
        names.append("{ \"id\":\"refresh\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_REFRESH));
        names.append("\" },");
        names.append("{ \"id\":\"save\", \"label\":\"");
        names.append(getDecodedUTF16String(Messages.MENU_PRINT));
        names.append("\" }"); // last in array
        
        if (findStr != null)
        {
	        // Starts with a comma because the previous entry is written without a trailing one.
	        names.append(",{ \"id\":\"no_matches\", \"label\":\"");
	        // NLS.bind replaces the {0} placeholder in the message with findStr; for example, "No
	        // matches for {0}" with "PERFORM" becomes "No matches for PERFORM".
	        names.append(getDecodedUTF16String(NLS.bind(Messages.FIND_NO_MATCHES_FOUND, findStr)));
	        names.append("\" },");
	        names.append("{ \"id\":\"no_more_matches\", \"label\":\"");
	        names.append(getDecodedUTF16String(NLS.bind(Messages.FIND_NO_MORE_MATCHES_FOUND, findStr)));
	        names.append("\" }"); // last in array
        }
        
        names.append("]}");  // close JSON array
        
        return names.toString();
	}
	
	
	/**
	 * Encodes the message with Java's "UTF-16" charset, which writes a big-endian byte-order mark
	 * first, and lets WorkersUtility turn those bytes into the printable form. If the encoding is
	 * reported as unsupported, the original message is returned unchanged.
	 */
	protected String getDecodedUTF16String(String msg)
	{
		String decodedMsg = null;
		byte [] msgAsUTF16Bytes;
		try 
		{
			msgAsUTF16Bytes = msg.getBytes("UTF-16");
			decodedMsg = WorkersUtility.getUTF16PrintableString(msgAsUTF16Bytes);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			decodedMsg = msg;
		}
		
		return decodedMsg;
	}
	
}
