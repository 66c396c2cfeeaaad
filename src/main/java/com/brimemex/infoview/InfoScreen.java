/*
 * A fragment that inflates the info screen, colours its header bars, fills a grid from
 * InfoViewBehavior and sends every tap to the host activity. onAttach stores the host as four
 * listener interfaces before onCreateView runs init, so the click handlers and the error path can
 * call them. A grid tap reads the ListRowHolder that InfoViewGridAdapter.getView tagged onto the
 * cell and loads the fragment with that holder's id. If anything that depends on InfoViewBehavior
 * throws, the error is logged and the host is told the resource is missing or corrupt.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.InfoViewBehavior;
import com.brimemex.appbehavior.LogoIcon;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

/**
 * This class displays and manages the InfoScreen view.
 * 
 */
public class InfoScreen extends BaseFragment implements AdapterView.OnItemClickListener {

	public static final String REQUEST_FROM = "requestFrom";
	private OnSaveHistoryListener historyListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private GridView	Grid;
	/**
	 * Set in onCreateView and passed as the grid adapter's context. The adapter casts that context
	 * to Activity, so it must be the host activity. The onAttach parameter of the same name
	 * shadows this field.
	 */
	Activity			activity;
	private InfoViewBehavior behavior;
	private NavigationLeftButtonClickListener navigationLeftBtnListener;
	private OnLoadFragment loadFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		activity = getActivity();
		View v = inflater.inflate(R.layout.layout_infoscreen, container, false);
		init(v);
		return v;
	}
	
	/** 
	 * Initializes all the view attributes.
	 */
	private void init(View v) {
		
		View glBar;
		glBar = v.findViewById(R.id.rlGlBar);
		// This runs outside the try below, so a failure here leaves onCreateView with an exception
		// instead of reaching resourceNotFoundListener.
		ResourceManager.setDrawable(glBar, ResourceManager.createGradientDrawable(Constants.AppCommonUIBehavior.getSubHeaderBarColor()));
		
		RelativeLayout InfoViewHeader = (RelativeLayout) v.findViewById(R.id.infoviewHeader);
		TextView Header = (TextView) v.findViewById(R.id.txtInfoHeader);
		EditText search = (EditText) v.findViewById(R.id.edittextSearch);
		// Tapping the search field edits nothing in place; it asks the host to load another
		// fragment by id.
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadFragment.onLoadFragment(2);

			}
		});

		Grid = (GridView) v.findViewById(R.id.GridViewInfoView);
		ImageView imgInfoScreenBack = (ImageView) v.findViewById(R.id.btnInfoScreenBack);

		// Every step from here on needs the behavior config. On any exception the grid can be left
		// without an adapter while the host is notified.
		try {

			behavior = new InfoViewBehavior();
			Grid.setAdapter(new InfoViewGridAdapter(activity,R.layout.layout_info_view_grid_item, behavior.getInfoViewItemList()));
			
			Grid.setOnItemClickListener(this);
			Header.setText(behavior.getTitle());
			Header.setTextColor(behavior.getTitleColor());
			ResourceManager.setDrawable(InfoViewHeader,behavior.getNavigationBarColor());
			final LogoIcon icon =behavior.getLogoIcon();
			// An enabled logo icon takes the back-button slot: it shows the icon image and loads
			// the icon's target with its extra. Otherwise the slot shows the configured back image
			// and reports a navigation-left click.
			if(icon!=null && icon.isEnable())
			{
				imgInfoScreenBack.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants.getCommonImagesPath(getActivity()) + "/"+ icon.getImage(), getResources().getInteger(R.integer.icon_height)));
				imgInfoScreenBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						loadFragment.onLoadFragment(icon.getTarget(),icon.getExtra());
					}
				});
			}
			else
			{
				imgInfoScreenBack.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants.getCommonImagesPath(getActivity()) + "/"+ behavior.getNavigationBackButton(), getResources().getInteger(R.integer.icon_height)));
				imgInfoScreenBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						navigationLeftBtnListener.onNavigationLeftButtonClick(behavior.getNavigationLeftButtonType(), 6);
					}
				});
			}
		}
		catch (Exception e) {
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host activity does not implement all four interfaces, these casts throw
		// ClassCastException during attach.
		historyListener =  (OnSaveHistoryListener) activity;
		loadFragment =(OnLoadFragment) activity;
		resourceNotFoundListener=(ResourceNotFoundOrCorruptListener) activity;
		navigationLeftBtnListener=(NavigationLeftButtonClickListener) activity;
	}
	
	private void showToast(String str)
	{
		Toast toast=Toast.makeText(activity, str , 0);
		toast.show();
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// The holder's id was rewritten for this position in getView, so it matches the tapped
		// cell even when the view was recycled.
		InfoViewGridAdapter.ListRowHolder holder = (InfoViewGridAdapter.ListRowHolder) arg1.getTag();
		loadFragment.onLoadFragment(holder.id);
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void saveInHistory() {
		
		// The piece is built with a fixed screen value, and the host decides how it is stored.
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(109);
		historyListener.onSaveHistory(piece);
		
	}

}
