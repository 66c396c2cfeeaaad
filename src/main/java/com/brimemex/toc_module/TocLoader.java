/*
 * Shows a guideline table of contents as a flat ListView whose rows stand for nodes of each
 * guideline's chapter tree, plus a list of interactive tools, switched by two tab buttons. Three
 * background tasks rebuild a set of parallel per-row lists and hand them to a TocList or ToolsList
 * adapter: LoadToc for every guideline, LoadSingleToc for one guideline, and ToolsToc for tools.
 * Clicking a row does one of two things. A row with children is expanded or collapsed in place, by
 * inserting or removing entries at the same index in every list. An end row is resolved to an HTML
 * page name, a history piece is prepared, and the page is reported to the host activity. whichtoc,
 * isSingleToc and the tree position fields are state shared by the tasks, click handlers and
 * history code, so initializeAll must set up the views before any list is loaded.
 */
package com.brimemex.toc_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.AppProfile;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.google_analytics.GoogleAnalytics;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.guideline_toc.LeafElementException;
import com.brimemex.guideline_toc.NoNodeFoundException;
import com.brimemex.guideline_toc.NumberedNode;
import com.brimemex.guideline_toc.TreeView;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.TocHistoryPiece;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.utils.io.BitmapsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Serves as click listener both for the list rows, through onItemClick, and for the header and tab
 * buttons, through onClick. The host activity must implement interfaceTocItemClickListener and the
 * four listener types cast in onAttach.
 */
