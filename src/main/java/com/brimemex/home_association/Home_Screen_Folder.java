/*
 * A dialog that shows one folder's guidelines in a paged drag-and-drop grid and, in edit mode,
 * saves the grid's arrangement to the database. Its input is the "folder_config" string array
 * argument: index 0 is the HTML title, indices 1 and 2 go to HomeFolderGridAdapter, and index 3 is
 * parsed as the number passed to editFolderGRID. onCreateView collects five page buttons before
 * setHomeDDViews sizes the grid and attaches the adapter. Outside edit mode an item click goes to
 * the host activity's OnHomeItemClickListener; while the static isGLEDit flag is set, clicks save
 * the layout instead.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.notes_bookmarks.DataBaseHandler;

/**
 * Folder Popup Class holding GRID
 */
public class Home_Screen_Folder extends DialogFragment implements
		View.OnClickListener, HomeFolderGridAdapter.MsgSender, DragDropGrid.ClickMessenger {

	/**
	 * One button per page indicator; the array is handed to the adapter.
	 */
	private Button[] pagerButtons;

	/**
	 * Static, so the edit state is shared by every instance of this dialog.
	 */
	public static boolean isGLEDit = false;
	public HomeFolderGridAdapter homeviewIconsAdapter;
	public  String[] glConfig;
	public PagedDragDropGrid homeIconsGrid;
	DataBaseHandler dbnbHandler;
	String folderConfig;
	/**
	 * Copied from Constants when the fragment is created; editFolderGRID walks exactly this many
	 * pages.
	 */
	int noofPages=Constants.noOfDefaultPages;
	
	Intent intent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layoutView = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);
		
			dbnbHandler = new DataBaseHandler(getActivity());
			homeIconsGrid=(PagedDragDropGrid) layoutView.findViewById(R.id.gridGLFolder);
			
			setStyle(STYLE_NO_FRAME, R.style.AppTheme);

		
			pagerButtons=new Button[5];
			pagerButtons[0] = (Button) layoutView.findViewById(R.id.btnGLPage_1);
			pagerButtons[1] = (Button) layoutView.findViewById(R.id.btnGLPage_2);
			pagerButtons[2] = (Button) layoutView.findViewById(R.id.btnGLPage_3);
			pagerButtons[3] = (Button) layoutView.findViewById(R.id.btnGLPage_4);
			pagerButtons[4] = (Button) layoutView.findViewById(R.id.btnGLPage_5);

		// Must run after the grid and the pager buttons are looked up, because the adapter is
		// built from them.
		setHomeDDViews(layoutView);

		homeIconsGrid.setClickListener(this); // attach the callback that this fragment is implementing
		LinearLayout llHomeFolder=(LinearLayout) layoutView.findViewById(R.id.llHomeFolder);
		llHomeFolder.setOnClickListener(this);
		
		return layoutView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Hides the dialog's title area.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
	
		// Subtracts a density-specific margin from the screen width; on HIGH density (scale 1.5)
		// 32dp is 48px, so a 720px screen gives 672px, while MEDIUM keeps the full width.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:

			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 32, metrics);

			break;
		case DisplayMetrics.DENSITY_XHIGH:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
			break;
		default:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
			break;
		}
		
		// The new width is written into the grid's existing layout params object.
		ViewGroup.LayoutParams layoutParams = homeIconsGrid.getLayoutParams();
		layoutParams.width=width;
		
	}

	/**
	 * Share GRID Adapter UI configurations
	 */
	@SuppressWarnings("deprecation")
	public void setHomeDDViews(View layoutView)
{
		System.gc();
	LinearLayout.LayoutParams dpd = (LinearLayout.LayoutParams) homeIconsGrid.getLayoutParams();
	DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Fixed height of 280dp, e.g. 560px at XHIGH density (scale 2).
		dpd.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
		if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
			dpd.width =(int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 325, metrics);
		}
	int width = metrics.widthPixels;
	

		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			width = width - (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
			break;
		default:
			dpd = new LinearLayout.LayoutParams(width,556);
			break;
		}
		// On XHIGH (scale 2) 25dp is 50px, so a 720px screen leaves a 670px grid.
		dpd.width = width;
		
		
		// The array needs at least four entries, because index 3 is parsed later in the click
		// handlers.
		glConfig =getArguments().getStringArray("folder_config");
		
		homeviewIconsAdapter = new HomeFolderGridAdapter(getActivity(),
				pagerButtons, Constants.noOfDefaultPages,isGLEDit,glConfig[1],0,glConfig[2],this);
		
		// Resets to the first page before the adapter is attached, then scrolls there so the first
		// page is shown on open.
		homeIconsGrid.mActivePage =0; 
		homeIconsGrid.setAdapter(homeviewIconsAdapter);
		homeIconsGrid.scrollToPage(homeIconsGrid.mActivePage);
		homeIconsGrid.notifyDataSetChanged(); 

		homeIconsGrid.setOnClickListener(this);		
		homeIconsGrid.setVisibility(View.VISIBLE);

		TextView txtGLFolderName=(TextView)layoutView.findViewById(R.id.txtGLFolderName);
		// The folder name is rendered as HTML, so markup in it is interpreted.
		txtGLFolderName.setText(Html.fromHtml(glConfig[0]));
		
	
	}

	//homefragment gridfragmeny callback method
			public void onItemClicked(String positionItemname) {
				// In edit mode the wiggle animations stop and the current arrangement is saved
				// instead of opening the item.
				if (isGLEDit) {
					homeIconsGrid.grid.cancelAnimations();
					editFolderGRID(Integer.parseInt(glConfig[3]), homeviewIconsAdapter, homeIconsGrid,false,true);
					
				} else {
					// The listener is set in onAttach by casting the activity, which throws
					// ClassCastException when the activity does not implement
					// OnHomeItemClickListener.
					homeItemClickListener.onHomeItemClick(positionItemname);
				}
			}
			
			/**
			 * Outside edit mode a click on the grid parent does nothing.
			 */
			public void onParentClicked(int whichadapter) {
				
				
				if(isGLEDit){
					homeIconsGrid.grid.cancelAnimations();
					editFolderGRID(Integer.parseInt(glConfig[3]), homeviewIconsAdapter, homeIconsGrid,false,true);
					
				}
		
			}

		
			
			private OnHomeItemClickListener homeItemClickListener;

			@Override
			public void onAttach(Activity activity) {
				super.onAttach(activity);
				// this makes sure the container Activity
				// has implemented the callback interface. If not, it throws an
				// exception.
				
				this.homeItemClickListener = (OnHomeItemClickListener) activity;

			}

			
			
	@Override
	public void onItemDeleted(String itemId) {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.llHomeFolder:
			if(isGLEDit){
				homeIconsGrid.grid.cancelAnimations();
				editFolderGRID(Integer.parseInt(glConfig[3]), homeviewIconsAdapter, homeIconsGrid,false,true);
				
				
			}
			break;
		 default:			 
			break;
		}
		// Runs for every click, whatever view was hit, and closes the dialog registered under the
		// "folder" tag; nothing is dismissed when no fragment has that tag.
		DialogFragment frag = (DialogFragment) getFragmentManager().findFragmentByTag("folder");
		
		
	if(frag !=null)	
		 frag.dismiss();
			

	}
		
	
	
		/**
		 * Encodes each item as "page;name", joins a page's items with "#" and pages with "%%".
		 * With three pages holding A,B / nothing / C the result is "1;A#1;B%%3;C"; with only page
		 * 1 filled it is "1;A%%".
		 */
		public void editFolderGRID(int guidelineNo, HomeFolderGridAdapter gridGLAdapter, PagedDragDropGrid gridView,boolean isGLEDit,boolean gridAnimbool){	
		folderConfig="";
		
		if(gridAnimbool)
			gridView.grid.cancelAnimations();
		
			// Pages are counted from 0 here but written from 1 in the saved text.
			for(int pgr=0; pgr < noofPages;pgr++) {
			String pageConfig = "";
			
			int itemsinPage=gridGLAdapter.itemCountInPage(pgr);
			
			for(int item=0; item < itemsinPage; item++) {
				
				if(item==itemsinPage-1)
				pageConfig = pageConfig+(pgr+1)+";"+gridGLAdapter.getItem(pgr, item).getName();
				else
				pageConfig = pageConfig+(pgr+1)+";"+gridGLAdapter.getItem(pgr, item).getName()+"#";
					
			}
			// Empty pages add nothing, not even a separator, and only the last page is written
			// without a trailing "%%".
			if(itemsinPage!=0){
				if(pgr==noofPages-1)
					folderConfig =folderConfig + pageConfig;
				else
					folderConfig =folderConfig + pageConfig+"%%";
			}
			
		}
		
		//the folder config is saved for the guideline in DB
		 
		dbnbHandler.updtaeFolderConfig(guidelineNo, folderConfig);
}	
	
}
