/*
 * Shows a how-to-use screen: a header styled from HowToUseBehaviour and a grid of tiles whose
 * items come from that behaviour. `onCreateView` builds the behaviour, styles the header in
 * `initialise`, then binds the grid through ImageGridAdapter. Tapping tile 0 or 1 asks the
 * activity, through OnLoadFragment, to load fragment 21 or 16, and the home icon requests 6. All
 * three activity callbacks are cast in `onAttach`, which must run before `onCreateView`, since the
 * error path and the click handlers use them.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HowToUseBehaviour;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;

public class HowToUseManager extends BaseFragment {

	Context context;
	private HowToUseBehaviour behavior;
	RelativeLayout howtouseHeader;
	TextView txtHeader;
	ImageView HowtoUseHome;
	GridView howToUseGrid;
	private OnLoadFragment onLoadFragment;
	HowToUseBehaviour howToUseBehaviour;
	private OnSaveHistoryListener historyListener;
	private ResourceNotFoundOrCorruptListener resourceExceptionListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ll_how_to_use, container, false);
		// If setup throws, it is logged and reported to the activity, and the grid below is still
		// built unless the behaviour itself could not be created.
		try
		{
			// Assigned before `initialise`, which reads it; if this constructor throws, `behavior`
			// keeps its earlier value.
			behavior = new HowToUseBehaviour();
			initialise(view);
		}
		catch(Exception e)
		{
			LogCatManager.printLog(e);
			resourceExceptionListener.onResourceNotFoundOrCorrupt(e.getMessage());
			if (behavior == null)
				return view;
		}
		
		howToUseGrid = (GridView) view.findViewById(R.id.howToUseGrid);

		// The adapter receives the activity as both its Activity and Context; it does not keep the
		// layout id and inflates its own fixed item layout.
		ImageGridAdapter gridAdapter = new ImageGridAdapter(getActivity(),getActivity(),R.layout.layout_how_to_use_grid_item, behavior.getHowtouseItemList());
		howToUseGrid.setAdapter(gridAdapter);			
		howToUseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
			{
				// Only positions 0 and 1 react; any further tile does nothing when tapped.
				switch(position)
				{					
					case 0:

						String videoPath = Constants.getVideoFilePath(getActivity()) + "/how_to_use.mp4";

						onLoadFragment.onLoadFragment(21);
						break;
					case 1:
						onLoadFragment.onLoadFragment(16);
						break;
				}
			}
		});	
		return view;
	}

	private void initialise(View view) {
		context = getActivity();
		howtouseHeader = (RelativeLayout) view.findViewById(R.id.howtouseHeader);
		// The header background, title text, size and colour all come from the behaviour; a throw
		// here aborts the rest of `initialise` and lands in the caller's catch.
		ResourceManager.setDrawable(howtouseHeader,	behavior.getNavigationBarColor());

		txtHeader = (TextView) view.findViewById(R.id.txtHeader);
		txtHeader.setText(behavior.getTitle());
		txtHeader.setTextSize(behavior.getTitleSize());
		txtHeader.setTextColor(behavior.getTitleColor());
	
		HowtoUseHome = (ImageView) view.findViewById(R.id.HowtoUseHome);
		// The icon path is the common images directory plus the behaviour's file name, decoded to
		// the `icon_height` integer resource.
		ResourceManager.setDrawable(HowtoUseHome,BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity()) + "/"+ behavior.getNavigationBackButton(), getResources().getInteger(R.integer.icon_height)));
		HowtoUseHome.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				onLoadFragment.onLoadFragment(6);
			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the activity lacks that interface.
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		resourceExceptionListener = (ResourceNotFoundOrCorruptListener) activity;
	}

	@Override
	public void saveInHistory() {
		// Records this screen in history under the fixed id 129.
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(129);
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Returns exactly what `File.exists` reports for the path, for example false for a path to a
	 * file that is not on disk.
	 */
	public boolean doVideoExist(String videoPath)
	{
		boolean isVideoAvail = false;
		File videoFile  = new File (videoPath);
		if(videoFile.exists()) 
			isVideoAvail = true;
		else    
			isVideoAvail = false;
		 
		return isVideoAvail;
	}
	
}
