/*
 * Binds a list of BookmarkDataNode groups to an expandable list: one parent row per node and, for
 * nodetype 0 nodes, one child row per saved bookmark. The mode fixed at construction picks the
 * behavior: 0 only displays, 1 lets single child rows be marked and removed, and 2 does the same
 * for whole groups. Deleting takes two taps: the delete icon flips a per-row flag (a delStatus
 * entry or delGroup) and rebinds, then a tap on the navigator icon while the flag is 1 removes the
 * entries, writes through DataBaseHandler and notifies the list. The list passed in is the same
 * object the caller holds and is changed here, and the activity is called back when a group or a
 * group's last child goes away.
 */
package com.brimemex.notes_bookmarks;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.JsoanReader;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.BitmapsManager;

import java.util.ArrayList;

/**
 * Adapter whose row look and click handling depend on both the adapter-wide mode and each node's
 * nodetype.
 */
public class ExpandBookmarks extends BaseExpandableListAdapter {

	/**
	 * The caller's list itself, not a copy, so removals made by the click handlers are seen by
	 * whoever built it.
	 */
	private final ArrayList<BookmarkDataNode> bookmarkDataNodes;
	private final DataBaseHandler dbHandler;
	private final Context ctx;
	/**
	 * 0 means view only, 1 means child deletion and 2 means group deletion; any other value
	 * inflates no row in the getView methods.
	 */
	private final int mode;
	/**
	 * Resource ids reassigned on every bind; getChildView sets plusnavdrawable to the right arrow,
	 * while getGroupView sets it to the plus icon.
	 */
	private int minusnavdrawable, plusnavdrawable, rightnavdrawable;
	/**
	 * Position of the last row whose delete icon was tapped, shared by child and group handlers;
	 * both start at 0, so the first tap on group 0, child 0 skips the reset step.
	 */
	private int delGpos = 0;
	private int delCpos = 0;
	/**
	 * Values copied out of a node just before its entries are removed, so they are still known
	 * when the database call runs.
	 */
	private String delHtmlno;
	private int delGLNo;

	/**
	 * Both listeners point at the same activity object, which must implement both interfaces for
	 * the constructor to compile.
	 */
	expandstate msgsender;
	expandstate_bookmarks_delete deletemsgsender;

	/**
	 * Image shown in the navigator slot once a row is marked for deletion, loaded once here rather
	 * than on every bind.
	 */
	Drawable deleteImage;
	JsoanReader jsoanReader;

	/**
	 * Called after a guideline group is removed, with the position the group had before it was
	 * removed.
	 */
	public interface expandstate {

		void onGroupDeleted(int gp);

	}

	/**
	 * Called when a deletion leaves a group with no children or leaves no groups at all.
	 */
	public interface expandstate_bookmarks_delete {

		void onBChildDeleted();

	}

