/*
 * Shows HTML imprint pages in a fragment, walking a table-of-contents tree with a ContentNavigator
 * and alternating between two WebViews in a ViewFlipper. onAttach binds the host activity's
 * callbacks. onCreateView then runs init, which builds the behavior and styles the navigation bar,
 * and initialize, which finds the start node, wires swipes and loads the first page. Moving next
 * or back loads the new page into the hidden WebView, and CustomWebviewClient flips it into view
 * once loading ends, using the animation the move chose. Each move records the page being left
 * through the history callback.
 */
package com.brimemex.multiPageImprint;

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
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentNavigator;
import com.brimemex.content_view.EndOfGuidelineContentException;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.content_view.NavigationBarEventListener;
import com.brimemex.content_view.NavigationButton;
import com.brimemex.content_view.OnAfterBarClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.content_view.TouchActionDetector;
import com.brimemex.dialog.Callback;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

/**
 * Suppresses the lint warning for enabling JavaScript, which onCreateView does on both WebViews.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Imprint extends BaseFragment implements NavigationBarEventListener {
    /**
     * The argument key of the NumTree value
     */
    public static final String NODE_NUM_TREE = "NumTree";
    /**
     * Values for animationType, which CustomWebviewClient.onPageFinished reads to pick the
     * transition; 0 matches none of them and is used for the first page load.
     */
    public static final int SLIDE_LEFT = 1;
    public static final int SLIDE_RIGHT = 2;
    public static final int FLIP_LEFT = 3;
    public static final int FLIP_RIGHT = 4;
    /**
     * Two page views swapped by viewAnimator; which one is displayed decides what getActiveWebview
     * and getInActiveWebview return.
     */
    private WebView webviewNavContent, outView;
    private NavigationBar navBar;
    private TreeView<ImprintNode> treeView;
    private ViewAnimator viewAnimator;
    /**
     * NumTree identifies the current node in the tree; it comes from the fragment arguments, is
     * updated after each successful move, and is what history pieces record.
     */
    private String NumTree, HtmlPage, id;
    private OnBarClickListener barClickListener;
    private Activity activity;
    private GestureDetector detector;
    ArrayList<NavigationBarColors> Colors;
    private boolean isPdfVisible;
    /**
     * Zoom scale captured when the view is created; swipes only turn pages while the visible
     * WebView is near this scale.
     */
    private float webviewScale;
    private ImprintNode CurrentNode;
    private OnHomeClickListener onHomeButtonClickListener;
    private OnLoadFragment loadFragmentListener;
    /**
     * Walks the tree starting from the node named by NumTree; every initialize call rebuilds it,
     * including loads from history.
     */
    ContentNavigator<TreeView<ImprintNode>> navigator;
    ImprintBehavior imprintBehavior;
    private ExceptionListener exceptionListener;

    /**
     * Callback to save history of user action
     */
    OnSaveHistoryListener historyListener;

    /**
     * CallBack to update UI when content changes
     */
    OnUpdateContentListener updateContentListener;

    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

    public static final int HISTORY = 8;
    public static final int HISTORY_NEXT = 9;
    public static final int HISTORY_BACK = 10;
    private PageChangedListener pageChangedListener;
    FragmentAnimatorListener fragmentAnimatorListener;
    /**
     * Set by loadFromHistory so initialize loads into the hidden view and animates it in instead
     * of loading into the visible page; cleared after the load starts and again when it finishes.
     */
    private boolean loadingFromHistory;

    private int animationType;
    private boolean turn = true;
    private String prevUrl = "";
    /**
     * Static, so the value from the last Imprint(int) call applies to every instance; init reads
     * it to choose the initial home button visibility.
     */
    public static int deviceType;
    public static final int APP_TYPE_INHOUSE = 101;
    public static final int APP_TYPE_ASSOCIATION = 102;

    public Imprint(int deviceType) {
        Imprint.deviceType = deviceType;
    }

    /**
     * Initialise the object
     * 
     * @throws ResourceNotFoundOrCorruptException
     */
    private void init() throws ResourceNotFoundOrCorruptException {

        // imprintBehavior must be created here before initialize runs, since initialize reads the
        // tree, colors and title from it.
        imprintBehavior = new ImprintBehavior();
        ContentViewBehavior conf = new ContentViewBehavior();
        // Any failure while applying the configured images falls through to the catch block, which
        // installs bundled drawables so the bar still has icons.
        try {
            navBar.setGuideLineExist(false);
            navBar.setGuideLineNavigation(false);
            navBar.setNotesBookmarkVisible(false);

            navBar.setPageNavigation(true);

            navBar.setRelativeButtonScheme(true);
            // Home Button
            if (deviceType == 1) {
                navBar.setHomeVisible(false);
            } else {
                navBar.setHomeVisible(true);

            }
            navBar.setHomeButtonType(3);
            String imagesPath = Constants.getImprintImagesPath(activity) + "/";
            // Whatever deviceType chose above, home is visible after this line; initialize later
            // sets it from the navigator's position.
            navBar.setHomeVisible(true);
            navBar.setHomeBtnImgDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants
                    .getCommonImagesPath(activity) + "/" + conf.getHomeButtonImage(), getResources().getInteger(R.integer.icon_height)));

            // Next Prev Button

            navBar.setNextBtnDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), imagesPath + conf.getNextButtonImage(),
                    getResources().getInteger(R.integer.icon_height)));
            navBar.setBackBtnDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), imagesPath + conf.getBackButtonImage(),
                    getResources().getInteger(R.integer.icon_height)));

            // The client logo is shown only when the behavior supplies icon info and marks it
            // enabled; tapping it asks the host to load the configured target with its extra data.
            if (imprintBehavior.getClientIconInfo() != null) {
                final CustomViewBehavior clientBeh = imprintBehavior.getClientIconInfo();
                if (clientBeh.isEnable()) {
                    navBar.setClientLogo(true);
                    navBar.setClientLogoImgDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(), Constants
                            .getCommonImagesPath(activity) + "/" + clientBeh.getImageName(),
                            getResources().getInteger(R.integer.client_logo_height)));
                    navBar.setOnClientLogoClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadFragmentListener.onLoadFragment(clientBeh.getTarget(), clientBeh.getExtra());
                        }
                    });
                }
            }
        } catch (Exception e) {
            // In test mode the user also sees a toast; otherwise the failure is only logged.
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

            // FLip Pdf Button
            navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
            navBar.setAfterFlipPdfBtnImgResource(R.drawable.ic_launcher);

        }
    }

    public Imprint() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the resource paths, animations and toasts used later by navigation and the
        // WebView client.
        activity = getActivity();
        View v = inflater.inflate(R.layout.layout_contentview, container, false);

        webviewNavContent = (WebView) v.findViewById(R.id.webviewContent);
        outView = (WebView) v.findViewById(R.id.flipOutPage);
        viewAnimator = (ViewFlipper) v.findViewById(R.id.animatorWebview);

        webviewNavContent.getSettings().setJavaScriptEnabled(true);

        outView.getSettings().setJavaScriptEnabled(true);

        // Starts on child 1, so getActiveWebview returns webviewNavContent for the first page.
        viewAnimator.setDisplayedChild(1);

        navBar = (NavigationBar) v.findViewById(R.id.navBar1);
        // The arguments must carry NODE_NUM_TREE; it names the node shown first.
        NumTree = getArguments().getString(NODE_NUM_TREE);
        webviewNavContent.getSettings().setBuiltInZoomControls(true);
        webviewNavContent.getSettings().setDisplayZoomControls(false);
        outView.getSettings().setBuiltInZoomControls(true);
        outView.getSettings().setDisplayZoomControls(false);

        // Baseline for the swipe check in initialize, taken before any page loads or the user
        // zooms.
        webviewScale = webviewNavContent.getScale();
        // init must precede initialize because initialize uses imprintBehavior. A missing resource
        // or unknown node is passed to the host's exception listener with the in-house app type,
        // and the view is still returned.
        try {
            init();
            initialize();
        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
            LogCatManager.printLog(e);
            exceptionListener.onException(e, APP_TYPE_INHOUSE);
        }
        return v;

    }

    private void initialize() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {
        TouchActionDetector touchAction = new TouchActionDetector();
        touchAction.setAction(new Callback() {

            @Override
            public Object callback(Object... params) {
                // The detector reports a code in params[0]; only code 102, a swipe, is handled,
                // with params[1] giving the direction: 103 moves next and 104 moves back.
                switch (Integer.parseInt(params[0].toString())) {
                // swipe detected; page only turns when the view is not zoomed
                case 102:
                    // The page turns only when the visible view's scale is within 0.1 of the
                    // baseline. With a baseline of 1.0, a scale of 1.05 turns the page, while a
                    // zoomed 1.5 leaves the swipe ignored here.
                    if (getActiveWebview().getScale() > webviewScale - 0.1 && getActiveWebview().getScale() < webviewScale + 0.1) {
                        if (103 == Integer.parseInt(params[1].toString())) {
                            next();
                        } else if (104 == Integer.parseInt(params[1].toString())) {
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

        final GestureDetector detector = new GestureDetector(activity, touchAction);
        webviewNavContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // zooms while the detector watches for swipes.
                return false;
            }
        });
        outView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });

        // Both views get the same client behavior, so link handling and the flip after loading
        // work whichever view is hidden.
        webviewNavContent.setWebViewClient(new CustomWebviewClient());
        outView.setWebViewClient(new CustomWebviewClient());

        treeView = imprintBehavior.getToc();
        // Throws NoNodeFoundException when NumTree is not in the tree; onCreateView and
        // loadFromHistory report it to the exception listener.
        CurrentNode = treeView.getNode(NumTree);
        navigator = new ContentNavigator<>(CurrentNode);
        // The level bar color from the behavior takes this node's colors and is passed to the bar
        // as a one-element list.
        NavigationBarColors colors = imprintBehavior.getLevelBarColor();
        colors.setLevelColors(CurrentNode.getNavigationBarColor());
        ArrayList<NavigationBarColors> colorList = new ArrayList<>();
        colorList.add(colors);
        navBar.setColors(colorList);
        navBar.setContentNode(CurrentNode);
        navBar.setWhichToc(3);
        navBar.setCustonButonText(imprintBehavior.getTitle());
        navBar.setCustomButtonDrawable(ResourceManager.createRectangleShape(imprintBehavior.getHeaderColor(), new int[] { 1,
                imprintBehavior.getHeaderColor()[0] }, 5));
        navBar.setCustomButtonTextColor(imprintBehavior.getTitleColor());
        navBar.setCustomButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragmentListener.onLoadFragment(28);
            }
        });
        // On the first page there is nothing to go back to, so the home button gives way to the
        // title button.
        if (!navigator.hasPrevious()) {
            navBar.setHomeVisible(false);
            navBar.setCustomButtonVisible(true);
        } else {
            navBar.setHomeVisible(true);
        }
        navBar.setNavigationBarEventListener(this);
        navBar.commit();
        // From history, the page goes into the hidden view, and the direction set by
        // loadFromHistory animates it in. Otherwise animationType 0 makes onPageFinished skip
        // every case, and the page loads straight into the visible view.
        if (loadingFromHistory) {
            getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath(activity) + "/" + CurrentNode.getHtmlPage() + ".html");
        } else {
            animationType = 0;
            getActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath(activity) + "/" + CurrentNode.getHtmlPage() + ".html");
        }
        loadingFromHistory = false;
    }

    private void animateToLeft(View v) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
        v.startAnimation(anim);
    }

    /**
     * The list versions apply a fresh animation to each view; onPageFinished uses them on the
     * navigation bar text so it slides along with the page.
     */
    private void animateToLeft(ArrayList<View> v) {
        for (View v1 : v) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_right_to_left);
            v1.startAnimation(anim);
        }
    }

    private void animateToRight(ArrayList<View> v) {
        for (View v1 : v) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
            v1.startAnimation(anim);
        }
    }

    private void animateToRight(View v) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_slide_left_to_right);
        v.startAnimation(anim);
    }

    /**
     * Next button on Image View
     */

    private void next() {
        // Set before the move so the pending page load uses the left slide.
        animationType = SLIDE_LEFT;

        // Moving forward leaves a page behind, so home is shown; this happens before the move is
        // attempted.
        navBar.setHomeVisible(true);
        // Built before navigation so the piece records the NumTree of the page being left.
        HistoryBase piece = makeHistoryPiece();

        try {
            CurrentNode = (ImprintNode) navigator.next();

            navBar.setContentNode(CurrentNode);
            
            NavigationBarColors colors = imprintBehavior.getLevelBarColor();
            colors.setLevelColors(CurrentNode.getNavigationBarColor());
            ArrayList<NavigationBarColors> colorList = new ArrayList<>();
            colorList.add(colors);
            navBar.setColors(colorList);

            navBar.setWhichToc(3);
            navBar.commit();
            NumTree = CurrentNode.getNumTree();

            // The new page goes into the hidden view; the flip happens in onPageFinished once it
            // loads.
            getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath(activity) + "/" + CurrentNode.getHtmlPage() + ".html");

            updateContentListener.onUpdateContentListener();

            saveHistoryPiece(piece);
            return;
        } catch (EndOfGuidelineContentException e) {
            LogCatManager.printLog(e);
        }
        return;
    }

    /***
     * Back button on Image View
     */
    private void back() {
        animationType = SLIDE_RIGHT;
        // As in next, the piece is made before moving so it records the page being left.
        InfoviewHistoryPiece piece = makeHistoryPiece();
        try {
            CurrentNode = (ImprintNode) navigator.previous();

            // After moving back, the first page shows the title button instead of home, and any
            // other page shows home instead.
            if (!navigator.hasPrevious()) {
                navBar.setHomeVisible(false);
                navBar.setCustomButtonVisible(true);
            } else {
                navBar.setHomeVisible(true);
                navBar.setCustomButtonVisible(false);
            }

            navBar.setContentNode(CurrentNode);
            navBar.setWhichToc(3);
            NavigationBarColors colors = imprintBehavior.getLevelBarColor();
            colors.setLevelColors(CurrentNode.getNavigationBarColor());
            ArrayList<NavigationBarColors> colorList = new ArrayList<>();
            colorList.add(colors);
            navBar.setColors(colorList);
            navBar.commit();
            NumTree = CurrentNode.getNumTree();

            getInActiveWebview().loadUrl(Constants.getImpressumHtmlFilePath(activity) + "/" + CurrentNode.getHtmlPage() + ".html");

            updateContentListener.onUpdateContentListener();
            saveHistoryPiece(piece);
            return;
        } catch (EndOfGuidelineContentException e) {
            // Before the first node the navigator throws; the error is only logged, the current
            // page stays, and no history is saved.
            LogCatManager.printLog(e);
        }
        return;
    }

    class CustomWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String afterurl = url.substring(url.lastIndexOf("/") + 1);
            // Returning true keeps the WebView from following any link itself. Settings links open
            // fragment 10, links containing http or www go to fragment 1006 with the URL, and
            // other links do nothing. Settings is checked first, so a link matching both goes to
            // settings.
            if (url.contains("Settings_View")) {
                loadFragmentListener.onLoadFragment(10);
                return true;
            } else if (url.contains("http") || url.contains("www")) {
                loadFragmentListener.onLoadFragment(1006, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The move's animationType picks the transition. Slides set the in and out animations,
            // call showNext, which with two children makes the newly loaded hidden view the
            // displayed one, and slide the bar's text the same way. Flips use AnimationFactory.
            switch (animationType) {
            case SLIDE_LEFT:
                viewAnimator.setInAnimation(activity, R.anim.anim_left_slide_in);
                viewAnimator.setOutAnimation(activity, R.anim.anim_left_slide_out);
                viewAnimator.showNext();
                animateToLeft(navBar.getTextViews());
                break;
            case SLIDE_RIGHT:
                viewAnimator.setInAnimation(activity, R.anim.anim_right_slide_in);
                viewAnimator.setOutAnimation(activity, R.anim.anim_right_slide_out);
                viewAnimator.showNext();
                animateToRight(navBar.getTextViews());
                break;
            case FLIP_LEFT:
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                break;
            case FLIP_RIGHT:
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
            }
            // The host's onAnimationEnd is called after every finished load, whatever the
            // transition.
            fragmentAnimatorListener.onAnimationEnd(null);

            loadingFromHistory = false;
        }
    }

    /**
     * Picks the same view as getInActiveWebview and remembers the URL in prevUrl.
     */
    private void loadUrl(String url) {
        if (viewAnimator.getDisplayedChild() == 0) {
            webviewNavContent.loadUrl(url);
        } else {
            outView.loadUrl(url);
        }
        prevUrl = url;
    }

    /**
     * The two getters use opposite tests on the displayed child, so they always return different
     * views: with child 1 displayed, the active one is webviewNavContent and the inactive one is
     * outView.
     */
    private WebView getActiveWebview() {
        return viewAnimator.getDisplayedChild() == 1 ? webviewNavContent : outView;
    }

    private WebView getInActiveWebview() {
        return viewAnimator.getDisplayedChild() == 0 ? webviewNavContent : outView;
    }

    /**
     * Navigation bar buttons route to the same next and back methods used by swipes.
     */
    @Override
    public void onNextClickListener(TreeViewNode node, NavigationBar navBar) {
        next();
    }

    /**
     * Glossary, PDF flip and email events have no action in this fragment.
     */
    @Override
    public void onGlossarClickListener(TreeViewNode node, NavigationBar navBar) {
    }

    @Override
    public void onFlipPdfClickListener(TreeViewNode node, NavigationButton flipButton) {
    }

    @Override
    public void onSendEmailClickListener(TreeViewNode node, NavigationBar navBar) {
    }

    @Override
    public void onHomeClickListener(TreeViewNode node, NavigationBar navBar) {
        // Asks the host to go home, passing 9.
        onHomeButtonClickListener.onHomeClickListener(9);

    }

    /**
     * @return the barClickListener
     */
    public OnBarClickListener getBarClickListener() {
        return barClickListener;
    }

    /**
     * @param barClickListener
     *            the barClickListener to set
     */
    public void setBarClickListener(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * Passes straight to the bar, so it must be called after onCreateView has set navBar.
     */
    public void setOnAfterBarClickListener(OnAfterBarClickListener listener) {
        navBar.setOnAfterBarClickLIstener(listener);
    }

    @Override
    public void onNavigationBarClickListener(TreeViewNode node, NavigationBar navBar) {
        // Bar clicks are forwarded only when a listener has been set.
        if (barClickListener != null) {
            barClickListener.onBarClickListener(node, navBar);
        }
    }

    @Override
    public void onBackClickListener(TreeViewNode node, NavigationBar navBar) {
        back();
    }

    private void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveInHistory() {
        // Records the current NumTree on demand through the same history callback that moves use.
        historyListener.onSaveHistory(makeHistoryPiece());

    }

    /**
     * Creates pieces of history to store to history database
     * 
     * @return
     */
    private InfoviewHistoryPiece makeHistoryPiece() {
        // Each piece carries the fixed type code 121 and only the current NumTree, which
        // loadFromHistory reads back.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(121);
        piece.setNumTree(NumTree);
        return piece;
    }

    /**
     * Save the specified history piece to database
     * 
     * @param piece
     *            An object of {@link HistoryBase} to store
     */
    private void saveHistoryPiece(HistoryBase piece) {
        historyListener.onSaveHistory(piece);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast requires the hosting activity to implement the interface, otherwise attaching
        // throws ClassCastException. Navigation and loading code calls these listeners without
        // null checks.
        this.historyListener = (OnSaveHistoryListener) activity;
        this.fragmentAnimatorListener = (FragmentAnimatorListener) activity;
        this.updateContentListener = (OnUpdateContentListener) activity;
        this.resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        this.exceptionListener = (ExceptionListener) activity;
        this.pageChangedListener = (PageChangedListener) activity;
        this.onHomeButtonClickListener = (OnHomeClickListener) activity;
        this.loadFragmentListener = (OnLoadFragment) activity;

    }

    /**
     * 
     * @return the OnHomeClickListener instance
     */
    public OnHomeClickListener getOnHomeButtonClickListener() {
        return onHomeButtonClickListener;
    }

    /**
     * @param onHomeButtonClickListener
     *            to set the home click listener
     */
    public void setOnHomeButtonClickListener(OnHomeClickListener onHomeButtonClickListener) {
        this.onHomeButtonClickListener = onHomeButtonClickListener;
    }

    /**
     * Reloads the fragment at a stored page. HISTORY_BACK slides right and any other value slides
     * left; then init and initialize rebuild the bar and navigator around the stored NumTree and
     * load the page into the hidden view.
     */
    public void loadFromHistory(InfoviewHistoryPiece piece, int history) {

        if (history == Imprint.HISTORY_BACK) {
            animationType = SLIDE_RIGHT;
        } else {
            animationType = SLIDE_LEFT;
        }
        NumTree = piece.getNumTree();

        // Must be set before initialize so it loads into the hidden view and lets onPageFinished
        // animate.
        loadingFromHistory = true;

        try {

            init();
            initialize();

        } catch (ResourceNotFoundOrCorruptException | NoNodeFoundException e) {
            exceptionListener.onException(e, APP_TYPE_INHOUSE);
        }
    }
}
