/*
 * A BaseAdapter that backs the info screen grid and shows one image per InfoViewProfile. The
 * constructor reads the display density through setSizes and picks the folder name that
 * ImageGenerator uses to build each bitmap. getView recycles cells through a ListRowHolder tag,
 * and that holder also carries the profile id which InfoScreen.onItemClick reads. The context must
 * be an Activity, because setSizes casts it to get the window's display.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.ImageGenerator;

import java.util.ArrayList;

/**
 * This class sets the info view grid items.
 * 
 */
public class InfoViewGridAdapter extends BaseAdapter
{
	private Context context;
	ArrayList<InfoViewProfile> infoViewProfiles;
	/**
	 * Starts as "hdpi". Every branch of setSizes assigns it again, so the constructor always
	 * leaves it set.
	 */
	String densityFolder = "hdpi";
	private LinearLayout.LayoutParams params;
	private Display display;
	public DisplayMetrics dispMetrics;
	
	/** Constructor of InfoViewGridAdapter
	 *  @param context
	 *  @param layout
	 *  @param infoViewProfiles
	 */
	public InfoViewGridAdapter(Context context, int layout, ArrayList<InfoViewProfile> infoViewProfiles)
	{
		this.context = context;
		this.infoViewProfiles = infoViewProfiles;
		
		// This must run in the constructor so densityFolder is final before the first getView
		// call.
		setSizes();
	}

	public int getCount()
	{
		int count = infoViewProfiles.size();

		return count;
	}
	
	public Object getItem(int position)
	{
		return infoViewProfiles.get(position);
	}
	
	public long getItemId(int position)
	{
		// Every row reports id 0. Clicks identify items through the holder's id, not through this
		// value.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ListRowHolder listRowHolder;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new cell and holder are made only when the grid has no view to reuse. The tag caches
		// the ImageView lookup for later binds.
		if (convertView == null)
		{

			convertView = inflater.inflate(R.layout.layout_info_view_grid_item, parent, false);

			listRowHolder = new ListRowHolder();

			listRowHolder.infoViewImage = (ImageView) convertView.findViewById(R.id.infoImage);
			convertView.setTag(listRowHolder);

		} else
		{
			//Reuse the view object
			listRowHolder = (ListRowHolder) convertView.getTag();
		}
		
		// The bitmap is rebuilt on every bind, recycled cells included, from the profile's image
		// name and the density folder. For example, a 320 dpi screen builds it from "xhdpi".
		ResourceManager.setDrawable(listRowHolder.infoViewImage,new BitmapDrawable(context.getResources(),ImageGenerator.generateImageBitmap(context, infoViewProfiles.get(position).image.toString(), densityFolder)));
		// This must be reassigned on every bind, because a recycled holder still carries the id of
		// the row it showed before.
		listRowHolder.id = infoViewProfiles.get(position).getId();
		
		return convertView;
	}

	/**
	 * Read back by InfoScreen.onItemClick through the view tag, so its fields are package-visible.
	 */
	static public class ListRowHolder
	{
		int id;
		ImageView infoViewImage;
	}
	
	/**
	 * Method to get display attributes.
	 */
	public void setSizes()
	{
		dispMetrics = new DisplayMetrics();
	    // Throws ClassCastException if the adapter was built with a context that is not an
	    // Activity.
	    display = ((Activity) context).getWindowManager().getDefaultDisplay();
	    display.getMetrics(dispMetrics);
		
	    // The match is exact on densityDpi, and any other value falls to the default. For example,
	    // 213 (tvdpi) or 640 (xxxhdpi) both use "hdpi" with height 556, and medium density also
	    // maps to "hdpi".
	    switch(dispMetrics.densityDpi) {
        case DisplayMetrics.DENSITY_MEDIUM:
        	params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,370);
        	densityFolder = "hdpi";
             break;
        case DisplayMetrics.DENSITY_HIGH:
        	params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,556);
        	densityFolder = "hdpi";
             break;
        case DisplayMetrics.DENSITY_XHIGH:
        	params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,840);
        	densityFolder = "xhdpi";
             break;
        case DisplayMetrics.DENSITY_XXHIGH:
        	params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1200);
        	densityFolder = "xxhdpi";
             break;	                                  
        default:
        	params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,556);
        	densityFolder = "hdpi";
     }
	 
    }
}
