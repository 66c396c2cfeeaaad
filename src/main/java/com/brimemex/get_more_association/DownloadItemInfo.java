/*
 * Serializable holder for one guideline download item: name, number, path and state.
 */
package com.brimemex.get_more_association;

import java.io.Serializable;

public class DownloadItemInfo implements Serializable {
	public String guidelineName;
	public int guidelineNo;
	String onlineDataDownloadPath;
	public int downloaded_state;
}
