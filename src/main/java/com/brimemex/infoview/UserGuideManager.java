/*
 * Shows a swipeable user guide built from numbered PNG files in the user-guide images directory.
 * initialise lists the files, sorts them by number, loads the first three into the three
 * ImageViews of a ViewAnimator and builds one pager dot per image; startUserTour then attaches a
 * fling detector to the three page layouts. Each left or right fling moves the animator one child,
 * updates counter and, on a background thread, decodes the image one step further on into the view
 * that comes next, so image i always lives in views[i % 3]. The host activity supplies the
 * navigation, history and missing-resource callbacks.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.UserGuideBehaviour;
import com.brimemex.bottom_tab_bar.CustomAnimation;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class UserGuideManager extends BaseFragment implements View.OnClickListener {

	private ViewAnimator ViewanimatorUser;

	private OnLoadFragment onLoadFragment;
	UserGuideBehaviour userGuideBehaviour;

	public String userGuideImage;

	int current_config = 1;

	Bitmap bitmap;

	TextView ugHeaderText;

	Context context;
	ImageView imgUGBack;
	RelativeLayout userguideHeader;
	private LinearLayout pager;
	/**
	 * One pager dot per image, indexed like userguideImages; dot 0 comes from the layout and the
	 * rest are inflated in initialise.
	 */
	private View currentPointer[];
	private File userguideImages[];

	private int currPage = 0;
	/**
	 * Requested width and height passed to every decodeSampledBitmap call.
	 */
	private int x = 500;
	private int y = 500;
	ImageView views[] = new ImageView[3];
	/**
	 * Index of the image on screen, kept between 0 and noOfImages - 1 by the swipe methods.
	 */
	private int counter;
	private int noOfImages;
	private Context mainCtx;
	/**
	 * Same values as View.VISIBLE, View.INVISIBLE and View.GONE.
	 */
	public static final int VISIBLE = 0;
	public static final int INVISIBLE = 4;
	public static final int GONE = 8;
	public int deviceType;

	private OnSaveHistoryListener historyListener;

	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;

	/**
	 * Fling limits in pixels and pixels per second: a fling counts only if it drifts at most 250
	 * vertically, travels more than 270 horizontally and moves faster than 200 horizontally.
	 */
	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_MIN_DISTANCE = 270;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;

	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	public UserGuideManager() {

	}
	
	public UserGuideManager(int deviceType){
		this.deviceType = deviceType;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ll_user_guide, container, false);

		// mainCtx must be set before initialise, which uses it for the image path and the
		// inflater, and gestureoperation must run before startUserTour so that gestureListener
		// exists when it is attached to the pages.
		mainCtx = getActivity();

		gestureoperation();
		// init userguide fragment
		initialise(v);

		startUserTour(v);

		return v;

	}

	@SuppressWarnings("deprecation")
	private void initialise(View v) {
		// If the behaviour settings cannot be built, the activity is told that a resource is
		// missing and the screen is left unconfigured.
		try {
			userGuideBehaviour = new UserGuideBehaviour();
		} catch (Exception e) {
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			return;
		}

		userguideHeader = (RelativeLayout) v.findViewById(R.id.userguideHeader);
		ResourceManager.setDrawable(userguideHeader,
				userGuideBehaviour.getNavigationBarColor());

		ugHeaderText = (TextView) v.findViewById(R.id.txtHeaderText);
		ugHeaderText.setText(userGuideBehaviour.getTitle());
		ugHeaderText.setTextColor(userGuideBehaviour.getTitleColor());
		ugHeaderText.setTextSize(userGuideBehaviour.getTitleSize());
		imgUGBack = (ImageView) v.findViewById(R.id.imgUGBack);
		imgUGBack.setImageDrawable(BitmapsManager
				.decodeSampledBitmapDrawableInDp(getResources(),
						Constants.getCommonImagesPath(getActivity()) + "/"
								+ userGuideBehaviour.getNavigationBackButton(),
						getResources().getInteger(R.integer.icon_height)));

		imgUGBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (userGuideBehaviour.getNavigationLeftButtonType() == 0) {
					onLoadFragment.onLoadFragment(0);
				} else {
					onLoadFragment.onLoadFragment(17);
				}

			}
		});

		File userguideImg = new File(
				Constants.getUserGuideImagesPath(mainCtx));

			
			// A missing directory is reported; listFiles then returns null, and the null check
			// below skips the rest of the setup.
			if(!userguideImg.exists()){
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			
			// only numbered png files ("..._<n>.png") belong to the user guide
			userguideImages = userguideImg
					.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					
					// Accepts a name such as "guide_12.png": any text ending in an underscore,
					// then digits, then ".png"; FileComparator sorts on those digits.
					return file.getName().matches("(.*_)[\\d]+\\.png");
				}
			});
			
			if(userguideImages != null){
			// Creating an array of pager indicators
			currentPointer = new LinearLayout[userguideImages.length];

			ViewanimatorUser = (ViewAnimator) v
					.findViewById(R.id.viewanimatorUGuide);

			pager = (LinearLayout) v.findViewById(R.id.llPager);
			if (userguideImages.length > 0)
				currentPointer[0] = (LinearLayout) v.findViewById(R.id.llFUPage_1);
			// to find the number of images in the userguide
			noOfImages = userguideImages.length;
			Arrays.sort(userguideImages, new FileComparator());
			if (noOfImages < 1) {
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			if (noOfImages > 0) {
				views[0] = (ImageView) v.findViewById(R.id.img1);
				views[0].setImageBitmap(BitmapsManager.decodeSampledBitmap(
						userguideImages[0].getAbsolutePath(), x, y));
				// With a single image the dot row serves no purpose, so the first dot is hidden;
				// the next block shows it again once a second image exists.
				currentPointer[0].setVisibility(View.GONE);
			}
			
			if (noOfImages > 1) {
				views[1] = (ImageView) v.findViewById(R.id.img2);
				views[1].setImageBitmap(BitmapsManager.decodeSampledBitmap(
						userguideImages[1].getAbsolutePath(), x, y));
				currentPointer[0].setVisibility(View.VISIBLE);
			}
			
			if (noOfImages > 2) {
				views[2] = (ImageView) v.findViewById(R.id.img3);
				views[2].setImageBitmap(BitmapsManager.decodeSampledBitmap(
						userguideImages[2].getAbsolutePath(), x, y));
			}
			
			// Starts at 1 because dot 0 came from the layout; for example, 5 images give 4
			// inflated dots and 5 in all.
			for (int i = 1; i < noOfImages; i++) {

				LayoutInflater inflater = (LayoutInflater) mainCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View indicator = (View) inflater.inflate(
						R.layout.ll_userguide_indicator, pager, false);
				pager.addView(indicator);
				currentPointer[i] = indicator;
			}
			counter = 0;
		}
		}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement all three interfaces, or these casts throw
		// ClassCastException.
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;

	}

	public void startUserTour(View v) {

		ll1 = (LinearLayout) v.findViewById(R.id.llP1);
		ll2 = (LinearLayout) v.findViewById(R.id.llP2);
		ll3 = (LinearLayout) v.findViewById(R.id.llP3);

		ll1.setOnTouchListener(gestureListener);
		// Registering a click listener makes each layout clickable, so it consumes ACTION_DOWN and
		// keeps receiving the move and up events the detector needs in order to recognise a fling.
		ll1.setOnClickListener(this);
		ll2.setOnTouchListener(gestureListener);
		ll2.setOnClickListener(this);
		ll3.setOnTouchListener(gestureListener);
		ll3.setOnClickListener(this);

	}

	public void gestureoperation() {

		gestureDetector = new GestureDetector(getActivity(),
				new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returns true only when the detector reports the event handled; the
				// MyGestureDetector overrides return false, so events also reach the view's
				// default handling.
				if (gestureDetector.onTouchEvent(event)) {

					event.getAction();
					return true;
				}
				return false;
			}
		};
	}

	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e1) {

			return super.onSingleTapUp(e1);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

		// Move
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Example: a fling from x=800 to x=400 at 1200 px/s with 50 px of vertical drift
			// passes the 270 and 200 limits and shows the next image, while the same fling
			// drifting 300 px vertically is dropped. Any exception is logged and the fling is
			// ignored.
			try {
				// ignore flings that move too far vertically
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					;

				// swipe left
				else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					onSwipeNextNavigation();

				}
				// swipe right
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					onSwipePrevNavigation();
				}

			} catch (Exception e) {
				LogCatManager.printLog(e);
			}
			return false;
		}
	}

	public void onSwipeNextNavigation() {
		ViewanimatorUser.setInAnimation(CustomAnimation.infromRightAnimation());
		ViewanimatorUser.setOutAnimation(CustomAnimation.outtoLeftAnimation());
		if (counter < noOfImages - 1) {
			ViewanimatorUser.showNext();
			counter++;
			final File urImg = userGuideNext();
			// Once counter has advanced, image counter + 1 is preloaded into the view that comes
			// next: at counter 2 the slot is 0, and image 3 replaces image 0 in views[0]. At the
			// last image userGuideNext returns null and nothing is loaded.
			final int slot = (counter + 1) % 3;
			// The bitmap is decoded off the UI thread and then posted back to the view, because
			// widgets may only be changed on the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (urImg != null) {
						final Bitmap bmp = BitmapsManager.decodeSampledBitmap(
								urImg.getAbsolutePath(), x, y);
						views[slot].post(new Runnable() {

							@Override
							public void run() {
								views[slot].setImageBitmap(bmp);

							}
						});

					}
				}
			}).start();
			setPager();
		}
	}

	public File userGuideNext() {
		File userGuideFile = null;
		if (counter + 1 < noOfImages) {
			userGuideFile = userguideImages[counter + 1];
		}
		return userGuideFile;
	}

	public void onSwipePrevNavigation() {
		ViewanimatorUser.setInAnimation(CustomAnimation.infromLeftAnimation());
		ViewanimatorUser.setOutAnimation(CustomAnimation.outtoRightAnimation());
		if (counter > 0) {
			ViewanimatorUser.showPrevious();
			counter--;
			final File urImg = userGuidePrev();
			// Image counter - 1 is preloaded into the view before the current one: going from
			// counter 3 to 2 gives slot 1, and image 1 returns to views[1]. Java's % keeps the
			// sign, so at counter 0 the result -1 % 3 is negated to 1; userGuidePrev then returns
			// null and nothing is loaded.
			final int slot = ((counter - 1) % 3 < 0) ? -((counter - 1) % 3)
					: (counter - 1) % 3;
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (urImg != null) {
						final Bitmap bmp = BitmapsManager.decodeSampledBitmap(
								urImg.getAbsolutePath(), x, y);
						views[slot].post(new Runnable() {

							@Override
							public void run() {
								views[slot]
										.setImageBitmap(bmp);

							}
						});

					}

				}
			}).start();
			setPager();
		}
	}

	public File userGuidePrev() {
		File userGuideFile = null;
		if (counter > 0) {
			ViewanimatorUser
					.setInAnimation(CustomAnimation.infromLeftAnimation());
			ViewanimatorUser
					.setOutAnimation(CustomAnimation.outtoRightAnimation());
			userGuideFile = userguideImages[counter - 1];
		}
		return userGuideFile;
	}

	public void setPager() {
		// Every dot is reset to passive and then the dot for counter is marked active; counter
		// stays below noOfImages, which equals the number of dots.
		for (int i = 0; i < currentPointer.length; i++) {
			currentPointer[i]
					.setBackgroundResource(R.drawable.pager_indicator_passive);
		}
		currentPointer[counter]
				.setBackgroundResource(R.drawable.pager_indicator_active);
	}

	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece infoviewHistoryPiece = new InfoviewHistoryPiece(
				113);
		// Hands the history entry to the host activity.
		historyListener.onSaveHistory(infoviewHistoryPiece);
	}

	// orders the images by the number after the last "_" in the file name
	class FileComparator implements Comparator<File> {
		/**
		 * Compares the digits between the last '_' and the last '.' as integers, so "guide_10.png"
		 * sorts after "guide_9.png", which plain string order would reverse; the file filter
		 * ensures those digits are present.
		 */
		public int compare(File f1, File f2) {
			String f1Name = f1.getName();
			String f2Name = f2.getName();
			f1Name = f1Name.substring(f1Name.lastIndexOf("_") + 1,
					f1Name.lastIndexOf("."));
			f2Name = f2Name.substring(f2Name.lastIndexOf("_") + 1,
					f2Name.lastIndexOf("."));
			return ((Integer.parseInt(f1Name) < Integer.parseInt(f2Name)) ? -1
					: (Integer.parseInt(f1Name) > Integer.parseInt(f2Name)) ? 1
							: 0);
		}
	}

}
