/*
 * Applies text and font settings, such as those loaded by NewsContentBehaviour, to a TextView in
 * one static call.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.TextView;

public class NewsSetBehaviour {

	public NewsSetBehaviour() {
	}

	/**
	 * The text is parsed as HTML. FontSize must parse as a float and FontColor as a colour, or
	 * this throws. FontStyle "bold" or "italic", in any case, picks that style; any other value
	 * gives normal.
	 */
	public static void setTextViewBehaviour(TextView tv,String text,String FontStyle,String FontFamily,String FontSize,String FontColor)
	{
		tv.setText(Html.fromHtml(text));
		tv.setTextSize(Float.parseFloat(FontSize));
		tv.setTextColor(Color.parseColor(FontColor));
		if(FontStyle.equalsIgnoreCase("bold"))
		{
			tv.setTypeface(Typeface.create(FontFamily,Typeface.BOLD));
		}
		else if(FontStyle.equalsIgnoreCase("italic"))
		{
			tv.setTypeface(Typeface.create(FontFamily,Typeface.ITALIC));
		}
		else
		{
			tv.setTypeface(Typeface.create(FontFamily, Typeface.NORMAL));
		}
	}
	

}
