/*
 * Builds a bottom tab bar from JSON and relays tab taps to the hosting activity. The constructor
 * reads "bottomBar"."tabBarProfile" into profiles, keeping the array order. createPhonebar
 * inflates one equal-width tab per profile into main_layout and tags each tab with its profile id.
 * A tap highlights that tab and passes its id to Tabbarinterface. The context must be an Activity
 * that implements Tabbarinterface. createPhonebar must run before highLight, which reads
 * main_layout.
 */
package com.brimemex.general_surgery_apocketcards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabbarManager {

	DisplayMetrics displayMetrics;

	Context context;

	private static ViewAnimator viewanimatorMain;

	Activity activity;

	String imagename;

	public View layoutResIdTabbar;

	public LayoutInflater inflaterTabbar;

	public ImageView tab_image;

	int tabwidth;

	int tabspace;

	int imageid;

	Drawable drawable;

	ImageView tabicon;

	public LinearLayout main_layout;

	JSONObject jsonObject;

	int sdk;

	/**
	 * List index i matches JSON array index i and, after createPhonebar, child index i of
	 * main_layout.
	 */
	ArrayList<TabBarProfile> tabbarprofiles = new ArrayList<TabBarProfile>();

	ProgressDialog progressdialog;

	Tabbarinterface tabbarinterface;

	public TabbarManager(Context context, JSONObject jsonObject) {

		this.context = context;

		this.jsonObject = jsonObject;

		// initializeAll reads only context and jsonObject, so it can run before activity is
		// assigned.
		initializeAll();

		activity = (Activity) context;

		// Throws ClassCastException if the activity does not implement Tabbarinterface.
		tabbarinterface = (Tabbarinterface) activity;
	}

	public void initializeAll() {

		displayMetrics = context.getResources().getDisplayMetrics();

		try {

			JSONObject bottombar = jsonObject.getJSONObject("bottomBar");

			JSONArray tabbarprofilesObj = bottombar.getJSONArray("tabBarProfile");

			for (int i = 0; i < tabbarprofilesObj.length(); i++) {

				JSONObject tabbarProfile = tabbarprofilesObj.getJSONObject(i);

				// A missing "id" or "image" ends the loop there; profiles already added are kept.
				tabbarprofiles.add(i, new TabBarProfile(tabbarProfile.getString("id"),
						tabbarProfile.getString("image")));

			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}

		

	}

	public static boolean isTablet(Context context) {
		// Masking isolates the size bits; both large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void highLight(Object ob) {

		

		// Loops over the profile count and expects main_layout to hold at least that many
		// children.
		for (int j = 0; j < tabbarprofiles.size(); j++) {
			// Tags are compared by reference; the click handler passes the very tag object set on
			// the child, so its own tab matches.
			if (main_layout.getChildAt(j).getTag() == ob) {
				main_layout
						.getChildAt(j)
						.setBackgroundResource(
								R.drawable.esc_tab_bar_sel_background);
				
			} else {
				main_layout.getChildAt(j).setBackgroundResource(
						R.drawable.esc_tab_bar_background);
			}
		}
	}

	@SuppressLint("NewApi")
	public void createPhonebar() {

		try {
			main_layout = (LinearLayout) activity
					.findViewById(R.id.main_layout);

			// Clearing first lets repeated calls rebuild the bar without duplicate tabs.
			main_layout.removeAllViews();

			int width = displayMetrics.widthPixels;

			// Screen width is split evenly, e.g. 1080 px over 4 profiles gives 270 px each; an
			// empty list divides by zero, and the catch below logs it.
			int layoutwidth = width / tabbarprofiles.size();

			

			for (int i = 0; i < tabbarprofiles.size(); i++) {

				String id = tabbarprofiles.get(i).id;

				String currentimage = tabbarprofiles.get(i).image;

				// A final copy of the index lets the listener find its own tab later.
				final int tabitemfortag = i;

				inflaterTabbar = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				layoutResIdTabbar = inflaterTabbar.inflate(
						R.layout.tabbar, null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				params.width = layoutwidth;

				// Fixed at 70 pixels, overriding the MATCH_PARENT height set above.
				params.height = 70;

				if (i == 0) {

					params.setMargins(0, 0, 0, 0);

				} else {

					// Each tab after the first gets a 1 px left gap, so the row is n-1 px wider
					// than the screen.
					params.setMargins(1, 0, 0, 0);
				}
				tabicon = (ImageView) layoutResIdTabbar
						.findViewById(R.id.tab_image);

				// The older setBackgroundDrawable is used when sdk is below Jelly Bean, since
				// setBackground only exists from that level on.
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {

					tabicon.setBackgroundDrawable(
							ImageGenerator.generateImage(context, currentimage));

				} else {

					tabicon.setBackground(
							ImageGenerator.generateImage(context, currentimage));

				}
				main_layout.addView(layoutResIdTabbar, params);

				// Index i addresses the tab just added, because the layout was emptied and tabs
				// are added in order.
				main_layout.getChildAt(i).setTag(id);

				main_layout.getChildAt(i).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Highlight happens before the activity is notified, so the bar
								// already shows the new selection.
								highLight(main_layout
										.getChildAt(tabitemfortag).getTag());
								tabbarinterface.tabbaritemclicked(main_layout
										.getChildAt(tabitemfortag).getTag()
										.toString());

							}
						});
			}
		} catch (Exception e) {

			// Any exception stops the build, leaving the tabs created so far in place.
			LogCatManager.printLog(e);
		}

	}

}