public class TocLoader extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private String infoviewhtmlPath;
	
	private JsonToolsDataManager toolsDataManager;
	private ToolInfoProfile toolInfoProfile;
	private String interactiveHtmlPath;
	/**
	 * Rebuilt by getAllInteractivesForGuideline. In single-guideline mode onToolsTocClick maps a
	 * tools-list position to an entry of this list, so it has to match the list ToolsToc last
	 * showed.
	 */
	public ArrayList<TocDataNode> guidelineTools;
	private ToolsList toolslistAdapter;
	private String glHeader;
	private String mainlevelHeader;
	private String secondlevelHeader;
	private String thirdlevelHeader;
	private String forthlevelHeader;
	private TocDataNode tocdataNode;
	private boolean isSingleToc;
	private int guidelineNo;
	private ArrayList<String> fontFami;

	/**
	 * Request codes read from the "requestView" argument in onCreateView. The literal 2 handled
	 * there is a further code that behaves like CONTENTVIEW_TOOL.
	 */
	public static final int
	
	/** Request Codes */
	VIEW_HOME = 1001,
    VIEW_TABTOC = 1002,
    VIEW_HISTORY = 1003,
	VIEW_NAVBAR = 1004,
	VIEW_HOME_PHARMA = 1005,
	CONTENTVIEW_TOOL=1006;
	
	public Activity activity;
	public MainActivity mainActivity;
	boolean insideGuildeLine = false;
	boolean isTOCExpand = true;
	public String glConfig = "";
	public String icConfig="";
	public String glInfoConfig="1;Info_1#1;Info_2#1;Info_3#1;Info_4#1;Info_5#1;Info_6#1;Info_7#1;Info_8#1;Info_9%%";
	public String operatingsystemID ="2";
	public int no_of_PublishedGuidelines =0;
	public int no_of_PublishedIntTools =0;
	public boolean isSelectAll;
	public String applicationID;
	public int current_view;
	public boolean isclickingHistoryTab;
	
	String densityFolder="hdpi";
	/**
	 * Guideline static number counted from zero, or -1 when none is chosen. With -1, onCreateView
	 * falls back to a list view instead of starting LoadSingleToc. handleHomeIconsClick,
	 * onContentTocClick, onToolsTocClick and the history piece all read or write it.
	 */
	public int  activeGuideline=-1;
	
	public Context context;
	public Context mainCtx;
	/**
	 * Static, so getColoList can hand it out without an instance. Each LoadToc run replaces it.
	 */
	public static ArrayList<ColorConfiguration> colorslist;
	
	public ArrayList<TocDataNode> escToc;
	/**
	 * Tool nodes carry a guidelineNo counted from one, unlike activeGuideline, which counts from
	 * zero.
	 */
	public ArrayList<TocDataNode> toolsToc;
	
	private int fromWhere;
	
	private RelativeLayout rlListToc;
	private Button btnGLContent;
	private Button btnGLTools;
	private ListView listToc;

	/**
	 * From here to textColors, each list holds one entry per visible row, all at the same index.
	 * chapters holds the title and level_indicators the depth, 1 to 5. co_status is 0 for a
	 * collapsed row, 1 for an expanded or end row, and 2 for a guideline row of the full list.
	 * final_clicked is true when a click opens a page instead of toggling. Every insert or removal
	 * must touch all the lists at one index, or the rows and their data drift apart.
	 */
	private ArrayList<String> chapters;
	private ArrayList<Integer> co_status;
	private ArrayList<Integer> level_indicators;
	/**
	 * These fields give a row's place in the tree. ggparents is the guideline's index in the TOC
	 * list being shown. The others are zero-based child indexes, with -1 or 0 where a depth does
	 * not apply. Which of them holds the row's own index depends on its depth, as the
	 * manageTocItem calls in the getAll methods show.
	 */
	private ArrayList<Integer> realPositions;
	private ArrayList<Integer> ggparents;
	private ArrayList<Integer> gparents;
	private ArrayList<Integer> parents;
	private ArrayList<Integer> childs;
	/**
	 * On a guideline row this is the guideline's index when it is downloaded, else -1. Chapter
	 * rows below depth 2 copy the value of the row they were expanded from.
	 */
	private ArrayList<Integer> part_indicator;
	private ArrayList<Boolean> final_clicked;
	private ArrayList<Integer> backgrounds;	
	ArrayList<Integer> textColors;
	private TocList toclistAdapter;
	
	/**
	 * Scratch array of child titles, filled by each getAll method and only valid until the next
	 * expansion.
	 */
	private String[]  chapters_clone;
	
	/**
	 * Child counts from the latest expand or collapse, one field per depth. Recursive removal only
	 * moves to deeper depths, so a loop bound is never overwritten while its own loop is running.
	 */
	private int list_len;
	private int list_len_1;
	private int list_len_2;
	private int list_len_3;
	private int list_len_4;
	String target;
	
	public int co_id;
	public int part;
	int part_indi;
	public int level_id;
	public int selectedCnt;
	
	/**
	 * Page number chosen by resetValues; tochtmlfileName is this value followed by ".html".
	 */
	private String tochtmlfileNo;
	private String toolHtmlNo;
	private String tochtmlfileName;
	private String toolhtmlfileName;
	/**
	 * Which list is active: 1 for chapters, 2 for tools, and 3 once a page has been opened from
	 * the full guideline list. onItemClick dispatches on it and prepareHistoryPiece records it.
	 * subWhichToc remembers the last tab button pressed.
	 */
	public int whichtoc = 0;
	public int subWhichToc=1;
	
	private LoadToc loadToc;
	
	/**
	 * History entry built when a page is last opened; saveInHistory consumes it and then clears
	 * it.
	 */
	private TocHistoryPiece piece;
	boolean initialGLICcongigSaved=false;
	private JsonTocDataManager jsonTocDataManager;
	private ArrayList<int[]> glicons;
	public int[] glstickerColor;
	/**
	 * Depth from 2 to 4 that LoadSingleToc reopens when it finishes, or -1 for none. setTocView
	 * with 3 or 4 resets it to -1.
	 */
	int tocExpandAtPos;
	int staticGLNo;
	private ProgressDialog progressdialog;
	public ArrayList<TocDataNode> glTocGrid;
	public ArrayList<TocDataNode> singleescToc;
	public ArrayList<TocDataNode> toolGrid;
	/**
	 * Zero-based tree position of the last opened or restored page. Written by onContentTocClick
	 * or by the arguments read in onCreateView, and read by expandAt, resetValues and
	 * prepareHistoryPiece.
	 */
	int gparentPos;
	int parentPos;
	int childPos;
	int child2Pos;
	int ggparentPos;
	int toolschildPos;
	int htab;
	int imageName;
	/**
	 * Child counts computed by resetValues at each depth of the opened page. A zero marks that
	 * depth as absent and sets the matching flag from is1Level to is3Level.
	 */
	int noGLevels;
	int noMLevels;
	int noSLevels;
	int noTLevels;
	int noFLevels;
	public boolean is1Level;
	public boolean is2Level;
	public boolean is3Level;
	boolean is4Level;
	public int animDirection=-1;
	private Animation animation;
	private int[] disabledclr;
	private OnSaveHistoryListener historyListener;
	private ExceptionListener exceptionListener;
	private OnHomeItemClickListener homeItemListener;
	private OnLoadFragment loadFragment;
	private GoogleAnalytics googleAnalytics;
	private TocViewBehaviour tocViewBehaviour;
	private String tochtmldownloadedPath;
	private String tochtmldownloadedRealPath;
	/**
	 * True while the LoadToc started by the constructor may still be running; its post step then
	 * only returns the colors list. onCreateView clears it.
	 */
	public boolean isFromContructor=false;
	int tocLen;
	public int tocNo;
	int tocselGL = -1;
	private String toolHeader;
	String guidelineLiteraturePage;
	public Hashtable indexTocHash;
	int sdk;
	Drawable drawable;
	private Bitmap xopen;
	private Bitmap xclose;
	public Hashtable indexToolHash;
	private TableLayout tocTopButtons;
	/**
	 * The value -1 tells expandAt to leave row backgrounds as they are.
	 */
	private int openedTocItemBackground;
	private ImageView imgTocBack;
	private ImageView imgTocExpand;
	private TextView txtTocHeader;
	
	
	/**
	 * Used when the framework recreates the fragment. It fills none of the data fields that the
	 * other constructor sets.
	 */
	public TocLoader() {
		
	}
	
	/**
	 * Stores the shared data and starts LoadToc at once with isFromContructor set. That way the
	 * guidelines' colors reach the activity through returnColorsList before any view exists. act
	 * must implement interfaceTocItemClickListener; otherwise the ClassCastException is rethrown
	 * with the activity's text in its message.
	 */
	public TocLoader(MainActivity act, JsonTocDataManager jtdm ,JsonToolsDataManager jtoolsmanager,DataBaseHandler dbHandler,ToolInfoProfile toolProfile,ArrayList<TocDataNode> allGLToc,ArrayList<TocDataNode> ToolsToc,Hashtable hash_glIndex,Hashtable hash_toolIndex,int openedTocItemBackgroundClr) {
		
		activity = act;
		mainActivity = act;
		// Both context fields hold the application context; the adapters and animations are built
		// from it.
		this.context=activity.getApplicationContext();
		mainCtx=activity.getApplicationContext();
		jsonTocDataManager=jtdm;
		this.toolsDataManager=jtoolsmanager;
		this.toolInfoProfile = toolProfile;
		this.escToc=allGLToc;
		this.toolsToc=ToolsToc;
		this.indexTocHash=hash_glIndex;
		this.indexToolHash=hash_toolIndex;
		openedTocItemBackground=openedTocItemBackgroundClr;
		try {
			objInterfaceTocItemClick = (interfaceTocItemClickListener) act;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ "must implement interfaceTocItemClickListener Interface");
		}
		isFromContructor=true;
		new LoadToc().execute();
	}

	
	/**
	 * Callbacks to the host. tocItemFinalClicked receives a zero-based guideline number, a page or
	 * tool HTML name, and a mode: 1 for a chapter from the full list, 3 for a chapter of a single
	 * guideline, 2 for a tool. The back image sends loadViews(0,1). loadSplashView receives the
	 * zero-based guideline number.
	 */
	public interface interfaceTocItemClickListener {		
		public void tocItemFinalClicked(int activeGlNo, String rvoTocTarget,
				int whichtoc); 
		public void loadViews(int requestToView, int resp);
		public void loadSplashView(int activeGL);

		public void returnColorsList(ArrayList<ColorConfiguration> colors);
	}
	interfaceTocItemClickListener objInterfaceTocItemClick;

	/**
	 * Casts the activity to each listener this class uses, so a host missing one fails here with a
	 * ClassCastException rather than at first use.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyListener = (OnSaveHistoryListener) activity;
		exceptionListener = (ExceptionListener) activity;
		homeItemListener = (OnHomeItemClickListener) activity;
		loadFragment=(OnLoadFragment)activity;
	}

	/**
	 * initializeAll must run before the switch, because setTocView and the tasks use the views and
	 * tocViewBehaviour it sets. Any failure, including arguments that were never set, goes to
	 * exceptionListener with code 101, and the inflated view is still returned.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ll_toc, container, false);

		try {
			googleAnalytics = new GoogleAnalytics(getActivity());
			initializeAll(v);
			isFromContructor = false;
			fromWhere = getArguments().getInt("requestView");

			switch (fromWhere) {

			case VIEW_HOME:
				openedTocItemBackground=-1;
				handleHomeIconsClick(getArguments().getString("home_icon_position_clicked"));
				break;
			case 2:
				setTocView(2);
				break;
			case VIEW_TABTOC:
				openedTocItemBackground=-1;
				// Picks the single-guideline view (3) only when the full list is shown and the
				// tools tab was active. For example, whichtoc 2 outside single mode gives 3; any
				// other state gives 1.
				setTocView(!isSingleToc&&(whichtoc!=3)&&whichtoc==2?3:1);
				break;
			case CONTENTVIEW_TOOL:
				setTocView(2);
				break;
			case VIEW_HISTORY:
				activeGuideline = getArguments().getInt("GLNo");
				openedTocItemBackground=-1;
				setTocView(3);
				break;
			// Restores a tree position from the arguments and starts LoadSingleToc directly
			// instead of going through setTocView. This keeps tocExpandAtPos at the stored depth,
			// so expandAt reopens it when the list is ready.
			case VIEW_NAVBAR:
				activeGuideline = getArguments().getInt("GLNo");
				tocExpandAtPos = getArguments().getInt("tocExpandAt");
				ggparentPos = getArguments().getInt("ggParent");
				gparentPos = getArguments().getInt("gParent");
				parentPos = getArguments().getInt("parent");
				childPos = getArguments().getInt("child");
				child2Pos = getArguments().getInt("child2Pos");
				openedTocItemBackground=-1;
				if (activeGuideline != -1) {
					new LoadSingleToc().execute(activeGuideline);
				} else {
					openedTocItemBackground=-1;
					setTocView(!isSingleToc&&(whichtoc!=3)&&whichtoc==2?3:1);
				}
				break;
			// Same restore as VIEW_NAVBAR. openedTocItemBackground ends as -1 on this path, so
			// expandAt leaves the row backgrounds unchanged.
			case VIEW_HOME_PHARMA:
				activeGuideline = getArguments().getInt("GLNo");
				tocExpandAtPos = getArguments().getInt("tocExpandAt");
				ggparentPos = getArguments().getInt("ggParent");
				gparentPos = getArguments().getInt("gParent");
				parentPos = getArguments().getInt("parent");
				childPos = getArguments().getInt("child");
				child2Pos = getArguments().getInt("child2Pos");
				if(tocViewBehaviour.getOpenedTocHighlightedColor()!=null)
					openedTocItemBackground=tocViewBehaviour.getOpenedTocHighlightedColor()[0];
				openedTocItemBackground=-1;
				if (activeGuideline != -1) {
					new LoadSingleToc().execute(activeGuideline);
				} else {
					openedTocItemBackground=-1;
					setTocView(!isSingleToc&&(whichtoc!=3)&&whichtoc==2?3:1);
				}
				break;
			default:
				openedTocItemBackground=-1;
				setTocView(1);

			}

		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}

		return v;
	}
	
	/**
	 * Styles the header and both tab buttons from Constants.tocViewBehavior and binds the
	 * listeners. The tabs start with corner values {5,5,5,5}; the loading tasks later restyle them
	 * with {20,20,0,0} and swap the selected colors.
	 */
	public void initializeAll(View v) throws Exception {
		tocViewBehaviour = Constants.tocViewBehavior;
		txtTocHeader = (TextView)v.findViewById(R.id.txtTocHeader);		
		txtTocHeader.setText(Html.fromHtml(tocViewBehaviour.getTitle()));
		txtTocHeader.setTextColor(tocViewBehaviour.getTitleColor());
		txtTocHeader.setTextSize(tocViewBehaviour.getTocTitleBarFontSize());
		txtTocHeader.setTypeface(Typeface.create(tocViewBehaviour.getTocTitleBarFontFamily(), Typeface.BOLD));
		tocTopButtons = (TableLayout)v.findViewById(R.id.tocTopButtons);	
		imgTocBack=(ImageView)v.findViewById(R.id.imgTocHome);
		imgTocBack.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				objInterfaceTocItemClick.loadViews(0,1);
			}
		});
		imgTocExpand=(ImageView)v.findViewById(R.id.imgTocExpand);
		// The two expand bitmaps are decoded only when the expand button is enabled. onClick and
		// loadTocView swap them on the image.
		if(tocViewBehaviour.isExpandButton()){
		imgTocExpand.setOnClickListener(this);
		imgTocExpand.setVisibility(View.VISIBLE);
		xclose = BitmapsManager.decodeSampledBitmapInDp(getResources(), Constants.getCommonImagesPath(mainCtx)+"/"+Constants.AppCommonUIBehavior.getCollapseButtonImage(),getResources().getInteger(R.integer.icon_height)) ;
		xopen = BitmapsManager.decodeSampledBitmapInDp(getResources(), Constants.getCommonImagesPath(mainCtx)+"/"+Constants.AppCommonUIBehavior.getExpandButtonImage(),getResources().getInteger(R.integer.icon_height)) ;
		imgTocExpand.setImageBitmap(xopen);		
		}else{
			imgTocExpand.setVisibility(View.GONE);
		}
		
		// The header is kept left of the logo. A click passes the target alone when the extra is
		// null or empty, and the target with the extra otherwise.
		if(tocViewBehaviour.getClientIconInfo()!=null&&tocViewBehaviour.getClientIconInfo().isEnable()){
			((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.imgTocClientLogo);
			final CustomViewBehavior info=tocViewBehaviour.getClientIconInfo();
			ImageView imgClientLogo=(ImageView)v.findViewById(R.id.imgTocClientLogo);
			imgClientLogo.setVisibility(View.VISIBLE);
			ResourceManager.setDrawable(imgClientLogo,BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants.getCommonImagesPath(getActivity())+"/"+info.getImageName(),getResources().getInteger(R.integer.client_logo_height)));
			imgClientLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(info.getExtra()==null||info.getExtra().equals(""))
						loadFragment.onLoadFragment(info.getTarget());
					else
						loadFragment.onLoadFragment(info.getTarget(),info.getExtra());
				}
			});
			
		}
		ResourceManager.setDrawable(tocTopButtons,Constants.AppCommonUIBehavior.getSubHeaderBarColor());
		// App type 2 hides the tabs; setTocView also forces that type to the single-guideline
		// view.
		if(AppProfile.appType==2)
		tocTopButtons.setVisibility(View.GONE);
		rlListToc = (RelativeLayout) v.findViewById(R.id.rllistTocBar);
		btnGLContent = (Button) v.findViewById(R.id.btnContentGuidelines);
		
		// Types 0 and 1 load the same back image, and any other type hides it. That visibility
		// decides how the layout listener below anchors the header.
		if(tocViewBehaviour.getNavigationLeftButtonType()==0){
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(mainCtx) + "/" + tocViewBehaviour.getNavigationBackButton(),getResources().getInteger(R.integer.icon_height));
			imgTocBack.setImageDrawable(drawable);			
		}else if(tocViewBehaviour.getNavigationLeftButtonType()==1){
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(mainCtx) + "/" + tocViewBehaviour.getNavigationBackButton(),getResources().getInteger(R.integer.icon_height));
			imgTocBack.setImageDrawable(drawable);	
		}else{
			imgTocBack.setVisibility(View.GONE);
		}
		// On every layout, re-anchors the header between whichever of the back and expand images
		// are visible. With neither visible, no rule is added.
		txtTocHeader.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if(imgTocBack.getVisibility()==View.VISIBLE&&imgTocExpand.getVisibility()==View.VISIBLE){
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.imgTocExpand);
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF,R.id.imgTocHome);
				}else if(imgTocExpand.getVisibility()==View.VISIBLE){
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.imgTocExpand);
				}else if(imgTocBack.getVisibility()==View.VISIBLE){
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					((RelativeLayout.LayoutParams)txtTocHeader.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF,R.id.imgTocHome);
				}				
			}
		});
		txtTocHeader.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		btnGLContent.setText(tocViewBehaviour.getContentBtnText()!=null?tocViewBehaviour.getContentBtnText():"Text");
		btnGLContent.setTextColor(tocViewBehaviour.getTabSelectTextColor());
		btnGLContent.setTextSize(tocViewBehaviour.getTabTitleSize());
		ResourceManager.setDrawable(btnGLContent,ResourceManager.createRectangleShape(tocViewBehaviour.getTabSelectedColor(), null,new int[]{5,5,5,5}));
		btnGLContent.setTypeface(Typeface.create(tocViewBehaviour.getTabTitleFont(), Typeface.BOLD));
		btnGLContent.setOnClickListener(this);
		btnGLTools = (Button) v.findViewById(R.id.btnContentTools);
		btnGLTools.setOnClickListener(this);
		btnGLTools.setText(tocViewBehaviour.getToolBtnText()!=null?tocViewBehaviour.getToolBtnText():"Text tool");
		btnGLTools.setTextColor(tocViewBehaviour.getTabDeselectTextColor());
		btnGLTools.setTextSize(tocViewBehaviour.getTabTitleSize());
		ResourceManager.setDrawable(btnGLTools,ResourceManager.createRectangleShape(tocViewBehaviour.getTabDeselectedColor(), null,new int[]{5,5,5,5}));
		btnGLTools.setTypeface(Typeface.create(tocViewBehaviour.getTabTitleFont(), Typeface.BOLD));
		listToc = (ListView) v.findViewById(R.id.listToc);
		listToc.setOnItemClickListener(this);
	
	}


	/**
	 * Guideline numbers are zero-based here but one-based on tool nodes, so guidelineNo 2 collects
	 * every tool whose guidelineNo is 3. The result is also stored in guidelineTools, which
	 * onToolsTocClick indexes. An unmatched number gives an empty list.
	 */
	public ArrayList<TocDataNode> getAllInteractivesForGuideline(int guidelineNo)
			throws Exception {
		guidelineTools = new ArrayList<TocDataNode>();
		int gllen = toolsToc.size();
		for (int gl = 0; gl < gllen; gl++) {
			if (toolsToc.get(gl).guidelineNo == guidelineNo + 1) {
				tocdataNode = toolsToc.get(gl);
				guidelineTools.add(tocdataNode);
			}
		}
		return guidelineTools;
	}

	/**
	 * Returns null until the first LoadToc run has assigned the list.
	 */
	public static ArrayList<ColorConfiguration> getColoList() {
		return colorslist;
	}

	/**
	 * Builds the full list with one row per guideline. Each row has co_status 2 and final_clicked
	 * true, so a click opens that guideline's own table through handleHomeIconsClick instead of
	 * expanding in place.
	 */
	private class LoadToc extends AsyncTask<Integer, Void, TocList> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected TocList doInBackground(Integer... params) {

			try{									
				
				isSingleToc = false;
				colorslist=new ArrayList<ColorConfiguration>();
				list_len = escToc.size();
				chapters = new ArrayList<String>();
				backgrounds	= new ArrayList<Integer>();
				textColors	= new ArrayList<Integer>();
				co_status = new ArrayList<Integer>();
				level_indicators = new ArrayList<Integer>();
				realPositions = new ArrayList<Integer>();
				ggparents = new ArrayList<Integer>();
				gparents = new ArrayList<Integer>();
				parents = new ArrayList<Integer>();
				childs = new ArrayList<Integer>();
				final_clicked  = new ArrayList<Boolean>();
				part_indicator = new ArrayList<Integer>();
				glicons = new ArrayList<int[]>();
				disabledclr=new int[6];
				fontFami = new ArrayList<String>();
				// Row i stands for escToc entry i: realPositions and ggparents hold i, and the
				// deeper position lists hold -1.
				for (int i = 0; i < list_len; i++) {
					chapters.add(escToc.get(i).guidelineName);
					co_status.add(2);
					final_clicked .add(true);
					level_indicators.add(1);
					realPositions.add(i);
					ggparents.add(i);
					gparents.add(-1);
					parents.add(-1);
					childs.add(-1);
				
				
					// guidelineNo ends as the static number of the last downloaded guideline.
					// disabledclr ends as the disabled colors of the last guideline not
					// downloaded, and is passed to TocList for all rows.
					if (escToc.get(i).isdownloaded) {	
						part_indicator.add(i);
						guidelineNo = escToc.get(i).getGuidelineStaticNo();					
						escToc.get(i).permanentglStickerColor=DrawableManager.getGuidelineSticker(-1);
					}else{
						part_indicator.add(-1);
						disabledclr=escToc.get(i).glDisabledColor;
						escToc.get(i).permanentglStickerColor=DrawableManager.getGuidelineSticker(-1);
					}

					// Index 0 of each color array styles guideline rows. The getAll methods use
					// indexes 1 to 4 for chapter depths 2 to 5.
					backgrounds.add(escToc.get(i).colorList.getColorConfig()[0]);
					textColors.add(escToc.get(i).colorList.getGuidelineTextColor()[0]);
					glicons.add(escToc.get(i).colorList
							.getGuidelineStickerColor());
					fontFami.add(escToc.get(i).colorList
							.getGuidelineTextFontFamily()[0]);
					
				}
				// indexed by the guideline's static number, as DataBaseHandler reads it
				colorslist = MainActivity.getColorsList(escToc);

				toclistAdapter = new TocList(context,
						R.layout.first_list_item, chapters, level_indicators,
						co_status, final_clicked, part_indicator, backgrounds,
						textColors, 0, glicons,disabledclr,fontFami,false);
			}catch(Exception e){
				exceptionListener.onException(e, 101);
			}
			return toclistAdapter;

		}

		/**
		 * Joins two arrays in order; for example, {"a","b"} and {"c"} give {"a","b","c"}.
		 */
		String[] concat(String[] firstOne, String[] secondOne) {
			int aLen = firstOne.length;
			int bLen = secondOne.length;
			String[] newOne = new String[aLen + bLen];
			System.arraycopy(firstOne, 0, newOne, 0, aLen);
			System.arraycopy(secondOne, 0, newOne, aLen, bLen);

			return newOne;
		}

		/**
		 * Appends one string; for example, {"a"} and "b" give {"a","b"}.
		 */
		String[] concat(String[] firstOne, String secondOne) {
			int aLen = firstOne.length;
			String[] newOne = new String[aLen + 1];
			System.arraycopy(firstOne, 0, newOne, 0, aLen);
			newOne[aLen] = secondOne;

			return newOne;
		}

		@Override
		protected void onPostExecute(TocList result) {
			try{
				if (progressdialog != null)
					progressdialog.dismiss();

				if (!isFromContructor) {
					listToc.setAdapter(result);				
				btnGLContent.setVisibility(View.VISIBLE);
				btnGLTools.setVisibility(View.VISIBLE);				
				ResourceManager.setDrawable(rlListToc,Constants.AppCommonUIBehavior.getNavigationBarColors());
				ResourceManager.setDrawable(btnGLContent,ResourceManager.createRectangleShape(tocViewBehaviour.getTabSelectedColor(), null,new int[]{20,20,0,0}));
				btnGLContent.setTextColor(tocViewBehaviour.getTabSelectTextColor());
				ResourceManager.setDrawable(btnGLTools,ResourceManager.createRectangleShape(tocViewBehaviour.getTabDeselectedColor(), null,new int[]{20,20,0,0}));
				btnGLTools.setTextColor(tocViewBehaviour.getTabDeselectTextColor());
				whichtoc = 1;
				}else{
					objInterfaceTocItemClick.returnColorsList(colorslist);
				}
			}catch(Exception e){
				exceptionListener.onException(e, 101);
			}

		}
	}

	/**
	 * Loads the tools list, showing the active guideline's tools in single mode and all tools
	 * otherwise, then marks the tools tab as selected and sets whichtoc to 2.
	 */
	public class ToolsToc extends AsyncTask<Void, Void, ArrayList<TocDataNode>> {

		@Override
		protected void onPostExecute(ArrayList<TocDataNode> result) {
			super.onPostExecute(result);
			try{
			toolslistAdapter = new ToolsList(mainCtx,
					R.layout.first_list_item, result,toolInfoProfile);
			listToc.setAdapter(toolslistAdapter);			
			whichtoc = 2;
			ResourceManager.setDrawable(btnGLContent,ResourceManager.createRectangleShape(tocViewBehaviour.getTabDeselectedColor(), null,new int[]{20,20,0,0}));
			btnGLContent.setTextColor(tocViewBehaviour.getTabDeselectTextColor());
			ResourceManager.setDrawable(btnGLTools,ResourceManager.createRectangleShape(tocViewBehaviour.getTabSelectedColor(), null,new int[]{20,20,0,0}));
			btnGLTools.setTextColor(tocViewBehaviour.getTabSelectTextColor());
			}catch(Exception e){
				exceptionListener.onException(e, 101);
			}

		}

		@Override
		protected ArrayList<TocDataNode> doInBackground(Void... params) {
			// On an exception the full toolsToc is returned, so the list still fills when the
			// per-guideline filter fails.
			try{
			if (isSingleToc) {
				return getAllInteractivesForGuideline(activeGuideline);
			} else {
				return toolsToc;
		}
			}catch(Exception e){
				exceptionListener.onException(e, 101);
			}
			return toolsToc;

		}

	}

	/**
	 * Finds the guideline with this static number and records its escToc index in
	 * activeGuidelinesIndex. LoadSingleToc reads that index for colors, so this call must come
	 * first. With no match both fall back to index 0, the first guideline; an empty escToc throws
	 * IndexOutOfBoundsException.
	 */
	public TocDataNode getRealGLToc(int activeglIndex) throws Exception {
		int listlen = escToc.size();
		for (int gl = 0; gl < listlen; gl++)
			if (escToc.get(gl).getGuidelineStaticNo() == activeglIndex) {
				activeGuidelinesIndex = gl;
				return escToc.get(activeGuidelinesIndex);
			}
		activeGuidelinesIndex = 0;
		return escToc.get(activeGuidelinesIndex);
	}

	/**
	 * Same search as getRealGLToc, but activeGuidelinesIndex is left alone; with no match it
	 * returns 0.
	 */
	public int getRealGLTocPos(int glNo) throws Exception {
		int listlen = escToc.size();
		for (int gl = 0; gl < listlen; gl++)
			if (escToc.get(gl).getGuidelineStaticNo() == glNo) {
				return gl;
			}
		return 0;
	}
	
	public void setTextAppearance(int hexcolor, int color, int style,
			TextView text) {
		
		// Style 0 sets the normal typeface and 1 the bold one; any other value keeps the current
		// typeface before the color is applied.
		switch (style) {

		case 0:
			text.setTypeface(null, Typeface.NORMAL);
			break;
		case 1:
			text.setTypeface(null, Typeface.BOLD);
			break;
		}

		text.setTextColor(color);

	}

	/**
	 * escToc index of the current guideline, set by getRealGLToc and by onContentTocClick.
	 */
	int activeGuidelinesIndex;

	/**
	 * Subtracts one from any non-zero value and returns zero as it is: 5 gives 4, 0 gives 0 and -3
	 * gives -4.
	 */
	public int givePositiveValue(int value) throws Exception {

		if (value != 0)
			return value - 1;
		else
			return value;

	}
	
	/**
	 * position indexes guidelineTools in single mode and toolsToc otherwise, matching what
	 * ToolsToc displayed. The tool's one-based guidelineNo becomes zero-based, so 4 becomes 3.
	 * whichtoc is already 2 while the tools list is shown, so prepareHistoryPiece builds a tool
	 * piece of type 102.
	 */
	public void onToolsTocClick(int position)throws Exception{		
		int activeGuideline = this.activeGuideline;		
		int gl=activeGuideline;
		
		if (isSingleToc) {
			target=guidelineTools.get(position).toolHtml;			
			gl=guidelineTools.get(position).guidelineNo - 1;
		} else {
			target=toolsToc.get(position).toolHtml;
			gl=toolsToc.get(position).guidelineNo - 1;
		}
		piece = prepareHistoryPiece(target);
		objInterfaceTocItemClick.tocItemFinalClicked(gl	,target, 2);

		
		whichtoc = 2; // Interactive indicator for historymanager							
	
	}

	/**
	 * Rows of listToc go to the chapter handler while whichtoc is 1 and to the tool handler while
	 * it is 2; with any other value a click does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> list, View list_item, int position,
			long id) {

		try {

			switch (list.getId()) {
			case R.id.listToc:
				switch (whichtoc) {
				case 1:
					onContentTocClick(position);
					break;
				case 2:
					onToolsTocClick(position);
					break;
				}

				break;
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
	}
	
	/**
	 * Opens every collapsed row at depths 1 to 4 in one pass; expanded rows and end rows are
	 * skipped. Expanding a row inserts its children right after it, ahead of the loop index, and
	 * the bound is re-read from the adapter on each pass, so the new rows can be reached later in
	 * the same loop. Depth-5 rows have final_clicked true and are never expanded.
	 */
	void expandAll() throws Exception{
		for (int position = 0; position<toclistAdapter.getCount();position++){
		

		if (!final_clicked.get(position)) {
			level_id =  level_indicators.get(position);
			switch (level_id) {
			case 1:
				co_id =  co_status.get(position);
				if (co_id == 0) {
					if (!isSingleToc)
						getAllSSubchapters(realPositions.get(position), position,escToc);
					else
						getAllSSubchapters(realPositions.get(position),	position, singleescToc);					
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();
				}

				break;
			case 2:
				co_id =  co_status.get(position);
				if (co_id == 0) {
					if (!isSingleToc)
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;
			case 3:
				co_id =  co_status.get(position);

				if (co_id == 0) {
					if (!isSingleToc)
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,singleescToc);

					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;

			case 4:
				co_id =  co_status.get(position);

				if (co_id == 0) {
					if (!isSingleToc)
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;
			

		}
		
		}

	}
		
	}
	
	
	/**
	 * A row with final_clicked false is toggled: co_status 0 expands it, any other value collapses
	 * it, and isSingleToc chooses escToc or singleescToc as the tree. An end row is checked
	 * against its guideline's blocked and downloaded flags. It then opens a page, opens the
	 * guideline's own table, or shows a download prompt.
	 */
	public void onContentTocClick(int position) throws Exception{
		if (!final_clicked.get(position)) {
			level_id =  level_indicators.get(position);
			switch (level_id) {
			case 1:
				co_id =  co_status.get(position);
				if (co_id == 0) {
					if (!isSingleToc)
						getAllSSubchapters(realPositions.get(position), position,escToc);
					else
						getAllSSubchapters(realPositions.get(position),	position, singleescToc);					
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();
				} else {
					if (!isSingleToc)
						removeAllSSubchapters(realPositions.get(position), position,escToc);
					else
						removeAllSSubchapters(realPositions.get(position),	position, singleescToc);
					
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();
				}

				// Only depth-1 toggles scroll the list so the clicked row stays in view.
				listToc.setSelection(position);
				break;
			case 2:
				co_id =  co_status.get(position);
				if (co_id == 0) {
					if (!isSingleToc)
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				} else {
					if (!isSingleToc)
						removeAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						removeAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;
			case 3:
				co_id =  co_status.get(position);

				if (co_id == 0) {
					if (!isSingleToc)
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,singleescToc);

					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				} else {
					if (!isSingleToc)
						removeAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,escToc);
					else
						removeAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;

			case 4:
				co_id =  co_status.get(position);

				if (co_id == 0) {
					if (!isSingleToc)
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				} else {
					if (!isSingleToc)
						removeAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,escToc);
					else
						removeAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
				break;
			

		}
		} else {

			// In single mode ggparents holds 0, an index into singleescToc. The guideline's escToc
			// index is looked up instead for the blocked and downloaded checks.
			if (!isSingleToc)
				ggparentPos = ggparents.get(position);
			else
				ggparentPos = getRealGLTocPos(activeGuideline);

			activeGuidelinesIndex = ggparentPos;
			if (!escToc.get(ggparentPos).isblocked) {
				if (escToc.get(ggparentPos).isdownloaded) {

					// This for Gl item click
					if (!isSingleToc)
						activeGuideline = escToc.get(ggparents.get(position))
								.getGuidelineStaticNo();

					// co_status 2 marks a guideline row of the full list. The click becomes "GL_"
					// plus the one-based static number, so static number 4 gives "GL_5" and opens
					// that guideline's own table.
					if (co_status.get(position)==2) {

						ggparentPos = ggparents.get(position);

						handleHomeIconsClick(String.valueOf("GL_"
								+ (escToc.get(ggparents.get(position))
										.getGuidelineStaticNo() + 1)));

					} else {

						// Turns the row's stored fields back into zero-based chapter indexes. A
						// depth-2 end row has parents 0 and childs 0, so parentPos, childPos and
						// child2Pos all become 0. A depth-4 end row has childs -1, so childPos
						// takes the row's own index from realPositions. A depth-5 row has childs
						// set, so child2Pos takes its own index.
						ggparentPos = ggparents.get(position);
						gparentPos = gparents.get(position);
						if (parents.get(position) == -1) {
							parentPos = realPositions.get(position);
							childPos = 0;
							child2Pos = 0;
						} else {
							parentPos = parents.get(position);
							if (childs.get(position) == -1) {
								childPos = realPositions.get(position);
								child2Pos = 0;
							} else {
								childPos = childs.get(position);
								child2Pos = realPositions.get(position);
							}

						}

						animDirection = 1;

						// The mode sent to the host is 1 from the full list and 3 from a single
						// guideline, after which whichtoc becomes 3 or 1. The history piece is
						// built before whichtoc changes, so it records the mode in effect at the
						// click.
						if (!isSingleToc) {
							String HtmlFileName = resetValues(escToc,
									ggparentPos, gparentPos, parentPos,
									childPos, child2Pos, activeGuideline,
									isSingleToc);
							piece = prepareHistoryPiece(HtmlFileName);
							objInterfaceTocItemClick.tocItemFinalClicked(
									activeGuideline, HtmlFileName,
									1);
							whichtoc = 3;
							
						} else {
							String HtmlFileName = resetValues(singleescToc,
									ggparentPos, gparentPos, parentPos,
									childPos, child2Pos, activeGuideline,
									isSingleToc);
							piece = prepareHistoryPiece(HtmlFileName);
							objInterfaceTocItemClick.tocItemFinalClicked(
									activeGuideline, HtmlFileName,
									3);
							whichtoc = 1;
							
						}
					}

				} else {

					// Request code 101 marks a guideline that is not yet downloaded; its quoted
					// name leads the prompt text.
					tocselGL = escToc.get(ggparentPos).guidelineStaticNo;
					glHeader = "\""
							+ escToc.get(ggparentPos).guidelineName + "\"";
					showTwoButtonCustomAlert(
							mainCtx,
							0,
							mainCtx.getString(R.string.guidelines_view),
							101,
							
							glHeader +" "
										+ mainCtx	.getString(R.string.guideline_download_permission),
							mainCtx.getString(
									R.string.yes_button),
							mainCtx.getString(
									R.string.no_button), true);
				}

			} else {
				// Request code 201 marks a blocked guideline; this prompt carries only the
				// permission text.
				glHeader = "\""
						+ escToc.get(ggparentPos).guidelineName + "\"";
				showTwoButtonCustomAlert(
						mainCtx,
						0,
						mainCtx.getString(R.string.guidelines_view),
						201, 
						mainCtx .getString(
										R.string.guideline_download_permission),
						mainCtx.getString(
								R.string.yes_button),
								mainCtx.getString(
										R.string.no_button), true);
			}
		}
	}

	/**
	 * Matches both the one-based guideline number and the tool's static number. With no match it
	 * returns a new empty TocDataNode instead of null.
	 */
	public TocDataNode findToolID(int glNo, int iconNo) throws Exception {
		tocLen = toolsToc.size();
		for (int tl = 0; tl < tocLen; tl++) {
			if (toolsToc.get(tl).guidelineNo == glNo
					&& toolsToc.get(tl).toolStaticNo == iconNo)
				return toolsToc.get(tl);
		}
		return new TocDataNode();

	}

	

	/**
	 * Zero selects the bundled asset page. Any other id builds a path under the resource HTML
	 * folder; for example, 3 gives .../defaults/3/splash_screen.html.
	 */
	public String setSplashWebView(int splash_id) {
		String url = "file:///android_asset/splash_screens/splash_screen.html";
		if (splash_id != 0) {
			url = Constants.getResourseHtmlPath(mainCtx)
					+ File.separator + "defaults" + File.separator + splash_id
					+ File.separator + "splash_screen.html";			
		}
		return url;
	}
	




	// //////Expand2Collapse Tree level

	public int getAllSSubchapters(int real_position, int addat_position,ArrayList<TocDataNode> toc)
			throws Exception {
		// Expands a guideline row. Its top-level chapters, the children of node (0,0,0,0), are
		// inserted one by one right after it with depth 2 and color index 1, and the row is marked
		// expanded. A chapter without children becomes an end row; one with children is collapsed
		// and keeps its own index in realPositions. Returns the count added; for example, 3
		// chapters under row 4 fill rows 5 to 7.
		int addat = addat_position;
		chapters_clone = getChaptersListAtLevel(
						toc.get(real_position).chapterTreeView,0,0,0,0);
		list_len_1 = chapters_clone.length;
		co_status.set(addat, 1);

		// Unlike the deeper getAll methods, this one works out the download marker from the
		// guideline itself instead of copying it from the row.
		if (toc.get(real_position).isdownloaded)
			part_indi = real_position;
		else
			part_indi = -1;
		part_indicator.set(addat, part_indi);

		for (int i = 0; i < list_len_1; i++) {

			addat = addat + 1;
			chapters.add(addat, chapters_clone[i]);
				backgrounds.add(addat, toc.get(real_position).colorList
						.getColorConfig()[1]);
				textColors.add(addat, toc.get(real_position).colorList
						.getGuidelineTextColor()[1]);
				fontFami.add(addat,toc.get(real_position).colorList.getGuidelineTextFontFamily()[1]);
				glicons.add(addat, toc.get(real_position).colorList
						.getGuidelineStickerColor());

			
			// Chapter i is node i+1 in the one-based tree numbering, so its children are looked up
			// at (i+1,0,0,0).
			if (getChildCount(toc.get(real_position).chapterTreeView,
					i + 1,0,0,0) == 0)
				manageTocItem(1, addat, 1, 2, 0, real_position, i, 0, 0,
						part_indi, true);
			else
				manageTocItem(1, addat, 0, 2, i, real_position, -1, -1, -1,
						part_indi, false);
			

		}

		return list_len_1;

	}

	/**
	 * With add_remove 1 it inserts into the nine structural lists only, so the caller must already
	 * have inserted chapters, backgrounds, textColors, fontFami and glicons at the same index. Any
	 * other value removes the row from all fourteen lists, and the remaining arguments are
	 * ignored.
	 */
	public void manageTocItem(int add_remove, int add_remove_at,
			int co_state, int level_indi, int real_pos, int ggp, int gp,
			int p, int child, int part_indi, boolean fclicked) throws Exception {

		if (add_remove == 1) {// add

			co_status.add(add_remove_at, co_state);
			final_clicked.add(add_remove_at, fclicked);
			level_indicators.add(add_remove_at, level_indi);
			realPositions.add(add_remove_at, real_pos);
			ggparents.add(add_remove_at, ggp);
			gparents.add(add_remove_at, gp);
			parents.add(add_remove_at, p);
			childs.add(add_remove_at, child);
			part_indicator.add(add_remove_at, part_indi);

		} else {// remove
			chapters.remove(add_remove_at);
			backgrounds.remove(add_remove_at);
			textColors.remove(add_remove_at);
			fontFami.remove(add_remove_at);
			co_status.remove(add_remove_at);
			level_indicators.remove(add_remove_at);
			realPositions.remove(add_remove_at);
			ggparents.remove(add_remove_at);
			gparents.remove(add_remove_at);
			parents.remove(add_remove_at);
			childs.remove(add_remove_at);
			final_clicked.remove(add_remove_at);
			part_indicator.remove(add_remove_at);
			glicons.remove(add_remove_at);
		}

	}

	/**
	 * Expands a depth-2 chapter whose zero-based index is real_position. Its children are node
	 * (real_position+1), and each child's own children are at (real_position+1, i+1). New depth-3
	 * rows take color index 2 and copy part_indicator from the expanded row.
	 */
	public int getAllTSubchapters(int gg_parent_position,
			int real_position, int addat_position,ArrayList<TocDataNode> toc)
			throws Exception {
		int addat = addat_position;

		chapters_clone = getChaptersListAtLevel(
						toc.get(gg_parent_position).chapterTreeView,real_position + 1,0,0,0);
		list_len_2 = chapters_clone.length;
		co_status.set(addat, 1);
		part_indi = part_indicator.get(addat);
		for (int i = 0; i < list_len_2; i++) {

			addat = addat + 1;

			chapters.add(addat, chapters_clone[i]);
			backgrounds.add(addat, toc.get(gg_parent_position).colorList
					.getColorConfig()[2]);
			textColors.add(addat, toc.get(gg_parent_position).colorList.getGuidelineTextColor()[2]);
			fontFami.add(addat, toc.get(gg_parent_position).colorList.getGuidelineTextFontFamily()[2]);
			glicons.add(addat, toc.get(gg_parent_position).colorList.getGuidelineStickerColor());

			if (getChildCount(toc.get(gg_parent_position).chapterTreeView,
					real_position + 1,i + 1,0,0) == 0)
				manageTocItem(1, addat, 1, 3, 0, gg_parent_position,
						real_position, i, 0, part_indi, true);
			else
				manageTocItem(1, addat, 0, 3, i, gg_parent_position,
						real_position, i, 0, part_indi, false);

		}

		return list_len_2;

	}

	/**
	 * Collapses a guideline row. The tree gives the number of direct children. Raising and then
	 * lowering the index means each pass removes the row right after the collapsed one, and that
	 * removal shifts the next row into the same slot. An expanded child first has its own
	 * descendants removed recursively, so the next direct child is what moves up.
	 */
	public void removeAllSSubchapters(int real_position,	int removefrom_position,ArrayList<TocDataNode> toc)
			throws Exception {

		{
			int remove_at = removefrom_position;
			list_len_1 = getChildCount(toc.get(real_position).chapterTreeView,0,0,0,0);
			co_status.set(remove_at, 0);

			for (int i = 0; i < list_len_1; i++) {
				remove_at = remove_at + 1;

				// Rows at depth 2 only carry status 0 or 1, so no other case is needed.
				switch (co_status.get(remove_at)) {
				case 0:
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0,false);
					break;
				case 1:

					if (final_clicked.get(remove_at)) {
						manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0,false);
					} else {

						removeAllTSubchapters(ggparents.get(remove_at),realPositions.get(remove_at), remove_at,toc);

						manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0,
								false);
					}

					break;
				}

				remove_at = remove_at - 1;

			}
		}
	}

	/**
	 * The four numbers are one-based chapter indexes from the top, with 0 for unused depths. So
	 * (0,0,0,0) is the root and (2,3,0,0) is the third child of the second chapter. A missing node
	 * or a leaf gives an empty array, which makes the callers' loops add nothing.
	 */
	public String[] getChaptersListAtLevel(TreeView tw,int gParent,int parent,int child,int grandChild)
			throws Exception {
		String[] childrenStringList;
		try {
			childrenStringList = tw.getNode(new NumberedNode(gParent,parent,child,grandChild))
					.getChildrenStringList();
		} catch (NoNodeFoundException e) {

			childrenStringList = new String[0]; // no data
		} catch (LeafElementException e) {
			childrenStringList = new String[0]; // no data
		}
		return childrenStringList;
	}

	/**
	 * Returns the HTML entry at atPosition among the children of the given node, or an empty
	 * string for a missing node or a leaf. An atPosition past the end throws
	 * ArrayIndexOutOfBoundsException to the caller.
	 */
	public String getChapterHTMLPageAtLevelAtPos(TreeView tw,int gParent,int parent,int child,int grandChild,int atPosition)
			throws Exception {
		String HtmlList="";
		
		try {
			HtmlList = tw.getNode(new NumberedNode(gParent, parent,child,grandChild))
					.getChildrenHTMLList()[atPosition];
		} catch (NoNodeFoundException e) {
			HtmlList = ""; // no data
		} catch (LeafElementException e) {
			HtmlList = ""; // no data
		}
		return HtmlList;
	}

	/**
	 * Returns 0 for a missing node or a leaf, so callers can treat both as having no children.
	 */
	public int getChildCount(TreeView tw, int gParent, int parent, int child,int grandchild)
			throws Exception {
		int count = 0;

		try {
			count = tw.getChildrenOf(new NumberedNode(gParent,parent,child,grandchild)).size();
		} catch (NoNodeFoundException e) {
			count = 0;
		} catch (LeafElementException e) {
			count = 0;
		}
		return count;
	}

	/**
	 * Same slot-reuse scheme as removeAllSSubchapters, applied to depth-3 rows. Every depth-3 row
	 * with status 1 goes through removeAllFSubchapters first. For an end row the child count there
	 * is 0, so only its status is reset before the row itself is removed.
	 */
	public void removeAllTSubchapters(int gg_parent_position,int real_position, int removefrom_position,ArrayList<TocDataNode> toc)
			throws Exception {
		{
			int remove_at = removefrom_position;

			list_len_2 = getChildCount(toc.get(gg_parent_position).chapterTreeView,
					real_position + 1,0,0,0);
			co_status.set(remove_at, 0);

			for (int i = 0; i < list_len_2; i++) {

				remove_at = remove_at + 1;

				switch (co_status.get(remove_at)) {
				case 0:
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;
				case 1:
					// For depth-3 rows the parents list holds the row's own index, which is why it
					// is passed as the real position.
					removeAllFSubchapters(ggparents.get(remove_at),
							gparents.get(remove_at), parents.get(remove_at),
							remove_at,toc);
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;
				}
				remove_at = remove_at - 1;

			}
		}

	}

	/**
	 * Collapses a depth-3 row whose children are node (g_parent_position+1, real_position+1),
	 * using the same slot-reuse scheme. Expanded depth-4 children are first emptied through
	 * removeAllFifthSubchapters.
	 */
	public void removeAllFSubchapters(int gg_parent_position,int g_parent_position, int real_position,int removefrom_position,ArrayList<TocDataNode> toc)throws  Exception {
		{
			int remove_at = removefrom_position;

			list_len_3 = getChildCount(toc.get(gg_parent_position).chapterTreeView,
					g_parent_position + 1, real_position + 1,0,0);
			co_status.set(remove_at, 0);
			for (int i = 0; i < list_len_3; i++) {
				remove_at = remove_at + 1;
				switch (co_status.get(remove_at)) {
				case 0:
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;
				case 1:
					removeAllFifthSubchapters(ggparents.get(remove_at),
							gparents.get(remove_at),
							parents.get(remove_at),
							realPositions.get(remove_at), remove_at,toc);
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;
				}
				remove_at = remove_at - 1;

			}
		}
	}

	/**
	 * Expands a depth-3 row into depth-4 rows with color index 3, reading children from node
	 * (g_parent_position+1, real_position+1). An end row keeps its own index in realPositions with
	 * childs -1. A row with children keeps its index in both lists.
	 */
	public int getAllFSubchapters(int gg_parent_position,int g_parent_position, int real_position,int addat_position,ArrayList<TocDataNode> toc) throws Exception {
		int addat = addat_position;

		chapters_clone = getChaptersListAtLevel(toc.get(gg_parent_position).chapterTreeView, g_parent_position + 1,real_position + 1,0,0);
		list_len_3 = chapters_clone.length;
		co_status.set(addat, 1);
		part_indi = part_indicator.get(addat);
		for (int i = 0; i < list_len_3; i++) {

			addat = addat + 1;

			chapters.add(addat, chapters_clone[i]);

			backgrounds.add(addat, toc.get(gg_parent_position).colorList.getColorConfig()[3]);
			textColors.add(addat, toc.get(gg_parent_position).colorList.getGuidelineTextColor()[3]);
			fontFami.add(addat, toc.get(gg_parent_position).colorList.getGuidelineTextFontFamily()[3]);
			glicons.add(addat, toc.get(gg_parent_position).colorList.getGuidelineStickerColor());
		
			if ((getChildCount(toc.get(gg_parent_position).chapterTreeView,
					g_parent_position + 1, real_position + 1,i+ 1,0)) == 0)
				manageTocItem(1, addat, 1, 4, i, gg_parent_position,
						g_parent_position, real_position, -1, part_indi, true);
			else
				manageTocItem(1, addat, 0, 4, i, gg_parent_position,
						g_parent_position, real_position, i, part_indi, false);
		}

		return list_len_3;

	}

	/**
	 * Adds depth-5 rows, the deepest level shown, with color index 4. Each stores the depth-4
	 * index in childs and its own index in realPositions. Its final_clicked is true, so clicks go
	 * to the page branch even though co_status is 0.
	 */
	public int getAllFifthSubchapters(int gg_parent_position,
			int g_parent_position, int parent_position, int real_position,
			int addat_position,ArrayList<TocDataNode> toc) throws Exception {
		int addat = addat_position;

		chapters_clone = getChaptersListAtLevel(
				toc.get(gg_parent_position).chapterTreeView,
								g_parent_position + 1, parent_position + 1, real_position + 1,0);
		list_len_4 = chapters_clone.length;
		co_status.set(addat, 1);
		part_indi = part_indicator.get(addat);
		for (int i = 0; i < list_len_4; i++) {

			addat = addat + 1;

			chapters.add(addat, chapters_clone[i]);

			backgrounds.add(addat, toc.get(gg_parent_position).colorList
					.getColorConfig()[4]);
			textColors.add(addat, toc.get(gg_parent_position).colorList
					.getGuidelineTextColor()[4]);
			fontFami.add(addat, toc.get(gg_parent_position).colorList.getGuidelineTextFontFamily()[4]);
			glicons.add(addat, toc.get(gg_parent_position).colorList
					.getGuidelineStickerColor());

			manageTocItem(1, addat, 0, 5, i, gg_parent_position,
					g_parent_position, parent_position, real_position,
					part_indi, true);

		}

		return list_len_4;

	}

	/**
	 * Depth-5 rows never have visible children, so both status cases remove the row without
	 * recursion.
	 */
	public void removeAllFifthSubchapters(int gg_parent_position,int g_parent_position, int parent_position, int real_position,int removefrom_position,ArrayList<TocDataNode> toc)
			throws Exception {
		{
			int remove_at = removefrom_position;
		
			list_len_4 = getChildCount(toc.get(gg_parent_position).chapterTreeView,
					g_parent_position + 1, parent_position + 1, real_position + 1,0);
			co_status.set(remove_at, 0);
			for (int i = 0; i < list_len_4; i++) {

				remove_at = remove_at + 1;
				switch (co_status.get(remove_at)) {
				case 0:
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;
				case 1:
					manageTocItem(0, remove_at, 0, 0, 0, 0, 0, 0, 0, 0, false);
					break;

				}

				remove_at = remove_at - 1;

			}
		}

	}

	/**
	 * Only a change to VISIBLE plays the fade-in; any other visibility is applied without
	 * animation.
	 */
	public void loadView(View llview, int visibility) {

		if (visibility == View.VISIBLE) {
			llview.setVisibility(visibility);
			llview.startAnimation(AnimationUtils.loadAnimation(context,R.anim.alpha_gone_visible_neff));

		} else {
			llview.setVisibility(visibility);
		}

	}

	/**
	 * Plays the fade-in on llview alone.
	 */
	public void setGLSplashView(View llview, View llcomeontop) {

		animation = AnimationUtils.loadAnimation(context, R.anim.alpha_gone_visible);
		llview.startAnimation(animation);

	}

	/**
	 * Direction 0, 1 or 2 chooses the slide animation, and 1 also makes the view visible before it
	 * starts. When the animation ends, 0 hides the view with GONE, 1 shows it, and any other value
	 * leaves it as it is.
	 */
	public void translateView(final View llview, int direction,	final int atendVisibility) {

		switch (direction) {
		case 0:
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_splash);

			break;
		case 1:
			llview.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_splash_bt);

			break;
		case 2:
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_splash_down);

			break;

		}

		llview.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				switch (atendVisibility) {
				case 0:
					llview.setVisibility(View.GONE);
					break;

				case 1:
					llview.setVisibility(View.VISIBLE);
					break;

				}
			}
		});

	}

	public void showTwoButtonCustomAlert(Context activity, 
			int icon,
			String title,
			int requestTaskCode,				
			String message,			
			String positivebuttonText,
			String negativebuttonText,
			boolean iscustom) {
		// Request 101 is a guideline not downloaded, 201 a blocked one: both ask to download it,
		// and yes opens the guideline download view. No only closes the alert.
		MessageAlertDialog dialog = new MessageAlertDialog(message, new Callback() {
			@Override
			public Object callback(Object... params) {
				loadFragment.onLoadFragment(5);
				return null;
			}
		}, new Callback() {
			@Override
			public Object callback(Object... params) {
				return null;
			}
		});
		dialog.setTitle(title);
		dialog.setPositiveButtonText(positivebuttonText);
		dialog.setNegativeButtonText(negativebuttonText);
		// The request code is part of the fragment tag, so the two prompts are shown under
		// different tags, for example "glDownloadPermission101".
		dialog.show(getFragmentManager().beginTransaction(), "glDownloadPermission" + requestTaskCode, true);
	}


	/**
	 * The expand image toggles. The first press opens every row through expandAll; the second
	 * rebuilds the single guideline list through setTocView(3), which comes back fully collapsed.
	 * The content tab reloads the single guideline or the full list according to isSingleToc.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.imgTocExpand:
				if(isTOCExpand){
				expandAll();
				isTOCExpand=false;
				imgTocExpand.setImageBitmap(xclose);
				}else{
				setTocView(3);
				isTOCExpand=true;
				imgTocExpand.setImageBitmap(xopen);
				}
				break;
			case R.id.btnContentGuidelines:				
				if (isSingleToc) {
					setTocView(3);								
					subWhichToc=3;							
				}else {
					setTocView(1);
					subWhichToc=1;
					googleAnalytics.catchOnLoadedViewScreen("TableOfContents");
				}
				break;

			case R.id.btnContentTools:
				setTocView(2);
				subWhichToc=2;
				googleAnalytics.catchOnLoadedViewScreen("InteractiveToolsList");
				break;

			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
	}


	/**
	 * Builds the list for one guideline, the one named by the activeGuideline field, whose node is
	 * placed alone in singleescToc.
	 */
	private class LoadSingleToc extends AsyncTask<Integer, Void, TocList> {


		@Override
		protected TocList doInBackground(Integer... params) {

			try{
				isSingleToc = true;
				singleescToc = new ArrayList<TocDataNode>();
				singleescToc.add(getRealGLToc(activeGuideline));
				staticGLNo = singleescToc.get(0).getGuidelineStaticNo();
	
				list_len = singleescToc.size();
				chapters = new ArrayList<String>();
				co_status = new ArrayList<Integer>();
				backgrounds = new ArrayList<Integer>();
				textColors = new ArrayList<Integer>();
				level_indicators = new ArrayList<Integer>();
				realPositions = new ArrayList<Integer>();
				ggparents = new ArrayList<Integer>();
				gparents = new ArrayList<Integer>();
				parents = new ArrayList<Integer>();
				childs = new ArrayList<Integer>();
				final_clicked = new ArrayList<Boolean>();
				part_indicator = new ArrayList<Integer>();
				glicons = new ArrayList<int[]>();
				fontFami = new ArrayList<String>();
				disabledclr=new int[6];			
					
				for (int i = 0; i < list_len; i++) {						
					chapters.add(singleescToc.get(i).guidelineName);
					// A guideline with no chapters gets status 1 and final_clicked true; one with
					// chapters starts collapsed with status 0.
					int childCount = getChildCount(
							singleescToc.get(i).chapterTreeView, 0,0,0,0);
					if (childCount == 0) {
						co_status.add(1);
						final_clicked.add(true);
					} else {
						co_status.add(0);
						final_clicked.add(false);
					}
	
					 level_indicators.add(1);
					realPositions.add(i);
					ggparents.add(i);
					gparents.add(-1);
					parents.add(-1);
					childs.add(-1);
						
					// singleescToc holds the same node object as escToc, so the color config set
					// here is seen through escToc too. activeGuidelinesIndex comes from
					// getRealGLToc above.
					if (singleescToc.get(i).isdownloaded) {
						part_indicator.add(i);
						guidelineNo = singleescToc.get(i).getGuidelineStaticNo();
						singleescToc.get(i).colorList
								.setColorConfig(escToc.get(activeGuidelinesIndex).colorList
										.getColorConfig());
									singleescToc.get(i).permanentglStickerColor=DrawableManager.getGuidelineSticker(guidelineNo+1);
						
					} else {
						part_indicator.add(-1);
						disabledclr = escToc.get(activeGuidelinesIndex).glDisabledColor;
						singleescToc.get(i).colorList.setColorConfig(disabledclr);
									singleescToc.get(i).permanentglStickerColor=DrawableManager.getGuidelineSticker(guidelineNo+1);
					}
	
					backgrounds.add(singleescToc.get(i).colorList
							.getColorConfig()[0]);
					textColors.add(singleescToc.get(i).colorList
							.getGuidelineTextColor()[0]);
	
					fontFami.add(singleescToc.get(i).colorList
							.getGuidelineTextFontFamily()[0]);
					glicons.add(singleescToc.get(i).colorList
							.getGuidelineStickerColor());
				}
	
				// The guideline row itself is dropped; only its chapters are listed
				getAllSSubchapters(0, 0, singleescToc);
				// getAllSSubchapters has marked row 0 as expanded and put its chapters at rows 1
				// onward. Removing index 0 from all fourteen lists shifts them to start at 0,
				// which the position arithmetic in expandAt relies on.
				chapters.remove(0);
				co_status.remove(0);
				level_indicators.remove(0);
				realPositions.remove(0);
				ggparents.remove(0);
				gparents.remove(0);
				parents.remove(0);
				childs.remove(0);
				final_clicked.remove(0);
				part_indicator.remove(0);
				backgrounds.remove(0);
				textColors.remove(0);
				fontFami.remove(0);
				glicons.remove(0);
	
	
				
				toclistAdapter = new TocList(mainCtx,R.layout.first_list_item,
						chapters, level_indicators, co_status, final_clicked,part_indicator,
						backgrounds,textColors,activeGuideline,glicons,disabledclr,fontFami,tocViewBehaviour.isStickerOnSingleToc());	
	
				
				
				}catch(Exception e){
					exceptionListener.onException(e, 101);
				}

			return toclistAdapter;

		}
 /**
  * Shows the list and sets whichtoc to 1. For app type 1 it also uses the guideline name and first
  * color for the header and bar background. A tocExpandAtPos other than -1 then reopens the stored
  * position through expandAt.
  */
 @Override
		protected void onPostExecute(TocList result) {
	  try{
			whichtoc = 1;
			listToc.setAdapter(result);			
			btnGLContent.setVisibility(View.VISIBLE);
			btnGLTools.setVisibility(View.VISIBLE);
			
			mainlevelHeader = singleescToc.get(0).guidelineName;
			googleAnalytics.catchOnLoadedViewScreen("TOC_"+mainlevelHeader);
			setTextAppearance(singleescToc.get(0).colorList.getColorConfig()[0],	singleescToc.get(0).colorList.getGuidelineTextColor()[0], 1,txtTocHeader);
			if(Constants.AppCommonUIBehavior.getAppType()==1){
				txtTocHeader.setText(Html.fromHtml(mainlevelHeader));
				rlListToc.setBackgroundColor(singleescToc.get(0).colorList.getColorConfig()[0]);
			
			  if(!tocViewBehaviour.isTabOnSingleToc()){
				tocTopButtons.setVisibility(View.GONE);
			  }
			}
			
			ResourceManager.setDrawable(btnGLContent,ResourceManager.createRectangleShape(tocViewBehaviour.getTabSelectedColor(), null,new int[]{20,20,0,0}));
			btnGLContent.setTextColor(tocViewBehaviour.getTabSelectTextColor());
			ResourceManager.setDrawable(btnGLTools,ResourceManager.createRectangleShape(tocViewBehaviour.getTabDeselectedColor(), null,new int[]{20,20,0,0}));
			btnGLTools.setTextColor(tocViewBehaviour.getTabDeselectTextColor());
			
			
			
			if(tocExpandAtPos!=-1){
	
						expandAt(tocExpandAtPos, ggparentPos, gparentPos, parentPos, childPos, child2Pos,openedTocItemBackground);
	   }
	  }catch(Exception e){
		  exceptionListener.onException(e, 101);
	  }

		}
	}

	/**
	 * Reopens a stored position in the single list by computing row indexes, which assumes nothing
	 * else is expanded. A chapter gparentPos sits at row gparentPos. Once it opens, its child
	 * parentPos is at row gparentPos+parentPos+1, and once that opens, childPos is at row
	 * gparentPos+parentPos+childPos+2. So 2, 1 and 3 give rows 2, 4 and 8. Unless the color is -1,
	 * cases 2 and 3 recolor the last row, and case 4 recolors the chapter and the last row.
	 */
	private void expandAt(int tocLevel,int ggparentPos,int gparentPos, int parentPos, int childPos,int child2Pos,int openedTocItemParentBackground)throws Exception{
		
		switch (tocLevel) {
		case 2:
			int position=gparentPos;			
				co_id = co_status.get(position);
				if(openedTocItemParentBackground!=-1)
					backgrounds.set(position, openedTocItemParentBackground);
				if (co_id == 0) {
					if (!isSingleToc)
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}

			listToc.setSelection(position);
			break;		
		case 3:
			 position=gparentPos;			
				co_id = co_status.get(position);				
				if (co_id == 0) {
					if (!isSingleToc)
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
			 position=gparentPos+parentPos+1;			
				co_id = co_status.get(position);				
						if(openedTocItemParentBackground!=-1)
							backgrounds.set(position, openedTocItemParentBackground);										
				if (co_id == 0) {
					if (!isSingleToc)
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,singleescToc);

					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}

			listToc.setSelection(position);
			break;				

		case 4:
			position=gparentPos;			
				co_id = co_status.get(position);	
				if(openedTocItemParentBackground!=-1)
					backgrounds.set(position, openedTocItemParentBackground);				
				if (co_id == 0) {
					if (!isSingleToc)
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllTSubchapters(ggparents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
			 position=gparentPos+parentPos+1;			
				co_id = co_status.get(position);				
				if (co_id == 0) {
					if (!isSingleToc)
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFSubchapters(ggparents.get(position),
								gparents.get(position),
								realPositions.get(position), position,singleescToc);

					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
			position=gparentPos+parentPos+childPos+2;			
				co_id = co_status.get(position);					
						if(openedTocItemParentBackground!=-1)
							backgrounds.set(position, openedTocItemParentBackground);
						if (co_id == 0) {
					if (!isSingleToc)
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,escToc);
					else
						getAllFifthSubchapters(ggparents.get(position),
								gparents.get(position),
								parents.get(position),
								realPositions.get(position), position,singleescToc);
					toclistAdapter.notifyDataSetChanged();
					toclistAdapter.notifyDataSetInvalidated();

				}
			listToc.setSelection(position);
			break;

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}

	/**
	 * From history, the stored view number is used as it is. Otherwise app type 2 gets the single
	 * list. Coming back from tools gives the single list in single mode and the full list
	 * otherwise, whichtoc 3 gives the single list, and anything else gives the full list. The
	 * expand image is reset to its closed state each time.
	 */
	public void loadTocView(int current_view,boolean isFromHistory) throws Exception {
		if(isFromHistory){
			setTocView(current_view);		
		}else{
			if(AppProfile.appType==2)
				setTocView(3);
			else if(whichtoc==2){
				if(!isSingleToc)
					setTocView(1);
				else
					setTocView(3);
			}
			else if(whichtoc==3)
				setTocView(3);
			else
				setTocView(1);
		}
		isTOCExpand=true;
		imgTocExpand.setImageBitmap(xopen);
	}
	public ArrayList<TocDataNode> getAllGLToc(){return escToc;}
	public ArrayList<TocDataNode> getToolToc(){return toolsToc;}
	public Hashtable getIndexTocHash(){return indexTocHash;}
	public Hashtable getToolIndexHash(){return indexToolHash;}
	
	/**
	 * Parses a home item name. "GL_3" sets activeGuideline to 2 and opens that guideline's single
	 * list. Any other name is read as "IC_g_t", with a one-based guideline g and a tool number t.
	 * For example, "IC_4_7" finds tool 7 of guideline 4 and reports its page with mode 2 and
	 * guideline 3. A part that is not a number throws NumberFormatException.
	 */
	public void handleHomeIconsClick(String homeScreenItemPosName)
			throws Exception {

		if (homeScreenItemPosName.startsWith("GL_")) {
			System.gc();
			int position = Integer.parseInt(homeScreenItemPosName.replace("GL_", ""))-1;
			activeGuideline = position;
			setSplashWebView(activeGuideline + 1);
			
			
				int realpos = getRealGLTocPos(activeGuideline);
		
				// tocNo is one-based; an unknown guideline falls back to the first entry of escToc
				// through getRealGLTocPos.
				tocNo = escToc.get(realpos).guidelineStaticNo + 1;
			objInterfaceTocItemClick.loadSplashView(activeGuideline);
			animDirection = 1;

			setTocView(3);

		} else {
			String pgtoolItem = homeScreenItemPosName.replace("IC_", "");
			int glno = Integer.parseInt(pgtoolItem.substring(0, pgtoolItem.lastIndexOf("_")));
			int iconNo = Integer.parseInt(pgtoolItem.substring(pgtoolItem.lastIndexOf("_")+1,pgtoolItem.length()));
			animDirection = 1;
			
			whichtoc = 2;
			
			TocDataNode interactiveProfile = findToolID(glno, iconNo);

			String HtmlFileName = interactiveProfile.getToolHtml();
			piece = prepareHistoryPiece(HtmlFileName);
			activeGuideline = glno - 1;
			objInterfaceTocItemClick.tocItemFinalClicked(glno-1,interactiveProfile.getToolHtml(), 2);
		}

	}


	/**
	 * View 1 starts LoadToc for the full list and view 2 starts ToolsToc. Views 3 and 4 start
	 * LoadSingleToc for activeGuideline after clearing tocExpandAtPos, so no position is reopened.
	 * Other values do nothing, and app type 2 always goes to 3. Cases 1 and 2 set whichtoc at
	 * once, and each task sets it again when it finishes.
	 */
	public void setTocView(int viewType)throws Exception{

		if(AppProfile.appType==2)
			viewType=3;

		switch(viewType){
		
		case 1:
			loadToc = new LoadToc();
			loadToc.execute(0);

			imgTocExpand.setVisibility(View.GONE);
			whichtoc = 1;
			break;
		case 3:
			tocExpandAtPos=-1;
			new LoadSingleToc().execute(activeGuideline);
			if(tocViewBehaviour.isExpandButton())
				imgTocExpand.setVisibility(View.VISIBLE);
			break;
		case 2:
			
			new ToolsToc().execute();

			imgTocExpand.setVisibility(View.GONE);
            whichtoc =  2;
			break;
		case 4:
			tocExpandAtPos=-1;
			new LoadSingleToc().execute(activeGuideline);
			if(tocViewBehaviour.isExpandButton())
				imgTocExpand.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	
	/**
	 * Works out the page for a tree position and fills the header and depth fields. The file
	 * number starts as the top-level chapter's entry. It is replaced by the second-, third- and
	 * fourth-level entry in turn when that level has children. For example, with gparentPos 1 and
	 * parentPos 2, when chapter 2 has children but its third child has none, the result is the
	 * third entry of node (2,0,0,0)'s HTML list plus ".html".
	 */
	public String resetValues(ArrayList<TocDataNode> toc,int ggparentPos, int gparentPos,int parentPos, int childPos, int child2Pos,int activeGuideline,boolean isSingleToc)throws Exception{
		// In single mode the static number is read from the only node; in full-list mode it is the
		// activeGuideline argument.
		if (isSingleToc) {
			staticGLNo = toc.get(0).guidelineStaticNo;
		} else {
			staticGLNo = activeGuideline;
		}
		noGLevels = toc.size();
		noMLevels = getChildCount(toc.get(ggparentPos).chapterTreeView,0,0,0,0);
		noSLevels = getChildCount(toc.get(ggparentPos).chapterTreeView,gparentPos + 1,0,0,0);
		noTLevels = getChildCount(toc.get(ggparentPos).chapterTreeView,	gparentPos + 1, parentPos + 1,0,0);
		noFLevels = getChildCount(toc.get(ggparentPos).chapterTreeView,	gparentPos + 1, parentPos + 1, childPos + 1,0);

		glHeader = toc.get(ggparentPos).guidelineName;
		glstickerColor = toc.get(ggparentPos).colorList.getGuidelineStickerColor();
		mainlevelHeader = getChaptersListAtLevel(toc.get(ggparentPos).chapterTreeView,0,0,0,0)[gparentPos];
		guidelineLiteraturePage = toc.get(ggparentPos).getGuidelineLiteraturePage();

		// ///// for Second Level
		if (noSLevels == 0) {
			is1Level = true;
			secondlevelHeader = "";
			tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(
							toc.get(ggparentPos).chapterTreeView,0,0,0,0, gparentPos);			
		} else {
			is1Level = false;
			secondlevelHeader = getChaptersListAtLevel(
							toc.get(ggparentPos).chapterTreeView,gparentPos + 1,0,0,0)[parentPos];

			tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(
							toc.get(ggparentPos).chapterTreeView,gparentPos + 1,0,0,0, parentPos);
			
		}

		// ////// for Third Level
		if (noTLevels == 0) {
			is2Level = true;
			thirdlevelHeader = "";
		} else {
			is2Level = false;
			thirdlevelHeader = getChaptersListAtLevel(
					toc.get(ggparentPos).chapterTreeView, gparentPos + 1,parentPos+1,0,0)[childPos];

			tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(
							toc.get(ggparentPos).chapterTreeView,gparentPos + 1,parentPos+1,0,0, childPos);
			
		}

		// //// for Forth Level
		if (noFLevels == 0) {
			is3Level = true;
			forthlevelHeader = "";
		} else {
			is3Level = false;
			forthlevelHeader = getChaptersListAtLevel(
					toc.get(ggparentPos).chapterTreeView, gparentPos + 1,
					parentPos + 1, childPos + 1,0)[child2Pos];

			tochtmlfileNo = getChapterHTMLPageAtLevelAtPos(
					toc.get(ggparentPos).chapterTreeView, gparentPos + 1,
					parentPos + 1, childPos + 1,0, child2Pos);

		}
		tocNo = toc.get(ggparentPos).guidelineStaticNo + 1;
		tochtmlfileName = tochtmlfileNo + ".html";
		
		return tochtmlfileName;
		}

	/**
	 * Uses the older background setter while sdk is below 16. The view must be an ImageView, or
	 * the cast throws.
	 */
	@SuppressLint("NewApi")
	public void setDrawable(View image, Drawable drawable, int width,
			int height) {
		if (sdk < 16)
			((ImageView) image).setBackgroundDrawable(drawable);
		else
			((ImageView) image).setBackground(drawable);
	}

	/**
	 * Saves the piece built at the last page open. If there is none, it builds one for
	 * "1.0.0.0.html" under the current whichtoc. The piece is cleared afterwards so the next save
	 * cannot repeat it.
	 */
	@Override
	public void saveInHistory() {

		if (piece == null)
			piece = prepareHistoryPiece("1.0.0.0.html");

		if (historyListener != null) {
			historyListener.onSaveHistory(piece);
		}
		piece = null;
	}

	private TocHistoryPiece prepareHistoryPiece(String htmlPage) {

		TocHistoryPiece piece = null;

		if (whichtoc==2) {
			piece = new TocHistoryPiece(102);
			piece.setWhichToc(whichtoc);
			piece.setActiveGL(activeGuideline);
		} else {

			piece = new TocHistoryPiece(101);
			piece.setActiveGL(activeGuideline);
			piece.setChildPos(childPos);
			piece.setGrandChildPos(child2Pos);
			piece.setGrandPaPos(gparentPos);
			piece.setGreatGrandPaPos(ggparentPos);
			piece.setParentPos(parentPos);
			piece.setWhichToc(whichtoc);		
			
				if (!htmlPage.contains("interactive")) {
					if (htmlPage.contains(".html"))
						piece.setNumNode(new NumberedNode(
								htmlPage.substring(
										htmlPage.lastIndexOf("_")+1,
										htmlPage.lastIndexOf(
												".html"))));
					else
						piece.setNumNode(new NumberedNode(
								htmlPage.substring(
										htmlPage.lastIndexOf("_") + 1)));
				}		
		}
		return piece;
	}
	
	
	
}
