/*
 * A fragment that shows a tools list. It loads BBtoolsBehaviour and wires the back image to report
 * a navigation-left click to the host. It builds a LoadBBapps from the view and device type,
 * restores the expanded items from the arguments, and executes it. saveInHistory stores those
 * expanded items in a history piece so the list can be reopened in the same state. onAttach casts
 * the host activity to five listener interfaces, so the host must implement all of them.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;

public class BbToolsManager extends BaseFragment{

	public WebView webViewSupport;
	/**
	 * Argument key for the integer list of expanded items given to LoadBBapps.
	 */
	public final static String ExpandedItem = "ExpandedItem";
	private OnSaveHistoryListener historyListener;
	private OnHomeClickListener homeClickListener;
	LoadBBapps loadBBapps;
	int deviceType;
	BBtoolsBehaviour behavior;
	private ResourceNotFoundOrCorruptListener resourceNotfoundListener;
	private ExceptionListener exceptionlistener;
	private NavigationLeftButtonClickListener navigationLeftBtnListener;
	
	public BbToolsManager() {
	}
	
	/**
	 * The device type is forwarded to LoadBBapps; the no-argument constructor leaves it 0.
	 */
	public BbToolsManager(int deviceType) {
		this.deviceType=deviceType;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ll_bbtools, container, false);
		
		ImageView imgBBToolsBack= (ImageView) v.findViewById(R.id.imgBBToolsBack);
		// On a read or parse failure, the error is logged and reported to the host with its
		// message, and behavior stays null.
		try {
			behavior=new BBtoolsBehaviour();
		} catch (IOException
				| JSONException
				| ResourceNotFoundOrCorruptException e) {
			
			LogCatManager.printLog(e);
			resourceNotfoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
		}
		imgBBToolsBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				navigationLeftBtnListener.onNavigationLeftButtonClick(behavior.getNavigationLeftButtonType(),12);
			}
		});

		
		// If LoadBBapps cannot be created, loadBBapps stays null, and the null check below skips
		// execute.
		try {
			loadBBapps = new LoadBBapps(getActivity(), v, deviceType);
			Bundle bundle=getArguments();
			
			
			// Without arguments, no expanded items are restored.
			if(bundle!=null){
				loadBBapps.setExpandedItem(getArguments().getIntegerArrayList(
					ExpandedItem));
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			
			LogCatManager.printLog(e);
			resourceNotfoundListener.onResourceNotFoundOrCorrupt();
		}
		
		
		
		if(loadBBapps!=null){
			loadBBapps.execute();
		}
		
		
		

		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		// The host must implement all five interfaces, or these casts throw ClassCastException.
		historyListener = (OnSaveHistoryListener) activity;
		homeClickListener = (OnHomeClickListener) activity;
		resourceNotfoundListener = (ResourceNotFoundOrCorruptListener) activity;
		exceptionlistener=(ExceptionListener) activity;
		navigationLeftBtnListener=(NavigationLeftButtonClickListener) activity;
	}
	
	@Override
	public void saveInHistory() {
		
		InfoviewHistoryPiece mInfoviewHistoryPiece = new InfoviewHistoryPiece(
				119);
		// The expanded state is recorded only when the loader was created; the piece is saved to
		// history either way.
		if (loadBBapps != null)
			mInfoviewHistoryPiece.setExpandedItem(loadBBapps
					.getExpandedItem());
			
		historyListener.onSaveHistory(mInfoviewHistoryPiece);

	}
}
