/*
 * Shows, in a grid, the guidelines from a table of contents that the local database does not yet
 * mark as downloaded, lets the user pick some or all of them, and hands the picks to a download
 * activity. onCreateView styles the top bar and both buttons from a DownloadViewBehaviour, sizes
 * the grid by screen density, then runs LoadGLGrid, which filters the list off the UI thread and
 * attaches the adapter on it. Selection lives in each TocDataNode's isselected flag, and the
 * item-click and select-all handlers keep selectedCnt and isSelectAll in step with those flags.
 * The download button turns the selected nodes into zip URLs and item records and starts
 * OnRequestDownloaderForGuideline for a result.
 */
package com.brimemex.get_more_association;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.graphics.DrawableSelector;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.home_association.GLGridAdapter.MsgSender;
import com.brimemex.home_association.HomeViewBehaviour;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.toc_module.JsonTocDataManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;

import java.util.ArrayList;

/**
 * Targets API 16 because View.setBackground, which is called on both buttons, first exists at that
 * level.
 */
@TargetApi(16) public class AvailableGuidelineScreen extends BaseFragment implements OnClickListener,
        MsgSender, OnItemClickListener {

    public static final int VIEW_HISTORY = 1003, VIEW_TABHOME = 1005;
    OnSaveHistoryListener historyListener;
    /**
     * Number of nodes in avalaibleGLDataSet whose isselected flag is true; the handlers change it
     * together with the flags, so a count equal to the list size means every guideline is picked.
     */
    private int selectedCnt;
    /**
     * True while every available guideline is selected; it decides whether the select-all button
     * clears or sets all flags, and which label that button shows.
     */
    private boolean isSelectAll;
    private boolean isGLEDit;
    private boolean isICEdit;
    boolean isActiveESCUser = false;
    /**
     * Size of avalaibleGLDataSet, read again from the list at the start of each handler that loops
     * over it or compares a count against it.
     */
    private int tocLength;
    private ImageView btnGLGetMore;
    private ImageView imgLeftNavigationBtn;
    private Button btnDownload;
    private Button btnSelectAll;
    private Button[] pagerButtons;
    /**
     * Static guideline number to preselect when the grid loads; at -1 nothing is preselected
     * unless a node carries that number.
     */
    int tocselGL = -1;

    public TemporaryDataManager tempdataManager;
    public String glConfig = "";
    public ArrayList<TocDataNode> toolsToc;
    /**
     * The not-yet-downloaded subset of guidelineDataSet, rebuilt by LoadGLGrid; the adapter, the
     * select-all handler, item clicks and the download step all work on these same node objects.
     */
    public ArrayList<TocDataNode> avalaibleGLDataSet;
    public int noofPages = 5;
    public DisplayMetrics dispMetrics;
    public Context context;
    public Activity activity;
    public Intent intent;
    public int itemsinSGLPage;
    /**
     * Density bucket name that is passed to the grid adapter; setSizes overwrites this default
     * before LoadGLGrid reads it.
     */
    String densityFolder = "hdpi";
    Context mainCtx;
    private DownloadViewGLGridAdapter downloadViewGridAdapter;
    private Display display;
    private LinearLayout.LayoutParams params;
    private RelativeLayout rl_getMoreTopBar;

    private OnHomeClickListener homeClickListener;
    DownloadViewBehaviour downloadViewBehaviour;
    private TextView txtDownloadViewTitle;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private ImageView imgDownloadClintLogo;
    private OnLoadFragment loadFragment;
    public DataBaseHandler dbHandler;
    private GridView downloadGlGrid;
    /**
     * Chooses the branch in onItemClick; only 0 has handling, and this class never assigns another
     * value.
     */
    private int whichgrid = 0;
    HomeViewBehaviour homeBehaviour;
    DrawableSelector downloadBtnDefault;
    DrawableSelector downloadBtnPressed;
    DrawableSelector selectAllBtnDefault;
    DrawableSelector selectAllBtnPressed;
    Drawable drawable;
    AppInfoManager appInfoManager;
    ProgressDialog progressDialog;
    NetworkManager networkManager;
    JsonTocDataManager jsonTocDataManager;
    BaseBehavior baseBehavior;
    DownloadItemInfo downloadItem;
    ArrayList<DownloadItemInfo> downloadItemInfoList;
    private ArrayList<String> downloadNewDataQueue;
    private ArrayList<String> glnames;
    private ArrayList<Integer> glversions;
    /**
     * Full table of contents from the constructor; LoadGLGrid writes isdownloaded and isselected
     * onto these nodes, so the caller's nodes carry those flags too.
     */
    private ArrayList<TocDataNode> guidelineDataSet;

    public AvailableGuidelineScreen() {
    }

    /**
     * Stores the database handler and table of contents that LoadGLGrid needs; onCreateView sets
     * mainCtx again once the fragment is attached.
     */
    public AvailableGuidelineScreen(DataBaseHandler dbHandler,
            ArrayList<TocDataNode> tocArray) {
        this.dbHandler = dbHandler;
        mainCtx = getActivity();
        guidelineDataSet = tocArray;
    }

    /**
     * Shows a modal spinner with an empty title and keeps it so that hideProgress can dismiss it;
     * the fragment must be attached, since getActivity() supplies the window.
     */
    public void showProgress(String message) {

        progressDialog = ProgressDialog.show(this.getActivity(), "", message);
    }

    /**
     * Does nothing if showProgress has not been called yet.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps a language code to the wait text: "DE" gives the German string, while "EN" and any
     * other code give English; languageCode must not be null, because equals is called on it.
     */
    private String getPleaseWaitMsg(String languageCode) {
        String waitMsg = "";
        if (languageCode.equals("EN")) {
            waitMsg = this.getResources().getString(R.string.EN_please_wait);
        } else if (languageCode.equals("DE")) {
            waitMsg = this.getResources().getString(R.string.DE_please_wait);
        } else {
            waitMsg = this.getResources().getString(R.string.EN_please_wait);
        }
        return waitMsg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        homeClickListener = (OnHomeClickListener) activity;
        historyListener = (OnSaveHistoryListener) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Set again here because the fragment is attached by now, so getActivity() returns the
        // host.
        mainCtx = getActivity();
        View v = (View) inflater.inflate(R.layout.available_guidelines_download_screen,
                container, false);
        // Each new view gets its own manager, and the download handler and setHomeDDViews open and
        // close its database around every read.
        tempdataManager = new TemporaryDataManager(getActivity());

        // A failed behaviour load is logged and reported to the host through the resource
        // listener, and setup then carries on.
        try {
            homeBehaviour = new HomeViewBehaviour();
            downloadViewBehaviour = new DownloadViewBehaviour();
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
        }

        // initialiseAllHome has to run before setSizes, because it looks up downloadGlGrid, which
        // setSizes then resizes.
        initialiseAllHome(v);
        setSizes(v);

        // The grid is filled off the UI thread only after setSizes has run, because doInBackground
        // passes densityFolder to the adapter and setSizes is what sets it. The argument 0 is not
        // read by LoadGLGrid. A fragment recreated through the no-argument constructor has no data
        // to load.
        if (guidelineDataSet != null && dbHandler != null)
            new LoadGLGrid().execute(0);
        return v;
    }

    /**
     * Creates the network and app-info managers, styles the top bar, title, back button, client
     * logo and both buttons from downloadViewBehaviour, and wires their click handlers;
     * downloadViewBehaviour must already be built.
     */
    public void initialiseAllHome(View v) {
        networkManager = new NetworkManager(mainCtx);
        appInfoManager = new AppInfoManager(mainCtx);
        // A failure here is only logged and setup goes on; downloadSelectedGuideline reads
        // baseBehavior later to get the package link.
        try {
            baseBehavior = new BaseBehavior();
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
        }

        View glBar = v.findViewById(R.id.rl_getMoreTopBar);
        ResourceManager.setDrawable(
                glBar,
                ResourceManager.createGradientDrawable(
                        Constants.AppCommonUIBehavior.getSubHeaderBarColor()));
        // Top Naviagtion bar
        rl_getMoreTopBar = (RelativeLayout) v.findViewById(R.id.rl_getMoreTopBar);
        // Both lookups return the same bar view, so this navigation-bar gradient replaces the
        // sub-header gradient set just before and is the one that shows.
        ResourceManager.setDrawable(
                rl_getMoreTopBar,
                ResourceManager.createGradientDrawable(downloadViewBehaviour
                        .getNavigationBarColor()));

        // View title
        txtDownloadViewTitle = (TextView) v.findViewById(R.id.txtGetMoreTitle);
        txtDownloadViewTitle.setText(downloadViewBehaviour.getTitle());
        txtDownloadViewTitle.setTextColor(downloadViewBehaviour.getTitleColor());
        txtDownloadViewTitle.setTextSize(downloadViewBehaviour.getTitleSize());
        txtDownloadViewTitle
                .setTypeface(Typeface.create(
                        downloadViewBehaviour.getFontFamily(), Typeface.BOLD));

        // Keep the title clear of the client logo once laid out
        txtDownloadViewTitle.post(new Runnable() {

            @Override
            public void run() {
                // Because post queues the check until after layout, imgDownloadClintLogo, assigned
                // further down this method, is already set when it runs; the title then moves to
                // 10 px past the logo's right edge, e.g. a logo ending at x 120 puts the title at
                // x 130.
                if (txtDownloadViewTitle.getLeft() < imgDownloadClintLogo
                        .getRight()) {
                    txtDownloadViewTitle.setX(imgDownloadClintLogo.getRight() + 10);
                }
            }
        });

        // Top navigation back button
        imgLeftNavigationBtn = (ImageView) v.findViewById(R.id.imgDownloadLeftNavigationBtn);
        imgLeftNavigationBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes 5 to the host's home handler, which decides what that value opens.
                homeClickListener.onHomeClickListener(5);
            }
        });
        // Types 0 and 1 both show the image named by getNavigationBackButton from the common
        // images folder, decoded at the icon_height size; any other type hides the back button.
        if (downloadViewBehaviour.getNavigationLeftButtonType() == 0) {

            drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
                    Constants.getCommonImagesPath(getActivity()) + "/"
                            + downloadViewBehaviour.getNavigationBackButton(),
                    getResources().getInteger(R.integer.icon_height));
            imgLeftNavigationBtn.setImageDrawable(drawable);

        } else if (downloadViewBehaviour.getNavigationLeftButtonType() == 1) {
            drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),
                    Constants.getCommonImagesPath(getActivity()) + "/"
                            + downloadViewBehaviour.getNavigationBackButton(),
                    getResources().getInteger(R.integer.icon_height));
            imgLeftNavigationBtn.setImageDrawable(drawable);

        } else {
            // navigation back button none
            imgLeftNavigationBtn.setVisibility(View.GONE);
        }

        // Top client iconlogo
        imgDownloadClintLogo = (ImageView) v.findViewById(R.id.imgDownloadClientLogo);

        // The logo shows only when its info exists and is enabled; otherwise the logo is hidden
        // and the title is centred in the bar instead.
        if (downloadViewBehaviour.getClientIconInfo() != null
                && downloadViewBehaviour.getClientIconInfo().isEnable()) {
            final CustomViewBehavior info = downloadViewBehaviour.getClientIconInfo();
            ImageView imgClientLogo = imgDownloadClintLogo;
            imgClientLogo.setVisibility(View.VISIBLE);

            Drawable drawable = BitmapsManager
                    .decodeSampledBitmapDrawableInDp(
                            getResources(),
                            Constants.getCommonImagesPath(getActivity()) + "/"
                                    + downloadViewBehaviour.getClientIconInfo().getImageName(),
                            getResources().getInteger(R.integer.client_logo_height));

            ResourceManager.setDrawable(imgClientLogo, drawable);
            imgClientLogo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A non-empty extra is passed along with the target; a null or empty extra
                    // uses the target-only call.
                    if (info.getExtra() != null && !info.getExtra().equals("")) {
                        loadFragment.onLoadFragment(info.getTarget(), info.getExtra());
                    } else {
                        loadFragment.onLoadFragment(info.getTarget());
                    }
                }
            });
        } else {
            imgDownloadClintLogo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) txtDownloadViewTitle
                    .getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }


        // The default and pressed drawables share the behaviour's gradient orientation, corner
        // radius, gradient type, transparency and stroke; only their colours differ.
        downloadBtnDefault = new DrawableSelector(getGradientOrientation(downloadViewBehaviour
                .getGradientOrientation()), downloadViewBehaviour
                .getDownloadBtnBgDefaultColorHex());
        downloadBtnPressed = new DrawableSelector(getGradientOrientation(downloadViewBehaviour
                .getGradientOrientation()), downloadViewBehaviour
                .getDownloadBtnBgPresssedColorHex());

        downloadBtnDefault.setRectangularshape(
                downloadViewBehaviour.getCornersRedious(),
                downloadViewBehaviour.getGradientType(),
                downloadViewBehaviour.getTransparencyValue(),
                downloadViewBehaviour.getStrokeDashWidth(),
                downloadViewBehaviour.getStrokeColorHex(),
                downloadViewBehaviour.getStrokeDashGap());
        downloadBtnPressed.setRectangularshape(
                downloadViewBehaviour.getCornersRedious(),
                downloadViewBehaviour.getGradientType(),
                downloadViewBehaviour.getTransparencyValue(),
                downloadViewBehaviour.getStrokeDashWidth(),
                downloadViewBehaviour.getStrokeColorHex(),
                downloadViewBehaviour.getStrokeDashGap());

        downloadBtnDefault.setRectangularshape(
                downloadViewBehaviour.getCornersRedious(),
                downloadViewBehaviour.getGradientType(),
                downloadViewBehaviour.getTransparencyValue(),
                downloadViewBehaviour.getStrokeDashWidth(),
                downloadViewBehaviour.getStrokeColorHex(),
                downloadViewBehaviour.getStrokeDashGap());

        btnDownload = (Button) v.findViewById(R.id.btnDownload);
        btnDownload.setText(downloadViewBehaviour.getDownloadBtnText());
        // The click handlers later pass these two drawables, and the two text colours, in the
        // reverse order, and restore this order when the other button is pressed.
        btnDownload.setBackground(downloadBtnDefault.createSelectors(downloadBtnDefault,
                downloadBtnPressed, null));
        btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(
                downloadViewBehaviour.getDownloadBtnTextColorHex()[0],
                downloadViewBehaviour.getDownloadBtnTextColorHex()[1]));
        btnDownload.setTextSize(downloadViewBehaviour.getDownloadBtnTextSize());
        btnDownload.setTypeface(Typeface.create(
                downloadViewBehaviour.getDownloadBtnTextFontFamily(), Typeface.BOLD));

        btnDownload.setOnClickListener(new OnClickListener() {
            private boolean login_remembered = true;

            @Override
            public void onClick(View v) {
                // Swaps this button's drawables and text colours and puts the select-all button
                // back to its starting order, so the two buttons trade looks on each press.
                btnDownload.setBackground(downloadBtnDefault.createSelectors(
                        downloadBtnPressed, downloadBtnDefault, null));
                btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(
                        downloadViewBehaviour.getDownloadBtnTextColorHex()[1],
                        downloadViewBehaviour.getDownloadBtnTextColorHex()[0]));

                btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(
                        selectAllBtnDefault, selectAllBtnPressed, null));
                btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(
                        downloadViewBehaviour.getSelectAllBtnTextColorHex()[0],
                        downloadViewBehaviour.getSelectAllBtnTextColorHex()[1]));

                tempdataManager.connectDB();
                boolean whytomemberdone = tempdataManager.getBoolean
                        ("whyto_member_done");
                tempdataManager.closeDB();
                whytomemberdone = true;

                // With whytomemberdone set to true and login_remembered never cleared, any
                // selection of one or more guidelines starts the download; with none selected, an
                // alert asks for a selection.
                if (selectedCnt > 0) {
                    if (whytomemberdone && login_remembered) {
                        downloadSelectedGuideline();
                    }
                } else {
                    showOneButtonAlert(
                            mainCtx,
                            getString(R.string.app_name),
                            "select guideline",
                            getString(R.string.okay));
                }

            }
        });

        selectAllBtnDefault = new DrawableSelector(getGradientOrientation(downloadViewBehaviour
                .getGradientOrientation()), downloadViewBehaviour
                .getSelectAllBtnDefaultBgColorHex());
        selectAllBtnPressed = new DrawableSelector(getGradientOrientation(downloadViewBehaviour
                .getGradientOrientation()), downloadViewBehaviour
                .getSelectAllBtnPressedBgColorHex());

        selectAllBtnDefault.setRectangularshape(
                downloadViewBehaviour.getCornersRedious(),
                downloadViewBehaviour.getGradientType(),
                downloadViewBehaviour.getTransparencyValue(),
                downloadViewBehaviour.getStrokeDashWidth(),
                downloadViewBehaviour.getStrokeColorHex(),
                downloadViewBehaviour.getStrokeDashGap());
        selectAllBtnPressed.setRectangularshape(
                downloadViewBehaviour.getCornersRedious(),
                downloadViewBehaviour.getGradientType(),
                downloadViewBehaviour.getTransparencyValue(),
                downloadViewBehaviour.getStrokeDashWidth(),
                downloadViewBehaviour.getStrokeColorHex(),
                downloadViewBehaviour.getStrokeDashGap());

        btnSelectAll = (Button) v.findViewById(R.id.btnSelectAll);
        btnSelectAll.setText(downloadViewBehaviour.getSelectAllBtnText());
        btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(selectAllBtnDefault,
                downloadBtnPressed, null));
        btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(
                downloadViewBehaviour.getSelectAllBtnTextColorHex()[0],
                downloadViewBehaviour.getSelectAllBtnTextColorHex()[1]));
        btnSelectAll.setTextSize(downloadViewBehaviour.getSelectAllBtnTextSize());
        btnSelectAll.setTypeface(Typeface.create(
                downloadViewBehaviour.getSelectAllBtnTextFontFamily(), Typeface.BOLD));

        btnSelectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The grid has no adapter until LoadGLGrid's onPostExecute runs, and before then
                // the list and adapter used below may not be ready, so the tap is ignored.
                if (downloadGlGrid.getAdapter() == null) {
                    return;
                }
                btnSelectAll.setBackground(selectAllBtnDefault.createSelectors(
                        downloadBtnPressed, selectAllBtnDefault, null));
                btnSelectAll.setTextColor(selectAllBtnDefault.createTextColorSelector(
                        downloadViewBehaviour.getSelectAllBtnTextColorHex()[1],
                        downloadViewBehaviour.getSelectAllBtnTextColorHex()[0]));

                btnDownload.setBackground(downloadBtnDefault.createSelectors(
                        downloadBtnDefault, downloadBtnPressed, null));
                btnDownload.setTextColor(downloadBtnDefault.createTextColorSelector(
                        downloadViewBehaviour.getDownloadBtnTextColorHex()[0],
                        downloadViewBehaviour.getDownloadBtnTextColorHex()[1]));

                // Toggles the whole list: when all are selected every flag is cleared and the
                // count drops to 0, otherwise every flag is set and the count becomes the list
                // size, e.g. 4 available guidelines give selectedCnt 4 and the deselect-all label.
                tocLength = avalaibleGLDataSet.size();
                if (isSelectAll) {
                    selectedCnt = 0;
                    isSelectAll = false;
                    btnSelectAll.setText(downloadViewBehaviour.getSelectAllBtnText());
                } else {
                    selectedCnt = tocLength;
                    isSelectAll = true;
                    btnSelectAll.setText(downloadViewBehaviour
                            .getDeSelectAllBtnText());
                }
                for (int gl = 0; gl < tocLength; gl++) {
                    avalaibleGLDataSet.get(gl).isselected = isSelectAll;
                }
                // Makes the grid redraw from the changed flags.
                downloadViewGridAdapter.notifyDataSetChanged();
            }
        });

        downloadGlGrid = (GridView) v.findViewById(R.id.availableGLGrid);
        downloadGlGrid.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the stored guidelines_config string into glConfig; the database is opened before the
     * read and closed after it.
     */
    public void setHomeDDViews() {
        System.gc();
        tempdataManager.connectDB();
        glConfig = tempdataManager.getString("guidelines_config");
        tempdataManager.closeDB();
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
     * Left empty because each button registers its own anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void saveInHistory() {

        // The history piece records densityFolder as its item name and is handed to the host
        // activity.
        HomeScreenHistoryPiece piece = new HomeScreenHistoryPiece();
        piece.setPosItemName(densityFolder);
        historyListener.onSaveHistory(piece);
    }

    @Override
    public void onItemDeleted(String itemId) {
    }

    @Override
    public void onItemClick(AdapterView<?> list, View list_item, int position, long id) {
        switch (list.getId()) {
            case R.id.availableGLGrid:
                switch (whichgrid) {
                    case 0:
                        tocLength = avalaibleGLDataSet.size();
                        // Tapping a selected item clears it, lowers the count and leaves
                        // select-all mode; tapping an unselected one raises the count and enters
                        // select-all mode once the count reaches the list size, e.g. with 3
                        // available and 2 selected, tapping the third makes selectedCnt 3 and
                        // shows the deselect-all label.
                        if (avalaibleGLDataSet.get(position).isselected) {
                            avalaibleGLDataSet.get(position).isselected = false;
                            isSelectAll = false;
                            btnSelectAll.setText(downloadViewBehaviour.getSelectAllBtnText());
                            selectedCnt = selectedCnt - 1;
                        } else {
                            selectedCnt = selectedCnt + 1;
                            if (selectedCnt == tocLength) {
                                btnSelectAll.setText(downloadViewBehaviour
                                        .getDeSelectAllBtnText());
                                isSelectAll = true;
                            }
                            avalaibleGLDataSet.get(position).isselected = true;
                        }

                        break;
                    default:
                        break;
                }
                downloadViewGridAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the grid for the screen density: the width is the screen width minus 17 dp in pixels,
     * e.g. a 720 px wide xhdpi screen at scale 2.0 gives 720 - 34 = 686, and the height is a fixed
     * pixel value per density bucket; activity and downloadGlGrid must already be set.
     */
    public void setSizes(View v) {
        dispMetrics = new DisplayMetrics();
        display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dispMetrics);
        int width = (int) (dispMetrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 17, dispMetrics));

        // Medium density also uses the hdpi folder, and any density not listed falls back to the
        // high-density height, 16 items per page and hdpi.
        switch (dispMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                params = new LinearLayout.LayoutParams(width, 370);
                densityFolder = "hdpi";
                itemsinSGLPage = 16;
                downloadGlGrid.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                params = new LinearLayout.LayoutParams(width, 556);
                densityFolder = "hdpi";
                itemsinSGLPage = 16;
                downloadGlGrid.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                params = new LinearLayout.LayoutParams(width, 840);
                itemsinSGLPage = 20;
                densityFolder = "xhdpi";
                downloadGlGrid.setLayoutParams(params);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                params = new LinearLayout.LayoutParams(width, 1200);
                itemsinSGLPage = 20;
                densityFolder = "xxhdpi";
                downloadGlGrid.setLayoutParams(params);
                break;
            default:
                params = new LinearLayout.LayoutParams(width, 556);
                itemsinSGLPage = 16;
                downloadGlGrid.setLayoutParams(params);
                itemsinSGLPage = 16;
                densityFolder = "hdpi";
                break;
        }
    }

    /**
     * Shows a single-button message dialog through a fragment transaction tagged "dialog"; its
     * callback returns 1 whatever it receives.
     */
    public void showOneButtonAlert(Context context, String title, String message,
            String positivebuttonText) {

        MessageAlertDialog dialog = new MessageAlertDialog(message, new Callback() {

            @Override
            public Object callback(Object... params) {

                return 1;
            }
        });
        dialog.setTitle(title);
        dialog.setPositiveButtonText(positivebuttonText);

        dialog.show(getFragmentManager().beginTransaction(), "dialog", true);
    }

    /**
     * Needs a network connection, and without one it only shows a no-internet alert; otherwise,
     * for each selected node in list order, it adds a zip URL, the guideline name and a
     * DownloadItemInfo, so the three lists stay parallel.
     */
    void downloadSelectedGuideline() {
        downloadItemInfoList = new ArrayList<>();
        networkManager = new NetworkManager(mainCtx);
        if (networkManager.isConnectedToInternet()) {
            Intent intent = new Intent(getActivity(), OnRequestDownloaderForGuideline.class);

            tocLength = avalaibleGLDataSet.size();
            // The lists are created again on every call, so only the current selection is sent.
            downloadNewDataQueue = new ArrayList<>();
            glnames = new ArrayList<>();
            for (int gl = 0; gl < tocLength; gl++) {
                if (avalaibleGLDataSet.get(gl).isselected) {
                    // The file number is the static number plus one, e.g. static number 4 gives
                    // SERVER_CONTENT_URL followed by 5.zip; the item record uses the same plus-one
                    // value as its guidelineNo and starts in downloaded_state 0.
                    downloadNewDataQueue
                            .add(
                                    Constants.SERVER_CONTENT_URL +
                                            String.valueOf(avalaibleGLDataSet.get(gl)
                                                    .getGuidelineStaticNo() + 1) + ".zip");
                    glnames.add(avalaibleGLDataSet.get(gl).guidelineName);
                    downloadItem = new DownloadItemInfo();
                    downloadItem.downloaded_state = 0;
                    downloadItem.guidelineName = avalaibleGLDataSet.get(gl).guidelineName;
                    downloadItem.guidelineNo =
                            avalaibleGLDataSet.get(gl).getGuidelineStaticNo() + 1;
                    downloadItem.onlineDataDownloadPath =
                            Constants.SERVER_CONTENT_URL +
                                    String.valueOf(avalaibleGLDataSet.get(gl).getGuidelineStaticNo() +
                                            1) + ".zip";
                    downloadItemInfoList.add(downloadItem);
                }
            }

            // These ArrayList extras travel as Serializable values, so every element in them must
            // be serializable as well.
            intent.putExtra("content_download_url_list", downloadNewDataQueue);
            intent.putExtra("guideline_download_item_list", downloadItemInfoList);
            intent.putExtra("guideline_download_name_list", glnames);
            // The package link comes from baseBehavior for the app's current language, and the
            // destination is the base resource path on the device.
            intent.putExtra("content_download_url",
                    baseBehavior.getPackageLinkFromLanguageCode(appInfoManager
                            .getCurrentLanguage()));
            intent.putExtra("device_destination_file_path", Constants.getBaseResoursePath(mainCtx));
            intent.putExtra("download_view_type", 1);
            intent.putExtra("download_type", 1);
            intent.putExtra("download_view_user_message",
                    Constants.AppCommonStringsBehavior.getPleaseWaitMsg());

            // Started through the host activity, so the result for request 5000 arrives in the
            // activity's onActivityResult rather than in this fragment's.
            getActivity().startActivityForResult(intent, 5000);
        } else {
            showOneButtonAlert(mainCtx, getString(R.string.guidelines_view),
                    getString(R.string.no_internet_connection), getString(R.string.okay));
        }
    }

    public static interface onHomeItemClicked {
        public void loadViews(int posItem, int from);

    }

    /**
     * Maps the behaviour's orientation code to a gradient direction: 1 top-bottom, 2 bottom-top, 3
     * left-right, 4 right-left, and any other value, such as 0, top-bottom.
     */
    public GradientDrawable.Orientation getGradientOrientation(
            int getGradientOrientation) {
        Orientation orientation;
        switch (getGradientOrientation) {
            case 1:
                orientation = Orientation.TOP_BOTTOM;
                break;
            case 2:
                orientation = Orientation.BOTTOM_TOP;
                break;
            case 3:
                orientation = Orientation.LEFT_RIGHT;
                break;
            case 4:
                orientation = Orientation.RIGHT_LEFT;
                break;

            default:
                orientation = Orientation.TOP_BOTTOM;
        }
        return orientation;
    }

    /**
     * Filters guidelineDataSet down to the guidelines not yet downloaded and builds the adapter
     * off the UI thread, then attaches the adapter on the UI thread.
     */
    private class LoadGLGrid extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Integer... params) {
            // A fresh list on each run, so reloading never keeps entries from an earlier load.
            avalaibleGLDataSet = new ArrayList<TocDataNode>();
            int gllen = guidelineDataSet.size();

            // Collect the guidelines that are not downloaded yet
            for (int gl = 0; gl < gllen; gl++) {
                // The database is asked by guideline name and by static number as a string; each
                // node's selection is reset first, and an undownloaded node whose static number
                // equals tocselGL starts out selected.
                guidelineDataSet.get(gl).isdownloaded = dbHandler.isGlDownloaded(
                        guidelineDataSet
                                .get(gl).getGuidelineName(),
                        String.valueOf(guidelineDataSet.get(gl).getGuidelineStaticNo()));
                guidelineDataSet.get(gl).isselected = false;
                if (!guidelineDataSet.get(gl).isdownloaded) {
                    if (guidelineDataSet.get(gl).guidelineStaticNo == tocselGL) {
                        guidelineDataSet.get(gl).isselected = true;
                    }
                    avalaibleGLDataSet.add(guidelineDataSet.get(gl));
                }
            }

            downloadViewGridAdapter =
                    new DownloadViewGLGridAdapter(mainCtx, avalaibleGLDataSet, null, densityFolder);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread, where setAdapter has to be called; until this point the
            // select-all handler ignores taps.
            downloadGlGrid.setAdapter(downloadViewGridAdapter);
        }
    }

}
