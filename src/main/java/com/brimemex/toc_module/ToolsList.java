/*
 * Turns a list of TocDataNode tools into rows styled from a ToolInfoProfile, always using its
 * level 1 entries for text color, text size and background. getView reuses rows through a holder
 * and sets the tool name as HTML in bold. It hides the sticker, shows a right arrow, and picks the
 * row icon from the node's interactiveType.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.R;

import java.util.ArrayList;

public class ToolsList extends ArrayAdapter {
	private final Context ctx;
	private final ArrayList<TocDataNode> itools;
	/**
	 * getView reads index 1 of this profile's arrays, which are null if its file failed to load,
	 * so a failed load makes getView throw.
	 */
	private final ToolInfoProfile toolInfoProfile;

	public ToolsList(Context context, int textViewResourceId,
			ArrayList<TocDataNode> tools, ToolInfoProfile toolInfoProfile) {
		super(context, textViewResourceId, tools);
		this.ctx = context;
		this.itools = tools;
		this.toolInfoProfile = toolInfoProfile;
	}

	static class ListRowHolder {
		TextView txtMainlabel, txtChaptername;
		ImageView imgNavigator;
		Button btnStickerColor;
		ImageView imgTocIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder list;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tools_first_list_item,
					parent, false);
			list = new ListRowHolder();
			list.txtMainlabel = (TextView) convertView
					.findViewById(R.id.txtChapter);
			list.imgNavigator = (ImageView) convertView
					.findViewById(R.id.imgNavigator);
			list.imgTocIcon = (ImageView) convertView
					.findViewById(R.id.imgGLTocIcon);
			list.btnStickerColor = (Button) convertView
					.findViewById(R.id.btnStickerColor);
			convertView.setTag(list);
		} else {
			list = (ListRowHolder) convertView.getTag();
		}

		// The name is parsed as HTML. setTextSize with a plain number uses scaled pixels, so the
		// font-size value is read as sp.
		list.txtMainlabel.setText(Html.fromHtml(itools.get(position).getToolName()));
		list.txtMainlabel.setTextColor(toolInfoProfile.textColor[1]);
		list.txtMainlabel.setTextSize(toolInfoProfile.textSize[1]);
		list.txtMainlabel.setTypeface(Typeface.create("",
				Typeface.BOLD));

		list.btnStickerColor.setVisibility(View.INVISIBLE);
		list.imgNavigator.setImageResource(R.drawable.right_blue);
		convertView.setBackgroundColor(toolInfoProfile.bgColor[1]);
		// 0 shows int_algo, 1 int_calc and 2 int_score; any other value sets nothing, so a reused
		// row keeps its earlier icon.
		switch (itools.get(position).interactiveType) {		
		case 0:
			list.imgTocIcon.setImageResource(R.drawable.int_algo);
			break;
		case 1:
			list.imgTocIcon.setImageResource(R.drawable.int_calc);
			break;
		case 2:
			list.imgTocIcon.setImageResource(R.drawable.int_score);
			break;
		default:
			break; 
		}
		return convertView;
	}

}
