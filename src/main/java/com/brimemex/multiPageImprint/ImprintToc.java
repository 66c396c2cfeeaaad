/*
 * Builds the imprint table-of-contents screen from an ImprintBehavior. The header, left button,
 * chapter list, optional background and optional client logo are all styled from that behavior.
 * onAttach casts the host activity to five listener interfaces, and Android runs it before
 * onCreateView. onCreateView creates the behavior and runs init. User actions are never handled
 * locally: chapter taps, the left button, and background or logo taps are all passed to the host
 * through those listeners.
 */
package com.brimemex.multiPageImprint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

public class ImprintToc extends BaseFragment {

	/**
	 * Host activity, stored when the view is created; used to build the shared images path and the
	 * list adapter.
	 */
	private Context ctx;
	private ImprintBehavior imprintBehavior;

	/**
	 * This and the four listener fields below all refer to the host activity, cast in onAttach;
	 * the catch block and every click handler depend on them.
	 */
	private OnSaveHistoryListener historyListener;
	private ImprintTocItemClickListener imprintTocItemClickListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private OnHomeClickListener onHomeButtonClickListener;
	private OnLoadFragment loadFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();

		// Inflate the layout for this fragment.
		View v = inflater.inflate(R.layout.layout_toc, container, false);

		// Creating the behavior and running init can both throw; the error is logged and reported
		// to the host, and the inflated view is still returned, possibly only partly styled.
		try {
			imprintBehavior = new ImprintBehavior();
			init(v);
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}

		return v;
	}

	/**
	 * Initialize the TOC
	 * 
	 * @throws ResourceNotFoundOrCorruptException
	 */
	@SuppressWarnings("deprecation")
	private void init(View v) throws ResourceNotFoundOrCorruptException {

		// Views are looked up in the inflated layout passed in, because getView() is not yet set
		// while onCreateView runs.
		final ImageView imgBack = (ImageView) v
				.findViewById(R.id.imgImprintBack);
		View headerBar = (View) v.findViewById(R.id.headerBar);
		ImageView imgExpandCollapse = (ImageView) v
				.findViewById(R.id.imgExpandCollapse);

		TextView txtTitle = (TextView) v.findViewById(R.id.txtImprintHeader);
		ListView listToc = (ListView) v.findViewById(R.id.listToc);

		ResourceManager.setDrawable(headerBar, imprintBehavior.getHeaderColor());

		txtTitle.setText(imprintBehavior.getTitle());
		txtTitle.setTextSize(imprintBehavior.getTitleSize());
		txtTitle.setTextColor(imprintBehavior.getTitleColor());

		// 0: home button, 1: back button, otherwise no left button
		if (imprintBehavior.getNavigationLeftButtonType() == 0) {
			// The image comes from the shared images folder, as common path + "/" + image name,
			// scaled to the icon_height integer resource in dp.
			imgBack.setImageDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(),
							Constants.getCommonImagesPath(ctx) + "/"
									+ imprintBehavior.getHomeButtonImg(),
							getResources().getInteger(R.integer.icon_height)));
		} else if (imprintBehavior.getNavigationLeftButtonType() == 1) {
			imgBack.setImageDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(),
							Constants.getCommonImagesPath(ctx) + "/"
									+ imprintBehavior.getBackButtonImg(),
							getResources().getInteger(R.integer.icon_height)));			
		} else {
			// Any type other than 0 or 1 hides the button; the click listener below is still
			// attached, but a GONE view receives no taps.
			imgBack.setVisibility(View.GONE);
		}
		
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home and back variants report the same value, 19, to the host, so the host
				// decides what the tap does.
				onHomeButtonClickListener
						.onHomeClickListener(19);
			}
		});

		// Hidden here by default; the isExpandButton check further down may make it visible again.
		imgExpandCollapse.setVisibility(View.GONE);
		listToc.setAdapter(new TocAdapter(ctx, imprintBehavior.getTocList()));

		listToc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is set by TocAdapter.getView, so it carries the node of the tapped row
				// even when row views are recycled.
				TocAdapter.TocItemTag tag = (TocAdapter.TocItemTag) view.getTag();
				imprintTocItemClickListener.onImprintTocItemClick(tag.node);
			}
		});

		// The background is shown only when its info exists and is enabled; unlike the icons, its
		// image is decoded without a dp target height.
		if (imprintBehavior.getBackgroundImageInfo() != null
				&& imprintBehavior.getBackgroundImageInfo().isEnable()) {
			final CustomViewBehavior background = imprintBehavior
					.getBackgroundImageInfo();
			ImageView imgBackground = (ImageView) v
					.findViewById(R.id.imgImprintBG);
			ResourceManager.setDrawable(imgBackground, BitmapsManager
					.decodeSampledBitmapDrawable(getResources(), Constants
							.getCommonImagesPath(getActivity())
							+ "/"
							+ background.getImageName()));
			imgBackground.setVisibility(View.VISIBLE);
			imgBackground.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A non-empty extra selects the two-argument load; a null or "" extra loads
					// the target alone.
					if (background.getExtra() != null
							&& !background.getExtra().equals("")) {
						loadFragment.onLoadFragment(background.getTarget(),
								background.getExtra());
					} else {
						loadFragment.onLoadFragment(background.getTarget());
					}
				}
			});
		}

		// The view found here is the same imgExpandCollapse view that was hidden earlier.
		if (imprintBehavior.isExpandButton()) {
			final ImageView imgExpand = (ImageView) v
					.findViewById(R.id.imgExpandCollapse);

			imgExpand.setVisibility(View.VISIBLE);
		} else {
			imgExpandCollapse.setVisibility(View.GONE);
		}

		// The client logo follows the same rules as the background, but is sized by the
		// client_logo_height resource and uses the same extra-or-target choice on click.
		if (imprintBehavior.getClientIconInfo() != null
				&& imprintBehavior.getClientIconInfo().isEnable()) {
			final CustomViewBehavior info = imprintBehavior.getClientIconInfo();

			ImageView imgClientLogo = (ImageView) v
					.findViewById(R.id.imgTocClientLogo);
			imgClientLogo.setVisibility(View.VISIBLE);
			ResourceManager
					.setDrawable(imgClientLogo, BitmapsManager
							.decodeSampledBitmapDrawableInDp(getResources(),
									Constants.getCommonImagesPath(getActivity())
											+ "/" + info.getImageName(),
									getResources().getInteger(
											R.integer.client_logo_height)));
			imgClientLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (info.getExtra() != null && !info.getExtra().equals("")) {
						loadFragment.onLoadFragment(info.getTarget(), info.getExtra());
					} else {
						loadFragment.onLoadFragment(info.getTarget());
					}
				}
			});
		}
	}

	@Override
	public void saveInHistory() {
		// The history entry records only the value 120, with no per-screen state, so restoring it
		// rebuilds this screen from the behavior.
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(120);
		historyListener.onSaveHistory(piece);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException unless the activity implements all five interfaces.
		historyListener = (OnSaveHistoryListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		imprintTocItemClickListener = (ImprintTocItemClickListener) activity;
		onHomeButtonClickListener = (OnHomeClickListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}
}
