/*
 * A fragment that shows the user's saved notes or bookmarks in one expandable list, split into a
 * content tab and a tools tab. onCreateView reads the "requestView" and "type" arguments and calls
 * setNotesView or setBookMarksView, which style the header, tabs and empty-state panels and then
 * start a NotesManager or BookmarksManager load with the current edit mode and tab. The manager
 * hands the built adapter and node list back through setnlistAdapter or setblistAdapter, and those
 * call the matching expand*Listview to attach the adapter, restore expanded groups and switch
 * between the list and its empty panel. The fields nORb, whichtoc and nblistMode are the shared
 * state that every click handler reads to decide what to reload.
 */
package com.brimemex.notes_bookmarks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.BookmarkBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.NotesBookmarksHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.toc_module.JsonTocDataManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.utils.io.BitmapsManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class NotesBookmarksExpandListView extends BaseFragment implements
		View.OnClickListener, NotesManager.SetListAdapter,
		ExpandNotes.expandstate_notes, ExpandBookmarks.expandstate,
		BookmarksManager.SetbListAdapter,
		ExpandBookmarks.expandstate_bookmarks_delete,
		ExpandNotes.expandstate_notes_delete {

	/**
	 * Values for the "requestView" argument and the last argument of onNotesBookmarkClick; the
	 * list click handlers and saveInHistory compare against the same literals 111 and 112.
	 */
	public static final int TAB_BOOKMARK = 111;
	public static final int TAB_NOTE = 112;
	Activity activity;
	private ExpandableListView explistNB;
	private Button btnExplistContent;
	private Button btnExplistTools;
	private DataBaseHandler dbnbHandler;
	public ImageView btnNBBack;
	private Button btnNBDelete;
	/**
	 * Edit mode passed to every load: 0 is normal browsing, and 1 or 2 are set by the delete
	 * button. Child clicks open content only while this is 0.
	 */
	public int nblistMode;
	private ExpandNotes nlistAdapter;
	/**
	 * Which list is showing: 1 for bookmarks, 2 for notes. The tab buttons read it to decide which
	 * set*View to rebuild.
	 */
	public int nORb;
	public ArrayList<TocDataNode> allGLToc;
	public ArrayList<TocDataNode> toolsToc;
	/**
	 * Selected tab: 3 for content and 2 for tools. It is passed to every load and to
	 * onNotesBookmarkClick, and it picks the history piece.
	 */
	public int whichtoc = 3;
	public Hashtable indexToolHash;
	public Hashtable indexTocHash;
	boolean isgroupExpanded = true;
	/**
	 * Saved expanded flags, one per group, recorded just before an edit-mode toggle and replayed
	 * by expand*Listview after the reload. Group deletions remove entries by position so later
	 * indices stay lined up.
	 */
	private ArrayList<Boolean> expstateNBList;
	private TextView txtENChapHeader;
	private ExpandBookmarks blistAdapter;
	private TextView txtEBChapHeader;
	private TextView txtNBHeader;
	private LinearLayout llEmptyNotes;
	private TextView emptyNotesSecondBlock;
	private TextView emptyNotesFirstBlock;
	private TextView emptyFavFirstBlock;
	private TextView emptyFavSecondBlock;
	private LinearLayout llEmptyFavs;
	RelativeLayout notesBookmarksHeader;
	// interface to handle notes bookmark click
	NotesBookmarkClickInterface notesBookmarkClick;
	private View glBar;
	private NotesBehavior noteBehavior;
	private BookmarkBehavior bookmarkBehavior;
	Drawable drawable;
	BookmarksManager bookmarksManager;
	NotesManager notesManager;
	/**
	 * Node list from the most recent manager callback, used for both notes and bookmarks. The list
	 * click handlers and the child-deleted handlers index into it.
	 */
	private ArrayList<BookmarkDataNode> bookmarkDataNodes;
	RelativeLayout emptyBookmarksTextBG;
	RelativeLayout emptyNotesTextBG;
	JsonTocDataManager jsonTocDataManager;
	private OnSaveHistoryListener historyListener;
	private ExceptionListener exceptionListener;
	int sdk;
	public ArrayList<ColorConfiguration> colorsList;
	View layoutNoteBookmark;
	int imageName;

	/**
	 * Public no-argument constructor that the framework uses when it re-creates the fragment. It
	 * sets none of the fields below.
	 */
	public NotesBookmarksExpandListView() {
	}

	/**
	 * Stores the database handler, TOC data, index tables and colour list that initialiseall later
	 * passes to both managers. The activity is read again from getActivity in onCreateView.
	 */
	public NotesBookmarksExpandListView(Activity activity,
			DataBaseHandler dbnbHandler, JsonTocDataManager jsonTocDataManager,
			ArrayList<TocDataNode> toolToc, Hashtable tocindex,
			Hashtable toolindex, ArrayList<ColorConfiguration> clrList) {
		this.activity = activity;
		this.dbnbHandler = dbnbHandler;
		this.jsonTocDataManager = jsonTocDataManager;
		this.toolsToc = toolToc;
		this.indexTocHash = tocindex;
		this.indexToolHash = toolindex;
		this.colorsList = clrList;
	}

	/**
	 * Callback set through setNotesBookmarkClick. It opens the item behind a clicked row and loads
	 * other views for the back button.
	 */
	public interface NotesBookmarkClickInterface {

		public void onNotesBookmarkClick(int nNo, String htmlno, int whichToc,
				int note_Book);

		public void loadViews(int gl_Num, int viewid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.notes_bookmarks_view, container,
				false);
		activity = getActivity();
		layoutNoteBookmark = v.findViewById(R.id.layoutNoteBookmark);
		// If building either behavior fails, the exception goes to the listener with code 100 and
		// the method carries on. Later calls on the missing behavior then fail inside the second
		// try and are reported with code 101.
		try {
			noteBehavior = new NotesBehavior();
			bookmarkBehavior = new BookmarkBehavior();
		} catch (ResourceNotFoundOrCorruptException e1) {
			exceptionListener.onException(e1, 100);
		}
		try {
			initialiseall(v);
			// 111 builds the bookmarks screen and 112 builds the notes screen, and "type" picks
			// the tab (3 content, 2 tools). Any other value leaves the views unstyled and starts
			// no load.
			switch (getArguments().getInt("requestView")) {
			case 111:
				setBookMarksView(getArguments().getInt("type"));
				break;
			case 112:
				setNotesView(getArguments().getInt("type"));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
		return v;
	}

	/**
	 * Finds every view, creates both managers with this fragment as their adapter callback, and
	 * wires the list and button listeners. It must run before either set*View, because those
	 * methods use all of these fields.
	 */
	void initialiseall(View v) throws Exception {

		glBar = v.findViewById(R.id.rlGlBar);

		ResourceManager.setDrawable(
				glBar,
				ResourceManager.createGradientDrawable(Constants.AppCommonUIBehavior.getSubHeaderBarColor()));

		notesManager = new NotesManager(activity, this, dbnbHandler,
				indexTocHash, indexToolHash, colorsList);
		bookmarksManager = new BookmarksManager(activity, this, dbnbHandler,
				indexTocHash, indexToolHash, colorsList);
		btnNBBack = (ImageView) v.findViewById(R.id.btnNBBack);
		btnNBBack.setOnClickListener(this);

		notesBookmarksHeader = (RelativeLayout) v
				.findViewById(R.id.notesBookmarksHeader);
		txtNBHeader = (TextView) v.findViewById(R.id.txtNBHeader);

		llEmptyNotes = (LinearLayout) v.findViewById(R.id.llEmptyNotes);

		llEmptyFavs = (LinearLayout) v.findViewById(R.id.llEmptyFavs);
		emptyFavSecondBlock = (TextView) v
				.findViewById(R.id.emptyFavSecondBlock);
		emptyFavFirstBlock = (TextView) v.findViewById(R.id.emptyFavFirstBlock);
		emptyNotesFirstBlock = (TextView) v
				.findViewById(R.id.emptyNotesFirstBlock);
		emptyNotesSecondBlock = (TextView) v
				.findViewById(R.id.emptyNotesSecondBlock);
		txtEBChapHeader = (TextView) v.findViewById(R.id.txtEBChapHeader);
		txtENChapHeader = (TextView) v.findViewById(R.id.txtENChapHeader);
		explistNB = (ExpandableListView) v.findViewById(R.id.listNBListView);
		emptyBookmarksTextBG = (RelativeLayout) v
				.findViewById(R.id.emptyBookmarksTextBG);
		emptyNotesTextBG = (RelativeLayout) v
				.findViewById(R.id.emptyNotesTextBG);

		explistNB.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// A group row that is itself an item opens it directly: node type 1 opens as a
				// bookmark and type 3 as a note, using the group's toolhtmlno. Returning false
				// lets the list still expand or collapse the group.
				switch (bookmarkDataNodes.get(groupPosition).nodetype) {
				case 1:

					notesBookmarkClick.onNotesBookmarkClick(
							bookmarkDataNodes.get(groupPosition).guidelineNo,
							bookmarkDataNodes.get(groupPosition).toolhtmlno,
							whichtoc, TAB_BOOKMARK);
					break;
				case 3:

					notesBookmarkClick.onNotesBookmarkClick(
							bookmarkDataNodes.get(groupPosition).guidelineNo,
							bookmarkDataNodes.get(groupPosition).toolhtmlno,
							whichtoc, TAB_NOTE);
					break;

				}
				return false;
			}
		});
		explistNB.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// For child rows, node type 0 opens as a bookmark and type 2 as a note, using the
				// child's entry in bookmarks as the item reference. The click is ignored in edit
				// mode or when the child's delStatus is not 0.
				switch (bookmarkDataNodes.get(groupPosition).nodetype) {
				case 0:

					if (nblistMode == 0
							&& bookmarkDataNodes.get(groupPosition).delStatus
									.get(childPosition) == 0) {
						notesBookmarkClick
								.onNotesBookmarkClick(
										bookmarkDataNodes.get(groupPosition).guidelineNo,
										bookmarkDataNodes.get(groupPosition).bookmarks
												.get(childPosition), whichtoc,
										111);
					}
					break;
				case 2:

					if (nblistMode == 0
							&& bookmarkDataNodes.get(groupPosition).delStatus
									.get(childPosition) == 0) {
						notesBookmarkClick
								.onNotesBookmarkClick(
										bookmarkDataNodes.get(groupPosition).guidelineNo,
										bookmarkDataNodes.get(groupPosition).bookmarks
												.get(childPosition), whichtoc,
										112);
					}
					break;

				}
				return false;
			}
		});

		btnNBDelete = (Button) v.findViewById(R.id.btnDeleteNB);
		btnNBDelete.setOnClickListener(this);

		btnExplistContent = (Button) v.findViewById(R.id.btnContentExpList);
		btnExplistContent.setOnClickListener(this);

		btnExplistTools = (Button) v.findViewById(R.id.btnToolsExpList);
		btnExplistTools.setOnClickListener(this);

	}

	/**
	 * Rebuilds the screen for notes and resets state. It clears the saved expansion flags and sets
	 * nblistMode back to 0, so any open edit mode ends. The given type selects and highlights a
	 * tab and starts the load, and the list itself is drawn later in setnlistAdapter.
	 */
	public void setNotesView(int type) throws Exception {

		expstateNBList = new ArrayList<Boolean>();

		txtNBHeader.setText(noteBehavior.getTitle());
		ResourceManager.setDrawable(notesBookmarksHeader,
				noteBehavior.getNavigationBarColor());
		txtNBHeader.setTextSize(noteBehavior.getTitleSize());
		txtNBHeader.setTextColor(noteBehavior.getTitleColor());

		// Left button types 0 and 1 both load the same back image, sized by the icon_height
		// integer resource. Any other type hides the button.
		if (noteBehavior.getNavigationLeftButtonType() == 0) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(),
					Constants.getCommonImagesPath(getActivity()) + "/"
							+ noteBehavior.getNavigationBackButton(),
					getResources().getInteger(R.integer.icon_height));
			btnNBBack.setImageDrawable(drawable);
		} else if (noteBehavior.getNavigationLeftButtonType() == 1) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(),
					Constants.getCommonImagesPath(getActivity()) + "/"
							+ noteBehavior.getNavigationBackButton(),
					getResources().getInteger(R.integer.icon_height));
			btnNBBack.setImageDrawable(drawable);

		} else {
			btnNBBack.setVisibility(View.GONE);
		}
		btnExplistContent.setText(noteBehavior.getContentTabTitle());
		btnExplistContent.setTypeface(Typeface.create(
				noteBehavior.getTabTitleFontFamily(), Typeface.BOLD));
		btnExplistContent.setTextSize(noteBehavior.getTabTitleSize());
		btnExplistTools.setText(noteBehavior.getToolTabTitle());
		btnExplistTools.setTypeface(Typeface.create(
				noteBehavior.getTabTitleFontFamily(), Typeface.BOLD));
		btnExplistTools.setTextSize(noteBehavior.getTabTitleSize());
		btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
		btnNBDelete.setTextColor(noteBehavior.getEditButtonTextColor());
		btnNBDelete.setTextSize(noteBehavior.getEditButtonTextSize());
		ResourceManager.setDrawable(
				btnNBDelete,
				ResourceManager.createRectangleShape(
						noteBehavior.getEditbuttonBgColor(), null, 5));
		btnNBDelete.setTypeface(Typeface.create(
				noteBehavior.getEditButtonTextFontFamily(), Typeface.BOLD));
		emptyNotesFirstBlock.setText(noteBehavior.getEmptyNoteFirstBlockText());
		emptyNotesSecondBlock.setText(noteBehavior
				.getEmptyNoteSecondBlockText());
		txtEBChapHeader.setText(noteBehavior.getEmptyNoteItemTitle());
		txtEBChapHeader.setTextColor(noteBehavior.getEmptyNoteItemTitleColor());
		ResourceManager.setDrawable(emptyNotesTextBG,
				noteBehavior.getEmptyNoteBgColor());

		nblistMode = 0;
		// App type 2 hides the sub-header bar. The same check also makes expand*Listview open only
		// the first content group.
		if (Constants.AppCommonUIBehavior.getAppType() == 2) {
			glBar.setVisibility(View.GONE);
		}

		// Tabs use rectangles with the top two corners rounded at 20. Type 3 highlights content
		// and type 2 highlights tools. Any other type sets nORb and whichtoc to nothing and starts
		// no load, so the list keeps its previous adapter.
		switch (type) {
		case 3:

			btnExplistContent.setTextColor(noteBehavior
					.getSelectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistContent,
							ResourceManager.createRectangleShape(
									noteBehavior.getSelectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));
			btnExplistTools.setTextColor(noteBehavior
					.getDeselectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistTools,
							ResourceManager.createRectangleShape(
									noteBehavior.getDeselectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));

			nORb = 2;
			whichtoc = 3;
			notesManager.new LoadNotes().execute(0, whichtoc);

			break;
		case 2:

			btnExplistTools.setTextColor(noteBehavior.getSelectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistTools,
							ResourceManager.createRectangleShape(
									noteBehavior.getSelectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));
			btnExplistContent.setTextColor(noteBehavior
					.getDeselectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistContent,
							ResourceManager.createRectangleShape(
									noteBehavior.getDeselectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));
			nORb = 2;
			whichtoc = 2;
			// The tools load is skipped when no tools TOC was supplied, which leaves the list as
			// it was.
			if (toolsToc != null)
				notesManager.new LoadNotes().execute(0, whichtoc);

			break;

		default:
			break;
		}
		// The optional background image is only applied when it is enabled. The view is then
		// tagged "backgroundTag".
		if (noteBehavior.getBackgroundImage() != null) {
			CustomViewBehavior currentImage = noteBehavior.getBackgroundImage();
			if (currentImage.isEnable()) {
				ResourceManager.setDrawable(layoutNoteBookmark, BitmapsManager
						.decodeSampledBitmapDrawable(getResources(),
								Constants.getNotesViewImagesPath(getActivity())
										+ "/" + currentImage.getImageName()));
				layoutNoteBookmark.setTag("backgroundTag");
			}
		}
	}

	/**
	 * Bookmarks version of setNotesView with the same order: reset state, style the screen, pick a
	 * tab from type, start the load. Header and edit-button styling come from bookmarkBehavior,
	 * while the tab buttons take their titles, fonts and colours from noteBehavior.
	 */
	public void setBookMarksView(int type) throws Exception {

		expstateNBList = new ArrayList<Boolean>();
		txtNBHeader.setText(bookmarkBehavior.getTitle());
		ResourceManager.setDrawable(notesBookmarksHeader,
				bookmarkBehavior.getNavigationBarColor());
		txtNBHeader.setTextSize(bookmarkBehavior.getTitleSize());
		txtNBHeader.setTextColor(bookmarkBehavior.getTitleColor());

		if (bookmarkBehavior.getNavigationLeftButtonType() == 0) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(),
					Constants.getCommonImagesPath(getActivity()) + "/"
							+ bookmarkBehavior.getNavigationBackButton(),
					getResources().getInteger(R.integer.icon_height));
			btnNBBack.setImageDrawable(drawable);
		} else if (bookmarkBehavior.getNavigationLeftButtonType() == 1) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(),
					Constants.getCommonImagesPath(getActivity()) + "/"
							+ bookmarkBehavior.getNavigationBackButton(),
					getResources().getInteger(R.integer.icon_height));
			btnNBBack.setImageDrawable(drawable);

		} else {
			btnNBBack.setVisibility(View.GONE);
		}

		btnExplistContent.setTypeface(Typeface.create(
				noteBehavior.getTabTitleFontFamily(), Typeface.BOLD));
		btnExplistTools.setTypeface(Typeface.create(
				noteBehavior.getTabTitleFontFamily(), Typeface.BOLD));
		btnExplistContent.setText(noteBehavior.getContentTabTitle());
		btnExplistContent
				.setTextColor(noteBehavior.getSelectedTabTextColor());
		// The content tab first gets the plain selected colour. The switch below replaces it with
		// a rounded rectangle when type is 2 or 3.
		ResourceManager.setDrawable(btnExplistContent,
				noteBehavior.getSelectedTabColor());
		btnExplistContent.setTextSize(noteBehavior.getTabTitleSize());
		btnExplistTools.setText(noteBehavior.getToolTabTitle());
		btnExplistTools
				.setTextColor(noteBehavior.getDeselectedTabTextColor());
		ResourceManager
				.setDrawable(
						btnExplistTools,
						ResourceManager.createRectangleShape(
								noteBehavior.getDeselectedTabColor(), null,
								new int[] { 20, 20, 0, 0 }));
		btnExplistTools.setTextSize(noteBehavior.getTabTitleSize());
		btnNBDelete.setTextColor(bookmarkBehavior.getEditButtonTextColor());
		btnNBDelete.setTextSize(bookmarkBehavior.getEditTextSize());
		ResourceManager.setDrawable(
				btnNBDelete,
				ResourceManager.createRectangleShape(
						bookmarkBehavior.getEditButtonBgColor(), null, 5));
		
		emptyFavFirstBlock.setText(bookmarkBehavior
				.getEmptyBookmarkFirstBlock());
		emptyFavSecondBlock.setText(bookmarkBehavior
				.getEmptyBookmarkSecondBlock());
		txtENChapHeader.setText(bookmarkBehavior.getEmptyBookmarkItemTitle());
		txtENChapHeader.setTextColor(bookmarkBehavior.getEmptyBookmarkItemTitleColor());
		btnNBDelete.setText(bookmarkBehavior.getBookmarkEditButtonText());
		ResourceManager.setDrawable(emptyBookmarksTextBG, ResourceManager
				.createGradientDrawable(bookmarkBehavior.getEmptyBookmarkBgColor()));
		// Every bookmarks setup leaves edit mode, as does every setNotesView.
		nblistMode = 0;
		txtNBHeader.setText(bookmarkBehavior.getTitle());

		if (Constants.AppCommonUIBehavior.getAppType() == 2) {
			glBar.setVisibility(View.GONE);
		}

		// Same tab handling as the notes screen but with nORb set to 1. Here too the tools load
		// runs only when toolsToc is not null.
		switch (type) {
		case 2:
			btnExplistTools.setTextColor(noteBehavior
					.getSelectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistTools,
							ResourceManager.createRectangleShape(
									noteBehavior.getSelectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));
			btnExplistContent.setTextColor(noteBehavior
					.getDeselectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistContent,
							ResourceManager.createRectangleShape(
									noteBehavior.getDeselectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));

			nORb = 1;
			whichtoc = 2;
			if (toolsToc != null)
				bookmarksManager.new LoadBookMarks().execute(0, whichtoc);

			break;
		case 3:

			btnExplistContent.setTextColor(noteBehavior
					.getSelectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistContent,
							ResourceManager.createRectangleShape(
									noteBehavior.getSelectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));
			btnExplistTools.setTextColor(noteBehavior
					.getDeselectedTabTextColor());
			ResourceManager
					.setDrawable(
							btnExplistTools,
							ResourceManager.createRectangleShape(
									noteBehavior.getDeselectedTabColor(), null,
									new int[] { 20, 20, 0, 0 }));

			nORb = 1;
			whichtoc = 3;
			bookmarksManager.new LoadBookMarks().execute(0, whichtoc);

			break;

		default:
			break;
		}
		if (bookmarkBehavior.getBackgroundImage() != null) {
			CustomViewBehavior currentImage = bookmarkBehavior
					.getBackgroundImage();
			if (currentImage.isEnable()) {
				ResourceManager.setDrawable(layoutNoteBookmark, BitmapsManager
						.decodeSampledBitmapDrawable(getResources(),
								Constants.getNotesViewImagesPath(getActivity())
										+ "/" + currentImage.getImageName()));
				layoutNoteBookmark.setTag("backgroundTag");
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {

			// One handler serves the back, delete/edit, content-tab and tools-tab buttons. Any
			// exception is reported with code 101.
			switch (v.getId()) {
			case R.id.btnNBBack:
				notesBookmarkClick.loadViews(0, 31);

				break;
			case R.id.btnDeleteNB:

				// The delete button records the current expansion state and then toggles edit mode
				// before reloading the shown list with the new mode. The recorded flags are
				// replayed once the reload calls back.
				expstateNBList = new ArrayList<Boolean>();
				switch (whichtoc) {
				// Tools tab: every group's flag is recorded by position, and the mode simply
				// toggles between 0 and 2.
				case 2:
					for (int es = 0; es < explistNB.getExpandableListAdapter()
							.getGroupCount(); es++) {
						expstateNBList
								.add(es, explistNB.isGroupExpanded(es));
					}

					if (nblistMode == 0)
						nblistMode = 2;
					else
						nblistMode = 0;
					if (nORb == 1)
						bookmarksManager.new LoadBookMarks().execute(nblistMode,
								whichtoc);

					else
						notesManager.new LoadNotes().execute(nblistMode,
								whichtoc);

					break;
				case 3:
					// Content tab: only groups with children are recorded. Entering edit mode
					// picks 1 when any of them is expanded and 2 otherwise. Example: groups with
					// 0, 2 and 3 children, where only the third is expanded, give two flags
					// [false, true] and mode 1.
					isgroupExpanded = false;
					for (int es = 0; es < explistNB.getExpandableListAdapter()
							.getGroupCount(); es++) {
						if (explistNB.getExpandableListAdapter()
								.getChildrenCount(es) != 0) {
							if (!isgroupExpanded)
								isgroupExpanded = explistNB.isGroupExpanded(es);

							expstateNBList
									.add(explistNB.isGroupExpanded(es));

						}
					}
					if (nblistMode == 0) {
						if (!isgroupExpanded)
							nblistMode = 2;
						else
							nblistMode = 1;
					} else
						nblistMode = 0;

					if (nORb == 1)
						bookmarksManager.new LoadBookMarks().execute(nblistMode,
								whichtoc);

					else
						notesManager.new LoadNotes().execute(nblistMode,
								whichtoc);

					break;

				default:
					break;
				}

				break;
			case R.id.btnContentExpList:

				// Both tab buttons set whichtoc and rebuild the current screen for that tab. The
				// rebuild also leaves edit mode and clears the saved expansion flags.
				whichtoc = 3;
				switch (nORb) {
				case 1:
					setBookMarksView(whichtoc);
					break;
				case 2:
					setNotesView(whichtoc);
					break;
				default:
					break;
				}
				break;
			case R.id.btnToolsExpList:

				whichtoc = 2;
				switch (nORb) {
				case 1:
					setBookMarksView(whichtoc);
					break;
				case 2:
					setNotesView(whichtoc);
					break;
				default:
					break;

				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}

	}

	/**
	 * Runs after a notes load has delivered nlistAdapter. The edit button reads "done" in modes 1
	 * and 2 and "edit" in mode 0. The method attaches the adapter, hides the group indicator with
	 * zero bounds and shows either the list or the empty-notes panel.
	 */
	void expandNotesListview() throws Exception {
		switch (nblistMode) {
		case 0:
			btnNBDelete.setText(noteBehavior.getNoteEditButtonText());
			break;
		case 1:
			btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
			break;
		case 2:
			btnNBDelete.setText(noteBehavior.getNoteDoneButtonText());
			break;

		default:
			break;
		}
		explistNB.setAdapter(nlistAdapter);
		explistNB.setIndicatorBounds(0, 0);

		// Expansion is only restored on the content tab. App type 2 opens just group 0. Otherwise
		// a single group is always opened, and with more groups each index whose saved flag is
		// true is expanded. After a tab or screen rebuild the flags list is empty, so nothing
		// opens.
		switch (whichtoc) {
		case 3:
			if (Constants.AppCommonUIBehavior.getAppType() == 2) {
				if (nlistAdapter.getGroupCount() != 0)
					explistNB.expandGroup(0);
			} else if (expstateNBList != null) {
				if (nlistAdapter.getGroupCount() == 1) {
					if (nlistAdapter.getGroupCount() != 0)
						explistNB.expandGroup(0);
				} else
					for (int ex = 0; ex < expstateNBList.size(); ex++) {
						if (expstateNBList.get(ex))
							explistNB.expandGroup(ex);
					}
			}
			break;
		default:
			break;
		}

		// With no groups, the edit button is hidden as well, so edit mode cannot be toggled on an
		// empty list.
		if (nlistAdapter.getGroupCount() == 0) {

			btnNBDelete.setVisibility(View.GONE);
			explistNB.setVisibility(View.GONE);
			llEmptyNotes.setVisibility(View.VISIBLE);
			llEmptyFavs.setVisibility(View.GONE);

		} else {
			btnNBDelete.setVisibility(View.VISIBLE);
			explistNB.setVisibility(View.VISIBLE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.GONE);

		}

	}

	/**
	 * Bookmarks counterpart of expandNotesListview. It uses blistAdapter, the bookmark button
	 * texts and the empty-bookmarks panel.
	 */
	public void expandBookmarksListview() throws Exception {
		switch (nblistMode) {
		case 0:

			btnNBDelete.setText(bookmarkBehavior.getBookmarkEditButtonText());
			break;
		case 1:
			btnNBDelete.setText(bookmarkBehavior.getBookmarkDoneButtonText());
			break;
		case 2:
			btnNBDelete.setText(bookmarkBehavior.getBookmarkDoneButtonText());
			break;

		default:
			break;
		}
		explistNB.setAdapter(blistAdapter);
		explistNB.setIndicatorBounds(0, 0);

		switch (whichtoc) {
		case 3:

			if (Constants.AppCommonUIBehavior.getAppType() == 2) {
				if (blistAdapter.getGroupCount() != 0)
					explistNB.expandGroup(0);
			} else if (expstateNBList != null) {
				if (blistAdapter.getGroupCount() == 1) {
					if (blistAdapter.getGroupCount() != 0)
						explistNB.expandGroup(0);
				} else
					for (int ex = 0; ex < expstateNBList.size(); ex++) {
						if (expstateNBList.get(ex))
							explistNB.expandGroup(ex);
					}
			}
			break;
		default:
			break;
		}

		if (blistAdapter.getGroupCount() == 0) {

			btnNBDelete.setVisibility(View.GONE);
			explistNB.setVisibility(View.GONE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.VISIBLE);

		} else {
			btnNBDelete.setVisibility(View.VISIBLE);
			explistNB.setVisibility(View.VISIBLE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.GONE);

		}

	}

	/**
	 * Called after a note child is deleted. It starts a reload in the current mode and tab, then
	 * sets visibility from bookmarkDataNodes as it stands when the reload starts. The reloaded
	 * list comes back through setnlistAdapter, which sets visibility again.
	 */
	@Override
	public void onNChildDeleted() {
		notesManager.new LoadNotes().execute(nblistMode, whichtoc);

		if (bookmarkDataNodes.size() == 0) {
			btnNBDelete.setVisibility(View.GONE);
			explistNB.setVisibility(View.GONE);
			llEmptyNotes.setVisibility(View.VISIBLE);
			llEmptyFavs.setVisibility(View.GONE);
		} else {
			btnNBDelete.setVisibility(View.VISIBLE);
			explistNB.setVisibility(View.VISIBLE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.GONE);
		}
	}

	/**
	 * Bookmark version of onNChildDeleted: it reloads bookmarks and shows the empty-bookmarks
	 * panel when the stored node list is empty.
	 */
	@Override
	public void onBChildDeleted() {
		bookmarksManager.new LoadBookMarks().execute(nblistMode, whichtoc);
		if (bookmarkDataNodes.size() == 0) {
			btnNBDelete.setVisibility(View.GONE);
			explistNB.setVisibility(View.GONE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.VISIBLE);

		} else {
			btnNBDelete.setVisibility(View.VISIBLE);
			explistNB.setVisibility(View.VISIBLE);
			llEmptyNotes.setVisibility(View.GONE);
			llEmptyFavs.setVisibility(View.GONE);

		}
	}

	/**
	 * NotesManager's callback with a finished load. The node list must be stored before the list
	 * is redrawn, because the click handlers index into it.
	 */
	@Override
	public void setnlistAdapter(ExpandNotes result,
			ArrayList<BookmarkDataNode> bookmarkDataNodes) {
		this.nlistAdapter = result;

		this.bookmarkDataNodes = bookmarkDataNodes;

		try {
			expandNotesListview();
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}

	}

	/**
	 * Drops the saved expansion flag of a deleted note group so later flags shift down with their
	 * groups. Any exception, such as an index past the end, is ignored.
	 */
	@Override
	public void onNGroupDeleted(int groupPosition) {
		try {
			expstateNBList.remove(groupPosition);
		} catch (Exception e) {
		}
	}

	@Override
	public void onGroupDeleted(int groupPosition) {
		try {
			expstateNBList.remove(groupPosition);
		} catch (Exception e) {
		}

	}

	/**
	 * Bookmarks load callback. The node list is always stored, but the list is redrawn only when
	 * an adapter was produced.
	 */
	@Override
	public void setblistAdapter(ExpandBookmarks result,
			ArrayList<BookmarkDataNode> bookmarkDataNodes) {
		this.blistAdapter = result;
		this.bookmarkDataNodes = bookmarkDataNodes;
		if (result != null) {
			try {
				expandBookmarksListview();
			} catch (Exception e) {
				exceptionListener.onException(e, 101);
			}
		}
	}

	/**
	 * Writes hard-coded tool bookmarks in the current language, one per array entry.
	 */
	public void addTestToolsBookmarks() {
		String[] str = new String[] { "DETP119_1.1.0.0", "DETP119_1.2.0.0",
				"DETP119_1.4.0.0" };
		for (int i = 0; i < 3; i++) {
			dbnbHandler.addToolBookMark(str[i], Constants.LANGUAGE_NAME);
		}
	}

	/**
	 * Writes hard-coded content bookmarks. The loop runs three times, so only the first three
	 * strings are used, each with its loop index as the second value.
	 */
	public void addTestBookmarks() {
		String[] str = new String[] { "DETP119_4.4.1.0", "DETP119_5.2.1.0",
				"DETP119_5.6.0.0", "DETP119_2.0.0.0" };
		for (int i = 0; i < 3; i++) {
			dbnbHandler
					.addBookmark(str[i], String.valueOf(i),
							Constants.LANGUAGE_NAME);
		}
	}

	/**
	 * Writes hard-coded content notes. For each of the first three strings it calls isNoted with
	 * the loop index and then addNotes with "0" and the matching text.
	 */
	public void addTestNotes() {
		String[] str = new String[] { "DETP119_4.4.1.0", "DETP119_5.2.1.0",
				"DETP119_5.6.0.0", "DETP119_2.0.0.0" };
		String[] notes = new String[] { "hii", "hello", "ji", "hsgg" };
		for (int i = 0; i < 3; i++) {

			dbnbHandler.isNoted(str[i], String.valueOf(i),
					Constants.LANGUAGE_NAME);
			dbnbHandler.addNotes(str[i], String.valueOf(0), notes[i],
					Constants.LANGUAGE_NAME);

		}
	}

	/**
	 * Writes hard-coded tool notes. isToolNoted is called before each addToolNotes, pairing the
	 * first three strings with the first three texts.
	 */
	public void addTestToolsNotes() throws Exception {
		String[] str = new String[] { "DETP119_1.1.0.0", "DETP119_1.2.0.0",
				"DETP119_1.4.0.0" };
		String[] notes = new String[] { "hii", "hello", "ji", "hsgg", "jdg" };
		for (int i = 0; i < 3; i++) {
			dbnbHandler.isToolNoted(str[i], Constants.LANGUAGE_NAME);
			dbnbHandler.addToolNotes(str[i], notes[i], Constants.LANGUAGE_NAME);
		}
	}

	/**
	 * Uses setBackgroundDrawable when sdk is below 16 and setBackground otherwise. Either way the
	 * view is cast to ImageView.
	 */
	@SuppressLint("NewApi")
	public void setDrawable(View image, Drawable drawable, int width, int height) {
		if (sdk < 16) {

			((ImageView) image).setBackgroundDrawable(drawable);
		} else {
			((ImageView) image).setBackground(drawable);
		}
	}

	public void setNotesBookmarkClick(NotesBookmarkClickInterface noteBookclick) {
		this.notesBookmarkClick = noteBookclick;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		historyListener = (OnSaveHistoryListener) activity;
		exceptionListener = (ExceptionListener) activity;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void saveInHistory() {
		NotesBookmarksHistoryPiece piece = null;
		// The history piece code depends on screen and tab: bookmarks use 108 for tools and 107
		// for content, and notes use 106 for tools and 105 for content. The list's scroll offset
		// is stored with the piece before it is handed to the history listener.
		if (getArguments().getInt("requestView") == 111) {
			if (whichtoc == 2)
				piece = new NotesBookmarksHistoryPiece(108);
			else
				piece = new NotesBookmarksHistoryPiece(107);

		} else if (getArguments().getInt("requestView") == 112) {
			if (whichtoc == 2)
				piece = new NotesBookmarksHistoryPiece(106);
			else
				piece = new NotesBookmarksHistoryPiece(105);

		}
		piece.setScrollY(explistNB.getScrollY());
		historyListener.onSaveHistory(piece);

	}
}
