/*
 * A fragment that shows one folder's icons in a paged drag-and-drop grid, built from the
 * "folder_config" string array in its arguments. Index 0 is the folder title shown as HTML,
 * indexes 1 and 2 go to the grid adapter, and index 3 is parsed as the number under which the
 * layout is saved. The host activity must implement OnHomeItemClickListener and onGetGridSize,
 * because onAttach casts it to both and onCreateView uses them. While the static edit flag is set,
 * clicks serialise the current arrangement and save it through DataBaseHandler; otherwise item
 * clicks go to the host.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.notes_bookmarks.DataBaseHandler;

public class LandingPageHomeScreenFolder extends BaseFragment implements View.OnClickListener,
		HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger {

	public PagedDragDropGrid homeIconsGrid;
	public HomeFolderGridAdapter homeviewIconsAdapter;
	private OnHomeItemClickListener homeItemClickListener;
	DataBaseHandler dbnbHandler;
	public String[] glConfig;
	String folderConfig;
	Intent intent;

	/**
	 * Static, so every instance shares it; it is read on each click and passed to the adapter only
	 * when the adapter is created.
	 */
	public static boolean isGLEdit = false;
	/**
	 * Sets how many pages editFolderGRID walks when it serialises the layout.
	 */
	int noofPages = Constants.noOfDefaultPages;
	private onGetGridSize onGetGridSizeInterface;
	DynamicGridParameterNode gridParameterInfo;
	
	private Button[] pagerButtons;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.landing_page_home_folder,
				container, false);

		dbnbHandler = new DataBaseHandler(getActivity());

		homeIconsGrid = (PagedDragDropGrid) v.findViewById(R.id.gridGLFolder);
		
		// These five page buttons are passed to the adapter together, in this order.
		pagerButtons = new Button[] { (Button) v.findViewById(R.id.btnGLPage_1),
				(Button) v.findViewById(R.id.btnGLPage_2),
				(Button) v.findViewById(R.id.btnGLPage_3),
				(Button) v.findViewById(R.id.btnGLPage_4),
				(Button) v.findViewById(R.id.btnGLPage_5) };

		// Must run after homeIconsGrid and pagerButtons are assigned, because setHomeDDViews uses
		// both.
		setHomeDDViews(v);
		
		// The host sizes the grid; the interface is set in onAttach, which runs before this
		// method.
		gridParameterInfo= onGetGridSizeInterface.getGridSizeInfo(homeIconsGrid);
		
		homeIconsGrid.setLayoutParams(gridParameterInfo.getParameters());

		homeIconsGrid.setClickListener(this);

		homeIconsGrid.setClickListener(this);

		return v;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void setHomeDDViews(View dialog) {

		System.gc();

		getActivity();

		// Needs arguments that hold "folder_config" with at least four entries, or the indexing
		// here and in the click handlers fails.
		glConfig = getArguments().getStringArray("folder_config");
		
		homeviewIconsAdapter = new HomeFolderGridAdapter(getActivity(),
				pagerButtons, Constants.noOfDefaultPages,
				isGLEdit,glConfig[1],0,glConfig[2],this);

		// Starts on the first page before the adapter is attached and the grid scrolls.
		homeIconsGrid.mActivePage = 0;

		homeIconsGrid.setAdapter(homeviewIconsAdapter);
		homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);

		homeIconsGrid.notifyDataSetChanged();
		homeIconsGrid.setOnClickListener(this);

		homeIconsGrid.grid.cancelAnimations();
		homeIconsGrid.setVisibility(View.VISIBLE);

		((TextView) dialog.findViewById(R.id.txtGLFolderName))
				.setText(Html.fromHtml(glConfig[0]));

	}

	@Override
	public void onItemClicked(String positionItemname) {

		// In edit mode any item click saves the whole arrangement, and the clicked name is not
		// used.
		if (LandingPageHomeScreenFolder.isGLEdit) {
			homeIconsGrid.grid.cancelAnimations();

			editFolderGRID(Integer.parseInt(glConfig[3]),
					homeviewIconsAdapter, homeIconsGrid,
					false, true);
		} else {

			homeItemClickListener.onHomeItemClick(positionItemname);
		}
	}

	@Override
	public void onParentClicked(int whichadapter) {

		if (LandingPageHomeScreenFolder.isGLEdit) {
			homeIconsGrid.grid.cancelAnimations();

			editFolderGRID(Integer.parseInt(glConfig[3]),
					homeviewIconsAdapter, homeIconsGrid,
					false, true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement both interfaces causes a ClassCastException here.
		homeItemClickListener = (OnHomeItemClickListener) activity;
		onGetGridSizeInterface=(onGetGridSize) activity;
	}

	@Override
	public void onItemDeleted(String itemId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Stores the folder layout as "page;name" entries joined by '#' within a
	 * page, with non-empty pages joined by "%%".
	 */
	public void editFolderGRID(int guidelineNo,
			HomeFolderGridAdapter gridGLAdapter,
			PagedDragDropGrid gridView, boolean editmode, boolean animMode) {

		int itemsinPage;

		folderConfig = "";
		if (animMode) {
			gridView.grid.cancelAnimations();
		}

		// Example with two pages, A and B on page 1 and C on page 2: page 1 gives "1;A#1;B" plus
		// "%%", page 2 is the last page and adds "2;C", so the result is "1;A#1;B%%2;C".
		for (int pgr = 0; pgr < noofPages; pgr++) {

			String pageConfig = "";
			itemsinPage = gridGLAdapter.itemCountInPage(pgr);
			for (int item = 0; item < itemsinPage; item++) {

				if (item == itemsinPage - 1) {

					pageConfig += (pgr + 1)
							+ ";"
							+ gridGLAdapter.getItem(pgr, item).getName();

				} else {
					pageConfig += (pgr + 1)
							+ ";"
							+ gridGLAdapter.getItem(pgr, item).getName() + "#";
				}
			}
			// Empty pages add neither entries nor a separator.
			if (itemsinPage != 0) {
				if (pgr == noofPages - 1) {
					folderConfig += pageConfig;

				} else {
					folderConfig += pageConfig + "%%";
				}
			}

		}

		// Overwrites the stored layout for this number; if every page is empty, an empty string is
		// stored.
		dbnbHandler.updtaeFolderConfig(guidelineNo, folderConfig);

	}

	@Override
	public void saveInHistory() {

	}

	/**
	 * Returns the shared static flag, not a per-instance value.
	 */
	public boolean isGLEdit() {
		return isGLEdit;
	}

}
