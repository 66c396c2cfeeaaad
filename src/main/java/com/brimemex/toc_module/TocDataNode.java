package com.brimemex.toc_module;

import android.graphics.Bitmap;

import com.brimemex.guideline_toc.TreeView;
import com.brimemex.notes_bookmarks.ColorConfiguration;

import java.util.ArrayList;

/**
 * Mutable holder for one table of contents node. All fields are public, so the accessors below and
 * direct field access read and write the same state. Most fields have no accessor and are set
 * directly.
 */
public class TocDataNode {
	
	public int nodeType; // Folder or Guideline node.
	public int isFolder;
	public int guidelineStaticNo; // Static number of the guideline.
	public String guidelineLiteraturePage;
	public boolean isloggedGLDownload;
	public boolean isdownlodedonstartup;
	public boolean isdownloaded; // Any Node downloaded or not.
	public boolean isselected; // Selected or not.
	public String guidelineName; // The name of the guideline.
	public String abbguidelineName; // The abbreviated name of guideline.
	public ArrayList<String> gsContent; // The GSContent of guideline.
	public ArrayList<String> gsContentTargets; // The target name of headers in GSContent of the guideline.
	public int toolStaticNo; // Static number of the tool.
	public int interactiveToolIndex; // Index Number of interactive tools.
	public int slaveToolStaticNo;
	public int guidelineNo; // The guideline reference number in tool if any.
	public String guidelineServerLogIndentifier;
	public String toolName; // The Name of the tool.
	public boolean isblocked; // If tool is blocked.
	public int interactiveType; // The type of interactive tool.
	public boolean isToolPDFAvailable; // If the interactive tool PDF is available.
	public int toolDrawable; // Sticker Drawable
	public String toolHtml; // Location of html file inside applications.
	public TreeView chapterTreeView;
	public ColorConfiguration colorList; // Color configurations.
	public int permanentglStickerColor; // The color index for each Sticker.
	public String folderConfiguration;
	public int[] glTextSize;
	public String[] glItemNavigationColor;
	public int[] glDisabledColor;
	public Bitmap glBitmap;
	public int glDrawable;
	
	public int getInteractiveToolIndex() {
		return interactiveToolIndex;
	}

	public void setInteractiveToolIndex(int interactiveToolIndex) {
		this.interactiveToolIndex = interactiveToolIndex;
	}


	public String getGuidelineLiteraturePage() {
		return guidelineLiteraturePage;
	}

	/**
	 * No setter here, so this stays null until the public field is assigned.
	 */
	public String getGuidelineServerLogIndentifier() {
		return guidelineServerLogIndentifier;
	}


	public String getGuidelineName() {
		return guidelineName;
	}

	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}

	public int getGuidelineStaticNo() {
		return guidelineStaticNo;
	}

	public void setGuidelineStaticNo(int guidelineStaticNo) {
		this.guidelineStaticNo = guidelineStaticNo;
	}

	/**
	 * Returns guidelineName, the same value as getGuidelineName.
	 */
	public String getGreatGrandpa() {
		return this.guidelineName;
	}
	
	public void setToolHtml(String toolHtml) {
		this.toolHtml = toolHtml;
	}

	public String getToolHtml() {
		return toolHtml;
	}

	public boolean isIsdownloaded() {
		return isdownloaded;
	}

	public void setIsdownloaded(boolean isdownloaded) {
		this.isdownloaded = isdownloaded;
	}


	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public int gettoolStaticNo() {
		return toolStaticNo;
	}

	public void settoolStaticNo(int toolStaticNo) {
		this.toolStaticNo = toolStaticNo;
	}

	public int getToolDrawable() {
		return toolDrawable;
	}

	public void setToolDrawable(int toolDrawable) {
		this.toolDrawable = toolDrawable;
	}

	/**
	 * Stores into glBitmap, not toolDrawable; the int drawable is left unchanged.
	 */
	public void setToolDrawableBitmap(Bitmap toolDrawable) {
		this.glBitmap = toolDrawable;
	}

	/**
	 * There is no matching getter; read isToolPDFAvailable directly.
	 */
	public void setToolPDFAvailable(boolean isToolPDFAvailable) {
		this.isToolPDFAvailable = isToolPDFAvailable;
	}

}
