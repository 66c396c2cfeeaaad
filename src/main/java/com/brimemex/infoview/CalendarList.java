/*
 * Binds one CalendarListItem to each row. getView inflates the layout only for new rows and caches
 * its views in a ListRowHolder tag. On every bind it restyles each field through
 * CalendarTextSetBehaviour, using the style, family, size and colour strings the behaviour object
 * gives for that field. Visibility and listeners are set in both branches, so a recycled row never
 * keeps the state of the event it showed before. Link taps are passed back with the row position
 * and URL.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.appbehavior.CalendarTextSetBehaviour;
import com.brimemex.appbehavior.CalendarTocBehaviour;
import com.brimemex.general_surgery_apocketcards.R;

import java.util.ArrayList;

/**
 * Rows of the event calendar, styled from CalendarTocBehaviour. The month header (llHeader) is
 * shown on the first event of each month (mode 1); a tap on the web link goes to the listener.
 */
public class CalendarList extends ArrayAdapter<CalendarListItem> {

	public interface linkClickedListener {
		/**
		 * whichPlace is the adapter position of the tapped row; clickedLinkUrl is that event's
		 * website string.
		 */
		public void linkClicked(int whichPlace, String clickedLinkUrl);
	}

	private Context ctx;
	private linkClickedListener listener;
	private int layout;
	/**
	 * getView reads events from this field by position, not through the adapter's getItem.
	 */
	private ArrayList<CalendarListItem> items;
	private CalendarTocBehaviour behaviour;

	public CalendarList(Context ctx, linkClickedListener listener, int layout,
			ArrayList<CalendarListItem> items, CalendarTocBehaviour behaviour) {
		super(ctx, layout, items);
		this.ctx = ctx;
		this.listener = listener;
		this.layout = layout;
		this.items = items;
		this.behaviour = behaviour;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListRowHolder holder;
		// Inflation and findViewById run only for new rows; recycled rows take their holder from
		// the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the ListView attaches rows itself; true would make
			// inflate add the row to the parent.
			convertView = inflater.inflate(layout, parent, false);
			holder = new ListRowHolder();
			holder.header = convertView.findViewById(R.id.llHeader);
			holder.startMonth = (TextView) convertView.findViewById(R.id.startMonth);
			holder.startYear = (TextView) convertView.findViewById(R.id.startYear);
			holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
			holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.endDate = (TextView) convertView.findViewById(R.id.endDate);
			holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
			holder.endMonth = (TextView) convertView.findViewById(R.id.endMonth);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.message);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.weblink = (TextView) convertView.findViewById(R.id.weblink);
			// The underline is ORed into the current paint flags so the others are kept, and it is
			// done once at inflation, not on every bind.
			holder.weblink.setPaintFlags(holder.weblink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ListRowHolder) convertView.getTag();
		}

		final CalendarListItem item = items.get(position);
		// Set on every bind. parseColor needs #RRGGBB or #AARRGGBB, so a short form such as "#FFF"
		// throws IllegalArgumentException.
		convertView.setBackgroundColor(Color.parseColor(behaviour.gettocListBgColor_hex()));

		// A recycled row may come from another month, so the header is set both ways.
		if (item.mode == 1) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setBackgroundColor(Color.parseColor(behaviour.geteventMonthYearBarBgColor_hex()));
			setText(holder.startMonth, item.start_month, behaviour.geteventMonthYearFontStyle(),
					behaviour.geteventMonthYearFontFamily(), behaviour.geteventMonthYearFontSize(),
					behaviour.geteventMonthYearFontColor_hex());
			setText(holder.startYear, item.start_year, behaviour.geteventMonthYearFontStyle(),
					behaviour.geteventMonthYearFontFamily(), behaviour.geteventMonthYearFontSize(),
					behaviour.geteventMonthYearFontColor_hex());
		} else {
			// Any mode other than 1 hides the header; its month and year views keep old text but
			// are not seen.
			holder.header.setVisibility(View.GONE);
		}

		setText(holder.startDate, item.start_date, behaviour.getstartDateFontStyle(),
				behaviour.getstartDateFontFamily(), behaviour.getstartDateFontSize(),
				behaviour.getstartDateFontColor_hex());
		setText(holder.startTime, item.start_time, behaviour.getstartTimeFontStyle(),
				behaviour.getstartTimeFontFamily(), behaviour.getstartTimeFontSize(),
				behaviour.getstartTimeFontColor_hex());
		setText(holder.endDate, item.end_date, behaviour.getendDateFontStyle(),
				behaviour.getendDateFontFamily(), behaviour.getendDateFontSize(),
				behaviour.getendDateFontColor_hex());
		setText(holder.endTime, item.end_time, behaviour.getendTimeFontStyle(),
				behaviour.getendTimeFontFamily(), behaviour.getendTimeFontSize(),
				behaviour.getendTimeFontColor_hex());
		// The end side shows the short month name, while the header uses the full start_month.
		setText(holder.endMonth, item.end_short_month, behaviour.getendMonthFontStyle(),
				behaviour.getendMonthFontFamily(), behaviour.getendMonthFontSize(),
				behaviour.getendMonthFontColor_hex());
		setText(holder.title, item.title, behaviour.geteventTitleFontStyle(),
				behaviour.geteventTitleFontFamily(), behaviour.geteventTitleFontSize(),
				behaviour.geteventTitleFontColor_hex());
		setText(holder.content, item.content, behaviour.geteventContentFontStyle(),
				behaviour.geteventContentFontFamily(), behaviour.geteventContentFontSize(),
				behaviour.geteventContentFontColor_hex());
		setText(holder.place, item.place, behaviour.geteventPlaceFontStyle(),
				behaviour.geteventPlaceFontFamily(), behaviour.geteventPlaceFontSize(),
				behaviour.geteventPlaceFontColor_hex());

		// website must not be null; an empty string hides the link.
		if (item.website.length() == 0) {
			holder.weblink.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from calling back with an earlier event's
			// URL.
			holder.weblink.setOnClickListener(null);
		} else {
			holder.weblink.setVisibility(View.VISIBLE);
			// The link is styled with the event-content settings.
			setText(holder.weblink, item.website, behaviour.geteventContentFontStyle(),
					behaviour.geteventContentFontFamily(), behaviour.geteventContentFontSize(),
					behaviour.geteventContentFontColor_hex());
			// A new listener is made on each bind and captures this row's position and item; both
			// are final so the anonymous class can capture them.
			holder.weblink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.linkClicked(position, item.website);
				}
			});
		}
		return convertView;
	}

	private void setText(TextView tv, String text, String style, String family,
			String size, String color) {
		// Thin forward so each call above only lists the values for its own field.
		CalendarTextSetBehaviour.setTextViewBehaviour(tv, text, style, family, size, color);
	}

	/**
	 * Being static, a holder keeps no reference to the adapter.
	 */
	static class ListRowHolder {
		View header;
		TextView startMonth;
		TextView startYear;
		TextView startDate;
		TextView startTime;
		TextView endDate;
		TextView endTime;
		TextView endMonth;
		TextView title;
		TextView content;
		TextView place;
		TextView weblink;
	}
}
