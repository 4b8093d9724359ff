/*
 * Saves a visualization as an SVG or PNG file chosen through a save dialog. The SVG text may
 * arrive in one call or split into numbered segments over several calls. invokeAction gathers
 * segments in a SegmentContainer, which it keeps in the shared generic data container under the
 * component id and segment key. Only once every segment is present does it join them and open the
 * dialog on the UI thread. Before writing, icon references in the SVG are rewritten from an icon
 * mappings manifest: to embedded base64 data for SVG output, or to local server URLs for PNG
 * output, which Batik then renders.
 */
package com.ibm.visualization.idz.actions;

import com.google.gson.Gson;
import com.ibm.idz.system.util.SystemUtils;
import com.ibm.visualization.api.IconsMappingsDescriptor;
import com.ibm.visualization.api.IconsMappingsManifest;
import com.ibm.visualization.idz.workers.SegmentContainer;
import com.ibm.visualization.workers.IGenericDataContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("all")
public class SaveVisualizationAction implements IModelActionInvoker {

	protected String iconsMappingsBaseLocation = "platform:/plugin/com.ibm.visualization.idz/";
	protected String iconsMappingsFileLocation = "mappings/iconMappings.json";
	protected String iconsBase64Location = "platform:/plugin/com.ibm.visualization.idz/visualization_flow_files/";
	protected Gson gsonObjectInstance;
	/**
	 * Maps an icon image reference to its loaded base64 data and lives as long as this action
	 * instance, so each icon file is read at most once across saves; failed loads are not stored
	 * and are retried next time.
	 */
	protected HashMap<String, String> iconsMappingsCache;
	/**
	 * Per-call segment state; invokeAction resets all of these at its start, so progress between
	 * calls is carried only by the stored SegmentContainer.
	 */
	protected int currentSegmentIndex = -1;
	protected int totalSegmentCount = -1;
	protected int segmentsProcessed = 0;
	protected String[] svgSegments = null;
	protected String key = null;
	/**
	 * Dialog filter indexes; they match the order of the extension list built in invokeAction,
	 * where PNG sits at index 1 and is offered only on Windows.
	 */
	private int saveAsSVG = 0;
	private int saveAsPNG = 1;

	public SaveVisualizationAction() {

		gsonObjectInstance = new Gson();
		iconsMappingsCache = new HashMap<String, String>();

	}

