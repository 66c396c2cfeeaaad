/*
 * Backs a paged drag-and-drop grid of info icons for instance 1. The constructor parses a config
 * string into at most two Page objects of Item icons; the grid then reads counts and views and
 * calls back to swap, move and delete items. Items whose name starts with "Info_" get a bitmap
 * from DrawableManager.getInfoDrawable, and other names are dropped. Deletions are reported to the
 * context as a MsgSender before the item is removed, and edit mode is written to a static flag on
 * MainActivity.
 */
package com.brimemex.home_association;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.toc_module.DrawableManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GLInfoGridAdapter implements PagedDragDropGridAdapter {

	private List<Page> pages;

	private Context context;

	public Button[] pagerButtons;
	int instance;
	MsgSender msgSender;

	boolean isEdit;
	String type;
	String densityFolder;

	public GLInfoGridAdapter(Context context, Button[] pager, boolean isEdit, String gridConfig, int instance, int noiteminPage, String densityFolder) {
		this.context = context;
		this.densityFolder = densityFolder;
		this.pagerButtons = pager;
		this.isEdit = isEdit;
		this.instance = instance;
		// The context itself must implement MsgSender, or this cast throws ClassCastException.
		this.msgSender = (MsgSender) context;
		pages = new ArrayList<Page>();
		String[] pagers = null;
		switch (instance) {
			case (1) :
				type = "Info_";
				// Gives at most two segments: "a%%b%%c" gives "a" and "b%%c", so only the first
				// "%%" splits pages.
				pagers = gridConfig.split("%%", 2);
				break;
		}

		for (int page_no = 0; page_no < pagers.length; page_no++) {
			String[] itemsinPage = pagers[page_no].split("#");
			Page page = new Page();
			List<Item> items = new ArrayList<Item>();
			try {
				for (int item_no = 0, pitem = 0; pitem < itemsinPage.length; pitem = pitem + 1) {
					if (!itemsinPage[pitem].equals("")) {
						String pageItem = itemsinPage[pitem];
						// Keeps the text after the last ";", e.g. "p;Info_5" becomes "Info_5", and
						// its number 5 becomes the item id and the bitmap index.
						pageItem = pageItem.substring(pageItem.lastIndexOf(";") + 1, pageItem.length());

						// Names without the "Info_" prefix are skipped, so they never appear in
						// the grid.
						if (pageItem.startsWith(type)) {
							pageItem = pageItem.substring(pageItem.lastIndexOf(";") + 1, pageItem.length());
							item_no = Integer.parseInt(pageItem.replace(type, ""));
							items.add(new Item(item_no, pageItem, 0, DrawableManager.getInfoDrawable(0, item_no, densityFolder, context)));
						}
					}
				}
			} catch (Exception e) {

			}
			// If a number fails to parse, the rest of that page's items are lost, but the page is
			// still added with the items already read.
			page.setItems(items);
			pages.add(page);
		}

		switch (instance) {
			case (1) :
				// Pads to exactly two pages: a config with no "%%" gives one parsed page plus one
				// empty one.
				if(pagers.length < 2) {
					for(int extrapages = 0; extrapages < (2-pagers.length) ; extrapages++)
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

		// Returns 1 for any instance other than 0, which covers the instance-1 grid built here.
		return (instance == 0) ? 0 : 1;
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	private List<Item> itemsInPage(int page) {
		// Page indices past the end yield an empty list, so counts report 0 instead of throwing.
		return pages.size() > page ? pages.get(page).getItems() : Collections.<Item> emptyList();
	}

	@Override
	public View view(int page, int index) {

		ImageView icon = new ImageView(context);
		Item item = getItem(page, index);
		icon.setImageBitmap(item.getDrawableBitmap());
		icon.setPadding(5, 5, 5, 15);
		// The tag holds the item name so a view can be traced back to its item.
		icon.setTag(item.getName());

		return icon;
	}

	public Item getItem(int page, int index) {
		List<Item> items = itemsInPage(page);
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
		// Does nothing on the first page; otherwise the item is removed and added to the page on
		// its left.
		if (leftPageIndex >= 0) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(leftPageIndex);
			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
			setPager(leftPageIndex);
		}
	}

	public void setPager(int pageIndex) {
		for (int pgr = 0; pgr < pagerButtons.length; pgr++) {
		}
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		int rightPageIndex = pageIndex + 1;
		// Does nothing on the last page, since there is no page to the right.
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
			case (1) :
				// Reports the name before deleting, while the item can still be looked up; only
				// instance 1 reports.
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
		// The flag is static, so it is shared by every adapter and by MainActivity.
		MainActivity.isGLEdit = editmode;
	}

	public interface MsgSender {
		public void onItemDeleted(String itemName);

	}
}
