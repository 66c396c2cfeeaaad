/*
 * Backs a paged drag-and-drop icon grid. The constructor parses a config string into Page objects
 * of Item icons; the grid then asks for counts and views and calls back to swap, move and delete
 * items. Pages split on "%%" and items on "#", and each item becomes a guideline folder icon or a
 * tool icon with a bitmap from DrawableManager. Moves between pages update both the pages list and
 * the pager buttons. Deletions are reported to the MsgSender before the item is removed, and edit
 * mode is written to a static flag on HomeMainClass.
 */
package com.brimemex.home_association;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.toc_module.DrawableManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GLGridAdapter implements PagedDragDropGridAdapter {

	/**
	 * One Page per config segment, padded with empty pages up to the default count; every page
	 * index the grid passes in is an index into this list.
	 */
	private List<Page> pages;

	private Context context;
	/**
	 * The config split into page segments; it is set only by the instance-0 branch below.
	 */
	String[] pagers = null;
	public Button[] pagerButtons;

	int instance;
	MsgSender msgSender;

	boolean isEdit;
	String type;

	String densityFolder;

	/**
	 * The number of pager buttons that setPager and the constructor touch; after parsing it is at
	 * least noOfDefaultPages.
	 */
	int pagerLength;

	public GLGridAdapter(HomeMainClass mainClass, Context context, Button[] pager, boolean isEdit, String gridConfig, int instance, int noiteminPage, int noOfDefaultPages, String densityFolder) {
		this.context = context;
		this.densityFolder = densityFolder;
		// The button array is kept as given, so it needs at least pagerLength entries for the loop
		// below and for setPager.
		this.pagerButtons = pager;
		this.isEdit = isEdit;
		this.instance = instance;
		// mainClass is stored as the MsgSender, so HomeMainClass implements that interface and
		// receives deletion notices.
		this.msgSender = mainClass;
		pages = new ArrayList<Page>();

		pagerLength = noOfDefaultPages;


		switch (instance) {
			case (0) :
				type = "FOLDER_GL_";
				// The limit caps the split at noOfDefaultPages segments, and any further "%%"
				// stays inside the last one: "a%%b%%c" with limit 2 gives "a" and "b%%c". Fewer
				// markers give fewer segments: "a#b" with limit 3 gives one segment, and
				// pagerLength is then raised to 3.
				pagers = gridConfig.split("%%", noOfDefaultPages);
				pagerLength = pagers.length;
				if (pagerLength < noOfDefaultPages)
				{
					pagerLength = noOfDefaultPages;
				}
				break;
		}




		for (int pg = 0; pg < pagerLength; pg++) {

			// Buttons are made visible only when there is more than one page; with a single page
			// they are left as they are.
			if(pagerLength > 1)
			{
				pagerButtons[pg].setVisibility(View.VISIBLE);

			}
		}
		for (int page_no = 0; page_no < pagers.length; page_no++) {
			// Empty pieces, such as those produced by "#a##b", are skipped below.
			String[] itemsinPage = pagers[page_no].split("#");
			Page page = new Page();
			List<Item> items = new ArrayList<Item>();
			try {
				for (int item_no = 0, pitem = 0; pitem < itemsinPage.length; pitem = pitem + 1) {
					if (!itemsinPage[pitem].equals("")) {
						String pageItem = itemsinPage[pitem];
						// Only the text after the last ";" names the item, e.g. "x;FOLDER_GL_12"
						// becomes "FOLDER_GL_12".
						pageItem = pageItem.substring(pageItem.lastIndexOf(";") + 1, pageItem.length());

						if (pageItem.startsWith(type)) {
							pageItem = pageItem.substring(pageItem.lastIndexOf(";") + 1, pageItem.length());

							// Removing the prefix leaves the folder number, 12 in the example,
							// which is used as both the item id and the bitmap index.
							item_no = Integer.parseInt(pageItem.replace(type, ""));
							items.add(new Item(item_no, pageItem, 0, DrawableManager.getGuidelineFolderDrawableBitmap(1, item_no, densityFolder, context)));
						} else {
							// Tool items are named like "IC_<guideline>_<tool>"
							item_no = Integer.parseInt(pageItem.substring(pageItem.lastIndexOf("_") + 1, pageItem.length()));
							// For "IC_4_17", the id is 17, taken from the text after the last "_".
							// Removing "IC_" leaves "4_17", and the part before its last "_" gives
							// guideline 4.
							String pgtoolItem = pageItem.replace("IC_", "");
							int glno = Integer.parseInt(pgtoolItem.substring(0, pgtoolItem.lastIndexOf("_")));
							items.add(new Item(item_no, pageItem, 0, DrawableManager.getToolDrawableBitmap(1, glno, item_no, densityFolder, context)));
						}
					}
				}
			} catch (Exception e) {

			}
			// Any parse failure, such as a non-numeric id, stops the rest of that page's items.
			// The items parsed so far are kept, and the page is still added.
			page.setItems(items);
			pages.add(page);
		}

		switch (instance) {
			case (0) :
				// Pads with empty pages up to noOfDefaultPages: one parsed segment with a default
				// of 3 adds two empty pages.
				if(pagers.length < noOfDefaultPages) {
					for(int extrapages = 0; extrapages < (noOfDefaultPages-pagers.length) ; extrapages++)
					{
						Page page = new Page();
						List<Item> items = new ArrayList<Item>();

						page.setItems(items);
						pages.add(page);
					}
				}

				break;
		}
	}

	@Override
	public int hashCode() {

		// The hash depends only on the instance, so two adapters with the same instance give the
		// same hash.
		return (instance == 0) ? 0 : 1;
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<Item> itemsInPage(int page) {
		// A page index past the end gives an empty, unmodifiable list instead of an error; a
		// negative index still throws.
		return pages.size() > page ? pages.get(page).getItems() : Collections.<Item> emptyList();
	}

	@Override
	public View view(int page, int index) {

		ImageView icon = new ImageView(context);
		Item item = getItem(page, index);
		icon.setImageBitmap(item.getDrawableBitmap());
		icon.setPadding(3, 5, 3, 15);
		// The tag carries the item name so the view can be matched back to its item.
		icon.setTag(item.getName());

		return icon;
	}

	public Item getItem(int page, int index) {
		List<Item> items = itemsInPage(page);
		// Throws for an index outside the page, including any index on a missing page, since that
		// page's list is empty.
		return items.get(index);
	}

	@Override
	public int rowCount() {

		return -1;
	}

	@Override
	public int columnCount() {
		return -1;
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	@Override
	public void printLayout() {
		int i = 0;
		for (Iterator<Page> iterator = pages.iterator(); iterator.hasNext();) {
			Log.d("Page", Integer.toString(i++));
			Page page = iterator.next();
			for (Iterator<Item> iterator2 = page.getItems().iterator(); iterator2.hasNext();) {
				Item item = iterator2.next();
				Log.d("Item", Long.toString(item.getId()));
			}
		}
	}

	private Page getPage(int pageIndex) {
		return pages.get(pageIndex);
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		int leftPageIndex = pageIndex - 1;
		// The first page has no left neighbour, so the call does nothing there.
		if (leftPageIndex >= 0) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(leftPageIndex);
			// The item leaves its page and is added to the neighbour, and then the neighbour's
			// pager button is lit.
			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
			setPager(leftPageIndex);
		}
	}

	public void setPager(int pageIndex) {

		for(int pgr = 0; pgr < pagerLength; pgr++ )
		{
			// Lights the button at pageIndex and dims every other one: pageIndex 1 with three
			// pages gives passive, active, passive. An index outside 0 to pagerLength-1 leaves all
			// buttons passive.
			if ((pageIndex == pgr)) {
				pagerButtons[pgr].setBackgroundResource(R.drawable.pager_indicator_active);
			} else {
				pagerButtons[pgr].setBackgroundResource(R.drawable.pager_indicator_passive);
			}
		}
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		int rightPageIndex = pageIndex + 1;
		// Only moves when a right page exists, so nothing happens on the last page.
		if (rightPageIndex < pageCount()) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(rightPageIndex);
			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
			setPager(rightPageIndex);
		}
	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {

		switch (instance) {
			case (0) :
				// The name is read and reported before the delete, because the item is gone from
				// the page afterwards; only instance 0 reports.
				msgSender.onItemDeleted(getItem(pageIndex, itemIndex).getName());
				break;
		}
		getPage(pageIndex).deleteItem(itemIndex);
	}

	@Override
	public void setPagerIndex(int pageIndex) {
		setPager(pageIndex);
	}

	@Override
	public void setGridinEditMode(boolean editmode) {
		// The flag is static, so every adapter and HomeMainClass see the same edit state.
		HomeMainClass.isGLEdit = editmode;
	}


	/**
	 * Callback that receives the name of each item removed from the grid.
	 */
	public interface MsgSender {
		public void onItemDeleted(String itemName);

	}
}
