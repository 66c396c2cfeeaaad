/*
 * Fragment that builds the home screen: a title bar with an optional sponsor logo, a search field,
 * a get-more bar with a badge counting guidelines not yet downloaded, and a paged drag-and-drop
 * grid of guideline folders. onAttach casts the host activity to each listener interface the
 * fragment calls. onCreateView creates the behaviour objects, builds the views in
 * initialiseAllHome, then setHomeDDViews reloads the stored "guidelines_config" layout into a
 * fresh GLGridAdapter. A tap while in edit mode ends it and writes the grid back to that same key
 * through editGRID.
 */
package com.brimemex.home_association;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.LogoIcon;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.get_more_association.DownloadViewBehaviour;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter.MsgSender;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.toc_module.JsonTocDataManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

/**
 * Home page fragment showing the guidelines (grid view style) saved/available
 * locally.
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeMainClass extends BaseFragment implements
		OnClickListener, MsgSender {

	/**
	 * The five page indicator buttons, handed to each GLGridAdapter that is built.
	 */
	private Button[] pagerButtons;
	private ImageView imgSettingsBack;
	private AutoCompleteTextView edittextHomeSearch;
	private AutoCompleteTextView edittextESCVSearch;
	public GLGridAdapter gridGLAdapter;
	/**
	 * Layout string kept under "guidelines_config": pages separated by "%%", items by "#", each
	 * item written as "page;name".
	 */
	public String glConfig = "";
	/**
	 * Number of pages editGRID walks when it writes the layout back.
	 */
	public int noofPages = Constants.noOfDefaultPages;
	public int itemsinSGLPage;
	public ArrayList<TocDataNode> toolsToc;

	public PagedDragDropGrid gridGL;
	public PagedDragDropGrid gridInfoGL;
	public Context context;
	public Activity activity;
	public Intent intent;
	public onHomeItemClicked interfaceObj;
	private boolean isICEdit;
	/**
	 * Static, so one value is shared by every instance; onItemClicked reads it to decide whether a
	 * tap ends edit mode.
	 */
	static boolean isGLEdit;

	LinearLayout llGLGetMore;
	private ImageView btnMyGLGetMore;
	private RelativeLayout rl_homeTopBar;
	private TextView txtHomeTitle;
	private ImageView imgHomeSponsor;
	private ArrayList<TocDataNode> allGLToc;
	public DataBaseHandler dbHandler;
	private JsonTocDataManager jsonTocDataManager;
	private TextView availableGuidelineCount;

	/**
	 * Guidelines published but not downloaded; a value of 0 or less makes the get-more bar show an
	 * alert instead of opening the list.
	 */
	int countAvailablegl = 0;
	/**
	 * Tag of the last tapped grid view, stored by saveInHistory; "" until a tile is tapped.
	 */
	private String posItemName = "";
	private OnLoadFragment loadFragment;
	Drawable drawable;
	DownloadViewBehaviour downloadViewBehaviour;
	public TemporaryDataManager tempdataManager;

	private OnHomeItemClickListener homeItemClickListener;
	private onGetGridSize onGetGridSizeInterface;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	HomeViewBehaviour homeBehaviour;
	OnSaveHistoryListener historyListener;

	DynamicGridParameterNode gridParameterInfo;
	ProgressDialog progressDialog;

	public static final int VIEW_HISTORY = 1003;
	public static final int VIEW_TABHOME = 1005;

	public void showProgress(String message) {
		// Each call creates a new dialog and overwrites the reference, so hideProgress dismisses
		// only the most recent one.
		progressDialog = ProgressDialog.show(getActivity(), "", message);
	}

	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();

	}

	private String getPleaseWaitMsg(String languageCode) {
		// "EN" and "DE" select their own string and any other code falls back to English;
		// languageCode must not be null.
		String pleaseWaitStr = languageCode.equals("EN") ? getResources().getString(
				R.string.EN_please_wait) : (languageCode
				.equals("DE") ? getResources().getString(
				R.string.DE_please_wait) : getResources().getString(
				R.string.EN_please_wait));

		return pleaseWaitStr;
	}

	/*
	 * Constructor with 1.Database handler 2.All gl's toc data 3.Json toc data
	 * manager.
	 */

	public HomeMainClass() {
	}

	@SuppressLint("ValidFragment")
	public HomeMainClass(DataBaseHandler dbHandler,
			ArrayList<TocDataNode> allGLToc,
			JsonTocDataManager jsonTocDataManager) {
		// These three are set only through this constructor; with the no-argument one they stay
		// null, the get-more count is then not computed, and giveViewFolderConfiguration needs
		// allGLToc and dbHandler.
		this.dbHandler = dbHandler;
		this.allGLToc = allGLToc;
		this.jsonTocDataManager = jsonTocDataManager;
	}

	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
		// The application context is used for the package name in resource lookups and for the
		// grid adapters.
		context = activity.getApplicationContext();
		// Each cast throws ClassCastException unless the activity implements that interface, so
		// the host must implement all five.
		homeItemClickListener = ((OnHomeItemClickListener) activity);
		interfaceObj = ((onHomeItemClicked) activity);
		
		historyListener = ((OnSaveHistoryListener) activity);

		onGetGridSizeInterface = (onGetGridSize) activity;

		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

		loadFragment = (OnLoadFragment) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ll_home, container, false);
		
		tempdataManager = new TemporaryDataManager(getActivity());
		// A failure is logged and reported to the activity's listener.
		try {
			homeBehaviour = new HomeViewBehaviour();
			downloadViewBehaviour = new DownloadViewBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
		}

		// initialiseAllHome must run first, because setHomeDDViews uses gridGL, pagerButtons and
		// gridParameterInfo set there.
		initialiseAllHome(v);

		// The arguments must be present; every case reloads the grid, and VIEW_HISTORY also
		// replays the tap on the name stored under "home_icon_position_clicked".
		switch (getArguments().getInt("requestView")) {
		case VIEW_HISTORY:
			setHomeDDViews();
			onItemClicked(getArguments().getString(
					"home_icon_position_clicked"));
			break;

		case VIEW_TABHOME:
			setHomeDDViews();
			break;

		default:
			setHomeDDViews();
			break;
		}
		return v;
	}

	@SuppressLint("NewApi")
	public void initialiseAllHome(View v) {

		final View glBar = v.findViewById(R.id.rlGlBar);// Guideline side bar
														// bg
		ResourceManager.setDrawable(
				glBar,
				ResourceManager.createGradientDrawable(Constants
						.AppCommonUIBehavior
						.getSubHeaderBarColor()));

		rl_homeTopBar = (RelativeLayout) v.findViewById(R.id.rl_homeTopBar);
		ResourceManager.setDrawable(
				rl_homeTopBar,
				ResourceManager.createGradientDrawable(homeBehaviour
						.getHomeTitleBarBgColor()));

		txtHomeTitle = (TextView) v.findViewById(R.id.txtHomeTitle);
		txtHomeTitle.setText(homeBehaviour.getHomeTitle());
		txtHomeTitle.setTextColor(homeBehaviour.getHomeTitleColor());
		txtHomeTitle.setTextSize(homeBehaviour.getHomeTitleFont());
		txtHomeTitle.setTypeface(Typeface.create(
				homeBehaviour.getHomeTitleFamily(), Typeface.BOLD));

		// The listener runs at layout time, after imgHomeSponsor is assigned below; if the title
		// starts left of the logo's right edge, it is moved 10 px past it, e.g. a logo ending at
		// 120 puts the title at x 130.
		txtHomeTitle.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (txtHomeTitle.getLeft() < imgHomeSponsor.getRight()) {
					txtHomeTitle.setX(imgHomeSponsor.getRight() + 10);
				}

			}
		});

		/*
		 * Sponsor logo icon
		 */
		imgHomeSponsor = (ImageView) v.findViewById(R.id.imgHomeSponsor);
		final LogoIcon logo = homeBehaviour.getLogoIcon();

		// Without an enabled logo the icon is hidden and the title is centred in the bar; with
		// one, a target other than -1 replaces this fragment as the click listener so a tap loads
		// that target.
		if (logo != null && logo.isEnable()) {
			imgHomeSponsor = (ImageView) v.findViewById(R.id.imgHomeSponsor);
			imgHomeSponsor.setOnClickListener(this);
			imgHomeSponsor.setImageDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(
							getResources(),
							Constants.getCommonImagesPath(getActivity()) + "/"
									+ logo.getImage(),
							getResources().getInteger(R.integer.icon_height)));
			if (logo.getTarget() != -1) {
				imgHomeSponsor.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFragment.onLoadFragment(logo.getTarget(),
								logo.getExtra());
					}
				});
			}
			imgHomeSponsor.setVisibility(View.VISIBLE);
		} else {
			imgHomeSponsor.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) txtHomeTitle
					.getLayoutParams();
			layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		/*
		 * Search text to specific search tab
		 */

		edittextHomeSearch = (AutoCompleteTextView) v
				.findViewById(R.id.edittextHomeSearch);

		SearchBehavior searchBeh = null;
		try {
			searchBeh = new SearchBehavior();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
		}
		edittextHomeSearch.setHint(searchBeh.getTitle());
		edittextHomeSearch.setOnClickListener(this);

		btnMyGLGetMore = (ImageView) v.findViewById(R.id.imgGetMoreGL);
		btnMyGLGetMore.setOnClickListener(this);

		/*
		 * Get more guideline
		 */
		llGLGetMore = (LinearLayout) v.findViewById(R.id.llGetMoreGL);
		llGLGetMore.setOnClickListener(this);
		// The bar is shown only when the behaviour settings enable it.
		llGLGetMore
				.setVisibility(homeBehaviour.isShowGetMoreGL() ? View.VISIBLE
						: View.GONE);
		ResourceManager.setDrawable(llGLGetMore, ResourceManager.createSelectors(
				ResourceManager.createGradientDrawable(homeBehaviour.getMoreGlBtnBgDefaultColor()),
				ResourceManager.createGradientDrawable(homeBehaviour.getMoreGlBtnBgPressedColor())));
		btnMyGLGetMore.setImageResource(getResources().getIdentifier(
				homeBehaviour.getMoreGlBtnImgName(), "drawable", context.getPackageName()));
		TextView txtGetMoreGL = (TextView) v.findViewById(R.id.txtGetMoreGL);
		txtGetMoreGL.setText(homeBehaviour.getMoreGlBtnText());
		txtGetMoreGL.setTextColor(homeBehaviour.getMoreGlBtnTextColor());
		txtGetMoreGL.setTextSize(homeBehaviour.getMoreGlBtnTextSize());
		txtGetMoreGL.setTypeface(Typeface.create(homeBehaviour.getMoreGlBtnTextFontFamily(), Typeface.NORMAL));

		// This listener replaces the one set on the bar above, so taps come here and never reach
		// onClick; with no guidelines left a one-button alert is shown, otherwise fragment key 5
		// is loaded.
		llGLGetMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (countAvailablegl <= 0)
					showOneButtonAlert(
							getActivity(),
							getString(R.string.guidelines_view),
							homeBehaviour.getNoMoreGlAvailablePopupMsg(),
							getString(R.string.okay));
				else
					loadFragment.onLoadFragment(5, "");

			}
		});

		// Example: 12 published and 9 downloaded gives a badge of 3. The count is computed only
		// when the get-more bar is shown and both data sources are set, and otherwise keeps its
		// earlier value, 0 at first.
		if (homeBehaviour.isShowGetMoreGL() && jsonTocDataManager != null
				&& dbHandler != null)
			countAvailablegl = (jsonTocDataManager
					.getNoofpublishedGuidelines() - dbHandler
					.getCountofDownloadedGuidelines());

		availableGuidelineCount = (TextView) v.findViewById(R.id.txtNewGLCnt);
		// The badge shows only a positive count; zero or a negative difference hides it.
		if (countAvailablegl > 0) {
			availableGuidelineCount.setVisibility(View.VISIBLE);
			availableGuidelineCount.setText(String
					.valueOf(countAvailablegl));
		} else {
			availableGuidelineCount.setVisibility(View.GONE);
		}

		gridGL = (PagedDragDropGrid) v.findViewById(R.id.gridGL);

		// The activity supplies the grid's layout parameters and the density folder name, which
		// setHomeDDViews and giveViewFolderConfiguration use later.
		gridParameterInfo = onGetGridSizeInterface.getGridSizeInfo(gridGL);

		gridGL.setLayoutParams(gridParameterInfo.getParameters());
		gridGL.setClickListener(this);

		pagerButtons = new Button[] { (Button) v.findViewById(R.id.btnGLPage_1),
				(Button) v.findViewById(R.id.btnGLPage_2),
				(Button) v.findViewById(R.id.btnGLPage_3),
				(Button) v.findViewById(R.id.btnGLPage_4),
				(Button) v.findViewById(R.id.btnGLPage_5) };

		// Each view build starts outside edit mode.
		isGLEdit = false;
		isICEdit = false;
		// This first adapter is built from the current glConfig, "" on a first creation, and is
		// replaced when setHomeDDViews loads the stored layout.
		gridGLAdapter = new GLGridAdapter(this, context, pagerButtons, false,
				glConfig, 0, itemsinSGLPage, noofPages,
				gridParameterInfo.getDensityFolderName());
		gridGL.setAdapter(gridGLAdapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/*
	 * Refreshing home GL and Tool Icons
	 */

	public void setHomeDDViews() {
		// System.gc is only a hint to the VM, made before a new adapter loads a fresh set of icon
		// bitmaps.
		System.gc();
		tempdataManager.connectDB();
		glConfig = tempdataManager
				.getString("guidelines_config");
		tempdataManager.closeDB();

		gridGLAdapter = new GLGridAdapter(this, context, pagerButtons, false,
				glConfig, 0, itemsinSGLPage, noofPages,
				gridParameterInfo.getDensityFolderName());
		// The active page is reset to 0 before the adapter is set and the grid scrolled, so each
		// reload opens on the first page with pending animations cancelled.
		gridGL.mActivePage = 0;
		gridGL.setAdapter(gridGLAdapter);
		gridGL.scrollToPage(gridGL.mActivePage);
		gridGL.notifyDataSetChanged();
		gridGL.grid.cancelAnimations();

		gridGL.setVisibility(View.VISIBLE);

	}

	/**
	 * Home icon clicked call back
	 * 
	 * @param itemPosName
	 */
	public void onItemClicked(String itemPosName) {
		// In edit mode a tap only ends editing and saves the layout; otherwise only names starting
		// with "FOLDER_GL_" are passed to the activity, and any other name is ignored.
		if (isGLEdit) {
			isGLEdit = false;
			editGRID(gridGL, false, true);
		} else {
			if (itemPosName.startsWith("FOLDER_GL_")) {
				homeItemClickListener.handleHomeFolderIconsClick(itemPosName);
			}
		}
	}

	/*
	 * Create configuration data to open in view folder activity
	 */
	public String[] giveViewFolderConfiguration(int guidelineNo) {
		// Slots are name, folder configuration fresh from the database (also stored on the node),
		// density folder and static number as text; with no match all four stay null, and with
		// several matches the last one wins.
		String values[] = new String[4];
		for (int gl = 0, tocLen = allGLToc.size(); gl < tocLen; gl++) {
			if (allGLToc.get(gl).guidelineStaticNo == guidelineNo) {
				values[0] = allGLToc.get(gl).guidelineName;
				allGLToc.get(gl).folderConfiguration = dbHandler
						.giveFolderConfig(guidelineNo);
				values[1] = allGLToc.get(gl).folderConfiguration;
				values[2] = gridParameterInfo.getDensityFolderName();
				values[3] = String.valueOf(allGLToc.get(gl).guidelineStaticNo);
			}
		}
		return values;
	}

	/**
	 * Saves the current grid layout as the guidelines configuration
	 * 
	 * @param gridView
	 * @param editmode
	 */
	public void editGRID(PagedDragDropGrid gridView, boolean editmode,
			boolean anim) {

		// With 3 pages holding GL_1 and GL_2, nothing, and GL_5, the result is
		// "1;GL_1#1;GL_2%%3;GL_5": empty pages are left out, and "%%" is not added after the last
		// page.
		glConfig = "";

		// The editmode argument is not read; only anim decides whether grid animations are
		// cancelled first.
		if (anim)
			gridView.grid.cancelAnimations();
		for (int pgr = 0; pgr < noofPages; pgr++) {
			String pageConfig = "";
			int itemsinPage = gridGLAdapter.itemCountInPage(pgr);
			for (int item = 0; item < itemsinPage; item++) {
				if (item == itemsinPage - 1)
					pageConfig += (pgr + 1) + ";"
							+ gridGLAdapter.getItem(pgr, item).getName();
				else
					pageConfig += (pgr + 1) + ";"
							+ gridGLAdapter.getItem(pgr, item).getName() + "#";
			}
			if (itemsinPage != 0) {
				if (pgr == noofPages - 1)
					glConfig += pageConfig;
				else
					glConfig += pageConfig + "%%";
			}
		}
		// Saved under the same key that setHomeDDViews reads, so the next reload shows this
		// layout.
		tempdataManager.connectDB();
		tempdataManager.setString("guidelines_config",
				glConfig);
		tempdataManager.closeDB();
	}

	@Override
	public void onClick(View v) {
		// Only the search field is handled; a tapped grid tile is remembered for history.
		switch (v.getId()) {
		case R.id.edittextHomeSearch:
			interfaceObj.loadViews(
					2,
					0);
			break;

		default:
			// the grid calls this after the activity has opened the tile's folder
			posItemName = String.valueOf(v.getTag());
			break;
		}
	}

	/**
	 * Listener for home features item when deleted
	 * 
	 * @param itemId
	 */
	@Override
	public void onItemDeleted(String itemId) {

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Saves the home screen state in history
	 * 
	 */
	public void saveInHistory() {
		// The piece holds only posItemName, the last tapped tile.
		HomeScreenHistoryPiece piece = new HomeScreenHistoryPiece();
		piece.setPosItemName(posItemName);
		historyListener.onSaveHistory(piece);
	}

	/**
	 * Interface to open respected tab from home screens specific click event
	 * 
	 */
	public interface onHomeItemClicked {
		void loadViews(int key, int view);
	}
	
	public void showOneButtonAlert(final Context context, String title,
			String message, String positivebuttonText) {
		// The callback ignores its parameters and returns 1.
		MessageAlertDialog dialog = new MessageAlertDialog(message,
				new Callback() {
					@Override
					public Object callback(Object... params) {
						return 1;
					}
				});

		dialog.setTitle(title);
		dialog.setPositiveButtonText(positivebuttonText);
		// getFragmentManager needs the fragment to be attached when the alert is shown.
		dialog.show(getFragmentManager().beginTransaction(), "dialog", true);
	}
	
	
	public  boolean isGlEdit(){
		// The flag is static, so this returns the edit state set by any instance.
		return isGLEdit;
	}

}
