/*
 * Shows the support HTML page with a header styled from SupportBehaviour, an optional back button
 * and an optional client logo. onCreateView does all the setup. It installs a WebViewClient that
 * turns mail links into a send intent, loads the page, then styles the header and wires the
 * buttons. The back button and logo delegate to listeners the host activity provides in onAttach.
 * A failure anywhere in the styling block is logged and leaves the remaining widgets untouched.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.SupportBehaviour;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

public class Support extends BaseFragment {

	private NavigationLeftButtonClickListener backButtonListener;
	private OnSaveHistoryListener historyListener;

	WebView supportview;
	RelativeLayout supportheader;
	ImageView supportback;
	TextView supporttext;
	SupportBehaviour support;

	private OnLoadFragment loadFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ll_support, container, false);

		supportview = (WebView) v.findViewById(R.id.supportview);
		
		supportview.setWebViewClient(new WebViewClient() {@
			Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "@" is taken as a mail link. The address is the text after
				// the last "/", without a "mailto:" scheme.
				if (url.contains("@")) {
					// With no "/" in the URL, lastIndexOf gives -1, so substring(0) keeps the
					// whole URL before "mailto:" is removed.
					String emailId = url.substring(url.lastIndexOf("/") + 1).replace("mailto:", "");

					// ACTION_SEND with type text/plain and the address in EXTRA_EMAIL lets any app
					// that can send text take the message.
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { emailId });
					try {
						getActivity().startActivity(emailIntent);
					} catch (ActivityNotFoundException e) {
						LogCatManager.printLog(e);
					}
					// The link is consumed even when no app handles it, so the WebView never tries
					// to load the mail URL itself.
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});

		supportview.loadUrl(Constants.getSupportHtmlFilePath(getActivity()));


		supportheader = (RelativeLayout) v.findViewById(R.id.supportheader);
		supportback = (ImageView) v.findViewById(R.id.supportback);
		supporttext = (TextView) v.findViewById(R.id.supporttext);
		
		try {
			support = new SupportBehaviour();
			supporttext.setText(support.getTitle());
			supporttext.setTextColor(support.getTitleColor());
			supporttext.setTextSize(support.getTitleSize());

			ResourceManager.setDrawable(supportheader,support.getHeaderColor());

			String imagePath = Constants.getCommonImagesPath(getActivity());

			// Visibility depends on getNavigationBackButton, while the image drawn comes from
			// getBackButtonImg.
			if (support.getNavigationBackButton() != null) {
				ResourceManager.setDrawable(supportback, BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), imagePath + "/"+ support.getBackButtonImg(),getResources().getInteger(R.integer.icon_height)));
				supportback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener gets the behavior's button type and the constant 13; it is
						// read at click time, so onAttach must have run by then.
						backButtonListener.onNavigationLeftButtonClick(support.getNavigationLeftButtonType(),13);
					}
				});
			} else {
				supportback.setVisibility(View.GONE);
			}

			// The logo is shown only when a client icon config exists and is enabled; otherwise it
			// keeps its layout visibility.
			if(support.getClientIconInfo()!=null && support.getClientIconInfo().isEnable()){
				final CustomViewBehavior info = support.getClientIconInfo();
				ImageView imgClientLogo = (ImageView)v.findViewById(R.id.imgSupportClientLogo);
				imgClientLogo.setVisibility(View.VISIBLE);
				ResourceManager.setDrawable(imgClientLogo, BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants.getCommonImagesPath(getActivity())+"/"+info.getImageName(), getResources().getInteger(R.integer.client_logo_height)));
				imgClientLogo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A non-empty extra is forwarded with the target; a null or empty extra
						// uses the single-argument call.
						if(info.getExtra() != null && !info.getExtra().equals(""))
							loadFragment.onLoadFragment(info.getTarget(),info.getExtra());
						else
							loadFragment.onLoadFragment(info.getTarget());
					}
				});
			}
			
			
		}catch(Exception e){
			// Any exception stops the rest of the setup, but the view is still returned with
			// whatever was already applied.
			LogCatManager.printLog(e);
		}
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the host activity does not implement that
		// interface.
		historyListener = (OnSaveHistoryListener)activity;
		backButtonListener = (NavigationLeftButtonClickListener)activity;
		loadFragment = (OnLoadFragment)activity;
	}
	
	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(114);
		historyListener.onSaveHistory(piece);
	}
}