	/**
	 * Reading the delete image from storage may throw ResourceNotFoundOrCorruptException, so
	 * building the adapter can fail before any row is drawn.
	 */
	public ExpandBookmarks(final Context context,final NotesBookmarksExpandListView activity,
                           final int mode, final ArrayList<BookmarkDataNode> bookmarkDataNodes,
                           final DataBaseHandler dbHandler) throws ResourceNotFoundOrCorruptException {
		this.bookmarkDataNodes = bookmarkDataNodes;
		ctx = context;
		this.mode = mode;
		this.dbHandler = dbHandler;
		jsoanReader = new JsoanReader(ctx);
		msgsender = activity;
		deletemsgsender = activity;

		NotesBehavior beh = new NotesBehavior();
		// The file path is the notes-view images folder plus the name NotesBehavior supplies, and
		// the bitmap is sampled against the icon_height integer resource.
		deleteImage = BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(),Constants.getNotesViewImagesPath(context)+"/"
                +beh.getDeleteNoteButtonImage(), context.getResources().getInteger(R.integer.icon_height));

	}
	
		/**
		 * Returns the stored key of a row: for nodetype 0 the bookmark at childPosition, for
		 * nodetype 1 the node's toolhtmlno whatever childPosition is, and an empty string for any
		 * other type.
		 */
		public String getChildHtmlNo(final int groupPosition, final int childPosition) {
            String ret = "";
            switch (bookmarkDataNodes.get(groupPosition).nodetype) {
                case 0:
                    ret = bookmarkDataNodes.get(groupPosition).bookmarks.get(childPosition);
                    break;
                case 1:
                    ret = bookmarkDataNodes.get(groupPosition).toolhtmlno;
                    break;
                default:
                    break;
            }
            return ret;
        }

	/**
	 * Child label text is taken from bookmarkChaps, which runs parallel to bookmarks and
	 * delStatus, and is parsed as HTML; unknown node types give an empty string.
	 */
	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		Object ret = "";
		switch (bookmarkDataNodes.get(groupPosition).nodetype) {
		case 0:
			ret = Html.fromHtml(bookmarkDataNodes.get(groupPosition).bookmarkChaps.get(childPosition));
			break;
		case 1:
			ret = Html.fromHtml(bookmarkDataNodes.get(groupPosition).toolhtmlname);
			break;
		}
		return ret;
	}

	/**
	 * All ids are 0, which matches hasStableIds returning false, so the list cannot use ids to
	 * track rows across changes.
	 */
	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return 0;
	}

	/**
	 * Views are reused: on a fresh inflate the holder and any listeners are built inside the mode
	 * switch, and on a recycled view the holder is read from the tag; the shared styling below
	 * runs in both cases.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, final ViewGroup parent) {
		View view = convertView;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ChildListRowHolder holder;
		if (view == null) {
		switch (mode) {

		case 0:
			view = inflater.inflate(R.layout.nb_child_list_item,
					parent, false);
			final ChildListRowHolder clistRowHolder = new ChildListRowHolder();
			clistRowHolder.txtMainlabel = (TextView) view
					.findViewById(R.id.txtMainlabel);
			clistRowHolder.imgNavigator = (ImageView) view
					.findViewById(R.id.imgNavigator);
			clistRowHolder.imgDelete = (ImageView) view
					.findViewById(R.id.imgCDelete);
			view.setTag(clistRowHolder);
			break;

		case 1:
			view = inflater.inflate(R.layout.nb_child_list_item,
					parent, false);
			final ChildListRowHolder clistRowHolder1 = new ChildListRowHolder();
			clistRowHolder1.txtMainlabel = (TextView) view
					.findViewById(R.id.txtMainlabel);
			clistRowHolder1.imgNavigator = (ImageView) view
					.findViewById(R.id.imgNavigator);

			clistRowHolder1.imgDelete = (ImageView) view
					.findViewById(R.id.imgCDelete);
			// The anonymous listeners capture this bind's groupPosition and childPosition, which
			// is why the recycled-view branch must attach new ones on each rebind.
			clistRowHolder1.imgDelete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {

							switch (bookmarkDataNodes.get(groupPosition).nodetype) {
								case 0:
									// Both the group and the child must differ from the last tap
									// for the flag to be reset first; for example, with the last
									// tap at (0,0) a tap at (2,3) resets then sets 1, but a tap at
									// (0,3) only toggles.
									if (delGpos != groupPosition && delCpos != childPosition) {
										bookmarkDataNodes.get(groupPosition).delStatus
												.set(childPosition, 0);
									}
									delCpos = childPosition;
									delGpos = groupPosition;
									// Toggles the mark between 0 and 1; the rebind caused by
									// notifyDataSetChanged swaps the icons to show the new state.
									if (bookmarkDataNodes.get(groupPosition).delStatus
											.get(childPosition) == 0) {
										bookmarkDataNodes.get(groupPosition).delStatus
												.set(childPosition, 1);

									} else {

										bookmarkDataNodes.get(groupPosition).delStatus
												.set(childPosition, 0);
									}
									notifyDataSetChanged();
									
									break;
							}
						}

					});
			// Only a row already marked (flag 1) is deleted; a tap on an unmarked navigator does
			// nothing here.
			clistRowHolder1.imgNavigator
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {

							switch (bookmarkDataNodes.get(groupPosition).nodetype) {
								case 0:
									if (bookmarkDataNodes.get(groupPosition).delStatus
											.get(childPosition) == 1) {
										delGLNo = bookmarkDataNodes.get(groupPosition).guidelineNo;
										delHtmlno = getChildHtmlNo(
												groupPosition, childPosition)
												.toString();
										// Removing the same index from delStatus, bookmarks and
										// bookmarkChaps keeps the three lists aligned; the key and
										// guideline number were read before the removal.
										bookmarkDataNodes.get(groupPosition).delStatus
												.remove(childPosition);
										bookmarkDataNodes.get(groupPosition).bookmarks
												.remove(childPosition);
										bookmarkDataNodes.get(groupPosition).bookmarkChaps
												.remove(childPosition);
										deleteChildItem(delHtmlno, delGLNo,
												groupPosition);
									}
									
									break;
							}
						}

					});
			view.setTag(clistRowHolder1);
			break;

		case 2:
			view = inflater.inflate(R.layout.nb_child_list_item,
					parent, false);
			final ChildListRowHolder clistRowHolder2 = new ChildListRowHolder();
			clistRowHolder2.txtMainlabel = (TextView) view
					.findViewById(R.id.txtMainlabel);
			clistRowHolder2.imgNavigator = (ImageView) view
					.findViewById(R.id.imgNavigator);
			clistRowHolder2.imgDelete = (ImageView) view
					.findViewById(R.id.imgCDelete);
			view.setTag(clistRowHolder2);
			break;

		}
		;
		holder = (ChildListRowHolder) view.getTag();
		} else {
		holder = (ChildListRowHolder) view.getTag();
		
		switch (mode) {
		case 0:

			break;

		case 1:
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					switch (bookmarkDataNodes.get(groupPosition).nodetype) {
						case 0:
							if (delGpos != groupPosition && delCpos != childPosition) {
								bookmarkDataNodes.get(groupPosition).delStatus
										.set(childPosition, 0);
							}
							delCpos = childPosition;
							delGpos = groupPosition;
							if (bookmarkDataNodes.get(groupPosition).delStatus
									.get(childPosition) == 0) {
								bookmarkDataNodes.get(groupPosition).delStatus
										.set(childPosition, 1);

							} else {

								bookmarkDataNodes.get(groupPosition).delStatus
										.set(childPosition, 0);
							}
							notifyDataSetChanged();
							
							break;
					}
				}

			});
			holder.imgNavigator.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					switch (bookmarkDataNodes.get(groupPosition).nodetype) {
						case 0:
							if (bookmarkDataNodes.get(groupPosition).delStatus
									.get(childPosition) == 1) {
								delGLNo = bookmarkDataNodes.get(groupPosition).guidelineNo;
								delHtmlno = getChildHtmlNo(groupPosition,
										childPosition).toString();
								bookmarkDataNodes.get(groupPosition).delStatus
										.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarks
										.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarkChaps
										.remove(childPosition);
								deleteChildItem(delHtmlno, delGLNo,
										groupPosition);
							}

							break;
					}
				}

			});

			break;

		case 2:

			break;

		}
		;
		}
		// Colours and font family come from the node, so every child of a group shares its look.
		holder.txtMainlabel.setText(getChild(groupPosition, childPosition)
				.toString());
		view
				.setBackgroundColor(bookmarkDataNodes.get(groupPosition).childBgDrawble);

		holder.txtMainlabel
				.setTextColor(bookmarkDataNodes.get(groupPosition).childtxtColor);
		holder.txtMainlabel
				.setTypeface(Typeface
						.create(
								bookmarkDataNodes.get(groupPosition).childFontFamily,
								Typeface.NORMAL));

		// Child rows always use the right arrow, never plus or minus, since a child does not
		// expand.
		plusnavdrawable = R.drawable.right_w;

		holder.imgNavigator.setImageResource(plusnavdrawable);
		switch (mode) {

		case 0:
			holder.imgDelete.setVisibility(View.GONE);
			break;
		case 1:
			holder.imgDelete.setVisibility(View.VISIBLE);
			// An unmarked row shows the arrow at wrap-content size; setting the size back matters
			// because a recycled view may still hold the fixed size set for a marked row.
			if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition) == 0) {
                ResourceManager.setDrawable(holder.imgNavigator, (Drawable) null);
				holder.imgDelete.setImageResource(R.drawable.delete_hori);
				holder.imgNavigator.setImageResource(plusnavdrawable);
				holder.imgNavigator.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.imgNavigator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				holder.imgDelete.setImageResource(R.drawable.delete_verti);
                holder.imgNavigator.setImageDrawable(null);
                ResourceManager.setDrawable(holder.imgNavigator,deleteImage);
				// On screens of 480 dpi or more the marked navigator is sized to 220 by 100
				// pixels; below that density it keeps whatever layout size it already has.
				if (ctx.getResources().getDisplayMetrics().densityDpi >= 480) {
					holder.imgNavigator.getLayoutParams().width = 220;
					holder.imgNavigator.getLayoutParams().height = 100;
				}
			}
			break;
		case 2:
			holder.imgDelete.setVisibility(View.GONE);
			break;
		}
		;

		return view;
	}

	/**
	 * Expects the caller to have removed the child from the node's lists already; it writes
	 * through dbHandler and then checks the group's new child count.
	 */
	public void deleteChildItem(final String htmlno, final int guidelineno,
              final int gp) {

		// The guideline number is passed as a string together with Constants.LANGUAGE_NAME, the
		// same language key used by the other database calls here.
		dbHandler.addBookmark(htmlno, String.valueOf(guidelineno), Constants.LANGUAGE_NAME);
		notifyDataSetChanged();
		// Only the group's emptiness is checked; the now childless group stays in
		// bookmarkDataNodes.
		if (getChildrenCount(gp) == 0) {
			deletemsgsender.onBChildDeleted();
		}
		


	}

	/**
	 * Called after the tool node was removed from the list; the callback fires only when no groups
	 * at all remain.
	 */
	public void deleteToolChildItem(final String htmlno, final String toolno) {
		dbHandler.addToolBookMark(htmlno, Constants.LANGUAGE_NAME);
		if (bookmarkDataNodes.size() == 0) {
			deletemsgsender.onBChildDeleted();
		}
		notifyDataSetChanged();
		

	}

	/**
	 * Removes the group's bookmarks for this guideline number and language; the caller removes the
	 * node from the list first, so the size check sees the new count.
	 */
	public void deleteGroup(final int guidelineno) {
		dbHandler.deleteBookmarkGroup(String.valueOf(guidelineno), Constants.LANGUAGE_NAME);
		if (bookmarkDataNodes.size() == 0) {
			deletemsgsender.onBChildDeleted();
		}
		notifyDataSetChanged();
		
		
	}

	/**
	 * Returns 0 for a null or empty list, and for any node type other than 0, so tool groups never
	 * expand.
	 */
	@Override
	public int getChildrenCount(final int groupPosition) {
		int ret = 0;
		if (bookmarkDataNodes == null || bookmarkDataNodes.size() == 0) {

		} else {
			switch (bookmarkDataNodes.get(groupPosition).nodetype) {
				case 0:
					ret = bookmarkDataNodes.get(groupPosition).bookmarks.size();
					break;
				case 1:
					ret = 0;
					break;
			}
		}

		return ret;
	}

	/**
	 * Group titles are parsed as HTML; nodetype 0 uses guidelineName, while nodetypes 1 and 4 both
	 * use toolhtmlname.
	 */
	@Override
	public Object getGroup(final int groupPosition) {
		Object ret = "";
		switch (bookmarkDataNodes.get(groupPosition).nodetype) {
		case 0:
			ret = Html.fromHtml(bookmarkDataNodes.get(groupPosition).guidelineName);
			break;
		case 1:
			ret = Html.fromHtml(bookmarkDataNodes.get(groupPosition).toolhtmlname);
			break;
		case 4:
			ret = Html.fromHtml(bookmarkDataNodes.get(groupPosition).toolhtmlname);
			break;

		}
		return ret;
	}

	@Override
	public int getGroupCount() {
		return bookmarkDataNodes.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return 0;
	}

	/**
	 * Works like getChildView: the holder and, in mode 2 only, the delete listeners are built on
	 * inflate, and recycled rows get fresh listeners for the current position.
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		View view = convertView;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ParentListRowHolder holder;
		if (view == null) {
		switch (mode) {

		case 0:
			view = inflater.inflate(R.layout.nb_parent_list_item,
					parent, false);
			final ParentListRowHolder plistRowHolder = new ParentListRowHolder();
			plistRowHolder.txtMainlabel = (TextView) view
					.findViewById(R.id.txtPMainlabel);
			plistRowHolder.imgNavigator = (ImageView) view
					.findViewById(R.id.imgPNavigator);
			plistRowHolder.imgDelete = (ImageView) view
					.findViewById(R.id.imgPDelete);
			plistRowHolder.btnSticker = (Button) view
					.findViewById(R.id.btnBSticker);
			view.setTag(plistRowHolder);
			break;

		case 1:
			view = inflater.inflate(R.layout.nb_parent_list_item,
					parent, false);
			final ParentListRowHolder plistRowHolder1 = new ParentListRowHolder();
			plistRowHolder1.txtMainlabel = (TextView) view
					.findViewById(R.id.txtPMainlabel);
			plistRowHolder1.imgNavigator = (ImageView) view
					.findViewById(R.id.imgPNavigator);
			plistRowHolder1.imgDelete = (ImageView) view
					.findViewById(R.id.imgPDelete);
			plistRowHolder1.btnSticker = (Button) view
					.findViewById(R.id.btnBSticker);
			view.setTag(plistRowHolder1);
			break;

		case 2:
			view = inflater.inflate(R.layout.nb_parent_list_item,
					parent, false);
			final ParentListRowHolder plistRowHolder2 = new ParentListRowHolder();
			plistRowHolder2.txtMainlabel = (TextView) view
					.findViewById(R.id.txtPMainlabel);
			plistRowHolder2.imgNavigator = (ImageView) view
					.findViewById(R.id.imgPNavigator);
			plistRowHolder2.imgDelete = (ImageView) view
					.findViewById(R.id.imgPDelete);
			plistRowHolder2.btnSticker = (Button) view
					.findViewById(R.id.btnBSticker);
			plistRowHolder2.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					switch (bookmarkDataNodes.get(groupPosition).nodetype) {
					case 0:
						// Compares only the group, so tapping a different group resets that
						// group's flag before the toggle, which always leaves it marked.
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
						break;
					case 1:
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
						break;
					case 4:
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
						break;
					}
				}

			});
			plistRowHolder2.imgNavigator
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {

							switch (bookmarkDataNodes.get(groupPosition).nodetype) {
							case 0:
								// Deletion needs the group to be marked first; the guideline
								// number is read before remove() because the index then points to
								// another node.
								if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
									delGLNo = bookmarkDataNodes.get(
											groupPosition).guidelineNo;
									bookmarkDataNodes.remove(groupPosition);
									deleteGroup(delGLNo);
									notifyDataSetChanged();
									// groupPosition is the group's index from before the removal,
									// so the receiver gets the old position.
									msgsender.onGroupDeleted(groupPosition);
								}
								break;
							case 1:
								// A tool node's key and number are copied out before the node is
								// removed from the list.
								if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
									final String htmlno = bookmarkDataNodes.get(
											groupPosition).toolhtmlno;
									final String toolno = String.valueOf(bookmarkDataNodes.get(
											groupPosition).toolno);
									bookmarkDataNodes.remove(groupPosition);
									deleteToolChildItem(htmlno, toolno);
									notifyDataSetChanged();
								}
								break;
							}
						}

					});

			view.setTag(plistRowHolder2);
			break;

		}
		;

		holder = (ParentListRowHolder) view.getTag();
		} else {
		holder = (ParentListRowHolder) view.getTag();

		switch (mode) {
		case 0:

			break;

		case 1:

			break;

		case 2:
			// Same two listeners as in the inflate branch, attached again because the captured
			// groupPosition changes when a row is reused.
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					switch (bookmarkDataNodes.get(groupPosition).nodetype) {
					case 0:
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
						
						break;
					case 1:
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();
						
						break;
					case 4:
						if (delGpos != groupPosition) {
							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						delGpos = groupPosition;
						if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
							bookmarkDataNodes.get(groupPosition).delGroup = 1;

						} else {

							bookmarkDataNodes.get(groupPosition).delGroup = 0;
						}
						notifyDataSetChanged();

						break;
					}
				}

			});
			holder.imgNavigator.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					switch (bookmarkDataNodes.get(groupPosition).nodetype) {
					case 0:
						if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
							delGLNo = bookmarkDataNodes.get(groupPosition).guidelineNo;
							bookmarkDataNodes.remove(groupPosition);
							deleteGroup(delGLNo);
							notifyDataSetChanged();
							msgsender.onGroupDeleted(groupPosition);
						}
						break;
					case 1:
						if (bookmarkDataNodes.get(groupPosition).delGroup == 1) {
							final String htmlno = bookmarkDataNodes.get(
									groupPosition).toolhtmlno;
							final String toolno = String.valueOf(bookmarkDataNodes.get(
									groupPosition).toolno);
							bookmarkDataNodes.remove(groupPosition);
							deleteToolChildItem(htmlno, toolno);
							notifyDataSetChanged();
						}
						break;
					}
				}

			});
			break;

		}
		;
		}
		// The sticker is brought to the front so it draws above the row's other views; tool rows
		// make it INVISIBLE, which keeps its space, rather than GONE.
		holder.btnSticker.bringToFront();
		if (bookmarkDataNodes.get(groupPosition).nodetype == 1) {
			holder.btnSticker.setVisibility(View.INVISIBLE);

		} else {
			holder.btnSticker
					.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
			holder.btnSticker.setVisibility(View.VISIBLE);
		}
		// Called before the mode switch, so in mode 2 the delete icon it hides is made visible
		// again below.
		hideGuidelineBookmarks(holder);
		holder.txtMainlabel.setText(getGroup(groupPosition).toString());
		view.setBackgroundColor(bookmarkDataNodes.get(groupPosition).parentBgDrawble);
		holder.txtMainlabel
				.setTextColor(bookmarkDataNodes.get(groupPosition).parenttxtColor);
		holder.txtMainlabel
				.setTypeface(Typeface
						.create(
								bookmarkDataNodes.get(groupPosition).parentFontFamily,
								Typeface.BOLD));

		// Group rows choose among three icons: minus when expanded, plus when collapsed, and the
		// right arrow when the group has no children.
		plusnavdrawable = R.drawable.plus_w;
		minusnavdrawable = R.drawable.minus_w;
		rightnavdrawable = R.drawable.right_w;

		switch (mode) {
			
		case 0:
			holder.imgDelete.setVisibility(View.GONE);
			if (isExpanded) {
				holder.imgNavigator.setImageResource(minusnavdrawable);
			} else {
				holder.imgNavigator.setImageResource(plusnavdrawable);
			}
			// This check runs after the expanded check and overrides it, so a tool group or an
			// emptied guideline group always shows the arrow.
			if (getChildrenCount(groupPosition) == 0) {
				holder.imgNavigator.setImageResource(rightnavdrawable);
			}
			break;

		case 1:

			holder.imgDelete.setVisibility(View.GONE);
			if (isExpanded) {
				holder.imgNavigator.setImageResource(minusnavdrawable);
			} else {
				holder.imgNavigator.setImageResource(plusnavdrawable);
			}
			if (getChildrenCount(groupPosition) == 0) {
				holder.imgNavigator.setImageResource(rightnavdrawable);
			}
			break;

		case 2:

			holder.imgDelete.setVisibility(View.VISIBLE);
			holder.txtMainlabel.setPadding(10, 0, 0, 0);
			// Mirrors the child-row marking: an unmarked group shows the horizontal delete icon
			// and the arrow, and a marked one shows the vertical icon and deleteImage.
			if (bookmarkDataNodes.get(groupPosition).delGroup == 0) {
				holder.imgDelete.setImageResource(R.drawable.delete_hori);
				holder.imgNavigator.setImageResource(rightnavdrawable);
			} else {
				holder.imgDelete.setImageResource(R.drawable.delete_verti);
				holder.imgNavigator.setImageDrawable(deleteImage);
			}
			break;

		}
		;

		return view;
	}

	// App type 2 hides the whole group row
	void hideGuidelineBookmarks(ParentListRowHolder holder){
		// Heights are set to 0 as well as GONE for the sticker and the label; the navigator and
		// delete icons are only set GONE.
		if(Constants.AppCommonUIBehavior.getAppType() == 2){
			holder.btnSticker.setVisibility(View.GONE);
			holder.btnSticker.setHeight(0);
			holder.txtMainlabel.setVisibility(View.GONE);
			holder.txtMainlabel.setHeight(0);
			holder.imgNavigator.setVisibility(View.GONE);
			holder.imgDelete.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {

		return true;
	}

	/**
	 * Caches the views of a child row in the view's tag so recycled rows skip findViewById.
	 */
	static class ChildListRowHolder {
		TextView txtMainlabel;
		ImageView imgNavigator;
		ImageView imgDelete;
	}

	/**
	 * Same cache for group rows, adding the coloured sticker button.
	 */
	static class ParentListRowHolder {
		TextView txtMainlabel;
		ImageView imgNavigator;
		ImageView imgDelete;
		Button btnSticker;
	}

	/**
	 * Paired with isChildSelectable returning true, every group and child row can receive clicks.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
