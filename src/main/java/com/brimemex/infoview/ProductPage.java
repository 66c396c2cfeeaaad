/*
 * Shows one product HTML page inside the shared imprint layout, under a header styled from
 * ImprintBehavior. The page is chosen by a name passed in the fragment arguments. onCreateView
 * reads that name before init builds the view, and saveInHistory later stores the same name, so
 * the arguments must be set when the fragment is created. The host activity supplies the history
 * and home listeners in onAttach.
 */
package com.brimemex.infoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.ImageGenerator;
import com.brimemex.utils.io.LogCatManager;

public class ProductPage extends BaseFragment implements View.OnClickListener {

	private WebView webview;
	private String productPageHtml;
	private OnSaveHistoryListener historyListener;
	private OnHomeClickListener homeClickListener;
	/**
	 * Argument key under which the caller puts the HTML file name; the name is appended to the
	 * product page folder path.
	 */
	public static final String PRODUCT_PAGE_NAME = "pageName";
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_imprint, container, false);
		// getArguments() returns null for a fragment created without arguments, and this call
		// would then throw.
		productPageHtml = getArguments().getString(PRODUCT_PAGE_NAME);
		init(v);
		return v;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(View v) {
		RelativeLayout header = (RelativeLayout) v
				.findViewById(R.id.rlHeaderBar);
		ImageView back = (ImageView) v.findViewById(R.id.imgImprintBack);
		ImageView expandCollapse = (ImageView) v
				.findViewById(R.id.imgExpandCollapse);
		back.setOnClickListener(this);
		expandCollapse.setOnClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.txtImprintHeader);

		webview = (WebView) v.findViewById(R.id.webViewImprint);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVisibility(View.VISIBLE);

		// For a name such as p.html, the URL is the product page folder path, a slash, then
		// p.html; no WebViewClient is set, so link clicks are not intercepted here.
		webview.loadUrl(Constants.getProductPageHtmlFilePath(getActivity())
				+ "/" + productPageHtml);

		ImprintBehavior behavior;
		try {
			behavior = new ImprintBehavior();
			ResourceManager.setDrawable(header, behavior.getHeaderColor());

			title.setText(behavior.getTitle());
			title.setTextSize(behavior.getTitleSize());
			if (behavior.getExpandCollapseImg() != null)
				expandCollapse.setImageDrawable(ImageGenerator.generateImage(
						getActivity(), behavior.getExpandCollapseImg()));
			else
				expandCollapse.setVisibility(View.GONE);

			// Type 1 shows the back image tagged "back", type 0 the home image tagged "home"; any
			// other value hides the button.
			if (behavior.getNavigationLeftButtonType() == 1) {
				back.setImageDrawable(BitmapsManager
						.decodeSampledBitmapDrawableInDp(getResources(),
								Constants.getCommonImagesPath(getActivity())
										+ "/" + behavior.getBackButtonImg(),
								getResources().getInteger(R.integer.icon_height)));
				back.setTag("back");
			} else if (behavior.getNavigationLeftButtonType() == 0) {
				back.setImageDrawable(BitmapsManager
						.decodeSampledBitmapDrawableInDp(getResources(),
								Constants.getCommonImagesPath(getActivity())
										+ "/" + behavior.getHomeButtonImg(),
								getResources().getInteger(R.integer.icon_height)));
				back.setTag("home");
			} else {
				back.setVisibility(View.GONE);
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		historyListener = (OnSaveHistoryListener) activity;
		homeClickListener = (OnHomeClickListener) activity;
	}

	@Override
	public void saveInHistory() {
		// The history piece keeps the page name rather than a fixed number, so each product page
		// visited is recorded separately.
		ProductPageHistoryPiece piece = new ProductPageHistoryPiece(
				productPageHtml);
		historyListener.onSaveHistory(piece);
	}
}