	public void invokeAction(ModelActionParms actionParms, Object callbackDriver) {

		currentSegmentIndex = -1;
		totalSegmentCount = -1;
		segmentsProcessed = 0;
		svgSegments = null;
		key = null;

		String modelComponentId = actionParms.getParameterValue("componentId");
		String modelName = actionParms.getParameterValue("modelName");
		String segmentIndex = actionParms.getParameterValue("segmentIndex");
		String segmentCount = actionParms.getParameterValue("segmentCount");
		String segmentKey = actionParms.getParameterValue("segmentKey");
		String localhostPort = actionParms.getParameterValue("localhostPort");

		String svgText = actionParms.getParameterValue("svgText");
		StringBuffer svgBuffer = null;

		// A missing index or count means an unsegmented save, defaulting to segment 1 of 1 with
		// one segment processed; a non-numeric value sets the index to 0, so the segmented path
		// below is skipped and the whole svgText is saved as one piece.
		try {
			// group segments
			if (segmentIndex != null) {
				currentSegmentIndex = Integer.parseInt(segmentIndex);
			} else {
				currentSegmentIndex = 1;
				segmentsProcessed = 1;
			}
			if (segmentCount != null) {
				totalSegmentCount = Integer.parseInt(segmentCount);
			} else {
				totalSegmentCount = 1;
				segmentsProcessed = 1;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			segmentsProcessed = 1;
			currentSegmentIndex = 0;
			totalSegmentCount = 1;
		}

		SegmentContainer segmentContainer;

		// The segmented path needs all three parameters and an index in 1..count; for example,
		// index 2 of count 3 passes, while index 0 or 4 does not.
		if (segmentIndex != null && segmentCount != null && segmentKey != null && currentSegmentIndex > 0
				&& currentSegmentIndex <= totalSegmentCount) {

			IGenericDataContainer dataContainer = WorkersUtility.getGenericDataContainer();
			if (dataContainer != null) {

				Object genericData = dataContainer.retrieveGenericData(modelComponentId, segmentKey);

				// segmentation monitor
				if (genericData == null || genericData instanceof SegmentContainer) {

					String genericDataKey = null;
					if (genericData != null) {
						genericDataKey = ((SegmentContainer) genericData).getKey();
					}

					// A fresh container with count empty slots is started when none is stored or
					// the stored one carries a different key.
					if (genericData == null || !genericDataKey.equals(segmentKey)) {

						// create new model segment container
						segmentsProcessed = 0;
						key = segmentKey;
						svgSegments = new String[totalSegmentCount];
						for (int i = 0; i < totalSegmentCount; i++) {
							svgSegments[i] = null;
						}

						segmentContainer = new SegmentContainer(currentSegmentIndex, totalSegmentCount,
								segmentsProcessed, svgSegments, key);
						dataContainer.storeGenericData(modelComponentId, segmentKey, segmentContainer);

					} else {

						// retrieve existing monitor
						segmentContainer = (SegmentContainer) genericData;
						segmentsProcessed = segmentContainer.getSegmentsProcessed();
						key = segmentContainer.getKey();
						svgSegments = segmentContainer.getSvgSegments();
						// The count comes from the stored container, so the count sent with the
						// first segment governs all later calls.
						totalSegmentCount = segmentContainer.getTotalSegmentCount();

					}

					// add current segment into svg model array
					if (currentSegmentIndex <= svgSegments.length) {
						// A resent index replaces that slot's text without raising the counter, so
						// duplicates cannot complete the set early.
						if (svgSegments[currentSegmentIndex - 1] == null) {
							segmentsProcessed++;
						}
						svgSegments[currentSegmentIndex - 1] = svgText;
					}

					// if all segments received, join them and clear the stored segment container
					if (segmentsProcessed >= totalSegmentCount) {

						// Slots are joined in index order whatever the arrival order; for example,
						// with count 3 and segments arriving as 1, 3, 2, the counter goes 1, 2, 3
						// and the last call joins slots 0, 1, 2.
						svgBuffer = new StringBuffer();
						for (int i = 0; i < totalSegmentCount; i++) {

							svgBuffer.append(svgSegments[i]);

						}

						svgSegments = null;
						segmentContainer = null;
						// Storing null clears the entry, so the next save under the same key
						// starts a new container.
						dataContainer.storeGenericData(modelComponentId, segmentKey, segmentContainer);
					}

					else {

						segmentContainer.setCurrentSegmentIndex(currentSegmentIndex);
						segmentContainer.setSegmentsProcessed(segmentsProcessed);

					}

				}

			}

		}

		// This is the unsegmented route: with no segmentIndex, processed 1 >= total 1 and no
		// buffer was built, so svgText is used as is.
		if (segmentsProcessed >= totalSegmentCount && svgBuffer == null) {

			svgBuffer = new StringBuffer(svgText);
			segmentsProcessed = 1;
			currentSegmentIndex = 0;
			totalSegmentCount = 1;

		}

		// While segments are still outstanding this call ends here and saves nothing.
		if (segmentsProcessed >= totalSegmentCount) {

			String joinedSvgText = svgBuffer.toString();

			// SWT dialogs must be created on the display thread; asyncExec returns at once, so
			// invokeAction finishes before the user answers the dialog.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {

					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

					FileDialog dialog = new FileDialog(shell, SWT.SAVE);

					dialog.setOverwrite(true);

					String[] fileExts = null;

					if (SystemUtils.isWindows()) {

						fileExts = new String[] { "*.svg", "*.png" };

					} else {

						fileExts = new String[] { "*.svg" };

					}

					dialog.setFilterExtensions(fileExts);

					// The default name is cut at the first dot, for example "PAYROLL.cbl" gives
					// "PAYROLL" and "a.b.c" gives "a".
					int extensionIndex = modelName.indexOf(".");
					String defaultFilename = extensionIndex >= 0 ? modelName.substring(0, extensionIndex) : modelName;
					dialog.setFileName(defaultFilename);

					String svgFileLocation = dialog.open();

					// continue only if the user chose a location
					if (svgFileLocation != null && svgFileLocation.trim().length() > 0) {

						IPath svgFilePath = new Path(svgFileLocation).removeFileExtension();

						boolean overwriteCurrentFile = dialog.getOverwrite();

						if (!svgFilePath.equals(svgFilePath) || overwriteCurrentFile) {

							IconsMappingsManifest iconsMappings = getIconsMappings(iconsMappingsBaseLocation,
									iconsMappingsFileLocation);

							// The output format follows the chosen filter index, not the extension
							// typed into the file name.
							int selectedExtension = dialog.getFilterIndex();

							if (selectedExtension == saveAsSVG) {

								String transformedSVG = getTransformedSVGforSVG(iconsMappings, joinedSvgText);
								saveSVG(svgFileLocation, transformedSVG);

							} else if (selectedExtension == saveAsPNG) {

								try {

									// The port is checked before it is built into the icon URLs
									// used for PNG rendering.
									if (!isPortNumber(localhostPort)) {
										throw new MalformedURLException("Invalid port: " + localhostPort);
									}

									String transformedSVG = getTransformedSVGforPNG(iconsMappings, joinedSvgText,
											localhostPort);
									savePNG(svgFileLocation, transformedSVG);

								} catch (MalformedURLException e) {

									e.printStackTrace();

								}

							}

						}

					}

				}

			});

		}

	}

	/**
	 * Creates the file if it is missing; FileOutputStream then truncates any existing content, and
	 * OutputStreamWriter without a charset writes in the platform default encoding.
	 */
	protected void saveSVG(String defaultFilePath, String svgText) {

		if (defaultFilePath != null && defaultFilePath.trim().length() > 0) {

			Path dialogFilePath = new Path(defaultFilePath);

			if (defaultFilePath != null) {

				File file = new File(dialogFilePath.toOSString());

				if (file != null && !file.exists()) {

					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				try {

					FileOutputStream fileStream = new FileOutputStream(file);
					OutputStreamWriter streamWriter = new OutputStreamWriter(fileStream);
					Writer bufferedWriter = new BufferedWriter(streamWriter);

					bufferedWriter.write(svgText);

					bufferedWriter.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}

		}

	}

	/**
	 * Returns null when the URL is malformed or reading fails; readLine drops line terminators, so
	 * the lines are concatenated with no separators, which joins base64 data broken across lines
	 * into one string.
	 */
	protected String getFileData(String baseLocation, String fileLocation) {

		InputStream inputStream;
		BufferedReader bufferedReader;
		String fileData = null;
		String line = null;
		StringBuffer dataBuffer = new StringBuffer();

		try {

			URL modelUrl = new URL(baseLocation + fileLocation);
			inputStream = modelUrl.openConnection().getInputStream();

			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			while ((line = bufferedReader.readLine()) != null) {
				dataBuffer.append(line);
			}

			bufferedReader.close();

			fileData = dataBuffer.toString();

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return fileData;

	}

	/**
	 * For each mapping with a non-blank base64 location, every occurrence of the icon reference is
	 * replaced by that icon's data; icons whose data cannot be loaded stay as plain references.
	 */
	protected String getTransformedSVGforSVG(IconsMappingsManifest mappingsManifest, String svgText) {

		String transformedSVG = svgText;

		ArrayList<IconsMappingsDescriptor> iconsMappings = mappingsManifest.getIconsMappings();

		for (IconsMappingsDescriptor mappingsDescriptor : iconsMappings) {

			String iconImgURL = mappingsDescriptor.getIconImg(), iconBase64URL = mappingsDescriptor.getBase64Location();

			if (iconBase64URL != null && iconBase64URL.trim().length() > 0) {

				String iconBase64Data = iconsMappingsCache.get(iconImgURL);

				if (iconBase64Data == null) {

					iconBase64Data = getFileData(iconsBase64Location, iconBase64URL);

					if (iconBase64Data != null) {
						iconsMappingsCache.put(iconImgURL, iconBase64Data);
					}

				}

				if (iconBase64Data != null) {
					transformedSVG = transformedSVG.replace(iconImgURL, iconBase64Data);
				}

			}

		}

		return transformedSVG;

	}

	protected String getTransformedSVGforPNG(IconsMappingsManifest mappingsManifest, String svgText,
			String localhostPort) {

		String transformedSVG = svgText;
		String iconBaseImgURL = "http://localhost:" + localhostPort + "/visualization/idz/static/";
		StringBuilder sb = new StringBuilder(iconBaseImgURL);

		ArrayList<IconsMappingsDescriptor> iconsMappings = mappingsManifest.getIconsMappings();

		for (IconsMappingsDescriptor mappingsDescriptor : iconsMappings) {

			String iconImgURL = mappingsDescriptor.getIconImg(), iconFullImgURL = sb.append(iconImgURL).toString();

			if (iconFullImgURL != null && iconFullImgURL.trim().length() > 0) {
				transformedSVG = transformedSVG.replace(iconImgURL, iconFullImgURL);
			}

			// The builder is reset so the next icon is not appended onto the previous full URL.
			sb = new StringBuilder(iconBaseImgURL);

		}

		return transformedSVG;

	}

	/**
	 * The regex allows only 1 to 5 digits, which also keeps parseInt from throwing; the range
	 * check then rejects values such as "70000", and null, "" or "80a" return false.
	 */
	private static boolean isPortNumber(String port) {
		if (port == null || !port.matches("[0-9]{1,5}")) {
			return false;
		}
		int value = Integer.parseInt(port);
		return value >= 0 && value <= 65535;
	}

	/**
	 * Parses the JSON manifest with Gson; returns null when the URL is malformed or reading fails.
	 */
	protected IconsMappingsManifest getIconsMappings(String baseLocation, String fileLocation) {

		InputStream inputStream;
		BufferedReader bufferedReader;
		IconsMappingsManifest iconsMappings = null;

		try {

			URL modelUrl = new URL(baseLocation + fileLocation);
			inputStream = modelUrl.openConnection().getInputStream();

			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			iconsMappings = gsonObjectInstance.fromJson(bufferedReader, IconsMappingsManifest.class);

			bufferedReader.close();

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return iconsMappings;

	}

	/**
	 * Batik renders the SVG text to PNG into the chosen file, creating the file first if needed;
	 * try-with-resources closes the stream even when transcoding fails.
	 */
	protected void savePNG(String defaultFilePath, String svgText) throws MalformedURLException {

		StringReader reader = new StringReader(svgText);
		TranscoderInput input = new TranscoderInput(reader);

		if (defaultFilePath != null && defaultFilePath.trim().length() > 0) {

			Path dialogFilePath = new Path(defaultFilePath);

			if (defaultFilePath != null) {

				File file = new File(dialogFilePath.toOSString());

				if (file != null && !file.exists()) {

					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				try (FileOutputStream fos = new FileOutputStream(file)) {

					TranscoderOutput output = new TranscoderOutput(fos);

					PNGTranscoder pngConverter = new PNGTranscoder();
					pngConverter.transcode(input, output);

					fos.flush();
					fos.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (TranscoderException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
