/*
 * A translucent black panel with centred white text that lays itself over the current activity's
 * content. The constructor only creates the TextView. The first show() builds the layout and
 * attaches the panel to the last child of the activity's content frame. Later show() calls just
 * make it visible again. dismiss() hides it with GONE but leaves it attached, so the same view is
 * reused. setTextSize and setTextGravity act on the TextView before or after it is shown.
 */
package com.brimemex.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.graphics.ResourceManager;

/**
 * to make a customizable toast object
 * @remark
 *			<pre>fires toast like dialogs above the current activity content</pre>
 */
public class FlavouredToast extends RelativeLayout {
	private TextView textView;
	private Activity context;
	/**
	 * Set only by make(). It keeps show() from adding this view a second time, which would fail
	 * because it already has a parent.
	 */
	private boolean initialized;

	public FlavouredToast(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		textView = new TextView(context);
	}

	private void make() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Converts 5 dp to pixels. For example, at density 2.0 this gives a 10 px margin around
		// the text.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		param.setMargins(margin, margin, margin, margin);
		this.addView(textView, param);
		Drawable d = ResourceManager.createRectangleShape(new int[] { Color.parseColor("#000000") }, null, 15);
		ResourceManager.setDrawable(this, d);
		this.setAlpha((float) 0.7);
		ViewGroup group = (ViewGroup) this.context.findViewById(android.R.id.content);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.CENTER_IN_PARENT);
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// Raw pixels, not dp. A 1080 px wide screen gives a 980 px wide panel.
		param1.width = display.widthPixels - 100;
		this.setGravity(Gravity.CENTER);
		// The last child of the content frame must be a ViewGroup, or the cast fails.
		// CENTER_IN_PARENT only takes effect if that child is a RelativeLayout.
		ViewGroup container = (ViewGroup) group.getChildAt(group.getChildCount() - 1);
		container.addView(this, param1);
		this.bringToFront();
		textView.setTextColor(Color.WHITE);
		initialized = true;
	}

	public void setTextSize(int size) {
		textView.setTextSize(size);
	}

	public void show(String text) {
		textView.setText(text);
		// The text is set first, so the very first show() already displays it.
		if (!initialized) {
			make();
		} else this.setVisibility(View.VISIBLE);
	}

	public void setTextGravity(int Gravity) {
		textView.setGravity(Gravity);
	}

	public void dismiss() {
		this.setVisibility(View.GONE);
	}
}
