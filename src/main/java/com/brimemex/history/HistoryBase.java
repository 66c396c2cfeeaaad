/*
 * Base node for every history entry: an integer type code plus public Next and Previous links that
 * HistoryList uses to chain pieces between its HEAD and TAIL sentinels. The type code picks the
 * display name in toString, the whole equality test in equals, and the subclass that clone
 * delegates to. A piece's type must therefore agree with its runtime class, because clone here and
 * the code in HistoryList and HistoryManager cast on the type alone.
 */
package com.brimemex.history;

/**
 * 
 * The super class for all having public class variables and public
 * methods
 * 
 */
public class HistoryBase {

	public final static int HOME_SCREEN = 100;
	public final static int TOC_CONTENT = 101;
	public final static int TOC_TOOL = 102;
	public final static int SEARCH_INDEX = 103;
	public final static int SEARCH_FULL_TEXT = 104;
	public final static int NOTES_CONTENT = 105;
	public final static int NOTES_TOOL = 106;
	public final static int BOOKMARKS_CONTENT = 107;
	public final static int BOOLMARKS_TOOL = 108;
	public final static int INFO_VIEW = 109;
	public final static int INFO_VIEW_SETTING = 110;
	public final static int INFO_VIEW_IMPRESSUM = 111;
	public final static int INFO_VIEW_HOWTOUSE_VIDEO = 112;
	public final static int INFO_VIEW_HOWTOUSE_TUTORIAL = 113;
	public final static int INFO_VIEW_SUPPORT = 114;
	public final static int INGO_VIEW_CLIENT_WEBSITE = 115;
	public final static int INFO_VIEW_FEEDBACK = 116;
	public final static int INFO_VIEW_RECOMMENDATION = 117;
	public final static int INFO_VIEW_RATE = 118;
	public final static int INFO_VIEW_BBI_TOOLS = 119;
	public final static int INFO_VIEW_IMPRESSUM_TOC = 120;
	public final static int INFO_VIEW_MULTI_PAGE_IMPRESSUM = 121;

	/**
	 * HistoryList gives these two types to its head and tail sentinel nodes.
	 */
	public final static int HEAD = 122;
	public final static int TAIL = 123;

	/**
	 * Same values as ContentViewHistoryPiece.CONTENT and TOOL.
	 */
	public final static int CONTENT_VIEW_CONTENT = 124;
	public final static int CONTENT_VIEW_TOOL = 125;
	public final static int SEARCH = 126;
	public final static int TOC = 127;
	public final static int NOTES_BOOKMARKS = 128;
	public final static int INFO_VIEW_HOWTOUSE = 129;
	public final static int CONTENT_VIEW = 130;
	public final static int INFO_VIEW_USER_GUIDE = 131;
	public final static int INFO_VIEW_GLOSSAR = 132;
	public final static int INFO_VIEW_MEMBER = 133;
	public final static int INFO_VIEW_CALENDAR = 134;
	public final static int INFO_VIEW_NEWS_TOOL = 135;
	public final static int PRODUCT_PAGE = 136;
	public final static int LOGIN_PAGE = 137;

	private int Type;
	/**
	 * Public so HistoryList and HistoryManager can relink nodes directly. Both are null until the
	 * piece is linked into a list.
	 */
	public HistoryBase Next;
	public HistoryBase Previous;

	public HistoryBase(int type) {
		Type = type;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * Codes without a case, such as PRODUCT_PAGE (136) or INFO_VIEW_SETTING (110), all yield
	 * "Default". HistoryManager puts this string into RepeatedEntryException.
	 */
	@Override
	public String toString() {
		String temp;
		switch (Type) {
		case HOME_SCREEN:
			temp = "Homescreen";
			break;
		case TOC_CONTENT:
			temp = "Toc_Content";
			break;
		case TOC_TOOL:
			temp = "Toc_Tool";
			break;
		case SEARCH_INDEX:
			temp = "Search_Index";
			break;
		case SEARCH_FULL_TEXT:
			temp = "Search_Full_Text";
			break;
		case NOTES_CONTENT:
			temp = "Notes_Content";
			break;
		case NOTES_TOOL:
			temp = "Notes_Tool";
			break;
		case BOOKMARKS_CONTENT:
			temp = "Bookmarks_content";
			break;
		case BOOLMARKS_TOOL:
			temp = "Bookmarks_tool";
			break;
		case INFO_VIEW:
			temp = "Info_View";
			break;
		case HEAD:
			temp = "Head";
			break;
		case TAIL:
			temp = "Tail";
			break;
		case CONTENT_VIEW_CONTENT:
			temp = "ContentView_Content";
			break;
		case CONTENT_VIEW_TOOL:
			temp = "ContentView_Tool";
			break;
		case INFO_VIEW_GLOSSAR:
			temp = "Glossar";
			break;
		case INFO_VIEW_MEMBER:
			temp = "Member";
			break;
		case INFO_VIEW_CALENDAR:
			temp = "Calendar";
			break;
		case INFO_VIEW_NEWS_TOOL:
			temp = "News Tool";
			break;
		default:
			temp = "Default";
			break;
		}
		return temp;
	}

	/**
	 * Only the type code decides equality, so any two HOME_SCREEN pieces are equal. o is cast
	 * without an instanceof check.
	 */
	@Override
	public boolean equals(Object o) {
		HistoryBase o1 = (HistoryBase) o;
		boolean temp;
		if (o1.getType() == this.Type) {
			temp = true;
		} else {
			temp = false;
		}
		return temp;
	}

	/**
	 * Reached only for runtime classes that do not override clone. A matching case casts this
	 * object to the subclass and calls its clone. Types with no case, such as HEAD, TAIL,
	 * PRODUCT_PAGE or INFO_VIEW_GLOSSAR, return this same object rather than a copy.
	 */
	protected HistoryBase clone() {
		HistoryBase temp = this;
		switch (this.Type) {
		case HOME_SCREEN:
			temp = ((HomeScreenHistoryPiece) temp).clone();
			break;
		case TOC_CONTENT:
		case TOC_TOOL:
			temp = ((TocHistoryPiece) temp).clone();
			break;
		case SEARCH_INDEX:
		case SEARCH_FULL_TEXT:
			temp = ((SearchHistoryPiece) temp).clone();
			break;
		case NOTES_CONTENT:
		case NOTES_TOOL:
		case BOOKMARKS_CONTENT:
		case BOOLMARKS_TOOL:
			temp = ((NotesBookmarksHistoryPiece) temp).clone();
			break;
		case INFO_VIEW:
			temp = ((InfoviewHistoryPiece) temp).clone();
			break;
		case CONTENT_VIEW_CONTENT:
		case CONTENT_VIEW_TOOL:
			temp = ((ContentViewHistoryPiece) temp).clone();
			break;

		}
		return temp;
	}
}
