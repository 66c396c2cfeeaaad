/*
 * Adapter that shows one Character per row, in the textLabel TextView of the given layout, with
 * every row tinted in the one color passed in.
 */
package com.brimemex.content_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.R;

public class IndexList extends ArrayAdapter<Character> {
	private Context context;
	private int resource;
	private int color;
	private Character[] alphabets;
	public IndexList(Context context, int resource, int color, Character[] alphabest) {
		super(context, resource, alphabest);
		this.context=context;
		this.resource=resource;
		this.alphabets=alphabest;
		this.color=color;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		TextView textView=null;
		// The TextView is looked up once per inflated row and kept as the view's tag, so recycled
		// rows reuse it without another findViewById.
		if(view==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(resource, parent,false);
			textView=(TextView) view.findViewById(R.id.textLabel);
			view.setTag(textView);
		}
		else{
			textView=(TextView) view.getTag();	
		}
		textView.setText(String.valueOf(alphabets[position]));
		textView.setTextColor(color);
		return view;
	}
}
