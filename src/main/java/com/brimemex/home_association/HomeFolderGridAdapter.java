/*
 * Builds the pages of guideline and tool icons for a paged drag-and-drop home grid from a stored
 * layout string, then applies the grid's swap, move and delete callbacks to those pages. The
 * constructor splits the string into pages and items, loads each icon bitmap through
 * DrawableManager and pads with empty pages up to the default count. The pager buttons passed in
 * are shown, and are highlighted to follow the page an item lands on. For instance 0, a deletion
 * is reported to the MsgSender before the item is removed.
 */
package com.brimemex.home_association;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.toc_module.DrawableManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  Implementation of {@link PagedDragDropGridAdapter} for represent guideline and tool icons in home screen
 *
 */
public class HomeFolderGridAdapter implements PagedDragDropGridAdapter {
	private final Activity context;
	/**
	 * Page strings of the layout, separated by "%%"; set only for instance 0 in the constructor.
	 */
	String[] pagers = null;
	public Button[] pagerButtons;
	private final List<Page> pages;
	boolean isEdit;
	String densityFolder;
	String type;
	/**
	 * Value 0 selects guideline-layout parsing, padding to the default page count and the delete
	 * notice; other values skip all three.
	 */
	int instance;
	MsgSender msgSender;

	@Override
	public int hashCode() {
		// Every adapter of instance 0 hashes to 0 and every other adapter hashes to 1.
		return instance == 0 ? 0 : 1;
	}

