/*
 * Base for fragments that report lifecycle and transition events to their host activity. onAttach
 * casts the activity to four listener interfaces, so the activity must implement all of them or
 * attaching fails with a ClassCastException. The activity then gets each fragment animator's
 * events, a fragment-change call once the view is created, a resume call on start and a stop call
 * after stopping. A view without the background tag gets a gradient built from the configured
 * background color.
 */
package com.brimemex.animations.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.AppResumeListener;
import com.brimemex.graphics.ResourceManager;

public abstract class BaseFragment extends Fragment {

	public static final String BACKGROUND_TAG = "backgroundTag";
	public abstract void saveInHistory();
	private FragmentAnimatorListener animatorListener;
	private FragmentChange fragmentChangeListener;
	private AppResumeListener appResumeListener;
	private FragmentStopListener fragmentStopListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		animatorListener = (FragmentAnimatorListener) activity;
		fragmentChangeListener = (FragmentChange) activity;
		appResumeListener = (AppResumeListener) activity;
		fragmentStopListener = (FragmentStopListener) activity;
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		Animator anim = super.onCreateAnimator(transit, enter, nextAnim);
		// Fragment's default onCreateAnimator returns null when no animator resource applies,
		// hence the check.
		if(animatorListener!=null && anim!=null)
			anim.addListener(animatorListener);
		return anim;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A view tagged with BACKGROUND_TAG keeps the background it already has.
		if (view.getTag() == null
				|| !view.getTag().toString().equals(BACKGROUND_TAG)) {
			ResourceManager.setDrawable(
					view,
					ResourceManager
							.createGradientDrawable(Constants.AppCommonUIBehavior
									.getBackgroundColor()));
		}
		
		fragmentChangeListener.onFragmentChange();
	}

	@Override
	public void onStart() {
		appResumeListener.onAppResume();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		fragmentStopListener.onFragmentStop();
	}
	

	public static interface FragmentStopListener {
		void onFragmentStop();
	}
}
