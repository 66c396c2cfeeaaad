/*
 * Adapts a list of imprint nodes to rows that each show one chapter name, with the text color and
 * gradient background taken from that node. Each row's tag keeps its TextView and its current
 * node, so ImprintToc can read the tapped node from the row view.
 */
package com.brimemex.multiPageImprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.toclib.TreeViewNode;

import java.util.ArrayList;

public class TocAdapter extends BaseAdapter {

	/**
	 * Held as given; the adapter does not copy it, and it may be null.
	 */
	private ArrayList<ImprintNode> list;
	Context context;

	public TocAdapter(Context ctx, ArrayList<ImprintNode> list) {
		this.context = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public ImprintNode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell items apart; click handling uses the row's
		// tag instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TocItemTag tag;
		// New row views get a tag created once; recycled views reuse their tag and skip the view
		// lookup.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_toc_item, parent,
					false);

			tag = new TocItemTag();
			tag.textView = (TextView) convertView.findViewById(R.id.txtChapter);
			convertView.setTag(tag);

		} else {
			tag = (TocItemTag) convertView.getTag();
		}

		// Colors are applied on every call, so a recycled row shows the colors of its new item.
		ResourceManager.setDrawable(
				convertView,
				ResourceManager.createGradientDrawable(getItem(position)
						.getCellBackgroundColor()));

		tag.textView.setTextColor(getItem(position).getCellTextColor());
		tag.textView.setText(getItem(position).getNameTree());
		// Refreshed on every bind so the tag of a recycled row points to its current item, the one
		// ImprintToc passes on when the row is tapped.
		tag.node = getItem(position);

		return convertView;
	}

	/**
	 * Per-row holder: the chapter TextView plus the node the row currently shows.
	 */
	public class TocItemTag {
		TextView textView;
		TreeViewNode node;
	}
}