	public HomeFolderGridAdapter(final Activity context, Button[] pager,
			int noOfDefaultPages, boolean isEdit, String gridConfig,
			int instance, String densityFolder, MsgSender msgSender) {
		this.context = context;
		this.densityFolder = densityFolder;
		this.pagerButtons = pager;
		this.isEdit = isEdit;
		this.instance = instance;
		this.msgSender = msgSender;

		pages = new ArrayList<Page>();
		int pagerLength = noOfDefaultPages;

		switch (instance) {
		case 0:
			type = "GL_";
			// The limit caps the result at noOfDefaultPages pieces. For example,
			// "1;GL_1#1;GL_2%%2;GL_5" with 3 default pages gives 2 pieces, and pagerLength is
			// raised to 3.
			pagers = gridConfig.split("%%", noOfDefaultPages);
			pagerLength = pagers.length;
			if (pagerLength < noOfDefaultPages)
				pagerLength = noOfDefaultPages;
			break;
		default:
			break;
		}

		// pagerButtons must hold at least pagerLength buttons; they are made visible only when
		// there is more than one page, so a single page shows no pager.
		for (int i = 0; i < pagerLength; i++) {
			if (pagerLength > 1)
				pagerButtons[i].setVisibility(View.VISIBLE);
		}

		/*
		 * Pagewise items details
		 */

		for (int page_no = 0; page_no < pagers.length; page_no++) {
			// Each item segment has the form page;name, e.g. "1;GL_12"; empty segments from a
			// doubled or leading "#" are skipped.
			String[] itemsinPage = pagers[page_no].split("#");
			Page page = new Page();
			List<Item> items = new ArrayList<Item>();
			try {
				for (int pitem = 0; pitem < itemsinPage.length; pitem++) {

					if (!itemsinPage[pitem].equals("")) {
						String pageItem = itemsinPage[pitem];
						// Only the text after the last ";" is kept, so "1;GL_12" becomes "GL_12"
						// and the page prefix is not used.
						pageItem = pageItem.substring(
								pageItem.lastIndexOf(";") + 1,
								pageItem.length());

						if (pageItem.startsWith("GL_")) {
							pageItem = pageItem.substring(
									pageItem.lastIndexOf(";") + 1,
									pageItem.length());

							// "GL_12" gives guideline number 12, whose bitmap becomes the icon.
							int item_no = Integer.parseInt(pageItem.replace(
									"GL_", ""));

							items.add(new Item(item_no, pageItem, 0,
									DrawableManager.getGuidelineDrawableBitmap(
											1, item_no, densityFolder, context)));

						} else {

							// A tool name such as "IC_3_7" gives item 7 from after the last "_",
							// and removing "IC_" leaves "3_7", whose part before the last "_" is
							// guideline 3.
							int item_no = Integer.parseInt(pageItem.substring(
									pageItem.lastIndexOf("_") + 1,
									pageItem.length()));
							String pgtoolItem = pageItem.replace("IC_", "");

							int glno = Integer.parseInt(pgtoolItem.substring(0,
									pgtoolItem.lastIndexOf("_")));

							items.add(new Item(item_no, pageItem, 0,
									DrawableManager.getToolDrawableBitmap(
											1, glno, item_no, densityFolder,
											context)));
						}
					}
				}
			} catch (Exception exPg) {
				// A parse failure, such as a non-numeric number, ends this page's loop; the items
				// read before it are kept and the page is still added, so page indexes stay
				// aligned with the string.
				LogCatManager.printLog(exPg);
			}
			page.setItems(items);
			pages.add(page);
		}

		switch (instance) {
		case 0:
			// With 2 parsed pages and 3 default pages, one empty page is appended, so pageCount
			// returns 3.
			if (pagers.length < noOfDefaultPages)
				for (int extrapages = 0; extrapages < noOfDefaultPages
						- pagers.length; extrapages++) {
					Page page = new Page();
					List<Item> items = new ArrayList<Item>();
					page.setItems(items);
					pages.add(page);
				}
			break;
		}

	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<Item> itemsInPage(int page) {
		// A page index past the end yields an empty list, so itemCountInPage returns 0 instead of
		// throwing.
		return (pages.size() > page) ? pages.get(page).getItems() : Collections
				.<Item> emptyList();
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
	public View view(int page, int index) {
		// A new ImageView is built on each call; its tag holds the item name, e.g. "GL_12", so
		// click handlers can tell the icons apart.
		ImageView icon = new ImageView(context);
		Item item = getItem(page, index);
		icon.setImageBitmap(item.getDrawableBitmap());
		icon.setPadding(5, 5, 5, 15);
		icon.setTag(item.getName());
		return icon;
	}

	public Item getItem(int page, int index) {
		List<Item> items = itemsInPage(page);
		// The index is not checked; an index outside the page's list throws
		// IndexOutOfBoundsException.
		return items.get(index);
	}

	@Override
	public int itemCountInPage(int page) {
		return (itemsInPage(page)).size();
	}

	@Override
	public void printLayout() {
		int i = 0;
		for (Page page : pages) {
			Log.d("Page", Integer.toString(i++));
			for (Item item : page.getItems()) {
				Log.d("Item", Long.toString(item.getId()));
			}
		}

	}

	private Page getPage(int pageIndex) {
		// Unlike itemsInPage, an out-of-range index throws here.
		return (pages.get(pageIndex));
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		// On the first page nothing happens; otherwise the item is appended to the end of the left
		// page and that page's pager button is highlighted.
		int leftPageIndex = pageIndex - 1;
		if (leftPageIndex >= 0) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(leftPageIndex);

			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
			setPager(leftPageIndex);
		}
	}

	public void setPager(int pageIndex) {
		// The loop runs over pages.size(), so pagerButtons needs one button per page; pageIndex
		// gets the active drawable and all others the passive one.
		for (int pgr = 0; pgr < pages.size(); pgr++) {
			if (pageIndex == pgr)
				pagerButtons[pgr]
						.setBackgroundResource(R.drawable.pager_indicator_active);
			else
				pagerButtons[pgr]
						.setBackgroundResource(R.drawable.pager_indicator_passive);
		}
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		// On the last page nothing happens; the item goes to the end of the right page.
		int rightPageIndex = pageIndex + 1;
		if (rightPageIndex < this.pageCount()) {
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
		case 0:
			// The name is read before the deletion, since afterwards the index points to another
			// item or to none.
			msgSender.onItemDeleted(getItem(pageIndex, itemIndex).getName());
			break;
		}
		getPage(pageIndex).deleteItem(itemIndex);
	}

	/**
	 * Callback notified when an item is deleted from the grid
	 */
	public interface MsgSender {
		void onItemDeleted(String itemName);
	}

	@Override
	public void setPagerIndex(int pageIndex) {
		setPager(pageIndex);
	}

	@Override
	public void setGridinEditMode(boolean editmode) {
		// Both static flags on the other screens are set to the same value.
		Home_Screen_Folder.isGLEDit = LandingPageHomeScreenFolder.isGLEdit = editmode;
	}

}
