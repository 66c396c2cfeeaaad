/*
 * Plain holder for one news item: public fields set once by the constructor, plus a title getter
 * and a content setter so the text can be replaced after construction.
 */
package com.brimemex.news_manager;

/**
 * One news item of the news tool. type "1" files notes/bookmarks of the item under category "3",
 * any other type under "4"; isvisited is kept in the news database.
 */
public class NewsProfile {
	public String id;
	public String date;
	public String title;
	public String content;
	public String type;
	public boolean isvisited;

	public NewsProfile(String id, String date, String title, String content,
			String type, boolean isvisited) {
		this.id = id;
		this.date = date;
		this.title = title;
		this.content = content;
		this.type = type;
		this.isvisited = isvisited;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
