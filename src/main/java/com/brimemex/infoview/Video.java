/*
 * VideoView subclass that adds no behaviour; its three constructors forward to VideoView, so it
 * can be built in code or inflated from XML.
 */
package com.brimemex.infoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video widget of the video player screen.
 */
public class Video extends VideoView {

	public Video(Context context) {
		super(context);
	}

	public Video(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Video(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
