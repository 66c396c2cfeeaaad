/*
 * Hosts the bottom tab bar as a fragment. The attaching activity is cast to four listener
 * interfaces, onCreateView inflates the bar layout, and a TabbarManager fills it with one button
 * per configured tab. About a second after the view exists, a background thread reports creation
 * to the activity. Highlight and back/next disabling calls are forwarded to the manager once it
 * has been built.
 */
package com.brimemex.bottom_tab_bar;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.AppResumeListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.modules.ExceptionListener;

import java.util.ArrayList;

public class TabBar extends Fragment {
	


	/**
	 * The host activity implements this; TabbarManager casts the activity to it and passes the Id
	 * of the clicked tab item.
	 */
	public interface Tabbarinterface {
		 void tabbaritemclicked(int Type);
	}
	
	private TabbarCreatedListener tabbarListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener; 
	private ExceptionListener exceptionListener;
	private AppResumeListener appResumeListener;
	public int masterviewLayoutCount=5;
	public int deviceType;
	TabbarManager tabbarManager;
	private DisplayMetrics displayMetrics;
	private Activity activity;

	public TabBar() {
	}

	public TabBar(int deviceType) {
		this.deviceType = 0;
	}

	/**
	 * Runs after onAttach, so the listeners are already set. Display metrics are cached before
	 * showTabbar because the manager's constructor reads density from them.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View root = inflater.inflate(R.layout.ll_bottom_bar, container, false);
		displayMetrics=activity.getResources().getDisplayMetrics();
		showTabbar(root);
		return root;
	}

	@Override
	public void onViewCreated(final View view,  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifies the activity about one second after the view is created
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						// Waits on the Runnable's own monitor, which no shown code notifies, so
						// this acts as a one-second pause; an interrupt only ends it early.
						wait(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Posting to the view runs the callback on the UI thread, where the activity may
				// touch views.
				view.post(new Runnable() {
					@Override
					public void run() {
						tabbarListener.onTabbarCreatedListener();
					}
				});
			}
		}).start();
	}

	public void showTabbar(View v) {

        try {
            // If reading the tab items or colors throws, the activity is notified and
            // tabbarManager keeps its previous value, which is null on first use, so no tabs are
            // built.
            tabbarManager= new TabbarManager(activity, displayMetrics, deviceType ,masterviewLayoutCount);
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
            resourceNotFoundListener.onResourceNotFoundOrCorrupt();
        }
		if(tabbarManager!=null)
			tabbarManager.createPhonebar(v);
	}

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Each cast throws ClassCastException unless the activity implements all four interfaces.
        tabbarListener = (TabbarCreatedListener)activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;
        appResumeListener = (AppResumeListener)activity;
        exceptionListener = (ExceptionListener)activity;
    }

	@Override
	public void onStart() {
		appResumeListener.onAppResume();
		super.onStart();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        activity = getActivity();
        // Only the cached metrics are refreshed; the bar itself is not rebuilt here.
        displayMetrics=activity.getResources().getDisplayMetrics();
	}

	public void highLightTabBar(int id) {
        if(tabbarManager!=null)
			tabbarManager.highLight(id);
	}
	/**
	 * Any exception from the manager is printed and not rethrown.
	 */
	public void disableHistoryBtn(ArrayList<Integer> integers) {
        if(tabbarListener!=null)
		try {
			tabbarManager.disableHistoryBtn(integers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
