/*
 * Flat record with public, mutable fields, filled by one constructor call in the parameter order
 * shown. CalendarList reads the fields directly.
 */
package com.brimemex.infoview;

/**
 * One event of the calendar list. Day numbers are two digits, months are names from the behaviour
 * file; mode 1 marks the first event of a new month (the row shows the month header).
 */
public class CalendarListItem {
	public String id;
	public String start_date;
	public String end_date;
	public String start_time;
	public String end_time;
	public String start_month;
	public String end_month;
	/**
	 * The row's end side shows this short form; the header uses start_month and start_year.
	 */
	public String end_short_month;
	public String start_year;
	public String end_year;
	public String title;
	public String place;
	public String content;
	/**
	 * CalendarList hides the link when this is an empty string.
	 */
	public String website;
	/**
	 * Any value other than 1 is treated as a row with no month header.
	 */
	public int mode;

	public CalendarListItem(String id, String start_date, String end_date,
			String start_time, String end_time, String start_month,
			String end_month, String end_short_month, String start_year,
			String end_year, String title, String place, String content,
			String website, int mode) {
		this.id = id;
		this.start_date = start_date;
		this.end_date = end_date;
		this.start_time = start_time;
		this.end_time = end_time;
		this.start_month = start_month;
		this.end_month = end_month;
		this.end_short_month = end_short_month;
		this.start_year = start_year;
		this.end_year = end_year;
		this.title = title;
		this.place = place;
		this.content = content;
		this.website = website;
		this.mode = mode;
	}
}
