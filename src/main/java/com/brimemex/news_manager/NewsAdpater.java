/*
 * List adapter for the news overview: each row shows one NewsProfile's date and decoded title, a
 * "new" badge and a next arrow. Fonts, colors and image names all come from NewsTocBehaviour, and
 * the ArrayAdapter base holds the same list that getView reads by position.
 */
package com.brimemex.news_manager;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.NewsSetBehaviour;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;

import java.util.ArrayList;

public class NewsAdpater extends ArrayAdapter {

	private Context ctx;
	/**
	 * The same list passed to the super constructor, so positions here match the adapter's own
	 * count.
	 */
	private ArrayList<NewsProfile> newsDataNodes;
	private NewsTocBehaviour newsTocBehaviour;

	public NewsAdpater(Context context, int resource,
			ArrayList<NewsProfile> newsDataNodes,
			NewsTocBehaviour newsTocBehaviour) {
		super(context, resource, newsDataNodes);

		this.ctx = context;
		this.newsDataNodes = newsDataNodes;
		this.newsTocBehaviour = newsTocBehaviour;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListRowHolder listRowHolder;
		String mainHDR;

		// The inflater is fetched on every call, but it is used only when a new row must be
		// inflated.
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// New rows get a holder with their four views stored once; recycled rows reuse it from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent,
					false);
			listRowHolder = new ListRowHolder();
			listRowHolder.txtMainlabel = (TextView) convertView
					.findViewById(R.id.txtMainlabelDate);
			listRowHolder.imgNavigator = (ImageView) convertView
					.findViewById(R.id.imgNavigator);
			listRowHolder.txtMainlabel_1 = (TextView) convertView
					.findViewById(R.id.txtMainlabelNews);
			listRowHolder.imgNewIcon = (ImageView) convertView
					.findViewById(R.id.imgNewIcon);
			convertView.setTag(listRowHolder);

		} else {
			listRowHolder = (ListRowHolder) convertView.getTag();
		}

		// Drawable names are resolved to ids in the app package on every bind; a name with no
		// matching drawable gives id 0, and getDrawable then throws Resources.NotFoundException.
		ResourceManager.setDrawable(listRowHolder.imgNewIcon, ctx.getResources()
				.getDrawable(
						ctx.getResources().getIdentifier(
								newsTocBehaviour.getnewsNewImage(), "drawable",
								ctx.getPackageName())));
		ResourceManager.setDrawable(listRowHolder.imgNavigator, ctx.getResources()
				.getDrawable(
						ctx.getResources().getIdentifier(
								newsTocBehaviour.getnewsNextArrowImg(),
								"drawable", ctx.getPackageName())));

		/** Cell new image visibility depends on cell is visited or not */
		if (!newsDataNodes.get(position).isvisited) {
			// INVISIBLE rather than GONE keeps the badge's space, so visited and unvisited rows
			// keep the same layout.
			listRowHolder.imgNewIcon.setVisibility(View.VISIBLE);
		} else {
			listRowHolder.imgNewIcon.setVisibility(View.INVISIBLE);

		}
		/** Cell color initialize */
		convertView.setBackgroundColor(Color.parseColor(newsTocBehaviour
				.gettocListBgColor_hex()));

		/** Displaying news publishing date */
		NewsSetBehaviour.setTextViewBehaviour(listRowHolder.txtMainlabel,
				newsDataNodes.get(position).date,
				newsTocBehaviour.gettocListItemDateFontStyle(),
				newsTocBehaviour.gettocListItemDateFontFamily(),
				newsTocBehaviour.gettocListItemDateFontSize(),
				newsTocBehaviour.gettocListItemTitleFontColor_hex());

		// The title's ##1024, ##1025 and ##1026 tokens become a hyphen, a quote with spaces around
		// it and the U+FFFD character; then Html.fromHtml parses any markup and toString keeps
		// only the plain text.
		mainHDR = Html.fromHtml(newsDataNodes.get(position).title
				.replace("##1024", "-").replace("##1025", " \" ")
				.replace("##1026", "\ufffd")).toString();

		/** Displaying news mainheader */
		NewsSetBehaviour.setTextViewBehaviour(listRowHolder.txtMainlabel_1,
				mainHDR, newsTocBehaviour.gettocListItemTitleFontStyle(),
				newsTocBehaviour.gettocListItemTitleFontFamily(),
				newsTocBehaviour.gettocListItemTitleFontSize(),
				newsTocBehaviour.gettocListItemTitleFontColor_hex());

		return convertView;
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	static class ListRowHolder {
		ImageView imgNavigator;
		ImageView imgNewIcon;
		TextView txtMainlabel;
		TextView txtMainlabel_1;

	}
}
