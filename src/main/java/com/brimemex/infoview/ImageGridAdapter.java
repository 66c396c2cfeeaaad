/*
 * Grid adapter that shows one image for each HowToUseProfile in the list it is given. The
 * constructor calls `setSizes`, which reads the screen density and picks the drawable folder name
 * (`hdpi`, `xhdpi` or `xxhdpi`). `getView` uses that folder to generate each tile's bitmap. Rows
 * reuse recycled views through a ListRowHolder kept in the view tag.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.ImageGenerator;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter
{
	private LinearLayout.LayoutParams	params;
	private Display				display;
	public DisplayMetrics		dispMetrics;
	/**
	 * `hdpi` holds until `setSizes` runs, and it is also the result for medium, high and unlisted
	 * densities.
	 */
	String						densityFolder	= "hdpi";
	private Context				context;
	ArrayList<HowToUseProfile>	howtouseprofile;
	Activity					activity;
	public ImageGridAdapter(Activity activityy, Context applicationContex, int layoutResourceId, ArrayList<HowToUseProfile> list)
	{
		this.context = applicationContex;
		this.howtouseprofile = list;
		this.activity = activityy;
		// Must come after `activity` is assigned, because `setSizes` reads the window manager from
		// it.
		setSizes();
	}

	@Override
	public int getCount()
	{
		return howtouseprofile.size();
	}

	@Override
	public Object getItem(int position)
	{
		return howtouseprofile.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0; the profile id is kept in the row holder instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ListRowHolder listRowHolder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view gets a holder stored in its tag; a recycled view gets its holder back from
		// the tag, skipping `findViewById`.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_how_to_use_grid_item, parent, false);
			listRowHolder = new ListRowHolder();
			listRowHolder.imageView = (ImageView) convertView.findViewById(R.id.infoImage);

			convertView.setTag(listRowHolder);
		}
		else
		{
			listRowHolder = (ListRowHolder) convertView.getTag();
		}

		// The bitmap is generated again on every call, recycled views included, from the item's
		// image name and the current density folder.
		listRowHolder.imageView.setImageBitmap(ImageGenerator.generateImageBitmap(context,howtouseprofile.get(position).image.toString(), densityFolder));
		listRowHolder.id = howtouseprofile.get(position).getId();
		return convertView;
	}

	/**
	 * Maps density to a row height and folder: medium gives 370 and hdpi, high 556 and hdpi, xhigh
	 * 840 and xhdpi, xxhigh 1200 and xxhdpi. Any other density, for example 320 dpi or above 480,
	 * falls to 556 and hdpi.
	 */
	public void setSizes()
	{
		
		dispMetrics = new DisplayMetrics();
		display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);
		switch (dispMetrics.densityDpi)
		{
			case DisplayMetrics.DENSITY_MEDIUM:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 370);
				densityFolder = "hdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 556);
				densityFolder = "hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 840);
				densityFolder = "xhdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1200);
				densityFolder = "xxhdpi";
				break;
			default:
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 556);
				densityFolder = "hdpi";
				break;
		}
	}
	/**
	 * Static, so holders do not keep a reference to the adapter.
	 */
	public static class ListRowHolder
	{
		ImageView	imageView;
		int			id;
	}
}
