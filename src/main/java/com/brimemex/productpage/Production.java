/*
 * Fragment that shows one product page at a time in two WebViews inside a ViewFlipper and pages
 * through a table of contents. onAttach binds the host activity's listeners, and onCreateView
 * reads the start node number from the arguments. It then runs init to set up the navigation bar
 * from ProductBehavior, followed by initialize to wire gestures, build the ContentNavigator and
 * load the first page. next and back load the neighbouring node into the hidden WebView and record
 * the page being left in history. CustomWebviewClient.onPageFinished then animates that hidden
 * view into place, so animationType must be set before each load.
 */
package com.brimemex.productpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.brimemex.animations.AnimationFactory;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ProductBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentNavigator;
import com.brimemex.content_view.EndOfGuidelineContentException;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.content_view.NavigationBarEventListener;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnAfterBarClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.TouchActionDetector;
import com.brimemex.dialog.Callback;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

/**
 * JavaScript is switched on in both WebViews in onCreateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Production extends BaseFragment implements NavigationBarEventListener {
	public static final int APP_TYPE_ASSOCIATION = 102;
	public static final int APP_TYPE_INHOUSE = 101;
	ArrayList<NavigationBarColors> Colors;
	OnSaveHistoryListener historyListener;
	/**
	 * HISTORY_BACK and HISTORY_NEXT are the option values loadFromHistory expects.
	 */
	public static final int HISTORY = 8;
	public static final int HISTORY_NEXT = 9;
	public static final int HISTORY_BACK = 10;
	/**
	 * Animation kinds for onPageFinished, alongside SLIDE_LEFT and SLIDE_RIGHT.
	 */
	public static final int FLIP_LEFT = 3;
	public static final int FLIP_RIGHT = 4;
	
	ContentNavigator<TreeView<ProductNode>> navigator;
	private WebView webviewNavContent;
	private WebView outView;
	private NavigationLeftButtonClickListener backClickListener;
	private OnBarClickListener barClickListener;
	/**
	 * Static, so it holds the value from the most recently constructed instance and is shared by
	 * all instances.
	 */
	public static int deviceType;
	
	public static final int SLIDE_LEFT = 1;
	public static final int SLIDE_RIGHT = 2;
	/**
	 * Argument key whose value selects the first node shown; onCreateView reads it and expects it
	 * to be present.
	 */
	public static final String NODE_NUM_TREE = "NumTree";
	OnUpdateContentListener updateContentListener;
	private NavigationBar navBar;
	private TreeView<ProductNode> treeView;

	private ProductNode CurrentNode;
	private String prevUrl = "";
	private boolean isPdfVisible;

	private Activity activity;
	private ViewAnimator viewAnimator;
	private String NumTree;
	private OnHomeClickListener onHomeButtonClickListener;
	
	ProductBehavior productBehavior;

	/**
	 * Zoom level taken once in initialize; the swipe handler compares the current scale against
	 * it.
	 */
	private float webviewScale;

	private String id;

	private ExceptionListener exceptionListener;

	private int animationType;

	/**
	 * When true, initialize loads into the hidden view so the page arrives with a slide animation;
	 * it is cleared after loading and again in onPageFinished.
	 */
	private boolean loadingFromHistory;

	FragmentAnimatorListener fragmentAnimatorListener;

	private OnLoadFragment loadFragment;
	
	/**
	 * Android recreates fragments through the public no-argument constructor, which leaves
	 * deviceType as it was.
	 */
	public Production (int deviceType) {
		Production.deviceType = deviceType;
	}
	
	/**
	 * Reads ProductBehavior and configures navBar, so it needs navBar to be set first. If any step
	 * throws, the catch falls back to built-in drawable resources for the bar's buttons.
	 */
	private void init() throws ResourceNotFoundOrCorruptException {
			productBehavior = new ProductBehavior();
			try {
			navBar.setGuideLineExist(false);
			navBar.setGuideLineNavigation(false);
			navBar.setNotesBookmarkVisible(false);
			navBar.setRelativeButtonScheme(true);
			
			// Next and back button images come from the product page image folder and are scaled
			// to the icon_height resource.
			if(productBehavior.isPageNavigation()){
				ContentViewBehavior contentConf = new ContentViewBehavior();
				navBar.setPageNavigation(true);
				navBar.setNextBtnDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
						Constants.getProductPageImagesFilePath(activity)+"/"+contentConf.getNextButtonImage(), getResources().getInteger(R.integer.icon_height)));
				
				navBar.setBackBtnDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
						Constants.getProductPageImagesFilePath(activity)+"/"+contentConf.getBackButtonImage(), getResources().getInteger(R.integer.icon_height)));
			}
			
			// Type -1 hides the home button, 0 selects home button type 3 and 1 selects type 4.
			// Any other value keeps the bar's default type.
			int leftBtnType = productBehavior.getNavigationLeftButtonType();
			if (leftBtnType == -1) {
				navBar.setHomeVisible(false);
			}
			else if(leftBtnType == 0) {
				navBar.setHomeButtonType(3);
			}
			else if (leftBtnType == 1) {
				navBar.setHomeButtonType(4);
			}
			String image = Constants.getImprintImagesPath(activity) + "/";
			// Re-applies visibility for every type, so the button is shown whenever the type is
			// not -1.
			navBar.setHomeVisible(leftBtnType != -1);
			navBar.setHomeBtnImgDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
					Constants.getCommonImagesPath(activity) + "/" + productBehavior.getNavigationBackButton(), getResources().getInteger(R.integer.icon_height)));
			
			// The client logo is shown only when its behaviour exists and is enabled; a click
			// passes its target and extra to the activity's fragment loader.
			if (productBehavior.getClientIconInfo() != null) {
				final CustomViewBehavior clientBeh = productBehavior.getClientIconInfo();
				
				if (clientBeh.isEnable()) {
					navBar.setClientLogo(true);
					navBar.setClientLogoImgDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
						Constants.getCommonImagesPath(activity)+"/" + clientBeh.getImageName(),
						getResources().getInteger(R.integer.client_logo_height)));
					
					navBar.setOnClientLogoClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadFragment.onLoadFragment(clientBeh.getTarget(), clientBeh.getExtra());
						}
					});
				}
			}
			
			} catch (Exception e) {
				// The toast appears only in test mode, while the exception is always logged.
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!(Config)");
				}
				LogCatManager.printLog(e);
				
				navBar.setHomeVisible(true);
				navBar.setNotesBookmarkVisible(false);
				navBar.setHomeBtnImgResource(R.drawable.ic_launcher);
				navBar.setNotesBtnResource(R.drawable.note_notick);
				navBar.setNotedBtnResource(R.drawable.note_tick);
				navBar.setBookmarkBtnResource(R.drawable.fav_notick);
				navBar.setBookmarkedBtnResource(R.drawable.fav_tick);
				navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
				navBar.setAfterFlipPdfBtnImgResource(R.drawable.ic_launcher);
			}
	}

	public Production() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = getActivity();
		View view = inflater.inflate(R.layout.layout_contentview, container, false);
		webviewNavContent = (WebView) view.findViewById(R.id.webviewContent);
		outView = (WebView) view.findViewById(R.id.flipOutPage);
		viewAnimator = (ViewFlipper) view.findViewById(R.id.animatorWebview);
		webviewNavContent.getSettings().setJavaScriptEnabled(true);
		outView.getSettings().setJavaScriptEnabled(true);
		viewAnimator.setDisplayedChild(1);
		
		navBar = (NavigationBar) view.findViewById(R.id.navBar1);
		// getArguments must be non-null and should hold NODE_NUM_TREE, or the node lookup in
		// initialize has no valid key.
		NumTree = getArguments().getString(NODE_NUM_TREE);
		
		// Failures are logged and reported to the activity with code 101, and the view is returned
		// anyway.
		try {
			init();
			initialize();
		} 
		 catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
			LogCatManager.printLog(e);
			exceptionListener.onException(e, 101);
		} 
		return view;
	}


	
	/**
	 * Sets up zoom, gestures and WebView clients, then resolves NumTree to a node. It throws
	 * NoNodeFoundException if the number is not in the tree.
	 */
	private void initialize() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {
		webviewNavContent.getSettings().setBuiltInZoomControls(true);
		webviewNavContent.getSettings().setDisplayZoomControls(false);
		outView.getSettings().setBuiltInZoomControls(true);
		outView.getSettings().setDisplayZoomControls(false);
		webviewScale = webviewNavContent.getScale();
		TouchActionDetector touchAction = new TouchActionDetector();
		touchAction.setAction(new Callback() {
				
			@Override
			public Object callback(Object... params) {
				// params[0]: action kind (102 = swipe gesture), params[1]: direction (103 / 104)
				switch (Integer.parseInt(params[0].toString())) {
				
				case 102:
						// only page on swipe while the page is not zoomed
						if (getActiveWebview().getScale() > webviewScale - 0.1 && getActiveWebview().getScale() < webviewScale + 0.1) {
							if (103 == Integer.parseInt(params[1].toString())) {
								next();
							}
							else if (104 == Integer.parseInt(params[1].toString())) {
								back();
							}
						}
						break;
					default:
						break;
				}
				return null;
			}
		});
		
		final GestureDetector gestureDetector = new GestureDetector(activity, touchAction);
		// The gesture detector only watches events. Returning false lets the WebView still scroll
		// and zoom.
		webviewNavContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		outView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});

		webviewNavContent.setWebViewClient(new CustomWebviewClient());
		outView.setWebViewClient(new CustomWebviewClient());
		
		// The navigator starts at the resolved node, and later next and back calls move relative
		// to it.
		treeView = productBehavior.getToc();
		CurrentNode = treeView.getNode(NumTree);
		navigator = new ContentNavigator<TreeView<ProductNode>>(CurrentNode);
		
		NavigationBarColors colors = productBehavior.getNavigationBarColors();
		
		// The bar colours take the level colours of the current node, and the bar is recoloured
		// and committed again on every page change.
		colors.setLevelColors(CurrentNode.getNavigationBarColor());
		
		ArrayList<NavigationBarColors> colorList = new ArrayList<NavigationBarColors>();
		colorList.add(colors);
		navBar.setColors(colorList);
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(3);
		navBar.setNavigationBarEventListener(this);
		navBar.commit();
		
		// A page loaded from history goes into the hidden view so onPageFinished can slide it in.
		// A normal first load goes straight into the visible view.
		if (loadingFromHistory) {
			getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath(activity)+"/" + CurrentNode.getHtmlPage()+".html");
		} else {
			getActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath(activity)+"/" + CurrentNode.getHtmlPage()+".html");
		}
		loadingFromHistory = false;
	}

	private void animateToLeft(View view) {
		Animation a = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
		view.startAnimation(a);
	}
	
	private void animateToLeft(ArrayList<View> mVSwitchIn) {
		for (View view : mVSwitchIn) {
			animateToLeft(view);
		}
	}
	
	private void animateToRight(ArrayList<View> mVSwitchIn) {
		for (View view : mVSwitchIn) {
			animateToRight(view);
		}
	}
	private void animateToRight(View view) {
		Animation a = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
		view.startAnimation(a);
	}
	


	/**
	 * The history piece is built before moving, so it records the node being left. It is saved
	 * only if the move succeeds.
	 */
	private void next() {
		animationType = SLIDE_LEFT;
		navBar.setHomeVisible(true);
		HistoryBase piece = makeHistoryPiece();
		try {
			CurrentNode = (ProductNode) navigator.next();
			navBar.setContentNode(CurrentNode);
			NavigationBarColors colors = productBehavior.getNavigationBarColors();
			
			colors.setLevelColors(CurrentNode.getNavigationBarColor());

			ArrayList<NavigationBarColors> colorList = new ArrayList<NavigationBarColors>();
			colorList.add(colors);
			
			navBar.setColors(colorList);
			navBar.setWhichToc(3);
			navBar.commit();
			NumTree = CurrentNode.getNumTree();

			getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath(activity)+"/" + CurrentNode.getHtmlPage()+".html");
			updateContentListener.onUpdateContentListener();
			saveHistoryPiece(piece);
		} catch (EndOfGuidelineContentException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Mirrors next in reverse, with a right slide. Unlike next, it does not touch home button
	 * visibility.
	 */
	private void back() {
		animationType = SLIDE_RIGHT;
		HistoryBase piece = makeHistoryPiece();
		try {
			CurrentNode = (ProductNode) navigator.previous();
			navBar.setContentNode(CurrentNode);
			navBar.setWhichToc(3);
			NavigationBarColors colors = productBehavior.getNavigationBarColors();
			colors.setLevelColors(CurrentNode.getNavigationBarColor());
			
			ArrayList<NavigationBarColors> colorList = new ArrayList<NavigationBarColors>();
			colorList.add(colors);
			
			navBar.setColors(colorList);
			navBar.commit();
			NumTree = CurrentNode.getNumTree();
			getInActiveWebview().loadUrl(Constants.getProductPageHtmlFilePath(activity)+"/" + CurrentNode.getHtmlPage()+".html");
			updateContentListener.onUpdateContentListener();
			saveHistoryPiece(piece);
		} catch (EndOfGuidelineContentException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Loads into the same view getInActiveWebview returns and remembers the URL in prevUrl.
	 */
	private void loadUrl(String url) {
		if (viewAnimator.getDisplayedChild() == 0) {
			webviewNavContent.loadUrl(url);
		}
		else {
			outView.loadUrl(url);
		}
		prevUrl = url;
	}
	
	/**
	 * The two helpers always return opposite views. After setDisplayedChild(1), getActiveWebview
	 * returns webviewNavContent and getInActiveWebview returns outView.
	 */
	private WebView getActiveWebview() {
		return viewAnimator.getDisplayedChild() == 1? webviewNavContent : outView;
	}
	
	private WebView getInActiveWebview() {
		return viewAnimator.getDisplayedChild() == 0? webviewNavContent : outView;
	}
	
	/**
	 * Shared by both WebViews. It keeps links inside the app and switches views once a page has
	 * loaded.
	 */
	class CustomWebviewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String abe = url.substring(url.lastIndexOf("/") + 1);
				if (url.contains("http:") || url.contains("https:")) {
					loadFragment.onLoadFragment(1006, url);
				}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// SLIDE_LEFT and SLIDE_RIGHT call showNext to reveal the view that was just loaded,
			// and slide the bar's text views the same way. Unknown types change nothing.
			switch (animationType) {
			case SLIDE_LEFT:
				 viewAnimator.setInAnimation(activity, R.anim.anim_left_slide_in);
				 viewAnimator.setOutAnimation(activity, R.anim.anim_left_slide_out);
				 viewAnimator.showNext();
				 animateToLeft(navBar.getTextViews());
				break;
			case SLIDE_RIGHT :
				 viewAnimator.setInAnimation(activity, R.anim.anim_right_slide_in);
				 viewAnimator.setOutAnimation(activity, R.anim.anim_right_slide_out);
				 viewAnimator.showNext();
				 animateToRight(navBar.getTextViews());
				break;
			case FLIP_LEFT :
				 AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				break;
			case FLIP_RIGHT:
				 AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				break;

			default:
				break;
			}
			// Called after every finished page, whether or not an animation ran.
			fragmentAnimatorListener.onAnimationEnd(null);
			loadingFromHistory = false;
		}
	}
	

	 public void onNextClickListener(TreeViewNode currentNode, NavigationBar navBar) {
		 next();
	 }

	 
	 /**
	  * Forwards the configured left button type to the activity instead of handling it here.
	  */
	 public void onHomeClickListener(TreeViewNode currentNode, NavigationBar navBar) {
		 backClickListener.onNavigationLeftButtonClick(productBehavior.getNavigationLeftButtonType(), 29);
	 }

	public OnBarClickListener getBarClickListener() {
		return barClickListener;
	}

	public void setBarClickListener(OnBarClickListener barClickListener) {
		this.barClickListener = barClickListener;
	}

	/**
	 * Needs navBar, so it works only after onCreateView.
	 */
	public void setOnAfterBarClickListener(OnAfterBarClickListener l) {
		navBar.setOnAfterBarClickLIstener(l);
	}

	public void onSendEmailClickListener(
			TreeViewNode currentNode, NavigationBar navBar) {
	}

	public void onGlossarClickListener(TreeViewNode currentNode,
			NavigationBar navBar) {
	}

	public void onFlipPdfClickListener(TreeViewNode currentNode,
			NavigationButton flipButton) {
	}

	/**
	 * The bar click listener is set from outside and may be absent, hence the null check.
	 */
	public void onNavigationBarClickListener(TreeViewNode node,
			NavigationBar navBar) {
		if (barClickListener != null) {
			barClickListener.onBarClickListener(node, navBar);
		}
	}

	public void onBackClickListener(TreeViewNode currentNode,
			NavigationBar navBar) {
		back();
	}
	
	private void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void saveInHistory() {
		historyListener.onSaveHistory(makeHistoryPiece());
	}

	private ProductPageHistoryPiece makeHistoryPiece() {
		ProductPageHistoryPiece piece = new ProductPageHistoryPiece(NumTree);
		return piece;
	}
	
	private void saveHistoryPiece(HistoryBase piece) {
		historyListener.onSaveHistory(piece);
	}
	
	/**
	 * The host activity must implement all seven listener interfaces, otherwise the casts throw
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyListener = (OnSaveHistoryListener) activity;
		fragmentAnimatorListener = (FragmentAnimatorListener) activity;
		updateContentListener = (OnUpdateContentListener) activity;
		exceptionListener = (ExceptionListener) activity;
		onHomeButtonClickListener = (OnHomeClickListener) activity;
		backClickListener = (NavigationLeftButtonClickListener) activity;
		loadFragment = (OnLoadFragment) activity;

	}

	public OnHomeClickListener getOnHomeButtonClickListener() {
		return onHomeButtonClickListener;
	}

	public void setOnHomeButtonClickListener(
			OnHomeClickListener onHomeButtonClickListener) {
		this.onHomeButtonClickListener = onHomeButtonClickListener;
	}
	
	/**
	 * HISTORY_BACK slides right, and any other option, HISTORY_NEXT included, slides left. The
	 * whole setup in init and initialize runs again for the stored node, so the view must already
	 * exist. Failures are reported with code 101 but not logged.
	 */
	public void loadFromHistory(InfoviewHistoryPiece piece, int option) {
		if (option == HISTORY_BACK) {
			animationType = SLIDE_RIGHT;
		}
		else {
			animationType = SLIDE_LEFT;
		}
		NumTree = piece.getNumTree();
		loadingFromHistory = true;
		try {
			init();
			initialize();
		}  catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
			exceptionListener.onException(e, 101);
		}
	}



}
