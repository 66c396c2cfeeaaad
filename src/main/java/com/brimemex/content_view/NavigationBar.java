/*
 * Builds a vertical stack of colored bar rows for the current position in a content tree, one row
 * per ancestor level plus the content node itself. Each row is inflated from one layout by make,
 * which fills in a title and optional buttons and forwards their clicks to the registered
 * listeners. Options come from XML attributes read in init and from setters. commit() then clears
 * the layout and rebuilds every row from ContentNode, walking ancestors before the node so the
 * rows run from the top level down. The fields levelCount, guideline and yetNotVisible are shared
 * between commit, makeNavigationBar and make: they pick each row's colors by build order and keep
 * the optional buttons off every row after the first one built.
 */
package com.brimemex.content_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.dialog.Callback;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.toclib.TreeViewNode;

import java.util.ArrayList;

public class NavigationBar extends LinearLayout {
	private static final int GUIDELINE = 1, MIDDLE = 2, BOTTOM = 3;
	public static final int TYPE_HOME = 3, TYPE_BACK = 4, TYPE_NONE = 55;
	/**
	 * The bookmark and notes images pass the codes 1 and 2 to
	 * onNotesBookmarkEventListener.callback, matching CONTENT_BOOKMARK and NOTE_BOOKMARK.
	 * PDF_DEFAULT and PDF_FLIPPED are the values FlipPdfStatus is compared against.
	 */
	public static final int CONTENT_BOOKMARK = 1, NOTE_BOOKMARK = 2,
	PDF_FLIPPED = 0x3, PDF_DEFAULT = 0x4;

	/**
	 * yetNotVisible is true until the first row has been built. After that, the sticker, home,
	 * flip, glossar, email, client-logo and custom buttons are left off later rows.
	 */
	private boolean yetNotVisible = true, NotesBookmarkVisible = true;
	boolean glEntry = true;
	/**
	 * True at the start of each commit, so makeNavigationBar treats the first non-Root ancestor it
	 * reaches as the guideline row, then clears it.
	 */
	private boolean guideline = true;

	/**
	 * Point at the images of the most recently built notes/bookmark row. updateNoteBookmarkView
	 * repaints them, so they must have been set by a build first.
	 */
	private ImageView bookmarkImg, noteImg;
	/**
	 * Holds this bar so the anonymous click listeners can pass it to the event interfaces.
	 */
	private NavigationBar navBarContext;
	private Callback notesBookmarkFragment, onNotesBookmarkEventListener;
	private ContentView.NoteBookmarkInteface notesBookmarkHandler;
	private int NavigationButtonWidth, NavigationButtonHeight, titleSize, FlipPdfStatus;
	/**
	 * whichToc selects the branches in make and updateNoteBookmarkView: 2 uses the tool
	 * note/bookmark queries and, without InteractiveNavigation, hides next/back; 3 and any other
	 * value use the guideline-number queries.
	 */
	private int HomeGlossarFlipEmail_ButtonWidth, whichToc, HomeButtonType;
	private int HomeGlossarFlipEmail_ButtonHeight;
	private int HomeBtnImgResource, EmailBtnImgResource, GlossarBtnImgResource, FlipPdfBtnImgResource;
	private int BackBtnImgResource, NextBtnImgResource, AfterFlipPdfBtnImgResource, BookmarkBtnResource,
			BookmarkedBtnResource, NotesBtnResource, NotedBtnResource, stickerGradientDrawable;
	private int[] stickerColor;
	private int CustomButtonResource, CustomButtonTextColor, ClientLogoResource;
	private boolean isHomeVisible, isFullScreen, isGlosserVisible, isFlipPdfVisible, isGuideLineNavigation,
			isGuideLineExist, isSendEmailVisible, isGuideLineSticker, ExtraCustomButton, CustomButtonVisible,
			InteractiveNavigation, PageNavigation, SecondryLevel, ClientLogo, RelativeButtonScheme, stickerVisible;
	/**
	 * Rows built by the latest commit, in top-down order; commit replaces the list on every
	 * rebuild.
	 */
	private ArrayList<View> LevelViews;
	/**
	 * Every title TextView made by make is appended here; getTextViews hands this list out.
	 */
	private ArrayList<View> ListOfTextViews;
	private ArrayList<NavigationBarColors> Colors;
	private TreeViewNode ContentNode;
	private OnAfterBarClickListener afterBarClickListener;
	private Context context;
	private View.OnClickListener CustomButtonClickListener, onClientLogoClickListener;
	private Drawable AfterFlipPdfBtnDrawable, BackBtnDrawable, NextBtnDrawable, BookmarkBtnDrawable, BookmarkedBtnDrawable,
			NotedBtnDrawable, NotesBtnDrawable, FlipPdfBtnDrawable, HomeBtnImgDrawable, EmailBtnDrawable, GlossarBtnDrawable;
	private Drawable CustomButtonDrawable, ClientLogoImgDrawable;
	private String CustomButtonText, InteractiveTitle;
	private NavigationBarEventListener NavigationBarClickInterface;
	private NavigationButton flipButton;
	/**
	 * Played on every button touch. The touch listeners return false, so the touch still goes on
	 * to fire the click listener.
	 */
	private Animation onPressAnimation;

	/**
	 * Skips init, so context, the title list, the press animation and all attribute-driven values
	 * keep their Java defaults.
	 */
	public NavigationBar(Context context) {
		super(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, context);
	}

	/**
	 * Index into Colors for the next row. commit resets it and each tree-built row consumes one
	 * entry, so Colors needs at least as many entries as rows built.
	 */
	private int levelCount = 0;

