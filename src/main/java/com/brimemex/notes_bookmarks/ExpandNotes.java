/*
 * Adapts a list of BookmarkDataNode entries to an Android ExpandableListView of saved notes and
 * bookmarks, where each node's nodetype decides which of its fields feed the group and child rows.
 * The mode fixed at construction sets row behaviour: 0 only displays, 1 lets the child rows of
 * guideline groups be deleted, and 2 lets whole group rows be deleted. Deletion takes two taps.
 * The delete icon arms a row through the node's delStatus or delGroup flag and redraws it. A tap
 * on the navigator image then removes the entry from the in-memory lists, deletes it through
 * DataBaseHandler and notifies the owning list view through the two nested callback interfaces.
 * Rows are recycled through holder objects stored as view tags, so every bind rewrites the visual
 * properties and reattaches click listeners that capture the current positions.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.JsoanReader;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExpandNotes extends BaseExpandableListAdapter 
{
	/**
	 * Guideline number of the entry being deleted, captured before its node or child is removed
	 * from the lists.
	 */
	private int delGLNo;
	/**
	 * Group and child positions of the delete icon tapped last, shared by the child and group
	 * listeners; a later tap compares against them to decide whether the tapped row's flag is
	 * cleared before toggling. Both start at 0, so group 0 child 0 counts as already tapped.
	 */
	private int delGpos = 0;
	private int delCpos = 0;
	/**
	 * HTML number of the child being deleted, read through getChildHtmlNo while the child still
	 * exists.
	 */
	private String delHtmlno;
	/**
	 * Row behaviour chosen by the caller: 0 display only, 1 deletable child rows, 2 deletable
	 * group rows; getChildView and getGroupView build rows only for these three values.
	 */
	private int mode;
	/**
	 * The same list object the caller passed in; deletions remove entries from it and from the
	 * nested lists of its nodes directly.
	 */
	private ArrayList<BookmarkDataNode>  bookmarkDataNodes;
	private Context ctx;
	/**
	 * Resource ids reassigned on every bind; they carry no state between calls.
	 */
	private int plusnavdrawable,minusnavdrawable, rightnavdrawable;
	Drawable deleteImage;
	JSONObject jsonAppCommonUIObjec;
	JsoanReader jsoanReader;
	/**
	 * Both callback fields refer to the list view passed to the constructor.
	 */
	expandstate_notes msgsender;
	expandstate_notes_delete deletemsgsender;
	private DataBaseHandler dbHandler;

	/**
	 * Stores the list and mode, uses the list view as both callbacks, and decodes the delete image
	 * scaled to the icon_height integer. If the image resource is missing or corrupt, the
	 * exception is logged and deleteImage stays null.
	 */
	public ExpandNotes(Context ctx,NotesBookmarksExpandListView notesBookmarksExpandListView,int mode,ArrayList<BookmarkDataNode> bookmarkDataNodes,final DataBaseHandler dbHandler)
	{
		
		this.bookmarkDataNodes = bookmarkDataNodes;
		this.ctx =ctx;
		this.mode = mode;
		this.dbHandler = dbHandler;
		jsoanReader = new JsoanReader(this.ctx);
		try
		{
			msgsender=notesBookmarksExpandListView;
			deletemsgsender=notesBookmarksExpandListView;
		}
		catch(ClassCastException ex)
		{LogCatManager.printLog(ex);}

		try {
			NotesBehavior beh=new NotesBehavior();
			deleteImage =  BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getNotesViewImagesPath(ctx)+"/"+beh.getDeleteNoteButtonImage(), ctx.getResources().getInteger(R.integer.icon_height));
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
		
	}
	
	/**
	 * Returns the key stored for a child: the node's own toolhtmlno for nodetype 1 whatever cp is,
	 * the bookmark at index cp for nodetype 2, and an empty string for any other type. On the
	 * delete path it must be read before the child is removed, because the type-2 lookup indexes
	 * the bookmarks list.
	 */
	public String getChildHtmlNo(int gp,int cp) 
	{
		String toolhtmlno = "";
		
		switch (bookmarkDataNodes.get(gp).nodetype) 
		{
		case 1:
			
			toolhtmlno = bookmarkDataNodes.get(gp).toolhtmlno;
			break;
			
		case 2:
			
			toolhtmlno = bookmarkDataNodes.get(gp).bookmarks.get(cp);
			break;
		}
		
		return toolhtmlno;
	}
	
	/**
	 * Child label as Spanned text parsed from HTML: the tool name for nodetype 1, the chapter
	 * title at arg1 for nodetype 2, otherwise an empty string; getChildView shows its toString().
	 */
	@Override
	public Object getChild(final int arg0, int arg1) 
	{
		Object cObject = "";
		
		switch (bookmarkDataNodes.get(arg0).nodetype) 
		{
		case 1:
			
			cObject =  Html.fromHtml(bookmarkDataNodes.get(arg0).toolhtmlname);	
			break;
			
		case 2:
			
			cObject =  Html.fromHtml(bookmarkDataNodes.get(arg0).bookmarkChaps.get(arg1));	
			break;
		}
		
		return cObject;
	}

	/**
	 * Every child reports id 0, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int arg0, int arg1) 
	{
		return 0;
	}

	/**
	 * Caches the child row's views in the row tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	static class ChildListRowHolder {
		TextView txtMainlabel,txtNoteText;
		ImageView imgNavigator,imgDelete;
		Button btnSticker;

	}

	/**
	 * Builds or recycles a child row, binds label, note text, colours and typeface from the
	 * group's node, and then sets the delete controls for the mode. In mode 1 a type-2 child is
	 * removed by tapping the delete icon to arm it and then tapping the navigator image.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) 
	{
		View vi = convertView;
		ChildListRowHolder clistRowHolder = null;

		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (vi == null) 
		{
			// All three modes inflate the same layout; only mode 1 attaches click listeners.
			switch (mode) 
			{
			case 0:
				vi = layoutInflater.inflate(R.layout.n_child_list_item,parent, false);
				clistRowHolder = new ChildListRowHolder();
				clistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtMainlabel);
				clistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgNavigator);
				clistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgCDelete);
				clistRowHolder.txtNoteText = (TextView) vi.findViewById(R.id.txtNoteText);
				clistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);
				vi.setTag(clistRowHolder);
				break;

			case 1:
				vi = layoutInflater.inflate(R.layout.n_child_list_item,parent, false);
				clistRowHolder = new ChildListRowHolder();
				clistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtMainlabel);
				clistRowHolder.txtNoteText = (TextView) vi.findViewById(R.id.txtNoteText);
				clistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgNavigator);
				clistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgCDelete);
				clistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);
				clistRowHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						case 2:
							
							// Clears the tapped child's flag only when both its group and its
							// child position differ from the last tap, then toggles it. Example:
							// after a tap on group 0 child 0, a tap on group 1 child 2 sets the
							// flag to 0 and toggles it to 1 (armed). A second tap on the same row
							// finds both positions equal and toggles back to 0. A tap on group 0
							// child 1 differs only in child, so its flag toggles from whatever it
							// held.
							if(delGpos!=groupPosition && delCpos!=childPosition)
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 0);
							}

							delCpos=childPosition;
							delGpos=groupPosition;

							if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition)==0) 
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 1);
							} 
							else 
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 0);
							}

							// Redraws so that getChildView picks the delete icon and navigator
							// image for the new flag.
							notifyDataSetChanged();
							break;
						default:
							break;
						}
					
						
					}
				});
				clistRowHolder.imgNavigator.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						
						case 2:
							
							// Deletes only when the row is armed (flag 1); an unarmed navigator
							// tap does nothing here.
							if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition)==1) 
							{
								delGLNo=bookmarkDataNodes.get(groupPosition).guidelineNo;
								// Read before the removals below, since getChildHtmlNo indexes
								// bookmarks at childPosition.
								delHtmlno=getChildHtmlNo(groupPosition,childPosition).toString();

								// delStatus, bookmarks, bookmarkChaps and notes are parallel lists
								// indexed by child position, so all four lose the same index to
								// stay aligned.
								bookmarkDataNodes.get(groupPosition).delStatus.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarks.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarkChaps.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).notes.remove(childPosition);

								// Deletes the database row, redraws, and reports the group if it
								// is now empty.
								deleteChildItem(delHtmlno,delGLNo,groupPosition);
								
							}
							break;
						default:
							break;
						}
						
					}
				});
				vi.setTag(clistRowHolder);
				break;


			case 2:
				vi = layoutInflater.inflate(R.layout.n_child_list_item,parent, false);
				clistRowHolder = new ChildListRowHolder();
				clistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtMainlabel);
				clistRowHolder.txtNoteText = (TextView) vi.findViewById(R.id.txtNoteText);
				clistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgNavigator);
				clistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgCDelete);
				clistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);
				vi.setTag(clistRowHolder);
				break;
			}

		} 
		else 
		{
			// Recycled view: the listeners are replaced on every bind because each one captures
			// the final groupPosition and childPosition of the row it was made for; the old ones
			// would act on the row's former position.
			clistRowHolder = (ChildListRowHolder) vi.getTag();

			switch (mode) //Mode 1 is deletable
			{
			case 1:
				
				clistRowHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						
						case 2:
							
							// Same arm-and-toggle rule as in the listener for a newly inflated
							// row.
							if(delGpos!=groupPosition && delCpos!=childPosition )
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 0);
							}

							delCpos=childPosition;
							delGpos=groupPosition;

							if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition)==0) 
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 1);
							} 
							else 
							{
								bookmarkDataNodes.get(groupPosition).delStatus.set(childPosition, 0);
							}

							notifyDataSetChanged();
							break;
						default:
							break;
						}

					}
				});
				clistRowHolder.imgNavigator.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						
						case 2:
							
							// Same two-tap deletion as for a new row, with the keys read before
							// the parallel lists shrink.
							if (bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition)==1) 
							{
								delGLNo=bookmarkDataNodes.get(groupPosition).guidelineNo;
								delHtmlno=getChildHtmlNo(groupPosition,childPosition).toString();

								bookmarkDataNodes.get(groupPosition).delStatus.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarks.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).bookmarkChaps.remove(childPosition);
								bookmarkDataNodes.get(groupPosition).notes.remove(childPosition);

								deleteChildItem(delHtmlno,delGLNo,groupPosition);
								
							}
							break;
						default:
							break;
						}
						
					}
				});
				break;

			default:
				break;
			}

		}

		// The label comes from getChild; the note text is the node's notes entry at childPosition,
		// so notes must hold one entry per child.
		clistRowHolder.txtMainlabel.setText(getChild(groupPosition,childPosition).toString());

		clistRowHolder.txtNoteText.setText(abbrviateNoteText(bookmarkDataNodes.get(groupPosition).notes.get(childPosition)));

		// Child rows never show the sticker.
		clistRowHolder.btnSticker.setVisibility(Button.INVISIBLE);

		vi.setBackgroundColor(bookmarkDataNodes.get(groupPosition).childBgDrawble);
		clistRowHolder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).childtxtColor);
		// Style 0 is Typeface.NORMAL, applied to the node's font family.
		clistRowHolder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).childFontFamily, 0));
		clistRowHolder.txtNoteText.setTextAppearance(ctx,R.style.normalText);

		plusnavdrawable = R.drawable.right_w;
		clistRowHolder.imgNavigator.setImageResource(plusnavdrawable);


		switch (mode) 
		{
		case 0:
			clistRowHolder.imgDelete.setVisibility(View.GONE);
			break;
			
		case 1:
			
			clistRowHolder.imgDelete.setVisibility(View.VISIBLE);
			
			// Unarmed row: horizontal delete icon and right arrow. The navigator size is reset to
			// WRAP_CONTENT so that a recycled row armed earlier on a high-density screen loses its
			// fixed size.
			if(bookmarkDataNodes.get(groupPosition).delStatus.get(childPosition)==0)
			{
				ResourceManager.setDrawable((View) clistRowHolder.imgNavigator, (Drawable) null);
				clistRowHolder.imgDelete.setImageResource(R.drawable.delete_hori);
				clistRowHolder.imgNavigator.setImageResource(plusnavdrawable);
				
					clistRowHolder.imgNavigator.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT; 
					clistRowHolder.imgNavigator.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT; 
			}
			else
			{
				// Armed row: vertical delete icon, and deleteImage handed to
				// ResourceManager.setDrawable for the navigator. On screens of 480 dpi or more the
				// navigator is fixed at 220 by 100 pixels, while lower densities keep the current
				// layout size.
				clistRowHolder.imgDelete.setImageResource(R.drawable.delete_verti);
				clistRowHolder.imgNavigator.setImageDrawable(null);
				ResourceManager.setDrawable(clistRowHolder.imgNavigator, deleteImage);				
				
				int dpi=ctx.getResources().getDisplayMetrics().densityDpi;
				
				if (dpi >= 480) {
					clistRowHolder.imgNavigator.getLayoutParams().width = 220;
					clistRowHolder.imgNavigator.getLayoutParams().height = 100;
					
				} 
					
			}
			break;
			
		case 2:
			
			clistRowHolder.imgDelete.setVisibility(View.GONE);
			break;
		}


		return vi;
	}

	/**
	 * Returns the note unchanged, including null.
	 */
	public String abbrviateNoteText(String note)
	{
		String strangeText;
		
		strangeText=note;

		return strangeText;

	}

	/**
	 * Deletes the note keyed by guideline number and HTML number for Constants.LANGUAGE_NAME,
	 * redraws, and calls onNChildDeleted when group gp has no children left. The group node itself
	 * stays in the list, so gp must still be a valid index.
	 */
	public void deleteChildItem(String htmlNo,int guidelineNo,int gp) 
	{
		{
			dbHandler.deleteNote(String.valueOf(guidelineNo),htmlNo, Constants.LANGUAGE_NAME);
			
			notifyDataSetChanged();
			
			if(getChildrenCount(gp)==0)
			{
				deletemsgsender.onNChildDeleted();
			}


		}
	}
	
	/**
	 * Deletes a tool note by HTML number. Callers remove the node first, so the size check sees
	 * the list after removal and fires onNChildDeleted once the last node is gone.
	 */
	public void deleteToolChildItem(String htmlNo,String toolNo) 
	{
			dbHandler.deleteToolNote(htmlNo, Constants.LANGUAGE_NAME);
			notifyDataSetChanged();
			
			if((bookmarkDataNodes.size())==0)
			{
				deletemsgsender.onNChildDeleted();
			}
	}

	/**
	 * Deletes every note of a guideline group from the database. The caller removes the node
	 * first, so an empty list means the last group was deleted, and onNChildDeleted fires before
	 * the redraw.
	 */
	public void deleteGroup(int guidelineNo) {

		dbHandler.deleteNotesGroup(String.valueOf(guidelineNo), Constants.LANGUAGE_NAME);

		if((bookmarkDataNodes.size())==0)
		{
			deletemsgsender.onNChildDeleted();
		}

		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		int size=0;
		
		// A null or empty list yields 0; otherwise groupPosition must be in range. Only nodetype 2
		// has children, so other node types report 0 and show the right arrow in getGroupView.
		if(bookmarkDataNodes != null && bookmarkDataNodes.size() != 0 )
		{
			switch (bookmarkDataNodes.get(groupPosition).nodetype) 
			{
			case 2:
				size = bookmarkDataNodes.get(groupPosition).bookmarks.size();
				break;
				
			case 1:
				size = 0;
				break;
			}
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
	
		Object tgObject = "";
		
		// Group title parsed from HTML: the guideline name for type 2, the tool name for types 3
		// and 5, and empty text otherwise.
		switch (bookmarkDataNodes.get(groupPosition).nodetype) 
		{
		case 2:
			
			tgObject =  Html.fromHtml(bookmarkDataNodes.get(groupPosition).guidelineName);	
			break;
			
		case 3:
			
			tgObject =  Html.fromHtml(bookmarkDataNodes.get(groupPosition).toolhtmlname);		
			break;
		case 5:
		{
			tgObject =  Html.fromHtml(bookmarkDataNodes.get(groupPosition).toolhtmlname);		
			break;	
		}
		}
		
		return tgObject;
	}

	@Override
	public int getGroupCount() 
	{
		return bookmarkDataNodes.size();

	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	/**
	 * Caches the group row's views in the row tag, including the secondary note label that only
	 * type-3 rows show.
	 */
	static class ParentListRowHolder 
	{
		TextView txtMainlabel,txtNoteLabel;
		ImageView imgNavigator,imgDelete;
		Button btnSticker;
	}

	
	/**
	 * Builds or recycles a group row, styles it by nodetype, and then sets the navigator and
	 * delete icons by mode. Mode 2 makes group rows deletable with the same arm-then-navigate taps
	 * as child rows, using the node's delGroup flag.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		
		View vi = convertView;

		ParentListRowHolder plistRowHolder = null;

		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (vi == null) 
		{
			switch (mode)
			{
			case 0:

				vi = layoutInflater.inflate(R.layout.nb_parent_list_item,parent, false);
				plistRowHolder = new ParentListRowHolder();
				plistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtPMainlabel);
				plistRowHolder.txtNoteLabel = (TextView) vi.findViewById(R.id.txtNoteText);
				plistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgPNavigator);
				plistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgPDelete);
				plistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);
				vi.setTag(plistRowHolder);
				break;


			case 1:

				vi = layoutInflater.inflate(R.layout.nb_parent_list_item,parent, false);
				plistRowHolder = new ParentListRowHolder();
				plistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtPMainlabel);
				plistRowHolder.txtNoteLabel = (TextView) vi.findViewById(R.id.txtNoteText);
				plistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgPNavigator);
				plistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgPDelete);
				plistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);
				vi.setTag(plistRowHolder);
				break;


			case 2:

					vi = layoutInflater.inflate(R.layout.nb_parent_list_item,parent, false);
					plistRowHolder = new ParentListRowHolder();
					plistRowHolder.txtMainlabel = (TextView) vi.findViewById(R.id.txtPMainlabel);
					plistRowHolder.txtNoteLabel = (TextView) vi.findViewById(R.id.txtNoteText);
					plistRowHolder.imgNavigator = (ImageView) vi.findViewById(R.id.imgPNavigator);
					plistRowHolder.imgDelete = (ImageView) vi.findViewById(R.id.imgPDelete);
					plistRowHolder.btnSticker = (Button) vi.findViewById(R.id.btnBSticker);

					plistRowHolder.imgDelete.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							
							switch (bookmarkDataNodes.get(groupPosition).nodetype) 
							{
							case 2:
										
								// A tap on a different group from the last one clears that group's
								// flag before toggling, so it always arms; a repeat tap on the
								// same group toggles between armed and unarmed. Example: after a
								// tap on group 3, a tap on group 5 sets the flag to 0 and toggles
								// it to 1, and a second tap on group 5 toggles it back to 0.
								if(delGpos!=groupPosition)
								{
									bookmarkDataNodes.get(groupPosition).delGroup=0;
								}
	
								delGpos=groupPosition;
								
								if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
								{
									bookmarkDataNodes.get(groupPosition).delGroup=1;
								} 
								else 
								{
									bookmarkDataNodes.get(groupPosition).delGroup=0;
								}
	
								notifyDataSetChanged();
								break;
								
							// Types 3 and 5 use the same toggle as type 2.
							case 3:
							{
								if(delGpos!=groupPosition)
								{
									bookmarkDataNodes.get(groupPosition).delGroup=0;
								}
	
								delGpos=groupPosition;
								
								if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
								{
									bookmarkDataNodes.get(groupPosition).delGroup=1;
								} 
								else 
								{
									bookmarkDataNodes.get(groupPosition).delGroup=0;
								}
	
								notifyDataSetChanged();
								break;
							}
							case 5:
								{
									if(delGpos!=groupPosition)
									{
										bookmarkDataNodes.get(groupPosition).delGroup=0;
									}
		
									delGpos=groupPosition;
									
									if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
									{
										bookmarkDataNodes.get(groupPosition).delGroup=1;
									} 
									else 
									{
										bookmarkDataNodes.get(groupPosition).delGroup=0;
									}
		
									notifyDataSetChanged();
									break;
								}
							}
								
						}
					});
					plistRowHolder.imgNavigator.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							
							// Only types 2 and 3 have a removal case here; any other type is left
							// in the list.
							switch (bookmarkDataNodes.get(groupPosition).nodetype) 
							{
							case 2:
								
								// Guideline group: the number is read before the node is removed,
								// then all its notes are deleted and the owner is told which
								// position was removed.
								if (bookmarkDataNodes.get(groupPosition).delGroup==1) 
								{
									delGLNo=bookmarkDataNodes.get(groupPosition).guidelineNo;
	
									bookmarkDataNodes.remove(groupPosition);
									deleteGroup(delGLNo);
									
									notifyDataSetChanged();
									msgsender.onNGroupDeleted(groupPosition);
								
								}
								break;
							case 3:
							{
								if (bookmarkDataNodes.get(groupPosition).delGroup==1) 
								{
									// Tool group: its keys are read before the node leaves the
									// list.
									String htmlno=bookmarkDataNodes.get(groupPosition).toolhtmlno;
									String toolno=String.valueOf(bookmarkDataNodes.get(groupPosition).toolno);
	
									bookmarkDataNodes.remove(groupPosition);
									deleteToolChildItem(htmlno,toolno);
									
									notifyDataSetChanged();
								
								}
								break;
							}
							}
						}
					});
					vi.setTag(plistRowHolder);
					break;
			
			}
		}
		else 
		{
			// Recycled row: in mode 2 the listeners are rebuilt so that they capture this bind's
			// groupPosition.
			plistRowHolder = (ParentListRowHolder) vi.getTag();

			switch (mode) //Mode 2 is deletable
			{
			
			case 2:
				
				plistRowHolder.imgDelete.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						
						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						case 2:
							
						if(delGpos!=groupPosition)
						{
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						}

						delGpos=groupPosition;
						
						if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
						{
							bookmarkDataNodes.get(groupPosition).delGroup=1;
						} 
						else 
						{
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						}

						notifyDataSetChanged();
						break;
							
						case 3:
						{
						if(delGpos!=groupPosition)
						{
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						}

						delGpos=groupPosition;
						
						if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
						{
							bookmarkDataNodes.get(groupPosition).delGroup=1;
						} 
						else 
						{
							bookmarkDataNodes.get(groupPosition).delGroup=0;
						}

						notifyDataSetChanged();
						break;
							}
						case 5:
							{
							if(delGpos!=groupPosition)
							{
								bookmarkDataNodes.get(groupPosition).delGroup=0;
							}
	
							delGpos=groupPosition;
							
							if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
							{
								bookmarkDataNodes.get(groupPosition).delGroup=1;
							} 
							else 
							{
								bookmarkDataNodes.get(groupPosition).delGroup=0;
							}

							notifyDataSetChanged();
							break;
								}
						}																			
					}
				});
			
				plistRowHolder.imgNavigator.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						switch (bookmarkDataNodes.get(groupPosition).nodetype) 
						{
						case 2:
							if (bookmarkDataNodes.get(groupPosition).delGroup==1) 
							{
								delGLNo=bookmarkDataNodes.get(groupPosition).guidelineNo;

								bookmarkDataNodes.remove(groupPosition);
								deleteGroup(delGLNo);
								
								notifyDataSetChanged();
								msgsender.onNGroupDeleted(groupPosition);
							
							}
							break;
						case 3:
						{
							if (bookmarkDataNodes.get(groupPosition).delGroup==1) 
							{
								String htmlno=bookmarkDataNodes.get(groupPosition).toolhtmlno;
								String toolno=String.valueOf(bookmarkDataNodes.get(groupPosition).toolno);

								bookmarkDataNodes.remove(groupPosition);
								deleteToolChildItem(htmlno,toolno);
								
								notifyDataSetChanged();
							
							}
							break;
						}
						}
					}
				});
			
				break;
			
			}

		}

		// Layout depends on nodetype. Rows are recycled across types, so types 2 and 5 restore the
		// centred label and hide the note line that type 3 turns on.
		switch (bookmarkDataNodes.get(groupPosition).nodetype) 
		{
		case 2:
			
			plistRowHolder.txtMainlabel.setTextAppearance(ctx,R.style.titlebar_bold_text);
			plistRowHolder.btnSticker.setVisibility(Button.VISIBLE);
			resetToolNoteLayout(plistRowHolder);
			break;
			
		case 3:
		{
			plistRowHolder.btnSticker.setVisibility(Button.INVISIBLE);
			plistRowHolder.txtMainlabel.setTextAppearance(ctx,R.style.titlebar_bold_text);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) plistRowHolder.txtMainlabel.getLayoutParams();
			// A value of 0 removes the CENTER_VERTICAL rule, so the top margin places the label
			// above the tool note text.
			param.addRule(RelativeLayout.CENTER_VERTICAL,0);
			param.topMargin=10;
			plistRowHolder.txtNoteLabel.setVisibility(View.VISIBLE);
			plistRowHolder.txtNoteLabel.setText(abbrviateNoteText(bookmarkDataNodes.get(groupPosition).toolnoteText));
			
			break;
		}
		case 5:
		{
			plistRowHolder.btnSticker.setVisibility(Button.INVISIBLE);
			plistRowHolder.txtMainlabel.setTextAppearance(ctx,R.style.titlebar_bold_text);
			resetToolNoteLayout(plistRowHolder);
			break;
		}
		}
		
		plistRowHolder.txtMainlabel.setText(getGroup(groupPosition).toString());

		//Set Color of sticker
		if(bookmarkDataNodes.get(groupPosition).nodetype == 3)
		{
			plistRowHolder.btnSticker.setVisibility(Button.INVISIBLE);
		}
		else
		{
			// Runs after the nodetype switch, so for type 5 it overrides the INVISIBLE set above
			// and shows the sticker in the node's stickercolor; only type 3 stays hidden.
			plistRowHolder.btnSticker.setBackgroundColor(bookmarkDataNodes.get(groupPosition).stickercolor);
			plistRowHolder.btnSticker.setVisibility(Button.VISIBLE);
		}
		
		
		vi.setBackgroundColor(bookmarkDataNodes.get(groupPosition).parentBgDrawble);
		plistRowHolder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).parenttxtColor);
		plistRowHolder.txtNoteLabel.setTextColor(bookmarkDataNodes.get(groupPosition).parenttxtColor);

		plusnavdrawable = R.drawable.plus_w;
		minusnavdrawable = R.drawable.minus_w;
		rightnavdrawable = R.drawable.right_w;


		// Modes 0 and 1 show expand state: minus when expanded and plus when collapsed, replaced
		// by the right arrow for groups with no children. Mode 2 shows the delete controls
		// instead.
		switch (mode) 
		{
		case 0:
			plistRowHolder.imgDelete.setVisibility(View.GONE);

			if (isExpanded) 
			{
				plistRowHolder.imgNavigator.setImageResource(minusnavdrawable);
			} 
			else 
			{
				plistRowHolder.imgNavigator.setImageResource(plusnavdrawable);
			}
			if ((getChildrenCount(groupPosition)) ==0) 
			{
				plistRowHolder.imgNavigator.setImageResource(rightnavdrawable);
			}
			break;

		case 1:

			plistRowHolder.imgDelete.setVisibility(View.GONE);
			if (isExpanded) 
			{
				plistRowHolder.imgNavigator.setImageResource(minusnavdrawable);
			} 
			else 
			{
				plistRowHolder.imgNavigator.setImageResource(plusnavdrawable);
			}
			if ((getChildrenCount(groupPosition)) ==0) 
			{
				plistRowHolder.imgNavigator.setImageResource(rightnavdrawable);
			}
			break;

		case 2:

			plistRowHolder.imgDelete.setVisibility(View.VISIBLE);
			plistRowHolder.txtMainlabel.setPadding(10, 0, 0, 0);
			// Armed groups show deleteImage in the navigator; it is null if decoding failed in the
			// constructor.
			if (bookmarkDataNodes.get(groupPosition).delGroup==0) 
			{
				plistRowHolder.imgDelete.setImageResource(R.drawable.delete_hori);
				plistRowHolder.imgNavigator.setImageResource(rightnavdrawable);
			} 
			else
			{
				plistRowHolder.imgDelete.setImageResource(R.drawable.delete_verti);
				plistRowHolder.imgNavigator.setImageDrawable(deleteImage);
			}
			break;
		}
		// Called last, so for app type 2 it overrides every visibility set above.
		hideGuidelineNotes(plistRowHolder);
		return vi;
	}
	
	/**
	 * Undoes the type-3 layout: re-centres the label, clears its top margin and hides the note
	 * line.
	 */
	private void resetToolNoteLayout(ParentListRowHolder plistRowHolder)
	{
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) plistRowHolder.txtMainlabel.getLayoutParams();
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.topMargin=0;
		plistRowHolder.txtNoteLabel.setVisibility(View.GONE);
	}

	/**
	 * Besides hiding the sticker, label, navigator and delete icon, sets the sticker and label
	 * heights to 0; other app types leave the row as bound.
	 */
	void hideGuidelineNotes(ParentListRowHolder plistRowHolder)
	{
		// App type 2 hides the group row contents
		if(Constants.AppCommonUIBehavior.getAppType() == 2)
		{
			{
				plistRowHolder.btnSticker.setVisibility(Button.GONE);
				plistRowHolder.btnSticker.setHeight(0);
				plistRowHolder.txtMainlabel.setVisibility(TextView.GONE);
				plistRowHolder.txtMainlabel.setHeight(0);
				plistRowHolder.imgNavigator.setVisibility(View.GONE);			
				plistRowHolder.imgDelete.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All ids are 0, so the list cannot match rows to items by id across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	/**
	 * Implemented by the owning list view, which is passed the position of a guideline group just
	 * removed; that position no longer indexes the removed node.
	 */
	public interface expandstate_notes
	{
		void onNGroupDeleted(int groupPosition);
	}
	/**
	 * Fired when a guideline group loses its last child, or when deleting a group or a tool leaves
	 * the list empty.
	 */
	public interface expandstate_notes_delete
	{
		void onNChildDeleted();
	}


}
