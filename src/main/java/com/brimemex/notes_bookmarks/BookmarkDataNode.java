/*
 * Plain holder of public, mutable fields for one entry of the notes or bookmarks list: guideline
 * name and number, string lists of bookmarks, notes and chapters, tool fields, and text colour,
 * font and background settings. BookmarksManager and NotesManager pass lists of these to the list
 * adapters.
 */
package com.brimemex.notes_bookmarks;

import java.util.ArrayList;

/**
 * Bookmark data model
 *
 */
public class BookmarkDataNode {

	public String guidelineName;
	public int guidelineNo;
	public int childtxtColor;
	public int parenttxtColor;
	public ArrayList<String> bookmarks;
	public ArrayList<String> notes;
	public ArrayList<String> bookmarkChaps;
	public int toolno;
	public String toolhtmlno;
	public String toolhtmlname;
	public String toolnoteText;
	public int stickercolor;
	public int nodetype;
	public ArrayList<Integer> delStatus;
	public int delGroup;
	public String childFontFamily;
	public int childFontSize;
	public int parentFontSize;
	public String parentFontFamily;
	public int parentItemNavigationColor;
	public int childItemNavigationColor;
	public int childBgDrawble,parentBgDrawble;

}
