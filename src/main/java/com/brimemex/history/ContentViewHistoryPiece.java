/*
 * Holds the state of one content-view history entry on top of the type code and links kept by
 * HistoryBase: guideline number, TOC choice, HTML page, vertical scroll offset, request origin,
 * search tag and PDF visibility. HistoryList and HistoryManager compare entries through equals and
 * the HtmlPage and PdfVisible getters. They duplicate entries through clone when an entry is
 * copied to the end of the history.
 */
package com.brimemex.history;

public class ContentViewHistoryPiece extends HistoryBase {

	private int GuidelineNo;
	private int WhichToc;
	private String HtmlPage;
	private int WebviewYScroll;
	private int RequestFrom;
	private String SearchTag;
	private boolean PdfVisible;

	/**
	 * CONTENT and TOOL have the same values as HistoryBase.CONTENT_VIEW_CONTENT and
	 * CONTENT_VIEW_TOOL (124 and 125), so either pair can be used to test a piece's type.
	 */
	public static final int CONTENT = 124;
	public static final int TOOL = 125;

	public static final String GUIDELINE_NO = "GuidelineNo";
	public static final String WHICH_TOC = "WhichToc";
	public static final String REQUEST_FROM = "RequestFrom";
	public static final String HTML_PAGE = "HtmlPage";
	public static final String WEBVIEW_Y_SCROLL = "WebviewYScroll";
	public static final String SEARCH_TAG = "SearchTag";

	/**
	 * Leaves every field at its default (0, null or false). clone uses this constructor and then
	 * fills each field through the setters.
	 */
	public ContentViewHistoryPiece(int type) {
		super(type);
	}

	public ContentViewHistoryPiece(int type, int GuidelineNo, int WhichToc,
			String HtmlPage, int RequestFrom) {
		super(type);
		this.GuidelineNo = GuidelineNo;
		this.WhichToc = WhichToc;
		this.HtmlPage = HtmlPage;
		this.RequestFrom = RequestFrom;
	}

	public ContentViewHistoryPiece(int type, int GuidelineNo, int WhichToc,
			String HtmlPage, int RequestFrom, String SearchTag) {
		super(type);
		this.GuidelineNo = GuidelineNo;
		this.WhichToc = WhichToc;
		this.HtmlPage = HtmlPage;
		this.RequestFrom = RequestFrom;
		this.SearchTag = SearchTag;
	}

	public int getGuidelineNo() {
		return GuidelineNo;
	}

	public void setGuidelineNo(int guidelineNo) {
		GuidelineNo = guidelineNo;
	}

	public int getWhichToc() {
		return WhichToc;
	}

	public void setWhichToc(int whichToc) {
		WhichToc = whichToc;
	}

	public String getHtmlPage() {
		return HtmlPage;
	}

	public void setHtmlPage(String htmlPage) {
		HtmlPage = htmlPage;
	}

	public int getWebviewYScroll() {
		return WebviewYScroll;
	}

	public void setWebviewYScroll(int webviewYScroll) {
		WebviewYScroll = webviewYScroll;
	}

	public boolean isPdfVisible() {
		return PdfVisible;
	}

	public void setPdfVisible(boolean pdfVisible) {
		PdfVisible = pdfVisible;
	}

	/**
	 * super.equals casts o to HistoryBase and compares only type codes; o is cast to this class
	 * only when the types match. RequestFrom, SearchTag and PdfVisible are not part of equality,
	 * and HtmlPage is compared null-safely.
	 */
	@Override
	public boolean equals(Object o) {
		boolean temp = super.equals(o);
		if (temp) {
			ContentViewHistoryPiece o1 = (ContentViewHistoryPiece) o;
			if (this.GuidelineNo == o1.GuidelineNo
					&& this.WhichToc == o1.WhichToc
					&& (this.HtmlPage == null ? o1.HtmlPage == null
							: this.HtmlPage.equals(o1.HtmlPage))
					&& this.WebviewYScroll == o1.WebviewYScroll) {
				temp = true;
			} else {
				temp = false;
			}
		}
		return temp;

	}

	public int getRequestFrom() {
		return RequestFrom;
	}

	public void setRequestFrom(int requestFrom) {
		RequestFrom = requestFrom;
	}

	public String getSearchTag() {
		return SearchTag;
	}

	public void setSearchTag(String searchTag) {
		SearchTag = searchTag;
	}

	/**
	 * A subclass override, so piece.clone() on this class comes here directly and never reaches
	 * the switch in HistoryBase.clone. The copy has the same type and all seven fields, but Next
	 * and Previous are null, so it is unlinked until a list adds it.
	 */
	protected ContentViewHistoryPiece clone() {
		ContentViewHistoryPiece temp = new ContentViewHistoryPiece(
				this.getType());
		temp.setGuidelineNo(GuidelineNo);
		temp.setHtmlPage(HtmlPage);
		temp.setRequestFrom(RequestFrom);
		temp.setSearchTag(SearchTag);
		temp.setWebviewYScroll(WebviewYScroll);
		temp.setWhichToc(WhichToc);
		temp.setPdfVisible(PdfVisible);
		return temp;
	}
}