	/**
	 * Inflates one row, configures each element from the flags, adds the row to this layout and
	 * returns it. A false flag hides its element. testMode gives a fixed 60 px height, and
	 * secondryLevel leaves the title without the node's name.
	 */
	@SuppressLint("NewApi")
	private View make(final TreeViewNode node, NavigationBarColors color, boolean isSticker, boolean isHome, boolean isFlipPdf, boolean isGlossar, boolean isEmail, boolean isNotesBookmark, boolean isBack, boolean isNext, boolean isClientLogo, boolean testMode, boolean secondryLevel) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_navigation_bar, NavigationBar.this, false);
		if (isSticker) {
			View sticker = v.findViewById(R.id.layoutSticker);

			ResourceManager.setDrawable(sticker, ResourceManager.createGradientDrawable(color.getStickerColor()));

			sticker.setVisibility(View.VISIBLE);
		}
		/************************* Next Button *****************************************************************************/
		NavigationButton button = (NavigationButton) v.findViewById(R.id.btnNext);

		// Outside whichToc 2 the caller's flag stands. With whichToc 2, next is forced off unless
		// InteractiveNavigation is set.
		if (whichToc != 2) isNext = (isNext);
		else if (whichToc == 2 && !InteractiveNavigation) isNext = false;

		// The next button needs both the per-row flag and the bar-wide PageNavigation switch.
		if (isNext && PageNavigation) {
			button.getLayoutParams();
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			// Calls NavigationBarClickInterface without a null check, so it must be set before a
			// next click. The after-click listener is optional.
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					NavigationBarClickInterface.onNextClickListener(node, navBarContext);
					if (afterBarClickListener != null) afterBarClickListener.onNextClick(node, navBarContext);
				}
			});

			// With neither a drawable nor a resource id configured, the button uses type 0.
			// Otherwise the drawable wins over the resource id and the type becomes -1.
			if (NextBtnImgResource == 0 && NextBtnDrawable == null) button.setType(0);
			else {
				if (NextBtnDrawable != null) button.setImageDrawable(NextBtnDrawable);
				else button.setImageResource(NextBtnImgResource);

				button.setType(-1);
			}

			button.setColor(color.getNavigationButtonColor());
			button.setOnPressColor(color.getNavigationButtonOnPressColor());
		} else {
			// Both paths make the button invisible. With RelativeButtonScheme it keeps its slot;
			// otherwise its width drops to 0, so the title gets the space.
			if (RelativeButtonScheme) button.setVisibility(View.INVISIBLE);
			else {
				button.setVisibility(View.INVISIBLE);
				button.getLayoutParams().width = 0;
			}
		}
		/*********************************** Back Button **********************************************************************/
		if (whichToc != 2) isBack = (isBack);
		else if (whichToc == 2 && !InteractiveNavigation) isBack = false;

		button = (NavigationButton) v.findViewById(R.id.btnBack);
		// Same gating and listener order as next, but the click goes to
		// onBackClickListener/onBackClick and the no-image type is 1.
		if (isBack && PageNavigation) {
			button.getLayoutParams();
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					NavigationBarClickInterface.onBackClickListener(node, navBarContext);
					if (afterBarClickListener != null) afterBarClickListener.onBackClick(node, navBarContext);
				}
			});

			if (NextBtnImgResource == 0 && NextBtnDrawable == null) {
				button.setType(1);
			} else {
				if (BackBtnDrawable != null) {
					button.setImageDrawable(BackBtnDrawable);
				} else button.setBackgroundResource(BackBtnImgResource);

				button.setType(-1);
			}
			button.setColor(color.getNavigationButtonColor());
			button.setOnPressColor(color.getNavigationButtonOnPressColor());
		} else {
			if (RelativeButtonScheme) button.setVisibility(View.INVISIBLE);
			else {
				button.setVisibility(View.INVISIBLE);
				button.getLayoutParams().width = 0;
			}
		}
		/***************************** Custom Button *****************************************************************************/
		if (CustomButtonVisible && yetNotVisible) {
			Button buttonTemp = (Button) v.findViewById(R.id.btnCustom);

			if (CustomButtonDrawable != null) ResourceManager.setDrawable(buttonTemp, CustomButtonDrawable);
			else buttonTemp.setBackgroundResource(CustomButtonResource);

			buttonTemp.setText(CustomButtonText);
			buttonTemp.setTextColor(CustomButtonTextColor);
			buttonTemp.setVisibility(View.VISIBLE);
			// Text is 6 units smaller than the row's title, e.g. a title size of 17 gives 11.
			buttonTemp.setTextSize(color.getTitleSize() - 6);
			buttonTemp.setOnClickListener(CustomButtonClickListener);

			CustomButtonVisible = false;
		}
		/*******************************Home Button***********************************************************************************/
		button = (NavigationButton) v.findViewById(R.id.btnHome);
		ViewGroup.LayoutParams params = button.getLayoutParams();
		// Home is hidden in full-screen mode and when not requested. GONE removes its space
		// entirely.
		if (isHome && !isFullScreen) {
			if (HomeBtnImgDrawable != null) button.setImageDrawable(HomeBtnImgDrawable);
			else button.setImageResource(HomeBtnImgResource);

			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					NavigationBarClickInterface.onHomeClickListener(node, navBarContext);
				}
			});
		} else button.setVisibility(View.GONE);
		/**************************** Title *************************************************************************************/
		final TextView title = (TextView) v.findViewById(R.id.textViewTitle);
		title.setTextColor(color.getTitleColor());
		title.setTypeface(Typeface.create(color.getTitleFontFamily(), Typeface.BOLD));
		title.setGravity(color.getTitleGravity());
		title.setTextSize(color.getTitleSize());

		// A null node only occurs for the whichToc 2 header row, which shows InteractiveTitle. A
		// secondary-level row keeps the layout's own title text. Any other node's name is parsed
		// as HTML.
		if (whichToc == 2 && node == null) title.setText(InteractiveTitle);
		else if (node != null && !secondryLevel) title.setText(Html.fromHtml(node.getNameTree()));
		// The title is clickable only for nodes that have an HTML page.
		if (node != null && node.getHtmlPage() != null) title.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (NavigationBarClickInterface != null) NavigationBarClickInterface.onNavigationBarClickListener(node, navBarContext);
			}
		});
		ListOfTextViews.add(title);
		/************************************************** PDF Flip *************************************************/
		button = (NavigationButton) v.findViewById(R.id.btnFlipPdf);
		if (isFlipPdf && !isFullScreen) {
			// Remembered so getFlipButton returns the flip button of the last row that showed one.
			// Only the drawables are used here, chosen by FlipPdfStatus.
			flipButton = button;
			if (FlipPdfStatus == PDF_DEFAULT) button.setImageDrawable(FlipPdfBtnDrawable);
			else button.setImageDrawable(AfterFlipPdfBtnDrawable);
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// Unlike the other buttons, the flip click passes the pressed button itself
					// rather than the bar.
					if (NavigationBarClickInterface != null) NavigationBarClickInterface.onFlipPdfClickListener(node, (NavigationButton) arg0);
				}
			});
		} else button.setVisibility(View.GONE);
		/************************************************** Glossar *************************************************/
		button = (NavigationButton) v.findViewById(R.id.btnGlossar);
		if (isGlossar) {
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			if (GlossarBtnDrawable != null) button.setImageDrawable(GlossarBtnDrawable);
			else button.setImageResource(GlossarBtnImgResource);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// No null check: the event interface must be set before a glossar click.
					NavigationBarClickInterface.onGlossarClickListener(node, navBarContext);
				}
			});

			// A size of -1 leaves the existing size. The -2 default from init equals
			// ViewGroup.LayoutParams.WRAP_CONTENT, so it is applied.
			if (HomeGlossarFlipEmail_ButtonWidth != -1) {
				params.width = HomeGlossarFlipEmail_ButtonWidth;
			}
			if (HomeGlossarFlipEmail_ButtonHeight != -1) {
				params.height = HomeGlossarFlipEmail_ButtonHeight;
			}
		} else button.setVisibility(View.GONE);
		/************************************************** Email *************************************************/
		button = (NavigationButton) v.findViewById(R.id.btnEmail);
		if (isEmail) {
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			if (EmailBtnDrawable != null) button.setImageDrawable(EmailBtnDrawable);
			else button.setImageResource(EmailBtnImgResource);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// No null check: the event interface must be set before an email click.
					NavigationBarClickInterface.onSendEmailClickListener(node, navBarContext);
				}
			});

			if (HomeGlossarFlipEmail_ButtonWidth != -1) {
				params.width = HomeGlossarFlipEmail_ButtonWidth;
			}
			if (HomeGlossarFlipEmail_ButtonHeight != -1) {
				params.height = HomeGlossarFlipEmail_ButtonHeight;
			}
		} else button.setVisibility(View.GONE);
		/************************************************* Client Logo ****************************************************************/
		ImageView clientLogo = (ImageView) v.findViewById(R.id.btnClientLogo);
		// The logo click is forwarded only when onClientLogoClickListener is set; otherwise it
		// does nothing.
		if (isClientLogo) {
			if (ClientLogoImgDrawable != null) ResourceManager.setDrawable(clientLogo, ClientLogoImgDrawable);
			else clientLogo.setImageResource(ClientLogoResource);

			clientLogo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (onClientLogoClickListener != null) onClientLogoClickListener.onClick(v);
				}
			});
		} else clientLogo.setVisibility(View.GONE);
		/************************************************* Notes and Bookmark ****************************************************************/
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutNotesBookmark);
		// The notes/bookmark frame is inflated into layoutNotesBookmark. Its images replace
		// bookmarkImg and noteImg, so only the newest row is refreshed later. node must be
		// non-null, and notesBookmarkHandler must be set.
		if (isNotesBookmark) {
			View noteBookLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notes_bookmarks_frame_layout, layout, false);

			bookmarkImg = ((ImageView) noteBookLayout.findViewById(R.id.imgBookmark));

			// In this chain the first else belongs to the inner isBookmark test and the second
			// else to whichToc == 3. whichToc 3 and the final fallback run the same
			// guideline-number query; whichToc 2 uses the tool query, which has no guideline
			// number.
			if (whichToc == 3) if (!notesBookmarkHandler.isBookmark(node.getHtmlPage(), getGuidelineNo(node), Constants.LANGUAGE_NAME)) {
				if (BookmarkBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkBtnDrawable);
				else bookmarkImg.setImageResource(BookmarkBtnResource);
			} else {
				if (BookmarkedBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkedBtnDrawable);
				else bookmarkImg.setImageResource(BookmarkedBtnResource);
			}
			else if (whichToc == 2) {
				if (!notesBookmarkHandler.isToolBookmarked(node.getHtmlPage(), Constants.LANGUAGE_NAME)) {
					if (BookmarkBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkBtnDrawable);
					else bookmarkImg.setImageResource(BookmarkBtnResource);
				} else {
					if (BookmarkedBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkedBtnDrawable);
					else bookmarkImg.setImageResource(BookmarkedBtnResource);
				}
			} else
			if (!notesBookmarkHandler.isBookmark(node.getHtmlPage(), getGuidelineNo(node), Constants.LANGUAGE_NAME)) {
				if (BookmarkBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkBtnDrawable);
				else bookmarkImg.setImageResource(BookmarkBtnResource);
			} else {
				if (BookmarkedBtnDrawable != null) bookmarkImg.setImageDrawable(BookmarkedBtnDrawable);
				else bookmarkImg.setImageResource(BookmarkedBtnResource);
			}

			bookmarkImg.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			// Sends code 1 to the callback, then re-reads both states from the handler for
			// ContentNode so the icons reflect what the callback changed.
			bookmarkImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onNotesBookmarkEventListener.callback(1, v);
					updateNoteBookmarkView();
				}
			});

			noteImg = (ImageView) noteBookLayout.findViewById(R.id.imgNotes);
			// Same dangling-else structure as the bookmark image, with the noted queries.
			if (whichToc == 3) if (!notesBookmarkHandler.isNoted(node.getHtmlPage(), getGuidelineNo(node), Constants.LANGUAGE_NAME)) {
				if (NotesBtnDrawable != null) noteImg.setImageDrawable(NotesBtnDrawable);
				else noteImg.setImageResource(NotesBtnResource);
			} else {
				if (NotedBtnDrawable != null) noteImg.setImageDrawable(NotedBtnDrawable);
				else noteImg.setImageResource(NotedBtnResource);
			}
			else if (whichToc == 2) {
				if (!notesBookmarkHandler.isToolNoted(node.getHtmlPage(), Constants.LANGUAGE_NAME)) {
					if (NotesBtnDrawable != null) noteImg.setImageDrawable(NotesBtnDrawable);
					else noteImg.setImageResource(NotesBtnResource);
				} else {
					if (NotedBtnDrawable != null) noteImg.setImageDrawable(NotedBtnDrawable);
					else noteImg.setImageResource(NotedBtnResource);
				}
			} else
			if (!notesBookmarkHandler.isNoted(node.getHtmlPage(), getGuidelineNo(node), Constants.LANGUAGE_NAME)) {
				if (NotesBtnDrawable != null) noteImg.setImageDrawable(NotesBtnDrawable);
				else noteImg.setImageResource(NotesBtnResource);
			} else {
				if (NotedBtnDrawable != null) noteImg.setImageDrawable(NotedBtnDrawable);
				else noteImg.setImageResource(NotedBtnResource);
			}

			noteImg.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.startAnimation(onPressAnimation);
					return false;
				}
			});
			// Sends code 2, then refreshes both icons the same way as a bookmark click.
			noteImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onNotesBookmarkEventListener.callback(2, v);
					updateNoteBookmarkView();
				}
			});

			layout.addView(noteBookLayout);
		} else layout.setVisibility(View.GONE);

		// The row background is a gradient built from this level's colors.
		ResourceManager.setDrawable(v, ResourceManager.createGradientDrawable(color.getLevelColors()));
		if (testMode) {
			// The inflated row already has layout params because it was inflated against this bar
			// as root, even though it was not attached.
			v.getLayoutParams().height = 60;
			v.setPadding(0, 0, 0, 0);
		}
		// Rows are appended, so their order on screen is the order of the make calls.
		addView(v);
		return v;
	}

	/**
	 * Climbs until it reaches the node whose grandparent is null, i.e. the child of the top node,
	 * and returns that node's id. Example: Root, A(id 5), B, C: C goes to B, B goes to A, A's
	 * parent Root has no parent, so the result is 5. node and its parent must not be null.
	 */
	public int getGuidelineNo(TreeViewNode node) {
		if (node.getParent().getParent() == null) return node.getId();
		else return getGuidelineNo(node.getParent());
	}

	public ContentView.NoteBookmarkInteface getNotesBookmarkHandler() {
		return notesBookmarkHandler;
	}

	public void setNotesBookmarkHandler(ContentView.NoteBookmarkInteface notesBookmarkHandler) {
		this.notesBookmarkHandler = notesBookmarkHandler;
	}

	/**
	 * level is passed through unchanged. Rows come only from the recursion and from the non-Root
	 * test below.
	 */
	private void makeNavigationBar(TreeViewNode node, int level) {
		if (node != null) {
			// ancestors are added first, so the bars run from the top level down
			if (node.getNameTree().equals("Root")) makeNavigationBar(node.getParent(), level);
			else makeNavigationBar(node.getParent(), level);
			// A node whose name contains "Root" builds no row and consumes no color.
			if (!node.getNameTree().contains("Root")) {
				// Colors are taken in build order, so the top-most built row uses
				// Colors[levelCount] at the moment it is reached.
				NavigationBarColors colors = Colors.get(levelCount++);
				if (guideline) {
					// Without isGuideLineExist no guideline row is built, yet the color index has
					// already advanced and yetNotVisible stays true. Example: the first ancestor
					// consumes Colors[0] with no row, and the next ancestor's row uses Colors[1]
					// and carries the optional buttons.
					if (isGuideLineExist) {
						View v;
						if (isGuideLineNavigation) {
							// Back is shown unless the node is a first child, next unless it is a
							// last child. Ancestor rows never carry notes/bookmark.
							v = make(node, colors, stickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, false, !node.isFirstChild(), !node.isLastChild(), ClientLogo, false, false);
							LevelViews.add(v);
						} else {
							v = make(node, colors, stickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, false, false, false, ClientLogo, false, false);
							LevelViews.add(v);
						}
						yetNotVisible = false;
					}
					guideline = false;
				} else {
					// Later ancestors get the optional buttons only if no row has been built yet.
					View v = make(node, colors, stickerVisible && yetNotVisible, isHomeVisible && yetNotVisible, isFlipPdfVisible && yetNotVisible, isGlosserVisible && yetNotVisible, isSendEmailVisible && yetNotVisible, false, !node.isFirstChild(), !node.isLastChild(), ClientLogo && yetNotVisible, false, false);
					LevelViews.add(v);
					yetNotVisible = false;
				}
			}
		}
	}

	/**
	 * Rebuilds all rows from ContentNode. It must be called after the setters and after any change
	 * to the tree position, because make reads the fields only at build time.
	 */
	@SuppressWarnings("deprecation")
	public void commit() {
		LevelViews = new ArrayList<View>();
		levelCount = 0;
		// LevelViews and levelCount are already reset when this throws.
		if (ContentNode == null) throw new RuntimeException("Content node is not set.");
		removeAllViews();
		// A level-0 node always leaves full-screen mode, so a top-level page always shows its full
		// bar stack.
		if (ContentNode.getLevel() == 0) isFullScreen = false;
		guideline = true;
		yetNotVisible = true;
		this.setOrientation(LinearLayout.VERTICAL);
		if (!isFullScreen) {
			View v;
			// whichToc 2 replaces the ancestor rows with one header row built from a null node,
			// which shows InteractiveTitle.
			if (whichToc == 2) {
				v = make(null, Colors.get(levelCount++), stickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, false, false, false, ClientLogo && yetNotVisible, false, false);
				LevelViews.add(v);
				yetNotVisible = false;
			} else
				makeNavigationBar(ContentNode.getParent(), 2);

			// For a level-0 node with SecondryLevel, the node gets two rows. The first has the
			// navigation and optional buttons but no notes/bookmark. The second is titleless and
			// carries only the notes/bookmark frame.
			if (ContentNode.getLevel() == 0 && SecondryLevel) {
				v = make(ContentNode, Colors.get(levelCount++), stickerVisible && yetNotVisible, isHomeVisible && yetNotVisible, isFlipPdfVisible && yetNotVisible, isGlosserVisible && yetNotVisible, isSendEmailVisible && yetNotVisible, false, !ContentNode.isFirstChild(), !ContentNode.isLastChild(), ClientLogo && yetNotVisible, false, false);
				LevelViews.add(v);
				if (SecondryLevel) {
					v = make(ContentNode, Colors.get(levelCount++), false, false, false, false, false, NotesBookmarkVisible, false, false, false, false, true);
					LevelViews.add(v);
				}
			} else {
				// Usual case: one row for the content node, with notes/bookmark and next/back by
				// sibling position.
				v = make(ContentNode, Colors.get(levelCount++), stickerVisible && yetNotVisible, isHomeVisible && yetNotVisible, isFlipPdfVisible && yetNotVisible, isGlosserVisible && yetNotVisible, isSendEmailVisible && yetNotVisible, NotesBookmarkVisible, !ContentNode.isFirstChild(), !ContentNode.isLastChild(), ClientLogo && yetNotVisible, false, false);
				LevelViews.add(v);
			}

			// In test mode an extra row is added that shows the page name in braces. It is built
			// from a node whose HTML page is null, so its title is not clickable. The row is not
			// added to LevelViews.
			if (Constants.TEST_MODE) {
				TreeViewNode node = new TreeViewNode(ContentNode);
				node.setNameTree("{" + ContentNode.getHtmlPage() + "}");
				node.setHtmlPage(null);
				yetNotVisible = false;
				NavigationBarColors testBarColor = new NavigationBarColors(0, 0, -1, 17, 12, new int[] { Color.parseColor("#cc000000") }, null);
				v = make(node, testBarColor, false, false, false, false, false, false, false, false, false, true, false);
			}
		} else {
			// Full screen builds a single row whose colors are indexed by the node's level plus
			// one rather than by levelCount. Example: level 2 uses Colors[3]. The client logo is
			// always off here.
			View v = make(ContentNode, Colors.get(ContentNode.getLevel() + 1), stickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, NotesBookmarkVisible, !ContentNode.isFirstChild(), !ContentNode.isLastChild(), false, false, false);
			LevelViews.add(v);
			if (Constants.TEST_MODE) {
				yetNotVisible = false;
				TreeViewNode node = new TreeViewNode(ContentNode);
				node.setNameTree("{" + ContentNode.getHtmlPage() + "}");
				node.setHtmlPage(null);
				NavigationBarColors testBarColor = new NavigationBarColors(0, 0, -1, 17, 12, new int[] { Color.parseColor("#cc000000") }, null);
				v = make(node, testBarColor, false, false, false, false, false, false, false, false, false, true, false);
			}
		}
		// The reset happens after the rows are built. A status set before commit therefore shows
		// in this build, and the next commit shows the default image unless the status is set
		// again.
		FlipPdfStatus = PDF_DEFAULT;
	}

	/**
	 * Repaints bookmarkImg and noteImg from the handler's state for ContentNode, using the same
	 * whichToc split as make. Only the drawables are used here, not the resource ids.
	 */
	public void updateNoteBookmarkView() {
		if (whichToc == 3) {
			if (notesBookmarkHandler.isNoted(ContentNode.getHtmlPage(), getGuidelineNo(ContentNode), Constants.LANGUAGE_NAME)) noteImg.setImageDrawable(getNotedBtnDrawable());
			else noteImg.setImageDrawable(getNotesBtnDrawable());

			if (notesBookmarkHandler.isBookmark(ContentNode.getHtmlPage(), getGuidelineNo(ContentNode), Constants.LANGUAGE_NAME)) bookmarkImg.setImageDrawable(getBookmarkedBtnDrawable());
			else bookmarkImg.setImageDrawable(getBookmarkBtnDrawable());
		} else if (whichToc == 2) {

			if (notesBookmarkHandler.isToolNoted(ContentNode.getHtmlPage(), Constants.LANGUAGE_NAME)) noteImg.setImageDrawable(getNotedBtnDrawable());
			else noteImg.setImageDrawable(getNotesBtnDrawable());

			if (notesBookmarkHandler.isToolBookmarked(ContentNode.getHtmlPage(), Constants.LANGUAGE_NAME)) bookmarkImg.setImageDrawable(getBookmarkedBtnDrawable());
			else bookmarkImg.setImageDrawable(getBookmarkBtnDrawable());
		} else {
			if (notesBookmarkHandler.isNoted(ContentNode.getHtmlPage(), getGuidelineNo(ContentNode), Constants.LANGUAGE_NAME)) noteImg.setImageDrawable(getNotedBtnDrawable());
			else noteImg.setImageDrawable(getNotesBtnDrawable());

			if (notesBookmarkHandler.isBookmark(ContentNode.getHtmlPage(), getGuidelineNo(ContentNode), Constants.LANGUAGE_NAME)) bookmarkImg.setImageDrawable(getBookmarkedBtnDrawable());
			else bookmarkImg.setImageDrawable(getBookmarkBtnDrawable());
		}
	}

	/**
	 * Full screen is entered only for a node below level 0. At level 0 the method disables it
	 * instead, and commit would clear it anyway.
	 */
	public void toggleFullScreen() {
		if (!isFullScreen) {
			if (ContentNode.getLevel() != 0) fullScreen();
			else disableFullScreen();
		} else disableFullScreen();
	}

	/**
	 * Rebuilds even when already in full screen.
	 */
	public void fullScreen() {
		if (!isFullScreen) isFullScreen = true;
		commit();
	}

	/**
	 * Rebuilds even when not in full screen.
	 */
	public void disableFullScreen() {
		if (isFullScreen) isFullScreen = false;
		commit();
	}

	public ArrayList<View> getTextViews() {
		return ListOfTextViews;
	}

	/**
	 * Attributes are read by index from the NavigationBar styleable, so these indices must
	 * match its declared order.
	 */
	private void init(AttributeSet attrs, Context context) {
		NotesBookmarkVisible = true;
		navBarContext = this;
		this.context = context;

		onPressAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.onpress_gesture_anim);
		ListOfTextViews = new ArrayList<View>();
		TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
		// Missing size attributes read as -1 for the navigation buttons and -2 for the
		// home/glossar/flip/email buttons.
		NavigationButtonWidth = (int) attr.getDimension(0, -1F);
		NavigationButtonHeight = (int) attr.getDimension(1, -1F);
		HomeGlossarFlipEmail_ButtonWidth = (int) attr.getDimension(2, -2F);
		HomeGlossarFlipEmail_ButtonHeight = (int) attr.getDimension(3, -2F);
		isHomeVisible = attr.getBoolean(10, false);
		isSendEmailVisible = attr.getBoolean(12, false);
		isGlosserVisible = attr.getBoolean(11, false);
		BackBtnImgResource = attr.getResourceId(5, 0);
		NextBtnImgResource = attr.getResourceId(4, 0);
		HomeBtnImgResource = attr.getResourceId(6, 0);
		EmailBtnImgResource = attr.getResourceId(7, 0);
		GlossarBtnImgResource = attr.getResourceId(8, 0);
		FlipPdfBtnImgResource = attr.getResourceId(9, 0);
		titleSize = (int) attr.getDimension(16, 15F);

		isGuideLineSticker = attr.getBoolean(17, false);
		// A missing color attribute gives white. Otherwise Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse. Only entry 0 of the three is set;
		// the rest stay 0.
		String color = attr.getString(18);
		stickerColor = new int[3];
		stickerColor[0] = color == null ? Color.WHITE : Color.parseColor(color);
		stickerGradientDrawable = attr.getResourceId(19, 0);

		isGuideLineExist = attr.getBoolean(20, false);
		isGuideLineNavigation = attr.getBoolean(21, false);
	}

	/* ------------------------------------Setter and Getter------------------------------------ */

	public boolean isHomeVisible() {
		return isHomeVisible;
	}

	public void setHomeVisible(boolean isHomeVisible) {
		this.isHomeVisible = isHomeVisible;
	}

	public boolean isGlosserVisible() {
		return isGlosserVisible;
	}

	public void setGlosserVisible(boolean isGlosserVisible) {
		this.isGlosserVisible = isGlosserVisible;
	}

	public boolean isSendEmailVisible() {
		return isSendEmailVisible;
	}

	public void setSendEmailVisible(boolean isSendEmailVisible) {
		this.isSendEmailVisible = isSendEmailVisible;
	}

	public boolean isFlipPdfVisible() {
		return isFlipPdfVisible;
	}

	/**
	 * Read by make at build time, so the change shows only after the next commit.
	 */
	public void setFlipPdfVisible(boolean isFlipPdfVisible) {
		this.isFlipPdfVisible = isFlipPdfVisible;
	}

	public boolean isGuideLineExist() {
		return isGuideLineExist;
	}

	/**
	 * When false, makeNavigationBar builds no guideline row but still spends a color entry on it.
	 */
	public void setGuideLineExist(boolean isGuideLineExist) {
		this.isGuideLineExist = isGuideLineExist;
	}

	public boolean isGuideLineNavigation() {
		return isGuideLineNavigation;
	}

	/**
	 * When true, the guideline row gets next/back by sibling position; otherwise it gets neither.
	 */
	public void setGuideLineNavigation(boolean isGuideLineNavigation) {
		this.isGuideLineNavigation = isGuideLineNavigation;
	}

	public boolean isGuideLineSticker() {
		return isGuideLineSticker;
	}

	public void setGuideLineSticker(boolean isGuideLineSticker) {
		this.isGuideLineSticker = isGuideLineSticker;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int[] getStickerColor() {
		return stickerColor;
	}

	public void setStickerColor(int[] stickerColor) {
		this.stickerColor = stickerColor;
	}

	public int getStickerGradientDrawable() {
		return stickerGradientDrawable;
	}

	public void setStickerGradientDrawable(int stickerGradientDrawable) {
		this.stickerGradientDrawable = stickerGradientDrawable;
	}

	public int getHomeBtnImgResource() {
		return HomeBtnImgResource;
	}

	public void setHomeBtnImgResource(int homeBtnImgResource) {
		HomeBtnImgResource = homeBtnImgResource;
	}

	public int getEmailBtnImgResource() {
		return EmailBtnImgResource;
	}

	public void setEmailBtnImgResource(int emailBtnImgResource) {
		EmailBtnImgResource = emailBtnImgResource;
	}

	public int getGlossarBtnImgResource() {
		return GlossarBtnImgResource;
	}

	public void setGlossarBtnImgResource(int glossarBtnImgResource) {
		GlossarBtnImgResource = glossarBtnImgResource;
	}

	public int getFlipPdfBtnImgResource() {
		return FlipPdfBtnImgResource;
	}

	public void setFlipPdfBtnImgResource(int flipPdfBtnImgResource) {
		FlipPdfBtnImgResource = flipPdfBtnImgResource;
	}

	public int getHomeGlossarFlipEmail_ButtonWidth() {
		return HomeGlossarFlipEmail_ButtonWidth;
	}

	/**
	 * -1 leaves the buttons' size untouched in make.
	 */
	public void setHomeGlossarFlipEmail_ButtonWidth(int homeGlossarFlipEmail_ButtonWidth) {
		HomeGlossarFlipEmail_ButtonWidth = homeGlossarFlipEmail_ButtonWidth;
	}

	public int getNavigationButtonWidth() {
		return NavigationButtonWidth;
	}

	public void setNavigationButtonWidth(int navigationButtonWidth) {
		NavigationButtonWidth = navigationButtonWidth;
	}

	public int getHomeGlossarFlipEmail_ButtonHeight() {
		return HomeGlossarFlipEmail_ButtonHeight;
	}

	public void setHomeGlossarFlipEmail_ButtonHeight(int homeGlossarFlipEmail_ButtonHeight) {
		HomeGlossarFlipEmail_ButtonHeight = homeGlossarFlipEmail_ButtonHeight;
	}

	public int getNavigationButtonHeight() {
		return NavigationButtonHeight;
	}

	public void setNavigationButtonHeight(int navigationButtonHeight) {
		NavigationButtonHeight = navigationButtonHeight;
	}

	public ArrayList<NavigationBarColors> getColors() {
		return Colors;
	}

	/**
	 * One entry is read per built row, in build order, and full screen reads entry level + 1. The
	 * list must be long enough for both.
	 */
	public void setColors(ArrayList<NavigationBarColors> colors) {
		Colors = colors;
	}

	public TreeViewNode getContentNode() {
		return ContentNode;
	}

	/**
	 * Takes effect only at the next commit. commit throws if this is still null.
	 */
	public void setContentNode(TreeViewNode contentNode) {
		ContentNode = contentNode;
	}

	public NavigationBarEventListener getNavigationBarClickInterface() {
		return NavigationBarClickInterface;
	}

	/**
	 * Several click paths call this interface without a null check, so it should be set before the
	 * rows can be clicked.
	 */
	public void setNavigationBarEventListener(NavigationBarEventListener navigationBarClickInterface) {
		NavigationBarClickInterface = navigationBarClickInterface;
	}

	public int getBackBtnImgResource() {
		return BackBtnImgResource;
	}

	public void setBackBtnImgResource(int backBtnImgResource) {
		BackBtnImgResource = backBtnImgResource;
	}

	public int getNextBtnImgResource() {
		return NextBtnImgResource;
	}

	public void setNextBtnImgResource(int nextBtnImgResource) {
		NextBtnImgResource = nextBtnImgResource;
	}

	public Callback getNotesBookmarkFragment() {
		return notesBookmarkFragment;
	}

	public void setNotesBookmarkFragment(Callback notesBookmarkFragment) {
		this.notesBookmarkFragment = notesBookmarkFragment;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * Only sets the flag. fullScreen, disableFullScreen and toggleFullScreen also rebuild.
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public Callback getOnNotesBookmarkEventListener() {
		return onNotesBookmarkEventListener;
	}

	/**
	 * Receives code 1 for bookmark clicks and 2 for notes clicks, each followed by
	 * updateNoteBookmarkView.
	 */
	public void setOnNotesBookmarkEventListener(Callback callback) {
		onNotesBookmarkEventListener = callback;
	}

	public int getBookmarkBtnResource() {
		return BookmarkBtnResource;
	}

	public void setBookmarkBtnResource(int bookmarkBtnResource) {
		BookmarkBtnResource = bookmarkBtnResource;
	}

	public int getBookmarkedBtnResource() {
		return BookmarkedBtnResource;
	}

	public void setBookmarkedBtnResource(int bookmarkedBtnResource) {
		BookmarkedBtnResource = bookmarkedBtnResource;
	}

	public int getNotesBtnResource() {
		return NotesBtnResource;
	}

	public void setNotesBtnResource(int notesBtnResource) {
		NotesBtnResource = notesBtnResource;
	}

	public int getNotedBtnResource() {
		return NotedBtnResource;
	}

	public void setNotedBtnResource(int notedBtnResource) {
		NotedBtnResource = notedBtnResource;
	}

	public int getWhichToc() {
		return whichToc;
	}

	/**
	 * Set before commit: 2 and 3 select distinct paths in make, and any other value follows the
	 * guideline-number queries.
	 */
	public void setWhichToc(int whichToc) {
		this.whichToc = whichToc;
	}

	public int getHomeButtonType() {
		return HomeButtonType;
	}

	public void setHomeButtonType(int homeButtonType) {
		HomeButtonType = homeButtonType;
	}

	public void setOnAfterBarClickLIstener(OnAfterBarClickListener listener) {
		afterBarClickListener = listener;
	}

	public int getAfterFlipPdfBtnImgResource() {
		return AfterFlipPdfBtnImgResource;
	}

	public void setAfterFlipPdfBtnImgResource(int afterFlipPdfBtnImgResource) {
		AfterFlipPdfBtnImgResource = afterFlipPdfBtnImgResource;
	}

	/**
	 * Null until a row has been built with the flip button visible.
	 */
	public NavigationButton getFlipButton() {
		return flipButton;
	}

	public int getFlipPdfStatus() {
		return FlipPdfStatus;
	}

	/**
	 * make reads this when it builds the flip button, and commit resets it to PDF_DEFAULT after
	 * each build.
	 */
	public void setFlipPdfStatus(int flipPdfStatus) {
		FlipPdfStatus = flipPdfStatus;
	}

	public boolean isNotesBookmarkVisible() {
		return NotesBookmarkVisible;
	}

	/**
	 * Controls whether the content node's row gets the notes/bookmark frame. Ancestor rows never
	 * get it.
	 */
	public void setNotesBookmarkVisible(boolean notesBookmarkVisible) {
		this.NotesBookmarkVisible = notesBookmarkVisible;
	}

	public Drawable getHomeBtnImgDrawable() {
		return HomeBtnImgDrawable;
	}

	public Drawable getEmailBtnDrawable() {
		return EmailBtnDrawable;
	}

	public Drawable getGlossarBtnDrawable() {
		return GlossarBtnDrawable;
	}

	public Drawable getFlipPdfBtnDrawable() {
		return FlipPdfBtnDrawable;
	}

	public Drawable getAfterFlipPdfBtnDrawable() {
		return AfterFlipPdfBtnDrawable;
	}

	public Drawable getBackBtnDrawable() {
		return BackBtnDrawable;
	}

	public Drawable getNextBtnDrawable() {
		return NextBtnDrawable;
	}

	public Drawable getBookmarkBtnDrawable() {
		return BookmarkBtnDrawable;
	}

	public Drawable getBookmarkedBtnDrawable() {
		return BookmarkedBtnDrawable;
	}

	public Drawable getNotedBtnDrawable() {
		return NotedBtnDrawable;
	}

	/**
	 * In make a non-null drawable takes precedence over the matching resource id.
	 */
	public void setHomeBtnImgDrawable(Drawable homeBtnImgDrawable) {
		HomeBtnImgDrawable = homeBtnImgDrawable;
	}

	public void setEmailBtnDrawable(Drawable emailBtnDrawable) {
		EmailBtnDrawable = emailBtnDrawable;
	}

	public void setGlossarBtnDrawable(Drawable glossarBtnDrawable) {
		GlossarBtnDrawable = glossarBtnDrawable;
	}

	public void setFlipPdfBtnDrawable(Drawable flipPdfBtnDrawable) {
		FlipPdfBtnDrawable = flipPdfBtnDrawable;
	}

	public void setAfterFlipPdfBtnDrawable(Drawable afterFlipPdfBtnDrawable) {
		AfterFlipPdfBtnDrawable = afterFlipPdfBtnDrawable;
	}

	public void setBackBtnDrawable(Drawable backBtnDrawable) {
		BackBtnDrawable = backBtnDrawable;
	}

	public void setNextBtnDrawable(Drawable nextBtnDrawable) {
		NextBtnDrawable = nextBtnDrawable;
	}

	/**
	 * Also used by updateNoteBookmarkView, which ignores the resource id.
	 */
	public void setBookmarkBtnDrawable(Drawable bookmarkBtnDrawable) {
		BookmarkBtnDrawable = bookmarkBtnDrawable;
	}

	public void setBookmarkedBtnDrawable(Drawable bookmarkedBtnDrawable) {
		BookmarkedBtnDrawable = bookmarkedBtnDrawable;
	}

	public void setNotedBtnDrawable(Drawable notedBtnDrawable) {
		NotedBtnDrawable = notedBtnDrawable;
	}

	public Drawable getNotesBtnDrawable() {
		return NotesBtnDrawable;
	}

	public void setNotesBtnDrawable(Drawable notesBtnDrawable) {
		NotesBtnDrawable = notesBtnDrawable;
	}

	public boolean isExtraCustomButton() {
		return ExtraCustomButton;
	}

	public void setExtraCustomButton(boolean extraCustomButton) {
		ExtraCustomButton = extraCustomButton;
	}

	public Drawable getCustomButtonDrawable() {
		return CustomButtonDrawable;
	}

	public String getCustonButonText() {
		return CustomButtonText;
	}

	public void setCustomButtonDrawable(Drawable customButtonDrawable) {
		CustomButtonDrawable = customButtonDrawable;
	}

	public void setCustonButonText(String custonButonText) {
		CustomButtonText = custonButonText;
	}

	public int getCustomButtonTextColor() {
		return CustomButtonTextColor;
	}

	public void setCustomButtonTextColor(int customButtonTextColor) {
		CustomButtonTextColor = customButtonTextColor;
	}

	public View.OnClickListener getCustomButtonClickListener() {
		return CustomButtonClickListener;
	}

	public void setCustomButtonClickListener(View.OnClickListener customButtonClickListener) {
		CustomButtonClickListener = customButtonClickListener;
	}

	public boolean isCustomButtonVisible() {
		return CustomButtonVisible;
	}

	/**
	 * A one-shot flag: make clears it once the custom button has been shown.
	 */
	public void setCustomButtonVisible(boolean customButtonVisible) {
		CustomButtonVisible = customButtonVisible;
	}

	public String getInteractiveTitle() {
		return InteractiveTitle;
	}

	/**
	 * Shown as the header title when whichToc is 2.
	 */
	public void setInteractiveTitle(String interactiveTitle) {
		InteractiveTitle = interactiveTitle;
	}

	public boolean isInteractiveNavigation() {
		return InteractiveNavigation;
	}

	/**
	 * With whichToc 2, next/back are hidden unless this is true.
	 */
	public void setInteractiveNavigation(boolean interactiveNavigation) {
		InteractiveNavigation = interactiveNavigation;
	}

	public boolean isClientLogo() {
		return ClientLogo;
	}

	public Drawable getClientLogoImgDrawable() {
		return ClientLogoImgDrawable;
	}

	public int getClientLogoResource() {
		return ClientLogoResource;
	}

	public void setClientLogo(boolean clientLogo) {
		ClientLogo = clientLogo;
	}

	public void setClientLogoImgDrawable(Drawable clientLogoImgDrawable) {
		ClientLogoImgDrawable = clientLogoImgDrawable;
	}

	public void setClientLogoResource(int clientLogoResource) {
		ClientLogoResource = clientLogoResource;
	}

	public boolean isSecondryLevel() {
		return SecondryLevel;
	}

	/**
	 * Only applies when the content node is at level 0: it adds a second, titleless row that
	 * carries notes/bookmark.
	 */
	public void setSecondryLevel(boolean secondryLevel) {
		SecondryLevel = secondryLevel;
	}

	public boolean isPageNavigation() {
		return PageNavigation;
	}

	/**
	 * Next/back are never shown while this is false, regardless of sibling position.
	 */
	public void setPageNavigation(boolean pageNavigation) {
		PageNavigation = pageNavigation;
	}

	public View.OnClickListener getOnClientLogoClickListener() {
		return onClientLogoClickListener;
	}

	public void setOnClientLogoClickListener(View.OnClickListener onClientLogoClickListener) {
		this.onClientLogoClickListener = onClientLogoClickListener;
	}

	public boolean isRelativeButtonScheme() {
		return RelativeButtonScheme;
	}

	/**
	 * Decides whether hidden next/back keep their slot (true) or collapse to zero width (false).
	 */
	public void setRelativeButtonScheme(boolean relativeButtonScheme) {
		RelativeButtonScheme = relativeButtonScheme;
	}

	public boolean isStickerVisible() {
		return stickerVisible;
	}

	/**
	 * The sticker gets its gradient from each row's NavigationBarColors and, like the other
	 * optional elements, appears on the first built row.
	 */
	public void setStickerVisible(boolean stickerVisible) {
		this.stickerVisible = stickerVisible;
	}
}
