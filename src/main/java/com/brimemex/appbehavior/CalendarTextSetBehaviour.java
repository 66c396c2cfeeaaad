/*
 * Styles a TextView from string settings: HTML-rendered text, a numeric size, a parseable colour
 * and a bold, italic or normal typeface.
 */
package com.brimemex.appbehavior;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.TextView;

public class CalendarTextSetBehaviour {
	
	public static void setTextViewBehaviour(TextView tv, String text, String FontStyle,String FontFamily, String FontSize, String FontColor){
		tv.setText(Html.fromHtml(text));
		// FontSize must parse as a float, or a NumberFormatException is thrown. setTextSize uses
		// scaled pixels by default.
		tv.setTextSize(Float.parseFloat(FontSize));
		tv.setTextColor(Color.parseColor(FontColor));
		// Style is matched ignoring case, and any value other than "bold" or "italic" falls to
		// normal. A null FontStyle throws NullPointerException.
		if(FontStyle.equalsIgnoreCase("bold"))
		{
			tv.setTypeface(Typeface.create(FontFamily, Typeface.BOLD));
		}
		else if(FontStyle.equalsIgnoreCase("italic"))
		{
			tv.setTypeface(Typeface.create(FontFamily, Typeface.ITALIC));
		}
		else
		{
			tv.setTypeface(Typeface.create(FontFamily, Typeface.NORMAL));			
		}
		
	}

}
