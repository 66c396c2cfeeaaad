/*
 * Shows the sponsor HTML page under a header styled from SponsorBehavior, in the same imprint
 * layout as the other info screens. init loads the page first, then sets header colour, title and
 * left button; any failure in that styling is logged and the rest is skipped. Clicks on the left
 * button go to the home listener that the host activity supplies in onAttach, and saveInHistory
 * records a fixed history piece.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.SponsorBehavior;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.ImageGenerator;
import com.brimemex.utils.io.LogCatManager;

/**
 * Extends the plain Fragment rather than BaseFragment, so saveInHistory here is an ordinary public
 * method.
 */
public class Sponsor extends Fragment implements View.OnClickListener {
	
	private WebView webview;
	private OnSaveHistoryListener historyListener;
	private OnHomeClickListener homeClickListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_imprint, container, false);
		init(v);
		return v;
	}
	
	private void init(View v){
		RelativeLayout header = (RelativeLayout)v.findViewById(R.id.rlHeaderBar);
		ImageView back = (ImageView)v.findViewById(R.id.imgImprintBack);
		ImageView expandCollapse = (ImageView)v.findViewById(R.id.imgExpandCollapse);
		TextView title = (TextView)v.findViewById(R.id.txtImprintHeader);
		back.setOnClickListener(this);
		
		// JavaScript is not enabled and no WebViewClient is set, so links on this page are not
		// intercepted.
		webview = (WebView)v.findViewById(R.id.webViewImprint);
		webview.loadUrl(Constants.getSponsorHtmlFilePath(getActivity()));
		SponsorBehavior behavior;
		try {
			behavior = new SponsorBehavior(getActivity());
			// Color.parseColor throws IllegalArgumentException for text it cannot parse; the catch
			// below then skips the title and button setup.
			header.setBackgroundColor(Color.parseColor(behavior.getHeaderColor()));
			title.setText(behavior.getTitle());
			title.setTextSize(behavior.getTitleSize());
			if(behavior.getExpandCollapseImg() != null)
				expandCollapse.setImageDrawable(ImageGenerator.generateImage(getActivity(),behavior.getExpandCollapseImg()));
			else
				expandCollapse.setVisibility(View.GONE);
			
			// Type 1 shows the back image tagged "back", 0 the home image tagged "home", and other
			// values hide the button; images come from ImageGenerator rather than being decoded
			// from the common images folder.
			if(behavior.getNavigationLeftButtonType()==1){
				back.setImageDrawable(ImageGenerator.generateImage(getActivity(),behavior.getBackButtonImg()));
				back.setTag("back");
			}else if(behavior.getNavigationLeftButtonType()==0){
				back.setImageDrawable(ImageGenerator.generateImage(getActivity(),behavior.getHomeButtonImg()));
				back.setTag("home");
			}else{
				back.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgImprintBack:
			homeClickListener.onHomeClickListener(18);
			break;
		case R.id.imgExpandCollapse:
			
			break;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host activity implements these
		// interfaces.
		historyListener = (OnSaveHistoryListener)activity;
		homeClickListener = (OnHomeClickListener)activity;
	}

	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(111);
		historyListener.onSaveHistory(piece);
	}
}
