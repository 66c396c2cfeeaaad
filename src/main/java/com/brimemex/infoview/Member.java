/*
 * Shows a web page from a local member HTML file under a header whose colour, title and left
 * button come from MemberBehavior. onCreateView inflates the shared imprint layout and hands it to
 * init. init wires the widgets and installs a WebViewClient that sends web links through a
 * confirmation dialog before the system browser opens them. It then loads the page and styles the
 * header. The host activity supplies three listeners in onAttach, which must run before any click,
 * link or history call uses them.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.MemberBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.ImageGenerator;
import com.brimemex.utils.io.LogCatManager;

public class Member extends BaseFragment implements View.OnClickListener {
	
	private WebView webview;
	private OnSaveHistoryListener historyListener;
	private OnHomeClickListener homeClickListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	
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
		back.setOnClickListener(this);
		expandCollapse.setOnClickListener(this);
		TextView title = (TextView)v.findViewById(R.id.txtImprintHeader);
		
		webview = (WebView)v.findViewById(R.id.webViewImprint);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVisibility(View.VISIBLE);
		// Decides per URL whether the WebView loads it or the link leaves the app.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url) {
				boolean returnVal = true;
				// Any URL containing "www" or "http" counts as external and is consumed (returns
				// true) whether the dialog opens or the behavior fails to load, so the WebView
				// never navigates to it itself.
				if(url.contains("www") || url.contains("http")){
					ExternalLinkBehavior external = null;
					try {
						external = new ExternalLinkBehavior(getActivity());
					} catch (ResourceNotFoundOrCorruptException e) {
						LogCatManager.printLog(e);
						// If the dialog texts cannot be loaded, the host is told through the
						// listener set in onAttach and the link is dropped.
						resourceNotFoundListener.onResourceNotFoundOrCorrupt();
						return returnVal;
					}
					MessageAlertDialog dialog = new MessageAlertDialog(external.getMessage(),new Callback(){

						@Override
						public Object callback(Object... params) {
							// links without "www." are opened as they are
							int wwwIndex = url.indexOf("www.");
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wwwIndex >= 0 ? "http://"+ url.substring(wwwIndex) : url)); 
							startActivity(browserIntent);
							return null;
						}
						
					},new Callback(){

						// Cancel does nothing, so the WebView stays on its current page.
						@Override
						public Object callback(Object... params) {
							return null;
						}
						
					});
					dialog.setPositiveButtonText(external.getPositiveButtonText());
					dialog.setNegativeButtonText(external.getNegativeButtonText());
					dialog.show(getFragmentManager().beginTransaction(), "external", true);
				}
				else{
					// Other URLs, such as local file links, get the default WebViewClient
					// handling.
					returnVal = super.shouldOverrideUrlLoading(view, url);
				}
				return returnVal;
			}
		});
		// The load starts before the header styling, so the page is requested even if
		// MemberBehavior fails below.
		webview.loadUrl(Constants.getMemberHtmlFilePath(getActivity()));
		MemberBehavior behavior;
		try {
			behavior = new MemberBehavior(getActivity());
			ResourceManager.setDrawable(header, behavior.getHeaderColor());
			title.setText(behavior.getTitle());
			title.setTextSize(behavior.getTitleSize());
			if(behavior.getExpandCollapseImg() != null)
				expandCollapse.setImageDrawable(ImageGenerator.generateImage(getActivity(),behavior.getExpandCollapseImg()));
			else
				expandCollapse.setVisibility(View.GONE);
			String imgPath = Constants.getCommonImagesPath(getActivity()) + "/";
			// Types 1 and 0 show the same back image and differ only in the tag; any other type
			// hides the button.
			if(behavior.getNavigationLeftButtonType()==1){
				back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),imgPath+behavior.getNavigationBackButton(),getResources().getInteger(R.integer.icon_height)));
				back.setTag("back");
			}else if(behavior.getNavigationLeftButtonType()==0){
				back.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),imgPath+behavior.getNavigationBackButton(),getResources().getInteger(R.integer.icon_height)));
				back.setTag("home");
			}else{
				back.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while styling skips the remaining steps and leaves those widgets as the
			// layout defines them.
			LogCatManager.printLog(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgImprintBack:
			homeClickListener.onHomeClickListener(19);
			break;
		case R.id.imgExpandCollapse:
			
			break;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the host activity lacks that interface, so the
		// host must implement all three.
		historyListener = (OnSaveHistoryListener)activity;
		homeClickListener = (OnHomeClickListener)activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;
	}

	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(133);
		historyListener.onSaveHistory(piece);
	}
}
