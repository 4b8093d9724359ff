package com.ibm.visualization.idz.workers;

import java.io.Serializable;

/**
 * POJO holding SVG segments together with their processing state
 * 
 */
public class SegmentContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 marks the index and the total as not yet set, while segmentsProcessed starts at 0.
	 */
	protected int currentSegmentIndex = -1;

	protected int totalSegmentCount = -1;

	protected int segmentsProcessed = 0;

	protected String[] svgSegments = null;

	protected String key = null;

	public SegmentContainer() {

	}

	public SegmentContainer(int currentSegmentIndex, int totalSegmentCount,
			int segmentsProcessed, String[] svgSegments, String key) {
		super();
		this.currentSegmentIndex = currentSegmentIndex;
		this.totalSegmentCount = totalSegmentCount;
		this.segmentsProcessed = segmentsProcessed;
		// The array is stored by reference, not copied, so later changes made by the caller show
		// through this container.
		this.svgSegments = svgSegments;
		this.key = key;
	}

	/**
	 * @return the currentSegmentIndex
	 */
	public int getCurrentSegmentIndex() {
		return currentSegmentIndex;
	}

	/**
	 * @param currentSegmentIndex
	 *            the currentSegmentIndex to set
	 */
	public void setCurrentSegmentIndex(int currentSegmentIndex) {
		this.currentSegmentIndex = currentSegmentIndex;
	}

	/**
	 * @return the totalSegmentCount
	 */
	public int getTotalSegmentCount() {
		return totalSegmentCount;
	}

	/**
	 * @param totalSegmentCount
	 *            the totalSegmentCount to set
	 */
	public void setTotalSegmentCount(int totalSegmentCount) {
		this.totalSegmentCount = totalSegmentCount;
	}

	/**
	 * @return the segmentsProcessed
	 */
	public int getSegmentsProcessed() {
		return segmentsProcessed;
	}

	/**
	 * @param segmentsProcessed
	 *            the segmentsProcessed to set
	 */
	public void setSegmentsProcessed(int segmentsProcessed) {
		this.segmentsProcessed = segmentsProcessed;
	}

	/**
	 * @return the svgSegments
	 */
	public String[] getSvgSegments() {
		// Returns the stored array itself, so changes to its elements alter this container's
		// state.
		return svgSegments;
	}

	/**
	 * @param svgSegments
	 *            the svgSegments to set
	 */
	public void setSvgSegments(String[] svgSegments) {
		this.svgSegments = svgSegments;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	
}
