/*
 * List wrapper for one grid page. Edits act on the list directly, so indexes after a removed item
 * shift down by one.
 */
package com.brimemex.home_association;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a home grid: its items in display order.
 */
public class Page {

	private List<Item> items = new ArrayList<Item>();

	public List<Item> getItems() {
		// Returns the live list, so changes made through it change the page.
		return items;
	}

	public void setItems(List<Item> items) {
		// Keeps the caller's list by reference; later edits to either side affect both.
		this.items = items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item removeItem(int index) {
		return items.remove(index);
	}

	public void deleteItem(int index) {
		// Like removeItem, but the removed Item is dropped instead of returned.
		items.remove(index);
	}

	public void swapItems(int indexA, int indexB) {
		// An index out of range throws IndexOutOfBoundsException.
		Collections.swap(items, indexA, indexB);
	}
}
